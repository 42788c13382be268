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
 * Row wrapper for the stock_location table, read and written through DBTable under the column
 * names used below.
 */
public class StockLocationDB extends DBTable   
{
    private boolean stockLocationGroupsLoaded = false;
    
    public StockLocationDB()
    {
        this.setDefaults();
    }

    /**
     * Starts from the defaults and then ties the new row to the given depot.
     */
    public StockLocationDB(int depotCod)
    {
        this.setDefaults();
        this.setInteger("depot", depotCod);
    }
    
    /**
     * Callers here pass a map holding only "nsuk" and treat a DCException as the row not being
     * found.
     */
    public StockLocationDB(HashMap h) throws DCException
    {
        super(h);
    }
    
    /**
     * Set the tableName variable. This instance var must be set.
     */
    protected void setTableName()
    {
        tableName = "stock_location";
    }
    
    /**
     * Set the default parms for this Stock Location.
     */
    private void setDefaults()
    {
        // nsuk stays 0 until insert() replaces it with the serial the database assigns.
        this.setInteger("nsuk",   0);
        this.setString("descr",  "Enter Description Here..");
    }
    
    /**
     * Overridden insert to store the newly assigned serial as the NSUK
     * after saving to the database.
     */
    @Override
    public void insert() throws DCException
    {
        try
        {
            super.insert();
            // Copies the new serial into nsuk so the object can be used as a key straight after
            // saving.
            this.setInteger("nsuk", getSerial());
        }
        catch (DCException excp)
        {
            throw excp;
        }
    }
    
    /**
     * Returns the trimmed description, or the fixed text "Stock Location Not Defined" when the
     * lookup throws.
     */
    public static String getDescription(int nsuk) {
        // Create the hashmap to hold the needed fields
        HashMap map = new HashMap();
        map.put("nsuk", new Integer(nsuk));
        // Create the stock location object
        StockLocationDB item = null;
        try 
        {
            item = new StockLocationDB(map);
        }
        catch (DCException d)
        {
            return "Stock Location Not Defined";
        }
        // return its description
        return item.getString("descr").trim();
    }
    
    /**
     * Lists every stock location across all depots, ordered by nsuk, keeping only the first row
     * for any repeated nsuk.
     */
    public static List getStockLocations() throws DCException
    {
        List lststockLocations = new Vector();
        HashMap hm = new HashMap();
                
        String		ls_SQL;
        Statement s = null;
        ResultSet r = null;
        
        // SELECT * relies on nsuk being the first column and descr the second in the table
        // definition.
        ls_SQL = "SELECT * from stock_location  ORDER BY nsuk";

        try
        {
            s = ie.galrirel.common.ConnectDB.getConnection().createStatement();
            s.executeQuery(ls_SQL);
            r = s.getResultSet();
            
            int li_Cnt = 0;
            while (r.next())
            {
                StockLocationDB stockLocation = new StockLocationDB();
                // The first column must hold a numeric string; otherwise NumberFormatException
                // propagates, since only SQLException is caught.
                stockLocation.setInteger("nsuk",  new Integer(r.getString(1)) );
                stockLocation.setString("descr",  r.getString(2) );
                
                String str = stockLocation.getColumn("nsuk").toString();
                // hm records the nsuk values already added, so a repeated value is dropped rather
                // than listed twice.
                if (!hm.containsKey(str))
                {
                    // li_Cnt always equals the list size, so this add appends.
                    lststockLocations.add(li_Cnt,stockLocation);
                    hm.put(str,str);
                    li_Cnt += 1;
                }      
            }
            return lststockLocations;
            
        }
        catch (SQLException e)
        {
            // Any SQL failure reaches the caller as DEPT_LOAD_ERROR, tagged with this method and
            // class.
            DCException excp = new DCException( DCSStockError.DEPT_LOAD_ERROR.errorNumber(), 
            DCSStockError.DEPT_LOAD_ERROR.errorText());
            excp.setMethodName("getStockLocations");
            excp.setClassName("StockLocationDB");
            throw excp;
            
        }
        finally
        {
            // Runs on both the return and the throw path.
            Helper.close(r);
            Helper.close(s);
        }
        
    }
    
    /**
     * Build a Swing combo display model. 
     * @return		A model (object) that can be used with
     *			combo controls (as a model).
     * @see			javax.swing.JComboBox
     * @see			javax.swing.DefaultComboBoxModel
     */
    public static ie.galrirel.common.DCSComboBoxModel getComboModel(int depot)
    {
        // shadow maps each combo index to its nsuk, so it must stay in step with data; the third
        // row shown, at index 2, maps to that row's nsuk.
        HashMap shadow = new HashMap();
        Vector data = new Vector();
        int index = 0;
        // depot is an int, so only digits are joined into the query.
        String sql = new String("select nsuk, descr from stock_location WHERE depot = "
        +  new Integer(depot).toString() + " order by descr");
        Statement stmt = null;
        ResultSet rs = null;
        
        // Select all the stock locations of the depot from the database to populate the combo
        try 
        {
            Connection conn = ConnectDB.getConnection();
            stmt = conn.createStatement();
            
            stmt.executeQuery(sql);
            rs = stmt.getResultSet();
            
            while (rs.next())
            {
                // Use the description as the displayed item
                data.add(index, rs.getString(2).trim());
                // Place the stock location number in the shadow map
                shadow.put(new Integer(index), new Integer(rs.getInt(1)));
                index++;
            }
        }
        catch( SQLException e )
        {
            // On failure the model holds whatever rows were read before the error, possibly none;
            // the error is only printed.
            System.out.println( e.getMessage() );
        }
        finally
        {
            Helper.close(rs);
            Helper.close(stmt);
        }
        
        return new DCSComboBoxModel(data, shadow);
    }
    
