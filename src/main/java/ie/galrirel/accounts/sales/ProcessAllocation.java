/*
 * Records sales-ledger allocations, which match payment lines (allocaters) against debit lines
 * (allocatees) that the user has marked in the AccountTableManager's master table. It saves
 * SalesAllocation headers with their detail rows, reduces outstanding amounts and updates customer
 * unallocated and balance figures. It can also post discount-allowed and balancing adjustment
 * transactions. The usual sequence is setCurrentCustomer and setCurrentDepot, then the user edits
 * through the manager, then completeAllocation, which runs inside one database transaction.
 * loadAllocation fills the editing flag and three editing lists, and completeAllocation or
 * reverseAndSave then use them to undo an earlier allocation. When the aged-debt table has more
 * than one row, touched lines of other customers are settled per customer first, and then the
 * current customer's lines are settled.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataException;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.nominal.NominalConsolidationType;
import ie.galrirel.accounts.nominal.NominalControl;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSTableModel;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.table.TableModel;

/**
 * Holds the allocation state for one customer at a time and delegates table handling to the
 * AccountTableManager given at construction.
 */
public class ProcessAllocation
{
   /**
    * Customer whose allocation is being completed; completeAllocation re-reads it from the
    * database before applying that customer's own lines.
    */
   private Customer currentCustomer = null;
   private Depot currentDepot = null;
   /**
    * Credit transactions table with visible columns Date, Serial and Allocation, plus the Sledger
    * itself in hidden shadow column 0; rows are matched by serial.
    */
   private DCSTableModel thisPaymentsTM = null;

   /**
    * Only ever replaced by a non-null value, see setCashAccount.
    */
   private String cashAccount;

   /**
    * Filled by loadAllocation. The allocater and allocatee lists hold two-element Vectors, with
    * the detail row at index 0 and its matching Sledger at index 1; the allocper list holds
    * SalesAllocation headers.
    */
   private List editingAllocpers = new Vector(), editingAllocatees = new Vector(), editingAllocaters = new Vector();
   /**
    * Set by a successful loadAllocation; when true, completeAllocation reverses the loaded
    * allocation before writing the new one.
    */
   private boolean editing = false;
   private AccountTableManager thisAccountTableManager;

   /**
    * Cached from the manager at the start of completeAllocation and loadAllocation, so they
    * reflect the manager's current models.
    */
   private DCSTableModel thisMasterTM = null, thisLedgerTM = null;

   /**
    * With this constructor private, the only public way to build an instance supplies an
    * AccountTableManager, which most methods dereference.
    */
   private ProcessAllocation()
   {
   }

   /**
    * Builds an empty payments table: three visible columns typed Date, Integer and BigDecimal, and
    * one shadow column carrying the Sledger.
    */
   public ProcessAllocation(AccountTableManager aAccountTableManager)
   {
      this.thisAccountTableManager = aAccountTableManager;

      final Class[] dataTypes =
      {
          Date.class,
          Integer.class,
          BigDecimal.class,
      };

      final String[] headings =
      {
          "Date",
          "Serial",
          "Allocation"
      };

      final Class shadowDataTypes[] =
      {
          Sledger.class
      };

      final String shadowHeadings[] =
      {
          "Sledger"
      };

      this.thisPaymentsTM = new DCSTableModel(headings, dataTypes, shadowHeadings, shadowDataTypes);
   }

   /**
    * Adds a credit transaction as a new row with zero allocation unless a row with the same serial
    * already exists; a duplicate serial returns without change.
    */
   public void addCreditTransaction(Sledger thisCreditTransaction)
   {
      for (int i = 0; i < this.thisPaymentsTM.getRowCount(); i++)
      {
         final Sledger sledgerLine = (Sledger) this.thisPaymentsTM.getShadowValueAt(i, 0);

         if (sledgerLine.getSer() == thisCreditTransaction.getSer())
         {
            return;
         }
      }

      final Object[] obj = new Object[3];
      final Object shadobj[] = new Object[1];

      obj[0] = thisCreditTransaction.getDat();
      obj[1] = new Integer(thisCreditTransaction.getSer());
      // A new credit starts with nothing allocated; setCreditAllocation fills this column later.
      obj[2] = new BigDecimal(0);

      shadobj[0] = thisCreditTransaction;

      this.thisPaymentsTM.addDataRow(obj, shadobj);
   }

   /**
    * Appends a payment row to the master table. Column 8 holds the amount being allocated, 9 a
    * zero discount, 11 the serial, and 12 and 13 the depot and customer code that
    * completeAllocation reads back.
    */
   public void addAllocatingPaymentToMasterTM(Sledger sl, BigDecimal payment)
   {
      final Object[] lobj_Visible =
      { null, new Short(sl.getTyp()), sl.getDat(), "payment", sl.getRef(), sl.getContract(), sl.getAmount(),
          sl.getOs(), payment, new BigDecimal("0.00"), "Depot", new Integer(sl.getSer()), new Short(sl.getDepot()), sl.getCod() };
      final Object[] lobj_Shadow =
      {
          sl
      };

      this.thisAccountTableManager.getMasterTransactionsTM().addDataRow(lobj_Visible, lobj_Shadow);
      // Registers the new row, always the last one, with the manager's master touch list.
      this.thisAccountTableManager.addToMasterTouchList(this.thisAccountTableManager.getMasterTransactionsTM().getRowCount() - 1);

   }

