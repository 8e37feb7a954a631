package de.brivitra.tools.logviewer.modules;

import com.google.inject.assistedinject.Assisted;

import de.brivitra.tools.logviewer.highlighting.HighlightingsService;
import de.brivitra.tools.logviewer.recentfiles.RecentFilesService;
import de.brivitra.tools.logviewer.sessions.SessionService;

import java.nio.file.Path;

/**
 * Factory for services that need a base path for loading/saving.
 */
public interface ServiceFactory {

    /**
     * Create RecentFilesService for the given base path.
     *
     * @param basePath base path
     * @return recentFilesService
     */
    RecentFilesService createRecentFilesService(@Assisted("basePath") Path basePath);

    /**
     * Create HighlightingsService for the given base path.
     *
     * @param basePath base path
     * @return highlightingsService
     */
    HighlightingsService createHighlightingsService(@Assisted("basePath") Path basePath);

    /**
     * Create SessionService for the given base path.
     *
     * @param basePath base path
     * @return sessionService
     */
    SessionService createSessionService(@Assisted("basePath") Path basePath);
}
