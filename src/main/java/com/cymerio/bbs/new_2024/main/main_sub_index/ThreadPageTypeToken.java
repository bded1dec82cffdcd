/*
 * Gson type token that captures ResponsBean<PageListData<ThreadItemInfo>>, so JSON can be parsed
 * into that full generic type.
 */
package com.cymerio.bbs.new_2024.main.main_sub_index;

import com.google.gson.reflect.TypeToken;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.ThreadItemInfo;
import com.leaf.net.response.beans.base.ResponsBean;

class ThreadPageTypeToken extends TypeToken<ResponsBean<PageListData<ThreadItemInfo>>> {
    public ThreadPageTypeToken() {
    }
}
