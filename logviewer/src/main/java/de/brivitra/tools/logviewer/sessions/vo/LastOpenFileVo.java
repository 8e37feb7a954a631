/*
 * Plain value object pairing a log file's path with the name of its selected highlighting group,
 * the form in which session entries leave the XML layer.
 */
package de.brivitra.tools.logviewer.sessions.vo;

import java.nio.file.Path;

public class LastOpenFileVo {
    private Path path;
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
