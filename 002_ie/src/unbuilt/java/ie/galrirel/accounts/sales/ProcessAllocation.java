/*
 * Allocates sales-ledger payments and credits against invoices for a customer and, for grouped
 * accounts, its slave customers, working from table models owned by an AccountTableManager.
 * loadAllocation can first load an earlier allocation: it records the header and line rows and
 * puts their amounts back into the ledger table. completeAllocation then deletes those rows,
 * restores outstanding amounts and posts the new allocation from every touched master-table row.
 * Posting lowers outstanding on each ledger line, writes allocatee lines for invoices and
 * allocater lines for payments and credits, adds an adjustment line for any net imbalance per
 * customer, and books allowed discount through a nominal batch. completeAllocation runs in one
 * database transaction that commits only if every step succeeds; reverseAndSave undoes a loaded
 * allocation without posting a new one.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataException;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.nominal.NominalConsolidationType;
import ie.galrirel.accounts.nominal.NominalControl;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.TableSorter;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Holds one allocation session: the customer and depot being worked, the loaded allocation rows
 * when editing, and cached references to the manager's master and ledger tables.
 */
public class ProcessAllocation
{

	/**
	 * Main customer of the allocation; completeAllocation reads its depot and code and replaces it
	 * with a freshly loaded copy part way through.
	 */
	private Customer currentCustomer = null;
	/**
	 * Read by createDiscountPayment for the debtors cost centre, so it must be set before
	 * completing an allocation with discount when that nominal account is trading.
	 */
	private Depot currentDepot = null;
	/**
	 * Credit lines picked for allocation: visible Date, Serial and Allocation columns, with the
	 * Sledger kept in shadow column 0 so rows can be matched by serial.
	 */
	private DCSTableModel thisPaymentsTM = null;
	/**
	 * Only replaced by a non-null value, through setCashAccount.
	 */
	private String cashAccount;
	/**
	 * Header rows of the allocations loaded by loadAllocation; they are marked deleted when the
	 * edit is completed or reversed.
	 */
	private List editingAllocpers = new Vector();
	/**
	 * Each entry is a Vector holding a loaded allocatee line at index 0 and, once loadAllocation
	 * finds it in the master table, its ledger line at index 1.
	 */
	private List editingAllocatees = new Vector();
	/**
	 * Same pair layout as the allocatee list, for allocater lines.
	 */
	private List editingAllocaters = new Vector();
	/**
	 * Set by loadAllocation; when true, completeAllocation reverses the loaded rows before posting
	 * the new ones.
	 */
	private boolean editing = false;

	/**
	 * Supplies the master, ledger and aged-debt tables and the touch list of row indices that
	 * completeAllocation posts from.
	 */
	private AccountTableManager thisAccountTableManager;

	private ProcessAllocation()
	{
	}

	/**
	 * Builds the payments table with three visible columns and one shadow column holding the
	 * Sledger; the column classes come from the static caches, which are filled on first use.
	 */
	public ProcessAllocation(AccountTableManager aAccountTableManager)
	{
		thisAccountTableManager = aAccountTableManager;

		Class[] dataTypes =
		{
			dateClass == null ? (dateClass = classForName("java.util.Date")) : dateClass,
			integerClass == null ? (integerClass = classForName("java.lang.Integer")) : integerClass,
			bigDecimalClass == null ? (bigDecimalClass = classForName("java.math.BigDecimal")) : bigDecimalClass,
		};

		String[] headings =
		{ "Date", "Serial", "Allocation" };

		Class[] shadowDataTypes =
		{
			sledgerClass == null ? (sledgerClass = classForName("ie.galrirel.accounts.sales.Sledger")) : sledgerClass,
		};

		String[] shadowHeadings =
		{ "Sledger" };

		// Shadow values travel with each row but are not shown; the lookups below read shadow
		// column 0 to get the Sledger back.
		thisPaymentsTM = new DCSTableModel(headings, dataTypes, shadowHeadings, shadowDataTypes);

	}

	/**
	 * Adds a credit line with a zero allocation, unless a row with the same serial is already
	 * present, so calling it twice for one credit keeps a single row.
	 */
	public void addCreditTransaction(Sledger aSledger)
	{

		for (int i = 0; i < thisPaymentsTM.getRowCount(); i++)
		{
			Sledger thisValue = (Sledger) thisPaymentsTM.getShadowValueAt(i, 0);
			if (thisValue.getSer() == aSledger.getSer())
			{
				return;
			}
		}

		// Row values follow the headings: date, serial boxed as an Integer, and an allocation that
		// starts at zero.
		Object[] obj = new Object[3];
		Object[] shadobj = new Object[1];

		obj[0] = aSledger.getDat();
		obj[1] = new Integer(aSledger.getSer());
		obj[2] = new BigDecimal(0);

		shadobj[0] = aSledger;

		thisPaymentsTM.addDataRow(obj, shadobj);

	}
	
