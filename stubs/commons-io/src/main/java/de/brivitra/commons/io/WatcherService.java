/*
 * Replacement for the maker's de.brivitra.commons.io file watcher (not served): polls its observers' folders at a fixed
 * interval, handing the work on to the Apache commons-io FileAlterationMonitor.
 */
package de.brivitra.commons.io;

import org.apache.commons.io.monitor.FileAlterationMonitor;

public class WatcherService {

    private final FileAlterationMonitor monitor;

    public WatcherService(long intervalMillis) {
        monitor = new FileAlterationMonitor(intervalMillis);
    }

    public void start() throws Exception {
        monitor.start();
    }

    public void stop() throws Exception {
        monitor.stop();
    }

    /**
     * Adds an observer that reports only what changes in its folder from now on.
     */
    public void addObserver(WatcherServiceObserver observer) {
        try {
            observer.getObserver().initialize();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        monitor.addObserver(observer.getObserver());
    }

    public void removeObserver(WatcherServiceObserver observer) {
        monitor.removeObserver(observer.getObserver());
    }
}
