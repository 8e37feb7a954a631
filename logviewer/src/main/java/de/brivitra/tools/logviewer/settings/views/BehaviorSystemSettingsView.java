/*
 * Ties the two reopen checkboxes on the system behavior page to the matching properties in the app
 * storage, so a tick changes the stored value and a stored change updates the tick.
 */
package de.brivitra.tools.logviewer.settings.views;

import de.brivitra.tools.logviewer.models.AppModel;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.CheckBox;

import javax.inject.Inject;

public class BehaviorSystemSettingsView implements Initializable {
    private final AppModel appModel;
    @FXML
    public CheckBox reopenLastLogfiles;
    @FXML
    public CheckBox reopenLastMonitoredFolder;

    @Inject
    public BehaviorSystemSettingsView(AppModel appModel) {
        this.appModel = appModel;
    }

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        // Runs after FXML injection, when the checkboxes exist; each bidirectional bind first
        // gives the checkbox the stored value.
        reopenLastLogfiles.selectedProperty().bindBidirectional(appModel.getAppStorage().getBehaviorSystemSettingsValues().reopenLastLogfilesProperty());
        reopenLastMonitoredFolder.selectedProperty().bindBidirectional(appModel.getAppStorage().getBehaviorSystemSettingsValues().reopenLastMonitoredFolderProperty());
    }
}
