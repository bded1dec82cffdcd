package logging;
public class Logger2 {}
