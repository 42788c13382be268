package ie.torletec.hire.workshop;

import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.stock.ProductType;
import ie.torletec.hire.workshop.data.JobSerialMap;
import ie.torletec.hire.workshop.data.WsJob;

/**
 * A serial numbered item that a workshop job can service: a stock serial (PtSerial) or a customer's
 * own serial (CustomerSerial). mapToJob ties it to a job through the serial map of its kind.
 */
public interface Serviceable
{
	public String getSerialNo();

	public int getProductTypeID();

	public ProductType getProductTypeObj();

	public JobSerialMap mapToJob(WsJob job) throws JDataUserException;
}
