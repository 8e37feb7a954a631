/*
 * Holder of the main stage's x, y, width, height and maximized flag, each starting at the matching
 * DEFAULT_ constant: a 1200 by 700 window at 100, 100, not maximized. The defaults are public
 * boxed constants, while the fields are primitives filled by unboxing them when an instance is
 * made.
 */
package de.brivitra.tools.logviewer.storage;

/**
 * Position, size and state of the main stage.
 */
public class StageValues {

	public static final Double DEFAULT_STAGE_X = 100.0;
	public static final Double DEFAULT_STAGE_Y = 100.0;
	public static final Double DEFAULT_STAGE_WIDTH = 1200.0;
	public static final Double DEFAULT_STAGE_HEIGHT = 700.0;
	public static final Boolean DEFAULT_MAXIMIZED = false;

	private double stageX = DEFAULT_STAGE_X;
	private double stageY = DEFAULT_STAGE_Y;
	private double stageWidth = DEFAULT_STAGE_WIDTH;
	private double stageHeight = DEFAULT_STAGE_HEIGHT;
	private boolean maximized = DEFAULT_MAXIMIZED;

	public double getStageX() {
		return stageX;
	}

	public void setStageX(double stageX) {
		this.stageX = stageX;
	}

	public double getStageY() {
		return stageY;
	}

	public void setStageY(double stageY) {
		this.stageY = stageY;
	}

	public double getStageWidth() {
		return stageWidth;
	}

	public void setStageWidth(double stageWidth) {
		this.stageWidth = stageWidth;
	}

	public double getStageHeight() {
		return stageHeight;
	}

	public void setStageHeight(double stageHeight) {
		this.stageHeight = stageHeight;
	}

	public boolean getMaximized() {
		return maximized;
	}

	public void setMaximized(boolean maximized) {
		this.maximized = maximized;
	}
}
