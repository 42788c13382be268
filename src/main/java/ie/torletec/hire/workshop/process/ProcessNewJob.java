package ie.torletec.hire.workshop.process;

import ie.torletec.hire.ProcessNewContract;

/**
 * Business process for a new customer job (Workshop - New Customer Job): a contract for the
 * customer's own item brought in for repair. Its jobs are saved with the contract but, the
 * contract being itself a job, are not completed by it.
 */
public class ProcessNewJob extends ProcessNewContract
{
	public ProcessNewJob()
	{
		super();
		thisDocument = new JobContractChead();
	}

	@Override
	public boolean isJob()
	{
		return true;
	}
}
