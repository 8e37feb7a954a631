package de.brivitra.tools.logviewer.utils;

import java.util.function.Consumer;

import javafx.collections.ListChangeListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ListChangeAddRemoveDelegator {
	private static final Logger logger = LogManager.getLogger(ListChangeAddRemoveDelegator.class);

	public static <T> void addRemoveItems(ListChangeListener.Change<T> recentFilesChange, Consumer<T> remove, Consumer<T> add) {
		while(recentFilesChange.next()) {
			if(recentFilesChange.wasPermutated()) {
				logger.debug("permutation detected");

			} else if(recentFilesChange.wasUpdated()) {
				logger.debug("update detected");

			} else {
				recentFilesChange.getRemoved().forEach(remove);
				recentFilesChange.getAddedSubList().forEach(add);
			}
		}
	}

}
