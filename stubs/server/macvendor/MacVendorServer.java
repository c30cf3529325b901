// Stand-in for the MAC vendor web API, which can't be had here: a small HTTP server on this machine
// that answers GET <base>/<MAC>.json from oui.txt beside it, a table of MAC prefixes (OUI) to
// makers, with [{"company":"<maker>"}], or with [] for an unknown prefix.
// Start it with: java stubs/server/macvendor/MacVendorServer.java [port] [table]
// and point the app at it with the system property mac_vendor_api=http://127.0.0.1:<port>/
package macvendor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class MacVendorServer implements HttpHandler {
    private final Map<String, String> makers = new HashMap<>();

    /** Each line of the table is a prefix of six hex digits, a tab and the maker. */
    public MacVendorServer(Path table) throws IOException {
        for (String line : Files.readAllLines(table, StandardCharsets.UTF_8)) {
            String[] fields = line.split("\t", 2);
            if (fields.length == 2) {
                makers.put(fields[0].trim().toUpperCase(), fields[1].trim());
            }
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String mac = path.substring(path.lastIndexOf('/') + 1).replace(".json", "");
        String hex = mac.replaceAll("[^0-9A-Fa-f]", "").toUpperCase();
        String maker = hex.length() >= 6 ? makers.get(hex.substring(0, 6)) : null;
        String body = maker == null ? "[]"
                : "[{\"company\":\"" + maker.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}]";
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path table = Paths.get(args.length > 1 ? args[1] : "stubs/server/macvendor/oui.txt");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new MacVendorServer(table));
        server.start();
        System.out.println("MAC vendor API on http://127.0.0.1:" + port + "/");
    }
}
