package ie.torletec.hire;

/**
 * Business process for a new transport contract: a contract for moving plant, flagged as a
 * transport contract for the editor and the dockets.
 */
public class ProcessNewTransportContract extends ProcessNewContract
{
	public ProcessNewTransportContract()
	{
		super();
		setTransportContract(true);
	}
}
