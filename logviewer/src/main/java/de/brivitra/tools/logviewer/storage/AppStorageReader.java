package de.brivitra.tools.logviewer.storage;

/**
 * Interface for a storage reader.
 */
public interface AppStorageReader {

	/**
	 * Reads data from the impl scope and returns a storage.
	 */
	AppStorage read();
}
