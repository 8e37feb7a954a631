/*
 * Replacement for the maker's de.brivitra.commons.io file watcher (not served): the kinds of file events.
 */
package de.brivitra.commons.io;

public enum WatcherListenerType {
    FILE_CREATE,
    FILE_CHANGE,
    FILE_DELETE
}
