/*
 * Tree cell that shows a settings node by its name and clears the text for empty or null cells, so
 * a reused cell does not keep a previous node's label.
 */
package de.brivitra.tools.logviewer.settings.controls;

import de.brivitra.tools.logviewer.settings.models.SettingsNodeViewModel;

import javafx.scene.control.TreeCell;

public class SettingsTreeCell extends TreeCell<SettingsNodeViewModel> {

    @Override
    protected void updateItem(SettingsNodeViewModel settingsNodeViewModel, boolean empty) {
        super.updateItem(settingsNodeViewModel, empty);

        if (empty || settingsNodeViewModel == null) {
            setText("");
        } else {
            setText(settingsNodeViewModel.getName());
        }
    }
}
