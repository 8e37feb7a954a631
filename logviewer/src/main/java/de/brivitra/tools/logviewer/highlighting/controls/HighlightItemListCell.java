/*
 * Renders one highlight item in a list as its pattern text, followed by a row of color swatches
 * and check boxes that show its text color, background color, match case, regex and hide-line
 * settings. The constructor builds one graphic per cell, and every updateItem refills it, so cells
 * reused by the list view don't rebuild their nodes. A missing color is drawn as a white square
 * crossed by a red diagonal line.
 */
package de.brivitra.tools.logviewer.highlighting.controls;

import de.brivitra.tools.logviewer.highlighting.vo.HighlightItemVO;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;
import javafx.scene.paint.CycleMethod;
import javafx.scene.paint.LinearGradient;
import javafx.scene.paint.Stop;
import javafx.scene.shape.Rectangle;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HighlightItemListCell extends ListCell<HighlightItemVO> {
    private final Logger logger = LogManager.getLogger(HighlightItemListCell.class);

    /**
     * With proportional coordinates from (0,0) to (1,1), the stops between 0.45 and 0.55 draw a
     * narrow red band along the diagonal of a white square, marking an unset color.
     */
    private final LinearGradient redLine = new LinearGradient(0, 0, 1, 1, true, CycleMethod.NO_CYCLE,
            new Stop(0, Color.WHITE),
            new Stop(0.45, Color.WHITE),
            new Stop(0.46, Color.RED),
            new Stop(0.54, Color.RED),
            new Stop(0.55, Color.WHITE),
            new Stop(1, Color.WHITE));

    private HBox rootGraphic = new HBox();

    private Rectangle textColorRect;
    private Rectangle backgroundColorRect;
    private CheckBox matchCase;
    private CheckBox handleAsRegex;
    private CheckBox hideLine;

    public HighlightItemListCell() {
        rootGraphic.setAlignment(Pos.CENTER_LEFT);
        rootGraphic.setSpacing(8);

        matchCase = new CheckBox();
        // The check boxes are disabled so they only display state, and opacity 1 removes the
        // dimmed look that disabled controls otherwise get.
        matchCase.setDisable(true);
        matchCase.setStyle("-fx-opacity: 1");
        handleAsRegex = new CheckBox();
        handleAsRegex.setDisable(true);
        handleAsRegex.setStyle("-fx-opacity: 1");
        hideLine = new CheckBox();
        hideLine.setDisable(true);
        hideLine.setStyle("-fx-opacity: 1");

        textColorRect = new Rectangle(15, 15);
        textColorRect.setFill(redLine);
        backgroundColorRect = new Rectangle(15, 15);
        backgroundColorRect.setFill(redLine);

        rootGraphic.getChildren().addAll(
            new Label("TC:"), textColorRect,
            new Label("BC:"), backgroundColorRect,
            new Label("MC:"), matchCase,
            new Label("Reg:"), handleAsRegex,
            new Label("HL:"), hideLine
        );
        rootGraphic.setPadding(new Insets(0, 15, 0, 5));
    }

    @Override
    protected void updateItem(HighlightItemVO item, boolean empty) {
        super.updateItem(item, empty);

        // Clearing first means empty or reused cells show nothing left over from a previous item.
        setText(null);
        setGraphic(null);

        if (item != null && !empty) {
            setText(item.getPattern());
            // A null color falls back to the crossed-out swatch, so a color cleared on the item is
            // also cleared here.
            textColorRect.setFill(item.getTextColor() == null ? redLine : item.getTextColor());
            backgroundColorRect.setFill(item.getBackgroundColor() == null ? redLine : item.getBackgroundColor());
            matchCase.setSelected(item.isMatchCase());
            handleAsRegex.setSelected(item.isHandleAsRegex());
            hideLine.setSelected(item.isHideLine());

            setGraphic(rootGraphic);
        }
    }
}
