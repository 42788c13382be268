/*
 * Records how plant moves and what it costs. Purchases and adjustments create cost, history and
 * movement rows, along with stock and availability counts. Revaluations and invoice matching
 * rewrite those rows and post nominal transactions. Hire, order, return, breakdown and transfer
 * steps move single items between statuses and locations. Most public methods build their rows
 * first, then save them inside one named transaction that commits only when a success flag was
 * set. A revaluation keeps its inputs in a static RevaluePlantDTO that its private helpers read,
 * and nominal postings append link statements to a static list, so calls through this class share
 * state.
 */
package ie.torletec.hire;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Sequences;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.nominal.NominalConsolidationType;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.accounts.nominal.ReservedAccount;
import ie.galrirel.accounts.sales.Sledger;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.Period;
import ie.galrirel.common.StatusChangeValidator;
import ie.galrirel.hire.plantHistoryType;
import ie.torletec.hire.depreciation.FullyDepreciate;
import ie.torletec.hire.dto.RevaluePlantDTO;
import ie.torletec.hire.equipment.FleetGidXref;
import ie.torletec.hire.workshop.data.SingleItemStatus;
import ie.torletec.hire.workshop.data.WsJob;
import ie.torletec.hire.workshop.data.WsJobChead;
import ie.torletec.hire.workshop.data.WsJobTemplate;
import ie.torletec.hire.workshop.data.WsJobType;
import ie.torletec.hire.workshop.data.WsSparesUsed;
import ie.torletec.hire.workshop.process.ProcessWsJob;
import ie.torletec.hire.workshop.util.WorkshopManager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Every member is static, so the fields below are shared by all callers in the process; the
 * revaluation, history-link and last-created fields carry state from one call to the next.
 */
public class ProcessPlantMovement {

	private static final Logger log = Logger.getLogger(ProcessPlantMovement.class);

	/**
	 * Status codes for single items and for the status key of plant availability rows;
	 * processPavail moves quantities between rows keyed by these numbers, so they must match the
	 * values stored there.
	 */
	public static final int AVAILABLE = 1;
	
	public static final int ON_HIRE = 2;
	
	public static final int IN_REPAIR = 3;
	
	public static final int COLLECTION = 4;
	
	public static final int BROKEN_DOWN = 5;
	
	public static final int UNAVAILABLE = 6;
	
	public static final int SOLD_DISPOSED = 7;
	
	public static final int IN_TRANSFER = 8;
	
	public static final int DISPOSED_UNPROCESSED = 9;
	
	public static final int NOTREADYFORHIRE = 11;
  
	/**
	 * Returned by getSingleItemStatus and the getToStatus methods when an item already on hire, or
	 * on more than two contract lines, is booked again.
	 */
	public static final int OVERBOOKED = 20;
	
	/**
	 * Used only by putOnOrder and removeFromOrder, which move an AVAILABLE item to this status and
	 * back.
	 */
	public static final int ON_ORDER = 12;
	
	/**
	 * processStatusChange checks every change between two different statuses against this
	 * validator, built from the from and to fields of SingleItemStatus.
	 */
	private static final StatusChangeValidator validator = new StatusChangeValidator(SingleItemStatus.class,"from","to");

	public static int unmatchedNsuk = 0;

	/**
	 * Receives one insert statement text per linked nominal posting, pairing the transaction
	 * number with a plant history serial; the posting methods only append to it, and the list is
	 * replaced only through setNltransHistList.
	 */
	public static List nltransHistList = new ArrayList();

	
	/**
	 * PURCHASE_LEDGER and SALES_LEDGER are the two values that ledgerMode below takes.
	 */
	public static final int PURCHASE_LEDGER = 1;
	
	public static final int SALES_LEDGER = 0;
	
	/**
	 * rematchPlant switches this to PURCHASE_LEDGER just for its call to revaluePlant and sets it
	 * back to SALES_LEDGER afterwards; being static, the value is seen by any code reading it
	 * during that call.
	 */
	public static int ledgerMode = SALES_LEDGER;

	/**
	 * Returns the next plant number from the sequence that is not already used as a plant code.
	 */
	public static String getNextSingleItemNo() {
		// Draws from the PLANTNO sequence until PlantDesc.exists reports the number free, so a
		// number already used as a plant code is skipped and the next sequence value is tried
		// instead of being reused.
		boolean generatedUniqueCod = false;
		String newProductCod = "";
		while (!generatedUniqueCod){
			
			newProductCod = Sequences.getNext("PLANTNO") + "";
			
			if (!PlantDesc.exists(newProductCod)) 
				generatedUniqueCod = true;		
		}
		return newProductCod;		
		
	}
	

	/**
	 * @Param thisPlantDesc - the plantDesc for the item @Param mySingleItem -
	 *        the singleItem for the item @Param assetNumber - the new assetReg
	 *        number @Param serialNumber - the new serialNumber @Param depot -
	 *        the new depot @Param supplier - the supplier @Param quantity - the
	 *        quantity received @Param quotedUnitCost - the new unit cost
	 *        @Param dateReceived - the date received @Param invoiceRef - the
	 *        invoiceRef
	 */
	public static void processModifyCost(PlantDesc thisPlantDesc,
			SingleItem mySingleItem, String assetNumber, String assetReg,
			String serialNumber, int depot, String supplier, int quantity,
			BigDecimal quotedUnitCost, BigDecimal unitDepreciation,
			Date dateReceived, String invoiceRef) {
		
		// default history type is an adjustment
		boolean needParentRow = false;

		// History and movement rows start as an ADJUSTMENT; the type becomes PURCHASED only when a
		// single item has no cost row yet, and the movement row copies whatever type the history
		// row gets.
		short historyType = (short) plantHistoryType.ADJUSTMENT.historyNumber();

		PlantCost pcost = null;
		// The single item and the cost-row lookup apply only to single-item plant; the item found
		// or built here is what PlantCost.findBySingleItem searches by.
		if (thisPlantDesc.getTyp().equalsIgnoreCase(PlantDesc.SINGLE_ITEM)) {
			// An item that is not supplied is built in memory at the given depot with status 1,
			// which is AVAILABLE; this method never saves it and only uses it to look up the cost
			// row.
			if (mySingleItem == null) {
				// create singleItem
				mySingleItem = new SingleItem();
				mySingleItem.setPdesc(thisPlantDesc.getCod());
				// The literal "Auto" asks for the next free plant number from getNextSingleItemNo;
				// any other value is used as the item code as given.
				if (assetNumber.equals("Auto"))
					assetNumber = ProcessPlantMovement.getNextSingleItemNo();
				mySingleItem.setCod(assetNumber);
				mySingleItem.setAssetReg(assetReg);
				mySingleItem.setSerialNo(serialNumber);
				mySingleItem.setLocation((short) depot);
				mySingleItem.setStat(new Short("1"));
			}
			// find pcost by singleItem
			try {
				pcost = PlantCost.findBySingleItem(mySingleItem);
				historyType = (short) plantHistoryType.ADJUSTMENT
				.historyNumber();
			} catch (JDataNotFoundException j1) {
				// create pcost and change plantHistory type to purchased
				pcost = new PlantCost();
				// No cost row exists, so a new one is made, the change is recorded as a purchase,
				// and a self-linking Pcostxref row is requested for after the save.
				historyType = (short) plantHistoryType.PURCHASED
				.historyNumber();
				// a new pcost row also needs its own parent xref row
				needParentRow = true;
			}
		}
		// create and populate plantHistory item
		PlantHistory myPlantHistory = new PlantHistory();
		// The history row records the receipt in full, with qtyLeft starting equal to the quantity
		// received.
		myPlantHistory.setAssetReg(assetReg);
		myPlantHistory.setPdesc(thisPlantDesc.getCod());
		myPlantHistory.setReg(assetNumber);
		
		myPlantHistory.setLocation((short) depot);
		
		myPlantHistory.setSupp(supplier);
		myPlantHistory.setUnitCost(quotedUnitCost);
		myPlantHistory.setUnitDepn(unitDepreciation);
		myPlantHistory.setQty(quantity);
		myPlantHistory.setQtyLeft(quantity);
		myPlantHistory.setDat(dateReceived);
		// The history row is filed under the sales ledger period that contains dateReceived, not
		// under the operating date.
		myPlantHistory.setSalesPeriod(Sledger.getPeriodForDate(dateReceived)
				.getDate());
		myPlantHistory.setTyp(historyType);
		myPlantHistory.setInvoiceRef(invoiceRef);

		// now update pcost details
		pcost.setAssetReg(assetReg);
		// The cost row is overwritten with the new values whether it was found or newly made, so
		// an existing row loses its previous unit cost, depreciation, quantity and supplier.
		pcost.setPdesc(thisPlantDesc.getCod());
		pcost.setReg(assetNumber);
		pcost.setQty(quantity);
		pcost.setDat(dateReceived);
		pcost.setUnitCost(quotedUnitCost);
		pcost.setUnitDepn(unitDepreciation);		
		pcost.setSupplier(supplier);
		// now create PlantMovement row
		PlantMovement peeMove = new PlantMovement();
		peeMove.setAssetReg(assetReg);
		peeMove.setPdesc(thisPlantDesc.getCod());
		peeMove.setReg(assetNumber);
		// same type as the history row
		peeMove.setTyp(historyType);
		peeMove.setQty(quantity);
		peeMove.setLocation((short) depot);
		peeMove.setWhenn(dateReceived);
		// The movement row is stamped with the code of the operator logged in at the time of the
		// call.
		peeMove.setOperator(SystemInfo.getOperator().getCod());
		// do database updates
		DBConnection.startTransaction("Process modify plant");
		boolean success = false;
		try {

			// The cost row is saved before the xref so that getSer returns the serial of the saved
			// row, which is written as both parent and child.
			pcost.save();
			if (needParentRow) {
				Pcostxref px = new Pcostxref();
				px.setParent(pcost.getSer());
				px.setChild(pcost.getSer());
				px.save();
			}
			peeMove.save();
			myPlantHistory.save();

			success = true;
		} catch (JDataUserException t) {
			// The checked save failure is rethrown unchecked; success stays false, so the finally
			// block rolls back every row saved so far.
			throw new WrappedException(t);
		} finally {
			// commitOrRollback commits only when success was set, which happens after all saves
			// have returned, so the cost, xref, movement and history rows are written together or
			// not at all.
			DBConnection.commitOrRollback("Process modify plant", success);

		}

	}

	
	/**
	 *	revalues quantity of plant from an existing invoice
	 */
	public static void processRevaluePlant( NominalBatch nBatch, PlantDesc thisPlantDesc,
												SingleItem mySingleItem, String assetNumber,
													String assetReg, String serialNumber, int depot,
														String supplier, int quantity, BigDecimal quotedUnitCost,
															BigDecimal unitDepreciation, Date dateReceived,
																String invoiceRef ) {

	
		// Only single-item plant is revalued here; for any other plant type, or when no item or
		// cost row is found, the method returns without writing anything.
		PlantCost thisPlantCost = null;
		if ( thisPlantDesc.getTyp().equalsIgnoreCase( PlantDesc.SINGLE_ITEM ) ) {
			if ( mySingleItem == null )	return;
			// find pcost by singleItem
			try {
				thisPlantCost = PlantCost.findBySingleItem( mySingleItem );	
				// The asset register on the cost row is aligned with the item before revaluePlant
				// runs, since revaluePlant looks up the asset register through the cost row; the
				// change reaches the database only on the path where revaluePlant saves the cost
				// row.
				if ( !thisPlantCost.getAssetReg().equals( mySingleItem.getAssetReg() ) ) {
					// keep the pcost asset register in line with the single item
					thisPlantCost.setAssetReg( mySingleItem.getAssetReg() );	
				}
			} catch (JDataNotFoundException j1) {
				return;
			}	
			
			// The cost row's current unit cost and depreciation are passed as the old values, and
			// its own serial links the adjustment history rows; the quantity revalued is the
			// quantity argument, not the cost row's originalQty.
			revaluePlant( nBatch, thisPlantCost, thisPlantCost.getUnitCost(), thisPlantCost.getUnitDepn(), 
							quotedUnitCost, unitDepreciation, dateReceived, (short)depot, quantity, 
								thisPlantCost.getSer() );
		}
	}

	
	/**
	 * Creates and completes a workshop job carrying the additional costs of a single item.
	 */
	public static void handleCreatingAdditionCostJob( SingleItem mySingleItem, BigDecimal extraCosts, Date dateReceived) {
		// Runs only when the system setting asks for a job per additional cost, and returns early
		// when the extra cost is zero.
		if (SystemConfiguration.isGenerateJobForSingleItemAdditionalCost() == true) {
			// create a job card
			if (extraCosts.compareTo(BigDecimal.ZERO) == 0 ) return;
			ProcessWsJob newProcess = new ProcessWsJob(mySingleItem);
			newProcess.setJobType(WsJobType.getJobType(9999));	
			// The extra cost is carried as one spare line only when a PLU is configured; with no
			// PLU the job is still saved and completed but carries no cost line.
			if (SystemConfiguration.getGenerateJobForSingleItemAdditionalCostPLU() != null
					&& !SystemConfiguration.getGenerateJobForSingleItemAdditionalCostPLU().isEmpty()) {
				WsSparesUsed thisSpare = new WsSparesUsed();
				// find the configured PLU
				ProductType myProductType = ProductType.findbyPlu(SystemConfiguration.getGenerateJobForSingleItemAdditionalCostPLU());
				thisSpare.setProductType(myProductType);
				// A quantity of one makes the spare line's total equal the extra cost.
				thisSpare.setQuantity(BigDecimal.ONE);
				thisSpare.setUnitCost(extraCosts);
				newProcess.addSparesUsed(thisSpare);	
			}
			// The job is saved before its completed date is set, and it is then completed in the
			// same call.
			newProcess.saveJob();
			WsJob theJob = newProcess.getJob();
			theJob.setCompletedDate(dateReceived); // we set the completed date to the date of the invoice
			newProcess.completeJob();
		}
	}

	
	/**
	 * @Param nBatch - the nominal batch into which all the transactions will go
	 * @Param thisPlantDesc - the plantDesc for the item @Param mySingleItem -
	 *        the singleItem for the item @Param assetNumber - the assetReg
	 *        number of the new item @Param assetReg - the assetReg @Param
	 *        serialNumber - the serialNumber @Param depot - the depot into
	 *        which this delivery is received @Param quantity - the quantity
	 *        received @Param quotedUnitCost - the new unit cost @Param
	 *        dateReceived - the date received
	 */
	public static void processNewPlant(NominalBatch nBatch, PlantDesc thisPlantDesc,
			SingleItem mySingleItem, String assetNumber, String assetReg,
			String serialNumber, int depot, String supplier, int quantity,
			BigDecimal quotedUnitCost, BigDecimal unitDepreciation,
			Date dateReceived, String invoiceRef) {
		
		// Passes no fleet xref and no suspense account, so the cost row is not linked to any xref
		// and updateNominal falls back to the asset register's own suspense account.
		processNewPlant(nBatch, thisPlantDesc, mySingleItem, assetNumber, assetReg, serialNumber,
							depot, supplier, quantity, quotedUnitCost, unitDepreciation, dateReceived, invoiceRef, 
								null, (String)null);
		
	}										
	
	/**
	 * @Param nBatch - the nominal batch into which all the transactions will go
	 * @Param thisPlantDesc - the plantDesc for the item @Param mySingleItem -
	 *        the singleItem for the item @Param assetNumber - the assetReg
	 *        number of the new item @Param assetReg - the assetReg @Param
	 *        serialNumber - the serialNumber @Param depot - the depot into
	 *        which this delivery is received @Param quantity - the quantity
	 *        received @Param quotedUnitCost - the new unit cost @Param
	 *        dateReceived - the date received @Param anXref - an optional fleet
	 *        xref that is linked to the new pcost row
	 */
	public static void processNewPlant( NominalBatch nBatch, PlantDesc thisPlantDesc,
											SingleItem mySingleItem, String assetNumber, String assetReg,
												String serialNumber, int depot, String supplier, int quantity,
													BigDecimal quotedUnitCost, BigDecimal unitDepreciation,
														Date dateReceived, String invoiceRef, FleetGidXref anXref, String nominalSuspense) {
		
		// default history type is an addition
		boolean needParentRow = false;
		// The same transaction name is used by processUnmatchedToPcostNewPlant.
		String transName = "ProcessNewPlant";
		// The receipt is recorded as an ADDITION unless a cost row already exists for the single
		// item, in which case it becomes an ADJUSTMENT of that row.
		short historyType = (short) plantHistoryType.ADDITION.historyNumber();

		PlantCost pcost = null;
		if (thisPlantDesc.getTyp().equalsIgnoreCase(PlantDesc.SINGLE_ITEM)) {
			if (mySingleItem == null) {
				// create singleItem
				mySingleItem = new SingleItem();
				mySingleItem.setPdesc(thisPlantDesc.getCod());
				// A null, empty or "Auto" asset number draws the next free plant number; any other
				// value becomes the new item's code as given.
				if (assetNumber == null || assetNumber.equals("Auto") || assetNumber.isEmpty())
					assetNumber = ProcessPlantMovement.getNextSingleItemNo();
				
				mySingleItem.setCod(assetNumber);
				mySingleItem.setAssetReg(assetReg);
				mySingleItem.setSerialNo(serialNumber);
				mySingleItem.setLocation((short) depot);
				mySingleItem.setStat(new Short("1"));
			}
			// find pcost by singleItem
			try {
				// An existing cost row is reused and overwritten below, and it keeps its
				// originalQty.
				pcost = PlantCost.findBySingleItem(mySingleItem);
				historyType = (short) plantHistoryType.ADJUSTMENT
						.historyNumber();
				
			} catch (JDataNotFoundException j1) {
				// no pcost row yet, one is created below
			}
		} else {
			// Plant other than single items has no per-item code, so the register number on the
			// history, cost and movement rows is left null.
			assetNumber = null;
		}

		// create and populate plantHistory item
		PlantHistory myPlantHistory = new PlantHistory();
		myPlantHistory.setAssetReg(assetReg);
		myPlantHistory.setPdesc(thisPlantDesc.getCod());
		myPlantHistory.setReg(assetNumber);
		myPlantHistory.setLocation((short) depot);
		myPlantHistory.setSupp(supplier);
		myPlantHistory.setUnitCost(quotedUnitCost);
		myPlantHistory.setUnitDepn(unitDepreciation);
		myPlantHistory.setQty(quantity);
		myPlantHistory.setQtyLeft(quantity);
		myPlantHistory.setDat(dateReceived);
		myPlantHistory.setTyp(historyType);
		myPlantHistory.setSalesPeriod(Sledger.getPeriodForDate(dateReceived)
				.getDate());
		myPlantHistory.setInvoiceRef(invoiceRef);

		// now update pcost details
		if ( pcost == null ) {
			pcost = new PlantCost();
			pcost.setOriginalQty(quantity);
			needParentRow = true;
		}
		pcost.setAssetReg(assetReg);
		pcost.setPdesc(thisPlantDesc.getCod());
		pcost.setReg(assetNumber);
		pcost.setQty(quantity);
		pcost.setDat(dateReceived);
		pcost.setUnitCost(quotedUnitCost);
		pcost.setUnitDepn(unitDepreciation);
		pcost.setSupplier(supplier);
		pcost.setInvoiceRef( invoiceRef );
		// now create PlantMovement row
		PlantMovement peeMove = new PlantMovement();
		peeMove.setAssetReg(assetReg);
		peeMove.setPdesc(thisPlantDesc.getCod());
		peeMove.setReg(assetNumber);
		// same type as the history row
		peeMove.setTyp(historyType);
		peeMove.setQty(quantity);
		peeMove.setLocation((short) depot);
		peeMove.setWhenn(dateReceived);
		peeMove.setOperator(SystemInfo.getOperator().getCod());

		// do database updates
		DBConnection.startTransaction( transName );
		boolean success = false;
		try {	
			if (mySingleItem != null) {
				// Residual value is the unit cost divided by 100 and multiplied by the plant
				// type's residual percent; a cost of 2000 with 15 percent gives 2000 / 100 = 20,
				// times 15 = 300. Division by 100 always terminates, so divide without a rounding
				// mode cannot throw here.
				BigDecimal residualValue = pcost.getUnitCost().divide(new BigDecimal(100)).multiply(thisPlantDesc.getResidualPercent());
				mySingleItem.setResidualValue(residualValue);
				mySingleItem.save();			
				// The saved item, and below it the saved cost row, are kept in static fields so a
				// caller can read them back after this call returns.
				setNewCreatedSingleItem(mySingleItem);
			}
			pcost.save();
			setNewCreatedPcost(pcost);
			
			peeMove.save();
			// do the availability table updates
			processPstock(assetReg, thisPlantDesc.getCod(), depot, quantity);
			processPavail(thisPlantDesc.getCod(), depot, quantity, AVAILABLE);
			// set the linkage between the costing rows and the history for
			// auditing purposes
			myPlantHistory.setPcost(pcost.getSer());
			// The history row is saved before updateNominal because the cost posting is taken from
			// this row through getNominalTransaction and is linked by its serial.
			myPlantHistory.save();
			
			// do the finance stuff for the purchases ledger
			updateNominal( nBatch, AssetRegister.findbyPK(assetReg),
						mySingleItem, pcost, dateReceived, "New Equipment",
							pcost.getUnitCost(), pcost.getUnitDepn(), nominalSuspense, myPlantHistory );
									
			// The xref is written after the nominal postings; a failure in either still rolls back
			// every row, since both run inside the same transaction.
			if (needParentRow) {
				Pcostxref px = new Pcostxref();
				px.setParent(pcost.getSer());
				px.setChild(pcost.getSer());
				px.save();
			}
			
			// this is so that we can get the actual xref to the pcost row
			if ( anXref != null ) {
				// Only the in-memory xref gets the cost row serial; saving it is left to the
				// caller.
				anXref.setPcost( pcost.getSer() );
			}
			// fully depreciate the new pcost row when it is at or below the configured threshold
			if (SystemConfiguration.isFullyDepreciatePcostRow()) {
				if (SystemConfiguration.getDepreciationThreshold() != null) {
					try {
						BigDecimal threshold = new BigDecimal(SystemConfiguration.getDepreciationThreshold());
						if (pcost.getUnitCost().compareTo(threshold) < 1) {
							fullyDepreciatePcostRow(pcost, dateReceived, thisPlantDesc, mySingleItem);
						}						
					} catch (NumberFormatException nfe) {
						fullyDepreciatePcostRow(pcost, dateReceived, thisPlantDesc, mySingleItem);
					}

				} else {
					fullyDepreciatePcostRow(pcost, dateReceived, thisPlantDesc, mySingleItem);
				}
				
			} else if (SystemConfiguration.fullyDepreciateMultipleItems()) {
				if (SystemConfiguration.getDepreciateMultipleItemsThreshold() != null) {
					try {
						BigDecimal threshold = new BigDecimal(SystemConfiguration.getDepreciateMultipleItemsThreshold());
						if (pcost.getUnitCost().compareTo(threshold) < 1 ) {
							fullyDepreciatePcostRow(pcost, dateReceived, thisPlantDesc, mySingleItem);
						}						
					} catch (NumberFormatException nfe) {
						fullyDepreciatePcostRow(pcost, dateReceived, thisPlantDesc, mySingleItem);
					}
					
				} else {
					fullyDepreciatePcostRow(pcost, dateReceived, thisPlantDesc, mySingleItem);
				}
				
			}
			
			success = true;
		} catch (JDataUserException t) {
			throw new WrappedException(t);

		} finally {
			DBConnection.commitOrRollback( transName, success);

		}

	}
	
