package ie.torletec.signaturecapture.mvc.signeddockets.model;

import ie.torletec.androidsignaturecapture.document.utility.QueueManager;
import ie.torletec.androidsignaturecapture.document.utility.QueueManagerFactory;
import ie.torletec.hire.Hmhead;
import ie.torletec.signaturecapture.SigCapHead;

import java.util.Date;

/**
 * One signed docket of a customer: the document's keys (doc type, number, depot, customer), its
 * date and the signature capture queue entry that holds the stored document. A docket of doc type
 * 700 is a workshop job (its number is the job number).
 */
public class SignedDocketBean
{
	public static final int DOCTYPE_WORKSHOP_JOB = 700;

	private final SigCapHead sigCapHead;
	private final Date date;
	private QueueManager queueManager;

	public SignedDocketBean(SigCapHead sigCapHead, Date date)
	{
		this(sigCapHead, date, null);
	}

	public SignedDocketBean(SigCapHead sigCapHead, Date date, QueueManager queueManager)
	{
		this.sigCapHead = sigCapHead;
		this.date = date;
		this.queueManager = queueManager;
	}

	public Date getDate()
	{
		return date;
	}

	public int getDocketType()
	{
		return sigCapHead.getDocType();
	}

	public String getDocketDescription()
	{
		if (getDocketType() == DOCTYPE_WORKSHOP_JOB)
		{
			return "Workshop Job";
		}
		return Hmhead.getTypeDescription(getDocketType());
	}

	public int getDocNumber()
	{
		return sigCapHead.getDocNumber();
	}

	public int getDepot()
	{
		return sigCapHead.getDepot();
	}

	public String getCust()
	{
		return sigCapHead.getCust();
	}

	/**
	 * The queue entry of the docket; for a docket found by its keys, that of its hire movement.
	 */
	public QueueManager getQueueManager()
	{
		if (queueManager == null)
		{
			Hmhead hmhead = Hmhead.findbyTypeNumberLocation((short) getDocketType(), getDocNumber(), (short) getDepot());
			queueManager = QueueManagerFactory.createQueueManager(hmhead.getHmheadId());
		}
		return queueManager;
	}

	/**
	 * The repository file of the stored docket.
	 */
	public String getFilename()
	{
		return getQueueManager().getSigCaptureQueue().getFilename();
	}
}
