package viewholder;

public class BaseViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public BaseViewHolder(android.view.View itemView) {
        super(itemView);
    }
}
