/*
 * Declares a data holder for a video upload result: the attachment's path, name, size, dimensions,
 * ids, approval flags and timestamps, with snake_case field names.
 */
package com.cymerio.bbs.utils;

import com.leaf.base.INoProguard;

public final class VideoUploadUtil {

    /**
     * Non-static inner class, so an instance needs an enclosing VideoUploadUtil; dimensions are
     * strings while size is a long.
     */
    public class VideoUploadResult implements INoProguard {
        public String attachment;
        public String created_at;
        public String file_height;
        public String file_name;
        public String file_path;
        public long file_size;
        public String file_type;
        public String file_width;
        public int id;
        public String ip;
        public String is_approved;
        public String is_remote;
        public int order;
        public int type;
        public String updated_at;
        public String url;
        public int user_id;
        public String uuid;
    }
}
