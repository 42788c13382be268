package ie.galrirel.accounts.Plantlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.DCSJavaMail;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Calendar;

import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

/**
 * The batch of issue 20: a scheduled list due today is mailed, with the plant list of each of its
 * customers attached, and its last_sent date is set.
 */
public class PlantListDaemonTest
{
    private static final String[] DATA = {
        "insert into scheduled_list (customer_list, day_of_week) values ('T20', ?)",
        "insert into custlist (list_name, depot, cust) values ('T20', 1, 'T20C')",
        "insert into cust (cod, depot, location, nam, account_type) values ('T20C', 1, 1, 'Plant List Customer', 'A')",
        "insert into contact (cod, depot, nam, email) values ('T20C', 1, 'Site Office', 'site@t20.example')",
        "insert into rpt_distribution (report, depot, cod, subject, body) values (1, 1, 'GLOBAL', 'Plant List', 'Your plant on hire')",
        "insert into rpt_dist_detail (contact, recipient_typ, email, pdf, xsl) select nsuk, 1, email, 'Y', 'N' from contact where cod = 'T20C'",
        "insert into pdesc (cod, desc1, typ) values ('T20P', 'Mini digger', 'M')",
        "insert into chead (location, contract, depot, cust, dat) values (1, 2001, 1, 'T20C', current_date)",
        "insert into chdetail (location, contract, lin, depot, cust, pdesc, qty, date_started) values (1, 2001, 1, 1, 'T20C', 'T20P', 1, current_date)",
        "update operator set email = 'plant@galrirel.example' where cod = 1" };
    private static final String[] CLEAN = {
        "delete from scheduled_list where customer_list = 'T20'", "delete from custlist where list_name = 'T20'",
        "delete from cust where cod = 'T20C'", "delete from rpt_dist_detail where email = 'site@t20.example'",
        "delete from contact where cod = 'T20C'", "delete from rpt_distribution where cod = 'GLOBAL'",
        "delete from pdesc where cod = 'T20P'", "delete from chead where contract = 2001",
        "delete from chdetail where contract = 2001", "update operator set email = '' where cod = 1" };

    private GreenMail smtp;

    @Test
    public void aDueListIsMailedWithThePlantListAndMarkedSent() throws Exception
    {
        // as main() does: the databases and the operator of [PLANTLIST_DAEMON]
        Configuration.create("config.ini");
        Configuration.retrieve().setCurrent("PLANTLIST_DAEMON");
        short operator = Short.parseShort(Configuration.get("PlantListOperator"));
        DBConnection.newConnection(Configuration.get("Databases"));
        run(CLEAN);
        run(DATA);
        Operator op = Operator.findbyPK(operator, 0);
        SystemInfo.handleSetOperatorEmailUsernamePassword(op);
        DCSJavaMail.setFromEmail(op.getEmail());

        smtp = new GreenMail(ServerSetupTest.SMTP);
        smtp.start();
        // the handler runs the enquiry on this thread when the daemon is the program started
        String command = System.getProperty("sun.java.command");
        System.setProperty("sun.java.command", PlantListDaemon.class.getName());
        try
        {
            new PlantListDaemon();
        }
        finally
        {
            System.setProperty("sun.java.command", command);
        }

        MimeMessage mail = null;
        for (MimeMessage m : smtp.getReceivedMessages())
            if (m.getAllRecipients()[0].toString().equals("site@t20.example"))
                mail = m;
        assertNotNull("no mail to the customer's contact", mail);
        assertEquals("Plant List - T20C", mail.getSubject());
        Part pdf = ((Multipart) mail.getContent()).getBodyPart(1);
        assertTrue(pdf.getFileName(), pdf.getFileName().endsWith("_1_T20C_Plantlist.pdf"));
        assertTrue(new String(pdf.getInputStream().readAllBytes(), "ISO-8859-1").startsWith("%PDF"));

        ResultSet rs = DBConnection.getConnection().createStatement()
                .executeQuery("select last_sent from scheduled_list where customer_list = 'T20'");
        assertTrue(rs.next());
        assertNotNull("last_sent was not set", rs.getDate(1));
    }

    private static void run(String[] statements) throws Exception
    {
        Connection c = DBConnection.getConnection();
        for (String sql : statements)
        {
            PreparedStatement ps = c.prepareStatement(sql);
            if (sql.indexOf('?') > 0)
                ps.setInt(1, Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1);
            ps.executeUpdate();
            ps.close();
        }
    }

    @After
    public void tearDown() throws Exception
    {
        if (smtp != null)
            smtp.stop();
        run(CLEAN);
    }
}
