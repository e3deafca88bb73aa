// Stand-in for the movie API server, which can't be had here. Run: java stubs/ApiServer.java
package stubs;

import com.sun.net.httpserver.*;
import java.io.IOException;
import java.net.*;
import java.nio.file.*;
import java.util.*;

public class ApiServer {
  public static void main(String[] args) throws IOException {
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
    server.createContext("/", ApiServer::handle);
    server.start();
  }

  static void handle(HttpExchange x) throws IOException {
    Map<String, String> q = new HashMap<>();
    for (String kv : (x.getRequestURI().getRawQuery() + "&" + new String(x.getRequestBody().readAllBytes())).split("&"))
      if (kv.indexOf('=') > 0) q.put(kv.split("=")[0], URLDecoder.decode(kv.substring(kv.indexOf('=') + 1), "UTF-8"));
    // JSON is written with ' for "; URLs point at the address the client used.
    String path = x.getRequestURI().getPath(), base = "http://" + x.getRequestHeaders().getFirst("Host") + "/", movie = null, user = null;
    int per = Integer.parseInt(q.getOrDefault("per", "30")), skip = (Integer.parseInt(q.getOrDefault("page", "1")) - 1) * per;
    List<String> items = new ArrayList<>();
    Set<String> genres = new LinkedHashSet<>();
    for (String[] m : rows("movies.tsv")) {
      String json = String.format("{'code':'%s','title':'%s','poster':'%s%1$s.png','year':'%s'}", m[0], m[1], base, m[2]);
      if (m[0].equals(q.get("code"))) movie = json;
      genres.add("'" + m[3] + "'");
      if (q.getOrDefault("genre", m[3]).equals(m[3]) && skip-- <= 0 && items.size() < per) items.add(json);
    }
    // The session cookie names the user that logged in.
    for (String[] u : rows("users.tsv"))
      if (path.equals("/login") ? u[1].equals(q.get("email")) && u[3].equals(q.get("password"))
          : ("session=" + u[0]).equals(x.getRequestHeaders().getFirst("Cookie"))) {
        user = String.format("{'id':%s,'email':'%s','username':'%s'}", (Object[]) u);
        x.getResponseHeaders().add("Set-Cookie", "session=" + u[0]);
      }
    String body = movie == null && q.containsKey("code") ? "{'ok':false,'error':'Unknown movie code'}" : switch (path) {
      case "/login" -> user == null ? "{'ok':false,'error':'Wrong email or password'}" : "{'ok':true,'user':" + user + "}";
      case "/me" -> "{'ok':true,'logged':" + (user != null) + ",'user':" + user + "}";
      case "/genres" -> "{'ok':true,'items':" + genres + "}";
      case "/movies" -> "{'ok':true,'items':" + items + "}";
      case "/movie" -> "{'ok':true,'item':" + movie + "}";
      case "/stream" -> "{'ok':true,'url':'" + base + q.get("code") + ".mp4'}";
      default -> null;
    };
    byte[] data = body == null ? Files.readAllBytes(Path.of("stubs", "poster.png")) : body.replace('\'', '"').getBytes("UTF-8");
    x.sendResponseHeaders(200, data.length);
    x.getResponseBody().write(data);
    x.close();
  }

  static List<String[]> rows(String file) throws IOException {
    return Files.readAllLines(Path.of("stubs", file)).stream().map(line -> line.split("\t")).toList();
  }
}
