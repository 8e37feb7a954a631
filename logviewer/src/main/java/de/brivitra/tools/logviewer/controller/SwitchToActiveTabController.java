/*
 * Watches the open file tabs and suggests switching to a tab whose content changes while the
 * selected tab stays quiet. It attaches one shared update consumer to every FileTabModel in the
 * list, both at construction and as models are added later, and detaches it when they are removed.
 * Each update records that tab's last activity time. tabSwitchedTo records the selection and its
 * time. When enabled, an update on another tab is passed to the suggestion consumer if the
 * selected tab has been quiet for more than 3 seconds and the last switch is older than the
 * configured minimum wait.
 */
package de.brivitra.tools.logviewer.controller;

import de.brivitra.tools.logviewer.models.FileTabModel;
import de.brivitra.tools.logviewer.storage.viewer.ViewerGeneralValues;
import de.brivitra.tools.logviewer.utils.ListChangeAddRemoveDelegator;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SwitchToActiveTabController {
    private Logger logger = LogManager.getLogger(this.getClass());

    private boolean enabled = false;

    /**
     * Starts at construction time, so the minimum waiting time is also counted from creation until
     * the first switch.
     */
    private long lastTabSwitchTimestamp = System.currentTimeMillis();

    private final ObservableList<FileTabModel> fileTabModels;

    private Consumer<FileTabModel> tabSwitchSuggestion;
    private ViewerGeneralValues viewerGeneralValues;

    private FileTabModel currentlySelected;
    private Map<FileTabModel, Long> lastTabActivity;
    /**
     * Kept in one field because each use of the method reference creates a new object;
     * removeUpdateConsumer has to receive the same instance that addUpdateConsumer got.
     */
    private final Consumer<FileTabModel> lineChangeConsumer = this::onFileTabModelLineChange;

    public SwitchToActiveTabController(ObservableList<FileTabModel> fileTabModels) {
        this.fileTabModels = fileTabModels;
        lastTabActivity = new HashMap<>();
        fileTabModels.forEach(this::addFileTabModel);
        // Existing models are registered before the listener is attached, so later additions and
        // removals go through fileTabModelChange.
        fileTabModels.addListener(this::fileTabModelChange);
    }

    private void fileTabModelChange(ListChangeListener.Change<? extends FileTabModel> fileTabModelsChange) {
        ListChangeAddRemoveDelegator.addRemoveItems(fileTabModelsChange, this::removeFileTabModel, this::addFileTabModel);
    }

    public void tabSwitchedTo(FileTabModel fileTabModel) {
        if (fileTabModel == null) {
            return;
        }
        lastTabSwitchTimestamp = System.currentTimeMillis();
        currentlySelected = fileTabModel;
        logger.debug(String.format("tab switched to: %s at: %d", currentlySelected.getFilepath().getFileName(), lastTabSwitchTimestamp));
    }

    private void addFileTabModel(FileTabModel fileTabModel) {
        logger.debug(String.format("add file: %s", fileTabModel.getFilepath().getFileName()));
        fileTabModel.addUpdateConsumer(lineChangeConsumer);
    }

    private void removeFileTabModel(FileTabModel fileTabModel) {
        logger.debug(String.format("remove file: %s", fileTabModel.getFilepath().getFileName()));
        fileTabModel.removeUpdateConsumer(lineChangeConsumer);
        // Also drops the tab's activity time, so a removed tab keeps no entry in the map.
        lastTabActivity.remove(fileTabModel);
    }

    private void onFileTabModelLineChange(FileTabModel fileTabModel) {
        long now = System.currentTimeMillis();
        // Activity is recorded for every update, even for the selected tab or while disabled, so
        // the quiet time of a tab is correct once the controller is enabled.
        lastTabActivity.put(fileTabModel, now);

        if (currentlySelected == fileTabModel) {
            return;
        }

        // Only this enabled path reads viewerGeneralValues and tabSwitchSuggestion, so both must
        // be set before the controller is enabled.
        if (!enabled) {
            return;
        }

        // Example: switched at 5000 ms, selected tab last active at 10000 ms, update at 14000 ms,
        // minimum wait 2000 ms: alive 4000 > 3000 and delta 9000 > 2000, so a switch is suggested.
        long lastTabSwitchDelta = now - lastTabSwitchTimestamp;
        // With no selection, or a selected tab that never updated, the default 0 makes the quiet
        // time equal to now, so only the minimum wait decides.
        long currentTabActivity = lastTabActivity.getOrDefault(currentlySelected, 0L);
        long currentTabAlive = now - currentTabActivity;
        logger.debug(String.format("lastTabSwitchDelta: %d, currentTabAlive: %d", lastTabSwitchDelta, currentTabAlive));

        // suggest a switch only if the selected tab has been quiet for 3 seconds
        // and the last switch is older than the configured minimum waiting time
        if (currentTabAlive > 3000 && lastTabSwitchDelta > viewerGeneralValues.getSwitchActiveTabMinWaitingTime()) {
            logger.debug(String.format("suggest switching to tab: %s", fileTabModel.getFilepath().getFileName()));
            tabSwitchSuggestion.accept(fileTabModel);
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Consumer<FileTabModel> getTabSwitchSuggestion() {
        return tabSwitchSuggestion;
    }

    public void setTabSwitchSuggestion(Consumer<FileTabModel> tabSwitchSuggestion) {
        this.tabSwitchSuggestion = tabSwitchSuggestion;
    }

    public ViewerGeneralValues getViewerGeneralValues() {
        return viewerGeneralValues;
    }

    public void setViewerGeneralValues(ViewerGeneralValues viewerGeneralValues) {
        this.viewerGeneralValues = viewerGeneralValues;
    }
}
