/*
 * Saves a batch of TransAction objects in one named database transaction. Entries in the deleted
 * list are flagged and saved first, then the remaining items are saved. The commit happens only if
 * every save succeeds.
 */
package ie.galrirel.accounts.CallCentre;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataRuntimeException;

import java.util.Iterator;
import java.util.List;

public class ProcessCall{

	
	private List items = null ;
	private List deletedItems = null;
	
	
	public void setItems(List items){
		this.items = items ;
	}

	public void setDeletedItems(List items){
		deletedItems = items ;
	}
	
	public ProcessCall(){

	}

	public void process(){

		DBConnection.startTransaction("SAVE_TRANS_ACTIONS") ;
		try{

			for(Iterator it = deletedItems.iterator(); it.hasNext();){
				TransAction tran = (TransAction)it.next();
				tran.setDeleted();
				tran.save();
			}
			
			for(Iterator it = items.iterator(); it.hasNext();){
				TransAction tran = (TransAction)it.next();
				tran.save();
			}
			DBConnection.commit("SAVE_TRANS_ACTIONS") ;
			
		}catch(Throwable t){
			// Any Throwable, errors included, undoes every save in the batch before it is wrapped
			// and rethrown. This also covers an unset list, because the NullPointerException it
			// causes is thrown inside the try.
			DBConnection.rollback("SAVE_TRANS_ACTIONS") ;
			throw new JDataRuntimeException("Error saving transactions [ROLLBACK]", t) ;	
		}
	}
}
