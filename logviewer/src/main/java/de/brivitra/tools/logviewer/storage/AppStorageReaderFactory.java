/*
 * Maps an AppStorageType to a new reader. PREFERENCES gives AppPrefStorageReader, and any other
 * constant throws IllegalArgumentException.
 */
package de.brivitra.tools.logviewer.storage;

import de.brivitra.tools.logviewer.storage.prefs.AppPrefStorageReader;

/**
 * Factory of storage reader.
 */
public class AppStorageReaderFactory {

	public AppStorageReader getReader(AppStorageType type) {
		switch (type) {
			case PREFERENCES:
				return new AppPrefStorageReader();
			default:
				throw new IllegalArgumentException("type not supported");
		}
	}
}
