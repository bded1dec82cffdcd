package com.leaf.data_safe_save.sp;

import com.google.gson.reflect.TypeToken;

/**
 * Type token passed to JsonUtils.fromJson in getRecordList.
 */
class SpIQOOAgents$1 extends TypeToken<java.util.List<String>> {
    public SpIQOOAgents$1() {
    }
}
