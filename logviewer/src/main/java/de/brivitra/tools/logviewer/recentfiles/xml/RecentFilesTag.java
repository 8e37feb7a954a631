/*
 * JAXB root element recentfiles that holds the recent paths. Field access binds the private list
 * directly and writes each path as a file element converted through PathAdapter.
 */
package de.brivitra.tools.logviewer.recentfiles.xml;

import de.brivitra.tools.logviewer.xml.adapter.PathAdapter;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Object that is serialized for the recent file stuff.
 */
@XmlRootElement(name = "recentfiles")
@XmlAccessorType(XmlAccessType.FIELD)
public class RecentFilesTag {
    @XmlElement(name = "file")
    @XmlJavaTypeAdapter(PathAdapter.class)
    private List<Path> recentFiles = new ArrayList<>();

    public List<Path> getRecentFiles() {
        return recentFiles;
    }

    public void setRecentFiles(List<Path> recentFiles) {
        // Keeps the caller's list reference as given, without copying it.
        this.recentFiles = recentFiles;
    }
}
