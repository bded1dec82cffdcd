/*
 * Holds one image entry in the publish editor. It binds the container, live photo, delete icon and
 * progress bar, and sends their clicks to the shared PublishItemListener. It also renders the
 * image as HTML for the post body. That HTML comes from an existing element when one is set.
 * Otherwise it comes from the upload item's element, tagged with a fixed temporary class.
 */
package app.publish.feedback;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.api.ForumApi;
import app.ui.ViewUtils;
import app.upload.media.ImageUploadItem;
import com.cymerio.bbs.R;
import com.cymerio.bbs.widgets.LivePhotoView;
import com.leaf.html_parser.ElementHtmlUtils;
import com.leaf.html_parser.IQOOElement;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class ImageUnitViewHolder extends PublishItemView {
    public final View container;
    public final LivePhotoView livePhotoView;
    public final ImageView deleteView;
    public final ProgressBar progressBar;

    public ImageUploadItem uploadItem;

    public ImageUnitViewHolder(ViewGroup parent) {
        super(1, parent, R.layout.view_pubish_unit_img);

        container = findViewById(R.id.v_container);

        progressBar = (ProgressBar) findViewById(R.id.progress);

        livePhotoView = (LivePhotoView) findViewById(R.id.iv_unit);

        deleteView = (ImageView) findViewById(R.id.iv_delete);

        // One listener serves every wired view and picks its action by comparing the clicked view.
        // When no PublishItemListener is set, the click ends after only the analytics call.
        final View.OnClickListener clickListener = new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public final void onClick(View view) {
                ImageUnitViewHolder holder = ImageUnitViewHolder.this;
                PublishItemListener listener;
                // Delete hands this holder to ForumApi.setHttpClients, then calls onDeleteClick
                // before onContentEdited.
                if (view == holder.deleteView) {
                    if ((listener = holder.listener) == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    ForumApi.setHttpClients(holder);
                    listener.onDeleteClick(holder);
                    listener.onContentEdited();
                } else if (view == holder.livePhotoView) {
                    if ((listener = holder.listener) == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    listener.onImageClick(holder);
                } else if (view == holder.container) {
                    if ((listener = holder.listener) == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    ForumApi.setHttpClients(holder);
                    listener.onSelectChanged(holder);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }
        };
        ViewUtils.setClickListenerClearTag(deleteView, clickListener);
        ViewUtils.setClickListenerClearTag(container, clickListener);
    }

    /**
     * Set when the holder shows an already existing image; getContent checks it before uploadItem.
     */
    public IQOOElement element;

    @Override
    public final String getSummary() {
        // The summary is the same HTML as the content.
        return getContent();
    }

    @Override
    public final String getContent() {
        if (element != null) {
            IQOOElement.Image image = element.data.image;
            // An existing image keeps its own class in the generated HTML.
            return ElementHtmlUtils.buildImageHtml(image.id, image.src, image.alt, image._class);
        }

        if (uploadItem != null) {
            IQOOElement elementData = uploadItem.element;
            if (elementData != null) {
                IQOOElement.Image image = elementData.data.image;
                // An uploaded image gets the fixed class string instead of the class stored on its
                // element.
                return ElementHtmlUtils.buildImageHtml(image.id, image.src, image.alt, "post-detail-image temporaryClass");
            }
        }
        // When neither source has an element, for example before anything is bound, the content is
        // an empty string.
        return "";
    }


}
