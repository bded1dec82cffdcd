package tablayout;

public interface OnTabClickListener {
}
