/*
 * Reads and writes stock locations, the places within a depot where stock is kept, through the
 * DBTable record base, and builds lists and models from them. Instance code fills the nsuk key and
 * descr fields, and insert copies the new key back after the base insert succeeds. Each static
 * reader opens a statement on the shared ConnectDB connection, walks its rows into a list, combo
 * model or table model, and closes the result set and statement in a finally block. The combo and
 * table models pair each visible description with its hidden nsuk by row position.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.Helper;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSTableModel;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 *  This class is mapped to the 'stock_location' table in the datasource.<br>
 *  It gives the user the possibility to further define where stock is located
 *  within a depot.
 *
 *  A DCSComboBox model is also contained within this class.
 */

public class StockLocationDB extends DBTable
{

    private boolean stockLocationGroupsLoaded = false;

    /**
     * Constructs a new instance of the StockLocationDB class.
     */
    public StockLocationDB()
    {
        super();
        // The defaults give a new record nsuk 0 and a placeholder description; insert later
        // replaces nsuk with getSerial().
        setDefaults();
    }

    public StockLocationDB(int depotCod)
    {
        super();
        setDefaults();
        // Ties the new record to the given depot, which is the column that getComboModel and
        // getTableModel filter on.
        setInteger("depot", depotCod);
    }

    public StockLocationDB(HashMap h) throws DCException
    {
        // The fields come from the map given to the DBTable constructor, and setDefaults is not
        // applied here. A DCException from the base constructor propagates to the caller, and
        // getDescription relies on this.
        super(h);
    }

    /**
     * Supplies the table name that the DBTable base uses for this record type.
     */
    protected void setTableName()
    {
            tableName = "stock_location";
    }

    /**
     *  Sets the default nsuk and description
     */
    private void setDefaults()
    {
        setInteger("nsuk", 0);
        setString("descr", "Enter Description Here..");
    }

    /**
     *  Inserts a new stock location into the database.
     */
    public void insert() throws DCException
    {
        // super.insert must succeed before nsuk is overwritten with getSerial(). A failed insert
        // therefore leaves the default nsuk of 0 and lets the DCException propagate.
        try {
            super.insert();
            setInteger("nsuk", getSerial());
        } catch (DCException excp) {
            throw excp;
        }
    }

    /**
     *  Returns the description associated with a specific stock location code
     *  @param nsuk
     */
    public static String getDescription(int nsuk)
    {
        // The map holds only the nsuk key for the base constructor. Any DCException that
        // constructor throws becomes the fixed text "Stock Location Not Defined" instead of an
        // exception.
        HashMap map = new HashMap();
        map.put("nsuk", new Integer(nsuk));
        StockLocationDB item = null;
        try {
            item = new StockLocationDB(map);
        } catch (DCException d) {
            return "Stock Location Not Defined";
        }
        return item.getString("descr").trim();
    }

    /**
     * Returns a list of StockLocationDB objects
     */
    public static List getStockLocations()
            throws DCException
    {
        // Rows arrive ordered by nsuk. hm records the string form of each nsuk already added, so a
        // repeated key keeps only its first row. li_Cnt counts only added rows and so always
        // equals the list size, which makes add(li_Cnt, ...) an append.
        List lststockLocations  = new Vector();
        HashMap hm                          = new HashMap();
        String ls_SQL = "SELECT * from stock_location " +
                                " ORDER BY nsuk";
        Statement s = null;
        ResultSet r = null;
        try
        {
            s = ConnectDB.getConnection().createStatement();
            s.executeQuery(ls_SQL);
            r = s.getResultSet();
            int li_Cnt = 0;
            while (r.next())
            {
                StockLocationDB stockLocation = new StockLocationDB();
                // SELECT * is read by position: column 1 is parsed as the integer key and column 2
                // is taken as the description. These reads therefore depend on the table's column
                // order.
                Integer tempInt = new Integer(r.getString(1));
                stockLocation.setInteger("nsuk", tempInt);
                stockLocation.setString("descr", r.getString(2));
                String str = stockLocation.getColumn("nsuk").toString();
                if (!hm.containsKey(str))
                {
                    lststockLocations.add(li_Cnt, stockLocation);
                    hm.put(str,str);
                    li_Cnt++;
                }
            }
        }
        catch ( SQLException e )
        {
            // Any SQLException is replaced by a DCException that carries the DEPT_LOAD_ERROR code
            // and text plus this method and class name. The SQL message itself is not kept.
            DCException excp = new DCException( DCSStockError.DEPT_LOAD_ERROR.errorNumber(), DCSStockError.DEPT_LOAD_ERROR.errorText());
            excp.setMethodName( "getStockLocations" );
            excp.setClassName( "StockLocationDB" );
            throw excp;
        }
        finally
        {
            // Closing runs on both success and failure, and the result set is closed before its
            // statement.
            Helper.close(r);
            Helper.close(s);
        }
        return lststockLocations;
    }

