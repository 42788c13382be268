/*
 * Reloads the application properties and copies each configured value (bank and cash account
 * codes, depot, invoice printer, printer and receipt device) into SystemInfo, logging each one set
 * or skipped. A null property leaves the matching SystemInfo value untouched. The main frame's
 * properties button is labelled with the invoice printer device, or "Windows default" when none is
 * set.
 */
package ie.galrirel.common;

import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Prynter;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.frmMain_1;
import ie.galrirel.accounts.nominal.BankAccounts;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.properties.ApplicationProperties;

import org.apache.log4j.Logger;

public class SetApplicationProperties {

	private static final Logger logger = Logger.getLogger(SetApplicationProperties.class);

	/**
	 * The class is used only through its static method, so no instance can be made.
	 */
	private SetApplicationProperties(){
		//do nowt, don't even allow constructor for this one
	}

	public static void setProperties() {
		// Reloading first makes every getValue below read the current settings.
		ApplicationProperties.reload();

		BankAccounts bank = ApplicationProperties.BANK.getValue(); 

		if(bank != null) {
			SystemInfo.setBankAccount(bank.getCod());
			logger.info("Setting SystemInfo bank to " + bank.getCod()); 
		}
		else {
			logger.info("Not setting SystemInfo bank!");
		}

		Nominal cash = ApplicationProperties.CASH.getValue();

		if(cash != null) {
			logger.info("Setting SystemInfo cash to " + cash.getCod()); 
			SystemInfo.setCashAccount(cash.getCod());
		}
		else {
			logger.info("Not setting SystemInfo cash!");
		}

		Depot depot = ApplicationProperties.DEPOT.getValue();

		if(depot != null) {
			logger.info("Setting SystemInfo depot to " + depot.getName());
			SystemInfo.setDepot(depot);
		}
		else {
			logger.info("Not setting SystemInfo depot!");
		}

		// Stays null unless an invoice printer is set, so the button label falls back below.
		String text = null;

		Prynter invoicePrinter = ApplicationProperties.INVOICE_PRINTER.getValue();

		if(invoicePrinter != null) {
			logger.info("Setting SystemInfo invoice printer to " + invoicePrinter.getDevice());
			SystemInfo.setInvoicePrinter(invoicePrinter.getDevice()); 
			text = invoicePrinter.getDevice();
		}
		else {
			logger.info("Not setting SystemInfo invoice printer!");
		}

		// Example: an invoice printer whose device is "" still sets SystemInfo, but the button
		// shows "Windows default".
		if(text == null || text.isEmpty()) {
			text = "Windows default";
		}

		frmMain_1.setPropertiesButtonText(text);

		Prynter printer = ApplicationProperties.PRINTER.getValue();

		if(printer != null) {
			logger.info("Setting SystemInfo printer to " + printer.getDevice());
			SystemInfo.setPrinter(printer.getDevice());
		}
		else {
			logger.info("Not setting SystemInfo printer!");
		}

		Prynter receipt = ApplicationProperties.RECEIPT.getValue();

		if(receipt != null) {
			logger.info("Setting SystemInfo receipt to " + receipt.getDevice());
			SystemInfo.setReceipt(receipt.getDevice());
		}
		else {
			logger.info("Not setting SystemInfo receipt!");
		}
	}
}
