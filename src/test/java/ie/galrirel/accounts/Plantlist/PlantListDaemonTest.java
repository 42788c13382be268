/*
 * Runs the plant-list daemon end to end against a local GreenMail SMTP server and checks the mail
 * it sends; a second test checks when a ScheduledList is due. The first test loads the
 * PLANTLIST_DAEMON section of config.ini and seeds a scheduled list for today's weekday, with a
 * customer, a contact, a distribution row, a product and a contract. It then constructs the daemon
 * and reads back the received message and scheduled_list.last_sent. No transaction is used, so
 * clean() deletes the seeded rows both before and after the run, and the finally block also
 * restores sun.java.command and stops the server. GreenMail is reached only by reflection because
 * it lives in a class loader of its own.
 */
package ie.galrirel.accounts.Plantlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.ScheduledList;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.DCSJavaMail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;

import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;

import org.junit.Test;

/**
 * The plant-list daemon's batch: a scheduled list due today is mailed to its customers' contacts
 * with each customer's plant list attached, and its last_sent date is set.
 */
public class PlantListDaemonTest
{
    @Test
    public void aDueListIsMailedWithThePlantListAndMarkedSent() throws Exception
    {
        // as main() does: the databases and the operator of [PLANTLIST_DAEMON]
        Configuration.create("config.ini");
        Configuration.retrieve().setCurrent("PLANTLIST_DAEMON");
        // PlantListOperator must parse as a short, or NumberFormatException ends the test before
        // any row is written.
        short operator = Short.parseShort(Configuration.get("PlantListOperator"));
        DBConnection.newConnection(Configuration.get("Databases"));
        // Clears rows left by an earlier run that stopped before its own clean-up.
        clean();
        // Saved so that finally can put the property back after it is overridden below.
        String command = System.getProperty("sun.java.command");
        Object smtp = null;
        try
        {
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 stores 0 to 6; on
            // a Wednesday, 4 becomes 3.
            sql("insert into scheduled_list (customer_list, day_of_week) values (?, ?)", "T20",
                    Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1);
            sql("insert into custlist (list_name, depot, cust) values (?, ?, ?)", "T20", 1, "T20C");
            sql("insert into cust (cod, depot, location, nam, account_type) values (?, ?, ?, ?, ?)", "T20C", 1, 1, "Site Hire Ltd", "A");
            sql("insert into contact (cod, depot, nam, email) values (?, ?, ?, ?)", "T20C", 1, "Site Office", "site@t20.example");
            // Copies the contact's nsuk and email into a distribution row with recipient type 1,
            // pdf "Y" and xsl "N".
            sql("insert into rpt_dist_detail (contact, email, recipient_typ, pdf, xsl) select nsuk, email, ?, ?, ? from contact where cod = ?", 1, "Y", "N", "T20C");
            sql("insert into pdesc (cod, desc1, typ) values (?, ?, ?)", "T20P", "Mini digger", "M");
            // Contract 2001 for the customer, with one line for one T20P, so the plant list has an
            // item to show.
            sql("insert into chead (location, contract, depot, cust) values (?, ?, ?, ?)", 1, 2001, 1, "T20C");
            sql("insert into chdetail (location, contract, lin, depot, cust, pdesc, qty) values (?, ?, ?, ?, ?, ?, ?)", 1, 2001, 1, 1, "T20C", "T20P", 1);
            Operator op = Operator.findbyPK(operator, 0);
            SystemInfo.handleSetOperatorEmailUsernamePassword(op);
            // The operator's email becomes the From address for DCSJavaMail.
            DCSJavaMail.setFromEmail(op.getEmail());

            // Started before the daemon so that the server is listening when the mail goes out.
            smtp = startGreenMail();
            // the handler fills the plant list on this thread when the daemon is the program started
            System.setProperty("sun.java.command", PlantListDaemon.class.getName());
            new PlantListDaemon();

            // The received messages are objects of GreenMail's loader, so each one is written to
            // bytes and parsed again as this class path's MimeMessage.
            Object[] received = (Object[]) smtp.getClass().getMethod("getReceivedMessages").invoke(smtp);
            assertTrue("no mail arrived", received.length > 0);
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            received[0].getClass().getMethod("writeTo", OutputStream.class).invoke(received[0], raw);
            MimeMessage mail = new MimeMessage(Session.getInstance(new Properties()), new ByteArrayInputStream(raw.toByteArray()));
            assertEquals("site@t20.example", mail.getRecipients(MimeMessage.RecipientType.TO)[0].toString());
            // the subject of the seeded GLOBAL distribution (report 1, depot 1), then the customer
            assertEquals("Plant List - T20C", mail.getSubject());
            // Body part 1 is taken as the attachment; its file name must carry the customer code.
            Part pdf = ((Multipart) mail.getContent()).getBodyPart(1);
            assertTrue(pdf.getFileName(), pdf.getFileName().endsWith("_1_T20C_Plantlist.pdf"));
            // ISO-8859-1 maps each byte to one char, so the first four bytes compare directly with
            // "%PDF".
            assertTrue(new String(pdf.getInputStream().readAllBytes(), "ISO-8859-1").startsWith("%PDF"));

            PreparedStatement ps = DBConnection.getConnection().prepareStatement("select last_sent from scheduled_list where customer_list = ?");
            ps.setString(1, "T20");
            ResultSet rs = ps.executeQuery();
            assertTrue(rs.next());
            assertNotNull("last_sent was not set", rs.getDate(1));
        }
        finally
        {
            // Restored before the server is stopped and the rows are cleaned, so later tests see
            // the JVM's own command.
            System.setProperty("sun.java.command", command);
            if (smtp != null)
                smtp.getClass().getMethod("stop").invoke(smtp);
            clean();
        }
    }

