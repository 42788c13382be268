/*
 * Modifies an existing hire contract and records each change as plant movements, docket lines and
 * sales order quantities. setDocument flags a suspended contract and loads the manual docket in
 * use. initialiseDockets works out which docket kinds the edits need. completeProcess then runs
 * one database transaction: it walks the rental, sale and disposal lines, saves the document, the
 * docket heads that were created, the IOH rows, the deposit, the notes and the jobs, and finally
 * completes any inter-site transfer. The docket heads are created on first use by their getters
 * and shared by completeProcess, printDocket and previewDocket, and setMySite decides whether a
 * transfer process exists at all.
 */
package ie.torletec.hire;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.PointOfHireUI.Payment;
import ie.galrirel.SalesOrder.SOToDD;
import ie.galrirel.SalesOrder.SOToDDSale;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.CustomerSite;
import ie.galrirel.accounts.sales.ProcessDeposit;
import ie.torletec.hire.docket.data.UsedDocket;
import ie.torletec.hire.imaging.ScannedDocketType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Reuses the new-contract process, but classifies each line as new, deleted, exchanged or
 * re-quantified and routes it to the delivery, adjustment or exchange docket.
 */
public class ProcessModifyContract extends ProcessNewContract 
{
	private static final Log log = LogFactory.getLog(ProcessModifyContract.class);
	
	/**
	 * Stays null unless setMySite is given a different site; when set, completeProcess passes it
	 * the lines it keeps and completes it last, inside the same transaction.
	 */
	protected ProcessInterSiteTransfer transferProcess = null;
	
	/**
	 * Filled from the operating date on the first getDate call when setDate has not supplied one.
	 */
	protected Date dateOfMod = null;
	
	/**
	 * Manual docket loaded by setDocument; completeProcess compares it with getUsedDocket to free
	 * it, then replaces it with the docket now in use.
	 */
	protected UsedDocket _previousDocket = null;
	
	/**
	 * When true, initialiseDockets returns at once and leaves the three required flags as they
	 * are.
	 */
	private boolean docketsInitialised = false;
	
	/**
	 * Set when a queued delivery docket is reused or an unsigned original docket line is amended;
	 * while true, completeProcess does not save the adjustment docket.
	 */
	protected boolean originalHmheadUpdated = false;
	
    protected Hmhead origHmhead = null;

	/** Dockets written when the contract is saved: delivery, exchange, adjustment and transfers */
	protected Hmhead thisDeliveryDocket = null;
	protected Hmhead thisExchangeDocket = null;
	protected Hmhead thisAdjustmentDocket = null;
	protected Hmhead thisTransferFromDocket = null;
	protected Hmhead thisTransferToDocket = null;
	/**
	 * Computed by initialiseDockets and returned by the isXxxReqd methods; completeProcess does
	 * not read them and saves whichever docket heads are non-null.
	 */
	protected boolean deliveryDocketReqd = false;
	protected boolean exchangeDocketReqd = false;
	protected boolean adjustmentDocketReqd = false;

	/**
	 * Construct the modify contract process.
	 * 
	 * Sets up the find process and query helper and sets the "new document" indicator as false.
	 */
	public ProcessModifyContract()
	{
		super();

		// Relies on thisDocument having been set by the superclass constructor.
		thisFindProcess = thisDocument.getFindProcess();
		thisQueryHelper = thisFindProcess.getQueryHelper();

		newDocument = false;
	}
	
		
	/**
	 * Set the business document instance this process will work on.
	 * Marks the document as suspended if a suspension exists for the contract
	 * and loads the manual docket currently used by the contract.
	 */
	@Override
	public void setDocument(BusinessDocument theDocument) 
	{		
		// The docket lookup below reads thisDocument rather than theDocument, so the superclass
		// must take the new document first.
		super.setDocument(theDocument);
		
		try {
			// Any document that is not a Chead throws ClassCastException here; only
			// JDataNotFoundException is caught.
			Chead tmpHead = (Chead)theDocument;
			int contractNum = tmpHead.getContract();
			ContractSuspend cSuspend = ContractSuspend.findByDepotContract((short)theDocument.getDepot(), contractNum);
			if(cSuspend != null) {
				// A lookup that finds no suspension, whether it returns null or throws
				// JDataNotFoundException, leaves the status unchanged.
				theDocument.setStatus(2);
			}
		} catch (JDataNotFoundException e1) {
		}
		
		if(thisDocument.isnullManualDocket() == false)
		{	
			try 
			{
				// On JDataNotFoundException the field keeps its earlier value, which is null for a
				// new process, so no docket will be freed later.
				_previousDocket = UsedDocket.findByTypeReference(1, thisDocument.getManualDocket());
				log.debug("_previousDocket:"+_previousDocket.getNsuk());
				
				//The docket on the contract is expected to have the 'Used' status
				if(_previousDocket.getStatus() != 1)
				{
					// A wrong status is only logged; the docket is still kept as the previous
					// docket and can be freed in completeProcess.
					log.error("Expecting 'Used' status for docket nsuk=" + _previousDocket.getNsuk() + " found '" + _previousDocket.getStatusDesc() + "'");
				}
			} 
			catch (JDataNotFoundException e) 
			{
				log.error("Manual contract docket  #" + thisDocument.getManualDocket() + " not found");
			}
		}
	}
	
