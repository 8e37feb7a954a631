/*
 * Loads a named FXML view and exposes the controller of a load.
 */
package de.brivitra.commons.jfx.fxml;

import javafx.scene.Parent;

public interface FxmlLoader {
    Parent load(String name);

    <T> T getController();
}
