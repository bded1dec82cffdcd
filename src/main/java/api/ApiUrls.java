package api;
public class ApiUrls {}
