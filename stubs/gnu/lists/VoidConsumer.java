// Replacement for Kawa 1.x, which no registry serves with this API: only what this project calls.
package gnu.lists;

/** Drops every value it gets. */
public class VoidConsumer implements Consumer {
    public static final VoidConsumer instance = new VoidConsumer();

    @Override
    public void writeObject(Object value) {
    }
}
