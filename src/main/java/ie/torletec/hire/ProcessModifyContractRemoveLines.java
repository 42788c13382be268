/*
 * Applies the edits made to an existing hire contract inside one database transaction. Rental,
 * sale and disposal lines are each sorted into new, deleted, exchanged or quantity-changed cases.
 * Each case produces the matching plant movement and a line on the delivery, adjustment or
 * exchange docket. Sale lines linked to a sales order also give quantity back to that order. The
 * used-docket status is then updated, and the contract details, the dockets and IOH records for
 * deleted lines are saved. Deposit, notes, jobs and any inter-site transfer are completed last.
 * The field _previousDocket carries the docket in use from one completion to the next.
 */
package ie.torletec.hire;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.SalesOrder.SOToDD;
import ie.galrirel.SalesOrder.SOToDDSale;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.torletec.hire.docket.data.UsedDocket;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A Process for modifying a contract
 */
public class ProcessModifyContractRemoveLines extends ProcessModifyContract
{
	private static final Log log = LogFactory.getLog(ProcessModifyContractRemoveLines.class);
	
	/**
	 * If this contract is moved between branches, a transfer is created
	 * concurrently with the contract.
	 */
	protected ProcessInterSiteTransfer    transferProcess                   = null;

	protected Date			  dateOfMod							= null;


	/**
	 * Docket recorded as in use by the last successful completeProcess; it is released (status 0)
	 * when a different docket, or none, is in use on the next completion.
	 */
	protected UsedDocket _previousDocket = null;


	private boolean docketsInitialised       = false;


	public ProcessModifyContractRemoveLines()
	{
		super();

		// Relies on the superclass constructor having already created thisDocument, from which the
		// find process and its query helper are taken.
		thisFindProcess = thisDocument.getFindProcess();
		thisQueryHelper = thisFindProcess.getQueryHelper();

		// Marks the process as modifying an existing contract rather than creating one.
		newDocument = false;
	}


