/*
 * Records the disposal of a quantity of plant and posts its accounting effects. completeProcess
 * first checks the fields set by the constructor or setters. It then allocates the quantity
 * against pcost rows (oldest dat first) and then against unmatched rows, linking each allocation
 * to one Disposals record. After that it saves the disposal, plant movement, plant history, stock
 * and availability changes, and optionally nominal transactions, all inside one database
 * transaction. updateNominal rebuilds the nominal postings from a disposal that is already saved.
 * A non-empty reg marks a single item: it selects the query variant, the third bind parameter and
 * the single-item status update.
 */
package ie.torletec.hire;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.nominal.NominalConsolidationType;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.accounts.sales.DparamsDB;
import ie.galrirel.accounts.sales.InvoiceDisposalDetail;
import ie.galrirel.accounts.sales.Sledger;
import ie.galrirel.common.ApplicationException;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

/*
 * Process a disposal i.e. update xref between invoice line and individual plant.
 */
 
public class ProcessDisposal
{
	private String assetReg = null;
	private String pdesc = null;
	private String reg = null;
	
	/**
	 * Total units to dispose; every average below divides by this full value, not by the amount
	 * actually allocated.
	 */
	private Integer qty = null;
	private Short location = null;
	private Short depot = null;
	private String cust = null;

	/**
	 * Per-unit selling price; multiplied by qty for the proceeds and profit/loss postings.
	 */
	private BigDecimal unit_sell = null;
	private String invoice_ref = null;
	private Short operator = null;
	/**
	 * Null marks the invoice disposal case: it selects history type 3 instead of 8 and the stat 9
	 * adjustment when not consolidating.
	 */
	private String disp_type = null;
	private java.util.Date date = null;
	
	public ProcessDisposal()
	{
	}
	
	public ProcessDisposal(	String assReg, 
							String aPdesc, 
							String aReg,
							
							Integer aQty, 
							Short loc, 
							Short dep, 
							String cod,

							BigDecimal sell, 
							String aRef, 
							Short op, 
							String aType,
							Date aDate)
	{
		assetReg = assReg;
		pdesc = aPdesc;
		reg = aReg;
		
		qty = aQty;
		location = loc;
		depot = dep;
		cust = cod;
		
		unit_sell = sell;
		invoice_ref = aRef;
		operator = op;
		disp_type = aType;
		date = aDate;
	}


	public String getAssetReg()
	{
		return assetReg;
	}
	public void setAssetReg(String assetReg)
	{
		this.assetReg = assetReg;
	}
	public String getCust()
	{
		return cust;
	}
	public void setCust(String cust)
	{
		this.cust = cust;
	}
	public Date getDate()
	{
		return date;
	}
	public void setDate(Date date)
	{
		this.date = date;
	}
	public Short getDepot()
	{
		return depot;
	}
	public void setDepot(Short depot)
	{
		this.depot = depot;
	}
	public String getDisp_type()
	{
		return disp_type;
	}
	public void setDisp_type(String disp_type)
	{
		this.disp_type = disp_type;
	}
	public String getInvoice_ref()
	{
		return invoice_ref;
	}
	public void setInvoice_ref(String invoice_ref)
	{
		this.invoice_ref = invoice_ref;
	}
	public Short getLocation()
	{
		return location;
	}
	public void setLocation(Short location)
	{
		this.location = location;
	}
	public Short getOperator()
	{
		return operator;
	}
	public void setOperator(Short operator)
	{
		this.operator = operator;
	}
	public String getPdesc()
	{
		return pdesc;
	}
	public void setPdesc(String pdesc)
	{
		this.pdesc = pdesc;
	}
	public Integer getQty()
	{
		return qty;
	}
	public void setQty(Integer qty)
	{
		this.qty = qty;
	}
	public String getReg()
	{
		return reg;
	}
	public void setReg(String reg)
	{
		this.reg = reg;
	}
	public BigDecimal getUnit_sell()
	{
		return unit_sell;
	}
	public void setUnit_sell(BigDecimal unit_sell)
	{
		this.unit_sell = unit_sell;
	}
	
