/*
 * Builds the data for a stock reconciliation enquiry for one period. buildSQL first rebuilds the
 * temporary table tt_stk_rec, which holds movement totals per product type and location for the
 * as-at period. It then joins those totals with the previous period's end-of-month freeze (opening
 * quantity) and this period's freeze (closing quantity). The eleven columns that query returns
 * feed, by position, the table model from getTM. addDataRow copies each result row into that model
 * unchanged.
 */
package ie.galrirel.accounts.stock.report.StockReconciliation;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;

import javax.swing.table.TableModel;

public class ProcessStockAsatDate extends AbstractEnquiryProcess
{
	/**
	 * Keys under which the enquiry panel stores the chosen ProductType and as-at date; buildSQL
	 * reads the date by the literal "as_at", so that literal must stay equal to PROPERTY_ASATDATE.
	 */
	public static final String PROPERTY_PRODUCT = "product";
	public static final String PROPERTY_ASATDATE = "as_at";

	public void setProduct()
	{
	}

	//	Override TM
	public TableModel getTM()
	{
		// The model is built once and reused; its eleven column classes line up by position with
		// the eleven columns selected in buildSQL, with Location held as Integer.
		if (thisTM == null)
		{
			Class s = String.class;
			Class b = BigDecimal.class;

			String[] columns =
			{ "Product Type", "Description", "Location", "Opening", "Goods In", "Invoices", "Cr Notes", "Adjusts", "Transfer", "Other", "Closing" };
			Class[] classes =
			{ s, s, Integer.class, b, b, b, b, b, b, b, b };
			thisTM = new DCSTableModel(columns, classes);
		}
		return thisTM;
	}

	protected String buildSQL()
	{
		Period thisPeriod = null;
		Period prevPeriod = null;

		// An empty as-at date reports on the current period.
		Date asatDate = isValueSet("as_at") ? getDate("as_at") : new Date();
		thisPeriod = new Period(asatDate);
		prevPeriod = thisPeriod.subtractMonths(1);
	
		Statement stmt;
		try
		{
			Connection con = DBConnection.getConnection();
			stmt = con.createStatement();
	        // Dropping first lets the select into temp below create tt_stk_rec afresh; the
	        // exception raised when no such table exists is ignored, so the report carries on.
	        stmt.executeUpdate("drop table tt_stk_rec");
		}
		catch (SQLException ex)
	    {
			
	    }
		// Sums qty_physical per product type and pre-movement depot for the as-at period only;
		// each listed type code lands in exactly one column, and types not listed are counted
		// nowhere.
		Helper.executeUpdate ( "  select stm.product_type, stm.depot_before location, " +
					           " sum( case when stm.typ = 18 then qty_physical else 0 end ) gi, " +
					           " sum( case when stm.typ = 2 then qty_physical else 0 end ) inv, " +
					           " sum( case when stm.typ = 11 then qty_physical else 0 end ) cr, " + 
					           " sum( case when stm.typ in (3,12) then qty_physical else 0 end ) adj, " +
					           " sum( case when stm.typ = 22 then qty_physical else 0 end) tx, " +
					           " sum( case when stm.typ in (1,6,7) then qty_physical else 0 end ) oth " +
							   " from stock_movement stm " + 
					           "  where stm.period = '" + thisPeriod.dbformat() + "' " + 
					           "   group by 1,2" + "    into temp tt_stk_rec;");
					           
		   					    	
		try
		{
			Connection con = DBConnection.getConnection();
			stmt = con.createStatement();
	        // Indexes the two keys the main query joins on.
	        stmt.executeUpdate ( "create index tt_stk_rec1 on tt_stk_rec ( product_type,location)" );
		}
		catch (SQLException ex)
	    {
			
	    }
	
		// For an as-at date in March, opening quantities come from February's end-of-month header
		// and closing quantities from March's.
		String preNsuk = getStkFreezeHdrNsuk(prevPeriod);
		String postNsuk = getStkFreezeHdrNsuk(thisPeriod);



		// The where conditions on z and stm.location keep only product and location pairs found in
		// both freezes and having movements this period.
		String sql =  " select b.plu , b.descr, stm.location, " +
				            " a.qty, " +
				            " stm.gi, " +
				            " stm.inv, " +
				            " stm.cr, " +
				            " stm.adj, " +
				            " stm.tx, " +
				            " stm.oth, " +
				            " z.qty " +
				 " from stk_freeze_dtl a " +
				 " left       join tt_stk_rec as stm on " +
				 " (stm.product_type = a.product_type_id and stm.location = a.location) " +
				 " left      join stk_freeze_dtl as z on " +
				 " (a.product_type_id = z.product_type_id and a.location = z.location) " +
				 " left join product_type as b on ( a.product_type_id = b.nsuk) " +
				 " where a.stk_freeze_hdr_id = " + preNsuk +
				 " and z.stk_freeze_hdr_id  = " + postNsuk + " " +
				 " and stm.location is not null ";
			
		 if (isValueSet(PROPERTY_PRODUCT))
	     {
	           ProductType pt = (ProductType)getObject(PROPERTY_PRODUCT);

	           sql +=   " and b.nsuk = " + pt.getNsuk();
	     }
			

		   sql += " order by 1 ";

		
		return sql;
	}

	private String getStkFreezeHdrNsuk(Period period)
	{
		Integer nsuk = 0;

		String sql = "select nsuk from stk_freeze_hdr  where sales_period = '" + period.dbformat() + "' " +
					" and eom = 1 ";
		
		ResultSet rs = Helper.executeQuery(sql);

		try
		{
			// Only the first matching header is used; when there is none, reading nsuk fails and
			// the error is rethrown as WrappedException.
			rs.next();
			nsuk = rs.getInt("nsuk");
		}
		catch (SQLException serr)
		{
			throw new WrappedException(serr);
		}

		Helper.killResultSet(rs);

		return nsuk.toString();
	}

	//	Overridden - add data to tabelmodel
	public void addDataRow(Object resultSetRowData[], ResultSetMetaData metaData)
	{
		// The row is stored as is, so its order must match the column layout from getTM.
		thisTM.addDataRow(resultSetRowData);
	}

}
