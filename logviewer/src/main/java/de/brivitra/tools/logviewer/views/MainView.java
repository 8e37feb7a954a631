/*
 * Controller for the main JavaFX window that keeps the tab pane, the toolbar controls and the
 * menus in step with AppModel. The constructor receives collaborators by injection, and the
 * FXML-injected controls are only wired up later in initialize. File tabs and the recent-files
 * menu follow AppModel's observable lists through change listeners, and tab selection flows both
 * ways between the tab pane and the model's selected FileTabModel. The shared controls (search
 * box, match-case, regex, auto-scroll, highlighting group, file size, charset) are rebound to
 * whichever FileTabModel is selected. Menu handlers either delegate to AppModel or open dialogs
 * and browser pages.
 */
package de.brivitra.tools.logviewer.views;

import de.brivitra.commons.jfx.dialogs.AboutDialog;
import de.brivitra.commons.jfx.dialogs.AlertBuilder;
import de.brivitra.commons.jfx.dialogs.DialogBuilder;
import de.brivitra.commons.jfx.dialogs.Dialogs;
import de.brivitra.commons.jfx.dialogs.SimpleFxmlDialog;
import de.brivitra.commons.jfx.dialogs.SimpleFxmlDialogFactory;
import de.brivitra.tools.logviewer.config.AppConfig;
import de.brivitra.tools.logviewer.controls.ControlsFactory;
import de.brivitra.tools.logviewer.controls.FileTab;
import de.brivitra.tools.logviewer.models.AppModel;
import de.brivitra.tools.logviewer.models.FileTabModel;
import de.brivitra.tools.logviewer.utils.ListChangeAddRemoveDelegator;
import de.brivitra.tools.logviewer.utils.PatternUtils;
import de.brivitra.tools.updater.swregistry.dto.Platform;

import java.awt.Desktop;
import java.awt.EventQueue;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.ResourceBundle;

