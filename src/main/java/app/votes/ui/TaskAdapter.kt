package app.votes.ui

import adapter.SimpleAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.item.model.ItemViewTypeData
import com.cymerio.bbs.R
import com.cymerio.bbs.pages.votes.frags.beans.TaskList
import com.cymerio.bbs.utils.ImageLoadUtils
import delegate.AdapterDelegate
import ui.holder.BaseFragmentHolder

/**
 * Rows of the vote tasks on the get-vote page; a tap on a row hands its task to the task click
 * listener.
 */
class TaskAdapter : SimpleAdapter<List<TaskList>, TaskList>() {

    private var onTaskClickListener: OnTaskClickListener? = null

    fun setOnTaskClickListener(listener: OnTaskClickListener?) {
        this.onTaskClickListener = listener
    }

    /**
     * Appends the tasks after the rows already shown.
     */
    fun addData(tasks: List<TaskList>) {
        setData(tasks, false, null)
    }

    override fun buildItems(data: List<TaskList>?): MutableList<ItemViewTypeData<TaskList>> {
        val items: MutableList<ItemViewTypeData<TaskList>> = ArrayList()
        data?.forEach {
            val itemViewTypeData = ItemViewTypeData<TaskList>(1)
            itemViewTypeData.itemData = it
            items.add(itemViewTypeData)
        }
        return items
    }

    override fun bindHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        if (holder is ViewHolder) {
            val task = getItem(position).itemData
            ImageLoadUtils.loadPlain(holder.itemView.context, task.icon, holder.iconImage)
            holder.titleText.text = task.title
            holder.descText.text = task.desc
            holder.actionText.text = task.buttonText
            holder.itemView.setOnClickListener {
                onTaskClickListener?.onTaskClick(task)
            }
        }
    }

    override fun createViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(parent)
    }

    override fun getDelegate(): AdapterDelegate<*> {
        return this
    }

    interface OnTaskClickListener {
        fun onTaskClick(data: TaskList)
    }

    class ViewHolder(parent: RecyclerView) :
        BaseFragmentHolder(parent, R.layout.vote_get_vote_task_item_layout) {
        @JvmField
        val iconImage: ImageView = findView(R.id.vote_task_item_icon_iv)
        @JvmField
        val titleText: TextView = findView(R.id.vote_task_item_title_tv)
        @JvmField
        val descText: TextView = findView(R.id.vote_task_item_desc_tv)
        @JvmField
        val actionText: TextView = findView(R.id.vote_task_item_btn)
    }
}
