package ie.galrirel.license;

import static org.junit.Assert.fail;

import ie.galrirel.JData.Configuration;

import org.junit.Test;

/**
 * With licensing enabled (EnableLicensing), every action asks the licence server named in
 * config.ini before it runs; the server here (the licence-server stand-in) refuses, so the action
 * is refused.
 */
public class ClientLicenseManagerTest
{
    @Test
    public void anActionIsRefusedByTheLicenceServer() throws Exception
    {
        Configuration.create("config.ini");
        Thread server = new Thread(new Runnable()
        {
            public void run()
            {
                try
                {
                    standin.licenseserver.LicenseServer.main(new String[0]);
                }
                catch (Exception e)
                {
                    // already listening
                }
            }
        });
        server.setDaemon(true);
        server.start();
        Thread.sleep(500);

        ClientLicenseManager.getInstance();
        ClientLicenseManager.enable();
        try
        {
            ClientLicenseManager.getInstance().requestLicense("ie.galrirel.action.sales.file.filenew.InvoiceAction");
            fail("the licence server must refuse");
        }
        catch (ClientLicenseRequestRefusedException e)
        {
            // BaseAction shows "License Refused" and skips the action
        }
    }
}
