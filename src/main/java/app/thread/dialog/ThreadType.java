package app.thread.dialog;
public class ThreadType {}
