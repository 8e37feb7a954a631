/*
 * JAXB-backed recent files DAO that reads and writes a RecentFilesTag through the JaxbDaoBase
 * helpers. It turns failures into log entries, so callers get an empty list or a silent no-op.
 */
package de.brivitra.tools.logviewer.recentfiles.xml;

import de.brivitra.tools.logviewer.recentfiles.RecentFilesDao;
import de.brivitra.tools.logviewer.xml.JaxbDaoBase;
import de.brivitra.tools.logviewer.xml.ReaderWriterException;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.xml.bind.JAXBException;

/**
 * Xml-implementation of the recent files dao.
 */
public class RecentFilesDaoXmlImpl extends JaxbDaoBase<RecentFilesTag> implements RecentFilesDao {

    public RecentFilesDaoXmlImpl() {
        super(RecentFilesTag.class);
    }

    @Override
    public List<Path> getRecentFiles() {
        RecentFilesTag recentFilesTag;
        try {
            recentFilesTag = load(RecentFilesTag.class);
            logger.debug("loaded recent files" + recentFilesTag.getRecentFiles().stream().map(path -> path.getFileName().toString()).collect(Collectors.joining(", ")));
        } catch (JAXBException e) {
            // A JAXBException, logged as missing or malformed content, yields an empty mutable
            // list instead of an error.
            logger.debug("no or malformed recent files");
            return new ArrayList<>();
        } catch (ReaderWriterException e) {
            logger.error(e.getMessage(), e);
            return new ArrayList<>();
        }
        return recentFilesTag.getRecentFiles();
    }

    @Override
    public void saveRecentFiles(List<Path> recentFiles) {
        RecentFilesTag recentFilesTag = new RecentFilesTag();
        recentFilesTag.setRecentFiles(recentFiles);
        try {
            // Any exception from saving is logged and swallowed, so callers cannot tell whether
            // the file was written.
            save(recentFilesTag);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

}
