package de.brivitra.tools.logviewer.vo;

import java.io.File;

import javafx.scene.control.ListView;
import javafx.scene.control.Tab;

/**
 * Immutable holder tying an opened file to the tab and list view showing it; all three references
 * are fixed at construction.
 */
public class OpenFileVO {
	private final File file;
	private final Tab tab;
	private final ListView<String> listView;

	public OpenFileVO(File file, Tab tab, ListView<String> listView) {
		this.file = file;
		this.tab = tab;
		this.listView = listView;
	}

	public File getFile() {
		return file;
	}

	public Tab getTab() {
		return tab;
	}

	public ListView<String> getListView() {
		return listView;
	}
}
