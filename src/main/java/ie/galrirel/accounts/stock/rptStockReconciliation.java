/*
 * Builds the stock reconciliation table for one department over a range of periods, as the data
 * behind a report whose layout file and abbreviation are set on construction. Products with
 * stock_type 'P' or '0' are joined to their product types, department group and department, and
 * each product type becomes one row. Each row takes opening quantity and value from StockDB's
 * closing figures at the start period, two sums of stock_movement rows within the range, and an
 * end figure equal to opening plus both sums. setReportDetails uses the totaling variant and hands
 * its model to the base report; getTableModel alone honours the static stopped flag, which
 * stopped(boolean) sets and which it resets on entry.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.Helper;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSError;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class rptStockReconciliation extends DCSReportJfree8
{
	private DCSTableModel transTable;
	/**
	 * Shared by every instance and thread, because it is static: getTableModel clears it on entry
	 * and then returns null as soon as it reads true.
	 */
	private static boolean stopped = false;
	private static SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
	private static final SimpleDateFormat periodFormat = new SimpleDateFormat("yyyy-MM");
	
	/**
	 * Sets the layout file first and the abbreviation second, so both are in place before any
	 * caller asks for report details.
	 */
	public rptStockReconciliation()
	{
		super();	
		setXMLFile();
		setReportAbbreviatedName();
	}
	
	public void setXMLFile()
	{
		super.setXMLFile("StockReconciliation.xml");
	}
	
	public void setReportAbbreviatedName()
	{
		abbreviation = "STOCKRECON";
	}
	

	public String getReportName()
	{
		return "Stock Reconcilation Report";
	}
	
	/**
	 * Fills the report from the totaling variant. A DCException is only printed, so on failure no
	 * table model is set and the caller gets no signal.
	 */
	public void setReportDetails(int deptNsuk, String fromPeriod, String toPeriod)
	{
		try
		{
			setTableModel(getTableModelWithTotaling(deptNsuk, fromPeriod, toPeriod));
		}
		catch(DCException dce)
		{
			System.out.println("Error in rptStockReconciliation.deptPeriodRange() " + dce.getOriginalDescription());
		}
	}
	
	/**
	 * Returns null when stopped is set during the run, and an empty model when the period strings
	 * fail to parse or the query yields no result set. Callers must tell null apart from an empty
	 * model.
	 */
	public static DCSTableModel getTableModel(int deptNusk, String fromPeriod, String toPeriod)
		throws DCException
	{
		stopped = false;
		String[] ls_Columns = { "Dept Description",
								"Dept Group Description",
								"Product Type",
  								"Product Type Description",
								"Open Qty",
								"Open Value",
  								"Pos Qty",
								"Pos Value",
								"Neg Qty",
								"Neg Value",
  								"End Qty",
								"End Value",
								"Parameters"
							  };

		Class[] lcl_DataTypes = { java.lang.String.class,
								  java.lang.String.class,
								  java.lang.String.class,
								  java.lang.String.class,
								  Double.class,
								   Double.class,
								   Double.class,
								   Double.class,
								   Double.class,
								   Double.class,
								   Double.class,
								   Double.class,
								   String.class
								};

		String[] ls_ShadowColumns = {
			                         "Department Nsuk", 
									 "Dept Group Nsuk",
									 "Prod Type Nsuk"
									};

		Class[] lcl_ShadowDataTypes = {  Integer.class,
					          Integer.class,
							  Integer.class
					};

		Object[] lobj_Visible	= null;
		Object[] lobj_Shadow	= null;
		
		SimpleDateFormat obj_Format = new SimpleDateFormat("yyyy-MM");
		Date obj_FromDate = new Date();
		Date obj_ToDate = new Date();
		

		// Parsing and then formatting back below gives the canonical yyyy-MM form, so a one-digit
		// month comes out padded to two digits. Parse failure prints a message and returns an
		// empty model instead of throwing.
		try {obj_FromDate = obj_Format.parse(fromPeriod);}catch(ParseException p){	System.out.println("Date Error 1");return new DCSTableModel();}
		
		// The upper bound is toPeriod itself, and the movement
		// queries compare it with <=.
		try{obj_ToDate = obj_Format.parse(toPeriod);}catch(ParseException p){	System.out.println("Date Error 2");return new DCSTableModel();}

		
		String lsPeriodFrom = obj_Format.format(obj_FromDate);
		String lsPeriodTo = obj_Format.format(obj_ToDate);
			
		DCSTableModel	obj_Model 			= new DCSTableModel(ls_Columns, lcl_DataTypes, ls_ShadowColumns, lcl_ShadowDataTypes);
					
		// get the data
		String sql = " SELECT d.nsuk, d.cod, d.descr, dg.nsuk, dg.cod, dg.descr, pt.nsuk, pt.plu, pt.descr " +
			     " FROM dept d, dept_group dg, product_type pt, product p " +
			     " WHERE p.nsuk = pt.product " +
			     " AND ( p.stock_type = 'P' or p.stock_type = '0' ) " + 
			     " AND p.dept_group = dg.nsuk " + 
				" AND d.nsuk = dg.dept  " +
				" AND d.nsuk = " + deptNusk +
				" ORDER BY d.cod, dg.nsuk, pt.plu";	
		
		ResultSet rs = DCSUtils.getRecords(sql);
		
		// Checked here and at the top of each row, so a stop request takes effect between product
		// types, never in the middle of one.
		if (stopped == true)
			return null;
	
		ResultSet r = null;
		Double opQty = new Double(0);
		Double opVal = new Double(0);
		Double posQty = new Double(0);
		Double posVal = new Double(0);
		Double negQty = new Double(0);
		Double negVal = new Double(0);
		Double endQty = new Double(0);
		Double endVal = new Double(0);
		
		if (rs == null)
			return new DCSTableModel();
		else
		{
			java.sql.Date fromP = null;
			java.sql.Date toP = null;
			
			// Period wraps the normalised strings; dbformat() supplies the bounds for the movement
			// queries. StockDB, however, gets the plain yyyy-MM string.
			Period from = new Period(lsPeriodFrom);
			Period to = new Period(lsPeriodTo);
			
			fromP = from.getSQLDate();
			toP = to.getSQLDate();

			try
			{
				while(rs.next())
				{
					if (stopped == true)
						return null;

					// Column 7 is pt.nsuk. The opening figures are the closing figures StockDB
					// reports for the start period.
					opQty =  new Double(StockDB.getClosingQuantity(rs.getInt(7), lsPeriodFrom));
					opVal =  new Double(StockDB.getClosingValue(rs.getInt(7), lsPeriodFrom));
					
					// Sums movements whose typ lies strictly between 10 and 20 into the Pos
					// columns. Value is the sum of quantity times unit cost, so each movement is
					// costed at its own unitcost.
					sql = "select sum(qty_physical), sum(qty_physical * unitcost) from stock_movement where product_type = " +
					rs.getInt(7) +
					" and typ > 10" +
					" and typ < 20" +
					" and period >= \"" + from.dbformat() +  "\"" +
					" and period <= \"" + to.dbformat() + "\""

					;

					r = Helper.executeQuery(sql);
					// The return of next() is ignored because an aggregate query with no GROUP BY
					// always yields one row. When no movements match, SUM is SQL NULL and
					// getDouble returns 0.
					r.next();
					posQty =  new Double(r.getDouble(1));
					posVal =  new Double(r.getDouble(2));
					Helper.killResultSetandStatement(r);
					
					// Sums movements whose typ lies strictly between 0 and 10 into the Neg
					// columns, with the same period bounds.
					sql = "select sum(qty_physical), sum(qty_physical * unitcost) from stock_movement where product_type = " +
					rs.getInt(7) +
					" and typ > 0" +
					" and typ < 10" +
					" and period >= \"" + from.dbformat() +  "\"" +
					" and period <= \"" + to.dbformat() + "\""

					;

					r = Helper.executeQuery(sql);
					r.next();
					negQty =  new Double(r.getDouble(1));
					negVal =  new Double(r.getDouble(2));
					
					Helper.killResultSetandStatement(r);
					// The Neg sums are added as they stand, so any reduction in stock comes from
					// the sign stored in qty_physical. For example, open 10, pos 5 and neg -3 give
					// end 12.
					endQty = new Double(opQty.doubleValue() + posQty.doubleValue() + negQty.doubleValue());
					
					endVal = new Double(opVal.doubleValue() + posVal.doubleValue() + negVal.doubleValue());
					
					// Round all to 2 decimal places
					opQty = new Double(new BigDecimal(opQty.doubleValue()).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue());
					// Rounding runs after the end figures are computed from unrounded parts, so a
					// rounded end can differ by 0.01 from the sum of the rounded parts. new
					// BigDecimal(double) keeps the binary value, so 1.005 rounds to 1.00, not
					// 1.01.
					opVal = new Double(new BigDecimal(opVal.doubleValue()).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue());
					posQty = new Double(new BigDecimal(posQty.doubleValue()).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue());
					posVal = new Double(new BigDecimal(posVal.doubleValue()).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue());
					negQty = new Double(new BigDecimal(negQty.doubleValue()).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue());
					negVal = new Double(new BigDecimal(negVal.doubleValue()).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue());
					endQty = new Double(new BigDecimal(endQty.doubleValue()).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue());
					endVal = new Double(new BigDecimal(endVal.doubleValue()).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue());
					
					// Visible columns come from result columns 3, 6, 8 and 9 and match ls_Columns
					// in order. The last cell repeats the trimmed period arguments on every row,
					// for example From : "A" To "B".
					lobj_Visible = new Object[]
					                          	{
					                          		rs.getString(3).trim(),
					                          		rs.getString(6).trim(),
					                          		rs.getString(8).trim(),
					                          		rs.getString(9).trim(),
					                          		opQty,
					                          		opVal,
					                          		posQty,
					                          		posVal,
					                          		negQty,
					                          		negVal,
					                          		endQty,
					                          		endVal,
					                          		"From : \"" + fromPeriod.trim() + "\"" + " To " + "\""  + toPeriod.trim() + "\""

					                          	};

					// The shadow row is built from result columns 1, 4 and 5 and passed alongside
					// the visible row.
					lobj_Shadow = new Object[]
					                         	{
					                         		rs.getString(1).trim(),
					                         		rs.getString(4).trim(),
					                         		rs.getString(5).trim()
					                         	};
					obj_Model.addDataRow(lobj_Visible, lobj_Shadow);
			}
			return obj_Model;
			}
			catch(SQLException sex)
			{
				// Any SQLException becomes a DCException carrying the driver message as its
				// original description.
				DCException dce = new DCException(DCSError.LOAD_ERROR.errorNumber(),DCSError.LOAD_ERROR.errorText());
				dce.setMethodName("getTableModel");
				dce.setOriginalDescription(sex.getMessage());
				throw dce;
			}
		}
	}
	
	/**
	 * Builds the same rows as getTableModel without rounding and without checking or resetting
	 * stopped. The period bounds come from Period.dbformat(), and that same string is passed to
	 * StockDB for the opening figures.
	 */
	public static DCSTableModel getTableModelWithTotaling(int deptNusk, String fromPeriod, String toPeriod)
	throws DCException
	{
		String[] ls_Columns = { "Dept Description",
								"Dept Group Description",
								"Product Type",
  								"Product Type Description",
								"Open Qty",
								"Open Value",
  								"Pos Qty",
								"Pos Value",
								"Neg Qty",
								"Neg Value",
  								"End Qty",
								"End Value",
								"Parameters"
							  };

		Class[] lcl_DataTypes = { java.lang.String.class,
								  java.lang.String.class,
								  java.lang.String.class,
								  java.lang.String.class,
								  Double.class,
								   Double.class,
								   Double.class,
								   Double.class,
								   Double.class,
								   Double.class,
								   Double.class,
								   Double.class,
								   String.class
								};

		String[] ls_ShadowColumns = {
			                         "Department Nsuk", 
									 "Dept Group Nsuk",
									 "Prod Type Nsuk"
									};

		Class[] lcl_ShadowDataTypes = {  Integer.class,
					          Integer.class,
							  Integer.class
					};

		Object[] lobj_Visible	= null;
		Object[] lobj_Shadow	= null;
		
		String fromP = new Period(fromPeriod).dbformat();
		// As in getTableModel, the upper bound is toPeriod itself.
		String toP = new Period(toPeriod).dbformat();
		
		DCSTableModel	obj_Model 			= new DCSTableModel(ls_Columns, lcl_DataTypes, ls_ShadowColumns, lcl_ShadowDataTypes);
					
		// get the data
		String sql = " SELECT d.nsuk, d.cod, d.descr, dg.nsuk, dg.cod, dg.descr, pt.nsuk, pt.plu, pt.descr " +
			     " FROM dept as d, dept_group as dg, product_type as pt, product as p " +
			     " WHERE p.nsuk = pt.product " +
			     " AND ( p.stock_type = 'P' or p.stock_type = '0' ) " + 
			     " AND p.dept_group = dg.nsuk " + 
				" AND d.nsuk = dg.dept  " +
				" AND d.nsuk = " + deptNusk +
				" ORDER BY d.cod, dg.nsuk, pt.plu";	
		
		ResultSet rs = Helper.executeQuery(sql);
		
		ResultSet r = null;
		Double opQty = new Double(0);
		Double opVal = new Double(0);
		Double posQty = new Double(0);
		Double posVal = new Double(0);
		Double negQty = new Double(0);
		Double negVal = new Double(0);
		Double endQty = new Double(0);
		Double endVal = new Double(0);
		
		if (rs == null)
			return new DCSTableModel();
		else
		{
			try
			{
				while(rs.next())
				{
					opQty =  new Double(StockDB.getClosingQuantity(rs.getInt(7), fromP));
					opVal =  new Double(StockDB.getClosingValue(rs.getInt(7), fromP));
					
					// Here product_type is compared as a quoted string taken from column 7, not as
					// an integer as in getTableModel.
					sql = "select sum(qty_physical), sum(qty_physical * unitcost) from stock_movement where product_type = \"" +
					rs.getString(7) +
					"\"" +
					" and typ > 10" +
					" and typ < 20" +
					" and period >= \"" + fromP +  "\"" +
					" and period <= \"" + toP + "\""

					;

					// Releases the Neg result set left from the previous product type before r is
					// reassigned; on the first row r is still null.
					Helper.killResultSetandStatement(r);
					r = Helper.executeQuery(sql);
					r.next();
					posQty =  new Double(r.getDouble(1));
					posVal =  new Double(r.getDouble(2));
					
					Helper.killResultSetandStatement(r);
					sql = "select sum(qty_physical), sum(qty_physical * unitcost) from stock_movement where product_type = \"" +
					rs.getString(7) +
					"\"" +
					" and typ > 0" +
					" and typ < 10" +
					" and period >= \"" + fromP +  "\"" +
					" and period <= \"" + toP + "\""

					;

					r = Helper.executeQuery(sql);
					r.next();
					negQty =  new Double(r.getDouble(1));
					negVal =  new Double(r.getDouble(2));
					
					endQty = new Double(opQty.doubleValue() + posQty.doubleValue() + negQty.doubleValue());
					
					endVal = new Double(opVal.doubleValue() + posVal.doubleValue() + negVal.doubleValue());
					
					lobj_Visible = new Object[]
					                          	{
					                          		rs.getString(3).trim(),
					                          		rs.getString(6).trim(),
					                          		rs.getString(8).trim(),
					                          		rs.getString(9).trim(),
					                          		opQty,
					                          		opVal,
					                          		posQty,
					                          		posVal,
					                          		negQty,
					                          		negVal,
					                          		endQty,
					                          		endVal,
					                          		"From : \"" + fromPeriod.trim() + "\"" + " To " + "\""  + toPeriod.trim() + "\""

					                          	};

					lobj_Shadow = new Object[]
					                         	{
					                         		rs.getString(1).trim(),
					                         		rs.getString(4).trim(),
					                         		rs.getString(5).trim()
					                         	};
					obj_Model.addDataRow(lobj_Visible, lobj_Shadow);
				}
			}
			catch(SQLException sex)
			{
				DCException dce = new DCException(DCSError.LOAD_ERROR.errorNumber(),DCSError.LOAD_ERROR.errorText());
				dce.setMethodName("getTableModel");
				dce.setOriginalDescription(sex.getMessage());
				throw dce;
			}
			finally
			{
				// Runs on success and on failure, closing the outer query and the last movement
				// query.
				Helper.killResultSetandStatement(rs);
				Helper.killResultSetandStatement(r);
			}
		}
		return obj_Model;
	}
	
	/**
	 * Only getTableModel reads this flag, and it clears it on entry, so a stop request made before
	 * that method starts is lost.
	 */
	public static void stopped(boolean value)
	{
		stopped = value;
	}
}
