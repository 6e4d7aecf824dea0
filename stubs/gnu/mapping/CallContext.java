// Replacement for Kawa 1.x, which no registry serves with this API: only what this project calls.
package gnu.mapping;

import gnu.lists.Consumer;

/** The state of the calls on one thread: where values go, and the arguments a match accepted. */
public class CallContext {
    private static final ThreadLocal<CallContext> current = ThreadLocal.withInitial(CallContext::new);
    public Consumer consumer;
    public Procedure proc;
    public int pc;
    public Object value1;
    public Object value2;
    public Object value3;
    public Object value4;

    public static CallContext getInstance() {
        return current.get();
    }
}
