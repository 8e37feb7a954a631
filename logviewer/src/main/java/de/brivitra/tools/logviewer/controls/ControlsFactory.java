package de.brivitra.tools.logviewer.controls;

import com.google.inject.assistedinject.Assisted;

import de.brivitra.tools.logviewer.models.FileTabModel;

/**
 * Factory for the controls that show a log file.
 */
public interface ControlsFactory {

    FileTab createFileTab(@Assisted("fileTabModel") FileTabModel fileTabModel);

    LogLineListCell createLogLineListCell(@Assisted("fileTabModel") FileTabModel fileTabModel);
}
