package html;
public class HtmlParser {}
