/*
 * Sends one HTML e-mail through a MailManager. initialize must run first, because it builds the
 * mail session and the manager that setSubject, setHtmlBody and send then use. The bean is
 * stateful, so these calls share that one manager across a single message.
 */
package ie.torletec.www.businesslogic.utilities.purchaseorder.email;

import ie.torletec.www.mailclasslibrary.MailManager;
import ie.torletec.www.mailclasslibrary.MailManagerFactory;
import ie.torletec.www.mailclasslibrary.SessionFromConfigurationFactory;

import javax.ejb.Stateful;
import javax.ejb.StatefulTimeout;
import javax.mail.MessagingException;
import javax.mail.Session;

/**
 * One HTML e-mail sent through the mail server that EmailBusinessLogicServices.properties names
 * (mail.from and mail.password log in).
 */
@Stateful(passivationCapable = false)
@StatefulTimeout(-1)
public class GFMail {

    /**
     * Built with the bean, so the properties file is read once for each instance. mail.from and
     * mail.password from it are the login used for every session.
     */
    private final SessionFromConfigurationFactory factory = new SessionFromConfigurationFactory("EmailBusinessLogicServices.properties");
    private MailManager mailManager;

    /**
     * The from and to given here go to the message. The session always logs in with mail.from from
     * the properties, so the two senders can differ.
     */
    public void initialize(String from, String to) throws MessagingException {
        Session session = factory.getSession(factory.getProp().getProperty("mail.from"),
                factory.getProp().getProperty("mail.password"));
        mailManager = MailManagerFactory.getMailManager(session);
        mailManager.initialize(from, to);
    }

    public void setSubject(String subject) throws MessagingException {
        mailManager.setSubject(subject);
    }

    public void setHtmlBody(String htmlBody) {
        mailManager.setHtmlBody(htmlBody);
    }

    public void send() throws MessagingException {
        mailManager.send();
    }
}