	/**
	 * FullyDepreciate is built for the sales ledger period containing the given date, and the row
	 * is processed at once.
	 */
	public static void fullyDepreciatePcostRow(PlantCost plantCost, Date date, PlantDesc aPlantDesc, SingleItem anItem) {

		Period period = Sledger.getPeriodForDate(date);
		FullyDepreciate fullyDepreciate  = new FullyDepreciate(plantCost, period, date, aPlantDesc, anItem);
		processPcostRow(fullyDepreciate);
		
	}
	
	/**
	 * A JDataUserException is rethrown as a RuntimeException; inside processNewPlant this leaves
	 * success false, so the whole new-plant transaction rolls back.
	 */
	public static void processPcostRow(FullyDepreciate fullyDepreciate) {
		try {
			fullyDepreciate.processPcost();
			
		} catch (JDataUserException ex) {
			throw new RuntimeException("Failed to fullyDepreciate the pcost Row ", ex);
		}
	}
	

	

	/**
	 * processUnmatchedToPcostNewPlant
	 * 
	 * This method handles recording the PlantCost record for a new piece of unmatched plant
	 * and returns the saved row.
	 */
	public static PlantCost processUnmatchedToPcostNewPlant(NominalBatch nBatch, PlantDesc thisPlantDesc,
			SingleItem mySingleItem, String assetNumber, String assetReg, String serialNumber, 
			int depot, String supplier, int quantity, int originalQty, BigDecimal quotedUnitCost, BigDecimal unitDepreciation,
			Date dateReceived, String invoiceRef) {
		
		// default history type is an addition
		boolean needParentRow = false;
		// Unlike processNewPlant, this path writes no movement row, saves no single item and
		// changes no stock or availability; it records only the cost row, its history row, the
		// nominal postings and the xref.
		String transName = "ProcessNewPlant";
		short historyType = (short) plantHistoryType.ADDITION.historyNumber();

		PlantCost pcost = null;
		if (thisPlantDesc.getTyp().equalsIgnoreCase(PlantDesc.SINGLE_ITEM)) {
			if (mySingleItem == null) {
				// create singleItem
				mySingleItem = new SingleItem();
				mySingleItem.setPdesc(thisPlantDesc.getCod());
				// Only the exact text "Auto" draws a new plant number here; null or empty values
				// are not replaced as they are in processNewPlant.
				if (assetNumber.equals("Auto"))
					assetNumber = ProcessPlantMovement.getNextSingleItemNo();
				mySingleItem.setCod(assetNumber);
				mySingleItem.setAssetReg(assetReg);
				mySingleItem.setSerialNo(serialNumber);
				mySingleItem.setLocation((short) depot);
				mySingleItem.setStat(new Short("1"));
			}
			// find pcost by singleItem
			try {
				pcost = PlantCost.findBySingleItem(mySingleItem);
				historyType = (short) plantHistoryType.ADJUSTMENT
						.historyNumber();
				
				
			} catch (JDataNotFoundException j1) {
				// do nothing pcost does not exist.
			}
		} else {
			assetNumber = null;
		}

		// create and populate plantHistory item
		PlantHistory myPlantHistory = new PlantHistory();
		myPlantHistory.setAssetReg(assetReg);
		myPlantHistory.setPdesc(thisPlantDesc.getCod());
		myPlantHistory.setReg(assetNumber);
		myPlantHistory.setLocation((short) depot);
		// An empty supplier leaves the supplier unset on both the history row and the cost row
		// instead of storing it.
		if (!supplier.isEmpty()) {
			myPlantHistory.setSupp(supplier);	
		}
		
		myPlantHistory.setUnitCost(quotedUnitCost);
		myPlantHistory.setUnitDepn(unitDepreciation);
		myPlantHistory.setQty(quantity);
		myPlantHistory.setQtyLeft(quantity);
		myPlantHistory.setDat(dateReceived);
		myPlantHistory.setTyp(historyType);
		myPlantHistory.setSalesPeriod(Sledger.getPeriodForDate(dateReceived)
				.getDate());
		myPlantHistory.setInvoiceRef(invoiceRef);

		// now update pcost details
		if ( pcost == null ) {
			pcost = new PlantCost();
			// A new cost row first takes the received quantity as originalQty, but the originalQty
			// argument below overwrites it for new and existing rows alike, so the stored value is
			// always the argument.
			pcost.setOriginalQty(  quantity );
			needParentRow = true;
		}
		pcost.setAssetReg(assetReg);
		pcost.setPdesc(thisPlantDesc.getCod());
		pcost.setReg(assetNumber);
		pcost.setQty(quantity);
		pcost.setDat(dateReceived);
		pcost.setUnitCost(quotedUnitCost);
		pcost.setUnitDepn(unitDepreciation);
		
		if (!supplier.isEmpty()) {
			pcost.setSupplier(supplier);	
		}
		
		pcost.setInvoiceRef( invoiceRef );
		pcost.setOriginalQty( originalQty );

		// do database updates
		DBConnection.startTransaction( transName );
		boolean success = false;
		try {	
			
			pcost.save();
			// set the linkage between the costing rows and the history for
			// auditing purposes
			myPlantHistory.setPcost(pcost.getSer());
			myPlantHistory.save();
			
			// do the finance stuff
			updateNominal( nBatch, AssetRegister.findbyPK(assetReg),
						mySingleItem, pcost, dateReceived, "New Equipment",
							pcost.getUnitCost(), pcost.getUnitDepn(), myPlantHistory.getSer(), null, null, myPlantHistory );
			// create the Pcostxref row as we only have this one pcost.
			if (needParentRow) {
			Pcostxref px = new Pcostxref();
			px.setParent(pcost.getSer());
			px.setChild(pcost.getSer());
			px.save();
			}			

			success = true;
		} catch (JDataUserException t) {
			throw new WrappedException(t);

		} finally {
			DBConnection.commitOrRollback(transName, success);

		}
		
		// The saved cost row is returned, so its serial is set for the caller.
		return pcost;

	}


	/**
	 * Reprocesses a new plant booking from its history row, creating a new history row.
	 */
	/**
	 * Rebooks the history row into a batch of the period and date of the history row itself.
	 */
	public static void reprocessNewPlant(PlantHistory aPlantHistory) {
		// The batch is built for the period and date of the history row itself, not for the
		// operating date.
		reprocessNewPlant(getBatch(Sledger.getPeriodForDate(aPlantHistory.getDat()), aPlantHistory.getDat()), aPlantHistory);
	}

	public static void reprocessNewPlant(NominalBatch nBatch, PlantHistory aPlantHistory) {
		
		// Defaults to writing the new history row.
		reprocessNewPlant( nBatch, aPlantHistory, true );
	}

	/**
	 * Rebooks a new plant addition from an existing history row, creating the cost row
	 * when it is missing.
	 */
	public static void reprocessNewPlant(NominalBatch nBatch, PlantHistory aPlantHistory, boolean createHistory) {

		boolean needParentRow = false;
		// The register number comes from getNullReg on the history row and is reused on the new
		// history row and on any rebuilt cost row.
		String assetNumber = aPlantHistory.getNullReg();

		
		// create and populate plantHistory item
		PlantHistory myPlantHistory = new PlantHistory();
		// The new history row copies the given one field by field; its unit values are set later
		// from the cost row.
		myPlantHistory.setAssetReg( aPlantHistory.getAssetReg() );
		myPlantHistory.setPdesc(aPlantHistory.getPdesc());
		myPlantHistory.setReg( assetNumber );
		myPlantHistory.setQty(aPlantHistory.getQty());
		myPlantHistory.setQtyLeft( aPlantHistory.getQty() );
		myPlantHistory.setDat(aPlantHistory.getDat());
		myPlantHistory.setSupp(aPlantHistory.getSupp());
		myPlantHistory.setInvoiceRef( aPlantHistory.getInvoiceRef() );
		myPlantHistory.setLocation( aPlantHistory.getLocation() );
		myPlantHistory.setSalesPeriod( aPlantHistory.getSalesPeriod() );
		myPlantHistory.setTyp(aPlantHistory.getTyp());		
		myPlantHistory.setDepot(aPlantHistory.getDepot());
		myPlantHistory.setCust(aPlantHistory.getCust());
		myPlantHistory.setUnitSell(aPlantHistory.getUnitSell());
		myPlantHistory.setUnitPlondi(aPlantHistory.getUnitPlondi());

		
		
		String transName = "reprocessNewPlant";
		short historyType = aPlantHistory.getTyp();

		PlantCost pcost = null;
		SingleItem thisSingleItem = null;
		PlantDesc thisPlantDesc = aPlantHistory.getMyPlantDesc();
		// The plant type test here is case-sensitive, unlike the equalsIgnoreCase used by the
		// new-plant methods.
		if (thisPlantDesc.getTyp().equals(PlantDesc.SINGLE_ITEM)) {
			thisSingleItem = aPlantHistory.getMySingleItem();
			if (thisSingleItem == null) {
				// create singleItem
				thisSingleItem = new SingleItem();
				thisSingleItem.setPdesc(aPlantHistory.getPdesc());
				// An item missing from the database is rebuilt from the history row with an empty
				// serial number and status 1; it is saved inside the transaction below.
				thisSingleItem.setCod( aPlantHistory.getReg() );
				thisSingleItem.setAssetReg( aPlantHistory.getAssetReg() );
				thisSingleItem.setSerialNo("");
				thisSingleItem.setLocation( aPlantHistory.getLocation() );
				thisSingleItem.setStat(new Short("1"));
			}
			// find pcost by singleItem
			try {
				pcost = PlantCost.findBySingleItem(thisSingleItem);
				
				
			} catch (JDataNotFoundException j1) {

				// do nothing.
			}
		}
		// A missing cost row is rebuilt from the history row using absolute values, so a history
		// row holding -1200 gives a cost row of 1200; originalQty takes the history quantity.
		if ( pcost == null ) {
		
			// the pcost row is missing so build it from the history row
			pcost = new PlantCost();
		
			pcost.setDat(aPlantHistory.getDat());
			pcost.setAssetReg( aPlantHistory.getAssetReg() );
			pcost.setPdesc(aPlantHistory.getPdesc());
			pcost.setReg( assetNumber );
			pcost.setSupplier(aPlantHistory.getSupp());
			pcost.setInvoiceRef( aPlantHistory.getInvoiceRef() );
			pcost.setUnitCost( aPlantHistory.getUnitCost().abs() );
			pcost.setUnitDepn( aPlantHistory.getUnitDepn().abs() );
			pcost.setOriginalQty( aPlantHistory.getQty() );
			needParentRow = true;
		
		}
	
		// The quantity is reset from the history row even on an existing cost row, and the new
		// history row takes the cost row's unit values as absolute amounts.
		pcost.setQty( aPlantHistory.getQty() );
		myPlantHistory.setUnitCost( pcost.getUnitCost().abs() );
		myPlantHistory.setUnitDepn( pcost.getUnitDepn().abs() );
		
		// now create PlantMovement row
		PlantMovement peeMove = new PlantMovement();
		peeMove.setAssetReg(aPlantHistory.getAssetReg());
		peeMove.setPdesc(aPlantHistory.getPdesc());
		peeMove.setReg(aPlantHistory.getReg());
		// same type as the original history row
		peeMove.setTyp( historyType );
		peeMove.setQty(aPlantHistory.getQty());
		peeMove.setLocation( aPlantHistory.getLocation() );
		peeMove.setWhenn( aPlantHistory.getDat() );
		peeMove.setOperator(SystemInfo.getOperator().getCod());

		// do database updates
		DBConnection.startTransaction(transName);
		boolean success = false;
		try {	
			// An item that already existed is saved again, as well as a rebuilt one.
			if ( thisSingleItem != null ) {
				thisSingleItem.save();
			}
			pcost.save();
			myPlantHistory.setTyp( historyType );
			myPlantHistory.setPcost(pcost.getSer());
			// When createHistory is false the copy is not saved, yet it is still passed to
			// updateNominal, which posts whenever it is given a non-null history row.
			if (createHistory) {
				myPlantHistory.save();				
			}
			
			peeMove.save();
			
			// do the availability table updates
			processPstock(aPlantHistory.getAssetReg(), thisPlantDesc.getCod(), 
							aPlantHistory.getLocation(), aPlantHistory.getQty());
			// Stock and the AVAILABLE availability row at the history location both rise by the
			// history quantity, as they do for a fresh addition.
			processPavail(thisPlantDesc.getCod(), (int)aPlantHistory.getLocation(), aPlantHistory.getQty(), AVAILABLE);
			
			if (needParentRow) {
				Pcostxref px = new Pcostxref();
				px.setParent(pcost.getSer());
				px.setChild(pcost.getSer());
				px.save();
			}			
			
			// The nominal postings come last, after the xref, using the cost row's current unit
			// values.
			updateNominal( nBatch, AssetRegister.findbyPK(aPlantHistory.getAssetReg()),
							thisSingleItem, pcost, aPlantHistory.getDat(),
								"New Equipment", pcost.getUnitCost(), pcost.getUnitDepn(), myPlantHistory );			

			success = true;
		} catch (JDataUserException t) {
			throw new WrappedException(t);

		} finally {
			DBConnection.commitOrRollback(transName, success);

		}

	}

	
	/**
	 * Returns whether the purchase date of this cost row may be changed.
	 */
	public static boolean purchaseDateChangeable(PlantCost aPlantCost) {
		// Returns true for any cost row; the argument is not read.
		return true;
	}

	/**
	 * We take a reference to the singleItem and the Pcost row for this item so that
	 * the purchase date can be changed
	 */
	public static void changePurchaseDate(SingleItem thisSingleItem,
			PlantCost aPlantCost, Date purchaseDate) {

		// find the addition history (better not be more than one!)
		List history = PlantHistory.listPcostTypList(aPlantCost.getSer(),
				plantHistoryType.ADDITION.historyNumber());
		// Only the first ADDITION history row of the cost row is moved; if there is none, only the
		// cost row and the movement row change.
		PlantHistory myAdditionHistory = null;
		if (!history.isEmpty()) {
			myAdditionHistory = (PlantHistory) history.get(0);
		}
		// now get the plantMovement item
		PlantMovement additionMovement = PlantMovement
				.firstItemMovement(thisSingleItem);
		String transName = "changePurchaseDate";
		// database updates
		DBConnection.startTransaction(transName);
		boolean success = false;
		try {

			// The cost row, the addition history row with its recomputed sales period, and the
			// movement date change together in one transaction.
			aPlantCost.setDat(purchaseDate);
			aPlantCost.save();
			if (myAdditionHistory != null) {
				myAdditionHistory.setDat(purchaseDate);
				myAdditionHistory.setSalesPeriod(Sledger.getPeriodForDate(
						purchaseDate).getDate());
				myAdditionHistory.save();
			}
			if (additionMovement != null) {
				additionMovement.setWhenn(purchaseDate);
				additionMovement.save();
			}
		
			success = true;
		} catch (JDataUserException t) {
			throw new WrappedException(t);
		} finally {
			DBConnection.commitOrRollback(transName, success);
		}

	}
	
	
	
	/**
	 * Revalues the whole original quantity of the cost row.
	 */
	public static void revaluePlant( NominalBatch nBatch, PlantCost aPlantCost, BigDecimal oldUnitCost ,BigDecimal oldUnitDepn ,
										BigDecimal newUnitCost , BigDecimal newUnitDepn , Date dateChanged, short location ) {
		// Revalues the whole originalQty of the cost row and links the history rows to the cost
		// row's own serial.
		revaluePlant( nBatch, aPlantCost, oldUnitCost, oldUnitDepn, newUnitCost, newUnitDepn,
						dateChanged, location, aPlantCost.getOriginalQty(), aPlantCost.getSer() );
		
	}
	
