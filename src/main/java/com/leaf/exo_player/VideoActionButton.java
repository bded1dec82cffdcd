/*
 * Shows a play or pause icon that follows playback, ignoring whatever drawable it is given. Every
 * setImageDrawable call shows the play icon only when image display is enabled, a play-state
 * callback is attached, and that callback reports not playing; otherwise it shows the pause icon.
 * Any touch re-enables image display before it is dispatched. Attaching a callback refreshes the
 * icon at once.
 */
package com.leaf.exo_player;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.cymerio.bbs.R;

public class VideoActionButton extends AppCompatImageView {

    public final int playIconRes;
    public final int pauseIconRes;
    public PlayStateCallback playStateCallback;
    public boolean imageShowEnabled = true;

    public VideoActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        playIconRes = R.mipmap.ic_to_play;
        pauseIconRes = R.mipmap.ic_to_pause;

        getVisibility();
        setNeedShow(false);
    }

    @Override
    public void setImageDrawable(Drawable src) {
        Drawable finalSrc;
        // All three conditions must hold for the play icon, so with no callback attached the pause
        // icon is shown.
        if (imageShowEnabled && playStateCallback != null && !playStateCallback.isPlaying()) {
            finalSrc = playIconRes == 0 ? null : getResources().getDrawable(playIconRes);
        } else {
            finalSrc = pauseIconRes == 0 ? null : getResources().getDrawable(pauseIconRes);
        }
        super.setImageDrawable(finalSrc);
    }

    public void setNeedShow(boolean show) {
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        setImageShow(true);
        return super.dispatchTouchEvent(event);
    }

    public void setImageShow( boolean show) {
        imageShowEnabled = show;
    }

    public void setPlayStateCallback(PlayStateCallback callback) {
        this.playStateCallback = callback;
        // Passing null is enough, because setImageDrawable ignores its argument and picks the icon
        // itself.
        setImageDrawable(null);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    public interface PlayStateCallback {
        boolean isPlaying();
    }
}
