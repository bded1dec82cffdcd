package functional;

/**
 * Zero-argument producer of a value of type R.
 */
public interface ValueSupplier<R> {
    /**
     * Gets a result.
     *
     * @return a result
     */
    R get();
}