	// the costed and original costed state of the Pcost decide which nominal postings are made
	public static void revaluePlant( NominalBatch nBatch, PlantCost aPlantCost, BigDecimal oldUnitCost ,BigDecimal oldUnitDepn,
										BigDecimal newUnitCost , BigDecimal newUnitDepn, Date dateChanged, short location, int phistoryQty, int pcost_ser ) {
		// The ledger period comes from a Period built on the change date, not from
		// Sledger.getPeriodForDate as elsewhere in this class.
		Date ledgerPeriod = getLedgerPeriod(dateChanged);
		// The static DTO is replaced before any step runs. The private helpers below read their
		// inputs from it and write the two adjustment history rows back into it, so it must be set
		// before they are called; the next revaluation overwrites it.
		revaluePlantDTO = new RevaluePlantDTO (nBatch,
									   						aPlantCost , 
									   						oldUnitCost ,
									   						oldUnitDepn ,
									   						newUnitCost , 
									   						newUnitDepn ,
									   						dateChanged ,
									   						location , phistoryQty, pcost_ser, ledgerPeriod );
		String transName = "ProcessPlantMovement.revaluePlant";
		// database updates
		DBConnection.startTransaction( transName );
		boolean success = false;
		try {
			// non capitalised assets only get the history adjustments, capitalised ones
			// also get their disposals redone and the nominal postings
			AssetRegister assetRegister = AssetRegister.findbyPK( aPlantCost.getAssetReg() );
			
			// A non-capitalised asset gets only the two adjustment history rows: no disposals are
			// touched, nothing is posted, and the cost row keeps its unit values.
			if	(assetRegister.isNonCapitalised() ) { 
				createPHistoryAdjustments( aPlantCost, oldUnitCost, oldUnitDepn, 
											newUnitCost, newUnitDepn, phistoryQty, dateChanged,
												ledgerPeriod, pcost_ser, location );
			}
			else
			{
				// The list stays empty when some quantity is still held, so the re-disposal pass
				// at the end has nothing to work on.
				List<Disposals> disposalsList = new Vector<>(); 
				
				if ( aPlantCost.getQty() == 0 ) {	//cannot handle plondi where asset not fully sold... just yet
					
					// Sold disposals are reversed at the old values before anything changes, and
					// each reversal leaves a negative DISP_ADJUSTMENT history row.
					disposalsList = Disposals.listForPlantCost(aPlantCost);					
					handleReverseDisposalListIteration( disposalsList );

				}
				createPHistoryAdjustments( aPlantCost, oldUnitCost, oldUnitDepn, 
											newUnitCost, newUnitDepn, phistoryQty, dateChanged,
												ledgerPeriod, pcost_ser, location );
				
				// The postings read the adjustment history rows that createPHistoryAdjustments has
				// just stored in the DTO, so this call must follow it.
				createNominalPostingToCostAndSuspense();
				
				aPlantCost.setUnitCost(newUnitCost);
				aPlantCost.setUnitDepn(newUnitDepn);
				
				// The cost row is saved with the new values before re-disposal, because
				// reAssociateDispXrefRows reloads cost rows from the database to copy their unit
				// values onto the xrefs.
				aPlantCost.save();
				
				if ( aPlantCost.getQty() == 0 ) {		//cannot handle plondi where asset not fully sold... just yet
					
					handleReDisposalListIteration(disposalsList );
					
				}
			}

			success = true;
		} catch (JDataUserException t) {
			throw new WrappedException(t);
		} finally {
			DBConnection.commitOrRollback( transName, success);
		}

	}
	
	/**
	 * Turns the change date into the date of its Period.
	 */
	private static Date getLedgerPeriod(Date dateChanged) {
		return new Period(dateChanged).getDate();
			
	}	
	
	/**
	 * Reverses each disposal that validDisposal accepts; negative rows, and rows already followed
	 * by a credit-note reversal, are skipped.
	 */
	private static void handleReverseDisposalListIteration( List<Disposals> disposalsList ) throws JDataUserException {
		
		Iterator i = disposalsList.iterator();
		while( i.hasNext() ) {
			Disposals disp = (Disposals)(i.next());
			handleEachDisposal( disp, disposalsList );	   
		}
	}
	
	/**
	 * For an accepted disposal, a reversing disposal is written first, then a DISP_ADJUSTMENT
	 * history row at the old values for the negated quantity.
	 */
	private static void handleEachDisposal( Disposals disp, List<Disposals> disposalsList ) throws JDataUserException {
		
		if ( !validDisposal(disp, disposalsList) ) { return; }
		
		createReverseDisposal(disp);
		
		createOldPHistoryDisposalAdjustment( disp.getQty() );
	}
	
	/**
	 * Rejects rows with a zero or negative quantity and any row whose next list entry is negative;
	 * for the list +2, -2, +1, only the +1 is accepted.
	 */
	private static boolean validDisposal( Disposals disp, List<Disposals> disposalsList) {
		
		if ( disp.getQty() <= 0 ) { return false; }
				
		// indexOf returns the position of the first entry equal to disp, or -1 when it is absent.
		int index = disposalsList.indexOf( disp );
		
		if ( nextElementIsAReversalDueToCreditNote( index, disposalsList )) { return false; }
		
		return true;

	}
	
	private static boolean nextElementIsAReversalDueToCreditNote( int index, List<Disposals> disposalsList  ) {

		// With no valid next position, either at the end of the list or for index -1, there is no
		// following reversal.
		if ( index < 0 || index + 1 >= disposalsList.size() ) { return false; }
			
		Disposals nextdisp = disposalsList.get(index + 1);
			
		if ( nextdisp == null ) { return false; }
		
		if ( nextdisp.getQty() < 0 ) { return true; }
			
		return false;
	}
	
	/**
	 * Writes two ADJUSTMENT rows that net to the change: for quantity 3 moving from 1000 to 1200,
	 * one row holds -3 at 1000 and the other +3 at 1200.
	 */
	private static void createPHistoryAdjustments( PlantCost aPlantCost, BigDecimal oldUnitCost, BigDecimal oldUnitDepn, 
												BigDecimal newUnitCost , BigDecimal newUnitDepn, 
												int phistoryQty, Date dateChanged,
												Date ledgerPeriod, int pcost_ser, short location ) throws JDataUserException {


		// reverse the old value with a negative quantity
		revaluePlantDTO.aPlantHistory = createPHistory( aPlantCost, oldUnitCost, oldUnitDepn, (0 - phistoryQty), dateChanged,
																 ledgerPeriod, pcost_ser, location, (short)plantHistoryType.ADJUSTMENT.historyNumber() );
		// insert the new value with the positive quantity
		revaluePlantDTO.bPlantHistory = createPHistory( aPlantCost, newUnitCost, newUnitDepn, phistoryQty, dateChanged,
																ledgerPeriod, pcost_ser, location, (short)plantHistoryType.ADJUSTMENT.historyNumber() );
	}
	
	
	/**
	 * Records the reversal of one disposal as a DISP_ADJUSTMENT history row at the old values and
	 * the negated quantity, replacing aPlantHistory in the DTO.
	 */
	private static void createOldPHistoryDisposalAdjustment( int phistoryQty ) throws JDataUserException {

		revaluePlantDTO.aPlantHistory = createPHistory( revaluePlantDTO.aPlantCost, 
														revaluePlantDTO.oldUnitCost, 
														revaluePlantDTO.oldUnitDepn, 
														(0 - phistoryQty), 
														revaluePlantDTO.dateChanged,
														revaluePlantDTO.ledgerPeriod,
														revaluePlantDTO.aPlantCost.getSer(),
														revaluePlantDTO.location, 
														(short)plantHistoryType.DISP_ADJUSTMENT.historyNumber() 
													  );
	}
	
	/**
	 * Records one re-disposal at the new values with the positive quantity; it also replaces
	 * aPlantHistory in the DTO, which the postings have already used by then.
	 */
	private static void createNewPHistoryDisposalAdjustment( int phistoryQty ) throws JDataUserException {

		revaluePlantDTO.aPlantHistory = createPHistory( revaluePlantDTO.aPlantCost, 
														revaluePlantDTO.newUnitCost, 
														revaluePlantDTO.newUnitDepn, 
														phistoryQty, 
														revaluePlantDTO.dateChanged,
														revaluePlantDTO.ledgerPeriod,
														revaluePlantDTO.aPlantCost.getSer(),
														revaluePlantDTO.location, 
														(short)plantHistoryType.DISP_ADJUSTMENT.historyNumber() 
													  );
	}
	
	/**
	 * Builds a history row from the cost row's asset register, plant, register number and invoice
	 * reference and saves it at once, so it joins whatever transaction the caller has open. The
	 * short parameter named plantHistoryType hides the imported type of the same name inside this
	 * method.
	 */
	private static PlantHistory createPHistory( PlantCost aPlantCost, BigDecimal unitCost, BigDecimal unitDepn, int phistoryQty, Date dateChanged,
													Date ledgerPeriod, int pcost_ser, short location, short plantHistoryType ) throws JDataUserException {
	
		// create and populate a new phistory item with the details from the pcost row
		PlantHistory phistory = new PlantHistory();
		
		
		phistory.setAssetReg(aPlantCost.getAssetReg());
		phistory.setPdesc(aPlantCost.getPdesc());
		phistory.setReg(aPlantCost.getNullReg());
		phistory.setLocation(location);
		//populate supplier from the pcost row if there is one
		if (aPlantCost.getSupplier() != null) {
			// A null or blank supplier on the cost row leaves the history supplier unset.
			if (!aPlantCost.getSupplier().trim().isEmpty()) {
				phistory.setSupp(aPlantCost.getSupplier());
			}
		}
		
		
		phistory.setUnitCost( unitCost );
		phistory.setUnitDepn( unitDepn );
		phistory.setQty( phistoryQty );
		phistory.setDat(dateChanged);
		phistory.setTyp( plantHistoryType );
		phistory.setSalesPeriod( ledgerPeriod );	
		phistory.setInvoiceRef( aPlantCost.getInvoiceRef() );
		// The serial passed in, not the cost row's own serial, links the row; rematchPlant may
		// pass a different serial returned by modifyPcostRow.
		phistory.setPcost( pcost_ser );
		phistory.save();
	
		return phistory;	
	}
	
	/**
	 * 
	 * @param disp
	 * @throws JDataUserException
	 */
	private static void createReverseDisposal( Disposals disp ) throws JDataUserException {
		
		// Builds the reversal from the disposal through ProcessReverseDisposal; nominal reversal
		// postings are made only when the revaluation has a batch, but the reversal row is saved
		// either way.
		NominalBatch nBatch = revaluePlantDTO.nBatch;
	
		ProcessReverseDisposal procRevDisp = new ProcessReverseDisposal();
		procRevDisp.setDisposal( disp );
		
		if ( nBatch != null ) {
			
			procRevDisp.updateNominal( nBatch,true );
			
		}
	
		// The reversal copies the disposal's unit values and negates its quantity, so a disposal
		// of 2 is reversed by -2, dated at the revaluation's change date and ledger period.
		Disposals reversal = procRevDisp.createDisposal();
		reversal.setUnitCost( disp.getUnitCost() );
		reversal.setUnitDepn( disp.getUnitDepn() );
		reversal.setUnitSell( disp.getUnitSell() );
		reversal.setQty( (0-disp.getQty()) );
		reversal.setDat(revaluePlantDTO.dateChanged); 
		reversal.setSalesPeriod(revaluePlantDTO.ledgerPeriod);
		reversal.save();
		
	}	


	

	private static void createNominalPlondiAdjustment() {

		NominalBatch nBatch = revaluePlantDTO.nBatch;
	
		if ( nBatch == null ) { return; }
		
		BigDecimal oldUnitCost = revaluePlantDTO.oldUnitCost;
		BigDecimal newUnitCost = revaluePlantDTO.newUnitCost;
		PlantCost aPlantCost = revaluePlantDTO.aPlantCost;
		
		BigDecimal plondi = oldUnitCost.subtract(newUnitCost);
	
		// post the difference to the disposals and plondi accounts of asset register H
		ProcessDisposal pdisp = new ProcessDisposal();
		pdisp.setPdesc( aPlantCost.getPdesc() );
		pdisp.setReg( aPlantCost.getReg() );
		
		AssetRegister assetRegister = AssetRegister.findbyPK( "H" );
		String nltrans_description = "Plondi Adj " + getNltransPlondiDescription(plondi);
		
		pdisp.createNominalTransaction( nBatch, assetRegister.getNominalDisposals(), null, plondi, nltrans_description, null, null );
		pdisp.createNominalTransaction( nBatch, assetRegister.getNominalPlondi(), null, plondi.negate(), nltrans_description, null, null );
	
	}
	
	
	/**
	 * Makes no postings when the revaluation has no batch. Old and new values enter the postings
	 * only where they differ: moving cost from 1000 to 1200 with depreciation unchanged at 100
	 * posts the cost amounts and zero for depreciation.
	 */
	private static void createNominalPostingToCostAndSuspense() throws JDataUserException{
		NominalBatch nBatch = revaluePlantDTO.nBatch;
	
		if ( nBatch == null ) { return; }
		
		PlantCost aPlantCost = revaluePlantDTO.aPlantCost;
		BigDecimal oldUnitCost = revaluePlantDTO.oldUnitCost;
		BigDecimal oldUnitDepn = revaluePlantDTO.oldUnitDepn;
		BigDecimal newUnitCost = revaluePlantDTO.newUnitCost;
		BigDecimal newUnitDepn = revaluePlantDTO.newUnitDepn;
		BigDecimal unitCostOld = BigDecimal.ZERO;
		BigDecimal unitCostNew = BigDecimal.ZERO;
		BigDecimal unitDepnOld = BigDecimal.ZERO;
		BigDecimal unitDepnNew = BigDecimal.ZERO;
		
	
		//only alter those parts of the postings they actually want
		if (oldUnitCost.compareTo(newUnitCost) != 0  ) {
			unitCostOld = oldUnitCost;
			unitCostNew = newUnitCost;
		}
		if (oldUnitDepn.compareTo(newUnitDepn) != 0  ) {
			unitDepnOld = oldUnitDepn;
			unitDepnNew = newUnitDepn;
		}
		
		// Rows that are not costed use one posting scheme; costed rows are split again by their
		// stored original costed status.
		if( !aPlantCost.isCosted() ) {
			unCostedPlantPostings( unitCostOld, unitDepnOld, unitCostNew, unitDepnNew );
			
		} else {
			
			costedPlantPostings( unitCostOld, unitDepnOld, unitCostNew, unitDepnNew );	
		}
	
	}
	
	private static String getNltransPlondiDescription(BigDecimal plondi) {
		
		if ( plondi.compareTo(new BigDecimal("0")) > -1) { return " - Profit"; }
		
		return " - Loss";
		
	}
	
	//arguments in order (unitCostOld, unitDepnOld, unitCostNew, unitDepnNew)
	private static void unCostedPlantPostings(BigDecimal unitCostOld, BigDecimal unitDepnOld, BigDecimal unitCostNew, BigDecimal unitDepnNew) throws JDataUserException {
		
		// Reverses the old values with negated amounts linked to the reversal history row, then
		// posts the new values linked to the new history row; each updateNominal call adds a cost
		// line, a suspense line and two depreciation lines.
		NominalBatch nBatch = revaluePlantDTO.nBatch;
		PlantCost aPlantCost = revaluePlantDTO.aPlantCost;
		Date dateChanged = revaluePlantDTO.dateChanged;
		
		updateNominal( nBatch, AssetRegister.findbyPK(aPlantCost.getAssetReg()),
				(SingleItem)null, aPlantCost, dateChanged, "Reverse Old Value", unitCostOld.negate(),unitDepnOld.negate(), revaluePlantDTO.aPlantHistory );
	
		updateNominal( nBatch, AssetRegister.findbyPK(aPlantCost.getAssetReg()),
				(SingleItem)null, aPlantCost, dateChanged, "Insert New Value", unitCostNew, unitDepnNew, revaluePlantDTO.bPlantHistory );
	}
	
	/**
	 * Chooses the posting scheme by the costed status stored on the cost row, which rematchPlant
	 * sets before revaluing.
	 */
	private static void costedPlantPostings(BigDecimal unitCostOld, BigDecimal unitDepnOld, BigDecimal unitCostNew, BigDecimal unitDepnNew) throws JDataUserException {

		PlantCost aPlantCost = revaluePlantDTO.aPlantCost;
		
		
		if( !aPlantCost.isOriginalCostedStatus() ) {
				
			notOriginallyCostedPlantPostings( unitCostOld, unitDepnOld, unitCostNew, unitDepnNew );	
			
		} else {
			
			originallyCostedPlantPostings( unitCostOld, unitDepnOld, unitCostNew, unitDepnNew );
		}
		
	}
	
	
	//arguments in order (unitCostOld, unitDepnOld, unitCostNew, unitDepnNew)
	private static void notOriginallyCostedPlantPostings(BigDecimal unitCostOld, BigDecimal unitDepnOld, BigDecimal unitCostNew, BigDecimal unitDepnNew) throws JDataUserException {
	
		// Makes the same reversal and insertion as for uncosted rows, with both calls linked to
		// the reversal history row held in aPlantHistory.
		NominalBatch nBatch = revaluePlantDTO.nBatch;
		PlantCost aPlantCost = revaluePlantDTO.aPlantCost;
		Date dateChanged = revaluePlantDTO.dateChanged;
		
		updateNominal( nBatch, AssetRegister.findbyPK(aPlantCost.getAssetReg()),
				(SingleItem)null, aPlantCost, dateChanged, "Reverse Old Value", unitCostOld.negate(),unitDepnOld.negate(), revaluePlantDTO.aPlantHistory );
		
		
		updateNominal( nBatch, AssetRegister.findbyPK(aPlantCost.getAssetReg()),
				(SingleItem)null, aPlantCost, dateChanged, "Insert New Value", unitCostNew, unitDepnNew, revaluePlantDTO.aPlantHistory );
	
	
	}
	
	
	//arguments in order (unitCostOld, unitDepnOld, unitCostNew, unitDepnNew)
	private static void originallyCostedPlantPostings(BigDecimal unitCostOld, BigDecimal unitDepnOld, BigDecimal unitCostNew, BigDecimal unitDepnNew) throws JDataUserException {
	
		NominalBatch nBatch = revaluePlantDTO.nBatch;
		PlantCost aPlantCost = revaluePlantDTO.aPlantCost;
		Date dateChanged = revaluePlantDTO.dateChanged;
		
		// The register's cost account goes in the suspense slot and the purchase_adj reserved
		// account in the cost slot, with the cost sign turned: the old cost is posted positive and
		// the new cost negative. For 1000 moving to 1200 with originalQty 1, purchase_adj gets
		// +1000 then -1200 and the cost account -1000 then +1200, a net +200 on cost.
		updateNominal( nBatch, AssetRegister.findbyPK(aPlantCost.getAssetReg()),
				(SingleItem)null, aPlantCost, dateChanged, "Reverse Old Value", unitCostOld, unitDepnOld.negate(), 
				AssetRegister.findbyPK(aPlantCost.getAssetReg()).getNominalCost(),
				ReservedAccount.getReservedAccount("purchase_adj") ,revaluePlantDTO.aPlantHistory );

		updateNominal( nBatch, AssetRegister.findbyPK(aPlantCost.getAssetReg()),
				(SingleItem)null, aPlantCost, dateChanged, "Insert New Value", unitCostNew.negate(), unitDepnNew, 
				AssetRegister.findbyPK(aPlantCost.getAssetReg()).getNominalCost(),
				ReservedAccount.getReservedAccount("purchase_adj") ,revaluePlantDTO.bPlantHistory );
	
	
	}
		
	/**
	 * Runs over the same in-memory list as the reversal pass, so validDisposal picks the same
	 * disposals; reversal rows saved in the meantime are not in it.
	 */
	private static void handleReDisposalListIteration( List<Disposals> disposalsList ) throws JDataUserException {
		

		Iterator i = disposalsList.iterator();
		while( i.hasNext() ) {
		   Disposals disp = (Disposals)(i.next());
		   handleEachReDisposal( disp, disposalsList );	   
		}
		
	}
	
	/**
	 * For each accepted disposal, the new disposal is saved first so its serial exists for the
	 * xref rows; its postings are made next, and then a DISP_ADJUSTMENT history row at the new
	 * values is written.
	 */
	private static void handleEachReDisposal( Disposals disp, List<Disposals> disposalsList ) throws JDataUserException {
		
		if ( !validDisposal(disp, disposalsList) ) { return; }
		
		Disposals newDisp = createReDisposal(disp);
		
		reAssociateDispXrefRowsWithNewDisposal(disp, newDisp);
		
		createNominalPostingForReDisposal(newDisp);
		
		createNewPHistoryDisposalAdjustment( disp.getQty() );
		
	}

	/**
	 * The new disposal repeats the old one's quantity and sell price at the revaluation's new unit
	 * values, change date and ledger period.
	 */
	private static Disposals createReDisposal( Disposals disp ) throws JDataUserException {		
		
		BigDecimal newUnitCost = revaluePlantDTO.newUnitCost;
		BigDecimal newUnitDepn = revaluePlantDTO.newUnitDepn;
		Date dateChanged = revaluePlantDTO.dateChanged;
		Date ledgerPeriod = revaluePlantDTO.ledgerPeriod;
		
		// create a new disposal with the quantity of the old one at the new values
		 ProcessDisposal procDisposal = new ProcessDisposal();
		 procDisposal.setDisposal(disp);
		 Disposals newDisp = procDisposal.createDisposal();
		 newDisp.setUnitCost( newUnitCost );
		 newDisp.setUnitDepn( newUnitDepn );
		 newDisp.setUnitSell( disp.getUnitSell() );
		 newDisp.setQty( disp.getQty() );
		 newDisp.setDat( dateChanged );
		 newDisp.setSalesPeriod( ledgerPeriod );
		 newDisp.save();
		 
		 return newDisp;	
	}
	

