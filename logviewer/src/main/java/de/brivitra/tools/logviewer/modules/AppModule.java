/*
 * Guice module that wires the log viewer by binding configuration, styles, the initializer,
 * models, DAOs, services and views, and by installing assisted-inject factories for controls, file
 * tab models and path-based services. configure only delegates to helper methods, and Guice
 * collects bindings in any order. Only AppConfig, StyleManager, AppModel, AppStorageService and
 * the one WatcherService instance get singleton treatment here.
 */
package de.brivitra.tools.logviewer.modules;

import com.google.inject.AbstractModule;
import com.google.inject.Scopes;
import com.google.inject.assistedinject.FactoryModuleBuilder;

import de.brivitra.commons.io.WatcherService;
import de.brivitra.commons.jfx.Initializer;
import de.brivitra.commons.jfx.config.AppConfigProvider;
import de.brivitra.commons.jfx.styles.StyleManager;
import de.brivitra.tools.logviewer.InitializerImpl;
import de.brivitra.tools.logviewer.config.AppConfig;
import de.brivitra.tools.logviewer.controls.ControlsFactory;
import de.brivitra.tools.logviewer.controls.FileTab;
import de.brivitra.tools.logviewer.controls.LogLineListCell;
import de.brivitra.tools.logviewer.highlighting.HighlightingsDao;
import de.brivitra.tools.logviewer.highlighting.HighlightingsService;
import de.brivitra.tools.logviewer.highlighting.models.HighlightingViewModel;
import de.brivitra.tools.logviewer.highlighting.views.HighlightingView;
import de.brivitra.tools.logviewer.highlighting.xml.HighlightingsDaoXmlImpl;
import de.brivitra.tools.logviewer.models.AppModel;
import de.brivitra.tools.logviewer.models.FileTabModel;
import de.brivitra.tools.logviewer.models.FileTabModelFactory;
import de.brivitra.tools.logviewer.models.NewVersionModel;
import de.brivitra.tools.logviewer.recentfiles.RecentFilesDao;
import de.brivitra.tools.logviewer.recentfiles.RecentFilesService;
import de.brivitra.tools.logviewer.recentfiles.xml.RecentFilesDaoXmlImpl;
import de.brivitra.tools.logviewer.sessions.SessionDao;
import de.brivitra.tools.logviewer.sessions.SessionService;
import de.brivitra.tools.logviewer.sessions.xml.SessionDaoXmlImpl;
import de.brivitra.tools.logviewer.storage.AppStorageService;
import de.brivitra.tools.logviewer.views.MainView;
import de.brivitra.tools.logviewer.views.NewVersionView;

public class AppModule extends AbstractModule {

    @Override
    protected void configure() {
        // AppConfigProvider builds the configuration, and the singleton scope makes every
        // injection point share that one AppConfig object.
        bind(AppConfig.class).toProvider(new AppConfigProvider<>(AppConfig.class)).in(Scopes.SINGLETON);
        bind(Initializer.class).to(InitializerImpl.class);
        bind(StyleManager.class).in(Scopes.SINGLETON);
        // Assisted inject generates ControlsFactory, so FileTab and LogLineListCell can combine
        // injected dependencies with arguments passed at creation time.
        install(new FactoryModuleBuilder().implement(FileTab.class, FileTab.class)
            .implement(LogLineListCell.class, LogLineListCell.class)
            .build(ControlsFactory.class));
        bindModels();
        bindDaos();
        bindServices();

        bindViews();
    }

    private void bindDaos() {
        // No scope is set here, so unless the implementation classes declare one, each service
        // gets its own DAO. This matters because every service calls setReaderWriterFactory on its
        // DAO to aim it at its own file, and a shared DAO would have that setting overwritten.
        bind(RecentFilesDao.class).to(RecentFilesDaoXmlImpl.class);
        bind(HighlightingsDao.class).to(HighlightingsDaoXmlImpl.class);
        bind(SessionDao.class).to(SessionDaoXmlImpl.class);
    }

    private void bindServices() {
        bind(AppStorageService.class).in(Scopes.SINGLETON);
        // One WatcherService is built when the module is created, and that same instance is
        // injected everywhere.
        bind(WatcherService.class).toInstance(new WatcherService(500));
        // Services that need a base path are created through ServiceFactory, with the path passed
        // as the assisted basePath argument that their constructors expect.
        install(new FactoryModuleBuilder()
            .implement(RecentFilesService.class, RecentFilesService.class)
            .implement(HighlightingsService.class, HighlightingsService.class)
            .implement(SessionService.class, SessionService.class)
            .build(ServiceFactory.class));
    }

    private void bindModels() {
        bind(AppModel.class).in(Scopes.SINGLETON);
        install(new FactoryModuleBuilder().implement(FileTabModel.class, FileTabModel.class).build(FileTabModelFactory.class));
    }

    private void bindViews() {
        // These untargetted bindings register the views and their models with the injector, so
        // Guice resolves their dependencies when it builds the injector. No scope is set for them.
        bind(MainView.class);
        bind(HighlightingView.class);
        bind(HighlightingViewModel.class);
        bind(NewVersionView.class);
        bind(NewVersionModel.class);
    }

}
