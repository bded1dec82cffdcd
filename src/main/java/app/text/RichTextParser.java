package app.text;
public class RichTextParser {}
