package media.chunk;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.DefaultExtractorInput;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.source.chunk.BaseMediaChunk;
import com.google.android.exoplayer2.source.chunk.BaseMediaChunkOutput;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.StatsDataSource;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;

/**
 * @noinspection all
 * @deprecated 渐进式Chunk，负责整分片加载和处理
 */
@Deprecated
public final class ProgressiveChunk extends BaseMediaChunk {
    public final int trackIndex;
    public final Format format;

    /**
     * Byte count already delivered; each load() continues from here instead of from the start.
     */
    public long bytesLoaded;
    public boolean loadCompleted;

    public ProgressiveChunk(
            DataSource dataSource,
            DataSpec dataSpec,
            Format trackFormat,
            int trackSelectionReason,
            Object trackSelectionData,
            long startTimeUs,
            long endTimeUs,
            long chunkIndex,
            int trackIndex,
            Format format)
    {
        // The fixed constant is passed as both of the two values after the end time.
        super(
                dataSource,
                dataSpec,
                trackFormat,
                trackSelectionReason,
                trackSelectionData,
                startTimeUs,
                endTimeUs,
                -9223372036854775807L,
                -9223372036854775807L,
                chunkIndex);

        this.trackIndex = trackIndex;
        this.format = format;
    }

    @Override
    public final void cancelLoad() {
    }

    @Override
    public final boolean isLoadCompleted() {
        return this.loadCompleted;
    }

    @Override
    public final void load() throws IOException {
        StatsDataSource dataSource = this.dataSource;
        // load() requires an output to have been set beforehand.
        BaseMediaChunkOutput output = Assertions.checkNotNull(getOutput());

        // Clears any nonzero sample offset so the queues pick up the reset.
        output.setSampleOffsetUs(0);

        TrackOutput trackOutput = output.track(0, this.trackIndex);
        // The track format is set before any sample bytes are written.
        trackOutput.format(this.format);

        try {
            DataSpec dataSpec = this.dataSpec.subrange(this.bytesLoaded);

            // The request starts at bytesLoaded, so the returned length covers only the remaining
            // bytes.
            long length = dataSource.open(dataSpec);

            // -1 表示长度未知
            if (length != -1L) {
                // Converts to an absolute end position: resuming at 1000 with 500 bytes left gives
                // 1500.
                length += bytesLoaded;
            }

            // 数据操作类，负责数据的读取
            DefaultExtractorInput dataSourceInput = new DefaultExtractorInput(this.dataSource, bytesLoaded, length);

            // 读到 -1 表示输入结束
            int result = 0;
            // Each pass adds the previous write's byte count, so the first pass adds 0 and the
            // final -1 is never added.
            while (result != C.RESULT_END_OF_INPUT) {
                bytesLoaded += result;
                result = trackOutput.sampleData(dataSourceInput, Integer.MAX_VALUE, true);
            }

            int size = (int) bytesLoaded;
            long sampleTimeUs = ProgressiveChunk.this.startTimeUs;
            // The single sample spans every byte loaded and carries the chunk start time.
            trackOutput.sampleMetadata(sampleTimeUs, C.BUFFER_FLAG_KEY_FRAME, size, 0, null);

        } finally {
            // 关闭资源
            Util.closeQuietly(dataSource);
        }

        // Reached only when reading finished without an exception; the source is closed either
        // way.
        this.loadCompleted = true;
    }
}
