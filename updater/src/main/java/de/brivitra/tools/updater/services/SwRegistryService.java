/*
 * Asynchronous registry access: one call fetches the latest version's metadata, and another
 * downloads a version's installer for a platform and architecture to a local file path. The
 * progress callback applies to downloads.
 */
package de.brivitra.tools.updater.services;

import de.brivitra.tools.updater.swregistry.dto.Architecture;
import de.brivitra.tools.updater.swregistry.dto.Platform;
import de.brivitra.tools.updater.swregistry.dto.VersionDTO;

import java.util.concurrent.CompletableFuture;

public interface SwRegistryService {

    CompletableFuture<VersionDTO> getLatestVersion(final String softwareId);
    CompletableFuture<String> downloadVersion(final String softwareId, final String version, Platform platform, Architecture architecture);

    void setProgressCallback(ProgressCallback progressCallback);
}
