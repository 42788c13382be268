package ie.torletec.www.mailclasslibrary;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Builds one e-mail on a mail session (from, to, bcc, subject, plain or HTML body, file
 * attachments) and sends it. Get one from MailManagerFactory; call initialize first.
 */
public class MailManager {

    private final Session session;
    private MimeMessage message;
    private String body = "";
    private boolean html = false;
    private final List<String> attachments = new ArrayList<String>();

    MailManager(Session session) {
        this.session = session;
    }

    /**
     * Starts a new message from the given sender to a first recipient.
     */
    public void initialize(String from, String to) throws MessagingException {
        message = new MimeMessage(session);
        message.setFrom(new InternetAddress(from));
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
        body = "";
        html = false;
        attachments.clear();
    }

    public void addTo(String to) throws MessagingException {
        message.addRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
    }

    public void blindCopyTo(String bcc) throws MessagingException {
        message.addRecipients(Message.RecipientType.BCC, InternetAddress.parse(bcc));
    }

    public void setSubject(String subject) throws MessagingException {
        message.setSubject(subject, "UTF-8");
    }

    public void setBody(String text) {
        body = text == null ? "" : text;
        html = false;
    }

    public void setHtmlBody(String htmlText) {
        body = htmlText == null ? "" : htmlText;
        html = true;
    }

    /**
     * Adds the file at the given path as an attachment; it is read when the message is sent.
     */
    public void attachFile(String fileName) throws MessagingException {
        if (!new File(fileName).canRead()) {
            throw new MessagingException("Attachment not found: " + fileName);
        }
        attachments.add(fileName);
    }

    public void send() throws MessagingException {
        if (attachments.isEmpty()) {
            setBodyOn(message);
        } else {
            MimeMultipart multipart = new MimeMultipart();
            MimeBodyPart text = new MimeBodyPart();
            setBodyOn(text);
            multipart.addBodyPart(text);
            for (String fileName : attachments) {
                MimeBodyPart part = new MimeBodyPart();
                try {
                    part.attachFile(fileName);
                } catch (IOException ex) {
                    throw new MessagingException("Cannot attach " + fileName, ex);
                }
                multipart.addBodyPart(part);
            }
            message.setContent(multipart);
        }
        message.saveChanges();
        Transport.send(message);
    }

    private void setBodyOn(javax.mail.internet.MimePart part) throws MessagingException {
        if (html) {
            part.setContent(body, "text/html; charset=UTF-8");
        } else {
            part.setText(body, "UTF-8");
        }
    }
}
