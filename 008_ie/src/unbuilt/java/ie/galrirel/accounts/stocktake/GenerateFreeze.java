/*
 * Loads a parsed stock take into the stk_take_wrk work table and runs the generate_snapshot stored
 * procedure to produce snapshot detail lines. preGui counts the existing work rows and, if there
 * are any, asks the user to confirm that they will be cleared. nonGui proceeds only on
 * confirmation. It deletes the old rows, saves one StockTakeWork per StockTake, then reads the
 * procedure's result set into StockFreezeDetail objects. postGui publishes that list as the
 * "freeze" property, and the value stays null when the user cancelled.
 */
package ie.galrirel.accounts.stocktake;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.DCSPreparedStatement;
import ie.galrirel.common.DCSSwingWorker;
import ie.galrirel.extractor.BusinessObjectSaver;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

public class GenerateFreeze extends DCSSwingWorker
{
	private ArrayList<StockTake>	data;
	private ArrayList<StockFreezeDetail>	freeze;
	/**
	 * Set in preGui, either by the user's answer or to true when the work table is empty; nonGui
	 * does nothing while it is false.
	 */
	private boolean								ok	=	false;
	private int count = 0;
	
	public GenerateFreeze(ArrayList<StockTake> data)
	{
		this.data = data;
	}

	public void preGui()
	{
		DCSPreparedStatement stat = new DCSPreparedStatement();
		stat.addColumns("count(*)");
		stat.addTables("stk_take_wrk");
		ResultSet results = null;
		try
		{
			results = Helper.executeQuery(stat.getPreparedStatement());
			// A count(*) query returns exactly one row, so a single next() call positions on it.
			results.next();
			count = results.getInt(1);
			
			if (count > 0)
			{
				ok = Helper.msgBoxOKCancel(Helper.getMasterFrame(), "Existing work data will be cleared!", "Warning!");
			}
			else
			{
				ok = true;
			}
		}
		catch (SQLException sql)
		{
			throw new WrappedException(sql);
		}
		finally
		{
			Helper.killResultSetandStatement(results);
		}
	}

	public Void nonGui()
	{
		if (ok)
		{
			// The delete runs only when preGui found existing rows.
			if (count > 0)
			{
				PreparedStatement del = null;
				try
				{
					del = DBConnection.getConnection().prepareStatement("delete from stk_take_wrk");
					Helper.executeUpdate(del);
				}
				catch (SQLException sql)
				{
					throw new WrappedException(sql);
				}
				finally
				{
					Helper.killStatement(del);
				}
			}
			
			Collection<StockTakeWork> workData = new ArrayList<StockTakeWork>();
			for(StockTake stock : data)
			{
				StockTakeWork work = new StockTakeWork();
				work.setCount(stock.getCount());
				work.setPlu(stock.getPlu());
				work.setTimestamp(stock.getTimestamp());
				// Every work row gets the current depot's code as its location; nothing from the
				// file sets it.
				work.setLocation(SystemInfo.getDepot().getCod());
				workData.add(work);
			}
			new BusinessObjectSaver(workData).save();
			
			CallableStatement stat = Helper.prepareSP("{call generate_snapshot(?)}");
			ResultSet results = null;
			freeze = new ArrayList<StockFreezeDetail>();
			
			try
			{
				// The procedure's only parameter is the current operator's code.
				stat.setShort(1, SystemInfo.getOperator().getCod());
				results = stat.executeQuery();
				while (results.next())
				{
					StockFreezeDetail detail = new StockFreezeDetail();
					// Result columns are read by position: 2 header id, 3 product type, 4 PLU, 5
					// location, 6 qty, 7 qty on hire, 8 unit cost, 9 description. Column 1 is not
					// read.
					detail.setLocation(results.getInt(5));
					detail.setPlu(results.getString(4));
					detail.setProductTypeId(results.getInt(3));
					detail.setQty(results.getBigDecimal(6));
					detail.setQtyOnhire(results.getBigDecimal(7));
					detail.setUnitCost(results.getBigDecimal(8));
					detail.setDescription(results.getString(9));
					detail.setStkFreezeHdrId(results.getInt(2));
					freeze.add(detail);
				}
			}
			catch (SQLException sql)
			{
				throw new WrappedException(sql);
			}
			finally
			{
				Helper.killResultSetandStatement(results);
				Helper.killStatement(stat);
			}
		}

		return null;
	}

	public void postGui()
	{
		firePropertyChange("freeze", null, freeze);
	}
}
