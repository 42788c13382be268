/*
 * Holds a purchase invoice as one PurchaseLedger head plus a list of PurchaseTxDetail lines. The
 * details are loaded lazily from the head when the list is null; a new invoice starts with an
 * empty list. save() writes the head and then each line in one transaction, linking new lines to
 * the head's ser, and rolls back everything on any exception.
 */
package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.common.DCSTableModel;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * PurchaseInvoice: Instances of this class represent a complete PurchaseInvoice.
 */

public class PurchaseInvoice
{
	//	vars
		private PurchaseLedger myHead = null;
		private List myDetails = null;
		private short thisNextLineNumber = -1;
		
	//	constructors
		public PurchaseInvoice() 
		{
			super();
			myHead = new PurchaseLedger();
			myDetails = new Vector();
		}
		
		/**
		 * Fails with JDataNotFoundException when no ledger row has this key; otherwise the detail
		 * lines are loaded at once.
		 */
		public PurchaseInvoice( Integer PurchaseLedgerNsuk ) throws JDataNotFoundException 
		{
			// Load and initialise the PurchaseLedger
			myHead = PurchaseLedger.findbyPK(PurchaseLedgerNsuk);
			loadPurchaseTxDetails();
		}
		
	//	methods
		public final void save()
		{
			DBConnection.startTransaction();
			try
			{
				// The head is saved first so its ser exists before new lines are linked to it.
				myHead.save();
				
				Iterator i = myDetails.iterator();
				while( i.hasNext() )
				{
					PurchaseTxDetail ptxd = (PurchaseTxDetail)i.next();
					// Only lines not yet stored get the head's ser; saved lines keep their
					// trans_ser.
					if( ! ptxd.getRow().isPersistent() ) {
						ptxd.setTransSer(myHead.getSer());
					}
					ptxd.save();
				}
			}
			catch( Exception e )
			{
				// Any failure from the head or a line rolls back all writes, then is rethrown
				// wrapped.
				DBConnection.rollback();
				throw new RuntimeException("Error saving Purchase Invoice\n",e);
			}
			DBConnection.commit();		
		}
		
		private final void loadPurchaseTxDetails() 
		{
			// Without a head the list stays as it is, which can be null.
			if ( myHead == null ) { return; }
			
			if ( myDetails == null )
			{
				myDetails	= myHead.childPurchaseTxDetails();
			}
		}
		
		public final List getPurchaseTxDetails() 
		{
			loadPurchaseTxDetails();
			return myDetails;
		}
		
		public final PurchaseLedger getHead() 
		{
			return myHead;
		}
		
		public final void addPurchaseTxDetail( PurchaseTxDetail i ) 
		{
			// If the list already contains an Object equal to i, it is not added again
			loadPurchaseTxDetails();
			// Duplicates are judged by Helper.listContainsObject; an equal line is skipped without
			// error.
			if (! Helper.listContainsObject(myDetails, i) ) {
				myDetails.add( i );
			}
		}
		
		public final void removePurchaseTxDetail( PurchaseTxDetail i )
		{
			loadPurchaseTxDetails();
			// Removal matches through PurchaseTxDetail.equals; a line not in the list raises an
			// exception instead of being ignored.
			if ( ! myDetails.remove( i ) ) {
				throw new JDataRuntimeException("Request to delete PurchaseTxDetail failed due to list not Containing Item.");
			}
		}
		
		public final DCSTableModel getPurchaseTxDetailTableModel()
		{
			loadPurchaseTxDetails();
			// Columns and headings pair by position, so both arrays must keep the same order and
			// length.
			final String[] strCols	= { "nominal", "<M>getNominalDesc", "goods", "<M>getVatRate", "<M>isVatInclusive", "vat", "<M>getFirstCC" };
			final String[] strHeads	= { "Nominal", "Description", "Goods", "Vat Rate", "Inclusive", "Amount", "Cost Centre" };

			return Helper.buildTM( myDetails, strCols, strHeads, PurchaseTxDetail.getET() );
		}
		
		public final PurchaseTxDetail getNewPurchaseTxDetail()
		{
			// call load active if not already done
			loadPurchaseTxDetails();
			
			//	make the thing
			PurchaseTxDetail ptxd = new PurchaseTxDetail();
			//	add to the list
			myDetails.add( ptxd );
			// return it to user
			return ptxd;
		}	
}
