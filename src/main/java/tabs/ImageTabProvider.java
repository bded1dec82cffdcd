package tabs;

public class ImageTabProvider<T extends title.TitleImage> implements TabProvider<T> {
}
