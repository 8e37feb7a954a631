/*
 * UI tests that load FXML views through the injected FxmlLoader and drive their controls on the
 * JavaFX thread via onFx. They then check both the nodes and the shared appModel. Controls are
 * found by CSS id lookup after the root has been put in a Scene and CSS has been applied. The
 * tests cover the main window, the settings tree, the highlighting editor and the changelog view.
 */
package de.brivitra.tools.logviewer.views;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.brivitra.commons.jfx.fxml.FxmlLoader;
import de.brivitra.tools.logviewer.LogViewerTestBase;
import de.brivitra.tools.logviewer.controls.FileTab;
import de.brivitra.tools.logviewer.settings.models.SettingsNodeViewModel;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.ListView;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.input.Clipboard;
import javafx.scene.layout.VBox;

import org.junit.jupiter.api.Test;

class ViewsTest extends LogViewerTestBase {

    /**
     * Loads the named view on the FX thread. The root goes into a throwaway Scene because applyCss
     * needs a scene; that pass creates skins and applies styles before the checks run.
     */
    private Parent load(String fxml) {
        return onFx(() -> {
            Parent root = injector.getInstance(FxmlLoader.class).load(fxml);
            new Scene(root).getRoot().applyCss();
            return root;
        });
    }

    @SuppressWarnings("unchecked")
    private static <T extends Node> T find(Parent root, String id) {
        // The unchecked cast lets a caller assign the result straight to the type it expects; a
        // wrong type fails with ClassCastException at the call site, and an id that is not in the
        // tree gives null.
        return (T) root.lookup("#" + id);
    }

    @Test
    void mainViewShowsRecentAndOpenedFilesAsTabsAndMarksInvalidRegex() throws IOException {
        Path older = writeLog("older.log", "old");
        Path log = writeLog("app.log", "first", "second");
        onFx(() -> {
            // older is added first and log second; the assertion below expects log at the top, so
            // the menu lists the file added last first.
            appModel.addToRecentFiles(older);
            appModel.addToRecentFiles(log);
        });
        FxmlLoader loader = injector.getInstance(FxmlLoader.class);
        Parent main = onFx(() -> {
            // A kept loader is used instead of load() so that getController returns the MainView
            // of this very load.
            Parent root = loader.load("main");
            new Scene(root).getRoot().applyCss();
            return root;
        });
        MainView view = loader.getController();
        TabPane tabPane = find(main, "tabPane");
        // The recent files menu is a submenu inside the first menu of the bar. It is found by id
        // among that menu's items because lookup searches only nodes, and menu items are not
        // nodes.
        Menu recentFilesMenu = ((MenuBar) main.lookup(".menu-bar")).getMenus().get(0).getItems().stream()
                .filter(item -> "recentFilesMenu".equals(item.getId())).map(Menu.class::cast).findFirst().orElseThrow();
        assertEquals(List.of(log.toString(), older.toString()),
                recentFilesMenu.getItems().stream().map(MenuItem::getText).collect(Collectors.toList()));

        open(log);

        FileTab tab = (FileTab) tabPane.getTabs().get(0);
        assertEquals("app.log", tab.getText());
        assertEquals(log, tab.getModel().getFilepath());
        assertEquals(log.toString(), ((TextField) find(main, "filepath")).getText());

        onFx(() -> {
            view.onSelectAll(null);
            view.onCopyEntries(null);
        });
        // The two log lines come back joined with the platform line separator and with no trailing
        // separator.
        assertEquals("first" + System.lineSeparator() + "second", onFx(() -> Clipboard.getSystemClipboard().getString()));

        onFx(view::onMenuCloseTabClick);
        assertTrue(tabPane.getTabs().isEmpty());
        // Closing the tab also removes its model from appModel.
        assertTrue(appModel.getFileTabModels().isEmpty());
        // the menu actions on the selected tab do nothing while no tab is open
        onFx(() -> {
            view.onMenuCloseTabClick();
            view.onMenuClearToLastLine(null);
            view.onMenuRemoveClearToLastLine(null);
            view.onCopyEntries(null);
            view.onSelectAll(null);
        });

        TextField searchBox = find(main, "searchBox");
        onFx(() -> {
            ((CheckBox) find(main, "handleAsRegex")).setSelected(true);
            // "([" is not a valid regex (unclosed group and character class), so with the regex
            // option on, the search box gets the error style class.
            searchBox.setText("([");
        });
        assertTrue(searchBox.getStyleClass().contains("error"));
    }

    @Test
    void settingsViewLoadsEveryPageOfItsTree() {
        Parent settings = load("settings/settings-view");
        TreeView<SettingsNodeViewModel> tree = find(settings, "settingsTree");
        VBox panel = find(settings, "settingsPanel");
        List<TreeItem<SettingsNodeViewModel>> items = new ArrayList<>();
        // Only groups and their direct children are collected, two levels deep; the count of 7
        // below covers both levels.
        tree.getRoot().getChildren().forEach(group -> {
            items.add(group);
            items.addAll(group.getChildren());
        });

        for (TreeItem<SettingsNodeViewModel> item : items) {
            onFx(() -> tree.getSelectionModel().select(item));
            // Each selection must leave exactly one page in the panel; the item name is the
            // failure message, so the page at fault can be named.
            assertEquals(1, panel.getChildren().size(), item.getValue().getName());
        }
        assertEquals(7, items.size());

        onFx(() -> tree.getSelectionModel().select(items.get(0)));
        // The page of the first group is a VBox whose first child is a Hyperlink; firing it moves
        // the tree selection to the System page.
        Hyperlink firstChild = (Hyperlink) ((VBox) panel.getChildren().get(0)).getChildren().get(0);
        onFx(firstChild::fire);
        assertEquals("System", tree.getSelectionModel().getSelectedItem().getValue().getName());
    }

    @Test
    void highlightingViewAddsItemToSelectedGroup() {
        // The group is created before the view loads, so the view starts with it and the new item
        // is expected to land in it.
        onFx(() -> appModel.getHighlightingsService().addGroup("errors"));
        Parent view = load("highlighting-view");

        onFx(() -> {
            ((TextField) find(view, "patternTextField")).setText("ERROR");
            ((CheckBox) find(view, "hideLine")).setSelected(true);
            ((Button) find(view, "addBtn")).fire();
        });

        assertEquals(1, appModel.getHighlightings().size());
        assertEquals("errors", appModel.getHighlightings().get(0).getGroup());
        assertEquals("ERROR", appModel.getHighlightings().get(0).getPattern());
        assertTrue(appModel.getHighlightings().get(0).isHideLine());
        assertEquals(1, ((ListView<?>) find(view, "highlightListView")).getItems().size());

        Button saveBtn = find(view, "saveBtn");
        onFx(() -> {
            ((ListView<?>) find(view, "highlightListView")).getSelectionModel().select(0);
            ((Button) find(view, "editBtn")).fire();
            ((CheckBox) find(view, "handleAsRegex")).setSelected(true);
            ((TextField) find(view, "patternTextField")).setText("ERROR (");
            // Save is fired with "ERROR (", which is not a valid regex (unclosed group).
            saveBtn.fire();
        });
        // The disabled save button and the unchanged pattern show that an invalid regex is neither
        // accepted nor written to the model.
        assertTrue(saveBtn.isDisabled());
        assertEquals("ERROR", appModel.getHighlightings().get(0).getPattern());
    }

    @Test
    void changelogViewShowsChangelog() {
        Parent view = load("changelog-view");

        // Only the leading heading is checked, so new changelog entries don't break the test.
        assertTrue(((TextArea) find(view, "textBox")).getText().startsWith("# Changelog"));
    }
}
