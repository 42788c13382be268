/*
 * Pairs a purchase ledger head with its list of transaction detail lines. Opening by key loads the
 * head and then its detail lines, while the no-argument constructor starts with a new head and an
 * empty list. The add, remove and new-line methods all load the list before using it. save()
 * writes the head and then each line inside one named database transaction.
 */
package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.DCSTableModel;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class PurchaseInvoice
{	
	private PurchaseLedger	myHead = null;
	private List			myDetails = null;

	private short			thisNextLineNumber = -1;


	public PurchaseInvoice()
	{
		myHead = new PurchaseLedger();
		myDetails = new Vector();
	}

	public PurchaseInvoice( Integer PurchaseLedgerNsuk ) throws JDataNotFoundException
	{
		myHead = PurchaseLedger.findbyPK( PurchaseLedgerNsuk );
		loadPurchaseTxDetails();
	}

	public final void save()
	{
		String transaction = "purchaseinvoice";
		DBConnection.startTransaction(transaction);
		
		boolean success = false;
		try{
		try{
			myHead.save();	
			
			for( Iterator i = myDetails.iterator(); i.hasNext(); )
			{	
				PurchaseTxDetail ptxd = (PurchaseTxDetail)i.next();
				
				// The head is saved before this check, so lines not yet stored get the head's ser
				// as read after that save, while stored lines keep their existing link.
				if( ptxd.getRow().isPersistent() == false )
					ptxd.setTransSer( myHead.getSer() );
				ptxd.save();
			}
		}catch(JDataUserException e){
			throw new RuntimeException("Error saving Purchase Invoice\n",e);
		}
		}catch(Throwable e){
			DBConnection.commitOrRollback(transaction,success);
			throw e;	
		}
		success = true;		
		DBConnection.commitOrRollback(transaction,success);
	}

	private final void loadPurchaseTxDetails()
	{
		if( myHead == null )
			return;

		// The list is fetched only while it is null, so a list built earlier, or the empty Vector
		// from the default constructor, is never replaced.
		if( myDetails == null )
			myDetails = myHead.childPurchaseTxDetails();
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
		loadPurchaseTxDetails();
		// A duplicate detail is silently ignored rather than added twice.
		if( Helper.listContainsObject(myDetails, i ) == false )
			myDetails.add( i );
	}

	public final void removePurchaseTxDetail( PurchaseTxDetail i )
	{
		loadPurchaseTxDetails();
		if(  myDetails.remove( i ) == false )
			throw new JDataRuntimeException("Request to delete PurchaseTxDetail failed due to list not Containing Item.");
	}

	public final DCSTableModel getPurchaseTxDetailTableModel()
	{
		loadPurchaseTxDetails();
		// strCols and strHeads pair up by position, seven entries each, so they must change
		// together.
		String[] strCols = { "nominal", "<M>getNominalDesc","goods","<M>getVatRate","<M>isVatInclusive", "vat", "<M>getFirstCC" };
		String[] strHeads = { "Nominal", "Description", "Goods", "Vat Rate", "Inclusive", "Amount", "Cost Centre" };

		return Helper.buildTM( myDetails, strCols, strHeads, PurchaseTxDetail.getET() );
	}

	public final PurchaseTxDetail getNewPurchaseTxDetail()
	{
		loadPurchaseTxDetails();
		PurchaseTxDetail ptxd = new PurchaseTxDetail();
		myDetails.add( ptxd );
		return ptxd;
	}


}
