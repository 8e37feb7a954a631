/*
 * Central application state for the log viewer: it holds the open file tabs, the selected tab and
 * several observable flags, and ties together the recent-files, highlighting, session and storage
 * services, the file watcher and the updater. The expected call order is constructor, initialize,
 * then startupBehavior with the command-line arguments, and dispose at shutdown. Files reach
 * fileTabModels only through openOrSelectFile, whether called directly, from startup restoring or
 * from folder monitoring, and leave through closeFile or closeAllFiles. Session state is written
 * in dispose from the tabs still open, so dispose saves before it closes them.
 */
package de.brivitra.tools.logviewer.models;

import de.brivitra.commons.io.WatcherListenerType;
import de.brivitra.commons.io.WatcherService;
import de.brivitra.commons.io.WatcherServiceObserver;
import de.brivitra.tools.logviewer.config.AppConfig;
import de.brivitra.tools.logviewer.controller.SwitchToActiveTabController;
import de.brivitra.tools.logviewer.highlighting.HighlightingsService;
import de.brivitra.tools.logviewer.highlighting.vo.HighlightItemVO;
import de.brivitra.tools.logviewer.modules.ServiceFactory;
import de.brivitra.tools.logviewer.recentfiles.RecentFilesService;
import de.brivitra.tools.logviewer.sessions.SessionService;
import de.brivitra.tools.logviewer.sessions.vo.LastOpenFileVo;
import de.brivitra.tools.logviewer.storage.AppStorage;
import de.brivitra.tools.logviewer.storage.AppStorageService;
import de.brivitra.tools.logviewer.storage.behavior.BehaviorSystemSettingsValues;
import de.brivitra.tools.logviewer.utils.FontUtils;
import de.brivitra.tools.logviewer.utils.OsHelper;
import de.brivitra.tools.updater.Updater;
import de.brivitra.tools.updater.services.ProgressCallback;
import de.brivitra.tools.updater.services.SwRegistryService;
import de.brivitra.tools.updater.services.SwRegistryServiceImpl;
import de.brivitra.tools.updater.swregistry.dto.Architecture;
import de.brivitra.tools.updater.swregistry.dto.Platform;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.util.Callback;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.maven.artifact.versioning.DefaultArtifactVersion;

public class AppModel {

    private final static Logger logger = LogManager.getLogger(AppModel.class);
    private final AppConfig appConfig;
    private final RecentFilesService recentFilesService;
    private final HighlightingsService highlightingsService;
    private final FileTabModelFactory fileTabModelFactory;
    private final AppStorageService appStorageService;
    private final SessionService sessionService;
    private Updater updater;
    private Platform platform;
    private Architecture architecture;

    /**
     * Set once startupBehavior opened something from the command line; saveSession then leaves the
     * stored session untouched.
     */
    private boolean wasOpenFromArguments = false;

    /**
     * Cached by getAppDataPath after its first successful lookup.
     */
    private Path appDataPath;
    /**
     * Observer for the folder given to startMonitorFolder; it stays null until that method runs,
     * and saveSession reads its directory in monitor mode.
     */
    private WatcherServiceObserver monitorFolderObserver;
    /**
     * Single-thread scheduler created in initialize and shut down in dispose; it is also handed
     * out through getScheduledExecutorService.
     */
    private ScheduledExecutorService executorService;

    private final ObservableList<FileTabModel> fileTabModels = FXCollections.observableArrayList();
    private final BooleanProperty updateAvailable = new SimpleBooleanProperty(false);
    private final ObjectProperty<FileTabModel> selectedFileTabModel = new SimpleObjectProperty<>(null);
    private final ObservableList<String> monoSpaceFonts = FXCollections.observableArrayList();
    private final DoubleProperty fontCharacterWidth = new SimpleDoubleProperty(0.0);
    private final BooleanProperty switchToActiveTabMode = new SimpleBooleanProperty(false);
    private final SwitchToActiveTabController switchToActiveTabController;
    private final WatcherService watcherService;
    private final BooleanProperty monitorFolderMode = new SimpleBooleanProperty(false);

