package api;
public class UrlBuilder {}
