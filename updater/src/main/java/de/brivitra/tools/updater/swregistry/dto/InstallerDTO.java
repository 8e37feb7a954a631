/*
 * Plain mutable holder pairing one Platform with one Architecture, with no checks, so either field
 * stays null until it is set.
 */
package de.brivitra.tools.updater.swregistry.dto;

public class InstallerDTO {

    private Platform platform;

    private Architecture architecture;

    public Platform getPlatform() {
        return platform;
    }

    public void setPlatform(final Platform platform) {
        this.platform = platform;
    }

    public Architecture getArchitecture() {
        return architecture;
    }

    public void setArchitecture(final Architecture architecture) {
        this.architecture = architecture;
    }
}
