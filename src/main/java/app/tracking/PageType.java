package app.tracking;
public class PageType {}
