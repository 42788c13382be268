/*
 * Reloads ApplicationProperties and copies each configured value into SystemInfo: the bank and
 * cash account codes, the depot, three printer devices and the POD device. Each value is applied
 * only when present. A null value leaves SystemInfo's setting as it was and is logged as not set,
 * so a repeated call keeps earlier settings for any value that is missing.
 */
package ie.galrirel.common;

import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Prynter;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.BankAccounts;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.properties.ApplicationProperties;
import ie.torletec.dao.AndroidDevice;

import org.apache.log4j.Logger;

/**
 * This class sets various aspects of the application based on values in ApplicationProperties
 */
public class SetApplicationProperties {
    private static final Logger logger = Logger.getLogger(SetApplicationProperties.class);

    private SetApplicationProperties() {
    }

    public static void setProperties() {
        // The reload has to come first so that every value read below reflects the stored
        // properties as they are now.
        ApplicationProperties.reload();

        BankAccounts bank = ApplicationProperties.BANK.getValue();
        if (bank != null) {
            // Only the account code goes to SystemInfo, not the BankAccounts object itself.
            SystemInfo.setBankAccount(bank.getCod());
            logger.info("Setting SystemInfo bank to " + bank.getCod());
        }
        else
            logger.info("Not setting SystemInfo bank!");

        Nominal cash = ApplicationProperties.CASH.getValue();
        if (cash != null) {
            logger.info("Setting SystemInfo cash to " + cash.getCod());
            SystemInfo.setCashAccount(cash.getCod());
        }
        else
            logger.info("Not setting SystemInfo cash!");

        Depot depot = ApplicationProperties.DEPOT.getValue();
        if (depot != null){
            logger.info("Setting SystemInfo depot to " + depot.getName());
            SystemInfo.setDepotOnly(depot);
        }
        else
            logger.info("Not setting SystemInfo depot!");

        String text = null;
        // Each Prynter setting passes only its device string to SystemInfo; p is reused for all
        // three printer properties.
        Prynter p = ApplicationProperties.INVOICE_PRINTER.getValue();
        if (p != null) {
            logger.info("Setting SystemInfo invoice printer to " + p.getDevice());
            SystemInfo.setInvoicePrinter(p.getDevice());
            text = p.getDevice();
        }
        else
            logger.info("Not setting SystemInfo invoice printer!");
        if (text == null || text.isEmpty())
            text = "Windows default";

        p = ApplicationProperties.PRINTER.getValue();
        if (p != null) {
            logger.info("Setting SystemInfo printer to " + p.getDevice());
            SystemInfo.setPrinter(p.getDevice());
        }
        else
            logger.info("Not setting SystemInfo printer!");

        p = ApplicationProperties.RECEIPT.getValue();
        if (p != null) {
            logger.info("Setting SystemInfo receipt to " + p.getDevice());
            SystemInfo.setReceipt(p.getDevice());
        }
        else
            logger.info("Not setting SystemInfo receipt!");
        
        // The POD device is passed as the whole AndroidDevice, unlike the printers, which pass
        // only a device string.
        AndroidDevice podDevice = ApplicationProperties.POD_DEVICE.getValue();
        if (podDevice != null) {
            logger.info("Setting SystemInfo POD DEVICE to " + podDevice.getDeviceName());
            SystemInfo.setPodDevice(podDevice);
        }
        else
            logger.info("Not setting SystemInfo pod device!");
    }
}