   /**
    * Writes the allocated amount into column 2 of every row whose serial matches; if no row
    * matches, nothing changes.
    */
   public void setCreditAllocation(Sledger thisCreditTransaction, BigDecimal allocated)
   {
      for (int i = 0; i < this.thisPaymentsTM.getRowCount(); i++)
      {
         final Sledger sledgerLine = (Sledger) this.thisPaymentsTM.getShadowValueAt(i, 0);
         if (sledgerLine.getSer() == thisCreditTransaction.getSer())
         {
            this.thisPaymentsTM.setValueAt(allocated, i, 2);
         }
      }
   }

   public void setCurrentDepot(Depot aDepot)
   {
      this.currentDepot = aDepot;
   }

   public Depot getCurrentDepot()
   {
      return this.currentDepot;
   }

   public void setCurrentCustomer(Customer aCustomer)
   {
      this.currentCustomer = aCustomer;
      // Keeps the manager's customer in step with this one.
      this.thisAccountTableManager.setCustomer(aCustomer);
   }

   public Customer getCurrentCustomer()
   {
      return this.currentCustomer;
   }

   /**
    * Returns the manager's current-allocated figure; autoAllocate passes it as the amount to
    * spread.
    */
   public BigDecimal getCurrentRemaining()
   {
      return thisAccountTableManager.getCurrentAllocated();
   }
   
   public void setCashAccount(final String cashac)
   {
      // A null argument leaves the previous cash account in place.
      if (cashac != null)
      {
         this.cashAccount = cashac;
      }
   }

   public String getCashAccount()
   {
      return this.cashAccount;
   }

