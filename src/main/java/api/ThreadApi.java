package api;
public class ThreadApi {}
