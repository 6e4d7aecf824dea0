// Replacement for Kawa 1.x, which no registry serves with this API: only what this project calls.
package gnu.kawa.reflect;

import gnu.mapping.Procedure;

/** (set-field! object name value) on an object's public field. */
public class SlotSet {
    public static final Procedure set$Mnfield$Ex = new Procedure() {
        @Override
        public Object apply3(Object object, Object name, Object value) throws Throwable {
            object.getClass().getField(name.toString()).set(object, value);
            return null;
        }
    };
}
