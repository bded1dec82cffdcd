package com.vivo.external_livephoto;

import java.util.HashSet;

public interface LivePhotoEngine {

    /**
     * Interface fields are implicitly public static final, so this set is shared by every engine.
     */
    HashSet SET = new HashSet<>();

    /**
     * 判断给定路径是否为实况照片
     */
    boolean isLivePhoto(String path);
}
