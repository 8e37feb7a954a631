/*
 * Loads three icon font files from the classpath into JavaFX, then registers the icon stylesheet
 * with the given style manager so its later scene styling includes it.
 */
package de.brivitra.commons.jfx.icons;

import de.brivitra.commons.jfx.styles.StyleManager;

import java.io.IOException;

import javafx.scene.text.Font;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** Font icons library for sphw components. */
public class SphwIcons {

  private static Logger logger = LogManager.getLogger(SphwIcons.class);

  /**
   * Inits the icons library.
   *
   * @param styleManager The instance of the style manager.
   */
  public static void init(StyleManager styleManager) {
    // Class-loader resource paths are resolved from the classpath root, so they take no leading
    // slash.
    ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
    try {
      Font.loadFont(
          classLoader.getResource("de/brivitra/commons/jfx/fonts/fa-brands-400.ttf").openStream(), 10);
      Font.loadFont(
          classLoader.getResource("de/brivitra/commons/jfx/fonts/fa-regular-400.ttf").openStream(), 10);
      Font.loadFont(
          classLoader.getResource("de/brivitra/commons/jfx/fonts/fa-solid-900.ttf").openStream(), 10);
    } catch (IOException e) {
      // All three loads share one try, so a failure skips any fonts after it.
      logger.warn("The icon fonts could not be loaded");
    }
    // Runs even when font loading failed.
    styleManager.registerSceneStyle("de/brivitra/commons/jfx/styles/fa-icons.css");
  }
}
