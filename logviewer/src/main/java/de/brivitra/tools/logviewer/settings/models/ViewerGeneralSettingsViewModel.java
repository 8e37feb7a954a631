/*
 * Backs the general viewer settings view with six properties, each bound both ways to the matching
 * property of the stored general viewer values. Binding first copies the stored value into each
 * local property, so the view opens with what is stored. After that every change from either side
 * is mirrored to the other at once, so the setters here write straight to storage.
 */
package de.brivitra.tools.logviewer.settings.models;

import de.brivitra.tools.logviewer.models.AppModel;
import de.brivitra.tools.logviewer.storage.viewer.ViewerGeneralValues;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.LongProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleLongProperty;

import javax.inject.Inject;

public class ViewerGeneralSettingsViewModel {

    private final AppModel appModel;

    private final BooleanProperty showLineNumber = new SimpleBooleanProperty();
    private final BooleanProperty wordWrap = new SimpleBooleanProperty();
    private final BooleanProperty dontDelaySearch = new SimpleBooleanProperty();
    private final LongProperty searchDelay = new SimpleLongProperty();
    private LongProperty activeTabMinIncativeTime = new SimpleLongProperty();
    private final LongProperty switchActiveTabMinWaitingTime = new SimpleLongProperty();

    @Inject
    public ViewerGeneralSettingsViewModel(final AppModel appModel) {
        this.appModel = appModel;

        final ViewerGeneralValues viewerGeneralValues = appModel.getAppStorage().getViewerGeneralValues();

        showLineNumber.bindBidirectional(viewerGeneralValues.showLineNumberProperty());
        wordWrap.bindBidirectional(viewerGeneralValues.wordWrapProperty());

        // dontDelaySearch and searchDelay are bound independently; nothing in this class ties one
        // to the other.
        dontDelaySearch.bindBidirectional(viewerGeneralValues.dontDelaySearchProperty());
        // The storage accessor is named searchDeleyProperty, while the local property and its
        // accessors use searchDelay.
        searchDelay.bindBidirectional(viewerGeneralValues.searchDeleyProperty());

        // activeTabMinIncativeTime and switchActiveTabMinWaitingTime are long values with no unit
        // or range check here; any value set through these setters reaches storage unchanged.
        activeTabMinIncativeTime.bindBidirectional(viewerGeneralValues.activeTabMinIncativeTimeProperty());

        switchActiveTabMinWaitingTime.bindBidirectional(viewerGeneralValues.switchActiveTabMinWaitingTimeProperty());
    }

    public boolean isShowLineNumber() {
        return showLineNumber.get();
    }

    public BooleanProperty showLineNumberProperty() {
        return showLineNumber;
    }

    public void setShowLineNumber(boolean showLineNumber) {
        this.showLineNumber.set(showLineNumber);
    }

    /**
     * Read through getWordWrap, unlike the is-prefixed boolean getters beside it, so callers must
     * use this name.
     */
    public boolean getWordWrap() {
        return wordWrap.get();
    }

    public BooleanProperty wordWrapProperty() {
        return wordWrap;
    }

    public void setWordWrap(boolean wordWrap) {
        this.wordWrap.set(wordWrap);
    }

    public boolean isDontDelaySearch() {
        return dontDelaySearch.get();
    }

    public BooleanProperty dontDelaySearchProperty() {
        return dontDelaySearch;
    }

    public void setDontDelaySearch(boolean dontDelaySearch) {
        this.dontDelaySearch.set(dontDelaySearch);
    }

    /**
     * Returns the local copy, which the binding keeps equal to the stored search delay.
     */
    public long getSearchDelay() {
        return searchDelay.get();
    }

    public LongProperty searchDelayProperty() {
        return searchDelay;
    }

    public void setSearchDelay(long searchDelay) {
        this.searchDelay.set(searchDelay);
    }

    public long getActiveTabMinIncativeTime() {
        return activeTabMinIncativeTime.get();
    }

    public LongProperty activeTabMinIncativeTimeProperty() {
        return activeTabMinIncativeTime;
    }

    public void setActiveTabMinIncativeTime(long activeTabMinIncativeTime) {
        this.activeTabMinIncativeTime.set(activeTabMinIncativeTime);
    }

    public long getSwitchActiveTabMinWaitingTime() {
        return switchActiveTabMinWaitingTime.get();
    }

    public LongProperty switchActiveTabMinWaitingTimeProperty() {
        return switchActiveTabMinWaitingTime;
    }

    public void setSwitchActiveTabMinWaitingTime(long switchActiveTabMinWaitingTime) {
        this.switchActiveTabMinWaitingTime.set(switchActiveTabMinWaitingTime);
    }
}
