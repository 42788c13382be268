/*
 * Sends one test message: builds a mail session from a properties resource, wraps it in a mail
 * manager, then sets addresses, subject and body before sending.
 */
package ie.torletec.www.mailclasslibrary;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.mail.MessagingException;
import javax.mail.Session;

public class TestMailClassLibrary {

    public static void main(String[] args) {

        SessionFromConfigurationFactory sfcf = new SessionFromConfigurationFactory("/resource/TestEmail.properties");

        Session session = sfcf.getSession("sender@mail.example", "PASSWORD_PLACEHOLDER");
        // JavaMail debug mode prints the protocol exchange, which traces the test.
        session.setDebug(true);
        MailManager mailManager = MailManagerFactory.getMailManager(session);
        try {
            mailManager.initialize("sender@mail.example", "recipient@mail.example");
            mailManager.setSubject("Test Email");
            mailManager.setBody("Test Email");
            mailManager.send();
        } catch (MessagingException ex) {
            // A MessagingException is logged at SEVERE with no message text, and main still
            // returns normally.
            Logger.getLogger(TestMailClassLibrary.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

}
