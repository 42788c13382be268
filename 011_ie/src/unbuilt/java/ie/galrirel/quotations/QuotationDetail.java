/*
 * Maps the q_detail table through the DBTable base. New rows start with qty 1 and discount 0,
 * while the key constructor passes a map of key columns to the superclass. LoadPricingItemStruct
 * joins detail rows for one quote number and location with product type, product and VAT data, and
 * turns each row into a PricingItemStruct with its derived prices filled in. LoadList runs
 * caller-supplied SQL and builds one keyed QuotationDetail per row. Both obtain a connection from
 * ConnectDB.getConnection and close their result set and statement but not the connection.
 */
package ie.galrirel.quotations;

import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 *
 * Class to represent a QuotationDetail DB object.
 *
 */

public class QuotationDetail extends DBTable
{
    public QuotationDetail()
    {
        super();
        setDefaults();
    }
    
    /**
     * Does not call setDefaults, so qty and discount come only from whatever the superclass sets
     * from the key.
     */
    public QuotationDetail(HashMap lhm_Key) throws DCException
    {
        super(lhm_Key);
    }
    
    protected void setTableName()
    {
        tableName = "q_detail";
    }

	private void setDefaults()
	{
		setDouble("qty", 1.0);
		setDouble("discount", 0.0);		
	}
    
	/**
	 * Loads into a PricingItemStruct object
	 */
	public List LoadPricingItemStruct(int QuoteNumber, int Location) throws SQLException
	{
		String ls_SQL = "";
		List obj_Vector = null;
		
		// Construct the select statement
		ls_SQL = "Select d.* , c.rate as vatRate , ";
		// The VAT rate and product type description are aliased so the loop below can read them as
		// vatRate and PLUDesc.
		ls_SQL = ls_SQL + "a.descr as PLUDesc ";
		ls_SQL = ls_SQL + "from product_type a,product b,vat c, q_detail d ";
		ls_SQL = ls_SQL + "where a.nsuk = d.product_type ";
		// Location and quote number are ints concatenated into the text; the joins are inner, so a
		// detail row with no matching product type, product or VAT code is left out.
		ls_SQL = ls_SQL + "and d.location = " + Location;
		ls_SQL = ls_SQL + " and d.quote_number = " + QuoteNumber;
		ls_SQL = ls_SQL + " and a.product  = b.nsuk ";
        ls_SQL = ls_SQL + " and d.vcode = c.cod ";
        System.out.println("SQL = " + ls_SQL);
		// Perform the select/view
		ResultSet rsQDetailList = null;
        Statement obj_ST = null;
        obj_Vector = new Vector();

        try {
            Connection conn = ConnectDB.getConnection();
            obj_ST = conn.createStatement();
            obj_ST.executeQuery(ls_SQL);
            // The result of executeQuery is discarded and the same result set is fetched again
            // through getResultSet.
            rsQDetailList = obj_ST.getResultSet();
            // fill vector
            while (rsQDetailList.next())
            {
                PricingItemStruct obj_QDetailList = new PricingItemStruct();
                // fill all the properties.
                if (rsQDetailList.getObject("quotation") != null)
                {
                    // The null check keeps trim from running on a missing quotation, which is
                    // stored as an empty string instead.
                    obj_QDetailList.setQuotation(rsQDetailList.getString("quotation").trim());
                }
                else
                {
                    obj_QDetailList.setQuotation("");
                }
                BigDecimal lBD_Value = new BigDecimal(rsQDetailList.getDouble("unit_cost"));
                // The cost is stored without recomputing; the full recomputation happens once the
                // selling price is set at the end of the row.
                obj_QDetailList.setCostPrice(lBD_Value.doubleValue(), false);
                obj_QDetailList.setQty(rsQDetailList.getDouble("qty"));
                obj_QDetailList.setDocumentNumber(rsQDetailList.getInt("quote_number"));
                obj_QDetailList.setLocation(rsQDetailList.getInt("location"));
                obj_QDetailList.setDocumentLine(rsQDetailList.getInt("lin"));
                if (rsQDetailList.getObject("product") != null)
                {
                    // A null product leaves the PLU at its default empty string.
                    obj_QDetailList.setPLU(rsQDetailList.getString("product").trim());
                }
                obj_QDetailList.setProductType(rsQDetailList.getInt("product_type"));
                obj_QDetailList.setPLUDescription(rsQDetailList.getString("PLUDesc").trim());
                obj_QDetailList.setVatCode(rsQDetailList.getInt("vcode"));
                lBD_Value = new BigDecimal(rsQDetailList.getDouble("vatRate"));
                obj_QDetailList.setVatRate(lBD_Value.doubleValue());
                lBD_Value = new BigDecimal(rsQDetailList.getDouble("discount"));
                // The VAT rate and discount percent must be set before the selling price, because
                // setSellingPrice with AffectAll true reads both to derive discount value,
                // discounted price, VAT and the VAT-inclusive price. If the order were reversed,
                // those would be computed from the previous zero values.
                obj_QDetailList.setDiscPercent(lBD_Value.doubleValue(), false);
                lBD_Value = new BigDecimal(rsQDetailList.getDouble("unit_sell"));
                obj_QDetailList.setSellingPrice(lBD_Value.doubleValue(), true);
                // add to the list
                obj_Vector.add(obj_QDetailList);
                // cleanup
                lBD_Value = null;
                obj_QDetailList = null;
            }
        }
        catch(SQLException e)
        {
            throw e;
        }
        finally
        {
            try
            {
                // Nested finally blocks close the result set first and still close the statement
                // if closing the result set throws.
                if (rsQDetailList != null) rsQDetailList.close();
            }
            finally
            {
                if (obj_ST != null) obj_ST.close();
            }
        }
		// cleanup
		rsQDetailList = null;
        obj_ST = null;
		// Return the Vector
		return obj_Vector;
	}

    /**
     * The caller's SQL must return the columns quote_detail, location and lin; each is read as a
     * string. The quote_detail value is stored under the key quote_number.
     */
    public static List LoadList(String as_SQL) throws SQLException
	{
		List obj_VectorList = new Vector();
		// SQL
		String ls_SQL = as_SQL;
		// Perform the select/view
		ResultSet rsQDetail = null;
        Statement obj_ST = null;

        try {
            Connection conn = ConnectDB.getConnection();
            obj_ST = conn.createStatement();
            obj_ST.executeQuery(ls_SQL);
            rsQDetail = obj_ST.getResultSet();
            // fill vector
            while (rsQDetail.next())
            {
                HashMap lhm_Key = new HashMap();
                // Fill that Hashmap
                try
                {
                    lhm_Key.put("quote_number", rsQDetail.getString("quote_detail"));
                    lhm_Key.put("location", rsQDetail.getString("location"));
                    lhm_Key.put("lin", rsQDetail.getString("lin"));
                    // create the object
                    QuotationDetail obj_QDetail = new QuotationDetail(lhm_Key);
                    obj_VectorList.add(obj_QDetail);
                    // cleanup
                    obj_QDetail = null;
                }
                catch(DCException excp)
                {
                    throw new SQLException(excp.getMessage(), excp);
                }
            }
        }
        catch(SQLException e)
        {
            throw e;
        }
        finally
        {
            try
            {
                if (rsQDetail != null) rsQDetail.close();
            }
            finally
            {
                if (obj_ST != null) obj_ST.close();
            }
        }
		// cleanup
		rsQDetail = null;
        obj_ST = null;
		// Return the Vector
		return obj_VectorList;
	}
}
