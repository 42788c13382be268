/*
 * Specialises workshop job processing for jobs billed through a contract. It lazily resolves a
 * configured default job product type and lists the non-redundant service types that share its
 * product. It adds one contract sale line for the job and caches the first one created.
 * setBusinessProcess must run before contract work, because it takes the Chead from the process
 * document and resets the chead link. The three setup methods apply the same note-text rewrite to
 * a sale line unless customer repairs are done at the counter.
 */
package ie.torletec.hire.workshop.process;

import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.stock.Product;
import ie.galrirel.accounts.stock.ProductType;
import ie.torletec.hire.BusinessProcess;
import ie.torletec.hire.Chead;
import ie.torletec.hire.SaleLine;
import ie.torletec.hire.workshop.data.WsJob;
import ie.torletec.hire.workshop.data.WsJobChead;

import java.math.BigDecimal;
import java.util.List;
import java.util.Vector;

public class ProcessWsJobSpecial extends ProcessWsJob 
{
	private ProductType myTransportPT;

	// enquiry constructor
	public ProcessWsJobSpecial ()
	{
		
	}
	
	// to process
	public ProcessWsJobSpecial(WsJob aWsEvent)
	{
		super(aWsEvent);
	}
	
	/**
	 * @return Returns the thisBusinessProcess.
	 */
	@Override
	public BusinessProcess getBusinessProcess() {
		return thisBusinessProcess;
	}

	/**
	 * Shared by all instances. While the configured PLU is null or empty it stays null, and each
	 * call checks the configuration again.
	 */
	private static ProductType defaultJobPT = null;

	public static ProductType getDefaultJobPT()
	{
		// The lookup runs only while nothing is cached. Once found, the type is never refreshed,
		// even if the configuration changes later.
		if (defaultJobPT == null && SystemConfiguration.getDefaultJobPLU() != null && !SystemConfiguration.getDefaultJobPLU().isEmpty() )
			defaultJobPT = ProductType.findbyPlu(SystemConfiguration.getDefaultJobPLU());
		
		return defaultJobPT;
	}

	public static List<ProductType> getServiceProductTypes()
	{
		List<ProductType> services = new Vector<>();
		if (getDefaultJobPT() != null)
		{
			Product defaultProduct = getDefaultJobPT().getMyProduct();
            
			// Service types are the types of the default job type's product: for example, three
			// types with one redundant give a list of two. Without a default, the list is empty.
			List<ProductType> allServices =	defaultProduct.listProductTypes();

			// remove the redundant products
			for (ProductType dao : allServices) {
				if (!dao.isRedundant()) {
					services.add(dao);
				}
			}
		}
		return services;
	}

	SaleLine mySaleLine = null;
	public SaleLine getContractSaleLine ()
	{
		if (mySaleLine != null)
			return mySaleLine;
	
		// Adds one unit of the default job type with the job's note text. Without a process
		// contract nothing is added, null is returned, and the next call tries again.
		if (getProcessContract() != null)
			mySaleLine = getProcessContract().addSaleLine(getDefaultJobPT(), BigDecimal.ONE, getJob().getNoteText());
		
		return mySaleLine;
	}

	public void addTransport (ProductType aPT)
	{
		// A null argument is ignored, so the previous transport type is kept.
		if (aPT != null)
			myTransportPT = aPT;
	}
	
	public ProductType getTransportPT ()
	{
		return myTransportPT;
	}
	
	/**
	 * Sets the businessProcess.
	 * @param aBP The businessProcess to set
	 */
	@Override
	public void setBusinessProcess(BusinessProcess aBP)
	{
		thisBusinessProcess = aBP;
		// The cast assumes the process document is a Chead; any other document type throws
		// ClassCastException here.
		myChead = (Chead)thisBusinessProcess.getDocument();

		// set a default wsJobChead
		cheadLink = new WsJobChead()	;
	}


	public  void setupDetailLine(SaleLine aSaleLine)
	{
		if (!SystemConfiguration.doingCustomerRepairsAtCounter())
			aSaleLine.setNoteText(generateNoteForJobProduct(getJob(), aSaleLine.getNoteText()));
	}

	public  void setupDetailLineAddJob(SaleLine aSaleLine)
	{
		if (!SystemConfiguration.doingCustomerRepairsAtCounter())
			aSaleLine.setNoteText(generateNoteForJobProduct(getJob(), aSaleLine.getNoteText()));
	}

	public void setSaleLineNoteTextFromDlgSalesLineEditor(SaleLine aSaleLine) 
	{
		if (!SystemConfiguration.doingCustomerRepairsAtCounter())
			aSaleLine.setNoteText(generateNoteForJobProduct(getJob(), aSaleLine.getNoteText()));		
	}


}