	/**
	 * Posts the re-disposal through ProcessDisposal only when the revaluation has a batch.
	 */
	private static void createNominalPostingForReDisposal(Disposals newDisp) {
		
			NominalBatch nBatch = revaluePlantDTO.nBatch;
			
			ProcessDisposal procDisposal = new ProcessDisposal();
			procDisposal.setDisposal(newDisp);
			
			if ( nBatch != null ) {
				procDisposal.updateNominal(nBatch);
			}
		
	}

	/**
	 * Moves every xref row of the old disposal onto the new one.
	 */
	private static void reAssociateDispXrefRowsWithNewDisposal( Disposals disp, Disposals newDisp) throws JDataUserException {	
		
		List<Dispxref> correctDispXrefList = disp.listDispxref();
		
		for ( Dispxref each : correctDispXrefList ) {
		
			reAssociateDispXrefRows( each, newDisp );
			
		}
	}
	
	/**
	 * The unit values are reloaded from the purchase cost row, which revaluePlant has already
	 * saved with the new values; a null lookup leaves them as they were.
	 */
	private static void reAssociateDispXrefRows( Dispxref dispXref, Disposals newDisp) throws JDataUserException {
		dispXref.setDisposal( newDisp.getSer() );
		PlantCost pc = PlantCost.findbyPK(dispXref.getPurchase() );
		if ( pc != null ) {
			dispXref.setUnitCost( pc.getUnitCost() );
			dispXref.setUnitDep( pc.getUnitDepn() );
		}
		dispXref.save();
	}
		
	
	/**
	 * Matches an invoiced history row against the unbilled cost rows of the plant,
	 * revaluing the cost rows where the invoiced values differ.
	 */
	public static void rematchPlant(NominalBatch nBatch, PlantHistory aPlantHistory) {

		// Holds the cost rows still open for invoicing, in the order they are matched.
		Collection<PlantCost> pcostList  = new ArrayList<PlantCost>();
		PlantHistory myPlantHistory = null;
		Xhistory xhistoryrow = null;
		
		// The invoice's Xhistory row is optional; any lookup failure leaves it null, and it is
		// then not updated.
		try {
			xhistoryrow = Xhistory.findbyPK(aPlantHistory.getSer());
			
		} catch (JDataNotFoundException e) {
			// drops out if there is no entry
			
		} catch (Exception e) {
			// ignored, there is then no xhistory row to update
			
		}
		
				
		PlantDesc thisPlantDesc = aPlantHistory.getMyPlantDesc();
		String assetNumber = aPlantHistory.getNullReg();
		
		short historyType = aPlantHistory.getTyp();

		PlantCost pcost = null;
		SingleItem thisSingleItem = null;
		// A single item is matched only against its own cost row; a missing item or cost row ends
		// the call with nothing written.
		if (thisPlantDesc.getTyp().equals(PlantDesc.SINGLE_ITEM)) {
			
			thisSingleItem = aPlantHistory.getMySingleItem();
			if (thisSingleItem == null) {
				return;
			}
			// find pcost by singleItem
			try {
				pcost = PlantCost.findBySingleItem(thisSingleItem);
				if (pcost != null) {
					pcostList.add( pcost );
					
				}
			} catch (JDataNotFoundException j1) {
				return;
			}					
			
		} else {
			
			// Other plant types take every cost row for the history row in invoicing order, and
			// they are matched in that order.
			List plantCostList = PlantCost.getPcostList(aPlantHistory, PlantCost.Ordering.INVOICING_ORDER);
			for ( Object obj : plantCostList) {
				PlantCost pc = (PlantCost)obj;
			
				if ( pc != null ) {
					
					pcostList.add( pc );
					
				}
			}
		}

		// With no cost row at all, one is built from the history row with nothing invoiced yet and
		// saved with its self-linking xref; these saves run before startTransaction below, outside
		// the matching transaction.
		if ( pcostList.isEmpty() ) {
	
			// there is no pcost row so build one from the history row
			pcost = new PlantCost();
		
			pcost.setDat(aPlantHistory.getDat());
			pcost.setAssetReg( aPlantHistory.getAssetReg() );
			pcost.setPdesc(aPlantHistory.getPdesc());
			pcost.setReg( assetNumber );
			pcost.setSupplier(aPlantHistory.getSupp());
			pcost.setInvoiceRef( aPlantHistory.getInvoiceRef() );
			pcost.setQtyInvoiced( 0 );
			pcost.setQty( aPlantHistory.getQty() );
			pcost.setOriginalQty( aPlantHistory.getQty() );
			try {
				pcost.save();				
			} catch (JDataUserException jerr) {
				throw new RuntimeException("Pcost save failed.", jerr);
			}
			pcostList.add( pcost );
			Pcostxref px = new Pcostxref();
			px.setParent( pcost.getSer() );
			px.setChild( pcost.getSer());
			try {
				px.save();				
			} catch (JDataUserException jerr) {
				throw new RuntimeException("Pcostxref save failed ", jerr);
			}
			
		
		}
		// if there are no pcost rows with unbilled quantities available then we must have
		// mis-matched the plant 
		boolean qtyAvailable = false;
		// Fully invoiced rows are dropped: a row with originalQty 5 and 5 invoiced is removed,
		// while one with 3 invoiced stays with 2 open.
		Iterator iterPcostList = pcostList.iterator();
		while ( iterPcostList.hasNext() ) {
			PlantCost pc = (PlantCost)iterPcostList.next();
			if ( pc.getQtyInvoiced() < pc.getOriginalQty() ) {
				
				qtyAvailable = true;
				
			} else {
				
				iterPcostList.remove();
				
			}
		}
		// If no row has open quantity, the call ends before any transaction starts.
		if ( !qtyAvailable ) { 
			
			return; 
			
		}
		
		String transName = "rematchPlant";
		// do database updates
		DBConnection.startTransaction(transName);
		boolean success = false;
		try {

			// match the history quantity against the unbilled quantity of each pcost row in turn
			
			int totalQtyToMatch = aPlantHistory.getQty();
			
			// Each row takes as much of the invoice quantity as it has open: an invoice quantity
			// of 4 against rows open 3 and 5 matches 3 on the first row and 1 on the second, and
			// then the loop stops.
			Iterator iter = pcostList.iterator();
			
			while ( iter.hasNext() ) {
				
				PlantCost pcostItem = (PlantCost)iter.next();
				
				int amountWeCanMatch = pcostItem.getOriginalQty() - pcostItem.getQtyInvoiced();
				
				if ( amountWeCanMatch > totalQtyToMatch ) { 
					
					amountWeCanMatch = totalQtyToMatch; 
					
				}
					
				// The Xhistory row is pointed at each matched cost row in turn and ends up on the
				// last one.
				if (xhistoryrow != null) {
					xhistoryrow.setPcost( pcostItem.getSer());
					xhistoryrow.save();
				}

				// A new history row is written for each matched cost row, carrying the invoice's
				// values for the matched quantity.
				myPlantHistory = new PlantHistory();
				myPlantHistory.setAssetReg( aPlantHistory.getAssetReg() );
				myPlantHistory.setPdesc(aPlantHistory.getPdesc());
				myPlantHistory.setReg( assetNumber );
				myPlantHistory.setQty(amountWeCanMatch);
				myPlantHistory.setDat(aPlantHistory.getDat());
				myPlantHistory.setSupp(aPlantHistory.getSupp());
				myPlantHistory.setInvoiceRef(aPlantHistory.getInvoiceRef());
				myPlantHistory.setLocation(aPlantHistory.getLocation());
				myPlantHistory.setSalesPeriod(aPlantHistory.getSalesPeriod());		
				myPlantHistory.setDepot(aPlantHistory.getDepot());
				myPlantHistory.setCust(aPlantHistory.getCust());
				myPlantHistory.setUnitSell(aPlantHistory.getUnitSell());
				myPlantHistory.setUnitPlondi(aPlantHistory.getUnitPlondi());
				myPlantHistory.setUnitDepn(aPlantHistory.getUnitDepn());
				
				int qtyInvoiced = pcostItem.getQtyInvoiced() + amountWeCanMatch;
				
				if ( qtyInvoiced > pcostItem.getOriginalQty() ) {
					
					qtyInvoiced = pcostItem.getOriginalQty();
					
				}
				
				// qtyLeft is the cost row quantity less what was invoiced before this match.
				myPlantHistory.setQtyLeft( pcostItem.getQty() - pcostItem.getQtyInvoiced() );
				myPlantHistory.setUnitCost( aPlantHistory.getUnitCost() );
				// The old values pass through double and are rounded half up to two places, so
				// they compare with the invoice to the penny; compareTo ignores scale, so 1000.00
				// equals 1000.0.
				BigDecimal oldUnitCost = new BigDecimal( pcostItem.getUnitCost().doubleValue() ).setScale( 2, RoundingMode.HALF_UP );
				BigDecimal oldUnitDepn = new BigDecimal( pcostItem.getUnitDepn().doubleValue() ).setScale( 2, RoundingMode.HALF_UP );
				
				// The costed status is frozen on the row before modifyPcostRow can change it,
				// since revaluePlant picks its postings from the stored status.
				pcostItem.setOriginalCostedStatus( pcostItem.currentOriginalCostedStatus() );
				// modifyPcostRow may answer with the serial of a different cost row; processing
				// then continues on that row, with its status frozen the same way.
				int pcostSerial  = pcostItem.modifyPcostRow(0, amountWeCanMatch, myPlantHistory);
				
				if ( pcostItem.getSer() != pcostSerial ) {
					//the pcost Item has been changed to another now so grab it to continue processing it
					pcostItem = PlantCost.findbyPK(pcostSerial);
					pcostItem.setOriginalCostedStatus( pcostItem.currentOriginalCostedStatus() );
				}

				
				myPlantHistory.setPcost( pcostSerial );
				myPlantHistory.setTyp( historyType );
				myPlantHistory.save();				
	
				// do the finance stuff
				nBatch.setLocation( aPlantHistory.getLocation() );
				
				new BigDecimal( amountWeCanMatch );
				// when the invoiced values equal the pcost values there is nothing to revalue,
				// only the match itself is posted
				if ( oldUnitCost.compareTo(aPlantHistory.getUnitCost()) == 0 && 
						oldUnitDepn.compareTo(aPlantHistory.getUnitDepn()) == 0 ) {

					// Matching postings are dated by the operating date. Batches with source PR go
					// through updateNominal with a null history row; any other source posts one
					// line of unit cost times the cost row's originalQty to the suspense account,
					// linked to the new history row.
					Date date = SystemInfo.getOperatingDate(); 
					if (nBatch.getSource().equals( "PR" )) {
						updateNominal( nBatch, AssetRegister.findbyPK(pcostItem.getAssetReg()),
								(SingleItem)null, pcostItem, date, "Match", pcostItem.getUnitCost().negate(), BigDecimal.ZERO,
									AssetRegister.findbyPK(pcostItem.getAssetReg()).getNominalSuspense(), 
									ReservedAccount.getReservedAccount("purchase_adj") ,null);				
					} else {
						updateSingleNominalCostTransaction( nBatch, AssetRegister.findbyPK(aPlantHistory.getAssetReg())
								, thisSingleItem, pcostItem
								, date, "Match", pcostItem.getUnitCost()
								,myPlantHistory, AssetRegister.findbyPK(aPlantHistory.getAssetReg()).getNominalSuspense());
					}
				} else {
					// A history type of 2 revalues only the matched quantity under the serial
					// returned by modifyPcostRow; any other type revalues the whole originalQty
					// under the row's own serial.
					int phistoryQty = 0;
					int pcost_ser = 0;
					if ( historyType == 2 ) {
						phistoryQty = amountWeCanMatch;
						pcost_ser = pcostSerial;
					} else {
						phistoryQty = pcostItem.getOriginalQty();
						pcost_ser = pcostItem.getSer();
					}		
					
					// ledgerMode reads PURCHASE_LEDGER only while revaluePlant runs.
					ledgerMode = PURCHASE_LEDGER;
					
					revaluePlant( nBatch, pcostItem, oldUnitCost, oldUnitDepn, aPlantHistory.getUnitCost(), 
									aPlantHistory.getUnitDepn(), aPlantHistory.getDat(),
									aPlantHistory.getLocation(), phistoryQty, pcost_ser );
					
					ledgerMode = SALES_LEDGER;
					//we have to tidy up 
					if(!pcostItem.isOriginalCostedStatus()){	
					
						
						// A row that was not costed when matched gets a further posting. PI and JE
						// batches post one suspense line at the cost row's unit cost; other
						// sources reverse the invoice values through updateNominal against the
						// suspense and purchase_adj accounts, linked to the invoice history row.
						Date date = SystemInfo.getOperatingDate(); 
						
						if (!nBatch.getSource().equals("PI") && !nBatch.getSource().equals("JE")) {
							updateNominal( nBatch, AssetRegister.findbyPK(pcostItem.getAssetReg()),
									(SingleItem)null, pcostItem, date, "Non PI Match", aPlantHistory.getUnitCost().negate(), aPlantHistory.getUnitDepn().negate(),
										AssetRegister.findbyPK(pcostItem.getAssetReg()).getNominalSuspense(), 
										ReservedAccount.getReservedAccount("purchase_adj") , aPlantHistory );				
						} else {
							updateSingleNominalCostTransaction( nBatch, AssetRegister.findbyPK(aPlantHistory.getAssetReg())
									, thisSingleItem, pcostItem
									, date, "Match", pcostItem.getUnitCost()
									,myPlantHistory, AssetRegister.findbyPK(aPlantHistory.getAssetReg()).getNominalSuspense());
							
						}
					}	
				}
			
				// The matched amount comes off the remaining quantity, and the loop ends as soon
				// as that reaches zero.
				totalQtyToMatch -= amountWeCanMatch;
				
				if ( totalQtyToMatch ==  0 ) { 
					
					break; 
				}
					
			}
			
			// Quantity left over after every open row has been used goes onto the last history
			// row, which is saved again with the full invoice quantity: an invoice of 6 against 4
			// open leaves that row holding 6.
			if ( totalQtyToMatch != 0 ) {
				
				// not everything could be matched, so the last history row takes the full quantity
				myPlantHistory.setQty( aPlantHistory.getQty() );
				myPlantHistory.save();
				
			}
			
			success = true;
		} catch (JDataUserException t) {
			throw new WrappedException(t);

		} finally {
			DBConnection.commitOrRollback(transName, success);

		}

	}

	
	/**
	 * Reverses the match of an invoice against the cost row of a single item.
	 */
	public static void reverseMatchPlant(NominalBatch nBatch, PlantHistory aPlantHistory) {

		// Only single-item plant can be reverse-matched; other types return at once with nothing
		// written.
		PlantDesc thisPlantDesc = aPlantHistory.getMyPlantDesc();
		if (!thisPlantDesc.getTyp().equals(PlantDesc.SINGLE_ITEM)) {
			return;
		}
		
		String assetNumber = aPlantHistory.getNullReg();

		// create and populate plantHistory item
		PlantHistory myPlantHistory = new PlantHistory();
		// The new history row copies the invoice row; its unit cost is taken from the cost row
		// before saving.
		myPlantHistory.setAssetReg( aPlantHistory.getAssetReg() );
		myPlantHistory.setPdesc(aPlantHistory.getPdesc());
		myPlantHistory.setReg( assetNumber );
		myPlantHistory.setQty(aPlantHistory.getQty());
		myPlantHistory.setDat(aPlantHistory.getDat());
		myPlantHistory.setSupp(aPlantHistory.getSupp());
		myPlantHistory.setInvoiceRef(aPlantHistory.getInvoiceRef());		
		myPlantHistory.setLocation(aPlantHistory.getLocation());
		myPlantHistory.setSalesPeriod(aPlantHistory.getSalesPeriod());		
		myPlantHistory.setDepot(aPlantHistory.getDepot());
		myPlantHistory.setCust(aPlantHistory.getCust());
		myPlantHistory.setUnitSell(aPlantHistory.getUnitSell());
		myPlantHistory.setUnitPlondi(aPlantHistory.getUnitPlondi());
		myPlantHistory.setUnitDepn(aPlantHistory.getUnitDepn());
	
								
		String transName = "reverseMatchPlant";
		short historyType = aPlantHistory.getTyp();

		PlantCost pcost = null;
		SingleItem thisSingleItem = null;
		if (thisPlantDesc.getTyp().equals(PlantDesc.SINGLE_ITEM)) {
			thisSingleItem = aPlantHistory.getMySingleItem();
			if (thisSingleItem == null) {
				return;
			}						
			// find pcost by singleItem
			try {
				// A missing item, or no cost row for it, ends the call with nothing written.
				pcost = PlantCost.findBySingleItem(thisSingleItem);
			} catch (JDataNotFoundException j1) {
				return;
			}						
			
		} else {
			try {
				pcost = PlantCost.findbyPK( aPlantHistory.getPcost() );
				
			} catch (JDataNotFoundException e ) {
				// does not exist so ...
			}
		}

		if ( pcost == null ) {
	
			// there is no pcost row so build one from the history row
			pcost = new PlantCost();
		
			pcost.setDat(aPlantHistory.getDat());
			pcost.setAssetReg( aPlantHistory.getAssetReg() );
			pcost.setPdesc(aPlantHistory.getPdesc());
			pcost.setReg( assetNumber );
			pcost.setSupplier(aPlantHistory.getSupp());
			pcost.setInvoiceRef( aPlantHistory.getInvoiceRef() );
			pcost.setQty( aPlantHistory.getQty() );
			pcost.setOriginalQty( aPlantHistory.getQty() );			
		
		}
		// Only a fully invoiced cost row is reversed; one whose invoiced quantity is still below
		// originalQty returns without changes.
		if ( pcost.getQtyInvoiced() < pcost.getOriginalQty() ){
		
			return;
		}

		// The invoiced quantity falls by the history quantity but not below zero: 1 invoiced less
		// 1 gives 0, and 1 less 3 also gives 0.
		if ( pcost.getQtyInvoiced() >= aPlantHistory.getQty() ) {
			pcost.setQtyInvoiced( pcost.getQtyInvoiced() - aPlantHistory.getQty() );
		} else {
			pcost.setQtyInvoiced( 0 );
		}
		myPlantHistory.setUnitCost( pcost.getUnitCost() );
		// do database updates
		DBConnection.startTransaction( transName );
		boolean success = false;
		try {	

			pcost.save();				
			// set the linkage between the costing rows and the history for
			// auditing purposes
			myPlantHistory.setTyp( historyType );
			myPlantHistory.setPcost( pcost.getSer() );
			myPlantHistory.save();				

			// With no batch supplied, a PR batch is made for the history location; this method
			// adds postings to it but does not complete it.
			if (nBatch != null) {
				nBatch.setLocation( aPlantHistory.getLocation() );
			}

			Date date = SystemInfo.getOperatingDate(); 
			
			if (nBatch == null) {
				nBatch = new NominalBatch("PR", "P", aPlantHistory.getLocation());
				
			}
			// PR batches reverse the match through updateNominal at the cost row's unit cost with
			// zero depreciation, against the suspense and purchase_adj accounts; other sources
			// post one negative suspense line linked to the invoice history row.
			if(nBatch.getSource().equals("PR") ) {
				updateNominal( nBatch, AssetRegister.findbyPK(aPlantHistory.getAssetReg())
						, thisSingleItem, pcost
						, date, "Rev Match", pcost.getUnitCost()
						, BigDecimal.ZERO ,
							AssetRegister.findbyPK(aPlantHistory.getAssetReg()).getNominalSuspense(), 
							ReservedAccount.getReservedAccount("purchase_adj") , myPlantHistory );		
			} else {
			
					updateSingleNominalCostTransaction( nBatch, AssetRegister.findbyPK(aPlantHistory.getAssetReg())
							, thisSingleItem, pcost
							, date, "Rev Match", pcost.getUnitCost().negate()
							,aPlantHistory, AssetRegister.findbyPK(aPlantHistory.getAssetReg()).getNominalSuspense());
				
			}
			success = true;
		} catch (JDataUserException t) {
			throw new WrappedException(t);
		} finally {
			DBConnection.commitOrRollback(transName, success);
		}

	}
	