import javafx.beans.Observable;
import javafx.beans.binding.Bindings;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.FloatProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleFloatProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToolBar;
import javafx.scene.input.DragEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TransferMode;
import javafx.scene.layout.VBox;
import javafx.stage.DirectoryChooser;
import javafx.stage.FileChooser;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MainView implements Initializable {

    private final static Logger logger = LogManager.getLogger(MainView.class);

    @FXML
    private TabPane tabPane;

    @FXML
    private TextField filepath;

    @FXML
    private Label filesize;

    @FXML
    private CheckBox autoScroll;

    @FXML
    private TextField searchBox;

    @FXML
    private CheckBox matchCase;

    @FXML
    private CheckBox handleAsRegex;

    /**
     * Holds one MenuItem per recent path, and the item text is the absolute path that
     * onClickRecentFile and removeRecentFileMenuItem parse back into a Path.
     */
    @FXML
    private Menu recentFilesMenu;

    /**
     * Shown and hidden together with searchOpen by openSearch and closeSearch, which toggle both
     * visible and managed.
     */
    @FXML
    private ToolBar findToolbar;

    /**
     * Its disabled state is bound to the selected model's clearToLine being 0 while a tab is
     * selected.
     */
    @FXML
    private Button removeClearBtn;

    @FXML
    private Label charset;

    @FXML
    private ComboBox<String> highlightingGroup;

    @FXML
    private ToggleButton findToggleBtn;

    @FXML
    private ToggleButton switchToActiveTabModeBtn;

    @FXML
    private ToggleButton monitorFolderMode;

    private final AppConfig appConfig;

    private final AppModel appModel;

    private final SimpleFxmlDialogFactory simpleFxmlDialogFactory;

    private final ControlsFactory controlsFactory;

    /**
     * Fraction between 0 and 1 written by the update download callback and bound to the progress
     * bar in the download dialog.
     */
    private final FloatProperty downloadProgress = new SimpleFloatProperty(0);

    /**
     * Bidirectionally bound to findToggleBtn in initialize, so changing either one changes the
     * other.
     */
    private final BooleanProperty searchOpen = new SimpleBooleanProperty(false);

    /**
     * Bound in initialize to the monitor-folder mode, so it cannot be set directly while bound; it
     * reads "Stop Monitor folder..." while the mode is on.
     */
    private final StringProperty monitorFolderMenuLabel = new SimpleStringProperty();


    @Inject
    public MainView(final AppConfig appConfig,
                    final AppModel appModel,
                    final SimpleFxmlDialogFactory simpleFxmlDialogFactory,
                    final ControlsFactory controlsFactory) {
        this.appConfig = appConfig;
        this.appModel = appModel;
        this.simpleFxmlDialogFactory = simpleFxmlDialogFactory;
        this.controlsFactory = controlsFactory;
    }

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        logger.debug("initialize MainView");
        // Pushes tab pane selection into the model; the cast assumes every tab in the pane is a
        // FileTab, and a null selection (no tab left) clears the model's selection.
        tabPane.getSelectionModel()
                .selectedItemProperty()
                .addListener((observable, oldValue, newValue) -> {

                    if (newValue != null) {
                        final FileTab fileTab = (FileTab) newValue;
                        appModel.setSelectedFileTabModel(fileTab.getModel());
                    } else {
                        appModel.setSelectedFileTabModel(null);
                    }
                });

        this.tabPane.setOnDragOver(event -> onFileDragOver(event));
        this.tabPane.setOnDragDropped(event -> onFileDragDropped(event));

        // The search box is revalidated whenever its text changes and also whenever the regex flag
        // changes, so turning regex on with an already invalid pattern marks the box at once.
        searchBox.textProperty()
                .addListener((observable, oldValue, newValue) -> checkPatternAndErrorField(newValue));

        handleAsRegex.selectedProperty()
                .addListener((observable, oldValue, newValue) -> checkPatternAndErrorField(searchBox.getText()));

        // Reacts to any change of the update flag, and the dialog is built inside runLater so it
        // is created and shown on the JavaFX application thread whichever thread changed the
        // property.
        appModel.updateAvailableProperty().addListener((observable, oldValue, newValue) -> {
            javafx.application.Platform.runLater(() -> {
                AlertBuilder.createConfirm()
                        .setTitle("New Version available!")
                        .setHeaderText("A new version of LogViewer is available!")
                        .setContentText("Download and install?")
                        .setOnCloseRequest(event -> onNewVersionDialogClose(event))
                        .showCentered(tabPane.getScene().getWindow());
            });
        });

        // The listener only sees later changes, so the paths already in the list are added to the
        // menu once by initializeRecentFiles right after registering it.
        appModel.getRecentFiles().addListener((ListChangeListener<Path>) this::recentFilesChanged);
        initializeRecentFiles();

        findToggleBtn.selectedProperty().bindBidirectional(searchOpen);
        searchOpen.addListener((observable, oldValue, newValue) -> setActiveIcon(newValue, findToggleBtn));

        // Tabs are added and removed only as FileTabModels are added to or removed from the
        // model's list after this listener is registered.
        appModel.getFileTabModels()
                .addListener((ListChangeListener<FileTabModel>) this::fileTabModelChange);


        appModel.selectedFileTabModelProperty()
                .addListener((observable, oldValue, newValue) -> selectedTabFileModelChange(observable, oldValue, newValue));


        // Both mode buttons are bidirectionally bound to the model, so the button state, the model
        // flag and the icon style stay in step no matter which side changes.
        switchToActiveTabModeBtn.selectedProperty().bindBidirectional(appModel.switchToActiveTabModeProperty());
        appModel.switchToActiveTabModeProperty().addListener((observable, oldValue, newValue) -> setActiveIcon(newValue, switchToActiveTabModeBtn));

        monitorFolderMode.selectedProperty().bindBidirectional(appModel.monitorFolderModeProperty());
        appModel.monitorFolderModeProperty().addListener((observable, oldValue, newValue) -> setActiveIcon(newValue, monitorFolderMode));
        this.monitorFolderMenuLabel.bind(Bindings.when(appModel.monitorFolderModeProperty()).then("Stop Monitor folder...").otherwise("Monitor folder..."));

        // The combo box shares the service's group list, and the first group is preselected only
        // when that list is non-empty; otherwise the value stays null.
        highlightingGroup.setItems(appModel.getHighlightingsService().getGroups());
        if (highlightingGroup.getItems().size() > 0) {
            highlightingGroup.getSelectionModel().selectFirst();
        }
    }

    /**
     * Swaps between the "icon-active" and "icon-colored" style classes, always removing one before
     * adding the other.
     */
    private void setActiveIcon(final boolean enabled, final Node node) {
        if (enabled) {
            node.getStyleClass().remove("icon-colored");
            node.getStyleClass().add("icon-active");
        } else {
            node.getStyleClass().remove("icon-active");
            node.getStyleClass().add("icon-colored");
        }
    }


    /**
     * The event target is the confirmation Alert, and nothing happens unless its result is OK.
     */
    private void onNewVersionDialogClose(final Event dialogEvent) {
        final Alert newVersionDialog = (Alert) dialogEvent.getTarget();

        if (newVersionDialog.getResult() == ButtonType.OK) {

            // windows update
            if (appModel.getDetectedOs().equals(Platform.WINDOWS)) {

                final VBox vBox = new VBox();
                vBox.setAlignment(Pos.CENTER);

                // The bar's progress is bound to downloadProgress, which the update callback
                // refreshes while the download runs.
                final ProgressBar progressBar = new ProgressBar(-1);
                progressBar.progressProperty().bind(downloadProgress);
                progressBar.setPrefWidth(300);

                vBox.getChildren().add(progressBar);

                DialogBuilder.create("Download progress!")
                        .setContent(vBox)
                        .showCentered(tabPane.getScene().getWindow());

                // The cast to float makes the division fractional for integer counts, e.g.
                // 5,000,000 of 20,000,000 bytes gives 0.25 where integer division would give 0.
                appModel.startSoftwareUpdate((bytesLoaded, totalBytes) -> downloadProgress.set((float) bytesLoaded / totalBytes));

            } else {
                // linux or others: open the product page

                EventQueue.invokeLater(() -> {
                    // Desktop.browse is called on the AWT event queue, and any IOException from it
                    // is only logged.
                    if (Desktop.isDesktopSupported()) {
                        try {
                            Desktop.getDesktop().browse(URI.create(appConfig.getProductPage()));
                        } catch (IOException e) {
                            logger.error(e.getMessage(), e);
                        }
                    }
                });
            }
        }
    }


    /**
     * Passes each change to ListChangeAddRemoveDelegator together with this class's remove and add
     * callbacks for menu items.
     */
    private void recentFilesChanged(final ListChangeListener.Change<? extends Path> recentFilesChange) {
        logger.debug("recent files changed");
        ListChangeAddRemoveDelegator.addRemoveItems(recentFilesChange, this::removeRecentFileMenuItem, this::addRecentFileMenuItem);
    }

    /**
     * Inserted at index 0 so the most recently added path is shown on top; the text is the
     * absolute path, which later matching relies on.
     */
    private void addRecentFileMenuItem(final Path path) {
        MenuItem menuItem = new MenuItem(path.toAbsolutePath().toString());
        menuItem.setOnAction(event -> onClickRecentFile(event));
        recentFilesMenu.getItems().add(0, menuItem);
    }

    /**
     * Finds an item by turning its text back into a Path and comparing it with the removed path;
     * at most one matching item is removed, and nothing happens if none matches.
     */
    private void removeRecentFileMenuItem(final Path path) {
        recentFilesMenu.getItems().stream()
                .filter(menuItem -> Paths.get(menuItem.getText()).equals(path))
                .findAny().ifPresent(menuItem -> recentFilesMenu.getItems().remove(menuItem));
    }

    /**
     * Walking from the last index down keeps menu order equal to list order: for [a, b, c] it adds
     * c, then b above it, then a above both, giving a, b, c.
     */
    private void initializeRecentFiles() {
        // each item is added on top, so the oldest goes first
        for (int i = appModel.getRecentFiles().size() - 1; i >= 0; i--) {
            addRecentFileMenuItem(appModel.getRecentFiles().get(i));
        }
    }

    /**
     * Keeps the tab pane's tabs in step with the model's FileTabModel list, using the same
     * delegator as the recent-files menu.
     */
    private void fileTabModelChange(final ListChangeListener.Change<? extends FileTabModel> fileTabModelsChange) {
        logger.debug("file tab models changed");
        ListChangeAddRemoveDelegator.addRemoveItems(fileTabModelsChange, this::removeFileTab, this::addFileTab);
    }

    /**
     * Does nothing if no tab currently shows that model.
     */
    private void removeFileTab(FileTabModel fileTabModel) {
        getTabByModel(fileTabModel).ifPresent(fileTab -> tabPane.getTabs().remove(fileTab));
    }

    /**
     * The tab's close request is routed through onTabCloseRequest so closing always goes through
     * the model.
     */
    private void addFileTab(final FileTabModel fileTabModel) {
        final FileTab tab = controlsFactory.createFileTab(fileTabModel);

        tab.setOnCloseRequest(this::onTabCloseRequest);
        tabPane.getTabs().add(tab);
    }

    /**
     * Every "error" class is removed first, and it is added back only in regex mode for a pattern
     * PatternUtils rejects; for example "foo(" with regex on is marked, and turning regex off
     * clears the mark.
     */
    private void checkPatternAndErrorField(final String pattern) {
        ObservableList<String> styleClass = searchBox.getStyleClass();

        styleClass.removeAll(Collections.singleton("error"));
        if (handleAsRegex.isSelected() && !PatternUtils.isPatternValid(pattern) && !styleClass.contains("error")) {
            styleClass.add("error");
        }
    }

    /**
     * Setting managed as well as visible makes the toolbar take layout space again, and focus is
     * requested through runLater so it is applied after the current event has been handled.
     */
    private void openSearch() {
        searchOpen.set(true);
        findToolbar.setVisible(true);
        findToolbar.setManaged(true);

        javafx.application.Platform.runLater(searchBox::requestFocus);
    }

    /**
     * Clearing the search box also clears the selected model's search text, because that model's
     * search property is bound to the box.
     */
    private void closeSearch() {
        searchOpen.set(false);
        searchBox.clear();
        findToolbar.setVisible(false);
        findToolbar.setManaged(false);
    }

    /**
     * Linear search over the tabs by model equality; it returns empty when no tab shows the model,
     * and it casts every tab to FileTab.
     */
    private Optional<FileTab> getTabByModel(final FileTabModel fileTabModel) {
        return tabPane.getTabs().stream()
                .map(tab -> (FileTab) tab)
                .filter(fileTab -> fileTab.getModel().equals(fileTabModel))
                .findFirst();
    }

    public boolean isSearchOpen() {
        return searchOpen.get();
    }

    public BooleanProperty searchOpenProperty() {
        return searchOpen;
    }

    /**
     * Only flips the property and thus the toggle button and its icon; the find toolbar is shown
     * or hidden only by openSearch and closeSearch.
     */
    public void setSearchOpen(final boolean searchOpen) {
        this.searchOpen.set(searchOpen);
    }


    /**
     * The old model is unbound first so that clearing and refilling the shared controls does not
     * write into it; the text properties must also be unbound before setText, since setting a
     * bound property throws.
     */
    private void selectedTabFileModelChange(final Observable observable,
                                            final FileTabModel oldTabModel,
                                            final FileTabModel newTabModel) {
        if (oldTabModel != null) {
            autoScroll.selectedProperty().unbindBidirectional(oldTabModel.autoScrollProperty());
            removeClearBtn.disableProperty().unbind();
            filesize.textProperty().unbind();
            charset.textProperty().unbind();
            oldTabModel.searchProperty().unbind();
            oldTabModel.matchCaseProperty().unbind();
            oldTabModel.handleAsRegexProperty().unbind();
            oldTabModel.highlightingGroupProperty().unbind();

            // Resets the shared controls to blank when switching away from a tab; on the very
            // first selection, with no old model, this step is skipped.
            filepath.setText("");
            searchBox.setText("");
            filesize.setText("");
            charset.setText("");
            highlightingGroup.setValue(null);
        }

        if (newTabModel != null) {
            // Selecting the tab keeps the pane in step when the selection comes from the model,
            // for example after openOrSelectFile; when the pane itself triggered the change, the
            // tab is already selected.
            getTabByModel(newTabModel).ifPresent(fileTab -> tabPane.getSelectionModel().select(fileTab));

            removeClearBtn.disableProperty().bind(newTabModel.clearToLineProperty().isEqualTo(0));
            filepath.setText(newTabModel.getFilepath().toAbsolutePath().toString());

            // The controls are loaded from the model before the model is bound to them, because
            // bind would otherwise copy the controls' current values over the model's saved
            // search, flags and group.
            autoScroll.setSelected(newTabModel.isAutoScroll());

            searchBox.setText(newTabModel.getSearch());
            matchCase.setSelected(newTabModel.isMatchCase());
            handleAsRegex.setSelected(newTabModel.isHandleAsRegex());
            highlightingGroup.setValue(newTabModel.getHighlightingGroup());

            // The find toolbar follows the tab's search text: switching from a tab searching
            // "error" to one with an empty search closes the toolbar, and the reverse opens it.
            if (newTabModel.getSearch().isEmpty() && findToolbar.isVisible()) {
                closeSearch();
            } else if (!newTabModel.getSearch().isEmpty() && !findToolbar.isVisible()) {
                openSearch();
            }

            // Auto-scroll is two-way, file size and charset only flow from model to label, and the
            // search settings only flow from the controls into the model.
            autoScroll.selectedProperty().bindBidirectional(newTabModel.autoScrollProperty());
            filesize.textProperty().bind(newTabModel.filesizeProperty());
            charset.textProperty().bind(newTabModel.charsetProperty().asString());
            newTabModel.highlightingGroupProperty().bind(highlightingGroup.valueProperty());
            newTabModel.searchProperty().bind(searchBox.textProperty());
            newTabModel.matchCaseProperty().bind(matchCase.selectedProperty());
            newTabModel.handleAsRegexProperty().bind(handleAsRegex.selectedProperty());
        }
    }

    /**
     * The chooser starts in the last open location only if that path still exists, and cancelling
     * returns null and leaves everything unchanged.
     */
    public void onMenuOpenFileClick() {

        FileChooser fileChooser = new FileChooser();
        Path openLocation = appModel.getOpenLocation();

        if (openLocation != null && Files.exists(openLocation)) {
            fileChooser.setInitialDirectory(openLocation.toFile());
        }

        fileChooser.setTitle("Open File");
        File file = fileChooser.showOpenDialog(tabPane.getScene().getWindow());
        if(file == null) {
            return;
        }

        // The true flag asks the model to select the file's tab as well, matching how the drop
        // handler selects only the last file.
        appModel.openOrSelectFile(file.toPath(), true);
    }

    /**
     * Reads the toggle's already-updated state: when it is on, a folder is chosen, and cancelling
     * that chooser turns the mode off again, which also unselects the button through its binding.
     */
    public void onMenuToggleMonitorFolderMode(final ActionEvent event) {

        if (monitorFolderMode.isSelected()) {

            DirectoryChooser directoryChooser = new DirectoryChooser();
            Path openLocation = appModel.getOpenLocation();

            if (openLocation != null && Files.exists(openLocation)) {
                directoryChooser.setInitialDirectory(openLocation.toFile());
            }

            directoryChooser.setTitle("Monitor Folder");
            File file = directoryChooser.showDialog(tabPane.getScene().getWindow());

            if (file == null) {
                appModel.setMonitorFolderMode(false);
                return;
            }

            appModel.startMonitorFolder(file.toPath());
        } else {
            appModel.stopMonitorFolder();
        }

    }

    /**
     * fire() flips the toggle button and runs its action, so the menu entry and the toolbar button
     * share one path.
     */
    public void onMenuMonitorFolderClick(final ActionEvent event) {
        monitorFolderMode.fire();
    }

    public void onMenuExitClick() {
        javafx.application.Platform.exit();
    }

    /**
     * Builds a four-line version text from AppConfig and shows the about dialog with the bundled
     * library list, support portal and a mailto link built from the support address.
     */
    public void onMenuAboutClick() {
        StringBuilder versionBuilder = new StringBuilder();
        versionBuilder.append("Version: ").append(appConfig.getVersion()).append("\n")
                .append("Build: ").append(appConfig.getBuildId()).append("\n")
                .append("Branch: ").append(appConfig.getBranchName()).append("\n")
                .append("Commit: ").append(appConfig.getCommit());

        List<AboutDialog.Lib> openSourceLibs = Arrays.asList(
                new AboutDialog.Lib("Apache Commons Lang",
                        "https://commons.apache.org/proper/commons-lang/",
                        "2.6",
                        "Apache 2.0",
                        "https://www.apache.org/licenses/LICENSE-2.0"),

                new AboutDialog.Lib("Apache Commons IO",
                        "https://commons.apache.org/proper/commons-io/",
                        "2.6",
                        "Apache 2.0",
                        "https://www.apache.org/licenses/LICENSE-2.0"),

                new AboutDialog.Lib("Apache Log4j 2 ",
                        "https://logging.apache.org/log4j/2.x/",
                        "2.16.0",
                        "Apache 2.0",
                        "https://logging.apache.org/log4j/2.x/license.html"),

                new AboutDialog.Lib("Guice",
                        "https://github.com/google/guice",
                        "5.0.1",
                        "Apache 2.0",
                        "https://www.apache.org/licenses/LICENSE-2.0.html"),

                new AboutDialog.Lib("Google Guice Extensions AssistedInject",
                        "https://mvnrepository.com/artifact/com.google.inject.extensions/guice-assistedinject",
                        "5.0.1",
                        "Apache 2.0",
                        "https://www.apache.org/licenses/LICENSE-2.0"),

                new AboutDialog.Lib("Jackson Dataformat YAML",
                        "https://mvnrepository.com/artifact/com.fasterxml.jackson.dataformat/jackson-dataformat-yaml",
                        "2.12.2",
                        "Apache 2.0",
                        "https://www.apache.org/licenses/LICENSE-2.0"),

                new AboutDialog.Lib("Jackson Databind",
                        "https://mvnrepository.com/artifact/com.fasterxml.jackson.core/jackson-databind",
                        "2.12.2",
                        "Apache 2.0",
                        "https://www.apache.org/licenses/LICENSE-2.0"),

                new AboutDialog.Lib("Jersey Core Client",
                        "https://mvnrepository.com/artifact/org.glassfish.jersey.core/jersey-client",
                        "2.31",
                        "Apache 2.0",
                        "https://www.apache.org/licenses/LICENSE-2.0"),

                new AboutDialog.Lib("Jersey Media JSON Jackson",
                        "https://mvnrepository.com/artifact/org.glassfish.jersey.media/jersey-media-json-jackson",
                        "2.31",
                        "Apache 2.0",
                        "https://www.apache.org/licenses/LICENSE-2.0"),

                new AboutDialog.Lib("Jackson Datatype: JSR310",
                        "https://mvnrepository.com/artifact/com.fasterxml.jackson.datatype/jackson-datatype-jsr310",
                        "2.11.0",
                        "Apache 2.0",
                        "https://www.apache.org/licenses/LICENSE-2.0"),

                new AboutDialog.Lib("Jersey Inject HK2",
                        "https://mvnrepository.com/artifact/org.glassfish.jersey.inject/jersey-hk2",
                        "2.31",
                        "Apache 2.0",
                        "https://www.apache.org/licenses/LICENSE-2.0"),

                new AboutDialog.Lib("Maven Artifact",
                        "https://mvnrepository.com/artifact/org.apache.maven/maven-artifact",
                        "3.6.1",
                        "Apache 2.0",
                        "https://www.apache.org/licenses/LICENSE-2.0"),

                new AboutDialog.Lib("JAXB Runtime",
                        "https://mvnrepository.com/artifact/org.glassfish.jaxb/jaxb-runtime",
                        "2.3.2",
                        "EDL 1.0",
                        "https://www.eclipse.org/org/documents/edl-v10.php"),

                new AboutDialog.Lib("ModelMapper",
                        "https://mvnrepository.com/artifact/org.modelmapper/modelmapper",
                        "2.3.3",
                        "Apache 2.0",
                        "https://www.apache.org/licenses/LICENSE-2.0"),

                new AboutDialog.Lib("JUniversalCharDet",
                        "https://mvnrepository.com/artifact/com.googlecode.juniversalchardet/juniversalchardet",
                        "1.0.3",
                        "MPL 1.1",
                        "https://www.mozilla.org/en-US/MPL/1.1/")
        );

        Dialogs.showAndCenter(tabPane.getScene().getWindow(), AboutDialog.builder()
                .applicationName(appConfig.getName())
                .version(versionBuilder.toString())
                .supportPortalLink(appConfig.getSupportPortal())
                .supportEmailLink(String.format("mailto:%s", appConfig.getSupportEmail()))
                .donateLink("https://www.paypal.com/donate?hosted_button_id=YOUR_BUTTON_ID&source=url")
                .openSourceLibs(openSourceLibs)
                .build());
    }

    /**
     * Closing goes through the model; the tab itself disappears when fileTabModelChange sees the
     * model removed.
     */
    public void onMenuCloseTabClick() {
        final FileTab fileTab = (FileTab) tabPane.getSelectionModel().getSelectedItem();
        if (fileTab != null) {
            appModel.closeFile(fileTab.getModel());
        }
    }

    public void onMenuCloseAllTabClick() {
        appModel.closeAllFiles();
    }

    /**
     * Consuming the close request stops the TabPane from closing the tab itself, so the tab is
     * only removed when the model drops its FileTabModel.
     */
    private void onTabCloseRequest(final Event event) {
        logger.debug("on tab close request");
        final FileTab fileTab = (FileTab) event.getSource();

        appModel.closeFile(fileTab.getModel());
        event.consume();
    }

    /**
     * A drop is accepted only when the dragboard carries files; other drags are consumed without
     * accepting any transfer mode.
     */
    private void onFileDragOver(final DragEvent event) {

        if (event.getDragboard().hasFiles()) {
            event.acceptTransferModes(TransferMode.ANY);
        }
        event.consume();
    }

    /**
     * The file list is read while the event is active, and opening is deferred with runLater; for
     * three files the select flags are false, false, true, and an empty list opens nothing.
     */
    private void onFileDragDropped(final DragEvent event) {

        final List<File> files = event.getDragboard().getFiles();

        // open all dropped files, only the last one gets selected
        javafx.application.Platform.runLater(() -> {
            for (int i = 0; i < files.size(); i++) {
                appModel.openOrSelectFile(files.get(i).toPath(), i == files.size() - 1);
            }
        });

        event.consume();
    }

    /**
     * The second argument names the FXML view loaded into the dialog.
     */
    public void onMenuOpenHighlightingClick(Event event) {
        final SimpleFxmlDialog simpleFxmlDialog = simpleFxmlDialogFactory.create("Highlighting", "highlighting-view");
        Dialogs.showAndCenter(tabPane.getScene().getWindow(), simpleFxmlDialog);
    }

    /**
     * The menu text is the absolute path written by addRecentFileMenuItem, and a false result from
     * openOrSelectFile triggers a warning that the file no longer exists.
     */
    private void onClickRecentFile(final ActionEvent event) {

        if (event.getTarget() instanceof MenuItem) {
            MenuItem menuItem = (MenuItem) event.getTarget();

            if (!appModel.openOrSelectFile(Paths.get(menuItem.getText()), true)) {
                AlertBuilder.createWarn()
                        .setTitle("File does not exist")
                        .setHeaderText(null)
                        .setContentText(String.format("The file '%s' dose not exist anymore.", menuItem.getText()))
                        .showCentered(tabPane.getScene().getWindow());
            }
        }
    }

    public void onMenuSettingsClick(ActionEvent actionEvent) {
        final SimpleFxmlDialog settingsDialog = simpleFxmlDialogFactory.create("Settings", "settings/settings-view");
        Dialogs.showAndCenter(tabPane.getScene().getWindow(), settingsDialog);
    }

    /**
     * Toggles the find toolbar based on its current visibility instead of on searchOpen.
     */
    public void onMenuFindClick(ActionEvent actionEvent) {
        if (findToolbar.isVisible()) {
            closeSearch();
        } else {
            openSearch();
        }
    }

    public void onFindToolbarCloseBtnClick(ActionEvent actionEvent) {
        closeSearch();
    }

    /**
     * Does nothing when no tab is selected.
     */
    public void onMenuClearToLastLine(ActionEvent actionEvent) {
        if (appModel.getSelectedFileTabModel() != null) {
            appModel.getSelectedFileTabModel().clearToLastLine();
        }
    }

    public void onMenuRemoveClearToLastLine(ActionEvent actionEvent) {
        if (appModel.getSelectedFileTabModel() != null) {
            appModel.getSelectedFileTabModel().removeClearToLastLine();
        }
    }

    /**
     * Opens the support portal in the system browser on the AWT event queue; when Desktop is
     * unsupported nothing happens, and an IOException is only logged.
     */
    public void onBugReportClick(ActionEvent actionEvent) {
        EventQueue.invokeLater(() -> {
            if (Desktop.isDesktopSupported()) {
                try {
                    Desktop.getDesktop().browse(URI.create(appConfig.getSupportPortal()));
                } catch (IOException e) {
                    logger.error(e.getMessage(), e);
                }
            }
        });
    }

    public void onMenuChangeLog(ActionEvent actionEvent) {
        Dialogs.showAndCenter(tabPane.getScene().getWindow(),
                simpleFxmlDialogFactory.create("Changelog", "changelog-view"));
    }

    /**
     * Same pattern as the bug-report handler, but for the user manual address.
     */
    public void onMenuUserManualClick(ActionEvent actionEvent) {
        EventQueue.invokeLater(() -> {
            if (Desktop.isDesktopSupported()) {
                try {
                    Desktop.getDesktop().browse(URI.create(appConfig.getUserManual()));
                } catch (IOException e) {
                    logger.error(e.getMessage(), e);
                }
            }
        });
    }

    /**
     * Offers a fixed list of six charset names, preselects the selected tab's current charset by
     * name, and blocks until the dialog closes.
     */
    public void onCharsetClicked(MouseEvent mouseEvent) {
        ComboBox<String> newCharset = new ComboBox<>();
        newCharset.setItems(FXCollections.observableList(Arrays.asList(
                StandardCharsets.UTF_8.name(),
                StandardCharsets.US_ASCII.name(),
                StandardCharsets.ISO_8859_1.name(),
                "windows-1252",
                StandardCharsets.UTF_16LE.name(),
                StandardCharsets.UTF_16BE.name())));
        newCharset.getSelectionModel().select(appModel.getSelectedFileTabModel().getCharset().name());

        Optional<ButtonType> optionalResult = DialogBuilder.<ButtonType>create("Charset")
                .setContent(newCharset)
                .setButtonTypes(ButtonType.CANCEL, ButtonType.OK)
                .showCenteredAndWait(tabPane.getScene().getWindow());

        // Only OK applies the choice; Cancel or closing the dialog leaves the charset unchanged,
        // and the chosen name goes through Charset.forName.
        optionalResult.ifPresent(buttonType -> {
            if (buttonType == ButtonType.OK) {
                appModel.getSelectedFileTabModel().setCharset(Charset.forName(newCharset.getSelectionModel().getSelectedItem()));
            }
        });
    }

    /**
     * Copying acts on the selected tab only and is skipped when no tab is selected.
     */
    public void onCopyEntries(ActionEvent actionEvent) {
        if (tabPane.getSelectionModel().getSelectedItem() != null) {
            ((FileTab)tabPane.getSelectionModel().getSelectedItem()).copyEntries();
        }
    }

    public void onSelectAll(ActionEvent actionEvent) {
        if (tabPane.getSelectionModel().getSelectedItem() != null) {
            ((FileTab)tabPane.getSelectionModel().getSelectedItem()).selectAll();
        }
    }

    /**
     * Flips the stored word-wrap flag in the app storage; this handler does not update any view.
     */
    public void onMenuToggleWordWrapClick(ActionEvent actionEvent) {
        appModel.getAppStorage().getViewerGeneralValues().setWordWrap(!appModel.getAppStorage().getViewerGeneralValues().getWordWrap());
    }

    /**
     * Flipping the button also flips the model's switch-to-active-tab mode and its icon, through
     * the bidirectional binding and listener set up in initialize.
     */
    public void toggleSwitchToActiveTabModeBtn(final ActionEvent event) {
        switchToActiveTabModeBtn.setSelected(!switchToActiveTabModeBtn.isSelected());
    }

    public String getMonitorFolderMenuLabel() {
        return monitorFolderMenuLabel.get();
    }

    /**
     * Exposes the bound label text, which changes with the monitor-folder mode.
     */
    public StringProperty monitorFolderMenuLabelProperty() {
        return monitorFolderMenuLabel;
    }
}
