package de.brivitra.commons.jfx.dialogs;

import java.util.Objects;
import java.util.Optional;

import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.DialogEvent;
import javafx.scene.image.Image;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.Window;

/**
 * Implementation for fluent api pattern to build an {@link Dialog}.
 *
 * @param <T> type of dialog-builder
 */
public class DialogBuilder<T> {

    /**
     * build() returns this same instance, so every builder call mutates the dialog directly.
     */
    protected Dialog<T> dialog;

    /**
     * Constructor to instantiate a new default {@link Dialog}.
     */
    public DialogBuilder() {
        // An empty title is set explicitly; only a null title leaves the dialog's title unchanged.
        this("");
    }

    /**
     * Constructor to instantiate a new default {@link Dialog} with the given initial title
     *
     * @param title the title to set to dialog
     */
    public DialogBuilder(String title) {
        this(new Dialog<>(), title);
    }

    /**
     * Constructor to instantiate a {@link Dialog}-builder that decorates the given
     * {@link Dialog} instance with the given functionalities.
     *
     * @param dialog the dialog to decorate
     */
    public DialogBuilder(Dialog<T> dialog) {
        // A null title leaves the existing title of the decorated dialog untouched.
        this(dialog, null);
    }

    /**
     * Constructor to instantiate a {@link Dialog}-builder that decorates the given
     * {@link Dialog} instance with the given functionalities and sets the given initial title
     *
     * @param dialog the dialog to decorate
     * @param title  the title to set to class
     */
    public DialogBuilder(Dialog<T> dialog, String title) {
        this.dialog = dialog;

        if (title != null) {
            dialog.setTitle(title);
        }

        // The global icon is read only here, so a later Dialogs.setGlobalIcon affects only
        // builders created after that call.
        if (Dialogs.getGlobalIcon() != null) {
            setIcon(Dialogs.getGlobalIcon());
        }
    }

    /**
     * Constructs a new {@link DialogBuilder} instance with the given initial title set to dialog
     *
     * @param <T>   generic type of the dialog to create
     * @param title the title that is set to the dialog
     * @return the newly created {@link DialogBuilder} instance
     */
    public static <T> DialogBuilder<T> create(String title) {
        return new DialogBuilder<>(title);
    }

    /**
     * Constructs a new {@link DialogBuilder} instance
     *
     * @param <T> generic type of the dialog to create
     * @return the newly created {@link DialogBuilder} instance
     */
    public static <T> DialogBuilder<T> create() {
        return new DialogBuilder<>();
    }

    /**
     * Constructs a new {@link DialogBuilder} instance that is set to use the given dialog instance for decoration
     *
     * @param <T>    generic type of the dialog to create
     * @param dialog the dialog to use
     * @return the newly created {@link DialogBuilder} instance
     */
    public static <T> DialogBuilder<T> use(Dialog<T> dialog) {
        return new DialogBuilder<>(dialog);
    }

    /**
     * Sets the title of the current dialog to set
     *
     * @param title the title to set
     * @return dialog-builder
     */
    public DialogBuilder<T> setTitle(String title) {
        dialog.setTitle(title);
        return this;
    }

    /**
     * Sets modality of dialog
     *
     * @param modality the modality to set
     * @return dialog-builder
     */
    public DialogBuilder<T> setModality(Modality modality) {
        // JavaFX accepts initModality only before the dialog is first shown.
        dialog.initModality(modality);
        return this;
    }

    /**
     * Sets the stage style (classic, undecorated etc.)
     *
     * @param stageStyle the style to set
     * @return dialog-builder
     */
    public DialogBuilder<T> setStageStyle(StageStyle stageStyle) {
        // Like modality, the stage style can be set only before the dialog is first shown.
        dialog.initStyle(stageStyle);
        return this;
    }

    /**
     * Sets content of the dialog
     *
     * @param node the node to set as content
     * @return dialog-builder
     */
    public DialogBuilder<T> setContent(Node node) {
        dialog.getDialogPane().setContent(node);
        return this;
    }

    /**
     * Sets header text of dialog
     *
     * @param headerText the text to set
     * @return dialog-builder
     */
    public DialogBuilder<T> setHeaderText(String headerText) {
        dialog.setHeaderText(headerText);
        return this;
    }

    /**
     * Sets general graphic of dialog
     *
     * @param graphic the graphic to set
     * @return dialog-builder
     */
    public DialogBuilder<T> setGraphic(Node graphic) {
        dialog.setGraphic(graphic);
        return this;
    }

