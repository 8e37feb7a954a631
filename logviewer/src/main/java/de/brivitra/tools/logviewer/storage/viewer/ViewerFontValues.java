/*
 * Holds the viewer's font family and size as JavaFX properties, starting at Monospaced and 14.
 * Getters, setters and property accessors all go through the same properties, so a listener sees
 * changes made through a setter.
 */
package de.brivitra.tools.logviewer.storage.viewer;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class ViewerFontValues {

	public static final String DEFAULT_FAMILY = "Monospaced";
	public static final Integer DEFAULT_SIZE = 14;

	private StringProperty family = new SimpleStringProperty(DEFAULT_FAMILY);
	private IntegerProperty size = new SimpleIntegerProperty(DEFAULT_SIZE);

	public String getFamily() {
		return family.get();
	}

	public StringProperty familyProperty() {
		return family;
	}

	public void setFamily(String family) {
		this.family.set(family);
	}

	public int getSize() {
		return size.get();
	}

	public IntegerProperty sizeProperty() {
		return size;
	}

	public void setSize(int size) {
		this.size.set(size);
	}
}
