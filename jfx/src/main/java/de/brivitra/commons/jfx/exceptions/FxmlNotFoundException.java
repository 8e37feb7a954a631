/*
 * Unchecked error naming the FXML resource path that could not be loaded.
 */
package de.brivitra.commons.jfx.exceptions;

public class FxmlNotFoundException extends RuntimeException {
    public FxmlNotFoundException(String path) {
        super(String.format("resource file '%s' could not be loaded", path));
    }
}
