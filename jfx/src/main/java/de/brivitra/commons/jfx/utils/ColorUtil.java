package de.brivitra.commons.jfx.utils;

import javafx.scene.paint.Color;

/** Utility functions for handling colors. */
public class ColorUtil {

  /**
   * Converts a color to a hex color string. The alpha value is discarded!
   *
   * @param color The color value.
   * @return The hex color as string.
   */
  public static String colorToWeb(Color color) {
    // Each channel in 0.0–1.0 is scaled and rounded to 0–255. For example, red 0.5 gives 127.5,
    // which rounds to 128 and prints as 80.
    return String.format(
        "#%02X%02X%02X",
        Math.round(color.getRed() * 255),
        Math.round(color.getGreen() * 255),
        Math.round(color.getBlue() * 255));
  }
}
