package recycler;

public abstract class GroupAdapter<VH extends androidx.recyclerview.widget.RecyclerView.ViewHolder, D, ID, IVTD, A> extends androidx.recyclerview.widget.RecyclerView.Adapter<VH> {
}
