/*
 * Inserts a workshop event through Event, changes its description twice with update(), then reads
 * ws_event directly and expects the last description. Rows are recognised by the T9DB prefix,
 * which clean() deletes before and after the test.
 */
package ie.galrirel.common;

import static org.junit.Assert.assertEquals;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.workshop.Event;

import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A row of a table without a serial column (a workshop event) keeps being found by its key after
 * it was inserted and changed.
 */
public class DBTableTest
{
    @Before
    public void logIn() throws Exception
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        clean();
    }

    @After
    public void cleanUp() throws Exception
    {
        clean();
    }

    @Test
    public void aRowInsertedThenChangedTwiceKeepsTheLastChange() throws Exception
    {
        Event event = new Event();
        event.setDesc("T9DB first");
        event.insert();
        event.setDesc("T9DB second");
        event.update();
        event.setDesc("T9DB third");
        event.update();

        Statement st = DBConnection.getConnection().createStatement();
        // Matched by prefix; clean() before the test keeps the match to this run's row, so the
        // single row read is the one just inserted.
        ResultSet rs = st.executeQuery("select description from ws_event where description like 'T9DB%'");
        // The result of next() is not checked; with no row, getString throws SQLException and the
        // test errors.
        rs.next();
        assertEquals("T9DB third", rs.getString(1));
        st.close();
    }

    /**
     * LIKE 'T9DB%' matches every description that starts with T9DB.
     */
    private static void clean() throws Exception
    {
        Statement st = DBConnection.getConnection().createStatement();
        st.execute("delete from ws_event where description like 'T9DB%'");
        st.close();
    }
}
