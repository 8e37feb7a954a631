/*
 * List cell that shows one log line's text with its line number as a graphic label, styled from
 * the tab's FileTabModel. Font, number width, number visibility and word wrap are bound once in
 * the constructor, so later changes on the model reach each cell without a refill. updateItem then
 * fills the text and number and builds an inline style from the model's highlighting match for
 * that line.
 */
package de.brivitra.tools.logviewer.controls;

import com.google.inject.assistedinject.Assisted;

import de.brivitra.commons.jfx.utils.ColorUtil;
import de.brivitra.tools.logviewer.highlighting.vo.HighlightItemVO;
import de.brivitra.tools.logviewer.models.FileTabModel;
import de.brivitra.tools.logviewer.models.LogLineListCellModel;

import java.util.Optional;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.ObjectBinding;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.text.Font;

import javax.inject.Inject;

/**
 * Cell for one log line: the line number (if shown) and the text, coloured by the tab's highlighting.
 */
public class LogLineListCell extends ListCell<LogLineListCellModel> {

    private final FileTabModel model;

    private final Label lineNumber = new Label();

    @Inject
    public LogLineListCell(@Assisted("fileTabModel") FileTabModel model) {
        this.model = model;

        // One binding recomputes the font when family or size changes and feeds both the cell text
        // and the number label, so the two stay alike.
        ObjectBinding<Font> font = Bindings.createObjectBinding(() -> Font.font(model.getFontFamily(), model.getFontSize()),
                model.fontFamilyProperty(), model.fontSizeProperty());
        fontProperty().bind(font);
        lineNumber.fontProperty().bind(font);
        // A minimum width shared through the model keeps numbers of different digit counts in one
        // column.
        lineNumber.minWidthProperty().bind(model.lineNumberColumnWidthProperty());
        // Dims the number to set it apart from the line text.
        lineNumber.setOpacity(0.6);

        // With numbers hidden the graphic stays set, but TEXT_ONLY keeps it from being shown.
        contentDisplayProperty().bind(Bindings.when(model.showLineNumbersProperty())
                .then(ContentDisplay.LEFT).otherwise(ContentDisplay.TEXT_ONLY));
        wrapTextProperty().bind(model.wordWrapProperty());
        // a cell that wraps takes the list's width instead of its text's
        prefWidthProperty().bind(Bindings.when(model.wordWrapProperty()).then(0d).otherwise(USE_COMPUTED_SIZE));
    }

    @Override
    protected void updateItem(LogLineListCellModel item, boolean empty) {
        super.updateItem(item, empty);

        // Clears the previous line's style first, since cells are reused and an emptied cell must
        // not keep a colour.
        setStyle(null);
        // Empty cells drop both the text and the number label.
        if (empty || item == null) {
            setText(null);
            setGraphic(null);
            return;
        }

        setText(item.getLineText());
        lineNumber.setText(String.valueOf(item.getLineNumber()));
        setGraphic(lineNumber);

        // Highlighting is looked up by line text each time the cell is filled; no match leaves the
        // style an empty string.
        Optional<HighlightItemVO> highlighting = model.getLineHighlighting(item.getLineText());
        StringBuilder style = new StringBuilder();
        // Each colour is added only when the item has it; red text with no background gives only a
        // -fx-text-fill entry.
        highlighting.map(HighlightItemVO::getTextColor)
                .ifPresent(color -> style.append("-fx-text-fill: ").append(ColorUtil.colorToWeb(color)).append(";"));
        highlighting.map(HighlightItemVO::getBackgroundColor)
                .ifPresent(color -> style.append("-fx-background-color: ").append(ColorUtil.colorToWeb(color)).append(";"));
        setStyle(style.toString());
    }
}
