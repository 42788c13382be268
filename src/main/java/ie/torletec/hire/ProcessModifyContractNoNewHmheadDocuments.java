package ie.torletec.hire;

/**
 * Modifies a contract without writing new dockets (hmhead) for the change: the delivery,
 * exchange and adjustment dockets that ProcessModifyContract would raise are never required.
 */
public class ProcessModifyContractNoNewHmheadDocuments extends ProcessModifyContract
{
	public ProcessModifyContractNoNewHmheadDocuments()
	{
		super();
	}

	@Override
	public void initialiseDockets()
	{
		deliveryDocketReqd = false;
		exchangeDocketReqd = false;
		adjustmentDocketReqd = false;
	}
}
