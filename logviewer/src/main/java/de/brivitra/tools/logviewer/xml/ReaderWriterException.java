/*
 * Checked exception reporting failures to open or use a persistence stream.
 */
package de.brivitra.tools.logviewer.xml;

public class ReaderWriterException extends Exception{
	public ReaderWriterException(String message) {
		super(message);
	}
	public ReaderWriterException(String message, Throwable throwable) {
		super(message, throwable);
	}
}
