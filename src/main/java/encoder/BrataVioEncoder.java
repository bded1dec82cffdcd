package encoder;

import android.content.Context;
import android.util.Log;

import app.bratavio.BrataVioMuxer;
import errorcode.ErrorCodes;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Writes a live photo: the still image with the video appended and described in its XMP, through
 * BrataVioMuxer. Returns the muxer's result (1 on success, 5 invalid parameters, 6 XMP write
 * failed, 7 video write failed), or 7 when an I/O error stops it.
 */
public final class BrataVioEncoder {

    private static final String TAG = "BrataVioEncoder";

    public static int encodeBrataVio(Context context, FileInputStream videoStream, FileInputStream imageStream,
                                     String outputPath, long timestampUs) {
        BrataVioMuxer muxer = new BrataVioMuxer();
        try {
            muxer.setOutputPath(outputPath);
            muxer.setPhotoInputStream(imageStream);
            muxer.setVideoInputStream(videoStream);
            muxer.setVideoFileSize(videoStream.getChannel().size());
            muxer.setPhotoPresentationTimestampUs(timestampUs);
            return muxer.execute();
        } catch (IOException e) {
            Log.e(TAG, "encodeBrataVio failed", e);
            return ErrorCodes.WRITE_VIDEO_FAILED;
        } finally {
            muxer.release();
        }
    }

    public static int encodeBrataVioFromPaths(Context context, String videoPath, String imagePath,
                                              String outputPath, long timestampUs) {
        BrataVioMuxer muxer = new BrataVioMuxer();
        try {
            muxer.setOutputPath(outputPath);
            muxer.setPhotoPath(imagePath);
            muxer.setVideoPath(videoPath);
            muxer.setVideoFileSize(new File(videoPath).length());
            muxer.setPhotoPresentationTimestampUs(timestampUs);
            return muxer.execute();
        } catch (IOException e) {
            Log.e(TAG, "encodeBrataVioFromPaths failed", e);
            return ErrorCodes.WRITE_VIDEO_FAILED;
        } finally {
            muxer.release();
        }
    }
}
