/*
 * JavaFX controller for a dialog that edits highlight items and the groups they belong to; it
 * receives its view model through constructor injection. After FXML injects the controls,
 * initialize hands the list view and group combo box the view model's lists and binds the editor
 * controls both ways to view model properties, so typing or picking a color changes view model
 * state directly. Button enablement and visibility are derived from that state: whether the view
 * model holds a current edit item switches between add/edit mode and save/cancel mode. Click
 * handlers forward to view model methods, passing the list selection where one is needed, and
 * group handlers first ask for a name or a confirmation in a modal dialog centered on this
 * dialog's window.
 */
package de.brivitra.tools.logviewer.highlighting.views;

import de.brivitra.commons.jfx.dialogs.AlertBuilder;
import de.brivitra.commons.jfx.dialogs.Dialogs;
import de.brivitra.tools.logviewer.highlighting.controls.HighlightItemListCell;
import de.brivitra.tools.logviewer.highlighting.models.HighlightingViewModel;
import de.brivitra.tools.logviewer.highlighting.vo.HighlightItemVO;

import java.net.URL;
import java.util.Optional;
import java.util.ResourceBundle;

import javafx.beans.binding.Bindings;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DialogPane;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.scene.control.TextInputDialog;
import javafx.stage.StageStyle;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HighlightingView implements Initializable {

    private static final Logger logger = LogManager.getLogger(HighlightingView.class);

    private final HighlightingViewModel viewModel;

    /**
     * Its value is bound both ways to the view model's selected group, so picking an entry changes
     * the group and a group set in the view model shows up here.
     */
    @FXML
    public ComboBox<String> groups;

    @FXML
    private DialogPane rootPane;

    @FXML
    private ListView<HighlightItemVO> highlightListView;

    @FXML
    private Button addBtn;

    @FXML
    private Button editBtn;

    @FXML
    private Button saveBtn;

    @FXML
    private Button cancelBtn;

    @FXML
    private Button deleteBtn;

    @FXML
    private Button moveUpBtn;

    @FXML
    private Button moveDownBtn;


    @FXML
    private CheckBox hideLine;

    @FXML
    private ColorPicker textColorPicker;

    @FXML
    private Button textColorClearBtn;

    @FXML
    private ColorPicker bkgndColorPicker;

    @FXML
    private Button bkgndColorClearBtn;

    @FXML
    private TextField patternTextField;

    @FXML
    private CheckBox handleAsRegex;

    @FXML
    private CheckBox matchCase;

    @FXML
    private Button addGroupBtn;

    @FXML
    private Button renameGroupBtn;

    @FXML
    private Button copyGroupBtn;

    @FXML
    private Button removeGroupBtn;

    @Inject
    public HighlightingView(HighlightingViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        highlightListView.setCellFactory(lv -> new HighlightItemListCell());
        highlightListView.setItems(viewModel.getHighlightings());
        groups.setItems(viewModel.getGroups());
        groups.valueProperty().bindBidirectional(viewModel.selectedGroupProperty());
        buttonBindings();
        colorBindings();
        patternBindings();
        groupButtonBindings();
    }


    private void buttonBindings() {
        // Adding is blocked while the pattern is empty, or while regex mode is on and the view
        // model does not mark the pattern valid; in plain-text mode any non-empty text is
        // accepted. Example: the text "a(" disables the button with regex on and enables it with
        // regex off.
        addBtn.disableProperty().bind(Bindings.or(viewModel.patternProperty().isEmpty(),
                                            Bindings.and(viewModel.handleAsRegexProperty(), viewModel.isPatternValidProperty().not())));
        // Add and edit show only while nothing is being edited, and save and cancel only during an
        // edit; binding managed as well as visible makes a hidden button give up its layout space.
        addBtn.visibleProperty().bind(viewModel.currentEditItemProperty().isNull());
        addBtn.managedProperty().bind(viewModel.currentEditItemProperty().isNull());
        editBtn.disableProperty().bind(highlightListView.getSelectionModel().selectedItemProperty().isNull());
        editBtn.visibleProperty().bind(viewModel.currentEditItemProperty().isNull());
        editBtn.managedProperty().bind(viewModel.currentEditItemProperty().isNull());
        saveBtn.visibleProperty().bind(viewModel.currentEditItemProperty().isNotNull());
        saveBtn.managedProperty().bind(viewModel.currentEditItemProperty().isNotNull());
        // Save reuses add's disable state, so an edited item must meet the same pattern rule as a
        // new one.
        saveBtn.disableProperty().bind(addBtn.disableProperty());
        cancelBtn.visibleProperty().bind(viewModel.currentEditItemProperty().isNotNull());
        cancelBtn.managedProperty().bind(viewModel.currentEditItemProperty().isNotNull());
        // list view
        deleteBtn.disableProperty().bind(Bindings.or(highlightListView.getSelectionModel().selectedItemProperty().isNull(),
                                            viewModel.currentEditItemProperty().isNotNull()));
        // Delete, move up and move down each need a list selection and are disabled during an
        // edit, so none of them can run while an item is open in the editor.
        moveUpBtn.disableProperty().bind(Bindings.or(highlightListView.getSelectionModel().selectedItemProperty().isNull(),
                                            viewModel.currentEditItemProperty().isNotNull()));
        moveDownBtn.disableProperty().bind(Bindings.or(highlightListView.getSelectionModel().selectedItemProperty().isNull(),
                                              viewModel.currentEditItemProperty().isNotNull()));
    }

    private void groupButtonBindings() {
        // Only rename depends on a selected group here; the add, copy and remove group buttons get
        // no binding in this class.
        renameGroupBtn.disableProperty().bind(viewModel.selectedGroupProperty().isNull());
    }

    private void colorBindings() {
        hideLine.selectedProperty().bindBidirectional(viewModel.hideLineProperty());
        // While hide line is checked, both color pickers and both clear buttons are disabled; the
        // color values themselves are left as they were.
        textColorPicker.disableProperty().bind(hideLine.selectedProperty());
        textColorClearBtn.disableProperty().bind(hideLine.selectedProperty());
        bkgndColorPicker.disableProperty().bind(hideLine.selectedProperty());
        bkgndColorClearBtn.disableProperty().bind(hideLine.selectedProperty());
        // Because these bindings go both ways, the clear handlers only need to set the view model
        // color to null for the picker to follow.
        textColorPicker.valueProperty().bindBidirectional(viewModel.textColorProperty());
        bkgndColorPicker.valueProperty().bindBidirectional(viewModel.backgroundColorProperty());
    }

    private void patternBindings() {
        patternTextField.textProperty().bindBidirectional(viewModel.patternProperty());
        handleAsRegex.selectedProperty().bindBidirectional(viewModel.handleAsRegexProperty());
        matchCase.selectedProperty().bindBidirectional(viewModel.matchCaseProperty());
        // The same regex-and-invalid condition that disables add drives an error style on the
        // pattern field. The listener reacts only to changes, so the class is added when the
        // condition turns true and removed when it turns false.
        Bindings.and(viewModel.handleAsRegexProperty(), viewModel.isPatternValidProperty().not())
             .addListener((observable, oldValue, newValue) -> setPatternError(observable, oldValue, newValue));
    }


    private TextInputDialog getTextInputDialog() {
        return getTextInputDialog("");
    }

    /**
     * Builds a plain prompt in a utility window with no header and no graphic, prefilled with the
     * given text; callers set the title and label.
     */
    private TextInputDialog getTextInputDialog(String defaultValue) {
        TextInputDialog textInputDialog = new TextInputDialog(defaultValue);
        textInputDialog.getDialogPane().setPrefWidth(350);
        textInputDialog.initStyle(StageStyle.UTILITY);
        textInputDialog.setHeaderText(null);
        textInputDialog.setGraphic(null);
        return textInputDialog;
    }

    private void setPatternError(ObservableValue observable, Boolean oldValue, Boolean newValue) {
        ObservableList<String> styleClasses = patternTextField.getStyleClass();
        if (newValue) {
            styleClasses.add("error");
        } else {
            // removeAll drops every copy of the style class, so the field is cleared fully even if
            // "error" was added more than once.
            styleClasses.removeAll("error");
        }
    }




    /*
     * Events
     */

    public void onAddBtnClick(ActionEvent actionEvent) {
        this.viewModel.addItem();
    }

    public void onEditBtnClick(ActionEvent actionEvent) {
        // Edit is disabled without a selection, so when this runs from the button the item passed
        // on is not null.
        this.viewModel.editItem(highlightListView.getSelectionModel().getSelectedItem());
    }

    public void onSaveBtnClick(ActionEvent actionEvent) {
        this.viewModel.saveCurrentEditItem();
    }

    public void onCancelBtnClick(ActionEvent actionEvent) {
        this.viewModel.cancelEdit();
    }

    public void onDeleteBtnClick(ActionEvent actionEvent) {
        // Delete is also disabled without a selection or during an edit, so it always receives a
        // selected item when fired from the button.
        this.viewModel.deleteItem(highlightListView.getSelectionModel().getSelectedItem());
    }

    public void onMoveUpBtnClick(ActionEvent actionEvent) {
        HighlightItemVO item = highlightListView.getSelectionModel().getSelectedItem();
        this.viewModel.moveUp(item);
        // Reselects the moved item so that a run of clicks keeps acting on the same item, even if
        // reordering the list changed the selection.
        highlightListView.getSelectionModel().select(item);
    }

    public void onMoveDownBtnClick(ActionEvent actionEvent) {
        HighlightItemVO item = highlightListView.getSelectionModel().getSelectedItem();
        this.viewModel.moveDown(item);
        highlightListView.getSelectionModel().select(item);
    }

    public void onClearTextBtnClick(ActionEvent actionEvent) {
        // Setting null clears the color; the two-way binding then shows the empty value in the
        // picker.
        this.viewModel.setTextColor(null);
    }

    public void onClearBkgndBtnColorClick(ActionEvent actionEvent) {
        this.viewModel.setBackgroundColor(null);
    }

    /*
     * Group
     */

    public void onAddGroupBtnClick(ActionEvent actionEvent) {
        TextInputDialog textInputDialog = getTextInputDialog();
        textInputDialog.setTitle("Add Group");
        textInputDialog.setContentText("Group name:");
        // Blocks until the dialog closes; cancelling gives an empty Optional and an empty name is
        // ignored, so either case leaves the groups unchanged.
        Optional<String> dialogResult = Dialogs.showCenteredAndWait(rootPane.getScene().getWindow(), textInputDialog);
        if (dialogResult.isPresent() && !dialogResult.get().isEmpty()) {
            this.viewModel.addGroup(dialogResult.get());
        }
    }

    public void onRenameGroupBtnClick(ActionEvent actionEvent) {
        // The prompt is prefilled with the current group name; rename is disabled without a
        // selected group, so a name is present when this runs from the button.
        TextInputDialog textInputDialog = getTextInputDialog(this.viewModel.getSelectedGroup());
        textInputDialog.setTitle("Rename Group");
        textInputDialog.setContentText("Group name:");
        Optional<String> dialogResult = Dialogs.showCenteredAndWait(rootPane.getScene().getWindow(), textInputDialog);
        if (dialogResult.isPresent() && !dialogResult.get().isEmpty()) {
            this.viewModel.renameGroup(dialogResult.get());
        }
    }

    public void onRemoveGroupBtnClick(ActionEvent actionEvent) {
        Optional<ButtonType> alertResult = AlertBuilder.create(Alert.AlertType.CONFIRMATION)
                .setTitle("Remove Group")
                .setHeaderText("Do you really want to remove this group?")
                .setContentText("All the items inside this group will be removed as well.")
                .showCenteredAndWait(rootPane.getScene().getWindow());
        // Only OK removes the group; Cancel or closing the alert does nothing.
        if (alertResult.isPresent() && alertResult.get() == ButtonType.OK) {
            this.viewModel.removeGroup();
        }
    }

    public void onCopyGroupBtnClick(ActionEvent actionEvent) {
        TextInputDialog textInputDialog = getTextInputDialog("");
        textInputDialog.setTitle("Copy Group");
        textInputDialog.setContentText("Group name:");
        Optional<String> dialogResult = Dialogs.showCenteredAndWait(rootPane.getScene().getWindow(), textInputDialog);
        // Only a non-empty name is passed to copyGroup, and cancelling does nothing.
        if (dialogResult.isPresent() && !dialogResult.get().isEmpty()) {
            this.viewModel.copyGroup(dialogResult.get());
        }
    }
}