	/**
	 * Compares the rental and sale lines stored in the database with those in the edited document
	 * by line number, and marks the stored Chdetail or Codetail deleted when no current line
	 * shares its number; each stored line is checked against every current line, and duplicate
	 * numbers in the document still count as a match.
	 */
	public void unusedcompleteProcess()
	{
		final String transactionName = "ProcessModifyContract";
		// commitOrRollback in the finally block commits only once success has been set; any
		// exception leaves it false, so every save in this method is rolled back together.
		DBConnection.startTransaction(transactionName);
		boolean success = false;

		try
		{
			// Remove sales order link on deletion
			if ( thisDocument instanceof Chead )
			{
				// Deleting a contract also marks its sales order link deleted, and only when the
				// document is a Chead that has a link.
				Chead myHead = (Chead)thisDocument;
				if ( myHead.isDeleted() )
				{
					SOToDD sodd = SOToDD.findby( myHead.getContract(), myHead.getLocation() );
					if ( sodd != null )
					{
						sodd.setDeleted();
						sodd.save();
					}
				}
			}

			// Retrieve original details from database
			Chead originalCheadFromDatabase = Chead.findbyLocationContract(thisDocument.getLocation(),
					thisDocument.getNumber());

			// Find all rental lines in Chead from the database
			if (originalCheadFromDatabase.getRentalLines() != null)
			{
				// Starts from the lines as saved, so a line removed in the edit is found by its
				// absence from the current document.
				List thisRentalLines = originalCheadFromDatabase.getRentalLines();

				// For each rental line
				Iterator i = thisRentalLines.iterator();
				while (i.hasNext())
				{
					// Default is delete the Chdetail
					boolean deleteOriginalRentalLine = true;
					
					// Compare each original row (i)
					RentalLine aRentalLine = (RentalLine) i.next();
					
					// To the rental lines in the current document
					Iterator j = thisDocument.getRentalLines().iterator();
					while (j.hasNext())
					{
						RentalLine bRentalLine = (RentalLine) j.next();

						// If the line was preexisting
						if(aRentalLine.getLineNumber() == bRentalLine.getLineNumber())
						{
							// It was not deleted and should not be deleted 
							deleteOriginalRentalLine = false;
						}
					}
					if (deleteOriginalRentalLine)
					{
						// If it was deleted, delete it
						Chdetail chdetail = Chdetail.findbyLocationContractLin(aRentalLine.getLocation(),
							aRentalLine.getDocumentNo(), aRentalLine.getLineNumber()); 
						chdetail.setDeleted();
						chdetail.save();
					}
				}
			}

			// Find all sale lines in Chead from the database
			if (originalCheadFromDatabase.getSaleLines() != null)
			{
				List thisSaleLines = originalCheadFromDatabase.getSaleLines();

				// For each sale line
				Iterator i = thisSaleLines.iterator();
				while (i.hasNext())
				{
					// Default is delete the Codetail
					boolean deleteOriginalSaleLine = true;
					
					// Compare each original row (i)
					SaleLine aSaleLine = (SaleLine) i.next();
					
					// To the sale lines in the current document
					Iterator j = thisDocument.getSaleLines().iterator();
					while (j.hasNext())
					{
						SaleLine bSaleLine = (SaleLine) j.next();
						
						// If the line was preexisting
						if(aSaleLine.getLineNumber() == bSaleLine.getLineNumber())
						{
							// It was not deleted and should not be deleted 
							deleteOriginalSaleLine = false;
						}
					}
					if (deleteOriginalSaleLine)
					{
						Codetail codetail = Codetail.findbyLocationContractLin(aSaleLine.getLocation(),
								aSaleLine.getDocumentNumber(), aSaleLine.getLineNumber());
						// If it was deleted, delete it
						codetail.setDeleted();
						codetail.save();
					}
				}
			}

			success = true;
		}
		catch (JDataUserException jerr)
		{
			// The checked user exception is rethrown as an unchecked WrappedException, after the
			// finally block has rolled the transaction back.
			throw new WrappedException(jerr);
		}
		finally
		{
			DBConnection.commitOrRollback(transactionName, success);
		}
	}

