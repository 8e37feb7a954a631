/*
 * Gathers every persisted setting of the viewer in one object: window stage values, the last
 * folder opened, font, general, colour scheme, recent files and behaviour settings.
 * AppStorageService fills it through a reader's read and passes it to a writer's write on save.
 * The preferences reader and writer turn each section into JSON under its own preferences key.
 * Each section field starts as a fresh default object, so a reader replaces only the sections it
 * could load, and any section missing from storage keeps its defaults.
 */
package de.brivitra.tools.logviewer.storage;

import de.brivitra.tools.logviewer.storage.behavior.BehaviorSystemSettingsValues;
import de.brivitra.tools.logviewer.storage.viewer.ViewerColorSchemeValues;
import de.brivitra.tools.logviewer.storage.viewer.ViewerFontValues;
import de.brivitra.tools.logviewer.storage.viewer.ViewerGeneralValues;
import de.brivitra.tools.logviewer.storage.viewer.ViewerRecentFilesValues;

import java.io.Serializable;
import java.nio.file.Path;

/**
 * Holds the persisted values of this application.
 */
public class AppStorage implements Serializable {

	/**
	 * Starts as a default instance, and the reader replaces it only when stored JSON for it
	 * parses.
	 */
	private StageValues stageValues = new StageValues();
	/**
	 * Stays null until it is set. While it is null the preferences writer skips its key, and the
	 * reader leaves it null when no key exists.
	 */
	private Path lastOpenLocation;
	private ViewerFontValues viewerFontValues = new ViewerFontValues();
	private ViewerGeneralValues viewerGeneralValues = new ViewerGeneralValues();
	private ViewerColorSchemeValues viewerColorSchemeValues = new ViewerColorSchemeValues();
	private ViewerRecentFilesValues viewerRecentFilesValues = new ViewerRecentFilesValues();
	private BehaviorSystemSettingsValues behaviorSystemSettingsValues = new BehaviorSystemSettingsValues();

	public AppStorage() {

	}

	public StageValues getStageValues() {
		return stageValues;
	}

	public void setStageValues(StageValues stageValues) {
		this.stageValues = stageValues;
	}

	public Path getLastOpenLocation() {
		return lastOpenLocation;
	}

	public void setLastOpenLocation(Path lastOpenLocation) {
		this.lastOpenLocation = lastOpenLocation;
	}

	/**
	 * The getters return the held section object itself, so edits made through it are what the
	 * next save writes.
	 */
	public ViewerFontValues getViewerFontValues() {
		return viewerFontValues;
	}

	public void setViewerFontValues(ViewerFontValues viewerFontValues) {
		this.viewerFontValues = viewerFontValues;
	}

	public ViewerGeneralValues getViewerGeneralValues() {
		return viewerGeneralValues;
	}

	public void setViewerGeneralValues(ViewerGeneralValues viewerGeneralValues) {
		this.viewerGeneralValues = viewerGeneralValues;
	}

	public ViewerColorSchemeValues getViewerColorSchemeValues() {
		return viewerColorSchemeValues;
	}

	public void setViewerColorSchemeValues(ViewerColorSchemeValues viewerColorSchemeValues) {
		this.viewerColorSchemeValues = viewerColorSchemeValues;
	}

	public BehaviorSystemSettingsValues getBehaviorSystemSettingsValues() {
		return behaviorSystemSettingsValues;
	}

	public void setBehaviorSystemSettingsValues(BehaviorSystemSettingsValues behaviorSystemSettingsValues) {
		this.behaviorSystemSettingsValues = behaviorSystemSettingsValues;
	}

	public ViewerRecentFilesValues getViewerRecentFilesValues() {
		return viewerRecentFilesValues;
	}

	public void setViewerRecentFilesValues(ViewerRecentFilesValues viewerRecentFilesValues) {
		this.viewerRecentFilesValues = viewerRecentFilesValues;
	}
}
