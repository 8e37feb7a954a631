/*
 * Holds the two reopen switches as JavaFX boolean properties, so they can be bound or observed
 * through the ...Property methods. The plain is and set accessors give Jackson a bean to read and
 * write as JSON under the BEHAVIOR_SYSTEM_SETTINGS key. A deprecated list of log file names is
 * also kept.
 */
package de.brivitra.tools.logviewer.storage.behavior;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

public class BehaviorSystemSettingsValues {

	/**
	 * Both defaults are false, so a user with no stored value gets neither reopen behaviour.
	 */
	public static final Boolean DEFAULT_REOPEN_LAST_LOGFILES = false;
	public static final Boolean DEFAULT_REOPEN_LAST_MONITORED_FOLDER = false;

	private BooleanProperty reopenLastLogfiles = new SimpleBooleanProperty(DEFAULT_REOPEN_LAST_LOGFILES);
	private BooleanProperty reopenLastMonitoredFolder = new SimpleBooleanProperty(DEFAULT_REOPEN_LAST_MONITORED_FOLDER);

	/**
	 * Last open log files.
	 */
	@Deprecated
	private List<String> lastOpenLogfiles = new ArrayList<>();

	public BehaviorSystemSettingsValues() {
		// Empty constructor
	}

	public boolean isReopenLastLogfiles() {
		return reopenLastLogfiles.get();
	}

	public BooleanProperty reopenLastLogfilesProperty() {
		return reopenLastLogfiles;
	}

	public void setReopenLastLogfiles(boolean reopenLastLogfiles) {
		this.reopenLastLogfiles.set(reopenLastLogfiles);
	}

	public boolean isReopenLastMonitoredFolder() {
		return reopenLastMonitoredFolder.get();
	}

	public BooleanProperty reopenLastMonitoredFolderProperty() {
		return reopenLastMonitoredFolder;
	}

	public void setReopenLastMonitoredFolder(boolean reopenLastMonitoredFolder) {
		this.reopenLastMonitoredFolder.set(reopenLastMonitoredFolder);
	}

	/**
	 * This is still a Jackson bean property through its getter and setter, so a stored list is
	 * read back into the field and written out again on save.
	 */
	@Deprecated
	public List<String> getLastOpenLogfiles() {
		return lastOpenLogfiles;
	}

	@Deprecated
	public void setLastOpenLogfiles(List<String> lastOpenLogfiles) {
		this.lastOpenLogfiles = lastOpenLogfiles;
	}
}
