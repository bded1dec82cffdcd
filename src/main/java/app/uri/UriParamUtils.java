package app.uri;
public class UriParamUtils {}
