/*
 * Loads one counsellor plan by the id passed in the arguments and lists its threadsThree threads,
 * one notice row for each. createFragment stores the id, dealArgments reads it back under the same
 * key, and initData requests the plan and hands the result to updateUIData and the adapter. On a
 * non-zero code only the server's message is shown.
 */
package com.cymerio.bbs.pages.consultant;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.base.fragment.BaseRecyclerFragment;
import com.leaf.net.response.beans.ConsultantGroup;
import com.leaf.net.response.beans.base.ResponsBean;

import java.util.ArrayList;
import java.util.List;

import adapter.SimpleAdapter;
import app.api.ForumApi;
import app.api.ResponseUtils;
import app.http.HttpResult;
import app.item.model.ItemViewTypeData;
import app.net.ResponseCallback;
import app.text.CollectionUtils;
import app.text.FragmentArgs;
import bundle.BundleUtils;
import delegate.AdapterDelegate;
import toast.ToastUtils;
import ui.consultant.ConsultantNoticeViewHolder;
import viewholder.BaseViewHolder;

/**
 * The notices of one counsellor plan, the full list behind the plan page's "more".
 */
public class ConsultantNoticeFragment extends BaseRecyclerFragment<ConsultantGroup, ConsultantGroup.Threads, ConsultantNoticeFragment.NoticeAdapter> {

    /**
     * Plan id from the arguments; 0 when the key is absent.
     */
    private int mId;

    @Override
    public void dealArgments(Bundle data) {
        super.dealArgments(data);
        // The key must match the one createFragment writes.
        mId = BundleUtils.getInt(data, "extra_consultant_id", 0);
    }

    @Override
    public NoticeAdapter initAdapter() {
        return new NoticeAdapter();
    }

    @Override
    public void initData() {
        ForumApi.getCounsellorPlan(mId, new ResponseCallback<ResponsBean<ConsultantGroup>>() {
            @Override
            public void onResult(HttpResult<ResponsBean<ConsultantGroup>> response) {
                // Code 0 is success; any other code shows the message and leaves the list as it
                // was.
                if (ResponseUtils.getCode(response.value) == 0) {
                    ConsultantGroup data = ResponseUtils.getData(response.value);
                    updateUIData(data);
                    getAdapter().setData(data, true, getRecycler());
                } else {
                    ToastUtils.showToast(ResponseUtils.getMessage(response.value));
                }
            }
        }, getActivity());
    }

    public static ConsultantNoticeFragment createFragment(int consultantId) {
        ConsultantNoticeFragment fragment = new ConsultantNoticeFragment();
        FragmentArgs.putInt(consultantId, fragment, "extra_consultant_id");
        return fragment;
    }

    /**
     * One row per notice thread; the last row has no divider.
     */
    public static final class NoticeAdapter extends SimpleAdapter<ConsultantGroup, ConsultantGroup.Threads> {

        @Override
        public final List buildItems(ConsultantGroup group) {
            // Threads come from threadsThree; a null group gives null here, and the loop bound
            // comes from CollectionUtils.sizeOf.
            List<ConsultantGroup.Threads> threads = group == null ? null : group.threadsThree;
            ArrayList<ItemViewTypeData<ConsultantGroup.Threads>> items = new ArrayList<>();
            for (int i = 0; i < CollectionUtils.sizeOf(threads); i++) {
                // Every row uses view type 0, which createViewHolder ignores, since it always
                // builds a ConsultantNoticeViewHolder.
                ItemViewTypeData<ConsultantGroup.Threads> item = new ItemViewTypeData<>(0);
                item.itemData = threads.get(i);
                items.add(item);
            }
            return items;
        }

        @Override
        public final void bindHolder(RecyclerView.ViewHolder viewHolder, int position) {
            BaseViewHolder holder = (BaseViewHolder) viewHolder;
            // The adapter's callbacks are handed to the holder on every bind, before its data is
            // set.
            holder.sizeCallback = sizeCallback;
            holder.tagForUICallback = tagForUICallback;
            // The last flag is position == getItemCount() - 1, so it is true only for the final
            // row; the middle argument is always false here.
            ItemViewTypeData<ConsultantGroup.Threads> item = (ItemViewTypeData<ConsultantGroup.Threads>) getItem(position);
            ((ConsultantNoticeViewHolder) holder).bindThreads(item.itemData, false, position == getItemCount() - 1);
        }

        @Override
        public final AdapterDelegate getDelegate() {
            // The adapter acts as its own delegate, so building items, binding and creating
            // holders all come from this class.
            return this;
        }

        @Override
        public final RecyclerView.ViewHolder createViewHolder(RecyclerView parent, int viewType) {
            return new ConsultantNoticeViewHolder(parent);
        }
    }
}
