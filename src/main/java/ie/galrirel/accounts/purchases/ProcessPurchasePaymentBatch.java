package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.common.DCSJavaMail;
import ie.galrirel.common.DCSTableModel;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * Collects supplier payments into one nominal batch. It also keeps the screen table in step with
 * that batch and sends remittance advices.
 */
public class ProcessPurchasePaymentBatch
{
  private static final Logger logger = Logger.getLogger(
      "ie.galrirel.accounts.purchases.ProcessPaymentBatch");
  // delivery types
  private static final String DELIVERY_PRINT = "Print";
  private static final String DELIVERY_EMAIL = "EMail";

  // a vector of payments in this batch
  private List thisBatch = new Vector<>();

  private Supplier curSupplier = null;
  private PurchaseLedger thisLedgerTx = null;
  private PurchaseAllocation thisAllocation = null;

  // table model of payments for batch screen
  private DCSTableModel thisPaymentsTM = null;
  private NominalBatch nlBatch = null;

public ProcessPurchasePaymentBatch()
{
  thisPaymentsTM = buildPaymentTM();
}
  /**
   * Builds an empty table model for payments.
   * @return DCSTableModel
   */
  private DCSTableModel buildPaymentTM()
  {
    new Vector();

    // column headings
    Class[] dataTypes = new Class[]
      {
      String.class,
      String.class,
      String.class,
      String.class,
      String.class,
      BigDecimal.class};

    String[] headings = new String[]
      {
      "Code",
      "Supplier",
      "Method",
      "Delivery Type",
      "Email Recipient",
      "Amount"};

    // columns not shown
    Class[] shadowDataTypes = new Class[]
      {
      ProcessPurchasePayment.class};

    String[] shadowHeadings = new String[]
      {
      "ProcessPurchasePayment"};

    return new DCSTableModel(headings, dataTypes, shadowHeadings, shadowDataTypes);
  }

