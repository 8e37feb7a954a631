/*
 * Holds the viewer's colour scheme name in a StringProperty starting at "Dark"; getter, setter and
 * property accessor all work on that one property.
 */
package de.brivitra.tools.logviewer.storage.viewer;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class ViewerColorSchemeValues {

	public static final String DEFAULT_COLOR_SCHEME = "Dark";

	private StringProperty colorScheme = new SimpleStringProperty(DEFAULT_COLOR_SCHEME);

	public String getColorScheme() {
		return colorScheme.get();
	}

	public StringProperty colorSchemeProperty() {
		return colorScheme;
	}

	public void setColorScheme(String colorScheme) {
		this.colorScheme.set(colorScheme);
	}
}
