package ie.torletec.hire;

/**
 * Business process for a new contract asked for through Jemser, the web diary: the contract is
 * built from the plant and package the request names.
 */
public class ProcessNewContractFromJemser extends ProcessNewContract
{
	public ProcessNewContractFromJemser()
	{
		super();
	}
}
