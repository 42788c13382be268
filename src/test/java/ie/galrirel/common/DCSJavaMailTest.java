/*
 * Sends one mail through DCSJavaMail to a GreenMail SMTP server listening on the MailPortNumber
 * port, then reads the received message back. GreenMail runs in its own class loader and is driven
 * only through reflection, so its objects are plain Objects here. The received message is written
 * out as bytes and parsed again into a MimeMessage built from this class's own mail classes. The
 * finally block stops the server even when sending or the assertion fails.
 */
package ie.galrirel.common;

import static org.junit.Assert.assertEquals;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Properties;

import javax.mail.Session;
import javax.mail.internet.MimeMessage;

import org.junit.Test;

/**
 * A mail to a comma-separated list of addresses goes to every address that parses, also when one
 * address in the list does not.
 */
public class DCSJavaMailTest
{
    @Test
    public void anAddressThatDoesNotParseDropsNoOtherAddressOfTheList() throws Exception
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        // Integer.parseInt throws NumberFormatException if the setting is not a number.
        Object smtp = startGreenMail(Integer.parseInt(Configuration.get("MailPortNumber")));
        try
        {
            DCSJavaMail.setFromEmail("galrirel@localhost");
            DCSJavaMail mail = new DCSJavaMail();
            mail.setFrom("galrirel@localhost");
            mail.setSenderID("galrirel@localhost");
            // The middle address contains a space and does not parse; the first and third must
            // still be delivered.
            mail.addTo("hire@depot.example,john smith@depot.example,accounts@depot.example");
            mail.setSubject("Delivery docket");
            mail.setText("Docket attached");
            mail.sendMail();

            // received[0] is the first message; if nothing arrived the array is empty and the
            // index throws.
            Object[] received = (Object[]) smtp.getClass().getMethod("getReceivedMessages").invoke(smtp);
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            received[0].getClass().getMethod("writeTo", OutputStream.class).invoke(received[0], raw);
            // Re-parsing the raw bytes gives a MimeMessage of this loader's classes; casting
            // GreenMail's message directly would cross class loaders and fail with
            // ClassCastException.
            MimeMessage sent = new MimeMessage(Session.getInstance(new Properties()), new ByteArrayInputStream(raw.toByteArray()));
            // Arrays.toString lists the parsed addresses in header order, so the dropped address
            // must leave exactly these two.
            assertEquals("[hire@depot.example, accounts@depot.example]",
                    Arrays.toString(sent.getRecipients(MimeMessage.RecipientType.TO)));
        }
        finally
        {
            smtp.getClass().getMethod("stop").invoke(smtp);
        }
    }

    /**
     * GreenMail in a class loader of its own, as in PlantListDaemonTest: the program keeps the
     * JVM's default mail session, with its authenticator.
     */
    private static Object startGreenMail(int port) throws Exception
    {
        // One class from each library GreenMail needs; the code source location of each class is
        // the jar or directory it came from.
        String[] classes = { "com.icegreen.greenmail.util.GreenMail", "com.sun.mail.smtp.SMTPTransport",
                "javax.activation.DataHandler", "org.slf4j.Logger" };
        URL[] urls = new URL[classes.length];
        for (int i = 0; i < classes.length; i++)
            urls[i] = Class.forName(classes[i]).getProtectionDomain().getCodeSource().getLocation();
        // With the platform loader as parent, these classes are loaded again from the URLs rather
        // than taken from the application loader, so GreenMail gets its own copies of the mail
        // classes.
        ClassLoader own = new URLClassLoader(urls, ClassLoader.getPlatformClassLoader());
        Class<?> setup = own.loadClass("com.icegreen.greenmail.util.ServerSetup");
        // Builds ServerSetup(port, "localhost", "smtp") and passes it to the GreenMail
        // constructor, both through the new loader.
        Object mail = own.loadClass(classes[0]).getConstructor(setup)
                .newInstance(setup.getConstructor(int.class, String.class, String.class).newInstance(port, "localhost", "smtp"));
        // Started before returning so that sendMail can connect.
        mail.getClass().getMethod("start").invoke(mail);
        return mail;
    }
}