    @Inject
    public AppModel(AppConfig appConfig, ServiceFactory serviceFactory, FileTabModelFactory fileTabModelFactory, AppStorageService appStorageService, WatcherService watcherService) {
        this.appConfig = appConfig;
        // The first getAppDataPath call resolves and caches the folder, so the three services
        // share one path. Platform is still null here, so the OS comes straight from OsHelper. A
        // folder that cannot be created aborts construction with a RuntimeException.
        this.recentFilesService = serviceFactory.createRecentFilesService(getAppDataPath());
        this.highlightingsService = serviceFactory.createHighlightingsService(getAppDataPath());
        this.sessionService = serviceFactory.createSessionService(getAppDataPath());
        this.fileTabModelFactory = fileTabModelFactory;
        this.appStorageService = appStorageService;
        this.watcherService = watcherService;
        // The controller gets a read-only live view of the tab list, so it sees tabs added or
        // removed later but cannot change the list itself.
        this.switchToActiveTabController = new SwitchToActiveTabController(FXCollections.unmodifiableObservableList(fileTabModels));
    }

    public void initialize() {
        logger.debug("initialize");
        this.highlightingsService.load();
        this.recentFilesService.load();
        this.appStorageService.load();
        this.monoSpaceFonts.addAll(FontUtils.getMonospaceFontNames());

        // A watcher that fails to start is only logged, so the rest of initialization still runs.
        try {
            watcherService.start();
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }

        // The width is computed once now and again whenever the font family or size in storage
        // changes, keeping fontCharacterWidth in step with the viewer font.
        calculateFontCharacterWidth();
        getAppStorage().getViewerFontValues().familyProperty().addListener((observable, oldValue, newValue) -> calculateFontCharacterWidth());
        getAppStorage().getViewerFontValues().sizeProperty().addListener((observable, oldValue, newValue) -> calculateFontCharacterWidth());

        // The recent-files limit is copied from storage now and followed on every later change.
        recentFilesService.setMaxAmountOfFiles(getAppStorage().getViewerRecentFilesValues().getAmountRecentFiles());
        getAppStorage().getViewerRecentFilesValues().amountRecentFilesProperty().addListener((observable, oldValue, newValue) -> {
            recentFilesService.setMaxAmountOfFiles(newValue);
        });

        SwRegistryService swRegistryService = new SwRegistryServiceImpl(appConfig.getUpdateEndpoint());
        updater = new Updater(swRegistryService);
        // One update check is scheduled two seconds after initialization on the single-thread
        // executor; it is not repeated.
        executorService = Executors.newScheduledThreadPool(1);
        executorService.schedule(this::checkForUpdates, 2, TimeUnit.SECONDS);

        this.switchToActiveTabController.setViewerGeneralValues(getAppStorage().getViewerGeneralValues());
        // The controller starts in the current mode and is toggled by the property afterwards.
        // Every change of the selected tab is reported to it, and its suggestions are applied
        // through setSelectedFileTabModel.
        switchToActiveTabController.setEnabled(switchToActiveTabMode.get());
        switchToActiveTabMode.addListener((observable, oldValue, newValue) -> switchToActiveTabController.setEnabled(newValue));

        selectedFileTabModelProperty().addListener((observable, oldValue, newValue) -> this.switchToActiveTabController.tabSwitchedTo(newValue));
        this.switchToActiveTabController.setTabSwitchSuggestion(this::setSelectedFileTabModel);

        this.platform = getDetectedOs();
        // Platform is fixed from this point on, so later getDetectedOs calls return this cached
        // value; the architecture is always reported as 64-bit.
        this.architecture = Architecture.BIT64;
    }

    private void calculateFontCharacterWidth() {
        this.fontCharacterWidth.set(FontUtils.calculateFontCharacterWidth(getAppStorage().getViewerFontValues().getFamily(), getAppStorage().getViewerFontValues().getSize()));
    }

    public Platform getDetectedOs() {
        if (platform != null){
            return platform;
        }
        return OsHelper.getDetectedOs();
    }

    public void dispose() {
        logger.debug("dispose");

        try {
            watcherService.stop();
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }

        // shutdownNow drops the scheduled update check if it has not run yet and interrupts it if
        // it is running.
        executorService.shutdownNow();

        // The session must be saved before closeAllFiles, because saveSession builds the list of
        // last open files from fileTabModels, which is empty afterwards.
        saveSession();

        closeAllFiles();

        this.highlightingsService.save();
        this.recentFilesService.save();
        this.appStorageService.save();
    }

    public void checkForUpdates() {
        // Clearing first means a true result from this check produces a new change from false to
        // true for listeners. The result is set when the future from hasUpdates completes, not
        // before this method returns.
        if (updateAvailable.getValue()) {
            updateAvailable.setValue(false);
        }
        this.updater.hasUpdates(new DefaultArtifactVersion(appConfig.getVersion()), appConfig.getSoftwareId(), this.platform, this.architecture).thenAccept(this.updateAvailable::setValue);
    }

