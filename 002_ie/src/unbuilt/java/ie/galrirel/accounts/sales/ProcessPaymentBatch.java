/*
 * Collects payments into one sales cash batch and shows them as table rows. Each added payment
 * gets a list row, the table is rebuilt from the list, and the first payment creates the shared
 * nominal batch before the payment is completed against it. completeBatch then closes that nominal
 * batch, so at least one addProcessPayment call must come before it.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.common.DCSTableModel;

import java.util.List;
import java.util.Vector;

/**
 * This class accounts for a set of ProcessPayment objects<br>
 * and acts dynamically as a cash batch when the payments - <br>
 * are confirmed to the Sledger
 *
 */
public class ProcessPaymentBatch
{
	//	Vec to make up the Batch
	private List thisBatch = new Vector();
	private Customer currentCustomer = null;
	private Sledger thisLedgerTx = null;
	private SalesAllocation thisAllocation = null;
	private DCSTableModel thisPaymentsTM = null;
	/**
	 * Stays null until the first payment is added, so startBatch runs once per instance.
	 */
	private NominalBatch nbatch = null;

	public ProcessPaymentBatch()
	{
		buildPaymentTM();
	}

	/**
	 * Writes the batch header in its own transaction, committed before any payment is posted to
	 * it.
	 */
	private void startBatch()
	{
		boolean success = false;

		DBConnection.startTransaction("startBatch");

		try
		{
			nbatch = new NominalBatch("DP", "S", SystemInfo.getDepot().getCod());
			nbatch.setPeriod(DparamsDB.getCurrentPeriod().getDate());
			nbatch.setDat(SystemInfo.getOperatingDate());
			nbatch.setLocation(SystemInfo.getDepot().getCod());
			nbatch.setStat("I");
			nbatch.save();

			success = true;
		}
		catch(JDataUserException e)
		{
			throw new JDataRuntimeException("Error initialising the Batch", e);
		}
		finally
		{

			// success is set only after save, so unchecked exceptions also reach the rollback
			// branch.
			if(success)
			{
				DBConnection.commit("startBatch");
			}
			else
			{
				DBConnection.rollback("startBatch");
			}

		}
	}

	private void buildPaymentTM()
	{
		String[] headings =
		{
			"Customer",
			"Amount"
		};

		java.util.Vector v = new java.util.Vector();

		Class[] dataTypes =
		{
			java.lang.String.class,
			java.math.BigDecimal.class
		};

		String[] shadowHeadings =
		{
			"ProcessPayment"
		};

		Class[] shadowDataTypes =
		{
			ie.galrirel.accounts.sales.ProcessPayment.class
		};

		// Replaces the model object, so a model fetched earlier through getPaymentsTM is not
		// updated by later rebuilds.
		thisPaymentsTM = new DCSTableModel(headings, dataTypes, shadowHeadings, shadowDataTypes);
	}

	private void addPaymentToTM(ProcessPayment PP)
	{
		Object[] obj = new Object[2];
		Object[] shadobj = new Object[1];

		obj[0] = PP.getCurrentCustomer().getDepot() + "/" +
					PP.getCurrentCustomer().getCod() + " " +
					PP.getCurrentCustomer().getName();
		obj[1] = PP.getCurrentPayment();
		shadobj[0] = PP;

		thisPaymentsTM.addDataRow(obj, shadobj);
	}

	public void removePayment(ProcessPayment pp)
	{
		for (int i = 0; i < thisPaymentsTM.getRowCount(); i++)
		{
			// Setting i to the row count ends the loop after the first matching row.
			if ( pp.equals( (ProcessPayment) thisPaymentsTM.getShadowValueAt(i,0)) )
			{
				thisPaymentsTM.removeDataRow(i);
				i = thisPaymentsTM.getRowCount();
			}
		}

		thisBatch.remove(pp);

		// Renumbers list rows to match list positions, e.g. removing index 1 of three moves the
		// former index 2 to 1.
		for (int i = 0; i < thisBatch.size(); i++)
		{
			((ProcessPayment) thisBatch.get(i)).setListRow(i);
		}
	}

	public DCSTableModel getPaymentsTM()
	{
		return thisPaymentsTM;
	}

	public void addProcessPayment(ProcessPayment PP)
	{
		// A list row of -1 marks a payment not yet in the batch; any other value replaces the
		// entry at that position.
		if(PP.getListRow() == -1)
		{
			PP.setListRow(thisBatch.size());

			thisBatch.add(PP);
		}
		else
		{
			thisBatch.set(PP.getListRow(), PP);
		}

		refreshPaymentsTM();

		//	Start the nominal batch with the first payment
		if ( nbatch == null )
			startBatch();

		PP.setNominalBatch(nbatch);

		PP.completePayment();
	}

	private void refreshPaymentsTM()
	{
		buildPaymentTM();

		for(int i = 0; i < thisBatch.size(); i++)
		{
			ProcessPayment PP = (ProcessPayment)thisBatch.get(i);

			addPaymentToTM(PP);
		}
	}

	public ProcessPayment getProcessPayment(int item)
	{
		// An index past the end returns a new empty payment instead of throwing.
		ProcessPayment dummy = new ProcessPayment();

		if(item >= thisBatch.size())
		  {
		  return dummy;
		  }

		return (ProcessPayment)thisBatch.get(item);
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

			if(success)
			{
				DBConnection.commit("completeBatch");
			}
			else
			{
				DBConnection.rollback("completeBatch");
			}

		}
	}
}
