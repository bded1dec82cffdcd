/*
 * Serves as two unrelated factories. fromBundle rebuilds a track selection override from a bundle,
 * and createExtractors yields a single MP4 extractor whatever the URI.
 */
package app.image.transform;

import android.net.Uri;
import android.os.Bundle;

import com.google.android.exoplayer2.util.Assertions;

import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;

import java.util.Map;

import app.simplex.CornerType;

import com.google.android.exoplayer2.Bundleable;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

/**
 * Bundle参数解析类
 * 用于从Bundle中解析选择参数，并提供提取器实例
 */
public final class ExtractorBundleParser implements ExtractorsFactory, Bundleable.Creator {

    /**
     * 从Bundle中读取参数并创建对应实例
     */
    @Override
    public Bundleable fromBundle(Bundle bundle) {
        int groupIndex = bundle.getInt(DefaultTrackSelector.SelectionOverride.KEY_GROUP_INDEX, -1);
        int[] tracks = bundle.getIntArray(DefaultTrackSelector.SelectionOverride.KEY_TRACKS);
        int type = bundle.getInt(DefaultTrackSelector.SelectionOverride.KEY_TYPE, -1);
        // A missing group index or type defaults to -1 and fails this check with
        // IllegalArgumentException.
        Assertions.checkArgument(groupIndex >= 0 && type >= 0);
        // Forces a NullPointerException when the tracks array is absent.
        tracks.getClass();
        return new DefaultTrackSelector.SelectionOverride(groupIndex, type, tracks);
    }

    /**
     * 将位置类型整数值转换为对应的字符串名称
     */
    public static String cornerName(int corner) {
        // Delegates unchanged to CornerType.
        return CornerType.cornerName(corner);
    }

    /**
     * 获取提取器数组
     */
    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        // The URI and map are ignored.
        return createExtractors();
    }

    /**
     * 创建并返回只包含一个提取器的数组
     */
    public Extractor[] createExtractors() {
        // A flags value of 0 selects the extractor's default behavior.
        return new Extractor[] {
                new Mp4Extractor(0)
        };
    }

}
