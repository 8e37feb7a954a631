/*
 * Backs the highlighting editor. It exposes the items of the selected group through a filtered
 * view of the app model's item list, the service's group list, and a set of form properties for
 * the item being added or edited. Form values are written into an item by saveValuesToItem on add
 * or save, and read back by setValuesFromItem on edit; reset clears the form afterwards. Item and
 * group changes go to the service, and group operations move the selection to the affected group,
 * which refilters the list.
 */
package de.brivitra.tools.logviewer.highlighting.models;

import de.brivitra.tools.logviewer.highlighting.HighlightingsService;
import de.brivitra.tools.logviewer.highlighting.vo.HighlightItemVO;
import de.brivitra.tools.logviewer.models.AppModel;
import de.brivitra.tools.logviewer.utils.PatternUtils;

import java.util.function.Predicate;
import java.util.regex.Pattern;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.collections.transformation.FilteredList;
import javafx.scene.paint.Color;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HighlightingViewModel {
    private static final Logger logger = LogManager.getLogger(HighlightingViewModel.class);

    private final AppModel appModel;

    //current item to edit
    private final ObjectProperty<HighlightItemVO> currentEditItem = new SimpleObjectProperty<>(null);

    // highlights of the selected group
    private FilteredList<HighlightItemVO> highlightings;

    // list of groups
    private ObservableList<String> groups;

    //the pattern string of the item being added or edited
    private final StringProperty pattern = new SimpleStringProperty("");
    private final BooleanProperty handleAsRegex = new SimpleBooleanProperty(false);
    /**
     * The pattern listener updates this on every pattern change, and reset forces it back to true.
     */
    private final BooleanProperty isPatternValid = new SimpleBooleanProperty(true);

    private final BooleanProperty matchCase = new SimpleBooleanProperty(false);
    private final BooleanProperty hideLine = new SimpleBooleanProperty(false);

    /**
     * Null means no color is set. saveValuesToItem copies null into the item, and the list cell
     * then draws its crossed-out swatch.
     */
    private final ObjectProperty<Color> textColor = new SimpleObjectProperty<>(null);
    private final ObjectProperty<Color> backgroundColor = new SimpleObjectProperty<>(null);

    /**
     * Null until a group exists, in which case the filter falls back to the default group name.
     */
    private final StringProperty selectedGroup = new SimpleStringProperty();

    @Inject
    public HighlightingViewModel(AppModel appModel)
    {
        this.appModel = appModel;

        // Wrapping the list means filtering only changes what this view shows, not the underlying
        // list.
        highlightings = new FilteredList<>(appModel.getHighlightings());
        groups = appModel.getHighlightingsService().getGroups();

        if (groups.size() > 0) {
            selectedGroup.set(groups.get(0));
        }

        // The predicate captures the group name at creation time, so it is rebuilt on every
        // selection change instead of being updated.
        highlightings.setPredicate(groupFilter(getSelectedGroupOrDefault()));
        selectedGroup.addListener((o, oldValue, newValue) -> {
            highlightings.setPredicate(groupFilter(getSelectedGroupOrDefault()));
        });

        pattern.addListener(this::checkIfPatternIsValid);
    }

    private String getSelectedGroupOrDefault() {
        return selectedGroup.get() == null ? HighlightingsService.DEFAULT_GROUP_NAME : selectedGroup.get();
    }

    private Predicate<HighlightItemVO> groupFilter(String selectedGroup) {
        // Every item must have a non-null group, because equals is called on it and a null group
        // throws NullPointerException.
        return i -> i.getGroup().equals(selectedGroup);
    }


    /**
     * Resets every form field to its initial value.
     */
    public void reset() {
        setHideLine(false);
        setTextColor(null);
        setBackgroundColor(null);
        setPattern("");
        setIsPatternValid(true);
        setHandleAsRegex(false);
        setMatchCase(false);
    }

    public void addItem() {
        HighlightItemVO item = new HighlightItemVO();

        // With no selection, this selects the first group, creating the default group first if
        // there are none, so the new item always lands in an existing group.
        if (selectedGroup.get() == null) {
            if (groups.size() == 0) {
                addGroup(HighlightingsService.DEFAULT_GROUP_NAME);
            }

            selectedGroup.set(groups.get(0));
        }

        item.setGroup(selectedGroup.get());

        // The fresh item is filled from the form before it is appended, and reset then clears the
        // form for the next entry.
        appModel.getHighlightingsService().addItem(saveValuesToItem(item));
        reset();
    }

    public void editItem(HighlightItemVO item) {
        this.currentEditItem.setValue(item);
        setValuesFromItem(item);
    }

    public void saveCurrentEditItem() {
        // Needs a prior editItem call, because with no edit item saveValuesToItem receives null.
        // The form is written into the edited instance itself before the service replaces it at
        // its index.
        appModel.getHighlightingsService().saveItem(saveValuesToItem(currentEditItem.get()));
        cancelEdit();
    }

    public void cancelEdit() {
        currentEditItem.setValue(null);
        reset();
    }

    public void deleteItem(HighlightItemVO item) {
        appModel.getHighlightingsService().removeItem(item);
    }

    public void moveUp(HighlightItemVO item) {
        appModel.getHighlightingsService().moveItemUp(item);
    }

    public void moveDown(HighlightItemVO item) {
        appModel.getHighlightingsService().moveItemDown(item);
    }


    private void setValuesFromItem(HighlightItemVO item) {
        setPattern(item.getPattern());
        setHideLine(item.isHideLine());
        setTextColor(item.getTextColor());
        setBackgroundColor(item.getBackgroundColor());
        setMatchCase(item.isMatchCase());
        setHandleAsRegex(item.isHandleAsRegex());
    }

    private HighlightItemVO saveValuesToItem(HighlightItemVO item) {
        item.setPattern(getPattern());
        item.setHideLine(isHideLine());

        // When hide line is on, both colors on the item are cleared, whatever the form holds.
        if (isHideLine()) {
            item.setTextColor(null);
            item.setBackgroundColor(null);
        } else {
            item.setTextColor(getTextColor());
            item.setBackgroundColor(getBackgroundColor());
        }

        item.setMatchCase(isMatchCase());
        item.setHandleAsRegex(isHandleAsRegex());

        // Pattern.compile throws PatternSyntaxException on an invalid pattern, so saving with
        // regex on needs a valid pattern.
        if (isHandleAsRegex()) {
            item.setCompiledPattern(Pattern.compile(getPattern()));
        }

        return item;
    }

    public void addGroup(String name)
    {
        // The selection only moves when the service accepted the name, that is, when it was not
        // already present.
        if (appModel.getHighlightingsService().addGroup(name)) {
            selectedGroup.set(name);
        }
    }

    public void renameGroup(String newGroupName)
    {
        // On success the selection follows the renamed group; on failure the selection stays as it
        // was.
        if (appModel.getHighlightingsService().renameGroup(selectedGroup.get(), newGroupName)) {
            selectedGroup.set(newGroupName);
        }
    }

    public void copyGroup(String name) {
        if (appModel.getHighlightingsService().copyGroup(selectedGroup.get(), name)) {
            selectedGroup.set(name);
        }
    }

    public void removeGroup() {
        // After the selected group and its items are removed, the first remaining group is
        // selected. If none remain, the removed name stays selected and the list shows nothing.
        if (appModel.getHighlightingsService().removeGroup(selectedGroup.get())) {
            if (groups.size() > 0) {
                selectedGroup.set(groups.get(0));
            }
        }
    }


    private void checkIfPatternIsValid(ObservableValue observable, String oldValue, String newValue) {
        // Runs on every pattern change, whether or not regex handling is on.
        this.isPatternValid.setValue(PatternUtils.isPatternValid(newValue));
    }

    public HighlightItemVO getCurrentEditItem() {
        return currentEditItem.get();
    }

    public ObjectProperty<HighlightItemVO> currentEditItemProperty() {
        return currentEditItem;
    }

    public void setCurrentEditItem(HighlightItemVO currentEditItem) {
        this.currentEditItem.set(currentEditItem);
    }

    public boolean getIsPatternValid() {
        return isPatternValid.get();
    }

    public BooleanProperty isPatternValidProperty() {
        return isPatternValid;
    }

    public void setIsPatternValid(boolean isPatternValid) {
        this.isPatternValid.set(isPatternValid);
    }

    public ObservableList<HighlightItemVO> getHighlightings() {
        // This is the filtered view, so it holds only the selected group's items.
        return highlightings;
    }

    public String getPattern() {
        return pattern.get();
    }

    public StringProperty patternProperty() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern.set(pattern);
    }

    public boolean isHandleAsRegex() {
        return handleAsRegex.get();
    }

    public BooleanProperty handleAsRegexProperty() {
        return handleAsRegex;
    }

    public void setHandleAsRegex(boolean handleAsRegex) {
        this.handleAsRegex.set(handleAsRegex);
    }

    public boolean isIsPatternValid() {
        return isPatternValid.get();
    }

    public boolean isMatchCase() {
        return matchCase.get();
    }

    public BooleanProperty matchCaseProperty() {
        return matchCase;
    }

    public void setMatchCase(boolean matchCase) {
        this.matchCase.set(matchCase);
    }

    public boolean isHideLine() {
        return hideLine.get();
    }

    public BooleanProperty hideLineProperty() {
        return hideLine;
    }

    public void setHideLine(boolean hideLine) {
        this.hideLine.set(hideLine);
    }

    public Color getTextColor() {
        return textColor.get();
    }

    public ObjectProperty<Color> textColorProperty() {
        return textColor;
    }

    public void setTextColor(Color textColor) {
        this.textColor.set(textColor);
    }

    public Color getBackgroundColor() {
        return backgroundColor.get();
    }

    public ObjectProperty<Color> backgroundColorProperty() {
        return backgroundColor;
    }

    public void setBackgroundColor(Color backgroundColor) {
        this.backgroundColor.set(backgroundColor);
    }

    public ObservableList<String> getGroups() {
        return groups;
    }

    public String getSelectedGroup() {
        return selectedGroup.get();
    }

    public StringProperty selectedGroupProperty() {
        return selectedGroup;
    }

    public void setSelectedGroup(String selectedGroup) {
        this.selectedGroup.set(selectedGroup);
    }
}
