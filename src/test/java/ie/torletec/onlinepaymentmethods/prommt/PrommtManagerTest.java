/*
 * Starts PrommtServer on a free loopback port, points the PrommtURL line of the config.ini named
 * by JPOINT_CONFIG at that server, loads the edited text into Configuration, and opens the LOCAL
 * database connection. It also adds an ACTIVE prommt_config row holding the API key, which is
 * deleted again after the last test. One test sends an email request and reads its details back by
 * the returned resource id, expecting PrommtServer.UNPAID. The other sends an SMS request and then
 * counts the feign_http_logs rows keyed by the send.
 */
package ie.torletec.onlinepaymentmethods.prommt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.torletec.onlinepaymentmethods.prommt.beans.PaymentRequest;
import ie.torletec.onlinepaymentmethods.prommt.beans.PaymentRequestResponse;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.prommt.PrommtServer;

/**
 * The cash-payment screen's Prommt request (DlgCashPaymentRevised): PrommtManager sends it to the
 * provider at config.ini's PrommtURL with the stored API key, and the request's details, which the
 * screen checks for PAID_SUCCESS, stay unpaid (the billing stand-in never pays); PrommtLogger keeps
 * the exchange in feign_http_logs.
 */
public class PrommtManagerTest
{
    private static final String DB = "jdbc:postgresql://localhost:5432/galrirel";
    /**
     * Id under which the class inserts its prommt_config row and by which it deletes it.
     */
    private static final int CONFIG_ID = 990001;

    private static HttpServer server;

    @BeforeClass
    public static void startProvider() throws Exception
    {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        PrommtServer.publish(server, "1", "Main");
        server.start();

        String ini = new String(Files.readAllBytes(Paths.get(System.getenv("JPOINT_CONFIG"))), StandardCharsets.UTF_8);
        // (?m) makes ^ and $ match at each line, so only the PrommtURL line is replaced and the
        // rest of the file is loaded unchanged; the new URL joins the bound port with
        // PrommtServer.PATH.
        ini = ini.replaceAll("(?m)^PrommtURL=.*$",
                "PrommtURL=http://localhost:" + server.getAddress().getPort() + PrommtServer.PATH);
        // Configuration is built from the edited text in memory, so the file named by
        // JPOINT_CONFIG is never changed.
        Configuration.create(new ByteArrayInputStream(ini.getBytes(StandardCharsets.UTF_8)));
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");

        try (Connection c = DriverManager.getConnection(DB, "galrirel", "galrirel");
             PreparedStatement ps = c.prepareStatement("insert into prommt_config (id, apikey, status) values (?, ?, ?)"))
        {
            ps.setInt(1, CONFIG_ID);
            ps.setString(2, "test-key");
            ps.setString(3, "ACTIVE");
            ps.executeUpdate();
        }
    }

    @AfterClass
    public static void stopProvider() throws Exception
    {
        // Deleting by CONFIG_ID removes only the row that startProvider added.
        try (Connection c = DriverManager.getConnection(DB, "galrirel", "galrirel");
             PreparedStatement ps = c.prepareStatement("delete from prommt_config where id = ?"))
        {
            ps.setInt(1, CONFIG_ID);
            ps.executeUpdate();
        }
        server.stop(0);
    }

    @Test
    public void aSentPaymentRequestStaysUnpaid()
    {
        PaymentRequest request = new PaymentRequest();
        request.setAmount(new BigDecimal("25.00"));
        request.setChannel("EMAIL");
        request.setPayerEmail("payer@localhost");
        request.setPayerMobile("0870000000");

        // null goes as the second argument; the resource id returned is the key for the details
        // lookup below.
        PaymentRequestResponse response = PrommtManager.sendPaymentRequest(request, null);
        assertNotNull(response.getResourceId());
        assertEquals(PrommtServer.UNPAID, PrommtManager.getPaymentRequestDetails(response.getResourceId()).getStatus());
    }

    @Test
    public void theRequestIsLoggedInFeignHttpLogs() throws Exception
    {
        PaymentRequest request = new PaymentRequest();
        request.setAmount(new BigDecimal("10.00"));
        request.setChannel("SMS");
        request.setPayerMobile("0870000001");
        PrommtManager.sendPaymentRequest(request, null);

        try (Connection c = DriverManager.getConnection(DB, "galrirel", "galrirel");
             PreparedStatement ps = c.prepareStatement("select count(*) from feign_http_logs where key_value like ?"))
        {
            // LIKE with a trailing % matches every key that begins with the send's name, whatever
            // follows it.
            ps.setString(1, "Prommt#sendPaymentRequest%");
            ResultSet rs = ps.executeQuery();
            rs.next();
            assertTrue(rs.getInt(1) > 0);
        }
    }
}
