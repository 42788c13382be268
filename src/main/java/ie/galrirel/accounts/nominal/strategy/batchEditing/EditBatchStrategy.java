package ie.galrirel.accounts.nominal.strategy.batchEditing;

/**
 * canEditBatch decides for a whole batch and canEditLine for a single transaction line.
 */
public interface EditBatchStrategy
{
    /**
     * Only batches in the Journal might be allowed to be edited.
     */
    boolean canEditBatch(String source, int batch);
    
    /**
     * Whether the given journal line may be edited.
     */
    boolean canEditLine(int nltrans_no);
}
