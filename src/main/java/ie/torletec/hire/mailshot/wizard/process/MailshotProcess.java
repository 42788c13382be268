/*
 * Holds the choices gathered by the mailshot wizard and sends one HTML email per matching contact.
 * process() walks every contactable and mails each contact whose type code equals the chosen
 * type's code and whose address is non-empty. After each successful send it records the status on
 * the customer, and it fires progress after each contactable. getInvalidContacts() uses the same
 * type and address test to list contactables that would get no mail. Subject, text, status, cc and
 * attachments are all read while the mails are built.
 */
package ie.torletec.hire.mailshot.wizard.process;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.Contactable;
import ie.galrirel.accounts.common.Contactee;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.ContactType;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerStatusHistory;
import ie.galrirel.common.DCSJavaMail;
import ie.galrirel.common.Progressable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public class MailshotProcess extends Progressable
{
	private static final Logger logger = Logger.getLogger(MailshotProcess.class);

	private Collection<Contactable> contactables = null;
	private ContactType contactType = null;
	private String subject = null;
	private String text = null;
	private String status = null;
	private String cc = null;	
	private List<AttachmentBean> attachments = new ArrayList<AttachmentBean>();

	public MailshotProcess()
	{
	}

	public void process()
	{
		Operator op = SystemInfo.getOperator();
		String from = op.getEmail();
		String id = op.getEmail();

		int size = contactables.size();
		int i = 0;
		float prog = 0.0f;
		for (Contactable contactable : contactables)
		{
			List<Contactee> contacts = contactable.listContacts();
			for (Contactee contact : contacts)
			{
				if (contact.getTyp().equals(this.contactType.getCod()))
				{
					String to = contact.getEmail();
					if (to != null && !to.isEmpty())
					{
						DCSJavaMail mail = new DCSJavaMail();
						mail.setFrom(from);
						mail.setSenderID(id);
						mail.setSubject(subject);
						
						mail.addTo(to);
						
						if (cc != null && !cc.isEmpty())	{
							// Addresses in cc may be separated by commas, semicolons or spaces,
							// and StringTokenizer drops empty tokens, so "a@x, b@y" gives exactly
							// two cc entries on every mail.
							StringTokenizer st = new StringTokenizer(cc, ",; ");
							while (st.hasMoreElements())	{
								String cc_current = (String)st.nextElement();
								
								if (cc_current != null)	{
									mail.addCc(cc_current);
								}
							}
						}

						// A new mail object is built for each recipient, so attachments are added
						// again for every send.
						String body = handleAttachments(mail);
						
						mail.setTextHtml(body);

						boolean retry = false;
						do
						{
							try
							{
								fireNoteChange("Sending email to " + to);
								logger.info("Sending email to " + to);
								mail.sendMail();
	
	
								// The history entry is written only after sendMail returns, so a
								// failed send leaves the customer's status unchanged.
								Customer cust = (Customer) contactable;
								fireNoteChange("Updating status on customer " + cust.getNam());
								CustomerStatusHistory.newEntry(cust.getDepot(), cust.getCod(), status);
								retry = false;
							}
							catch (Exception e1)
							{
								retry = false;
	
								int ans = Helper.msgBoxYesNoCancel(
																Helper.getMasterFrame(), 
																"Email Failed with : \n " + e1.getLocalizedMessage() + "\n\n Do you want to retry(YES) try the next email(NO) or cancel the mailshot run(CANCEL) ", 
																"Email Failed to Send"
								);
	
								// YES loops and resends the same mail object, NO moves on to the
								// next contact, and CANCEL leaves process() at once with no
								// further progress events; any other answer leaves retry false and
								// moves on.
								switch (ans)
								{
									case JOptionPane.YES_OPTION:
										retry = true;
										break;
	
									case JOptionPane.NO_OPTION:
										retry = false;
										break;
	
									case JOptionPane.CANCEL_OPTION:
										return;
								}
							}
						}
						while (retry);
					}

				}
			}

			// Progress is computed with integer division before i is incremented, so with four
			// contactables the values fired are 0, 25, 50 and 75.
			prog = (i * 100) / size;
			fireProgressChange((int) prog);
			i++;
		}
	}
	
	/**
	 * A contactable is valid only when one contactee has both the chosen type code and a non-empty
	 * email. ok is set by a type match, cleared again by a missing address, and the loop stops at
	 * the first contactee that leaves ok true.
	 */
	public Collection<Contactable> getInvalidContacts()	{
		Collection<Contactable> invalids = new ArrayList<Contactable>();
		
		for (Contactable contact : contactables)
		{
			List<Contactee> contacts = contact.listContacts();
			boolean ok = false;
			for (Contactee contactee : contacts)
			{
				if (contactee.getTyp().equals(this.contactType.getCod()))
				{
					ok = true;
				}
				String str = contactee.getEmail();
				if (str == null || str.isEmpty())
					ok = false;

				if (ok)
					break;
			}
			if (!ok){
				invalids.add(contact);
			}
		}
		
		return invalids;
	}

	/**
	 * @return the contactType
	 */
	public ContactType getContactType()
	{
		return contactType;
	}

	/**
	 * @param contactType the contactType to set
	 */
	public void setContactType(ContactType contactType)
	{
		this.contactType = contactType;
	}

	/**
	 * @return the contactables
	 */
	public Collection<Contactable> getContactables()
	{
		return contactables;
	}

	/**
	 * @param contactables the contactables to set
	 */
	public void setContactables(Collection<Contactable> contactables)
	{
		this.contactables = contactables;
		
	}

	/**
	 * @return the subject
	 */
	public String getSubject()
	{
		return subject;
	}

	/**
	 * @param subject the subject to set
	 */
	public void setSubject(String subject)
	{
		this.subject = subject;
	}

	/**
	 * @return the text
	 */
	public String getText()
	{
		return text;
	}

	/**
	 * @param text the text to set
	 */
	public void setText(String text)
	{
		this.text = text;
	}

	/**
	 * @return the status
	 */
	public String getStatus()
	{
		return status;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(String status)
	{
		this.status = status;
	}

	/**
	 * @return the attachments
	 */
	public List<AttachmentBean> getAttachments() {
		return attachments;
	}

	/**
	 * @param attachments the attachments to set
	 */
	public void setAttachments(List<AttachmentBean> attachments) {
		this.attachments = attachments;
	}

	// adds the attachments to the mail and returns the body, with inline images appended when there are any
	private String handleAttachments(DCSJavaMail mail){
		StringBuilder finalizedMessage = new StringBuilder();
		//convert to html
		
		finalizedMessage.append("<html><div>").append(this.text).append("</div>").append("<br>");
		StringBuilder imageHtml = new StringBuilder();
		// Names ending in .jpg, .gif or .png, in any letter case, are added both inline and as
		// ordinary attachments, and each gets an img tag whose cid is the file's length in bytes;
		// other files are only attached.
		for (AttachmentBean ab: attachments){
			
			if(ab.getFilename().toLowerCase().endsWith(".jpg") || 
					ab.getFilename().toLowerCase().endsWith(".gif") || ab.getFilename().toLowerCase().endsWith(".png")){
				mail.addAttachmentInline(ab.getFile().getAbsolutePath());
				//need to build the HTML
				imageHtml.append("<img src=\"cid:")
					.append(ab.getFile().length())
					.append("\" width=\"80%\" height=\"80%\" />").append("<br>");;
				
				//attach file to email
				mail.addAttachment(ab.getFile().getAbsolutePath());
			} else{
				mail.addAttachment(ab.getFile().getAbsolutePath());
			}
		}
		// The HTML wrapper is returned only when at least one image was found; otherwise the plain
		// text is returned without the div or the closing tag.
		if(imageHtml.length()>0){
			finalizedMessage.append(imageHtml).append("</html>");
			return finalizedMessage.toString();
		}
		
		return text;
		
	}

}
