/*
 * Takes the loaded emoji groups and rebuilds the selector's pager and tab strip from them. When
 * the selector's justDefault flag is set, the list is cut down to the first group whose category
 * equals the literal default category name, and falls back to all groups if none matches. The
 * result goes into view.groups before the adapter and tabs are built, because both read that
 * field. The tab layout is bound to the same pager, so tab and page counts line up.
 */
package com.cymerio.bbs.widgets;

import android.view.Gravity;

import androidx.viewpager.widget.ViewPager;

import app.text.CollectionUtils;
import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.EmojiDatasUtil;
import com.leaf.widgets.smarttablayout.SmartBaseTabLayout;

import tabs.ImageTabProvider;
import tabs.TabInfo;
import app.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

public final class EmojiGroupsCallback implements EmojiDatasUtil.EmojiUpdateListener {
    public final EmojiSelectorView selector;

    public EmojiGroupsCallback(EmojiSelectorView view) {
            selector = view;
        }

    @Override
    public final void onEmojiGroupsLoaded(List<EmojiDatasUtil.EmojiGroup> groups) {
            List<EmojiDatasUtil.EmojiGroup> list = groups;
            EmojiSelectorView view = selector;
            // Only the first matching group is kept; the break stops there even if later groups
            // share the category.
            if (view.justDefault) {
                list = new ArrayList<>();
                if (!CollectionUtils.isEmptyCollection(groups)) {
                    for (int i = 0, count = CollectionUtils.sizeOf(groups); i < count; i++) {
                        EmojiDatasUtil.EmojiGroup group = groups.get(i);
                        if (StringUtils.equalsNullSafe(group.category, "默认")) {
                            list.add(group);
                            break;
                        }
                    }
                }

                // No group matched, so every loaded group is used instead of leaving the pager
                // empty.
                if (CollectionUtils.isEmptyCollection(list)) {
                    list.addAll(groups);
                }
            }

            view.groups = list;
            EmojiSelectorView.EmojiPagerAdapter adapter = view.new EmojiPagerAdapter();
            ViewPager pager = view.pager;
            adapter.setData(pager, view.groups, 0);
            List<TabInfo> infoList = new ArrayList<>();
            // Tabs are built from view.groups, so the tab count matches the pages.
            if (!CollectionUtils.isEmptyCollection(view.groups)) {
                for (EmojiDatasUtil.EmojiGroup emojiGroup : view.groups) {
                    infoList.add(new TabInfo(emojiGroup.category,
                            R.color.tab_text_color_state_list_emoji));
                }
            }

            ImageTabProvider<TabInfo> provider = new ImageTabProvider<>(view.getContext(), infoList,
                    13, 6, 0, 8,
                    8, 6, 6);
            provider.gravity = Gravity.BOTTOM;
            SmartBaseTabLayout tab = view.tabs;
            tab.setCustomTabView(provider);
            tab.setViewPager(pager);
            // Tab clicks go to the selector's selectState listener.
            tab.setOnTabClickListener(view.selectState);
        }
}
