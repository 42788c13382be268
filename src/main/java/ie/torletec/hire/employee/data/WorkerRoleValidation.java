package ie.torletec.hire.employee.data;

/**
 * What a worker must have to hold a role, checked when the worker is saved. Only the Contractor
 * role asks for something: the supplier that bills for the contractor's work.
 */
public abstract class WorkerRoleValidation
{
	/**
	 * @return the check for the role, or null when the role asks for nothing
	 */
	public static WorkerRoleValidation getInstance(WorkerRole role)
	{
		if ("Contractor".equals(role.getRole()))
		{
			return new ContractorValidation();
		}
		return null;
	}

	public abstract void validate(Worker worker) throws WorkerRoleValidationException;

	private static class ContractorValidation extends WorkerRoleValidation
	{
		public void validate(Worker worker) throws WorkerRoleValidationException
		{
			if (worker.getServiceSupplier() == null)
			{
				throw new WorkerRoleValidationException("A contractor must have a service supplier.");
			}
		}
	}
}
