/*
 * Consultant group page response: thread total, topic id string, tabs, official and counsellor
 * users, and a short thread list, each kept in its own nested static type.
 */
package com.leaf.net.response.beans;

import java.util.List;

public class ConsultantGroup {

    public int threadTotal;
    public String counsellorPlanTopicIds;
    public List<Tab> tabs;
    public List<User> officialUser;
    public List<User> counsellorUser;
    public List<Threads> threadsThree;

    /**
     * Same shape as ConsultantDiscussionData.Tab but a separate type, so a value of one cannot be
     * assigned to the other.
     */
    public static class Tab {
        public int id;
        public String title;
    }

    public static class User {
        public int id;
        public String nickname;
        public String titleName;
        public String avatar;
        public String level;
        public boolean isDisplayOfficial;
        public boolean isFollow;
        public boolean isMutualFollow;

    }

    public static class Threads {
        public int id;
        public String title;
        public int resource_id;
        public int type;
        public String resource_created_at;
        public String app_url;
        public int counsellor_plan_id;

    }
}
