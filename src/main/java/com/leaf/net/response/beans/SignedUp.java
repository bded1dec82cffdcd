/*
 * A sign-up record for an activity: ids, timestamps, state, validity, check time and the filled-in
 * form as SignUpInfo entries.
 */
package com.leaf.net.response.beans;

import java.util.List;

public class SignedUp {

    public int id;
    public int activityId;
    public int userId;
    public String createdAt;
    public String updatedAt;
    public int state;
    public boolean isValid;
    public String checkedAt;
    public List<SignUpInfo> signUpInfo;
    /**
     * One form field. The TYPE_ constants hold the type strings for input, image, radio and
     * checkbox fields, and values is typed Object, so callers must check its runtime type before
     * use.
     */
    public static class SignUpInfo {

        public static final String TYPE_INPUT = "input";
        public static final String TYPE_IMAGE = "image";
        public static final String TYPE_RADIO = "radio";
        public static final String TYPE_CHECKBOX = "checkbox";
        public String title;
        public String type;
        public String isRequired;
        public String sort;
        public String name;
        public Object values;
        public List<String> options;
    }
}
