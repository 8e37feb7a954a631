/*
 * Root element of the session XML document: one lastOpenFile element per list entry and a
 * lastMonitorFolder element converted through PathAdapter. Field access means JAXB reads and
 * writes the fields directly and bypasses the setters.
 */
package de.brivitra.tools.logviewer.sessions.xml;

import de.brivitra.tools.logviewer.xml.adapter.PathAdapter;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlRootElement(name = "session")
@XmlAccessorType(XmlAccessType.FIELD)
public class Session {
    /**
     * Starts as an empty list, so a freshly created session has no entries; setLastOpenFiles may
     * still replace it with null, which the DAO does when it is handed null.
     */
    @XmlElement(name = "lastOpenFile")
    private List<LastOpenFileTag> lastOpenFiles = new ArrayList<>();
    @XmlJavaTypeAdapter(PathAdapter.class)
    private Path lastMonitorFolder;

    public List<LastOpenFileTag> getLastOpenFiles() {
        return lastOpenFiles;
    }

    public void setLastOpenFiles(List<LastOpenFileTag> lastOpenFiles) {
        this.lastOpenFiles = lastOpenFiles;
    }

    public Path getLastMonitorFolder() {
        return lastMonitorFolder;
    }

    public void setLastMonitorFolder(Path lastMonitorFolder) {
        this.lastMonitorFolder = lastMonitorFolder;
    }
}
