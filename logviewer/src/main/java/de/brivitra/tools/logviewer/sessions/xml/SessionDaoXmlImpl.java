/*
 * Stores the session, meaning the last monitored folder and the last open files, as one XML
 * document through the JAXB base class. Each getter loads the document afresh. Each save loads the
 * current document or a new one, changes only its own part and writes the whole document back, so
 * saving the folder keeps the stored file list and the other way round. Value objects and XML tags
 * are converted with ModelMapper.
 */
package de.brivitra.tools.logviewer.sessions.xml;

import de.brivitra.tools.logviewer.sessions.SessionDao;
import de.brivitra.tools.logviewer.sessions.vo.LastOpenFileVo;
import de.brivitra.tools.logviewer.xml.JaxbDaoBase;
import de.brivitra.tools.logviewer.xml.ReaderWriterException;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.xml.bind.JAXBException;

import org.modelmapper.ModelMapper;

public class SessionDaoXmlImpl extends JaxbDaoBase<Session> implements SessionDao {

    private ModelMapper modelMapper = new ModelMapper();
    private Session session;

    public SessionDaoXmlImpl() {
        super(Session.class);
    }


    /**
     * A JAXBException from loading is taken to mean nothing is stored yet and is logged at debug
     * level only; both failure kinds yield null.
     */
    @Override
    public Path getLastMonitoredFolder() {
        Session session;
        try {
            session = load(Session.class);
        } catch (JAXBException e) {
            logger.debug("no last monitored folder found");
            return null;
        } catch (ReaderWriterException e) {
            logger.error(e.getMessage(), e);
            return null;
        }

        return session.getLastMonitorFolder();
    }

    @Override
    public void saveLastMonitoredFolder(Path path) {

        try {
            Session session = loadOrCreateNew();
            session.setLastMonitorFolder(path);
            save(session);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    @Override
    public List<LastOpenFileVo> getLastOpenFiles() {
        Session session;
        try {
            session = load(Session.class);
        } catch (JAXBException e) {
            logger.debug("no last open files found");
            return new ArrayList<>();
        } catch (ReaderWriterException e) {
            logger.error(e.getMessage(), e);
            return null;
        }

        return session.getLastOpenFiles().stream().map(lastOpenFileTag -> modelMapper.map(lastOpenFileTag, LastOpenFileVo.class))
                .collect(Collectors.toList());
    }

    /**
     * A null list is stored as null rather than as an empty list. Any exception from loading,
     * mapping or saving is only logged, so the caller is not told that the write failed.
     */
    @Override
    public void saveLastOpenFilesSession(List<LastOpenFileVo> lastOpenFiles) {
        try {
            Session session = loadOrCreateNew();
            if (lastOpenFiles == null) {
                session.setLastOpenFiles(null);
            } else {
                session.setLastOpenFiles(lastOpenFiles.stream().map(
                        lastOpenFileVo -> modelMapper.map(lastOpenFileVo, LastOpenFileTag.class)).collect(Collectors.toList()));
            }
            save(session);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

}
