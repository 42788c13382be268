/*
 * Checks that allocation lines still match their stored sales ledger records. The constructor
 * takes the payer and payee lists and a date, and isValidAllocation compares each line's amount
 * and outstanding balance with the ledger entry found by its id.
 */
package ie.torletec.hire.allocations;

import ie.galrirel.accounts.sales.Sledger;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class AllocationVerificationManager
{
	private List<AllocationBean> payerAllocations;
	private List<AllocationBean> payeeAllocations;
	private Date allocationDate;

	public AllocationVerificationManager(List<AllocationBean> payerAllocations,
			List<AllocationBean> payeeAllocations, Date allocationDate)
	{
		super();
		this.payerAllocations = payerAllocations;
		this.payeeAllocations = payeeAllocations;
		this.allocationDate = allocationDate;
	}
	
	/**
	 * Every line is looked up even after a mismatch is found. Payer amounts are compared with the
	 * absolute ledger amount, so a ledger amount of -100 matches a bean amount of 100. Payee
	 * amounts must match exactly, sign included.
	 */
	public boolean isValidAllocation()
	{
		boolean validAllocation = true;
		Sledger sledger = null;
		for(AllocationBean bean : payerAllocations)
		{
			sledger = Sledger.findbyPK(bean.getId());
			BigDecimal amountLedger = sledger.getAmount();
			BigDecimal amountBean = bean.getAmount();
			BigDecimal oSLedger = sledger.getOs();
			BigDecimal oSBean = bean.getOutstanding();
			if(
					amountLedger.abs().compareTo(amountBean) != 0 
					|| oSLedger.compareTo(oSBean) != 0)
			{
				validAllocation = false;
			}
		}
		for(AllocationBean bean : payeeAllocations)
		{
			sledger = Sledger.findbyPK(bean.getId());
			if(sledger.getAmount().compareTo(bean.getAmount()) != 0 
					|| sledger.getOs().compareTo(bean.getOutstanding()) != 0)
			{
				validAllocation = false;
			}
		}
		return validAllocation;
	}
}
