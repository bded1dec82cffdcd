package crypto;
public class PemFileUtils {}
