/*
 * Emoji picker made of a tab strip, a pager and a delete button, all from an inflated layout. The
 * pager adapter builds one page per emoji group, and each page is a grid RecyclerView. Each emoji
 * item's holder gets the view's current OnEmojiSelectedListener at bind time. The image for an
 * emoji in the "QQ" category whose normalised code is in EmojiDatasUtil.emojiTypesByCode comes
 * from a bundled drawable. Any other emoji is loaded from its url.
 */
package com.cymerio.bbs.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import adapter.SimpleAdapter;

import app.pager.CachingViewAdapter;
import app.pager.PageHolder;
import app.text.StringUtils;
import app.display.SwipeDismissConfig;
import app.ui.ViewUtils;
import app.ui.listener.EmojiLayoutChangeListener;

import app.text.CollectionUtils;
import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.EmojiDatasUtil;
import com.cymerio.bbs.utils.EmojiDatasUtil.EmojiGroup;
import com.cymerio.bbs.utils.EmojiDatasUtil.EmojiItem;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.cymerio.bbs.widgets.tabs.SimpleSmartTab;

import tablayout.OnTabClickListener;

import delegate.AdapterDelegate;

import viewholder.BaseViewHolder;

import target.ImageViewTarget;

import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;

import attrs.StyleableAttrs;

import recycler.GroupAdapter;

import java.util.ArrayList;
import java.util.List;

public class EmojiSelectorView extends LinearLayout {

	public final View emojiContainer;
	public final SimpleSmartTab tabs;
	public final ViewPager pager;

	public List<EmojiGroup> groups;
	public OnEmojiSelectedListener listener;

	public interface OnEmojiSelectedListener {

		void onEmojiClick(EmojiItem item);

		void onDeleteClick();
	}

	public EmojiSelectorView(Context context, AttributeSet attrs) {
		super(context, attrs, 0, 0);

		// Inflation must come first, because the findViewById calls below look up views from this
		// layout.
		inflate(context, R.layout.view_emoji_selector, this);
		TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.EMOJI_SELECTOR_VIEW, 0, 0);
		// The field initializer for justDefault has already run, so absent attribute 0 keeps
		// false.
		justDefault = ta.getBoolean(0, justDefault);
		ta.recycle();

		tabs = findViewById(R.id.emoji_tab);
		pager = findViewById(R.id.emoji_pager);

		emojiContainer = findViewById(R.id.rl_emoji);

		View delBtn = findViewById(R.id.btn_del);
		// The delete button's clicks go to an EmojiSelectorClickListener built with this view.
		ViewUtils.setClickListenerClearTag(delBtn, new EmojiSelectorClickListener(this));

