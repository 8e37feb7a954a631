/*
 * Tests the shared JavaFX library parts: reading a YAML config into a plain class, loading an FXML
 * view whose controller is built by a Guice injector, swapping theme stylesheets through
 * StyleManager, and centring a dialog. The JavaFX toolkit is started before the tests so that
 * scenes, stages and views can be built. The dialog test builds its window on the FX thread
 * through a FutureTask and waits for the result.
 */
package de.brivitra.commons.jfx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.inject.Guice;
import com.google.inject.Injector;

import de.brivitra.commons.jfx.config.AppConfigProvider;
import de.brivitra.commons.jfx.dialogs.Dialogs;
import de.brivitra.commons.jfx.exceptions.FxmlNotFoundException;
import de.brivitra.commons.jfx.fxml.FxmlLoader;
import de.brivitra.commons.jfx.fxml.FxmlModule;
import de.brivitra.commons.jfx.styles.SphwTheme;
import de.brivitra.commons.jfx.styles.StyleManager;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.Scene;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.layout.Pane;
import javafx.stage.Screen;
import javafx.stage.Stage;

import javax.inject.Inject;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class JfxLibraryTest {

    /**
     * Public fields the config test expects the YAML read to fill by name.
     */
    public static class TestConfig {
        public String name;
        public String version;
    }

    public static class TestController {
        final StyleManager styleManager;
        @FXML
        Label label;

        @Inject
        public TestController(StyleManager styleManager) {
            this.styleManager = styleManager;
        }

        @FXML
        void initialize() {
            // Marks that initialize ran after label was injected; the loader test reads this text
            // back.
            label.setText("initialized");
        }
    }

    /**
     * Platform.startup may run only once per JVM and throws IllegalStateException on a second
     * call, so a toolkit started earlier, for example by another test class, is accepted.
     */
    @BeforeAll
    static void startToolkit() {
        try {
            Platform.startup(() -> { });
        } catch (IllegalStateException alreadyStarted) {
            // the toolkit runs already
        }
    }

    @Test
    void appConfigProviderReadsYamlAndIgnoresUnknownKeys() {
        TestConfig config = new AppConfigProvider<>("config-test.yml", TestConfig.class).get();

        assertEquals("Test App", config.name);
        assertEquals("2.0.1", config.version);
    }

    @Test
    void fxmlLoaderMakesControllerThroughInjector() {
        // StyleManager is bound as an eager singleton, so the assertSame below compares the
        // controller's instance with the injector's one instance.
        Injector injector = Guice.createInjector(new FxmlModule("fxml/", false), binder -> binder.bind(StyleManager.class).asEagerSingleton());
        FxmlLoader loader = injector.getInstance(FxmlLoader.class);

        // The loaded root is cast to Label, so the test view's root element must be a Label.
        Label label = (Label) loader.load("test-view");
        TestController controller = loader.getController();

        assertEquals("initialized", label.getText());
        // The controller holds the very StyleManager the injector hands out, which shows that the
        // controller came from the injector.
        assertSame(injector.getInstance(StyleManager.class), controller.styleManager);
        // A view name with no FXML file must raise FxmlNotFoundException.
        assertThrows(FxmlNotFoundException.class, () -> loader.load("missing-view"));
    }

    @Test
    void styleManagerSwapsThemeStyles() {
        StyleManager styleManager = new StyleManager();
        Scene scene = new Scene(new Pane());
        styleManager.setScene(scene);
        // The test expects %s to be filled with the theme's name on each loadTheme, so DARK gives
        // app-dark.css.
        styleManager.registerSceneStyle("app-%s.css");

        styleManager.loadTheme(SphwTheme.DARK);
        assertTrue(scene.getStylesheets().contains("app-dark.css"));
        // loadTheme also sets the application-wide user agent stylesheet, not only the scene's
        // list.
        assertTrue(Application.getUserAgentStylesheet().endsWith("sphw-theme-dark.css"));

        styleManager.loadTheme(SphwTheme.LIGHT);
        assertTrue(scene.getStylesheets().contains("app-light.css"));
        // Switching themes must remove the previous theme's scene sheet, not only add the new one.
        assertFalse(scene.getStylesheets().contains("app-dark.css"));
        assertTrue(Application.getUserAgentStylesheet().endsWith("sphw-theme-light.css"));
    }

    @Test
    void dialogOfAWindowOutsideAllScreensIsCenteredOnThePrimaryScreen() throws Exception {
        // Stage must be created on the FX thread, so the work is wrapped in a FutureTask, handed
        // to runLater and awaited below.
        FutureTask<Dialog<Void>> centered = new FutureTask<>(() -> {
            Stage window = new Stage();
            window.setScene(new Scene(new Pane(), 400, 300));
            // -20000 puts the owner window far from any screen, so centring on the owner alone
            // would put the dialog off screen as well.
            window.setX(-20000);
            window.setY(-20000);
            window.setWidth(400);
            window.setHeight(300);
            Dialog<Void> dialog = new Dialog<>();
            Dialogs.centerCss(dialog, window);
            return dialog;
        });
        Platform.runLater(centered);

        // Waits at most ten seconds for the FX thread; a timeout fails the test with
        // TimeoutException.
        Dialog<Void> dialog = centered.get(10, TimeUnit.SECONDS);
        // Only the dialog's top-left corner is checked against the primary screen's visual bounds.
        assertTrue(Screen.getPrimary().getVisualBounds().contains(dialog.getX(), dialog.getY()));
    }
}
