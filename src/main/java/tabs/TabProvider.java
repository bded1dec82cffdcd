package tabs;

public interface TabProvider<T> {
}
