/*
 * Builds turnover rows grouped by location, account location, customer, sales rep and period,
 * running one grouped SQL query for each requested turnover type and turning each result row into
 * a TurnoverRawBean. For each type, the query joins ihead to that type's detail table and
 * left-joins cust_ext to get the sales rep. Filters are added only for the arguments that are not
 * null. Codes in each row are looked up as Depot, Customer and Operator objects, and the rows from
 * all types come back in one collection, in the order the types were passed.
 */
package ie.galrirel.accounts.sales.turnover;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.common.DCSParameter;
import ie.galrirel.common.DCSPreparedStatement;
import ie.galrirel.common.Period;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

public class TurnoverDetailQuery
{
	/**
	 * Passing no types gives an empty collection; a null salesRep, location or period adds no
	 * filter on that column.
	 */
	public static Collection getDetailTurnover(Operator salesRep, Depot location, Period period, TurnoverType... types)
	{
		Collection data = new ArrayList();
		for(TurnoverType type : types)
		{
		    DCSPreparedStatement statement = new DCSPreparedStatement();
		
		    // Only the iodetail table has its cost summed; a credit note ('CR') flips the sign of
		    // both sums, so a CR line with goods 50 and cost 4 at qty 3 adds -50 and -12.
		    if(type.table.equalsIgnoreCase("iodetail"))
		    {
		        statement.addColumns("x0.location, x0.ac_location, x0.cust, x2.sales_rep,  " + 
		        				"x0.period, sum(CASE WHEN (x0.doc_type = 'CR' ) " +
		        				"            THEN (x1.goods * '-1.00' ) " +
		        				"            ELSE    x1.goods " +
		        				"            END )" +
		        				", " + 
		        				" sum(CASE WHEN (x0.doc_type = 'CR' ) " +
	        					"            THEN ((x1.cost * qty) * '-1.00' ) " +
	        					"            ELSE   ( x1.cost * qty ) " +
	        					"           END ) ");
		    }
		    else
		    {
		        // Other tables sum turnover the same way but select a literal 0 as the seventh
		        // column, so getBigDecimal(7) gives zero cost for them.
		        statement.addColumns("x0.location, x0.ac_location, x0.cust, x2.sales_rep, "+

								" x0.period, sum(CASE WHEN (x0.doc_type = 'CR' ) "+
								"            THEN (x1.goods * '-1.00' ) "+
								"            ELSE    x1.goods "+
								"            END ), "+
								 "  0 ");
		    }
		    
		    // The left outer join keeps document lines whose customer has no cust_ext row; their
		    // sales_rep comes back as SQL null.
		    statement.addTables("ihead as x0 join " + type.table + " as x1 on" + 
		    											" (x0.doc_type=x1.doc_type and x0.location = x1.location" +
		    											" and x0.ref = x1.ref and x0.cust = x1.cust) " + 
		    						  		" left outer join cust_ext as x2 on " +
		    						  			"(x2.depot=x0.ac_location and x2.cod=x0.cust)");
		      		      
		    
		    if(salesRep != null)
		    	statement.addParameter(new DCSParameter("x2.sales_rep", salesRep.getCod()));
		    
		    if(location != null)
		    	statement.addParameter(new DCSParameter("x0.location", location.getCod()));
		    
		    if(period != null)
		    	statement.addParameter(new DCSParameter("x0.period", period.dbformat()));
			    
		    // Grouping by the first five select positions sums goods and cost per location,
		    // account location, customer, sales rep and period.
		    statement.addGroupBys("1,2,3,4,5");
		    
		    statement.addOrderBys("1,2,3,4,5");
		    
		    PreparedStatement stat = null;
			ResultSet results = null;
			try
			{
				stat = statement.getPreparedStatement();
									
				results = stat.executeQuery();

				while(results.next())
				{
					TurnoverRawBean bean = new TurnoverRawBean();
					
					// Location
					try
					{
						// A code with no matching Depot leaves the field null; the account
						// location must be found, or the customer lookup below is skipped.
						bean.setLocation(Depot.findbyPK(results.getInt("location")));
					}
					catch(JDataNotFoundException nf) {}
					
					// ACLocation
					try
					{
						bean.setAcLocation(Depot.findbyPK(results.getInt("ac_location")));
					}
					catch(JDataNotFoundException nf) {}
					
					// Customer
					if(bean.getAcLocation() != null)
						bean.setCust(Customer.findbyLocationCust(bean.getAcLocation().getCod(), results.getString("cust")));
					
					// SalesRep
					try
					{
						// An operator that is not found is likewise left null.
						bean.setSalesRep(Operator.findbyPK((short) results.getInt("sales_rep")));
					}
					catch(JDataNotFoundException nf) {}
					
					// Item
					bean.setItem(results.getString(4));
				
					// Period
					bean.setPeriod(new Period(results.getDate(5)).getDate());
				
					// Turnover
					bean.setTurnover(results.getBigDecimal(6));
					
					// Cost
					bean.setCost(results.getBigDecimal(7));
					
					//TurnoverType
					bean.setType(type);
					
					// Beans from every type share one collection, each tagged with its type so
					// callers can tell them apart.
					data.add(bean);
				}
			}
			catch (SQLException sql)
			{
				// An SQL error is rethrown unchecked, which ends the loop, and rows already
				// gathered are not returned.
				throw new RuntimeException(sql);
			}
			finally
			{
			    // Runs for each type, whether its query succeeded or failed, before the next
			    // type's statement is built.
			    Helper.killResultSetandStatement(results);
			}
		}
		
		return data;
	}
}