	/**
	 * Throws one JDataRuntimeException listing every null mandatory field; reg and disp_type are
	 * not checked because either may be null. Missing names appear in HashMap iteration order, not
	 * in the order they are put.
	 */
	private void checkProcess()
	{
		StringBuffer result = new StringBuffer();
		HashMap mandatoryValues = new HashMap();
		
		mandatoryValues.put("Asset Reg", assetReg);
		mandatoryValues.put("PDesc", pdesc);
		mandatoryValues.put("Quantity", qty);
		mandatoryValues.put("Location", location);
		mandatoryValues.put("Depot", depot);
		mandatoryValues.put("Customer",cust);
		mandatoryValues.put("Unit Sell",unit_sell);
		mandatoryValues.put("Invoice Ref",invoice_ref);
		mandatoryValues.put("Operator",operator);
		mandatoryValues.put("Date",date);
		
		Iterator iter = mandatoryValues.keySet().iterator();
		while ( iter.hasNext() )
		{
			Object currentKey = iter.next();
			Object currentEntry = mandatoryValues.get(currentKey);
			
			if ( currentEntry == null )
			{
				result.append("\nDisposal process is missing " + currentKey);
			}
		}

		String resultStr = result.toString();
		if ( resultStr.length() != 0)
		{
			throw new JDataRuntimeException(resultStr);
		}
	}


	/**
	 * An empty reg counts as no reg, so the item is handled as bulk stock and queried with "reg is
	 * null".
	 */
	private boolean isSingle()
	{
		if (reg != null && !"".equals(reg))
			return true;
		else
			return false;
	}
	
