package engine;

public class ImageLoadException extends Exception {
}
