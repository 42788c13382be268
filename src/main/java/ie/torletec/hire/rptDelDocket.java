package ie.torletec.hire;

/**
 * The delivery docket of a contract: the docket of type contract (1) that carries the contract's
 * own number at its location.
 */
public class rptDelDocket extends rptDocket
{
	public rptDelDocket(int contractNumber, short location)
	{
		super(Short.valueOf((short) Hmhead.DOCTYPE_CONTRACT), Integer.valueOf(contractNumber), Short.valueOf(location));
	}
}
