package de.brivitra.commons.jfx.dialogs;

import javafx.scene.control.Alert;
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.ButtonType;

/**
 * Implementation for fluent api pattern to build an {@link Alert}. For more information
 * take a look at the super class {@link DialogBuilder}.
 */
public class AlertBuilder extends DialogBuilder<ButtonType> {

    public AlertBuilder() {
        // A NONE alert starts with no buttons, so add at least one before showing it, or the
        // dialog cannot be closed normally.
        this(AlertType.NONE);
    }

    public AlertBuilder(AlertType type) {
        super(new Alert(type));
    }

    public static AlertBuilder create(AlertType type) {
        return new AlertBuilder(type);
    }

    public static AlertBuilder createInfo() {
        return new AlertBuilder(AlertType.INFORMATION);
    }

    public static AlertBuilder createWarn() {
        return new AlertBuilder(AlertType.WARNING);
    }

    public static AlertBuilder createError() {
        return new AlertBuilder(AlertType.ERROR);
    }

    public static AlertBuilder createConfirm() {
        return new AlertBuilder(AlertType.CONFIRMATION);
    }

    @Override
    public Alert build() {
        // The cast relies on dialog holding the Alert that the constructor passed to super.
        return (Alert) dialog;
    }
}
