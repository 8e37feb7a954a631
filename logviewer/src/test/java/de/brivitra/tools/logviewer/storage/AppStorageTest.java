/*
 * Round-trip tests for the preferences-backed storage of settings. Values set on an AppStorage are
 * written by AppPrefStorageWriter into the user Preferences node AppPrefStorageKeys.NODE and read
 * back by AppPrefStorageReader. A second test puts raw JSON strings under the old editor keys next
 * to the viewer key and checks which of them the reader takes. Both tests use that one preferences
 * node, so each test starts by removing it.
 */
package de.brivitra.tools.logviewer.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.brivitra.tools.logviewer.storage.prefs.AppPrefStorageKeys;
import de.brivitra.tools.logviewer.storage.prefs.AppPrefStorageReader;
import de.brivitra.tools.logviewer.storage.prefs.AppPrefStorageWriter;

import java.nio.file.Path;
import java.util.prefs.Preferences;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AppStorageTest {

    @BeforeEach
    void clearPreferences() throws Exception {
        // Removing the whole node, not single keys, gives each test an empty store, so no test
        // sees values left by the other or by an earlier run; the next node() call creates the
        // node again.
        Preferences.userRoot().node(AppPrefStorageKeys.NODE).removeNode();
    }

    @Test
    void writtenValuesAreReadBack() throws Exception {
        AppStorage written = new AppStorage();
        written.setLastOpenLocation(Path.of("/var/log"));
        written.getStageValues().setStageX(42);
        written.getStageValues().setStageWidth(800);
        written.getStageValues().setMaximized(true);
        written.getViewerFontValues().setFamily("Serif");
        written.getViewerFontValues().setSize(20);
        written.getViewerGeneralValues().setWordWrap(true);
        written.getViewerGeneralValues().setSearchDeley(400);
        written.getViewerColorSchemeValues().setColorScheme("Light");
        written.getViewerRecentFilesValues().setAmountRecentFiles(5);
        written.getBehaviorSystemSettingsValues().setReopenLastLogfiles(true);

        // Writer and reader are fresh instances, and every assertion below is made on the object
        // the reader returns, not on written.
        new AppPrefStorageWriter().write(written);
        AppStorage read = new AppPrefStorageReader().read();

        assertEquals(Path.of("/var/log"), read.getLastOpenLocation());
        assertEquals(42, read.getStageValues().getStageX());
        assertEquals(800, read.getStageValues().getStageWidth());
        assertTrue(read.getStageValues().getMaximized());
        assertEquals("Serif", read.getViewerFontValues().getFamily());
        assertEquals(20, read.getViewerFontValues().getSize());
        assertTrue(read.getViewerGeneralValues().getWordWrap());
        assertEquals(400, read.getViewerGeneralValues().getSearchDeley());
        assertEquals("Light", read.getViewerColorSchemeValues().getColorScheme());
        assertEquals(5, read.getViewerRecentFilesValues().getAmountRecentFiles());
        assertTrue(read.getBehaviorSystemSettingsValues().isReopenLastLogfiles());
    }

    @Test
    void legacyEditorKeysAreReadFirst() {
        Preferences preferences = Preferences.userRoot().node(AppPrefStorageKeys.NODE);
        // Each value is stored as a JSON string under the enum name of its key, the form the
        // reader has to parse.
        preferences.put(AppPrefStorageKeys.VIEWER_FONT.name(), "{\"family\":\"Serif\",\"size\":12}");
        preferences.put(AppPrefStorageKeys.EDITOR_FONT.name(), "{\"family\":\"Monospaced\",\"size\":22}");
        preferences.put(AppPrefStorageKeys.EDITOR_COLOR_SCHEME.name(), "{\"colorScheme\":\"Light\"}");

        AppStorage read = new AppPrefStorageReader().read();

        // The sizes differ (12 under the viewer key, 22 under the editor key), so getting 22 and
        // Monospaced shows that the editor value wins when both keys are present.
        assertEquals(22, read.getViewerFontValues().getSize());
        assertEquals("Monospaced", read.getViewerFontValues().getFamily());
        // No viewer colour scheme key is set, so Light can only come from EDITOR_COLOR_SCHEME.
        assertEquals("Light", read.getViewerColorSchemeValues().getColorScheme());
    }
}
