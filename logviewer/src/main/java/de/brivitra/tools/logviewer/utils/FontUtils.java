package de.brivitra.tools.logviewer.utils;

import java.util.List;
import java.util.stream.Collectors;

import javafx.scene.text.Font;
import javafx.scene.text.FontPosture;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;

/**
 * Measures text with two shared Text nodes to find monospace font families and a font's
 * per-character width; each call sets a font on these nodes before reading their layout bounds.
 */
public class FontUtils {
	public static final Text THIN_TEXT = new Text("1 l");
	public static final Text THICK_TEXT = new Text("MWX");

	public static List<String> getMonospaceFontNames() {
		// A family is kept when "1 l" and "MWX", both three characters at size 14, come out
		// equally wide.
		return Font.getFamilies().stream().filter(fontName -> {
					Font font = Font.font(fontName, FontWeight.NORMAL, FontPosture.REGULAR, 14);
					THIN_TEXT.setFont(font);
					THICK_TEXT.setFont(font);
					return THIN_TEXT.getLayoutBounds().getWidth() == THICK_TEXT.getLayoutBounds().getWidth();
				})
				.collect(Collectors.toList());
	}

	public static double calculateFontCharacterWidth(String fontFamily, Integer fontSize) {
		Font font = Font.font(fontFamily, fontSize);
		THIN_TEXT.setFont(font);
		// Divides by 3 because the sample holds three characters; a width of 24.0 gives 8.0.
		return THIN_TEXT.getLayoutBounds().getWidth() / 3;
	}
}
