/*
 * Talks to the registry over HTTP. Version metadata is read as JSON through a Jersey client with a
 * configured Jackson mapper, and installer bytes are streamed into a temp file through
 * HttpURLConnection while progress is reported. Both calls run through
 * CompletableFuture.supplyAsync without an executor, so they run on the common fork-join pool. The
 * progress callback field is shared across downloads.
 */
package de.brivitra.tools.updater.services;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;

import de.brivitra.tools.updater.swregistry.dto.Architecture;
import de.brivitra.tools.updater.swregistry.dto.Platform;
import de.brivitra.tools.updater.swregistry.dto.VersionDTO;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.core.MediaType;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.glassfish.jersey.client.ClientConfig;
import org.glassfish.jersey.jackson.internal.jackson.jaxrs.json.JacksonJaxbJsonProvider;

public class SwRegistryServiceImpl implements SwRegistryService {

    private final Logger logger = LogManager.getLogger(SwRegistryServiceImpl.class);

    private final String endpoint;
    /**
     * Built once in the constructor and reused by the client that each request creates.
     */
    private final ClientConfig config;

    private ProgressCallback progressCallback;

    public SwRegistryServiceImpl(final String endpoint) {
        this.endpoint = endpoint;
        this.config = this.prepareConfig();
    }

    private ClientConfig prepareConfig() {
        final ObjectMapper objectMapper = new ObjectMapper();
        // The time module lets the OffsetDateTime creation field deserialize. Ignoring unknown
        // properties means extra fields in a response do not fail the mapping.
        objectMapper.registerModule(new JavaTimeModule());
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        final JacksonJaxbJsonProvider provider = new JacksonJaxbJsonProvider(objectMapper, JacksonJaxbJsonProvider.DEFAULT_ANNOTATIONS);
        return new ClientConfig(provider);
    }

    @Override
    public CompletableFuture<VersionDTO> getLatestVersion(final String softwareId) {
        return CompletableFuture.supplyAsync(() -> {
            // A new client is made for each call and closed in finally, even when the request
            // throws.
            final Client client = ClientBuilder.newClient(this.config);
            try {
                return client.target(this.endpoint).path("/software/{softwareId}/versions/latest")
                        .resolveTemplate("softwareId", softwareId)
                        .queryParam("extend", true).request(MediaType.APPLICATION_JSON).get(VersionDTO.class);
            } finally {
                client.close();
            }
        });
    }

    @Override
    public CompletableFuture<String> downloadVersion(final String softwareId, final String version, final Platform platform, final Architecture architecture) {
        return CompletableFuture.supplyAsync(() -> {
            try {
                // Enum names appear as written, e.g. endpoint +
                // /software/app/versions/1.2.0/installer/WINDOWS/BIT64/data.
                final URL url = new URL(this.endpoint + "/software/" + softwareId + "/versions/" + version + "/installer/" + platform + "/" + architecture + "/data");
                final HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                // Any status other than 200 yields null and creates no file.
                if (httpURLConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                // getContentLength gives -1 when the length is unknown or does not fit an int, so
                // callbacks may receive -1 as the total.
                final long totalBytes = httpURLConnection.getContentLength();
                long loadedBytes = 0;
                // The suffix comes from the platform, and the file is created before any bytes are
                // read.
                final String filepath = Files.createTempFile("sphw-updater-", this.getPlatformExecutableSuffix(platform)).toString();
                try (final BufferedInputStream inputStream = new BufferedInputStream(httpURLConnection.getInputStream());
                     final FileOutputStream fileOutputStream = new FileOutputStream(filepath);
                     final BufferedOutputStream outputStream = new BufferedOutputStream(fileOutputStream, 1024)) {
                    final byte[] data = new byte[1024];
                    int bytesRead = 0;
                    // read returns -1 only at end of stream. loadedBytes is a running total, so
                    // the last callback reports the full body size, e.g. 2500 after chunks of
                    // 1024, 1024 and 452.
                    while ((bytesRead = inputStream.read(data,0,data.length)) >= 0) {
                        loadedBytes += bytesRead;
                        if (this.progressCallback != null) {
                            this.progressCallback.onProgress(loadedBytes, totalBytes);
                        }
                        outputStream.write(data,0,bytesRead);
                    }
                }
                // Returned after try-with-resources has closed the streams, which flushes the
                // buffered output to the file.
                return filepath;
            } catch (IOException e) {
                // The I/O failure is logged and the future completes with null instead of an
                // exception.
                logger.error(e.getMessage(), e);
            }
            return null;
        });
    }

    /**
     * LINUX gives .deb, and both WINDOWS and MAC fall to the default .exe.
     */
    private String getPlatformExecutableSuffix(final Platform platform) {
        switch (platform) {
            case LINUX:
                return ".deb";
            default:
                return ".exe";
        }
    }

    @Override
    public void setProgressCallback(final ProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }
}
