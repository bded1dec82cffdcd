package image;

public final class ImageConfig {
}
