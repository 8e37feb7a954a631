/*
 * Builds and shows the main window at startup and saves its bounds at shutdown, all through models
 * and helpers obtained by injection. init restores the saved window bounds, loads the "main" FXML
 * view, applies the stored color scheme and keeps it in sync, sets the window icon, runs the
 * model's startup behavior with the command-line arguments and then shows the stage. dispose
 * writes the current bounds back into the same StageValues storage and then disposes the app
 * model. The stage field is shared state: init must run before dispose, because saveStagePosition
 * reads the stage that init stored.
 */
package de.brivitra.tools.logviewer;

import de.brivitra.commons.jfx.Initializer;
import de.brivitra.commons.jfx.dialogs.Dialogs;
import de.brivitra.commons.jfx.fxml.FxmlLoader;
import de.brivitra.commons.jfx.icons.SphwIcons;
import de.brivitra.commons.jfx.styles.SphwTheme;
import de.brivitra.commons.jfx.styles.StyleManager;
import de.brivitra.tools.logviewer.config.AppConfig;
import de.brivitra.tools.logviewer.models.AppModel;
import de.brivitra.tools.logviewer.storage.StageValues;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

import javafx.application.Platform;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.stage.Stage;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class InitializerImpl implements Initializer {
    private static final Logger logger = LogManager.getLogger(InitializerImpl.class);

    private final FxmlLoader fxmlLoader;
    private final AppConfig appConfig;
    private final AppModel appModel;
    private Stage stage;
    /**
     * Taken from the context class loader of the thread that builds this object; it is used only
     * to load the window icon.
     */
    private final ClassLoader classLoader;
    private final StyleManager styleManager;

    @Inject
    public InitializerImpl(FxmlLoader fxmlLoader, AppConfig appConfig, AppModel appModel,
                           StyleManager styleManager) {
        this.fxmlLoader = fxmlLoader;
        this.appConfig = appConfig;
        this.appModel = appModel;
        this.styleManager = styleManager;
        classLoader = Thread.currentThread().getContextClassLoader();
    }

    @Override
    public void init(Stage stage, List<String> arguments) {
        // Stored first because restoreStagePosition reads this field, and so does
        // saveStagePosition at shutdown.
        this.stage = stage;

        // Set before appModel.initialize and the FXML load, so locale-dependent code that runs in
        // them sees English.
        Locale.setDefault(Locale.ENGLISH);
        appModel.initialize();

        restoreStagePosition();

        Parent rootNode = fxmlLoader.load("main");

        Scene scene = new Scene(rootNode);

        // The scheme name is lower-cased here and upper-cased again in loadStyleSheets, so the
        // stored name must match a SphwTheme constant ignoring case.
        loadStyleSheets(scene, appModel.getAppStorage().getViewerColorSchemeValues().getColorScheme().toLowerCase());

        // Later scheme changes reload the theme through runLater, so the reload runs on the JavaFX
        // application thread whichever thread sets the property.
        appModel.getAppStorage().getViewerColorSchemeValues().colorSchemeProperty().addListener(((observableValue, oldValue, newValue) ->
                Platform.runLater(() -> styleManager.loadTheme(SphwTheme.valueOf(newValue.toUpperCase())))));

        // requireNonNull makes a missing icon resource fail here with a NullPointerException
        // instead of inside the Image constructor.
        Image icon = new Image(Objects.requireNonNull(classLoader.getResourceAsStream("de/brivitra/tools/logviewer/images/log-viewer.png")));
        Dialogs.setGlobalIcon(icon);

        // Runs after the scene is built and styled but before the stage is shown.
        appModel.startupBehavior(arguments);

        stage.setTitle(appConfig.getName());
        stage.getIcons().add(icon);
        stage.setScene(scene);
        stage.show();
    }

    public void loadStyleSheets(Scene scene, String colorScheme) {
        SphwTheme theme = SphwTheme.valueOf(colorScheme.toUpperCase());

        // The scene is handed over first, and the theme is loaded last, after the style pattern
        // and the icon set have been registered.
        styleManager.setScene(scene);
        styleManager.registerSceneStyle("de/brivitra/tools/logviewer/styles/styles-%s.css");

        SphwIcons.init(styleManager);
        styleManager.loadTheme(theme);
    }

    private void restoreStagePosition() {
        StageValues stageValues = appModel.getAppStorage().getStageValues();
        stage.setX(stageValues.getStageX());
        stage.setY(stageValues.getStageY());
        stage.setWidth(stageValues.getStageWidth());
        stage.setHeight(stageValues.getStageHeight());
        stage.setMaximized(stageValues.getMaximized());
    }

    @Override
    public void dispose() {
        logger.debug("dispose");
        // The bounds are written into storage taken from appModel before appModel.dispose runs.
        saveStagePosition();
        appModel.dispose();
    }

    private void saveStagePosition() {
        StageValues stageValues = appModel.getAppStorage().getStageValues();
        // Example: a stage maximized at (0, 0) is stored as (100, 100) with the default width and
        // height, while the maximized flag below is still stored as true.
        if (stage.isMaximized()) {
            // store a smaller default window for when the stage is restored from maximized
            stageValues.setStageX(stage.getX() + 100);
            stageValues.setStageY(stage.getY() + 100);
            stageValues.setStageWidth(StageValues.DEFAULT_STAGE_WIDTH);
            stageValues.setStageHeight(StageValues.DEFAULT_STAGE_HEIGHT);
        } else {
            stageValues.setStageX(stage.getX());
            stageValues.setStageY(stage.getY());
            stageValues.setStageWidth(stage.getWidth());
            stageValues.setStageHeight(stage.getHeight());
        }
        stageValues.setMaximized(stage.isMaximized());
    }
}
