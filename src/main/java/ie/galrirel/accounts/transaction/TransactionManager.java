/*
 * Holds the working state of one transaction line: the account it posts to (nominal, supplier or
 * customer), cost centre, depot, note and a signed amount. A non-negative amount is a debit and a
 * negative one a credit; the debit and credit getters and setters split or rebuild that sign, and
 * a second signed value does the same for the currency amount. Ledger records and payment
 * processes are created lazily on first request, with their type chosen from the journal flag and
 * the amount's sign at that moment. Setting a purchase payment process also replaces the purchase
 * ledger and may derive an invoice process from its allocations.
 */
package ie.galrirel.accounts.transaction;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.Note;
import ie.galrirel.accounts.nominal.CostCentre;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.purchases.ProcessPLedger;
import ie.galrirel.accounts.purchases.ProcessPurchasePayment;
import ie.galrirel.accounts.purchases.ProcessPurchasePaymentBatch;
import ie.galrirel.accounts.purchases.PurchaseLedger;
import ie.galrirel.accounts.purchases.PurchaseType;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.ProcessPayment;
import ie.galrirel.accounts.sales.SalesType;
import ie.galrirel.accounts.sales.Sledger;
import ie.galrirel.beans.Notable;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.Observable;

/**
 * A Class to process transactions
 * 
 */

public class TransactionManager extends Observable implements Notable, Cloneable	{
	
	protected Nominal nominal;
	protected Supplier supplier;
	protected Customer customer;
	protected CostCentre cc;
	protected Nominal bankAccount;
	protected Note note;
	protected Depot depot;
	/**
	 * Signed: for example 120 is a debit of 120 and -30 is a credit of 30.
	 */
	protected BigDecimal amount = BigDecimal.ZERO;
	protected BigDecimal currencyAmount = BigDecimal.ZERO;
	protected boolean equipSuspense = false;
	/**
	 * Defaults to true, so ledgers are built as journal types unless this is set false first.
	 */
	protected boolean journal = true;
	protected PurchaseLedger pledger = null;
	protected PurchaseType pType = null;
	protected Sledger sledger = null;
	protected SalesType sType = null;
	protected ProcessPurchasePaymentBatch thisPPBatch = null;
	protected ProcessPurchasePayment purchasePaymentProcess = null;
	protected PurchaseLedger pledgerPayment = null;
	protected ProcessPLedger processPLedger = null;
	protected ProcessPayment sledgerPaymentProcess = null;
	protected Sledger sledgerPayment = null;
	protected int supplierPaymentMethod = 0;
	protected String customerPaymentMethod = "";
	protected Money myMoneyObj;
	protected int mc_Location;
	protected String mc_Ledger = null;
	protected int mc_Depot;
	protected String mc_Code = null;
	protected String mc_Description = null;
	protected String mc_Reference = null;
	protected String mc_CC = null;
	protected String thisSource = null;
	/**
	 * valueOf(0, 2) gives 0.00, zero with two decimal places.
	 */
	protected BigDecimal mc_CreditAmount = BigDecimal.valueOf(0, 2);
	protected BigDecimal mc_DebitAmount = BigDecimal.valueOf(0, 2);
	protected String mc_NoteText = null;
	protected int mc_NoteNumber;
	protected String mc_AccountDescription = null;
	protected String mc_DepotDescription = null;
	protected String mc_CostCentreDescription = null;
	protected String mc_LedgerDescription = null;
	protected Nominal mc_Nominal = null;
	protected boolean mc_Valid = false;
	protected Date mc_Date = null;
	protected String journalType;
	protected BigDecimal homeCurrencyAmount = null;
	protected String currency;
	protected BigDecimal conversionRate = BigDecimal.ONE;
	protected Supplier thisSupplier = null;

	/**
	 * On first call this also overwrites both amounts with the clamped debit amount; for an amount
	 * of -50 both become 0, so isCredit is false afterwards.
	 */
	public ProcessPurchasePayment getPurchasePaymentProcess()	{
		if(this.purchasePaymentProcess == null)	{
			purchasePaymentProcess = new ProcessPurchasePayment();
			setCurrencyAmount(getDebitAmount());
			setAmount(getDebitAmount());
		}
		
		return purchasePaymentProcess;					
	}
	
	/**
	 * Cached after the first call, so changing the journal flag or the amount later does not
	 * change the ledger type.
	 */
	public PurchaseLedger getPurchaseLedger()	{
		if(pledger == null)	{
			if(isJournal())	{
				if(isCredit())	{
					pledger = new PurchaseLedger(PurchaseType.JOURNAL_CREDIT);
				} else	{
					pledger = new PurchaseLedger(PurchaseType.JOURNAL_DEBIT);
				}
			} else	{
				pledger = new PurchaseLedger(PurchaseType.PAYMENT_EFT);					
			}
		}
		return pledger;		
	}
	