	/*
	 * Main processing routine.
	 */
	public void completeProcess(NominalBatch nBatch, InvoiceDisposalDetail anIddetail)
	{	
		// Runs before anything is read or written, so a missing field fails without opening the
		// transaction.
		checkProcess();

		// Counts down as rows are allocated; e.g. qty 5 against pcost rows of 3 and 4 takes 3,
		// then 2, leaving 0.
		int qtyRemaining = qty.intValue();
		
		// Used to work out average costs of this transaction
		BigDecimal cost = new BigDecimal("0"); 
		// cost and depn hold totals (unit value times allocated qty), not averages; they are
		// divided by qty later.
		BigDecimal depn = new BigDecimal("0");
		
		//Loop through purchase costs until sufficient plant has been allocated or purchases exhausted.
		ResultSet pcostRS = executeStockQuery(generatePCostQuery());

		// Both result sets are opened before startTransaction, so they reflect the rows as they
		// stood before any update below.
		ResultSet unmatchedRS 	= executeStockQuery(generateUnmatchedQuery());
		// The disposal is saved only once a row actually supplies quantity, because its ser is
		// needed as the key for each cross-reference.
		Disposals disposal = null; // Not created until we know we need it

		DBConnection.startTransaction("process disposal");

		try
		{
			// Each pcost row supplies the smaller of its own qty and what is still needed.
			while (pcostRS.next() && qtyRemaining > 0)
			{
				if (disposal == null) // Lazy creation
				{
					disposal = createDisposal();
				}

				int currentQty = 0;
				
				if (pcostRS.getInt("qty") < qtyRemaining)
				{
					currentQty = pcostRS.getInt("qty");
				}
				else
				{
					currentQty = qtyRemaining;
				}
	
				// The cross-reference stores the allocated quantity as a short, with this row's
				// unit cost and depreciation.
				createDispXRef(	pcostRS.getInt("ser"), 
						disposal.getSer(), 
						(short) currentQty,
						pcostRS.getBigDecimal("unit_cost"),
						pcostRS.getBigDecimal("unit_depn"));
	
				// A fully consumed row reaches qty 0 and so drops out of later pcost queries,
				// which require qty > 0.
				Helper.executeUpdate(	"update pcost" +
						" set qty = qty - " + currentQty +
						" where ser = " + pcostRS.getInt("ser"));
	
				qtyRemaining = qtyRemaining - currentQty;
	
				//Work out average cost
				cost = cost.add(pcostRS.getBigDecimal("unit_cost").multiply(new BigDecimal("" + currentQty)));
				depn = depn.add(pcostRS.getBigDecimal("unit_depn").multiply(new BigDecimal("" + currentQty)));
			}
	
			while (unmatchedRS.next() && qtyRemaining > 0)
			{
	
				// Rows with nothing left are skipped; these appear when the negative-stock query
				// returns every row.
				int currentAvail = unmatchedRS.getInt("qty_left") - unmatchedRS.getInt("qty_sold");
				
				if (currentAvail <= 0)
				{
					continue;
				}
				
				if (disposal == null) // Lazy creation
				{
					disposal = createDisposal();
				}
	
				int currentQty = 0;
				
				if (currentAvail < qtyRemaining)
				{
					currentQty = currentAvail;
				}
				else
				{
					currentQty = qtyRemaining;
				}
	
				// Unmatched allocations carry zero cost and depreciation on the cross-reference,
				// but cost_per_unit still feeds the cost total below; depn gets nothing from these
				// rows.
				createDispXRef(unmatchedRS.getInt("ser"), 
						disposal.getSer(), 
						(short) currentQty,
						new BigDecimal("0"),
						new BigDecimal("0"));
	
				int ser = unmatchedRS.getInt("ser");
				// Raising qty_sold reduces what this row offers to later queries that filter on
				// qty_left > qty_sold.
				Helper.executeUpdate(	"update unmatched" +
										" set qty_sold = qty_sold + " + currentQty + 
										" where ser = " + ser);
				
				
				// Links the unmatched row to the disposal with the quantity taken from it.
				createUndisp(	unmatchedRS.getInt("ser"),
								disposal.getSer(),
								currentQty);
	
				qtyRemaining = qtyRemaining - currentQty;
	
				//Work out total cost
				cost = cost.add(unmatchedRS.getBigDecimal("cost_per_unit").multiply(new BigDecimal("" + currentQty)));
			}
			
			// Check we have not got below zero unless the system is allowing this in which case this does not matter.
			if (SystemConfiguration.allowNegativePlantStocks())
				qtyRemaining = 0;
	
	
			// When negative stocks are allowed, any shortage is forced to zero, so a partial
			// allocation still completes. Example: qty 5 with only 3 allocated at 10 gives cost 30
			// and a unit cost of 30/5 = 6.
			if (qtyRemaining > 0)
			{
				throw new ApplicationException("Not enough plant to dispose of");
			}
			else
			{
				// Reached when neither pcost nor unmatched supplied any row.
				if (disposal == null) // No purchase or unmatched row gave a cost
				{
					throw new ApplicationException("Item " + pdesc + " has no costing... Cannot process disposal!");
				}
				// The disposal period comes from its own date, whereas the plant history below
				// takes the current period from DparamsDB.
				disposal.setSalesPeriod(Sledger.getPeriodForDate(date).getDate());
				disposal.setDat(date);
				disposal.setDisposalType(disp_type);
				disposal.setLocation(location);
				disposal.setDepot(depot);
				disposal.setCust(cust);
				// The int argument is a rounding mode (4 is ROUND_HALF_UP), not a scale, so the
				// quotient keeps cost's scale; e.g. 25.00/3 gives 8.33.
				disposal.setUnitCost(cost.divide(new BigDecimal("" + qty), 4));
				disposal.setUnitDepn(depn.divide(new BigDecimal("" + qty), 4));
				disposal.setQty(qty.intValue());
				disposal.setUnitSell(unit_sell);
				disposal.setInvoiceRef(invoice_ref);
				disposal.save();
				
				// Stores the disposal ser on the invoice detail, which is the link updateNominal
				// later follows.
				if (anIddetail != null)
				{
					anIddetail.setDisposal(disposal.getSer());
					anIddetail.save();
				}
	
				// Plant move
				PlantMovement pmove = new PlantMovement();
				// Records a movement for the full quantity, using the invoice ref as its
				// reference.
				pmove.setAssetReg(assetReg);
				pmove.setPdesc(pdesc);
				pmove.setReg(reg);
				pmove.setCust(cust);
				pmove.setDepot(depot);
				pmove.setLocation(location);
				pmove.setOperator(operator);
				pmove.setQty(qty);
				pmove.setRef(invoice_ref);
				pmove.setTyp((short) 7);
				pmove.setWhenn(date);
				pmove.save();
	
				// Plant History
				BigDecimal hist_unit_cost =
					cost.divide(new BigDecimal("" + qty), 4);
				// Recomputed exactly as for the disposal's unit values, with the same rounding.
				BigDecimal hist_unit_depn =
					depn.divide(new BigDecimal("" + qty), 4);
	
				short history_type;
				// History type 3 when no disposal type is given, 8 otherwise.
				if (disp_type == null)
				{
					history_type = 3;
				}
				else
				{
					history_type = 8; 
				}
				
				PlantHistory myPlantHistory = new PlantHistory();
				
				//Main details
				myPlantHistory.setAssetReg(assetReg);
				myPlantHistory.setPdesc(pdesc);
				myPlantHistory.setReg(reg);
				myPlantHistory.setTyp(history_type);
	
				//NEW values
				myPlantHistory.setSalesPeriod(DparamsDB.getCurrentPeriod().getDate());
				myPlantHistory.setDat(date);
				myPlantHistory.setLocation(location);
				myPlantHistory.setDepot(depot);
				myPlantHistory.setCust(cust);
				myPlantHistory.setUnitCost(hist_unit_cost);
				myPlantHistory.setUnitDepn(hist_unit_depn);
				myPlantHistory.setQty(qty);
				myPlantHistory.setUnitSell(unit_sell);
				// Per-unit profit or loss is sell minus net book value; e.g. sell 100, cost 80,
				// depn 30 gives 100 - 50 = 50.
				myPlantHistory.setUnitPlondi(unit_sell.subtract(hist_unit_cost.subtract(hist_unit_depn)));
				myPlantHistory.setInvoiceRef(invoice_ref);
				myPlantHistory.save();
				
				// Reduces the bulk stock row for this item at the disposal location by the full
				// quantity.
				PreparedStatement pStockUpdate = DBConnection.getConnection().prepareStatement(
					"update pstock set qty = qty - ? where pdesc = ? and location = ? and asset_reg = ?");
				pStockUpdate.setInt(1, qty.intValue());
				pStockUpdate.setString(2, pdesc);
				pStockUpdate.setShort(3, location.shortValue());
				pStockUpdate.setString(4, assetReg);
				
				Helper.executeUpdate(pStockUpdate);
	
				// Availability rows are keyed by location, pdesc and stat; the same map is reused
				// with different stat values below.
				HashMap pAvailKey = new HashMap();
	
				pAvailKey.put("location", location);
				pAvailKey.put("pdesc", pdesc);
				pAvailKey.put("stat", new Short((short) 7));
				
				PlantAvailability pAvail = null;
				
				try
				{
					// If this lookup throws JDataRuntimeException, a new stat 7 row starts at the
					// disposed qty; otherwise qty is added to the existing row.
					pAvail = PlantAvailability.findbyPK(pAvailKey); 
					pAvail.setQty(pAvail.getQty() + qty.intValue());
				}
				catch (JDataRuntimeException exc)
				{
					pAvail = new PlantAvailability();
					pAvail.setLocation(location);
					pAvail.setPdesc(pdesc);
					pAvail.setQty(qty);
					pAvail.setStat(new Short((short) 7));
				}
				
				pAvail.save();
				
				//Reduce number of items in stock.  
				pAvailKey.put("stat", new Short((short) 1));
				// This lookup has no catch, so a missing stat 1 row throws and the outer handler
				// rolls back the whole disposal.
				pAvail = PlantAvailability.findbyPK(pAvailKey);
				pAvail.setQty(pAvail.getQty() - qty.intValue());
				pAvail.save();				
				
				// When consolidating, only single items with a SingleItem record reduce stat 9.
				// Otherwise only invoice disposals do. A missing stat 9 row is ignored in both
				// cases.
				if (SystemConfiguration.isConsolidating())
				{
					//We track intermid disposal.
					if (isSingle()) //I.e. a single item, do update at this point
					{
						try
						{
							// The returned item is discarded; the call only serves as an existence
							// check through its exception.
							getSingleItem();
							
							//We have found an item so update the intermid avail level 
							pAvailKey.put("stat", new Short((short) 9));
							
							try
							{
								PlantAvailability pAvailMidDisposal = PlantAvailability.findbyPK(pAvailKey); 
								pAvailMidDisposal.setQty(pAvailMidDisposal.getQty() - qty.intValue());
								pAvailMidDisposal.save();
							}
							catch (JDataRuntimeException jdre)
							{
								//Nothing to do
							}
						}
						catch (JDataRuntimeException jdre)
						{
							//No such item
						}
					}
				}
				else if (disp_type == null) //Invoice disposal case
				{
					pAvailKey.put("stat", new Short((short) 9));
					
					try
					{
						PlantAvailability pAvailMidDisposal = PlantAvailability.findbyPK(pAvailKey); 
						pAvailMidDisposal.setQty(pAvailMidDisposal.getQty() - qty.intValue());
						pAvailMidDisposal.save();
					}
					catch (JDataRuntimeException jdre)
					{
						//Nothing to do
					}
				}

				//If we are dealing with a single item we now set the singleitems record to state '7' - disposed
				if (isSingle())
				{
					// Unlike above, no catch surrounds this lookup, so a missing single item
					// aborts and rolls back the disposal.
					SingleItem single = getSingleItem();
					single.setStat((short) 7);
					single.save();
				}
				
				// Postings come in offsetting pairs. Example for qty 1, cost 80, depn 30, sell
				// 100: cost -80/+80, depreciation +30/-30, proceeds -100, plondi -50, so profit
				// +50 on disposals and -50 on plondi. The disposals account nets 80 - 30 - 100 +
				// 50 = 0.
				if (nBatch != null)
				{
					AssetRegister assetRegister = AssetRegister.findbyPK(assetReg);
					String costCentre = Depot.findbyPK(location).getCostCentre();
					
					//We take away this, then add it later
					String nltrans_cod = assetRegister.getNominalCost();
					String nltrans_cc = null;
					BigDecimal nltrans_amount = new BigDecimal("0").subtract(cost);
					String nltrans_description = "Disposal - Cost";
					
					// The cost entry's transaction number is kept so the nominal side can be
					// traced back to both the disposal and the history record.
					NominalTransaction costTransaction = createNominalTransaction(	nBatch, nltrans_cod,
							nltrans_cc, nltrans_amount,
							nltrans_description);
					//Nominal will be able to display what caused the transaction
					Helper.executeUpdate(	"insert into nltrans_disp values( " +
											costTransaction.getTransNo() + "," +
											disposal.getSer() + ")");

					// The plant history was saved above, so its ser is available for this link.
					Helper.executeUpdate(	"insert into nltrans_hist values( " +
											costTransaction.getTransNo() + "," +
											myPlantHistory.getSer() + ")");
					
					nltrans_cod = assetRegister.getNominalDisposals();
					nltrans_amount = cost;
					nltrans_cc = costCentre; 

					createNominalTransaction(				
							nBatch, nltrans_cod,
							nltrans_cc, nltrans_amount,
							nltrans_description);
					
					//We take away this, then add it later
					nltrans_cod = assetRegister.getNominalAccumDepn();
					nltrans_amount = depn;
					nltrans_cc = null;
					nltrans_description = "Disposal - Depreciation";
					
					createNominalTransaction(				
							nBatch, nltrans_cod,
							nltrans_cc, nltrans_amount,
							nltrans_description);
					
					nltrans_cod = assetRegister.getNominalDisposals();
					nltrans_cc = costCentre;
					nltrans_amount = new BigDecimal("0").subtract(depn);
					
					createNominalTransaction(	nBatch, nltrans_cod,
							nltrans_cc, nltrans_amount,
							nltrans_description);

					//Take away this, add it in later
					if (unit_sell == null)
					{
						unit_sell = new BigDecimal("0");
					}
					nltrans_amount = new BigDecimal("0").subtract(unit_sell.multiply(new BigDecimal("" + qty)));
					nltrans_description = "Disposal - Proceeds";
											
					// The proceeds posting reuses the disposals account and cost centre set before
					// the depreciation credit.
					createNominalTransaction(	nBatch, nltrans_cod,
							nltrans_cc, nltrans_amount,
							nltrans_description);
	
					BigDecimal plondi = cost.subtract(depn).subtract(unit_sell.multiply(new BigDecimal("" + qty)));
					
					nltrans_amount = new BigDecimal("0").subtract(plondi);
					// Only a strictly positive amount is described as Profit; zero is described as
					// Loss.
					if (nltrans_amount.compareTo(new BigDecimal("0")) == 1)
					{
						nltrans_description = "Disposal - Profit";
					}
					else
					{
						nltrans_description = "Disposal - Loss";
					}
					
					createNominalTransaction(
							nBatch, nltrans_cod,
							nltrans_cc, nltrans_amount,
							nltrans_description);
					
					//Then add these entries in
					nltrans_cod = assetRegister.getNominalPlondi();
					// The plondi account entry keeps the cost centre and the description chosen
					// just above.
					nltrans_amount = plondi;
					
					createNominalTransaction(				
							nBatch, nltrans_cod,
							nltrans_cc, nltrans_amount,
							nltrans_description);
				}
				
				// Tidy up
				Helper.killResultSet(pcostRS);
				// Both result sets are released before commit.
				Helper.killResultSet(unmatchedRS);
	
				DBConnection.commit("process disposal");
			}
		}
		catch (Throwable t)
		{
			// Any failure, including the ApplicationException for a shortage or for missing
			// costing, undoes all writes and reaches the caller as a JDataRuntimeException.
			DBConnection.rollback("process disposal");
			throw new JDataRuntimeException(t.getLocalizedMessage(), t);
		}
	}

