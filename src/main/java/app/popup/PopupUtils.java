package app.popup;

public final class PopupUtils {
}
