/*
 * Exposes the stored color scheme name as a property for the settings view. The bidirectional
 * binding first copies the stored value into colorScheme and then keeps both in step, so a change
 * made through setColorScheme or a bound control goes straight to the app storage values with no
 * separate apply step.
 */
package de.brivitra.tools.logviewer.settings.models;

import de.brivitra.tools.logviewer.models.AppModel;
import de.brivitra.tools.logviewer.storage.viewer.ViewerColorSchemeValues;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import javax.inject.Inject;

public class ViewerColorSchemeSettingsViewModel {

    private final AppModel appModel;

    private final StringProperty colorScheme = new SimpleStringProperty();

    @Inject
    public ViewerColorSchemeSettingsViewModel(AppModel appModel) {
        this.appModel = appModel;
        ViewerColorSchemeValues viewerColorSchemeValues = appModel.getAppStorage().getViewerColorSchemeValues();

        colorScheme.bindBidirectional(viewerColorSchemeValues.colorSchemeProperty());
    }

    public String getColorScheme() {
        return colorScheme.get();
    }

    public StringProperty colorSchemeProperty() {
        return colorScheme;
    }

    public void setColorScheme(String colorScheme) {
        this.colorScheme.set(colorScheme);
    }

}
