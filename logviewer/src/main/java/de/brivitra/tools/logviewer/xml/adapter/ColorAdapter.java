/*
 * JAXB adapter that stores a JavaFX Color as an XML string, parsing with Color.valueOf and writing
 * through ColorUtil.colorToWeb.
 */
package de.brivitra.tools.logviewer.xml.adapter;

import de.brivitra.commons.jfx.utils.ColorUtil;

import javafx.scene.paint.Color;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class ColorAdapter extends XmlAdapter<String, Color>{

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * javax.xml.bind.annotation.adapters.XmlAdapter#unmarshal(java.lang.Object)
	 */
	@Override
	public Color unmarshal(String colorValue) throws Exception {
		// Accepts web color names and hex forms; unparsable text throws IllegalArgumentException
		// and aborts unmarshalling.
		return Color.valueOf(colorValue);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * javax.xml.bind.annotation.adapters.XmlAdapter#marshal(java.lang.Object)
	 */
	@Override
	public String marshal(Color v) throws Exception {
		return ColorUtil.colorToWeb(v);
	}

}
