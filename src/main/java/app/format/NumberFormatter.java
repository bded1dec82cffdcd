package app.format;
public class NumberFormatter {}
