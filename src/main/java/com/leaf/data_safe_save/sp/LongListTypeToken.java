/*
 * Gson TypeToken capturing List<Long>, for reading JSON arrays as Long lists.
 */
package com.leaf.data_safe_save.sp;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class LongListTypeToken extends TypeToken<List<Long>> {
}
