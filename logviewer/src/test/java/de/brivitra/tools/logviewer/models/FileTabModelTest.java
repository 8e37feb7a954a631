/*
 * Tests one tab's FileTabModel against real files: reading and tailing, refusing a deleted file,
 * charset detection and switching, find filters with case and regex options together with a
 * highlighting group, and clearing up to the last line. Files go into the per-test folder, and
 * background reads are awaited through open or waitUntil.
 */
package de.brivitra.tools.logviewer.models;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.brivitra.tools.logviewer.LogViewerTestBase;
import de.brivitra.tools.logviewer.highlighting.vo.HighlightItemVO;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

class FileTabModelTest extends LogViewerTestBase {

    @Test
    void openedFileShowsItsLinesAndTailsAppendedOnes() throws IOException {
        Path log = writeLog("app.log", "first", "second");

        FileTabModel model = open(log);

        assertEquals(List.of("1 first", "2 second"), shownLines(model));
        // With one-byte line ends, "first" and "second" give 5 + 1 + 6 + 1 = 13 bytes, reported as
        // text.
        assertEquals("13 bytes", model.getFilesize());
        // An ASCII-only file is expected to be read as UTF-8.
        assertEquals(StandardCharsets.UTF_8, model.getCharset());
        // Opening also adds the file to the recent files.
        assertEquals(List.of(log), appModel.getRecentFiles());

        append(log, "third");
        // Appended lines are tailed in the background and numbered on from the lines already read.
        waitUntil(() -> model.getFilteredLines().size() == 3);
        assertEquals("3 third", shownLines(model).get(2));
    }

    @Test
    void missingFileIsRefusedAndDroppedFromRecentFiles() throws IOException {
        Path log = writeLog("gone.log", "line");
        FileTabModel model = open(log);
        onFx(() -> appModel.closeFile(model));
        Files.delete(log);

        // A file that no longer exists is refused with false, removed from the recent files, and
        // no tab is created.
        assertFalse(onFx(() -> appModel.openOrSelectFile(log, true)));
        assertTrue(appModel.getRecentFiles().isEmpty());
        assertTrue(appModel.getFileTabModels().isEmpty());
    }

    @Test
    void charsetIsDetectedAndCanBeChanged() throws IOException {
        Path latin = logFolder.resolve("latin.log");
        Files.write(latin, "Gr\u00fc\u00dfe\n".getBytes(StandardCharsets.ISO_8859_1));
        Path utf8 = logFolder.resolve("utf8.log");
        Files.write(utf8, "Gr\u00fc\u00dfe\n".getBytes(StandardCharsets.UTF_8));

        // Latin-1 bytes that are not valid UTF-8 are detected and decoded right.
        assertEquals(List.of("1 Gr\u00fc\u00dfe"), shownLines(open(latin)));
        FileTabModel model = open(utf8);
        assertEquals(List.of("1 Gr\u00fc\u00dfe"), shownLines(model));

        onFx(() -> model.setCharset(StandardCharsets.ISO_8859_1));
        waitUntil(() -> model.getFilteredLines().get(0).getLineText().equals("Gr\u00c3\u00bc\u00c3\u009fe"));

        // valid UTF-8 beyond the first buffer, Latin-1 after it
        Path mixed = logFolder.resolve("mixed.log");
        // 5000 lines of "x" give 10000 ASCII bytes before the first Latin-1 byte; the file is
        // still expected to be detected as ISO-8859-1.
        Files.write(mixed, ("x\n".repeat(5000) + "Gr\u00fc\u00dfe\n").getBytes(StandardCharsets.ISO_8859_1));
        FileTabModel mixedModel = open(mixed);
        assertEquals(StandardCharsets.ISO_8859_1, mixedModel.getCharset());
        assertEquals("5001 Gr\u00fc\u00dfe", shownLines(mixedModel).get(5000));

        // a charset chosen while a read runs is read once that read is done
        Path big = logFolder.resolve("big.log");
        // 200000 lines of 8 UTF-8 bytes each, 1600000 bytes, give a read that takes a while after
        // open returns.
        Files.write(big, "Gr\u00fc\u00dfe\n".repeat(200_000).getBytes(StandardCharsets.UTF_8));
        FileTabModel bigModel = open(big);
        onFx(() -> bigModel.setCharset(StandardCharsets.ISO_8859_1));
        onFx(() -> bigModel.setCharset(Charset.forName("windows-1252")));
        waitUntil(() -> bigModel.getFilteredLines().get(0).getLineText().equals("Gr\u00c3\u00bc\u00c3\u0178e"));
    }

