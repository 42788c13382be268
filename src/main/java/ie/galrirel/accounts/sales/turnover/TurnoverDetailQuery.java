/*
 * Builds and runs one grouped SQL query per requested TurnoverType, summing goods per location,
 * accounts location, customer, operator and period with credit notes negated, and turns each row
 * into a TurnoverRawBean. Rows from every type go into a single collection, in the order the types
 * are passed. Sales rep, location and period each add a filter when non-null.
 */
package ie.galrirel.accounts.sales.turnover;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.common.Period;
import ie.galrirel.common.SimplePreparedStatement;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;

public class TurnoverDetailQuery
{
	/**
	 * Uses the operator recorded on the invoice header rather than the customer's assigned sales
	 * rep.
	 */
	public static Collection getDetailTurnover(Operator salesRep, Depot location, Period period,
			TurnoverType... types)
	{
		return getDetailTurnover(salesRep, location, period, false, types);
	}

	public static Collection getDetailTurnover(Operator salesRep, Depot location, Period period,
			boolean isSalesRepFromCustomer, TurnoverType... types)
	{
		// Set up collection to store all results in.
		Collection data = new ArrayList();

		// run a query per type of data we are retrieving
		for (TurnoverType type : types)
		{
			// Create the query and add to and select columns.
			SimplePreparedStatement statement = new SimplePreparedStatement();

			StringBuilder sql;

			if (isSalesRepFromCustomer)
			{
				// In customer mode the operator column comes from cust_ext.sales_rep, so both the
				// grouping and the sales rep filter use the customer's rep.
				sql = new StringBuilder("Select " + "i.location,i.ac_location,i.cust,"
						+ "cx.sales_rep as operator," + "i.period , ");
			}
			else
			{
				sql = new StringBuilder("Select " + "i.location,i.ac_location,i.cust,"
						+ "i.operator," + "i.period , ");
			}

			// Documents of type CR are summed as negatives, so a credit of 50 against an invoice
			// of 200 gives turnover 150.
			sql.append
			(
				" sum(CASE WHEN (i.doc_type = 'CR' ) " +
				
				"            THEN (x.goods * '-1.00' ) " +
				
				"            ELSE    x.goods " +
				
				"            END ) as turnover "
			);

			// Only the sales detail table yields a cost, summed as cost times qty with the same CR
			// sign rule; the row reader asks for cost under the same test.
			if (type.table.equals("iodetail"))
			{
				sql
				.append(" , sum(CASE WHEN (i.doc_type = 'CR' ) " +
						   "            THEN ((x.cost * qty) * '-1.00' ) " +
						   "            ELSE   ( x.cost * qty )           " +
						   " END ) as cost ");
			}

			// The outer join keeps headers with no cust_ext row, and 1=1 lets each optional filter
			// be appended starting with and.
			sql
			.append(" from ihead as i join "
					+ type.table + " as x on  " + "(i.doc_type=x.doc_type"
					+ " and i.location = x.location" + " and i.ref = x.ref"
					+ " and i.cust = x.cust) " + " left outer join cust_ext as cx on (cx.depot=i.ac_location "
					+ "and cx.cod=i.cust) " + " where 1=1 ");

			statement.addSql(sql.toString());

			if (salesRep != null)
			{
				if (isSalesRepFromCustomer)
				{
					statement.addSql(" and cx.sales_rep = ? ");
				}
				else
				{
					statement.addSql(" and i.operator = ? ");
				}

				statement.addParameter(salesRep.getCod(), Types.SMALLINT);
			}

			if (location != null)
			{
				statement.addSql(" and i.location = ? ");
				statement.addParameter(location.getCod(), Types.SMALLINT);
			}

			if (period != null)
			{
				statement.addSql(" and i.period = ? ");
				// PostgreSQL is given the period as a date; other databases get the period's
				// dbformat string as CHAR.
				if (DBConnection.getDBType() == DBConnection.DB_POSTGRES)
				{
					statement.addParameter(period.getDate(), Types.DATE);
				}
				else
				{
					statement.addParameter(period.dbformat(), Types.CHAR);
				}
			}
			// group the results by the customer.
			statement.addSql(" group by 1,2,3,4,5 order by 1,2,3,4,5 ");

			ResultSet results = null;
			PreparedStatement stat = null;
			try
			{
				stat = statement.getPs();

				System.out.println(statement.toString());

				// Run the sql query and store results
				results = stat.executeQuery();

				// Iterate through the customers creating and storing turnover
				// bean
				while (results.next())
				{
					TurnoverRawBean bean = new TurnoverRawBean();

					// A failed depot or operator lookup is ignored and leaves that bean field
					// null, so the row is still returned.
					try
					{
						bean.setLocation(Depot.findbyPK(results.getInt("location")));
					}
					catch (JDataNotFoundException nf)
					{
					}

					try
					{
						bean.setAcLocation(Depot.findbyPK(results.getInt("ac_location")));
					}
					catch (JDataNotFoundException nf)
					{
					}

					// Needs ac_location to resolve to a depot. If the lookup above failed, the
					// customer stays null too.
					if (bean.getAcLocation() != null)
						bean.setCust(Customer.findbyLocationCust(bean.getAcLocation().getCod(), results
								.getString("cust")));

					try
					{
						bean.setSalesRep(Operator.findbyPK((short) results.getInt("operator")));
					}
					catch (JDataNotFoundException nf)
					{
					}

					bean.setPeriod(new Period(results.getDate("Period")).getDate());

					bean.setTurnover(results.getBigDecimal("turnover"));

					if (type.table.equals("iodetail"))
					{
						bean.setCost(results.getBigDecimal("cost"));
					}

					bean.setType(type);

					data.add(bean);
				}
			}
			catch (SQLException e)
			{
				// An SQL failure aborts the whole call, and beans already built for earlier types
				// are not returned.
				throw new RuntimeException(e);
			}
			finally
			{
				Helper.killResultSetandStatement(results);
			}
		}
		return data;
	}
}
