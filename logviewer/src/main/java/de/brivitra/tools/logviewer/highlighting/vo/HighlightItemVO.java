/*
 * Observable holder for one highlight rule: its group, text and background colors, a hide-line
 * flag, the pattern text with match-case and regex flags, and an optional compiled Pattern. Every
 * value sits in a JavaFX property so that list cells and editors can bind to it, and the getters,
 * setters and property accessors all read and write those same property objects. The copy
 * constructor produces an independent item with fresh Color objects and a recompiled Pattern.
 */
package de.brivitra.tools.logviewer.highlighting.vo;

import java.util.regex.Pattern;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.scene.paint.Color;

public class HighlightItemVO {

    private StringProperty group = new SimpleStringProperty();
    private ObjectProperty<Color> textColor = new SimpleObjectProperty<>();
    private ObjectProperty<Color> backgroundColor = new SimpleObjectProperty<>();
    private BooleanProperty hideLine = new SimpleBooleanProperty();
    private StringProperty pattern = new SimpleStringProperty();
    private BooleanProperty matchCase = new SimpleBooleanProperty();
    private BooleanProperty handleAsRegex = new SimpleBooleanProperty();
    /**
     * Nothing in this class keeps this in step with the pattern text or the flags; it changes only
     * through its setter, its property or the copy constructor.
     */
    private ObjectProperty<Pattern> compiledPattern = new SimpleObjectProperty<>();


    public HighlightItemVO() {
    }

    /**
     * Copy constructor
     */
    public HighlightItemVO(HighlightItemVO highlightItemVO) {
        // Copies values, not properties, so the new item has its own property objects, and
        // listeners or bindings attached to the source are not carried over.
        this.group.set(highlightItemVO.getGroup());
        this.textColor.set(copyColor(highlightItemVO.getTextColor()));
        this.backgroundColor.set(copyColor(highlightItemVO.getBackgroundColor()));
        this.hideLine.set(highlightItemVO.isHideLine());
        this.pattern.set(highlightItemVO.getPattern());
        this.matchCase.set(highlightItemVO.isMatchCase());
        this.handleAsRegex.set(highlightItemVO.isHandleAsRegex());
        // The compiled pattern is rebuilt from its source text only when the copy is in regex
        // mode; in plain-text mode it stays null even if the source has one. Pattern.compile with
        // pattern() alone carries the expression text but not any flags the source Pattern was
        // compiled with.
        if (this.isHandleAsRegex() && highlightItemVO.compiledPattern.get() != null) {
            this.compiledPattern.set(Pattern.compile(highlightItemVO.compiledPattern.get().pattern()));
        }
    }

    /**
     * Builds a new Color from the same red, green, blue and opacity components; a null color stays
     * null.
     */
    private Color copyColor(Color colorToCopy) {
        if (colorToCopy != null) {
            return new Color(colorToCopy.getRed(), colorToCopy.getGreen(), colorToCopy.getBlue(), colorToCopy.getOpacity());
        } else {
            return null;
        }
    }

    /**
     * Property accessors
     */

    public String getGroup() {
        return group.get();
    }

    public StringProperty groupProperty() {
        return group;
    }

    public void setGroup(String group) {
        this.group.set(group);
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

    public String getPattern() {
        return pattern.get();
    }

    public StringProperty patternProperty() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern.set(pattern);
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

    public boolean isHandleAsRegex() {
        return handleAsRegex.get();
    }

    public BooleanProperty handleAsRegexProperty() {
        return handleAsRegex;
    }

    public void setHandleAsRegex(boolean handleAsRegex) {
        this.handleAsRegex.set(handleAsRegex);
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

    public Pattern getCompiledPattern() {
        return compiledPattern.get();
    }

    public ObjectProperty<Pattern> compiledPatternProperty() {
        return compiledPattern;
    }

    /**
     * Setting the pattern text or the regex or case flags does not update this value; the copy
     * constructor reads it to decide what to recompile.
     */
    public void setCompiledPattern(Pattern compiledPattern) {
        this.compiledPattern.set(compiledPattern);
    }

}
