package ie.torletec.www.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.net.ServerSocket;
import java.nio.file.Files;

import javax.xml.ws.Endpoint;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.pdftransport.PDFTransportServer;

/**
 * The PDF transport client as eldanex.Main uses it: a PDF stored under a path is
 * retrieved from that path with the same bytes; a path that holds nothing gives an empty stream,
 * which the viewers and savers that call RetrievePdf read as they would a file.
 */
public class PdfTransportClientTest
{
    private static HttpServer server;
    private static Endpoint endpoint;

    @BeforeClass
    public static void startService() throws Exception
    {
        int port;
        try (ServerSocket free = new ServerSocket(0))
        {
            port = free.getLocalPort();
        }
        server = PDFTransportServer.createServer(port);
        endpoint = PDFTransportServer.publish(server, Files.createTempDirectory("pdf-transport").toFile());
        server.start();
        PODpdfServiceContext.setServiceUrl("http://localhost:" + port + PDFTransportServer.PATH + "?wsdl");
    }

    @AfterClass
    public static void stopService()
    {
        endpoint.stop();
        server.stop(0);
    }

    @Test
    public void aStoredPdfIsRetrievedWithTheSameBytes()
    {
        byte[] pdf = "%PDF-1.4\n1 0 obj << /Type /Catalog >> endobj\n%%EOF\n".getBytes();
        new StorePdf(pdf, "c:\\pdfservice\\doc1.pdf").storePdfFile();

        byte[] back = ManageStream.byteArrayFromInputStream(new RetrievePdf("c:\\pdfservice\\doc1.pdf", true).getPdfInputStream());
        assertArrayEquals(pdf, back);
    }

    @Test(expected = IllegalStateException.class)
    public void aPdfTheServiceDoesNotStoreIsReportedToTheCaller()
    {
        // no file name: the service answers false and keeps nothing
        new StorePdf("%PDF-1.4\n%%EOF\n".getBytes(), "").storePdfFile();
    }

    @Test
    public void aMissingFileGivesAnEmptyStream() throws Exception
    {
        assertEquals(-1, new RetrievePdf("c:\\pdfservice\\none.pdf", false).getPdfInputStream().read());
    }
}
