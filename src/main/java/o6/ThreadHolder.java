package o6;

public class ThreadHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public ThreadHolder(android.view.View itemView) {
        super(itemView);
    }
}
