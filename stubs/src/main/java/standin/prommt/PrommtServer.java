// Stand-in for the Prommt online payment provider that the desktop's Feign client
// (ie.torletec.onlinepaymentmethods.prommt.Prommt, through PrommtManager) calls, which can't be had
// here (a billing service). A small HTTP server on this machine's loopback, at
// http://localhost:9091/api/v1, that keeps the payment requests sent to it in memory and answers
// in the client's JSON. Every request stays UNPAID: no payer ever pays here, so there is no payment
// to refund either. Only a test's own call of setStatus changes a request's status.
// Start: java standin.prommt.PrommtServer [port, 9091]
package standin.prommt;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class PrommtServer implements HttpHandler {

    public static final int PORT = 9091;
    public static final String PATH = "/api/v1";
    public static final String UNPAID = "UNPAID";

    private final ObjectMapper mapper = new ObjectMapper();
    /** Payment requests by resource id, oldest first. */
    private final Map<String, ObjectNode> requests = new LinkedHashMap<String, ObjectNode>();
    /** Autocharge plans that requests were sent for, and whether each is still active. */
    private final Map<String, Boolean> plans = new HashMap<String, Boolean>();
    private final ArrayNode locations;
    private int lastId;

    /**
     * The merchant account's locations are given as id, name, id, name ...
     */
    public PrommtServer(String... locationIdsAndNames) {
        locations = mapper.createArrayNode();
        for (int i = 0; i + 1 < locationIdsAndNames.length; i += 2) {
            locations.addObject().put("id", locationIdsAndNames[i]).put("name", locationIdsAndNames[i + 1]);
        }
    }

    /**
     * For a test's own use only: sets the status of a payment request (e.g. PAID_SUCCESS).
     */
    public synchronized void setStatus(String resourceId, String status) {
        requests.get(resourceId).put("status", status);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath().substring(PATH.length());
            String[] p = path.replaceAll("^/+", "").split("/");
            for (int i = 0; i < p.length; i++) {
                p[i] = URLDecoder.decode(p[i], "UTF-8");
            }
            String method = exchange.getRequestMethod().toUpperCase();
            JsonNode body = method.equals("GET") ? null : mapper.readTree(exchange.getRequestBody());
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            Answer answer;
            synchronized (this) {
                answer = answer(method, p, body, query);
            }
            send(exchange, answer.status, answer.body);
        } catch (Exception ex) {
            send(exchange, 500, error(ex.toString(), null));
        } finally {
            exchange.close();
        }
    }

    Answer answer(String method, String[] p, JsonNode body, Map<String, String> query) {
        String route = method + " " + p[0] + (p.length > 2 ? "/*/" + p[2] : p.length > 1 ? "/*" : "");
        switch (route) {
            case "GET paymentrequests":
                return ok(page(list(query)));
            case "POST paymentrequests":
                return ok(response(store(body, null)));
            case "GET paymentrequests/*": {
                ObjectNode request = requests.get(p[1]);
                return request == null ? notFound(p[1]) : ok(request);
            }
            case "POST paymentrequests/*/resend": {
                ObjectNode request = requests.get(p[1]);
                if (request == null) {
                    return notFound(p[1]);
                }
                for (String field : new String[]{"channel", "payerEmail", "payerMobile"}) {
                    if (body != null && body.hasNonNull(field)) {
                        request.set(field, body.get(field));
                    }
                }
                return ok(generic("SUCCESS", "Payment request " + p[1] + " resent"));
            }
            case "PUT paymentrequests/*/abandon": {
                ObjectNode request = requests.get(p[1]);
                if (request == null) {
                    return notFound(p[1]);
                }
                request.put("status", "ABANDONED");
                return ok(generic("SUCCESS", "Payment request " + p[1] + " abandoned"));
            }
            case "POST autochargeplans/*/paymentrequests":
                plans.putIfAbsent(p[1], true);
                return ok(response(store(body, p[1])));
            case "PUT autochargeplans/*/cancellation":
                if (!plans.containsKey(p[1])) {
                    return notFound(p[1]);
                }
                plans.put(p[1], false);
                return ok(generic("SUCCESS", "Autocharge plan " + p[1] + " cancelled"));
            case "GET locations":
                return ok(page(locations));
            case "POST payments/*/refunds":
                // Nothing is ever paid here, so no payment exists to refund.
                return notFound(p[1]);
            default:
                return new Answer(404, error("No such resource", null));
        }
    }

    private ObjectNode store(JsonNode body, String autochargePlanId) {
        ObjectNode request = body instanceof ObjectNode ? (ObjectNode) body : mapper.createObjectNode();
        String id = String.valueOf(++lastId);
        request.put("resourceId", id);
        request.put("status", UNPAID);
        if (autochargePlanId != null) {
            request.putObject("autoCharge").put("id", autochargePlanId);
        }
        requests.put(id, request);
        return request;
    }

    /**
     * The requests for the payer (payerEmail or payerMobile), newest first when sorted by id
     * DESC, cut to the page (from 1) of limit rows.
     */
    private ArrayNode list(Map<String, String> query) {
        List<ObjectNode> found = new ArrayList<ObjectNode>();
        for (ObjectNode request : requests.values()) {
            if (same(query.get("payerEmail"), request.path("payerEmail").asText(null))
                    && same(query.get("payerMobile"), request.path("payerMobile").asText(null))) {
                found.add(request);
            }
        }
        if ("DESC".equalsIgnoreCase(query.get("direction"))) {
            java.util.Collections.reverse(found);
        }
        int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : found.size();
        int first = query.containsKey("page") ? (Integer.parseInt(query.get("page")) - 1) * limit : 0;
        ArrayNode rows = mapper.createArrayNode();
        for (int i = Math.max(first, 0); i < found.size() && i < first + limit; i++) {
            rows.addObject().put("transactionId", found.get(i).get("resourceId").asText())
                    .put("status", found.get(i).get("status").asText());
        }
        return rows;
    }

    private static boolean same(String wanted, String value) {
        return wanted == null || wanted.equals(value);
    }

    private ObjectNode page(ArrayNode content) {
        ObjectNode page = mapper.createObjectNode();
        page.set("content", content);
        return page;
    }

    private ObjectNode response(ObjectNode request) {
        return mapper.createObjectNode().put("resourceId", request.get("resourceId").asText())
                .put("status", request.get("status").asText());
    }

    private ObjectNode generic(String status, String message) {
        return mapper.createObjectNode().put("status", status).put("message", message);
    }

    private ObjectNode error(String error, String resourceId) {
        return mapper.createObjectNode().put("error", error).put("resourceId", resourceId);
    }

    private Answer notFound(String id) {
        return new Answer(404, error("NOT_FOUND", id));
    }

    private static Answer ok(JsonNode body) {
        return new Answer(200, body);
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private void send(HttpExchange exchange, int status, JsonNode body) throws IOException {
        byte[] bytes = mapper.writeValueAsBytes(body);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static class Answer {
        final int status;
        final JsonNode body;

        Answer(int status, JsonNode body) {
            this.status = status;
            this.body = body;
        }
    }

    public static PrommtServer publish(HttpServer server, String... locationIdsAndNames) {
        PrommtServer prommt = new PrommtServer(locationIdsAndNames);
        server.createContext(PATH, prommt);
        return prommt;
    }

    /**
     * Arguments: [port] [location id, location name ...]; one location "1", "Main" by default.
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        String[] locations = args.length > 2 ? java.util.Arrays.copyOfRange(args, 1, args.length) : new String[]{"1", "Main"};
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        publish(server, locations);
        server.start();
        System.out.println("Prommt stand-in on http://localhost:" + port + PATH + ": every payment request stays " + UNPAID);
    }
}
