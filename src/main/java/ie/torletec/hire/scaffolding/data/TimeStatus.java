package ie.torletec.hire.scaffolding.data;

/**
 * What a scaffolder's time record is for. Records with status ON_SITE come from the scaffolding
 * jobs; the others are the worker's time away from site.
 */
public class TimeStatus
{
	public static final TimeStatus ON_SITE = new TimeStatus(1);

	private final int nsuk;

	private TimeStatus(int nsuk)
	{
		this.nsuk = nsuk;
	}

	/**
	 * @return the status_id that time records of this status carry
	 */
	public int getNsuk()
	{
		return nsuk;
	}
}
