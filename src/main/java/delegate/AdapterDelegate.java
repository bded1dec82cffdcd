package delegate;

public interface AdapterDelegate<T> {
}