   /**
    * Writes the allocation held in the master table. It optionally reverses the edited allocation,
    * settles other group customers, then settles the current customer. Every save happens inside
    * one transaction that commits only if the whole body finishes.
    */
   public void completeAllocation()
   {
      // Discount accumulator, reset for each customer because discounts are posted per customer.
      BigDecimal discount = new BigDecimal("0.00");

      this.thisMasterTM = thisAccountTableManager.getMasterTransactionsTM();
      this.thisLedgerTM = thisAccountTableManager.getLedgerTransactionsTM();

      // The transaction is opened before any save so that the finally block can undo everything if
      // any step throws.
      DBConnection.startTransaction("completeAllocation");

      boolean successfinish = false;

      try
      {
         // Outstanding amounts are added back before the new allocation subtracts them again, so
         // an edited allocation is not counted twice.
         if(editing)
         {
            // if we are editing we need to reverse all previous allocations before adding new ones
            
            // reverse allocations
            for (Iterator i = editingAllocaters.iterator(); i.hasNext();)
            {
               Vector sallocerPair = (Vector)i.next();
               SalesAllocater sallocer = (SalesAllocater)sallocerPair.get(0);
               Sledger sledger =(Sledger)sallocerPair.get(1);

               // Reversing an allocater restores the payment's outstanding amount and the
               // unallocated balance of the customer who owns that ledger line.
               sledger.setOs(sledger.getOs().add(sallocer.getAmount()));
               sledger.save();
               Customer currCustomer = Customer.findbyLocationCust(sledger.getDepot(), sledger.getCod());
               currCustomer.setUnallocated(currCustomer.getUnallocated().add(sallocer.getAmount()));
               currCustomer.save();
               sallocer.setDeleted();
               sallocer.save();
            }

            // reverse allocations
            for (Iterator i = editingAllocatees.iterator(); i.hasNext();)
            {
               Vector salloceePair = (Vector)i.next();
               SalesAllocatee sallocee = (SalesAllocatee)salloceePair.get(0);
               Sledger sledger =(Sledger)salloceePair.get(1);
               
               // An allocatee had both amount and discount taken off its outstanding amount, so
               // both are added back.
               sledger.setOs(sledger.getOs().add(sallocee.getAmount().add(sallocee.getDiscount())));
               sledger.save();
               sallocee.setDeleted();
               sallocee.save();
            }
            //SalesAllocation
            for (Iterator i = editingAllocpers.iterator(); i.hasNext();)
            {
               SalesAllocation sallocper = (SalesAllocation)i.next();
               sallocper.setDeleted();
               sallocper.save();
            }
         }
         
         /* Loop the touched transactions and fill out and save the
          * allocation objects as we go
          */
         final SalesAllocation sallocPayment = new SalesAllocation();
         // Header for the current customer's part of the allocation, dated at the operating date
         // and period.
         sallocPayment.setAcdepot(currentCustomer.getDepot());
         sallocPayment.setCust(currentCustomer.getCod());
         sallocPayment.setDat(SystemInfo.getOperatingDate());
         sallocPayment.setOperator(SystemInfo.OPERATOR_LOGGED_IN);
         sallocPayment.setPeriod(Sledger.getPeriodForDate(SystemInfo.getOperatingDate()).getDate());
         
         // The touch-list values are row indexes into the master table; the keys are not used
         // here.
         HashMap touchList = thisAccountTableManager.getTouchList();
         HashMap map = new HashMap();
         
         // More than one aged-debt row means a group view, where touched lines can belong to other
         // customers.
         if (thisAccountTableManager.getAgedDebtTMRowCount() > 1)
         {         
	            //Loop through find adjustments needed
         		String mainCust = (new Short(currentCustomer.getDepot())).toString()+"/"+currentCustomer.getCod();
	            // Customers are keyed as depot, slash, code; for example, depot 3 and code A100
	            // give the key 3/A100.
	            for (Iterator it = touchList.values().iterator(); it.hasNext();)
	            {
		            int i =(Integer)it.next();
		            // Indexes beyond the current row count are skipped, so stale touch entries do
		            // nothing.
		            if (i > thisMasterTM.getRowCount() - 1)
                        continue;
		            final Sledger sledgerLine = (Sledger) this.thisMasterTM.getShadowValueAt(i, 0);
		            // Cells are converted through toString, so any numeric cell type yields a
		            // BigDecimal.
		            BigDecimal allocated = new BigDecimal(this.thisMasterTM.getValueAt(i, 8).toString());
		            BigDecimal discounted = new BigDecimal(this.thisMasterTM.getValueAt(i, 9).toString());
		            Customer cust = Customer.findbyLocationCust(new Short(this.thisMasterTM.getValueAt(i,12).toString()),(this.thisMasterTM.getValueAt(i,13).toString()));
		            String depotCust = (new Short(cust.getDepot())).toString()+"/"+cust.getCod();
		            
		            // Only other customers are netted here; the current customer's lines are
		            // handled after the group loop.
		            if(depotCust.compareTo(mainCust)!=0)
		            {
		            	BigDecimal slaveValue = null;
		            	if(allocated.compareTo(new BigDecimal("0.00"))==0 && discounted.compareTo(new BigDecimal("0.00"))==0)
		            		continue;
		            	
		            	if(map.containsKey(depotCust) == true)
		            	{
		            		slaveValue = (BigDecimal)map.get(depotCust);
		            	}
		            	else
		              	{
		            		slaveValue = Helper.ZERO;
		              	}

		            	// Types below 10 are debit lines and subtract; payment lines add. For an
		            	// invoice allocated 100 and a payment allocated 60, the net is -100 + 60 =
		            	// -40. Discounts are not part of this net.
		            	if(sledgerLine.getTyp()<10)
		            	{
		            		slaveValue = slaveValue.subtract(allocated);
		            	}
		            	else
		            	{
		            		slaveValue = slaveValue.add(allocated);
		            	}
		
		            	map.put(depotCust, slaveValue);
		            }
	            } // for
	            //Loop through making all the necessary adjustments
	            for (Iterator it = map.keySet().iterator(); it.hasNext();)
	            {
	            	// Discount is reset so each customer's discount payment covers only that
	            	// customer's lines.
	            	discount = new BigDecimal("0.00");
	            	
		            String depotCust =(String)it.next();
		            // The key is split at the first slash back into depot and customer code.
		            int x = depotCust.indexOf("/");
		            short depot = (new Short(depotCust.substring(0, x))).shortValue();
		            String custCod = depotCust.substring(x+1);
		            Customer cust = Customer.findbyLocationCust(depot, custCod);
		            BigDecimal adjustValue =(BigDecimal)map.get(depotCust);
	            	Sledger sledgerAdjust = null;
		            // A zero net needs no adjustment transaction, and sledgerAdjust stays null.
		            if(adjustValue.compareTo(Helper.ZERO)!=0)
		            {
		               //Produce account statement with a credit or debit adjustment transaction to the value of the payments
			              
			               if(adjustValue.compareTo(Helper.ZERO)<1)
			               {
			                  sledgerAdjust = new Sledger(SalesType.CREDIT_ADJUSTMENT);
			               }
			               else
			               {
			                  sledgerAdjust = new Sledger(SalesType.DEBIT_ADJUSTMENT);
			               }
			               sledgerAdjust.setDepot(cust.getDepot());
			               sledgerAdjust.setCod(cust.getCod());
			               sledgerAdjust.setAmount(adjustValue);
			               sledgerAdjust.setOs(Helper.ZERO);
			               sledgerAdjust.setDat(SystemInfo.getOperatingDate());
			               sledgerAdjust.setLocation(SystemInfo.getDepot().getCod());
			               sledgerAdjust.setOperator((short)SystemInfo.OPERATOR_LOGGED_IN);
			               Integer adjTyp = new Integer(sledgerAdjust.getTyp());
			               // The reference is the next number for the adjustment's transaction
			               // type.
			               Integer adjReference = new Integer(SLTransType.getNextRef(adjTyp));
			               sledgerAdjust.setRef(adjReference.toString());
			            sledgerAdjust.save();
			
			               // The balance change is in memory only; cust.save further down persists
			               // it.
			               cust.setBalance(cust.getBalance().add(adjustValue));
		            }

		            // Each other customer gets its own allocation header.
		            SalesAllocation sallocAdjust = new SalesAllocation();
		            
		            sallocAdjust.setAcdepot(cust.getDepot());
		            sallocAdjust.setCust(cust.getCod());
		            sallocAdjust.setDat(SystemInfo.getOperatingDate());
		            sallocAdjust.setOperator(SystemInfo.OPERATOR_LOGGED_IN);
		            sallocAdjust.setPeriod(Sledger.getPeriodForDate(SystemInfo.getOperatingDate()).getDate());
		            // The adjustment joins the header with its absolute value, which balances the
		            // two sides. In the example above, the allocatees total 100, and the
		            // allocaters are 60 plus the credit adjustment of 40.
		            if(sledgerAdjust!=null)
		            {
			            if(sledgerAdjust.getTyp() == SalesType.DEBIT_ADJUSTMENT.transTypeNumber())
			            {
			               sallocAdjust.newSalesAllocatee(sledgerAdjust.getSer(),sledgerAdjust.getAmount().abs(), Helper.ZERO);
			            }
			            else
			            {
			               sallocAdjust.newSalesAllocater(sledgerAdjust.getSer(),sledgerAdjust.getAmount().abs());
			            }
		            }
		            //add allocations for the adjustment transaction, also add discounts
		            for (Iterator it1 = touchList.values().iterator(); it1.hasNext();)
		            {
			            int i =(Integer)it1.next();
			            if (i > thisMasterTM.getRowCount() - 1)
		                    continue;
		            	
		            	String custCodCompare = this.thisMasterTM.getValueAt(i,13).toString();
		            	String custDepotCompare = this.thisMasterTM.getValueAt(i,12).toString();
		            	String custCompare = custDepotCompare+"/"+custCodCompare; 
		            	
		            	if(custCompare.compareTo(depotCust)==0)
		            	{
				            final Sledger sledgerLine = (Sledger) this.thisMasterTM.getShadowValueAt(i, 0);
				            BigDecimal allocated = new BigDecimal(this.thisMasterTM.getValueAt(i, 8).toString());
				            BigDecimal discounted = new BigDecimal(this.thisMasterTM.getValueAt(i, 9).toString());
						
				            if(allocated.compareTo(new BigDecimal("0.00"))==0 && discounted.compareTo(new BigDecimal("0.00"))==0)
				            	continue;
				            
							// A debit line loses both the allocated amount and any discount from
							// its outstanding amount, and it is saved without a control update.
							if(sledgerLine.getTyp()<10)
							{
							   sledgerLine.setOs(sledgerLine.getOs().subtract(allocated));
							   if (discounted.compareTo(new BigDecimal("0.00"))!=0)
							   {
								   sledgerLine.setOs(sledgerLine.getOs().subtract(discounted));
								   discount = discount.add(discounted);
							   }
							   sledgerLine.saveNoControlUpdate();
							
							   SalesAllocatee salocAdjustee = sallocAdjust.newSalesAllocatee();
							   salocAdjustee.setAmount(allocated);
							   salocAdjustee.setDiscount(discounted);
							   salocAdjustee.setEe(sledgerLine.getSer());
							}
							else //payment line
							{
							   // Payment rows with nothing allocated are skipped. Allocating more
							   // than the outstanding amount throws, which reaches the outer catch
							   // and rolls back the whole allocation.
							   if (allocated.compareTo(Helper.ZERO)!=0)
							   {
								   if (sledgerLine.getOs().compareTo(allocated)==-1)
                                       throw new JDataException("Allocated Exceeds outstanding");
                                   
								   sledgerLine.setOs(sledgerLine.getOs().subtract(allocated));
								   sledgerLine.saveNoControlUpdate();
							
								   SalesAllocater sallocer = sallocAdjust.newSalesAllocater();
								   sallocer.setAmount(allocated);
								   sallocer.setEr(sledgerLine.getSer());
								   cust.setUnallocated(cust.getUnallocated().subtract(allocated));
								   currentCustomer.setUnallocated(currentCustomer.getUnallocated().subtract(allocated));
							   }
							}
		            	} // if(cust = cust)
		            } // for
		            
		            System.out.println(discount);
					// A non-zero discount is posted as a discount-allowed payment and added to
					// this customer's header as an allocater.
					if (discount.compareTo(new BigDecimal("0.00"))!=0)
					{
                        createDiscountPayment(discount, sallocAdjust, cust);
					}
		            // The customer is saved first, then the header with all its details.
		            cust.save();
		            sallocAdjust.saveAllDetails();
	            } // for
         }// if
         
         //Adjust the transactions and add them to the allocation payment
         
		 BigDecimal masterValue = Helper.ZERO;
         // Re-read from the database so the current customer's updates start from its stored
         // record after the group saves.
         currentCustomer = Customer.findbyLocationCust(currentCustomer.getDepot(), currentCustomer.getCod());
         discount = new BigDecimal("0.00");
         for (Iterator it = touchList.values().iterator(); it.hasNext();)
         {
            int i =(Integer)it.next();
            if (i > thisMasterTM.getRowCount() - 1)
                continue;
            final Sledger sledgerLine = (Sledger) this.thisMasterTM.getShadowValueAt(i, 0);
            BigDecimal allocated = new BigDecimal(this.thisMasterTM.getValueAt(i, 8).toString());
            BigDecimal discounted = new BigDecimal(this.thisMasterTM.getValueAt(i, 9).toString());

            Customer cust = Customer.findbyLocationCust(new Short(this.thisMasterTM.getValueAt(i,12).toString()),(this.thisMasterTM.getValueAt(i,13).toString()));
            // Only rows belonging to the current customer are applied to the main header.
            if(cust.getDepot()==currentCustomer.getDepot() && cust.getCod().equals(currentCustomer.getCod()))
            {                         	
					if(sledgerLine.getTyp()<10)
					{

						// Rows with neither an allocation nor a discount add no allocatee detail.
						if(allocated.compareTo(new BigDecimal("0.00"))==0 && discounted.compareTo(new BigDecimal("0.00"))==0)
							continue;
                        
                        sledgerLine.setOs(sledgerLine.getOs().subtract(allocated));
						if (discounted.compareTo(new BigDecimal("0.00"))!=0)
						{
							   sledgerLine.setOs(sledgerLine.getOs().subtract(discounted));
							   discount = discount.add(discounted);
						}
						sledgerLine.saveNoControlUpdate();
					
						SalesAllocatee salocee = sallocPayment.newSalesAllocatee();
						salocee.setAmount(allocated);
						salocee.setDiscount(discounted);
						salocee.setEe(sledgerLine.getSer());
						// masterValue nets payments minus debits. With a payment of 150 allocated
						// against invoices of 100 and 30, the net is 150 - 130 = +20.
						masterValue = masterValue.subtract(allocated);
					}
					else //payment line
					{
					   if (allocated.compareTo(Helper.ZERO)!=0)
					   {
                           // Over-allocation throws here as well, and the outer catch turns it
                           // into a rollback.
                           if (sledgerLine.getOs().compareTo(allocated)==-1)
                               throw new ApplicationException("Allocated Exceeds outstanding");
                           
						   sledgerLine.setOs(sledgerLine.getOs().subtract(allocated));
						   sledgerLine.saveNoControlUpdate();
					
						   SalesAllocater sallocer = sallocPayment.newSalesAllocater();
						   sallocer.setAmount(allocated);
						   sallocer.setEr(sledgerLine.getSer());
						   currentCustomer.setUnallocated(currentCustomer.getUnallocated().subtract(allocated));
						   masterValue = masterValue.add(allocated);
					   }
					}
            }// if
         } // for
		
		// The discount posting adds an allocater equal to the total discount, which matches the
		// discount recorded on the allocatee rows.
		if (discount.compareTo(new BigDecimal(0))!=0)
		{
			createDiscountPayment(discount, sallocPayment, currentCustomer);
		}
		
		if(masterValue.compareTo(Helper.ZERO)!=0)
		{
			Sledger sledgerAdjust  = null;
			// Zero is excluded, so a negative net gives a credit adjustment and a positive one a
			// debit adjustment. In the +20 example, a debit adjustment of 20 becomes an allocatee,
			// so both sides total 150.
			if(masterValue.compareTo(Helper.ZERO)<1)
			{
				sledgerAdjust = new Sledger(SalesType.CREDIT_ADJUSTMENT);
			}
			else
			{
			   sledgerAdjust = new Sledger(SalesType.DEBIT_ADJUSTMENT);
			}
			sledgerAdjust.setDepot(currentCustomer.getDepot());
			sledgerAdjust.setCod(currentCustomer.getCod());
			sledgerAdjust.setAmount(masterValue);
			sledgerAdjust.setOs(Helper.ZERO);
			sledgerAdjust.setDat(SystemInfo.getOperatingDate());
			sledgerAdjust.setLocation(SystemInfo.getDepot().getCod());
			sledgerAdjust.setOperator((short)SystemInfo.OPERATOR_LOGGED_IN);
			Integer adjTyp = new Integer(sledgerAdjust.getTyp());
			Integer adjReference = new Integer(SLTransType.getNextRef(adjTyp));
			sledgerAdjust.setRef(adjReference.toString());
			sledgerAdjust.save();
			
		        currentCustomer.setBalance(currentCustomer.getBalance().add(masterValue));
		        if(sledgerAdjust.getTyp() == SalesType.DEBIT_ADJUSTMENT.transTypeNumber())
		        {
		           sallocPayment.newSalesAllocatee(sledgerAdjust.getSer(),sledgerAdjust.getAmount().abs(), Helper.ZERO);
		        }
		        else
		        {
		           sallocPayment.newSalesAllocater(sledgerAdjust.getSer(),sledgerAdjust.getAmount().abs());
		        }
		}
		// Details are saved before the customer so the customer record reflects the completed
		// allocation.
		sallocPayment.saveAllDetails();
		currentCustomer.save();
		
		// Reached only after every save succeeds; the finally block commits on this flag and rolls
		// back otherwise.
		successfinish = true;
      }
      catch(Throwable t)
      {
    	  // Any failure, including errors, is wrapped and rethrown after the finally block has
    	  // rolled back.
    	  throw new JDataRuntimeException("Rollback completing Allocation", t);
      }
      finally
      {
    	  if(successfinish)
    		  DBConnection.commit("completeAllocation");
    	  else
    		  DBConnection.rollback("completeAllocation");
      }

   }

