/*
 * Builds the supplier turnover enquiry table. A named statement, registered once at class load, is
 * bound to the current period and to the current year's period range. Its rows become a table
 * model holding supplier code, name, year-to-date turnover and current-month turnover.
 */
package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;

import javax.swing.table.TableModel;

/**
 * 
 * This is a process to show all the suppliers and their YTD and current month turnover
 * using the database view v_turnover
 * 
 */
public class ProcessPurchaseTurnover extends AbstractEnquiryProcess
{
	static String[] header = new String[] {"Supplier Name", "Supplier Description", "Turnover YTD", "Turnover Current Month"};
	static Class[] classes = new Class[] {String.class, String.class, BigDecimal.class, BigDecimal.class};
	
	static String[] shadow = new String[] {"cod"};
	static String[] column = new String[] {"cod", "nam", "turnover_ytd", "turnover_cm"};
	

	/**
	 * The left join brings in only current-period rows, so a supplier with no activity this period
	 * still appears, with a null current-month figure.
	 */
	static
	{
		// The following is doing an outer join on 3 columns and then grouping by
		// supplier and name
		String sql =
		new String(
 				  "select ytd.supplier as cod "
				+ ",ytd.nam as nam"
				+ ",sum(ytd.amount) as turnover_ytd"
				+ ",sum(cm.amount) as turnover_cm"
				+ " from v_turnover ytd"
				+ " left outer join v_turnover cm on ( ytd.supplier = cm.supplier and ytd.period = cm.period and cm.period = :period )"
				+ " where ytd.period between :period_from and :period_to"
				+ " group by 1,2"
				+ " order by 1,2"
				+ " ");	

	MappedStatement.registerMS("V_TURNOVER", sql);
	}

	
	public TableModel getTM()
	{
		if (thisTM == null)
		{
			thisTM = new DCSTableModel(header, classes);
		}
		return thisTM;
	}

	@Override
	public String buildSQL() 
	{
		// Empty because the query comes from buildPS instead.
		return "";
	}

	public PreparedStatement buildPS()
	{
		Pparams pp = new Pparams();
		pp = Pparams.getParameters();
		
		MappedStatement ms = MappedStatement.getRegisteredMS("V_TURNOVER");
		
		// period takes the current period, while period_from and period_to span the
		// beginning-of-year to end-of-year periods.
		Period p = Pparams.getCurrentPeriod();
		ms.setString("period", p.dbformat());
		p = pp.getBeginingOfYearPeriod();
		ms.setString("period_from", p.dbformat());
		p = pp.getEndOfYear();
		ms.setString("period_to", p.dbformat());
		return ms.getPS();
	}
	
	public DCSTableModel getPopulatedTM()
	{
		ResultSet rs = Helper.executeQuery(buildPS());
		// Rows map to the four column names in order, and cod is also passed as the shadow column.
		return Helper.buildTM(rs, column, shadow, header);
	}
	
	@Override
	public void addDataRow(Object[] rowData,ResultSetMetaData meta)
	{
		
		// thisTM is created lazily by getTM, so getTM must have run before rows are added.
		thisTM.addDataRow(rowData);
		
	}

}