    /**
     * Adds the given buttons to dialog
     *
     * @param buttonTypes the buttons to add
     * @return dialog-builder
     */
    public DialogBuilder<T> setButtonTypes(ButtonType... buttonTypes) {
        // Appends to the existing button types rather than replacing them, so two calls add both
        // sets.
        dialog.getDialogPane().getButtonTypes().addAll(buttonTypes);
        return this;
    }

    /**
     * Sets general dialog text
     *
     * @param contentText the text to set
     * @return dialog-builder
     */
    public DialogBuilder<T> setContentText(String contentText) {
        dialog.setContentText(contentText);
        return this;
    }

    /**
     * Sets dialogs icon
     *
     * @param icon the icon to set
     * @return dialog-builder
     */
    public DialogBuilder<T> setIcon(Image icon) {
        // The cast relies on the dialog pane already sitting in its own Stage, which a JavaFX
        // Dialog sets up when it is created. Icons accumulate: each call adds one more, after any
        // global icon.
        Objects.requireNonNull(icon);
        var dialogStage = (Stage) dialog.getDialogPane().getScene().getWindow();
        dialogStage.getIcons().add(icon);

        return this;
    }

    /**
     * Applies close request
     *
     * @param handler the close request handler
     * @return dialog-builder
     */
    public DialogBuilder<T> setOnCloseRequest(EventHandler<DialogEvent> handler) {
        dialog.setOnCloseRequest(handler);
        return this;
    }

    /**
     * Applies on show handler
     *
     * @param handler the handler to apply
     * @return dialog-builder
     */
    public DialogBuilder<T> setOnShow(EventHandler<DialogEvent> handler) {
        // This maps to onShown, so the handler fires after the dialog is visible, not before.
        dialog.setOnShown(handler);
        return this;
    }

    /**
     * Applies on showing handler
     *
     * @param handler the handler to apply
     * @return dialog-builder
     */
    public DialogBuilder<T> setOnShowing(EventHandler<DialogEvent> handler) {
        dialog.setOnShowing(handler);
        return this;
    }

    /**
     * Applies on hiding handler
     *
     * @param handler the handler to apply
     * @return dialog-builder
     */
    public DialogBuilder<T> setOnHiding(EventHandler<DialogEvent> handler) {
        dialog.setOnHiding(handler);
        return this;
    }

    /**
     * Applies on hidden handler
     *
     * @param handler the handler to apply
     * @return dialog-builder
     */
    public DialogBuilder<T> setOnHidden(EventHandler<DialogEvent> handler) {
        dialog.setOnHidden(handler);
        return this;
    }

    /**
     * Returns the decorated dialog instance of the current builder
     *
     * @return the dialog instance
     */
    public Dialog<T> build() {
        // No copy is made, so calling a show method twice shows the same dialog.
        return dialog;
    }

    /**
     * Shows this dialog.
     */
    public void show() {
        build().show();
    }

    /**
     * Shows this dialog and waits until it is hidden (i.e. waits on the current event loop recursively). If this
     * dialog is already showing, this method throws an IllegalStateException.
     * <p>
     * <p>The dialog would be returning once the dialog is hidden (by the result being set or by the underlying window
     * being closed, for example), or if the calling code calls {@link Window#hide()} directly (i
     * .e. {@link Dialog#getDialogPane()} gives access to the window).
     * <p>
     * <p>The return value of this method is identical to the return value of the {@link Dialog#getResult()} method,
     * called after the dialog is closed.
     *
     * @return an optional of the specific type
     */
    public Optional<T> showAndWait() {
        // Blocks in a nested event loop and must be called on the JavaFX application thread.
        return build().showAndWait();
    }

    /**
     * Shows the dialog centered to the specified parent window.
     *
     * @param owner the new dialog owner
     * @see Dialogs#showAndCenter(Window, Dialog)
     */
    public void showCentered(Window owner) {
        Dialogs.showAndCenter(owner, build());
    }

    /**
     * Shows the dialog centered to the specified parent window and waits for its result.
     *
     * @param owner the new dialog owner
     * @return an optional of the specific type
     * @see Dialogs#showCenteredAndWait(Window, Dialog)
     */
    public Optional<T> showCenteredAndWait(Window owner) {
        return Dialogs.showCenteredAndWait(owner, build());
    }
}
