/*
 * Offers a fixed choice of color schemes in a combo box whose value is tied both ways to the view
 * model's color scheme property.
 */
package de.brivitra.tools.logviewer.settings.views;

import de.brivitra.tools.logviewer.settings.models.ViewerColorSchemeSettingsViewModel;

import java.net.URL;
import java.util.Arrays;
import java.util.ResourceBundle;

import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.ComboBox;

import javax.inject.Inject;

public class ViewerColorSchemeSettingsView implements Initializable {
    private final ViewerColorSchemeSettingsViewModel viewerColorSchemeSettingsViewModel;
    @FXML
    public ComboBox<String> colorScheme;

    @Inject
    public ViewerColorSchemeSettingsView(ViewerColorSchemeSettingsViewModel viewerColorSchemeSettingsViewModel) {
        this.viewerColorSchemeSettingsViewModel = viewerColorSchemeSettingsViewModel;
    }

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        // The items are only the literal strings Dark and Light; the bind that follows gives the
        // combo box the model's current value, even one outside this list.
        colorScheme.setItems(FXCollections.observableArrayList(Arrays.asList("Dark", "Light")));
        colorScheme.valueProperty().bindBidirectional(viewerColorSchemeSettingsViewModel.colorSchemeProperty());
    }
}
