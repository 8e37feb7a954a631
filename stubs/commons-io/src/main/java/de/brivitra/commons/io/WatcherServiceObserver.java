/*
 * Replacement for the maker's de.brivitra.commons.io file watcher (not served): watches one folder, handing the work
 * on to the Apache commons-io FileAlterationObserver, and tells each listener the files of its own kind of event.
 */
package de.brivitra.commons.io;

import java.io.File;
import java.io.FileFilter;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import org.apache.commons.io.monitor.FileAlterationListenerAdaptor;
import org.apache.commons.io.monitor.FileAlterationObserver;

public class WatcherServiceObserver {

    private final FileAlterationObserver observer;
    private final Map<WatcherListenerType, List<Consumer<File>>> listeners = new ConcurrentHashMap<>();

    public WatcherServiceObserver(File directory) {
        this(directory, null);
    }

    public WatcherServiceObserver(File directory, FileFilter filter) {
        observer = new FileAlterationObserver(directory, filter);
        observer.addListener(new FileAlterationListenerAdaptor() {
            @Override
            public void onFileCreate(File file) {
                notifyListeners(WatcherListenerType.FILE_CREATE, file);
            }

            @Override
            public void onFileChange(File file) {
                notifyListeners(WatcherListenerType.FILE_CHANGE, file);
            }

            @Override
            public void onFileDelete(File file) {
                notifyListeners(WatcherListenerType.FILE_DELETE, file);
            }
        });
    }

    public void addFileListener(Consumer<File> listener, WatcherListenerType type) {
        listeners.computeIfAbsent(type, t -> new CopyOnWriteArrayList<>()).add(listener);
    }

    public void removeFileListener(Consumer<File> listener, WatcherListenerType type) {
        listeners.getOrDefault(type, List.of()).remove(listener);
    }

    public File getDirectory() {
        return observer.getDirectory();
    }

    FileAlterationObserver getObserver() {
        return observer;
    }

    private void notifyListeners(WatcherListenerType type, File file) {
        listeners.getOrDefault(type, List.of()).forEach(listener -> listener.accept(file));
    }
}