	/**
	 * Like the purchase version, this replaces the amount with its debit part the first time it
	 * runs, but leaves the currency amount alone.
	 */
	public ProcessPayment getSalesPaymentProcess()	{
		if(this.sledgerPaymentProcess == null)	{
			sledgerPaymentProcess = new ProcessPayment();
			setAmount(getDebitAmount());
		}
		return sledgerPaymentProcess;					
	}

	/**
	 * The type is fixed at first call: a journal with amount -10 gives CREDIT_JOURNAL, a
	 * non-journal gives PAYMENT whatever the sign.
	 */
	public Sledger getSledger()	{
		if(sledger == null)	{
			if(isJournal())	{
				if(isCredit())	{
					sledger = new Sledger(SalesType.CREDIT_JOURNAL);
				} else	{
					sledger = new Sledger(SalesType.DEBIT_JOURNAL);
				}
			} else	{
				sledger = new Sledger(SalesType.PAYMENT);					
			}
		}
		return sledger;						
		
	}
	
	public void setConversionRate(BigDecimal value)	{
		conversionRate = value;
	}

	public BigDecimal getConversionRate()	{
		return conversionRate;		
	}

	public void setAmount(BigDecimal value)	{
		amount = value;		
	}
	
	public void setCurrencyAmount(BigDecimal value)	{
		currencyAmount = value;		
	}

	public BigDecimal getAmount()	{
		return amount;		
	}

	public BigDecimal getCurrencyAmount()	{
		return currencyAmount;		
	}
	
	public boolean isJournal()	{
		return journal;
	}
	
	public void setJournal(boolean aFlag)	{
		journal = aFlag;
	}
	
	/**
	 * Zero counts as a debit because isCredit needs a strictly negative amount.
	 */
	public boolean isDebit()	{
		return !isCredit();
	}
	
	public boolean isCredit()	{
		return (getAmount().compareTo(BigDecimal.ZERO) < 0);
	}
	
	/**
	 * Stores the value unchanged, so passing a negative number records a credit.
	 */
	public void setDebitAmount(BigDecimal value)	{
		setAmount(value);
	}
	
	/**
	 * Clamps credits to zero: 120 returns 120, -30 returns 0.
	 */
	public BigDecimal getDebitAmount()	{
		if(getAmount().compareTo(BigDecimal.ZERO) < 0)	{
			return BigDecimal.valueOf(0);
		} 
		return getAmount();
	}

	public void setDebitCurrencyAmount(BigDecimal value)	{
		setCurrencyAmount(value);
	}
	
	public BigDecimal getDebitCurrencyAmount()	{
		if(getCurrencyAmount().compareTo(BigDecimal.ZERO) < 0)	{
			return BigDecimal.valueOf(0);
		} 
		return getCurrencyAmount();
	}

	/**
	 * Returns the credit as a positive number: -30 returns 30, 120 returns 0.
	 */
	public BigDecimal getCreditAmount()	{
		if(getAmount().compareTo(BigDecimal.ZERO) < 0)	{
			return getAmount().abs();
		}
		return BigDecimal.valueOf(0);
	}
	
	public BigDecimal getCreditCurrencyAmount()	{
		if(getCurrencyAmount().compareTo(BigDecimal.ZERO) < 0)	{
			return getCurrencyAmount().abs();
		}
		return BigDecimal.valueOf(0);
	}
	
	/**
	 * Negates on store, so setCreditAmount(30) leaves the amount at -30 and getCreditAmount
	 * returns 30.
	 */
	public void setCreditAmount(BigDecimal value)	{
		setAmount(value.negate());
	}
	
	public void setCreditCurrencyAmount(BigDecimal value)	{
		setCurrencyAmount(value.negate());
	}
	
	public void setBankAccount(Nominal aNominal)	{
		this.bankAccount = aNominal;
	}
	
	public Nominal getBankAccount()	{
		return this.bankAccount;
	}

	public void setCustomerPaymentMethod(String apaymentMethod)	{
		this.customerPaymentMethod = apaymentMethod;
	}
	
	public String getCustomerPaymentMethod()	{
		return this.customerPaymentMethod;
	}

	public void setSupplierPaymentMethod(int apaymentMethod)	{
		this.supplierPaymentMethod = apaymentMethod;
	}
	
	public int getSupplierPaymentMethod()	{
		return this.supplierPaymentMethod;
	}
	

	public void setNominal(Nominal aNominal)	{
		this.nominal = aNominal;
	}
	
	public Nominal getNominal()	{
		return this.nominal;
	}
	
	public String getNominalDescription()	{
		if(this.nominal == null)
			return "";
		
		return this.nominal.getDescription();
	}

	public void setDepotObject(Depot aDepot)	{
		this.depot = aDepot;
	}
	
