package transformation;

public abstract class ImageTransformation {
}
