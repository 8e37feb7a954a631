package de.brivitra.tools.logviewer.storage.prefs;

/**
 * Constant names are used as preference keys through name(), so renaming a constant leaves stored
 * values under the old key.
 */
public enum AppPrefStorageKeys {

	/**
	 * Last open location in the file system.
	 */
	LAST_OPEN_LOCATION,
	/**
	 * Stage relevant values. Like size, position, etc. of this stage.
	 */
	STAGE_VALUES,
	// -----------------------------------------
	// keys before unification
	/**
	 * Font relevant values.
	 * @deprecated use VIEWER_FONT instead
	 */
	@Deprecated
	EDITOR_FONT,
	/**
	 * General values.
	 * @deprecated use VIEWER_GENERAL instead
	 */
	@Deprecated
	EDITOR_GENERAL,
	/**
	 * Color scheme relevant values.
	 * @deprecated use VIEWER_COLOR_SCHEME instead
	 */
	@Deprecated
	EDITOR_COLOR_SCHEME,
	// -----------------------------------------
	/**
	 * Font relevant values.
	 */
	VIEWER_FONT,
	/**
	 * General values.
	 */
	VIEWER_GENERAL,
	/**
	 * Color scheme relevant values.
	 */
	VIEWER_COLOR_SCHEME,
	/**
	 * Recent files which were opened in viewer.
	 */
	VIEWER_RECENT_FILES,
	/**
	 * Behavior system settings values.
	 * If the last log files should be reopened and if the last monitored folder should be reopened.
	 */
	BEHAVIOR_SYSTEM_SETTINGS;

	/**
	 * Path of the single user preference node holding every key.
	 */
	public static final String NODE = "de/brivitra/tools/logviewer";
}
