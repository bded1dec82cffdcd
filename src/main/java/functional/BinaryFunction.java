package functional;

/**
 * Two-argument function mapping a P1 and a P2 to an R.
 */
public interface BinaryFunction<P1, P2, R> {

    /**
     * Applies this function to the given arguments.
     *
     * @param t the first function argument
     * @param u the second function argument
     * @return the function result
     */
    R apply(P1 t, P2 u);
}
