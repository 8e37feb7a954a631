package de.brivitra.tools.logviewer.storage;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Service for reading and writing only to the right target scope.
 */
public class AppStorageService {

	private static final Logger logger = LogManager.getLogger(AppStorageService.class);
	private AppStorage appStorage;
	private final AppStorageReaderFactory readerFactory;
	private final AppStorageWriterFactory writerFactory;

	@Inject
	public AppStorageService(AppStorageReaderFactory readerFactory, AppStorageWriterFactory writerFactory) {
		this.readerFactory = readerFactory;
		this.writerFactory = writerFactory;
	}

	/**
	 * Load the app storage for created / used {@link AppStorageType}.
	 */
	public void load() {
		// Replaces the held storage with the reader's result; getAppStorage returns null until
		// load has run.
		appStorage = readerFactory.getReader(AppStorageType.PREFERENCES).read();
	}

	/**
	 * Write the app storage for created / used {@link AppStorageType}.
	 */
	public void save() {
		// Write failures are only logged, so callers never see them; saving before load passes
		// null to the writer, which fails there.
		try {
			writerFactory.getWriter(AppStorageType.PREFERENCES).write(appStorage);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	public AppStorage getAppStorage() {
		return appStorage;
	}
}
