package de.brivitra.tools.logviewer.views;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.TextArea;

import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * FXML controller that loads the classpath resource changelog.md as UTF-8 text and shows it in the
 * injected text area once the view is initialised.
 */
public class ChangelogView implements Initializable {
	private static final Logger logger = LogManager.getLogger(ChangelogView.class);

	@FXML
	private TextArea textBox;

	@Override
	public void initialize(URL url, ResourceBundle resourceBundle) {
		ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
		String changelog = null;
		// A ClassLoader resolves the name from the classpath root; try-with-resources closes the
		// stream after reading.
		try (InputStream inputStream = classLoader.getResourceAsStream("changelog.md")) {
			assert inputStream != null;
			changelog = IOUtils.toString(inputStream, StandardCharsets.UTF_8.name());
		} catch (IOException e) {
			// After a read failure the text stays null, so the area is set to null.
			logger.error(e.getMessage(), e);
		}

		textBox.setText(changelog);
	}
}
