/*
 * Shows each top-level problem as a row holding its name and a flow layout of child tags.
 * buildItems wraps every Problems in a view-type-0 item. bindHolder grows the row's pool of child
 * tag views to the child count, then binds the first views and hides the rest. Each child holder
 * keeps its bound Problems and the adapter's select listener, so ProblemTagClickListener can act
 * on a click without going back to the adapter. A tag's selected look is read from the model's
 * C_selected flag on every bind.
 */
package problem.selector;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import adapter.SimpleAdapter;
import app.display.SwipeDismissConfig;
import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;
import app.text.CollectionUtils;
import app.ui.ViewUtils;
import com.cymerio.bbs.R;
import com.cymerio.bbs.widgets.flowlayout.FlowLayout;
import com.leaf.net.response.beans.Problems;
import delegate.AdapterDelegate;
import viewholder.BaseViewHolder;
import ui.holder.BaseFragmentHolder;
import ui.selector.SelectListener;

import java.util.ArrayList;
import java.util.List;

public final class ProblemTagAdapter extends SimpleAdapter {

   /**
    * Set by the owning dialog. Because it is copied into child holders at bind time, a change only
    * reaches tags when they are bound again.
    */
   public SelectListener<Problems> selectListener;

   // 将传入的数据转换为适配器的列表项数据
   @Override
   public final List buildItems(Object objects) {
      // Unchecked cast, so the caller must pass a List of Problems. When CollectionUtils reports
      // the list empty, the method returns null rather than an empty list.
      final List<Problems> problemsList = (List<Problems>) objects;
      List<BaseItemViewTypeData> itemViewTypeDatas = null;

      if (!CollectionUtils.isEmptyCollection(problemsList)) {
         itemViewTypeDatas = new ArrayList<>();

         for (Problems problem : problemsList) {
            // Every item gets view type 0, the only type bindHolder draws.
            BaseItemViewTypeData techDto = new ItemViewTypeData<>(0);
            techDto.itemData = problem;
            itemViewTypeDatas.add(techDto);
         }
      }

      return itemViewTypeDatas;
   }

   @Override
   public final void bindHolder(RecyclerView.ViewHolder viewHolder, int position) {
      BaseViewHolder baseHolder = (BaseViewHolder) viewHolder;
      final BaseItemViewTypeData groudDto = (ItemViewTypeData) getItem(position);
      final int itemViewType = groudDto.itemType;
      final Problems problems = (Problems) groudDto.itemData;

      if (itemViewType == 0) {
         ParentTagHolder holder = (ParentTagHolder) baseHolder;
         SelectListener<Problems> listener = selectListener;
         String name = problems.name;

         holder.tagView.setText(name);

         List<Problems> childList = problems.children;

         // A parent with no children has its whole row hidden, name included, instead of showing
         // an empty group.
         if (CollectionUtils.isEmptyCollection(childList)) {
            ViewUtils.setVisibilityState(holder.itemView, false, false);
         }
         else {
            ViewUtils.showView(holder.itemView);

            {
               // The pool belongs to the recycled holder, so views made for an earlier, larger
               // parent are reused and the pool only grows. For example, with 5 pooled views and 3
               // children, nothing is added, and the loop below shows 3 views and hides 2.
               ArrayList<ChildTagHolder> childHolderList = holder.childViews;

               int childHolderCount = CollectionUtils.sizeOf(childHolderList);
               int childItemCount = CollectionUtils.sizeOf(childList);

               // Adds just enough child views to cover the children. With 2 pooled views and 5
               // children, three are created.
               for ( ; childHolderCount < childItemCount; childHolderCount++) {
                  ChildTagHolder childTagHolder = new ChildTagHolder(holder.childLayout);
                  View holderView = childTagHolder.itemView;

                  {
                     holder.childLayout.addView(holderView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                  }

                  // This cast needs the params that FlowLayout gives on addView to be
                  // MarginLayoutParams.
                  ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holderView.getLayoutParams();

                  {
                     // Spacing between tags is 12 dp to the right and 8 dp below each one. The
                     // params are changed in place after the view has been added.
                     layoutParams.rightMargin = SwipeDismissConfig.dpToPx(12.0F);
                     layoutParams.bottomMargin = SwipeDismissConfig.dpToPx(8.0F);
                  }

                  childHolderList.add(childTagHolder);
               }

               {
                  // Recounted after growth, so the holder count is now at least the child count
                  // and the loop below visits every pooled view.
                  childHolderCount = CollectionUtils.sizeOf(childHolderList);
                  childItemCount = CollectionUtils.sizeOf(childList);
               }

               // 设置子分类标签，多余的子标签隐藏
               for (int childHolderIndex = 0; childHolderIndex < childHolderCount; childHolderIndex++) {
                  ChildTagHolder childTagHolder = childHolderList.get(childHolderIndex);

                  // Views beyond the child count are hidden, not removed, so a later parent with
                  // more children can reuse them.
                  if (childHolderIndex < childItemCount) {
                     ViewUtils.showView(childTagHolder.itemView);
                     final Problems childProblem = childList.get(childHolderIndex);
                     // The holder is rewritten on every bind, so its click listener always acts on
                     // the child currently shown.
                     childTagHolder.problem = childProblem;
                     childTagHolder.selectListener = listener;

                     // A null child leaves the view with its earlier text and state. Because
                     // problem is now null, clicks on that view do nothing.
                     if (childProblem != null) {
                        String childName = childProblem.name;
                        childTagHolder.nameView.setText(childName);
                        // Driving the selected state from the model means that after onSelect
                        // calls notifyDataSetChanged, the replaced tag draws as unselected.
                        childTagHolder.nameView.setSelected(childProblem.isC_selected());
                     }
                  }
                  else {
                     ViewUtils.setVisibilityState(childTagHolder.itemView, false, false);
                  }
               }
            }
         }
      }
   }

   @Override
   public final AdapterDelegate getDelegate() {
      return this;
   }

   @Override
   public final RecyclerView.ViewHolder createViewHolder(RecyclerView recyclerView, int viewType) {
      return viewType == 0
            ? new ParentTagHolder(recyclerView)
            : new ParentTagHolder(recyclerView)
            ;
   }

   public static final class ParentTagHolder extends BaseFragmentHolder {

      public final TextView tagView;
      public final FlowLayout childLayout;
      /**
       * Pool of child tag holders, in the same order as their views in childLayout. Entries are
       * only ever added.
       */
      public final ArrayList<ChildTagHolder> childViews = new ArrayList<>();

      public ParentTagHolder(RecyclerView recyclerView) {
         super(recyclerView, R.layout.view_parent_group_tag);

         tagView = (TextView) findView(R.id.tv_tag);
         childLayout = (FlowLayout) findView(R.id.l_for_children);
      }
   } /** @end class ParentTagHolder */


   /**
    * problem and selectListener are mutable and are set again each time the parent row is bound.
    */
   public static final class ChildTagHolder extends BaseFragmentHolder {

      public final TextView nameView;
      public Problems problem;
      public SelectListener<Problems> selectListener;

      public ChildTagHolder(FlowLayout flowLayout) {
         super(flowLayout, R.layout.view_problem_child);

         nameView = (TextView) findView(R.id.tv_name);

         // Each child view gets its own click listener, created once and bound to this holder.
         ViewUtils.setClickListenerClearTag(nameView, new ProblemTagClickListener(this));
      }

   } /** @end class ChildTagHolder */
}
