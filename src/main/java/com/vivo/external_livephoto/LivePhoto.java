/*
 * Mutable holder pairing a still image path with its companion video path and a photo timestamp.
 * The engine's decode methods return it.
 */
package com.vivo.external_livephoto;

public final class LivePhoto {
    public String imagePath;
    public String videoPath;
    public long photoTimeStamp = 0;

    @Override
    public String toString() {
        return "LivePhoto{" +
                "imagePath='" + imagePath + '\'' +
                ", videoPath='" + videoPath + '\'' +
                ", photoTimeStamp=" + photoTimeStamp +
                '}';
    }
}