	/**
	 * Reuses the first queued delivery docket of the contract when POD is in use and
	 * additional documents are prevented, otherwise creates a new delivery docket.
	 */
	@Override
	public Hmhead getDeliveryDocket() 
	{
		// Only the first call looks for a queued docket; once a head exists, or one was given
		// through setDeliveryDocket, it is returned unchanged.
		if (thisDeliveryDocket == null) 
		{
			if (SystemConfiguration.isPODInUse() && SystemConfiguration.isPreventAdditionalDocumentCreationForUnsignedContractsAndDeliverys()) 
			{		
				List<Hmhead>hmheadList = Hmhead.findQueuedHmheadsByContract((Chead)thisDocument);
				if (hmheadList.size() > 0)
				{
					// An empty list falls through to the new head below. Reusing a queued docket
					// also sets originalHmheadUpdated, so completeProcess will not save a separate
					// adjustment docket.
					thisDeliveryDocket = hmheadList.get(0);
					originalHmheadUpdated = true;
				}
			}
		}
		
		if (thisDeliveryDocket == null)
		{
			// Created only when no queued docket was found or the two settings are not both on.
			thisDeliveryDocket = new Hmhead();
			thisDeliveryDocket.setDocType((short) 3);
		}
		return thisDeliveryDocket;
	}

	/**
	 * Reports whether a delivery docket exists yet, without creating one as getDeliveryDocket
	 * would.
	 */
	public boolean isNullDeliveryDocket() 
	{
		if ((thisDeliveryDocket == null)) {
			return true;
		}
		return false;
	}

	@Override
	public Hmhead getAdjustmentDocket() 
	{
		// Created on first use, so a contract edit with no deleted or re-quantified line never
		// gets an adjustment head.
		if (thisAdjustmentDocket == null)
		{
			thisAdjustmentDocket = new Hmhead();
			thisAdjustmentDocket.setDocType((short) 5);
		}
		return thisAdjustmentDocket;
	}

	public boolean isNullAdjustmentDocket() 
	{
		if ((thisAdjustmentDocket == null)) 
		{
			return true;
		}
		return false;
	}

	@Override
	public Hmhead getExchangeDocket() 
	{
		// Created on first use when an exchange line is written.
		if (thisExchangeDocket == null)
		{
			thisExchangeDocket = new Hmhead();
			thisExchangeDocket.setDocType((short) 4);
		}
		return thisExchangeDocket;
	}

	public boolean isNullExchangeDocket() 
	{
		if ((thisExchangeDocket == null)) 
		{
			return true;
		}
		return false;
	}

	public Hmhead getTransferFromDocket() 
	{
		// Created on first use with its own docket type, like the other getters.
		if (thisTransferFromDocket == null)
		{
			thisTransferFromDocket = new Hmhead();
			thisTransferFromDocket.setDocType((short) 18);
		}
		return thisTransferFromDocket;
	}

	public boolean isNullTransferFromDocket() 
	{
		if ((thisTransferFromDocket == null)) 
		{
			return true;
		}
		return false;
	}

	public Hmhead getTransferToDocket() 
	{
		// Created on first use with its own docket type, like the other getters.
		if (thisTransferToDocket == null)
		{
			thisTransferToDocket = new Hmhead();
			thisTransferToDocket.setDocType((short) 19);
		}
		return thisTransferToDocket;
	}

	public boolean isNullTransferToDocket() 
	{
		if ((thisTransferToDocket == null)) 
		{
			return true;
		}
		return false;
	}

	@Override
	public boolean isDeliveryDocketReqd()
	{
		// Meaningful only after initialiseDockets has run; before that it is false.
		return deliveryDocketReqd;
	}

	@Override
	public boolean isAdjustmentDocketReqd()
	{
		return adjustmentDocketReqd;
	}

	@Override
	public boolean isExchangeDocketReqd()
	{
		return exchangeDocketReqd;
	}

	@Override
	public void setDeliveryDocket(Hmhead h) 
	{
		// Setting null makes the next getter create a fresh head, and completeProcess skips saving
		// a null head.
		this.thisDeliveryDocket = h;
	}

	@Override
	public void setAdjustmentDocket(Hmhead h) 
	{
		this.thisAdjustmentDocket = h;
	}

	@Override
	public void setExchangeDocket(Hmhead h)
	{
		this.thisExchangeDocket = h;
	}
	
