package net;
public class JsonInput {}
