// Stand-in for the PDF transport SOAP service (PODPdfService) that the client in
// ie.torletec.www.service calls (eldanex.Main, RetrievePdf, StorePdf, PDFNativeViewer), which can't
// be had here. It implements the client's own service interface with the JAX-WS reference
// implementation on this machine's loopback, at the address the client uses by default
// (http://localhost:9090/PODPdfService/PDFTransportServiceService, WSDL at ?wsdl), and keeps each
// file sent under a folder, at the path the client names.
// Start: java standin.pdftransport.PDFTransportServer [port, 9090] [folder, <tmp>/pdf-transport]
package standin.pdftransport;

import com.sun.net.httpserver.HttpServer;
import com.sun.xml.ws.spi.ProviderImpl;

import ie.torletec.www.service.PDFTransportService;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.Executors;

import javax.jws.WebService;
import javax.xml.ws.Endpoint;
import javax.xml.ws.soap.SOAPBinding;

@WebService(serviceName = "PDFTransportServiceService", portName = "PDFTransportServicePort",
        targetNamespace = "http://service.www.torletec.ie/",
        endpointInterface = "ie.torletec.www.service.PDFTransportService")
public class PDFTransportServer implements PDFTransportService {

    public static final int PORT = 9090;
    public static final String PATH = "/PODPdfService/PDFTransportServiceService";

    private final File root;

    public PDFTransportServer(File root) {
        this.root = root;
    }

    /**
     * Keeps the bytes as the file at filePath (under the folder), replacing any earlier one.
     * False when there is nothing to keep, the path is not usable or the file can't be written.
     */
    @Override
    public Boolean sendPdfFile(String filePath, byte[] byteArray) {
        File file = fileFor(filePath);
        if (file == null || byteArray == null) {
            return false;
        }
        try {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), byteArray);
            return true;
        } catch (IOException ex) {
            System.err.println("PDF transport stand-in: can't write " + file + ": " + ex.getMessage());
            return false;
        }
    }

    /**
     * The file kept at filePath; null when there is none. One copy is kept per path, so a signed
     * document is the one sent under its own path: signed selects nothing else here.
     */
    @Override
    public byte[] retrievePdfFile(String filePath, boolean signed) {
        File file = fileFor(filePath);
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException ex) {
            System.err.println("PDF transport stand-in: can't read " + file + ": " + ex.getMessage());
            return null;
        }
    }

    /**
     * The client's path (Windows "c:\dir\doc.pdf" or "/dir/doc.pdf") as a file under the folder,
     * e.g. root/c/dir/doc.pdf; null for an empty path or one that climbs out with "..".
     */
    File fileFor(String filePath) {
        if (filePath == null) {
            return null;
        }
        File file = root;
        boolean named = false;
        for (String part : filePath.replace('\\', '/').split("/")) {
            if (part.isEmpty() || part.equals(".")) {
                continue;
            }
            if (part.equals("..")) {
                return null;
            }
            file = new File(file, part.endsWith(":") ? part.substring(0, part.length() - 1) : part);
            named = true;
        }
        return named ? file : null;
    }

    /**
     * Publishes the service on the server, at PATH.
     */
    public static Endpoint publish(HttpServer server, File root) {
        // The reference implementation is asked for by name: CXF, also on the class path, would
        // want an HTTP server module of its own.
        Endpoint endpoint = ProviderImpl.INSTANCE.createEndpoint(SOAPBinding.SOAP11HTTP_BINDING,
                new PDFTransportServer(root));
        endpoint.publish(server.createContext(PATH));
        return endpoint;
    }

    public static HttpServer createServer(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        File root = new File(args.length > 1 ? args[1] : System.getProperty("java.io.tmpdir") + "/pdf-transport");
        HttpServer server = createServer(port);
        publish(server, root);
        server.start();
        System.out.println("PDF transport stand-in on http://localhost:" + port + PATH + "?wsdl, files under " + root);
    }
}
