/*
 * Saves an AppStorage into the same user preferences node the reader uses, writing each section as
 * a JSON string under its viewer key. Legacy editor keys are removed first. flush then pushes the
 * changes to the backing store; its BackingStoreException propagates to AppStorageService.save,
 * which logs it.
 */
package de.brivitra.tools.logviewer.storage.prefs;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import de.brivitra.tools.logviewer.storage.AppStorage;
import de.brivitra.tools.logviewer.storage.AppStorageWriter;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Implementation writing to preferences right parsed to string and typed / checked out data.
 */
public class AppPrefStorageWriter implements AppStorageWriter {

	private static final Logger logger = LogManager.getLogger(AppPrefStorageWriter.class);

	private final ObjectMapper mapper = new ObjectMapper();

	@Override
	public void write(AppStorage appStorage) throws BackingStoreException {
		Preferences preferences = Preferences.userRoot().node(AppPrefStorageKeys.NODE);
		// write to preferences
		if (appStorage.getLastOpenLocation() != null) {
			// Skipped when null, so a location stored earlier stays in place. A relative path is
			// stored resolved against the working directory as an absolute one.
			preferences.put(AppPrefStorageKeys.LAST_OPEN_LOCATION.name(), appStorage.getLastOpenLocation().toAbsolutePath().toString());
		}
		// remove old values
		preferences.remove(AppPrefStorageKeys.EDITOR_FONT.name());
		// These removals are needed because the reader prefers legacy keys. A leftover one would
		// shadow the viewer values written below on the next read.
		preferences.remove(AppPrefStorageKeys.EDITOR_GENERAL.name());
		preferences.remove(AppPrefStorageKeys.EDITOR_COLOR_SCHEME.name());
		// write new values
		preferences.put(AppPrefStorageKeys.STAGE_VALUES.name(), writeString(appStorage.getStageValues()));
		preferences.put(AppPrefStorageKeys.VIEWER_FONT.name(), writeString(appStorage.getViewerFontValues()));
		preferences.put(AppPrefStorageKeys.VIEWER_GENERAL.name(), writeString(appStorage.getViewerGeneralValues()));
		preferences.put(AppPrefStorageKeys.VIEWER_COLOR_SCHEME.name(), writeString(appStorage.getViewerColorSchemeValues()));
		preferences.put(AppPrefStorageKeys.VIEWER_RECENT_FILES.name(), writeString(appStorage.getViewerRecentFilesValues()));
		preferences.put(AppPrefStorageKeys.BEHAVIOR_SYSTEM_SETTINGS.name(), writeString(appStorage.getBehaviorSystemSettingsValues()));
		preferences.flush();
	}

	/**
	 * On a Jackson failure this logs the error and returns an empty string, which put still stores
	 * under the section's key.
	 */
	private String writeString(Object value) {
		try {
			return mapper.writeValueAsString(value);
		} catch (JsonProcessingException e) {
			logger.error(e.getMessage(), e);
		}
		return "";
	}
}
