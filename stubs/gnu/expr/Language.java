// Replacement for Kawa 1.x, which no registry serves with this API: only what this project calls.
package gnu.expr;

/** A source language; the default one is the language the running modules were written in. */
public class Language {
    private static Language defaultLanguage;

    public static void setDefaults(Language language) {
        defaultLanguage = language;
    }
}
