/*
 * Starts the JavaFX application and stops it. start builds a Guice injector from the app module
 * and an FXML module rooted at the fxml resource folder, then hands the stage and the unnamed
 * arguments to the injected Initializer. It tells the preloader to hide only after init returns.
 * stop passes shutdown to the same initializer.
 */
package de.brivitra.tools.logviewer;

import com.google.inject.Guice;
import com.google.inject.Injector;

import de.brivitra.commons.jfx.Initializer;
import de.brivitra.commons.jfx.fxml.FxmlModule;
import de.brivitra.tools.logviewer.modules.AppModule;
import de.brivitra.tools.logviewer.preloader.LogViewerHidePreloaderNotification;

import javafx.application.Application;
import javafx.stage.Stage;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LogViewer extends Application {
    private static final Logger logger = LogManager.getLogger(LogViewer.class);

    private Initializer initializer;

    public LogViewer() {
    }

    public void start(Stage stage) throws Exception {
        Injector injector = Guice.createInjector(new AppModule(), new FxmlModule("de/brivitra/tools/logviewer/fxml/", false));
        initializer = injector.getInstance(Initializer.class);
        initializer.init(stage, this.getParameters().getUnnamed());
        // Sent after init has returned and the main stage has been shown.
        this.notifyPreloader(new LogViewerHidePreloaderNotification());
    }

    @Override
    public void stop() throws Exception {
        initializer.dispose();
        super.stop();
    }
}
