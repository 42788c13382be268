/*
 * Reads sales-ledger rows into AllocationBean lists used for allocating payments. There are two
 * kinds of list: a customer's outstanding transactions, split into payers (ledger type above 10)
 * and payees (below 10), and the payer and payee rows already recorded against a stored
 * allocation. A static initializer registers four named SQL statements once, when the class loads.
 * Each query method looks one up by name, binds its named parameters, runs it through
 * Helper.executeQuery and turns every row into a bean with the shared AllocationBeanFactory.
 * mergeAllocationBeanLists then folds two such lists together by ledger id.
 */
package ie.torletec.hire.allocations;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.sales.Customer;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Builds lists of AllocationBeans from the sales ledger using
 * registered mapped statements
 */
public class AllocationBeanListFactory 
{  
     /**
      * Created in the constructor and used by every query method to turn the current result row
      * into a bean.
      */
     private AllocationBeanFactory factory;
     
     static{
      // Selects the customer's outstanding transactions with ledger type above 10 and a nonzero os
      // balance for one depot and customer code, oldest date first and, within a date, highest ser
      // first. Allocation and discount are literal 0 on every row. The ihead join also needs a
      // doc_type chosen by a CASE with no ELSE: type 12 needs CR, and type 2 needs CA when invtype
      // is C and IN otherwise. For any other type the condition is NULL, no header matches, and
      // order_no and site come back null, so here only type 12 rows can pick up a header.
      String staticsql = 
      "  select sl.ser,sl.dat,t.description as typ,sl.ref,sl.contract,sl.amount as amount,sl.os,d.descr as location,ih.order_no,si.description as site ,0 as allocation,0 as discount \n" +
      "  from sledger as sl\n" +
      "  join trans as t on (sl.typ = t.cod )  " +
      " left outer join depot as d on ( sl.location = d.cod )  " +
      " left outer JOIN ihead IH ON (SL.location = IH.location AND SL.ref = cast(IH.ref as text) AND SL.cod = IH.cust) AND \n" +
       "                        SL.depot = IH.ac_location  \n" +
       "                        and (  case \n" +
     " \t\t          when SL.typ = 12 then IH.doc_type = 'CR'   \n" +
     "                                when SL.typ = 2  then                              \n" +
     "                           \t\t(case\n" +
     " \t\t\t        when SL.invtype = 'C' then \n" +
     "\t\t\t\tIH.doc_type = 'CA'\n" +
     "                           \t                        else                     \n" +
     "\t\t\t                IH.doc_type = 'IN'\n" +
     "                           \t\t        end) \n" +
     "                                 end  \n" +
     "                         )\n" +
      "LEFT OUTER JOIN custsite si on (sl.cod = si.cust and sl.depot=si.depot and ih.site=si.site)\n" +
      " \n" +
      "  where sl.depot = :depot\n" +
      "  and sl.cod = :cust\n" +
      "  and sl.typ > 10\n" +
      "  and sl.os <> 0  " + 
      " order by sl.dat,sl.ser desc ";
     // This name must equal the string passed to getRegisteredMS in getPayersForCustomer; each of
     // the other three registrations is paired with one query method in the same way.
     MappedStatement.registerMS("sledger.OUTSTANDING_PAYER_TRANSACTIONS_BY_CUSTOMER_CODE", staticsql);
  
     // Same columns, joins and ordering as the statement above, but for ledger types below 10,
     // where only type 2 rows can match an ihead header. A row of type exactly 10 passes neither
     // this filter nor the one above, so it appears in neither list.
     staticsql = 
      "  select sl.ser,sl.dat,t.description as typ,sl.ref,sl.contract,sl.amount as amount,sl.os,d.descr as location,ih.order_no,si.description as site , 0 as allocation ,0 as discount\n" +
      "  from sledger as sl\n" +
      "  join trans as t on (sl.typ = t.cod )  " +
      " left outer join depot as d on ( sl.location = d.cod )  " +
      " left outer JOIN ihead IH ON (SL.location = IH.location AND SL.ref = cast(IH.ref as text) AND SL.cod = IH.cust) AND \n" +
       "                        SL.depot = IH.ac_location  \n" +
       "                        and (  case \n" +
     " \t\t          when SL.typ = 12 then IH.doc_type = 'CR'   \n" +
     "                                when SL.typ = 2  then                              \n" +
     "                           \t\t(case\n" +
     " \t\t\t        when SL.invtype = 'C' then \n" +
     "\t\t\t\tIH.doc_type = 'CA'\n" +
     "                           \t                        else                     \n" +
     "\t\t\t                IH.doc_type = 'IN'\n" +
     "                           \t\t        end) \n" +
     "                                 end  \n" +
     "                         )\n" +
      "LEFT OUTER JOIN custsite si on (sl.cod = si.cust and sl.depot=si.depot and ih.site=si.site)\n" +
      " \n" +
      "  where sl.depot = :depot\n" +
      "  and sl.cod = :cust\n" +
      "  and sl.typ < 10\n" +
      "  and sl.os <> 0  " + 
      " order by sl.dat,sl.ser desc ";
     
     MappedStatement.registerMS("sledger.OUTSTANDING_PAYEE_TRANSACTIONS_BY_CUSTOMER_CODE", staticsql);
     
     
     // Payer rows of a stored allocation. The inner join to sallocer on ser equal to er keeps only
     // rows that are linked to the allocation and not hidden. The allocation column comes from the
     // sallocer amount and discount is 0. Nothing filters on depot, customer or os, so fully
     // settled transactions are still listed.
     staticsql = 
         "select sl.ser,sl.dat,t.description as typ,sl.ref,sl.contract,sl.amount as amount,sl.os,d.descr as location,ih.order_no,si.description as site,sler.amount as allocation , 0 as discount \n" +
       "  from sledger as sl\n" +
       "  join trans as t on (sl.typ = t.cod )  " +
       " left outer join depot as d on ( sl.location = d.cod )  " +
       " join sallocer as sler on ( sl.ser = sler.er and not sler.hidden)" +
       "\n  left outer JOIN ihead IH ON (SL.location = IH.location AND SL.ref = cast(IH.ref as text) AND SL.cod = IH.cust) AND \n" +
            "                        SL.depot = IH.ac_location  \n" +
            "                        and (  case \n" +
          " \t\t          when SL.typ = 12 then IH.doc_type = 'CR'   \n" +
          "                                when SL.typ = 2  then                              \n" +
          "                           \t\t(case\n" +
          " \t\t\t        when SL.invtype = 'C' then \n" +
          "\t\t\t\tIH.doc_type = 'CA'\n" +
          "                           \t                        else                     \n" +
          "\t\t\t                IH.doc_type = 'IN'\n" +
          "                           \t\t        end) \n" +
          "                                 end  \n" +
          "                         )\n" +
           "LEFT OUTER JOIN custsite si on (sl.cod = si.cust and sl.depot=si.depot and ih.site=si.site)\n" +
           " \n" +
           "  where  sler.allocation = :allocation  " + 
           " order by sl.dat,sl.ser desc ";
     
     MappedStatement.registerMS("sallocer.OUTSTANDING_PAYER_TRANSACTIONS_BY_ALLOCATION", staticsql);
     
     
     // Payee counterpart of the query above, joined to sallocee on ser equal to ee; here both
     // allocation and discount come from the sallocee row.
     staticsql = 
         "select sl.ser,sl.dat,t.description as typ,sl.ref,sl.contract,sl.amount as amount,sl.os,d.descr as location,ih.order_no,si.description as site,slee.amount as allocation,slee.discount \n" +
       "  from sledger as sl\n" +
       "  join trans as t on (sl.typ = t.cod )  " +
       " left outer join depot as d on ( sl.location = d.cod )  " +
       " join sallocee as slee on ( sl.ser = slee.ee and not slee.hidden  )" +
       "\n  left outer JOIN ihead IH ON (SL.location = IH.location AND SL.ref = cast(IH.ref as text) AND SL.cod = IH.cust) AND \n" +
            "                        SL.depot = IH.ac_location  \n" +
            "                        and (  case \n" +
          " \t\t          when SL.typ = 12 then IH.doc_type = 'CR'   \n" +
          "                                when SL.typ = 2  then                              \n" +
          "                           \t\t(case\n" +
          " \t\t\t        when SL.invtype = 'C' then \n" +
          "\t\t\t\tIH.doc_type = 'CA'\n" +
          "                           \t                        else                     \n" +
          "\t\t\t                IH.doc_type = 'IN'\n" +
          "                           \t\t        end) \n" +
          "                                 end  \n" +
          "                         )\n" +
           "LEFT OUTER JOIN custsite si on (sl.cod = si.cust and sl.depot=si.depot and ih.site=si.site)\n" +
           " \n" +
           "  where  slee.allocation = :allocation  " + 
           " order by sl.dat,sl.ser desc ";
     
     MappedStatement.registerMS("sallocee.OUTSTANDING_PAYEE_TRANSACTIONS_BY_ALLOCATION", staticsql);
     
     
    }
       
