/*
 * Holds the product page address from the injected AppConfig in an observable string property; the
 * value is copied once when the model is constructed rather than bound, so later changes come only
 * through setProductPage.
 */
package de.brivitra.tools.logviewer.models;

import de.brivitra.tools.logviewer.config.AppConfig;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import javax.inject.Inject;

public class NewVersionModel {

  private StringProperty productPage = new SimpleStringProperty();

  private final AppConfig config;

  @Inject
  public NewVersionModel(AppConfig config) {
    this.config = config;
    this.productPage.setValue(config.getProductPage());
  }

  public String getProductPage() {
    return productPage.get();
  }

  public StringProperty productPageProperty() {
    return productPage;
  }

  public void setProductPage(String productPage) {
    this.productPage.set(productPage);
  }
}
