/*
 * Collects disposals into one nominal batch. The first addDisposal creates the batch and saves it
 * in its own transaction with status I. Each disposal then posts into that batch and adds a
 * summary row to the table model. completeProcess saves the batch with status C and completes it,
 * so it needs a batch started first.
 */
package ie.torletec.hire;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.purchases.Pparams;
import ie.galrirel.common.DCSTableModel;

public class ProcessDisposalBatch {

	private NominalBatch nBatch = null;
	private DCSTableModel thisModel = null;
	
	
	/**
	 * Constructor for ProcessDisposalBatch.
	 */
	public ProcessDisposalBatch() {
		super();
	}

	public void startBatch(){
		// Source PR and type N, for the depot from system info; the period comes from the purchase
		// parameters record.
		nBatch = new NominalBatch("PR", "N", SystemInfo.getDepot().getCod());
		nBatch.setPeriod(Pparams.findbyPK(null).getPeriod());
		nBatch.setDat(SystemInfo.getOperatingDate());
		nBatch.setLocation(SystemInfo.getDepot().getCod());
		nBatch.setStat("I");  // initialised 
		
		// On a save error the transaction is rolled back and the error rethrown unchecked, so the
		// caller sees the failure.
		DBConnection.startTransaction("initialising nominal batch");
		try {
			nBatch.save();			
			DBConnection.commit("initialising nominal batch");
		} catch (JDataUserException e) {
			DBConnection.rollback("initialising nominal batch");
			throw new JDataRuntimeException("Error initialising the Batch", e);
		}		
	}
	
	public void addDisposal(ProcessDisposal disposal){
		// Starts the batch lazily so that an empty run creates none.
		if(nBatch==null)
			startBatch();
		disposal.completeProcess(nBatch, null);
		addRowToModel(disposal);
	}
	
	public void completeProcess(){
		// The status is set before the save so the stored row records completion.
		nBatch.setStat("C");  // completed 		
		DBConnection.startTransaction("finalising nominal batch");
		try {
			nBatch.save();			
			// the batch takes its number from its transactions and waits in nlbatch to be posted
			nBatch.CompleteBatch();
			DBConnection.commit("finalising nominal batch");
		} catch (JDataUserException e) {
			DBConnection.rollback("finalising nominal batch");
			throw new JDataRuntimeException("Error finalising the Batch", e);
		}		
	}

	public int getBatchNumber(){
		// Returns 0 and PR before any batch exists; PR matches the source used by startBatch.
		if(nBatch==null)
			return 0;
		return nBatch.getBatchNumber();
	}

	public String getBatchSource(){
		if(nBatch==null)
			return "PR";
		return nBatch.getSource();
	}

	public DCSTableModel getModel(){
		if(thisModel == null){
			String[] cols = new String[]{"Item", "Type", "Quantity", "Disposal Type"};
			Class[] classes = new Class[]{
					String.class, String.class,  Integer.class, String.class};
			
			thisModel = new DCSTableModel(cols,classes);
		}
		return thisModel;
	}

	public void addRowToModel(ProcessDisposal disposal) {
		Object[] data = new Object[4];
		
		// A null registration marks a multiple-item disposal shown by description alone; otherwise
		// the row reads "description : registration".
		if(disposal.getReg()==null){
			
			data[0] = disposal.getPdesc();
			data[1] = "Multiple";
			
		}else{
			data[0] = disposal.getPdesc() + " : " + disposal.getReg();
			data[1] = "Single";
		}
		
		data[2] = disposal.getQty();
		data[3] = Disptypes.getDescription(disposal.getDisp_type());
		
		
		getModel().addRow(data);		
	}
	
}
