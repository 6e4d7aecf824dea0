// Replacement for Kawa 1.x, which no registry serves with this API: only what this project calls.
package gnu.lists;

/** Where a procedure writes the values it returns. */
public interface Consumer {
    void writeObject(Object value);
}
