package ie.galrirel.accounts.sales;

import ie.galrirel.accounts.nominal.NominalBatch;
import ie.torletec.hire.BusinessProcess;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Process a batch of invoices to generate a single nominal batch
 * instead of creating a one to one relationship.
 *
 */

public class ProcessInvoiceBatch
{

    /**
     * Processes are completed in the order they were added.
     */
    private List thisBatch = new Vector();
    private String thisBatchType = null;
    // Created from the first invoice when the batch is completed
    private NominalBatch thisNominalBatch = null;

    /** Creates a new instance of ProcessInvoiceBatch
     */

    private ProcessInvoiceBatch()
    {
    }

    public ProcessInvoiceBatch(String type)
    {
        thisBatchType = type;
    }

    /**
     * Removal matches by equals, and only the first match is removed.
     */
    public void removeInvoice(BusinessProcess pi)
    {
        thisBatch.remove(pi);
    }

    public void addProcessInvoice(BusinessProcess bp)
    {
        thisBatch.add(bp);

    }

    /**
     * An empty batch creates no nominal batch; the list is not cleared, so a second call completes
     * the same processes again under the same nominal batch.
     */
    public void completeBatch()
    {
        Iterator i = thisBatch.iterator();
        while (i.hasNext())
        {
            BusinessProcess newInvoice = (BusinessProcess) i.next();

            if (thisNominalBatch == null)
            {
                // Location and date come from the first invoice only; later invoices share this
                // batch even if theirs differ.
                thisNominalBatch = new NominalBatch(thisBatchType, "S", newInvoice.getDocument().getLocation());
                thisNominalBatch.setDat(newInvoice.getDocument().getDateEntered());
            }

            newInvoice.getDocument().setNominalBatch(thisNominalBatch);
            newInvoice.completeProcess();
        }
    }
}