	/**
	 * Rebuilds the nominal postings for the disposal linked from anIddetail. It returns without
	 * any work when there is no batch. It overwrites the qty, pdesc and reg fields, which feed
	 * createNominalTransaction's reference. The location field is not set here, so the transaction
	 * location is whatever the object already holds. It commits or rolls back under the "process
	 * disposal" name but never calls startTransaction itself.
	 */
	public void updateNominal(NominalBatch nBatch, InvoiceDisposalDetail anIddetail)
	{
		if (nBatch==null)
			return;
		
		BigDecimal cost = new BigDecimal("0"); 
		BigDecimal depn = new BigDecimal("0");
		BigDecimal sell = new BigDecimal("0");
		
		try
		{
		
			Disposals disposal = Disposals.findbyPK(new Integer(anIddetail.getDisposal()));

			// Totals are rebuilt from stored unit values, so earlier rounding carries through;
			// e.g. unit 8.33 times 3 gives 24.99 rather than 25.00.
			cost = disposal.getUnitCost().multiply(new BigDecimal("" + disposal.getQty())); 
			depn = disposal.getUnitDepn().multiply(new BigDecimal("" + disposal.getQty()));
			// The stored unit sell is a per-unit price; it is multiplied by qty in the proceeds
			// and plondi amounts.
			sell = disposal.getUnitSell();
			qty = new Integer(disposal.getQty());
			pdesc = anIddetail.getPdesc();
			reg = anIddetail.getReg();
			
			AssetRegister assetRegister = AssetRegister.findbyPK(disposal.getAssetReg());
			String costCentre = Depot.findbyPK(anIddetail.getLocation()).getCostCentre();

			//We take away this, then add it later
			String nltrans_cod = assetRegister.getNominalCost();
			String nltrans_cc = null;
			BigDecimal nltrans_amount = new BigDecimal("0").subtract(cost);
			String nltrans_description = "Disposal - Cost";
			
			NominalTransaction costTransaction = createNominalTransaction(	nBatch, nltrans_cod,
					nltrans_cc, nltrans_amount,
					nltrans_description);
			//Nominal will be able to display what caused the transaction
			Helper.executeUpdate(	"insert into nltrans_disp values( " +
									costTransaction.getTransNo() + "," +
									disposal.getSer() + ")");


			// Unlike completeProcess, the disposals-account postings here carry no cost centre,
			// and no nltrans_hist link is written.
			nltrans_cod = assetRegister.getNominalDisposals();
			nltrans_amount = cost;
			nltrans_cc  = null;

			createNominalTransaction(				
					nBatch, nltrans_cod,
					nltrans_cc, nltrans_amount,
					nltrans_description);
			
			//We take away this, then add it later
			nltrans_cod = assetRegister.getNominalAccumDepn();
			nltrans_amount = depn;
			nltrans_cc = null;
			nltrans_description = "Disposal - Depreciation";
			
			createNominalTransaction(				
					nBatch, nltrans_cod,
					nltrans_cc, nltrans_amount,
					nltrans_description);
			
			nltrans_cod = assetRegister.getNominalDisposals();
			nltrans_cc = null;
			nltrans_amount = new BigDecimal("0").subtract(depn);
			
			createNominalTransaction(	nBatch, nltrans_cod,
					nltrans_cc, nltrans_amount,
					nltrans_description);

			//Take away this, add it in later
			nltrans_amount = new BigDecimal("0").subtract(sell.multiply(new BigDecimal("" + qty)));
			nltrans_description = "Disposal - Proceeds";
									
			createNominalTransaction(	nBatch, nltrans_cod,
					nltrans_cc, nltrans_amount,
					nltrans_description);

			BigDecimal plondi = cost.subtract(depn).subtract(sell.multiply(new BigDecimal("" + qty)));
			
			nltrans_amount = new BigDecimal("0").subtract(plondi);
			if (nltrans_amount.compareTo(new BigDecimal("0")) == 1)
			{
				nltrans_description = "Disposal - Profit";
			}
			else
			{
				nltrans_description = "Disposal - Loss";
			}
			
			createNominalTransaction(
					nBatch, nltrans_cod,
					nltrans_cc, nltrans_amount,
					nltrans_description);
			
			//Then add these entries in
			nltrans_cod = assetRegister.getNominalPlondi();
			nltrans_amount = plondi;
			// Only this final plondi posting carries the cost centre of the detail's location.
			nltrans_cc = costCentre;
			
			createNominalTransaction(				
					nBatch, nltrans_cod,
					nltrans_cc, nltrans_amount,
					nltrans_description);

			DBConnection.commit("process disposal");
		}
		catch (Throwable t)
		{
			DBConnection.rollback("process disposal");
			throw new JDataRuntimeException("Failed to dispose of item", t);
		}
	}




