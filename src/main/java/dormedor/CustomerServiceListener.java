package dormedor;

public interface CustomerServiceListener<T> {
}