    public AllocationBeanListFactory()
    {
        factory = new AllocationBeanFactory();
    }
    
    /**
     * Retrieves all the outstanding transactions which these customers are paying
     * @param customers The customers whose previous unpaid transactions
     * are being requested
     * @return A List of AllocationBeans
     */
    public List<AllocationBean> getPayersForCustomers(List<Customer> customers)
    {
          // Results are concatenated in the order of the customers list. An empty list gives an
          // empty result, and a customer listed twice contributes its rows twice.
          List<AllocationBean> list = new ArrayList<AllocationBean>();
          
          for(Customer customer : customers)
          {
              list.addAll(getPayersForCustomer(customer));
          }
          
          return list;
    }
    
    /**
     * Retrieves all the outstanding transactions for a customer
     * Invoice Payments are the transactions which
     * the customer is making to his account
     * @param customer The customer whose previous unpaid transactions
     * are being requested
     * @return A List of AllocationBeans
     */
    public List<AllocationBean> getPayersForCustomer(Customer customer)
    {
          List<AllocationBean> list = new ArrayList<AllocationBean>();
          
          MappedStatement stat = MappedStatement.getRegisteredMS("sledger.OUTSTANDING_PAYER_TRANSACTIONS_BY_CUSTOMER_CODE");
          
          // Binds :depot and :cust in the registered SQL to this customer's depot and code.
          stat.setInt("depot",customer.getDepot());
          stat.setString("cust",customer.getCod());
        
          ResultSet rs = Helper.executeQuery(stat.getPS() );
        
          try {
              while(rs.next())
              {
                  // The SQL selects neither depot nor customer, so they are copied from the
                  // customer onto each bean here.
                  list.add(factory.buildAllocationBean(rs, customer.getDepot(), customer.getCod()));
              }
          } catch (SQLException ex) {
              // An SQLException part-way through is logged at SEVERE and the beans read so far are
              // still returned, so the caller gets a possibly partial list instead of an
              // exception.
              Logger.getLogger(AllocationBeanListFactory.class.getName()).log(Level.SEVERE, null, ex);
          }
          
          return list;
    }
    
