/*
 * Builds the settings window by mirroring the view model's node tree into a TreeView, where
 * selecting an item fills the settings panel and a breadcrumb row. Each TreeItem is also stored by
 * node name in a lookup map, which the hyperlinks on group pages use to jump to a child entry.
 * Tree clicks and hyperlink clicks both only change the tree selection. The selection listener
 * then redraws the breadcrumbs and the panel.
 */
package de.brivitra.tools.logviewer.settings.views;

import de.brivitra.commons.jfx.fxml.FxmlLoader;
import de.brivitra.tools.logviewer.settings.controls.SettingsTreeCell;
import de.brivitra.tools.logviewer.settings.models.SettingsNodeViewModel;
import de.brivitra.tools.logviewer.settings.models.SettingsViewModel;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.stream.Collectors;

import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SettingsView implements Initializable {
    private final static Logger logger = LogManager.getLogger(SettingsView.class);
    private final FxmlLoader fxmlLoader;
    private final SettingsViewModel settingsViewModel;
    /**
     * Filled while the tree is built; nodes that share a name overwrite each other, and the last
     * one visited wins.
     */
    private final Map<String, TreeItem<SettingsNodeViewModel>> settingsCatalog = new HashMap<>();
    @FXML
    private TreeView<SettingsNodeViewModel> settingsTree;
    @FXML
    private VBox settingsPanel;
    @FXML
    private HBox breadCrumbContainer;

    @Inject
    public SettingsView(FxmlLoader fxmlLoader, SettingsViewModel settingsViewModel) {
        this.fxmlLoader = fxmlLoader;
        this.settingsViewModel = settingsViewModel;
    }

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        // The catalog is complete before the listener is added. The root stays hidden, and its
        // first child is selected so a page shows on open, which needs the root to have at least
        // one child.
        TreeItem<SettingsNodeViewModel> rootItem = traverseModelNode(settingsViewModel.getRootNode());
        settingsTree.setCellFactory(treeView -> new SettingsTreeCell());
        settingsTree.setShowRoot(false);
        settingsTree.setRoot(rootItem);
        settingsTree.getSelectionModel().selectedItemProperty().addListener(
                (ov, oldSelection, newSelection) ->
                        onTreeSelect(ov, oldSelection, newSelection));
        settingsTree.getSelectionModel().select(rootItem.getChildren().get(0));
    }

    /**
     * Copies a model node and its children, depth first, into TreeItems and registers each one in
     * the catalog.
     */
    private TreeItem<SettingsNodeViewModel> traverseModelNode(SettingsNodeViewModel settingsNodeViewModel) {
        TreeItem<SettingsNodeViewModel> treeNode = new TreeItem<>(settingsNodeViewModel);
        settingsCatalog.put(settingsNodeViewModel.getName(), treeNode);
        treeNode.getChildren().addAll(settingsNodeViewModel.getChildNodes().stream().map(this::traverseModelNode).collect(Collectors.toList()));
        return treeNode;
    }

    /**
     * Group nodes get a list of links to their children, and other nodes get the page loaded from
     * their FXML.
     */
    private void select(SettingsNodeViewModel settingsNodeViewModel) {
        settingsPanel.getChildren().clear();

        if (settingsNodeViewModel.isGroup()) {
            settingsPanel.getChildren().add(getGroupNodePanel(settingsNodeViewModel));
        } else {
            settingsPanel.getChildren().add(fxmlLoader.load(settingsNodeViewModel.getFxml()));
        }
    }

    private void setBreadCrumbs(TreeItem<SettingsNodeViewModel> selectedItem) {
        breadCrumbContainer.getChildren().clear();

        TreeItem<SettingsNodeViewModel> currentItem = selectedItem;
        // Walks up from the selection to the node named root, inserting each label at the front so
        // the row reads top-down. Example for root > A > B with B selected: the first pass adds "
        // > B" because A is not root, and the second adds "A" without a separator, giving "A", " >
        // B". The null check ends the walk if no ancestor is named root.
        while (!currentItem.getValue().getName().equals("root")) {
            String label = currentItem.getValue().getName();
            currentItem = currentItem.getParent();
            if (currentItem != null && !currentItem.getValue().getName().equals("root")) {
                label = " > " + label;
            }
            breadCrumbContainer.getChildren().add(0, new Label(label));
            if (currentItem == null) {
                break;
            }
        }
    }

    private void onTreeSelect(ObservableValue<? extends TreeItem<SettingsNodeViewModel>> ov, TreeItem<SettingsNodeViewModel> oldSelection, TreeItem<SettingsNodeViewModel> newSelection) {
        // Breadcrumbs are rebuilt before the panel, and both read this new selection, which must
        // not be null.
        SettingsNodeViewModel settingsNodeViewModel = newSelection.getValue();
        setBreadCrumbs(newSelection);
        select(settingsNodeViewModel);
    }

    /**
     * Each child gets a hyperlink labelled with its name, and that name is the catalog key
     * selectSetting looks up.
     */
    private Node getGroupNodePanel(SettingsNodeViewModel settingsNodeViewModel) {
        VBox vBox = new VBox();
        vBox.getChildren().addAll(
                settingsNodeViewModel
                        .getChildNodes()
                        .stream()
                        .map(childNode -> {
                            Hyperlink hyperlink = new Hyperlink(childNode.getName());
                            hyperlink.setOnAction(this::selectSetting);
                            return hyperlink;
                        })
                        .collect(Collectors.toList()));

        return vBox;
    }

    private void selectSetting(ActionEvent actionEvent) {
        // Selecting the found item fires the selection listener, which shows its page; this works
        // only while the link text equals the node name.
        Hyperlink hyperlink = (Hyperlink) actionEvent.getSource();
        String settingsName = hyperlink.getText();
        TreeItem<SettingsNodeViewModel> item = settingsCatalog.get(settingsName);
        settingsTree.getSelectionModel().select(item);
    }
}
