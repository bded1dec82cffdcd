package ce;

/**
 * Supplies an object through b().
 */
public interface a_2 {
    Object b();
}
