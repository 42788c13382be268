/*
 * Collects payments by list position and mirrors them in a table model, with each row's payment
 * held in a shadow column. Each payment is completed as soon as it is added. The nominal batch
 * shared by all payments is created in its own transaction on the first add. completeBatch closes
 * that batch, so it needs at least one earlier add.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.common.DCSTableModel;

import java.math.BigDecimal;
import java.util.List;
import java.util.Vector;

public class ProcessPaymentBatch
{
	
	private List thisBatch;
	private Customer currentCustomer;
	private Sledger thisLedgerTx;
	private SalesAllocation thisAllocation;
	private DCSTableModel thisPaymentsTM;
	private NominalBatch nbatch;
	
	{
		thisBatch = new Vector();
		currentCustomer = null;
		thisLedgerTx = null;
		thisAllocation = null;
		thisPaymentsTM = null;
		nbatch = null;
	}
	
	public ProcessPaymentBatch()
	{
		super();
		
		buildPaymentTM();
		
	}
	
	/**
	 * Commits only when the save finishes; any exception leaves success false, so the finally
	 * block rolls back, and user errors are rethrown as runtime exceptions.
	 */
	private void startBatch()
	{
		boolean success = false;
		DBConnection.startTransaction("startBatch");
		try
		{
			nbatch = new NominalBatch(
					"DP","S",SystemInfo.getDepot().getCod());
			nbatch.setPeriod(DparamsDB.getCurrentPeriod().getDate());
			nbatch.setDat(SystemInfo.getOperatingDate());
			nbatch.setLocation(SystemInfo.getDepot().getCod());
			nbatch.setStat("I");
			nbatch.save();
			success = true;
		}
		catch (JDataUserException E)
		{
			throw new JDataRuntimeException("Error initialising the Batch", E);	
		}
		finally
		{
			if (success)
				DBConnection.commit("startBatch");
			else
				DBConnection.rollback("startBatch");
		}
		return;
	}
	
	private void buildPaymentTM()
	{
		Vector thisTM = new Vector();
		Class[] dataTypes = new Class[]{String.class,BigDecimal.class};
		
		String [] headings = new String[]{"Customer","Amount"};
		Class[] shadowDataTypes = new Class[]{ProcessPayment.class};
		
		String [] shadowHeadings = new String[]{"ProcessPayment"};
		
		// Replaces the previous model, so a caller still holding the old one from getPaymentsTM no
		// longer sees updates.
		thisPaymentsTM = new DCSTableModel(headings,dataTypes,shadowHeadings,shadowDataTypes);
	}
	
	private void addPaymentToTM(ProcessPayment PP)
	{
		Object[] obj = new Object[2];
		Object[] shadobj = new Object[1];
		// The customer column reads depot, slash, code, space, name; depot 3 and code C01 give
		// "3/C01 " followed by the name.
		obj[0] = PP.getCurrentCustomer().getDepot() +"/" + PP.getCurrentCustomer().getCod()
		+ " " + PP.getCurrentCustomer().getName();
		obj[1] = PP.getCurrentPayment();
		shadobj[0] = PP;
		
		thisPaymentsTM.addDataRow(obj,shadobj);
		
		
	}
	
	public void removePayment(ProcessPayment pp){
		for(int i=0; i < thisPaymentsTM.getRowCount(); i++){
			if(pp.equals(((ProcessPayment)thisPaymentsTM.getShadowValueAt(i,0)))){
				thisPaymentsTM.removeDataRow(i);
				// Setting i to the row count ends the loop after the first matching row.
				i = thisPaymentsTM.getRowCount();
			}
		}
		thisBatch.remove(pp);
		// Renumbers list rows so each payment's row matches its new position, which
		// addProcessPayment relies on when it replaces by index.
		for (int i=0;i<thisBatch.size();i++)
			((ProcessPayment) thisBatch.get(i)).setListRow(i);
	}
	
	public DCSTableModel getPaymentsTM()
	{
		return thisPaymentsTM;
	}
	
	public void addProcessPayment(ProcessPayment PP)
	{
		// A list row of -1 marks a payment not yet in the batch, so it is appended; otherwise it
		// replaces the entry at its row.
		if (PP.getListRow() == -1)
		{
			PP.setListRow(thisBatch.size());
			thisBatch.add(PP);
		}
		else
		{
			thisBatch.set(PP.getListRow(),PP);
		}
		refreshPaymentsTM();
		if (nbatch == null)
			// create the batch here
			startBatch();
		PP.setNominalBatch(nbatch);
		// Each payment is completed here as it is added, not later in completeBatch.
		PP.completePayment();
	}
	
	private void refreshPaymentsTM()
	{
		buildPaymentTM();
		for (int i=0;i<thisBatch.size();i++)
		{
			addPaymentToTM((ProcessPayment) thisBatch.get(i));
		}
		return;
	}
	
	public ProcessPayment getProcessPayment(int item)
	{
		ProcessPayment dummy = new ProcessPayment();
		// Only indices at or past the end return a new empty payment.
		if (item >= thisBatch.size()) return dummy;
		dummy = (ProcessPayment) thisBatch.get(item);
		return dummy;
	}
	
	public void completeBatch()
	{
		boolean success = false;
		DBConnection.startTransaction("completeBatch");
		try
		{
			
			nbatch.CompleteBatch();
			success = true;
		}
		finally
		{
			if (success)
				DBConnection.commit("completeBatch");
			else
				DBConnection.rollback("completeBatch");
		}
		return;
	}
	
}
