package de.brivitra.tools.logviewer.utils;

import de.brivitra.tools.updater.swregistry.dto.Platform;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Locale;

/**
 * Maps the JVM's os.name to a Platform value and resolves the per-user application data directory
 * for it, creating the directory if it is absent.
 */
public class OsHelper {

	public static Platform getDetectedOs() {
		// The English locale keeps lower-casing independent of the default locale's case rules.
		String os = System.getProperty("os.name").toLowerCase(Locale.ENGLISH);
		// Must run before the "win" test, because "darwin" contains "win".
		if (os.contains("mac") || os.contains("darwin")) {
			return Platform.MAC;
		} else if (os.contains("win")) {
			return Platform.WINDOWS;
		} else if (os.contains("nix") || os.contains("nux") || os.contains("aix")) {
			return Platform.LINUX;
		} else {
			// Any unrecognised system yields null, which getAppDataPath handles through its
			// home-directory branch.
			return null;
		}
	}

	public static Path getAppDataPath(Platform os) throws IOException {
		Path localAppDataPath;
		if (Platform.WINDOWS.equals(os)) {
			localAppDataPath = Paths.get(System.getenv("LOCALAPPDATA"), "SPHW", "LogViewer");
		} else if (Platform.MAC.equals(os)) {
			localAppDataPath = Paths.get(System.getProperty("user.home"), "Library", "Application Support", "SPHW", "LogViewer");
		} else {
			localAppDataPath = Paths.get(System.getProperty("user.home"), "SPHW", "LogViewer");
		}

		if (!Files.exists(localAppDataPath)) {
			// createDirectories also creates any missing parent directories.
			Files.createDirectories(localAppDataPath);
		}

		return localAppDataPath;
	}
}