    public void startSoftwareUpdate(ProgressCallback progressCallback) {
        // Does nothing unless a check has reported an update; otherwise the updater gets the
        // progress callback and will exit the JavaFX application once installation starts.
        if (updateAvailable.get()) {
            updater.setProgressCallback(progressCallback);
            updater.setInstallationStartedCallback(javafx.application.Platform::exit);
            updater.downloadAndInstallLatestVersion(appConfig.getSoftwareId(), this.platform, this.architecture);
        }
    }

    public void addToRecentFiles(Path path) {
        this.recentFilesService.add(path);
    }

    public void removeFromRecentFiles(Path path) {
        this.recentFilesService.remove(path);
    }

    public Path getAppDataPath() {
        // Resolved lazily and cached; an IOException from OsHelper is rethrown unchecked with its
        // message in the text.
        if (this.appDataPath != null){
            return this.appDataPath;
        }
        Platform os = getDetectedOs();

        Path appDataPath = null;
        try {
            appDataPath = OsHelper.getAppDataPath(os);
        } catch (IOException e) {
            throw new RuntimeException("Cannot create folder at path " + e.getMessage() + " please make sure the LogViewer has permission to this folder", e);
        }
        logger.info("app data path " + appDataPath);
        this.appDataPath = appDataPath;
        return appDataPath;
    }

    public boolean startMonitorFolder(Path path) {
        logger.debug("monitor folder " + path);
        // The mode flag is set and every open tab closed before the folder is read, so only the
        // folder's entries end up open.
        monitorFolderMode.set(true);

        closeAllFiles();

        // Each existing entry is opened without selection; an unreadable folder is logged and
        // monitoring is still set up.
        try (Stream<Path> files = Files.list(path)) {
            files.forEach(this::openOrSelectFile);
        } catch (IOException e) {
            logger.error(e.getMessage(), e);
        }

        monitorFolderObserver = new WatcherServiceObserver(path.toFile());

        // Watcher callbacks are moved onto the JavaFX thread with runLater before touching tabs. A
        // created file opens and becomes selected, and a deleted one closes its tab if one has the
        // same path.
        monitorFolderObserver.addFileListener(f -> {
            logger.debug("open new file in tab " + f);
            javafx.application.Platform.runLater(() -> openOrSelectFile(Path.of(f.getAbsolutePath()), true, null, true));
        }, WatcherListenerType.FILE_CREATE);

        monitorFolderObserver.addFileListener(f -> {
            logger.debug("close file if present " + f);
            javafx.application.Platform.runLater(() -> fileTabModels.stream().filter(ftm -> ftm.getFilepath().equals(Path.of(f.getAbsolutePath()))).findFirst().ifPresent(this::closeFile));
        }, WatcherListenerType.FILE_DELETE);

        watcherService.addObserver(monitorFolderObserver);

        return true;
    }

    /**
     * Only unregisters the observer; monitorFolderMode and monitorFolderObserver keep their
     * values, and the result is always true, as in startMonitorFolder.
     */
    public boolean stopMonitorFolder() {
        logger.debug("stop monitor folder");
        watcherService.removeObserver(monitorFolderObserver);
        return true;
    }

    public boolean openOrSelectFile(Path path) {
        return openOrSelectFile(path, false, null);
    }

    public boolean openOrSelectFile(Path filepath, boolean select) {
        return openOrSelectFile(filepath, select, null);
    }

    public boolean openOrSelectFile(Path filepath, boolean select, Callback<FileTabModel, FileTabModel> fileModelChanger) {
        return openOrSelectFile(filepath, select, fileModelChanger, false);
    }

