/*
 * Lets the user pick the viewer font family from the view model's list and type a size, with both
 * controls bound both ways to the view model.
 */
package de.brivitra.tools.logviewer.settings.views;

import de.brivitra.tools.logviewer.settings.models.ViewerFontSettingsViewModel;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;

import javax.inject.Inject;

public class ViewerFontSettingsView implements Initializable {
    @FXML
    private ComboBox<String> availableFonts;
    @FXML
    private TextField fontSize;
    private final ViewerFontSettingsViewModel viewerFontSettingsViewModel;

    @Inject
    public ViewerFontSettingsView(ViewerFontSettingsViewModel viewerFontSettingsViewModel) {
        this.viewerFontSettingsViewModel = viewerFontSettingsViewModel;
    }

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        availableFonts.setItems(viewerFontSettingsViewModel.getAvailableFonts());
        availableFonts.valueProperty().bindBidirectional(viewerFontSettingsViewModel.selectedFamilyProperty());
        // Text is bound to text, so whatever is typed, including non-numeric input, reaches the
        // model as a string without any conversion.
        fontSize.textProperty().bindBidirectional(viewerFontSettingsViewModel.sizeProperty());
    }
}
