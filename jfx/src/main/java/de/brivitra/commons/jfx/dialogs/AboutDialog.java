/*
 * Builds an about window whose content is assembled once in the constructor: a header with logo,
 * name, version, description and web link, a row of support links, an optional donate area, and an
 * optional table of open-source libraries. Each part reads the instance fields, so they must all
 * be set before the pane is built. The nested builder gathers the same six values and hands them
 * to the constructor. Every link, including those picked from the library table's context menu, is
 * opened in the system browser through browseToLink.
 */
package de.brivitra.commons.jfx.dialogs;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.util.List;
import java.util.Objects;

import javafx.collections.FXCollections;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;
import javafx.scene.text.TextFlow;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@SuppressWarnings("unused")
public class AboutDialog extends IconDialog<Boolean> {

	/**
	 * Used only by browseToLink to log browser failures.
	 */
	private static Logger logger = LogManager.getLogger(AboutDialog.class);

	/**
	 * Defaults replace a null name or version passed to the constructor; an empty string is kept
	 * as given.
	 */
	private String applicationName = "Application Name";
	private String version = "1.0.0";
	private String supportPortalLink;
	private String supportEmailLink;
	private String donateLink;
	private List<Lib> openSourceLibs;

	/**
	 * The context class loader of the thread that constructs the dialog; it loads the logo and
	 * donate images.
	 */
	private final ClassLoader classLoader;

	/**
	 * Instantiates a new about dialog.
	 *
	 * @param applicationName	the name of the application
	 * @param version			the version of the application
	 * @param supportPortalLink	(optional) the link to a support portal
	 * @param supportEmailLink	(optional) the link to the support email
	 * @param donateLink		(optional) the link to donate dialog
	 * @param openSourceLibs	the list of open source libraries to display
	 */
	public AboutDialog(String applicationName, String version, String supportPortalLink, String supportEmailLink,
			String donateLink, List<Lib> openSourceLibs) {
		super();

		if(applicationName != null)
			this.applicationName = applicationName;
		if(version != null)
			this.version = version;

		this.classLoader = Thread.currentThread().getContextClassLoader();

		// Uses the field after defaulting, so a null name gives the title "About Application
		// Name".
		setTitle(String.format("About %s", this.applicationName));

		this.supportPortalLink = supportPortalLink;
		this.supportEmailLink = supportEmailLink;
		this.donateLink = donateLink;
		this.openSourceLibs = openSourceLibs;

		// Must stay last: the part builders read the link fields and library list, so building
		// earlier would drop the links and the table.
		setDialogPane(createDialogPane());
	}

	private DialogPane createDialogPane() {
		var dialogPane = new DialogPane();
		dialogPane.getStyleClass().add("about-dialog");
		dialogPane.setPrefWidth(650);

		var rootBox = new VBox();
		rootBox.setSpacing(10);
		VBox.setMargin(rootBox, new Insets(15,15,15,15));

		// Header, support links and donate area are always added, even when the link fields are
		// null and those boxes stay empty.
		rootBox.getChildren().addAll(createUpperPart(), createLowerPart(), createDonatePart());
		// A null list leaves out the table section; an empty list still shows the table with no
		// rows.
		if(openSourceLibs != null) {
			rootBox.getChildren().add(createLicensePart());
		}

		// Inserted at index 0 so Close comes before any button types already on the pane.
		dialogPane.getButtonTypes().add(0, ButtonType.CLOSE);
		dialogPane.setContent(rootBox);

		return dialogPane;
	}

	private HBox createUpperPart() {
		var upperPart = new HBox();

		// A missing image resource fails construction here with a NullPointerException instead of
		// passing a null stream to Image.
		Image sphwLogo = new Image(Objects.requireNonNull(classLoader.getResourceAsStream("de/brivitra/commons/jfx/images/logo.png")));
		var logoImageView = new ImageView(sphwLogo);
		HBox.setMargin(logoImageView, new Insets(15));
		upperPart.getChildren().add(logoImageView);

		var textBox = new VBox();
		textBox.setSpacing(5);
		HBox.setMargin(textBox, new Insets(15));
		upperPart.getChildren().add(textBox);

		var appNameText = new Text(applicationName);
		appNameText.getStyleClass().add("label");
		// Keeps the family of the text's current font and changes only weight and size.
		appNameText.setFont(Font.font(appNameText.getFont().getFamily(), FontWeight.BOLD, 36));

		var versionText = new Text(version);
		versionText.getStyleClass().add("label");

		var descriptionText = new Text(String.format("%s has been built by Example Software Studio, a consulting and technology " +
				"service provider specializing in complex business and web applications.", applicationName));
		descriptionText.getStyleClass().add("label");
		descriptionText.setTextAlignment(TextAlignment.JUSTIFY);
		descriptionText.setWrappingWidth(400);

		var sphwPage = new Hyperlink("https://www.software-studio.example");
		sphwPage.setOnAction(event -> browseToLink("https://www.software-studio.example"));

		// The name sits in a TextFlow, while version, description and link are plain children of
		// the VBox.
		var textFlow = new TextFlow(appNameText);

		textBox.getChildren().addAll(textFlow, versionText, descriptionText, sphwPage);

		return upperPart;
	}