    /**
     * Retrieves all the outstanding payments for these customers
     * Invoices are the transactions against which
     * the current payer is making a payment
     * @param customers The customers whose previous unpaid invoices
     * are being requested
     * @return A List of AllocationBeans
     */
    public List<AllocationBean> getPayeesForCustomers(List<Customer> customers)
    {
          List<AllocationBean> list = new ArrayList<AllocationBean>();
          
          for(Customer customer : customers)
          {
            // Same concatenation as getPayersForCustomers, but over the payee query.
            list.addAll(getPayeesForCustomer(customer));
          }
          
          return list;
    }
    
    /**
     * Retrieves all the outstanding payments for this customer
     * Invoices are the transactions against which
     * the current payer is making a payment
     * @param customer The customer whose previous unpaid invoices
     * are being requested
     * @return A List of AllocationBeans
     */
    public List<AllocationBean> getPayeesForCustomer(Customer customer)
    {
          List<AllocationBean> list = new ArrayList<AllocationBean>();
          
          MappedStatement stat = MappedStatement.getRegisteredMS("sledger.OUTSTANDING_PAYEE_TRANSACTIONS_BY_CUSTOMER_CODE");
          
          // Binds the same two parameters as the payer query; the payee statement differs only in
          // selecting ledger types below 10.
          stat.setInt("depot", customer.getDepot());
          stat.setString("cust", customer.getCod());
        
          ResultSet rs = Helper.executeQuery(stat.getPS() );
        
          try {
              while(rs.next())
              {
                  list.add(factory.buildAllocationBean(rs, customer.getDepot(), customer.getCod()));
              }
          } catch (SQLException ex) {
              // As in the payer method, a read failure is logged and the partial list is returned.
              Logger.getLogger(AllocationBeanListFactory.class.getName()).log(Level.SEVERE, null, ex);
          }
          
          return list;
    }
    
