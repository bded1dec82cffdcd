/*
 * Defines the callbacks that feedback items and image tiles use to report clicks, touches, focus,
 * edits and selections to their owner. It also defines two queries, isEditable and getImage.
 * ForwardingListener passes each call to a replaceable delegate, does nothing when the delegate is
 * null, and answers false or null to the queries. PublishItemView.setListener accepts only a
 * ForwardingListener. NoOpListener is an abstract base for owners that need only some of the
 * callbacks.
 */
package app.publish.feedback;

import android.view.View;

import com.leaf.net.response.beans.Image;

import app.upload.media.ImageUploadItem;

public interface PublishItemListener {

    void onDeleteClick(PublishItemView view);

    boolean isEditable();

    Image getImage(String path);

    void onAttachmentAdded(ImageUploadItem item, ImageUnitViewHolder attachmentHolder);

    void onItemChanged(VideoUnitViewHolder v, int itemType);

    void onMachineClick();

    void onModeClick();

    void onItemLongClick(VideoUnitViewHolder v);

    /**
     * Sent when a tile's picture is clicked. In NoOpListener this method is final and empty.
     */
    void onImageClick(PublishItemView v);

    /**
     * Both views in this package call this only on finger-up and pass false for isAutoScroll.
     */
    void onItemTouch(PublishItemView item, View view, boolean isAutoScroll);

    /**
     * ImageFeedbackView calls this when its text box gains focus, passing isVideo false.
     */
    void onItemFocus(PublishItemView v, boolean isVideo);

    void onSelectItem(TitleEditor te);

    void onItemSelected(UnitEditor ue);

    /**
     * Sent by an image tile's add button, with the tile itself as the argument.
     */
    void onItemAdd(PublishItemView v);

    void onLogExtractionClick();

    void onTextFocus(ImageUnitViewHolder atH);

    void onSelectChanged(ImageUnitViewHolder atH);

    /**
     * type is 0 for the feedback chip and 1 for the suggestion chip. The sender does not change
     * its own selection.
     */
    void onTypeSelected(FeedbackPublishView feedbackPublishView, int type);

    void onAddClick();

    /**
     * Sent with no arguments after any change to a watched edit field, including text set in code
     * while the watcher is attached.
     */
    void onContentEdited();

    void onItemClick(VideoUnitViewHolder v);

    /**
     * Views keep this forwarder rather than the owner, so replacing or clearing delegate redirects
     * every view that holds this instance at once.
     */
    final class ForwardingListener implements PublishItemListener {

        /**
         * Null turns every notification into a no-op.
         */
        public PublishItemListener delegate;

        @Override
        public final boolean isEditable() {
            // With no delegate, the item counts as not editable.
            return delegate != null && delegate.isEditable();
        }

        @Override
        public final void onDeleteClick(PublishItemView view) {
            if (delegate == null) return;
            delegate.onDeleteClick(view);
        }

        @Override
        public final Image getImage(String repeatKey) {
            // With no delegate, no image is found and null is returned.
            if (delegate == null) return null;
            return delegate.getImage(repeatKey);
        }

        @Override
        public final void onAttachmentAdded(ImageUploadItem item, ImageUnitViewHolder attachmentHolder) {
            if (delegate == null) return;
            delegate.onAttachmentAdded(item, attachmentHolder);
        }

        @Override
        public final void onItemChanged(VideoUnitViewHolder videoViewHolder, int itemType) {
            if (delegate == null) return;
            delegate.onItemChanged(videoViewHolder, itemType);
        }

        @Override
        public final void onItemClick(VideoUnitViewHolder v) {
            if (delegate == null) return;
            delegate.onItemClick(v);
        }

        @Override
        public final void onMachineClick() {
            if (delegate == null) return;
            delegate.onMachineClick();
        }

        @Override
        public final void onModeClick() {
            if (delegate == null) return;
            delegate.onModeClick();
        }

        @Override
        public final void onItemLongClick(VideoUnitViewHolder videoViewHolder) {
            if (delegate == null) return;
            delegate.onItemLongClick(videoViewHolder);
        }

        @Override
        public final void onImageClick(PublishItemView v) {
            if (delegate == null) return;
            delegate.onImageClick(v);
        }

        @Override
        public final void onItemTouch(PublishItemView item, View view, boolean isAutoScroll) {
            if (delegate == null) return;
            delegate.onItemTouch(item, view, isAutoScroll);
        }

        @Override
        public final void onItemFocus(PublishItemView v, boolean isVideo) {
            if (delegate == null) return;
            delegate.onItemFocus(v, isVideo);
        }

        @Override
        public final void onSelectItem(TitleEditor editor) {
            if (delegate == null) return;
            delegate.onSelectItem(editor);
        }

        @Override
        public final void onItemSelected(UnitEditor editor) {
            if (delegate == null) return;
            delegate.onItemSelected(editor);
        }

        @Override
        public final void onItemAdd(PublishItemView v) {
            if (delegate == null) return;
            delegate.onItemAdd(v);
        }

        @Override
        public final void onLogExtractionClick() {
            if (delegate == null) return;
            delegate.onLogExtractionClick();
        }

        @Override
        public final void onTextFocus(ImageUnitViewHolder atH) {
            if (delegate == null) return;
            delegate.onTextFocus(atH);
        }

        @Override
        public final void onSelectChanged(ImageUnitViewHolder atH) {
            if (delegate == null) return;
            delegate.onSelectChanged(atH);
        }

        @Override
        public final void onTypeSelected(FeedbackPublishView feedbackPublishView, int type) {
            if (delegate == null) return;
            delegate.onTypeSelected(feedbackPublishView, type);
        }

        @Override
        public final void onAddClick() {
            if (delegate == null) return;
            delegate.onAddClick();
        }

        @Override
        public final void onContentEdited() {
            if (delegate == null) return;
            delegate.onContentEdited();
        }
    }

    /**
     * Gives empty bodies for most callbacks. Subclasses must still implement onDeleteClick,
     * isEditable, getImage, onAttachmentAdded, onItemTouch, onItemFocus and onContentEdited.
     */
    abstract class NoOpListener implements PublishItemListener {

        @Override
        public void onAddClick() {

        }

        @Override
        public void onItemChanged(VideoUnitViewHolder videoViewHolder, int itemType) {

        }

        @Override
        public void onItemClick(VideoUnitViewHolder v) {

        }

        @Override
        public void onMachineClick() {

        }

        @Override
        public void onModeClick() {

        }

        @Override
        public void onItemLongClick(VideoUnitViewHolder videoViewHolder) {

        }

        /**
         * Because this is final and empty, a NoOpListener subclass cannot receive image clicks.
         */
        @Override
        public final void onImageClick(PublishItemView v) {

        }

        @Override
        public void onSelectItem(TitleEditor editor) {

        }

        @Override
        public void onItemSelected(UnitEditor editor) {

        }

        @Override
        public void onItemAdd(PublishItemView v) {

        }

        @Override
        public void onLogExtractionClick() {

        }

        @Override
        public void onTextFocus(ImageUnitViewHolder atH) {

        }

        @Override
        public void onSelectChanged(ImageUnitViewHolder atH) {

        }

        @Override
        public void onTypeSelected(FeedbackPublishView feedbackPublishView, int type) {

        }
    }
}
