/*
 * Installer CPU architecture; also placed by name into download URLs.
 */
package de.brivitra.tools.updater.swregistry.dto;

public enum Architecture {
    BIT32,
    BIT64
}