	/**
	 * Appends a payment to the master table with its allocation in column 8, a discount of 0.00 in
	 * column 9 and the Sledger in shadow column 0. Columns 12 and 13 carry depot and customer
	 * code, which completeAllocation uses to tell the main customer from slaves.
	 */
	public void addAllocatingPaymentToMasterTM(Sledger aPayment, BigDecimal aAmount)
	{
		Object[] lobj_Visible = { null, new Short(aPayment.getTyp()), aPayment.getDat(), "payment", aPayment.getRef(),
				aPayment.getContract(),
				aPayment.getAmount(), aPayment.getOs(), aAmount, new BigDecimal("0.00"), "Depot", aPayment.getSer(),
				aPayment.getDepot(), aPayment.getCod() };

		Object[] lobj_Shadow = { aPayment };

		thisAccountTableManager.getMasterTransactionsTM().addDataRow(lobj_Visible, lobj_Shadow);
		// The new row is the last one, so its index is the row count minus one; marking it touched
		// is what makes completeAllocation post it.
		thisAccountTableManager.addToMasterTouchList(thisAccountTableManager.getMasterTransactionsTM().getRowCount()-1);
	}


	/**
	 * Writes the amount into the Allocation column of every row whose Sledger has the same serial;
	 * with no match the table is left unchanged.
	 */
	public void setCreditAllocation(Sledger aSledger, BigDecimal aAmount)
	{
		for (int i = 0; i < thisPaymentsTM.getRowCount(); i++)
		{
			Sledger thisValue = (Sledger) thisPaymentsTM.getShadowValueAt(i, 0);
			if (thisValue.getSer() == aSledger.getSer())
			{
				thisPaymentsTM.setValueAt(aAmount, i, 2);
			}

		}

	}

	public void setCurrentDepot(Depot aDepot)
	{
		currentDepot = aDepot;
	}

	public Depot getCurrentDepot()
	{
		return currentDepot;
	}

	public void setCurrentCustomer(Customer aCustomer)
	{
		currentCustomer = aCustomer;
		// The table manager is given the same customer, so its tables follow this one.
		thisAccountTableManager.setCustomer(aCustomer);
	}

	public Customer getCurrentCustomer()
	{
		return currentCustomer;
	}

	/**
	 * Delegates to the table manager's current allocated amount, which autoAllocate passes on as
	 * the figure to spread.
	 */
	public BigDecimal getCurrentRemaining()
	{
		return thisAccountTableManager.getCurrentAllocated();
	}

	public void setCashAccount(String ac)
	{
		// A null argument is ignored and the earlier account is kept.
		if (ac != null)
		{
			cashAccount = ac;
		}
	}

	public String getCashAccount()
	{
		return cashAccount;
	}

