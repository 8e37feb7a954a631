/*
 * Stand-in for the maker's software registry (a server that can't be had here). It answers the two calls that
 * de.brivitra.tools.updater.services.SwRegistryServiceImpl makes, computed from a folder of installers laid out as
 * <folder>/<softwareId>/<version>/<PLATFORM>-<ARCHITECTURE>.
 */
package de.brivitra.stubs.swregistry;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.maven.artifact.versioning.DefaultArtifactVersion;

public class SwRegistryServer {

    private static final Pattern LATEST = Pattern.compile(".*/software/([^/]+)/versions/latest");
    private static final Pattern DATA = Pattern.compile(".*/software/([^/]+)/versions/([^/]+)/installer/([^/]+)/([^/]+)/data");

    private final Path folder;
    private final ObjectMapper mapper = new ObjectMapper();

    private SwRegistryServer(Path folder) {
        this.folder = folder;
    }

    /**
     * Starts the registry on localhost.
     *
     * @param port   the port, 0 for a free one
     * @param folder the folder of installers
     * @return the running server
     */
    public static HttpServer start(int port, Path folder) throws IOException {
        SwRegistryServer registry = new SwRegistryServer(folder);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", registry::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.printf("software registry on http://localhost:%d serving %s%n", server.getAddress().getPort(), args[1]);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Matcher latest = LATEST.matcher(path);
        Matcher data = DATA.matcher(path);
        if (latest.matches()) {
            Optional<Path> version = latestVersion(folder.resolve(latest.group(1)));
            if (version.isPresent()) {
                send(exchange, "application/json", mapper.writeValueAsBytes(versionJson(version.get())));
                return;
            }
        } else if (data.matches()) {
            Path installer = folder.resolve(data.group(1)).resolve(data.group(2)).resolve(data.group(3) + "-" + data.group(4));
            if (Files.isRegularFile(installer)) {
                send(exchange, "application/octet-stream", Files.readAllBytes(installer));
                return;
            }
        }
        exchange.sendResponseHeaders(404, -1);
        exchange.close();
    }

    private Optional<Path> latestVersion(Path softwareFolder) throws IOException {
        if (!Files.isDirectory(softwareFolder)) {
            return Optional.empty();
        }
        try (Stream<Path> versions = Files.list(softwareFolder)) {
            return versions.filter(Files::isDirectory)
                    .max(Comparator.comparing(version -> new DefaultArtifactVersion(version.getFileName().toString())));
        }
    }

    private Map<String, Object> versionJson(Path version) throws IOException {
        List<Map<String, String>> installers;
        try (Stream<Path> files = Files.list(version)) {
            installers = files.map(file -> file.getFileName().toString().split("-", 2))
                    .filter(parts -> parts.length == 2)
                    .map(parts -> Map.of("platform", parts[0], "architecture", parts[1]))
                    .collect(Collectors.toList());
        }
        OffsetDateTime creation = OffsetDateTime.ofInstant(Files.getLastModifiedTime(version).toInstant(), ZoneOffset.UTC);
        return Map.of("version", version.getFileName().toString(), "installer", installers, "creation", creation.toString());
    }

    private void send(HttpExchange exchange, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
