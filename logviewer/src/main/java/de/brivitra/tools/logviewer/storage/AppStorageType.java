package de.brivitra.tools.logviewer.storage;

/**
 * Type of storage of this application.
 * This value should be used by factories to determine which instance as reader or writer should be created.
 */
public enum AppStorageType {
	/**
	 * Only value; adding one needs a case in both factories, otherwise they throw.
	 */
	PREFERENCES
}
