// Replacement for Kawa 1.x, which no registry serves with this API: only what this project calls.
package gnu.mapping;

/** A name; symbols are compared by identity, so equal names are shared through SimpleSymbol. */
public class Symbol {
    final String name;

    public Symbol(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
