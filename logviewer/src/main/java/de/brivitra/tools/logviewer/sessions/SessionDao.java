/*
 * DAO contract for the persisted session: the last monitored folder and the last open files, each
 * read and written separately.
 */
package de.brivitra.tools.logviewer.sessions;

import de.brivitra.tools.logviewer.sessions.vo.LastOpenFileVo;
import de.brivitra.tools.logviewer.xml.JaxbDao;

import java.nio.file.Path;
import java.util.List;

/**
 * Interface for loading and saving of the session.
 */
public interface SessionDao extends JaxbDao {

    Path getLastMonitoredFolder();

    void saveLastMonitoredFolder(Path path);

    List<LastOpenFileVo> getLastOpenFiles();

    void saveLastOpenFilesSession(List<LastOpenFileVo> lastOpenFiles);
}
