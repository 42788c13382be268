/*
 * Builds the customer query for the group-suspend enquiry: customers that are neither bad debts
 * nor already suspended, optionally narrowed to those with no sales ledger entry on or after a
 * last date and to a balance range. Filter values are read under the three key constants.
 * prepareSQL appends one condition per non-null value and then binds the values in that same
 * order, so the two sequences must stay aligned. Rows come back ordered by depot, then code.
 */
package ie.galrirel.accounts.sales.procedure.process;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.sales.procedure.beans.CustomerBean;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.hire.enquiry.process.AbstractEnquiry;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class ProcessGroupSuspend extends AbstractEnquiry<CustomerBean>
{
	public static final String LAST_DATE = "lastDate";
	public static final String FROM_BALANCE = "fromBalance";
	public static final String TO_BALANCE = "toBalance";
	
	private SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
	

	public ProcessGroupSuspend()
	{	
		setPrepared(true);		
	}

	@Override
	protected PreparedStatement prepareSQL()
	{
		// '1=1' lets every optional condition start with 'and'.
		String sql =	"select cust.* " +
						"from cust " +
						"where 1=1 " +
						"and (bad_debt = 'N') " +
						"and (suspend = 'N') " ;

		Date lastDate = (Date) getObject(LAST_DATE);
		if(lastDate != null)
		{
			// Customers are matched on depot concatenated with code; any with a ledger row dated
			// on or after the last date are left out.
			sql = sql + " and depot || cod not in " +
					    "(select depot || cod from sledger where dat >= ?) ";
		}
		
		BigDecimal fromBalance = (BigDecimal) getObject(FROM_BALANCE);
		BigDecimal toBalance = (BigDecimal) getObject(TO_BALANCE);
		
		
		if(fromBalance != null)
		{
			// Both bounds are inclusive, so a balance equal to either end is kept.
			sql = sql + " and cust.balance >= ? " ;
		}
		
		if(toBalance != null)
		{
			sql = sql + " and cust.balance <= ? ";
		}
		
		sql = sql + " order by cust.depot, cust.cod";

		
		try
		{
			System.out.println(sql);
			PreparedStatement stat = DBConnection.getConnection().prepareStatement(sql);
			// parameters are numbered in the order their conditions were appended
			int index = 1;
			if(lastDate != null)
			{
				stat.setObject(index++, lastDate);
			}
			if(fromBalance != null)
			{
				stat.setObject(index++, fromBalance);
			}
			if(toBalance != null)
			{
				stat.setObject(index++, toBalance);
			}
			
			return stat;
		}
		catch (SQLException ex)
		{
			// SQL failures are rethrown unchecked through WrappedException.
			throw new WrappedException(ex);
		}
	}
	

	@Override
	public BusinessObject processRow(BusinessObject object, ResultSet results)
	{
		CustomerBean bean = new CustomerBean();
		return object;
	}
	

	
	@Override
	public BusinessObject getBusinessObject()
	{
		return new CustomerBean();
	}

	@Override
	public boolean isNormal()
	{
		return false;
	}

	 
	@Override
	public LinkedMap getColumns()
	{
		// Keys are the column headings and values the bean property names shown beneath them.
		LinkedMap map = new LinkedMap();
			map.put("Customer", "name");
			map.put("Balance", "balance");		
		return map;
	}



	@Override
	public Map convertMap()
	{
		Map old = getMap();
		return new LinkedMap();
	}
	
}
