/*
 * Persists the previous session to lastSession.xml under the base path, as either a monitored
 * folder or a list of open files. Each save nulls the other kind, so after any save at most one of
 * them is set.
 */
package de.brivitra.tools.logviewer.sessions;

import com.google.inject.assistedinject.Assisted;

import de.brivitra.tools.logviewer.sessions.vo.LastOpenFileVo;
import de.brivitra.tools.logviewer.xml.PathReaderWriterFactory;

import java.nio.file.Path;
import java.util.List;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Service to load and save the session.
 */
public class SessionService {
    private static final String LAST_SESSION_FILE = "lastSession.xml";
    private static final Logger logger = LogManager.getLogger(SessionService.class);

    private final SessionDao sessionDao;

    @Inject
    public SessionService(SessionDao sessionDao, @Assisted("basePath") Path basePath) {
        this.sessionDao = sessionDao;
        // The DAO is bound to this service's session file before any read or write.
        this.sessionDao.setReaderWriterFactory(new PathReaderWriterFactory(basePath.resolve(LAST_SESSION_FILE)));
    }

    public Path getLastMonitoredFolder() {
        return sessionDao.getLastMonitoredFolder();
    }

    public void saveLastMonitoredFolder(Path path) {
        // Nulling the open files before the folder is stored keeps the two session kinds
        // exclusive. saveLastOpenFiles does the reverse.
        sessionDao.saveLastOpenFilesSession(null);
        sessionDao.saveLastMonitoredFolder(path);
    }

    /**
     * Load the last open files.
     */
    public List<LastOpenFileVo> loadLastOpenFiles() {
        logger.debug("load recent files");
        return sessionDao.getLastOpenFiles();
    }

    public void saveLastOpenFiles(List<LastOpenFileVo> lastOpenFiles) {
        sessionDao.saveLastMonitoredFolder(null);
        sessionDao.saveLastOpenFilesSession(lastOpenFiles);
    }

    public void clear() {
        // Nulls both parts, so no session is left to restore.
        sessionDao.saveLastOpenFilesSession(null);
        sessionDao.saveLastMonitoredFolder(null);
    }

}
