/*
 * Serves customer data three ways: JPQL queries returning Cust entities, native SQL mapped through
 * named result-set mappings, and JData statements that hand back raw JDBC ResultSets. The JPQL
 * lookups set the cache retrieve mode to BYPASS, so rows come from the database rather than the
 * shared cache. The aged-debt and group-membership methods skip the EntityManager and bind values
 * to a stored procedure or a registered MappedStatement. The action-frequency report needs its
 * view created before its query runs.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.Dparams;
import ie.torletec.www.businesslogic.bean.CombinedCustomerBean;
import ie.torletec.www.businesslogic.database.entities.Cust;
import ie.torletec.www.businesslogic.database.entities.Depot;
import ie.torletec.www.businesslogic.json.CustomerActionFrequencyDTO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class CustFacade extends AbstractFacade<Cust> {
    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public CustFacade() {
        super(Cust.class);
    }
    
    private static Customer customerEntity;

    
    /**
     * Runs the named query Cust.findAll without the BYPASS hint that the other entity lookups set.
     */
    public List<Cust> getCustomerList()
    {
    	List<Cust> custList = new ArrayList<Cust>();
    	Query quary = em.createNamedQuery("Cust.findAll");
    	custList = quary.getResultList();
    	
    	return custList;
    }
    
    /**
     * Select customers by a depot and a code prefix.
     * return live customers
     * @param depot
     * @param prefix
     * @return
     */
    public List<Cust> findByDepotAndCodPrefix(Depot depot, String prefix) {
        List<Cust> custs = new ArrayList<Cust>();
        // The trailing % makes LIKE match codes that start with the prefix, so AB matches AB1 and
        // ABZ9; a % or _ inside the prefix also acts as a wildcard. Descending order puts the
        // highest matching code first.
        Query query = em.createQuery(
                "select c from Cust c where c.depot = :depot and c.cod like :prefix order by c.cod desc").
                setHint("javax.persistence.cache.retrieveMode", "BYPASS");
           
        query.setParameter("depot", depot);
        query.setParameter("prefix", prefix + "%");
        custs = query.getResultList();
        return custs;
    }
    
    public Cust findByDepotAndCod(Depot depot, String cod) {
        
    	Query query = em.createQuery(
                "select c from Cust c where c.depot = :depot and c.cod = :cod").
                setHint("javax.persistence.cache.retrieveMode", "BYPASS");
            
        	query.setParameter("depot", depot);
        	query.setParameter("cod", cod);
        // A missing depot, depot code or customer code returns a placeholder customer with id 0 in
        // depot 1, so the query built above is not run for those inputs.
        if(depot == null  ||  depot.getCod() == null || cod == null || cod.isEmpty()) {
        	return generateDummyCustObject();
        }
        
        // getSingleResult throws NoResultException when no customer matches and
        // NonUniqueResultException when more than one does.
        return (Cust) query.getSingleResult();
        
    }
    
    
    
    /**
     * return all customers with timestamp greater than passed in timestamp
     * @param tstamp
     * @return
     */
    public List<CombinedCustomerBean> findAllCustByTimeStamp(Date tstamp) {
    	        
    	// Keeps customers whose cust_trig date_time is after tstamp. Customers with no trigger row
    	// drop out, because the where clause compares their null date_time. The outer joins add
    	// the price list code when one exists; otherwise pricelist is null.
    	Query query = em.createNativeQuery(
                "select cust.id,cust.depot,cust.cod,nam as name,add1,add2,add3,add4, tender, hire_disc, sales_disc,account_type, suspend, bad_debt,pl.cod as pricelist,location from cust \n" +
				"left join cust_trig as ct on (cust.id = ct.id)\n" + 
				"left outer join cust_pricelist as cp on ( cust.depot = cp.depot and cust.cod = cp.cod )\n" + 
				"left outer join pricelist as pl on ( cp.pricelist = pl.nsuk )\n"+
				"where ct.date_time > ?",
                "SimpleCustBeanResult");
            
        	query.setParameter(1,tstamp);
        List<CombinedCustomerBean> custs = query.getResultList();
        
        return custs;
    }
    
    
    public List<Object> findAllCustForLive() {
		
    	// Returns every customer with the same price-list joins as the timestamp query, but with
    	// no change filter and no location column.
    	Query query = em.createNativeQuery(
                "select cust.id,cust.depot,cust.cod,nam as name,add1,add2,add3,add4, tender, hire_disc, sales_disc,account_type, suspend, bad_debt ,pl.cod as pricelist\n" +
				"from cust \n" + 
				"left outer join cust_pricelist as cp on ( cust.depot = cp.depot and cust.cod = cp.cod )\n" + 
				"left outer join pricelist as pl on ( cp.pricelist = pl.nsuk )",
                "SimpleCustBeanResult");
		
		List<Object> custs = query.getResultList();
    	
    	return custs;
	}
    
    /**
     * Builds an unsaved Cust with id 0, depot 1 and empty text fields, which findByDepotAndCod
     * returns in place of a query result.
     */
    private Cust generateDummyCustObject() {
    	
    	Cust cust = new Cust();
    	cust.setId(0);
    	cust.setDepot(new Depot(1));
    	cust.setCod("");
    	cust.setNam("");
    	cust.setAdd1("");
    	cust.setAdd2("");
    	cust.setAdd3("");
    	cust.setAdd4("");
		
    	return cust;
	}
    
    
