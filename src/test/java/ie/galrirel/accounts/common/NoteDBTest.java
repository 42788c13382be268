package ie.galrirel.accounts.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;

import java.sql.PreparedStatement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Notes shared by several records (NoteDB.link), as a nominal journal's lines share one.
 */
public class NoteDBTest
{
    private int note = -1;

    @Before
    public void login() throws Exception
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        SystemInfo.setOperator(Operator.findbyPK((short) 1));
    }

    @After
    public void clean() throws Exception
    {
        PreparedStatement ps = DBConnection.getConnection().prepareStatement("delete from note where seq = ?");
        ps.setInt(1, note);
        ps.executeUpdate();
        ps.close();
    }

    @Test
    public void anEditedSharedNoteStaysForItsOtherUser() throws Exception
    {
        note = NoteDB.CreateNote("Delivered to the site office");
        assertTrue(NoteDB.link(note));
        assertTrue(NoteDB.EditNote(note, "Delivered to the site office, signed by the foreman"));

        // one of its two users lets go of it
        assertTrue(NoteDB.unLink(note));

        assertEquals("Delivered to the site office, signed by the foreman", NoteDB.GetNote(note));
    }

    @Test
    public void aFailedEditLeavesTheNoteAsItWas() throws Exception
    {
        note = NoteDB.CreateNote("Delivered to the site office");

        // a line of the new text is longer than a note line holds
        assertFalse(NoteDB.EditNote(note, "Delivered, courier reference " + "7".repeat(300)));

        assertEquals("Delivered to the site office", NoteDB.GetNote(note));
    }
}
