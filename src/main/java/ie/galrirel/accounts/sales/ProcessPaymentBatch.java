/*
 * Processes customer payments one at a time, each under a fresh nominal batch, and keeps a list of
 * the payments plus a table model that displays them. addProcessPayment opens a DP batch in its
 * own transaction and puts the payment in the list, appending it when its list row is -1 and
 * otherwise replacing the entry at that row. It then rebuilds the table, completes the payment
 * against the batch and completes the batch in a separate transaction. nbatch holds only the most
 * recent batch, and removePayment takes a payment out of both the table and the list and renumbers
 * the rows left.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.Messages;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.util.List;
import java.util.Vector;

public class ProcessPaymentBatch {
	
	/**
	 * Each payment's list row equals its index here; removePayment renumbers the rows to keep that
	 * true.
	 */
	private List thisBatch = new Vector();

    private Customer currentCustomer = null;
    private Sledger thisLedgerTx = null;
    private SalesAllocation thisAllocation = null;
    private DCSTableModel thisPaymentsTM = null;
    private NominalBatch nbatch = null;

	public ProcessPaymentBatch() {
		buildPaymentTM();
	}

    /**
     * Saves a new DP/S nominal batch for the current depot with status I, committed on its own
     * before the payment is processed.
     */
    private void startBatch(ProcessPayment payment)
    {

        // 1. Get and update the batch nos
        boolean success = false;

        DBConnection.startTransaction("startBatch");
        try
        {
            nbatch = new NominalBatch(
                    "DP",
                    "S",
                    SystemInfo.getDepot().getCod());

            // With multiple periods the batch takes the date of the payment
            if (SystemConfiguration.usingMultiplePeriods())
            {
                nbatch.setDat(payment.getCurrentPaymentDate());
                nbatch.setPeriod(new Period(payment.getCurrentPaymentDate()));
            }
            else
            {
                nbatch.setDat(SystemInfo.getOperatingDate());
                nbatch.setPeriod(DparamsDB.getCurrentPeriod().getDate());
            }
            nbatch.setLocation(SystemInfo.getDepot().getCod());
            nbatch.setStat("I");

            nbatch.save();
            success = true;
        }
        catch (JDataUserException e)
        {
            // Data errors become a RuntimeException, and the finally block rolls back.
            throw new RuntimeException(e);
        }
        finally
        {
            DBConnection.commitOrRollback("startBatch", success);
        }
    }

    public NominalBatch getBatch()
    {
        return nbatch;
    }
    
    /**
     * Replaces the table model with an empty one: visible columns for customer and amount, and a
     * shadow column holding the ProcessPayment object.
     */
    private void buildPaymentTM() {
		List payments = new Vector();

		Class dataTypes[] = { String.class, BigDecimal.class };

		String headings[] = { "Customer", "Amount" };

		Class shadowDataTypes[] = { ProcessPayment.class };

		String shadowHeadings[] = { "ProcessPayment" };

		thisPaymentsTM = new DCSTableModel(headings, dataTypes, shadowHeadings,shadowDataTypes);
	}
	
	private void addPaymentToTM(ProcessPayment payment) {
		Object obj[] = new Object[2];
		Object shadobj[] = new Object[1];

        // The customer label reads depot/code followed by the name, e.g. "1/C001" and then the
        // customer name.
        obj[0] = payment.getCurrentCustomer().getDepot() + "/" + payment.getCurrentCustomer().getCod() + " " + payment.getCurrentCustomer().getName();
        obj[1] = payment.getCurrentPayment();
        shadobj[0] = payment;
		
		thisPaymentsTM.addDataRow(obj, shadobj);
	}
	
    public void removePayment(ProcessPayment payment)
    {
        // Stops after the first matching row by pushing i past the end.
        for (int i = 0; i < thisPaymentsTM.getRowCount(); i++)
            if (payment.equals((ProcessPayment) thisPaymentsTM.getShadowValueAt(i, 0)) )
            {
                thisPaymentsTM.removeDataRow(i);
                i = thisPaymentsTM.getRowCount();
            }        

		thisBatch.remove(payment);

		for (int i = 0; i < thisBatch.size(); i++)
			((ProcessPayment) thisBatch.get(i)).setListRow(i);
	}
	
	public DCSTableModel getPaymentsTM() {
		return thisPaymentsTM;
	}

	public void addProcessPayment(ProcessPayment payment) {

        // 1. Start the batch
        startBatch(payment);

        if (payment.getListRow() == -1)
        {
            // A new payment is appended, and its list row is set to its index.
            payment.setListRow(thisBatch.size());
            thisBatch.add(payment);
        }
        else
        {
            thisBatch.set(payment.getListRow(), payment);
        }
        refreshPaymentsTM();

        // The batch must be attached before completePayment runs.
        payment.setNominalBatch(nbatch);

        payment.completePayment();
        
        completeBatch();
    }
		
	private void refreshPaymentsTM() {
		buildPaymentTM();
		
		for (int i=0;i<thisBatch.size();i++) {
			addPaymentToTM((ProcessPayment)thisBatch.get(i));
		}
	}
	
	public ProcessPayment getProcessPayment(int item) {
		ProcessPayment dummy = new ProcessPayment();
		// An index past the end returns a new, empty ProcessPayment instead of failing.
		if (item>=thisBatch.size()) return dummy;
		return (ProcessPayment)thisBatch.get(item);
	}

    public void completeBatch()
    {
            // nbatch is null only until the first payment has been added.
            if (nbatch == null)
            {
                Messages.error("Nothing to process!");
                return;
            }

            boolean success = false;

            DBConnection.startTransaction("completeBatch");
            try {
                nbatch.CompleteBatch();
                success = true;

            } finally {
                DBConnection.commitOrRollback("completeBatch", success);
            }
    }

}
