/*
 * Produces a stock movement listing. report() records the filter descriptions as properties and
 * builds a parameterised query over stock_movement, joined through product type, product,
 * department group and department. scanResults then turns each row into a twelve-column line in
 * the table model that the constructor creates. Each row's movement is reloaded through
 * StockMovementDB by its key to read its detail columns, and the period range held in fields is
 * stamped on every line. The statement and result set are closed in a finally block whatever the
 * outcome.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Department;
import ie.galrirel.accounts.common.DepartmentGroup;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSParameter;
import ie.galrirel.common.DCSPreparedStatement;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

public class rptStockMovement extends DCSReportJfree8
{
	/**
	 * Created once in the constructor; scanResults only adds rows to it and nothing shown clears
	 * it, so repeated report() calls on one instance accumulate rows.
	 */
	private DCSTableModel transTable;
	/**
	 * Set by report() and read by scanResults to fill the Period Range column.
	 */
	private Period fromPeriod = null, toPeriod = null;
	private MovementType type = null;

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
		this.abbreviation = "STOCKMOVEM";
	}

	public String getReportName()
	{
		return "Stock Movement Report";
	}

	private void createTable()
	{
		// Product Details
		String[] headers = { "Product Type", "Product Type Description",

		// Line Details
				"On Date", "Type", "Source", "Reference", "Quantity",
				"Unit Cost", "Unit Sell", "Value", "Period", "Period Range" };

		// One type per header, twelve in all, matching the twelve-slot row arrays built in
		// scanResults.
		Class[] dTypes = { String.class, String.class, String.class,
				String.class, String.class, String.class, String.class,
				String.class, String.class, String.class, String.class,
				String.class };

		transTable = new DCSTableModel(headers, dTypes);
	}

	public void report(Period fromPeriod, Period toPeriod, Department department, DepartmentGroup group, Depot fromDepot, Depot toDepot, MovementType type)
	{
		this.fromPeriod = fromPeriod;
		this.toPeriod = toPeriod;

		// A filter that was not chosen is recorded with a null property value rather than being
		// left out.
		addProperty("department", department != null ? department.getDescr()
				: null);
		addProperty("group", group != null ? group.getDescr() : null);
		addProperty("from_depot", fromDepot != null ? fromDepot.getDescr()
				: null);
		addProperty("to_depot", toDepot != null ? toDepot.getDescr() : null);
		addProperty("type", type != null ? type.getDesc() : null);

		DCSPreparedStatement stat = new DCSPreparedStatement();
		stat.addColumns("sm.*, pt.*");
		stat
				.addTables("stock_movement as sm join product_type as pt on (sm.product_type = pt.nsuk) join product as p on (p.nsuk = pt.product) join dept_group as dg on (p.dept_group = dg.nsuk) join dept    as d on (dg.dept = d.nsuk)");

		// Period bounds are inclusive, >= from and <= to, compared as SQL dates; either bound may
		// be absent.
		if (fromPeriod != null)
			stat.addParameter(new DCSParameter("", "sm.period", ">=",
					fromPeriod.getSQLDate()));

		if (toPeriod != null)
			stat.addParameter(new DCSParameter(" and ", "sm.period", "<=",
					toPeriod.getSQLDate()));

		if (department != null)
			stat
					.addParameter(new DCSParameter("d.nsuk", department
							.getNsuk()));

		if (group != null)
			stat.addParameter(new DCSParameter("dg.nsuk", group.getNsuk()));

		// Depots are matched on their code against the before and after depot columns, whereas
		// department, group and type are matched on nsuk.
		if (fromDepot != null)
			stat.addParameter(new DCSParameter("sm.depot_before", fromDepot
					.getCod()));

		if (toDepot != null)
			stat.addParameter(new DCSParameter("sm.depot_after", toDepot
					.getCod()));

		if (type != null)
			stat
					.addParameter(new DCSParameter("sm.typ", type
							.getNsuk()));

		PreparedStatement statement = null;
		ResultSet results = null;
		
		try
		{
			statement = stat.getPreparedStatement();
			results = Helper.executeQuery(statement);
			scanResults(results, transTable);
			setTableModel(transTable);
		}
		catch (SQLException sql)
		{
			// SQL and DCException failures are rethrown as WrappedException, so callers of report
			// need no checked handling.
			throw new WrappedException(sql);
		}
		catch (DCException dc)
		{
			throw new WrappedException(dc);
		}
		finally
		{
			// Closing in finally releases both resources even when scanning throws.
			Helper.close(results);
			Helper.close(statement);
		}
	}

	private void scanResults(ResultSet r, DCSTableModel transTable) throws SQLException, DCException
	{
		int movementNsuk = 0;
		HashMap k = new HashMap();
		HashMap map = null;
		StockMovementDB move = null;
		Supplier supp = null;

		while (r.next())
		{
			// The first selected column, the leading sm.* column, is used as the movement's nsuk
			// to reload the full movement record.
			movementNsuk = r.getInt(1);

			// One key map serves every row; its single nsuk entry is overwritten before each
			// lookup.
			k.put("nsuk", Integer.toString(movementNsuk));
			move = new StockMovementDB(k);

			Object[] stockLine = new Object[12];

			stockLine[0] = r.getString("plu");
			stockLine[1] = r.getString("descr");
			stockLine[2] = move.getColumn("date_entered").toString();

			try
			{
				// An unknown type code is shown as 'Not found!' instead of failing the whole
				// report.
				stockLine[3] = MovementType.getDescription(move.getInt("typ"));
			}
			catch (JDataNotFoundException jd)
			{
				stockLine[3] = "Not found!";
			}

			// Only movement type 15 shows the supplier name as its source
			if (move.getInt("typ") == 15)
			{
				try
				{
					supp = Supplier.findbyPK(move.getString("supplier"));
					stockLine[4] = supp.getNam();
					supp = null;
					map = null;
				}
				catch (JDataNotFoundException e)
				{
					// A missing supplier leaves the Source column blank rather than aborting the
					// row.
					stockLine[4] = "";
				}
			}
			else
			{
				stockLine[4] = "";
			}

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
			double qty = 0.0;
			// Value uses a quantity that depends on the type: uninspected quantity for goods
			// inward, on-order quantity for purchase orders, and physical quantity otherwise. For
			// example, a purchase order with qty_onorder 10 and unitcost 2.50 gives Value 25.0,
			// while the Quantity column still shows qty_physical.
			if (movementType == StockMovementType.GOODS_INWARD.intValue())
				qty = move.getDouble("qty_uninspected");
			else
				if (movementType == StockMovementType.PURCHASE_ORDER.intValue())
					qty = move.getDouble("qty_onorder");
				else
					if (movementType == StockMovementType.GOODS_INSPECTION
							.intValue())
						qty = move.getDouble("qty_physical");
					else
						qty = move.getDouble("qty_physical");

			double tot = qty * cst;
			stockLine[9] = new Double(tot);
			stockLine[10] = move.getColumn("period");
			// Period fields are joined through string concatenation, so an unset bound prints as
			// 'null'.
			stockLine[11] = "From: " + this.fromPeriod + " To: "
					+ this.toPeriod;
			transTable.addRow(stockLine);
		}
	}
}
