package imageload;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Glide listener for a drawable load; a failed load is handed to accepts.
 */
public abstract class IDrawableLoadCallback implements RequestListener<Object> {

    public abstract boolean accepts(GlideException e);

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
        return accepts(e);
    }
}
