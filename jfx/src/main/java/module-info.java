/**
 * Declares a module that needs JavaFX, the AWT desktop API, Guice, Log4j and Jackson YAML, exports
 * the library's packages and opens its resource packages.
 */
module sphw.jfx {
    //Javafx
    requires javafx.controls;
    requires javafx.fxml;
    requires javafx.graphics;

    //Swing
    requires java.desktop;

    //Injection
    requires com.google.guice;
    requires com.google.guice.extensions.assistedinject;
    requires javax.inject;

    //Logging
    requires org.apache.logging.log4j;

    //Jackson
    requires com.fasterxml.jackson.databind;
    requires com.fasterxml.jackson.dataformat.yaml;

    //Lombok
    requires static lombok;

    //Exports
    exports de.brivitra.commons.jfx.config;
    exports de.brivitra.commons.jfx.dialogs;
    exports de.brivitra.commons.jfx.exceptions;
    exports de.brivitra.commons.jfx.fxml;
    exports de.brivitra.commons.jfx.icons;
    exports de.brivitra.commons.jfx.styles;
    exports de.brivitra.commons.jfx.utils;

    //OPENS resources
    opens de.brivitra.commons.jfx.images;
    opens de.brivitra.commons.jfx.fonts;
    opens de.brivitra.commons.jfx.styles;
}
