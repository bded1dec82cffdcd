/*
 * Topic list row that inflates its layout into itself and caches each child view in a final field
 * during construction, so callers can fill it without repeated lookups.
 */
package com.cymerio.bbs.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymerio.bbs.R;

import java.util.ArrayList;

public class TopicItemView extends LinearLayout {
    public static final int DEFAULT_TYPE;
    public final ImageView hotTopicIcon;
    public final TextView unjoinText;
    public final View joinedLayout;
    public final TextView titleText;
    public final TextView joinCountText;
    public final ImageView avatar0;
    public final ImageView avatar1;
    public final ImageView avatar2;
    /**
     * Holds the three avatar views in index order 0 to 2, so callers can loop over them instead of
     * naming each field.
     */
    public final ArrayList<ImageView> heads = new ArrayList<>();

    static {
        DEFAULT_TYPE = 0;
    }

    public TopicItemView(Context context, AttributeSet attrs) {
        // Passing 0 for both default style values applies no default style beyond the given
        // attributes.
        super(context, attrs, 0, 0);
        // Inflating with this as root attaches the views here, which the findViewById calls below
        // rely on.
        inflate(context, R.layout.view_main_topic_item, this);
        hotTopicIcon = findViewById(R.id.iv_hot_topic);
        unjoinText = findViewById(R.id.v_unjoin);
        joinedLayout = findViewById(R.id.l_joined);
        titleText = findViewById(R.id.tv_hot_topic_title);
        joinCountText = findViewById(R.id.tv_join_count);
        avatar0 = findViewById(R.id.iv_head_0);
        avatar1 = findViewById(R.id.iv_head_1);
        avatar2 = findViewById(R.id.iv_head_2);
        heads.add(avatar0);
        heads.add(avatar1);
        heads.add(avatar2);
    }
}
