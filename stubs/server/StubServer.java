// Stand-in for the app's backend server, on the JDK's HTTP server. Run with plain java:
//   java stubs/server/StubServer.java PORT LOGIN:PASSWORD [LOGIN:PASSWORD ...]
// POST /token (grant_type=password, username, password) issues a fresh random token, or answers 400;
// POST /api/coords (latitude, longitude) takes only a token it issued (else 401) and prints each fix.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Issued tokens live only in the in-memory logins map, so a restarted server turns down every
 * earlier token with 401. The coords handler answers 200 with success false when latitude or
 * longitude is missing, unparsable or out of range; a parse failure becomes NaN, which fails the
 * range test. Each accepted fix also goes into the public accepted list, where tests can read it.
 */
public final class StubServer {

  /** Each accepted fix as "login latitude longitude". */
  public final List<String> accepted = Collections.synchronizedList(new ArrayList<>());

  private final Map<String, String> passwords;

  private final Map<String, String> logins = new ConcurrentHashMap<>();

  private final SecureRandom random = new SecureRandom();

  private final HttpServer http;

  public StubServer(int port, Map<String, String> passwords) throws IOException {
    this.passwords = passwords;
    http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
    http.createContext("/token", this::token);
    http.createContext("/api/coords", this::coords);
    http.start();
  }

  public static void main(String[] args) throws IOException {
    Map<String, String> passwords = new HashMap<>();
    for (int i = 1; i < args.length; i++) {
      String[] user = args[i].split(":", 2);
      passwords.put(user[0], user[1]);
    }
    new StubServer(Integer.parseInt(args[0]), passwords);
    System.out.println("listening on port " + args[0] + " for " + passwords.keySet());
  }

  public void stop() {
    http.stop(0);
  }

  private void token(HttpExchange exchange) throws IOException {
    Map<String, String> form = form(exchange);
    String login = form.get("username");
    String password = form.get("password");
    if (!"password".equals(form.get("grant_type")) || login == null || password == null
        || !password.equals(passwords.get(login))) {
      reply(exchange, 400, "{\"error\":\"invalid_grant\","
          + "\"error_description\":\"The user name or password is incorrect.\"}");
      return;
    }
    String token = newToken();
    logins.put(token, login);
    reply(exchange, 200, "{\"access_token\":\"" + token + "\",\"expires_in\":86400,"
        + "\"refresh_token\":\"" + newToken() + "\",\"token_type\":\"bearer\"}");
  }

  private void coords(HttpExchange exchange) throws IOException {
    String authorization = exchange.getRequestHeaders().getFirst("Authorization");
    String login = authorization != null && authorization.startsWith("Bearer ")
        ? logins.get(authorization.substring(7)) : null;
    if (login == null) {
      reply(exchange, 401, "{\"success\":false,\"errorMessage\":\"Unauthorized\"}");
      return;
    }
    Map<String, String> form = form(exchange);
    double latitude;
    double longitude;
    try {
      latitude = Double.parseDouble(form.get("latitude"));
      longitude = Double.parseDouble(form.get("longitude"));
    } catch (NullPointerException | NumberFormatException e) {
      latitude = Double.NaN;
      longitude = Double.NaN;
    }
    if (!(Math.abs(latitude) <= 90 && Math.abs(longitude) <= 180)) {
      reply(exchange, 200, "{\"success\":false,\"errorMessage\":\"Invalid coordinates\"}");
      return;
    }
    String fix = login + " " + latitude + " " + longitude;
    accepted.add(fix);
    System.out.println("fix " + fix);
    reply(exchange, 200, "{\"success\":true}");
  }

  private String newToken() {
    byte[] bytes = new byte[24];
    random.nextBytes(bytes);
    StringBuilder token = new StringBuilder();
    for (byte b : bytes) token.append(String.format("%02x", b));
    return token.toString();
  }

  private static Map<String, String> form(HttpExchange exchange) throws IOException {
    String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    Map<String, String> form = new HashMap<>();
    for (String pair : body.split("&")) {
      String[] field = pair.split("=", 2);
      if (field.length == 2) {
        form.put(URLDecoder.decode(field[0], "UTF-8"), URLDecoder.decode(field[1], "UTF-8"));
      }
    }
    return form;
  }

  private static void reply(HttpExchange exchange, int code, String json) throws IOException {
    byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json");
    exchange.sendResponseHeaders(code, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }
}
