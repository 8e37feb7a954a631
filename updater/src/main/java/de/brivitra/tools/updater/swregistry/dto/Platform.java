/*
 * Installer target OS; LINUX selects .deb, others .exe.
 */
package de.brivitra.tools.updater.swregistry.dto;

public enum Platform {
    WINDOWS,
    LINUX,
    MAC
}