   public boolean isGroupAgedDebt()
   {
      return this.thisAccountTableManager.isGroupAgedDebt();
   }

   public DCSTableModel autoAllocate(final TableModel model)
   {
      // Asks the manager to spread the current allocated figure across the given model.
      return this.thisAccountTableManager.autoAllocate(getCurrentRemaining(), model);
   }

	public void autoReverseAllocation()
	{
		this.thisAccountTableManager.reverseAllocate();
	}
	
	/**
	 * Posts a discount-allowed ledger line for the customer, adds it to the given header as an
	 * allocater and writes a two-line nominal batch. For a discount of 5, the ledger line is
	 * -5.00, the debtors line -5 and the discount line +5, and the customer balance drops by 5.
	 */
	private void createDiscountPayment(BigDecimal discount, SalesAllocation salloc, Customer cust)
	{
		try
		{
			final NominalBatch nlDiscountBatch = new NominalBatch("DP", "S", cust.getDepot());
			nlDiscountBatch.setDat(SystemInfo.getOperatingDate());

			final Sledger sledgerDiscount = new Sledger(SalesType.DISCOUNT_ALLOWED);
			// The ledger line is negated while the allocater holds the positive discount.
			sledgerDiscount.setAmount(discount.negate());
			sledgerDiscount.setBatch((short) nlDiscountBatch.getBatchNumber());
			sledgerDiscount.setCashInvoice(null);
			sledgerDiscount.setCashNominal(SystemInfo.getDiscountAllowed());
			sledgerDiscount.setCod(cust.getCod());
			sledgerDiscount.setDat(SystemInfo.getOperatingDate());
			sledgerDiscount.setDepot(cust.getDepot());
			sledgerDiscount.setDescription("Discount Allowed");
			sledgerDiscount.setInvtype(null);
			sledgerDiscount.setLocation(cust.getDepot());
			sledgerDiscount.setLodgement(null);
			sledgerDiscount.setOperator((short) SystemInfo.OPERATOR_LOGGED_IN);
			// Zero outstanding with scale 2, that is 0.00, because the line is fully allocated
			// from the start.
			sledgerDiscount.setOs(BigDecimal.valueOf(0,2));
			sledgerDiscount.setPeriod(Sledger.getPeriodForDate(SystemInfo.getOperatingDate()));
			sledgerDiscount.setRef(null);
			sledgerDiscount.setSource(nlDiscountBatch.getSource());
			sledgerDiscount.setTim(new Date());
			sledgerDiscount.setTxt(null);
			sledgerDiscount.setVat(new BigDecimal(0));
			sledgerDiscount.save();

			final SalesAllocater salocerDiscount = salloc.newSalesAllocater();
			salocerDiscount.setAmount(discount);
			salocerDiscount.setEr(sledgerDiscount.getSer());
			
			final NominalTransaction nltransDiscountDebtor = new NominalTransaction();
			final String debtorDiscountNominal = NominalControl.DebtorsReservedAccount();
			nltransDiscountDebtor.setCod(debtorDiscountNominal);
			// A cost centre is set only for trading nominal accounts. This debtors line uses the
			// current depot, so setCurrentDepot must have been called when the account is trading.
			if (Nominal.findbyPK(debtorDiscountNominal).isTrading())
			{
				nltransDiscountDebtor.setCc(Depot.getDepotCostCentre(this.getCurrentDepot().getCod()));
			}
			else
			{
				nltransDiscountDebtor.setCc(null);
			}
	
			nltransDiscountDebtor.setDat(SystemInfo.getOperatingDate());
			nltransDiscountDebtor.setSource(nlDiscountBatch.getSource());
			nltransDiscountDebtor.setBatch((short) nlDiscountBatch.getBatchNumber());
			nltransDiscountDebtor.setAmount(discount.negate());
			nltransDiscountDebtor.setDescription("Discount Allowed");
			nltransDiscountDebtor.setLocation(cust.getDepot());
			nltransDiscountDebtor.setRef(cust.getCod());
			nlDiscountBatch.addTxs(nltransDiscountDebtor, NominalConsolidationType.ACCOUNT_CONSOLIDATION);
	
			final NominalTransaction nltransDiscountCash = new NominalTransaction();
			final String cashDiscountNominal = NominalControl.DiscountAllowedReservedAccount();
			nltransDiscountCash.setCod(cashDiscountNominal);
			if (Nominal.findbyPK(cashDiscountNominal).isTrading())
			{
				// This line takes its cost centre from the customer's depot instead of the current
				// depot.
				nltransDiscountCash.setCc(Depot.getDepotCostCentre(cust.getDepot()));
			}
			else
			{
				nltransDiscountCash.setCc(null);
			}
			nltransDiscountCash.setDat(SystemInfo.getOperatingDate());
			nltransDiscountCash.setSource(nlDiscountBatch.getSource());
			nltransDiscountCash.setBatch((short) nlDiscountBatch.getBatchNumber());
			// This amount is the opposite of the debtors line, so the batch nets to zero.
			nltransDiscountCash.setAmount(discount);
			nltransDiscountCash.setDescription("Discount Allowed");
			nltransDiscountCash.setLocation(cust.getDepot());
			nltransDiscountCash.setRef(cust.getCod());
			nlDiscountBatch.addTxs(nltransDiscountCash, NominalConsolidationType.ACCOUNT_CONSOLIDATION);
	
			// The batch is completed only after both lines are added.
			nlDiscountBatch.CompleteBatch();
	
			// The balance is saved here as well; completeAllocation saves the same customer again
			// afterwards.
			cust.setBalance(cust.getBalance().subtract(discount));
			cust.save();
		}
		catch (JDataUserException e)
		{
			throw new WrappedException(e);
		}
	}
	
