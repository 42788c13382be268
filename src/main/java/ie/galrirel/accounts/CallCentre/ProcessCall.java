package ie.galrirel.accounts.CallCentre;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataUserException;

import java.util.Iterator;
import java.util.List;

/**
 * A utility for processing and saving the TransAction objects: the deleted
 * ones are marked deleted and saved, then the remaining ones are saved, all
 * within a single database transaction.
 */
public class ProcessCall {

    /**
     * Each element is cast to TransAction in process(), so only TransAction objects may be put in
     * this list.
     */
    private List items = null;

    private List deletedItems = null;

    public void setItems(List items) {
        this.items = items;
    }

    public void setDeletedItems(List items) {
        this.deletedItems = items;
    }

    public void process() {
        final String transaction = "SAVE_TRANS_ACTIONS";
        boolean success = false;
        DBConnection.startTransaction(transaction);

        try {
            try {
                // Deleted items are marked and saved before the remaining items. A null list for
                // either set throws NullPointerException, and the finally block still rolls the
                // whole transaction back.
                for (Iterator it = deletedItems.iterator(); it.hasNext();) {
                    TransAction tran = (TransAction) it.next();
                    tran.setDeleted();
                    tran.save();
                }
                for (Iterator it = items.iterator(); it.hasNext();) {
                    TransAction tran = (TransAction) it.next();
                    tran.save();
                }
            } catch (JDataUserException t) {
                // the finally block rolls back before this is thrown on
                throw new RuntimeException(t);
            }
            // This is reached only when every save has returned, so any exception leaves success
            // false and the transaction is rolled back.
            success = true;
        } finally {
            DBConnection.commitOrRollback(transaction, success);
        }
    }
}
