/*
 * Produces a customer-by-product sales analysis that holds both figures for a chosen period range
 * and year-to-date figures. run executes two grouped queries over v_cust_p_sanalc joined to cust
 * and product: one bounded by fromPeriod and period, and one running from the beginning-of-year
 * period up to period. Each row becomes a CustomerProductAnalysisBean. Year-to-date values are
 * copied onto matching period beans, beans found only in the year-to-date query are appended, and
 * the combined list is sorted. getMap turns the same fields into report parameters, so set cod,
 * nam and both periods before calling either method.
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

public class ProcessCustomerProductAnalysis extends AbstractProcess {
	
    /**
     * Customer code filter; null means every customer is included and the report shows "All".
     */
    private String cod;
    /**
     * Customer name used only for the report parameter map.
     */
    private String nam;
    /**
     * End period, the inclusive upper bound of both queries.
     */
    private Period period;
    /**
     * Start period, the inclusive lower bound of the period query only.
     */
    private Period fromPeriod;
    
    public ProcessCustomerProductAnalysis(){
    	
    }

    public ProcessCustomerProductAnalysis(String customer, Period period) {
        this.setCod(customer);
        this.setPeriod(period);
    }
    
    /**
     * Builds report parameters. fromPeriod and period are added only when set, a null customer
     * becomes "All" and a null name becomes a single space.
     */
    public HashMap getMap(){
    	HashMap map = new HashMap();
    	if (getFromPeriod() != null){
    		map.put("fromPeriod", getFromPeriod().getDate());
    	}
    	if (getPeriod() != null){
    		map.put("period",getPeriod().getDate());
    	}
    	String value = null;
    	if (getCod() == null){
    		value = "All";
    	}
    	else{
    		value = getCod();
    	}
    	map.put("customer",value);
    	value = null;
    	if (getNam() == null){
    		value = " ";
    	}
    	else{
    		value = getNam();
    	}
    	map.put("name",value);
    	
    	return map;
    }

    @Override
    public Object run() {
        System.out.println("Customer: " + getCod());
        
        // Get period data
        DCSPreparedStatement stat = new DCSPreparedStatement();
        stat.addColumns("cust.cod, cust.nam, product.description, " +
        				"v.ac_location, v.cust, product.description, v.plantorprod" +     
        				" , sum(v.amount) as amount" +
        				",sum( (v.cost * v.qty) ) as vcost" +
        				", sum( v.qty ) as qty ");
        stat.addTables("cust, v_cust_p_sanalc as v, product");
        stat.addWheres("cust.cod=v.cust and product.cod=v.plantorprod");
        stat.addOrderBys("product.description");
        stat.addGroupBys("cust.cod, cust.nam, v.ac_location, v.cust, product.description, v.plantorprod");
        
        // Without a customer code no customer condition is added, so every customer's rows are
        // grouped.
        if (this.getCod() != null) {
            stat.addParameter(new DCSParameter("cust.cod", this.getCod()));
        }
        Period startPeriod = this.getFromPeriod();
        
        Date from = null;
        // With no start period the query has no lower bound and covers every period up to the end
        // period, or all periods if that is also null.
        if (startPeriod != null) {        	
        	from = startPeriod.getSQLDate();
        	stat.addParameter(new DCSParameter(" and ", "v.period", ">=", from));
        }
        
        Period endPeriod = this.getPeriod();
        Date to = null;
        if (endPeriod != null) {
        	to = endPeriod.getSQLDate();
        	stat.addParameter(new DCSParameter(" and ", "v.period", "<=", to));
        }
        
        ResultSet results = null;
        try {
            // A SQLException from the query is rethrown as an unchecked WrappedException, so run
            // declares no checked exceptions.
            results = Helper.executeQuery(stat.getPreparedStatement());
        } catch (SQLException ex) {
            throw new WrappedException(ex);
        }
        
        Collection<CustomerProductAnalysisBean> data = new ArrayList<CustomerProductAnalysisBean>();

        try {
            while (results.next()) {
                CustomerProductAnalysisBean analysis = new CustomerProductAnalysisBean();
                analysis.setLocation(results.getInt("ac_location"));
                // Columns 1 and 2 are cust.cod and cust.nam from the column list order, so
                // reordering the selected columns changes what is read here.
                analysis.setCod(results.getString(1).trim());

                String name = results.getString(2);
                // A null or empty customer name is stored as "Unknown!" so the report never shows
                // a blank name.
                if (name != null && !name.isEmpty()){
                	analysis.setNam(name.trim());
                }else{
                	analysis.setNam("Unknown!");
                }
                
                analysis.setPlantOrProd(results.getString("plantorprod").trim());
                analysis.setDescription(results.getString("description").trim());
                analysis.setCost(results.getBigDecimal("vcost"));
                analysis.setAmount(results.getBigDecimal("amount"));
                analysis.setQty(results.getBigDecimal("qty"));
                // Profit is calculated only after cost, amount and quantity have been set on the
                // bean.
                analysis.calculateProfit();
                
                data.add(analysis);
            }
        } catch (SQLException sql) {
            throw new WrappedException(sql);
        } finally {
            // The result set is released in finally, even when reading a row fails.
            Helper.killResultSet(results);
        }
        // end period transactions
        
        // ** Year To Date figures
        //
        DCSPreparedStatement stat2 = new DCSPreparedStatement();
        stat2.addColumns("cust.cod, cust.nam, v.ac_location, v.cust, product.description,v.plantorprod, " +     
				"sum(amount) as amount, sum(v.cost * v.qty) as vcost, sum(qty) as qty");
        stat2.addTables("cust, v_cust_p_sanalc as v, product");
        stat2.addWheres("cust.cod=v.cust and product.cod=v.plantorprod");
        stat2.addOrderBys("product.description");
        stat2.addGroupBys("cust.cod, cust.nam, v.ac_location, v.cust, product.description, v.plantorprod");
        
        if (this.getCod() != null) {
            stat2.addParameter(new DCSParameter("cust.cod", this.getCod()));
        }
        // The year-to-date lower bound is the beginning-of-year period from Dparams, not
        // fromPeriod, while the upper bound is the same end period as the first query.
        startPeriod = Dparams.loadBOYPeriod();
        
        from = null;
        if (startPeriod != null) {        	
        	from = startPeriod.getSQLDate();
        	stat2.addParameter(new DCSParameter(" and ", "v.period", ">=", from));
        }
        
        
        endPeriod = this.getPeriod();
        to = null;
        if (endPeriod != null) {
        	to = endPeriod.getSQLDate();
        	stat2.addParameter(new DCSParameter(" and ", "v.period", "<=", to));
        }

        ResultSet results2 = null;
        try {
            results2 = Helper.executeQuery(stat2.getPreparedStatement());
        } catch (SQLException ex) {
            throw new WrappedException(ex);
        }
        
        Collection<CustomerProductAnalysisBean> data2 = new ArrayList<CustomerProductAnalysisBean>();

        try {
            while (results2.next()) {
                CustomerProductAnalysisBean analysis = new CustomerProductAnalysisBean();
                analysis.setLocation(results2.getInt("ac_location"));
                analysis.setCod(results2.getString(1).trim());

                String name = results2.getString(2);
                if (name != null && !name.isEmpty()){
                	analysis.setNam(name.trim());
                }else{
                	analysis.setNam("Unknown!");
                }
                
                analysis.setPlantOrProd(results2.getString("plantorprod").trim());
                analysis.setDescription(results2.getString("description").trim());
                // Beans from this query are filled only through the Ytd setters, so their period
                // figures are not set here.
                analysis.setYtdCost(results2.getBigDecimal("vcost"));
                analysis.setYtdAmount(results2.getBigDecimal("amount"));
                analysis.setYtdQty(results2.getBigDecimal("qty"));
                analysis.calculateYtdProfit();
                
                data2.add(analysis);
            }
        } catch (SQLException sql) {
            throw new WrappedException(sql);
        } finally {
            Helper.killResultSet(results2);
        }
        
        // Loop through each item. If the item exists in table 2 then add the year
        // to date figures (amounts) to that object.
        
        List<CustomerProductAnalysisBean> list = (ArrayList<CustomerProductAnalysisBean>)data2;
        
        for(CustomerProductAnalysisBean current : data){
        	// indexOf matches beans with the bean's equals method. For a match, the four
        	// year-to-date values are copied onto the period bean; unmatched period beans get no
        	// year-to-date values copied.
        	int index = list.indexOf(current);
        	if(index != -1){
        		CustomerProductAnalysisBean other = list.get(index);
        		current.setYtdAmount(other.getYtdAmount());
        		current.setYtdCost(other.getYtdCost());
        		current.setYtdProfit(other.getYtdProfit());
        		current.setYtdQty(other.getYtdQty());
        	}
        }
        // add any items that are in data2 and are not in data1 to data1 so that
        // the YTD amounts are included on the report.
        list = (ArrayList<CustomerProductAnalysisBean>)data;
        for(CustomerProductAnalysisBean other : data2){
        	int exists = list.indexOf(other);
        	// contains also uses equals, so a year-to-date bean is appended only when no matching
        	// period bean exists. For example, a product sold earlier in the year but not in the
        	// chosen periods appears with year-to-date figures only.
        	if(!data.contains(other)){
        		data.add(other);
        	}
        }
        
        // For reports where selection by accounts group the data may require
        // sorting
        
        Collections.sort((ArrayList<CustomerProductAnalysisBean>)data, new CustomerProductAnalysisBean());

       // The merged, sorted collection of beans is returned as the process result.
       return data ;


    }

    public String getCod() {
        return cod;
    }

    public void setCod(String cod) {
        this.cod = cod;
    }

    public Period getPeriod() {
        return period;
    }

    public void setPeriod(Period period) {
        this.period = period;
    }

	public String getNam() {
		return nam;
	}

	public void setNam(String nam) {
		this.nam = nam;
	}

	public Period getFromPeriod() {
		return fromPeriod;
	}

	/**
	 * Affects only the period query; the year-to-date query always starts at the beginning-of-year
	 * period.
	 */
	public void setFromPeriod(Period period) {
		this.fromPeriod = period;
	}
	

}
