/*
 * Tests the highlighting service through a running AppModel: items of the group a tab uses hide or
 * colour its lines, items and groups come back after the model is disposed and started again, and
 * groups are renamed, copied and removed together with their items. A helper builds items with
 * group, pattern, hide flag and both colours, and service changes are made on the FX thread.
 */
package de.brivitra.tools.logviewer.highlighting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.brivitra.tools.logviewer.LogViewerTestBase;
import de.brivitra.tools.logviewer.highlighting.vo.HighlightItemVO;
import de.brivitra.tools.logviewer.models.FileTabModel;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.scene.paint.Color;

import org.junit.jupiter.api.Test;

class HighlightingTest extends LogViewerTestBase {

    /**
     * Either colour may be null; the tests use null colours for items that only hide lines.
     */
    private static HighlightItemVO item(String group, String pattern, boolean hideLine, Color textColor, Color backgroundColor) {
        HighlightItemVO item = new HighlightItemVO();
        item.setGroup(group);
        item.setPattern(pattern);
        item.setHideLine(hideLine);
        item.setTextColor(textColor);
        item.setBackgroundColor(backgroundColor);
        return item;
    }

    private HighlightingsService service() {
        return appModel.getHighlightingsService();
    }

    @Test
    void itemsOfTheTabsGroupHideAndColourLines() throws IOException {
        FileTabModel model = open(writeLog("app.log", "ERROR disk full", "DEBUG noise", "INFO started"));
        onFx(() -> {
            service().addGroup("errors");
            service().addGroup("other");
            service().addItem(item("errors", "debug", true, null, null));
            service().addItem(item("errors", "ERROR", false, Color.RED, Color.YELLOW));
            service().addItem(item("other", "INFO", true, null, null));
        });
        // Items take effect only once the tab picks a group, so before that all three lines show.
        assertEquals(3, shownLines(model).size());

        onFx(() -> model.setHighlightingGroup("errors"));

        assertEquals(List.of("1 ERROR disk full", "3 INFO started"), shownLines(model));
        // getLineHighlighting gives the item that colours a line, here the ERROR item with both
        // colours.
        HighlightItemVO colouring = model.getLineHighlighting("ERROR disk full").orElseThrow();
        assertEquals(Color.RED, colouring.getTextColor());
        assertEquals(Color.YELLOW, colouring.getBackgroundColor());
        // The hiding "INFO" item is in another group, so this tab gets no colouring for that line.
        assertTrue(model.getLineHighlighting("INFO started").isEmpty());
    }

    /**
     * Counts this process's file descriptors whose /proc/self/fd link points at the given file, so
     * it needs a system with /proc. Links that cannot be read count as not matching.
     */
    private static long openDescriptorsOf(Path file) throws IOException {
        try (Stream<Path> descriptors = Files.list(Path.of("/proc/self/fd"))) {
            return descriptors.filter(descriptor -> {
                try {
                    return Files.readSymbolicLink(descriptor).equals(file);
                } catch (IOException e) {
                    return false;
                }
            }).count();
        }
    }

    @Test
    void itemsAndGroupsSurviveSaveAndLoad() throws IOException {
        // A regex item with a text colour and no background, to check that the missing background
        // stays null after the round trip.
        HighlightItemVO regex = item("errors", "ERROR \\d+", false, Color.web("#FF8800"), null);
        regex.setHandleAsRegex(true);
        regex.setMatchCase(true);
        // The compiled pattern is set by hand here; the loaded copy is expected to carry a working
        // compiled pattern as well.
        regex.setCompiledPattern(Pattern.compile(regex.getPattern()));
        onFx(() -> {
            service().addGroup("errors");
            service().addGroup("empty group");
            service().addItem(regex);
            service().addItem(item("errors", "DEBUG", true, null, null));
        });

        // Disposing and starting again reads the highlighting back from storage, as a new run of
        // the program would.
        onFx(appModel::dispose);
        start();

        // After saving and loading, no descriptor of this process still has the highlighting XML
        // file open.
        assertEquals(0, openDescriptorsOf(appModel.getAppDataPath().resolve(HighlightingsService.HIGHLIGHTING_XML)));
        // A group with no items is kept, and groups keep the order in which they were added.
        assertEquals(List.of("errors", "empty group"), service().getGroups());
        // Items keep their order too: index 0 is the regex item added first.
        HighlightItemVO loadedRegex = service().getHighlightings().get(0);
        assertEquals("ERROR \\d+", loadedRegex.getPattern());
        assertEquals("errors", loadedRegex.getGroup());
        assertEquals(Color.web("#FF8800"), loadedRegex.getTextColor());
        assertEquals(null, loadedRegex.getBackgroundColor());
        assertTrue(loadedRegex.isHandleAsRegex());
        assertTrue(loadedRegex.isMatchCase());
        assertTrue(loadedRegex.getCompiledPattern().matcher("ERROR 42").matches());
        HighlightItemVO loadedHide = service().getHighlightings().get(1);
        assertTrue(loadedHide.isHideLine());
        // A flag not set before saving comes back false.
        assertFalse(loadedHide.isHandleAsRegex());
    }

    @Test
    void groupsAreRenamedCopiedAndRemovedWithTheirItems() {
        onFx(() -> {
            service().addGroup("errors");
            service().addItem(item("errors", "ERROR", false, Color.RED, null));
        });

        // Renaming returns true and moves the group's items to the new name too.
        assertTrue(onFx(() -> service().renameGroup("errors", "problems")));
        assertEquals(List.of("problems"), service().getGroups());
        assertEquals("problems", service().getHighlightings().get(0).getGroup());

        // Copying duplicates the items under the new group; a second copy to a name that exists is
        // refused with false and adds nothing.
        assertTrue(onFx(() -> service().copyGroup("problems", "copy")));
        assertFalse(onFx(() -> service().copyGroup("problems", "copy")));
        assertEquals(List.of("problems", "copy"),
                service().getHighlightings().stream().map(HighlightItemVO::getGroup).collect(Collectors.toList()));

        // Removing a group drops its items as well, so of the two items only the copy's remains;
        // removing a name that is gone returns false.
        assertTrue(onFx(() -> service().removeGroup("problems")));
        assertEquals(List.of("copy"), service().getGroups());
        assertEquals(1, service().getHighlightings().size());
        assertFalse(onFx(() -> service().removeGroup("problems")));
    }
}
