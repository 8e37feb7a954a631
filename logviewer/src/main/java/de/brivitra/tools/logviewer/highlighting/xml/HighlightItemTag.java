/*
 * JAXB-mapped holder for one highlighting rule: an optional group name as an XML attribute, plus
 * child elements for a line flag, text and background colours, the pattern text, and case and
 * regex switches. Field access is used, so JAXB reads and writes the fields directly and the
 * getters and setters serve only Java callers. Colours pass through ColorAdapter in both
 * directions.
 */
package de.brivitra.tools.logviewer.highlighting.xml;

import de.brivitra.tools.logviewer.xml.adapter.ColorAdapter;

import javafx.scene.paint.Color;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
public class HighlightItemTag {

    @XmlAttribute
    private String group;

    /**
     * Boxed, so an absent element leaves it null rather than false.
     */
    @XmlElement(name = "hasLine")
    private Boolean hideLine;

    @XmlElement(name = "textColor")
    @XmlJavaTypeAdapter(ColorAdapter.class)
    private Color textColor;

    @XmlElement(name = "backgroundColor")
    @XmlJavaTypeAdapter(ColorAdapter.class)
    private Color backgroundColor;

    @XmlElement(name = "pattern")
    private String pattern;

    @XmlElement(name = "matchCase")
    private boolean matchCase;

    @XmlElement(name = "handleAsRegex")
    private boolean handleAsRegex;


    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public Boolean getHideLine() {
        return hideLine;
    }

    public void setHideLine(Boolean hideLine) {
        this.hideLine = hideLine;
    }

    public Color getTextColor() {
        return textColor;
    }

    public void setTextColor(Color textColor) {
        this.textColor = textColor;
    }

    public Color getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(Color backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public Boolean getMatchCase() {
        return matchCase;
    }

    /**
     * The argument is unboxed into a primitive field, so passing null throws NullPointerException.
     * The same holds for setHandleAsRegex, and neither of their getters ever returns null.
     */
    public void setMatchCase(Boolean matchCase) {
        this.matchCase = matchCase;
    }

    public Boolean getHandleAsRegex() {
        return handleAsRegex;
    }

    public void setHandleAsRegex(Boolean handleAsRegex) {
        this.handleAsRegex = handleAsRegex;
    }
}
