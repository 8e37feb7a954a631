/*
 * Gives persistence objects the factory that supplies their reader and writer.
 */
package de.brivitra.tools.logviewer.xml;

public interface JaxbDao {

	ReaderWriterFactory getReaderWriterFactory();

	void setReaderWriterFactory(ReaderWriterFactory readerWriterFactory);
}
