package de.brivitra.commons.jfx;

import java.util.List;

import javafx.stage.Stage;

/**
 * Hook for actions to run when the application starts up and shuts down.
 */
public interface Initializer {

	/**
	 * Called on startup with the primary stage and the process arguments.
	 *
	 * @param primaryStage primary-stage
	 * @param args         process-arguments
	 */
	void init(Stage primaryStage, List<String> args);

	/**
	 * Method to cleanup objects and free resources, such as open io streams.
	 */
	void dispose();
}
