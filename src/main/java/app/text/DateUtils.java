package app.text;
public class DateUtils {}