	/**
	 * Posts the allocation shown in the master table. Steps run in a fixed order: any loaded
	 * allocation is reversed, then each slave customer is posted under its own header, then the
	 * main customer. Any throwable is wrapped in a JDataRuntimeException, and the finally block
	 * rolls the whole transaction back.
	 */
	public void completeAllocation()
	{

		// Running total of discount taken on invoice rows; it is reset for each slave customer and
		// again before the main pass.
		BigDecimal discount = new BigDecimal("0.00");
		
		thisMasterTM = thisAccountTableManager.getMasterTransactionsTM();
		thisLedgerTM = thisAccountTableManager.getLedgerTransactionsTM();
        // Named transaction; the finally block commits or rolls back under the same name.
        DBConnection.startTransaction("completeAllocation");
		// Set only as the last step of the try block, so any exception leaves it false and leads
		// to rollback.
		boolean successfinish = false;
		
		try
		{         // REVERSE EDITING  
			// Each loaded allocater gives its amount back to its ledger line's outstanding and to
			// the owning customer's unallocated figure; each allocatee gives back amount plus
			// discount. The rows are then marked deleted.
			if (editing == true)
			{
				Iterator i = editingAllocaters.iterator();
				while (i.hasNext())
				{
					Vector sallocerPair = (Vector) i.next();
					SalesAllocater sallocer = (SalesAllocater) sallocerPair.get(0);
					// Index 1 is filled by loadAllocation only when the ledger line was found in
					// the master table; without it this get fails and the whole allocation rolls
					// back.
					Sledger sledger = (Sledger) sallocerPair.get(1);
	
					sledger.setOs(sledger.getOs().add(sallocer.getAmount()));
					sledger.save();
	
					Customer currCustomer = Customer.findbyLocationCust(sledger.getDepot(), sledger.getCod());
					currCustomer.setUnallocated(currCustomer.getUnallocated().add(sallocer.getAmount()));
					currCustomer.save();
	
					sallocer.setDeleted();
					sallocer.save();
	
				}
	
				Iterator i1 = editingAllocatees.iterator();
				while (i1.hasNext())
				{
					Vector salloceePair = (Vector) i1.next();
					SalesAllocatee sallocee = (SalesAllocatee) salloceePair.get(0);
					Sledger sledger = (Sledger) salloceePair.get(1);
	
					// Invoices had both allocation and discount taken off outstanding, so both are
					// restored; the customer's unallocated figure is not changed here.
					sledger.setOs(sledger.getOs().add(sallocee.getAmount().add(sallocee.getDiscount())));
					sledger.save();
	
					sallocee.setDeleted();
					sallocee.save();
	
				}
	
				Iterator i2 = editingAllocpers.iterator();
				while (i2.hasNext())
				{
					SalesAllocation sallocper = (SalesAllocation) i2.next();
					sallocper.setDeleted();
					sallocper.save();
				}
			}

			// FINISHED REVERSING = editing = true
			// NOW START

			SalesAllocation sallocPayment = new SalesAllocation();
			sallocPayment.setAcdepot(currentCustomer.getDepot());
			sallocPayment.setCust(currentCustomer.getCod());
			sallocPayment.setDat(SystemInfo.getOperatingDate());
			sallocPayment.setOperator(SystemInfo.OPERATOR_LOGGED_IN);
			sallocPayment.setPeriod(DparamsDB.getCurrentPeriod().getDate());
	
			// Its values are master-table row indices; only these rows are posted.
			HashMap touchList = thisAccountTableManager.getTouchList();
	
			HashMap map = new HashMap();
			// More than one aged-debt row means the ledger covers slave customers as well as the
			// main one.
			if (thisAccountTableManager.getAgedDebtTMRowCount() > 1)
			{																							// if there is a slave ledger
	
				// Customers are keyed as depot and code joined by a slash, so depot 3 with code
				// ABC gives "3/ABC".
				String mainCust = new StringBuffer().append(new Short(currentCustomer.getDepot()).toString())
						.append("/").append(currentCustomer.getCod()).toString();
	
				Iterator it = touchList.values().iterator();
				while (it.hasNext())
				{
					int i = ((Integer) it.next()).intValue();
	
					// Indices past the end of the master table are skipped.
					if (i > thisMasterTM.getRowCount() - 1)
					{
						continue;
					}
					Sledger sledgerLine = (Sledger) thisMasterTM.getShadowValueAt(i, 0);
					BigDecimal allocated = new BigDecimal(thisMasterTM.getValueAt(i, 8).toString());
					BigDecimal discounted = new BigDecimal(thisMasterTM.getValueAt(i, 9).toString());
	
					Customer cust = Customer.findbyLocationCust(new Short(thisMasterTM.getValueAt(i, 12).toString()),
							thisMasterTM.getValueAt(i, 13).toString());
	
					String depotCust = new StringBuffer().append(new Short(cust.getDepot()).toString()).append("/")
							.append(cust.getCod()).toString();
	
					// Rows of the main customer are left for the main pass; for each slave a net
					// figure is built up in the map under its key.
					if (depotCust.compareTo(mainCust) != 0)
					{																								// if sledger for slave
						BigDecimal slaveValue = null;
						// A row with both allocation and discount at zero takes no part.
						if (allocated.compareTo(new BigDecimal("0.00")) == 0)
						{
							if (discounted.compareTo(new BigDecimal("0.00")) == 0)
							{
								continue;
							}
						}
	
						if (map.containsKey(depotCust))
						{
							slaveValue = (BigDecimal) map.get(depotCust);
						}
						else
						{
							slaveValue = Helper.ZERO;
						}
	
						// Invoice types, below 10, subtract their allocation and other types add
						// it, so a slave with 100 allocated on one invoice and nothing else ends
						// at -100. Discount does not enter this net.
						if (sledgerLine.getTyp() < 10)
						{																// invoice type
							slaveValue = slaveValue.subtract(allocated);
	
						}
						else
						{																								// not invoice type
							slaveValue = slaveValue.add(allocated);
	
						}
						map.put(depotCust, slaveValue);
	
					} // end if
	
				} // end while
	
				// Posts each slave in turn under its own allocation header, using the net figure
				// gathered above.
				Iterator it1 = map.keySet().iterator();
				while (it1.hasNext())
				{

					// Reset so each slave's discount entry covers only its own invoices.
					discount = new BigDecimal("0.00");
					
					String depotCust = (String) it1.next();
					int x = depotCust.indexOf("/");
	
					// Splits the key back into depot and code at the first slash.
					short depot = new Short(depotCust.substring(0, x)).shortValue();
					String custCod = depotCust.substring(x + 1);
	
					Customer cust = Customer.findbyLocationCust(depot, custCod);
	
					BigDecimal adjustValue = (BigDecimal) map.get(depotCust);
	
					Sledger sledgerAdjust = null;
					// A zero net needs no adjustment. A negative net gives a credit adjustment and
					// a positive one a debit adjustment, each with nothing outstanding and the
					// next reference for its type; the balance moves by the signed net, so -100
					// lowers it by 100.
					if (adjustValue.compareTo(Helper.ZERO) != 0)
					{
						if (adjustValue.compareTo(Helper.ZERO) < 1)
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
						sledgerAdjust.setOperator((short) SystemInfo.OPERATOR_LOGGED_IN);
	
						Integer adjTyp = new Integer(sledgerAdjust.getTyp());
						Integer adjReference = new Integer(SLTransType.getNextRef(adjTyp));
						sledgerAdjust.setRef(adjReference.toString());
	
						sledgerAdjust.save();
	
						cust.setBalance(cust.getBalance().add(adjustValue));
					}
	
					SalesAllocation sallocAdjust = new SalesAllocation();
					sallocAdjust.setAcdepot(cust.getDepot());
					sallocAdjust.setCust(cust.getCod());
					sallocAdjust.setDat(SystemInfo.getOperatingDate());
					sallocAdjust.setOperator(SystemInfo.OPERATOR_LOGGED_IN);
					sallocAdjust.setPeriod(DparamsDB.getCurrentPeriod().getDate());
	
					// The adjustment joins the slave's allocation at its absolute value, a debit
					// adjustment as an allocatee and a credit adjustment as an allocater, so -100
					// becomes an allocater of 100.
					if (sledgerAdjust != null)
					{
	
						if (sledgerAdjust.getTyp() == SalesType.DEBIT_ADJUSTMENT.transTypeNumber())
						{
	
							sallocAdjust.newSalesAllocatee(sledgerAdjust.getSer(), sledgerAdjust.getAmount().abs(),
									Helper.ZERO);
	
						}
						else
						{
	
							sallocAdjust.newSalesAllocater(sledgerAdjust.getSer(), sledgerAdjust.getAmount().abs());
	
						}
					}
	
					// Second pass over the touch list, picking this slave's rows by the key built
					// from columns 12 and 13.
					Iterator it2 = touchList.values().iterator();
					while (it2.hasNext())
					{
						int i = ((Integer) it2.next()).intValue();
	
						if (i > thisMasterTM.getRowCount() - 1)
						{
							continue;
						}
	
						String custCodCompare = thisMasterTM.getValueAt(i, 13).toString();
						String custDepotCompare = thisMasterTM.getValueAt(i, 12).toString();
						String custCompare = new StringBuffer().append(custDepotCompare).append("/")
								.append(custCodCompare).toString();
	
						if (custCompare.compareTo(depotCust) == 0)
						{
	
							Sledger sledgerLine = (Sledger) thisMasterTM.getShadowValueAt(i, 0);
							BigDecimal allocated = new BigDecimal(thisMasterTM.getValueAt(i, 8).toString());
							BigDecimal discounted = new BigDecimal(thisMasterTM.getValueAt(i, 9).toString());
	
							if (allocated.compareTo(new BigDecimal("0.00")) == 0)
							{
								if (discounted.compareTo(new BigDecimal("0.00")) == 0)
								{
									continue;
								}
							}
	
							if (sledgerLine.getTyp() < 10)
							{															// invoice type
	
								// Outstanding drops by the allocation and then by any discount; an
								// invoice with 100 outstanding, 95 allocated and 5 discount ends
								// at 0 and adds 5 to the discount total.
								sledgerLine.setOs(sledgerLine.getOs().subtract(allocated));
	
								if (discounted.compareTo(new BigDecimal("0.00")) != 0)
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
							else
							{																							// not invoice type
	
								// Payments and credits with a zero allocation are left alone, and
								// discount is never applied to them.
								if (allocated.compareTo(Helper.ZERO) != 0)
								{
	
									// An allocation larger than outstanding throws, which rolls
									// back everything posted so far.
									if (sledgerLine.getOs().compareTo(allocated) == -1)
									{
										throw new JDataException("Allocated Exceeds outstanding");
									}
	
									sledgerLine.setOs(sledgerLine.getOs().subtract(allocated));
									sledgerLine.saveNoControlUpdate();
	
									SalesAllocater sallocer = sallocAdjust.newSalesAllocater();
									sallocer.setAmount(allocated);
									sallocer.setEr(sledgerLine.getSer());
	
									// Both the slave's and the main customer's unallocated figures
									// drop by the same amount.
									cust.setUnallocated(cust.getUnallocated().subtract(allocated));
									currentCustomer.setUnallocated(currentCustomer.getUnallocated().subtract(allocated));
	
								}
							}
						}
					} // end while of allocations
	
	                System.out.println(discount);
					if (discount.compareTo(new BigDecimal("0.00")) != 0)
					{
						// Books the discount under this slave's header before the header and
						// customer are saved.
						createDiscountPayment(discount, sallocAdjust, cust); 
					}
	
					cust.save();
					sallocAdjust.saveAllDetails();
	
				} // end while of changed customers
			} // end if of subledger
	
			// Net of the main customer's rows, with the same signs as the slave map: invoices
			// subtract their allocation, payments and credits add theirs.
			BigDecimal masterValue = Helper.ZERO;
	
			// Reloads the main customer by depot and code; the rest of the pass works on this
			// copy.
			currentCustomer = Customer.findbyLocationCust(currentCustomer.getDepot(), currentCustomer.getCod());
			
			discount = new BigDecimal("0.00");
	
	        Iterator it3 = touchList.values().iterator();
			while (it3.hasNext())
			{
				int i = ((Integer) it3.next()).intValue();
	
				if (i > thisMasterTM.getRowCount() - 1)
					continue;														// if the index is beyond the number of rows skip
				Sledger sledgerLine = (Sledger) thisMasterTM.getShadowValueAt(i, 0);
				BigDecimal allocated = new BigDecimal(thisMasterTM.getValueAt(i, 8).toString());
				BigDecimal discounted = new BigDecimal(thisMasterTM.getValueAt(i, 9).toString());
	
				Customer cust = Customer.findbyLocationCust(new Short(thisMasterTM.getValueAt(i, 12).toString()),
						thisMasterTM.getValueAt(i, 13).toString());
	
				// Only the main customer's rows are posted here; slave rows were handled above.
				if (cust.getDepot() == currentCustomer.getDepot())
				{
					if (cust.getCod().equals(currentCustomer.getCod()))
					{
	
						if (sledgerLine.getTyp() < 10)
						{														// invoice type
	
							if (allocated.compareTo(new BigDecimal("0.00")) == 0)
							{
								if (discounted.compareTo(new BigDecimal("0.00")) == 0)
								{
									continue;
								}
							}
	
							Sledger.findbyPK(new Integer(sledgerLine.getSer()));
	
							sledgerLine.setOs(sledgerLine.getOs().subtract(allocated));
	
							if (discounted.compareTo(new BigDecimal("0.00")) != 0)
							{
								sledgerLine.setOs(sledgerLine.getOs().subtract(discounted));
								discount = discount.add(discounted);
							}
	
							sledgerLine.saveNoControlUpdate();
	
							SalesAllocatee salocee = sallocPayment.newSalesAllocatee();
							salocee.setAmount(allocated);
							salocee.setDiscount(discounted);
							salocee.setEe(sledgerLine.getSer());
	
							// An invoice allocation of 40 moves masterValue from 0 to -40.
							masterValue = masterValue.subtract(allocated);
	
						}
						else
						{																						// not invoice type
	
							if (allocated.compareTo(Helper.ZERO) != 0)
							{
	
								if (sledgerLine.getOs().compareTo(allocated) == -1)
								{
									throw new ApplicationException("Allocated Exceeds outstanding");
								}
	
								sledgerLine.setOs(sledgerLine.getOs().subtract(allocated));
								sledgerLine.saveNoControlUpdate();
	
								SalesAllocater sallocer = sallocPayment.newSalesAllocater();
								sallocer.setAmount(allocated);
								sallocer.setEr(sledgerLine.getSer());
	
								currentCustomer.setUnallocated(currentCustomer.getUnallocated().subtract(allocated));
	
								masterValue = masterValue.add(allocated);
	
							}
						} // end if
	
					}
	
				}
	
			}
	
			if (discount.compareTo(new BigDecimal(0)) != 0)
			{
				createDiscountPayment(discount, sallocPayment, currentCustomer);
			}			
	
			// A nonzero net becomes an adjustment line. If the main customer's payment of 100 pays
			// a slave invoice of 100, masterValue is +100, giving a debit adjustment of 100 held
			// as an allocatee and a balance rise of 100, while the slave gets a credit adjustment
			// of -100.
			if (masterValue.compareTo(Helper.ZERO) != 0)
			{
	
				Sledger sledgerAdjust = null;
				// compareTo below 1 means zero or negative; zero was ruled out above, so this is
				// the negative case.
				if (masterValue.compareTo(Helper.ZERO) < 1)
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
				sledgerAdjust.setOperator((short) SystemInfo.OPERATOR_LOGGED_IN);
	
				Integer adjTyp = new Integer(sledgerAdjust.getTyp());
				Integer adjReference = new Integer(SLTransType.getNextRef(adjTyp));
				sledgerAdjust.setRef(adjReference.toString());
	
				sledgerAdjust.save();
	
				currentCustomer.setBalance(currentCustomer.getBalance().add(masterValue));
	
				if (sledgerAdjust.getTyp() == SalesType.DEBIT_ADJUSTMENT.transTypeNumber())
				{
	
					sallocPayment.newSalesAllocatee(sledgerAdjust.getSer(), sledgerAdjust.getAmount().abs(),
							Helper.ZERO);
	
				}
				else
				{
	
					sallocPayment.newSalesAllocater(sledgerAdjust.getSer(), sledgerAdjust.getAmount().abs());
	
				}

			} 
	
			// Saves the header with all its lines, then the main customer with its balance and
			// unallocated changes.
			sallocPayment.saveAllDetails();	
			currentCustomer.save();
			
			successfinish = true;
		}
		catch (Throwable e)
		{
			// Covers failures wrapped by createDiscountPayment too; successfinish stays false, so
			// the finally block rolls back.
			throw new JDataRuntimeException("Rollback completing Allocation", e);
		}
		finally
		{
			if (successfinish)
			{
				DBConnection.commit("completeAllocation");
			}
			else
			{
				DBConnection.rollback("completeAllocation");
			}
				
		}
	}

	public boolean isGroupAgedDebt()
	{
		return thisAccountTableManager.isGroupAgedDebt();
	}

	public DCSTableModel autoAllocate(TableSorter sorter)
	{
		// Passes the current figure from getCurrentRemaining and the sorter to the table manager,
		// which returns the resulting table.
		return thisAccountTableManager.autoAllocate(getCurrentRemaining(), sorter);
	}

	public void autoReverseAllocation()
	{
		thisAccountTableManager.reverseAllocate();
	}

	/**
	 * Books discount allowed for one customer and links it to the given allocation. For a discount
	 * of 5.00 it saves a ledger line of -5.00 with nothing outstanding, adds an allocater of 5.00,
	 * posts -5.00 to the debtors account and +5.00 to the discount-allowed account, and lowers the
	 * balance by 5.00.
	 */
	private void createDiscountPayment(BigDecimal discount, SalesAllocation salloc, Customer cust)
	{

		try
		{

			// ****New Batch****
			NominalBatch nlDiscountBatch = new NominalBatch("DP", "S", cust.getDepot());
			// The batch's number and source also stamp the ledger line and both nominal lines
			// below.
			nlDiscountBatch.setDat(SystemInfo.getOperatingDate());

			// ****New Sledger****
	
			Sledger sledgerDiscount = new Sledger(SalesType.DISCOUNT_ALLOWED);
	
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
			sledgerDiscount.setOs(BigDecimal.valueOf(0, 2));
			sledgerDiscount.setPeriod(Sledger.getPeriodForDate(SystemInfo.getOperatingDate()));
			sledgerDiscount.setRef(null);
			sledgerDiscount.setSource(nlDiscountBatch.getSource());
			sledgerDiscount.setTim(new Date());
			sledgerDiscount.setTxt(null);
			sledgerDiscount.setVat(new BigDecimal(0));
	
			sledgerDiscount.save();
	
			// ****New Allocation of sledger****
	
			SalesAllocater salocerDiscount = salloc.newSalesAllocater();
			salocerDiscount.setAmount(discount);
			salocerDiscount.setEr(sledgerDiscount.getSer());
			
			// ****Nominal for sledger****
	
			NominalTransaction nltransDiscountDebtor = new NominalTransaction();
	
			String debtorDiscountNominal = NominalControl.DebtorsReservedAccount();
			nltransDiscountDebtor.setCod(debtorDiscountNominal);
			// A cost centre is set only for a trading account; this debtors line uses the current
			// depot, while the discount line below uses the customer's depot.
			if (Nominal.findbyPK(debtorDiscountNominal).isTrading())
				nltransDiscountDebtor.setCc(Depot.getDepotCostCentre(getCurrentDepot().getCod()));
			else
				nltransDiscountDebtor.setCc(null);
			
			nltransDiscountDebtor.setDat(SystemInfo.getOperatingDate());
			nltransDiscountDebtor.setSource(nlDiscountBatch.getSource());
			nltransDiscountDebtor.setBatch((short) nlDiscountBatch.getBatchNumber());
			// This line and the discount-allowed line carry opposite amounts, so the batch nets to
			// zero.
			nltransDiscountDebtor.setAmount(discount.negate());
			nltransDiscountDebtor.setDescription("Discount Allowed");
			nltransDiscountDebtor.setLocation(cust.getDepot());
			nltransDiscountDebtor.setRef(cust.getCod());
	
			nlDiscountBatch.addTransactions(nltransDiscountDebtor, NominalConsolidationType.ACCOUNT_CONSOLIDATION);
	
			// ****Nominal for discount allowed****
	
			NominalTransaction nltransDiscountCash = new NominalTransaction();
	
			String cashDiscountNominal = NominalControl.DiscountAllowedReservedAccount();
			nltransDiscountCash.setCod(cashDiscountNominal);
			if (Nominal.findbyPK(cashDiscountNominal).isTrading())
				nltransDiscountCash.setCc(Depot.getDepotCostCentre(cust.getDepot()));
			else
				nltransDiscountCash.setCc(null);			
			
			nltransDiscountCash.setDat(SystemInfo.getOperatingDate());
			nltransDiscountCash.setSource(nlDiscountBatch.getSource());
			nltransDiscountCash.setBatch((short) nlDiscountBatch.getBatchNumber());
			nltransDiscountCash.setAmount(discount);
			nltransDiscountCash.setDescription("Discount Allowed");
			nltransDiscountCash.setLocation(cust.getDepot());
			nltransDiscountCash.setRef(cust.getCod());
	
			nlDiscountBatch.addTransactions(nltransDiscountCash, NominalConsolidationType.ACCOUNT_CONSOLIDATION);
	
			// Called after both transactions are added to the batch.
			nlDiscountBatch.CompleteBatch();
	
			// Saves the customer here; callers in completeAllocation save it again afterwards.
			cust.setBalance(cust.getBalance().subtract(discount));
			cust.save();

		}
		catch (Throwable e)
		{
			// The caller's catch block turns this into a rollback of the whole allocation.
			throw new JDataRuntimeException("Error saving Discount [ROLLBACK]", e);
		}

	}

	/**
	 * Filled from the table manager at the start of completeAllocation and loadAllocation.
	 */
	private DCSTableModel thisMasterTM = null;
	private DCSTableModel thisLedgerTM = null;

	/**
	 * Loads an earlier allocation touching the given ledger serial for editing and returns the
	 * master table. Rows are gathered from the database first, then matched to master-table lines
	 * by serial, and their amounts are put back into the ledger table so they can be allocated
	 * again.
	 */
	public DCSTableModel loadAllocation(int serial)
	{

		thisMasterTM = thisAccountTableManager.getMasterTransactionsTM();
		thisLedgerTM = thisAccountTableManager.getLedgerTransactionsTM();

		// Runs first because the matching below searches the master-table rows this loads.
		thisAccountTableManager.loadAllocationTransactions(serial);

		editingAllocpers = new Vector();
		editingAllocaters = new Vector();
		editingAllocatees = new Vector();
		editing = true;

		// Finds every allocation in which the serial is an allocater or an allocatee; union drops
		// repeated ids, so each allocation is loaded once.
		String sql = new StringBuffer("select allocation from sallocer where er = ").append(serial)
				.append(" union ").append("select allocation from sallocee where ee = ").append(serial).toString();
		ResultSet rs = Helper.executeQuery(sql);
		try
		{
			while (rs.next())
			{
				int allocation = rs.getInt("allocation");

				// Loads every line of that allocation, not only those naming the serial.
				sql = new StringBuffer("select * from sallocer where allocation = ").append(allocation).toString();
				ResultSet rsAllocater = Helper.executeQuery(sql);
				while (rsAllocater.next())
				{
					SalesAllocater sallocer = (SalesAllocater) SalesAllocater.getET().generateBOfromRS(rsAllocater);
					Vector sallocerPair = new Vector();
					sallocerPair.add(0, sallocer);

					editingAllocaters.add(sallocerPair);
				}

				sql = new StringBuffer("select * from sallocee where allocation = ").append(allocation).toString();
				ResultSet rsAllocatee = Helper.executeQuery(sql);
				while (rsAllocatee.next())
				{
					SalesAllocatee sallocee = (SalesAllocatee) SalesAllocatee.getET().generateBOfromRS(rsAllocatee);

					Vector salloceePair = new Vector();
					salloceePair.add(0, sallocee);
					editingAllocatees.add(salloceePair);
				}

				sql = new StringBuffer("select * from sallocper where allocation = ").append(allocation).toString();
				ResultSet rsAllocatper = Helper.executeQuery(sql);
				while (rsAllocatper.next())
				{
					SalesAllocation sallocper = (SalesAllocation) SalesAllocation.getET().generateBOfromRS(
							rsAllocatper);
					editingAllocpers.add(sallocper);
				}
			}
		}
		catch (Throwable e)
		{
			// On failure the editing state is cleared, so completeAllocation will not reverse a
			// partial load.
			editing = false;
			editingAllocpers = new Vector();
			editingAllocaters = new Vector();
			editingAllocatees = new Vector();
			throw new JDataRuntimeException("Error loading Allocation for editing.", e);
		}

		Iterator i = editingAllocaters.iterator();
		while (i.hasNext())
		{
			Vector sallocerPair = (Vector) i.next();
			SalesAllocater sallocer = (SalesAllocater) sallocerPair.get(0);
			int sledgerSerial = sallocer.getEr();

			// Attaches the matching master-table ledger line at index 1; a row whose shadow column
			// 4 flag is false is added to the ledger table so it can be shown.
			for (int j = 0; j < thisMasterTM.getRowCount(); j++)
			{
				Sledger sledger = (Sledger) thisMasterTM.getShadowValueAt(j, 0);
				if (sledger.getSer() == sledgerSerial)
				{
					sallocerPair.add(1, sledger);

					Boolean visible = (Boolean) thisMasterTM.getShadowValueAt(j, 4);

					if (visible.booleanValue() == false)
					{
						thisAccountTableManager.addToLedgerTM(j);
					}
				}
			}
		}

		Iterator i1 = editingAllocatees.iterator();
		while (i1.hasNext())
		{
			Vector salloceePair = (Vector) i1.next();
			SalesAllocatee sallocee = (SalesAllocatee) salloceePair.get(0);
			int sledgerSerial = sallocee.getEe();

			for (int j = 0; j < thisMasterTM.getRowCount(); j++)
			{
				Sledger sledger = (Sledger) thisMasterTM.getShadowValueAt(j, 0);
				if (sledger.getSer() == sledgerSerial)
				{
					salloceePair.add(1, sledger);

					Boolean visible = (Boolean) thisMasterTM.getShadowValueAt(j, 4);

					if (visible.booleanValue() == false)
					{
						thisAccountTableManager.addToLedgerTM(j);
					}
				}
			}
		}

		Iterator i2 = editingAllocaters.iterator();
		while (i2.hasNext())
		{
			Vector sallocerPair = (Vector) i2.next();
			SalesAllocater sallocer = (SalesAllocater) sallocerPair.get(0);
			int sledgerSerial = sallocer.getEr();

			for (int j = 0; j < thisLedgerTM.getRowCount(); j++)
			{
				Sledger sledger = (Sledger) thisLedgerTM.getShadowValueAt(j, 0);
				if (sledger.getSer() == sledgerSerial)
				{
					BigDecimal thisOs = (BigDecimal) thisLedgerTM.getValueAt(j, 7);
					if (thisOs == null)
					{
						thisOs = Helper.ZERO;
					}
					BigDecimal thisAlloc = (BigDecimal) thisLedgerTM.getValueAt(j, 8);
					if (thisAlloc == null)
					{
						thisAlloc = Helper.ZERO;
					}

					// Puts the allocated amount back: outstanding in column 7 and allocation in
					// column 8 both rise, with null read as zero, so an allocater of 50 on a row
					// with both empty gives 50 and 50.
					thisOs = thisOs.add(sallocer.getAmount());
					thisAlloc = thisAlloc.add(sallocer.getAmount());

					thisLedgerTM.setValueAt(thisOs, j, 7);
					thisLedgerTM.setValueAt(thisAlloc, j, 8);

					// Marks the row touched so completeAllocation posts it again.
					thisAccountTableManager.addToTouchList(j);
				}
			}
		}

		Iterator i3 = editingAllocatees.iterator();
		while (i3.hasNext())
		{
			Vector salloceePair = (Vector) i3.next();
			SalesAllocatee sallocee = (SalesAllocatee) salloceePair.get(0);
			int sledgerSerial = sallocee.getEe();

			for (int j = 0; j < thisLedgerTM.getRowCount(); j++)
			{
				Sledger sledger = (Sledger) thisLedgerTM.getShadowValueAt(j, 0);
				if (sledger.getSer() == sledgerSerial)
				{
					BigDecimal thisOs = (BigDecimal) thisLedgerTM.getValueAt(j, 7);
					if (thisOs == null)
					{
						thisOs = Helper.ZERO;
					}
					BigDecimal thisAlloc = (BigDecimal) thisLedgerTM.getValueAt(j, 8);
					if (thisAlloc == null)
					{
						thisAlloc = Helper.ZERO;
					}

					// Invoices get amount plus discount back, matching what posting took off.
					thisOs = thisOs.add(sallocee.getAmount().add(sallocee.getDiscount()));
					thisAlloc = thisAlloc.add(sallocee.getAmount().add(sallocee.getDiscount()));

					thisLedgerTM.setValueAt(thisOs, j, 7);
					thisLedgerTM.setValueAt(thisAlloc, j, 8);

					thisAccountTableManager.addToTouchList(j);
				}
			}
		}

		return thisMasterTM;
	}

	/**
	 * Reverses the loaded allocation without posting a new one, using the same steps as the start
	 * of completeAllocation.
	 */
	public void reverseAndSave()
	{

		DBConnection.startTransaction();
		try
		{

			Iterator i = editingAllocaters.iterator();
			while (i.hasNext())
			{
				Vector sallocerPair = (Vector) i.next();
				SalesAllocater sallocer = (SalesAllocater) sallocerPair.get(0);
				Sledger sledger = (Sledger) sallocerPair.get(1);

				sledger.setOs(sledger.getOs().add(sallocer.getAmount()));
				sledger.save();

				Customer currCustomer = Customer.findbyLocationCust(sledger.getDepot(), sledger.getCod());
				currCustomer.setUnallocated(currCustomer.getUnallocated().add(sallocer.getAmount()));
				currCustomer.save();

				sallocer.setDeleted();
				sallocer.save();

			}

			Iterator i1 = editingAllocatees.iterator();
			while (i1.hasNext())
			{
				Vector salloceePair = (Vector) i1.next();
				SalesAllocatee sallocee = (SalesAllocatee) salloceePair.get(0);
				Sledger sledger = (Sledger) salloceePair.get(1);

				sledger.setOs(sledger.getOs().add(sallocee.getAmount().add(sallocee.getDiscount())));
				sledger.save();

				sallocee.setDeleted();
				sallocee.save();

			}

			Iterator i2 = editingAllocpers.iterator();
			while (i2.hasNext())
			{
				SalesAllocation sallocper = (SalesAllocation) i2.next();
				sallocper.setDeleted();
				sallocper.save();
			}
		}
		catch (JDataUserException jdue)
		{
			DBConnection.rollback();
			throw new JDataRuntimeException("Error Reversing Allocation", jdue);
		}
		catch (RuntimeException re)
		{
			DBConnection.rollback();
			throw re;
		}

		// Reached only when every reversal step succeeded.
		DBConnection.commit();
	}

	/**
	 * Turns a missing class into a NoClassDefFoundError that keeps the original exception as its
	 * cause.
	 */
	static Class classForName(String s)
	{
		try
		{
			return Class.forName(s);
		}
		catch (ClassNotFoundException classnotfoundexception)
		{
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(classnotfoundexception);
		}
	}

	/**
	 * Column classes cached on first use by the constructor.
	 */
	static Class dateClass;
	static Class integerClass;
	static Class bigDecimalClass;

	static Class sledgerClass;

}