	/**
	 * Complete the modify contract.
	 * 
	 * Create the Rental DETAILS then Complete the Document(Head/Dockets) processing.
	 */
	@Override
	public void completeProcess()
	{
		// The same name must reach commitOrRollback in the finally block.
		String transactionName = "ProcessModifyContract";
		DBConnection.startTransaction(transactionName);

		// Stays false unless every step below finishes, so any exception makes the finally block
		// roll back.
		boolean success = false;
		// Collects persistent lines deleted in this session; after the saves, each one gets an IOH
		// row linked to the adjustment docket.
		List<DetailLine> iohLines = new ArrayList<DetailLine>();
		
		try
		{			
			//If the contract is being deleted then mark the linked SODD row as deleted too
			if(thisDocument instanceof Chead)
			{
				Chead myHead = (Chead)thisDocument;
				if(myHead.isDeleted())
				{
					// A deleted contract also marks its linked sales order link row deleted, found
					// by contract number and location.
					SOToDD sodd = SOToDD.findby(myHead.getContract(), myHead.getLocation());
					if(sodd != null)
					{
						sodd.setDeleted();
						sodd.save();
					}
				}	
			}
			
			/**
			 * Rental Lines of the document, including lines added during this session,
			 * even if the line is already deleted. 
			 */
			if(thisDocument.getRentalLines() != null)
			{
				int lineNumber = 1;
				List thisRentalLines = thisDocument.getRentalLines();
				Iterator i = thisRentalLines.iterator();
				while(i.hasNext() == true)
				{
					RentalLine rentalLine = (RentalLine)i.next();
					// A line added and then removed in the same session was never stored, so it
					// needs no movement or docket line.
					if((rentalLine.isPersistent() == false) && (rentalLine.isDeleted() == true))
					{
						continue;
					}
					
					// When the setting is on, any line with quantity 0 is skipped here, whether
					// new, changed or deleted. It gets no docket line, no hire movement and no
					// transfer entry.
					if ((rentalLine.getQty() == 0) && SystemConfiguration.isNoZeroQtyContractLinesAdded())
					{
						continue;
					}
					
					if(rentalLine.isPersistent() == false)
					{
						// Loan lines get status 11 and zero rates before they go on hire.
						if(rentalLine.isLoan() == true)
						{
							rentalLine.setStatus(11);
							((Chdetail)rentalLine).zeroiseRates();
						}
						// Putting the NEW line on hire.
						if(ProcessPlantMovement.putOnHire(thisDocument.getLocation(), rentalLine, thisDocument.getDepot(), thisDocument.getCustomer(), "ref", thisDocument.getSite()) == false)
						{
							throw new JDataRuntimeException("Error updating rental item.");
						}
						// Adding NEW line to Delivery Docket.
						addRentalToHmhead(getDeliveryDocket(), rentalLine);
						
						//If transferring between sites 
						if(transferProcess != null)
							transferProcess.addDetailLine((DetailLine)rentalLine);
					}
					else
					{
						if(rentalLine.isDeleted() == true)
						{
							// A deleted line becomes a negative adjustment line; a line of
							// quantity 4 gives -4. The original description and registration are
							// used, so the docket shows what was on hire before any edits.
							Hmdetail thisOldItem = getAdjustmentDocket().newRentalLine();
							thisOldItem.setContract(rentalLine.getDocumentNo());
							thisOldItem.setContractLine(rentalLine.getLineNumber());
							thisOldItem.setContractLocation(new Integer(rentalLine.getLocation()).shortValue());
							thisOldItem.setDat(rentalLine.getDateFrom());
							thisOldItem.setChargePeriod(rentalLine.getChargePeriod());
							thisOldItem.setPdesc(rentalLine.getRow().getOrigString("pdesc"));
						
							thisOldItem.setQty(0 - rentalLine.getQty());
							thisOldItem.setNotes(rentalLine.getNote());
							thisOldItem.setReg(rentalLine.getRow().getOrigString("reg"));
							thisOldItem.setTim(rentalLine.getTimeOut());
							// This return call passes an extra false flag that the exchange return
							// below does not pass.
							if(ProcessPlantMovement.processReturn(thisDocument.getLocation(), rentalLine, thisDocument.getDepot(), thisDocument.getCustomer(), "", thisDocument.getSite(),false) == false)
							{
								throw new JDataRuntimeException("Error updating rental item.");
							}
							
							// Queued here and turned into an IOH row only after the document and
							// dockets are saved.
							iohLines.add((DetailLine)rentalLine);
						}
						else
						{
							if(rentalLine.isEquipmentChanged() == true)
							{
								// An equipment change writes two exchange lines: the old item with
								// negative quantity from the original row values, then the new
								// item with positive quantity from the current values. The old
								// item is returned before the new one goes on hire.
								Hmdetail thisOldItem = getExchangeDocket().newRentalLine();
								thisOldItem.setContract(rentalLine.getDocumentNo());
								thisOldItem.setContractLine(rentalLine.getLineNumber());
								thisOldItem.setContractLocation(new Integer(rentalLine.getLocation()).shortValue());
								thisOldItem.setDat(rentalLine.getDateFrom());
								thisOldItem.setChargePeriod(rentalLine.getChargePeriod());
								thisOldItem.setPdesc(rentalLine.getRow().getOrigString("pdesc"));
							
								thisOldItem.setQty(0 - rentalLine.getQty());
								thisOldItem.setNotes(rentalLine.getNote());
								thisOldItem.setReg(rentalLine.getRow().getOrigString("reg"));
								thisOldItem.setTim(rentalLine.getTimeOut());

								if(ProcessPlantMovement.processReturn(thisDocument.getLocation(), rentalLine, thisDocument.getDepot(), thisDocument.getCustomer(), "", thisDocument.getSite()) == false)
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

								if(ProcessPlantMovement.putOnHire(thisDocument.getLocation(), rentalLine, thisDocument.getDepot(), thisDocument.getCustomer(), "", thisDocument.getSite()) == false)
								{
									throw new JDataRuntimeException("Error updating rental item.");
								}
								
								handleJobCertificate(rentalLine);
								
								//If the original delivery docket has not been signed then amend it as well
								if(rentalLine.isDeliveryDocketSigned() == false)
								{
									Hmdetail origHmdetail = rentalLine.getOrigHmdetail();
									if(origHmdetail != null)
									{		
										origHmdetail.setPdesc(rentalLine.getPdesc());
										origHmdetail.setReg(rentalLine.getReg());
										// A missing original row is ignored and leaves
										// originalHmheadUpdated unchanged.
										try 
										{
											origHmdetail.save();
											originalHmheadUpdated = true;
										} 
										catch (JDataNotFoundException e) 
										{

										}
									}
								}	
							}
							else
							{
								// Both checks are needed: the column must be flagged changed and
								// its value must differ. Editing 5 to 3 and back to 5 writes no
								// line.
								if((rentalLine.getRow().isColChanged("qty") == true) && (rentalLine.getRow().getOrigInt("qty") != rentalLine.getQty()))
								{
									Hmdetail thisHmdetail = getAdjustmentDocket().newRentalLine();
									thisHmdetail.setContract(rentalLine.getDocumentNo());
									thisHmdetail.setContractLine(rentalLine.getLineNumber());
									thisHmdetail.setContractLocation(new Integer(rentalLine.getLocation()).shortValue());
									thisHmdetail.setDat(rentalLine.getDateFrom());
									thisHmdetail.setChargePeriod(rentalLine.getChargePeriod());
									thisHmdetail.setPdesc(rentalLine.getPdesc());
									// Writes the difference, for example 5 to 3 gives -2.
									thisHmdetail.setQty(rentalLine.getQty() - rentalLine.getRow().getOrigInt("qty"));
									thisHmdetail.setNotes(rentalLine.getNote());
									thisHmdetail.setReg(rentalLine.getReg());
									thisHmdetail.setTim(rentalLine.getTimeOut());
									
									//If the original delivery docket has not been signed then amend its quantity as well
									if(rentalLine.isDeliveryDocketSigned()==false)
									{
										Hmdetail origHmdetail = rentalLine.getOrigHmdetail();
										if (origHmdetail != null)
										{
											// The original docket line takes the new total
											// quantity, not the difference.
											origHmdetail.setQty(rentalLine.getQty());
											try
											{
												origHmdetail.save();
												originalHmheadUpdated = true;
											}
											catch(JDataNotFoundException e)
											{
												
											}
										}
									}
								}
							}
						}
						
						//If transferring between sites 
						if(transferProcess != null)
							transferProcess.addDetailLine((DetailLine)rentalLine);
					}
				}	
			}
					
			/**
			 * Sale Lines of the document, including lines added during this session,
			 * even if the line is already deleted. 
			 */
			if(thisDocument.getSaleLines() != null)
			{
				int lineNumber = 1;
				List thisSaleLines = thisDocument.getSaleLines();
				Iterator i = thisSaleLines.iterator();
				while(i.hasNext() == true)
				{
					SaleLine aSaleLine = (SaleLine)i.next();
					
					if((aSaleLine.isPersistent() == false) && (aSaleLine.isDeleted() == true))
					{
						continue;
					}
					
					// New sale lines skip the zero-quantity check that rental lines have.
					if(aSaleLine.isPersistent() == false)
					{
						// Adding NEW line to Delivery Docket.
						addSaleToHmhead(getDeliveryDocket(), aSaleLine);
						
						//If transferring between sites
						if(transferProcess != null)
							transferProcess.addDetailLine((DetailLine)aSaleLine);
					}
					else
					{
						if(aSaleLine.isDeleted() == true)	
						{
							// A deleted sale line writes the negative of its original quantity to
							// the adjustment docket.
							Hmsales thisOrig = getAdjustmentDocket().newSaleLine();
							
							thisOrig.setContract(aSaleLine.getDocumentNumber());
							thisOrig.setContractLine((short)aSaleLine.getLineNumber());
							thisOrig.setContractLocation(new Integer(aSaleLine.getLocation()).shortValue());
							thisOrig.setProduct(aSaleLine.getRow().getOrigString("product"));
							thisOrig.setQty(aSaleLine.getRow().getOrigBigDecimal("qty").negate());
							thisOrig.setNotes(aSaleLine.getNote());
							// Only Codetail lines restore sales order quantity and are queued for
							// IOH rows; other deleted sale lines get only the adjustment line.
							if (aSaleLine instanceof Codetail)
							{
								Codetail cod = (Codetail)aSaleLine;
								if(cod.getSourceDetail() != null)
								{
									//Give the quantity back to the sales order line, capped at its original quantity
									SOToDDSale sotodd = cod.getSourceDetailLinkTable();
									CustOrderSale cos = (CustOrderSale)cod.getSourceDetail();
									// The quantity from the link row is given back, then capped at
									// the order line's original quantity. With an order quantity
									// of 2, a link quantity of 5 and an order original of 6, 7 is
									// capped to 6.
									cos.setQty( cos.getQty().add(sotodd.getOriginalQty()));
									// BigDecimal.compareTo returns -1, 0 or 1, so 1 means the new
									// quantity is above the original.
									if(cos.getQty().compareTo(cos.getOriginalQty())==1)
									{
										cos.setQty(cos.getOriginalQty());
									}//End if
									
									sotodd.setDeleted();
									sotodd.save();
									
									cos.save();
								}
								iohLines.add((DetailLine)cod);
							}
						}
						else
						{
							// A product type change writes the old product with negative original
							// quantity and the new product with its current quantity.
							if(aSaleLine.getRow().isColChanged("product_type") == true)
							{
								Hmsales thisOrig = getExchangeDocket().newSaleLine();
								thisOrig.setContract(aSaleLine.getDocumentNumber());
								thisOrig.setContractLine((short)aSaleLine.getLineNumber());
								thisOrig.setContractLocation(new Integer(aSaleLine.getLocation()).shortValue());
								thisOrig.setProduct(aSaleLine.getRow().getOrigString("product"));
								thisOrig.setQty(aSaleLine.getRow().getOrigBigDecimal("qty").negate());
								thisOrig.setNotes(aSaleLine.getNote());
		
								Hmsales thisNew = getExchangeDocket().newSaleLine();
								thisNew.setContract(aSaleLine.getDocumentNumber());
								thisNew.setContractLine((short)aSaleLine.getLineNumber());
								thisNew.setContractLocation(new Integer(aSaleLine.getLocation()).shortValue());
								thisNew.setProduct(aSaleLine.getMyProduct().getCod());
								thisNew.setQty(aSaleLine.getQty());
								thisNew.setNotes(aSaleLine.getNote());
								
								//If the original delivery docket has not been signed then amend its product as well
								if(aSaleLine.isDeliveryDocketSigned()==false)
								{
									Hmsales origHmsales = aSaleLine.getOrigHmsales();
									if (origHmsales != null)
									{
										try
										{
											// A JDataUserException from the set or save is
											// swallowed, and originalHmheadUpdated then stays
											// unchanged.
											origHmsales.setProduct(aSaleLine.getMyProduct().getCod());
											origHmsales.save();
											originalHmheadUpdated = true;
										}
										catch(JDataUserException e)
										{
											
										}

									}
								}
							}
							else
							{
								// compareTo ignores scale, so 2.0 against 2.00 writes no line.
								if((aSaleLine.getRow().isColChanged("qty") == true) && (aSaleLine.getRow().getOrigBigDecimal("qty").compareTo(aSaleLine.getQty()) != 0))
								{
									Hmsales thisHmsales = getAdjustmentDocket().newSaleLine();
								
									thisHmsales.setContract(aSaleLine.getDocumentNumber());
									thisHmsales.setContractLine((short)aSaleLine.getLineNumber());
									thisHmsales.setContractLocation(new Integer(aSaleLine.getLocation()).shortValue());
									thisHmsales.setProduct(aSaleLine.getMyProduct().getCod());
									// Difference from the stored quantity, for example 3 to 5
									// gives +2.
									thisHmsales.setQty(aSaleLine.getQty().subtract(aSaleLine.getRow().getOrigBigDecimal("qty")));
									thisHmsales.setNotes(aSaleLine.getNote());
									//Work out the difference and apply it to the sales order line
									if (aSaleLine instanceof Codetail)
									{
										Codetail cod = (Codetail)aSaleLine;
										if(cod.getSourceDetail() != null)
										{
											CustOrderSale cos = (CustOrderSale)cod.getSourceDetail();
											
											BigDecimal codOrig = cod.getRow().getOrigBigDecimal("qty");
											
										    // diff is how much more this contract line now takes
										    // from the order.
										    BigDecimal diff = cod.getQty().subtract(codOrig);
										    
										    SOToDDSale soddsale= cod.getSourceDetailLinkTable();
										    if(soddsale != null)
										    {
										    	BigDecimal soddOrig = soddsale.getOriginalQty();
											    // If the stored line quantity exceeded the link
											    // row's original quantity, the excess also counts.
											    // With a stored 6, a new 8 and a link original of 4,
											    // diff is 2 + 2 = 4.
											    if(codOrig.compareTo(soddOrig)>0){
											    	BigDecimal origDiff = codOrig.subtract(soddOrig);
											    	diff = diff.add(origDiff);
											    }
										    }
										    
										    
										    // A negative stored quantity is added as well, which
										    // reduces diff.
										    if(codOrig.compareTo(new BigDecimal(0))<0)
										    {
										    	diff = diff.add(codOrig);
										    }
										    
											// The order line keeps its quantity less diff, held
											// between 0 and its original quantity. With an order
											// of 4 of 10 and diff 4 the result is 0; with diff -7
											// the result 11 becomes 10.
											BigDecimal result = cos.getQty().subtract(diff);
											
											if (result.doubleValue() < 0.0){
												result = BigDecimal.valueOf(0);
											}
											else if (result.doubleValue() > cos.getOriginalQty().doubleValue()){
												result = cos.getOriginalQty();
											}
											cos.setQty(result);
											cos.save();
										}//End if
									}//End if
									//Now update the Hmsales line if it has not been SIGNED onto POD
									if(aSaleLine.isDeliveryDocketSigned()==false)
									{
										Hmsales origHmsales = aSaleLine.getOrigHmsales();
										if (origHmsales != null)
										{
											try{
												// As with rental lines, the unsigned original docket
												// line takes the full new quantity.
												origHmsales.setQty(aSaleLine.getQty());
												origHmsales.save();
												originalHmheadUpdated = true;
											}
											catch(JDataUserException e){
												
											}

										}
									}
								}
							}
						}
						//If transferring between sites
						if(transferProcess != null)
							transferProcess.addDetailLine((DetailLine)aSaleLine);
					}
				}	
			}
			
			/**
			 * Disposal Lines of the document are only passed on to a site transfer.
			 */
			if(thisDocument.getDisposalLines() != null)
			{
				// Disposal lines get no hire movement or docket line here. Each one, including
				// lines added and deleted in this session, goes to the transfer if there is one.
				int lineNumber = 1;
				List thisDisposalLines = thisDocument.getDisposalLines();
				Iterator i = thisDisposalLines.iterator();
				while(i.hasNext() == true)
				{
					DisposalLine thisDisposalLine = (DisposalLine)i.next();
					
					//If transferring between sites
					if(transferProcess != null)
						transferProcess.addDetailLine((DetailLine)thisDisposalLine);
					
					if((thisDisposalLine.isPersistent() == false) || (thisDisposalLine.isDeleted() == true))
					{

					}
					else
					{
						if (thisDisposalLine.getRow().isColChanged("product_type") == true)
						{
						}
					}
				}	
			}
			
			//If new docket allocated then update the docket row
			UsedDocket d = getUsedDocket();
			if(d != null)
			{
				//If not the existing used docket
				if(_previousDocket == null || d.getRef() != _previousDocket.getRef())
				{
					d.setStatus(1);
					d.save();
					
					//The previous docket is taken off the contract and made available for use again
					if(_previousDocket != null)
					{
						_previousDocket.setStatus(0, false);
						_previousDocket.save();
					}
				}
			}
			//Else if the current usage has been blanked, then free the previous docket
			else if(_previousDocket != null)
			{
				_previousDocket.setStatus(0, false);
				_previousDocket.save();
			}
			
			// Copy the note from the deposit dialog onto the contract if configured.
			Payment payment = getPaymentProcess();
			ProcessDeposit pDeposit = null;
			if (payment != null)
			{
				// The payment process is assumed to be a ProcessDeposit whose note is not null.
				pDeposit = (ProcessDeposit)payment;
				
				if(pDeposit.getNote().isEmpty() == false)
				{
					if(SystemConfiguration.putNoteFromDepositDialogOntoContract())
						thisDocument.setNoteText(pDeposit.getNote());
				}
			}
			
			//Saves the head and all details
			thisDocument.saveAllDetails();
		
			//Save the docket(s), but only if they have been created
			if(thisDeliveryDocket != null)
			{
				// Each head is saved only if a getter or setter created it during this call.
				saveDocket(thisDeliveryDocket);
			}
			if(thisExchangeDocket != null)
			{
				saveDocket(thisExchangeDocket);
			}
			// While originalHmheadUpdated is true the adjustment head is not saved, yet saveIOH
			// below still takes getAdjustmentDocket, which creates a head if none exists.
			if(originalHmheadUpdated == false && thisAdjustmentDocket != null)
			{
				saveDocket(thisAdjustmentDocket);
			}
			// Each IOH row takes the line's current quantity; rental lines and Codetail lines use
			// the matching overload.
			for (DetailLine iohLine : iohLines)
			{
				if (iohLine instanceof RentalLine)
					saveIOH((RentalLine)iohLine, getAdjustmentDocket(), ((RentalLine)iohLine).getQty());
				else
					saveIOH((Codetail)iohLine, getAdjustmentDocket(), ((Codetail)iohLine).getQty());
			}

			//The docket now in use becomes the previous docket
			_previousDocket = d;
			
			if(isDepositRequired() == true)
			{
				//Complete the deposit process if required.
				ProcessModifyDeposit dpayment = (ProcessModifyDeposit)getPaymentProcess();
				if (dpayment != null)
				{
					dpayment.setContractNumber(thisDocument.getNumber());
					dpayment.setCustomer(thisDocument.getMyCustomer());
					dpayment.complete();
				}
			}
				
			// Runs after the saves so the stored docket rows exist to receive the notes.
			correctNotes();
			
			/******************************************************************
			 * Now complete any jobs linked to the document
			 ******************/
			handleCompletingJobs(); 
	
			/******************************************************************
			 * Now lets complete The Transfer from one Site to another
			 ******************/
			if(transferProcess != null)
			{
				// Runs last but inside the same transaction, so its failure also rolls back the
				// contract changes.
				transferProcess.completeProcess();
			}	
			
			success = true;
		}
		catch(JDataUserException jerr)
		{
			// Other runtime exceptions pass through unwrapped; either way success is false and the
			// transaction rolls back.
			throw new WrappedException(jerr);
		}
		finally
		{
			DBConnection.commitOrRollback(transactionName, success);
		}
	}
	
	
	/**
	 * For each line not deleted, copies its current note onto the docket row found by location,
	 * document number, line number and type 3. A missing row is ignored. A failed save is rethrown
	 * as RuntimeException, which rolls back completeProcess.
	 */
	protected void correctNotes()
	{
		List<RentalLine> rentList = thisDocument.getRentalLines();
		for (RentalLine rental : rentList)
	    {
			try
			{
                if(rental.isDeleted() == false)
                {
                    Hmdetail hmdet = Hmdetail.findbyPK(rental.getLocation(),rental.getDocumentNo(),rental.getLineNumber(), 3);
                    hmdet.setNotes(rental.getNote());
                    hmdet.save();
                }
            }
			catch(JDataNotFoundException e)
           	{

           	}
			catch(JDataUserException jerr)
			{
				throw new RuntimeException("Failed to save hmdetail note", jerr);
			}
        }
		
		List<SaleLine> saleList = thisDocument.getSaleLines();
		for (SaleLine sale : saleList)
	    {
	             try
	             {
                	if(sale.isDeleted() == false)
                	{
                      Hmsales hmsale = Hmsales.findbyPK(sale.getLocation(), sale.getDocumentNumber(),sale.getLineNumber(),3);
			            hmsale.setNotes(sale.getNote());
			            hmsale.save();
                	}
	            }
	            catch(JDataNotFoundException e)
	            {

	            }
			catch(JDataUserException jerr)
			{
				throw new RuntimeException("Failed to save hmdetail note", jerr);
			}
	       }
		
		List<DisposalLine> disposalList = thisDocument.getDisposalLines();
		for (DisposalLine disposal : disposalList)
	    {
			try
			{
                if(disposal.isDeleted() == false)
                {
                    Hmdisposal hmdisp = Hmdisposal.findbyPK(disposal.getLocation(), disposal.getDocumentNumber(),disposal.getLineNumber(),3);
                    hmdisp.setNotes(disposal.getNote());
                    hmdisp.save();
                }
            }
			catch(JDataNotFoundException e)
           	{

           	}
			catch(JDataUserException jerr)
			{
				throw new RuntimeException("Failed to save hmdetail note", jerr);
			}
        }
	}


