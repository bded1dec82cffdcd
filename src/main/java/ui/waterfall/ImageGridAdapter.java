/*
 * Displays a list of Image beans in a RecyclerView grid. buildItems tags every image with
 * ImageViewHolder.TYPE, and createViewHolder maps that type to ImageViewHolder and any other type
 * to a placeholder. onBindViewHolder hands the adapter's callbacks to the holder and loads each
 * image's url into its ImageView. The adapter also serves as its own delegate.
 */
package ui.waterfall;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import adapter.SimpleAdapter;

import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.leaf.net.response.beans.Image;

import app.text.CollectionUtils;

import delegate.AdapterDelegate;

import logging.AppLogger;

import viewholder.BaseViewHolder;

import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;

import placeholder.PlaceholderHolder;

import ui.holder.BaseFragmentHolder;

import java.util.ArrayList;
import java.util.List;

public final class ImageGridAdapter
    extends SimpleAdapter {

  @Override
  public final List buildItems(Object o) {
    // The argument must be a List of Image, or the cast fails. Items keep the list's order, one
    // per image.
    List<Image> images = (List<Image>) o;
    ArrayList<BaseItemViewTypeData> bases =
        new ArrayList<>();
    int count = CollectionUtils.sizeOf(images);
    for (int i = 0; i < count; i++) {
      Image imageBean = images.get(i);
      ItemViewTypeData<Image> item =
          new ItemViewTypeData<>(ImageViewHolder.TYPE);
      item.itemData = imageBean;
      bases.add(item);
    }
    return bases;
  }

  @Override
  public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
    BaseViewHolder holder = (BaseViewHolder) viewHolder;
    // Callbacks are copied onto every holder before binding, whatever its type.
    holder.sizeCallback = sizeCallback;
    holder.tagForUICallback = tagForUICallback;
    // getItem must return an ItemViewTypeData, or this cast throws.
    BaseItemViewTypeData itemTypeData = (ItemViewTypeData) getItem(position);
    int viewType = itemTypeData.itemType;
    if (viewType == ImageViewHolder.TYPE) {
      ImageViewHolder visitorViewHolder = (ImageViewHolder) holder;
      Image imageBean = (Image) itemTypeData.itemData;
      // A null entry triggers no load or clear, so a recycled holder keeps its previous image.
      if (imageBean != null) {
        ImageLoadUtils.loadPlain(visitorViewHolder.getContext(), imageBean.url,
            visitorViewHolder.avatarView);
      }
      // Logging happens only at positions 1, 10, 20, 30 and 40, and at every position above 40;
      // other positions log nothing.
      if (position == 1) {
        AppLogger.log("position" + position);
      } else if (position == 10) {
        AppLogger.log("position" + position);
      } else if (position == 20) {
        AppLogger.log("position" + position);
      } else if (position == 30) {
        AppLogger.log("position" + position);
      } else if (position == 40) {
        AppLogger.log("position" + position);
      } else if (position <= 40) {
      } else {
        AppLogger.log("position" + position);
      }
    }
  }

  @NonNull
  @Override
  public final AdapterDelegate getDelegate() {
    // The adapter acts as its own AdapterDelegate.
    return this;
  }

  @NonNull
  @Override
  public final RecyclerView.ViewHolder createViewHolder(@NonNull RecyclerView parent, int viewType) {
    // Any view type other than ImageViewHolder.TYPE gets a PlaceholderHolder.
    if (viewType == ImageViewHolder.TYPE) {
      return new ImageViewHolder(parent);
    }
    return new PlaceholderHolder(parent);
  }

  /**
   * A non-static inner class, so each holder keeps a reference to its adapter. It inflates a fixed
   * layout and looks up the image view once.
   */
  public final class ImageViewHolder extends
      BaseFragmentHolder {

    /**
     * Value 0 is the only view type buildItems produces.
     */
    static final int TYPE = 0;
    public final ImageView avatarView;

    public ImageViewHolder(@NonNull RecyclerView parent) {
      super(parent, R.layout.item_view_sixth_anniver_user);
      this.avatarView = (ImageView) findView(R.id.iv_avatar);
    }
  }
}
