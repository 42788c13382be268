/*
 * Journal batch rule: a batch is editable only when the base source check passes and none of its
 * lines posts to a non-postable reserved account.
 */
package ie.galrirel.accounts.nominal.strategy.batchEditing;

public class EditJEBatchStrategy extends AbstractEditBatchStrategy
{
    

    @Override
    public boolean canEditBatch(String source, int batch)
    {
        // The cheap source check runs first, so a batch's transactions are read only when its
        // source is valid.
        if (super.canEditBatch(source, batch) == false)
        {
            return false;
        }
        
        if (containsNonPostableReservedAcccount(source, batch))
        {
            return false;
        }
        
        return true;
    }

    @Override
    public boolean canEditLine(int nltrans_no)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    
}
