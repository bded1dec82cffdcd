package bitmap;

public class BitmapTransformation {
}
