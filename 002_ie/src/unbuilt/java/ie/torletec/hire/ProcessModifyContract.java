/*
 * Commits the edits made to an existing hire contract in one database transaction, and turns the
 * difference between each detail line's saved values and its current values into movement dockets.
 * completeProcess walks the rental, sale and disposal lines of the inherited thisDocument. New
 * lines go on a delivery docket. Changed rental items and sale category changes become
 * negative/positive pairs on an exchange docket. Deleted sales and sale quantity changes become
 * adjustment entries, and any linked sales order line has its quantity brought back in step. After
 * the contract details are saved, saveDocket stamps each docket created by its getter from the
 * contract header and saves it; any failure rolls the whole transaction back.
 */
package ie.torletec.hire;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.SalesOrder.SOToDD;
import ie.galrirel.SalesOrder.SOToDDSale;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;

/**
* <p>Basic class to edit an previous New Contract</p>
*/
public class ProcessModifyContract extends ProcessNewContract
{

    /**
     * Each docket stays null until its getter first builds it, and completeProcess saves only the
     * non-null ones, so a docket that no line needed is never written.
     */
    private Hmhead           thisDeliveryDocket = null;
    private Hmhead           thisExchangeDocket = null;
    private Hmhead           thisAdjustmentDocket = null;

/**
 * Constructor for the ProcessModifyContract object
 */
public ProcessModifyContract() 
{
    // The system configuration's contract style decides whether later lookups search Contract or
    // Chead records, and the query helper is taken from the find process chosen here.
    if ( SystemConfiguration.usingNewContractStyle() )
        thisFindProcess = new Contract().getFindProcess();
    else
        thisFindProcess = new Chead().getFindProcess();

    thisQueryHelper = thisFindProcess.getQueryHelper();
}



/**
 * Gets the deliveryDocket attribute of the ProcessModifyContract object
 *
 * @return The deliveryDocket value
 */
public Hmhead getDeliveryDocket() 
{
    // Built on first call and typed DOCTYPE_DELIVERY; later calls return the same instance, so all
    // new lines in one completeProcess run share one delivery docket.
    if ( thisDeliveryDocket == null )
    {
        thisDeliveryDocket = new Hmhead();
        thisDeliveryDocket.setDocType( (short) Hmhead.DOCTYPE_DELIVERY );
    }
    return thisDeliveryDocket;
}



/**
 * Gets the adjustmentDocket attribute of the ProcessModifyContract object
 *
 * @return The adjustmentDocket value
 */
public Hmhead getAdjustmentDocket() 
{
    // Built on first call and typed DOCTYPE_ADJUSTMENT; deleted sale lines and sale quantity
    // changes from one run all collect here.
    if ( thisAdjustmentDocket == null )
    {
        thisAdjustmentDocket = new Hmhead();
        thisAdjustmentDocket.setDocType( (short) Hmhead.DOCTYPE_ADJUSTMENT );
    }
    return thisAdjustmentDocket;
}



/**
 * Gets the exchangeDocket attribute of the ProcessModifyContract object
 *
 * @return The exchangeDocket value
 */
public Hmhead getExchangeDocket() 
{
    // Built on first call and typed DOCTYPE_CHANGEOVER; swapped rental items and sale category
    // changes collect here as out/in pairs.
    if ( thisExchangeDocket == null )
    {
        thisExchangeDocket = new Hmhead();
        thisExchangeDocket.setDocType( (short) Hmhead.DOCTYPE_CHANGEOVER );
    }
    return thisExchangeDocket;
}


/**
 * Complete process.
 */
public void completeProcess() 
{
    // Everything up to the commit runs under one named transaction; the catch block rolls back
    // under the same name and rethrows wrapped, so a failure on any line leaves no dockets, link
    // changes or order quantity changes behind.
    DBConnection.startTransaction("ProcessModifyContract");
    try
    {
    	// if this contract has been deleted then 
    	// delete any corresponding record on the SOToDD table
    	if ( thisDocument instanceof Chead )
    	{	
    		Chead myHead = (Chead) thisDocument;
    				
    		if ( myHead.isDeleted() )
    		{
    			// An old-style Chead contract flagged deleted also marks its SOToDD link deleted,
    			// looked up by contract and location; if no link exists, nothing is done.
    			SOToDD sodd = SOToDD.findby(myHead.getContract(), myHead.getLocation()  );

    			if ( sodd != null )
    			{
    				sodd.setDeleted();
    				sodd.save();
    			}
    		}
    	}

        // Rental Lines
        if ( thisDocument.getRentalLines() != null )
        {
            int lineNumber = 1;
            List thisRentalLines = thisDocument.getRentalLines();
            for ( Iterator i = thisRentalLines.iterator(); i.hasNext(); )
            {
                // Deleted rental lines, and existing lines whose description and reg are
                // unchanged, add nothing to any docket here.
                RentalLine rentalLine = (RentalLine) i.next();
                // A rental line that is not yet persisted is new. The item is put on hire first,
                // and if that fails, the exception aborts the whole transaction before any
                // delivery line is added.
                if ( ! rentalLine.isPersistent() )
                {
                    if ( !ProcessPlantMovement.putOnHire(
                                              thisDocument.getLocation(), 
                                              rentalLine,
                                              thisDocument.getDepot(), 
                                              thisDocument.getCustomer(),
                                              "ref",
                                              thisDocument.getSite()) )
                        throw new JDataRuntimeException("Error updating rental item.");

                    // The delivery entry copies the contract line's number, location, start date,
                    // charge period, description, quantity, notes, reg and time out, so the docket
                    // line points back to its source contract line.
                    Hmdetail thisHmdetail = getDeliveryDocket().newRentalLine();
                    thisHmdetail.setContract( rentalLine.getDocumentNo() );
                    thisHmdetail.setContractLine( rentalLine.getLineNumber() );
					thisHmdetail.setContractLocation( new Integer( rentalLine.getLocation() ).shortValue());
                    thisHmdetail.setDat( rentalLine.getDateFrom() );
                    thisHmdetail.setChargePeriod( rentalLine.getChargePeriod() );
                    thisHmdetail.setPdesc( rentalLine.getPdesc() );
                    thisHmdetail.setQty( rentalLine.getQty() );
                    thisHmdetail.setNotes( rentalLine.getNote() );
                    thisHmdetail.setReg( rentalLine.getReg() );
                    thisHmdetail.setTim( rentalLine.getTimeOut() );
                }
                else if ( ( !rentalLine.isDeleted() ) && (
                        rentalLine.getRow().isColChanged("pdesc") ||
                        rentalLine.getRow().isColChanged("reg") ) )
                {
                    // An existing, undeleted rental line whose pdesc or reg changed is an item
                    // swap. The first exchange entry rebuilds the old item from the row's original
                    // pdesc and reg, with the quantity negated (qty 2 gives -2).
                    Hmdetail thisOldItem = getExchangeDocket().newRentalLine();
                    thisOldItem.setContract( rentalLine.getDocumentNo() );
                    thisOldItem.setContractLine( rentalLine.getLineNumber() );
					thisOldItem.setContractLocation( new Integer( rentalLine.getLocation() ).shortValue());
                    thisOldItem.setDat( rentalLine.getDateFrom() );
                    thisOldItem.setChargePeriod( rentalLine.getChargePeriod() );
                    thisOldItem.setPdesc( rentalLine.getRow().getOrigString("pdesc") );
                    thisOldItem.setQty( 0 - rentalLine.getQty() );
                    thisOldItem.setNotes( rentalLine.getNote() );
                    thisOldItem.setReg( rentalLine.getRow().getOrigString("reg") );
                    thisOldItem.setTim( rentalLine.getTimeOut() );

                    // The line is then put on hire again with its current values; a failure throws
                    // before the positive entry is added, so the exchange docket never holds a
                    // half pair.
                    if ( !ProcessPlantMovement.putOnHire(
                                              thisDocument.getLocation(), 
                                              rentalLine,
                                              thisDocument.getDepot(), 
                                              thisDocument.getCustomer(),
                                              "",
                                              thisDocument.getSite()) )
                        throw new JDataRuntimeException("Error updating rental item.");

                    // This second entry carries the current pdesc, reg and quantity, balancing the
                    // negative one above.
                    Hmdetail thisNewItem = getExchangeDocket().newRentalLine();
                    thisNewItem.setContract( rentalLine.getDocumentNo() );
                    thisNewItem.setContractLine( rentalLine.getLineNumber() );
					thisNewItem.setContractLocation( new Integer( rentalLine.getLocation() ).shortValue());
                    thisNewItem.setDat( rentalLine.getDateFrom() );
                    thisNewItem.setChargePeriod( rentalLine.getChargePeriod() );
                    thisNewItem.setPdesc( rentalLine.getPdesc() );
                    thisNewItem.setQty( rentalLine.getQty() );
                    thisNewItem.setNotes( rentalLine.getNote() );
                    thisNewItem.setReg( rentalLine.getReg() );
                    thisNewItem.setTim( rentalLine.getTimeOut() );
                }
            }
        }
        
        // Sale Lines
        if ( thisDocument.getSaleLines() != null )
        {
            int lineNumber = 1;
            List thisSaleLines = thisDocument.getSaleLines();
            
            for ( Iterator i = thisSaleLines.iterator(); i.hasNext(); )
            {
                SaleLine aSaleLine = (SaleLine) i.next();
                // A new sale line always goes on the delivery docket, with its current product
                // code and quantity.
                if ( ! aSaleLine.isPersistent() ) // new line added 
                {
                    // always add to delivery docket
                    Hmsales thisHmsales = getDeliveryDocket().newSaleLine();
                    thisHmsales.setContract( aSaleLine.getDocumentNumber() );
                    thisHmsales.setContractLine( (short) aSaleLine.getLineNumber() );
					thisHmsales.setContractLocation( new Integer( aSaleLine.getLocation() ).shortValue());
                    thisHmsales.setProduct( aSaleLine.getMyProduct().getCod() );
                    thisHmsales.setQty( aSaleLine.getQty() );
                    thisHmsales.setNotes( aSaleLine.getNote() );
                }
                else if ( aSaleLine.isDeleted() ) // sale line deleted
                {
                    // always add to adjustment docket
                    Hmsales thisOrig = getAdjustmentDocket().newSaleLine();
                    // A deleted sale line is reversed on the adjustment docket using the row's
                    // original product and original quantity negated (original 5 gives -5), so the
                    // reversal matches what was stored rather than any unsaved edit.
                    thisOrig.setContract( aSaleLine.getDocumentNumber() );
                    thisOrig.setContractLine( (short) aSaleLine.getLineNumber() );
					thisOrig.setContractLocation( new Integer( aSaleLine.getLocation() ).shortValue());
                    thisOrig.setProduct( aSaleLine.getRow().getOrigString("product") );
                    thisOrig.setQty( ( aSaleLine.getRow().getOrigBigDecimal("qty" ).negate() ) );
                    thisOrig.setNotes( aSaleLine.getNote() );
                    
                    // If this line references a sales order line
                    // the quantity on the corresponding SOToDDSale record
                    // and quantity on the corresponding CustOrderSale record
                    // should be updated
                    if ( aSaleLine instanceof Codetail )
                    {
                    	 // Only a Codetail that has a source detail is tied to a sales order line,
                    	 // through a CustOrderSale and its SOToDDSale link; other deleted lines
                    	 // just get the adjustment entry.
                    	 Codetail cod = (Codetail) aSaleLine;
                    	 if ( cod.getSourceDetail() != null )
                    	 {
                    		 // get the corresponding SOToDDSale record
                    		 SOToDDSale sotodd = 
                    			 cod.getSourceDetailLinkTable();

                    		 // get the corresponding CustOrderSale record
                    		 // and add the quantity deleted back to it,
                    		 // never exceeding the original quantity
                    		 CustOrderSale cos = (CustOrderSale) cod.getSourceDetail();
                    		 // The link's original quantity is handed back to the order line, then
                    		 // capped at the order's original quantity; compareTo returning 1
                    		 // means greater. Example: order qty 3, link original 4, order
                    		 // original 5 gives 3+4=7, capped to 5.
                    		 cos.setQty(cos.getQty().add(sotodd.getOriginalQty()));
                    		 if( cos.getQty().compareTo( cos.getOriginalQty())==1)
                    		     cos.setQty(cos.getOriginalQty());

                    		 // set the soDDSale record to deleted
                    		 sotodd.setDeleted();
                    		 // The link is saved as deleted before the order line is saved; both
                    		 // belong to the open transaction and roll back together.
                    		 sotodd.save();
                    		 cos.save();
                    	 }
                    }
                }
                else // Existing line that is not deleted
                {
                    // A product_type change takes precedence over a qty change on the same line:
                    // it always produces an exchange pair, and no separate adjustment is made.
                    if ( aSaleLine.getRow().isColChanged("product_type") )
                    {
                        // if we are changing category the products will ALWAYS differ
                        // so create an exchange on the exchange docket
                        Hmsales thisOrig = getExchangeDocket().newSaleLine();
                        // The negative half of the exchange uses the row's original product and
                        // original quantity negated.
                        thisOrig.setContract( aSaleLine.getDocumentNumber() );
                        thisOrig.setContractLine( (short) aSaleLine.getLineNumber() );
						thisOrig.setContractLocation( new Integer( aSaleLine.getLocation()).shortValue());
                        thisOrig.setProduct( aSaleLine.getRow().getOrigString("product") );
                        thisOrig.setQty( ( aSaleLine.getRow().getOrigBigDecimal("qty" ).negate() ) );
                        thisOrig.setNotes( aSaleLine.getNote() );

                        // The positive half uses the current product code and current quantity.
                        Hmsales thisNew = getExchangeDocket().newSaleLine();
                        thisNew.setContract( aSaleLine.getDocumentNumber() );
                        thisNew.setContractLine( (short) aSaleLine.getLineNumber() );
						thisNew.setContractLocation( new Integer( aSaleLine.getLocation() ).shortValue());
                        thisNew.setProduct( aSaleLine.getMyProduct().getCod() );
                        thisNew.setQty( aSaleLine.getQty() );
                        thisNew.setNotes( aSaleLine.getNote() );
                    }
                    else            // Sales Adjustment
                        if ( aSaleLine.getRow().isColChanged("qty" ) && 
                             aSaleLine.getRow().getOrigBigDecimal("qty").compareTo(aSaleLine.getQty()) != 0 )
                     {
                         // Otherwise only a real quantity change is posted: the qty column must be
                         // flagged changed, and the original and current values must differ by
                         // compareTo, so 5 to 5.00 posts nothing. The entry holds current minus
                         // original: 5 to 8 gives +3, and 5 to 2 gives -3.
                         Hmsales thisHmsales = getAdjustmentDocket().newSaleLine();
                         thisHmsales.setContract( aSaleLine.getDocumentNumber() );
                         thisHmsales.setContractLine( (short) aSaleLine.getLineNumber() );
						 thisHmsales.setContractLocation( new Integer( aSaleLine.getLocation()).shortValue() );
                         thisHmsales.setProduct( aSaleLine.getMyProduct().getCod() );
                         thisHmsales.setQty( aSaleLine.getQty().subtract( aSaleLine.getRow().getOrigBigDecimal("qty" ) ) );
                         thisHmsales.setNotes( aSaleLine.getNote() );
                         
                         // if this line references a sales order line
                         // the quantity on the corresponding CustOrderSale record
                         // must also be updated
                         if ( aSaleLine instanceof Codetail )
                         {
                        	 Codetail cod = (Codetail) aSaleLine;
                        	 
                        	 if ( cod.getSourceDetail() != null )
                        	 {
                        		 // get the corresponding CustOrderSale record
                        		 // and adjust its quantity by the change,
                        		 // kept between zero and the original quantity
                        		 CustOrderSale cos = (CustOrderSale) cod.getSourceDetail();
                         		 // The order line's remaining quantity moves opposite to the
                         		 // delivered change, so diff starts as the current docket qty
                         		 // minus the original docket qty.
                         		 BigDecimal codOrig = cod.getRow().getOrigBigDecimal("qty" );
                         		 BigDecimal diff = cod.getQty().subtract(codOrig);
                         		 SOToDDSale soddsale= cod.getSourceDetailLinkTable();
                         		 if(soddsale != null)
                         		 {
                         		     BigDecimal soddOrig = soddsale.getOriginalQty();
                         		     // If the docket line's original qty was already above the
                         		     // link's original qty, that excess is also charged to the
                         		     // order. Example: original 6, link original 4, new qty 7
                         		     // gives diff 1 + 2 = 3.
                         		     if(codOrig.compareTo(soddOrig)>0)
                         		     {
                         		         BigDecimal origDiff = codOrig.subtract(soddOrig);
                         		         diff = diff.add(origDiff);
                         		     }
                         		 }
                         		 
                         		 // A negative original docket quantity is also added into diff,
                         		 // which lowers it further.
                         		 if(codOrig.compareTo(new BigDecimal(0))< 0)
                        		   diff =diff.add(codOrig);
                         		 
                         		 // The result is clamped to the range from zero to the order's
                         		 // original quantity, compared as doubles. Example: order qty 5
                         		 // with diff 3 gives 2; diff 7 would give -2 and becomes 0; a
                         		 // negative diff that lifts the result above the original is
                         		 // capped at it.
                         		 BigDecimal result = cos.getQty().subtract(diff);
                        		 
                        		 if( result.doubleValue()< 0)
                        		    result = BigDecimal.valueOf(0);
                        		 else
                        		    if(result.doubleValue()> cos.getOriginalQty().doubleValue())
                        		         result = cos.getOriginalQty();
                        		
                        		 cos.setQty(result);
                            	 cos.save();
                        	 }
                         }
                     }
                }
            }
        }
        
        // Disposal Lines
        if ( thisDocument.getDisposalLines() != null )
        {
            int lineNumber = 1;
            List thisDisposalLines = thisDocument.getDisposalLines();
            for ( Iterator i = thisDisposalLines.iterator(); i.hasNext(); )
            {
                DisposalLine thisDisposalLine = (DisposalLine) i.next();
                if ( ! thisDisposalLine.isPersistent() ||
                        thisDisposalLine.isDeleted() ||
                        thisDisposalLine.getRow().isColChanged("product_type") )
                {
                }
            }
        }
        
        // save the document details
        thisDocument.saveAllDetails();
        
        //save up the dockets
        if(thisDeliveryDocket != null)
        {
            // Dockets are saved only after the contract details, and only those a getter created,
            // in the order delivery, adjustment, exchange.
            saveDocket(thisDeliveryDocket);
        }
        if(thisAdjustmentDocket != null)
        {
            saveDocket(thisAdjustmentDocket);
        }
        if(thisExchangeDocket != null)
        {
            saveDocket(thisExchangeDocket);
        }
    }
    catch ( Throwable e )
    {
        DBConnection.rollback("ProcessModifyContract");
        throw new JDataRuntimeException( "Rollback completing Modify Contract", e );
    }
    DBConnection.commit("ProcessModifyContract");
}

private void saveDocket(Hmhead aDocket)
{
    // Every docket is stamped from the contract header: customer, date, depot, location, manual
    // reference, logged-in operator and time entered.
    aDocket.setCust(thisDocument.getCustomer());
    aDocket.setDat(thisDocument.getDate());
    aDocket.setDepot( (short) thisDocument.getDepot() );
    aDocket.setLocation( (short) thisDocument.getLocation() );
    aDocket.setManualRef( thisDocument.getManualDocket() );
    // The note is copied only when the contract has one, so the docket's note stays unset
    // otherwise.
    if ( ! thisDocument.isnullNote() )
        aDocket.setNotes( (short) thisDocument.getNote() );
    aDocket.setOperator( (short) SystemInfo.OPERATOR_LOGGED_IN );
    aDocket.setTim( thisDocument.getTimeEntered() );
    
    // isDeliveryDocket is a state of this process, not of the docket passed in, so when it is true
    // the driver and truck details are written onto every docket saved here.
    if ( isDeliveryDocket() )
    {
        aDocket.setDriver( getDriver().getNsuk() );
        aDocket.setPdesc( getTruck().getPdesc() );
        aDocket.setAssetReg( getTruck().getAssetReg() );
        aDocket.setCod( getTruck().getCod() );
    }
    aDocket.saveAllDetails();
}

public void printDocket(boolean printIt)
{
    // Prints the Hmhead record of type DOCTYPE_CONTRACT found by the contract's number and
    // location, not any of the dockets built in completeProcess.
    Hmhead hmhead = Hmhead.findbyTypeNumberLocation((short) Hmhead.DOCTYPE_CONTRACT, thisDocument.getNumber(),
            (short)thisDocument.getLocation());
    hmhead.printDocket(printIt);
}
}
