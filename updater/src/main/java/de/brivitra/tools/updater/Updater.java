/*
 * Checks a software registry for a version newer than the running one that has an installer for
 * the given platform and architecture, then downloads that installer and starts it as a process.
 * hasUpdates stores the matching version in shared state, and downloadAndInstallLatestVersion
 * reads it, so the check must have completed with true first. The download goes through the
 * registry service and the launch goes through the replaceable process starter provider. The
 * optional callback fires once the process has started.
 */
package de.brivitra.tools.updater;

import de.brivitra.tools.updater.callback.InstallationStartedCallback;
import de.brivitra.tools.updater.process.ProcessStarter;
import de.brivitra.tools.updater.services.ProgressCallback;
import de.brivitra.tools.updater.services.SwRegistryService;
import de.brivitra.tools.updater.services.SwRegistryServiceImpl;
import de.brivitra.tools.updater.swregistry.dto.Architecture;
import de.brivitra.tools.updater.swregistry.dto.Platform;
import de.brivitra.tools.updater.swregistry.dto.VersionDTO;

import java.io.IOException;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.maven.artifact.versioning.DefaultArtifactVersion;

public class Updater {

    private static final Logger logger = LogManager.getLogger(Updater.class);

    private final SwRegistryService swRegistryService;
    private InstallationStartedCallback installationStartedCallback;
    /**
     * The default wraps a ProcessBuilder for the given command and returns a starter that calls
     * its start. Replacing it changes only how the downloaded file is launched.
     */
    private Function<String[], ProcessStarter> processStarterProvider = (String[] command) -> {
        final ProcessBuilder builder = new ProcessBuilder(command);
        return builder::start;
    };
    /**
     * Set only when hasUpdates finds a newer matching version. A later check that finds nothing
     * does not clear it.
     */
    private VersionDTO latestVersion;

    public Updater(final SwRegistryService swRegistryService) {
        this.swRegistryService = swRegistryService;
    }

    public Updater(final String endpoint) {
        this.swRegistryService = new SwRegistryServiceImpl(endpoint);
    }

    public CompletableFuture<Boolean> hasUpdates(final DefaultArtifactVersion currentVersion, final String softwareId, final Platform platform, final Architecture architecture) {
        return this.swRegistryService.getLatestVersion(softwareId).thenApplyAsync(latestVersionDTO -> {
            // A null answer from the registry counts as no update.
            if (latestVersionDTO == null) {
                return false;
            }
            final DefaultArtifactVersion latestVersion = new DefaultArtifactVersion(latestVersionDTO.getVersion());
            // For example, a newer 1.3.0 that has only a WINDOWS/BIT64 installer gives false for a
            // LINUX/BIT64 caller.
            final boolean platformArchitectureMatch = latestVersionDTO.getInstaller().stream().anyMatch(installerDTO -> platform.equals(installerDTO.getPlatform()) && architecture.equals(installerDTO.getArchitecture()));
            // Maven ordering compares numerically, so 1.10 is newer than 1.9, and an equal version
            // is not an update.
            if (latestVersion.compareTo(currentVersion) > 0 && platformArchitectureMatch) {
                this.latestVersion = latestVersionDTO;
                return true;
            }
            return false;
        }).exceptionally(throwable -> {
            logger.error(throwable.getMessage(), throwable);
            return false;
        });
    }

    public CompletableFuture<Void> downloadAndInstallLatestVersion(final String softwareId, final Platform platform, final Architecture architecture) {
        return CompletableFuture.supplyAsync(() -> {
            // Guards the call order: this fails if hasUpdates never returned true.
            if (this.latestVersion == null) {
                throw new RuntimeException("latest version has not been fetched or no newer version is available!");
            }
            // join blocks this async task until the download and launch finish, and rethrows their
            // failure wrapped in a CompletionException.
            return this.downloadAndInstall(softwareId, this.latestVersion.getVersion(), platform, architecture).join();
        });
    }

    public CompletableFuture<Void> downloadAndInstall(final String softwareId, final String version, final Platform platform, final Architecture architecture) {
        return this.swRegistryService.downloadVersion(softwareId, version, platform, architecture).thenAcceptAsync(filepath -> {
            try {
                // The downloaded file path is the whole command, with no arguments.
                this.processStarterProvider.apply(new String[]{filepath}).start();
                // Reached only if start did not throw.
                if (this.installationStartedCallback != null) {
                    this.installationStartedCallback.onInstallationStarted();
                }
            } catch (IOException e) {
                // The error is logged and swallowed, so the future still completes normally but
                // the callback is skipped.
                logger.error(e.getMessage(), e);
            }
        });
    }

    /**
     * Progress is reported by the service during downloadVersion.
     */
    public void setProgressCallback(ProgressCallback progressCallback) {
        this.swRegistryService.setProgressCallback(progressCallback);
    }

    public void setInstallationStartedCallback(final InstallationStartedCallback installationStartedCallback) {
        this.installationStartedCallback = installationStartedCallback;
    }

    public void setProcessStarterProvider(final Function<String[], ProcessStarter> processStarterProvider) {
        this.processStarterProvider = processStarterProvider;
    }
}
