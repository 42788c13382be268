// Stand-in for the separate Jemser request service that the business-logic server's
// JemserServiceRequestClient calls (setting jemserservices.baseURL, by default
// http://localhost:9090/JemserServices/webresources, resource "request"), which can't be had here.
// A small HTTP server on this machine's loopback that keeps the requests and documents posted to
// it in memory and answers in the client's JSON: request beans (numbered in requestId), ReturnDTO
// {status, errorMessage, result} and ResponseDTO {status, errorMessage, data}.
// Start: java standin.jemser.JemserRequestServer [port, 9090]
package standin.jemser;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class JemserRequestServer implements HttpHandler {

    public static final int PORT = 9090;
    public static final String PATH = "/JemserServices/webresources/request";

    private final ObjectMapper mapper = new ObjectMapper();
    private final Map<Integer, ObjectNode> requests = new LinkedHashMap<Integer, ObjectNode>();
    private final List<JsonNode> documents = new ArrayList<JsonNode>();
    private final List<String> sigCapQueue = new ArrayList<String>();
    private int lastId;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath().substring(PATH.length());
            String[] p = path.replaceAll("^/+", "").split("/");
            for (int i = 0; i < p.length; i++) {
                p[i] = URLDecoder.decode(p[i], "UTF-8");
            }
            boolean post = "POST".equalsIgnoreCase(exchange.getRequestMethod());
            JsonNode body = post ? read(exchange.getRequestBody()) : null;
            JsonNode answer;
            synchronized (this) {
                answer = answer(p, body);
            }
            if (answer == null) {
                send(exchange, 404, returnDTO("FAILURE", "Not found: " + path, null));
            } else {
                send(exchange, 200, answer);
            }
        } catch (Exception ex) {
            send(exchange, 500, returnDTO("FAILURE", ex.toString(), null));
        } finally {
            exchange.close();
        }
    }

    /** The answer to one call of JemserServiceRequestClient; null when nothing is found. */
    JsonNode answer(String[] p, JsonNode body) {
        String op = p[0] + (p.length > 1 && p[0].equals("request") ? "/" + p[1] : "");
        switch (op) {
            case "request/create":
            case "request/createoffhire":
                return responseDTO(store(body));
            case "request/createsalesorder": {
                ObjectNode order = mapper.createObjectNode();
                order.put("businessEntityId", p[2]);
                order.put("documentTypeId", p[3]);
                order.put("documentId", p[4]);
                return responseDTO(store(order));
            }
            case "request/getall":
                return array(requests.values());
            case "request/get":
                return requests.get(Integer.valueOf(p[2]));
            case "request/getforcustomer": {
                List<ObjectNode> found = new ArrayList<ObjectNode>();
                for (ObjectNode request : requests.values()) {
                    if (p[2].equals(request.path("legacyCustomerCode").asText(null))) {
                        found.add(request);
                    }
                }
                return array(found);
            }
            case "request/search": {
                List<ObjectNode> found = new ArrayList<ObjectNode>();
                for (ObjectNode request : requests.values()) {
                    if (matches(request, body)) {
                        found.add(request);
                    }
                }
                return array(found);
            }
            case "request/delete":
                if (requests.remove(Integer.valueOf(p[2])) == null) {
                    return returnDTO("FAILURE", "No request " + p[2], null);
                }
                return returnDTO("SUCCESS", null, null);
            case "requesttype":
                return distinct("requestType");
            case "runcategory":
                return distinct("runCategory");
            case "mapdocumentbean":
            case "mapreturnfromoffhirebean":
                documents.add(body);
                return returnDTO("SUCCESS", null, String.valueOf(documents.size()));
            case "updatesigcapqueue":
                sigCapQueue.add(p[1] + "/" + p[2] + "/" + p[3] + "/" + p[4]);
                return returnDTO("SUCCESS", null, String.valueOf(sigCapQueue.size()));
            case "verifydocumentactions": {
                ObjectNode request = requests.get(Integer.valueOf(p[1]));
                if (request == null) {
                    return returnDTO("FAILURE", "No request " + p[1], null);
                }
                return returnDTO("SUCCESS", null, String.valueOf(request.path("actions").size()));
            }
            default:
                return null;
        }
    }

    /** Keeps a new request (numbered in requestId) or replaces the one of the same requestId. */
    private ObjectNode store(JsonNode body) {
        ObjectNode request = body instanceof ObjectNode ? (ObjectNode) body : mapper.createObjectNode();
        int id = request.path("requestId").asInt(0);
        if (id == 0 || !requests.containsKey(id)) {
            id = ++lastId;
            request.put("requestId", id);
        }
        requests.put(id, request);
        return request;
    }

    /** True when every plain value given in the criteria is the request's value of that name. */
    private static boolean matches(ObjectNode request, JsonNode criteria) {
        if (criteria == null) {
            return true;
        }
        for (Iterator<Map.Entry<String, JsonNode>> it = criteria.fields(); it.hasNext();) {
            Map.Entry<String, JsonNode> field = it.next();
            if (field.getValue().isValueNode() && !field.getValue().isNull()
                    && !field.getValue().equals(request.get(field.getKey()))) {
                return false;
            }
        }
        return true;
    }

    /** The different values of one field among the requests kept. */
    private ArrayNode distinct(String field) {
        ArrayNode values = mapper.createArrayNode();
        for (ObjectNode request : requests.values()) {
            JsonNode value = request.get(field);
            if (value != null && !value.isNull() && !contains(values, value)) {
                values.add(value);
            }
        }
        return values;
    }

    private static boolean contains(ArrayNode values, JsonNode value) {
        for (JsonNode v : values) {
            if (v.equals(value)) {
                return true;
            }
        }
        return false;
    }

    private ArrayNode array(Iterable<ObjectNode> nodes) {
        ArrayNode array = mapper.createArrayNode();
        for (ObjectNode node : nodes) {
            array.add(node);
        }
        return array;
    }

    private ObjectNode returnDTO(String status, String errorMessage, String result) {
        ObjectNode dto = mapper.createObjectNode();
        dto.put("status", status);
        dto.put("errorMessage", errorMessage);
        dto.put("result", result);
        return dto;
    }

    private ObjectNode responseDTO(ObjectNode data) {
        ObjectNode dto = mapper.createObjectNode();
        dto.put("status", "SUCCESS");
        dto.set("data", data);
        return dto;
    }

    private JsonNode read(InputStream in) throws IOException {
        JsonNode node = mapper.readTree(in);
        return node == null || node.isMissingNode() ? null : node;
    }

    private void send(HttpExchange exchange, int status, JsonNode answer) throws IOException {
        byte[] bytes = mapper.writeValueAsBytes(answer);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void publish(HttpServer server) {
        server.createContext(PATH, new JemserRequestServer());
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        publish(server);
        server.start();
        System.out.println("Jemser request service stand-in on http://localhost:" + port + PATH);
    }
}
