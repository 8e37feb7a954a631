package de.brivitra.commons.jfx.config;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.yaml.YAMLFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import javax.inject.Provider;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Provider that reads a YAML configuration file (by default {@code application.yml}) from the classpath.
 * You can inject the result simple like this:
 * 
 * <pre>{@code
 *    public AppConfig getConfig() {
 *        return config;
 *    }
 *
 *    @Inject
 *    public void setConfig(AppConfig config) {
 *        this.config = config;
 *    }
 * }</pre>
 *
 * @param <T> type of config provider
 */
public class AppConfigProvider<T> implements Provider<T> {

    private static final Logger logger = LogManager.getLogger(AppConfigProvider.class);

    private final String configPath;
    private final Class<T> type;
    private final ClassLoader classLoader;

    /**
     * Instantiates a new app config provider that reads {@code application.yml}.
     *
     * @param type       configuration data type as class
     */
    public AppConfigProvider(Class<T> type) {
        this("application.yml", type);
    }

    /**
     * Instantiates a new app config provider.
     *
     * @param configPath location of configuration file as string
     * @param type       configuration data type as class
     */
    public AppConfigProvider(String configPath, Class<T> type)
    {
        this.configPath = configPath;
        this.type = type;
        // The context class loader is captured when the provider is built, so get() resolves
        // configPath against the loader of the constructing thread, not the calling one.
        this.classLoader = Thread.currentThread().getContextClassLoader();
    }

    @Override
    public T get() {
        // A new mapper is built and the file re-read on every get(), so nothing is cached. Unknown
        // YAML keys are ignored, so the file may carry entries that have no field in the target
        // type.
        var mapper = new ObjectMapper(new YAMLFactory())
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

        T config = null;
        try( InputStream in = classLoader.getResourceAsStream(configPath)) {
            config = mapper.readValue(in, type);
            logger.debug("loaded app config " + config.toString());
        } catch (IOException e) {
            // Provider.get() cannot declare checked exceptions, so read failures are logged and
            // rethrown unchecked.
            logger.error(e.getMessage(), e);
            throw new UncheckedIOException(e);
        }

        return config;
    }
}
