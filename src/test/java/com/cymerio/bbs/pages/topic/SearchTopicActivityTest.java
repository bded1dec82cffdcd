/*
 * Types a keyword into the topic search screen and checks the results held by its adapter. One
 * test starts the search with the search button and the other with the keyboard's search action.
 * Both then poll, through TopicListActivityTest.waitFor, until the adapter holds more than one
 * item. The adapter's items are ItemViewTypeData wrappers, and only those wrapping a
 * SelectorTopicInfo count as topics, so the non-topic item at position 0 is skipped.
 */
package com.cymerio.bbs.pages.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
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
        // The keyword must be in the field before the click, since the search reads it from there.
        activity.findViewById(R.id.btn_search).performClick();
        RecyclerView rows = activity.findViewById(R.id.rv_search);
        TopicSearchAdapter adapter = (TopicSearchAdapter) rows.getAdapter();
        // The final list has one non-topic item, so a count above one means at least one result
        // row has been added.
        TopicListActivityTest.waitFor(() -> adapter.getItemCount() > 1);

        List<String> topics = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // itemData is the wrapped value; its type decides whether the row is a topic.
            Object data = ((ItemViewTypeData) adapter.getItem(i)).itemData;
            if (data instanceof SelectorTopicInfo) topics.add(((SelectorTopicInfo) data).content);
        }
        // Exact list equality: a second matching topic, or a different name, fails the test.
        assertEquals(List.of("Battery tips"), topics);
        // The keyword is kept as typed, in lower case, in the string list SpManager stores under
        // the topic history key.
        assertTrue(SpManager.getInstance().getStringList("search_history_of_topic").contains("battery"));
    }

    /** The soft keyboard's search key (an editor action without a key event) searches too. */
    @Test
    public void keyboardSearchKeyListsMatchingTopics() throws Exception {
        support.SignIn.freshProcess();
        SearchTopicActivity activity = Robolectric.buildActivity(SearchTopicActivity.class, new Intent()).setup().get();
        TextView edit = activity.findViewById(R.id.edt_search);
        edit.setText("battery");
        // onEditorAction fires the field's editor-action listener with the IME search action and
        // no KeyEvent, as a soft keyboard does.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TopicSearchAdapter adapter = (TopicSearchAdapter) ((RecyclerView) activity.findViewById(R.id.rv_search)).getAdapter();
        TopicListActivityTest.waitFor(() -> adapter.getItemCount() > 1);
        // Two items: the non-topic item at 0 and the single match at 1.
        assertEquals(2, adapter.getItemCount());
        assertEquals("Battery tips", ((SelectorTopicInfo) ((ItemViewTypeData) adapter.getItem(1)).itemData).content);
    }
}
