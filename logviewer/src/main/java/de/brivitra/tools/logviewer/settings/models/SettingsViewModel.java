/*
 * Builds the fixed settings tree once per instance: a root named root with two group nodes,
 * Behavior with one child (System) and Viewer with four (General, Font, Color Scheme, Recent
 * Files). Only the leaf nodes carry an FXML path; the groups carry none and are marked with
 * setGroup, and no node gets a description.
 */
package de.brivitra.tools.logviewer.settings.models;

public class SettingsViewModel {

    private final SettingsNodeViewModel rootNode;

    public SettingsViewModel() {
        rootNode = new SettingsNodeViewModel.Builder().setName("root")
                .setChildNodes(
                        new SettingsNodeViewModel.Builder().setName("Behavior").setGroup()
                                .setChildNodes(
                                        new SettingsNodeViewModel.Builder().setName("System").setFxml("settings/behavior/system-settings")
                                                .build()
                                ).build()
                        ,
                        new SettingsNodeViewModel.Builder().setName("Viewer").setGroup()
                                .setChildNodes(
                                        new SettingsNodeViewModel.Builder().setName("General").setFxml("settings/viewer/general-settings")
                                                .build(),
                                        new SettingsNodeViewModel.Builder().setName("Font").setFxml("settings/viewer/font-settings").build(),
                                        new SettingsNodeViewModel.Builder().setName("Color Scheme").setFxml("settings/viewer/color-scheme-settings").build(),
                                        new SettingsNodeViewModel.Builder().setName("Recent Files").setFxml("settings/viewer/recent-files").build()
                                ).build()

                ).build();
    }

    /**
     * Returns the same root every time; the nodes are mutable, so changes made through it are seen
     * by every holder of this instance.
     */
    public SettingsNodeViewModel getRootNode() {
        return rootNode;
    }
}
