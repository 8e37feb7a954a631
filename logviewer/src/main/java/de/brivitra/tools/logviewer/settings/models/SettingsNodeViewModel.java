/*
 * Node of the settings navigation tree: a name and description, a group flag, an FXML reference,
 * and an observable list of child nodes that starts empty. The nested Builder fills one instance
 * through its setters and hands that same instance out from build.
 */
package de.brivitra.tools.logviewer.settings.models;

import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class SettingsNodeViewModel {

    private String name;
    private String description;
    private boolean group;
    private String fxml;
    /**
     * Created eagerly so the builder can append to it; setChildNodes on the node itself replaces
     * the whole list instead.
     */
    private ObservableList<SettingsNodeViewModel> childNodes = FXCollections.observableArrayList();


    public String getName() {
        return name;
    }


    public void setName(String name) {
        this.name = name;
    }


    public String getDescription() {
        return description;
    }


    public void setDescription(String description) {
        this.description = description;
    }


    public boolean isGroup() {
        return group;
    }


    public void setGroup(boolean group) {
        this.group = group;
    }


    public String getFxml() {
        return fxml;
    }


    public void setFxml(String fxml) {
        this.fxml = fxml;
    }

    public ObservableList<SettingsNodeViewModel> getChildNodes() {
        return childNodes;
    }

    public void setChildNodes(ObservableList<SettingsNodeViewModel> childNodes) {
        this.childNodes = childNodes;
    }


    /**
     * The builder owns one node from the moment it is constructed, so calling build twice returns
     * the same object, and calls made after build still change the returned node.
     */
    public static class Builder {

        private SettingsNodeViewModel settingsNodeViewModel = new SettingsNodeViewModel();

        public Builder setName(final String name) {
            settingsNodeViewModel.setName(name);
            return this;
        }

        public Builder setDescription(final String description) {
            settingsNodeViewModel.setDescription(description);
            return this;
        }

        /**
         * Only ever sets the flag to true; a node built without this call stays a non-group
         * because the boolean defaults to false.
         */
        public Builder setGroup() {
            settingsNodeViewModel.setGroup(true);
            return this;
        }

        public Builder setFxml(final String fxml) {
            settingsNodeViewModel.setFxml(fxml);
            return this;
        }

        /**
         * Both setChildNodes variants append to the existing children, so calling them twice keeps
         * the earlier ones.
         */
        public Builder setChildNodes(final SettingsNodeViewModel... settingsNodeViewModels) {
            settingsNodeViewModel.getChildNodes().addAll(settingsNodeViewModels);
            return this;
        }

        public Builder setChildNodes(final List<SettingsNodeViewModel> settingsNodeViewModels) {
            settingsNodeViewModel.getChildNodes().addAll(settingsNodeViewModels);
            return this;
        }

        public Builder addChildNode(final SettingsNodeViewModel settingsNodeViewModel) {
            this.settingsNodeViewModel.getChildNodes().add(settingsNodeViewModel);
            return this;
        }

        public SettingsNodeViewModel build() {
            return settingsNodeViewModel;
        }
    }

}
