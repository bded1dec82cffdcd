package com.leaf.data_safe_save.sp;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson type token for the List<String> of report key names.
 */
class SpReport$1 extends TypeToken<List<String>> {
    public SpReport$1() {
    }
}