	/**
	 * Puts the object into editing mode for the allocations that include the given ledger serial.
	 * It collects their detail rows and headers, pairs each detail with its master-table Sledger
	 * and restores outstanding and allocated columns in the ledger table so the user sees the
	 * allocation as entered. It returns the master table.
	 */
	public DCSTableModel loadAllocation(int serial)
	{
		this.thisMasterTM = thisAccountTableManager.getMasterTransactionsTM();
		this.thisLedgerTM = thisAccountTableManager.getLedgerTransactionsTM();
		
		// reload the allocation panel so the users can see the allocations they are editing
		thisAccountTableManager.loadAllocationTransactions(serial);
		// Fresh lists ensure an earlier edit does not carry into this one.
		editingAllocpers = new Vector();
		editingAllocaters = new Vector();
		editingAllocatees = new Vector();
		editing = true;

		ResultSet rs;
		String sql;
		
		// Find the er/ee transactions
		sql = "select allocation from sallocer where er = " + serial;
        sql += " union " +
                "select allocation from sallocee where ee = " + serial;
		
		rs=Helper.executeQuery(sql);
		
		try
		{
			while(rs.next())
			{
				// For each allocation, every allocater, allocatee and header row is loaded, not
				// only the rows for the given serial.
				int allocation = rs.getInt("allocation");
				
				sql = "select * from sallocer where allocation = " + allocation;

				ResultSet rsAllocater = Helper.executeQuery(sql);
				
				while(rsAllocater.next())
				{
					SalesAllocater sallocer = (SalesAllocater) SalesAllocater.getET().generateBOfromRS(rsAllocater);
					Vector sallocerPair = new Vector();
					// Index 0 holds the detail; the matching Sledger is added at index 1 in the
					// pairing loops below.
					sallocerPair.add(0,sallocer);  // key
					editingAllocaters.add(sallocerPair);
				}
				
				sql = "select * from sallocee where allocation = " + allocation;

				ResultSet rsAllocatee = Helper.executeQuery(sql);
				
				while(rsAllocatee.next())
				{
					SalesAllocatee sallocee = (SalesAllocatee) SalesAllocatee.getET().generateBOfromRS(rsAllocatee);
					Vector salloceePair = new Vector();
					salloceePair.add(0,sallocee);  // key
					editingAllocatees.add(salloceePair);
				}
				
				sql = "select * from sallocper where allocation = " + allocation;

				ResultSet rsAllocatper = Helper.executeQuery(sql);
				
				while(rsAllocatper.next())
				{
					SalesAllocation sallocper = (SalesAllocation) SalesAllocation.getET().generateBOfromRS(rsAllocatper);
					editingAllocpers.add(sallocper);
				}
				
			}
		}
		catch(Throwable t)
		{
			// After a failure, editing is switched off and the lists emptied so completeAllocation
			// does not reverse a partial load.
			editing = false;
			editingAllocpers = new Vector();
			editingAllocaters = new Vector();
			editingAllocatees = new Vector();
			
			throw new JDataRuntimeException("Error loading Allocation for editing.", t ); 
		}
		
		// er
		for (Iterator i = editingAllocaters.iterator(); i.hasNext();)
		{
			Vector sallocerPair = (Vector)i.next();
			SalesAllocater sallocer = (SalesAllocater)sallocerPair.get(0);
			int sledgerSerial = sallocer.getEr();
			// Every master row with the detail's serial is paired. Reversal later reads index 1,
			// so each detail's serial must be present in the master table.
			for(int j = 0; j < this.thisMasterTM.getRowCount(); j++)
			{
				Sledger sledger = (Sledger)this.thisMasterTM.getShadowValueAt(j, 0);
				if(sledger.getSer() == sledgerSerial)
				{
					sallocerPair.add(1,sledger); // match with sledger
					// Shadow column 4 flags visibility; hidden rows are copied into the ledger
					// table so the edited allocation is shown.
					Boolean visible = (Boolean)this.thisMasterTM.getShadowValueAt(j, 4);
					if(!visible)
					{
						thisAccountTableManager.addToLedgerTM(j);
					}
				}
			}
		}

		// ee
		for (Iterator i = editingAllocatees.iterator(); i.hasNext();)
		{
			Vector salloceePair = (Vector)i.next();
			SalesAllocatee sallocee = (SalesAllocatee)salloceePair.get(0);
			int sledgerSerial = sallocee.getEe();
			for(int j = 0; j < this.thisMasterTM.getRowCount(); j++)
			{
				Sledger sledger = (Sledger)this.thisMasterTM.getShadowValueAt(j, 0);
				if(sledger.getSer() == sledgerSerial)
				{
					salloceePair.add(1,sledger); // match with sledger
					Boolean visible = (Boolean)this.thisMasterTM.getShadowValueAt(j, 4);
					if(!visible)
					{
						thisAccountTableManager.addToLedgerTM(j);
					}
				}
			}
		}

		
		// loop round er and fill out allocation details for
		// the ledger
		for (Iterator i = editingAllocaters.iterator(); i.hasNext();)
		{
			Vector sallocerPair = (Vector)i.next();
			SalesAllocater sallocer = (SalesAllocater)sallocerPair.get(0);
			int sledgerSerial = sallocer.getEr();
			for(int j = 0; j < this.thisLedgerTM.getRowCount(); j++)
			{
				Sledger sledger = (Sledger)this.thisLedgerTM.getShadowValueAt(j, 0);
				if(sledger.getSer() == sledgerSerial)
				{
					// Ledger columns 7 and 8 hold outstanding and allocated, and nulls count as
					// zero. With outstanding 20 and an allocater amount of 80, the row shows
					// outstanding 100 and allocated 80.
					BigDecimal 	thisOs = (BigDecimal)this.thisLedgerTM.getValueAt(j, 7);
							if(thisOs == null)    thisOs = Helper.ZERO;
					BigDecimal thisAlloc = (BigDecimal)this.thisLedgerTM.getValueAt(j, 8);
							if(thisAlloc == null) thisAlloc = Helper.ZERO;
					
					thisOs = thisOs.add(sallocer.getAmount());
					thisAlloc = thisAlloc.add(sallocer.getAmount());
					this.thisLedgerTM.setValueAt(thisOs,j, 7);
					this.thisLedgerTM.setValueAt(thisAlloc,j, 8);
					// Marks the row as touched so it is processed when the allocation is completed
					// again.
					thisAccountTableManager.addToTouchList(j);
				}
			}
		}

		for (Iterator i = editingAllocatees.iterator(); i.hasNext();)
		{
			Vector salloceePair = (Vector)i.next();
			SalesAllocatee sallocee = (SalesAllocatee)salloceePair.get(0);
			int sledgerSerial = sallocee.getEe();
			for(int j = 0; j < this.thisLedgerTM.getRowCount(); j++)
			{
				Sledger sledger = (Sledger)this.thisLedgerTM.getShadowValueAt(j, 0);
				if(sledger.getSer() == sledgerSerial)
				{
					BigDecimal 	thisOs = (BigDecimal)this.thisLedgerTM.getValueAt(j, 7);
								if(thisOs == null) thisOs = Helper.ZERO;
					BigDecimal thisAlloc = (BigDecimal)this.thisLedgerTM.getValueAt(j, 8);
								if(thisAlloc == null) thisAlloc = Helper.ZERO;
					// Allocatees add amount plus discount, mirroring how both were deducted when
					// allocated.
					thisOs = thisOs.add(sallocee.getAmount().add(sallocee.getDiscount()));
					thisAlloc = thisAlloc.add(sallocee.getAmount().add(sallocee.getDiscount()));
					this.thisLedgerTM.setValueAt(thisOs,j, 7);
					this.thisLedgerTM.setValueAt(thisAlloc,j, 8);
					thisAccountTableManager.addToTouchList(j);
				}
			}
		}
		
		return this.thisMasterTM;
	}
	
