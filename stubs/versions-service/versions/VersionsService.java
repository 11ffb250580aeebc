// Stand-in for the versions web service (http://203.0.113.4:4001/PensionWeb/SocialService), which can't be had here.
// It serves on localhost, at the path the app asks for, the versions list read from the JSON file given at its start:
//   java stubs/versions-service/versions/VersionsService.java stubs/versions-service/versions.json [port]
package versions;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

public class VersionsService {
    public static final String PATH = "/PensionWeb/SocialService/versions";

    /** Serves the file's list on the port (0: any free one) until stopped. */
    public static HttpServer start(String jsonFile, int port) throws IOException {
        final byte[] list = Files.readAllBytes(Paths.get(jsonFile));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, list.length);
                try (OutputStream body = exchange.getResponseBody()) {
                    body.write(list);
                }
            }
        });
        server.start();
        return server;
    }

    /** The address to give the app as its versions.url setting. */
    public static String url(HttpServer server) {
        return "http://localhost:" + server.getAddress().getPort() + "/PensionWeb/SocialService";
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args[0], args.length > 1 ? Integer.parseInt(args[1]) : 4001);
        System.out.println("versions service at " + url(server));
    }
}
