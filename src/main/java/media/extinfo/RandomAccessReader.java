/*
 * Gives the readers a minimal random-access view of a file: seekTo, readBytes and length each cast
 * source to RandomAccessFile and delegate to it.
 */
package media.extinfo;

import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;

public final class RandomAccessReader {
    public Object source;

    public RandomAccessReader(RandomAccessFile source) {
        this.source = source;
    }

    /**
     * source stays null when the path does not exist; otherwise the file is opened read-only.
     */
    public RandomAccessReader(String path) throws FileNotFoundException {
        File file = new File(path);
        if (!file.exists()) {
            Log.i("_V_MediaExtend_ReaderRAFile", "<MEReaderRAFile> file not exists!");
            return;
        }

        source = new RandomAccessFile(file, "r");
    }

    // Holds a pool timed in minutes instead of a file: OkHttp's default pool of 5 idle
    // connections kept 5 minutes
    public RandomAccessReader() {
        TimeUnit unit = TimeUnit.MINUTES;
        ConnectionPool pool = new ConnectionPool(5, 5, unit);
        source = pool;
    }

    /**
     * A single read call fills the array; bytes it does not reach, such as those past the end of
     * the file, stay zero.
     */
    public final byte[] readBytes(int num) throws IOException {
        byte[] bytes = new byte[num];
        ((RandomAccessFile)source).read(bytes);
        return bytes;
    }

    public final void seekTo(long pos) throws IOException {
        ((RandomAccessFile)source).seek(pos);
    }

    public final long length() throws IOException {
        return ((RandomAccessFile)source).length();
    }
}
