/*
 * JAXB root for the highlighting XML: the root element named highlighting holds repeated highlight
 * elements as items and repeated group elements as group names. Field access means JAXB reads and
 * writes the two lists directly rather than through the getters and setters.
 */
package de.brivitra.tools.logviewer.highlighting.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "highlighting")
@XmlAccessorType(XmlAccessType.FIELD)
public class HighlightTag {

    @XmlElement(name = "highlight")
    private List<HighlightItemTag> highlightings = new ArrayList<>();

    @XmlElement(name = "group")
    private List<String> groups = new ArrayList<>();

    public List<HighlightItemTag> getHighlightings() {
        return highlightings;
    }

    public void setHighlightings(List<HighlightItemTag> highlightings) {
        this.highlightings = highlightings;
    }

    public List<String> getGroups() {
        return groups;
    }

    public void setGroups(List<String> groups) {
        this.groups = groups;
    }
}
