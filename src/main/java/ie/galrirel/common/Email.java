/*
 * Sends one message with one recipient and one attachment through DCSJavaMail.
 */
package ie.galrirel.common;

public class Email
{

	public static void send(String from, String to, String subject, String message, String attachment) throws DCException
	{
		DCSJavaMail mail = new DCSJavaMail();
		mail.addTo(to);
		mail.setFrom(from);
		// The from address also serves as the sender ID.
		mail.setSenderID(from);
		mail.setSubject(subject);
		mail.setText(message);
		mail.addAttachment(attachment);

		mail.sendMail();
	}

}
