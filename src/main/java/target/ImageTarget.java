package target;

public class ImageTarget<V> {
}