	@Override
	public void completeProcess()
	{
		final String transactionName = "ProcessModifyContract";
		// Same pattern as above: one named transaction, committed only if the try block reaches
		// success = true.
		DBConnection.startTransaction(transactionName);
		boolean success = false;
		// Deleted lines are collected here so their IOH records are written only after the
		// adjustment docket has been saved.
		List<DetailLine> iohLines = new ArrayList<DetailLine>();

		try
		{
			// Remove sales order link on deletion
			if ( thisDocument instanceof Chead )
			{
				Chead myHead = (Chead)thisDocument;
				if ( myHead.isDeleted() )
				{
					SOToDD sodd = SOToDD.findby( myHead.getContract(), myHead.getLocation() );
					if ( sodd != null )
					{
						sodd.setDeleted();
						sodd.save();
					}
				}
			}

			int lineNumber = 1;

			if (thisDocument.getRentalLines() != null)
			{
				List thisRentalLines = thisDocument.getRentalLines();
				Iterator i = thisRentalLines.iterator();
				while (i.hasNext())
				{
					RentalLine rentalLine = (RentalLine) i.next();
					// Skips lines that were added and deleted in the same edit, since nothing was
					// ever stored or moved for them.
					if (rentalLine.isPersistent() || !rentalLine.isDeleted())
					{
						// Rental lines are not added if contractLines=noZero and qty=0.
						if ((rentalLine.getQty() != 0) || !SystemConfiguration.isNoZeroQtyContractLinesAdded())
						{
							// The zero-quantity test above lets a new line with qty 0 through only
							// when the configuration does not exclude such lines.
							if ( !rentalLine.isPersistent() )
							{
								// A new line puts the plant on hire and adds it to the delivery
								// docket; a false return throws, which rolls back the whole
								// contract change.
								if (!ProcessPlantMovement.putOnHire(thisDocument.getLocation(), rentalLine, thisDocument.getDepot(), thisDocument.getCustomer(), "ref",thisDocument.getSite()))
								{
									throw new JDataRuntimeException("Error updating rental item.");
								}

								// add to (delivery) docket
								addRentalToHmhead(getDeliveryDocket(), rentalLine);
								if (transferProcess != null)
								{
									transferProcess.addDetailLine((DetailLine) rentalLine);
								}
							}
							else
							{
								//If a line is deleted, add it to the adjustment docket
								if (rentalLine.isDeleted())
								{
									// A stored line that was deleted goes on the adjustment docket
									// with its original description and reg and a negated
									// quantity, e.g. qty 3 becomes -3, before the plant is
									// returned.
									Hmdetail thisOldItem = getAdjustmentDocket().newRentalLine();
									thisOldItem.setContract(rentalLine.getDocumentNo());
									thisOldItem.setContractLine(
										rentalLine.getLineNumber());
									thisOldItem.setContractLocation(
										new Integer(rentalLine.getLocation()).shortValue());
									thisOldItem.setDat(rentalLine.getDateFrom());
									thisOldItem.setChargePeriod(rentalLine.getChargePeriod());
									thisOldItem.setPdesc(
										rentalLine.getRow().getOrigString("pdesc"));
									thisOldItem.setQty(0 - rentalLine.getQty());
									thisOldItem.setNotes(rentalLine.getNote());
									thisOldItem.setReg(rentalLine.getRow().getOrigString("reg"));
									thisOldItem.setTim(rentalLine.getTimeOut());
									if (!ProcessPlantMovement.processReturn(
										thisDocument.getLocation(),
										rentalLine,
										thisDocument.getDepot(),
										thisDocument.getCustomer(),
										"",thisDocument.getSite()))
									{
										throw new JDataRuntimeException(
											"Error updating rental item.");
									}

									// Add IOH row
									iohLines.add((DetailLine)rentalLine);
								}
								else
								{
									//If equipment has been changed, return previous equipment,
									//then add new equipment on to agreement
									if (rentalLine.isEquipmentChanged())
									{

										// For an equipment change, the exchange docket first gets
										// a return line built from the original values with
										// negated qty; the plant is returned before the new
										// equipment is put on hire.
										Hmdetail thisOldItem = getExchangeDocket().newRentalLine();
										thisOldItem.setContract(rentalLine.getDocumentNo());
										thisOldItem.setContractLine(
											rentalLine.getLineNumber());
										thisOldItem.setContractLocation(
											new Integer(rentalLine.getLocation()).shortValue());
										thisOldItem.setDat(rentalLine.getDateFrom());
										thisOldItem.setChargePeriod(rentalLine.getChargePeriod());
										thisOldItem.setPdesc(
											rentalLine.getRow().getOrigString("pdesc"));
										thisOldItem.setQty(0 - rentalLine.getQty());
										thisOldItem.setNotes(rentalLine.getNote());
										thisOldItem.setReg(rentalLine.getRow().getOrigString("reg"));
										thisOldItem.setTim(rentalLine.getTimeOut());

										if (!ProcessPlantMovement.processReturn(
											thisDocument.getLocation(),
											rentalLine,
											thisDocument.getDepot(),
											thisDocument.getCustomer(),
											"",thisDocument.getSite()))
										{
											throw new JDataRuntimeException(
												"Error updating rental item.");
										}

										// Second exchange line carries the current description,
										// reg and positive qty for the replacement equipment.
										Hmdetail thisNewItem = getExchangeDocket().newRentalLine();

										thisNewItem.setContract(rentalLine.getDocumentNo());
										thisNewItem.setContractLine(
											rentalLine.getLineNumber());
										thisNewItem.setContractLocation(
											new Integer(rentalLine.getLocation()).shortValue());
										thisNewItem.setDat(rentalLine.getDateFrom());
										thisNewItem.setChargePeriod(rentalLine.getChargePeriod());
										thisNewItem.setPdesc(rentalLine.getPdesc());
										thisNewItem.setQty(rentalLine.getQty());
										thisNewItem.setNotes(rentalLine.getNote());
										thisNewItem.setReg(rentalLine.getReg());
										thisNewItem.setTim(rentalLine.getTimeOut());
										if (!ProcessPlantMovement.putOnHire(
											thisDocument.getLocation(),
											rentalLine,
											thisDocument.getDepot(),
											thisDocument.getCustomer(),
											"",thisDocument.getSite()))
										{
											throw new JDataRuntimeException(
												"Error updating rental item.");
										}
									}
									//If quantity has been changed then add to consignment
									else if (rentalLine.getRow().isColChanged("qty")
										&& rentalLine.getRow().getOrigInt("qty") != rentalLine.getQty())
									{
										// Reached only when qty is flagged as changed and really
										// differs; the docket line carries the difference, e.g.
										// original 5 and now 3 gives -2. No plant movement is made
										// for a quantity change.
										Hmdetail thisHmdetail = getAdjustmentDocket().newRentalLine();
										thisHmdetail.setContract(rentalLine.getDocumentNo());
										thisHmdetail.setContractLine(rentalLine.getLineNumber());
										thisHmdetail.setContractLocation(new Integer(rentalLine.getLocation()).shortValue());
										thisHmdetail.setDat(rentalLine.getDateFrom());
										thisHmdetail.setChargePeriod(rentalLine.getChargePeriod());
										thisHmdetail.setPdesc(rentalLine.getPdesc());
										thisHmdetail.setQty(rentalLine.getQty() - rentalLine.getRow().getOrigInt("qty"));
										thisHmdetail.setNotes(rentalLine.getNote());
										thisHmdetail.setReg(rentalLine.getReg());
										thisHmdetail.setTim(rentalLine.getTimeOut());
									}

									// Every surviving stored line joins the transfer, whether or
									// not it changed; deleted lines do not.
									if (transferProcess != null)
									{
										transferProcess.addDetailLine((DetailLine) rentalLine);
									}
								}
							}
						}
					}
				}
			}
			if (thisDocument.getSaleLines() != null)
			{
				lineNumber = 1;
				List thisSaleLines = thisDocument.getSaleLines();
				Iterator i = thisSaleLines.iterator();
				while (i.hasNext())
				{
					SaleLine aSaleLine = (SaleLine) i.next();

					if (aSaleLine.isPersistent() || !aSaleLine.isDeleted())
					{
						if ( !aSaleLine.isPersistent() )
						{
							// New sale lines go on the delivery docket with no sales order
							// adjustment.
							addSaleToHmhead(getDeliveryDocket(), aSaleLine);
							if (transferProcess != null)
							{
								transferProcess.addDetailLine((DetailLine) aSaleLine);
							}
						}
						else
						{
							//If a line is deleted, add it to the adjustment docket
							if (aSaleLine.isDeleted())
							{
								// A deleted stored sale line is recorded on the adjustment docket
								// with its original product and the negated original qty.
								Hmsales thisOrig = getAdjustmentDocket().newSaleLine();
								thisOrig.setContract(aSaleLine.getDocumentNumber());
								thisOrig.setContractLine((short)aSaleLine.getLineNumber());
								thisOrig.setContractLocation(
									new Integer(aSaleLine.getLocation()).shortValue());
								thisOrig.setProduct(aSaleLine.getRow().getOrigString("product"));
								thisOrig.setQty(aSaleLine.getRow().getOrigBigDecimal("qty").negate());
								thisOrig.setNotes(aSaleLine.getNote());

                                if(aSaleLine instanceof Codetail) {
                                    Codetail cod = (Codetail)aSaleLine;
                                    if(cod.getSourceDetail() != null) {
                                        // Gives the quantity held by the link back to the sales
                                        // order line, capped at that line's original qty, e.g.
                                        // order qty 2 plus link qty 5 gives 7, cut to an original
                                        // of 6. The link is then marked deleted.
                                        SOToDDSale sotodd = cod.getSourceDetailLinkTable();    //move quantities back to the sales order
                                        CustOrderSale cos = (CustOrderSale)cod.getSourceDetail();
                                        cos.setQty(cos.getQty().add(sotodd.getOriginalQty()));
                                        if(cos.getQty().compareTo(cos.getOriginalQty()) == 1)
                                            cos.setQty(cos.getOriginalQty());
                                        sotodd.setDeleted();
                                        sotodd.save();
                                        cos.save();
                                    }
                                    // Only Codetail sale lines are queued for IOH records.
                                    iohLines.add((DetailLine)cod);
                                }
							}
							else
							{
								//If product type has been changed, return previous sale,
								//then add new sale on to agreement
								if (aSaleLine.getRow().isColChanged("product_type"))
								{

									// A product type change is recorded as an exchange: a negated
									// line for the original product and qty, then a line for the
									// current product and qty. The sales order is not adjusted in
									// this case.
									Hmsales thisOrig = getExchangeDocket().newSaleLine();
									thisOrig.setContract(aSaleLine.getDocumentNumber());
									thisOrig.setContractLine((short)aSaleLine.getLineNumber());
									thisOrig.setContractLocation(
										new Integer(aSaleLine.getLocation()).shortValue());
									thisOrig.setProduct(aSaleLine.getRow().getOrigString("product"));
									thisOrig.setQty(aSaleLine.getRow().getOrigBigDecimal("qty").negate());
									thisOrig.setNotes(aSaleLine.getNote());

									Hmsales thisNew = getExchangeDocket().newSaleLine();
									thisNew.setContract(aSaleLine.getDocumentNumber());
									thisNew.setContractLine((short)aSaleLine.getLineNumber());
									thisNew.setContractLocation(
										new Integer(aSaleLine.getLocation()).shortValue());
									thisNew.setProduct(aSaleLine.getMyProduct().getCod());
									thisNew.setQty(aSaleLine.getQty());
									thisNew.setNotes(aSaleLine.getNote());

								}
								else
								{
									//If quantity has been changed then add to consignment
									if ( aSaleLine.getRow().isColChanged("qty")
										&& aSaleLine.getRow().getOrigBigDecimal("qty").compareTo(aSaleLine.getQty()) != 0 )
									{

										// The adjustment docket line holds the qty change, e.g.
										// original 4 and now 6 gives 2.
										Hmsales thisHmsales = getAdjustmentDocket().newSaleLine();
										thisHmsales.setContract(aSaleLine.getDocumentNumber());
										thisHmsales.setContractLine((short)aSaleLine.getLineNumber());
										thisHmsales.setContractLocation(
											new Integer(aSaleLine.getLocation()).shortValue());
										thisHmsales.setProduct(aSaleLine.getMyProduct().getCod());

										thisHmsales.setQty(aSaleLine.getQty().subtract(aSaleLine.getRow().getOrigBigDecimal("qty")));

										thisHmsales.setNotes(aSaleLine.getNote());

                                        if(aSaleLine instanceof Codetail) {
                                            Codetail cod = (Codetail)aSaleLine;
                                            if(cod.getSourceDetail() != null) {
                                                CustOrderSale cos = (CustOrderSale)cod.getSourceDetail();       //this is the related line on the sales order
                                                BigDecimal codOrig = cod.getRow().getOrigBigDecimal("qty");
                                                // diff is the change in this line's qty. Example:
                                                // original 5, now 3, so diff is -2. If the link's
                                                // original qty is 4, the excess of 1 is added,
                                                // giving -1. The order line qty 2 then becomes 2 -
                                                // (-1) = 3. That result is clamped between 0 and the
                                                // order line's original qty.
                                                BigDecimal diff = cod.getQty().subtract(codOrig);
                                                SOToDDSale soddsale = cod.getSourceDetailLinkTable(); //Link record
                                                if(soddsale != null) {
                                                    BigDecimal soddOrig = soddsale.getOriginalQty();
                                                    if(codOrig.compareTo(soddOrig) > 0) {              // if codetail has a qty greater than the original amount, search for any excess on the link table and add it to the difference
                                                        BigDecimal origDiff = codOrig.subtract(soddOrig);
                                                        diff = diff.add(origDiff);
                                                    }
                                                }
                                                // A negative original qty on the line is folded into
                                                // the difference as well.
                                                if(codOrig.compareTo(new BigDecimal(0)) < 0)
                                                    diff = diff.add(codOrig);
                                                BigDecimal result = cos.getQty().subtract(diff);
                                                if(result.doubleValue() < 0)
                                                    result = BigDecimal.valueOf(0);
                                                else if(result.doubleValue() > cos.getOriginalQty().doubleValue())
                                                    result = cos.getOriginalQty();
                                                cos.setQty(result);
                                                cos.save();
                                            }
                                        }
									}
								}

								if (transferProcess != null)
								{
									transferProcess.addDetailLine((DetailLine) aSaleLine);
								}
							}
						}
					}
				}
			}


			if (thisDocument.getDisposalLines() != null)
			{
				lineNumber = 1;

				List thisDisposalLines = thisDocument.getDisposalLines();
				Iterator i = thisDisposalLines.iterator();
				while (i.hasNext())
				{

					DisposalLine thisDisposalLine = (DisposalLine) i.next();

					// Each disposal line is handed to the transfer, including new and deleted
					// ones.
					if (transferProcess != null)
					{
						transferProcess.addDetailLine((DetailLine) thisDisposalLine);
					}

					if (!thisDisposalLine.isPersistent() || thisDisposalLine.isDeleted()
						|| thisDisposalLine.getRow().isColChanged("product_type"))
					{

					}
				}
			}

			// A newly used docket is set to status 1 and the one used before is released to 0;
			// when no docket is in use, the previous one is released.
			UsedDocket d = getUsedDocket();
			if ( d != null )
			{
				if ( _previousDocket == null || d.getRef() != _previousDocket.getRef() )
				{
					d.setStatus(1);
					d.save();
					if ( _previousDocket != null )
					{
						_previousDocket.setStatus(0, false);
						_previousDocket.save();
					}
				}
			}
			else // No Docket in Use Now
			{
				if ( _previousDocket != null )
				{
					_previousDocket.setStatus(0, false);
					_previousDocket.save();
				}
			}

			// Contract details are saved before the dockets, and each docket is saved only when
			// its field is set.
			thisDocument.saveAllDetails();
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
			// IOH records use each line's current qty against the adjustment docket saved just
			// above.
			for (DetailLine iohLine : iohLines)
			{
				if (iohLine instanceof RentalLine)
					saveIOH((RentalLine)iohLine, getAdjustmentDocket(), ((RentalLine)iohLine).getQty());
				else
					saveIOH((Codetail)iohLine, getAdjustmentDocket(), ((Codetail)iohLine).getQty());
			}

			// Updated only after the saves above, so a failed completion keeps the previous docket
			// recorded.
			_previousDocket = d;

			if (isDepositRequired())
			{
				// The deposit is completed inside this transaction, after it is given the contract
				// number and customer.
				ProcessModifyDeposit payment = ((ProcessModifyDeposit)getPaymentProcess());
				if (payment != null)
				{
					payment.setContractNumber(thisDocument.getNumber());
					payment.setCustomer(thisDocument.getMyCustomer());

					payment.complete();
				}
			}

			// Correct auto notes
			correctNotes();

	        handleCompletingJobs();

	        // If a transfer has been formed, complete it
	        if (transferProcess != null)
	        {
				// The transfer is completed last, within the same transaction, after it has
				// received its lines above.
				transferProcess.completeProcess();
	        }

			success = true;
		}
		catch (JDataUserException jerr)
		{
			throw new WrappedException(jerr);
		}
		finally
		{
			DBConnection.commitOrRollback(transactionName, success);
		}

	}

	

}
