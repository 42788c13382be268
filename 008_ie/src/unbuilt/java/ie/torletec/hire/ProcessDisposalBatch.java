/*
 * Groups disposals under one nominal batch. The first addDisposal opens the batch with status "I"
 * and saves it in its own transaction. Each disposal is then completed against that batch and
 * added as a row to a four-column table model, which is built on first use. completeProcess sets
 * the batch to "C" and saves it again, so a batch must already have been started before it is
 * called.
 */
package ie.torletec.hire;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.purchases.Pparams;
import ie.galrirel.common.DCSTableModel;

public class ProcessDisposalBatch
{
	/**
	 * Null until the first disposal is added; until then getBatchNumber returns 0 and
	 * getBatchSource returns "PR".
	 */
	private NominalBatch nBatch = null;
	private DCSTableModel thisModel;
	
	public void startBatch()
	{
		nBatch = new NominalBatch("PR", "N", SystemInfo.getDepot().getCod());
		nBatch.setPeriod(Pparams.findbyPK(null).getPeriod());
		nBatch.setDat(SystemInfo.getOperatingDate());
		nBatch.setLocation(SystemInfo.getDepot().getCod());
		nBatch.setStat("I");
		
		DBConnection.startTransaction("initialising nominal batch");

		try
        {
			nBatch.save();
			DBConnection.commit("initialising nominal batch");
        }
        catch (JDataUserException e)
        {
        	// Rolls back the save and rethrows it as an unchecked exception, so callers need not
        	// catch JDataUserException.
        	DBConnection.rollback("initialising nominal batch");
            throw new JDataRuntimeException("Error initialising the Batch", e);
        }
	}
	
	public void addDisposal(ProcessDisposal disposal)
	{
		if(nBatch == null)
			startBatch();
		disposal.completeProcess(nBatch, null);
		addRowToModel(disposal);
	}
	
	public void completeProcess()
	{
		nBatch.setStat("C");
		DBConnection.startTransaction("finalising nominal batch");

		try
        {
			nBatch.save();
			DBConnection.commit("finalising nominal batch");
        }
        catch (JDataUserException e)
        {
        	DBConnection.rollback("finalising nominal batch");
            throw new JDataRuntimeException("Error finalising the Batch", e);
        }
	}
	
	public int getBatchNumber()
	{
		if(nBatch == null)
			return 0;
		return nBatch.getBatchNumber();
	}
	
	public String getBatchSource()
	{
		if(nBatch == null)
			return "PR";
		return nBatch.getSource();
	}
	
	public DCSTableModel getModel()
	{
		if(thisModel == null)
		{
			// The column order matches the positions of the data array filled in addRowToModel.
			String[] cols = {"Item", "Type", "Quantity", "Disposal Type"};
			@SuppressWarnings("rawtypes")
			Class[] classes = {String.class, String.class, Integer.class, String.class};
			thisModel = new DCSTableModel(cols, classes);
		}
		return thisModel;
	}
	
	private void addRowToModel(ProcessDisposal disposal)
	{
		Object[] data = new Object[4];
		// A disposal with no reg is shown as "Multiple" under its description alone; with a reg,
		// for example "Pump : AB12", it is "Single".
		if(disposal.getReg() == null)
		{
			data[0] = disposal.getPdesc();
			data[1] = "Multiple";
		}
		else
		{
			data[0] = disposal.getPdesc() + " : " + disposal.getReg();
			data[1] = "Single";
		}
		data[2] = disposal.getQty();
		data[3] = Disptypes.getDescription(disposal.getDisp_type());
		getModel().addRow(data);		
	}
}
