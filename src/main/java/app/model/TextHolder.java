/*
 * Serializable wrapper exposing one private String through a read-only getter.
 */
package app.model;

import java.io.Serializable;

public class TextHolder implements Serializable {

    public String getText() {

        return text;
    }

    private String text;
}
