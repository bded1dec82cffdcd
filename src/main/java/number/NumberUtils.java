package number;
public class NumberUtils {}