    /**
     *	A model (object) that can be used with table controls (as a model).
     *	@return		Returns the DCSTableModel which would contain
     *			the Stock Locations.
     *	@see			javax.swing.JTable
     *	@see			ie.galrirel.common.DCSTableModel
     */
    public static ie.galrirel.common.DCSTableModel getTableModel(int depot)
    {
        int li_Row = 1;
        
        // Column Headings
        String [] ls_Columns = {"Stock Location"};
        
        // Data type used for the above column
        Class [] lcl_DataTypes =
        {
            String.class
        };
        
        // shadow columns in this case there is only one - Nsuk
        String [] ls_ShadowColumns = {"nsuk"};
        
        // shadow data type for the above
        Class [] lcl_ShadowDataTypes =
        {
            Integer.class
        };
        
        // The arrays to hold the displayable data
        Object [] lobj_Visible = null;
        Object [] lobj_Shadow = null;
        
        String sql = new String("SELECT nsuk, descr FROM stock_location WHERE depot = "
        + new Integer(depot).toString() + " ORDER BY descr");
        
        // Create the table model
        DCSTableModel obj_Model = new DCSTableModel(ls_Columns, lcl_DataTypes, ls_ShadowColumns, lcl_ShadowDataTypes);
        
        Statement stmt = null;
        ResultSet rs = null;
        
        // Go to the database and extract the records
        try
        {
            Connection conn = ConnectDB.getConnection();
            stmt = conn.createStatement();
            
            stmt.executeQuery(sql);
            rs = stmt.getResultSet();
            
            while( rs.next() )
            {
                // Get the required fields and add them to the table model
                String ls_Desc;
                // A null description is shown as empty text, and a null nsuk is shadowed as -1.
                if(rs.getString("descr") != null)ls_Desc = rs.getString("descr");
                else ls_Desc = "";
                
                Integer li_Nsuk;
                if(rs.getString("nsuk") != null)li_Nsuk = new Integer(rs.getString("nsuk"));
                else li_Nsuk = new Integer(-1);
                
                lobj_Visible = new Object[] {ls_Desc};
                lobj_Shadow = new Object[] {li_Nsuk};
                
                obj_Model.addDataRow(lobj_Visible, lobj_Shadow);
            }
        }
        catch( SQLException e )
        {
            System.out.println( e.getMessage() );
            // Returns the rows read so far; the finally block still closes the result set and
            // statement.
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
     *	A model (object) that can be used with table controls (as a model).
     *	@return		Returns the DCSTableModel which would contain
     *			the Stock Locations.
     *	@see			javax.swing.JTable
     *	@see			ie.galrirel.common.DCSTableModel
     */
    public static ie.galrirel.common.DCSTableModel getStockLocationTableModel()
    {
        int li_Row = 1;
        
        // Column Headings
        String [] ls_Columns = {"Stock Location"};
        
        // Data type used for the above column
        Class [] lcl_DataTypes =
        {
            String.class
        };
        
        // shadow columns in this case there is only one - Nsuk
        String [] ls_ShadowColumns = {"nsuk"};
        
        // shadow data type for the above
        Class [] lcl_ShadowDataTypes =
        {
            Integer.class
        };
        
        // The arrays to hold the displayable data
        Object [] lobj_Visible = null;
        Object [] lobj_Shadow = null;
        
        // Same model as getTableModel, but for every depot.
        String sql = new String("SELECT nsuk, descr FROM stock_location ORDER BY descr");
        
        // Create the table model
        DCSTableModel obj_Model = new DCSTableModel(ls_Columns, lcl_DataTypes, ls_ShadowColumns, lcl_ShadowDataTypes);
        
        Statement stmt = null;
        ResultSet rs = null;
        
        // Go to the database and extract the records
        try
        {
            Connection conn = ConnectDB.getConnection();
            stmt = conn.createStatement();
            
            stmt.executeQuery(sql);
            rs = stmt.getResultSet();
            
            while( rs.next() )
            {
                // Get the required fields and add them to the table model
                String ls_Desc;
                if(rs.getString("descr") != null)ls_Desc = rs.getString("descr");
                else ls_Desc = "";
                
                Integer li_Nsuk;
                if(rs.getString("nsuk") != null)li_Nsuk = new Integer(rs.getString("nsuk"));
                else li_Nsuk = new Integer(-1);
                
                lobj_Visible = new Object[] {ls_Desc};
                lobj_Shadow = new Object[] {li_Nsuk};
                
                obj_Model.addDataRow(lobj_Visible, lobj_Shadow);
            }
        }
        catch( SQLException e )
        {
            System.out.println( e.getMessage() );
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
     * Only the empty string is rejected, so a caller must trim first for blank input to fail; a
     * null argument throws NullPointerException from the StringBuffer constructor.
     */
    public boolean isValidDescription(String thisDescription)
    {
        StringBuffer         ls_BufferName        = new StringBuffer(thisDescription);
        
        if(ls_BufferName.length()==0)
        {
            return false;
        }
        else
        {
            return true;
        }
    }
    
    
}
