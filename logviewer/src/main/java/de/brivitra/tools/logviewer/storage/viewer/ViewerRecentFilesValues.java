/*
 * Holds the recent-files limit as an observable JavaFX property, defaulting to 10, so views can
 * bind to it or read and write it as a plain int.
 */
package de.brivitra.tools.logviewer.storage.viewer;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;

public class ViewerRecentFilesValues {

	public static final Integer DEFAULT_AMOUNT_RECENT_FILES = 10;

	private final ObjectProperty<Integer> amountRecentFiles = new SimpleObjectProperty<>(DEFAULT_AMOUNT_RECENT_FILES);

	/**
	 * Unboxes the Integer, so a null set through the property makes this throw
	 * NullPointerException.
	 */
	public int getAmountRecentFiles() {
		return amountRecentFiles.get();
	}

	public ObjectProperty<Integer> amountRecentFilesProperty() {
		return amountRecentFiles;
	}

	public void setAmountRecentFiles(int amountRecentFiles) {
		this.amountRecentFiles.set(amountRecentFiles);
	}
}