    /**
     * All public overloads end here. Existing tabs are matched by Path.equals on the path as
     * given, without normalising it.
     */
    private boolean openOrSelectFile(Path filepath, boolean select, Callback<FileTabModel, FileTabModel> fileModelChanger, boolean monitorFolderMode) {
        if (Files.exists(filepath)) {
            // An already open file is always selected, whatever select says, and the changer is
            // applied to it again. A new tab is created, passed to the changer before it joins
            // fileTabModels, and selected only when select is true. Example: openOrSelectFile(p,
            // false) on an already open p still switches to its tab.
            fileTabModels.stream().filter(ftm -> ftm.getFilepath().equals(filepath)).findFirst().ifPresentOrElse(fileTabModel -> {
                this.selectedFileTabModel.setValue(fileTabModel);
                if (fileModelChanger != null) {
                    fileModelChanger.call(fileTabModel);
                }
                addToRecentFiles(filepath);
            }, () -> {
                FileTabModel localFileTabModel = fileTabModelFactory.create(filepath);
                if (fileModelChanger != null) {
                    fileModelChanger.call(localFileTabModel);
                }
                fileTabModels.add(localFileTabModel);
                addToRecentFiles(filepath);
                if (select){
                    this.selectedFileTabModel.setValue(localFileTabModel);
                }
            });
            // Both branches add the file to the recent files and record its parent folder as the
            // last open location.
            getAppStorage().setLastOpenLocation(filepath.getParent());
            return true;
        } else {
            // A missing file is dropped from the recent files and reported as false.
            logger.info(String.format("file '%s' does not exist", filepath.toAbsolutePath()));
            removeFromRecentFiles(filepath);
            return false;
        }
    }

    public boolean closeFile(FileTabModel fileTabModel) {
        // Watching stops before removal; the result is whether the list held this model.
        fileTabModel.stopWatching();
        return fileTabModels.remove(fileTabModel);
    }

    private void saveSession() {
        if (wasOpenFromArguments){
            // don't save changes
            return;
        }
        BehaviorSystemSettingsValues behaviorSystemSettingsValues = getAppStorage().getBehaviorSystemSettingsValues();
        // In monitor mode only the folder can be saved. If reopening it is off, control falls
        // through to clear the session, and open files are not saved.
        if (isMonitorFolderMode()) {
            if (behaviorSystemSettingsValues.isReopenLastMonitoredFolder()) {
                logger.debug("saving last monitored folder due to set startup strategy");
                sessionService.saveLastMonitoredFolder(monitorFolderObserver.getDirectory().toPath());
                return;
            }
        } else if (behaviorSystemSettingsValues.isReopenLastLogfiles()) {
            // The legacy list in settings is emptied, so only the session service keeps the open
            // files with their highlighting group.
            behaviorSystemSettingsValues.getLastOpenLogfiles().clear();
            logger.debug("saving last open logfiles due to set startup strategy");
            sessionService.saveLastOpenFiles(fileTabModels.stream().map(fileTabModel -> {
                final LastOpenFileVo lastOpenFile = new LastOpenFileVo();
                lastOpenFile.setPath(fileTabModel.getFilepath());
                lastOpenFile.setSelectedHighlightingGroup(fileTabModel.getHighlightingGroup());
                return lastOpenFile;
            }).collect(Collectors.toList()));
            return;
        }
        // Reached when no startup strategy matched, which erases any earlier saved folder or
        // files.
        sessionService.clear();
    }

    public void closeAllFiles() {
        // Watching is stopped on every tab before the list is cleared, since clear only drops the
        // references.
        fileTabModels.forEach(FileTabModel::stopWatching);
        fileTabModels.clear();
    }

    public Path getOpenLocation() {
        // Prefers the folder of the selected tab, falling back to the stored last location when
        // nothing is selected.
        if (selectedFileTabModel.get() != null) {
            return selectedFileTabModel.get().getFilepath().getParent();
        }
        return getAppStorage().getLastOpenLocation();
    }