	/**
	 * Copies every column of the line's row into a new IohChdetail, then overrides the quantity
	 * and sets the return docket number when a head is given. Any Throwable, including a failed
	 * cast, is rethrown as JDataRuntimeException.
	 */
	public void saveIOH(RentalLine  aDetailLine, Hmhead anHmhead, int returnQty)
    {
    	
          try
          {
			IohChdetail thisIoh = new IohChdetail();
			
			Chdetail thisChd = (Chdetail) aDetailLine;
			Map chdRow = thisChd.getRow().getColumns();
			
			Iterator it = chdRow.values().iterator();
			while(it.hasNext())
			{
				
				JDataRow.ColumnData chdCol = (JDataRow.ColumnData) it.next();
				
				// nsuk is left out so the new row does not copy the line's key.
				if(chdCol.colInfo.getName().equals("nsuk") == false)
				{
					thisIoh.getRow().setColumnValue(chdCol.colInfo.getName(), chdCol.currentValue);
				}	

			}
			
			// Overrides the quantity copied from the row.
			thisIoh.setQty(returnQty);
			if (anHmhead != null)
				thisIoh.setReturnDocket(anHmhead.getDocNumber());
			
         	thisIoh.save();


		}
		catch (Throwable e)
		{
			//return a wrapped exception
			throw new JDataRuntimeException("Rollback completing New SalesInvoice Saving IOHdetails.", e);
		}
          
    }
	
