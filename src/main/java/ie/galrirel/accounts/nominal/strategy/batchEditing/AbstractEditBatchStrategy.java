/*
 * Decides whether a nominal batch may be edited. A batch passes the base check only when its
 * source is in validSource, which starts with just "JE". Subclasses can also reject batches that
 * post to non-postable reserved accounts. Reserved accounts are read once, when each instance is
 * created.
 */
package ie.galrirel.accounts.nominal.strategy.batchEditing;

import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.accounts.nominal.ReservedAccount;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractEditBatchStrategy implements EditBatchStrategy
{
    /**
     * Because this is loaded at construction, reserved accounts changed afterwards are not seen by
     * this instance.
     */
    List<ReservedAccount> reservedAccountList = ReservedAccount.getET().listAll();
    
    /**
     * This list is protected and mutable, so subclasses can add sources; matching is exact and
     * case-sensitive.
     */
    protected List<String> validSource = new ArrayList<String>( Arrays.asList("JE"));

    @Override
    public boolean canEditBatch(String source, int batch)
    {
        if (validSource.contains(source) == false)
        {
            return false;
        }
        
        return true;
    }

    @Override
    public abstract boolean canEditLine(int nltrans_no);

    /**
     * Collects the codes of all non-postable reserved accounts, then walks the batch's
     * transactions and returns true at the first one whose code matches. An empty batch, or no
     * non-postable accounts, gives false.
     */
    protected boolean containsNonPostableReservedAcccount(String source, int batch)
    {
        List<String> nonPostableNominalCodes = new ArrayList<String>();
        
        for (ReservedAccount res : reservedAccountList)
        {
            if (res.isPostable() == false)
            {
                nonPostableNominalCodes.add(res.getAccountCode());
            }
        }
        
        Iterator iter = NominalTransaction.getTransactions(source, batch);
        
        while (iter.hasNext())
        {
            NominalTransaction nltrans = (NominalTransaction) iter.next();
            
            if (nonPostableNominalCodes.contains(nltrans.getCod()))
            {
               return true;
            }
        }
        
        return false;
    }

}
