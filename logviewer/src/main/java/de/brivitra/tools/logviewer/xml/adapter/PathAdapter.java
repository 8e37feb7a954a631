/*
 * JAXB adapter that stores a Path as an XML string, passing null through unchanged both ways.
 */
package de.brivitra.tools.logviewer.xml.adapter;

import java.nio.file.Path;
import java.nio.file.Paths;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class PathAdapter extends XmlAdapter<String, Path> {

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.xml.bind.annotation.adapters.XmlAdapter#unmarshal(java.lang. Object)
	 */
	@Override
	public Path unmarshal(String v) throws Exception {
		if (v == null) {
			return null;
		}
		return Paths.get(v);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.xml.bind.annotation.adapters.XmlAdapter#marshal(java.lang. Object)
	 */
	@Override
	public String marshal(Path v) throws Exception {
		if (v == null) {
			return null;
		}
		// Resolves against the working directory before writing, so "logs/app.log" run from
		// /opt/app is saved as "/opt/app/logs/app.log".
		return v.toAbsolutePath().toString();
	}
}
