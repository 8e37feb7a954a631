/*
 * Guice assisted factory building a SimpleFxmlDialog from a title and FXML name.
 */
package de.brivitra.commons.jfx.dialogs;

import com.google.inject.assistedinject.Assisted;

public interface SimpleFxmlDialogFactory {
    SimpleFxmlDialog create(@Assisted("title") String title, @Assisted("fxml") String fxml);
}
