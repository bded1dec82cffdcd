package media.chunk;

import java.util.NoSuchElementException;

/**
 * Iterates time-bounded chunks; start and end times are valid only after next() has returned true.
 */
@Deprecated
public interface ChunkIterator {
    long getStartTimeUs();
    long getEndTimeUs();
    boolean next();

    // 匿名内部类
    ChunkIterator EMPTY =
            new ChunkIterator() {

                @Override
                public final boolean next() {
                    return false;
                }

                @Override
                public final long getStartTimeUs() {
                    // No current chunk exists because next() never succeeds.
                    throw new NoSuchElementException();
                }

                @Override
                public final long getEndTimeUs() {
                    throw new NoSuchElementException();
                }
            };

}
