/*
 * JAXB-mapped twin of LastOpenFileVo. With field access, each of the two fields becomes a child
 * element of a lastOpenFile entry, and the path is converted to and from text by PathAdapter.
 * ModelMapper in the session DAO copies between this class and LastOpenFileVo by matching property
 * names.
 */
package de.brivitra.tools.logviewer.sessions.xml;

import de.brivitra.tools.logviewer.xml.adapter.PathAdapter;

import java.nio.file.Path;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
public class LastOpenFileTag {
    @XmlElement(name = "path")
    @XmlJavaTypeAdapter(PathAdapter.class)
    private Path path;
    @XmlElement(name = "selectedHighlightingGroup")
    private String selectedHighlightingGroup;

    public Path getPath() {
        return path;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    public String getSelectedHighlightingGroup() {
        return selectedHighlightingGroup;
    }

    public void setSelectedHighlightingGroup(String selectedHighlightingGroup) {
        this.selectedHighlightingGroup = selectedHighlightingGroup;
    }
}
