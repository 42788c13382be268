/*
 * Builds the rows for a per-customer, per-product sales analysis report. The run method queries
 * the view v_cust_p_sanalc joined to cust and product twice. The first query reads the selected
 * period alone, and the second sums everything from the start of the year to that period. It then
 * merges the year-to-date figures into the matching period rows, appends year-to-date rows with no
 * activity in the period, and sorts the result. getMap supplies the report parameters. The period
 * must be set before run or getMap; a null customer code leaves the customer filter out, covering
 * all customers.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.AbstractProcess;
import ie.galrirel.common.DCSParameter;
import ie.galrirel.common.DCSPreparedStatement;
import ie.galrirel.common.Period;

import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ProcessCustomerProductAnalysis extends AbstractProcess
{
	private String cod;
	private String nam;
	private Period period;
	
	/**
	 * Constructor for ProcessCustomerProductAnalysis.
	 */
	public ProcessCustomerProductAnalysis()
	{}
	
	/**
	 * Constructor for ProcessCustomerProductAnalysis.
	 */
	public ProcessCustomerProductAnalysis(String customer, Period period)
	{
		this.setCod(customer);
		this.setPeriod(period);
	}
	
	/**
	 * 
	 * @return the hashmap of parameters for this process
	 */
	public HashMap getMap()
	{
		HashMap map = new HashMap();
		// Report parameters are keyed "period", "customer" and "name". The name is whatever was
		// set through setNam.
		map.put("period", this.period.getDate());
		map.put("customer", this.cod);
		map.put("name", this.getNam());
		return map;
	}
	
	@Override
	public Object run()
	{
		System.out.println("Customer: " + this.getCod());
		
		DCSPreparedStatement stat = new DCSPreparedStatement();
		stat.addColumns("cust.cod, cust.nam, product.description, v.ac_location, v.cust, product.description, v.plantorprod , v.amount, v.cost as vcost, v.qty");
		stat.addTables("cust, v_cust_p_sanalc as v, product");
		stat.addWheres("cust.cod=v.cust and product.cod=v.plantorprod");
		stat.addOrderBys("product.description");
		
		// Without a customer code no cust.cod filter is added, so every customer in the period is
		// returned.
		if (this.getCod() != null)
			stat.addParameter(new DCSParameter("cust.cod", this.getCod()));
		stat.addParameter(new DCSParameter("v.period",this.getPeriod().getSQLDate()));
		
		ResultSet results = null;
		try
		{
			results = Helper.executeQuery(stat.getPreparedStatement());
		} catch (SQLException ex)
		{
			throw new WrappedException(ex);
		}
		Collection<CustomerProductAnalysisBean> data = new ArrayList<CustomerProductAnalysisBean>();
		try
		{
			while (results.next())
			{
				CustomerProductAnalysisBean analysis = new CustomerProductAnalysisBean();
				analysis.setLocation(results.getInt("ac_location"));
				// Code and name are read by position, since they are the first two selected
				// columns.
				analysis.setCod(results.getString(1).trim());
				analysis.setNam(results.getString(2).trim());				
				analysis.setPlantOrProd(results.getString("plantorprod").trim());
				analysis.setDescription(results.getString("description").trim());
				analysis.setCost(results.getBigDecimal("vcost"));
				analysis.setAmount(results.getBigDecimal("amount"));
				analysis.setQty(results.getBigDecimal("qty"));
				// Only period figures are filled in for these rows, and profit is derived from
				// them.
				analysis.calculateProfit();
				data.add(analysis);				
			}
		} catch (java.sql.SQLException sql)
		{
			throw new WrappedException(sql);
		} finally
		{
			Helper.killResultSet(results);
		}
		//Need to include ytd values also 
		DCSPreparedStatement stat2 = new DCSPreparedStatement();
		stat2.addColumns("cust.cod, cust.nam, v.ac_location, v.cust, product.description,v.plantorprod, sum(amount) as amount, sum(v.cost) as vcost, sum(qty) as qty");
		stat2.addTables("cust, v_cust_p_sanalc as v, product");
		stat2.addWheres("cust.cod=v.cust and product.cod=v.plantorprod");
		stat2.addOrderBys("product.description");
		// Grouping by customer, location and product turns the range into one summed row per
		// product for each customer and location.
		stat2.addGroupBys("cust.cod, cust.nam, v.ac_location, v.cust, product.description, v.plantorprod");
		
		
		
		if (this.getCod() != null)
			stat2.addParameter(new DCSParameter("cust.cod", this.getCod()));
		
		Date start = Dparams.loadBOYPeriod().getSQLDate();
		Date end = this.getPeriod().getSQLDate();
		// The range runs from the beginning-of-year period to the selected period, and both ends
		// are included.
		stat2.addParameter(new DCSParameter(" and ", "v.period", ">=", start));
		stat2.addParameter(new DCSParameter(" and ", "v.period", "<=", end));
		
		ResultSet results2 = null;
		try
		{
			results2 = Helper.executeQuery(stat2.getPreparedStatement() );
			
		} catch (SQLException ex)
		{
			throw new WrappedException(ex);
		}
		Collection<CustomerProductAnalysisBean> data2 = new ArrayList<CustomerProductAnalysisBean>();
		try
		{
			while (results2.next())
			{
				CustomerProductAnalysisBean analysis = new CustomerProductAnalysisBean();
				analysis.setLocation(results2.getInt("ac_location"));
				analysis.setCod(results2.getString(1).trim());
				analysis.setNam(results2.getString(2).trim());				
				analysis.setPlantOrProd(results2.getString("plantorprod").trim());
				analysis.setDescription(results2.getString("description").trim());
				analysis.setYtdCost(results2.getBigDecimal("vcost"));
				analysis.setYtdAmount(results2.getBigDecimal("amount"));
				analysis.setYtdQty(results2.getBigDecimal("qty"));
				analysis.calculateYtdProfit();
				data2.add(analysis);				
			}
		} catch (java.sql.SQLException sql)
		{
			throw new WrappedException(sql);
		} finally
		{
			Helper.killResultSet(results2);
		}
		// The view is safe to cast because data2 was created as an ArrayList.
		List<CustomerProductAnalysisBean> list2 = (ArrayList)data2;
		for (CustomerProductAnalysisBean row : data)
		{
			// indexOf matches by the bean's equals, so the first equal year-to-date row supplies
			// all four year-to-date values for this period row.
			int index = list2.indexOf(row);
			if (index != -1)
			{
				CustomerProductAnalysisBean match = list2.get(index);
				row.setYtdAmount(match.getYtdAmount());
				row.setYtdCost(match.getYtdCost());
				row.setYtdProfit(match.getYtdProfit());
				row.setYtdQty(match.getYtdQty());
			}
		}
		
		//now the reverse
		list2 = (ArrayList)data;
		for (CustomerProductAnalysisBean b : data2)
		{
			list2.indexOf(b);
			// Products with year-to-date activity but nothing in the selected period are appended
			// with only their year-to-date fields filled.
			if (!data.contains(b))
			{
				data.add(b);
			}
		}
		
		// A fresh bean serves as the Comparator, so the final order is whatever the bean's compare
		// defines.
		Collections.sort((ArrayList)data,new CustomerProductAnalysisBean());
		
		return data;

	}

	/**
	 * @return String
	 */
	public String getCod()
	{
		return cod;
	}

	/**
	 * Sets the cod.
	 * @param cod The cod to set
	 */
	public void setCod(String cod)
	{
		this.cod = cod;
	}

	/**
	 * @return Period
	 */
	public Period getPeriod()
	{
		return period;
	}

	/**
	 * Sets the period.
	 * @param period The period to set
	 */
	public void setPeriod(Period period)
	{
		this.period = period;
	}

	/**
	 * @return Returns the nam.
	 */
	public String getNam() {
		return nam;
	}
	/**
	 * @param nam The nam to set.
	 */
	public void setNam(String nam) {
		this.nam = nam;
	}
}
