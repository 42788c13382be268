/*
 * Builds the aged-debt enquiry as one query over sales-ledger rows whose sl.os is not zero. Each
 * row is joined to its customer and, where one matches, to its invoice header and customer site,
 * and can be limited to one depot. processRow copies each result row's name, order, location and
 * site onto an AgedTransactionsBean. getColumns maps report headings to bean properties, including
 * the five aging buckets the bean derives from its period.
 */
package ie.galrirel.accounts.sales.report.process;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.sales.report.beans.AgedTransactionsBean;
import ie.galrirel.common.DCSParameter;
import ie.galrirel.common.DCSPreparedStatement;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.hire.enquiry.process.AbstractEnquiry;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/*
 *  Selects Aged balances of Invoices on cust company (top level)
 */
@SuppressWarnings("unchecked")
public class ProcessAgedTransactions extends AbstractEnquiry<AgedTransactionsBean>
{

	public ProcessAgedTransactions()
	{
		setPrepared(true);
	}

	/**
	 * The value is read as an int and compared with c.location.
	 */
	public static final String PROPERTY_DEPOT = "depot";//location code


	protected PreparedStatement prepareSQL()
	{
		DCSPreparedStatement ps = new DCSPreparedStatement();

		String columns ="sl.*, c.nam, ih.order_no , ih.site,cs.description as siteName ";
		// The outer joins keep ledger rows with no matching invoice header or site; for those
		// rows, order_no and siteName come back null. sl.ref is matched against ih.ref converted
		// to text.
		String tables = "sledger as sl join cust as c on (sl.depot = c.depot and sl.cod = c.cod)  left outer join ihead as ih on (sl.depot = ih.ac_location and sl.cod = ih.cust and sl.ref = text(ih.ref) and sl.location = ih.location)  left outer join custsite as cs on ( ih.site = cs.site and sl.depot = cs.depot and sl.cod = cs.cust ) ";

		ps.addColumns(columns);
		ps.addTables(tables);



		if (isValueSet(PROPERTY_DEPOT))
		{
			// When no depot is set, this condition is left out and all locations are returned.
			DCSParameter p = new DCSParameter(" and ", "c.location", "=", getInt(PROPERTY_DEPOT));
			ps.addParameter(p);
		}

		DCSParameter p1 = new DCSParameter(" and ", "sl.os", "<>", BigDecimal.ZERO);
		ps.addParameter(p1);


		// Rows are grouped by customer name, then ordered oldest period and date first within each
		// customer.
		ps.addOrderBys("c.nam, sl.period, sl.dat");

		try
		{
			return ps.getPreparedStatement();
		}
		catch (SQLException ex)
		{
			throw new WrappedException(ex);
		}

	}


	public BusinessObject processRow(BusinessObject bo, ResultSet rs)
	{

		AgedTransactionsBean tempbean = (AgedTransactionsBean)bo;

		try
		{

			tempbean.setName(rs.getString("nam"));// use customer name
			// Only a non-null order number is stored, so a row without an invoice header keeps the
			// bean's blank default.
			if (rs.getString("order_no") != null)
				tempbean.setOrderNumber(rs.getString("order_no"));
			// The location text is looked up through Depot.getDescription, using the location
			// already on the bean rather than a query column.
			tempbean.setLocationName(Depot.getDescription(((AgedTransactionsBean)bo).getLocation()));
			tempbean.setSiteName(rs.getString("siteName"));
		}
		catch (SQLException ex)
		{
			throw new RuntimeException(ex);
		}

		return tempbean;

	}

	public BusinessObject getBusinessObject()
	{
		return new AgedTransactionsBean();
	}

	public boolean isNormal()
	{
		return false;
	}

	public LinkedMap getColumns()
	{

		LinkedMap columns = new LinkedMap();

		columns.put("Name", "name");

		columns.put("Ref", "ref");
		columns.put("Date", "dat");

		columns.put("Contract", "contract");
		columns.put("Description", "description");
		columns.put("Location", "locationName");
		columns.put("Order No", "orderNumber");
		columns.put("Site", "siteName");



		columns.put("Amount", "amount");
		columns.put("OS", "correctOs");
		// The bucket headings read getCurrent through getMinus4. 30 Days is therefore the period
		// one month back, and >90 Days covers everything older than three months back.
		columns.put("Current", "current");
		columns.put("30 Days", "minus1");
		columns.put("60 Days", "minus2");
		columns.put("90 Days", "minus3");
		columns.put(">90 Days", "minus4");


		return columns;
	}


}
