package app.thread.dialog;
public class ReplySortOrder {}
