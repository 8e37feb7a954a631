/*
 * Guice assisted-injection factory that creates a FileTabModel for a given file path.
 */
package de.brivitra.tools.logviewer.models;

import com.google.inject.assistedinject.Assisted;

import java.nio.file.Path;

public interface FileTabModelFactory {
  FileTabModel create(@Assisted("filepath") Path filepath);
}
