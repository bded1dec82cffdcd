package tabs;

public class TabInfo implements title.TitleImage {
}
