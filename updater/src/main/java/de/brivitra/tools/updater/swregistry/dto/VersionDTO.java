/*
 * Holds one registry version as mapped from JSON: its version string, its installer entries by
 * platform and architecture, and a creation timestamp. It is a mutable bean whose setters the
 * deserializer fills.
 */
package de.brivitra.tools.updater.swregistry.dto;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.List;

public class VersionDTO {

    private String version;

    private List<InstallerDTO> installer;

    private OffsetDateTime creation;

    public String getVersion() {
        return version;
    }

    public void setVersion(final String version) {
        this.version = version;
    }

    public List<InstallerDTO> getInstaller() {
        // A missing list is replaced by a stored empty one, so callers can always stream the
        // result.
        if (this.installer == null) {
            this.installer = new ArrayList<>();
        }
        return installer;
    }

    public void setInstaller(final List<InstallerDTO> installer) {
        this.installer = installer;
    }

    public OffsetDateTime getCreation() {
        return creation;
    }

    public void setCreation(final OffsetDateTime creation) {
        this.creation = creation;
    }
}