	/**
	 * Same copy as the rental overload, for Codetail rows with a BigDecimal quantity.
	 */
	public void saveIOH(SaleLine  aDetailLine, Hmhead anHmhead, BigDecimal returnQty)
    {
		
          try
          {
			IohCodetail thisIoh = new IohCodetail();
			
			Codetail thisChd = (Codetail) aDetailLine;
			Map chdRow = thisChd.getRow().getColumns();
			
			Iterator it = chdRow.values().iterator();
			while(it.hasNext())
			{
				
				JDataRow.ColumnData chdCol = (JDataRow.ColumnData) it.next();
				
				// nsuk is left out so the new row does not copy the line's key.
				if(chdCol.colInfo.getName().equals("nsuk") == false)
				{
					thisIoh.getRow().setColumnValue(chdCol.colInfo.getName(), chdCol.currentValue);
				}	

			}
			
			thisIoh.setQty(returnQty);
			if (anHmhead != null)
				thisIoh.setReturnDocket(anHmhead.getDocNumber());
			
         	thisIoh.save();


		}
		catch (Throwable e)
		{
			//return a wrapped exception
			throw new JDataRuntimeException("Rollback completing New SalesInvoice Saving IOHdetails.", e);
		}
          
    }
	/**
	 * Works out which dockets are required for the changes made to the document.
	 */
	@Override
	public void initialiseDockets()
	{
		/**
		 * There are 5 docket types 
		 * Rental Delivery
		 * Adjustment
		 * Exchange
		 * Transfer From
		 * Transfer To
		 */

		if(docketsInitialised == true)
		{
			return;
		}
		
		// Reset on each call so flags from an earlier run do not carry over.
		deliveryDocketReqd = false;
		exchangeDocketReqd = false;
		adjustmentDocketReqd = false;
		
		/**
		 * This looks at changed detail line lists.
		 * New lines require a delivery docket, changed lines an exchange or adjustment docket.
		 */
		if(thisDocument.getRentalLines() != null)
		{
			List thisRentalLines = thisDocument.getRentalLines();
			Iterator i = thisRentalLines.iterator();
			while(i.hasNext() == true)
			{
				RentalLine rentalLine = (RentalLine)i.next();
					
				// Uses the same tests as completeProcess: new lines need delivery, equipment or
				// product type changes need exchange, and real quantity changes need adjustment.
				// Deleted persistent lines set no flag here.
				if((rentalLine.isPersistent() == false) && (rentalLine.isDeleted() == true))
				{}
				else if(rentalLine.isPersistent() == false)
				{
					deliveryDocketReqd = true;
				}
				else
				{
					if(rentalLine.isDeleted() == true)
					{						
					}
					else
					{
						if(rentalLine.isEquipmentChanged() == true)
						{
							exchangeDocketReqd = true;
						}
						else
						{
							if((rentalLine.getRow().isColChanged("qty") == true) && (rentalLine.getRow().getOrigInt("qty") != rentalLine.getQty()))
							{
								adjustmentDocketReqd = true;
							}
						}
					}			
				}
			}	
		}
				
		if(thisDocument.getSaleLines() != null)
		{
			int lineNumber = 1;
			List thisSaleLines = thisDocument.getSaleLines();
			Iterator i = thisSaleLines.iterator();
			while(i.hasNext() == true)
			{
				SaleLine aSaleLine = (SaleLine)i.next();
				
				if((aSaleLine.isPersistent() == false) && (aSaleLine.isDeleted() == true))
				{}
				else if(aSaleLine.isPersistent() == false)
				{
					// NEW line goes on the Delivery Docket.
					deliveryDocketReqd = true;
				}
				else
				{
					if(aSaleLine.isDeleted() == true)	
					{
					}
					else
					{
						if(aSaleLine.getRow().isColChanged("product_type") == true)
						{
							exchangeDocketReqd = true;
						}
						else
						{
							if((aSaleLine.getRow().isColChanged("qty") == true) && (aSaleLine.getRow().getOrigBigDecimal("qty").compareTo(aSaleLine.getQty()) != 0))
							{
								adjustmentDocketReqd = true;
							}
						}
					}	
				}					
			}	
		}

		return;
	}
	
	
	
