package ie.torletec.signaturecapture.mvc.signeddockets.model.strategy;

import ie.galrirel.common.BeanTableModel;
import ie.torletec.androidsignaturecapture.document.utility.QueueManager;
import ie.torletec.signaturecapture.SigCapHead;
import ie.torletec.signaturecapture.mvc.signeddockets.model.SignedDocketBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Keeps the signed dockets a strategy finds, and the table model over them.
 */
public abstract class AbstractDocketStrategy
{
	protected List<SignedDocketBean> beans = new ArrayList<SignedDocketBean>();
	protected BeanTableModel model = null;

	/**
	 * Adds a docket whose stored document is found by its keys.
	 */
	protected void addToBeanList(SigCapHead sigCapHead, Date date)
	{
		beans.add(new SignedDocketBean(sigCapHead, date));
	}

	/**
	 * Adds a docket whose stored document is that of the queue entry.
	 */
	protected void addToBeanListAndroid(SigCapHead sigCapHead, Date date, QueueManager queueManager)
	{
		beans.add(new SignedDocketBean(sigCapHead, date, queueManager));
	}
}
