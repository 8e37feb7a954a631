/*
 * Shows the recent-files page, where a spinner edits the view model's recent-file amount and a
 * list shows the entries. Each entry has a button that removes it through the view model. The list
 * has no selection model, so rows are only shown and removed, never selected.
 */
package de.brivitra.tools.logviewer.settings.views;

import de.brivitra.tools.logviewer.controls.NoSelectionModel;
import de.brivitra.tools.logviewer.settings.models.ViewerRecentFilesSettingsViewModel;

import java.net.URL;
import java.nio.file.Path;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.Spinner;
import javafx.scene.control.SpinnerValueFactory;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;

import javax.inject.Inject;

public class ViewerRecentFilesView implements Initializable {
    @FXML
    private ListView<Path> recentFileList;
    @FXML
    private Spinner<Integer> amountRecentFiles;

    private final ViewerRecentFilesSettingsViewModel model;

    @Inject
    public ViewerRecentFilesView(ViewerRecentFilesSettingsViewModel model) {
        this.model = model;
    }

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        // The range is 1 up to Integer.MAX_VALUE, starting at the model's amount; the
        // bidirectional bind then keeps the spinner and the model in step.
        SpinnerValueFactory<Integer> valueFactory = new SpinnerValueFactory.IntegerSpinnerValueFactory(1, Integer.MAX_VALUE, model.getAmountRecentFiles());
        valueFactory.valueProperty().bindBidirectional(model.amountRecentFilesProperty());
        amountRecentFiles.setValueFactory(valueFactory);

        recentFileList.setCellFactory(listView -> new RecentFileListCell(model));
        recentFileList.setSelectionModel(new NoSelectionModel<>());
        recentFileList.setItems(model.getRecentFiles());
    }

    /**
     * A row holds the path label, a spacer that grows to push the button to the far end, and the
     * remove button. These nodes are built once per cell and reused as the list recycles the cell
     * for other paths.
     */
    public class RecentFileListCell extends ListCell<Path> {
        private HBox content;
        private Label pathLabel;
        private Button button;
        private final ViewerRecentFilesSettingsViewModel settingsViewModel;

        public RecentFileListCell(ViewerRecentFilesSettingsViewModel settingsViewModel) {
            this.settingsViewModel = settingsViewModel;

            getStyleClass().add("recent-file-list-cell");

            setText(null);
            content = new HBox();
            pathLabel = new Label();
            Pane spacer = new Pane();
            HBox.setHgrow(spacer, Priority.ALWAYS);
            button = new Button("\uf00d");
            button.getStyleClass().addAll("fas", "icon-colored");

            content.getChildren().addAll(pathLabel, spacer, button);
            setGraphic(content);
        }

        @Override
        protected void updateItem(Path path, boolean empty) {
            super.updateItem(path, empty);

            // Empty rows drop their graphic and handler, so a blank recycled cell shows nothing
            // and cannot remove a path.
            if (empty) {
                setGraphic(null);
                pathLabel.setText(null);
                button.setOnAction(null);
                return;
            }

            setGraphic(content);
            pathLabel.setText(path.toString());
            // onButtonClick reads getItem() at click time, so it removes whatever path the cell
            // holds at that moment.
            button.setOnAction(this::onButtonClick);
        }

        private void onButtonClick(ActionEvent actionEvent) {
            // Uses the outer view's model, which is the same object as settingsViewModel because
            // the view passes its model to every cell.
            ViewerRecentFilesView.this.model.removeRecentFile(getItem());
        }
    }
}
