package de.brivitra.tools.logviewer.views;

import de.brivitra.tools.logviewer.models.NewVersionModel;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.Initializable;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * FXML controller built through constructor injection; it keeps the NewVersionModel it receives in
 * a final field, and its initialize callback does nothing.
 */
public class NewVersionView implements Initializable {
	private static final Logger logger = LogManager.getLogger(NewVersionView.class);

	private final NewVersionModel newVersionModel;

	@Inject
	public NewVersionView(NewVersionModel newVersionModel) {
		this.newVersionModel = newVersionModel;
	}

	@Override
	public void initialize(URL url, ResourceBundle resourceBundle) {

	}


}
