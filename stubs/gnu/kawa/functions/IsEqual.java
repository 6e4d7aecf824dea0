// Replacement for Kawa 1.x, which no registry serves with this API: only what this project calls.
package gnu.kawa.functions;

import java.util.Objects;

/** Scheme's equal?: the same contents. */
public class IsEqual {

    /**
     * Unlike Kawa's equal?, two separately built lists compare unequal.
     */
    public static boolean apply(Object first, Object second) {
        return Objects.equals(first, second);
    }
}
