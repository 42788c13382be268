/*
 * Records a bounced customer payment. run reverses the payment's allocations, reduces the customer
 * balance and posts a bounced-cheque ledger entry allocated against the original payment. It also
 * posts a bank and a debtors nominal transaction in a new batch, all inside one transaction that
 * ends in commitOrRollback. When the reversal covered more than one invoice, the user is first
 * asked on the Swing event thread to confirm. isRubberChequeAlready checks whether a payment's
 * single allocated item is already a bounced-cheque entry.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.AbstractProcess;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.BankAccounts;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.nominal.NominalConsolidationType;
import ie.galrirel.accounts.nominal.NominalTransaction;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.SwingUtilities;

public class ProcessRubberCheque extends AbstractProcess
{

  /**
   * manager is passed to the ProcessAllocation that reverses the payment; sledger is the payment
   * being bounced.
   */
  private AccountTableManager manager;
  private Sledger sledger;
  private static final BigDecimal ZERO = BigDecimal.valueOf(0);
  
  public ProcessRubberCheque(Sledger sledger, AccountTableManager manager)
  {
    this.sledger = sledger;
    this.manager = manager;  
  }  
  
  
  /**
   * A Runnable so the question can be shown on the event thread. answer is written there and read
   * back after invokeAndWait returns, which only happens once run has finished.
   */
  public class Confirm implements Runnable
  {
	private boolean answer = false;

    public void run()
    {
      answer = Helper.msgBoxOKCancel(Helper.getMasterFrame(), 
               "This payment is allocated against more than one invoice.\nAre you sure you want to bounce this cheque?",
               "Confirm...");
    }
    
    public boolean getAnswer()
    {
      return answer;  
    }
  }
  
  @Override
  public Object run()
  {
    // Pads the depot to two digits for the nominal reference: depot 5 and customer 1234 give
    // "05/1234".
    NumberFormat format1 = new DecimalFormat("00");

    DBConnection.startTransaction("RubberCheque");
    boolean success = false;
    try
    {
	  Operator operator = SystemInfo.getOperator();
	  CustomerStatusHistory.newEntry(sledger.getDepot(),
									 sledger.getCod(),
									 "Rubber cheque - " + sledger.getAmount().negate(), 
									 operator.getCod());

		
	  // Remove credit
	  Customer customer = Customer.findbyLocationCust(sledger.getDepot(), 
													  sledger.getCod());
	  // If the payment is stored as -100.00, the balance rises by 100.00 and the new ledger entry
	  // below is +100.00.
	  customer.setBalance(customer.getBalance().subtract(sledger.getAmount()));
	  customer.save();
			
	  ProcessAllocation process = new ProcessAllocation(manager);
	  process.loadAllocation(sledger.getSer());
	  int invoices = process.reverseAndSave();
	  // The question comes after the balance change and the reversal. A cancel therefore relies on
	  // success still being false when commitOrRollback runs, and returning null here skips the
	  // rest.
	  if (invoices > 1)
	  {
        Confirm confirm = new Confirm();
        try
        {
          SwingUtilities.invokeAndWait(confirm);
        }
        catch (Exception e)
        {
          throw new WrappedException(e);
        }
        if (!confirm.getAnswer())
        {
          Helper.msgBoxI(Helper.getMasterFrame(), "Cancelled bouncing cheque", "Cancelled"); 
          return null;
        }
	  }
	  
	  Sledger s = new Sledger();
	  s.setCod(customer.getCod());
	  s.setDepot(customer.getDepot());
	  s.setDat(SystemInfo.getOperatingDate());
	  s.setPeriod(Dparams.getCurrentPeriod());
	  s.setTyp((short) SalesType.BOUNCED_CHEQUE.transTypeNumber());
	  s.setAmount(sledger.getAmount().negate());
	  s.setVat(ZERO);
	  s.setLocation(sledger.getLocation());
	  s.setOs(ZERO);
	  s.setSource("RC");
	  s.setDescription(SalesType.BOUNCED_CHEQUE.transTypeDesc());
	  s.setOperator(operator.getCod());
	  s.setTim(new Date());
										
	  int location = SystemInfo.getDepot().getCod();											  		  					  
	  // The batch is saved first so its number exists to stamp on the new ledger entry and on both
	  // nominal transactions.
	  NominalBatch batch = new NominalBatch("RC", "S", location);
	  batch.setDat(SystemInfo.getOperatingDate());
	  batch.setPeriod(Dparams.loadCurrentPeriod());
	  batch.setStat("C");
	  batch.save();
	  short batchNumber = (short) batch.getBatchNumber();
	  s.setBatch(batchNumber);
	  s.save();

	  // Links the new entry as the allocatee and the original payment as the allocater, both at
	  // their full amounts.
	  SalesAllocation sa = new SalesAllocation(customer);
	  sa.newSalesAllocatee(s.getSer(), s.getAmount(), ZERO);
	  sa.newSalesAllocater(sledger.getSer(), sledger.getAmount());			  
	  sa.saveAllDetails();
	
	  sledger.setOs(ZERO); // consider it settled.
	  sledger.save();

	  // The bank line takes the payment amount and the debtors line its negation, so the two lines
	  // sum to zero. For -100.00 that is bank -100.00 and debtors +100.00.
	  BankAccounts account = sledger.getBankAccountForLodgement();

	  NominalTransaction trans = new NominalTransaction();
	  trans.setCod(account.getCod());
	  trans.setDat(SystemInfo.getOperatingDate());
	  trans.setSource("RC");
	  trans.setBatch(batchNumber);
	  trans.setRef(format1.format((int) customer.getDepot()) + "/" + customer.getCod());
	  trans.setAmount(sledger.getAmount());
	  trans.setDescription(customer.getNam());
	  trans.setAccrual("N");
	  trans.setTmp("Y");
	  trans.setLocation(SystemInfo.getDepot().getCod());
	  trans.setCleared("N");
	  trans.setCurrency(SystemConfiguration.getHomeCurrency());
	  trans.setCurrencyAmount(trans.getAmount());
      batch.addTxs(trans, NominalConsolidationType.NO_CONSOLIDATION);
	
	  trans = new NominalTransaction();
	  trans.setCod(Nominal.getReserved("debtors").getCod());
	  trans.setDat(SystemInfo.getOperatingDate());
	  trans.setSource("RC");
	  trans.setBatch(batchNumber);
	  trans.setRef(format1.format(((int) customer.getDepot())) + "/" + customer.getCod());
	  trans.setAmount(sledger.getAmount().negate());
	  trans.setDescription(customer.getNam());
	  trans.setAccrual("N");
	  trans.setTmp("Y");
	  trans.setLocation(SystemInfo.getDepot().getCod());
	  trans.setCleared("N");
	  trans.setCurrency(SystemConfiguration.getHomeCurrency());
	  trans.setCurrencyAmount(trans.getAmount());
      batch.addTxs(trans, NominalConsolidationType.NO_CONSOLIDATION);
	
      success = true;
    }
    catch (JDataUserException user)
    {
      throw new WrappedException(user);  
    }
    finally
    {
      DBConnection.commitOrRollback("RubberCheque", success);  
    }
    return null;
  }
  
    /**
     * Returns true only when the payment's first allocation row leads to exactly one allocated
     * item whose ledger type is the bounced-cheque type. No allocation, a not-found lookup or
     * several allocated items each give false.
     */
    public static boolean isRubberChequeAlready(Sledger aSledger)
    {
        short BOUNCED_CHEQUE = (short) SalesType.BOUNCED_CHEQUE.transTypeNumber();
        List sallocerList = new Vector();
        List salloceeList = new Vector();
        try
        {
            sallocerList = SalesAllocater.getET().buildListFromSQL("select * from sallocer where er = " + aSledger.getSer());
        }
        catch (JDataNotFoundException nerr)
        {
            return false;
        }
        if (sallocerList.size() == 0)
        {
            return false;
        }
        
        SalesAllocater sallocer = (SalesAllocater) sallocerList.get(0);
        try
        {
            salloceeList = SalesAllocatee.getET().buildListFromSQL("select * from sallocee where allocation = " + sallocer.getAllocation());
        }
        catch (JDataNotFoundException nerr)
        {
            return false;
        }
        
        if (salloceeList.size() > 1)
        {
            return false; // if paying multiple invoices, can't tell if bounced cheque
                          // has been run already
        }
        
        SalesAllocatee sallocee = (SalesAllocatee) salloceeList.get(0);
        Sledger invoice;
        
        try
        {
            invoice = Sledger.findbyPK(sallocee.getEe());
        }
        catch (JDataNotFoundException nerr)
        {
            return false;
        }
        if (invoice.getTyp() == BOUNCED_CHEQUE)
        {
            return true;
        }
        return false;
    }
}
