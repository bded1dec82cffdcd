/*
 * Response holder for one medal, holding its name and the picture shown when it is lit.
 */
package com.leaf.net.response.beans;

import com.leaf.base.INoProguard;

/**
 * A medal of a user. Field names are the response keys.
 */
public class MedalData implements INoProguard {
    public Medal medals;

    public static class Medal implements INoProguard {
        public String medal_name;
        public String light_pic;
    }
}
