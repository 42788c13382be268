package ie.torletec.hire;

/**
 * Business process for a new contract made as a delivery of an earlier document (a loan or an
 * order being delivered): the contract's docket is a delivery docket.
 */
public class ProcessNewDelivery extends ProcessNewContract
{
	public ProcessNewDelivery()
	{
		super();
		setDeliveryDocket();
	}
}
