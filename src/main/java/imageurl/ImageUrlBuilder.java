package imageurl;

public final class ImageUrlBuilder {
}
