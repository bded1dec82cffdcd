package api;
public class ResponseHelper {}
