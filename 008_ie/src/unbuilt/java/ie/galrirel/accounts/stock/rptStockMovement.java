/*
 * Builds a twelve-column table of stock movements for products of stock type "P" or "0" within a
 * period range, optionally narrowed to a department group or department. The constructor only
 * creates an empty model. periodRange runs the query and reloads each movement through
 * StockMovementDB by its key. It then adds the supplier name and a value, appends the row, and
 * finally installs the model. Rows are appended to the same transTable on every call, so calling
 * periodRange twice adds the second set to the first.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.common.Department;
import ie.galrirel.accounts.common.DepartmentGroup;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

/**
* Report class for collection of product types or reference and times and dates.
*
*/

public class rptStockMovement extends DCSReportJfree8
{
	/**
	 * Created empty in the constructor and filled by periodRange.
	 */
	private DCSTableModel transTable;
	
	public rptStockMovement()
	{
		this.setXMLFile();
		this.setReportAbbreviatedName();
		this.createTable();
	}
		
	public void setXMLFile()
	{
		super.setXMLFile("StockMovement.xml");
	}
	
	public void setReportAbbreviatedName()
	{
		abbreviation = "STOCKMOVEM";
	}
	
	
	public String getReportName()
	{
		return "Stock Movement Report";
	}
	
	
	private void createTable()
	{
		String[] headers = {"Product Type",
							"Product Type Description",
							"On Date", 
							"Type",
							"Source",
							"Reference",
							"Quantity",
							"Unit Cost",
							"Unit Sell",
							"Value",
							"Period",
							"Period Range"
							};
						
		
		Class[] dTypes = {String.class,	//product_type
						  String.class,	//description
						  String.class,	//onDate
						  String.class,	//type
						  String.class,	//source
						  String.class,	//reference
						  String.class,	//quantity
						  String.class,	//unit cost
						  String.class,	//unit sell
						  String.class,	//value
						  String.class,	//period 
						  String.class};	//range

		transTable = new DCSTableModel(headers,dTypes);
	}
	
	public void periodRange(String fromPeriod, String toPeriod, Department aDept, DepartmentGroup aDeptGrp)
	{
		int movementNsuk =0;
		HashMap k = new HashMap();
		HashMap map = null;
		StockMovementDB move = null;
		Supplier supp = null;
		//fill the table model with the stock movements in the period range
		String sqlString = 		"select sm.*, pt.* " +
								"from stock_movement sm, product_type pt, product p " +
								"WHERE p.nsuk = pt.product " +
								" AND ( p.stock_type = \"P\" or p.stock_type = \"0\" ) " +
								" AND sm.product_type = pt.nsuk " +
								" AND sm.period between ? " +
								"AND ? ";
		
		if (aDeptGrp != null)
		{
			sqlString += " AND p.dept_group = " + aDeptGrp.getNsuk() + " ";
		}
		else
			if (aDept != null)
			{
				sqlString += " AND p.grp like ? ";
			}
		
		
		sqlString += "order by pt.plu, sm.timestamp";

	
		System.out.println(sqlString);
		
		PreparedStatement s = null;
		ResultSet r = null;
		
		try
		{
			s = ConnectDB.getConnection().prepareStatement(sqlString);
			s.setString(1, fromPeriod);
			s.setString(2, toPeriod);
			// The third parameter is bound under the same condition that appended its placeholder,
			// keeping the parameter count in step with the SQL.
			if (aDeptGrp == null && aDept != null)
			{
				s.setString(3, aDept.getCod() + "%");
			}
			r = s.executeQuery();
						
			while (r.next())
			{
				// The first column of sm.* is read as the movement's nsuk. The single key map k is
				// overwritten each row and used to load the full movement record.
				movementNsuk = r.getInt(1);
				k.put("nsuk", Integer.toString(movementNsuk));
				move = new StockMovementDB(k);
				
				Object[] stockLine = new Object[12];
				
				stockLine[0] = r.getString("plu");
				stockLine[1] = r.getString("descr");
				stockLine[2] = move.getColumn("date_entered").toString();
				stockLine[3] = MovementType.getDescription(move.getInt("typ"));

				if (move.getInt("typ") == 15)	//supplier invoice
				{
					try 
					{
						// A supplier that cannot be found is wrapped in JDataRuntimeException,
						// which ends the loop; finally still closes the statement and result set.
						supp = Supplier.findbyPK(move.getString("supplier"));
						stockLine[4] = supp.getNam();
						supp = null;
						map = null;
					}
					catch (JDataNotFoundException e)
					{
						throw new JDataRuntimeException("Exception Looking up suppliers name", e);
					}
				}
				else
				{
					stockLine[4] = "";
				}

				// A null transaction reference is shown as an empty string.
				if (move.getColumn("trans_ref") != null)
				{
					stockLine[5] = move.getColumn("trans_ref").toString();
				}
				else
				{
					stockLine[5] = "";
				}
				
				stockLine[6] = new Double(move.getDouble("qty_physical"));

				
				double cst = move.getDouble("unitcost");
				
				stockLine[7] = new Double(cst);
				stockLine[8] = new Double(move.getDouble("unitsell"));
				
				
				int movementType = move.getInt("typ");
				
				// The quantity used for value depends on movement type, while column 6 always
				// shows qty_physical. A purchase order with qty_onorder 20 and unit cost 1.50 is
				// valued at 30.00.
				double qty = 0D;
				if (movementType == StockMovementType.GOODS_INWARD.intValue())
				{
					qty = move.getDouble("qty_uninspected");
				}
				else if (movementType == StockMovementType.PURCHASE_ORDER.intValue())
				{
					qty = move.getDouble("qty_onorder");
				}
				else if (movementType == StockMovementType.GOODS_INSPECTION.intValue())
				{
					qty = move.getDouble("qty_physical");
				}
				else
				{
					qty = move.getDouble("qty_physical");

				}
				
				double tot = qty * cst;
				
				stockLine[9] = new Double(tot);
				stockLine[10] = move.getColumn("period");
				// Both period bounds are trimmed and quoted, e.g. "P1 " and "P3" give From : "P1"
				// To "P3".
				stockLine[11] = "From : \"" + fromPeriod.trim() + "\" To \"" + toPeriod.trim() + "\"";
				
				transTable.addRow(stockLine);
			}
						
			// The model is installed only after every row has been read without error.
			setTableModel(transTable);
		}
		catch(SQLException e)
		{
			// SQL and DCException errors are printed rather than rethrown, and the report model is
			// then left unset.
			System.out.println(e.getMessage());
		}
		catch (DCException d)
		{
			System.out.println(d.getMessage());
		}
		finally
		{
			// The result set is closed before its statement.
			Helper.close(r);
			Helper.close(s);
		}
	}
}
