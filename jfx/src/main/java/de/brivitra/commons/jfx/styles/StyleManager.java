package de.brivitra.commons.jfx.styles;

import java.net.URL;
import java.util.HashSet;
import java.util.Set;

import javafx.application.Application;
import javafx.scene.Scene;

/**
 * Central style api for sphw components.
 */
public class StyleManager {

  private Scene scene;

  private SphwTheme currentTheme;

  /**
   * A set keeps each path once, but its iteration order, and so the stylesheet order, is not
   * defined.
   */
  private Set<String> registeredThemeStyles = new HashSet<>();

  /**
   * This registers a theme specific style css file, which gets added to scenes by the
   * applyStylesToScene() methods.
   *
   * @param stylePath The path to the style CSS file inside the classpath. The file path may contain
   *                  the "%s" token, which will get replaced by the current theme name, and has to be
   *                  a valid style sheet URL that can be added to stylesheets list of a Scene element.
   */
  public void registerSceneStyle(String stylePath) {
    registeredThemeStyles.add(stylePath);
  }

  /**
   * Applies the registered styles to a scene using the current theme.
   *
   * @param scene The Scene.
   */
  public void applyStylesToScene(Scene scene) {
    // A theme must have been loaded through loadTheme() first.
    applyStylesToScene(scene, currentTheme.toString().toLowerCase());
  }

  /**
   * Applies the styles for a scene that match the given theme token.
   *
   * @param scene The Scene.
   * @param themeToken The token for the theme, that will replace the "%s" token in stylesheet paths
   *                   registered by the registerSceneStyle() method.
   */
  public void applyStylesToScene(Scene scene, String themeToken) {
    if (scene != null) {
      registeredThemeStyles
        .forEach((s) -> scene.getStylesheets().add(String.format(s, themeToken)));
    }
  }

  /**
   * Loads the style files for a theme.
   *
   * @param theme The theme to load.
   */
  public void loadTheme(SphwTheme theme) {
    // Returning early keeps the same stylesheets from being added to the scene twice.
    if (currentTheme == theme) {
      return;
    }
    // The old theme's expanded paths are removed first, otherwise both themes' sheets would stay
    // on the scene.
    if (currentTheme != null && scene != null) {
      registeredThemeStyles.forEach(
          (s) -> scene.getStylesheets().remove(String.format(s, currentTheme.toString().toLowerCase())));
    }
    currentTheme = theme;
    String themeToken = theme.toString().toLowerCase();
    // Resolved relative to this class's package, e.g. LIGHT looks up sphw-theme-light.css there.
    URL themeStyleUrl = getClass().getResource(String.format("sphw-theme-%s.css", themeToken));
    Application.setUserAgentStylesheet(themeStyleUrl.toString());
    // With no scene set yet, only the user agent stylesheet changes here.
    applyStylesToScene(scene, themeToken);
  }

  /**
   * Sets the scene for the style manager.
   *
   * @param scene The scene.
   */
  public void setScene(Scene scene) {
    // Setting a scene does not apply any styles to it.
    this.scene = scene;
  }
}
