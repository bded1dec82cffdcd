package target;

public class ImageViewTarget {
}
