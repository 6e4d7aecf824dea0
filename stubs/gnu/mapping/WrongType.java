// Replacement for Kawa 1.x, which no registry serves with this API: only what this project calls.
package gnu.mapping;

/** An argument of the wrong type, named by its procedure and position. */
public class WrongType extends RuntimeException {
    public WrongType(ClassCastException cause, String procedure, int position, Object argument) {
        super("Argument #" + position + " (" + argument + ") to '" + procedure + "' has wrong type", cause);
    }
}
