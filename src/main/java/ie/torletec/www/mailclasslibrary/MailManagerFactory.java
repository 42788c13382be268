package ie.torletec.www.mailclasslibrary;

import javax.mail.Session;

/**
 * Hands out a MailManager that sends through the given mail session
 * (see SessionFromConfigurationFactory).
 */
public class MailManagerFactory {

    private MailManagerFactory() {
    }

    public static MailManager getMailManager(Session session) {
        return new MailManager(session);
    }
}
