/*
 * Source of the reader and writer used to load and save data.
 */
package de.brivitra.tools.logviewer.xml;

import java.io.Reader;
import java.io.Writer;

public interface ReaderWriterFactory {

	Reader getReader() throws ReaderWriterException;

	Writer getWriter() throws ReaderWriterException;
}
