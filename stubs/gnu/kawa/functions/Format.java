// Replacement for Kawa 1.x, which no registry serves with this API: only what this project calls.
package gnu.kawa.functions;

public class Format {

    /** Formats args[0] with the values after it, each ~A giving the next value as text. */
    public static String formatToString(int skip, Object[] args) {
        String format = args[skip].toString();
        StringBuilder text = new StringBuilder();
        int next = skip + 1;
        int start = 0;
        for (int at; (at = format.indexOf("~A", start)) >= 0; start = at + 2) {
            text.append(format, start, at).append(args[next++]);
        }
        return text.append(format.substring(start)).toString();
    }
}
