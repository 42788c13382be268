/*
 * Background worker that finds stock freeze headers. nonGui queries stk_freeze_hdr using the
 * operator's code, the description and the sales period, and turns each row into a StockFreeze.
 * postGui then publishes that collection as a "data" property change. postGui depends on nonGui
 * having filled data first.
 */
package ie.galrirel.accounts.stocktake;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.common.DCSParameter;
import ie.galrirel.common.DCSPreparedStatement;
import ie.galrirel.common.DCSSwingWorker;
import ie.galrirel.common.Period;

import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

public class StockFreezeSearch extends DCSSwingWorker
{
	private Operator operator;
	private String description;
	private Period period;
	private Collection data;
	
	public StockFreezeSearch( Operator operator, String description, Period period )
	{
		this.operator = operator;
		this.description = description;
		this.period = period;
	}
	
	public Void nonGui()
	{
		// A fresh list on each run means results never build up across searches.
		this.data = new ArrayList();
		DCSPreparedStatement stat = new DCSPreparedStatement();
		stat.addColumns("*");
		stat.addTables("stk_freeze_hdr");
		stat.addParameter( new DCSParameter("operator_id", Short.valueOf(operator.getCod())) );
		stat.addParameter( new DCSParameter("description", description) );
		// The period's date is converted to java.sql.Date, keeping its millisecond time, for use
		// as the SQL parameter.
		stat.addParameter( new DCSParameter("sales_period", new Date(period.getDate().getTime())) );
		try 
		{
			ResultSet results = Helper.executeQuery(stat.getPreparedStatement());
			while (results.next())
			{
				StockFreeze freeze = (StockFreeze)StockFreeze.getET().generateBOfromRS(results);
				data.add(freeze);
			}
		} 
		catch (SQLException sql)
		{
			throw new WrappedException(sql);
		}
		
		return null;
	}

	public void postGui()
	{
		// With a null old value, PropertyChangeSupport always fires, even when the results equal
		// those of an earlier run.
		this.firePropertyChange("data", null, data);
	}
}
