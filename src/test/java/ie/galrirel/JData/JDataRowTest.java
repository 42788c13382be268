/*
 * Tests the row layer under business objects against a scratch table created for the run. The
 * nested Note type wraps a JDataRow over one shared static EntityTable. connect drops and
 * recreates jdata_note and only then builds that table, so every test depends on it running first.
 * The tests insert rows and read back the generated key, reload rows by key after removing them
 * from the table's cache, revert edits, and save two copies of one row in turn. One test drives a
 * SystemConfiguration option through virtualSave and save, and reads the stored column back with
 * SQL.
 */
package ie.galrirel.JData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ie.galrirel.accounts.common.SystemConfiguration;

import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules every business object rests on: a new row gets its serial key back on insert, a
 * changed row is dirty until saved or reverted, and a stale copy (lock_count) is refused.
 */
public class JDataRowTest
{
    /**
     * Every method delegates to the wrapped row. The no-argument constructor is the path for a new
     * record and marks the row in creation, which the insert tests rely on.
     */
    public static class Note implements BusinessObject
    {
        /**
         * Assigned in connect, so it must be set before any Note is constructed.
         */
        static EntityTable table;
        JDataRow row;

        public Note()
        {
            row = new JDataRow(table);
            row.setInCreation(true);
        }

        /**
         * Wraps a given row without marking it in creation.
         */
        public Note(JDataRow r)
        {
            row = r;
        }

        public void setRow(JDataRow r) { row = r; }
        public JDataRow getRow() { return row; }
        public void save() { row.save(); }
        public void setDeleted() { row.setDeleted(); }
        public boolean isDeleted() { return row.isDeleted(); }
        public void unDelete() { row.unDelete(); }
        public boolean isPersistent() { return row.isPersistent(); }
        public boolean isInCreation() { return row.isInCreation(); }
    }

    @BeforeClass
    public static void connect() throws Exception
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        Statement st = DBConnection.getConnection().createStatement();
        // Dropping first means each run starts from an empty table, with the serial key and column
        // defaults exactly as declared on the next line.
        st.execute("drop table if exists jdata_note");
        // The kind default 'N' is what aNewRowStartsWithTheColumnDefaults checks, and lock_count
        // is the column the stale-copy test depends on.
        st.execute("create table jdata_note (nsuk serial primary key, descr varchar(40), kind varchar(1) default 'N', lock_count integer default 0)");
        st.close();
        // Built only after the table exists. nsuk is the single key column that loadbyPK and
        // removefromCache are given values for.
        Note.table = new EntityTable("jdata_note", Note.class, new String[] { "nsuk" });
    }

    @Test
    public void insertReadsBackTheSerialKeyAndUpdatesAreTracked()
    {
        Note n = new Note();
        n.getRow().setString("descr", "first");
        n.save();
        // The key is known only after save, because nsuk is a serial the database assigns.
        int key = n.getRow().getInt("nsuk");
        assertTrue(key > 0);
        assertFalse(n.getRow().isDirty());

        Note loaded = (Note) Note.table.loadbyPK(Integer.valueOf(key));
        assertEquals("first", loaded.getRow().getString("descr"));
        loaded.getRow().setString("descr", "changed");
        assertTrue(loaded.getRow().isDirty());
        // revert restores the value as loaded, so descr reads "first" again after being set to
        // "changed".
        loaded.getRow().revert();
        assertEquals("first", loaded.getRow().getString("descr"));
    }

    @Test
    public void aNewRowStartsWithTheColumnDefaults()
    {
        Note n = new Note();
        // Checked before save, so the 'N' comes from the column default and not from anything the
        // insert wrote.
        assertEquals("N", n.getRow().getString("kind"));
        n.save();
        // Removing the key from the table's cache before loadbyPK means the final check reads a
        // separately loaded copy of the saved row.
        Note.table.removefromCache(Integer.valueOf(n.getRow().getInt("nsuk")));
        Note loaded = (Note) Note.table.loadbyPK(Integer.valueOf(n.getRow().getInt("nsuk")));
        assertEquals("N", loaded.getRow().getString("kind"));
    }

    @Test
    public void anOptionChangedInTheSystemConfigurationScreenIsWrittenByItsOK() throws Exception
    {
        Statement st = DBConnection.getConnection().createStatement();
        // A test-only option row, deleted in the finally block whatever the outcome.
        st.execute("insert into sys_config (num, nam, set, value) values (32000, 'Test option', 1, '')");
        try
        {
            SystemConfiguration option = null;
            // Scans the whole list for the inserted number. If getList does not include it, option
            // stays null and the setter below throws.
            for (Object o : SystemConfiguration.getList())
                if (((SystemConfiguration) o).getNum() == 32000)
                    option = (SystemConfiguration) o;
            // the option editor's OK sets the row and virtually saves it; the list's OK saves it
            option.setSet((short) 0);
            // virtualSave and then save, in the order the two screens apply them; the select then
            // checks that set reached the database as 0.
            option.virtualSave();
            option.save();
            ResultSet rs = st.executeQuery("select set from sys_config where num = 32000");
            assertTrue(rs.next());
            assertEquals(0, rs.getInt(1));
        }
        finally
        {
            st.execute("delete from sys_config where num = 32000");
            st.close();
        }
    }

    @Test
    public void aStaleCopyIsRefused()
    {
        Note n = new Note();
        n.getRow().setString("descr", "shared");
        n.save();
        Integer key = Integer.valueOf(n.getRow().getInt("nsuk"));

        // Each copy is loaded with the cache entry removed first, so a and b are distinct rows
        // holding the same lock_count.
        Note.table.removefromCache(key);
        Note a = (Note) Note.table.loadbyPK(key);
        Note.table.removefromCache(key);
        Note b = (Note) Note.table.loadbyPK(key);
        a.getRow().setString("descr", "by a");
        // a saves first. b still carries the older lock_count, so its save is expected to throw
        // JDataRuntimeException.
        a.save();
        b.getRow().setString("descr", "by b");
        try
        {
            b.save();
            fail("the second writer must be refused");
        }
        catch (JDataRuntimeException e)
        {
            // refused: lock_count moved on
        }
    }
}
