package app.activity;
public class ActivityProvider {}
