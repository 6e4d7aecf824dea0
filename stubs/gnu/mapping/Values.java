// Replacement for Kawa 1.x, which no registry serves with this API: only what this project calls.
package gnu.mapping;

import gnu.lists.Consumer;

/** No values at all; any other result is a single value. */
public class Values {
    public static final Values empty = new Values();

    public static void writeValues(Object value, Consumer out) {
        if (value != empty) {
            out.writeObject(value);
        }
    }
}
