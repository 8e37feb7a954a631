/*
 * FXML loader backed by Guice. Each load builds a fresh FXMLLoader whose controllers come from the
 * injector and optionally attaches a resource bundle. It then reads rootPackage + name + ".fxml"
 * through the class loader captured at construction. The latest FXMLLoader is kept so that
 * getController returns the controller of the most recent load on this instance.
 */
package de.brivitra.commons.jfx.fxml.impl;

import com.google.inject.Injector;

import de.brivitra.commons.jfx.exceptions.FxmlNotFoundException;
import de.brivitra.commons.jfx.fxml.FxmlLoader;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.ResourceBundle;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;

import javax.inject.Inject;
import javax.inject.Named;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FxmlLoaderImpl implements FxmlLoader {
    private static final Logger logger = LogManager.getLogger(FxmlLoaderImpl.class);
    private final Injector injector;
    private final String rootPackage;
    private final Boolean localesEnabled;
    private final String localesBundleName;

    private final ClassLoader classLoader;
    private FXMLLoader fxmlLoader;

    @Inject
    public FxmlLoaderImpl(Injector injector,
                          @Named("sphwjfx.root.package") String rootPackage,
                          @Named("sphwjfx.locales.enabled") Boolean localesEnabled,
                          @Named("sphwjfx.locales.bundleName") String localesBundleName) {
        this.injector = injector;
        this.rootPackage = rootPackage;
        this.localesEnabled = localesEnabled;
        this.localesBundleName = localesBundleName;
        // Captured once, from the constructing thread, and used for every lookup.
        this.classLoader = Thread.currentThread().getContextClassLoader();
    }

    @Override
    public Parent load(String name) {
        // Replaces the loader that getController reads, so getController must be called after the
        // load it refers to.
        this.fxmlLoader = new FXMLLoader();
        fxmlLoader.setControllerFactory(injector::getInstance);

        if (localesEnabled) {
            // The bundle is resolved for the default locale on each call; if it cannot be found,
            // ResourceBundle throws MissingResourceException.
            fxmlLoader.setResources(ResourceBundle.getBundle(localesBundleName, Locale.getDefault()));
        }

        // With the empty default root, the name alone is the classpath-relative path, so it must
        // not start with a slash.
        String fullPath = rootPackage + name + ".fxml";

        InputStream inputStream = classLoader.getResourceAsStream(fullPath);

        if (inputStream == null) {
            throw new FxmlNotFoundException(fullPath);
        }

        // A read or parse failure is logged and then rethrown as the same exception a missing file
        // produces.
        try {
            return fxmlLoader.load(inputStream);
        } catch (IOException e) {
            logger.error(e.getMessage(), e);
            throw new FxmlNotFoundException(fullPath);
        }
    }

    @Override
    @Deprecated
    public <T> T getController() {
        return fxmlLoader.getController();
    }
}
