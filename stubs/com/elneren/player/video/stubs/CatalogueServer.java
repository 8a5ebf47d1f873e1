// Stand-in for the promo catalogue web service (http://promo.example/more_apps/apps_json.php and
// http://moreapps.example/catalog/apps_json.php): a small HTTP server on 127.0.0.1 that answers
// GET .../apps_json.php?dirpath=NAME with {"Sky":[{"IMG_URL":..,"App_Package":..}]} built from the
// icon files in folder NAME of its directory (file name = package name + extension), and serves
// those icons at /icons/NAME/FILE. The app reaches it through the JVM proxy settings (useAsProxy),
// so its URLs stay as they are; proxied requests carry the absolute URL in the request line.
package com.elneren.player.video.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class CatalogueServer implements Closeable {
  private final File root;
  private final HttpServer server;
  private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
    Thread thread = new Thread(r, "catalogue-server");
    thread.setDaemon(true);
    return thread;
  });

  /** Starts serving the folders of root on a free loopback port. */
  public CatalogueServer(File root) throws IOException {
    this.root = root;
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/", this::handle);
    server.setExecutor(executor);
    server.start();
  }

  public int getPort() {
    return server.getAddress().getPort();
  }

  /** Sends every plain-HTTP request of this JVM through this server; no host is exempt. */
  public CatalogueServer useAsProxy() {
    System.setProperty("http.proxyHost", "127.0.0.1");
    System.setProperty("http.proxyPort", String.valueOf(getPort()));
    System.setProperty("http.nonProxyHosts", ""); // unset would exempt loopback
    return this;
  }

  /** Stops the server, and drops the proxy settings if they point at it. */
  @Override
  public void close() {
    if (String.valueOf(getPort()).equals(System.getProperty("http.proxyPort"))) {
      System.clearProperty("http.proxyHost");
      System.clearProperty("http.proxyPort");
      System.clearProperty("http.nonProxyHosts");
    }
    server.stop(0);
    executor.shutdownNow();
  }

  private void handle(HttpExchange exchange) throws IOException {
    try {
      URI uri = exchange.getRequestURI();
      String path = uri.getPath() == null ? "" : uri.getPath();
      if (!"GET".equals(exchange.getRequestMethod())) {
        send(exchange, 405, "text/plain", "GET only".getBytes(StandardCharsets.UTF_8));
      } else if (path.endsWith("apps_json.php")) {
        catalogue(exchange, uri);
      } else if (path.startsWith("/icons/")) {
        icon(exchange, path.substring("/icons/".length()));
      } else {
        notFound(exchange);
      }
    } finally {
      exchange.close();
    }
  }

  private void catalogue(HttpExchange exchange, URI uri) throws IOException {
    String name = queryParam(uri.getRawQuery(), "dirpath");
    File dir = child(root, name);
    File[] files = dir == null ? null : dir.listFiles(File::isFile);
    if (files == null) {
      notFound(exchange);
      return;
    }
    Arrays.sort(files);
    String host = exchange.getRequestHeaders().getFirst("Host");
    if (host == null) {
      host = uri.getHost() != null ? uri.getAuthority() : "127.0.0.1:" + getPort();
    }
    StringBuilder json = new StringBuilder("{\"Sky\":[");
    for (int i = 0; i < files.length; i++) {
      String file = files[i].getName();
      int dot = file.lastIndexOf('.');
      json.append(i == 0 ? "" : ",")
          .append("{\"IMG_URL\":\"").append(escape("http://" + host + "/icons/" + name + "/" + file))
          .append("\",\"App_Package\":\"").append(escape(dot < 0 ? file : file.substring(0, dot)))
          .append("\"}");
    }
    json.append("]}");
    send(exchange, 200, "application/json; charset=utf-8",
        json.toString().getBytes(StandardCharsets.UTF_8));
  }

  private void icon(HttpExchange exchange, String rest) throws IOException {
    int slash = rest.indexOf('/');
    File dir = slash < 0 ? null : child(root, rest.substring(0, slash));
    File file = dir == null ? null : child(dir, rest.substring(slash + 1));
    if (file == null || !file.isFile()) {
      notFound(exchange);
      return;
    }
    String lower = file.getName().toLowerCase();
    String type = lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg"
        : lower.endsWith(".webp") ? "image/webp" : "image/png";
    send(exchange, 200, type, Files.readAllBytes(file.toPath()));
  }

  /** The entry called name directly inside dir, or null for a missing or path-like name. */
  private static File child(File dir, String name) {
    if (name == null || name.isEmpty() || name.contains("/") || name.contains("\\")
        || name.equals(".") || name.equals("..")) {
      return null;
    }
    File file = new File(dir, name);
    return file.exists() ? file : null;
  }

  private static String queryParam(String rawQuery, String key) {
    if (rawQuery == null) {
      return null;
    }
    for (String pair : rawQuery.split("&")) {
      int eq = pair.indexOf('=');
      if (eq > 0 && pair.substring(0, eq).equals(key)) {
        return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
      }
    }
    return null;
  }

  private static String escape(String text) {
    StringBuilder out = new StringBuilder();
    for (char c : text.toCharArray()) {
      if (c == '"' || c == '\\') {
        out.append('\\').append(c);
      } else if (c < 0x20) {
        out.append(String.format("\\u%04x", (int) c));
      } else {
        out.append(c);
      }
    }
    return out.toString();
  }

  private static void notFound(HttpExchange exchange) throws IOException {
    send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
  }

  private static void send(HttpExchange exchange, int status, String type, byte[] body)
      throws IOException {
    exchange.getResponseHeaders().set("Content-Type", type);
    exchange.sendResponseHeaders(status, body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }
}