	@Override
	public Date getDate() 
	{
		// Once set, the date stays fixed for this object unless setDate replaces it.
		if(dateOfMod == null)
			dateOfMod = SystemInfo.getOperatingDate();
		
		return dateOfMod;
	}

	@Override
	public void setDate(Date aDate) 
	{
		// Keeps a local copy for getDate and also passes the date to the superclass.
		dateOfMod = aDate;
		
		super.setDate(aDate);
	}
	
	/** 
	 * Prints all the dockets associated
	 * to the contract. 
	 */
	@Override
	public void printDocket(boolean printIt) 
	{
		// With the reprint setting, the type 1 head for this contract number and location is
		// printed instead of the dockets of this session.
		if (SystemConfiguration.isReprintEntireContract())
		{
			Hmhead hmhead	=	Hmhead.findbyTypeNumberLocation((short) 1, thisDocument.getNumber(), (short)thisDocument.getLocation());
			hmhead.printDocket(printIt);
		}
		else
		{
			// Heads whose document number is still 0 are skipped, as are heads never created.
			if (thisDeliveryDocket != null && thisDeliveryDocket.getDocNumber() != 0)
				thisDeliveryDocket.printDocket(printIt);
			if (thisExchangeDocket != null && thisExchangeDocket.getDocNumber() != 0)
				thisExchangeDocket.printDocket(printIt);
			if (thisAdjustmentDocket != null && thisAdjustmentDocket.getDocNumber() != 0)
				thisAdjustmentDocket.printDocket(printIt);
		}
	}
	