    @Test
    void charsetThatCannotDecodeTheFileLeavesTheTabReadable() throws IOException {
        // 5 bytes: UTF-16LE finds no whole unit at the end
        FileTabModel model = open(writeLog("odd.log", "abcd"));
        // Clearing first gives a clear point the charset change has to deal with.
        onFx(model::clearToLastLine);
        waitUntil(() -> model.getFilteredLines().isEmpty());

        onFx(() -> model.setCharset(StandardCharsets.UTF_16LE));
        // The UTF-16LE read is expected to end with the clear point reset to 0.
        waitUntil(() -> model.getClearToLine() == 0);
        onFx(() -> model.setCharset(StandardCharsets.UTF_8));
        // Back on UTF-8 the one line shows again, numbered 1.
        waitUntil(() -> shownLines(model).equals(List.of("1 abcd")));
    }

    @Test
    void findFiltersByTextCaseAndWholeLineRegex() throws IOException {
        FileTabModel model = open(writeLog("find.log", "ERROR disk full", "error in config", "INFO started"));

        // Plain search ignores case by default, so "error" matches both the ERROR and the error
        // line.
        onFx(() -> model.setSearch("error"));
        assertEquals(List.of("1 ERROR disk full", "2 error in config"), shownLines(model));

        onFx(() -> model.setMatchCase(true));
        // With case matching on, only the lowercase line remains.
        assertEquals(List.of("2 error in config"), shownLines(model));

        onFx(() -> {
            model.setHandleAsRegex(true);
            // In regex mode the pattern must match the whole line, so "ERROR" alone matches none
            // of them.
            model.setSearch("ERROR");
        });
        assertEquals(List.of(), shownLines(model));

        onFx(() -> model.setSearch("[A-Z]+ .*"));
        // "[A-Z]+ .*" matches lines that begin with capitals and a space; "error in config" fails
        // since case matching is still on.
        assertEquals(List.of("1 ERROR disk full", "3 INFO started"), shownLines(model));

        // An empty search shows all lines again.
        onFx(() -> model.setSearch(""));
        assertEquals(3, shownLines(model).size());

        // a regex that is not valid yet filters nothing, the highlighting group still hides its lines
        HighlightItemVO hideInfo = new HighlightItemVO();
        hideInfo.setGroup("noise");
        hideInfo.setPattern("INFO");
        hideInfo.setHideLine(true);
        onFx(() -> {
            appModel.getHighlightingsService().addItem(hideInfo);
            model.setHighlightingGroup("noise");
            model.setSearch("[A-Z");
        });
        assertEquals(List.of("1 ERROR disk full", "2 error in config"), shownLines(model));
    }

    @Test
    void clearToLastLineHidesWhatTheFileHeldUntilRemovedOrDeleted() throws IOException {
        Path log = writeLog("clear.log", "old 1", "old 2");
        FileTabModel model = open(log);

        onFx(model::clearToLastLine);
        waitUntil(() -> model.getFilteredLines().isEmpty());
        append(log, "new 3");
        waitUntil(() -> shownLines(model).equals(List.of("3 new 3")));

        onFx(model::removeClearToLastLine);
        // Removing the clear point shows all three lines again.
        waitUntil(() -> model.getFilteredLines().size() == 3);

        onFx(model::clearToLastLine);
        // Clearing again sets the clear point to the last line, 3.
        waitUntil(() -> model.getClearToLine() == 3);
        Files.delete(log);
        // Deleting the file resets the clear point to 0.
        waitUntil(() -> model.getClearToLine() == 0);
    }
}