	/**
	 * Single items match their own reg, and bulk items match rows with a null reg. Only rows with
	 * stock left are returned, oldest dat first, so older purchase costs are used up before newer
	 * ones.
	 */
	private String generatePCostQuery()
	{
		String result;
		
		if (isSingle())
		{
			result = "select * from pcost PC where PC.asset_reg = ?" +
					" and   PC.pdesc = ?" +
					" and   PC.reg = ?" +
					" and   PC.qty > 0 " +
					" order by PC.dat";
		}
		else
		{
			result = "select * from pcost PC where PC.asset_reg = ?" +
					" and   PC.pdesc = ?" +
					" and   PC.reg is null" +
					" and   PC.qty > 0 " +
					" order by PC.dat";
		}
		
		return result;
	}
	
	/**
	 * No ordering is applied, so the order in which unmatched rows are consumed is left to the
	 * database.
	 */
	private String generateUnmatchedQuery()
	{
		
		String result;
		
		if (isSingle())
		{
			result = "select * from unmatched UM where UM.asset_reg = ?" +
					" and   UM.pdesc = ?" +
					" and   UM.reg = ?" +
					" and   UM.qty_left > UM.qty_sold ";				
		}
		else
		{
			result = "select * from unmatched UM where UM.asset_reg = ?" +
					" and   UM.pdesc = ?" +
					" and   UM.reg is null" +
					" and   UM.qty_left > UM.qty_sold ";				
		}

		// For bulk items with negative stocks allowed, the availability filter is dropped;
		// exhausted rows are then skipped by the available-quantity check in completeProcess.
		if (!isSingle() && SystemConfiguration.allowNegativePlantStocks())
		{
			//ie. Allowing negative plant stocks so we always dispose
			result = "select * from unmatched UM where UM.asset_reg = ?" +
					" and   UM.pdesc = ?" +
					" and   UM.reg is null"; 
		}

		return result;
	}

