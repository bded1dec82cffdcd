package imageload;

public class ImageLoadOptions {
}