	public Depot getDepotObject()	{
		return this.depot;
	}
	

	public String getDepotDescription()	{
		if(this.depot == null)
			return "";
		
		return this.depot.getDescr();
	}

	/**
	 * Precedence is nominal, then supplier, then customer; the first one set wins.
	 */
	public String getAccountDescription()	{
		
		if(nominal == null)	{
			if(supplier == null)	{
				if(customer == null)	{
					return "";
				}
				return customer.getName();
			}
			return supplier.getName();
		}
		return nominal.getDescription();
	}
	
	public BusinessObject getAccount()	{
		if(nominal == null)	{
			if(supplier == null)	{
				if(customer == null)	{
					return null;
				}
				return customer;
			}
			return supplier;
		}
		return nominal;
	}

	/**
	 * Null is ignored and the other account fields are not cleared, so setting a Supplier while a
	 * nominal is set leaves getAccount returning the nominal. Any object that is neither Nominal
	 * nor Supplier is cast to Customer and throws ClassCastException if it is not one.
	 */
	public void setAccount(BusinessObject b)	{
		if(b != null)	{
			if(b instanceof Nominal)	{
				this.nominal = (Nominal)b;
			} else	if(b instanceof Supplier) {
				this.supplier = (Supplier)b;
			} else	{
				this.customer = (Customer)b;
			}
		}
	}
	
	public String getSupplierAccountDescription()	{
		if(supplier == null)
			return "";
		
		return supplier.getName();
	}

	public String getCustomerAccountDescription()	{
		if(customer == null)
			return "";
		
		return customer.getName();
	}

	public void setCostCentre(CostCentre aCostCentre)	{
		this.cc = aCostCentre;
	}
	
	public CostCentre getCostCentre()	{
		return this.cc;
	}

	public String getCostCentreDescription()	{
		if(this.cc == null)
			return "";
		
		return this.cc.getDescription();
	}

	public void setSupplier(Supplier aSupplier)	{
		this.supplier = aSupplier;
	}
	
	public Supplier getSupplier()	{
		return this.supplier;
	}

	public void setCustomer(Customer aCustomer)	{
		this.customer = aCustomer;
	}

	public Customer getCustomer()	{
		return this.customer;	}

	/**
	 * Only the supplier's name is used; a customer or nominal account gives an empty string.
	 */
	public String getName()	{
		if(supplier == null)
			return "";
		
		return supplier.getName();
	}

	/**
	 * Created on demand so setNoteText and getNoteText always have a note to work on.
	 */
	public Note getNote()	{
		if (note == null)
			note = new Note();
		
		return note;
	}
	 
	public void setNoteText(String as_Value)	{
		this.getNote().setText(as_Value);
	}

	public String getNoteText()	{
		return this.getNote().getText();
	}
	
	public void setPurchaseType(PurchaseType aType)	{
		this.pType = aType;
	}
	
	public void setEquipSuspense(boolean aFlag)	{
		this.equipSuspense = aFlag;
	}
	
	public boolean isEquipSuspense()	{
		return this.equipSuspense;
	}
	
	public ProcessPLedger getProcessPLedger() {
		if(processPLedger == null)	{
			// A process built here starts in invoice mode with no ledger;
			// setPurchasePaymentProcess may replace it with one bound to an invoice.
			processPLedger = new ProcessPLedger(ProcessPLedger.MODE_INVOICE);
		}
		return processPLedger;
	}

	public void setProcessPLedger(ProcessPLedger aProc) {
		this.processPLedger = aProc;
	}

	/**
	 * The payment's own ledger replaces any cached purchase ledger, so later getPurchaseLedger
	 * calls return it instead of building one.
	 */
	public void setPurchasePaymentProcess(ProcessPurchasePayment aProc) {
		this.purchasePaymentProcess = aProc;
		
		this.pledger = purchasePaymentProcess.getPurchaseLedger();
		
		// compareTo ignores scale, so 0.00 outstanding counts as fully allocated.
		if(pledger.getCurrencyOs().compareTo(BigDecimal.ZERO) == 0)	{
			Collection<PurchaseLedger> pledgerAllocatees = pledger.getAllocations();
			// the last allocation is taken as the invoice
			PurchaseLedger invoice = null;
			// Leaves invoice holding the final element the collection's iterator yields, or null
			// when there are no allocations.
			for (PurchaseLedger pledgerAllocatee : pledgerAllocatees) {
				invoice = pledgerAllocatee;
			}
			
			// The payment's original is made positive before comparing: a payment of -200 matches
			// an invoice of 200; otherwise the existing invoice process is kept.
			if(invoice != null && invoice.getOriginal().compareTo(pledger.getOriginal().abs()) == 0)	{
				processPLedger = new ProcessPLedger(invoice, ProcessPLedger.MODE_INVOICE);				
			}
			
		}
	}

}