	private VBox createDonatePart() {
		var donatePart = new VBox();
		donatePart.setAlignment(Pos.CENTER);
		donatePart.setSpacing(5);
		VBox.setMargin(donatePart, new Insets(10,0,0,0));

		// Without a donate link the VBox is still returned, empty, so the layout keeps its slot.
		if(donateLink != null) {
			var donateText = new Text("If you like what we do and want to say thank you, you could buy us a coffee.");
			donateText.getStyleClass().add("label");

			var donateHyperlink = new Hyperlink();

			Image donateImage = new Image(Objects.requireNonNull(classLoader
					.getResourceAsStream("de/brivitra/commons/jfx/images/donate-button.png")));
			var donateImageView = new ImageView(donateImage);
			// Scales the button image to 100 by 22 pixels whatever its source size.
			donateImageView.setFitWidth(100);
			donateImageView.setFitHeight(22);
			donateHyperlink.setGraphic(donateImageView);
			donateHyperlink.setOnAction(event -> browseToLink(donateLink));

			donatePart.getChildren().addAll(donateText, donateHyperlink);
		}

		return donatePart;
	}

	private HBox createLowerPart() {
		var lowerPart = new HBox();
		lowerPart.setAlignment(Pos.CENTER);

		if(supportPortalLink != null) {
			// The local Hyperlink shadows the field, so the handler must use
			// this.supportPortalLink to reach the String.
			var supportPortalLink = new Hyperlink("Support Portal");
			supportPortalLink.setOnAction(event -> browseToLink(this.supportPortalLink));
			lowerPart.getChildren().add(supportPortalLink);
		}

		if(supportEmailLink != null) {
			// Same shadowing as above: the local is the Hyperlink and this.supportEmailLink is the
			// address passed to the browser.
			var supportEmailLink = new Hyperlink("Support Email");
			supportEmailLink.setOnAction(event -> browseToLink(this.supportEmailLink));
			lowerPart.getChildren().add(supportEmailLink);
		}

		return lowerPart;
	}

	private VBox createLicensePart() {
		var vBox = new VBox();
		vBox.setSpacing(10);

		vBox.getChildren().add(new Label("Powered by open-source software:"));

		var tableView = new TableView<Lib>();
		tableView.setPrefHeight(200);
		// FXCollections.observableList is backed by the caller's list rather than holding a copy.
		tableView.setItems(FXCollections.observableList(openSourceLibs));
		// Version and License have equal min and max widths, so the constrained policy gives all
		// remaining width to Library.
		tableView.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);

		var lib = new TableColumn<Lib, String>("Library");
		// PropertyValueFactory looks up getName() on Lib by reflection; renaming a getter leaves
		// the column's cells empty.
		lib.setCellValueFactory(new PropertyValueFactory<>("name"));

		var version = new TableColumn<Lib, String>("Version");
		version.setMinWidth(80);
		version.setMaxWidth(80);
		version.setCellValueFactory(new PropertyValueFactory<>("version"));

		var lic = new TableColumn<Lib, String>("License");
		lic.setMinWidth(200);
		lic.setMaxWidth(200);
		lic.setCellValueFactory(new PropertyValueFactory<>("license"));

		tableView.getColumns().addAll(lib, version, lic);

		vBox.getChildren().add(tableView);

		var contextMenu = new ContextMenu();
		var gotoLib = new MenuItem("Navigate to Library");
		// The selected row's URL is read when the item is clicked, not when the menu is built.
		gotoLib.setOnAction(event -> browseToLink(tableView.getSelectionModel().getSelectedItem().getUrl()));
		var gotoLic = new MenuItem("Navigate to License");
		gotoLic.setOnAction(event -> browseToLink(tableView.getSelectionModel().getSelectedItem().getLicenseUrl()));

		// Keeps both items disabled until a row is selected, so the handlers only run with a
		// selection present.
		gotoLib.disableProperty().bind(tableView.getSelectionModel().selectedItemProperty().isNull());
		gotoLic.disableProperty().bind(tableView.getSelectionModel().selectedItemProperty().isNull());
		contextMenu.getItems().addAll(gotoLib, gotoLic);
		tableView.setContextMenu(contextMenu);

