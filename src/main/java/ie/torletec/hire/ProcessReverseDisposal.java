/*
 * Reverses plant disposals. It loads the sale figures from an invoice disposal line and checks
 * that the item or quantity was actually sold. It then puts the quantity back into plant costs,
 * stock, plant movements and availability, and posts reversing nominal entries. loadDisposal (and,
 * for single items, setSingle) fills the inherited fields such as pdesc, location, qty, unit_sell,
 * inv_goods, thisDisposal and thisIddetail that the check, process and nominal methods all read,
 * so it must run first. processDisposal rebuilds the reversal from the plant history rows tied to
 * the original disposal's invoice detail, while processDisposalFromPHistory takes from plant cost
 * rows and then unmatched receipts to build a new negative-quantity disposal. The processing
 * methods and the capitalised nominal methods each run inside a named transaction that commits
 * only if the body completes and rolls back otherwise.
 */
package ie.torletec.hire;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.Messages;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.InvoiceDisposalDetail;
import ie.galrirel.accounts.sales.Sledger;
import ie.galrirel.common.DCSWrappedResultSet;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ProcessReverseDisposal extends ProcessDisposal
{
	protected Disposals reversal = null;
	protected BigDecimal depn_adj = new BigDecimal(0);
	/**
	 * Plant cost found by setSingle for the chosen single item; its disposals supply thisDisposal.
	 */
	protected PlantCost myPlantCost = null;
	
	/**
	 * Starts from a known original disposal, so thisDisposal is set before any check or processing
	 * reads it.
	 */
	public ProcessReverseDisposal(final Disposals aDisposal)
	{
		thisDisposal = aDisposal;
	}
	
	public ProcessReverseDisposal()
	{
		
	}
	
	/**
	 * Copies the invoice head and line values into the inherited fields. A null line only reports
	 * an error and leaves every field as it was; a non-null line must also be a DetailLine, or the
	 * cast fails.
	 */
	@Override
	public void loadDisposal(final DisposalLine aDisposalLine)
	{
		if ( aDisposalLine == null )
		{
			Messages.error("Invalid disposal line...") ;
			return;
		}
		
		final DetailLine aDetail = (DetailLine)aDisposalLine;
		thisInvoice = aDetail.getHead();
		
		// Invoice fields
		if (thisInvoice != null )
		{
			// Without an invoice head, customer, date, depot, cust and operator keep whatever
			// values they held before.
			thisCustomer = thisInvoice.getMyCustomer();
			date = thisInvoice.getDate();
			depot = (short)thisInvoice.getDepot();
			cust = thisInvoice.getCust();
			operator = new Short((short)thisInvoice.getOperator());
		}

		// disposal line fields
		
		if ( aDisposalLine.getMySingleItem() != null )
		{
			// A single item takes priority over the plant description when both are present.
			setItem(aDisposalLine.getMySingleItem());
		}
		else
		{
			setItem(aDisposalLine.getMyPlantDesc());
		}
		
		location = (short)aDisposalLine.getLocation();
		qty = new Integer(aDisposalLine.getQty());
		// An invoice reference that is already set is kept; only an empty one is replaced by the
		// line's document number.
		if ( invoice_ref.isEmpty() )
			invoice_ref = "" + aDisposalLine.getDocumentNumber();
		assetReg = aDisposalLine.getAssetReg();
		pdesc = aDisposalLine.getPdesc();
		thisPlantDesc = PlantDesc.findbyPK(pdesc);
		reg = aDisposalLine.getReg();
		
		// This goods value is overwritten by unit_sell below, so sell ends up as a per-unit
		// figure.
		sell = aDisposalLine.getGoods();
		cost = aDetail.getUnitCost();
		
		depn = new BigDecimal("0");
		
		// A zero quantity would divide by zero, so the whole goods value is taken as the unit
		// price.
		if ( aDisposalLine.getQty() == 0 )
		{
			unit_sell = aDetail.getGoods();
		}
		else
		{
			// Rounding mode 1 is BigDecimal.ROUND_DOWN, and the result keeps the scale of the
			// goods value, so 100.00 over 3 units gives 33.33, truncated rather than rounded.
			unit_sell = aDetail.getGoods().divide(BigDecimal.valueOf(aDisposalLine.getQty()),1);
		}
		
		sell = unit_sell;
		
		// if we have an invoicedisposaldetail record then set inv_goods & reversal(if present)
		
		if ( aDisposalLine instanceof InvoiceDisposalDetail )
		{
			// inv_goods keeps the full line goods for the nominal proceeds checks; a saved detail
			// also looks up the original disposal through its stored disposal number.
			thisIddetail = (InvoiceDisposalDetail)aDisposalLine;
			inv_goods = thisIddetail.getGoods();
			if ( thisIddetail.isPersistent() )
			{
				findDisposal(thisIddetail.getDisposal());
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see ie.torletec.hire.ProcessDisposal#checkQuantity()
	 */
	@Override
	public StringBuffer checkQuantity()
	{
		// Returns an empty buffer when the quantity can be reversed, or a message otherwise. The
		// check is skipped entirely when negative plant stocks are allowed.
		final StringBuffer result = new StringBuffer();
		
		if ( !SystemConfiguration.allowNegativePlantStocks() )
		{
			// Status 7 is the sold count that the processing methods reduce, so at most that many
			// can be reversed at this location; for example, 2 sold and qty 3 gives "Only 2 items
			// have been sold".
			int available = PlantAvailability.getQtyLocStatus(pdesc,location.shortValue(),7);
		
			if ( available < qty.intValue() )
			{
				result.append("\nOnly " + available + " items have been sold");
			}
		}
		
		return result;
	}
	
	/* (non-Javadoc)
	 * @see ie.torletec.hire.ProcessDisposal#checkSingleItem()
	 */
	@Override
	public StringBuffer checkSingleItem()
	{
		// Collects every reason the single item can't be reversed here; an empty buffer means it
		// can. thisSingleItem must be set, as it is dereferenced without a null check.
		final StringBuffer result = new StringBuffer();
		
		if ( thisSingleItem.getStat() != PlantStatus.SOLD )
		{
			result.append("\nSelected item has not been sold");
		}
		
		if ( thisDisposal == null )
		{
			result.append("\nSelected item original disposal not found");
		}
		
		// A disposal with a positive unit price was a sale to a customer, so the message sends the
		// user to a credit invoice instead. The customer is named when the disposal's depot and
		// customer code still find one.
		if ( thisDisposal != null && thisDisposal.getUnitSell().compareTo(BigDecimal.ZERO) > 0 )
		{
			try
			{
				Customer soldTo = Customer.findbyLocationCust(thisDisposal.getDepot(),thisDisposal.getCust());
				result.append("\nSelected item was sold to.\n" +
				soldTo.getDepot() + "/" + soldTo.getCod() + ": " + soldTo.getNam() + 
				"\nCredit Invoice to reverse disposal");
			} catch (JDataNotFoundException jdnfe)
			{
				result.append("\nSelected item was sold.\nCredit Invoice to reverse disposal");
			}
		}

		
		return result;
	}
	
	
	/* (non-Javadoc)
	 * @see ie.torletec.hire.ProcessDisposal#setSingle(ie.torletec.hire.SingleItem)
	 */
	@Override
	protected void setSingle(final SingleItem newSingle)
	{
		// The previous item is kept in origSingleItem before the swap, even when the new one is
		// null.
		origSingleItem = thisSingleItem;
		thisSingleItem = newSingle;
		
		if ( newSingle != null )
		{
			setPdesc( thisSingleItem.getPdesc() );
			setReg( thisSingleItem.getCod() );
			
			// use the first disposal found for this item's plant cost

			myPlantCost = PlantCost.findBySingleItem(thisSingleItem);
			final List<Disposals> disposalsList = Disposals.listForPlantCost(myPlantCost);
			
			// Only the first disposal listed for the item's plant cost is passed to setDisposal;
			// with an empty list the current disposal is left unchanged.
			for( Iterator i = disposalsList.iterator(); i.hasNext();)
			{
				Disposals disp = (Disposals)i.next();
				setDisposal(disp);
				break;
			}
		}
	}
	

	/**
	 * Reverses a disposal, returning the quantities to plant costs, stock and availability.
	 */
	@Override
	public void processDisposal()
	{
		// Works from the plant history rows written for the original disposal's invoice detail;
		// each one puts its quantity back on its plant cost and gets a matching new history row.
		// cost and depn are reset so they total only what this reversal restores.
		int qtyReversed = 0;
		cost = new BigDecimal("0");
		depn = new BigDecimal("0");
		
		PlantHistory myPlantHistory = null;
		
		if( disp_type == null )
		{
			final short history_type = 3;
		}
		else
		{
			final short history_type = 8;
		}
		
		boolean success = false;
		String trans = "process reverse reversal";
		// Nothing in the try sets success until every write has finished, so any exception rolls
		// back the plant cost, history, stock and availability changes together.
		DBConnection.startTransaction(trans);		
		try
		{
			try
			{
				for (Iterator i = PlantHistory.listByIddetailId(thisDisposal.getIddetailId()).iterator(); i.hasNext();)
				{
					final PlantHistory xref = (PlantHistory)i.next();
									
					final PlantCost pc = PlantCost.findbyPK(xref.getPcost());
					// The plant cost regains the quantity that the history row recorded as taken
					// from it.
					pc.setQty(pc.getQty() + xref.getQty());
					pc.save();
					
					myPlantHistory = new PlantHistory();
				
					//	 populate bulk plant fields into plant history
					myPlantHistory.setAssetReg(assetReg);
					myPlantHistory.setPdesc(pdesc);
					myPlantHistory.setReg(reg);
					myPlantHistory.setTyp((short)7);
					myPlantHistory.setSalesPeriod(Sledger.getPeriodForDate(date).getDate());
					myPlantHistory.setDat(date);
					myPlantHistory.setLocation(location);
					// Depot and customer are stamped only when a customer code is present, and a
					// depot of 0 is stored as null.
					if ( ! ( cust == null || cust.trim().isEmpty() ) )
					{
						if (depot ==null )
							myPlantHistory.setDepot(depot);
						else
							myPlantHistory.setDepot(depot.shortValue() == 0 ? null : depot);
							
						
						// set default customer
						myPlantHistory.setCust(cust);
					}
					
					myPlantHistory.setUnitCost(pc.getUnitCost());
					myPlantHistory.setUnitDepn(pc.getUnitDepn());
					myPlantHistory.setQty(xref.getQty());
					myPlantHistory.setUnitSell(unit_sell);
					// Profit or loss per unit is the selling price less net book value; for
					// example, sell 500, cost 800 and depreciation 300 give 500 - (800 - 300) = 0.
					myPlantHistory.setUnitPlondi(unit_sell.subtract(pc.getUnitCost().subtract(pc.getUnitDepn())));
					myPlantHistory.setInvoiceRef(invoice_ref);
					myPlantHistory.setPcost(xref.getPcost());
					if ( thisIddetail != null )
						myPlantHistory.setIddetailId(thisIddetail.getNsuk());
					myPlantHistory.save();	
					
					
					// A detail not yet linked to a disposal (value 0) is pointed at the first
					// history row saved; later rows leave that link alone.
					if(thisIddetail != null && thisIddetail.getDisposal() == 0 )
						thisIddetail.setDisposal(myPlantHistory.getSer());
							
					cost = cost.add(pc.getUnitCost().multiply(new BigDecimal(xref.getQty())));
					depn = depn.add(pc.getUnitDepn().multiply(new BigDecimal(xref.getQty())));
					qtyReversed += xref.getQty();
				}
				
				// With no history rows, the original disposal's quantity is used, or 1 if that is
				// also zero. This way the movement, stock and availability below never get zero,
				// and the later division has a non-zero divisor.
				if ( qtyReversed == 0 )
				{
					qtyReversed = thisDisposal.getQty();
					if ( qtyReversed == 0 )
						qtyReversed = 1;
				}
				
				// Only an iddetail that is present, not deleted and not yet saved gets its profit
				// and unit cost filled in; a saved one keeps its values. Rounding mode 4 is
				// ROUND_HALF_UP at the scale of cost, so 100.00 over 3 gives 33.33.
				if ( !(thisIddetail == null || thisIddetail.isDeleted() || thisIddetail.isPersistent() ) )
				{
					BigDecimal totalSelling = unit_sell.multiply(new BigDecimal(qtyReversed));
					thisIddetail.setPlondi(totalSelling.subtract(cost.subtract(depn)));
					thisIddetail.setUnitCost(cost.divide(new BigDecimal("" + qtyReversed),4));
					thisIddetail.save();
				}
							
				// An UNSOLD movement records the whole reversed quantity in one row, with the same
				// customer and depot rules as the history rows.
				final PlantMovement pmove = new PlantMovement();
				pmove.setAssetReg(assetReg);
				pmove.setPdesc(pdesc);
				pmove.setReg(reg);
				if ( ! ( cust == null || cust.trim().isEmpty() ) )
				{
					if (depot ==null )
						pmove.setDepot(depot);
					else
						pmove.setDepot( depot.shortValue() == 0 ? null : depot );
					
					// set default customer
					pmove.setCust(cust);
				}
				pmove.setLocation(location);
				pmove.setOperator(operator);
				pmove.setQty(qtyReversed);
				pmove.setRef(invoice_ref);
				pmove.setTyp(PlantMovement.UNSOLD);
				pmove.setWhenn(date);
				pmove.save();
				
				// Update pstock
				PreparedStatement pstockStat = DBConnection.getConnection().prepareStatement("update pstock set qty = qty+? where pdesc=? and location=? and asset_reg=?");
				pstockStat.setInt(1,qtyReversed);
				pstockStat.setString(2, pdesc);
				pstockStat.setShort(3,location);
				pstockStat.setString(4,assetReg);
				Helper.executeUpdate(pstockStat);
								
				PlantAvailability pAvail;
				final HashMap pAvailKey = new HashMap();
				pAvailKey.put("location",location);
				pAvailKey.put("pdesc",pdesc);
				// The sold count (status 7) falls by the reversed quantity; when no row exists,
				// one is created holding the negative quantity.
				pAvailKey.put("stat",new Short((short)7)); // remove from sold
				
				try
				{
					pAvail = PlantAvailability.findbyPK(pAvailKey);
					pAvail.setQty(pAvail.getQty() - qtyReversed);
				}
				catch (JDataRuntimeException exc)
				{
					// not found - create now
					pAvail = new PlantAvailability();
					pAvail.setLocation(location);
					pAvail.setPdesc(pdesc);
					pAvail.setQty(0 - qtyReversed);
					pAvail.setStat(new Short((short)7));
				}
				pAvail.save();
				
				// add to availability
				pAvailKey.put("stat",new Short((short)1));
				
				try
				{
					pAvail = PlantAvailability.findbyPK(pAvailKey);
					pAvail.setQty(pAvail.getQty() + qtyReversed);
				}
				catch (JDataNotFoundException jd)
				{
					// not found - create now
					pAvail = new PlantAvailability();
					pAvail.setLocation(location);
					pAvail.setPdesc(pdesc);
					pAvail.setQty(qtyReversed);
					pAvail.setStat(new Short((short)1));
				}
				pAvail.save();
				
				// A single item's status goes back from SOLD to AVAILABLE.
				if ( thisSingleItem != null )
				{
					thisSingleItem.setStat(PlantStatus.AVAILABLE);
					thisSingleItem.save();
				}
				
			}
			catch (JDataUserException t)
			{
				// Checked data and SQL failures are rethrown unchecked; success stays false, so
				// the finally block rolls back.
				throw new RuntimeException(t);
			}
			catch (SQLException t)
			{
				throw new RuntimeException(t);
			}
			
			success = true;
		}
	
		finally
		{
			DBConnection.commitOrRollback(trans,success);
		}

	}
	
	/* (non-Javadoc)
	 * @see ie.torletec.hire.ProcessDisposal#updateNominal(ie.galrirel.accounts.nominal.NominalBatch)
	 */
	@Override
	public void updateNominal(final NominalBatch nBatch)
	{
		// Delegates with partOfPlantMovementRevaluation set to false.
		updateNominal(nBatch,false);
	}

	
	
	public void updateNominalNonCapitalised(final NominalBatch nBatch, boolean partOfPlantMovementRevaluation)
	{
		// Only the invoice goods are posted, to the asset register's plondi nominal code as
		// proceeds of sale with no cost centre; a null or zero inv_goods posts nothing.
		if ( inv_goods != null && inv_goods.compareTo(BigDecimal.ZERO) != 0 )
		{
			String nltrans_cod = getAssetRegister().getNominalPlondi();
			String nltrans_cc = null;
			BigDecimal nltrans_amount = inv_goods;
			String nltrans_description = "Proceeds of Sale";
		
		
			createNominalTransaction(nBatch, nltrans_cod, nltrans_cc, nltrans_amount, nltrans_description, null, null);
		}
		else
		{
			return; // No goods received.
		}

	}

	
	/* (non-Javadoc)
	 * @see ie.torletec.hire.ProcessDisposal#updateNominal(ie.galrirel.accounts.nominal.NominalBatch, boolean)
	 */
	public void updateNominal(final NominalBatch nBatch, boolean partOfPlantMovementRevaluation)
	{
		// Non-capitalised registers return before any transaction is started.
		if ( getAssetRegister().isNonCapitalised() )
		{
			updateNominalNonCapitalised(nBatch,partOfPlantMovementRevaluation);
			return;
		}
		
		final String trans = "ReverseDisposal.updateNominal";
		boolean success = false;
		DBConnection.startTransaction(trans);		
		
		// A missing original disposal rolls back the transaction just opened before throwing, so
		// nothing is posted.
		if ( thisDisposal == null )
		{
			DBConnection.commitOrRollback(trans, false);
			throw new JDataRuntimeException("Failed to reverse dispose of item");
		}

		try
		{
			// The cost centre comes from the depot matching this disposal's location.
			final String costCentre = Depot.findbyPK(getLocation()).getCostCentre();
			String nltrans_desc = "Rev Disp(P)";
			
			// Every figure is negated so the entries run opposite to the original disposal. sell
			// stays the disposal's unit price for every row, while cost and depreciation are
			// replaced in the loop by each history row's own unit values.
			sell = Helper.ZERO.subtract(thisDisposal.getUnitSell());
			cost = Helper.ZERO.subtract(thisDisposal.getUnitCost());
			depn = Helper.ZERO.subtract(thisDisposal.getUnitDepn());
			
				
			for (Iterator i = PlantHistory.listByIddetailId(thisDisposal.getIddetailId()).iterator(); i.hasNext();)
			{
				final PlantHistory xref = (PlantHistory)i.next();
	
				final int currentQty = xref.getQty();
				
				
				cost = Helper.ZERO.subtract(xref.getUnitCost());
				depn = Helper.ZERO.subtract(xref.getUnitDepn());
				nltrans_desc = "Rev Disp(P)";
	
				// Creates one set of nominal entries per history row, for that row's quantity.
				createNTrans(nBatch, costCentre, cost, depn, sell, currentQty, nltrans_desc, "", xref);
				
				success = true;
			}
			
			// PROCEEDS DIFFERENCE CODE
			if ( thisDisposal != null )
			{
				// The original proceeds are the unit price times the absolute quantity, because
				// reversing disposals hold negative quantities; for example, 200 x |-2| = 400.
				final BigDecimal dispGoods = thisDisposal.getUnitSell().multiply( new BigDecimal(thisDisposal.getQty()).abs() );
				
				// inv_goods must already be set by loadDisposal, since it is compared directly.
				// compareTo ignores scale, so 400 and 400.00 match. When they differ, the gap is
				// posted; for example, inv_goods 350 against 400 posts -50.
				if ( dispGoods.compareTo(inv_goods) != 0 ) // There is a proceeds difference
				{
					String nltrans_cod = getAssetRegister().getNominalPlondi();
					String nltrans_cc = null;
					BigDecimal nltrans_amount = inv_goods.subtract(dispGoods);
					String nltrans_description = "Proceeds Difference";
				
					createNominalTransaction(nBatch, nltrans_cod, nltrans_cc, nltrans_amount, nltrans_description, null, null);
				}
			}
			
			success = true;
		}
		finally
		{
			DBConnection.commitOrRollback(trans, success);
		}
	}
	
	/**
	 * Builds a new reversing disposal by taking the requested quantity first from plant cost rows,
	 * then from unmatched receipts, and returning each slice to its source. A disposal that is
	 * already saved makes the method return without any change.
	 */
	public void processDisposalFromPHistory()
	{
		BigDecimal depn_adj = BigDecimal.ZERO;
		int qty_reversed = 0;
		
		if ( thisDisposal != null && thisDisposal.isPersistent() )
		{
			return;
		}
		else
		{
			// qty is unboxed here, so it must be set. If it is zero or less, neither loop runs and
			// a one-unit disposal is still written below.
			int qtyRemaining = qty;
		
			cost = new BigDecimal("0");
			depn = new BigDecimal("0");
		
			PlantHistory myPlantHistory = null;
			BigDecimal unit_cost = null;
			BigDecimal unit_depn = null;
			final short history_type = 7;
		
			// Both queries are opened before the transaction and closed in the finally block
			// whether or not it commits.
			final DCSWrappedResultSet set = new DCSWrappedResultSet(generatePCostQuery());
		
			// Select unmatched receipts
			final DCSWrappedResultSet set1 = new DCSWrappedResultSet(generateUnmatchedQuery()); 
		
			final String transName = "procdisp:" + pdesc + "/" + reg;
		
			DBConnection.startTransaction(transName);
			boolean success = false;
			try
			{
				try
				{
					while ( set.next() && qtyRemaining > 0 )
					{
						// The disposal is created on the first matched row, so its serial number
						// is available for the cross-reference rows.
						if ( thisDisposal == null )
							thisDisposal = createDisposal();
					
						int currentQty=0;
						
						// A row supplies its whole quantity only when that is smaller than what
						// remains and non-zero; otherwise it covers all that remains. For example,
						// 5 remaining against rows of 3 and 0 takes 3 and then 2.
						if ( set.getInt("qty") < qtyRemaining && set.getInt("qty") != 0)
							currentQty = set.getInt("qty");
						else
							currentQty = qtyRemaining;
						
						unit_cost = set.getBigDecimal("unit_cost");
						unit_depn = set.getBigDecimal("unit_depn");
						
						// The cross-reference typed "P" keeps this slice's unit cost and
						// depreciation, which updateReverseNominalCost later reads back to build
						// the entries.
						createDispXRef(set.getInt("ser"), thisDisposal.getSer(), (short)currentQty, unit_cost, unit_depn, "P");
						
						//generate Plant History
						myPlantHistory = new PlantHistory();
						
						myPlantHistory.setAssetReg(assetReg);
						myPlantHistory.setPdesc(pdesc);
						myPlantHistory.setReg(reg);
						myPlantHistory.setTyp((short)7);
						myPlantHistory.setSalesPeriod(Sledger.getPeriodForDate(date).getDate());
						myPlantHistory.setDat(date);
						myPlantHistory.setLocation(location);
						myPlantHistory.setDepot(depot);
						
						// set customer who bought this item
						myPlantHistory.setCust(cust);
						
						myPlantHistory.setUnitCost(unit_cost);
						myPlantHistory.setUnitDepn(unit_depn);
						myPlantHistory.setQty(currentQty);
						myPlantHistory.setUnitSell(unit_sell);
						myPlantHistory.setUnitPlondi(unit_sell.subtract(unit_cost.subtract(unit_depn)));
						myPlantHistory.setInvoiceRef(invoice_ref);
						
						myPlantHistory.save();
						
						// Update pcost
						Helper.executeUpdate("update pcost set qty = qty + " + currentQty + " where ser = " + set.getInt("ser"));
						
						qtyRemaining -= currentQty;
						//Add up to current cost
						cost = cost.add(unit_cost.multiply( new BigDecimal(""+currentQty)));
						depn = depn.add(unit_depn.multiply( new BigDecimal(""+currentQty)));
						
						qty_reversed += currentQty;
						
					}
					// Handle the unmatched Receipts
					while ( set1.next() && qtyRemaining > 0 )
					{
						// What an unmatched receipt can still give back is its quantity left less
						// its quantity sold; the smaller of that and what remains is taken.
						final int currentAvail = set1.getInt("qty_left") - set1.getInt("qty_sold");
						
						if ( thisDisposal == null )
							thisDisposal = createDisposal();
					
						int currentQty=0;
						
						if ( currentAvail < qtyRemaining )
							currentQty = currentAvail;
						else
							currentQty = qtyRemaining;
						
						
						// only allow zero unit costs
						unit_cost = set1.getBigDecimal("cost_per_unit");
						unit_depn = new BigDecimal(0);
						
						// Unmatched slices are cross-referenced as "U" with zero cost and
						// depreciation. The history row also carries zero unit cost and
						// depreciation, but its profit uses cost_per_unit; for example, sell 50
						// and cost_per_unit 30 record 20.
						createDispXRef(set1.getInt("ser"), thisDisposal.getSer(), (short)currentQty, Helper.ZERO, Helper.ZERO, "U");
						
						//generate Plant History
						myPlantHistory = new PlantHistory();
						
						myPlantHistory.setAssetReg(assetReg);
						myPlantHistory.setPdesc(pdesc);
						myPlantHistory.setReg(reg);
						myPlantHistory.setTyp((short)7);
						myPlantHistory.setSalesPeriod(Sledger.getPeriodForDate(date).getDate());
						myPlantHistory.setDat(date);
						myPlantHistory.setLocation(location);
						myPlantHistory.setDepot(depot);
						
						// set customer who bought this item
						myPlantHistory.setCust(cust);
						
						myPlantHistory.setUnitCost(BigDecimal.ZERO);
						myPlantHistory.setUnitDepn(BigDecimal.ZERO);
						myPlantHistory.setQty(currentQty);
						myPlantHistory.setUnitSell(unit_sell);
						myPlantHistory.setUnitPlondi(unit_sell.subtract(unit_cost.subtract(unit_depn)));
						myPlantHistory.setInvoiceRef(invoice_ref);
						
						myPlantHistory.save();
						
						// Update unmatched
						final int ser = set1.getInt("ser");
						// Lowering qty_sold on the receipt makes that quantity available on it
						// again.
						Helper.executeUpdate("update unmatched set qty_sold = qty_sold - " + currentQty + " where ser = " + ser);
						
						qtyRemaining -= currentQty;
						//Add up to current cost
						cost = cost.add(set1.getBigDecimal("cost_per_unit").multiply( new BigDecimal(""+currentQty)));
						qty_reversed += currentQty;
					}//End of while
					
					
					// When no row matched at all, a disposal is still created so the totals below
					// have a record.
					if ( thisDisposal == null )
					{
						thisDisposal = createDisposal();
					}
					
					//Update pdisposal with totals from pcosts
					if ( qty_reversed == 0 )
					{
						// A floor of 1 keeps the unit cost divisions below off zero.
						qty_reversed = 1;
					}
					
					// Unit cost and depreciation are averages over all slices, rounded half up
					// (mode 4) at the scale of the totals; for example, slices of 2 x 100 and 1 x
					// 130 give 330 / 3 = 110. equals is scale-sensitive, so a total of 0.00 still
					// goes through the division and yields zero.
					thisDisposal.setSalesPeriod(Sledger.getPeriodForDate(date).getDate());
					thisDisposal.setDat(date);
					thisDisposal.setDisposalType(disp_type);
					thisDisposal.setLocation(location);
					thisDisposal.setDepot(depot);
					thisDisposal.setCust(cust);
					//Calculate the average cost per unit disposed
					if ( (!cost.equals(BigDecimal.ZERO)) && qty_reversed != 0 )
						thisDisposal.setUnitCost(cost.divide(new BigDecimal(qty_reversed),4));
					else
						thisDisposal.setUnitCost(BigDecimal.ZERO);
				
					if ( (!depn.equals(BigDecimal.ZERO)) && qty_reversed != 0 )
						thisDisposal.setUnitDepn(depn.divide(new BigDecimal(qty_reversed),4));
					else
						thisDisposal.setUnitDepn(BigDecimal.ZERO);
					// The quantity is stored negative to mark a reversal, so 3 units reversed give
					// -3, which updateNominal reads back through abs().
					thisDisposal.setQty(new Integer(0-qty_reversed));
					
					thisDisposal.setUnitSell(unit_sell);
					thisDisposal.setInvoiceRef(invoice_ref);
					thisDisposal.save();
				
					//Update iddetail
				
					if ( thisIddetail != null )
					{
						// The invoice detail gets this reversal's profit, average unit cost and
						// disposal serial, which links it to the new disposal record.
						BigDecimal totalSelling = unit_sell.multiply(new BigDecimal(qty_reversed));
						thisIddetail.setPlondi(totalSelling.subtract(cost.subtract(depn)));
						thisIddetail.setUnitCost(cost.divide(new BigDecimal("" + qty_reversed),4));
						thisIddetail.setDisposal(thisDisposal.getSer());
					
						thisIddetail.save();
					}
					//Update plntmove
					final PlantMovement pmove = new PlantMovement();
					pmove.setAssetReg(assetReg);
					pmove.setPdesc(pdesc);
					pmove.setReg(reg);
					pmove.setCust(cust);
					pmove.setDepot(depot);
					pmove.setLocation(location);
					pmove.setOperator(operator);
					pmove.setQty(qty_reversed);
					pmove.setRef(invoice_ref);
					pmove.setTyp(PlantMovement.UNSOLD);
					pmove.setWhenn(date);
					pmove.save();
				
					// Update pstock
					ProcessPlantMovement.processPstock(assetReg,pdesc,location.shortValue(),qty_reversed);
									
				
					// Same sold-then-available adjustment as processDisposal: status 7 goes down
					// and status 1 goes up by the reversed quantity, with each row created when
					// missing.
					PlantAvailability pAvail;
					final HashMap pAvailKey = new HashMap();
					pAvailKey.put("location",location);
					pAvailKey.put("pdesc",pdesc);
					pAvailKey.put("stat",new Short((short)7)); // remove from sold
				
					try
					{
						pAvail = PlantAvailability.findbyPK(pAvailKey);
						pAvail.setQty(pAvail.getQty() - qty_reversed);
					}
					catch (JDataRuntimeException exc)
					{
						// not found - create now
						pAvail = new PlantAvailability();
						pAvail.setLocation(location);
						pAvail.setPdesc(pdesc);
						pAvail.setQty(0 - qty_reversed);
						pAvail.setStat(new Short((short)7));
					}
					pAvail.save();
				
					// add to available
					pAvailKey.put("stat",new Short((short)1));
				
					// The available row is updated when it exists, or created with the quantity.
					try
					{
						pAvail = PlantAvailability.findbyPK(pAvailKey);
						pAvail.setQty(pAvail.getQty() + qty_reversed);
						pAvail.save();
					}
					catch (JDataNotFoundException e)
					{
						// no available row - create now
						pAvail = new PlantAvailability();
						pAvail.setLocation(location);
						pAvail.setPdesc(pdesc);
						pAvail.setQty(qty_reversed);
						pAvail.setStat(new Short((short)1));
						pAvail.save();
					}
				
				
					// if single item update single item
					if ( isSingle() )
					{
						// isSingle and getSingleItem, rather than thisSingleItem, decide which
						// item is marked AVAILABLE here.
						final SingleItem single = getSingleItem();
						
						single.setStat(PlantStatus.AVAILABLE); // reverse from sold
						single.save();
					
					}
			}//end of Try
			catch(SQLException sql)
			{
				// SQL and data-user errors are wrapped unchecked, leaving success false so the
				// work is rolled back.
				throw new WrappedException(sql);
			}
			catch(JDataUserException jd)
			{
				throw new WrappedException(jd);
			}
			success = true;
		}//end of Finally Trans
			finally
		    {
				// Result sets are closed before the commit or rollback.
				Helper.killResultSet(set);
				Helper.killResultSet(set1);
				DBConnection.commitOrRollback(transName,success);
		    }
		}//end of else
	}
	
	/**
	 * Creates the nominal transactions reversing the cost of the disposal.
	 *  
	 * @param nBatch
	 */
	public void updateReverseNominalCost(final NominalBatch nBatch)
	{
		// Requires a disposal; the check comes before the transaction opens, so a failure leaves
		// nothing to roll back.
		if ( thisDisposal == null )
		{
			throw new JDataRuntimeException("Failed to dispose of item");
		}
		final String transaction = "process disposal";
		boolean success = false;
		try
		{
			// Because the transaction opens inside the try, the finally block always ends it,
			// committing only if every cross-reference was posted.
			DBConnection.startTransaction(transaction);
			final String costCentre = Depot.findbyPK(getLocation()).getCostCentre();
			String nltrans_desc = "";
			
			// we TAKE AWAY from Stock on hand
			// And ADD to COS (-ve value as we are negating)
			sell = thisDisposal.getUnitSell().negate();
			cost = thisDisposal.getUnitCost().negate();
			depn = thisDisposal.getUnitDepn().negate();
			
			// Each cross-reference row written by processDisposalFromPHistory gives one set of
			// entries for its quantity, at its own negated unit cost and depreciation and the
			// disposal's negated unit price. The description shows whether the slice came from an
			// unmatched receipt (U) or a plant cost (P).
			for (final Iterator i = thisDisposal.listDispxref().iterator(); i.hasNext();)
			{
				final Dispxref xref = (Dispxref)i.next();

				final int currentQty = xref.getQty();
				cost = xref.getUnitCost().negate();
				depn = xref.getUnitDep().negate();
				if ( xref.getTyp().equals("U") )
					nltrans_desc = "Rev Disp (U)";
				else
					nltrans_desc = "Rev Disp (P)";
				
				// create NominalTransactions.
				updateNominalCost(nBatch, costCentre, cost, depn, sell, currentQty, nltrans_desc, "",myPlantHistory);
			}
			
			success = true;
		}
		finally
		{
			DBConnection.commitOrRollback(transaction,success);
		}
	}
	

	
}
