/*
 * Backs the font settings view with the monospace font list from the app model, a family property
 * bound both ways to the stored font values, and the size held as text. The family follows storage
 * in both directions. The size is read from storage once and after that is only written to it,
 * through a listener that clamps it.
 */
package de.brivitra.tools.logviewer.settings.models;

import de.brivitra.tools.logviewer.models.AppModel;
import de.brivitra.tools.logviewer.storage.viewer.ViewerFontValues;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.util.converter.NumberStringConverter;

import javax.inject.Inject;

public class ViewerFontSettingsViewModel {

    private final AppModel appModel;

    private final ObservableList<String> availableFonts = FXCollections.observableArrayList();
    private final StringProperty selectedFamily = new SimpleStringProperty("");
    private final StringProperty size = new SimpleStringProperty("");

    private final NumberStringConverter numberStringConverter = new NumberStringConverter();

    @Inject
    public ViewerFontSettingsViewModel(AppModel appModel) {
        this.appModel = appModel;

        availableFonts.addAll(appModel.getMonoSpaceFonts());

        final ViewerFontValues viewerFontValues = appModel.getAppStorage().getViewerFontValues();

        selectedFamily.bindBidirectional(viewerFontValues.familyProperty());

        // Formats the stored number with NumberStringConverter's default, locale-based format;
        // later changes to the stored size do not reach this text.
        size.set(numberStringConverter.toString(viewerFontValues.getSize()));
        // keep the stored font size within 10..30
        size.addListener((observable, oldValue, newValue) -> {
            // Empty or null text is ignored, so clearing the field leaves the stored size as it
            // was.
            if (newValue != null && !newValue.isEmpty()) {
                // intValue drops any fraction, and the clamp changes only the stored value, not
                // the text: typing 5 stores 10 and typing 45 stores 30, while the field still
                // shows 5 or 45.
                int size = numberStringConverter.fromString(newValue).intValue();
                if (size < 10) {
                    size = 10;
                } else if (size > 30) {
                    size = 30;
                }
                viewerFontValues.setSize(size);
            }
        });

    }

    public ObservableList<String> getAvailableFonts() {
        return availableFonts;
    }

    public String getSelectedFamily() {
        return selectedFamily.get();
    }

    public StringProperty selectedFamilyProperty() {
        return selectedFamily;
    }

    public void setSelectedFamily(String selectedFamily) {
        this.selectedFamily.set(selectedFamily);
    }

    public String getSize() {
        return size.get();
    }

    public StringProperty sizeProperty() {
        return size;
    }

    public void setSize(String size) {
        this.size.set(size);
    }
}