	/**
	 * Restore to unmatched invoices list the quantity that were matched back to an invoice xhistory row
	 * 
	 * @param aPlantHistory
	 */
	public static void reverseMatchPlant(PlantHistory aPlantHistory) {

		// Restores the single item's unmatched-plant row to one unit left, building a new
		// unmatched row from the item and the history row when none is found; other plant types
		// return at once.
		PlantDesc thisPlantDesc = aPlantHistory.getMyPlantDesc();
		if (!thisPlantDesc.getTyp().equals(PlantDesc.SINGLE_ITEM)) {
			return;
		}
								
		String transName = "reverseMatchPlant";
		
		UnmatchedPlant unm = null;
		SingleItem thisSingleItem = null;
		if (thisPlantDesc.getTyp().equals(PlantDesc.SINGLE_ITEM)) {
			thisSingleItem = aPlantHistory.getMySingleItem();
			if (thisSingleItem == null) {
				return;
			}						
			// find the unmatched row by singleItem
			try {
				unm = UnmatchedPlant.findBySingleItem( thisSingleItem );
			} catch (JDataNotFoundException j1) {
				// A new unmatched row holds one unit with none sold, priced at the history unit
				// cost.
				unm = new UnmatchedPlant();
				unm.setAssetReg( thisSingleItem.getAssetReg());
				unm.setPdesc( thisSingleItem.getPdesc() );
				unm.setReg( thisSingleItem.getCod() );
				unm.setQty( 1 );
				unm.setDat( aPlantHistory.getDat() );
				unm.setCostPerUnit( aPlantHistory.getUnitCost() );
				unm.setSupplier( aPlantHistory.getSupp() );
				unm.setQtySold(0);
				unm.setLocation(aPlantHistory.getLocation());				
				
			}						
			
		} 
		// qtyLeft is set to one for found rows and new rows alike.
		unm.setQtyLeft( 1 );
				
		DBConnection.startTransaction( transName );
		boolean success = false;
		try {	
						
			unm.save();				

			success = true;
		} catch (JDataUserException t) {
			throw new WrappedException(t);
		} finally {
			DBConnection.commitOrRollback(transName, success);
		}

	}
	
	
	public static void updateNominal(NominalBatch nBatch,
			AssetRegister assetRegister,
			SingleItem anItem, PlantCost pcost, Date aDate, String nltxDesc,
			BigDecimal unitCost, BigDecimal unitDepn, PlantHistory phistory 
			) throws JDataUserException {

			// Passes a history serial of 0, so the depreciation lines get no nltrans_hist link,
			// and passes no account overrides.
			updateNominal(nBatch, assetRegister, anItem, pcost, aDate, nltxDesc,
					unitCost, unitDepn, 0, (String) null, (String)null, phistory);
	}
	
	
	
	public static void updateNominal(NominalBatch nBatch,
			AssetRegister assetRegister,
			SingleItem anItem,
			PlantCost pcost, 
			Date aDate, String nltxDesc,
			BigDecimal unitCost, BigDecimal unitDepn, 
			String nominalSuspense,
			PlantHistory phistory ) throws JDataUserException {

			// Overrides only the suspense account; the cost account comes from the asset register.
			updateNominal(nBatch, assetRegister, anItem, pcost, aDate, nltxDesc,
					unitCost, unitDepn, 0, nominalSuspense, (String) null, phistory);
	}
	
	public static void updateNominal(NominalBatch nBatch,
			AssetRegister assetRegister, SingleItem anItem,
			PlantCost pcost, 
			Date aDate, String nltxDesc,
			BigDecimal unitCost, BigDecimal unitDepn, 
			String nominalSuspense,
			String nominalCost,
			PlantHistory phistory ) throws JDataUserException {

			// Overrides both the suspense and cost accounts; the two depreciation accounts always
			// come from the asset register.
			updateNominal(nBatch, assetRegister, anItem, pcost, aDate, nltxDesc,
					unitCost, unitDepn, 0, nominalSuspense, nominalCost, phistory);

	}

	/**
	 * Posts the cost against the cost and suspense accounts and the depreciation against
	 * the depreciation expense and accumulated depreciation accounts.
	 */
	public static void updateNominal(NominalBatch nBatch,
			AssetRegister assetRegister,
			SingleItem anItem,
			PlantCost pcost, 
			Date aDate, String nltxDesc,
			BigDecimal unitCost, BigDecimal unitDepn, 
			int phistory_ser, 
			String nominalSuspense,
			String nominalCost,
			PlantHistory phistory ) throws JDataUserException {

		// Nothing is posted without a history row or for a non-capitalised asset register.
		if ( phistory == null ) { return; }
		
		
		if (assetRegister.isNonCapitalised() ) { return; }
		
		String equipmentAtCost = "";
		
		// A null or empty override falls back to the register's own account.
		if (nominalCost != null && !nominalCost.isEmpty()){ 
			equipmentAtCost = nominalCost;
		} else {
			equipmentAtCost = assetRegister.getNominalCost();
		}
		// Four lines are added, each multiplied by the cost row's originalQty: a unit cost of 1000
		// and depreciation of 100 with originalQty 2 post +2000 to cost, -2000 to suspense, +200
		// to depreciation expense and -200 to accumulated depreciation. Only the cost line is
		// linked to the history row.
		updateSingleNominalCostTransaction(nBatch, assetRegister, anItem, pcost, aDate
				, nltxDesc, unitCost, phistory, equipmentAtCost );
		
		String equipmentSuspense = "";
		if (nominalSuspense != null && !nominalSuspense.isEmpty()){ 
			equipmentSuspense = nominalSuspense;
		} else {
			equipmentSuspense = assetRegister.getNominalSuspense();
		}
		
		
		// the suspense posting is deliberately not linked to the phistory row
		updateSingleNominalCostTransaction( nBatch, assetRegister, anItem, pcost, aDate
				, nltxDesc, unitCost.negate(), null, equipmentSuspense );
		
		updateSingleNominalDepreciationTransaction( nBatch, assetRegister, anItem, pcost, aDate
				, nltxDesc, unitDepn, phistory_ser, assetRegister.getNominalDepnExp() );

		updateSingleNominalDepreciationTransaction( nBatch, assetRegister, anItem, pcost, aDate
				, nltxDesc, unitDepn.negate(), phistory_ser, assetRegister.getNominalAccumDepn() );

		
		
		}	
	
	/**
	 * Posts unit cost times originalQty to the given account under the given depot's cost centre
	 * and location, without the asset register check the other posting methods make. With simple
	 * plant codes the reference is the register number alone; otherwise it is the plant code and
	 * register number joined by a slash.
	 */
	public static void createNonCapitalisedNominalTransaction(NominalBatch nBatch,
			PlantCost pcost, String nltxDesc, BigDecimal unitCost, String nominalCost, Depot depot) {
		BigDecimal cost = null;
		String itemRef = "";
				
		if (SystemConfiguration.usingSimplePlantCode()) {
			itemRef = pcost.getReg();			
		} else {
			itemRef = pcost.getPdesc() + "/" + pcost.getReg();		
		}
		
		
		cost = unitCost.multiply( BigDecimal.valueOf(pcost.getOriginalQty()) );

		NominalTransaction newTrans = new NominalTransaction();
		newTrans.setCod( nominalCost );
		newTrans.setCc( depot.getCostCentre() );
		newTrans.setDat( SystemInfo.getOperatingDate() );
		newTrans.setSource( nBatch.getSource() );
		newTrans.setBatch( nBatch.getBatchNumber() );
		newTrans.setAmount(cost);
		newTrans.setDescription(nltxDesc);
		newTrans.setAccrual("N");
		newTrans.setTmp("Y");
		newTrans.setLocation( depot.getCod() );
		newTrans.setCleared("Y");
		newTrans.setRef(itemRef);		
		// NO_CONSOLIDATION keeps this line separate within the batch.
		nBatch.addTxs(newTrans, NominalConsolidationType.NO_CONSOLIDATION);
	}
	
	public static void updateSingleNominalCostTransaction(NominalBatch nBatch,	AssetRegister assetRegister,
			SingleItem anItem, PlantCost pcost, Date aDate, String nltxDesc,
			BigDecimal unitCost, PlantHistory phistory, String nominalCost) {

		// Posts unit cost times originalQty to one account, dated by the operating date at the
		// logged-in depot, with no cost centre set.
		if (assetRegister.isNonCapitalised()) { return; }
		BigDecimal cost = null;
		BigDecimal depn = null;
		short location = SystemInfo.getDepot().getCod();
		String itemRef = pcost.getPdesc() + "/" + pcost.getReg();
		
		cost = unitCost.multiply( BigDecimal.valueOf(pcost.getOriginalQty()) );
		NominalTransaction newTrans = null;
		// With a history row, the transaction object comes from that row for this batch; without
		// one, a fresh transaction is used and no link line is recorded.
		if (phistory == null) {
			newTrans = new NominalTransaction();
		} else {
			newTrans = phistory.getNominalTransaction(nBatch);
		}
		newTrans.setCod( nominalCost );
		newTrans.setDat(SystemInfo.getOperatingDate());
		newTrans.setSource( nBatch.getSource() );
		newTrans.setBatch( nBatch.getBatchNumber() );
		newTrans.setAmount(cost);
		newTrans.setDescription(nltxDesc);
		newTrans.setAccrual("N");
		newTrans.setTmp("Y");
		newTrans.setLocation( location );
		newTrans.setCleared("Y");
		newTrans.setRef(itemRef);		
		nBatch.addTxs(newTrans, NominalConsolidationType.NO_CONSOLIDATION);

		// The link statement uses the transaction number the transaction holds after addTxs,
		// together with the history serial.
		if (phistory != null ) {
			nltransHistList.add( "insert into nltrans_hist values ("
					+ newTrans.getTransNo()
					+ ","
					+ phistory.getSer()
					+ " )");
		}

	}

	
	/**
	 * Posts depreciation times originalQty to one account. The cost centre and location are those
	 * of the logged-in depot unless the item sits elsewhere: logged in at depot 1 with the item at
	 * depot 3, both come from depot 3.
	 */
	public static void updateSingleNominalDepreciationTransaction(NominalBatch nBatch,	AssetRegister assetRegister,
			SingleItem anItem, PlantCost pcost, Date aDate, String nltxDesc,
			BigDecimal unitDepn, int phistory_ser, String nominalDepreciation) {

		if (assetRegister.isNonCapitalised()) { return; }
		BigDecimal depn = null;
		short location = SystemInfo.getDepot().getCod();
		String itemRef = pcost.getPdesc() + "/" + pcost.getReg();
		
		depn = unitDepn.multiply( BigDecimal.valueOf(pcost.getOriginalQty()) );
		String costCentre = SystemInfo.getDepot().getCostCentre();
		
		// post against the item's own depot when it differs from the logged in depot
		if ( anItem != null ) {
			if (anItem.getLocation() != location ) {
				costCentre = Depot.findbyPK( anItem.getLocation() ).getCostCentre();
				location = anItem.getLocation(); // match these up in case the GRN is being processed somewhere else other than logged in depot
			}
		}
		
		NominalTransaction newTrans = new NominalTransaction();
		newTrans.setCod( nominalDepreciation );
		// The accumulated depreciation account is posted without a cost centre; every other
		// account takes the chosen one.
		if (!nominalDepreciation.equals(assetRegister.getNominalAccumDepn())) {
			newTrans.setCc( costCentre );
		}
		newTrans.setDat( SystemInfo.getOperatingDate() );
		newTrans.setSource( nBatch.getSource() );
		newTrans.setBatch( nBatch.getBatchNumber() );
		newTrans.setAmount(depn);
		newTrans.setDescription(nltxDesc);
		newTrans.setAccrual("N");
		newTrans.setTmp("Y");
		newTrans.setLocation(location);		
		newTrans.setCleared("Y");
		newTrans.setRef(itemRef);		
		nBatch.addTxs(newTrans, NominalConsolidationType.NO_CONSOLIDATION);
		
		// A serial of 0 means no link line is recorded.
		if (phistory_ser != 0 ) {
			nltransHistList.add( "insert into nltrans_hist values ("
					+ newTrans.getTransNo()
					+ ","
					+ phistory_ser
					+ " )");
		}

	}
	
	/**
	 * Hands out the live list itself, so callers see and change the same entries.
	 */
	public static List<String> getNltransHistList() {
		return nltransHistList;
	}

	public static void setNltransHistList(List<String> list) {
		nltransHistList = list;
	}

	
    /**
     * Builds a batch for the sales ledger period of the operating date.
     */
    public static NominalBatch getBatch() {
        return getBatch( Sledger.getPeriodForDate(SystemInfo.getOperatingDate())
                       , SystemInfo.getOperatingDate());
    }
    
    /**
     * The batch has source PR, the other fixed codes shown and the logged-in depot, with its
     * period set from the Period's date and its date from aDate.
     */
    public static NominalBatch getBatch( Period aPeriod, Date aDate ) {
        NominalBatch nBatch = new NominalBatch("PR", "N"
                                       , SystemInfo.getDepot().getCod());
        nBatch.setPeriod( aPeriod.getDate() );

        nBatch.setDat( aDate );
        nBatch.setStat("I");
        return nBatch;
    }	
	
    
    /**
     * Puts an item on contract.
     *         
     * @param contractLocation the location on which the item is located
     */
    public static boolean putOnHire( int contractLocation, RentalLine contractRental, int custDepot, 
										String cust, String ref, int custSite ) throws JDataUserException {
        log.info("contractRental: " + contractRental);

        // Products need no status or availability change, so the call returns true at once.
        String pdescType = contractRental.getMyPlantDesc().getTyp();
        if ( pdescType.equals("P") ) {
            // its a product ( must be M, S or P )
            // nothing to do
            return true;
           }

        SingleItem single = contractRental.getMySingleItem();

        // status of the single item before it goes onto hire
        Integer originalStatus = null;
        // The pre-hire status is kept because the target status, the movement row's from status
        // and the overbooking check all depend on it after the item has changed.
        if (single != null) {
        	originalStatus = new Integer(single.getStat());
        }

        // A single item with register "9" is pooled stock and skips the per-item update, like a
        // multiple.
        if ( pdescType.equals("S")
             && (!"9".equalsIgnoreCase(contractRental.getReg())) 
           ) {
            // its a single item - might be on a non-exchange contract...
            // note: ( singles with a reg of '9' (pooled stock) are treated like
            // multiples
            // update singleItemStatus
            if ( single == null ) {
                throw new ApplicationException("Invalid line on contract: " + contractRental.getPdesc());
               }

            // Without overbooking, only an AVAILABLE or ON_ORDER item may go on hire; with
            // overbooking, any status is accepted.
            if (    (single.getStat() != AVAILABLE)
            		&& (single.getStat() != ON_ORDER)
            		&& !SystemConfiguration.isOverbookingEnabled() ) {
                throw new ApplicationException("Singles item status is not available!");
               }

           // moves the single item to the contract location when it is elsewhere
           	if (!processSingle( single, (short) getToStatusForHire(originalStatus), contractLocation) ) {
           		throw new JDataRuntimeException("Error updating singles item.");
           }
        }

        // updates the availability table
        if (SystemConfiguration.isOverbookingEnabled()) {
        	if (single != null) {
        		if (single.getStat() == ON_HIRE && originalStatus.intValue() == AVAILABLE ) {
        			processPavail(contractRental.getPdesc(), contractLocation, contractRental.getQty(), 
        					AVAILABLE, ON_HIRE , contractLocation);        		   
        		} else {
        			processPavail(contractRental.getPdesc(), contractLocation, contractRental.getQty(), 
        					AVAILABLE , ON_HIRE, contractLocation);        		                  		      			  
        		}
        	}
        } else {
        	processPavail(contractRental.getPdesc(), contractLocation, contractRental.getQty(), AVAILABLE , ON_HIRE ,contractLocation);
        }

        	// log hire movement table
        	if (!processHmrental( contractRental )) {
        		throw new JDataRuntimeException("Error updating Hire Movement.");
        	}
        	// log plant movement table
        	if (!processPmoves( contractLocation, contractRental, getFromStatusForHire(originalStatus), getToStatusForHire ( originalStatus ), custDepot, 
        								cust, ref, custSite, ON_HIRE,
                							contractRental.getMySingleItem(), contractRental.getMyPlantDesc()) ) {
            		throw new JDataRuntimeException("Error updating Plant Movement.");
        	}
			return true;
       }
    
    /**
     * A null status, as for product or multiple lines, counts as AVAILABLE; otherwise the item's
     * own status is returned.
     */
    public static int getFromStatusForHire(Integer single) {
    	// possibly a product line or a MultipleItem
    	if (single == null) {
    		return AVAILABLE;
    	}
    	return single;
    }
    
    /**
     * Without overbooking, or with no item, the target is ON_HIRE; with overbooking,
     * getSingleItemStatus decides from the current status.
     */
    public static int getToStatusForHire(Integer single) {
    	if (single == null) {
    		return ON_HIRE;
    	}

    	if (SystemConfiguration.isOverbookingEnabled()) {
    		return getSingleItemStatus(single);
    	}
    	
    	return ON_HIRE;
    }
    
    /**
     * AVAILABLE goes to ON_HIRE, ON_HIRE and OVERBOOKED go to OVERBOOKED, and any other status
     * goes to ON_HIRE.
     */
    public static int getSingleItemStatus(Integer single) {
    	int status;
    	switch (single) {
		case AVAILABLE:
			status = ON_HIRE;
		    break;
		
		case ON_HIRE:	// already on hire so this booking overbooks it
			status = OVERBOOKED;
			break;
			
		case OVERBOOKED:	// stays overbooked
			
			status = OVERBOOKED;
			break;
			
		default:
			status = ON_HIRE;
			break;
		}
    	return status;
    }
    
    /**
     * Counts every contract line for the item's plant and code: more than two gives OVERBOOKED,
     * exactly two gives ON_HIRE, and fewer gives the requested status. An item on three lines
     * returns OVERBOOKED whatever is asked; NOTREADYFORHIRE is returned before counting.
     */
    public static Integer getToStatusForReturn( SingleItem single, short nextStatus ) {
    	if ( nextStatus == NOTREADYFORHIRE ) { return NOTREADYFORHIRE; }
    	
    	int count = getCurrentCountOfSingleItemOnLiveContracts(single);

    	if (count > 2) {
    		return OVERBOOKED;
    	} else if (count == 2) {
    		return ON_HIRE;
    	} else if (count == 1) {
    		return new Integer(nextStatus);
    	}

    	return new Integer(nextStatus);

    }
    
    /**
     * Applies the same counting rule as getToStatusForReturn.
     */
    public static Integer getToStatusForOffHire( SingleItem single, short nextStatus ) {
    	if ( nextStatus == NOTREADYFORHIRE ) { return NOTREADYFORHIRE; }
    	
    	int count = getCurrentCountOfSingleItemOnLiveContracts(single);

    	if (count > 2) {
    		return OVERBOOKED;
    	} else if (count == 2) {
    		return ON_HIRE;
    	} else if (count == 1) {
    		return new Integer(nextStatus);
    	}

    	return new Integer(nextStatus);

    }
    
