/*
 * Backs the recent-files settings view. The list itself and removal go through the app model's
 * RecentFilesService, while the maximum number of recent files is an Integer property bound both
 * ways to the stored values and takes the stored number when the binding is made.
 */
package de.brivitra.tools.logviewer.settings.models;

import de.brivitra.tools.logviewer.models.AppModel;
import de.brivitra.tools.logviewer.recentfiles.RecentFilesService;
import de.brivitra.tools.logviewer.storage.viewer.ViewerRecentFilesValues;

import java.nio.file.Path;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.ObservableList;

import javax.inject.Inject;

public class ViewerRecentFilesSettingsViewModel {

    private final AppModel appModel;

    private final RecentFilesService recentFilesService;

    private final ObjectProperty<Integer> amountRecentFiles = new SimpleObjectProperty();


    @Inject
    public ViewerRecentFilesSettingsViewModel(AppModel appModel) {
        this.appModel = appModel;
        recentFilesService = appModel.getRecentFilesService();
        final ViewerRecentFilesValues recentFilesValues = this.appModel.getAppStorage().getViewerRecentFilesValues();
        this.amountRecentFiles.bindBidirectional(recentFilesValues.amountRecentFilesProperty());
    }

    /**
     * Returns whatever list the service supplies; this class keeps no copy of its own.
     */
    public ObservableList<Path> getRecentFiles() {
        return recentFilesService.getRecentFiles();
    }

    public void removeRecentFile(Path path) {
        recentFilesService.remove(path);
    }

    /**
     * Unboxes the Integer, so the property must hold a value; amountRecentFilesProperty gives the
     * boxed value without that requirement.
     */
    public int getAmountRecentFiles() {
        return amountRecentFiles.get();
    }

    public ObjectProperty<Integer> amountRecentFilesProperty() {
        return amountRecentFiles;
    }

    public void setAmountRecentFiles(int amountRecentFiles) {
        this.amountRecentFiles.set(amountRecentFiles);
    }
}
