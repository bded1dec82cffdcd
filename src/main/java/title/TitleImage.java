package title;

public interface TitleImage {
}
