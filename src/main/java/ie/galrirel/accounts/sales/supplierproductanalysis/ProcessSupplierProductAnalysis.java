/*
 * Builds a supplier product sales analysis as a list of SupplierProductAnalysisBean rows, and
 * builds the report parameters in getMap. Callers set the supplier, the period bounds and the
 * filters through setters before calling run. run sends two grouped queries over the same joined
 * tables, with the same filters. The first query fills the period figures and, optionally, current
 * stock levels. The second fills the year-to-date figures, which are then merged into the first
 * list using the bean's own equality and sorted with the bean as comparator.
 */
package ie.galrirel.accounts.sales.supplierproductanalysis;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.AbstractProcess;
import ie.galrirel.accounts.nominal.Nominal;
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

public class ProcessSupplierProductAnalysis extends AbstractProcess {
	
	/**
	 * Compared with supplier.cod in both queries. When null, no supplier condition is added and
	 * getMap reports "All".
	 */
	private String cod;
	/**
	 * Used only by getMap, which reports a single space when it is null.
	 */
	private String nam;
	
	/**
	 * Inclusive upper bound on v.period; when null, the queries have no upper date limit.
	 */
	private Period period;
	/**
	 * Inclusive lower bound on v.period; when null, the queries have no lower date limit.
	 */
	private Period fromPeriod;
	private Nominal creditorsControlAccount;
	private boolean showCurrentStockLevels;

    /**
     * Zero, the default, adds no department condition; the same holds for deptGroup and location.
     */
    private int dept = 0;
    private int deptGroup = 0;
    private int location = 0;
    /**
     * The default is an empty string, which is non-null, so only stock type 'P' is selected unless
     * setClassification(null) is called.
     */
    private String classification = "";
    private boolean minStockOnly = false;
    private boolean inactiveItem = false;
    private boolean activeItemsOnly = false;
    private boolean physicalOnly = false;
    /**
     * One instance is shared by every row of a run, and is used only when showCurrentStockLevels
     * is true.
     */
    private SupplierProductAnalysisStockLevels supplierProductAnalysisStockLevels = new SupplierProductAnalysisStockLevels();
	
	public ProcessSupplierProductAnalysis(){
	}
	/**
	 * fromPeriod stays null, so the date range has only an upper bound.
	 */
	public ProcessSupplierProductAnalysis(String Supplier, Period period){
		
		setCod(Supplier);
		setPeriod(period);
		
	}
	
	/**
	 * Builds the report parameters: both period dates, when set, plus supplier and name with
	 * fallbacks for null values.
	 */
	public HashMap getMap(){

		HashMap map = new HashMap();
        
		if(fromPeriod != null)
			map.put("fromPeriod", fromPeriod.getDate());
		
		if(period != null)
			map.put("period", period.getDate());
		
		String value = null;
			
		if(cod == null)
			value = "All";
		else
			value = cod;
			
		map.put("Supplier", value);
		
		value = null;
		
		if(nam == null)
			value = " ";
		else
			value = this.getNam();
		
		map.put("name", value);
		
		return map;
	}
	
