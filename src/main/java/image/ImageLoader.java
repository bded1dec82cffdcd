package image;

public final class ImageLoader {
}
