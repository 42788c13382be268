/*
 * Reverses a recorded plant disposal. completeProcess first checks that every required field has
 * been set through the setters. Inside one database transaction it then walks the original
 * disposal's cross-references to restore purchase quantities and total up cost and depreciation.
 * It saves a negative-quantity Disposals record, a plant movement and plant history, and adjusts
 * the pstock and plant availability counts. It also resets a single item's status and, when a
 * batch is given, posts paired nominal transactions. updateNominal separately posts a reversal
 * journal from a stored disposal's unit values, then commits, or rolls back on failure.
 */
package ie.torletec.hire;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.nominal.NominalConsolidationType;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.accounts.sales.DparamsDB;
import ie.galrirel.accounts.sales.InvoiceDisposalDetail;
import ie.galrirel.accounts.sales.Sledger;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public class ProcessReverseDisposal
{
	/**
	 * Inputs for the reversal, all filled in through the setters; checkProcess requires every one
	 * of them to be non-null except reg and disp_type.
	 */
	private String assetReg = null;
	private String pdesc = null;
	/**
	 * A non-null reg makes the reversal apply to one tracked single item (see isSingle); null
	 * means bulk stock.
	 */
	private String reg = null;
	private Integer qty = null;
	private Short location = null;
	private Short depot = null;
	private String cust = null;
	private BigDecimal unit_sell = null;
	private String invoice_ref = null;
	private Short operator = null;
	/**
	 * Only read when the system is not consolidating: null there means the mid-disposal (stat 9)
	 * availability row is also reduced.
	 */
	private String disp_type = null;
	private Date date = null;
	/**
	 * Disposal being reversed. Its cross-references drive the quantity restoration and cost
	 * totals, and its location, depot and customer are copied onto the reversal record. Only the
	 * one-argument constructor sets it.
	 */
	Disposals thisDisposal = null;
	
	public ProcessReverseDisposal( Disposals aDisposal )
	{
		thisDisposal = aDisposal;
	}

	
	/**
	 * Leaves thisDisposal null, so this form suits updateNominal, which never reads it;
	 * completeProcess needs the other constructor.
	 */
	public ProcessReverseDisposal( )
	{
		
	}

	
	/**
	 * @return Returns the assetReg.
	 */
	public String getAssetReg()
	{
		return assetReg;
	}
	/**
	 * @param assetReg The assetReg to set.
	 */
	public void setAssetReg(String assetReg)
	{
		this.assetReg = assetReg;
	}
	/**
	 * @return Returns the cust.
	 */
	public String getCust()
	{
		return cust;
	}
	/**
	 * @param cust The cust to set.
	 */
	public void setCust(String cust)
	{
		this.cust = cust;
	}
	/**
	 * @return Returns the date.
	 */
	public Date getDate()
	{
		return date;
	}
	/**
	 * @param date The date to set.
	 */
	public void setDate(Date date)
	{
		this.date = date;
	}
	/**
	 * @return Returns the depot.
	 */
	public Short getDepot()
	{
		return depot;
	}
	/**
	 * @param depot The depot to set.
	 */
	public void setDepot(Short depot)
	{
		this.depot = depot;
	}
	/**
	 * @return Returns the disp_type.
	 */
	public String getDisp_type()
	{
		return disp_type;
	}
	/**
	 * @param disp_type The disp_type to set.
	 */
	public void setDisp_type(String disp_type)
	{
		this.disp_type = disp_type;
	}
	/**
	 * @return Returns the invoice_ref.
	 */
	public String getInvoice_ref()
	{
		return invoice_ref;
	}
	/**
	 * @param invoice_ref The invoice_ref to set.
	 */
	public void setInvoice_ref(String invoice_ref)
	{
		this.invoice_ref = invoice_ref;
	}
	/**
	 * @return Returns the location.
	 */
	public Short getLocation()
	{
		return location;
	}
	/**
	 * @param location The location to set.
	 */
	public void setLocation(Short location)
	{
		this.location = location;
	}
	/**
	 * @return Returns the operator.
	 */
	public Short getOperator()
	{
		return operator;
	}
	/**
	 * @param operator The operator to set.
	 */
	public void setOperator(Short operator)
	{
		this.operator = operator;
	}
	/**
	 * @return Returns the pdesc.
	 */
	public String getPdesc()
	{
		return pdesc;
	}
	/**
	 * @param pdesc The pdesc to set.
	 */
	public void setPdesc(String pdesc)
	{
		this.pdesc = pdesc;
	}
	/**
	 * @return Returns the qty.
	 */
	public Integer getQty()
	{
		return qty;
	}
	/**
	 * @param qty The qty to set.
	 */
	public void setQty(Integer qty)
	{
		this.qty = qty;
	}
	/**
	 * @return Returns the reg.
	 */
	public String getReg()
	{
		return reg;
	}
	/**
	 * @param reg The reg to set.
	 */
	public void setReg(String reg)
	{
		this.reg = reg;
	}
	/**
	 * @return Returns the unit_sell.
	 */
	public BigDecimal getUnit_sell()
	{
		return unit_sell;
	}
	/**
	 * @param unit_sell The unit_sell to set.
	 */
	public void setUnit_sell(BigDecimal unit_sell)
	{
		this.unit_sell = unit_sell;
	}
	
	/**
	 * Collects the label of every mandatory field that is still null into one newline-separated
	 * message and throws JDataRuntimeException if any were found, so the caller sees all gaps at
	 * once. Label order follows HashMap iteration, not the order of the puts.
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
		mandatoryValues.put("Customer", cust);
		mandatoryValues.put("Unit Sell", unit_sell);
		mandatoryValues.put("Invoice Ref", invoice_ref);
		mandatoryValues.put("Operator", operator);
		mandatoryValues.put("Date", date);

		Iterator iter = mandatoryValues.keySet().iterator();
		while (iter.hasNext())
		{
			Object currentKey = iter.next();
			Object currentEntry = mandatoryValues.get(currentKey);
			if (currentEntry == null)
			{
				result.append("\nreversal process is missing " + currentKey);
			}
		}

		String resultStr = result.toString();

		if (resultStr.length() != 0)
		{
			throw new JDataRuntimeException(resultStr);
		}
	}

	private boolean isSingle()
	{
		return reg != null;
	}
	
	/**
	 * nBatch may be null, in which case no nominal postings and no depreciation-adjustment history
	 * are written. Everything after checkProcess runs in one transaction that is committed at the
	 * end, or rolled back on any Throwable and rethrown wrapped in JDataRuntimeException.
	 */
	public void completeProcess(NominalBatch nBatch)
	{
		// Runs before the transaction starts, so missing fields fail without opening or rolling
		// back anything.
		checkProcess();
		// Sum of the quantities on all cross-references of both types; it is the divisor for the
		// per-unit depreciation adjustment.
		int qtyReversed = 0; 
		
		BigDecimal cost = new BigDecimal("0");
		BigDecimal depn = new BigDecimal("0");
		// Sum, over the cross-references, of the per-unit difference between the purchase's
		// current unit_depn and the unit depreciation stored on the cross-reference; it is not
		// multiplied by quantity.
		BigDecimal depn_adj = new BigDecimal("0");
	
		DBConnection.startTransaction("process reverse reversal");
		
		try
		{
			// Saves a bare record first; its remaining fields are set below and it is saved again
			// once the totals are known.
			Disposals reversal = createReversal();
		
			Iterator i = thisDisposal.listDispxref().iterator();
			while (i.hasNext())
			{
	            Dispxref xref = (Dispxref) i.next();
	            // Type "U" cross-references only reduce qty_sold in unmatched and add nothing to
	            // cost or depreciation; every other type takes the branch below.
	            int currentQty = xref.getQty();
	            
	            // Uses the 'typ' field in the Dispxref to decide where to add the qty
	            if (xref.getTyp().equals("U"))
	            {
	            	// Update the unmatched table
	            	Helper.executeUpdate("update unmatched set qty_sold = qty_sold - " + xref.getQty() + " where ser = " + xref.getPurchase());
	            }
	            else
	            {
					// Returns the quantity to the purchase and adds that purchase's unit cost and
					// unit depreciation times the quantity to the totals. Example: 2 units at
					// unit_cost 500 and unit_depn 120 add 1000 to cost and 240 to depn.
					Helper.executeUpdate("update pcost set qty = qty + " + xref.getQty() + " where ser = " + xref.getPurchase());
					ResultSet pcostRS = Helper.executeQuery("select unit_cost, unit_depn from post where ser = " + xref.getPurchase());
					cost = cost.add(pcostRS.getBigDecimal("unit_cost").multiply(new BigDecimal("" + currentQty)));
					depn = depn.add(pcostRS.getBigDecimal("unit_depn").multiply(new BigDecimal("" + currentQty)));
					
					// Calculate Depn Adjust
					if (pcostRS.getBigDecimal("unit_depn").compareTo(xref.getUnitDep()) != 0) 
					{
						// The unit_depn and the unit_depn included in the Dispxref are not the same
						depn_adj = depn_adj.add(pcostRS.getBigDecimal("unit_depn").subtract(xref.getUnitDep()));
					}
					// Releases the result set once its three values have been read.
					Helper.killResultSet(pcostRS);
	            }
	            qtyReversed += currentQty;
			}
			
			// The sales period comes from the reversal date, while the record date is the system
			// operating date.
			reversal.setSalesPeriod(Sledger.getPeriodForDate(date).getDate());
			reversal.setDat(SystemInfo.getOperatingDate());
			reversal.setDisposalType("0");
			reversal.setLocation(thisDisposal.getLocation());
			reversal.setDepot(thisDisposal.getDepot());
			reversal.setCust(thisDisposal.getCust());

			// The totals are divided by the qty field, not by qtyReversed. The int argument 4 is
			// BigDecimal's ROUND_HALF_UP rounding mode, so the result keeps the scale of the
			// total; e.g. a total of 1000.00 over qty 3 gives -333.33 after negation. A qty of
			// zero throws ArithmeticException and rolls everything back.
			reversal.setUnitCost(new BigDecimal(0).subtract(cost.divide(new BigDecimal(""+qty), 4)));
			reversal.setUnitDepn(new BigDecimal(0).subtract(depn.divide(new BigDecimal(""+qty), 4)));
			
			// Quantity and selling price are stored negated so that this record offsets the
			// original disposal.
			reversal.setQty(new Integer(0 - qty.intValue()));
			reversal.setUnitSell(new BigDecimal(0).subtract(unit_sell));

			reversal.setInvoiceRef(invoice_ref);

			reversal.save();
			
			// Create the Plant Movement
			PlantMovement pmove = new PlantMovement();
			pmove.setAssetReg(assetReg);
			pmove.setPdesc(pdesc);
			pmove.setReg(reg);
			pmove.setCust(cust);
			pmove.setDepot(depot);
			pmove.setLocation(location);
			pmove.setOperator(operator);
			pmove.setQty(qty);
			pmove.setRef(invoice_ref);
			// The movement carries the positive qty and the reversal date rather than the
			// operating date.
			pmove.setTyp( (short) 8);
			pmove.setWhenn(date);
			pmove.save();
			
			// Same per-unit values as on the reversal record, but positive, for the history rows.
			BigDecimal hist_unit_cost = cost.divide(new BigDecimal(""+qty), 4);
			BigDecimal hist_unit_depn = depn.divide(new BigDecimal(""+qty), 4);
			
					
			// Create the Plant History
			PlantHistory myPlantHistory = new PlantHistory();
			myPlantHistory.setAssetReg(assetReg);
			myPlantHistory.setPdesc(pdesc);
			myPlantHistory.setReg(reg);
			myPlantHistory.setTyp((short) 7);
			// The history period is the current period, whereas the reversal record uses the
			// period of the reversal date.
			myPlantHistory.setSalesPeriod(DparamsDB.getCurrentPeriod().getDate());
			myPlantHistory.setDat(date);
			myPlantHistory.setLocation(location);
			myPlantHistory.setDepot(depot);
			myPlantHistory.setCust(cust);
			myPlantHistory.setUnitCost(hist_unit_cost);
			myPlantHistory.setUnitDepn(hist_unit_depn);
			myPlantHistory.setQty(qty);
			myPlantHistory.setUnitSell(unit_sell);
			// Unit profit or loss is sell minus net book value; e.g. sell 400, cost 500 and depn
			// 120 give 400 - 380 = 20.
			myPlantHistory.setUnitPlondi(unit_sell.subtract(hist_unit_cost.subtract(hist_unit_depn)));
			myPlantHistory.setInvoiceRef(invoice_ref);
			myPlantHistory.save();
			
			// Update the pstock table
			String pStockUpdate = new StringBuilder()
			.append("update pstock set qty = qty + ")
			.append(qty)
			.append("")
			.append(" where pdesc = \"")
			.append(pdesc).append("\"")
			.append(" and location = ")
			.append(location)
			.append(" and asset_reg = \"")
			.append(assetReg).append("\"")
			.toString();
			// Adds the quantity back to the stock row that matches pdesc, location and asset_reg
			// together.
			Helper.executeUpdate(pStockUpdate);

			// Update the plant availability table
			HashMap pAvailKey = new HashMap();
			pAvailKey.put("location", location);
			pAvailKey.put("pdesc", pdesc);
			pAvailKey.put("stat", new Short((short) 7));
			
			PlantAvailability pAvail;
			try
			{
				// Takes qty off the stat 7 availability row. If the lookup throws
				// JDataRuntimeException, a new stat 7 row holding -qty is created instead.
				pAvail = PlantAvailability.findbyPK(pAvailKey);
				pAvail.setQty(pAvail.getQty() - qty.intValue());
			}
			catch (JDataRuntimeException exc)
			{
				pAvail = new PlantAvailability();
				pAvail.setLocation(location);
				pAvail.setPdesc(pdesc);
				pAvail.setQty(0 - qty.intValue());
				pAvail.setStat(new Short((short) 7));
			}
			pAvail.save();
			
			// The stat 1 row gains qty. Unlike the stat 7 lookup, a failure here is not caught, so
			// it aborts and rolls back the whole reversal.
			pAvailKey.put("stat", new Short((short) 1));
			pAvail = PlantAvailability.findbyPK(pAvailKey);
			pAvail.setQty(pAvail.getQty() + qty.intValue());
			pAvail.save();
			
			if (SystemConfiguration.isConsolidating())
			{
				// When consolidating, the stat 9 row is reduced only for single items that can be
				// looked up; bulk reversals skip it.
				if (isSingle())
				{
					try
					{
						// Used only as an existence check; the item itself is fetched again below.
						getSingleItem();
						pAvailKey.put("stat", new Short((short) 9));
						try
						{
							PlantAvailability pAvailMidDisposal = PlantAvailability.findbyPK(pAvailKey);
							pAvailMidDisposal.setQty(pAvailMidDisposal.getQty() - qty.intValue());
							pAvailMidDisposal.save();
						}
						catch (JDataRuntimeException exc)
						{
							// If theres no MID DISPOSAL record nevermind
						}
						
					}
					catch (JDataRuntimeException exc)
					{
						// Just trapped in case this is just diposal of the bulk.
					}
				}
			}
			else
			{
				// When not consolidating, the stat 9 reduction depends on disp_type alone, whether
				// or not the item is single. A missing stat 9 row is ignored.
				if (disp_type == null)
				{
					pAvailKey.put("stat", new Short((short) 9));
					try
					{
						PlantAvailability pAvailMidDisposal = PlantAvailability.findbyPK(pAvailKey);
						pAvailMidDisposal.setQty(pAvailMidDisposal.getQty() - qty.intValue());
						pAvailMidDisposal.save();
					}
					catch (JDataRuntimeException exc)
					{
						// If theres no MID DISPOSAL record nevermind
					}
				}
			}
			
			// Update the single item with the new status
			if (isSingle())
			{
				// Puts the single item back to status 1. A failed lookup here is not caught and
				// rolls back the whole reversal.
				SingleItem single = getSingleItem();
				single.setStat((short)1);
				single.save();
			}
			
				if (nBatch != null)
				{
					// Nominal Transaction - Transfer
					// 1. Cost - Cr. Cost account
					// 2. Cost - Dr. Disposals account [cc=location]
					// 3. Depn - Cr. Depn account
					// 4. Depn - Dr. Disposals account [cc=location]
					// 5. Proceeds - Cr. Disposals account [cc=location]
					// 6. P&L Gain/Loss - Reversal - Cr. Plondi account
					// 7. P&L Gain/Loss - Reversal - Dr. Disposals account [cc=location]

					AssetRegister assetRegister = AssetRegister.findbyPK(assetReg);
					// The location's depot cost centre is attached to the disposals-account
					// postings; the cost and first depreciation postings use no cost centre.
					String costCentre = Depot.findbyPK(location).getCostCentre();

					// 1. Cost - Cr. Cost account
					String nltrans_cod = assetRegister.getNominalCost();
					String nltrans_cc = null;
					BigDecimal nltrans_amount = cost;
					String nltrans_description = "Reverse Reversal - Cost";

					createNominalTransaction(nBatch, nltrans_cod, nltrans_cc, nltrans_amount, nltrans_description);

					// 2. Cost - Dr. Disposals account [cc=location]
					nltrans_cod = assetRegister.getNominalDisposals();
					// Each step posts the same amount to two accounts with opposite signs: cost is
					// +cost to the cost account and -cost to disposals.
					nltrans_amount = new BigDecimal(0).subtract(cost);
					nltrans_cc = costCentre;

					createNominalTransaction(nBatch, nltrans_cod, nltrans_cc, nltrans_amount, nltrans_description);
					// Depn - Cr. Depn account
					nltrans_cod = assetRegister.getNominalAccumDepn();
					nltrans_amount = new BigDecimal(0).subtract(depn);
					nltrans_cc = null;
					nltrans_description = "Reverse Reversal - Depreciation";

					createNominalTransaction(nBatch, nltrans_cod, nltrans_cc, nltrans_amount, nltrans_description);

					// 4. Depn - Dr. Disposals account [cc=location]
					nltrans_cod = assetRegister.getNominalDisposals();
					nltrans_cc = costCentre;
					nltrans_amount = depn;

					createNominalTransaction(nBatch, nltrans_cod, nltrans_cc, nltrans_amount, nltrans_description);

					// 5. Proceeds - Cr. Disposals account [cc=location]
					nltrans_amount = unit_sell.multiply(new BigDecimal("" + qty));
					nltrans_description = "Reverse Reversal - Proceeds";

					// Account code and cost centre carry over from step 4, so the proceeds
					// (unit_sell × qty) go to the disposals account.
					createNominalTransaction(nBatch, nltrans_cod, nltrans_cc, nltrans_amount, nltrans_description);

					// P&L (Gain / Loss)
					BigDecimal plondi = cost.subtract(depn).subtract(unit_sell.multiply(new BigDecimal("" + qty)));
					nltrans_amount = plondi;
					if (nltrans_amount.compareTo(Helper.ZERO) > 0)
					{
						nltrans_description = "Reverse Reversal - Loss";
					}
					else
					{
						nltrans_description = "Reverse Reversal - Profit";
					}

					createNominalTransaction(nBatch, nltrans_cod, nltrans_cc, nltrans_amount, nltrans_description);

					// P&L 7. P&L Gain/Loss - Reversal - Dr. Disposals account [cc=location]
					nltrans_cod = assetRegister.getNominalPlondi();
					nltrans_amount = new BigDecimal(0).subtract(plondi);

					// Posts the negated gain or loss to the plondi account; the cost centre still
					// carries over from the disposals postings.
					createNominalTransaction(nBatch, nltrans_cod, nltrans_cc, nltrans_amount, nltrans_description);
					
					//
					// Depreciation Adjustment
					//
					
					// 8. Depreciation Adjustment - Reversal - Cr. Depn Exp account
					nltrans_cod = assetRegister.getNominalDepnExp();
					nltrans_amount = new BigDecimal(0).subtract(depn_adj);
					nltrans_description = "Reverse Reversal - Depn Adj";
					
					// The cost centre from the earlier steps also carries over onto both
					// depreciation-adjustment postings.
					createNominalTransaction(nBatch, nltrans_cod, nltrans_cc, nltrans_amount, nltrans_description);
					
					
					// 9. Depreciation Adjustment - Reversal - Dr Accum Depn account
					nltrans_cod = assetRegister.getNominalAccumDepn();
					nltrans_amount = depn_adj;
					nltrans_description = "Reverse Reversal - Depn Adj";
					
					createNominalTransaction(nBatch, nltrans_cod, nltrans_cc, nltrans_amount, nltrans_description);
					
					// Create Plant History entry for the depreciation adjustment
					// Calculate the unit adjustment as the total adjustment over the total qty disposed
					BigDecimal unit_depn_adj = depn_adj.divide(new BigDecimal(""+qtyReversed), 4);
					
					// Create Plant History
					PlantHistory myDepnAdjPlantHistory = new PlantHistory();
					myDepnAdjPlantHistory.setAssetReg(assetReg);
					myDepnAdjPlantHistory.setPdesc(pdesc);
					myDepnAdjPlantHistory.setReg(reg);
					myDepnAdjPlantHistory.setTyp((short) 9);
					myDepnAdjPlantHistory.setSalesPeriod(DparamsDB.getCurrentPeriod().getDate());
					myDepnAdjPlantHistory.setDat(date);
					myDepnAdjPlantHistory.setLocation(location);
					myDepnAdjPlantHistory.setDepot(depot);
					myDepnAdjPlantHistory.setCust(cust);
					// Adjustment history carries zero unit cost and only the per-unit depreciation
					// difference.
					myDepnAdjPlantHistory.setUnitCost(Helper.ZERO);
					myDepnAdjPlantHistory.setUnitDepn(unit_depn_adj);
					myDepnAdjPlantHistory.setQty(qty);
					myDepnAdjPlantHistory.setUnitSell(unit_sell);
					myDepnAdjPlantHistory.setUnitPlondi(unit_sell.subtract(hist_unit_cost.subtract(hist_unit_depn)));
					myDepnAdjPlantHistory.setInvoiceRef(invoice_ref);
					myDepnAdjPlantHistory.save();
					
				}
			DBConnection.commit("process reverse reversal");
		}
		catch (Throwable t)
		{
			// Rolls back every write made since startTransaction, including the createReversal
			// save.
			DBConnection.rollback("process reverse reversal");
			throw new JDataRuntimeException("Failed to reverse reversal of item", t);
		}
	}
	
	/**
	 * Does nothing when nBatch is null. Otherwise it reads the disposal referenced by the invoice
	 * detail, posts the same paired transactions as completeProcess with its stored unit values,
	 * and commits or rolls back under "process reverse disposal".
	 */
	public void updateNominal(NominalBatch nBatch, InvoiceDisposalDetail anIddetail)
	{
		if (nBatch == null)
		{
			return;
		}
		
		BigDecimal cost = new BigDecimal("0");
		BigDecimal depn = new BigDecimal("0");
		BigDecimal sell = new BigDecimal("0");
		
		try
		{
			// Lookup the disposal to get the relevant information
			Disposals disposal = Disposals.findbyPK(new Integer(anIddetail.getDisposal()));
			cost = disposal.getUnitCost();
			depn = disposal.getUnitDepn();			
			sell = disposal.getUnitSell();
			// Overwrites the qty field; the proceeds and profit/loss amounts below use this qty
			// with the unit_sell field rather than the disposal's sell value.
			qty = new Integer(disposal.getQty());
			
			AssetRegister assetRegister = AssetRegister.findbyPK(disposal.getAssetReg());
			String costCentre = Depot.findbyPK(anIddetail.getLocation()).getCostCentre();

			// Nominal Transaction - Transfer
			// Cost - Cr. Cost account
			String nltrans_cod = assetRegister.getNominalCost();
			String nltrans_cc = null;
			BigDecimal nltrans_amount = cost;
			String nltrans_description = "Reversal - Cost";
			
			NominalTransaction costTransaction = createNominalTransaction(nBatch, nltrans_cod, nltrans_cc, nltrans_amount, nltrans_description);
			// Links the first posting's transaction number to the disposal's ser in nltrans_disp.
			Helper.executeUpdate("insert into nltrans_disp values( " + costTransaction.getTransNo() + "," + disposal.getSer() + ")");
			
			// Cost - Dr. Disposals account [cc=location]
			nltrans_cod = assetRegister.getNominalDisposals();
			nltrans_amount = new BigDecimal("0").subtract(cost);
			nltrans_cc = costCentre;
			
			createNominalTransaction(nBatch, nltrans_cod, nltrans_cc, nltrans_amount, nltrans_description);
			// Depn - Cr. Depn account
			nltrans_cod = assetRegister.getNominalAccumDepn();
			nltrans_amount = new BigDecimal("0").subtract(depn);
			nltrans_cc = null;
			nltrans_description = "Reversal - Depreciation";
			
			createNominalTransaction(nBatch, nltrans_cod, nltrans_cc, nltrans_amount, nltrans_description);
			
			// Depn - Dr. Disposals account [cc=location]
			nltrans_cod = assetRegister.getNominalDisposals();
			nltrans_cc = costCentre;
			nltrans_amount = depn;
			
			createNominalTransaction(nBatch, nltrans_cod, nltrans_cc, nltrans_amount, nltrans_description);
			
			// Proceeds - Cr. Disposals account [cc=location]
			nltrans_amount = unit_sell.multiply(new BigDecimal("" + qty));
			nltrans_description = "Reversal - Proceeds";
			
			createNominalTransaction(nBatch, nltrans_cod, nltrans_cc, nltrans_amount, nltrans_description);
			
			BigDecimal plondi = cost.subtract(depn).subtract(unit_sell.multiply(new BigDecimal("" + qty)));
			// P&L (Gain / Loss)
			nltrans_amount = plondi;

			// Here a positive amount is labelled "Profit" and anything else "Loss".
			if (nltrans_amount.compareTo(new BigDecimal("0")) == 1)
			{
				nltrans_description = "Reversal - Profit";
			}
			else
			{
				nltrans_description = "Reversal - Loss";
			}
			
			createNominalTransaction(nBatch, nltrans_cod, nltrans_cc, nltrans_amount, nltrans_description);
			
			// P&L (Gain / Loss) - Reversal - Dr. Disposals account [cc=location]
			nltrans_cod = assetRegister.getNominalPlondi();
			nltrans_amount = new BigDecimal("0").subtract(plondi);
			
			createNominalTransaction(nBatch, nltrans_cod, nltrans_cc, nltrans_amount, nltrans_description);
			
			DBConnection.commit("process reverse disposal");
		}
		catch (Throwable t)
		{
			DBConnection.rollback("process reverse disposal");
			throw new JDataRuntimeException("Failed to dispose of item", t);
		}
	}	
	/**
	 * Saves a minimal record with zero unit sell so that it exists before the totals are computed.
	 * The JDataUserException it declares is caught by completeProcess's Throwable handler.
	 */
	private Disposals createReversal() throws JDataUserException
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
	 * Builds a temporary, uncleared, non-accrual transaction dated with the current clock time,
	 * referenced "pdesc/reg", and adds it to the batch without consolidation. It is returned so
	 * the caller can read its transaction number.
	 */
	private NominalTransaction createNominalTransaction(NominalBatch nBatch, String cod, String cc, BigDecimal amount, String description)
	{
		NominalTransaction result = new NominalTransaction();
		result.setCod(cod);
		result.setCc(cc);
		result.setDat(new Date());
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
	 * Looks the item up by asset register, pdesc and reg. The consolidating branch treats a
	 * JDataRuntimeException from this lookup as meaning there is no single item.
	 */
	private SingleItem getSingleItem()
	{
		SingleItem result = SingleItem.findbyRegPdescCod(assetReg, pdesc, reg);
		
		return result;
	}
}