    /**
     * Applies the same counting rule as getToStatusForReturn.
     */
    public static Integer getToStatusForBreakdown( SingleItem single, short nextStatus ) {
    	if ( nextStatus == NOTREADYFORHIRE ) { return NOTREADYFORHIRE; }
    	
    	int count = getCurrentCountOfSingleItemOnLiveContracts(single);

    	if (count > 2) {
    		return OVERBOOKED;
    	} else if (count == 2) {
    		return ON_HIRE;
    	} else if (count == 1) {
    		return new Integer(nextStatus);
    	}

    	return new Integer(nextStatus);

    }
    
    
    /**
     * Uses the live-line count only when the item has no off-hired lines, or more live lines than
     * off-hired ones: 3 live and 1 off-hired gives OVERBOOKED, while 2 and 2 gives the requested
     * status.
     */
    public static Short getToStatusForCollection( SingleItem single, short nextStatus ) {
    	
    	int rentallinecount = getCurrentCountOfSingleItemOnLiveContracts(single);
    	int offhirelinecount = getCurrentCountOfSingleItemOnOffHiredContracts(single);
    	
    	if ( (offhirelinecount == 0) || (rentallinecount > offhirelinecount) ) {
            if (rentallinecount > 2) {
                return (short) OVERBOOKED;
            } else if (rentallinecount == 2) {
                return (short) ON_HIRE;
            } else if (rentallinecount == 1) {
                return new Short(nextStatus);
            }
    	}
    	return new Short(nextStatus);

    }
    
    
    /**
     * Counts live lines net of off-hired ones: 4 and 1 leave 3, giving OVERBOOKED, and 3 and 1
     * leave 2, giving ON_HIRE. With the awaiting-return setting, an AVAILABLE request for an item
     * on exactly one line becomes AWAITING_RETURN.
     */
    public static Short getToStatusForJobComplete( SingleItem single, short nextStatus ) {
    	
    	int rentallinecount = getCurrentCountOfSingleItemOnLiveContracts(single);
    	int offhirelinecount = getCurrentCountOfSingleItemOnOffHiredContracts(single);
    	
        if ( (offhirelinecount == 0) || (rentallinecount > offhirelinecount) ) {
            if ((rentallinecount - offhirelinecount) > 2) {
                return (short) OVERBOOKED;
            } else if ((rentallinecount - offhirelinecount) == 2) {
                return (short) ON_HIRE;
            }
        }

        if (SystemConfiguration.isUsingAwaitingReturnPlantStatus()) {
            // 	completed while still on one contract, so it is available but awaiting return
            if (nextStatus == AVAILABLE && rentallinecount == 1) {
                return new Short(PlantStatus.AWAITING_RETURN);
            }
        }

    	return new Short(nextStatus);

    }
    
    
    /**
     * A null status counts as ON_HIRE.
     */
    public static  Integer getFromStatusForReturn(Integer single) {
    	if ( single == null ) { return ON_HIRE; }
    	return single;
    }
    
    
    
    /**
     * Puts an item on order for a contract.
     * 
     * @param contractLocation the location on which the item is located
     */ 
    public static boolean putOnOrder(int contractLocation, RentalLine contractRental, int custDepot, 
			String cust, String ref, int custSite) throws JDataUserException {
    	
        log.info("contractRental: " + contractRental);
        
        String pdescType = contractRental.getMyPlantDesc().getTyp();
        
        if (pdescType.equals("P")) {      
        	// its a product ( must be M, S or P )
            // nothing to do
            return true;
        }
        
        SingleItem single = contractRental.getMySingleItem();
        
        // Unlike putOnHire, an empty register also skips the item update, only AVAILABLE items are
        // accepted even with overbooking, and the item keeps its location.
        if (pdescType.equals("S") && (!contractRental.getReg().isEmpty()) 
        		&& (!"9".equalsIgnoreCase(contractRental.getReg()))) {
        	// its a single item - might be on a non-exchange contract...
            // note: ( singles with a reg of '9' (pooled stock) are treated like
            // multiples
        	// update singleItemStatus
            if (single == null) {
            	throw new ApplicationException("Invalid line on contract: " + contractRental.getPdesc());
            }
            if (single.getStat() != AVAILABLE) {
            	throw new ApplicationException("Singles item status is not available!");
            }

            if (!processSingle(single, (short) ON_ORDER)) {
            	throw new JDataRuntimeException("Error updating singles item.");
            }
        }
        
        // Availability moves from AVAILABLE to ON_ORDER at the contract location; with overbooking
        // on, this happens only for lines with a single item.
        if (SystemConfiguration.isOverbookingEnabled()) {
        	if (single != null) {      			
               processPavail(contractRental.getPdesc(), contractLocation, contractRental.getQty(), 
            		   AVAILABLE, ON_ORDER , contractLocation);                        	  
        	}
        } else {
        	processPavail(contractRental.getPdesc(), contractLocation, contractRental.getQty(), 
        			AVAILABLE , ON_ORDER, contractLocation);
        }
        
        
        // log plant movement table
        if (!processPmoves(contractLocation, contractRental, 
        		AVAILABLE, ON_ORDER, custDepot, cust, ref, custSite, 19,
        					contractRental.getMySingleItem(), contractRental.getMyPlantDesc())) {
        	throw new JDataRuntimeException("Error updating Plant Movement.");
        }
        
        return true;
    }
    
    
    public static boolean removeFromOrder(int contractLocation, RentalLine contractRental, int custDepot, 
			String cust, String ref, int custSite) throws JDataUserException {
        log.info("contractRental: " + contractRental);

        
        String pdescType = contractRental.getMyPlantDesc().getTyp();
        
        if ( pdescType.equals("P") ) {      
        	// its a product ( must be M, S or P )
            // nothing to do
            return true;
        }
        
        
        // The line's original single item and original plant are used here, both for the status
        // change and for the movement row.
        SingleItem single = contractRental.getOrigSingleItem();
        if ( pdescType.equals("S")
             					&& (!contractRental.getReg().isEmpty())
        						&& (!"9".equalsIgnoreCase(contractRental.getReg()) ) ) {
        	// its a single item - might be on a non-exchange contract...
            // note: ( singles with a reg of '9' (pooled stock) are treated like
            // multiples
        	// update singleItemStatus
            if (single == null) {
            	throw new ApplicationException("Invalid line on contract: " + contractRental.getPdesc());
            }
            // Only an item still ON_ORDER can be released; it goes back to AVAILABLE at its
            // current location.
            if (single.getStat() != ON_ORDER) {
            	throw new ApplicationException("Singles item status is not 'On Order'!");
            }

            if (!processSingle(single, (short) AVAILABLE)) {
            	throw new JDataRuntimeException("Error updating singles item.");
            	
            }
        }  
        
        
       // Availability moves from ON_ORDER back to AVAILABLE at the contract location whether or
       // not the line has a single item.
       if (single != null) {      			
            processPavail(contractRental.getPdesc(), contractLocation, contractRental.getQty(), 
         		   ON_ORDER, AVAILABLE , contractLocation);                        	  
      		} 
        else {
        	processPavail(contractRental.getPdesc(), contractLocation, contractRental.getQty(), 
        			ON_ORDER , AVAILABLE, contractLocation);
        
        }
        
        
        // log plant movement table
        if (!processPmoves(contractLocation, contractRental, 
        		ON_ORDER, AVAILABLE, custDepot, cust, ref, custSite, 19,
			contractRental.getOrigSingleItem(), contractRental.getOrigPlantDesc())) {
        	throw new JDataRuntimeException("Error updating Plant Movement.");
        }

        return true;
    }
    
    /**
     * Records the movement of a disposal line on a contract.
     * 
     * @param thisChead the contract the disposal is on 
     * @param thisCdisposal the disposal line  
     */    
    public static void processContractDisposal( BusinessDocument thisChead, DisposalLine thisCdisposal){
    	
    // Records the move of a disposal line to DISPOSED_UNPROCESSED without starting a transaction
    // of its own, so its saves join whatever transaction the caller holds.
    SingleItem thisSingle = null;

    // Lines that are not single items move from AVAILABLE; single items move from their current
    // status.
    int fromStatus = AVAILABLE;

    PlantDesc aPlantDesc = thisCdisposal.getMyPlantDesc();
    if (aPlantDesc.getTyp().equalsIgnoreCase("S")){
        thisSingle = thisCdisposal.getMySingleItem();
        fromStatus = thisSingle.getStat();
       }

      // do the rental movements - create a plant movement
      PlantMovement pmove = new PlantMovement();
      pmove.setAssetReg( thisCdisposal.getAssetReg() );
      pmove.setContract( thisCdisposal.getDocumentNumber() );
      pmove.setContractLine( thisCdisposal.getLineNumber() );
      pmove.setCust( thisChead.getCust() );
      pmove.setDepot( (short)thisChead.getDepot() );
      pmove.setFromStat( (short)fromStatus );
      pmove.setLocation( (short)thisCdisposal.getLocation() );
      pmove.setOperator( (short)thisChead.getOperator());
      pmove.setPdesc( thisCdisposal.getPdesc() );
      pmove.setQty(  thisCdisposal.getQty() );
      pmove.setReg( thisCdisposal.getReg() );
      pmove.setToLoc( (short)thisCdisposal.getLocation() );
      pmove.setToStat( (short)DISPOSED_UNPROCESSED );
      pmove.setTyp( PlantMovement.DISPOSAL );
      // The movement is stamped with the current clock time rather than the operating date.
      pmove.setWhenn( new Date() );
      // do database updates
      boolean success = false;

      try {
          pmove.save();
          // do the availability table updates
          processPavail( thisCdisposal.getPdesc(), thisCdisposal.getLocation(), thisCdisposal.getQty(), fromStatus, DISPOSED_UNPROCESSED, thisCdisposal.getLocation() );
          if ( thisSingle != null ) {
              thisSingle.setStat( (short)DISPOSED_UNPROCESSED );
              thisSingle.save(); 
  
          }
         }
         catch (JDataUserException jd){
          throw new WrappedException( jd );
         }
      success = true;

      }

    
    /**
     * Takes an item off hire, queueing a post hire inspection where configured.
     * 
     * @param contractLocation the location on which the item is located
     */
    public static boolean processOffHire(int contractLocation, RentalLine contractRental, int custDepot, 
    											String cust, String ref, int custSite, Hmhead aHmhead) throws JDataUserException {
    	// Items go to COLLECTION unless a post hire inspection job is queued, which makes them
    	// NOTREADYFORHIRE.
    	short nextStatus = COLLECTION;
    	
        // find pdesc type
        String pdescType = PlantDesc.findbyPK(contractRental.getPdesc()).getTyp();
        if (pdescType.equals("P")) {
            // its a product (must be M, S or P)
            // nothing to do
            return true;
           }

        if ( pdescType.equals("S")
             	   && (!"9".equalsIgnoreCase(contractRental.getReg())) ) {
            // its a single item - might be on a non-exchange contract...
            // note: ( singles with a reg of '9' (pooled stock) are treated like
            // multiples
        	
           SingleItem single = new SingleItem();
           single = SingleItem.findbyRegPdescCod( contractRental.getAssetReg(), contractRental.getPdesc(), contractRental.getReg() );
           // For an off-hire document, an item already at COLLECTION returns true with no rows
           // written, so repeating the call writes nothing; any status other than ON_HIRE or
           // OVERBOOKED is refused.
           if (aHmhead.getDocType() == ProcessReturn.DOCTYPE_OFFHIRE) {
           	   if (single.getStat() == COLLECTION) {
           		   return true;	
           	   } else if (single.getStat() != ON_HIRE && single.getStat() != OVERBOOKED ) {
           		   throw new JDataRuntimeException("Singles item status is incorrect");
           	   }           	   
           	   if (!processSingle(single, getToStatusForOffHire( single, nextStatus ).shortValue())){
           		   throw new JDataRuntimeException("Error updating singles item.");
           	   }
           } else {
          	    
       			// For other document types a post hire inspection job may be queued: the setting
       			// must be on, no open or later completed inspection may exist for this contract
       			// and item, and the depot must not be restricted.
       			if (SystemConfiguration.createPostHireInspectionOnCollection()) {
       				if (!isPostHireInspectionExistsForThisContractAndSingleItem(contractLocation, contractRental.getDocumentNo(), single, contractRental)) {
       					if (!WorkshopManager.isPostHireInspectionRestrictedFromThisDepot(contractLocation)) {
       						nextStatus = (short)NOTREADYFORHIRE;
       						ProcessWsJob newProcess = new ProcessWsJob(single);
       						if (SystemConfiguration.isAutoQueueJob() != null && !SystemConfiguration.isAutoQueueJob().isEmpty()) {
       							String configValue = SystemConfiguration.isAutoQueueJob();
       							// The PROCEDURE setting requires a job template for the item's
       							// equipment type; without one, no job is saved and the item goes
       							// to COLLECTION.
       							if (configValue.equalsIgnoreCase("PROCEDURE")) {
       								PlantDesc aPDesc = single.getPlantDesc();
       								try {
       									WsJobTemplate.findbyEquipJobType(aPDesc.getEquipmentType().getNsuk(),
       											WsJobType.getJobType(1).getNsuk());
       									newProcess.setJobType(WsJobType.getJobType(1));
       									newProcess.getJob().setDepot(custDepot);
       									newProcess.getJob().setCust(cust);
       									newProcess.getJob().setSite(custSite);
       									newProcess.getJob().setManualRef(contractRental.getDocumentNo());
       									newProcess.saveJob(false);	
       								} catch (JDataNotFoundException e) {
       									// no template for this job so it is not created
       									nextStatus = (short)COLLECTION;
       								}
       								
       							}
       						} else {
       							// With no auto-queue setting, the job is saved unconditionally for
       							// the customer, site and contract document.
       							newProcess.setJobType(WsJobType.getJobType(1));
       							newProcess.getJob().setDepot(custDepot);
       							newProcess.getJob().setCust(cust);
       							newProcess.getJob().setSite(custSite);
       							newProcess.getJob().setManualRef(contractRental.getDocumentNo());
       							newProcess.saveJob(false);
       						}
       						// A saved job with a non-zero key is linked to the contract through a
       						// WsJobChead row, which
       						// isPostHireInspectionExistsForThisContractAndSingleItem reads later.
       						if ( newProcess.getJob() != null ) {
       							if ( newProcess.getJob().getNsuk()!= 0 ) {
       			 					WsJobChead cheadLink = new WsJobChead();
       			 					cheadLink.setWsJob(newProcess.getJob().getNsuk());
       			 					cheadLink.setLocation(contractLocation);
       			 					cheadLink.setContract(contractRental.getDocumentNo());
       			 					cheadLink.save();	 				         						
       							}			         					
       		           		}
       					}
       				}
       			}            	
           	  
           	   // The target status still passes through the live-line count, so an item on two or
           	   // more contract lines stays ON_HIRE or OVERBOOKED.
           	   if (!processSingle(single, getToStatusForOffHire( single, nextStatus ).shortValue())){
               	   throw new JDataRuntimeException("Error updating singles item.");
               }           	   
           	  
           }
        } 
        // Availability moves from ON_HIRE to the chosen status at the contract location for every
        // non-product line, singles and multiples alike.
        processPavail(contractRental.getPdesc(), contractLocation, contractRental.getQty(), ON_HIRE , nextStatus ,contractLocation);
        // log hire movement table
        if (!processHmrental( contractRental )) {
        	throw new JDataRuntimeException("Error updating Hire Movement.");
        	
        }
        // Off-hire documents log PlantMovement.OFF_HIRE; other document types log movement type
        // 20.
        int plantMovementType = 0;
        if (aHmhead.getDocType() == ProcessReturn.DOCTYPE_OFFHIRE) {
        	plantMovementType = PlantMovement.OFF_HIRE;
        } else {
        	plantMovementType = 20;
        }
        if (!processPmoves(contractLocation, contractRental, ON_HIRE , nextStatus , custDepot, cust, ref, custSite, 
        		plantMovementType, contractRental.getOrigSingleItem(), contractRental.getOrigPlantDesc()) ) 
        {
        	throw new JDataRuntimeException("Error updating Plant Movement.");
        }

        return true;
       }
    
    /**
     * @param contractLocation
     * @param contractRental
     * @param custDepot
     * @param cust
     * @param ref
     * @param custSite
     * @param aHmhead
     * @return
     * @throws JDataUserException
     */
    public static boolean processBreakdown(int contractLocation, RentalLine contractRental, int custDepot, 
			String cust, String ref, int custSite, Hmhead aHmhead) throws JDataUserException {
    	// Mirrors processOffHire with BROKEN_DOWN in place of COLLECTION, and document type 8 in
    	// place of the off-hire document.
    	short nextStatus = BROKEN_DOWN;
    	
        // find pdesc type
        String pdescType = PlantDesc.findbyPK(contractRental.getPdesc()).getTyp();
        if (pdescType.equals("P")) {
            // its a product (must be M, S or P)
            // nothing to do
            return true;
        }
        if ( pdescType.equals("S")
             	   && (!"9".equalsIgnoreCase(contractRental.getReg())) ) {
            // its a single item - might be on a non-exchange contract...
            // note: ( singles with a reg of '9' (pooled stock) are treated like
            // multiples

           SingleItem single = new SingleItem();
           single = SingleItem.findbyRegPdescCod( contractRental.getAssetReg(), contractRental.getPdesc(), contractRental.getReg() );
           if (aHmhead.getDocType() == 8) {
           	   if (single.getStat() == BROKEN_DOWN) {
           		   return true;	
           	   } else if (single.getStat() != ON_HIRE && single.getStat() != OVERBOOKED ) {
           		   throw new JDataRuntimeException("Singles item status is incorrect");
           	   }           	   
           	   if (!processSingle(single, getToStatusForBreakdown( single, nextStatus ).shortValue())){
           		   throw new JDataRuntimeException("Error updating singles item.");
           	   }
           } else {
          	   // For other document types the target is NOTREADYFORHIRE before any job is
          	   // considered, so a missing job template does not change it.
          	   nextStatus = NOTREADYFORHIRE;
          	    
       			if (SystemConfiguration.createPostHireInspectionOnCollection()) {
       				if (!isPostHireInspectionExistsForThisContractAndSingleItem(contractLocation, contractRental.getDocumentNo(), single, contractRental)) {
       					if (!WorkshopManager.isPostHireInspectionRestrictedFromThisDepot(contractLocation)) {
       						ProcessWsJob newProcess = new ProcessWsJob(single);
       						if (SystemConfiguration.isAutoQueueJob() != null && !SystemConfiguration.isAutoQueueJob().isEmpty()) {
       							String configValue = SystemConfiguration.isAutoQueueJob();
       							if (configValue.equalsIgnoreCase("PROCEDURE")) {
       								PlantDesc aPDesc = single.getPlantDesc();
       								try {
       									WsJobTemplate.findbyEquipJobType(aPDesc.getEquipmentType().getNsuk(),
       											WsJobType.getJobType(1).getNsuk());
       									newProcess.setJobType(WsJobType.getJobType(1));
       									newProcess.getJob().setDepot(custDepot);
       									newProcess.getJob().setCust(cust);
       									newProcess.getJob().setSite(custSite);
       									newProcess.getJob().setManualRef(contractRental.getDocumentNo());
       									newProcess.saveJob(false);	
       								} catch (JDataNotFoundException e) {
       									// no template for this job so it is not created
       								}
       								
       							}
       						} else {
       							newProcess.setJobType(WsJobType.getJobType(1));
       							newProcess.getJob().setDepot(custDepot);
       							newProcess.getJob().setCust(cust);
       							newProcess.getJob().setSite(custSite);
       							newProcess.getJob().setManualRef(contractRental.getDocumentNo());
       							newProcess.saveJob(false);	
       						}
       						if ( newProcess.getJob() != null ) {
       							if ( newProcess.getJob().getNsuk()!= 0 ) {
       			 					WsJobChead cheadLink = new WsJobChead();
       			 					cheadLink.setWsJob(newProcess.getJob().getNsuk());
       			 					cheadLink.setLocation(contractLocation);
       			 					cheadLink.setContract(contractRental.getDocumentNo());
       			 					cheadLink.save();	 				         						
       							}			         					
       		           		}
       					}
       				}
       			}            	
           	  
           	   if (!processSingle(single, getToStatusForBreakdown( single, nextStatus ).shortValue())){
               	   throw new JDataRuntimeException("Error updating singles item.");
               }           	   
           	  
           }
        } 
        // Availability moves from ON_HIRE to the chosen status at the contract location.
        processPavail(contractRental.getPdesc(), contractLocation, contractRental.getQty(), ON_HIRE , nextStatus ,contractLocation);
        // log hire movement table
        if (!processHmrental( contractRental )) {
        	throw new JDataRuntimeException("Error updating Hire Movement.");
        	
        }
        // Document type 8 logs movement type 23; any other type logs 24.
        int plantMovementType = 0;
        if (aHmhead.getDocType() == 8) {
        	plantMovementType = 23;
        } else {
        	plantMovementType = 24;
        }
        if (!processPmoves(contractLocation, contractRental, ON_HIRE , nextStatus , custDepot, cust, ref, custSite, 
        		plantMovementType, contractRental.getOrigSingleItem(), contractRental.getOrigPlantDesc()) ) 
        {
        	throw new JDataRuntimeException("Error updating Plant Movement.");
        }

        return true;
       }
    

