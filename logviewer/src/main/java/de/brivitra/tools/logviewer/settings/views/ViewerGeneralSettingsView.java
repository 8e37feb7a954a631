/*
 * Binds the general viewer page to its view model: two display checkboxes, a search-delay toggle
 * and three numeric text fields. The numeric fields convert between text and numbers through one
 * shared locale number format. The delay field is disabled while the no-delay box is ticked.
 */
package de.brivitra.tools.logviewer.settings.views;

import de.brivitra.tools.logviewer.settings.models.ViewerGeneralSettingsViewModel;

import java.net.URL;
import java.text.NumberFormat;
import java.util.ResourceBundle;

import javafx.beans.binding.Bindings;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.CheckBox;
import javafx.scene.control.TextField;
import javafx.util.converter.NumberStringConverter;

import javax.inject.Inject;

public class ViewerGeneralSettingsView implements Initializable {
    private final ViewerGeneralSettingsViewModel viewerGeneralSettingsViewModel;
    @FXML
    private CheckBox showLineNumber;
    @FXML
    private CheckBox wordWrap;
    @FXML
    private CheckBox dontDelaySearch;
    @FXML
    private TextField searchDelay;
    @FXML
    public TextField activeTabMinInactiveTime;
    @FXML
    public TextField switchToActiveTabMinWaitingTime;
    /**
     * Grouping is switched off in the constructor, so 1500 shows as 1500 without a thousands
     * separator.
     */
    public NumberFormat numberFormat;

    @Inject
    public ViewerGeneralSettingsView(ViewerGeneralSettingsViewModel viewerGeneralSettingsViewModel) {
        this.viewerGeneralSettingsViewModel = viewerGeneralSettingsViewModel;
        this.numberFormat = NumberFormat.getNumberInstance();
        this.numberFormat.setGroupingUsed(false);
    }

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        showLineNumber.selectedProperty().bindBidirectional(viewerGeneralSettingsViewModel.showLineNumberProperty());
        wordWrap.selectedProperty().bindBidirectional(viewerGeneralSettingsViewModel.wordWrapProperty());

        dontDelaySearch.selectedProperty().bindBidirectional(viewerGeneralSettingsViewModel.dontDelaySearchProperty());
        // The converter formats model values into the field and parses typed text back with
        // numberFormat; blank text parses to null.
        Bindings.bindBidirectional(searchDelay.textProperty(), viewerGeneralSettingsViewModel.searchDelayProperty(), new NumberStringConverter(numberFormat));

        Bindings.bindBidirectional(activeTabMinInactiveTime.textProperty(), viewerGeneralSettingsViewModel.activeTabMinIncativeTimeProperty(), new NumberStringConverter(numberFormat));
        Bindings.bindBidirectional(switchToActiveTabMinWaitingTime.textProperty(), viewerGeneralSettingsViewModel.switchActiveTabMinWaitingTimeProperty(), new NumberStringConverter(numberFormat));

        // This is a one-way bind: the delay field is disabled whenever the no-delay box is ticked,
        // and its value is kept rather than cleared.
        searchDelay.disableProperty().bind(dontDelaySearch.selectedProperty());
    }
}
