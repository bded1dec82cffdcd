package app.builder;
public class DirectoryPathBuilder {}
