package de.brivitra.tools.logviewer.utils;

import java.util.function.Consumer;

import javafx.collections.ListChangeListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Walks every step of a JavaFX list change and passes removed and added elements to the given
 * consumers.
 */
public class ListChangeAddRemoveDelegator {
	private static final Logger logger = LogManager.getLogger(ListChangeAddRemoveDelegator.class);

	public static <T> void addRemoveItems(ListChangeListener.Change<T> change, Consumer<T> remove, Consumer<T> add) {
		while(change.next()) {
			// Reordering and in-place updates leave membership unchanged, so they are only logged.
			if(change.wasPermutated()) {
				logger.debug("permutation detected");

			} else if(change.wasUpdated()) {
				logger.debug("update detected");

			} else {
				// Removed items go to the consumer before added ones, so a replacement first
				// releases the old element.
				change.getRemoved().forEach(remove);
				change.getAddedSubList().forEach(add);
			}
		}
	}

}
