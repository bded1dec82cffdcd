/*
 * Puts four int values into a map in one call, key N getting value N and boxed as Integer; if two
 * keys are equal, the later put wins.
 */
package ebml;

import java.util.HashMap;

public final class MapHelper {

    public static void putEntries(int value1,
                                  HashMap values,
                                  String key1, int value2,
                                  String key2, int value3,
                                  String key3, int value4,
                                  String key4) {
        values.put(key1, value1);
        values.put(key2, value2);
        values.put(key3, value3);
        values.put(key4, value4);
    }
}
