package builder;
public class ElementGroupBuilder {}
