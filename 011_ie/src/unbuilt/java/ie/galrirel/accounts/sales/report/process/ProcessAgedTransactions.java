/*
 * Lists sales-ledger entries with each customer's name for an aged-debt enquiry, optionally
 * limited to one customer location and ordered by customer name. prepareSQL builds the query.
 * processRow then turns each row, given with its ledger object, into an AgedTransactionsBean. That
 * bean carries the name, an order number for ledger types 2 and 12, and a location description.
 * getColumns maps screen headings to the bean properties that fill them, including the five ageing
 * buckets the bean computes.
 */
package ie.galrirel.accounts.sales.report.process;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.sales.Ihead;
import ie.galrirel.accounts.sales.Sledger;
import ie.galrirel.accounts.sales.report.beans.AgedTransactionsBean;
import ie.galrirel.common.DCSParameter;
import ie.galrirel.common.DCSPreparedStatement;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.hire.enquiry.process.AbstractEnquiry;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ProcessAgedTransactions extends AbstractEnquiry<AgedTransactionsBean>
{
	public static final String PROPERTY_DEPOT = "depot";

	public ProcessAgedTransactions()
	{
		setPrepared(true);
	}

	protected PreparedStatement prepareSQL()
	{
		DCSPreparedStatement statement = new DCSPreparedStatement();

		// The customer name comes back under the label nam, which processRow reads.
		statement.addColumns("sl.*, c.nam");
		
		statement.addTables("sledger sl join cust as c on (sl.depot = c.depot and sl.cod = c.cod) ");

		// Customers are joined on both depot and code; the optional depot filter is compared with
		// the customer's location, not the ledger depot.
		if ( isValueSet(PROPERTY_DEPOT) )
		{
			statement.addParameter( new DCSParameter(" and ", "c.location", "=", this.getInt(PROPERTY_DEPOT) ));
		}

		statement.addOrderBys("c.nam");
		
		try
		{
			// prepareSQL declares no checked exception, so a SQLException is rethrown wrapped.
			return statement.getPreparedStatement();
		} catch (SQLException ex)
		{
			throw new WrappedException(ex);
		}
	}
	
	/**
	 * Called once per item in the resultset to be used to populate bean fields from the resultset
	 */
	public BusinessObject processRow(BusinessObject object, ResultSet results)
	{
		AgedTransactionsBean bean = new AgedTransactionsBean();
		bean.setSledger((Sledger) object);
		try
		{
			bean.setName(results.getString("nam"));
			
			// Get the Order Number for transaction types 2 and 12
			Sledger myItem = (Sledger) object;
			// Only these two types look up the invoice header for its order number; every other
			// row keeps the bean's empty default.
			if (myItem.getTyp() == 2 || myItem.getTyp() == 12) 			
			{
				Ihead myIhead =myItem.getMyIhead();
				bean.setOrderNumber(myIhead.getOrderNo()) ;
			}
		
			bean.setLocationName(Depot.getDescription(myItem.getLocation()));
			
		}
		catch (SQLException ex)
		{
			throw new RuntimeException(ex);
		}
		return bean;
	}
	
	public BusinessObject getBusinessObject()
	{
		return new AgedTransactionsBean();		
	}

	public boolean isNormal()
	{
		return false;
	}
	
	/**
	 * Method that defines what to display on the scree, order and column names.
	 */
	public LinkedMap getColumns()
	{
		LinkedMap map = new LinkedMap();
		map.put("Name", "name");
		map.put("Ref","ref");
		map.put("Date","dat");
		map.put("Contract","contract");
		map.put("Description","description");
		map.put("Location","locationName");
		map.put("Order No","orderNumber");
		map.put("Amount","amount");
		map.put("OS","correctOs");
		// The ageing headings read getCurrent and getMinus1 to getMinus4 on the bean.
		map.put("Current","current");
		map.put("30 Days","minus1");
		map.put("60 Days","minus2");
		map.put("90 Days","minus3");
		map.put(">90 Days","minus4");
		
		return map;
	}
	
}
