package de.brivitra.tools.logviewer.storage;

/**
 * Interface for storage writer.
 */
public interface AppStorageWriter {

	/**
	 * Writes this app storage to an impl scope.
	 *
	 * @param appStorage to write to target scope
	 */
	void write(AppStorage appStorage) throws Exception;
}
