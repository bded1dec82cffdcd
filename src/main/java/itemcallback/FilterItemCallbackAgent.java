package itemcallback;

/**
 * Holder of the feedback page's filter item callbacks; the page keeps one for its adapters.
 */
public class FilterItemCallbackAgent {
}
