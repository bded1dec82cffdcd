package dormedor;

public interface HuoDongItemCallback {
}
