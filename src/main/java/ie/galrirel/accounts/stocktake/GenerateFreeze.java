/*
 * Rebuilds the stk_take_wrk work table from loaded stock take records, then runs the
 * generate_snapshot procedure to get snapshot detail lines, which are published as the "freeze"
 * property. preGui counts the existing work rows and, if there are any, asks the user to confirm
 * clearing them. nonGui acts only when ok was set, and only preGui sets it, so preGui must run
 * first. nonGui deletes the old rows, saves one work row per record, and reads the procedure's
 * result into StockFreezeDetail objects.
 */
package ie.galrirel.accounts.stocktake;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSPreparedStatement;
import ie.galrirel.common.DCSSwingWorker;
import ie.galrirel.extractor.BusinessObjectSaver;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Generate a complete freeze from 'stk_take_wrk' data.
 */
public class GenerateFreeze extends DCSSwingWorker {

	private ArrayList<StockTake> data;
	private ArrayList<StockFreezeDetail> freeze;
	private boolean ok = false;
	private int count = 0;

	public GenerateFreeze(ArrayList<StockTake> data) {
		this.data = data;
	}

	public void preGui() {

		DCSPreparedStatement stat = new DCSPreparedStatement();
		stat.addColumns("count(*)");
		stat.addTables("stk_take_wrk");

		ResultSet results = null;
		try {
			results = Helper.executeQuery(stat.getPreparedStatement());
			// count(*) returns exactly one row, so the result of next() is not checked.
			results.next();
			count = results.getInt(1);
			// Cancelling the warning leaves ok false; nonGui then does nothing and freeze stays
			// null.
			if (count > 0) {
				ok = Helper.msgBoxOKCancel(Helper.getMasterFrame(),
						"Existing work data will be cleared!", "Warning!");
			} else
				ok = true;
		} catch (SQLException sql) {
			throw new WrappedException(sql);
		} finally {
			Helper.killResultSetandStatement(results);
		}
	}

        @Override
	public Void nonGui() {

		if (ok) {
			// 1. Clear existing work data.
			if (count > 0) {
				PreparedStatement del = null;
				try {
					del = DBConnection.getConnection().prepareStatement(
							"delete from stk_take_wrk");
					// The old rows are deleted before the new ones are saved, so the work table
					// holds only this load's records.
					Helper.executeUpdate(del);
				} catch (SQLException sql) {
					throw new WrappedException(sql);
				} finally {
					Helper.killStatement(del);
				}
			}

			// 2. Save data to database.

			Collection<StockTakeWork> workData = new ArrayList<StockTakeWork>();
			for (StockTake stock : data) {
				StockTakeWork work = new StockTakeWork();
				work.setCount(stock.getCount());
				work.setPlu(stock.getPlu());
				work.setTimestamp(stock.getTimestamp());
				// Every work row gets the current depot's code as its location.
				work.setLocation(SystemInfo.getDepot().getCod());
				workData.add(work);
			}

			new BusinessObjectSaver(workData).save();

			// 3. Generate freeze.
			CallableStatement stat = Helper
					.prepareSP("{call generate_snapshot(?)}");
			ResultSet results = null;
			freeze = new ArrayList<StockFreezeDetail>();
			try {
				// The procedure's only parameter is the current operator's code.
				stat.setShort(1, SystemInfo.getOperator().getCod());

				results = stat.executeQuery();

				// Columns are read by position: 2 header id, 3 product type id, 4 PLU, 5 location,
				// 6 quantity, 7 quantity on hire, 8 unit cost and 9 description. Column 1 is not
				// read.
				while (results.next()) {
					StockFreezeDetail detail = new StockFreezeDetail();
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
			} catch (SQLException sql) {
				throw new WrappedException(sql);
			} finally {
				Helper.killResultSetandStatement(results);
				Helper.killStatement(stat);
			}

			// An empty result is raised as an error instead of being published; the work rows
			// saved above remain.
			if (freeze.isEmpty()) {
				throw new ApplicationException(
						"The Stock Take File appears to be empty \n or no Stock Take File has been loaded.");
			}
		}

		return null;
	}

	public void postGui() {
		firePropertyChange("freeze", null, freeze);
	}

}