	@Override
	public void previewDocket()
	{
		// Same test as printDocket, with no reprint-entire option.
		if (thisDeliveryDocket != null && thisDeliveryDocket.getDocNumber() != 0)
			thisDeliveryDocket.previewDocket();
		if (thisExchangeDocket != null && thisExchangeDocket.getDocNumber() != 0)
			thisExchangeDocket.previewDocket();
		if (thisAdjustmentDocket != null && thisAdjustmentDocket.getDocNumber() != 0)
			thisAdjustmentDocket.previewDocket();
	}
	
	/** Calculates the time charged on rental lines before adding them. */
	@Override
	public void addDetailLine(DetailLine thisDetailLine)
	{
		if((thisDetailLine instanceof RentalLine) && (thisDetailLine instanceof Chdetail))
		{
			RentalLine thisRentalLine = (RentalLine)thisDetailLine;
			if(thisRentalLine.getStatus() != Chdetail.STATUS_OFFHIRE)
			{
				//Calculate to the operating date, unless the item is due back in the future,
				//in which case calculate to the due back date
				Date dueBack = thisRentalLine.getDateDueBack();
				Date opDate = SystemInfo.getOperatingDate();
				// Uses the later of the two dates: due back on the 10th with an operating date of
				// the 5th charges to the 10th, and due back on the 3rd charges to the 5th.
				Date thisDate = dueBack.after(opDate) ? dueBack : opDate;
				calcTimeCharged(thisRentalLine, thisDate);
			}
			else
			{
				//If already been returned then calc using the date in
				calcTimeCharged(thisRentalLine, thisRentalLine.getDateIn());
			}
		}
		
		super.addDetailLine(thisDetailLine);
	}
	