  /**
 * Adds a row for the payment to the given model.
 * @param PP ie.galrirel.accounts.purchases.ProcessPurchasePayment
 */
private void addPaymentToTM(ie.galrirel.accounts.purchases.ProcessPurchasePayment PP, DCSTableModel model)
{
    Object[] obj = new Object[6];
    Object[] shadobj = new Object[1];

    PLPaymentType paymentType = PLPaymentType.findByNumber(PP.getPaymentMethod());
    // The supplier contact of type "A" supplies the email address. With no such contact, the row
    // falls back to printing.
    SupplierContact contact = PP.getCurrentSupplier().getSupplierContact("A");

    obj[0] = PP.getCurrentSupplier().getCod();
    obj[1] = PP.getCurrentSupplier().getName();
    obj[2] = paymentType.getDescription();

    // Printing is used when the supplier's terms method is "C", when the method is a cheque, or
    // when no email address is known. Only otherwise is the advice emailed.
    if("C".equals(PP.getCurrentSupplier().getTerms().getPaymentMethod()) ||
        paymentType.getDescription().equalsIgnoreCase("cheque") ||
        contact == null ||
        contact.getEmail() == null)
    {
      obj[3] = DELIVERY_PRINT;
      obj[4] = null;
    }
    else
    {
      obj[3] = DELIVERY_EMAIL;
      obj[4] = contact.getEmail();
    }

    obj[5] = PP.getCurrentPayment();

    // The hidden column keeps the payment itself, so a selected row can be mapped back to its
    // payment.
    shadobj[0] = PP;

    model.addDataRow(obj, shadobj);
}
/**
 * Removes the payment from the batch and from the payments table.
 * @param pp
 */
public void removePayment(ProcessPurchasePayment pp)
{
  // Setting i to the row count ends the loop, so only the first matching row is removed.
  for (int i = 0; i < this.thisPaymentsTM.getRowCount(); i++)
  {
    if(pp.equals((ProcessPurchasePayment)thisPaymentsTM.getShadowValueAt(i,0)))
    {
      thisPaymentsTM.removeDataRow(i);
      i = thisPaymentsTM.getRowCount();
    }
  }
  thisBatch.remove(pp);
  for (int i = 0; i < thisBatch.size(); i++)
    ((ProcessPurchasePayment) thisBatch.get(i)).setListRow(i);
}
/**
 * @return ie.galrirel.common.DCSTableModel
 */
public DCSTableModel getPaymentsTM()
{
	return thisPaymentsTM;
}
/**
 * Builds/returns a model of all payments made by Cheque, Manual,
 * Online Banking and Cash.
 */
public DCSTableModel getSummaryTM()
{
	// Built fresh on every call from the batch list, so it never shares rows with the screen
	// model.
	DCSTableModel summaryTM = buildPaymentTM();

	Iterator iterator = thisBatch.iterator();

	while (iterator.hasNext())
	{
		ProcessPurchasePayment currentPP = (ProcessPurchasePayment)iterator.next();
		// get the payment method
		PLPaymentType paymentType = PLPaymentType.findByNumber(currentPP.getPaymentMethod());

		// is the payment method a summary type payment method?
		if (paymentType == PLPaymentType.CHEQUE ||
			paymentType == PLPaymentType.MANUAL ||
			paymentType == PLPaymentType.ONLINE_BANKING ||
			paymentType == PLPaymentType.CASH)
		{
			addPaymentToTM(currentPP, summaryTM);
		}
	}
	return summaryTM;
}
/**
 * printAndEmail remittance advices
 */
public void printAndEmail()
{
  // One report is built per summary row, so each payment produces its own advice.
  DCSTableModel model = getSummaryTM();

  for (int row = 0; row < model.getRowCount(); row++)
  {
    rptRemittanceAdvice rpt = new rptRemittanceAdvice();

    ProcessPurchasePayment PP = (ProcessPurchasePayment) model.getShadowValueAt(row, 0);
    rpt.getAllocations(PP.getPledgerSer(), PP.getPledgerTyp());

    // This compares object identity. Column 3 must hold the DELIVERY_EMAIL constant itself, as
    // addPaymentToTM stores it, not an equal string.
    if (model.getValueAt(row, 3) == DELIVERY_EMAIL)
    {
      rpt.sendByEmailSilent(DCSJavaMail.getFromEmail(), new String[]
                            {
                            (String) model.getValueAt(row, 4)}, null, null, null, "" , "Remittance Advice");
    }
    else
    {
      rpt.printPDF(false);
    }
  }
}
/**
 * @return ie.galrirel.accounts.nominal.NominalBatch
 */
public NominalBatch getBatch()
{
	return nlBatch;
}
/**
 * Creates and saves a new nominal batch.
 */
private void startBatch()
{
  // The batch is saved in its own transaction before any payment is completed against it. A failed
  // save is rolled back and rethrown unchecked.
  nlBatch = new NominalBatch("PP", "P", SystemInfo.getDepot().getCod());

  DBConnection.startTransaction();
  try
  {
    nlBatch.save();
  }
  catch (JDataUserException e)
  {
    DBConnection.rollback();
    throw new JDataRuntimeException("Error initialising the Batch", e);
  }
  DBConnection.commit();
}
/**
 * Add a payment to the batch of payments.
 * The payment is either a new entry, or an update to an existing entry
 *
 * The payment is completed against the current nominal batch before it is added.
 * @param PP The payment to add
 */
public void addProcessPurchasePayment(ProcessPurchasePayment PP)
{
  // start a batch if there is no batch in progress
  if (nlBatch == null)
  {
    logger.info("starting batch");
    startBatch();
  }

  // The period is set only while the batch has no transactions, so the first payment added decides
  // it.
  if (nlBatch.NTransCount() == 0)
  {
    //if using multiple periods set nlbatch period to the payment date
    if (SystemConfiguration.usingMultiplePeriods())
    {
      nlBatch.setPeriod(PP.getCurrentPaymentDate());
    }
    else
    {
      //set nlbatch period to current system period
      nlBatch.setPeriod(Pparams.getCurrentPeriod());
    }
  }

  // complete this current payment
  try
  {
    logger.info("completing payment:");
    // The payment is completed before it joins the list. If completion fails, the list and table
    // are left unchanged.
    PP.completePayment(nlBatch);
  }
  catch (JDataUserException userExc)
  {
    throw new JDataRuntimeException(userExc.getMessage(),
                                    userExc);
  }

  // add the payment to the batch of payments
  if(PP.getListRow() == -1)
  {
    // this is a new payment so add to the list of payments
    PP.setListRow(thisBatch.size());
    thisBatch.add(PP);
  }
  else
  {
    // this is an existing payment, update the old payment
    thisBatch.set(PP.getListRow(), PP);
  }

  // update screen
  refreshPaymentsTM();
}
/**
 * Rebuilds the payments table model from the batch.
 */
private void refreshPaymentsTM()
{
  // rebuild the table model
  thisPaymentsTM = buildPaymentTM();
  for(int i = 0; i < thisBatch.size(); i++)
  {
    addPaymentToTM((ProcessPurchasePayment)thisBatch.get(i), thisPaymentsTM);
  }
}
/**
 * Return an existing payment
 * @return the payment, or a new empty payment if the index is out of range
 * @param item int the index of the payment to return
 */
public ProcessPurchasePayment getProcessPurchasePayment(int item)
{
  // An index at or past the end returns a new, unsaved payment instead of failing. A negative
  // index still fails in get.
  ProcessPurchasePayment dummy = new ProcessPurchasePayment();

  if(item >= thisBatch.size())
  {
    return dummy;
  }
  else
  {
    return (ProcessPurchasePayment)thisBatch.get(item);
  }
}
/**
 * Requires a batch started by addProcessPurchasePayment. Any failure, including a missing batch,
 * is rolled back and rethrown unchecked.
 */
public void completeBatch()
{
  DBConnection.startTransaction("completeBatch");
  try
  {
    //fix to nlbatch period date
    if(nlBatch.isnullDat())
    {
      // A batch without a date takes the operating date.
      nlBatch.setDat(SystemInfo.getOperatingDate());
    }

    //get period, doesn't matter if nlbatch has one, as we change the date, I get the correct period for the date
    nlBatch.setPeriod(PurchaseLedger.getPeriodForDate(nlBatch.getDat()).getDate());
    this.nlBatch.CompleteBatch();
    DBConnection.commit("completeBatch");
  }
  catch (Throwable e)
  {
    DBConnection.rollback("completeBatch");
    throw new JDataRuntimeException("Rollback completing Payment Batch", e);
  }
  // clear off the table
  getPaymentsTM().setRowCount(0);
}
}