	/**
	 * Binds asset_reg and pdesc, and reg only for single items, matching the number of
	 * placeholders in the generated queries.
	 */
	private ResultSet executeStockQuery(String sql)
	{
		try
		{
			PreparedStatement stat = DBConnection.getConnection().prepareStatement(sql);
			stat.setString(1, assetReg);
			stat.setString(2, pdesc);
			if (isSingle())
				stat.setString(3, reg);
			return stat.executeQuery();
		}
		catch (SQLException e)
		{
			throw new JDataRuntimeException("SQL Query Failed [" + sql + "]", e);
		}
	}

	/**
	 * Saved with only identifying fields and a zero unit sell so that its ser exists for
	 * cross-references; completeProcess fills in the rest and saves again once allocation
	 * succeeds.
	 */
	private Disposals createDisposal() throws JDataUserException
	{
		Disposals result = new Disposals();
		result.setAssetReg(assetReg);
		result.setPdesc(pdesc);
		result.setReg(reg);
		result.setUnitSell(new BigDecimal("0"));
		result.save();
		
		return result;
	}

	/**
	 * The type is set to "P" on every cross-reference, including those made for unmatched rows.
	 */
	private Dispxref createDispXRef(int purchase, int disposal, short qty, BigDecimal unitCost, BigDecimal unitDepn) throws JDataUserException
	{
		Dispxref result = new Dispxref();
		result.setAssetReg(assetReg);
		result.setPurchase(purchase);
		result.setDisposal(disposal);
		result.setQty(qty);
		result.setUnitCost(unitCost);
		result.setUnitDep(unitDepn);
		result.setTyp("P"); //Purchase
		result.save();
		
		return result;
	}