	/**
	 * Adds the detail line without calculating the time charged.
	 */
	@Override
	public void addDetailLineNOCALCULATE(DetailLine thisDetailLine) 
	{
		// Calls the superclass directly, bypassing the time calculation in this class's
		// addDetailLine.
		super.addDetailLine(thisDetailLine);
	}


	@Override
	public ScannedDocketType getScannedDocketType() 
	{
		return ScannedDocketType.CONTRACT;
	}

	@Override
	public Payment getNewPaymentProcess()
	{
		// Created once; contract number, customer and operating date are taken at the first call
		// and not refreshed later.
		if (paymentProcess == null) 
		{
			paymentProcess = new ProcessModifyDeposit(this);
			ProcessModifyDeposit pDeposit = (ProcessModifyDeposit)paymentProcess;
			pDeposit.setContractNumber(thisDocument.getNumber());
			pDeposit.setCustomer(thisDocument.getMyCustomer());
			pDeposit.setDate(SystemInfo.getOperatingDate());
		}
		return paymentProcess;
	}


	@Override
	public void setMySite(CustomerSite site)
	{
		// A transfer is set up only when the contract already has a site with a non-zero number
		// and a different non-null site arrives. It replaces any earlier transfer, and a later
		// call with the original site does not clear it.
		if(thisDocument.getMySite() != null && thisDocument.getSite() != 0 && site != null)
		{
			if(thisDocument.getMySite().equals(site) == false)
			{
				transferProcess = new ProcessInterSiteTransfer();
				transferProcess.setSiteFrom(thisDocument.getMySite());
				transferProcess.setSiteTo(site);
				transferProcess.setCustomer(getCustomer());
			}
		}
		
		// The site is always stored, whether or not a transfer was created.
		thisDocument.setMySite(site);
	}

	/**
	 * The depot of the contract being modified: the document's location.
	 */
	public void setContractLocation(ie.galrirel.accounts.common.Depot aDepot)
	{
		thisDocument.setMyLocation(aDepot);
	}
}
