/*
 * Tests AppModel behaviour across program runs and file events: the capped recent files list,
 * reopening the last session's files or monitored folder, folder monitoring that follows created
 * and deleted files, selecting tabs whose file changed, and command-line arguments. A restart is
 * played by disposing the model and building a new one with start, which reads back what the
 * earlier run stored.
 */
package de.brivitra.tools.logviewer.models;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.brivitra.tools.logviewer.LogViewerTestBase;
import de.brivitra.tools.logviewer.storage.behavior.BehaviorSystemSettingsValues;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

class AppModelTest extends LogViewerTestBase {

    /**
     * A restart followed by startupBehavior with no arguments, the case the session tests use to
     * see files or a folder reopened.
     */
    private void restartWithoutArguments() {
        onFx(appModel::dispose);
        start();
        onFx(() -> appModel.startupBehavior(List.of()));
    }

    @Test
    void recentFilesAreNewestFirstCappedAndKept() throws IOException {
        Path a = writeLog("a.log", "a");
        Path b = writeLog("b.log", "b");
        Path c = writeLog("c.log", "c");
        // With the cap at 2, opening a, b and c keeps only the newest two, c before b.
        onFx(() -> appModel.getAppStorage().getViewerRecentFilesValues().setAmountRecentFiles(2));

        open(a);
        open(b);
        open(c);
        assertEquals(List.of(c, b), appModel.getRecentFiles());

        onFx(appModel::dispose);
        start();
        // The capped list survives a restart in the same order.
        assertEquals(List.of(c, b), appModel.getRecentFiles());
    }

    @Test
    void sessionReopensLastLogFilesWithTheirHighlightingGroup() throws IOException {
        Path a = writeLog("a.log", "a");
        Path b = writeLog("b.log", "b");
        onFx(() -> appModel.getAppStorage().getBehaviorSystemSettingsValues().setReopenLastLogfiles(true));
        FileTabModel modelA = open(a);
        open(b);
        // The group is set after opening, yet the reopened first tab is expected to have it.
        onFx(() -> modelA.setHighlightingGroup("errors"));

        restartWithoutArguments();

        // Files come back in the order they were opened.
        assertEquals(List.of(a, b), openFiles());
        assertEquals("errors", appModel.getFileTabModels().get(0).getHighlightingGroup());
    }

    @Test
    void sessionReopensLastMonitoredFolder() throws IOException {
        Path a = writeLog("a.log", "a");
        BehaviorSystemSettingsValues behavior = appModel.getAppStorage().getBehaviorSystemSettingsValues();
        onFx(() -> behavior.setReopenLastMonitoredFolder(true));
        onFx(() -> appModel.startMonitorFolder(logFolder));

        restartWithoutArguments();

        // The folder is monitored again and its log file is open.
        assertTrue(appModel.isMonitorFolderMode());
        assertEquals(List.of(a), openFiles());
    }

    @Test
    void monitoredFolderOpensCreatedAndClosesDeletedFiles() throws IOException {
        Path existing = writeLog("existing.log", "x");

        onFx(() -> appModel.startMonitorFolder(logFolder));
        // Starting to monitor opens the files already in the folder at once, with no wait needed.
        assertEquals(List.of(existing), openFiles());

        Path created = writeLog("created.log", "y");
        // Created and deleted files are noticed in the background, so the test polls instead of
        // asserting at once.
        waitUntil(() -> openFiles().contains(created));
        Files.delete(existing);
        waitUntil(() -> openFiles().equals(List.of(created)));

        onFx(appModel::stopMonitorFolder);
        writeLog("later.log", "z");
        // After stopMonitorFolder a file created later stays unopened through a 1.5 second wait.
        sleep(1500);
        assertEquals(List.of(created), openFiles());
    }

    @Test
    void changedTabIsSelectedOnlyInSwitchToActiveTabMode() throws IOException {
        Path quiet = writeLog("quiet.log", "q");
        Path active = writeLog("active.log", "a");
        onFx(() -> appModel.getAppStorage().getViewerGeneralValues().setSwitchActiveTabMinWaitingTime(0));
        FileTabModel quietModel = open(quiet);
        FileTabModel activeModel = open(active);
        onFx(() -> appModel.setSelectedFileTabModel(quietModel));
        sleep(3200);

        append(active, "b");
        waitUntil(() -> activeModel.getLines().size() == 2);
        // With switch-to-active-tab mode off, a change in another tab's file leaves the selection
        // alone.
        assertSame(quietModel, appModel.getSelectedFileTabModel());

        onFx(() -> appModel.setSwitchToActiveTabMode(true));
        append(active, "c");
        // Once the mode is on, the next appended line makes the changed tab the selected one.
        waitUntil(() -> appModel.getSelectedFileTabModel() == activeModel);
    }

    @Test
    void changedTabIsSelectedWhenNoTabWasSelectedYet() throws IOException {
        Path active = writeLog("active.log", "a");
        onFx(() -> {
            appModel.getAppStorage().getViewerGeneralValues().setSwitchActiveTabMinWaitingTime(0);
            appModel.setSwitchToActiveTabMode(true);
            appModel.openOrSelectFile(active, false);
        });

        append(active, "b");
        // The change is expected to select the tab even though no tab was selected before.
        waitUntil(() -> appModel.getSelectedFileTabModel() != null);
    }

    @Test
    void startupArgumentsOpenFilesOrMonitorAFolder() throws IOException {
        Path a = writeLog("a.log", "a");
        Path b = writeLog("b.log", "b");

        // Several file paths open each file in argument order, without monitor mode.
        onFx(() -> appModel.startupBehavior(List.of(a.toString(), b.toString())));
        assertEquals(List.of(a, b), openFiles());
        assertFalse(appModel.isMonitorFolderMode());

        onFx(appModel::dispose);
        start();
        // A folder path as the only argument starts monitoring and opens both logs already in it.
        onFx(() -> appModel.startupBehavior(List.of(logFolder.toString())));
        assertTrue(appModel.isMonitorFolderMode());
        assertEquals(2, openFiles().size());
    }
}
