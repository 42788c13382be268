package ie.torletec.hire.workshop.data;

import ie.galrirel.JData.JDataUserException;
import ie.torletec.hire.workshop.Serviceable;

/**
 * A link between a workshop job and the serial numbered item it services. JobToPTSerialMap links a
 * stock serial (ws_job_pser_map), JobToCustSerialMap a customer's own serial (ws_job_cser_map);
 * Serviceable.mapToJob makes the link of the right kind.
 */
public abstract class JobSerialMap
{
	public abstract WsJob getJob();

	public abstract void setJob(WsJob job);

	public abstract Serviceable getServiceableSerial();

	public abstract void setServiceableSerial(Serviceable ser);

	/**
	 * Both ends must be set before a link is saved, as save stores their keys.
	 */
	protected void prepareToSave() throws JDataUserException
	{
		if (getJob() == null)
		{
			throw new JDataUserException("The serial link has no job");
		}
		if (getServiceableSerial() == null)
		{
			throw new JDataUserException("The serial link has no serial");
		}
	}
}
