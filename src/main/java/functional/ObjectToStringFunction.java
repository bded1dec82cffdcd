package functional;

/**
 * apply accepts any Object and returns a String, whatever P1 and R are bound to.
 */
public interface ObjectToStringFunction<P1, R> {

    /**
     * Applies this function to the given argument.
     *
     * @param t the function argument
     * @return the function result
     */
    String apply(Object t);
}