	/**
	 * Removes the loaded allocation without writing a new one, in its own transaction. It returns
	 * the number of allocatee rows reversed.
	 */
	public int reverseAndSave()
	{
		  DBConnection.startTransaction();
		  int count = 0;

		  try
		  {
			// reverse allocations
			for (Iterator i = editingAllocaters.iterator(); i.hasNext();)
			{
				Vector sallocerPair = (Vector)i.next();
				SalesAllocater sallocer = (SalesAllocater)sallocerPair.get(0);
				Sledger sledger =(Sledger)sallocerPair.get(1);
				sledger.setOs(sledger.getOs().add(sallocer.getAmount()));
				// Outstanding is capped at the absolute amount. A payment of -100 with 30
				// outstanding and 80 reversed would reach 110 and is set back to 100.
				if(sledger.getOs().compareTo(sledger.getAmount().abs()) > 0)
					sledger.setOs(sledger.getAmount().abs());
				sledger.save();
				Customer currCustomer = Customer.findbyLocationCust(sledger.getDepot(), sledger.getCod());
				currCustomer.setUnallocated(currCustomer.getUnallocated().add(sallocer.getAmount()));
				currCustomer.save();
				sallocer.setDeleted();
				sallocer.save();
			}
			
			// reverse allocations
			for (Iterator i = editingAllocatees.iterator(); i.hasNext();)
			{
				Vector salloceePair = (Vector)i.next();
				SalesAllocatee sallocee = (SalesAllocatee)salloceePair.get(0);
				Sledger sledger =(Sledger)salloceePair.get(1);
				sledger.setOs(sledger.getOs().add(sallocee.getAmount().add(sallocee.getDiscount())));
				// Allocatees are capped at the signed amount instead of the absolute value.
				if(sledger.getOs().compareTo(sledger.getAmount()) > 0)
					sledger.setOs(sledger.getAmount());
				sledger.save();
				sallocee.setDeleted();
				sallocee.save();
                count++;
			}			
			
			//SalesAllocation
			for (Iterator i = editingAllocpers.iterator(); i.hasNext();)
			{
				SalesAllocation sallocper = (SalesAllocation)i.next();
				sallocper.setDeleted();
				sallocper.save();
			}
			
		  }
		  catch(JDataUserException jdue)
		  {
			  // The rollback happens before the exception is wrapped, so no partial reversal is
			  // committed.
			  DBConnection.rollback();
			  throw new JDataRuntimeException("Error Reversing Allocation", jdue);
		  }
		  catch(RuntimeException re)
		  {
			  // Runtime failures roll back and are rethrown unchanged.
			  DBConnection.rollback();
			  throw re;
		  }
		  
		  // Commit is reached only when all three loops finish.
		  DBConnection.commit();
          return count;
		}
}
