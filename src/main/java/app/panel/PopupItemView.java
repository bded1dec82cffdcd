package app.panel;

public class PopupItemView {
}
