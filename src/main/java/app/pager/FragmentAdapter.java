package app.pager;

public class FragmentAdapter {
}