		addOnLayoutChangeListener(new EmojiLayoutChangeListener(this));
	}

	public final OnTabClickListener.TabClickAgent selectState = new OnTabClickListener.TabClickAgent();

	/**
	 * Its item and listener are filled in by EmojiAdapter.onBindViewHolder. The click listener is
	 * built with this holder.
	 */
	public static final class EmojiViewHolder extends BaseViewHolder {

		public final ImageView imageView;

		public EmojiItem item;
		public OnEmojiSelectedListener listener;


		public EmojiViewHolder(RecyclerView parent) {
			super(parent, R.layout.view_emoji_item);

			final View emojiV = findView(R.id.v_emoji);
			imageView = (ImageView) findView(R.id.iv_emoji);

			ViewUtils.setClickListenerClearTag(emojiV, new
					EmojiTabClickListener(this));
		}
	}

	public boolean justDefault = false;

	public void setJustDefault(boolean justDefault) {
		this.justDefault = justDefault;
	}

	/**
	 * Read when each emoji is bound, so holders bound before this call keep the previous listener.
	 */
	public void setListener(OnEmojiSelectedListener l) {
		this.listener = l;
	}

	public final class EmojiPagerAdapter extends CachingViewAdapter {

		@Override
		public final ArrayList buildItems(List newItems) {
			ArrayList result = new ArrayList<>();
			if (!CollectionUtils.isEmptyCollection(newItems)) {
				for (EmojiGroup item : (List<EmojiGroup>) newItems) {
					PageHolder holder = new CachedViewHolder<>();
					holder.key = item;
					result.add(holder);
				}
			}
			return result;
		}

		@Override
		public final Object createView(ViewGroup container, int position) {
			// Each page gets a new RecyclerView with a grid layout. Its adapter is attached later
			// in addPage.
			RecyclerView recyclerView = new RecyclerView(container.getContext());

			// The first page uses 7 columns and the others 5, matching the smaller item size set
			// in addPage.
			int spanC = position == 0 ? 7 : 5;
			GridLayoutManager layoutManager = new GridLayoutManager
					(container.getContext(), spanC);
			recyclerView.setLayoutManager(layoutManager);
			return recyclerView;
		}

		@Override
		public final void addPage(ViewGroup container, int position,
								PageHolder pageHolder, boolean isAdded) {
			PageHolder holder = (CachedViewHolder) pageHolder;
			// holder.content is cast to RecyclerView, so it must hold the view made by createView.
			RecyclerView recyclerView = (RecyclerView) holder.content;
			container.addView(recyclerView);

			// Items are 27dp on the first page and 32dp on the others, converted to pixels for the
			// activity.
			float widthDp = position == 0 ? 27 : 32;
			int spec = SwipeDismissConfig.dpToPxForActivity(widthDp, getActivity2());
			GroupAdapter adapter = new EmojiAdapter(spec);
			recyclerView.setAdapter(adapter);
			// Hands the page's group to the adapter, whose buildItems turns it into one row item
			// per emoji.
			adapter.setData((EmojiGroup) holder.key, true, null);
		}

		@Override
		public final void removePage(ViewGroup container,
								   PageHolder pageHolder) {
			// Detaches the page's view from the pager container.
			container.removeView((View) ((CachedViewHolder) pageHolder).content);
		}

		@Override
		public final void destroyView(ViewGroup view, int position,
								   PageHolder pageHolder) {
			CachedViewHolder holder = (CachedViewHolder) pageHolder;
		}

		@Override
		public final CharSequence getPageTitle(int position) {
			// The tab title is the category of the group stored as the page key.
			return ((EmojiGroup) ((CachedViewHolder) getItem(position)).key).category;
		}
	}

	public final class EmojiAdapter extends SimpleAdapter {

		/**
		 * Item side length in pixels, computed per page in addPage.
		 */
		public final int itemSize;

		public EmojiAdapter(int s) {
			itemSize = s;
		}

		@Override
		public final RecyclerView.ViewHolder createViewHolder(RecyclerView parent, int viewType) {
			return new EmojiViewHolder(parent);
		}

		@Override
		public final AdapterDelegate getDelegate() {
			return this;
		}

		@Override
		public final List buildItems(Object data) {
			EmojiGroup group = (EmojiGroup) data;

			ArrayList result = new ArrayList<>();
			if (!CollectionUtils.isEmptyCollection(group.emoji)) {
				// Every emoji becomes an item of view type 0, which is why createViewHolder
				// ignores viewType.
				for (EmojiItem item : group.emoji) {
					BaseItemViewTypeData data1 = new
							ItemViewTypeData<>(0);
					data1.itemData = item;
					result.add(data1);
				}
			}
			return result;
		}

		@Override
		public final void onDataSet(Object data, boolean isFullBind) {
			EmojiGroup group = (EmojiGroup) data;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			BaseViewHolder viewHolder = (BaseViewHolder) holder;
			// Copies the adapter's callbacks into the holder before it is filled.
			viewHolder.sizeCallback = sizeCallback;
			viewHolder.tagForUICallback = tagForUICallback;
			final BaseItemViewTypeData item = (ItemViewTypeData) getItem(position);
			EmojiViewHolder emojiHolder = (EmojiViewHolder) viewHolder;
			EmojiItem emoji = (EmojiItem) item.itemData;
			emojiHolder.listener = EmojiSelectorView.this.listener;
			emojiHolder.item = emoji;
			EmojiDatasUtil.EmojiType localEmoji;
			// Only "QQ" emoji are looked up locally, and the code is normalised first. A QQ emoji
			// whose code is not in the map falls back to loading its url.
			if (StringUtils.isEqual("QQ", emoji.category)) {
				String code = emoji.code;
				localEmoji = (EmojiDatasUtil.EmojiType) EmojiDatasUtil.emojiTypesByCode.get(StringUtils.normalize(code));
			} else {
				localEmoji = null;
			}
			int size = this.itemSize;
			ImageView imageView = emojiHolder.imageView;
			if (localEmoji == null) {
				// No bundled image, load it from the url
				imageView.setMinimumWidth(size);
				imageView.setMinimumHeight(size);
				Context context = emojiHolder.getContext();
				String url = emojiHolder.item.url;
				ImageViewTarget target = new ImageViewTarget(imageView);
				target.scaleType = ImageView.ScaleType.FIT_CENTER;
				ImageLoadUtils.loadUrl(context, url, target);
			} else {
				// The bundled path sets the layout size directly and crops the drawable to fill
				// it.
				imageView.getLayoutParams().width = size;
				imageView.getLayoutParams().height = size;
				imageView.setImageResource(localEmoji.resId);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
		}
	}
}
