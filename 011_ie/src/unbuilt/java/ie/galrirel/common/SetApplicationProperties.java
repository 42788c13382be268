/*
 * Reloads the application properties and copies each configured value into SystemInfo: the bank
 * and cash account codes, the depot, the invoice, general and receipt printer devices, and the POD
 * device. A value is applied only when its property is set; a missing one is logged and leaves
 * SystemInfo's earlier value in place. The invoice printer's device also becomes the text of the
 * main window's properties button.
 */
package ie.galrirel.common;

import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Prynter;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.frmMain_1;
import ie.galrirel.accounts.nominal.BankAccounts;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.properties.ApplicationProperties;
import ie.torletec.dao.AndroidDevice;

import org.apache.log4j.Logger;

/*
 * Sets SystemInfo values from the application properties.
 */

public class SetApplicationProperties {
	private static final Logger logger = Logger.getLogger(SetApplicationProperties.class);
	/**
	 * Private, so the class is used only through the static setProperties.
	 */
	private SetApplicationProperties() {
	}
	
	public static void setProperties() {
		// Reloading first means each getValue below reads the freshly loaded values.
		ApplicationProperties.reload();
		BankAccounts bank = ApplicationProperties.BANK.getValue();
		if (bank != null){
			SystemInfo.setBankAccount(bank.getCod());
			logger.info("Setting SystemInfo bank to " + bank.getCod());	
		} else {
			logger.info("Not setting SystemInfo bank!");
		}
		
		Nominal cash = ApplicationProperties.CASH.getValue();	
		if (cash != null){
			logger.info("Setting SystemInfo cash to " + cash.getCod());
			SystemInfo.setCashAccount(cash.getCod());
		} else {
			logger.info("Not setting SystemInfo cash!");
		}
		
		Depot depot =  ApplicationProperties.DEPOT.getValue();
		if (depot != null){
			logger.info("Setting SystemInfo depot to " + depot.getName());  
			SystemInfo.setDepot(depot);
		} else {
			logger.info("Not setting SystemInfo depot!");
		}
		
		// text stays null unless an invoice printer is set. The button therefore reads Windows
		// default when the printer is missing or its device name is empty.
		String text = null;
		Prynter invoicePrinter =  ApplicationProperties.INVOICE_PRINTER.getValue();
		if (invoicePrinter != null){
			logger.info("Setting SystemInfo invoice printer to " + invoicePrinter.getDevice());
			SystemInfo.setInvoicePrinter(invoicePrinter.getDevice());
			text = invoicePrinter.getDevice();
		}else {
			logger.info("Not setting SystemInfo invoice printer!");
		}
		
		if(text == null || text.isEmpty()) {
		    text = "Windows default";
		}
		frmMain_1.setPropertiesButtonText(text);
	
		Prynter printer =  ApplicationProperties.PRINTER.getValue();
		if (printer != null){
			logger.info("Setting SystemInfo printer to " + printer.getDevice());
			SystemInfo.setPrinter(printer.getDevice());
		} else {
			logger.info("Not setting SystemInfo printer!");
		}

		Prynter receipt =  ApplicationProperties.RECEIPT.getValue();
		if (receipt != null){
			logger.info("Setting SystemInfo receipt to " + receipt.getDevice());
			SystemInfo.setReceipt(receipt.getDevice());
		} else {
			logger.info("Not setting SystemInfo receipt!");
		}
		
		
		AndroidDevice podDevice = ApplicationProperties.POD_DEVICE.getValue();
        if (podDevice != null){
            logger.info("Setting SystemInfo POD DEVICE to " + podDevice.getDeviceName());
            SystemInfo.setPodDevice(podDevice);
        } else {
            logger.info("Not setting SystemInfo pod device!");
        }
		
	}
	
}