    /**
     *  Returns a DCSComboBoxModel of the stock locations for a depot.
     */
    public static DCSComboBoxModel getComboModel(int depot) {
        // data holds descriptions by position, and shadow maps each position to its nsuk, so the
        // combo model can turn a selected index back into a key. For example, rows (7, "Bay A ")
        // and (3, "Shelf") ordered by descr give data ["Bay A", "Shelf"] and shadow {0=7, 1=3}.
        HashMap shadow          = new HashMap();
        Vector data             = new Vector();
        int index               = 0;

        // The depot number is placed directly into the SQL text. Ordering by descr fixes the
        // position order that data and shadow share.
        String sql              = new String("select nsuk, descr from stock_location WHERE depot = "+ new Integer(depot).toString() + " order by descr");

        Statement stmt          = null;
        ResultSet rs            = null;
        try {
            Connection conn = ConnectDB.getConnection();
            stmt = conn.createStatement();
            stmt.executeQuery(sql);
            rs  = stmt.getResultSet();
            while( rs.next())
            {
                data.add(index,rs.getString(2).trim());
                shadow.put(new Integer(index), new Integer(rs.getInt(1)));
                ++index;
            }
        } catch (SQLException e) {
            // On SQLException the message is printed, and the model is still built from the rows
            // read before the failure, so the caller gets a possibly empty model rather than an
            // exception.
            System.out.println(e.getMessage());
        }
        finally
        {
            Helper.close(rs);
            Helper.close(stmt);
        }

        return new DCSComboBoxModel(data, shadow);
    }

    /**
     *  Returns a table model containg the stock locations for a depot
     */
    public static DCSTableModel getTableModel(int depot)
    {
        int li_Row          = 1;
        String[] ls_Columns = {"Stock Location"};
        Class[] lcl_DataTypes = { String.class };
        // One visible column shows the description, and one hidden shadow column carries the nsuk
        // for each row.
        String[] ls_ShadowColumns = {"nsuk"};
        Class[] lcl_ShadowDataTypes = {Integer.class};
        Object[] lobj_Visible = null;
        Object[] lobj_Shadow = null;
        String sql = new String("SELECT nsuk, descr FROM stock_location WHERE depot = "+ new Integer(depot).toString() + " ORDER BY descr");

        DCSTableModel obj_Model =
            new DCSTableModel(ls_Columns, lcl_DataTypes, ls_ShadowColumns, lcl_ShadowDataTypes);
        Statement stmt = null;
        ResultSet rs = null;

        try
        {
            Connection conn = ConnectDB.getConnection();
            stmt = conn.createStatement();
            stmt.executeQuery(sql);
            rs = stmt.getResultSet();
            while (rs.next())
            {
                String ls_Desc;
               // A null descr shows as an empty string and a null nsuk becomes -1, so every row
               // gets both a visible value and a shadow value.
               if (rs.getString("descr") != null)
                    ls_Desc = rs.getString("descr");
                else
                    ls_Desc = "";

                Integer li_Nsuk;
                if (rs.getString("nsuk") != null)
                    li_Nsuk = new Integer(rs.getString("nsuk"));
                else
                    li_Nsuk = new Integer(-1);

                lobj_Visible = new Object[] {ls_Desc};
                lobj_Shadow = new Object[] {li_Nsuk};
                obj_Model.addDataRow(lobj_Visible, lobj_Shadow);
            }
        }
        catch (SQLException e)
        {
            System.out.println(e.getMessage());
            // Returns the rows added so far; the finally block still closes the result set and
            // statement before the return completes.
            return obj_Model;
        }
        finally
        {
            Helper.close(rs);
            Helper.close(stmt);
        }
        return obj_Model;
    }

    /**
     *  Returns a table model containg all the stock locations in the database
     */
    public static DCSTableModel getStockLocationTableModel()
    {
        int li_Row          = 1;
        String[] ls_Columns = {"Stock Location"};
        Class[] lcl_DataTypes = { String.class };
        String[] ls_ShadowColumns = {"nsuk"};
        Class[] lcl_ShadowDataTypes = {Integer.class};
        Object[] lobj_Visible = null;
        Object[] lobj_Shadow = null;
        // Builds the same one-column model as getTableModel, but the query has no depot filter, so
        // locations from every depot appear together, ordered by descr.
        String sql = new String("SELECT nsuk, descr FROM stock_location ORDER BY descr");

        DCSTableModel obj_Model =
            new DCSTableModel(ls_Columns, lcl_DataTypes, ls_ShadowColumns, lcl_ShadowDataTypes);
        Statement stmt = null;
        ResultSet rs = null;

        try
        {
            Connection conn = ConnectDB.getConnection();
            stmt = conn.createStatement();
            stmt.executeQuery(sql);
            rs = stmt.getResultSet();
            while (rs.next())
            {
                String ls_Desc;
               if (rs.getString("descr") != null)
                    ls_Desc = rs.getString("descr");
                else
                    ls_Desc = "";

                Integer li_Nsuk;
                // Uses the same null handling as getTableModel: empty text for a null descr and -1
                // for a null nsuk.
                if (rs.getString("nsuk") != null)
                    li_Nsuk = new Integer(rs.getString("nsuk"));
                else
                    li_Nsuk = new Integer(-1);

                lobj_Visible = new Object[] {ls_Desc};
                lobj_Shadow = new Object[] {li_Nsuk};
                obj_Model.addDataRow(lobj_Visible, lobj_Shadow);
            }
        }
        catch (SQLException e)
        {
            // The error is printed, and the partly filled model is returned instead of an
            // exception.
            System.out.println(e.getMessage());
            return obj_Model;
        }
        finally
        {
            Helper.close(rs);
            Helper.close(stmt);
        }
        return obj_Model;
    }

    /**
     *  Validates that the description is not empty
     *  @param thisDescription
     */
    public boolean isValidDescription(String thisDescription) {
        // Only a zero-length string is rejected. A description of spaces, such as " ", has length
        // 1 and passes. A null argument makes the StringBuffer constructor throw
        // NullPointerException.
        StringBuffer ls_BufferName = new StringBuffer(thisDescription);

        if (ls_BufferName.length()==0)
            return false;
        else
            return true;
    }
}
