// Replacement for Kawa 1.x, which no registry serves with this API: only what this project calls.
package gnu.expr;

import gnu.mapping.CallContext;
import gnu.mapping.Procedure;
import gnu.mapping.WrongType;

/** A procedure of a module, known to it by its selector. */
public class ModuleMethod extends Procedure {
    public final ModuleBody module;
    public final int selector;
    private final Object name;

    /** numArgs packs the least and greatest argument count, as the compiled module gives them. */
    public ModuleMethod(ModuleBody module, int selector, Object name, int numArgs) {
        this.module = module;
        this.selector = selector;
        this.name = name;
    }

    @Override
    public Object applyN(Object[] args) throws Throwable {
        CallContext ctx = CallContext.getInstance();
        switch (args.length) {
            case 0:
                check(module.match0(this, ctx), args);
                return module.apply0(this);
            case 1:
                check(module.match1(this, args[0], ctx), args);
                return module.apply1(this, args[0]);
            case 2:
                check(module.match2(this, args[0], args[1], ctx), args);
                return module.apply2(this, args[0], args[1]);
            // Only 0, 1, 2 or 4 arguments reach the module here; other counts fail.
            case 4:
                check(module.match4(this, args[0], args[1], args[2], args[3], ctx), args);
                return module.apply4(this, args[0], args[1], args[2], args[3]);
            default:
                return super.applyN(args);
        }
    }

    /** A negative match names the wrongly typed argument by its low bits, 1 for the first. */
    private void check(int match, Object[] args) {
        if (match < 0) {
            int position = match & 0xffff;
            throw new WrongType(null, toString(), position, args[position - 1]);
        }
    }

    @Override
    public String toString() {
        return String.valueOf(name);
    }
}