	public Object run()
	{
			System.out.println("Supplier: "+ this.getCod());
		
		
		DCSPreparedStatement stat = new DCSPreparedStatement();
		stat.addColumns("supplier.cod, supplier.nam, pt.descr, v.ac_location, v.supplier, v.plantorprod" +
			" , sum(v.amount) as amount , sum(v.cost) as vcost, sum(v.qty) as qty " +
			",  v.product_type, pt.plu, pt.reorder_level ");
		stat.addTables("supplier, v_supplier_p_sanalc as v, product as p, product_type as pt, dept as d, dept_group as dg, stock as s");
		stat.addWheres("supplier.cod=v.supplier and " +
		               "pt.nsuk=v.product_type and " +
		               "pt.product = p.nsuk and " +
		               "p.dept_group = dg.nsuk and " +
		               "dg.dept = d.nsuk and " +
		               "s.location = v.ac_location and " +
		               "s.product_type = pt.nsuk");
		stat.addOrderBys("pt.descr");
		// Because v.product_type is in the grouping, each row sums one product type at one
		// location for one supplier and plantorprod value.
		stat.addGroupBys("supplier.cod, supplier.nam, v.ac_location, v.supplier, pt.descr, v.plantorprod," +
                         "v.product_type, pt.plu, pt.reorder_level");
		
		if(getCod() != null)
			stat.addParameter(new DCSParameter("supplier.cod", getCod()));
		  
		Date date = null;
		Period period = getFromPeriod();
		if (period != null) {
		  date = period.getSQLDate();
		  stat.addParameter(new DCSParameter(" and ", "v.period", ">=" , date));
		}
    
	  period = getPeriod();
	  date = null;

	if(period != null) 
	{
	  date = period.getSQLDate();		
	  stat.addParameter(new DCSParameter(" and ", "v.period", "<=" , date));
	}
    // The redundant flag filters only when exactly one of the two options is set. With both true,
    // or both false, items of either state are returned.
    if(this.getInactiveItem() == true && this.getActiveItemsOnly() == false){
        stat.addParameter(new DCSParameter(" and ", "pt.redundant", "=", "Y"));  
    }
    
    if(this.getActiveItemsOnly() == true && this.getInactiveItem() == false){
        stat.addParameter(new DCSParameter(" and ", "pt.redundant", "=", "N"));
    }
    
    if(this.getPhysicalOnly() == true){
      	// Keeps only stock rows whose physical quantity is non-zero at the sale's location.
      	stat.addParameter(new DCSParameter(" and ", "s.qty_physical", "<>", new Integer(0)));
    }
      
	if(this.getCreditorsControlAccount() != null){
		  
		stat.addParameter(new DCSParameter(" and ", 
                                           "supplier.credit_control", "=", 
                                           getCreditorsControlAccount().getCod()));
	}

        if (dept != 0)
            stat.addParameter(new DCSParameter(" and ", "d.nsuk", "=", new Integer(this.dept)));
        
        if (deptGroup != 0)
            stat.addParameter(new DCSParameter(" and ", "dg.nsuk", "=", new Integer(this.deptGroup)));
        
        if (location != 0)
            stat.addParameter(new DCSParameter(" and ", "v.ac_location", "=", new Integer(this.location)));
        
        // A null classification also admits stock type '0' and a null stock type; any non-null
        // value, including the empty default, admits only 'P'.
        if (classification == null)
            stat.addWheres(" and (p.stock_type = 'P' or p.stock_type = '0' or p.stock_type is null)");
        else
            stat.addWheres(" and p.stock_type = 'P' ");
        
        // Keeps only items whose physical stock is below the reorder level, for example 3 on hand
        // against a level of 5.
        if (minStockOnly)
            stat.addWheres(" and s.qty_physical < pt.reorder_level");

        ResultSet results = null;

        try
        {   
            // A failed query is rethrown unchecked as WrappedException, so run declares no checked
            // exceptions.
            results = Helper.executeQuery(stat.getPreparedStatement());
        }
        catch (SQLException ex)
        {
            throw new WrappedException(ex);
        }
        
        Collection<SupplierProductAnalysisBean> data = new ArrayList<SupplierProductAnalysisBean>();
		int i = 1;
        try
        {
            while (results.next())
            {
                System.out.println("Im running in the while loop "+ i++);
                SupplierProductAnalysisBean analysis = new SupplierProductAnalysisBean();
                
                // The location is read by column name and the supplier code and name by position;
                // positions 1 and 2 are supplier.cod and supplier.nam in the column list.
                analysis.setLocation(results.getInt("ac_location"));
                analysis.setCod(nullSafeTrim(results.getString(1)));
                String name = results.getString(2);
                 
                // The name is tested before trimming, so a name of only spaces becomes an empty
                // string rather than "Unknown!".
                if (name != null && !name.isEmpty())
                          analysis.setNam(name.trim());
                else
                          analysis.setNam("Unknown!");
                
                analysis.setPlantOrProd(nullSafeTrim(results.getString("plantorprod")));
                analysis.setPlu(nullSafeTrim(results.getString("plu")));
                analysis.setDescription(nullSafeTrim(results.getString("descr")));
                
                // JDBC returns null from getBigDecimal for SQL NULL, so these figures may be null
                // on the bean.
                analysis.setMinimum(results.getBigDecimal("reorder_level"));
                analysis.setCost(results.getBigDecimal("vcost"));
                analysis.setAmount(results.getBigDecimal("amount"));
                analysis.setQty(results.getBigDecimal("qty"));
                
                // Called only after this row's amount, cost and quantity are set.
                analysis.calculateProfit();
                
                // getInt gives 0 for a SQL NULL product type, and that 0 is passed on to the
                // stock-level lookup.
                Integer productTypeNsuk = results.getInt("product_type");
                handleGettingCurrentStockLevels(productTypeNsuk, analysis);
                                
                data.add(analysis);

            }
        }
        catch (Exception sql)
        {
            throw new RuntimeException(sql);
        }
        finally
        {
                // Runs whether the loop succeeds or throws, so the result set is always released.
                Helper.killResultSet(results); 
        }
        
		// The second query has no product_type column or grouping. Product types that share a
		// description, plu, reorder level, location and supplier are therefore summed into one
		// row.
		DCSPreparedStatement stat2 = new DCSPreparedStatement();
		stat2.addColumns("supplier.cod, supplier.nam, v.ac_location, v.supplier, pt.descr," +
			"v.plantorprod, sum(amount) as amount, sum(v.cost) as vcost, sum(qty) as qty, pt.plu, pt.reorder_level ");
		stat2.addTables("supplier, v_supplier_p_sanalc as v, product_type as pt, product as p, dept as d, dept_group as dg" +
                        ", stock as s");
		stat2.addWheres("supplier.cod=v.supplier and " +
		               "pt.nsuk=v.product_type and " +
		               "p.nsuk = pt.product " +
                       "and p.dept_group = dg.nsuk and " +
		               "d.nsuk = dg.dept and " +
                       "s.location = v.ac_location and " +
		               "s.product_type = v.product_type");
		stat2.addOrderBys("pt.descr");
		stat2.addGroupBys("supplier.cod, supplier.nam, v.ac_location, v.supplier, pt.descr, v.plantorprod, pt.plu, pt.reorder_level");
		
		if(getCod() != null)
			stat2.addParameter(new DCSParameter("supplier.cod", getCod()));
		  
		// The same fromPeriod and period bounds as the first query are applied here.
		date = null;
		period = getFromPeriod();
		if (period != null) {
		  date = period.getSQLDate();
		  stat2.addParameter(new DCSParameter(" and ", "v.period", ">=" , date));
		}
    
	  period = getPeriod();
	  date = null;

	if(period != null) 
	{
	  date = period.getSQLDate();		
	  stat2.addParameter(new DCSParameter(" and ", "v.period", "<=" , date));
	}
    if(this.getCreditorsControlAccount() != null){
		  
		stat2.addParameter(new DCSParameter(" and ", 
                                                    "supplier.credit_control", "=", 
                                                    getCreditorsControlAccount().getCod()));
      
	}
    // As in the first query, the redundant flag filters only when exactly one of the two options
    // is set.
    if(this.getInactiveItem() == true && this.getActiveItemsOnly() == false){
        stat2.addParameter(new DCSParameter(" and ", "pt.redundant", "=", "Y"));  
    }
    
    if(this.getActiveItemsOnly() == true && this.getInactiveItem() == false){
        stat2.addParameter(new DCSParameter(" and ", "pt.redundant", "=", "N"));
    }
    
    // The physical, department, group, location, classification and minimum-stock filters match
    // the first query, so both row sets come from the same selection.
    if(this.getPhysicalOnly() == true){
      	stat2.addParameter(new DCSParameter(" and ", "s.qty_physical", "<>", new Integer(0)));
    }
      
    if (dept != 0)
        stat2.addParameter(new DCSParameter(" and ", "d.nsuk", "=", new Integer(this.dept)));
    
    if (deptGroup != 0)
        stat2.addParameter(new DCSParameter(" and ", "dg.nsuk", "=", new Integer(this.deptGroup)));
    
    if (location != 0)
        stat2.addParameter(new DCSParameter(" and ", "v.ac_location", "=", new Integer(this.location)));
    
    if (classification == null)
        stat2.addWheres(" and (p.stock_type = 'P' or p.stock_type = '0' or p.stock_type is null)");
    else
        stat2.addWheres(" and p.stock_type = 'P' ");
    
    if (minStockOnly)
        stat2.addWheres(" and s.qty_physical < pt.reorder_level");
    
    ResultSet results2 = null;

	try
	{
		results2 = Helper.executeQuery(stat2.getPreparedStatement());
	}
	catch (SQLException ex)
	{
		throw new WrappedException(ex);
	}

		Collection<SupplierProductAnalysisBean> data2 = new ArrayList<SupplierProductAnalysisBean>();
		try
		{
			// These rows carry only year-to-date figures and get no stock-level lookup.
			while (results2.next())
			{
				SupplierProductAnalysisBean analysis = new SupplierProductAnalysisBean();
        	analysis.setLocation(results2.getInt("ac_location"));
        	analysis.setCod(nullSafeTrim(results2.getString(1)));
          String name = results2.getString(2);
                 if (name != null && !name.isEmpty())
                          analysis.setNam(name.trim());
                 else
                          analysis.setNam("Unknown!");
        	analysis.setPlantOrProd(nullSafeTrim(results2.getString("plantorprod")));
        	analysis.setPlu(nullSafeTrim(results2.getString("plu")));
        	analysis.setDescription(nullSafeTrim(results2.getString("descr")));
        	analysis.setMinimum(results2.getBigDecimal("reorder_level"));
        	analysis.setYtdCost(results2.getBigDecimal("vcost"));
        	analysis.setYtdAmount(results2.getBigDecimal("amount"));
        	analysis.setYtdQty(results2.getBigDecimal("qty"));
        	
  	    	analysis.calculateYtdProfit();
	    
	    	data2.add(analysis);

	    }
      }
	catch (SQLException sql)
	    {
			throw new WrappedException(sql);
	    }
	finally
		{	
			Helper.killResultSet(results2); 
		}
	// This cast holds because data2 was created as an ArrayList.
	List<SupplierProductAnalysisBean> list2 = (ArrayList<SupplierProductAnalysisBean>)data2;

	// copy the year-to-date figures onto the matching period rows
	for(SupplierProductAnalysisBean a : data)
	{
		int index = 0;
		try
		{
			// indexOf relies on SupplierProductAnalysisBean.equals. A NullPointerException from
			// that comparison is treated as no match, and when several rows are equal, the first
			// one is used.
			index = list2.indexOf(a);
		}
		catch(NullPointerException ex)
		{
			index = -1;
		}
		if(index != -1)
		{
			// Only the four year-to-date values are copied; the period row keeps its own figures
			// and stock levels.
			SupplierProductAnalysisBean b = (list2.get(index));
			a.setYtdAmount(b.getYtdAmount());
			a.setYtdCost(b.getYtdCost());
			a.setYtdProfit(b.getYtdProfit());
			a.setYtdQty(b.getYtdQty());
		}
		
		
	}

	list2 = (ArrayList<SupplierProductAnalysisBean>)data;

	// add year-to-date rows that have no period row
	for(SupplierProductAnalysisBean b : data2)
	{
		try
		{
			// contains uses the same equality, so only year-to-date rows with no period
			// counterpart are appended, and their period figures stay unset. A
			// NullPointerException skips that row.
			if(!data.contains(b))
				data.add(b);
		}
		catch(NullPointerException ex)
		{
		}
	}

	// The bean instance serves as the Comparator, and data is sorted in place before it is
	// returned.
	Collections.sort((ArrayList<SupplierProductAnalysisBean>)data, new SupplierProductAnalysisBean());

	
	return data;
	}