/**
 * Opens a JData connection, loads the customer by id and runs one of two aged-debt stored
 * procedures, returning its ResultSet. If anything inside the try throws, the exception is
 * discarded and null is returned.
 */
public ResultSet getCustomerAgedDebt(Integer customer) {
	
   Configuration.create("BusinessLogicServices.ini");
   DBConnection.newConnection("TEST");
   
		  
   Customer cust = Customer.findbyId(customer);
   
	PreparedStatement obj_Statement = null;
	ResultSet rsCustAgeDebt = null;
	
	try {
		// A configuration flag picks between the ngrp_ and grp_ procedures; both take the same
		// five parameters.
		if (SystemConfiguration.isUsingNewAgingStoredProcedures()) {
		    obj_Statement = Helper.prepareSP("{call ngrp_custaged_at(?,?,?,?,?)}");
		} else {
		    obj_Statement = Helper.prepareSP("{call grp_custaged_at(?,?,?,?,?)}");
		}

		// Group members are aged under their group master's depot and code, so the procedure
		// receives the master's account rather than the member's.
		if (cust.isGroupMember()) {
		    Customer master = cust.getGroupMaster();
		    obj_Statement.setInt(1, master.getDepot());
		    obj_Statement.setString(2, master.getCod());

		} else {
		    obj_Statement.setInt(1, cust.getDepot());
		    obj_Statement.setString(2, cust.getCod());
		}

		// Parameter 3 is the aging date: the system operating date when multiple periods are in
		// use, otherwise the current period's date.
		if (SystemConfiguration.usingMultiplePeriods()) {
		    obj_Statement.setDate(3, new java.sql.Date(SystemInfo.getOperatingDate().getTime()));
		} else {
		    java.sql.Date d = Dparams.getCurrentPeriod().getSQLDate();
		    obj_Statement.setDate(3, d);
		}
		// Parameter 4 is always 0, and parameter 5 is 1 only when aged credit statements are used.
		obj_Statement.setInt(4, 0);
		if (SystemConfiguration.isAgedCreditStatementsUsed()) {
		    obj_Statement.setInt(5, 1);
		} else {
		    obj_Statement.setInt(5, 0);
		}

		  rsCustAgeDebt = obj_Statement.executeQuery();
		  System.out.println(rsCustAgeDebt.toString());
		
	} catch (Exception e) {
		
	}
  
	   return rsCustAgeDebt;
		
	}

/**
 * Counts account_groups rows that name this customer as either master or slave, and reports
 * membership when the count is non-zero. The SQL is registered once under cust.GROUP_MEMBER and
 * then reused, with all four parameters rebound on each call. A count always yields one row, so
 * the single rs.next() lands on it. An SQLException is rethrown as JDataRuntimeException.
 */
