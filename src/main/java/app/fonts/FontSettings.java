/*
 * Holds a font limit fixed at 100, read only through its getter.
 */
package app.fonts;

public class FontSettings {
    private int limit = 100;

    public int getLimit() {
        return limit;
    }
}
