package ie.torletec.www.businesslogic.documentmanager.strategy;

import static org.junit.Assert.assertEquals;
import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.common.DCSJavaMail;
import org.junit.Test;

/**
 * An order from a request (document/documentrequest/sync, documentType 6, OrderManager): its PDF's
 * rptSalesOrder.generateReport reads the sender's address from the server's settings.
 */
public class OrderManagerTest
{
    @Test
    public void theServersSettingsGiveTheOrderPdfItsSender()
    {
        // as AbstractDocumentManager: the server's settings, connection TEST
        Configuration.create(getClass().getResourceAsStream("/BusinessLogicServices.ini"));
        DBConnection.newConnection("TEST");
        DCSJavaMail.setFromEmail(null);
        assertEquals("galrirel@localhost", DCSJavaMail.getFromEmail());
    }
}
