/*
 * Tab titled with the file name of a FileTabModel; it shows the model's filtered lines in a
 * multi-select list, with a busy indicator stacked over it while the model's initial read runs.
 * Cells come from the injected ControlsFactory, each bound to this same model. Three listeners
 * keep the newest line in view when auto-scroll is on: a change to the lines, auto-scroll being
 * switched, and a change of the list's height.
 */
package de.brivitra.tools.logviewer.controls;

import com.google.inject.assistedinject.Assisted;

import de.brivitra.tools.logviewer.models.FileTabModel;
import de.brivitra.tools.logviewer.models.LogLineListCellModel;

import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.collections.ListChangeListener;
import javafx.scene.control.ListView;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.Tab;
import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;
import javafx.scene.layout.StackPane;

import javax.inject.Inject;

/**
 * Tab that shows the lines of one log file.
 */
public class FileTab extends Tab {

    private final FileTabModel model;

    private final ListView<LogLineListCellModel> listView = new ListView<>();

    @Inject
    public FileTab(ControlsFactory controlsFactory, @Assisted("fileTabModel") FileTabModel model) {
        super(model.getFilepath().getFileName().toString());
        this.model = model;

        listView.setItems(model.getFilteredLines());
        // Each cell the ListView asks for is built by the factory with this tab's model, so cells
        // follow its font, wrap and highlighting settings.
        listView.setCellFactory(view -> controlsFactory.createLogLineListCell(model));
        listView.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);

        ProgressIndicator busyIndicator = new ProgressIndicator();
        // Visible only while the model's initReading property is true; in the StackPane it lies
        // over the list until the first read is done.
        busyIndicator.visibleProperty().bind(model.initReadingProperty());
        setContent(new StackPane(listView, busyIndicator));

        // Any change to the filtered lines, removals included, triggers a scroll attempt.
        model.getFilteredLines().addListener((ListChangeListener<LogLineListCellModel>) change -> scrollToEnd());
        model.autoScrollProperty().addListener((observable, oldValue, newValue) -> scrollToEnd());
        // Deferred with runLater, so the scroll does not run inside the height change itself.
        listView.heightProperty().addListener((observable, oldValue, newValue) -> Platform.runLater(this::scrollToEnd));
    }

    /**
     * Does nothing with auto-scroll off or an empty list; the empty check keeps scrollTo from
     * getting index -1.
     */
    private void scrollToEnd() {
        if (model.isAutoScroll() && !listView.getItems().isEmpty()) {
            listView.scrollTo(listView.getItems().size() - 1);
        }
    }

    public FileTabModel getModel() {
        return model;
    }

    /**
     * Copies the text of the selected lines to the clipboard, one per line.
     */
    public void copyEntries() {
        // Lines are joined in the order of the selection model's item list with the platform line
        // separator; with nothing selected the clipboard gets an empty string.
        ClipboardContent content = new ClipboardContent();
        content.putString(listView.getSelectionModel().getSelectedItems().stream()
                .map(LogLineListCellModel::getLineText)
                .collect(Collectors.joining(System.lineSeparator())));
        Clipboard.getSystemClipboard().setContent(content);
    }

    public void selectAll() {
        listView.getSelectionModel().selectAll();
    }
}
