package ie.torletec.hire;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.SalesOrder.SOToDD;
import ie.galrirel.SalesOrder.SOToDDSale;
import ie.galrirel.accounts.common.SystemInfo;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;

/**
 * Define the Process Modify Contract object  
 * 
 */
public class ProcessModifyContract extends ProcessNewContract 
{
	// Local Object Definitions
	private Hmhead thisDeliveryDocket = null;
	/**
	 * Each docket stays null until its getter first runs. completeProcess saves only the dockets
	 * that were created, so a change that touches no docket writes none.
	 */
	private Hmhead thisExchangeDocket = null;
	private Hmhead thisAdjustmentDocket = null;
// End of variables declaration

	/**
	 * Constructor for object
	 * Create the Find Process
	 * Create the Query Helper
	 * Set Document as Existing
	 */
	public ProcessModifyContract()
	{
		// The find process comes from the document already set up by the parent, and newDocument
		// false marks this as editing an existing contract.
		thisFindProcess = thisDocument.getFindProcess();
		thisQueryHelper = thisFindProcess.getQueryHelper();
		newDocument = false;
	}

	/**
	 * Get Delivery Docket
	 * Return a delivery docket, DOCTYPE_DELIVERY, 
	 * created on first use
	 * @return Delivery Docket
	 */
	@Override
	public Hmhead getDeliveryDocket()
	{
		// Calling this creates the docket. completeProcess then saves it, even if no lines were
		// added.
		if (thisDeliveryDocket == null)
		{
			thisDeliveryDocket = new Hmhead();
			((Hmhead)thisDeliveryDocket).setDocType((short)Hmhead.DOCTYPE_DELIVERY);		
		}
		return thisDeliveryDocket;
	}
	/**
	 * Get Adjustment Docket
	 * Return an adjustment docket, DOCTYPE_ADJUSTMENT, 
	 * created on first use
	 * @return Adjustment Docket
	 */
	public Hmhead getAdjustmentDocket()
	{
		// Created on first use. Any created docket is saved at completion, even if it has no
		// lines.
		if (thisAdjustmentDocket == null)
		{
			thisAdjustmentDocket = new Hmhead();
			thisAdjustmentDocket.setDocType((short) Hmhead.DOCTYPE_ADJUSTMENT);
		}
		return thisAdjustmentDocket;
	}
	/**
	 * Get Exchange Docket
	 * Return an exchange or changeover docket used to
	 * exchange or credit details of a contract, DOCTYPE_CHANGEOVER,
	 * @return Exchange Docket
	 */
	public Hmhead getExchangeDocket()
	{
		// Created on first use. Any created docket is saved at completion, even if it has no
		// lines.
		if (thisExchangeDocket == null)
		{
			thisExchangeDocket = new Hmhead();
			thisExchangeDocket.setDocType((short) Hmhead.DOCTYPE_CHANGEOVER);
		}
		return thisExchangeDocket;
	}
	/**
	 * Complete the Modify Contract Process
	 * Save the document and details
	 * Create any Rental Dockets neccessary depending if a Rental line is new or being altered
	 * Create any Sales Dockets neccessary depending if a Sale line is new or being altered
	 */
	@Override
	public void completeProcess()
	{
		// Every change below, the plant movements and all docket saves run in one transaction. Any
		// Throwable rolls all of it back, and commit is reached only if nothing threw.
		DBConnection.startTransaction("ProcessModifyContract");
		int lineNumber = 0;
		try {
			if(thisDocument instanceof Chead)
			{
				Chead myHead = (Chead) thisDocument;
				if(myHead.isDeleted())
				{
					// When the contract header is deleted, its sales-order link is marked deleted
					// too, if one exists.
					SOToDD sodd = SOToDD.findby(myHead.getContract(), myHead.getLocation());
					if(sodd != null)
					{
						sodd.setDeleted();
						sodd.save();
					}
				}
			}
			
			if(thisDocument.getRentalLines() != null)
			// then something may have been added
			{
				lineNumber = 1;
				List thisRentalLines = thisDocument.getRentalLines();
				Iterator i = thisRentalLines.iterator();
				while(i.hasNext())
				{
					RentalLine rentalLine = (RentalLine) i.next();
					if(rentalLine.isPersistent())
					// then this is a modification of an existing line
					{
						if(rentalLine.isDeleted() == false)
						// then this line has not been deleted
						{
							// Only persistent, undeleted lines whose equipment changed produce a
							// docket here. Deleted or unchanged rental lines are saved by
							// saveAllDetails without a docket.
							if(rentalLine.isEquipmentChanged())
							// then we need to generate an exchange docket
							{
                                // The reversing line takes pdesc and reg from the row's original
                                // values, so it describes the equipment going off hire, not the
                                // replacement.
                                Hmdetail thisOldItem = getExchangeDocket().newRentalLine();
                                thisOldItem.setContract(rentalLine.getDocumentNo());
                                thisOldItem.setContractLine(rentalLine.getLineNumber());
                                thisOldItem.setContractLocation(new Integer(rentalLine.getLocation()).shortValue());
								thisOldItem.setDat(rentalLine.getDateFrom());
								thisOldItem.setChargePeriod(rentalLine.getChargePeriod());
								thisOldItem.setPdesc(rentalLine.getRow().getOrigString("pdesc"));
								// Negated to reverse the old item, e.g. qty 2 becomes -2.
								thisOldItem.setQty(0-rentalLine.getQty());
                                thisOldItem.setNotes(rentalLine.getNote());
                                thisOldItem.setReg(rentalLine.getRow().getOrigString("reg"));
                                thisOldItem.setTim(rentalLine.getTimeOut());
                                // remove the original line
                                if(ProcessPlantMovement.processReturn(thisDocument.getLocation(),
															         rentalLine,
															         thisDocument.getDepot(),
															         thisDocument.getCustomer(),
															         "",
															         thisDocument.getSite())== false)
						        {
							        throw new JDataRuntimeException("Error updating rental item.");
						        }
				                Hmdetail thisNewItem = getExchangeDocket().newRentalLine();
                                thisNewItem.setContract(rentalLine.getDocumentNo());
                                thisNewItem.setContractLine(rentalLine.getLineNumber());
                                thisNewItem.setContractLocation(new Integer(rentalLine.getLocation()).shortValue());
                                thisNewItem.setDat(rentalLine.getDateFrom());
                                thisNewItem.setChargePeriod(rentalLine.getChargePeriod());
                                thisNewItem.setPdesc(rentalLine.getPdesc());
                                thisNewItem.setQty(rentalLine.getQty());
                                thisNewItem.setNotes(rentalLine.getNote());
                                thisNewItem.setReg(rentalLine.getReg());
                                thisNewItem.setTim(rentalLine.getTimeOut());
                                if(ProcessPlantMovement.putOnHire(thisDocument.getLocation(),
															         rentalLine,
															         thisDocument.getDepot(),
															         thisDocument.getCustomer(),
															         "",
															         thisDocument.getSite())== false)
						        {
							        throw new JDataRuntimeException("Error updating rental item.");
						        }
							}
						}
					}
					else
					// then we can assume this is a newly added rental line
					{
						// A new rental line goes on hire first. Its delivery docket line is built
						// only if that succeeds.
						if(ProcessPlantMovement.putOnHire(thisDocument.getLocation(),
													 rentalLine,
													 thisDocument.getDepot(),
													 thisDocument.getCustomer(),
													 "ref",
													 thisDocument.getSite())== false)
							{
								throw new JDataRuntimeException("Error updating rental item.");
							}
						// then create the deliver docket line
						Hmdetail thisHmdetail = getDeliveryDocket().newRentalLine();
						thisHmdetail.setContract(rentalLine.getDocumentNo());
						thisHmdetail.setContractLine(rentalLine.getLineNumber());
						thisHmdetail.setContractLocation(new Integer(rentalLine.getLocation()).shortValue());
						thisHmdetail.setDat(rentalLine.getDateFrom());
						thisHmdetail.setChargePeriod(rentalLine.getChargePeriod());
						thisHmdetail.setPdesc(rentalLine.getPdesc());
						thisHmdetail.setQty(rentalLine.getQty());
						thisHmdetail.setNotes(rentalLine.getNote());
						thisHmdetail.setReg(rentalLine.getReg());
						thisHmdetail.setTim(rentalLine.getTimeOut());
					}
				}
			}
			if(thisDocument.getSaleLines() != null)
			// then something may have been added
			{
				lineNumber = 1;
				List thisSaleLines = thisDocument.getSaleLines();
				Iterator i = thisSaleLines.iterator();
				while(i.hasNext())
				{
					SaleLine aSaleLine = (SaleLine) i.next();
					if(aSaleLine.isPersistent())
					// then this is a modification of an existing line
					{
						// The checks run in order deleted, product changed, qty changed. A line
						// whose product and qty both changed gets exchange lines only, with no
						// separate adjustment.
						if(aSaleLine.isDeleted() == true)
						// then this Sale has been deleted - need to add an adjustment
						{
							Hmsales thisOrig = getAdjustmentDocket().newSaleLine();
							thisOrig.setContract(aSaleLine.getDocumentNumber());
							thisOrig.setContractLine((short)aSaleLine.getLineNumber());
							thisOrig.setContractLocation(new Integer(aSaleLine.getLocation()).shortValue());
							thisOrig.setProduct(aSaleLine.getRow().getOrigString("product"));
							// Uses the original qty negated, so an edit made before deleting does
							// not alter the reversal.
							thisOrig.setQty(aSaleLine.getRow().getOrigBigDecimal("qty").negate());
							thisOrig.setNotes(aSaleLine.getNote());
							
							if(aSaleLine instanceof Codetail)
						    {
						    	Codetail cod = (Codetail)aSaleLine;
						    	if(cod.getSourceDetail() != null && cod.getSourceDetailLinkTable() != null)
						    	{
						    		// Gives the linked sales order line back the quantity it
						    		// supplied, capped at its original qty. E.g. cos qty 3, link
						    		// original 5, cos original 6: 3 + 5 = 8, stored as 6.
						    		SOToDDSale sotodd = cod.getSourceDetailLinkTable();
						    		CustOrderSale cos = (CustOrderSale) cod.getSourceDetail();
						    		cos.setQty(cos.getQty().add(sotodd.getOriginalQty()));
						    		if(cos.getQty().compareTo(cos.getOriginalQty()) == 1)
						    			cos.setQty(cos.getOriginalQty());
						    		sotodd.setDeleted();	
						    		sotodd.save();
						    		cos.save();
						    	}
						    }
						}
						else if(aSaleLine.getRow().isColChanged("product_type") == true)
						// then we need to add a reverse of the original
						// and one that represents the new item
						{
							// The product change is recorded as two exchange lines: the original
							// product at minus its original qty, then the new product at the
							// current qty.
							Hmsales thisOrig = getExchangeDocket().newSaleLine();
							thisOrig.setContract(aSaleLine.getDocumentNumber());
							thisOrig.setContractLine((short)aSaleLine.getLineNumber());
							thisOrig.setContractLocation(new Integer(aSaleLine.getLocation()).shortValue());
							thisOrig.setProduct(aSaleLine.getRow().getOrigString("product"));
							thisOrig.setQty(aSaleLine.getRow().getOrigBigDecimal("qty").negate());
							thisOrig.setNotes(aSaleLine.getNote());
							// the added delivery note
							Hmsales thisNew = getExchangeDocket().newSaleLine();
							thisNew.setContract(aSaleLine.getDocumentNumber());
							thisNew.setContractLine((short)aSaleLine.getLineNumber());
							thisNew.setContractLocation(new Integer(aSaleLine.getLocation()).shortValue());
							thisNew.setProduct(aSaleLine.getMyProduct().getCod());
							thisNew.setQty(aSaleLine.getQty());
							thisNew.setNotes(aSaleLine.getNote());
						}
						else if(aSaleLine.getRow().isColChanged("qty") == true)
						{
							// isColChanged can be true while the value is equal. compareTo ignores
							// scale, so 5.0 against 5 adds no adjustment.
							if(aSaleLine.getRow().getOrigBigDecimal("qty").compareTo(aSaleLine.getQty()) != 0)
							{
								// then we need to add an adjustment for the difference in qty
								Hmsales thisHmsales = getAdjustmentDocket().newSaleLine();
								thisHmsales.setContract(aSaleLine.getDocumentNumber());
								thisHmsales.setContractLine((short)aSaleLine.getLineNumber());
								thisHmsales.setContractLocation(new Integer(aSaleLine.getLocation()).shortValue());
								thisHmsales.setProduct(aSaleLine.getMyProduct().getCod());
								// The adjustment holds only the difference. E.g. original 5, new 3
								// gives -2.
								thisHmsales.setQty(aSaleLine.getQty().subtract(aSaleLine.getRow().getOrigBigDecimal("qty")));
								thisHmsales.setNotes(aSaleLine.getNote());
								
								// update the quantity on the source order line
								if(aSaleLine instanceof Codetail)
							    {
							    	Codetail cod = (Codetail)aSaleLine;
							    	if(cod.getSourceDetail() != null)
							    	{
							    		CustOrderSale cos = (CustOrderSale) cod.getSourceDetail();
							    		
							    		BigDecimal codOrig = cod.getRow().getOrigBigDecimal("qty");
							    		// diff is the change on this line. A reduction (negative
							    		// diff) is added back onto the order line's qty below.
							    		BigDecimal diff = cod.getQty().subtract(codOrig);
							    		//if the diff is a negative value then the change should be 
							    		//added back to the co(reduced from part alloc)
							    		
							    		SOToDDSale soddsale = cod.getSourceDetailLinkTable();
							    		if(soddsale != null)
							    		{
								    		BigDecimal soddOrig = soddsale.getOriginalQty();
								    		// If this line originally held more than the link
								    		// recorded, the surplus is added to diff, e.g. codOrig
								    		// 7, soddOrig 5: diff + 2.
								    		if(codOrig.compareTo(soddOrig) > 0)
								    		{
								    			BigDecimal origDiff = codOrig.subtract(soddOrig);
								    			diff = diff.add(origDiff);
								    		}
							    		}
							    		if(codOrig.compareTo(new BigDecimal(0)) < 0)
							    			diff = diff.add(codOrig);
							    		
							    		// keep the result between zero and the original order qty
							    		BigDecimal result = cos.getQty().subtract(diff);
							    		if(result.doubleValue() <0)
							    			result = BigDecimal.valueOf(0);
							    		else if(result.doubleValue()>cos.getOriginalQty().doubleValue())
							    			result = cos.getOriginalQty();
							    		cos.setQty(result);
							    		cos.save();
							    	}
							    }
							}
						}
					}
				}
			}
			if(thisDocument.getDisposalLines() != null)
				// then something may have been added
				{
					lineNumber = 1;
					List thisDisposalLines = thisDocument.getDisposalLines();
					Iterator i = thisDisposalLines.iterator();
					while(i.hasNext())
					{
						DisposalLine thisDisposalLine = (DisposalLine) i.next();
						if(thisDisposalLine.isPersistent())
						// then this is a modification of an existing line
						{
							if(thisDisposalLine.isDeleted() == false)
							// then this line has not been deleted
							{
								if(thisDisposalLine.getRow().isColChanged("product_type") == true)
								{
								}
							}
						}
						else
						// then we can assume this is a newly added disposal line
						{
							
						}
					}
				}		
			/**
			 * save the document
			 */
			thisDocument.saveAllDetails();
			// Dockets are saved after the contract details, in delivery, adjustment, exchange
			// order.
			if (thisDeliveryDocket != null)
			{
				saveDocket(thisDeliveryDocket);
			}			
			if (thisAdjustmentDocket != null)
			{				
				saveDocket(thisAdjustmentDocket);
			}			
			if (thisExchangeDocket != null)
			{			
				saveDocket(thisExchangeDocket);
			}
		} catch (Throwable e)
		{
			DBConnection.rollback("ProcessModifyContract");
			throw new JDataRuntimeException("Rollback completing Modify Contract",e);
		}
		DBConnection.commit("ProcessModifyContract");
	}