		return vBox;
	}

	private void browseToLink(String link) {
		try {
			// Only IOException is caught; it is logged and the dialog stays open.
			Desktop.getDesktop().browse(URI.create(link));
		}
		catch (IOException e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Builder method to build an dialog.
	 *
	 * @return the about dialog-builder
	 */
	public static AboutDialogBuilder builder() {
		return new AboutDialogBuilder();
	}

	/**
	 * Builder for building an {@link AboutDialog}
	 */
	public static class AboutDialogBuilder {
		/**
		 * Unset fields stay null, so the constructor falls back to its name and version defaults
		 * and leaves out the parts for null links or a null library list.
		 */
		private String applicationName;
		private String version;
		private String supportPortalLink;
		private String supportEmailLink;
		private String donateLink;
		private List<Lib> openSourceLibs;

		AboutDialogBuilder() {}

		/**
		 * Sets application name
		 *
		 * @param applicationName the application name to set
		 * @return builder
		 */
		public AboutDialogBuilder applicationName(String applicationName) {
			this.applicationName = applicationName;
			return this;
		}

		/**
		 * Sets application version
		 *
		 * @param version the application version to set
		 * @return builder
		 */
		public AboutDialogBuilder version(String version) {
			this.version = version;
			return this;
		}

		/**
		 * Sets application support portal link
		 *
		 * @param supportPortalLink the link to set
		 * @return builder
		 */
		public AboutDialogBuilder supportPortalLink(String supportPortalLink) {
			this.supportPortalLink = supportPortalLink;
			return this;
		}

		/**
		 * Sets support email
		 *
		 * @param supportEmailLink the email to set
		 * @return builder
		 */
		public AboutDialogBuilder supportEmailLink(String supportEmailLink) {
			this.supportEmailLink = supportEmailLink;
			return this;
		}

		/**
		 * Sets link to donation site
		 *
		 * @param donateLink the link to donation site
		 * @return builder
		 */
		public AboutDialogBuilder donateLink(String donateLink) {
			this.donateLink = donateLink;
			return this;
		}

		/**
		 * Sets list of open source libraries that will be shown
		 *
		 * @param openSourceLibs the list of open source libraries to set
		 * @return builder
		 */
		public AboutDialogBuilder openSourceLibs(List<Lib> openSourceLibs) {
			this.openSourceLibs = openSourceLibs;
			return this;
		}

		/**
		 * Triggers creation of an {@link AboutDialog} instance with the given parameters
		 *
		 * @return the newly created {@link AboutDialog} instance
		 */
		public AboutDialog build() {
			// Passes the values in constructor order; each call creates a new dialog with its own
			// pane.
			return new AboutDialog(applicationName, version, supportPortalLink, supportEmailLink, donateLink, openSourceLibs);
		}

		@Override
		public String toString() {
			return "AboutDialog.AboutDialogBuilder(applicationName=" + this.applicationName + ", version=" + this.version
					+ ", supportPortalLink=" + this.supportPortalLink + ", supportEmailLink=" + this.supportEmailLink
					+ ", donateLink=" + this.donateLink + ", openSourceLibs=" + this.openSourceLibs + ")";
		}
	}

	/**
	 * Datastructure for open source library information that will be shown in
	 * {@link AboutDialog}
	 */
	public static class Lib {
		/**
		 * JavaBean holding one table row: name, version and license fill the columns, while url
		 * and licenseUrl are only reached through the context menu.
		 */
		private String name;
		private String url;
		private String version;
		private String license;
		private String licenseUrl;

		/**
		 * No-arg constructor and setters allow filling a row field by field.
		 */
		public Lib() {}

		public Lib(String name, String url, String version, String license, String licenseUrl) {
			this.name = name;
			this.url = url;
			this.version = version;
			this.license = license;
			this.licenseUrl = licenseUrl;
		}

		/**
		 * Getter names must match the property strings used by the table columns.
		 */
		public String getName() { return this.name; }

		public String getUrl() { return this.url; }

		public String getVersion() { return this.version; }

		public String getLicense() { return this.license; }

		public String getLicenseUrl() { return this.licenseUrl; }

		public void setName(String name) { this.name = name; }

		public void setUrl(String url) { this.url = url; }

		public void setVersion(String version) { this.version = version; }

		public void setLicense(String license) { this.license = license; }

		public void setLicenseUrl(String licenseUrl) { this.licenseUrl = licenseUrl; }
	}
}