    /**
     * Puts an off-hired single item back ON_HIRE and moves its availability back.
     */
    public static boolean processReverseOffHire(int contractLocation, RentalLine contractRental ) throws JDataUserException {
        // find pdesc type
        String pdescType = PlantDesc.findbyPK(contractRental.getPdesc()).getTyp();
        if (pdescType.equals("P")) {
            // its a product (must be M, S or P)
            // nothing to do
            return true;
           }

        SingleItem single = new SingleItem();
        
        if ( pdescType.equals("S")
             && (!"9".equalsIgnoreCase(contractRental.getReg())) ) {
            // its a single item - might be on a non-exchange contract...
            // note: ( singles with a reg of '9' (pooled stock) are treated like
            // multiples
           single = new SingleItem();

           single = SingleItem.findbyRegPdescCod( contractRental.getAssetReg(), contractRental.getPdesc(), contractRental.getReg() );
           
           // An item that is not waiting for inspection goes straight back ON_HIRE.
           if (single.getStat() != NOTREADYFORHIRE) {
              if (single.getStat() != COLLECTION)
                 single.setStat( (short) COLLECTION);
              if (!processSingle(single, (short) ON_HIRE))
                 throw new JDataRuntimeException(
                     "Error updating singles item.");
           } else {
        	   // An item already NOTREADYFORHIRE goes back on hire only with the awaiting-return
        	   // setting, which also cancels its reversable post hire inspection jobs; without the
        	   // setting, the item is left alone.
        	   if (SystemConfiguration.isUsingAwaitingReturnPlantStatus()) {
        		   if (single.getStat() != COLLECTION ) {
        			   single.setStat( (short) COLLECTION);
        		   }
        		   // put the item back on hire and cancel its reversable post hire inspections
        		   
        		   if (!processSingle(single, (short) ON_HIRE))
        				   throw new JDataRuntimeException(
        						   "Error updating singles item.");

        		   List<WsJob> activeWsJobs = WsJob.listReversablePostHireInspectionJobsForSingleItem(single);
        		   for (WsJob wsJob : activeWsJobs) {
        			   wsJob.setStatus(WsJob.JOB_CANCELLED);
        			   wsJob.saveAll();
        		   }
        	   }
           }
        } 
        
        // The status is read after processSingle, so an item just put back reads ON_HIRE and
        // availability moves from COLLECTION to ON_HIRE.
        if (single.getStat() != NOTREADYFORHIRE) {
			processPavail(contractRental.getPdesc(), contractLocation, contractRental.getQty(), COLLECTION , ON_HIRE , contractLocation);
        } else {
        	if (SystemConfiguration.isUsingAwaitingReturnPlantStatus()) {
        		processPavail(contractRental.getPdesc(), contractLocation, contractRental.getQty(), COLLECTION , ON_HIRE , contractLocation);

        	}
        }
        return true;
       }
    
    /**
     * Puts a broken-down single item back ON_HIRE unless it is NOTREADYFORHIRE, then moves
     * availability from COLLECTION to ON_HIRE.
     */
    public static boolean processReverseBreakdown(int contractLocation, RentalLine contractRental ) throws JDataUserException {
        // find pdesc type
        String pdescType = PlantDesc.findbyPK(contractRental.getPdesc()).getTyp();
        if (pdescType.equals("P")) {
            // its a product (must be M, S or P)
            // nothing to do
            return true;
           }

        SingleItem single = new SingleItem();
        
        if ( pdescType.equals("S")
             && (!"9".equalsIgnoreCase(contractRental.getReg())) ) {
            // its a single item - might be on a non-exchange contract...
            // note: ( singles with a reg of '9' (pooled stock) are treated like
            // multiples
           single = new SingleItem();

           single = SingleItem.findbyRegPdescCod( contractRental.getAssetReg(), contractRental.getPdesc(), contractRental.getReg() );
           
           if (single.getStat() != NOTREADYFORHIRE) {
              if (single.getStat() != BROKEN_DOWN)
                 single.setStat( (short) BROKEN_DOWN);
              if (!processSingle(single, (short) ON_HIRE))
                 throw new JDataRuntimeException(
                     "Error updating singles item.");
           }
        } 
        
        if (single.getStat() != NOTREADYFORHIRE) {
			processPavail(contractRental.getPdesc(), contractLocation, contractRental.getQty(), COLLECTION , ON_HIRE , contractLocation);
        }
       return true;
       }
    
    
    
    /**
     * Returns an item from hire, creating a post hire inspection job.
     * 
     * @param contractLocation the location on which the item is located
     */
    public static boolean processReturn(int contractLocation, RentalLine contractRental, 
    											int custDepot, String cust, String ref, int custSite) throws JDataUserException {
    	// Returns the line with a post hire inspection job allowed.
    	return  processReturn( contractLocation, contractRental, custDepot, 
    			cust, ref, custSite, true);
    }
    
    /**
     * Returns an item from hire.
     * 
     * @param contractLocation the location on which the item is located
     */
    public static boolean processReturn(int contractLocation, RentalLine contractRental, 
    											int custDepot, String cust, String ref, int custSite,
    												boolean createJob) throws JDataUserException {
        // The plant type comes from the line's original plant when there is one, otherwise from a
        // lookup of the line's plant code.
        String pdescType;
        if (contractRental.getOrigPlantDesc() == null) {
            PlantDesc pdesc = PlantDesc.findbyPK(contractRental.getPdesc());
            pdescType = pdesc.getTyp();
        } else {
            pdescType = contractRental.getOrigPlantDesc().getTyp();
        }
        log.info("pdescType: " + pdescType);
        log.info("contractRental: " + contractRental);

        if (pdescType.equals("P")) 
            // its a product (must be M, S or P)
            // nothing to do
            return true;

        SingleItem si = contractRental.getOrigSingleItem();  
        if (si == null) {
            //User has not matched single items to contract rental lines
            //So we could PROBABLY get an item by using the original reg number on the line
            si = getSingleItemFromContract(contractRental);
        }
        
        // Lines of type M, lines with no single item, and items coded "9" take the multiple path;
        // everything else takes the single-item path.
        if ((!pdescType.equals("M")) && (si != null && (!si.getCod().equals("9")))) {
        	
        	return processReturnSingleItem(contractLocation, contractRental, 
        			custDepot, cust, ref, custSite, createJob );
        	
        } else {
        	
        	return processReturnMultiple(contractLocation, contractRental, 
        			custDepot, cust, ref, custSite);
        }
        
    }
    
    /**
     * A register of "9" yields an unsaved pooled placeholder in asset register H with status
     * ON_HIRE; otherwise the item is looked up from the row's original values, and any failure
     * leaves null.
     */
    private static SingleItem getSingleItemFromContract(RentalLine line) {
        SingleItem origSingleItem = null;
        if (!"9".equals(line.getRow().getOrigString("reg"))) {
            try {
                origSingleItem = SingleItem.findbyRegPdescCod(line.
                    getAssetReg(), line.getRow().getOrigString("pdesc"), line.
                    getRow().getOrigString("reg"));
            } catch (Throwable t) {
                //Not a single - leave null
            }
        } else {
            origSingleItem = new SingleItem();
            origSingleItem.setPdesc(line.getPdesc());
            origSingleItem.setAssetReg("H");
            origSingleItem.setCod("9");
            origSingleItem.setLocation(line.getLocation());
            origSingleItem.setStat((short) ON_HIRE);
        }
        return origSingleItem;
    }
    
    
   	private static boolean processReturnSingleItem(int contractLocation, RentalLine contractRental, 
   			int custDepot, String cust, String ref, int custSite, boolean createJob) throws JDataUserException {
   		
   		// Returned items become AVAILABLE unless they are already waiting for inspection or a job
   		// is queued below.
   		short nextStatus = AVAILABLE; 
        contractRental.setOrigSingleItem( (SingleItem) null );
        SingleItem si = contractRental.getOrigSingleItem();
   		
        if (si == null) {
   			//User has not matched single items to contract rental lines
   			//So we could PROBABLY get an item by using the original reg number on the line
            si = getSingleItemFromContract(contractRental);
   		}
   	    
        // ON_HIRE is assumed as the current status until an item is found; without an item, the
        // call throws just after.
        Short currStat = new Integer(ON_HIRE).shortValue();
        if ( si != null ) {
        	
        	currStat = si.getStat();
        	
        	if ( currStat.shortValue() == NOTREADYFORHIRE ) {
        		
        		nextStatus = NOTREADYFORHIRE;
        		
        	}
        	
        }
        log.info("SingleItem: "+si);
        if (si == null) {
            throw new ApplicationException("Invalid Single Item!");
        }
        
        String cod = si.getCod();
        log.info("Code: "+cod);
        if (cod == null) {
            throw new ApplicationException("Invalid Single Item code!");
        }
        // With overbooking on, an item already sold or disposed is treated as returned without any
        // change.
        if (SystemConfiguration.isOverbookingEnabled()) {
	
	        if (currStat.shortValue() == SOLD_DISPOSED)
				return true;
        }
   		// a returned item may need a post hire inspection job queued in the workshop
        if (createJob && (!cod.equals("9"))) {
   			if (
   					(
   							( !SystemConfiguration.createPostHireInspectionOnCollection()) || 
   							( WorkshopManager.isPostHireInspectionRestrictedFromThisDepot(contractLocation))) && 
   
   							(currStat.shortValue() != ON_HIRE && 
   							currStat.shortValue() != COLLECTION && 
   							currStat.shortValue() != NOTREADYFORHIRE &&
   							currStat.shortValue() != BROKEN_DOWN &&
   							currStat.shortValue() != OVERBOOKED)) {
   					if (currStat.shortValue() == AVAILABLE) {
   						//If we're returning an available item then something is wrong!
   						//still treat it as a return
   						log.error(
   						"Processing a return for something already marked as Available!");
   					} else {
   						throw new JDataRuntimeException(
   						"Singles item status is incorrect");
   					}
   			}
   			// A post hire inspection job is queued when the workshop and auto-queueing are in use,
   			// no inspection exists for this contract and item, and the delivery docket is signed;
   			// queueing it sets NOTREADYFORHIRE.
   			if (
   					(
   							(SystemConfiguration.isWorkshopInUse()) && 
   							(SystemConfiguration.isAutoQueuePHI()) && 
   							(!isPostHireInspectionExistsForThisContractAndSingleItem(contractLocation, contractRental.getDocumentNo(), si, contractRental))) && 
   							(contractRental.isDeliveryDocketSigned())) {
   				// write the PHI job on a return
   				nextStatus = NOTREADYFORHIRE;
   				ProcessWsJob newProcess = new ProcessWsJob(si);
   							
   				if ((SystemConfiguration.isAutoQueueJob() != null) && !SystemConfiguration.isAutoQueueJob().isEmpty()) {
   					String configValue = SystemConfiguration.isAutoQueueJob();
   					if (configValue.equalsIgnoreCase("PROCEDURE")) 
   						{
   							PlantDesc aPDesc = si.getPlantDesc();
   							try {
   								// Without a template for the equipment type, no job is saved and
   								// the item returns to AVAILABLE.
   								WsJobTemplate.findbyEquipJobType(aPDesc.getEquipmentType().getNsuk(),
   									WsJobType.getJobType( 1 ).getNsuk());
   								newProcess.setJobType(WsJobType.getJobType(1));
   								newProcess.getJob().setDepot(custDepot);
   								newProcess.getJob().setCust(cust);
   								newProcess.getJob().setSite(custSite);
   								newProcess.getJob().setManualRef(contractRental.getDocumentNo());
    
   								newProcess.saveJob();	
   							} catch (JDataNotFoundException e) {
   								// no template for this job so it is not created
   								nextStatus = AVAILABLE;
   							}
   						}
   				} else {
   					newProcess.setJobType(WsJobType.getJobType( 1 ));
   					newProcess.getJob().setDepot(custDepot);
   					newProcess.getJob().setCust(cust);
   					newProcess.getJob().setSite(custSite);
   					newProcess.getJob().setManualRef(contractRental.getDocumentNo());
    
   					newProcess.saveJob();
   					
   				}
   				if ( newProcess.getJob() != null ) {
   					if (newProcess.getJob().getNsuk()!= 0 ) {
   						WsJobChead cheadLink = new WsJobChead();
   						cheadLink.setWsJob(newProcess.getJob().getNsuk());
   						cheadLink.setLocation(contractLocation);
   						cheadLink.setContract(contractRental.getDocumentNo());
   						cheadLink.save();
   					}			         					
                  }
   			}
   		}

   		
   		// pooled stock items are not processed individually
   		if (!cod.equals("9")) {
   			// The item moves to the contract location and takes the counted return status;
   			// getToStatusForReturn runs its count query again for the movement row below.
   			if (!processSingle(si, getToStatusForReturn( si, nextStatus ).shortValue(), contractLocation)) {
   	   		   throw new JDataRuntimeException(
   	  		       "Error updating singles item.");   	  			
   	 	  	   }
   			// Only an item that ends AVAILABLE changes availability and stock. Availability moves
   			// from ON_HIRE at the contract location to the logged-in depot, and stock follows when
   			// the two differ: contract location 2 and depot 5 with quantity 1 take 1 from 2 and
   			// add 1 at 5.
   			if ( si.getStat() == AVAILABLE ) {
   				processPavail(contractRental.getPdesc(), contractLocation, contractRental.getQty(), ON_HIRE, nextStatus, SystemInfo.getDepot().getCod());
   				if ( contractLocation != SystemInfo.getDepot().getCod() ) {
   					processPstock(contractRental.getAssetReg(), contractRental.getPdesc(), contractLocation, (0-contractRental.getQty()));
   					processPstock(contractRental.getAssetReg(), contractRental.getPdesc(), SystemInfo.getDepot().getCod(), contractRental.getQty());
   				}
   			}
   		} 
   		
   		// log plant movement table
   		if (!processPmoves(contractLocation, contractRental, 
   				getFromStatusForReturn(Short.valueOf(currStat.shortValue()).intValue()), 
   				getToStatusForReturn( si, nextStatus ).shortValue(), custDepot, cust, ref, custSite, 
   				4, contractRental.getOrigSingleItem(),
   				contractRental.getOrigPlantDesc()) ) 
   		{
   			throw new JDataRuntimeException("Error updating Plant Movement.");
   		}
   	
   		return true;
   	}    	
           	
	/**
	 * Multiples move the line quantity from ON_HIRE at the contract location to AVAILABLE at the
	 * logged-in depot, with stock following when the two locations differ.
	 */
	private static boolean processReturnMultiple(int contractLocation, RentalLine contractRental, int custDepot,
			String cust, String ref, int custSite) throws JDataUserException {
		
		short nextStatus = AVAILABLE;
		
		processPavail(contractRental.getPdesc(), contractLocation, contractRental.getQty(), ON_HIRE, nextStatus, SystemInfo.getDepot().getCod());
		if (contractLocation != SystemInfo.getDepot().getCod()) {
			processPstock(contractRental.getAssetReg(), contractRental.getPdesc(), contractLocation, (0-contractRental.getQty()));
			processPstock(contractRental.getAssetReg(), contractRental.getPdesc(), SystemInfo.getDepot().getCod(), contractRental.getQty());
		}
		
		// log plant movement table
		if (!processPmoves(contractLocation, contractRental,
				ON_HIRE, AVAILABLE, custDepot, cust, ref, custSite, 
				4, contractRental.getOrigSingleItem(), 
				contractRental.getOrigPlantDesc())) {
			throw new JDataRuntimeException("Error updating Plant Movement.");
		}
		
		return true;
	}

	/**
	 * A location change is recorded first with the pre-change status, and processLocationChange
	 * does not save the item, so the item is saved once with both its new status and its new
	 * location.
	 */
	private static boolean processSingle(SingleItem thisSingle, short changeToStatus, int documentLocation) {
		
		try {
		   if ( thisSingle.getLocation() != documentLocation ) {
			   processLocationChange(thisSingle, documentLocation, false);
		   }
		   thisSingle.setStat(changeToStatus);
		   thisSingle.setLocation(new Integer(documentLocation).shortValue());
		   thisSingle.save();
		   return true;
        }
        catch (JDataUserException e){
			throw new WrappedException(e);
        }
	
	}
	
	

	
	/**
	 * Changes the status only, leaving location and availability to the caller; it returns true or
	 * throws, never false.
	 */
	private static boolean processSingle(SingleItem thisSingle, short changeToStatus) {
		
		thisSingle.setStat(changeToStatus);
		try {
			thisSingle.save();
			return true;
        }
        catch (JDataUserException e){
			throw new WrappedException(e);
        }
	
	}
	

	
	/**
	 *   Changes the plant status to the required status.
	 *   as with all status changes from whatever source, there is a validator
	 *   against which all status changes MUST pass.
	 * 
	 * @param thisSingle	-	the item to change history
	 * @param newStatus		-	the status to move it onto
	 * @param saveSingle	-	should we save the single item to the database ?
	 */
    public static void processStatusChange(SingleItem thisSingle, Short newStatus, boolean saveSingle){

        // Records the change as an ADJUSTED movement.
        processStatusChange(thisSingle, newStatus, saveSingle, PlantMovement.ADJUSTED);
	}

	/**
	 *   Changes the plant status to the required status.
	 *   as with all status changes from whatever source, there is a validator
	 *   against which all status changes MUST pass.
	 * 
	 * @param thisSingle	-	the item to change history
	 * @param newStatus		-	the status to move it onto
	 * @param saveSingle	-	should we save the single item to the database ?
	 * @param movementTyp	-	the plant movement type to record
	 */
    public static void processStatusChange(SingleItem thisSingle, Short newStatus, boolean saveSingle, short movementTyp){

		// The current status is 0 when no item is given.
		int old = 0;
		if (thisSingle != null) {
			
			old = thisSingle.getStat();

		}
	    // A change to the same status skips the validator; any other pair must pass it.
	    if (  old != newStatus.shortValue() 
	    	  && !validator.valid(old, newStatus.shortValue()) ) {
			//status change is not valid.
	        throw new ApplicationException( "Invalid status change!" );

	       }
		
		// Comparing a Short with an int unboxes, so this is a numeric test: ON_HIRE is accepted
		// only from BROKEN_DOWN, and SOLD_DISPOSED is never accepted through this method.
		if ( ( newStatus == ProcessPlantMovement.ON_HIRE && old != ProcessPlantMovement.BROKEN_DOWN ) 
				 || (newStatus == ProcessPlantMovement.SOLD_DISPOSED ) ) { 
			// only a broken down item may be put back on hire here
			throw new ApplicationException( "Invalid status change!" );
	    }
		
		// table updates PLANT_MOVEMENT and PLANT_AVAILABILITY:
        // log the movements on the plant_movements table
        PlantMovement pmove = new PlantMovement();
        pmove.setAssetReg( thisSingle.getAssetReg() );
        // The movement keeps the old status as its from status and uses the logged-in depot for
        // both locations and the logged-in operator.
        pmove.setFromStat( thisSingle.getStat() );
        pmove.setLocation( (short)SystemInfo.DEPOT_LOGGED_IN );
        pmove.setOperator( (short)SystemInfo.OPERATOR_LOGGED_IN );
        pmove.setPdesc( thisSingle.getPdesc() );        
        pmove.setQty( 1 );
        pmove.setReg( thisSingle.getCod() );
        pmove.setToLoc( (short)SystemInfo.DEPOT_LOGGED_IN );
        pmove.setToStat( newStatus.shortValue() );
        pmove.setTyp( movementTyp );
        pmove.setWhenn( new Date() );
        // database updates
        String transName = "plant_mov_status_change";
        DBConnection.startTransaction( transName );
        boolean success = false;
        try {
        	// After the movement is saved, availability moves before the item's status is
        	// overwritten, because it reads the old status from the item; one unit moves at the
        	// item's location.
        	pmove.save();
        	// do the availability table updates
        	processPavail( thisSingle.getPdesc(), thisSingle.getLocation(), 1, thisSingle.getStat(), newStatus.shortValue(), thisSingle.getLocation() );

        	// change the status
        	thisSingle.setStat( newStatus.shortValue() );

        	// With saveSingle false, the new status stays in memory and the caller must save the
        	// item.
        	if ( saveSingle ) { thisSingle.save(); }
        	success = true;
        } 
        catch (JDataUserException jd){
        	throw new WrappedException( jd );
        } finally {
        	DBConnection.commitOrRollback( transName, success );	
        }
	}
	
	
	public static void processLocationChange( SingleItem thisSingle, int newLocation, boolean saveSingle ) throws JDataUserException {
		
		// Looks the depot up by its code and delegates.
		processLocationChange( thisSingle, Depot.findbyPK( newLocation ), saveSingle );
	}
	
