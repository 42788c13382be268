/*
 * Adds workshop-job helpers on top of ProcessWsJob. A default job product type is resolved once
 * from the configured PLU and cached in a static field shared by all instances. It supplies the
 * non-redundant types of that product as services. Each instance builds at most one contract sale
 * line and keeps an optional transport type. Note text for sale lines is assembled from the job's
 * item, serial and number fields.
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
	public ProcessWsJobSpecial()
	{

	}

	public ProcessWsJobSpecial(WsJob aJob)
	{
		super(aJob);
	}

	@Override
	public BusinessProcess getBusinessProcess()
	{
		return thisBusinessProcess;
	}

	private static ProductType defaultJobPT = null;

	public static ProductType getDefaultJobPT()
	{
		// The lookup runs only while the cache is null and a non-empty PLU is configured, so a
		// null result is retried on the next call; after a success, later changes to the PLU are
		// not seen.
		if ((defaultJobPT == null) && (SystemConfiguration.getDefaultJobPLU() != null)
				&& !SystemConfiguration.getDefaultJobPLU().isEmpty())
		{
			defaultJobPT = ProductType.findbyPlu(SystemConfiguration.getDefaultJobPLU());
		}
		return defaultJobPT;
	}

	/**
	 * Lists the non-redundant product types of the default job product.
	 * 
	 * @return List
	 */
	public static List<ProductType> getServiceProductTypes()
	{
		// Stays empty when no default job type is configured.
		List<ProductType> services = new Vector<ProductType>();

		if (getDefaultJobPT() != null)
		{
			Product defaultProduct = getDefaultJobPT().getMyProduct();
			List<ProductType> allServices = defaultProduct.listProductTypes();

			for (ProductType dao : allServices)
			{
				if (!dao.isRedundant())
				{
					services.add(dao);
				}
			}
		}
		return services;
	}

	/**
	 * Filled on the first call that finds a process contract, with quantity one and the job's note
	 * text; while there is no contract it stays null, and the next call tries again.
	 */
	SaleLine mySaleLine = null;

	public SaleLine getContractSaleLine()
	{
		if (mySaleLine != null)
		{
			return mySaleLine;
		}

		if (getProcessContract() != null)
		{
			mySaleLine = getProcessContract().addSaleLine(getDefaultJobPT(), BigDecimal.ONE, getJob().getNoteText());
		}

		return mySaleLine;
	}

	// Transport PTs
	private ProductType myTransportPT;

	public void addTransport(ProductType aPT)
	{
		// A null argument is ignored, so an earlier transport type is kept.
		if (aPT != null)
		{
			myTransportPT = aPT;
		}
	}

	public ProductType getTransportPT()
	{
		return myTransportPT;
	}

	@Override
	public void setBusinessProcess(BusinessProcess aBP)
	{
		this.thisBusinessProcess = aBP;
		// The process's document must be a Chead, or the cast throws ClassCastException; the link
		// is replaced by a new, unsaved WsJobChead.
		this.myChead = (Chead) thisBusinessProcess.getDocument();
		this.cheadLink = new WsJobChead();
	}

	public void setupDetailLine(SaleLine aSaleLine)
	{
		// With description "Service" the note becomes "Service", then "Item       : " plus the
		// item description, then "Serial No  : " plus the serial, on three lines; the padded
		// labels line up the colons.
		aSaleLine.setNoteText(aSaleLine.getDescription() + "\n" + "Item       : " + getJob().getItemDescription() + "\n"
				+ "Serial No  : " + getJob().getSerialNo());
	}

	public void setupDetailLineAddJob(SaleLine aSaleLine)
	{
		aSaleLine.setNoteText(aSaleLine.getDescription() + "\n" + "Job No     : " + getJob().getJobNumber());
	}
}
