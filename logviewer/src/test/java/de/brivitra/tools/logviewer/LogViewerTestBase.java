/*
 * Shared setup for the LogViewer tests. Each test first wipes the SPHW folder in the user's home
 * and the program's preferences node, then builds a fresh injector and AppModel, and disposes that
 * model afterwards. Model calls go through onFx, which runs them on the JavaFX thread and waits up
 * to ten seconds; waitUntil polls a condition there for work done in the background. The other
 * helpers write log files into a per-test temporary folder, open them and read back what a tab
 * shows.
 */
package de.brivitra.tools.logviewer;

import static org.junit.jupiter.api.Assertions.fail;

import com.google.inject.Guice;
import com.google.inject.Injector;

import de.brivitra.commons.jfx.fxml.FxmlModule;
import de.brivitra.tools.logviewer.models.AppModel;
import de.brivitra.tools.logviewer.models.FileTabModel;
import de.brivitra.tools.logviewer.models.LogLineListCellModel;
import de.brivitra.tools.logviewer.modules.AppModule;
import de.brivitra.tools.logviewer.storage.prefs.AppPrefStorageKeys;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.prefs.Preferences;
import java.util.stream.Collectors;

import javafx.application.Platform;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts LogViewer's model as the program joins it: the real injector, AppModel.initialize(), the JavaFX toolkit,
 * with a fresh program data folder and preferences node for each test.
 */
public abstract class LogViewerTestBase {

    /**
     * JUnit fills this with a new empty folder for each test and removes it afterwards; writeLog
     * puts its files here.
     */
    @TempDir
    protected Path logFolder;

    protected Injector injector;
    protected AppModel appModel;

    /**
     * Platform.startup throws IllegalStateException when the toolkit is already up, for example
     * started by an earlier test class in the same JVM.
     */
    @BeforeAll
    static void startToolkit() {
        try {
            Platform.startup(() -> { });
        } catch (IllegalStateException alreadyStarted) {
            // the toolkit runs already
        }
    }

    @BeforeEach
    void startApp() throws Exception {
        // Deletes the SPHW folder in the home of the user running the tests, so nothing an earlier
        // test saved there is loaded again.
        FileUtils.deleteDirectory(Path.of(System.getProperty("user.home"), "SPHW").toFile());
        // Removes the preferences node so stored settings from earlier tests do not carry over.
        Preferences.userRoot().node(AppPrefStorageKeys.NODE).removeNode();
        start();
    }

    @AfterEach
    void stopApp() {
        // The model is disposed on the FX thread, the thread it was initialised on.
        onFx(appModel::dispose);
    }

    /**
     * Starts the program's model anew, as a new run of the program would.
     */
    protected void start() {
        // A new injector on each call, so a restart inside a test gets new instances rather than
        // those of the previous start.
        injector = Guice.createInjector(new AppModule(), new FxmlModule("de/brivitra/tools/logviewer/fxml/", false));
        appModel = injector.getInstance(AppModel.class);
        // initialize runs on the FX thread and is awaited, so the model is ready when start
        // returns.
        onFx(appModel::initialize);
    }

    /**
     * Already on the FX thread the callable runs directly, since queuing it and then waiting would
     * block the very thread that must run it. Otherwise it is queued with runLater and awaited for
     * ten seconds. Any failure, a timeout or an exception from the callable, comes back as an
     * IllegalStateException wrapping it.
     */
    protected static <T> T onFx(Callable<T> callable) {
        FutureTask<T> task = new FutureTask<>(callable);
        try {
            if (Platform.isFxApplicationThread()) {
                return callable.call();
            }
            Platform.runLater(task);
            return task.get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    protected static void onFx(Runnable runnable) {
        // Adapts the Runnable to a Callable returning null, so it shares the thread switch and the
        // timeout.
        onFx(() -> {
            runnable.run();
            return null;
        });
    }

    /**
     * Checks the condition every 50 ms for up to ten seconds and fails the test if it never holds
     * in that time.
     */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            // The condition is read on the FX thread, so it sees the model as FX code left it.
            if (onFx(condition::getAsBoolean)) {
                return;
            }
            sleep(50);
        }
        fail("condition not met in time");
    }

    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag rather than dropping it; the sleep just ends early.
            Thread.currentThread().interrupt();
        }
    }

    protected Path writeLog(String name, String... lines) throws IOException {
        // Files.write without options creates or truncates the file and ends each line, the last
        // one too, with the platform line separator.
        return Files.write(logFolder.resolve(name), Arrays.asList(lines));
    }

    protected static void append(Path file, String... lines) throws IOException {
        // APPEND without CREATE needs the file to exist; since every line written here ends with a
        // separator, appended lines start on a new line.
        Files.write(file, Arrays.asList(lines), StandardOpenOption.APPEND);
    }

    /**
     * Opens the file as File > Open does and waits until its lines are read.
     */
    protected FileTabModel open(Path file) {
        // orElseThrow fails when no tab holds that path, for example when the open was refused.
        onFx(() -> appModel.openOrSelectFile(file, true));
        FileTabModel model = onFx(() -> appModel.getFileTabModels().stream()
                .filter(fileTabModel -> fileTabModel.getFilepath().equals(file)).findFirst().orElseThrow());
        // Lines are read in the background; waiting until initReading drops makes them countable
        // right after open returns.
        waitUntil(() -> !model.isInitReading());
        return model;
    }

    /**
     * The shown lines as "number text".
     */
    protected static List<String> shownLines(FileTabModel model) {
        return onFx(() -> model.getFilteredLines().stream()
                .map(line -> line.getLineNumber() + " " + line.getLineText())
                .collect(Collectors.toList()));
    }

    protected List<Path> openFiles() {
        // Paths in the order of the model's tab list.
        return onFx(() -> appModel.getFileTabModels().stream().map(FileTabModel::getFilepath).collect(Collectors.toList()));
    }
}
