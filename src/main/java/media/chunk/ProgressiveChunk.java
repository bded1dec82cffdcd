package media.chunk;

import file.source.DataSource;
import file.source.DataSource2;
import file.source.DataSourceUtil;
import file.source.DataSpec;

import util.Assertions;

import sample.SampleQueue;

import extractor.DataSourceInput;
import extractor.TrackOutput;

import java.io.IOException;

import format.Format;

/**
 * @noinspection all
 * @deprecated 渐进式Chunk，负责整分片加载和处理
 */
@Deprecated
public final class ProgressiveChunk extends BaseChunk {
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
        DataSource2 dataSource2 = this.dataSource;
        // load() requires an output to have been set beforehand.
        Assertions.checkNotNull(this.output);

        SampleQueue[] sampleQueues = this.output.sampleQueues;
        // Clears any nonzero sample offset and flags the change so the queues pick up the reset.
        for (SampleQueue sampleQueue : sampleQueues) {
            long l = sampleQueue.sampleOffset;
            if (l != 0) {
                sampleQueue.sampleOffset = 0;
                sampleQueue.sampleOffsetChanged = true;
            }
        }

        TrackOutput trackOutput = this.output.getTrackOutput(this.trackIndex);
        // The track format is set before any sample bytes are written.
        trackOutput.setFormat(this.format);

        try {
            DataSpec dataSpec = this.dataSpec.fromPosition(this.bytesLoaded);

            // The request starts at bytesLoaded, so the returned length covers only the remaining
            // bytes.
            long length = dataSource2.open(dataSpec);

            // -1 表示长度未知
            if (length != -1L) {
                // Converts to an absolute end position: resuming at 1000 with 500 bytes left gives
                // 1500.
                length += bytesLoaded;
            }

            // 数据操作类，负责数据的读取
            DataSourceInput dataSourceInput = new DataSourceInput(this.dataSource, bytesLoaded, length);

            // 读到 -1 表示输入结束
            int result = 0;
            // Each pass adds the previous write's byte count, so the first pass adds 0 and the
            // final -1 is never added.
            while (result != -1) {
                bytesLoaded += result;
                result = trackOutput.writeSampleData(dataSourceInput, Integer.MAX_VALUE, true);
            }

            int size = (int) bytesLoaded;
            long sampleTimeUs = ProgressiveChunk.this.startTimeUs;
            // The single sample spans every byte loaded and carries the chunk start time.
            trackOutput.writeSampleMetadata(sampleTimeUs, 1, size, 0, null);

        } finally {
            // 关闭资源
            DataSourceUtil.closeQuietly(dataSource2);
        }

        // Reached only when reading finished without an exception; the source is closed either
        // way.
        this.loadCompleted = true;
    }
}
