package de.brivitra.tools.logviewer.xml;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Implementation to load/store objects to xml files with jaxb.
 *
 * @param <T> The type of the stored object
 */
public abstract class JaxbDaoBase<T> implements JaxbDao {
	protected static Logger logger = LogManager.getLogger(JaxbDaoBase.class);

	protected ReaderWriterFactory readerWriterFactory;

	private final Class<T> type;

	public JaxbDaoBase(Class<T> type) {
		this.type = type;
	}

	/**
	 * Load the object from the file using JaxB
	 *
	 * @param clazz to load
	 * @return the loaded object
	 * @throws JAXBException on jaxb exception
	 * @throws ReaderWriterException on file exception
	 */
	@SuppressWarnings("unchecked")
	protected T load(Class<T> clazz) throws JAXBException, ReaderWriterException {
		// A new JAXBContext is built on every call, for the class passed in rather than the type
		// given to the constructor.
		final JAXBContext context = JAXBContext.newInstance(clazz);
		Unmarshaller unmarshaller = context.createUnmarshaller();
		// The factory must be set before loading. The reader is closed when unmarshalling ends,
		// and an IOException from opening or closing it becomes a ReaderWriterException.
		try (Reader reader = readerWriterFactory.getReader()) {
			// The cast to T is not checked here, so a root of another class only fails where the
			// caller uses it.
			return (T)unmarshaller.unmarshal(reader);
		} catch(IOException e) {
			throw new ReaderWriterException(e.getMessage(), e);
		}
	}

	/**
	 * Loads the object or creates a new object
	 *
	 * @return the object
	 */
	protected T loadOrCreateNew() throws NoSuchMethodException, InvocationTargetException, InstantiationException, IllegalAccessException {
		T tag;
		try {
			tag = load(type);
		} catch(Exception e) {
			tag = type.getDeclaredConstructor().newInstance();
		}

		return tag;
	}

	/**
	 * Save the object to a file using JaxB
	 *
	 * @param rootNode the object to save
	 * @throws JAXBException on jaxb exception
	 * @throws ReaderWriterException  on file exception
	 */
	protected void save(T rootNode) throws JAXBException, ReaderWriterException {
		final JAXBContext context = JAXBContext.newInstance(type);

		Marshaller marshaller = context.createMarshaller();
		// The writer is closed after marshalling, even when marshalling fails.
		try (Writer writer = readerWriterFactory.getWriter()) {
			marshaller.marshal(rootNode, writer);
		} catch(IOException e) {
			throw new ReaderWriterException(e.getMessage(), e);
		}
	}

	/**
	 * @return the readerWriterFactory
	 */
	@Override
	public ReaderWriterFactory getReaderWriterFactory() {
		return readerWriterFactory;
	}

	/**
	 * @param readerWriterFactory the readerWriterFactory to set
	 */
	@Override
	public void setReaderWriterFactory(ReaderWriterFactory readerWriterFactory) {
		this.readerWriterFactory = readerWriterFactory;
	}
}
