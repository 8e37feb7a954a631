/*
 * Notified after the downloaded installer's process has started.
 */
package de.brivitra.tools.updater.callback;

public interface InstallationStartedCallback {
    void onInstallationStarted();
}
