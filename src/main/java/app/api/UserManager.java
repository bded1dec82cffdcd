package app.api;
public class UserManager {}
