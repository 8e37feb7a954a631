/*
 * JavaFX preloader that shows an undecorated splash window with the application icon and splash
 * image while the application starts. It hides the window when the application sends a
 * LogViewerHidePreloaderNotification.
 */
package de.brivitra.tools.logviewer.preloader;

import java.util.Objects;

import javafx.application.Preloader;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The preloader for the application.
 */
public class LogViewerSplashScreenLoader extends Preloader {
    private Logger logger = LogManager.getLogger(getClass());

    private Stage splashScreenStage;

    @Override
    public void start(Stage primaryStage) throws Exception {
        splashScreenStage = primaryStage;
        // initStyle must run before show, because JavaFX refuses style changes on a stage that is
        // already visible.
        splashScreenStage.initStyle(StageStyle.UNDECORATED);
        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
        // Both images load through the context class loader. requireNonNull turns a missing
        // resource into an immediate NullPointerException.
        Image icon = new Image(Objects.requireNonNull(classLoader.getResourceAsStream("de/brivitra/tools/logviewer/images/log-viewer.png")));
        splashScreenStage.getIcons().add(icon);
        VBox vBox = new VBox(new ImageView(new Image(Objects.requireNonNull(classLoader.getResourceAsStream("de/brivitra/tools/logviewer/images/SplashScreen.png")))));
        vBox.setAlignment(Pos.CENTER);
        Scene scene = new Scene(vBox, 600, 350);
        splashScreenStage.setScene(scene);
        splashScreenStage.show();
    }

    @Override
    public void handleApplicationNotification(PreloaderNotification info) {
        if (info instanceof LogViewerHidePreloaderNotification) {
            splashScreenStage.hide();
        }
        // Every notification is logged at debug level, including ones that leave the window open.
        logger.debug(info);
    }
}