    public void startupBehavior(List<String> arguments) {
        BehaviorSystemSettingsValues behaviorSystemSettingsValues = getAppStorage().getBehaviorSystemSettingsValues();
        // Arguments replace the stored session. If the first one is a directory, only that folder
        // is monitored and any other arguments are ignored; otherwise every argument is opened as
        // a file without selecting it.
        if (arguments.size() > 0) {
            if (Files.isDirectory(Path.of(arguments.get(0)))) {
                logger.debug("open monitor folder from arguments: " + arguments.get(0));
                startMonitorFolder(Path.of(arguments.get(0)));
            } else {
                logger.debug("open logfiles from arguments: " + String.join(", ", arguments));
                arguments.forEach(p -> openOrSelectFile(Paths.get(p), false));
            }
            // Marking this stops saveSession from overwriting the stored session at shutdown.
            wasOpenFromArguments = true;
            return;
        }

        // Folder and files may both be restored; the folder is started first because
        // startMonitorFolder closes every open tab.
        final Path lastOpenMonitoredFolder = sessionService.getLastMonitoredFolder();
        if (lastOpenMonitoredFolder != null && behaviorSystemSettingsValues.isReopenLastMonitoredFolder()) {
            logger.debug("open last monitored folder: " + lastOpenMonitoredFolder);
            startMonitorFolder(lastOpenMonitoredFolder);
        }
        final List<LastOpenFileVo> lastOpenFileVos = sessionService.loadLastOpenFiles();
        if (lastOpenFileVos.size() > 0 && behaviorSystemSettingsValues.isReopenLastLogfiles()) {
            final DefaultArtifactVersion currentVersion = new DefaultArtifactVersion(appConfig.getVersion());
            // Chooses the source by running version. For example, 1.3.0 or 1.4.2 compare at least
            // 1.3.0 and read the files from the session service, while 1.2.9 replays the path
            // strings kept in settings.
            if (currentVersion.compareTo(new DefaultArtifactVersion("1.3.0")) >= 0) {
                logger.debug("use new last open files feature");
                sessionService.loadLastOpenFiles().forEach(lastOpenFileVo -> {
                    // The changer restores the saved highlighting group when one was stored; its
                    // null return value is not used by openOrSelectFile.
                    openOrSelectFile(lastOpenFileVo.getPath(), false, fileTabModel -> {
                        if (lastOpenFileVo.getSelectedHighlightingGroup() != null) {
                            fileTabModel.setHighlightingGroup(lastOpenFileVo.getSelectedHighlightingGroup());
                        }
                        return null;
                    });
                });
            } else {
                // @deprecated since version 1.3.0
                logger.debug("reopen last logfiles: " + String.join(", ", behaviorSystemSettingsValues.getLastOpenLogfiles()));
                behaviorSystemSettingsValues.getLastOpenLogfiles().forEach(p -> openOrSelectFile(Paths.get(p), false));
            }
        }
    }

    /*GETTER AND SETTERS*/

    public ObservableList<HighlightItemVO> getHighlightings() {
        return this.highlightingsService.getHighlightings();
    }

    public boolean isUpdateAvailable() {
        return updateAvailable.get();
    }

    public BooleanProperty updateAvailableProperty() {
        return updateAvailable;
    }

    public void setUpdateAvailable(boolean updateAvailable) {
        this.updateAvailable.set(updateAvailable);
    }

    public ObservableList<FileTabModel> getFileTabModels() {
        return fileTabModels;
    }

    public ObservableList<Path> getRecentFiles() {
        return recentFilesService.getRecentFiles();
    }

    public RecentFilesService getRecentFilesService() {
        return recentFilesService;
    }

    public HighlightingsService getHighlightingsService() {
        return highlightingsService;
    }

    public FileTabModel getSelectedFileTabModel() {
        return selectedFileTabModel.get();
    }

    public ObjectProperty<FileTabModel> selectedFileTabModelProperty() {
        return selectedFileTabModel;
    }

    public void setSelectedFileTabModel(FileTabModel selectedFileTabModel) {
        this.selectedFileTabModel.set(selectedFileTabModel);
    }

    public AppStorage getAppStorage() {
        return appStorageService.getAppStorage();
    }

    public ObservableList<String> getMonoSpaceFonts() {
        return monoSpaceFonts;
    }

    public double getFontCharacterWidth() {
        return fontCharacterWidth.get();
    }

    public DoubleProperty fontCharacterWidthProperty() {
        return fontCharacterWidth;
    }

    public void setFontCharacterWidth(double fontCharacterWidth) {
        this.fontCharacterWidth.set(fontCharacterWidth);
    }

    public ScheduledExecutorService getScheduledExecutorService() {
        return executorService;
    }

    public boolean getSwitchToActiveTabMode() {
        return switchToActiveTabMode.get();
    }

    public BooleanProperty switchToActiveTabModeProperty() {
        return switchToActiveTabMode;
    }

    public void setSwitchToActiveTabMode(boolean switchToActiveTabMode) {
        this.switchToActiveTabMode.set(switchToActiveTabMode);
    }

    public boolean isMonitorFolderMode() {
        return monitorFolderMode.get();
    }

    public BooleanProperty monitorFolderModeProperty() {
        return monitorFolderMode;
    }

    public void setMonitorFolderMode(boolean monitorFolderMode) {
        this.monitorFolderMode.set(monitorFolderMode);
    }

    public WatcherService getWatcherService() {
        return watcherService;
    }
}