        /**
         * Returns null unchanged and otherwise strips leading and trailing whitespace.
         */
        private String nullSafeTrim(String value) {
            if (value == null)
                return value;
            else
                return value.trim();
        }

    /**
     * Fills the stock levels on the bean only when the flag is set, and otherwise leaves the bean
     * untouched.
     */
    private void handleGettingCurrentStockLevels(Integer productTypeNsuk, SupplierProductAnalysisBean analysis) {
        if(isShowCurrentStockLevels()) {
            supplierProductAnalysisStockLevels.calculateStockLevels(productTypeNsuk, analysis);
        }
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


  public void setFromPeriod(Period fromPeriod) {
    this.fromPeriod = fromPeriod;
  }
    public Nominal getCreditorsControlAccount(){
        return this.creditorsControlAccount;
    }

    /**
     * Takes effect in run only when activeItemsOnly is false.
     */
    public void setInactiveItem(boolean inactItem){
        inactiveItem = inactItem;
    }

    public boolean getInactiveItem(){
        return inactiveItem;
    }
    
    /**
     * Takes effect in run only when inactiveItem is false.
     */
    public void setActiveItemsOnly(boolean actItem){
        activeItemsOnly = actItem;
    }
    
     public boolean getActiveItemsOnly(){
        return activeItemsOnly;
    }

    public void setPhysicalOnly(boolean physOnly){
        physicalOnly = physOnly;
    }
    
    public boolean getPhysicalOnly(){
        return physicalOnly;
    }

    public void setCreditorsControlAccount(Nominal creditorsControlAccount){
      this.creditorsControlAccount = creditorsControlAccount;
    }

    public boolean isShowCurrentStockLevels() {
        return showCurrentStockLevels;
    }

    public void setShowCurrentStockLevels(boolean showCurrentStockLevels) {
        this.showCurrentStockLevels = showCurrentStockLevels;
    }
    
    public void setDept(int aDept)
     {
         this.dept = aDept;
     }

     public void setDeptGroup(int aDeptGroup)
     {
         this.deptGroup = aDeptGroup;
     }

     /**
      * Stored as location and compared with v.ac_location; zero means all locations.
      */
     public void setDepot(int aDepot)
     {
         this.location = aDepot;
     }

     /**
      * Only null against non-null matters to run; the string's content is never read.
      */
     public void setClassification(String aStr)
     {
             this.classification = aStr;
     }

     /**
      * When true, both queries keep only stock whose physical quantity is below its reorder level.
      */
     public void setMinStockOnly(boolean aFlag)
     {
             this.minStockOnly = aFlag;
     }


}
