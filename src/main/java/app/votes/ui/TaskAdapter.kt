/*
 * RecyclerView adapter for the vote task list. addData appends tasks to its private list and
 * redraws, onBindViewHolder fills a row from the task at that position, and each row's button
 * reports its task to the listener set through setOnTaskClickListener. The list only grows,
 * because nothing here removes or replaces entries.
 */
package app.votes.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cymerio.bbs.R
import com.cymerio.bbs.pages.votes.frags.beans.TaskList
import com.cymerio.bbs.utils.ImageLoadUtils

/**
 * Rows of the vote tasks: icon, title, description, progress and the task button; tapping the
 * button hands the task to onTaskClickListener.
 */
class TaskAdapter : RecyclerView.Adapter<TaskAdapter.TaskHolder>() {

    private val items: MutableList<TaskList> = ArrayList()
    private var onTaskClickListener: OnTaskClickListener? = null

    fun addData(data: List<TaskList>?) {
        // A null list is ignored and duplicates are kept. notifyDataSetChanged rebinds every
        // visible row, not only the new ones.
        if (data == null) return
        items.addAll(data)
        notifyDataSetChanged()
    }

    fun setOnTaskClickListener(listener: OnTaskClickListener?) {
        onTaskClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.vote_get_vote_task_item_layout, parent, false)
        return TaskHolder(view)
    }

    override fun onBindViewHolder(holder: TaskHolder, position: Int) {
        val task = items[position]
        ImageLoadUtils.loadPlain(holder.itemView.context, task.icon, holder.iconView)
        holder.titleView.text = task.title
        holder.descView.text = task.desc
        // Progress reads "done/limit", e.g. "1/3".
        holder.countView.text = "${task.finishedTimes}/${task.upperLimit}"
        holder.button.text = task.buttonText
        // The click listener is set again on every bind and captures this binding's task, so a
        // recycled holder reports its current task. The listener field is read at click time: one
        // set after binding still gets clicks, and with none set the tap does nothing.
        holder.button.setOnClickListener {
            onTaskClickListener?.onTaskClick(task)
        }
    }

    override fun getItemCount(): Int = items.size

    class TaskHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! makes holder creation throw if the inflated layout lacks one of these ids.
         */
        val iconView: ImageView = itemView.findViewById(R.id.vote_task_item_icon_iv)!!
        val titleView: TextView = itemView.findViewById(R.id.vote_task_item_title_tv)!!
        val descView: TextView = itemView.findViewById(R.id.vote_task_item_desc_tv)!!
        val countView: TextView = itemView.findViewById(R.id.vote_task_item_count_tv)!!
        val button: TextView = itemView.findViewById(R.id.vote_task_item_btn)!!
    }

    interface OnTaskClickListener {
        fun onTaskClick(data: TaskList)
    }
}
