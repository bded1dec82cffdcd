package app.api;
public class UrlUtils {}
