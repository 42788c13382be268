package ie.torletec.hire.contract.report.ui;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.sales.Customer;
import ie.torletec.hire.Hmhead;
import ie.torletec.util.mail.IfrmMailFormAdvanced;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * E-mails dockets (saved PDF files) to a customer: the mail form opens addressed to the customer,
 * with the dockets attached, for the user to complete and send.
 */
public class EmailDocket
{
	private final Customer customer;
	private final String subject;
	private final List<String> attachments = new ArrayList<String>();

	/**
	 * For the docket of a hire movement: the customer is the docket's customer.
	 */
	public EmailDocket(Hmhead hmhead)
	{
		this.customer = Customer.findbyLocationCust(hmhead.getDepot(), hmhead.getCust());
		this.subject = "Document : " + hmhead.getCust().replaceAll(" ", "") + "-" + hmhead.getDocNumber();
	}

	public EmailDocket(Customer customer)
	{
		this.customer = customer;
		this.subject = "Document : " + customer.getCod().replaceAll(" ", "");
	}

	public void addAttachment(String fileName)
	{
		attachments.add(fileName);
	}

	public void email()
	{
		IfrmMailFormAdvanced newMail = new IfrmMailFormAdvanced(Helper.getMasterFrame(), true);
		newMail.setInternal(false);
		newMail.setCustomer(customer);
		for (String attachment : attachments)
		{
			if (new File(attachment).exists())
			{
				newMail.addAttachment(attachment);
			}
		}
		newMail.setSubject(subject);
		newMail.setVisible(true);
		newMail.dispose();
	}
}
