package app.api;
public class ResponseUtils {}