	/**
	 * Records how many units of one unmatched row went to a disposal.
	 */
	private Undisp createUndisp(int unmatched, int disposal, int qty) throws JDataUserException
	{
		Undisp result = new Undisp();
		result.setQty(qty);
		result.setUnmatched(unmatched);
		result.setDisposal(disposal);
		result.setAssetReg(assetReg);
		result.save();
		
		return result;
	}
	
	/**
	 * Each transaction is dated now rather than at the disposal date, and is referenced as
	 * pdesc/reg; a null reg is concatenated as the text "null". It is added to the batch without
	 * consolidation and returned so callers can read its transaction number.
	 */
	private NominalTransaction createNominalTransaction(NominalBatch nBatch, String cod, String cc, BigDecimal amount, String description)
	{
		NominalTransaction result = new NominalTransaction();
		result.setCod(cod);
		result.setCc(cc);
		result.setDat(new java.util.Date());
		result.setSource(nBatch.getSource());
		result.setBatch(new Short((short) nBatch.getBatchNumber())); 
		result.setRef(pdesc + "/" + reg);
		result.setAmount(amount);
		result.setDescription(description);
		result.setAccrual("N");
		result.setTmp("Y");
		result.setLocation(location);
		result.setCleared("N");
		
		nBatch.addTxs(result, NominalConsolidationType.NO_CONSOLIDATION);
		return result;
	}
	
	/**
	 * Looks up the single item by asset register, pdesc and reg. Callers rely on a
	 * JDataRuntimeException when no item exists.
	 */
	private SingleItem getSingleItem()
	{
		SingleItem result = SingleItem.findbyRegPdescCod(assetReg, pdesc, reg);
		return result;
	}

}
