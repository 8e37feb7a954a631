/*
 * Keeps the recently used files as an observable list, newest first, and persists it through the
 * DAO to recentfiles.xml under the base path. Changes stay in memory until save is called.
 */
package de.brivitra.tools.logviewer.recentfiles;

import com.google.inject.assistedinject.Assisted;

import de.brivitra.tools.logviewer.xml.PathReaderWriterFactory;

import java.nio.file.Files;
import java.nio.file.Path;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RecentFilesService {
    public static final String RECENT_FILES_XML = "recentfiles.xml";
    private static final Logger logger = LogManager.getLogger(RecentFilesService.class);

    private final RecentFilesDao recentFilesDao;
    private final ObservableList<Path> recentFiles = FXCollections.observableArrayList();
    private Integer maxAmountOfFiles;

    @Inject
    public RecentFilesService(RecentFilesDao recentFilesDao, @Assisted("basePath") Path basePath) {
        this.recentFilesDao = recentFilesDao;
        // The DAO is pointed at this service's own file before any load or save. When the file is
        // absent, save writes the still empty list so that later loads have a file to read.
        recentFilesDao.setReaderWriterFactory(new PathReaderWriterFactory(basePath.resolve(RECENT_FILES_XML)));
        if (!Files.exists(basePath.resolve(RECENT_FILES_XML))) {
            save();
        }
    }

    /**
     * Load the recent files.
     */
    public void load() {
        logger.debug("load recent files");
        // Appends without clearing or trimming, so the list can hold more than maxAmountOfFiles
        // until the next add or setMaxAmountOfFiles.
        recentFiles.addAll(recentFilesDao.getRecentFiles());
    }

    /**
     * Save the recent files.
     */
    public void save() {
        recentFilesDao.saveRecentFiles(recentFiles);
    }

    public void add(Path path) {
        logger.debug(String.format("add '%s' to recent files", path.toString()));
        if (recentFiles.contains(path)) {
            recentFiles.remove(path);
        }
        // Re-adding a path moves it to the front. With max 3 and [a, b, c], add(b) gives [b, a,
        // c]. add(d) then gives [d, b, a, c], which clearAmount trims to [d, b, a].
        recentFiles.add(0, path);
        clearAmount();
    }

    public void remove(Path path) {
        logger.debug(String.format("remove '%s' from recent files", path.toString()));
        if (recentFiles.contains(path)) {
            recentFiles.remove(path);
        }
    }

    /**
     * Removes items until maxAmountOfFiles is ok.
     */
    private void clearAmount() {
        // Drops the oldest entries from the end. maxAmountOfFiles must be set before the first
        // add, because comparing with a null Integer throws NullPointerException.
        while (recentFiles.size() > maxAmountOfFiles) {
            recentFiles.remove(recentFiles.size() - 1);
        }
    }

    public ObservableList<Path> getRecentFiles() {
        // Returns the live list, so listeners see every add, remove and trim.
        return recentFiles;
    }

    public Integer getMaxAmountOfFiles() {
        return maxAmountOfFiles;
    }

    public void setMaxAmountOfFiles(Integer maxAmountOfFiles) {
        this.maxAmountOfFiles = maxAmountOfFiles;
        clearAmount();
    }

}