	public List<AllocationBean> getPayersForSupplier(Supplier supplier) 
        {
		return null;
	}
        
	public List<AllocationBean> getPayeesForSupplier(Supplier supplier) 
        {
		return null;
	}
        
        /**
     * Retrieves the payer transactions of a previous
     * sales allocation
     * @param allocation The allocation id of the allocation 
     * whose payments are being requested
     * @return A List of AllocationBeans
     */
        public List<AllocationBean> getPayersForSalesAllocation(int allocation)
        {
          List<AllocationBean> list = new ArrayList<AllocationBean>();
          
          MappedStatement stat = MappedStatement.getRegisteredMS("sallocer.OUTSTANDING_PAYER_TRANSACTIONS_BY_ALLOCATION");
          
          // Only :allocation is bound, because this statement has no depot or customer filter.
          stat.setInt("allocation", allocation);
     
          ResultSet rs = Helper.executeQuery(stat.getPS() );
        
          try {
              while(rs.next())
              {
                  // The one-argument build gives each bean depot 0 and an empty customer code,
                  // since the query was not run for a particular customer.
                  list.add(factory.buildAllocationBean(rs));
              }
          } catch (SQLException ex) {
              Logger.getLogger(AllocationBeanListFactory.class.getName()).log(Level.SEVERE, null, ex);
          }
        
          return list;
        }
        
         /**
     * Retrieves the payee transactions of a previous
     * sales allocation
     * @param allocation The allocation id of the allocation 
     * whose payments are being requested
     * Invoices are the transactions which the current payer is 
     * making a payment against
     * @return A List of AllocationBeans
     */
        public List<AllocationBean> getPayeesForSalesAllocation(int allocation)
        {
          List<AllocationBean> list = new ArrayList<AllocationBean>();
          
          MappedStatement stat = MappedStatement.getRegisteredMS("sallocee.OUTSTANDING_PAYEE_TRANSACTIONS_BY_ALLOCATION");
          
          // Binds the allocation id for the sallocee query, which likewise has no customer filter.
          stat.setInt("allocation", allocation);
        
          ResultSet rs = Helper.executeQuery(stat.getPS() );
        
          try {
              while(rs.next())
              {
                  // Beans again get depot 0 and an empty customer code.
                  list.add(factory.buildAllocationBean(rs));
              }
          } catch (SQLException ex) {
              Logger.getLogger(AllocationBeanListFactory.class.getName()).log(Level.SEVERE, null, ex);
          }
        
          return list;
        }
        
 	public List<AllocationBean> getPayersForPurchasesAllocation(int allocation) 
        {
           return null;   
        }
        
         public List<AllocationBean> getPayeesForPurchasesAllocation(int allocation) 
         {
           return null;   
         }  

	/**
	 * Merges two lists of beans, summing allocation and discount
	 * of beans which share the same id
	 */
	public List<AllocationBean> mergeAllocationBeanLists(
		List<AllocationBean> first, List<AllocationBean> second) 
        {
            // addAll copies references, not beans, so the sums below change the bean objects that
            // the caller's first list still holds.
            List<AllocationBean> mergedList = new ArrayList<AllocationBean>();
            mergedList.addAll(first);
            // Reset for each bean of second below, so its starting value is never read.
            boolean found = false;
            
            for(AllocationBean bean : second)
            {
                found = false;
                
                // Scans the whole merged list without stopping at a match, so if first holds two
                // beans with the same id, both receive this bean's amounts.
                for(AllocationBean innerBean : mergedList)
                {
                    // Example: first holds id 7 with allocation 10 and discount 0, and second
                    // holds id 7 with allocation 5 and discount 1. The id-7 bean ends with
                    // allocation 15 and discount 1, and no second copy is added.
                    if(innerBean.getId() == bean.getId()){
                        innerBean.setAllocation(innerBean.getAllocation().add(bean.getAllocation()));
                        innerBean.setDiscount(innerBean.getDiscount().add(bean.getDiscount()));
                        
                        found = true;
                    }
                }
                // An unmatched bean is appended to mergedList itself, so a later bean of second
                // with the same id is summed into it rather than added again.
                if(!found)
                    mergedList.add(bean);
            }
            // The result keeps first's order, followed by second's unmatched beans in their own
            // order.
            return mergedList;
	}
}
