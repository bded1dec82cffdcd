/*
 * Mutable record locating a video: a path or open stream, plus the offset and byte size of the
 * video within it.
 */
package com.vivo.external_livephoto;

import java.io.FileInputStream;

public final class VideoPlayerInfo {
    public String path;
    public FileInputStream inputStream;
    public long offset;
    public long size;

    @Override
    public String toString() {
        // Prints the stream object's default string form, not its contents.
        return "VideoPlayerInfo{" +
                "path='" + path + '\'' +
                ", inputStream=" + inputStream +
                ", offset=" + offset +
                ", size=" + size +
                '}';
    }
}