public boolean isGroupMember(Cust cust)
{
    // Determine whether the customer selected is a group member
    String sql = "select count(*) AS cnt from account_groups where (master_depot = :MasterDepot and master_cust = :MasterCode) or (slave_depot = :SlaveDepot and slave_cust = :SlaveCode)";
    
    if (!MappedStatement.isRegisteredMS("cust.GROUP_MEMBER"))
	{
	    MappedStatement.registerMS("cust.GROUP_MEMBER", sql);
	}
    MappedStatement ms = MappedStatement.getRegisteredMS("cust.GROUP_MEMBER");
    ms.setObject("MasterDepot", new Integer(cust.getDepot().getCod()), 0);
    ms.setObject("SlaveDepot", new Integer(cust.getDepot().getCod()), 0);
    ms.setString("MasterCode", cust.getCod());
    ms.setString("SlaveCode", cust.getCod());
    
    ResultSet rs = Helper.executeQuery(ms);
    
    try
	{
	    rs.next();
	    int cnt = rs.getInt("cnt");
	    if (cnt != 0)
		{
		    return true;
		}
	    else
		{
		    return false;
		}
	}
    catch (SQLException sex)
	{
	    throw new JDataRuntimeException("Error checking group membership", sex);
	}
}




/**
 * Reads the master depot and code recorded for this customer as a slave, then loads that master
 * through Customer.findbyLocationCust. The statement is registered once under
 * cust.GROUP_MASTER_VIA_SLAVE. A missing master account surfaces as JDataRuntimeException with the
 * message Master Account Missing.
 */
private Customer getMasterViaSlave(Cust customer)
{
    // I am a slave, so I have a master, find me.
    String sql = "select master_depot, master_cust from account_groups"
        + " where slave_depot = :SlaveDepot and slave_cust = :SlaveCode ";
    
    if (!MappedStatement.isRegisteredMS("cust.GROUP_MASTER_VIA_SLAVE"))
	{
	    MappedStatement.registerMS("cust.GROUP_MASTER_VIA_SLAVE", sql);
	}
    MappedStatement ms = MappedStatement.getRegisteredMS("cust.GROUP_MASTER_VIA_SLAVE");
    ms.setObject("SlaveDepot", new Integer(customer.getDepot().getCod()), 0);
    ms.setString("SlaveCode", customer.getCod());
    
    ResultSet rs = Helper.executeQuery(ms);
    
    try
	{
	    // Execute statement & extract results
	    rs.next();
	    short depot = rs.getShort("master_depot");
	    String cust = rs.getString("master_cust");

	    return Customer.findbyLocationCust(depot, cust);
	}
    catch (SQLException sex)
	{
	    throw new JDataRuntimeException("Error checking group header", sex);
	}
    catch (JDataNotFoundException jnf)
	{
	    throw new JDataRuntimeException("Master Account Missing", jnf);
	}
}
    
    
    /**
     * Recreates the view v_prior_3month_actions on each call, with its three-month window measured
     * from now(). It then counts each customer's actions in that view; the left outer join keeps
     * customers with no recent actions. Rows are ordered by the third selected column, the
     * customer code, descending, and mapped through CustomerActionFrequency.
     */
    public List<CustomerActionFrequencyDTO> getCustomerByActionFrequency() {
    	
    	Query viewQuery = em.createNativeQuery(
    			"create or replace view v_prior_3month_actions as (\n"+
    			"select * From action where date_created > (now() -  interval '3 month')\n"+
    			")"
    			);
    	
    	
    	Query query = em.createNativeQuery(
                 "select c.id, c.nam, c.cod, count(a.*)\n"+
                 "from cust as c\n"+
                 "left outer join v_prior_3month_actions as a on (a.cust_id = c.id)\n"+
                 "group by 1,2\n"+
                 "order by 3 desc",
                 "CustomerActionFrequency");
    	
    	// The view has to exist before the report query reads it, so executeUpdate runs first.
    	viewQuery.executeUpdate();
    	
    	return query.getResultList();
    	
    }
    
    

}
