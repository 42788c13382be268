// Part of the PDF transport stand-in. The desktop's client of the business-logic server
// (ie.torletec.util.feign.businesslogicservices.GetPODPdfBaseURL) takes scheme, host and port of
// PDFServiceURL and adds /BusinessLogicServices/api: the PDF transport service and the server's
// war answer at one address, as on the application server that hosts both. The war runs in Payara
// Micro (port 8081); this passes every request under /BusinessLogicServices on the stand-in's
// port to it (system property businesslogic.url, http://localhost:8081) and hands back its answer.
package standin.pdftransport;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class BusinessLogicPassage {

    public static final String PATH = "/BusinessLogicServices";

    public static void publish(HttpServer server, String target) {
        server.createContext(PATH, exchange -> {
            try {
                pass(exchange, target);
            } catch (IOException ex) {
                System.err.println("Business-logic passage to " + target + ": " + ex.getMessage());
                exchange.sendResponseHeaders(502, -1);
            } finally {
                exchange.close();
            }
        });
    }

    private static void pass(HttpExchange exchange, String target) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(target + exchange.getRequestURI()).openConnection();
        connection.setRequestMethod(exchange.getRequestMethod());
        connection.setInstanceFollowRedirects(false);
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            if (!header.getKey().equalsIgnoreCase("Host") && !header.getKey().equalsIgnoreCase("Content-length")) {
                for (String value : header.getValue()) {
                    connection.addRequestProperty(header.getKey(), value);
                }
            }
        }
        byte[] body = readAll(exchange.getRequestBody());
        if (body.length > 0) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
        }
        int status = connection.getResponseCode();
        InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
        byte[] answer = in == null ? new byte[0] : readAll(in);
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            String name = header.getKey();
            if (name != null && !name.equalsIgnoreCase("Transfer-Encoding") && !name.equalsIgnoreCase("Content-length")
                    && !name.equalsIgnoreCase("Connection")) {
                exchange.getResponseHeaders().put(name, header.getValue());
            }
        }
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        if (answer.length > 0) {
            exchange.getResponseBody().write(answer);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            input.transferTo(bytes);
            return bytes.toByteArray();
        }
    }
}
