package com.cymerio.bbs.pages.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.net.response.beans.SelectorTopicInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.item.model.ItemViewTypeData;

/** The topic search: a typed keyword lists the topics whose name holds it and is kept in the topic search history. */
@RunWith(RobolectricTestRunner.class)
public class SearchTopicActivityTest {

    @Test
    public void typedKeywordListsMatchingTopics() throws Exception {
        support.SignIn.freshProcess(); // the app process starts its account providers
        SearchTopicActivity activity = Robolectric.buildActivity(SearchTopicActivity.class, new Intent()).setup().get();
        ((TextView) activity.findViewById(R.id.edt_search)).setText("battery");
        activity.findViewById(R.id.btn_search).performClick();
        RecyclerView rows = activity.findViewById(R.id.rv_search);
        TopicSearchAdapter adapter = (TopicSearchAdapter) rows.getAdapter();
        TopicListActivityTest.waitFor(() -> adapter.getItemCount() > 1);

        List<String> topics = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Object data = ((ItemViewTypeData) adapter.getItem(i)).itemData;
            if (data instanceof SelectorTopicInfo) topics.add(((SelectorTopicInfo) data).content);
        }
        assertEquals(List.of("Battery tips"), topics);
        assertTrue(SpManager.getInstance().getStringList("search_history_of_topic").contains("battery"));
    }
}
