package ie.galrirel.accounts.stock;

import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.common.Sequences;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * One row of the product table, read and written by column name (the DBTable counterpart of
 * Product, as ProductTypeDB is of ProductType).
 */
public class ProductDB extends DBTable
{
    /** Columns of the search results; the shadow column holds the product nsuk. */
    private static final String[] SEARCH_HEADERS = {"Code", "Description"};
    private static final Class[] SEARCH_TYPES = {String.class, String.class};
    private static final String[] SEARCH_SHADOW_HEADERS = {"nsuk"};
    private static final Class[] SEARCH_SHADOW_TYPES = {Integer.class};

    public ProductDB()
    {
        super();
    }

    public ProductDB(HashMap param) throws DCException
    {
        super(param);
    }

    /**
     * Set the table name.
     */
    protected void setTableName()
    {
        tableName = "product";
    }

    public void insert() throws DCException
    {
        super.insert();
        this.setInteger("nsuk", getSerial());
    }

    public int getNsuk()
    {
        return getInt("nsuk");
    }

    public String getProductCode()
    {
        return getString("cod");
    }

    public String getDesc()
    {
        return getString("description");
    }

    public int getVatCode()
    {
        return getInt("vcode");
    }

    /**
     * The product types of this product, in nsuk order.
     * @return a list of ProductTypeDB
     */
    public List getProductTypes()
    {
        List result = new Vector();
        PreparedStatement ps = null;
        ResultSet rs = null;
        try
        {
            ps = ConnectDB.getConnection().prepareStatement("SELECT nsuk FROM product_type WHERE product = ? ORDER BY nsuk");
            ps.setInt(1, getNsuk());
            rs = ps.executeQuery();
            while (rs.next())
            {
                HashMap w = new HashMap();
                w.put("nsuk", new Integer(rs.getInt(1)));
                result.add(new ProductTypeDB(w));
            }
        }
        catch (SQLException se)
        {
            throw new JDataRuntimeException("SQL Exception", se);
        }
        catch (DCException dce)
        {
            throw new RuntimeException(dce.getMessage(), dce);
        }
        finally
        {
            DCSUtils.killResultSet(rs);
            killStatement(ps);
        }
        return result;
    }

    /**
     * The first product type of this product, or null when it has none.
     */
    public ProductTypeDB getFirstProductType()
    {
        List types = getProductTypes();
        return types.isEmpty() ? null : (ProductTypeDB) types.get(0);
    }

    /**
     * Products with a search word starting with the given text.
     */
    public static DCSTableModel searchTable(String word)
    {
        String query = "SELECT DISTINCT p.nsuk, p.cod, p.description FROM product p, prod_search ps " +
                       "WHERE p.cod = ps.product AND ps.word LIKE ? ORDER BY p.cod";
        return getSearchResults(query, new String[] {word + "%"});
    }

    /**
     * Products with search words starting with each of the two texts.
     */
    public static DCSTableModel searchTable(String word1, String word2)
    {
        String query = "SELECT DISTINCT p.nsuk, p.cod, p.description FROM product p, prod_search ps " +
                       "WHERE p.cod = ps.product AND ps.word LIKE ? " +
                       "AND ps.product IN ( SELECT product FROM prod_search WHERE word LIKE ? ) ORDER BY p.cod";
        return getSearchResults(query, new String[] {word1 + "%", word2 + "%"});
    }

    /**
     * Products of the given supplier.
     */
    public static DCSTableModel searchSupplierProducts(String supplier)
    {
        String query = "SELECT nsuk, cod, description FROM product WHERE supplier = ? ORDER BY cod";
        return getSearchResults(query, new String[] {supplier});
    }

    private static DCSTableModel getSearchResults(String query, String[] params)
    {
        DCSTableModel tm = new DCSTableModel(SEARCH_HEADERS, SEARCH_TYPES, SEARCH_SHADOW_HEADERS, SEARCH_SHADOW_TYPES);
        PreparedStatement ps = null;
        ResultSet rs = null;
        try
        {
            ps = ConnectDB.getConnection().prepareStatement(query);
            for (int i = 0; i < params.length; i++)
                ps.setString(i + 1, params[i]);
            rs = ps.executeQuery();
            while (rs.next())
            {
                String cod = rs.getString(2);
                String desc = rs.getString(3);
                tm.addDataRow(new Object[] {cod == null ? "" : cod.trim(), desc == null ? "" : desc.trim()},
                              new Object[] {new Integer(rs.getInt(1))});
            }
        }
        catch (SQLException se)
        {
            throw new JDataRuntimeException("SQL Exception", se);
        }
        finally
        {
            DCSUtils.killResultSet(rs);
            killStatement(ps);
        }
        return tm;
    }

    /**
     * A new product code: the next value of the PRODUCT sequence that neither a product nor a
     * product type uses yet, as product imports generate their codes.
     */
    public static String generatePLU()
    {
        String cod = String.valueOf(Sequences.getNext("PRODUCT"));
        while (Product.exists(cod) || ProductType.exists(cod))
            cod = String.valueOf(Sequences.getNext("PRODUCT"));
        return cod;
    }

    private static void killStatement(PreparedStatement ps)
    {
        try
        {
            if (ps != null)
                ps.close();
        }
        catch (SQLException se)
        {
        }
    }
}