	/**
	 * Save the Docket
	 * @param aDocket - Docket to save
	 */
	private void saveDocket(Hmhead aDocket)
	{
		Hmhead hmhead = (Hmhead) aDocket;
		hmhead.setCust(thisDocument.getCustomer());
		hmhead.setDat(thisDocument.getDate());
		hmhead.setDepot((short) thisDocument.getDepot() );
		hmhead.setLocation((short)thisDocument.getLocation() );		
		hmhead.setManualRef(thisDocument.getManualDocket());		
		// Notes are set only when the contract has a note. Otherwise the docket keeps its own
		// value.
		if (thisDocument.isnullNote() == false)
		{
            hmhead.setNotes((short) thisDocument.getNote());			
		}
		hmhead.setOperator((short)SystemInfo.OPERATOR_LOGGED_IN);		
		hmhead.setTim(thisDocument.getTimeEntered());
		// This tests the process, not the docket type, so when it is true every docket saved here
		// gets the driver and truck details.
		if (this.isDeliveryDocket() == true)
		{
			hmhead.setDriver(this.getDriver().getNsuk());
			hmhead.setPdesc(this.getTruck().getPdesc());
			hmhead.setAssetReg(this.getTruck().getAssetReg());
			hmhead.setCod(this.getTruck().getCod());		
		}
		hmhead.saveAllDetails();
	}
	/**
	 * Print the Docket
	 * @param printIt - whether to print the docket
	 */
	@Override
	public void printDocket(boolean printIt)
	{
		// Prints the contract-type header found by number and location, not any of the dockets
		// built in completeProcess.
		Hmhead hmhead = Hmhead.findbyTypeNumberLocation((short) Hmhead.DOCTYPE_CONTRACT,thisDocument.getNumber(),(short)thisDocument.getLocation());
		hmhead.printDocket(printIt);
	}

	/**
	 * Add a Detail line to the Document
	 * @param thisDetailLine - Detail line to be added to the document
	 */
	@Override
	public void addDetailLine(DetailLine thisDetailLine)
	{
		// Only contract rental lines have their time charged recalculated before being added.
		if(thisDetailLine instanceof RentalLine && thisDetailLine instanceof Chdetail )
		{
			RentalLine thisRentalLine = (RentalLine)thisDetailLine;
			// status 9: charge up to the date in
			if(thisRentalLine.getStatus() != 9)
				calcTimeCharged(thisRentalLine,thisRentalLine.getDateDueBack().after(SystemInfo.getOperatingDate()) ? thisRentalLine.getDateDueBack() : SystemInfo.getOperatingDate());
			else
			    calcTimeCharged(thisRentalLine, thisRentalLine.getDateIn());
		}
		
		super.addDetailLine(thisDetailLine);	
	}	
}
