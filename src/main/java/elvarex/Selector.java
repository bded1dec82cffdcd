package elvarex;

/**
 * Base type for selectors; NameSelector is the only subclass here.
 */
public abstract class Selector {

    public static final class NameSelector extends Selector {

        /** The name. */
        public final String name;

        /**
         * Creates a new instance.
         * @param name the name to search for
         */
        public NameSelector(final String name) {
            this.name = name;
        }

        /** Returns {@code name} in the format "name" */
        @Override
        public String toString() {
            // Formatting with %s yields the name itself, or "null" when name is null.
            return String.format("%s", name);
        }
    }
}
