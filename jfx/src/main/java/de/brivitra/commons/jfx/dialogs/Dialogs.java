/*
 * Static helpers for JavaFX dialogs. They keep a shared application icon that other dialogs read,
 * show a placeholder info alert, and offer deprecated shortcuts that build an AboutDialog and show
 * it. They also place a dialog over an owner window. The show helpers always position the dialog
 * before showing it. centerCss measures the dialog's root after forcing CSS and layout, then
 * clamps the position to the screens the owner window touches.
 */
package de.brivitra.commons.jfx.dialogs;

import java.util.Optional;

import javafx.geometry.Rectangle2D;
import javafx.scene.control.Dialog;
import javafx.scene.image.Image;
import javafx.stage.Screen;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Dialogs {
    /**
     * Shared icon, null until setGlobalIcon is called. showNotYetImplemented reads it on each
     * call, and IconDialog reads it when constructed, so a later change does not reach dialogs
     * that already exist.
     */
    private static Image icon;
    private static Logger logger = LogManager.getLogger(Dialogs.class);

    public static void setGlobalIcon(Image icon) {
        Dialogs.icon = icon;
    }

    public static Image getGlobalIcon() {
        return icon;
    }

    public static void showNotYetImplemented() {
        // Passes the icon as it is at call time, which may be null.
        AlertBuilder.createInfo()
            .setTitle("N Y I")
            .setHeaderText("NOT YET IMPLEMENTED")
            .setContentText("This feature is not yet implemented!")
            .setIcon(icon)
            .show();
    }

    @Deprecated(since = "1.6", forRemoval = true)
    public static AboutDialog getAbout(String applicationName, String version) {
        return getAbout(applicationName, version, null, null);
    }

    @Deprecated(since = "1.6", forRemoval = true)
    public static AboutDialog getAbout(String applicationName, String version, String supportPortalLink) {
        return getAbout(applicationName, version, supportPortalLink, null);
    }

    /**
     * The shorter getAbout overloads end up here and pass null for each support link they omit.
     */
    @Deprecated(since = "1.6", forRemoval = true)
    public static AboutDialog getAbout(String applicationName, String version, String supportPortalLink,
        String supportEmailLink) {
        return AboutDialog.builder()
            .applicationName(applicationName)
            .version(version)
            .supportPortalLink(supportPortalLink)
            .supportEmailLink(supportEmailLink)
            .build();
    }

    @Deprecated(since = "1.6", forRemoval = true)
    public static void showAbout(String applicationName, String version) {
        getAbout(applicationName, version).show();
    }

    @Deprecated(since = "1.6", forRemoval = true)
    public static void showAboutCentered(Window window, String applicationName, String version) {
        showAboutCentered(window, applicationName, version, null, null);
    }

    @Deprecated(since = "1.6", forRemoval = true)
    public static void showAboutCentered(Window window, String applicationName, String version,
        String supportPortalLink) {
        showAboutCentered(window, applicationName, version, supportPortalLink, null);
    }

    /**
     * Both shorter overloads end up here with null for the missing links; the dialog is positioned
     * before it is shown.
     */
    @Deprecated(since = "1.6", forRemoval = true)
    public static void showAboutCentered(Window window, String applicationName, String version,
        String supportPortalLink, String supportEmailLink) {
        showAndCenter(
            window,
            getAbout(applicationName, version, supportPortalLink, supportEmailLink)
        );
    }

    /**
     * Returns as soon as the dialog is shown and hands back the same instance. The owner window
     * must already have a scene and a size, because centerCss reads them.
     */
    public static <T> Dialog<T> showAndCenter(Window window, Dialog<T> dialog) {
        centerCss(dialog, window);
        dialog.show();
        return dialog;
    }

    /**
     * Blocking variant: it positions the dialog, then returns the result of showAndWait, which is
     * empty when the dialog closes without a result.
     */
    public static <T> Optional<T> showCenteredAndWait(Window window, Dialog<T> dialog) {
        centerCss(dialog, window);
        return dialog.showAndWait();
    }

    public static <T> void centerCss(Dialog<T> dialog, Window window) {
        // Relies on the dialog's window being a Stage. CSS and layout are forced on its root so
        // that the preferred sizes read below reflect styles, even for a dialog that was never
        // shown.
        Stage dialogStage = (Stage) dialog.getDialogPane().getScene().getWindow();
        dialogStage.getScene().getRoot().applyCss();
        dialogStage.getScene().getRoot().layout();

        // Merges the visual bounds of every screen the owner overlaps into one bounding rectangle,
        // and falls back to the primary screen if there are none. Example: screens spanning
        // 0..1920 and 1920..3840 give minX 0 and maxX 3840.
        Rectangle2D screenBounds = Screen.getScreensForRectangle(
                window.getX(), window.getY(),
                window.getWidth(), window.getHeight()
            )
            .stream()
            .map(Screen::getVisualBounds)
            .reduce(
                (first, second) -> {
                    double minX = Math.min(first.getMinX(), second.getMinX());
                    double minY = Math.min(first.getMinY(), second.getMinY());
                    double maxX = Math.max(first.getMaxX(), second.getMaxX());
                    double maxY = Math.max(first.getMaxY(), second.getMaxY());
                    return new Rectangle2D(minX, minY, maxX - minX, maxY - minY);
                }
            ).orElse(Screen.getPrimary().getVisualBounds());

        // The scene's y offset inside the owner is taken as the title bar height, and the
        // remaining size differences are the borders. The dialog is assumed to get the same
        // decorations.
        double topBarHeight = window.getScene().getY();
        double borderX = window.getWidth() - window.getScene().getWidth();
        double borderY = window.getHeight() - window.getScene().getHeight() - topBarHeight;

        logger.debug(String.format("Window -> Size: %.2f/%.2f | Scene Size: %.2f/%.2f | Pos: %.2f/%.2f | border: %.2f/%.2f | topBarHeight: %.2f",
            window.getWidth(), window.getHeight(),
            window.getScene().getWidth(), window.getScene().getHeight(),
            window.getX(), window.getY(),
            borderX, borderY,
            topBarHeight
        ));

        double dialogSceneWidth = dialogStage.getScene().getRoot().prefWidth(-1);
        // Height is asked for at the preferred width so that wrapping content is measured at that
        // width. The title bar height is added to approximate the whole stage.
        double dialogSceneHeight = dialogStage.getScene().getRoot().prefHeight(dialogSceneWidth) + topBarHeight;

        logger.debug(String.format("Dialog -> Size: %.2f/%.2f | Scene Size: %.2f/%.2f",
            dialogStage.getWidth(), dialogStage.getHeight(),
            dialogStage.getScene().getWidth(), dialogStage.getScene().getHeight()
        ));

        // Centers the dialog on the owner and then clamps it into the screen bounds. Example: an
        // owner at x 100 with width 800 and a 400-wide dialog with no border gives 100 + 400 - 200
        // = 300. Because min is applied last, a dialog wider than the screens lands at maxX minus
        // its width.
        double x = Math.min(
            screenBounds.getMaxX() - (dialogSceneWidth + borderX),
            Math.max(screenBounds.getMinX(), window.getX() + window.getWidth() / 2d - (dialogSceneWidth + borderX) / 2d)
        );

        double y = Math.min(
            screenBounds.getMaxY() - (dialogSceneHeight + borderY),
            Math.max(screenBounds.getMinY(), window.getY() + window.getHeight() / 2d - (dialogSceneHeight + borderY) / 2d)
        );

        logger.debug(String.format("Calculated Dialog -> Size: %.2f/%.2f | Scene Size: %.2f/%.2f | Pos: %.2f/%.2f",
            dialogSceneWidth + borderX, dialogSceneHeight + borderY,
            dialogSceneWidth, dialogSceneHeight,
            x, y
        ));
        dialogStage.setX(x);
        dialogStage.setY(y);
    }

    /**
     * Uses the dialog's current width and height and does not clamp to any screen.
     */
    @Deprecated(since = "1.5", forRemoval = true)
    public static void center(Dialog dialog, Window window) {
        dialog.setX(window.getX() + window.getWidth() / 2d - dialog.getWidth() / 2d);
        dialog.setY(window.getY() + window.getHeight() / 2d - dialog.getHeight() / 2d);
    }
}
