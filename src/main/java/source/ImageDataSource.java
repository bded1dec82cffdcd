package source;

public class ImageDataSource {
}
