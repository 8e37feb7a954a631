/*
 * Builds an AppStorage from the user preferences node named by AppPrefStorageKeys.NODE. Each
 * section is stored as a JSON string under its own key, and readString parses it into the section
 * type with Jackson. A missing or unparsable value yields null, and the AppStorage default for
 * that section is then kept. Font, general and colour scheme settings first try their legacy
 * editor key and fall back to the viewer key only when that gives nothing.
 */
package de.brivitra.tools.logviewer.storage.prefs;

import com.fasterxml.jackson.databind.ObjectMapper;

import de.brivitra.tools.logviewer.storage.AppStorage;
import de.brivitra.tools.logviewer.storage.AppStorageReader;
import de.brivitra.tools.logviewer.storage.StageValues;
import de.brivitra.tools.logviewer.storage.behavior.BehaviorSystemSettingsValues;
import de.brivitra.tools.logviewer.storage.viewer.ViewerColorSchemeValues;
import de.brivitra.tools.logviewer.storage.viewer.ViewerFontValues;
import de.brivitra.tools.logviewer.storage.viewer.ViewerGeneralValues;
import de.brivitra.tools.logviewer.storage.viewer.ViewerRecentFilesValues;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.prefs.Preferences;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Implementation for reading data from preferences.
 * This implementation supports nothing more than read values from preferences right typed / checked out.
 */
public class AppPrefStorageReader implements AppStorageReader {

	private static final Logger logger = LogManager.getLogger(AppPrefStorageReader.class);
	/**
	 * One Jackson mapper, reused for every section this reader parses.
	 */
	private final ObjectMapper mapper = new ObjectMapper();

	@Override
	public AppStorage read() {
		Preferences preferences = Preferences.userRoot().node(AppPrefStorageKeys.NODE);
		AppStorage appStorage = new AppStorage();
		// read from preferences
		String lastOpenLocation = preferences.get(AppPrefStorageKeys.LAST_OPEN_LOCATION.name(), null);
		// Stored as a plain path string rather than JSON, so it skips readString.
		if (lastOpenLocation != null) {
			appStorage.setLastOpenLocation(Paths.get(lastOpenLocation));
		}
		StageValues readStageValues = readString(preferences.get(AppPrefStorageKeys.STAGE_VALUES.name(), null), StageValues.class);
		if (readStageValues != null) {
			appStorage.setStageValues(readStageValues);
		}
		// prefer the legacy editor keys, fall back to the viewer keys
		ViewerFontValues readFontValue = readString(preferences.get(AppPrefStorageKeys.EDITOR_FONT.name(), null), ViewerFontValues.class);
		// AppPrefStorageWriter removes all three legacy keys on every write. They are therefore
		// found only when settings stored under them have not been saved again since; after that,
		// the viewer key is read.
		if (readFontValue != null) {
			appStorage.setViewerFontValues(readFontValue);
		} else {
			readFontValue = readString(preferences.get(AppPrefStorageKeys.VIEWER_FONT.name(), null), ViewerFontValues.class);
			if (readFontValue != null) {
				appStorage.setViewerFontValues(readFontValue);
			}
		}
		ViewerGeneralValues readGeneralValue = readString(preferences.get(AppPrefStorageKeys.EDITOR_GENERAL.name(), null), ViewerGeneralValues.class);
		if (readGeneralValue != null) {
			appStorage.setViewerGeneralValues(readGeneralValue);
		} else {
			readGeneralValue = readString(preferences.get(AppPrefStorageKeys.VIEWER_GENERAL.name(), null), ViewerGeneralValues.class);
			if (readGeneralValue != null) {
				appStorage.setViewerGeneralValues(readGeneralValue);
			}
		}
		ViewerColorSchemeValues readColorSchemeValues = readString(preferences.get(AppPrefStorageKeys.EDITOR_COLOR_SCHEME.name(), null), ViewerColorSchemeValues.class);
		if (readColorSchemeValues != null) {
			appStorage.setViewerColorSchemeValues(readColorSchemeValues);
		} else {
			readColorSchemeValues = readString(preferences.get(AppPrefStorageKeys.VIEWER_COLOR_SCHEME.name(), null), ViewerColorSchemeValues.class);
			if (readColorSchemeValues != null) {
				appStorage.setViewerColorSchemeValues(readColorSchemeValues);
			}
		}
		// Recent files and behaviour settings have no legacy key, so they are read directly.
		ViewerRecentFilesValues readViewerRecentFilesValues = readString(preferences.get(AppPrefStorageKeys.VIEWER_RECENT_FILES.name(), null),
		                                                                 ViewerRecentFilesValues.class);
		if (readViewerRecentFilesValues != null) {
			appStorage.setViewerRecentFilesValues(readViewerRecentFilesValues);
		}
		BehaviorSystemSettingsValues readBehaviorSystemSettingsValues = readString(preferences.get(AppPrefStorageKeys.BEHAVIOR_SYSTEM_SETTINGS.name(),
		                                                                                          null), BehaviorSystemSettingsValues.class);
		if (readBehaviorSystemSettingsValues != null) {
			appStorage.setBehaviorSystemSettingsValues(readBehaviorSystemSettingsValues);
		}
		return appStorage;
	}

	/**
	 * Returns null for a missing key. Text that Jackson cannot map onto clazz throws an
	 * IOException, which is logged and also turns into null, so one bad section never stops the
	 * others from loading.
	 */
	private <T> T readString(String jsonString, Class<T> clazz) {
		if (jsonString == null) {
			return null;
		}
		try {
			return mapper.readValue(jsonString, clazz);
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
		}
		return null;
	}
}
