/*
 * Captures List<User> as a runtime type for parsing selected users from JSON.
 */
package com.cymerio.bbs.thread.publish.fragments;

import com.google.gson.reflect.TypeToken;
import com.leaf.net.response.beans.User;

import java.util.List;

class UserListType extends TypeToken<List<User>> {
    public UserListType() {
        super();
    }
}
