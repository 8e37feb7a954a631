package de.brivitra.commons.jfx.styles;

/** Available themes for sphw components. */
public enum SphwTheme {
  /**
   * The lowercased constant name is the theme token, e.g. DARK gives "dark".
   */
  DARK,
  LIGHT
}
