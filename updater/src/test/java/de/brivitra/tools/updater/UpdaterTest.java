/*
 * Tests the Updater against a local SwRegistryServer that serves a temp folder holding two
 * versions of one program; only 1.10.0 has an installer, for LINUX on BIT64. The server and its
 * endpoint are static state shared by all tests, started once in @BeforeAll on a free port and
 * stopped in @AfterAll. One test checks update detection by version, platform and reachability.
 * The other checks downloading and starting the installer, with the process start replaced by a
 * recorder.
 */
package de.brivitra.tools.updater;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import de.brivitra.stubs.swregistry.SwRegistryServer;
import de.brivitra.tools.updater.swregistry.dto.Architecture;
import de.brivitra.tools.updater.swregistry.dto.Platform;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletionException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.maven.artifact.versioning.DefaultArtifactVersion;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UpdaterTest {

    private static final String SOFTWARE = "logviewer";
    /**
     * 5000 bytes filled with (byte) i, so each byte differs from its neighbours and a truncated or
     * shuffled download fails the byte comparison.
     */
    private static final byte[] INSTALLER = new byte[5000];

    @TempDir
    static Path registryFolder;
    private static HttpServer server;
    private static String endpoint;

    @BeforeAll
    static void startRegistry() throws IOException {
        for (int i = 0; i < INSTALLER.length; i++) {
            INSTALLER[i] = (byte) i;
        }
        // As strings 1.9.0 sorts after 1.10.0, as versions before it, so the results show whether
        // the latest version is chosen by version order.
        Files.createDirectories(registryFolder.resolve(SOFTWARE).resolve("1.9.0"));
        Files.createDirectories(registryFolder.resolve(SOFTWARE).resolve("1.10.0"));
        // Only 1.10.0 gets an installer, named PLATFORM-ARCHITECTURE; 1.9.0 stays an empty folder.
        Files.write(registryFolder.resolve(SOFTWARE).resolve("1.10.0").resolve("LINUX-BIT64"), INSTALLER);
        // Port 0 lets the system pick a free port; the port actually bound is read back to build
        // the endpoint.
        server = SwRegistryServer.start(0, registryFolder);
        endpoint = "http://localhost:" + server.getAddress().getPort();
    }

    @AfterAll
    static void stopRegistry() {
        server.stop(0);
    }

    private static boolean hasUpdates(Updater updater, String currentVersion, Platform platform) {
        return updater.hasUpdates(new DefaultArtifactVersion(currentVersion), SOFTWARE, platform, Architecture.BIT64).join();
    }

    @Test
    void hasUpdatesOnlyForNewerVersionWithInstallerForPlatform() throws IOException {
        Updater updater = new Updater(endpoint);

        assertTrue(hasUpdates(updater, "1.9.0", Platform.LINUX));
        // 1.10.0 equals the latest version and 1.11.0 is newer than it, so neither counts as
        // having updates; WINDOWS fails because 1.10.0 holds only a LINUX installer.
        assertFalse(hasUpdates(updater, "1.10.0", Platform.LINUX));
        assertFalse(hasUpdates(updater, "1.11.0", Platform.LINUX));
        assertFalse(hasUpdates(updater, "1.9.0", Platform.WINDOWS));

        int unusedPort;
        // The socket takes a free port and is closed at once, so the Updater most likely finds
        // nothing listening there; the assertion needs that failure to give false rather than an
        // exception from join.
        try (ServerSocket socket = new ServerSocket(0)) {
            unusedPort = socket.getLocalPort();
        }
        assertFalse(hasUpdates(new Updater("http://localhost:" + unusedPort), "1.9.0", Platform.LINUX));
    }

    @Test
    void downloadAndInstallLatestVersionStartsDownloadedInstaller() throws IOException {
        Updater updater = new Updater(endpoint);
        List<Long[]> progress = new ArrayList<>();
        List<String> startedFiles = new ArrayList<>();
        AtomicBoolean installationStarted = new AtomicBoolean(false);
        updater.setProgressCallback((loaded, total) -> progress.add(new Long[]{loaded, total}));
        updater.setInstallationStartedCallback(() -> installationStarted.set(true));
        // The process starter is replaced so nothing runs: it records the first command element,
        // the path of the downloaded installer, and its start returns null.
        updater.setProcessStarterProvider(command -> () -> {
            startedFiles.add(command[0]);
            return null;
        });

        // Before any hasUpdates call, join fails with a CompletionException; after the hasUpdates
        // call below, the same call succeeds, so this Updater needs hasUpdates to have run first.
        assertThrows(CompletionException.class,
                () -> updater.downloadAndInstallLatestVersion(SOFTWARE, Platform.LINUX, Architecture.BIT64).join());

        assertTrue(hasUpdates(updater, "1.9.0", Platform.LINUX));
        updater.downloadAndInstallLatestVersion(SOFTWARE, Platform.LINUX, Architecture.BIT64).join();

        assertEquals(1, startedFiles.size());
        // The started file holds exactly the bytes the registry served.
        assertArrayEquals(INSTALLER, Files.readAllBytes(Path.of(startedFiles.get(0))));
        // The last progress report must show loaded equal to both the installer size and the
        // total, i.e. 5000 of 5000.
        Long[] last = progress.get(progress.size() - 1);
        assertEquals(INSTALLER.length, last[0]);
        assertEquals(last[1], last[0]);
        assertTrue(installationStarted.get());
    }
}
