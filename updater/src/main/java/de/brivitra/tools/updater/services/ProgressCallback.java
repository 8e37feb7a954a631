/*
 * Receives cumulative downloaded bytes and total, possibly -1.
 */
package de.brivitra.tools.updater.services;

public interface ProgressCallback {
    void onProgress(Long loadedBytes, Long totalBytes);
}
