package dom;
public class HtmlElement {}