    @Test
    public void aListIsDueOnlyOnItsWeekdayAndOnceThatDay()
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        // today is 0 to 6, as stored in scheduled_list above; (today + 1) % 7 wraps Saturday, 6,
        // round to 0.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        ScheduledList list = new ScheduledList();
        list.setDayOfWeek((today + 1) % 7);
        assertFalse("due on another weekday", list.dueToBeSent());
        list.setDayOfWeek(today);
        // The right weekday with last_sent set to now must still not be due.
        list.setLastSent(new Date());
        assertFalse("due again on the day it was sent", list.dueToBeSent());
    }

    /**
     * GreenMail in a class loader of its own: the program keeps the JVM's default mail session,
     * with its authenticator, and JavaMail refuses that session to GreenMail's parser.
     */
    private static Object startGreenMail() throws Exception
    {
        // One class from each of four jars: GreenMail, the JavaMail SMTP provider, activation and
        // SLF4J; their code-source locations form the new loader's class path.
        String[] classes = { "com.icegreen.greenmail.util.GreenMail", "com.sun.mail.smtp.SMTPTransport",
                "javax.activation.DataHandler", "org.slf4j.Logger" };
        URL[] urls = new URL[classes.length];
        for (int i = 0; i < classes.length; i++)
            urls[i] = Class.forName(classes[i]).getProtectionDomain().getCodeSource().getLocation();
        // The parent is the platform loader, not the application loader, so the program's
        // javax.mail classes and its default session are not shared with GreenMail.
        ClassLoader own = new URLClassLoader(urls, ClassLoader.getPlatformClassLoader());
        Class<?> setup = own.loadClass("com.icegreen.greenmail.util.ServerSetup");
        // ServerSetupTest.SMTP is read as a static field and passed to the GreenMail constructor
        // that takes a ServerSetup.
        Object mail = own.loadClass(classes[0]).getConstructor(setup)
                .newInstance(own.loadClass("com.icegreen.greenmail.util.ServerSetupTest").getField("SMTP").get(null));
        mail.getClass().getMethod("start").invoke(mail);
        return mail;
    }

    private static void sql(String sql, Object... values) throws Exception
    {
        PreparedStatement ps = DBConnection.getConnection().prepareStatement(sql);
        for (int i = 0; i < values.length; i++)
            ps.setObject(i + 1, values[i]);
        ps.executeUpdate();
        ps.close();
    }

    /**
     * Each delete matches only the fixed T20 keys, so it removes nothing when no such row is left.
     */
    private static void clean() throws Exception
    {
        sql("delete from scheduled_list where customer_list = ?", "T20");
        sql("delete from custlist where list_name = ?", "T20");
        sql("delete from cust where cod = ?", "T20C");
        // rpt_dist_detail is cleared before contact because its rows are found through the
        // contact's nsuk.
        sql("delete from rpt_dist_detail where contact in (select nsuk from contact where cod = ?)", "T20C");
        sql("delete from contact where cod = ?", "T20C");
        sql("delete from pdesc where cod = ?", "T20P");
        sql("delete from chead where contract = ?", 2001);
        sql("delete from chdetail where contract = ?", 2001);
    }
}
