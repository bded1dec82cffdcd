/*
 * Both methods feed one MotionPhotoMuxer the output path, the photo, the video, the video's byte
 * size and the photo's presentation time in microseconds. They then run execute and return its
 * code. The stream variant takes the size from the video stream's FileChannel, the path variant
 * from File.length. Any IOException is logged and becomes WRITE_VIDEO_FAILED, and the muxer is
 * released on every exit.
 */
package encoder;

import android.content.Context;
import android.util.Log;

import app.bratavio.MotionPhotoMuxer;
import errorcode.ErrorCodes;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Writes a live photo: the still image with the video appended and described in its XMP, through
 * MotionPhotoMuxer. Returns the muxer's result (1 on success, 5 invalid parameters, 6 XMP write
 * failed, 7 video write failed), or 7 when an I/O error stops it.
 */
public final class MotionPhotoEncoder {

    private static final String TAG = "MotionPhotoEncoder";

    public static int encodeMotionPhoto(Context context, FileInputStream videoStream, FileInputStream imageStream,
                                     String outputPath, long timestampUs) {
        MotionPhotoMuxer muxer = new MotionPhotoMuxer();
        try {
            muxer.setOutputPath(outputPath);
            muxer.setPhotoInputStream(imageStream);
            muxer.setVideoInputStream(videoStream);
            // FileChannel.size reports the whole file's length, not what remains after the
            // stream's current position.
            muxer.setVideoFileSize(videoStream.getChannel().size());
            muxer.setPhotoPresentationTimestampUs(timestampUs);
            return muxer.execute();
        } catch (IOException e) {
            Log.e(TAG, "encodeMotionPhoto failed", e);
            return ErrorCodes.WRITE_VIDEO_FAILED;
        } finally {
            // The finally block also runs after execute returns, so the muxer is released before
            // the caller sees the code.
            muxer.release();
        }
    }

    public static int encodeMotionPhotoFromPaths(Context context, String videoPath, String imagePath,
                                              String outputPath, long timestampUs) {
        MotionPhotoMuxer muxer = new MotionPhotoMuxer();
        try {
            muxer.setOutputPath(outputPath);
            muxer.setPhotoPath(imagePath);
            muxer.setVideoPath(videoPath);
            // File.length returns 0 for a missing file instead of throwing, so a bad videoPath is
            // not caught at this step.
            muxer.setVideoFileSize(new File(videoPath).length());
            muxer.setPhotoPresentationTimestampUs(timestampUs);
            return muxer.execute();
        } catch (IOException e) {
            Log.e(TAG, "encodeMotionPhotoFromPaths failed", e);
            return ErrorCodes.WRITE_VIDEO_FAILED;
        } finally {
            muxer.release();
        }
    }
}
