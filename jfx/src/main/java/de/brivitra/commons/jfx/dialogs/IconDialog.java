/*
 * Dialog base that adds the global icon from Dialogs to its stage when one is set at construction.
 */
package de.brivitra.commons.jfx.dialogs;

import javafx.scene.control.Dialog;
import javafx.stage.Stage;

public class IconDialog<T> extends Dialog<T> {
    public IconDialog() {
        if (Dialogs.getGlobalIcon() != null) {
            Stage dialogStage = (Stage) getDialogPane().getScene().getWindow();
            dialogStage.getIcons().add(Dialogs.getGlobalIcon());
        }
    }
}
