/*
 * Paged list of PlateThreadItemInfo entries, via PageData_New, plus the topic they belong to.
 */
package com.leaf.net.response.beans;

import com.leaf.net.response.beans.base.PageData_New;

public class TopicDetailsInfo extends PageData_New<PlateThreadItemInfo> {
    //话题信息
    public TopicInfo topic;


}
