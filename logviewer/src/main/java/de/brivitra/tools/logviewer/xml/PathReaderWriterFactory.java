/*
 * Supplies UTF-8 readers and writers for one fixed file path, wrapping every IOException in a
 * ReaderWriterException.
 */
package de.brivitra.tools.logviewer.xml;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

public class PathReaderWriterFactory implements ReaderWriterFactory {

	private final Path path;

	public PathReaderWriterFactory(Path path) {
		this.path = path;
	}

	public static ReaderWriterFactory fromPath(Path path) {
		return new PathReaderWriterFactory(path);
	}

	@Override
	public Reader getReader() throws ReaderWriterException {
		try {
			if(!Files.exists(this.path)) {
				// Creating an empty file first means a first read sees empty content instead of
				// failing with a missing-file error.
				Files.createFile(this.path);
			}
			return Files.newBufferedReader(this.path);
		} catch(IOException e) {
			throw new ReaderWriterException(e.getMessage(), e);
		}
	}

	@Override
	public Writer getWriter() throws ReaderWriterException {
		try {
			// With default open options an existing file is truncated, so each write replaces the
			// whole content.
			return Files.newBufferedWriter(this.path);
		} catch(IOException e) {
			throw new ReaderWriterException(e.getMessage(), e);
		}
	}
}
