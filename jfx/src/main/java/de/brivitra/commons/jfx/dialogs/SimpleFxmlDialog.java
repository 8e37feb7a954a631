/*
 * Dialog whose whole pane is loaded from FXML. Guice injects the loader and the style manager, and
 * the caller supplies the title and FXML name. The loaded root must be a DialogPane, and styles
 * are applied after it is installed.
 */
package de.brivitra.commons.jfx.dialogs;

import com.google.inject.assistedinject.Assisted;

import de.brivitra.commons.jfx.fxml.FxmlLoader;
import de.brivitra.commons.jfx.styles.StyleManager;

import javafx.scene.control.DialogPane;

import javax.inject.Inject;

public class SimpleFxmlDialog extends IconDialog<String> {
    @Inject
    public SimpleFxmlDialog(
        FxmlLoader fxmlLoader,
        StyleManager styleManager,
        @Assisted("title") String title,
        @Assisted("fxml") String fxml) {
        setTitle(title);
        DialogPane dialogPane = (DialogPane) fxmlLoader.load(fxml);
        setDialogPane(dialogPane);
        styleManager.applyStylesToScene(dialogPane.getScene());
    }
}
