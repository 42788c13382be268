/*
 * Starts ImagingServer's web service on a free loopback port before any test and points
 * JPointClientContext at that port, so that ImagingProxy.getInstance() calls it; endpoint and
 * server are stopped after the last test. One test creates a service-job barcode and reads it back
 * by the nsuk the create returned. The other asks for a scanned docket by an id that nothing has
 * used and expects ImageNotFoundException.
 */
package ie.torletec.hire.ws.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import ie.torletec.hire.JPointClientContext;
import ie.torletec.hire.imaging.ImageNotFoundException;
import ie.torletec.hire.imaging.ImagingBarcode;
import ie.torletec.hire.imaging.ScannedDocketType;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import javax.xml.ws.Endpoint;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.imaging.ImagingServer;

/**
 * The imaging service as the desktop reaches it (ImagingProxy over CXF, its address
 * taken from JPointClientContext): a docket's barcode is created and read back by its id; an id
 * that names no barcode gives the ImageNotFoundException that ImagingProxy's callers catch.
 */
public class ImagingProxyTest
{
    private static HttpServer server;
    private static Endpoint endpoint;

    @BeforeClass
    public static void startService() throws Exception
    {
        // Port 0 lets the system pick a free port, which is read back from server.getAddress()
        // once bound; backlog 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        endpoint = ImagingServer.publish(server,
                ImagingServer.fromSystemProperties(Files.createTempDirectory("imaging-scans").toFile()));
        server.start();
        // This must come after create, which binds the port; only after it do the proxy's calls
        // reach this server.
        JPointClientContext.getInstance().setServerPort(server.getAddress().getPort());
    }

    @AfterClass
    public static void stopService()
    {
        // The endpoint is stopped before the server it was published on; stop(0) closes without
        // waiting for open exchanges.
        endpoint.stop();
        server.stop(0);
    }

    @Test
    public void aCreatedBarcodeIsFoundByItsId() throws Exception
    {
        ImagingBarcode created = ImagingProxy.getInstance().createBarcode(
                ScannedDocketType.SERVICE_JOB.getCode(), "CUST01", "Depot", "42");

        ImagingBarcode found = ImagingProxy.getInstance().getBarcodeById(created.getNsuk());
        assertEquals(created.getReference(), found.getReference());
        assertEquals(ScannedDocketType.SERVICE_JOB.getCode(), found.getDocketType().getCode());
        assertEquals("42", found.getDescription2());
    }

    @Test
    public void anUnknownIdGivesImageNotFound() throws Exception
    {
        try
        {
            // Integer.MAX_VALUE is taken as an id that no created barcode has.
            ImagingProxy.getInstance().getScannedDocketByID(Integer.MAX_VALUE);
            fail("no barcode has that id");
        }
        catch (ImageNotFoundException e)
        {
            // as JPointImageFilter's callers expect
        }
    }
}
