/*
 * Maps an AppStorageType to a new writer. PREFERENCES gives AppPrefStorageWriter, and any other
 * constant throws IllegalArgumentException.
 */
package de.brivitra.tools.logviewer.storage;

import de.brivitra.tools.logviewer.storage.prefs.AppPrefStorageWriter;

/**
 * Factory of storage writer.
 */
public class AppStorageWriterFactory {

	public AppStorageWriter getWriter(AppStorageType type) {
		switch (type) {
			case PREFERENCES:
				return new AppPrefStorageWriter();
			default:
				throw new IllegalArgumentException("type not supported");
		}
	}
}