	/**
	 * Transfers a single item to another location, recording the plant movement, the
	 * availability and stock changes, and for non capitalised items the nominal moves
	 * between cost centres.
	 * 
	 * @param thisSingle
	 * @param newLocation
	 * @param saveSingle
	 * @throws JDataUserException
	 */
	public static void processLocationChange( SingleItem thisSingle, Depot newLocation, boolean saveSingle ) throws JDataUserException {
		
		// Runs inside the caller's transaction and starts none of its own.
		PlantMovement pmove = new PlantMovement();
        pmove.setAssetReg( thisSingle.getAssetReg() );
        pmove.setPdesc( thisSingle.getPdesc() );
        pmove.setReg( thisSingle.getCod() );
        pmove.setQty( 1 );
        pmove.setFromStat( thisSingle.getStat() );
        pmove.setLocation( thisSingle.getLocation() );
        pmove.setOperator( (short)SystemInfo.OPERATOR_LOGGED_IN );
        pmove.setToLoc( newLocation.getCod() );
        pmove.setToStat( thisSingle.getStat() );
        pmove.setTyp( PlantMovement.TRANSFER_IN ); //Transfer
        pmove.setWhenn( SystemInfo.getOperatingDate() );
        pmove.save();
	       			//do the availability table updates
		processPavail( thisSingle.getPdesc(), thisSingle.getLocation(), 1, thisSingle.getStat(), thisSingle.getStat(), newLocation.getCod() );
		// One unit of availability moves between locations under the unchanged status, and stock
		// moves by one from the old location to the new one.
		processPstock(thisSingle.getAssetReg(), thisSingle.getPdesc(), thisSingle.getLocation(), -1);
		processPstock(thisSingle.getAssetReg(), thisSingle.getPdesc(), newLocation.getCod(), 1);
        
		// The old depot is fetched before the item's location is overwritten, for the cost-centre
		// move below.
		Depot currentLoc = Depot.findbyPK(thisSingle.getLocation());
		
		thisSingle.setLocation( newLocation.getCod() );
		if ( saveSingle ) { thisSingle.save(); }
		
		PlantCost thisPlantCost = PlantCost.findBySingleItem(thisSingle);
		AssetRegister assetRegister = AssetRegister.findbyPK( thisSingle.getAssetReg() );
		
		// Only assets that are not capitalised get their value moved between cost centres.
		if ( !assetRegister.isCapitalised() ) {
			generateNominalTransactionsForLocationChange(thisSingle, thisPlantCost, assetRegister.getNominalSuspense(), currentLoc, newLocation);
		}
        
	}
	
	public static void generateNominalTransactionsForLocationChange(SingleItem thisSingleItem, PlantCost aPlantCost, String nominalSuspense, Depot depotFrom, Depot depotTo) {
		// Net value is unit cost less depreciation, times originalQty, taken from the old depot's
		// cost centre and given to the new one on the suspense account: a cost of 1000 with 400
		// depreciated posts -600 and +600. The batch is completed here.
		NominalBatch nBatch = ProcessPlantMovement.getBatch();
		createNonCapitalisedNominalTransaction(nBatch, aPlantCost, "Move Cost from CC", aPlantCost.getUnitCost().subtract(aPlantCost.getUnitDepn()).negate(), nominalSuspense, depotFrom);
		createNonCapitalisedNominalTransaction(nBatch, aPlantCost, "Move Cost to CC", aPlantCost.getUnitCost().subtract(aPlantCost.getUnitDepn()), nominalSuspense, depotTo);
		
		nBatch.CompleteBatch();
	}
		
	
	
	/**
	 * Moves a quantity from one availability status and location to another.
	 */
	public static void processPavail( String pdesc, int fromLocation, int changeQty, int fromStatus, int toStatus, int toLocation) throws JDataUserException {
		
	        // There is nothing to do when both the location and the status are unchanged.
	        if ( fromLocation == toLocation && fromStatus == toStatus ) {
	        	return;
	        }
	        PlantAvailability fromPavail = new PlantAvailability();
	        PlantAvailability toPavail = new PlantAvailability();
	        HashMap fromMap = new HashMap();
	        fromMap.put("pdesc", pdesc);
	        fromMap.put("location", new Integer(fromLocation));
	        fromMap.put("stat", new Integer(fromStatus));
	        try {
		    // A missing row is started at zero.
		    fromPavail = PlantAvailability.findbyPK( fromMap );
	        }
	        catch (JDataNotFoundException e) {
	            fromPavail.setPdesc( pdesc );			
	            fromPavail.setLocation( (short)fromLocation );
	            fromPavail.setQty( new Integer(0) );
	            fromPavail.setStat( (short)fromStatus );
	           }
	        HashMap toMap = new HashMap();
	        toMap.put("pdesc", pdesc);
	        toMap.put("location", new Integer(toLocation));
	        toMap.put("stat", new Integer(toStatus));
	        
	        try {
	            toPavail = PlantAvailability.findbyPK( toMap );
	        }
	        catch (JDataNotFoundException e) {
	            toPavail.setPdesc( pdesc );			
	            toPavail.setLocation( (short)toLocation);
	            toPavail.setQty( new Integer(0) );
	            toPavail.setStat( (short)toStatus );
	           }

	        // Neither row goes below zero: moving 3 from a row holding 1 leaves it at 0, while the
	        // target still gains 3. A negative change moves quantity the other way.
	        int fromQty = fromPavail.getQty() - changeQty;
	        if ( fromQty < 0 ) { 
	        	fromQty = 0;
	        }
	        fromPavail.setQty( fromQty );

	        int toQty = toPavail.getQty() + changeQty;
	        if ( toQty < 0 ) { 
	        	toQty = 0; 
	        }
	        toPavail.setQty( toQty );
	        
	        // Both rows are saved even if only one changed. Equal from and to keys return above.
	        fromPavail.save();
	        toPavail.save();
	       
	}
	

	/**
	 * Adds a quantity to one availability status and location.
	 */
	private static void processPavail( String pdesc, int fromLocation, int changeQty, int fromStatus ) throws JDataUserException {
	
        // Adds a signed quantity to one availability row, starting a missing row at zero and
        // flooring the result at zero.
        PlantAvailability fromPavail = new PlantAvailability();
        HashMap fromMap = new HashMap();
        fromMap.put("pdesc", pdesc);
        fromMap.put("location", new Integer(fromLocation));
        fromMap.put("stat", new Integer(fromStatus));
        
        try {
        	
	    fromPavail = PlantAvailability.findbyPK( fromMap );
	    
        } catch (JDataNotFoundException e) {
	            fromPavail.setPdesc( pdesc );	            
	            fromPavail.setLocation( (short)fromLocation );
	            fromPavail.setQty( new Integer(0) );
	            fromPavail.setStat( (short)fromStatus );
	    }
        
        int fromQty = fromPavail.getQty() + changeQty; 
        if ( fromQty < 0 ) { 
        	fromQty = 0; 
        }
        fromPavail.setQty( fromQty );

        fromPavail.save();
       
	}
		
	/**
	 * Adds a quantity to the plant stock of a location.
	 */
	public static void processPstock(String assetReg, String pdesc, int location, int changeQty) throws JDataUserException{
			
	        // Stock rows are keyed by asset register, plant and location; a missing row starts at
	        // zero and the result is floored at zero, so removing 2 from 1 leaves 0.
	        PlantStock fromPstock = new PlantStock();
	        HashMap fromMap = new HashMap();
	        fromMap.put("asset_reg", assetReg);
	        fromMap.put("pdesc", pdesc);
	        fromMap.put("location", new Integer(location));
	        try {
	        	
	        	fromPstock = PlantStock.findbyPK( fromMap );
	        } catch (JDataNotFoundException e) {
		            fromPstock.setAssetReg( assetReg );
		            fromPstock.setPdesc( pdesc );		    
		            fromPstock.setLocation( (short)location );
		            fromPstock.setQty( new Integer(0) );
		    }
	
		        
		    int fromQty = fromPstock.getQty() + changeQty; 
		    if ( fromQty < 0 ) { 
		    	fromQty = 0; 
		    }
	
		    fromPstock.setQty( fromQty );
	        fromPstock.save();
	       

	}
	
	/**
	 * Transfers the data from the rentalLine to the hireMovement object
	 * 
	 * @param rentalLine the rentalLine
	 */
	private static boolean processHmrental(RentalLine rentalLine) {
		// Copies the rental line into a new hire movement row and saves it; it returns true or
		// throws, never false.
		HireMovement hireMovement = new HireMovement();

		hireMovement.setAssetReg(rentalLine.getAssetReg());
		hireMovement.setChargeLine(rentalLine.getChargeLine());
		hireMovement.setChargePeriod(rentalLine.getChargePeriod());
		hireMovement.setContract(rentalLine.getDocumentNo());
		hireMovement.setDateDueBack(rentalLine.getDateDueBack());
		hireMovement.setDateFrom(rentalLine.getDateFrom());
		hireMovement.setDateIn(rentalLine.getDateIn());
		hireMovement.setDiscount(rentalLine.getDiscount());
		hireMovement.setLineNumber(rentalLine.getLineNumber());
		hireMovement.setNote(rentalLine.getNote());
		hireMovement.setOperator(rentalLine.getOperator());
		hireMovement.setPdesc(rentalLine.getPdesc());
		hireMovement.setQty(rentalLine.getQty());
		hireMovement.setQuotationLine(rentalLine.getOriginalLineNsuk());
		hireMovement.setReg(rentalLine.getReg());
		hireMovement.setStatus(rentalLine.getStatus());
		hireMovement.setTimeDueBack(rentalLine.getTimeDueBack());
		hireMovement.setTimeIn(rentalLine.getTimeIn());
		hireMovement.setTimeOut(rentalLine.getTimeOut());
		hireMovement.setVcode(rentalLine.getVcode());
		try {
			hireMovement.save();
			return true;
		} catch (JDataUserException e) {
			throw new WrappedException(e);
		}

	}

	/**
	 * Transfers the data from the rentalLine to a new hire movement detail row
	 * 
	 * @param rentalLine the rentalLine
	 */
	private static boolean processHmdetail(RentalLine rentalLine) {
		Hmdetail hireMovement = new Hmdetail();
		
		hireMovement.setDocType((short) 1);
		hireMovement.setContractLine(rentalLine.getLineNumber());
		hireMovement.setContractLocation(new Integer(rentalLine.getLocation())
				.shortValue());
		hireMovement.setDat(rentalLine.getDateStarted());
		hireMovement.setDocNumber(rentalLine.getDocumentNo());
		hireMovement.setLocation(new Integer(rentalLine.getLocation())
				.shortValue());
		hireMovement.setChargePeriod(rentalLine.getChargePeriod());
		hireMovement.setContract(rentalLine.getDocumentNo());
		hireMovement.setPdesc(rentalLine.getPdesc());
		hireMovement.setQty(rentalLine.getQty());
		hireMovement.setNotes(rentalLine.getNote());
		hireMovement.setReg(rentalLine.getReg());
		hireMovement.setTim(rentalLine.getTimeOut());
		try {
			hireMovement.save();
			return true;
		} catch (JDataUserException e) {
			throw new WrappedException(e);
		}

	}

	/**
	 * Transfers the rentalline to the hmdetail
	 */
	public static void setupHmdetail(RentalLine rentalLine,
			Hmdetail thisHmdetail) {

		// Only fills the fields; saving is left to the caller.
		thisHmdetail.setContract(rentalLine.getDocumentNo());
		thisHmdetail.setContractLine(rentalLine.getLineNumber());
		thisHmdetail.setContractLocation(new Integer(rentalLine.getLocation())
				.shortValue());
		thisHmdetail.setDat(rentalLine.getDateFrom());
		thisHmdetail.setChargePeriod(rentalLine.getChargePeriod());
		thisHmdetail.setPdesc(rentalLine.getPdesc());
		thisHmdetail.setQty(rentalLine.getQty());
		thisHmdetail.setNotes(rentalLine.getNote());
		thisHmdetail.setReg(rentalLine.getReg());
		thisHmdetail.setTim(rentalLine.getTimeOut());

	}

	/**
	 * Updates the plant movement record
	 */
	public static boolean processPmoves(int contractLocation,
			RentalLine rentalLine, int fromStatus, int toStatus, int custDepot, String cust, 
					String ref, int custSite, int movementType, SingleItem singleItem, PlantDesc plantDesc) {
		// The movement's location and destination are the logged-in depot, whatever the contract
		// location; the plant and register are set only when the given plant or item is non-null.
		// It returns true or throws.
		PlantMovement pmove = new PlantMovement();
		pmove.setAssetReg(rentalLine.getAssetReg());
		pmove.setContract(rentalLine.getDocumentNo());
		pmove.setContractLine(rentalLine.getLineNumber());
		pmove.setCust(cust);
		pmove.setDepot( (short)custDepot );
		pmove.setFromStat((short) fromStatus);
		pmove.setLocation((short) SystemInfo.DEPOT_LOGGED_IN);
		pmove.setOperator((short) SystemInfo.OPERATOR_LOGGED_IN);
		if (plantDesc != null) {
			pmove.setPdesc(plantDesc.getCod());			
		}
		pmove.setQty(rentalLine.getQty());
		pmove.setRef(ref);
		if (singleItem != null) {
			pmove.setReg(singleItem.getCod());			
		}
		pmove.setSite( (short)custSite );
		pmove.setToLoc((short) SystemInfo.DEPOT_LOGGED_IN);
		pmove.setToStat((short) toStatus);
		pmove.setTyp((short) movementType);
		// Stamped with the current clock time.
		pmove.setWhenn(new Date());
		try {
			pmove.save();
			return true;
		} catch (JDataUserException e) {
			throw new WrappedException(e);
		}

	}
	
	/**
	 * Updates the plant movement record for a contract disposal
	 */
	private static boolean processCdisposalPmoves(Chead thisChead,
			Cdisposal thisCdisposal, int fromStatus) {
		PlantMovement pmove = new PlantMovement();
		pmove.setAssetReg(thisCdisposal.getAssetReg());
		pmove.setContract(thisCdisposal.getContract());
		pmove.setContractLine(thisCdisposal.getLin());
		pmove.setCust(thisChead.getCust());
		pmove.setDepot((short) thisChead.getDepot());
		pmove.setFromStat((short) fromStatus);
		pmove.setLocation((short) thisCdisposal.getLocation());
		pmove.setOperator((short) thisChead.getOperator());
		pmove.setPdesc(thisCdisposal.getPdesc());
		pmove.setQty(thisCdisposal.getQty());
		pmove.setReg(thisCdisposal.getReg());
		pmove.setToLoc((short) thisCdisposal.getLocation());
		// todo - change to a disposed pending status
		pmove.setToStat((short) DISPOSED_UNPROCESSED);
		pmove.setTyp(PlantMovement.DISPOSAL);
		pmove.setWhenn(new Date());
		try {
			pmove.save();
			return true;
		} catch (JDataUserException e) {
			throw new WrappedException(e);
		}

	}
	
/**
 * These hold the last cost row and item saved by processNewPlant, shared by every caller until the
 * next call replaces them.
 */
private static PlantCost newCreatedPcost = null;
private static SingleItem newCreatedSingleItem = null;
	
	public static PlantCost getNewCreatedPcost() {
		return newCreatedPcost;
	}

	public static SingleItem getNewCreatedSingleItem() {
		return newCreatedSingleItem;
	}

	public static void setNewCreatedPcost(PlantCost newCreatedPcost) {
		ProcessPlantMovement.newCreatedPcost = newCreatedPcost;
	}

	public static void setNewCreatedSingleItem(SingleItem newCreatedSingleItem) {
		ProcessPlantMovement.newCreatedSingleItem = newCreatedSingleItem;
	}
	
	// state shared between the steps of a revaluation
	private static RevaluePlantDTO revaluePlantDTO = null;

	/**
	 * Counts every contract line row for the item's plant code and register, whatever the line's
	 * status; count(*) returns one row, so the single rs.next() always lands on it.
	 */
	private static int  getCurrentCountOfSingleItemOnLiveContracts(SingleItem single) {
        int count = 0;
        try {
            PreparedStatement stat = DBConnection.getConnection().prepareStatement(
            		  "select count(*) as cnt "
            		+ "from chdetail " 
            		+ "where pdesc = ? and reg = ?" );

            stat.setString(1, single.getPdesc());
            stat.setString(2, single.getCod());
            ResultSet rs = stat.executeQuery();
            rs.next();
            count = rs.getInt("cnt");
            Helper.killResultSet(rs);
        }
        catch (SQLException ex) {
            throw new RuntimeException("Failed to get count of chdetails for this single item", ex);
        }
        return count;    		
	}
	
	/**
	 * Counts the item's contract line rows whose extension row, joined on location, contract and
	 * line, has status 9.
	 */
	private static int  getCurrentCountOfSingleItemOnOffHiredContracts(SingleItem single) {
        int count = 0;
        try {
            PreparedStatement stat = DBConnection.getConnection().prepareStatement(
            		  "select count(*) as cnt "
            		+ "from chdetail as r "
            		+ "join chdetailext as x on (r.location = x.location and r.contract = x.contract and r.lin = x.lin) " 
            		+ "where x.status = 9 and r.pdesc = ? and r.reg = ?" );

            stat.setString(1, single.getPdesc());
            stat.setString(2, single.getCod());
            ResultSet rs = stat.executeQuery();
            rs.next();
            count = rs.getInt("cnt");
            Helper.killResultSet(rs);
        }
        catch (SQLException ex) {
            throw new RuntimeException("Failed to get count of chdetails for this single item", ex);
        }
        return count;    		
	}

	
	/**
	 * Includes completed inspections in the check.
	 */
	public static boolean isPostHireInspectionExistsForThisContractAndSingleItem(int location, int contract,	SingleItem single, RentalLine contractRental) {

		return isPostHireInspectionExistsForThisContractAndSingleItem(location, contract,	single, contractRental, true);
	}
	
	/**
	 * Scans the jobs linked to this contract. An inspection for the same item counts when its
	 * status is anything other than 7 and it is not cancelled; a status-7 inspection counts, if
	 * asked, only when scheduled after the line went out, so a line out at 08:00 with a job
	 * scheduled at 09:30 the same day counts.
	 */
	public static boolean isPostHireInspectionExistsForThisContractAndSingleItem(int location, int contract,	SingleItem single, RentalLine contractRental, boolean checkCompletedJobs) {

		boolean postHireInspectionExists = false;
		List<WsJobChead> wsJobCheads = WsJobChead.findAllByLocationContact(location, contract);
		for (WsJobChead wsJobChead : wsJobCheads) {
			// Links with no job, and jobs that are no longer found, are skipped.
			if (wsJobChead.getWsJob() != 0) {
				WsJob wsJob = new WsJob();
				try {
					wsJob = WsJob.findbyPK(wsJobChead.getWsJob());
				} catch(JDataNotFoundException nf) {
					continue;
				}
				// an open post hire inspection for this item
				if (wsJob.getJobType() == WsJob.TYPE_POST_HIRE_INSPECTION
						&& wsJob.getSingleItem().getId() == single.getId()
						&& wsJob.getStatus() != 7
						&& wsJob.getStatus() != WsJob.JOB_CANCELLED) {
					postHireInspectionExists = true;
				}
				// a completed post hire inspection scheduled after the item went out on this line
				if (wsJob.getJobType() == WsJob.TYPE_POST_HIRE_INSPECTION
						&& wsJob.getSingleItem().getId() == single.getId()
						&& wsJob.getStatus() == 7 
						&& checkCompletedJobs) {
					// The date and time are rebuilt by formatting the separate date and time
					// values and parsing them into one LocalDateTime.
					LocalDate datePart = LocalDate.parse(new SimpleDateFormat("yyyy-MM-dd").format(contractRental.getDateFrom()));
					LocalTime timePart = LocalTime.parse(new SimpleDateFormat("HH:mm:ss").format(contractRental.getTimeOut()));
					LocalDateTime contractRentalDateTime = LocalDateTime.of(datePart, timePart);
					datePart = LocalDate.parse(new SimpleDateFormat("yyyy-MM-dd").format(wsJob.getScheduledDate()));
					timePart = LocalTime.parse(new SimpleDateFormat("HH:mm:ss").format(wsJob.getScheduledTime()));
					LocalDateTime wsJobDateTime = LocalDateTime.of(datePart, timePart);
					if (wsJobDateTime.compareTo(contractRentalDateTime) > 0) {
						postHireInspectionExists = true;
					}
				}
			}
		}

		return postHireInspectionExists;
	}
}
