/*
 * Entry point: it sets the "logpath" system property to the app data folder for the detected OS,
 * then launches LogViewer behind its splash-screen preloader. If the path lookup throws
 * IOException, the property stays unset and startup goes on.
 */
package de.brivitra.tools.logviewer;

import com.sun.javafx.application.LauncherImpl;

import de.brivitra.tools.logviewer.preloader.LogViewerSplashScreenLoader;
import de.brivitra.tools.logviewer.utils.OsHelper;

import java.io.IOException;

public class LogViewerStarter {
    public static void main(String[] args) {
        try {
            System.setProperty("logpath", OsHelper.getAppDataPath(OsHelper.getDetectedOs()).toString());
        } catch (IOException ignored) {
            // ignored
        }

        LauncherImpl.launchApplication(LogViewer.class, LogViewerSplashScreenLoader.class, args);
    }
}
