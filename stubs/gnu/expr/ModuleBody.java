// Replacement for Kawa 1.x, which no registry serves with this API: only what this project calls.
package gnu.expr;

import gnu.lists.Consumer;
import gnu.mapping.CallContext;

/**
 * The body of a compiled module: its ModuleMethods call matchK to check the arguments, then
 * applyK, both by selector. A selector that the module does not know is an error.
 */
public abstract class ModuleBody {

    public Object apply0(ModuleMethod method) throws Throwable {
        throw unknown(method, 0);
    }

    public Object apply1(ModuleMethod method, Object arg1) throws Throwable {
        throw unknown(method, 1);
    }

    public Object apply2(ModuleMethod method, Object arg1, Object arg2) throws Throwable {
        throw unknown(method, 2);
    }

    public Object apply4(ModuleMethod method, Object arg1, Object arg2, Object arg3, Object arg4) throws Throwable {
        throw unknown(method, 4);
    }

    public int match0(ModuleMethod method, CallContext ctx) {
        throw unknown(method, 0);
    }

    public int match1(ModuleMethod method, Object arg1, CallContext ctx) {
        throw unknown(method, 1);
    }

    public int match2(ModuleMethod method, Object arg1, Object arg2, CallContext ctx) {
        throw unknown(method, 2);
    }

    public int match4(ModuleMethod method, Object arg1, Object arg2, Object arg3, Object arg4, CallContext ctx) {
        throw unknown(method, 4);
    }

    private static IllegalArgumentException unknown(ModuleMethod method, int count) {
        return new IllegalArgumentException("no procedure " + method + " (selector " + method.selector + ") of " + count + " arguments");
    }

    /** Puts the saved consumer back, then rethrows what the module's run caught, if anything. */
    public static void runCleanup(CallContext ctx, Throwable caught, Consumer saved) {
        ctx.consumer = saved;
        if (caught != null) {
            ModuleBody.<RuntimeException>sneakyThrow(caught);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
