package de.brivitra.tools.logviewer.recentfiles;

import de.brivitra.tools.logviewer.xml.JaxbDao;

import java.nio.file.Path;
import java.util.List;

/**
 * The dao to get and save the recent files.
 */
public interface RecentFilesDao extends JaxbDao {

    /**
     * Returns the recent files.
     *
     * @return list of file paths
     */
    List<Path> getRecentFiles();

    /**
     * Save the recent files.
     *
     * @param recentFiles the recent files
     */
    void saveRecentFiles(List<Path> recentFiles);
}
