/*
 * Guice module that publishes three settings as named constant bindings, binds FxmlLoader to
 * FxmlLoaderImpl, and installs the assisted factory for SimpleFxmlDialog. Every constructor
 * delegates to the three-argument one and fills any omitted value with a default: an empty root
 * package, locales off, and the bundle name "messages". FxmlLoaderImpl reads the same keys through
 * @Named.
 */
package de.brivitra.commons.jfx.fxml;

import com.google.inject.AbstractModule;
import com.google.inject.assistedinject.FactoryModuleBuilder;
import com.google.inject.name.Names;

import de.brivitra.commons.jfx.dialogs.SimpleFxmlDialog;
import de.brivitra.commons.jfx.dialogs.SimpleFxmlDialogFactory;
import de.brivitra.commons.jfx.fxml.impl.FxmlLoaderImpl;

import java.util.Objects;
import java.util.Properties;

public class FxmlModule extends AbstractModule {
    /**
     * Filled only by the constructor and read once by configure.
     */
    private final Properties properties = new Properties();

    private static final String ROOT_PACKAGE_DEFAULT = "";
    private static final Boolean LOCALES_ENABLED_DEFAULT = false;
    private static final String LOCALES_BUNDLE_NAME_DEFAULT = "messages";

    public FxmlModule() {
        this(ROOT_PACKAGE_DEFAULT, LOCALES_ENABLED_DEFAULT, LOCALES_BUNDLE_NAME_DEFAULT);
    }

    public FxmlModule(Boolean localesEnabled) {
        this(ROOT_PACKAGE_DEFAULT, localesEnabled, LOCALES_BUNDLE_NAME_DEFAULT);
    }

    public FxmlModule(Boolean localesEnabled, String localesBundleName) {
        this(ROOT_PACKAGE_DEFAULT, localesEnabled, localesBundleName);
    }

    public FxmlModule(String rootPackage) {
        this(rootPackage, LOCALES_ENABLED_DEFAULT, LOCALES_BUNDLE_NAME_DEFAULT);
    }

    public FxmlModule(String rootPackage, Boolean localesEnabled) {
        this(rootPackage, localesEnabled, LOCALES_BUNDLE_NAME_DEFAULT);
    }

    /**
     * A null argument fails here: requireNonNull rejects null strings, and a null Boolean throws
     * on toString. The root is prepended to names as given, so "views/" with "main" resolves to
     * "views/main.fxml", while "views" would give "viewsmain.fxml".
     */
    public FxmlModule(String rootPackage, Boolean localesEnabled, String localesBundleName) {
        properties.setProperty("sphwjfx.root.package", Objects.requireNonNull(rootPackage));
        properties.setProperty("sphwjfx.locales.enabled", Objects.requireNonNull(localesEnabled.toString()));
        properties.setProperty("sphwjfx.locales.bundleName", Objects.requireNonNull(localesBundleName));
    }

    @Override
    protected void configure() {
        // The flag is bound as a string; Guice converts it when FxmlLoaderImpl injects a Boolean.
        Names.bindProperties(binder(), properties);

        bind(FxmlLoader.class).to(FxmlLoaderImpl.class);
        install(new FactoryModuleBuilder()
            .implement(SimpleFxmlDialog.class, SimpleFxmlDialog.class)
            .build(SimpleFxmlDialogFactory.class));
    }
}
