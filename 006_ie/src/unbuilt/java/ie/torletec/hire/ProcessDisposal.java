/*
 * Records the disposal of plant stock, drawing the quantity first from costed purchase rows and
 * then from unmatched rows, and writes the matching disposal, cross-reference, movement, history,
 * stock and availability records. completeProcess runs all of this in one named database
 * transaction, committed only when it reaches its end and rolled back otherwise. When a nominal
 * batch is given, it also posts the cost, depreciation, proceeds and profit-or-loss lines through
 * createNominalTransaction. updateNominal rebuilds the same postings later from a disposal that is
 * already saved. The fields, set by the constructor or setters, must be filled in before
 * completeProcess is called.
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
import ie.galrirel.accounts.nominal.NominalConsolidationType;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.InvoiceDisposalDetail;
import ie.galrirel.accounts.sales.Sledger;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSWrappedResultSet;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

/**
	* This class is a helper class which is used to set up
	* relations for automatic costing, create nominal for
	* disposal, create transaction for disposal, remove
	* items from single, multiple, unmatched, and costed stock.
	* create entry in Dispxref, Disposals, PlantMovement, PlantHistory
 */

public class ProcessDisposal {

	private String assetReg;
	private String pdesc;
	/**
	 * A null or empty value makes isSingle false, so the queries match only rows whose reg is
	 * null.
	 */
	private String reg;
	private Integer qty;
	private Short location;
	private Short depot;
	private String cust;
	private BigDecimal unit_sell;
	private String invoice_ref;
	private Short operator;
	/**
	 * Not checked by checkProcess; whether it is null picks the history type and whether a
	 * non-consolidated disposal reduces the stat 9 availability row.
	 */
	private String disp_type;
	private Date date;

	public ProcessDisposal() {
	}

	/**
	 * Arguments are stored in the same order as the fields are declared; no checks are made here.
	 */
	public ProcessDisposal(String assReg, String aPdesc, String aReg, Integer aQty, Short loc, Short dep, String cod, BigDecimal sell, String aRef, Short op, String aType, Date aDate) {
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
	public String getAssetReg() {
		return assetReg;
	}
	public void setAssetReg(String assetReg) {
		this.assetReg = assetReg;
	}
	public String getCust() {
		return cust;
	}
	public void setCust(String cust) {
		this.cust = cust;
	}
	public Date getDate() {
		return date;
	}
	public void setDate(Date date) {
		this.date = date;
	}
	public Short getDepot() {
		return depot;
	}
	public void setDepot(Short depot) {
		this.depot = depot;
	}
	public String getDisp_type() {
		return disp_type;
	}
	public void setDisp_type(String disp_type) {
		this.disp_type = disp_type;
	}
	public String getInvoice_ref() {
		return invoice_ref;
	}
	public void setInvoice_ref(String invoice_ref) {
		this.invoice_ref = invoice_ref;
	}
	public Short getLocation() {
		return location;
	}
	public void setLocation(Short location) {
		this.location = location;
	}
	public Short getOperator() {
		return operator;
	}
	public void setOperator(Short operator) {
		this.operator = operator;
	}
	public String getPdesc() {
		return pdesc;
	}
	public void setPdesc(String pdesc) {
		this.pdesc = pdesc;
	}
	public Integer getQty() {
		return qty;
	}
	public void setQty(Integer qty) {
		this.qty = qty;
	}
	public String getReg() {
		return reg;
	}
	public void setReg(String reg) {
		this.reg = reg;
	}
	public BigDecimal getUnit_sell() {
		return unit_sell;
	}
	public void setUnit_sell(BigDecimal unit_sell) {
		this.unit_sell = unit_sell;
	}

	/**
	 * Throws one JDataRuntimeException listing every mandatory field that is null, one per line.
	 * reg and disp_type are not checked. HashMap iteration decides the order of the lines in the
	 * message.
	 */
	private void checkProcess() {
		StringBuffer result = new StringBuffer();
		HashMap mandatoryValues = new HashMap();
		mandatoryValues.put("Asset Reg", this.assetReg);
		mandatoryValues.put("PDesc", this.pdesc);
		mandatoryValues.put("Quantity", this.qty);
		mandatoryValues.put("Location", this.location);
		mandatoryValues.put("Depot", this.depot);
		mandatoryValues.put("Customer", this.cust);
		mandatoryValues.put("Unit Sell", this.unit_sell);
		mandatoryValues.put("Invoice Ref", this.invoice_ref);
		mandatoryValues.put("Operator", this.operator);
		mandatoryValues.put("Date", this.date);
		Iterator iter = mandatoryValues.keySet().iterator();
		while (iter.hasNext()) {
			Object currentKey = iter.next();
			Object currentEntry = mandatoryValues.get(currentKey);
			if (currentEntry == null) {
				result.append("\nDisposal process is missing " + currentKey);
			}
		}
		String resultStr = result.toString();
		if (resultStr.length() != 0) {
			throw new JDataRuntimeException(resultStr);
		}
	}

	/**
	 * Decides between the single-item and multiple-stock query shapes and the extra reg parameter
	 * in executeStockQuery.
	 */
	private boolean isSingle() {
		if (reg == null || "".equals(reg)) {
			return false;
		}
		return true;
	}

	/**
	 * Consumes stock for this disposal and writes every related record. It throws
	 * ApplicationException when there is too little stock or no costing, and the finally block
	 * then rolls everything back.
	 */
	public void completeProcess(NominalBatch nBatch, InvoiceDisposalDetail anIddetail) {

		// Returns before validation and before any query or transaction is started.
		if(anIddetail == null){
			Messages.error("Invalid disposal line...");
			return;
		}
		
		// Runs before the transaction starts, so a missing field throws without opening or rolling
		// back anything.
		this.checkProcess();

		int qtyRemaining = this.qty.intValue();
		BigDecimal cost = new BigDecimal("0");
		BigDecimal depn = new BigDecimal("0");
		// Both stock queries are run and held open before the transaction begins, and both are
		// closed in the finally block.
		DCSWrappedResultSet set = new DCSWrappedResultSet(this.executeStockQuery(this.generatePCostQuery()));
		DCSWrappedResultSet set1 = new DCSWrappedResultSet(this.executeStockQuery(this.generateUnmatchedQuery()));
		Disposals disposal = null;
		DBConnection.startTransaction("process disposal");
		boolean success = false;

		try {
			// The pcost rows come oldest first by dat, so the earliest purchases are used up
			// first.
			while (set.next() && qtyRemaining > 0) {
				if (disposal == null) {
					disposal = this.createDisposal();
				}
				// Takes the smaller of the row's qty and what is still needed. Example: disposing
				// 5 against rows of 3 and 4 takes 3, then 2, leaving 2 on the second row.
				int currentQty = 0;
				if (set.getInt("qty") < qtyRemaining) {
					currentQty = set.getInt("qty");
				}
				else {
					currentQty = qtyRemaining;
				}
				// The cross-reference keeps the purchase row's unit cost and depreciation for the
				// portion used.
				this.createDispXRef(set.getInt("ser"), disposal.getSer(), (short) currentQty, set.getBigDecimal("unit_cost"), set.getBigDecimal("unit_depn"));
				Helper.executeUpdate("update pcost set qty = qty - " + currentQty + " where ser = " + set.getInt("ser"));
				qtyRemaining = qtyRemaining - currentQty;
				// Running totals are unit value times quantity taken. Example: 3 at 40 plus 2 at
				// 30 gives a cost of 180.
				cost = cost.add(set.getBigDecimal("unit_cost").multiply(new BigDecimal("" + currentQty)));
				depn = depn.add(set.getBigDecimal("unit_depn").multiply(new BigDecimal("" + currentQty)));
			}

			int currentAvail = 0;
			while (set1.next() && qtyRemaining > 0) {
				currentAvail = set1.getInt("qty_left") - set1.getInt("qty_sold");
				// The disposal is created before the availability check, so even a row with
				// nothing left to sell makes the disposal record exist.
				if (disposal == null) {
					disposal = this.createDisposal();
				}
				// A row with nothing left is skipped. Such rows can only appear through the
				// unfiltered query used for negative stocks.
				if (currentAvail <= 0) {
					continue;
				}
				int currentQty = 0;
				if (currentAvail < qtyRemaining) {
					currentQty = currentAvail;
				}
				else {
					currentQty = qtyRemaining;
				}
				// Unmatched stock carries no costing, so the cross-reference gets zero values. An
				// Undisp row also links the unmatched row to the disposal.
				this.createDispXRef(set1.getInt("ser"), disposal.getSer(), (short) currentQty, new BigDecimal("0"), new BigDecimal("0"));
				int ser = set1.getInt("ser");
				Helper.executeUpdate("update unmatched set qty_sold = qty_sold + " + currentQty + " where ser = " + ser);
				this.createUndisp(set1.getInt("ser"), disposal.getSer(), currentQty);
				qtyRemaining = qtyRemaining - currentQty;
				// Only cost grows here; unmatched rows add nothing to depreciation.
				cost = cost.add(set1.getBigDecimal("cost_per_unit").multiply(new BigDecimal("" + currentQty)));
			}

			// With negative plant stocks allowed, any shortfall is forgiven and the disposal goes
			// ahead for the full qty.
			if (SystemConfiguration.allowNegativePlantStocks()) {
				qtyRemaining = 0;
			}

			if (qtyRemaining > 0) {
				throw new ApplicationException("Not enough plant to dispose of for " + anIddetail.getDescription());
			}
			else if (disposal == null) {
				throw new ApplicationException("Item " + anIddetail.getPdesc() + " has no costing... Cannot process disposal!");
			}
			else {
				disposal.setSalesPeriod(Sledger.getPeriodForDate(this.date).getDate());
				disposal.setDat(this.date);
				disposal.setDisposalType(this.disp_type);
				disposal.setLocation(this.location);
				disposal.setDepot(this.depot);
				disposal.setCust(this.cust);
				// BigDecimal.divide with only a rounding mode keeps the scale of cost. Example:
				// 100.00 over 3 gives 33.33.
				disposal.setUnitCost(cost.divide(new BigDecimal("" + this.qty), BigDecimal.ROUND_HALF_UP));
				disposal.setUnitDepn(depn.divide(new BigDecimal("" + this.qty), BigDecimal.ROUND_HALF_UP));
				disposal.setQty(this.qty);
				disposal.setUnitSell(this.unit_sell);
				disposal.setInvoiceRef(this.invoice_ref);
				disposal.save();

				if (anIddetail != null) {
					// Profit or loss on the invoice line is the selling total minus net book
					// value. Example: 2 at 50 = 100, cost 120, depn 30, net 90, giving 10.
					BigDecimal totalSelling = this.unit_sell.multiply(new BigDecimal(this.qty.intValue()));
					anIddetail.setPlondi(totalSelling.subtract(cost.subtract(depn)));
					anIddetail.setDisposal(disposal.getSer());
					anIddetail.save();
				}

				PlantMovement pmove = new PlantMovement();
				pmove.setAssetReg(this.assetReg);
				pmove.setPdesc(this.pdesc);
				pmove.setReg(this.reg);
				pmove.setCust(this.cust);
				pmove.setDepot(this.depot);
				pmove.setLocation(this.location);
				pmove.setOperator(this.operator);
				pmove.setQty(this.qty);
				pmove.setRef(this.invoice_ref);
				// The movement type and history types 3 and 8 are fixed codes kept as they stand.
				pmove.setTyp((short) 7);
				pmove.setWhenn(this.date);
				pmove.save();

				BigDecimal hist_unit_cost = cost.divide(new BigDecimal("" + this.qty), BigDecimal.ROUND_HALF_UP);
				BigDecimal hist_unit_depn = depn.divide(new BigDecimal("" + this.qty), BigDecimal.ROUND_HALF_UP);
				short history_type;
				if (disp_type == null) {
					history_type = 3;
				}
				else {
					history_type = 8;
				}
				PlantHistory myPlantHistory = new PlantHistory();
				myPlantHistory.setAssetReg(this.assetReg);
				myPlantHistory.setPdesc(this.pdesc);
				myPlantHistory.setReg(this.reg);
				myPlantHistory.setTyp(history_type);
				myPlantHistory.setSalesPeriod(Sledger.getPeriodForDate(this.date).getDate());
				myPlantHistory.setDat(this.date);
				myPlantHistory.setLocation(this.location);
				myPlantHistory.setDepot(this.depot);
				myPlantHistory.setCust(this.cust);
				myPlantHistory.setUnitCost(hist_unit_cost);
				myPlantHistory.setUnitDepn(hist_unit_depn);
				myPlantHistory.setQty(this.qty);
				myPlantHistory.setUnitSell(this.unit_sell);
				myPlantHistory.setUnitPlondi(this.unit_sell.subtract(hist_unit_cost.subtract(hist_unit_depn)));
				myPlantHistory.setInvoiceRef(this.invoice_ref);
				myPlantHistory.save();

				// Takes the full disposed quantity off the plant stock row for this description,
				// location and asset register entry.
				PreparedStatement stat = DBConnection.getConnection().prepareStatement("update pstock set qty = qty-? " + "where pdesc=? and location=? and asset_reg=?");

				stat.setInt(1, this.qty.intValue());
				stat.setString(2, this.pdesc);
				stat.setShort(3, this.location.shortValue());
				stat.setString(4, this.assetReg);

				Helper.executeUpdate(stat);

				HashMap pAvailKey = new HashMap();
				pAvailKey.put("location", this.location);
				pAvailKey.put("pdesc", this.pdesc);
				PlantAvailability pAvail;

				// The stat 7 availability row grows by qty, and is created with qty when findbyPK
				// throws JDataRuntimeException.
				pAvailKey.put("stat", new Short((short) 7));
				try {
					pAvail = PlantAvailability.findbyPK(pAvailKey);
					pAvail.setQty(pAvail.getQty() + this.qty.intValue());
				}
				catch (JDataRuntimeException exc) {
					pAvail = new PlantAvailability();
					pAvail.setLocation(this.location);
					pAvail.setPdesc(this.pdesc);
					pAvail.setQty(this.qty);
					pAvail.setStat(new Short((short) 7));
				}
				pAvail.save();

				// The stat 1 row shrinks by qty only if it exists; JDataNotFoundException is
				// ignored.
				pAvailKey.put("stat", new Short((short) 1));
				try {
					pAvail = PlantAvailability.findbyPK(pAvailKey);
					pAvail.setQty(pAvail.getQty() - this.qty.intValue());
					pAvail.save();
				}
				catch (JDataNotFoundException jd) {
				}
				// cust is non-null after checkProcess. An empty code skips the customer lookup and
				// counts as not consolidated.
				boolean isConsolidated = false;
				if(!this.cust.isEmpty()){
					Customer customer = Customer.findbyLocationCust(this.depot, this.cust);
					isConsolidated = customer.getConsolidate() != 0;
				}else{
					isConsolidated = false;
				}
				
				// For a consolidated customer, only single items touch stat 9, and only when
				// getSingleItem and the stat 9 lookup both succeed. Multiple stock is left alone.
				if (isConsolidated) {
					if (this.isSingle()) {
						try {
							this.getSingleItem();
							pAvailKey.put("stat", new Short((short) 9));
							try {
								PlantAvailability pAvailMidDisposal = PlantAvailability.findbyPK(pAvailKey);
								pAvailMidDisposal.setQty(pAvailMidDisposal.getQty() - this.qty.intValue());
								pAvailMidDisposal.save();
							}
							catch (JDataRuntimeException exc) {
							}
						}
						catch (JDataRuntimeException exc) {
						}
					}
				}
				else {
					// For a non-consolidated customer, stat 9 is reduced only when disp_type is
					// null, whether the item is single or multiple.
					if (disp_type == null) {
						pAvailKey.put("stat", new Short((short) 9));
						try {
							PlantAvailability pAvailMidDisposal = PlantAvailability.findbyPK(pAvailKey);
							pAvailMidDisposal.setQty(pAvailMidDisposal.getQty() - this.qty.intValue());
							pAvailMidDisposal.save();
						}
						catch (JDataRuntimeException exc) {
						}
					}
				}

				// Single items are marked with stat 7. Here a failed getSingleItem is not caught,
				// so the whole transaction rolls back.
				if (isSingle()) {
					SingleItem single = this.getSingleItem();
					single.setStat((short) 7);
					single.save();
				}

				// Without a batch, no nominal postings are made, but stock and history records are
				// still committed.
				if (nBatch != null) {
					AssetRegister assetRegister = AssetRegister.findbyPK(this.assetReg);
					String costCentre = Depot.findbyPK(this.location).getCostCentre();
					String nltrans_cod;
					String nltrans_cc;
					nltrans_cod = assetRegister.getNominalCost();
					nltrans_cc = null;

					// Cost leaves the asset cost account as a negative amount with no cost centre.
					// Its transaction number is linked to both the disposal and the history row.
					BigDecimal nltrans_amount = new BigDecimal("0").subtract(cost);
					String nltrans_description = "Disposal - Cost";
					NominalTransaction costTransaction = this.createNominalTransaction(nBatch, nltrans_cod, nltrans_cc, nltrans_amount,nltrans_description);
					Helper.executeUpdate("insert into nltrans_disp values( " + costTransaction.getTransNo() + "," + disposal.getSer() + ")");
					Helper.executeUpdate("insert into nltrans_hist values( " + costTransaction.getTransNo() + "," + myPlantHistory.getSer() + ")");

					// The disposals account takes the same cost as a positive amount against the
					// location's cost centre, under the same description.
					nltrans_cod = assetRegister.getNominalDisposals();
					nltrans_amount = cost;
					nltrans_cc = costCentre;
					this.createNominalTransaction(nBatch, nltrans_cod, nltrans_cc, nltrans_amount,nltrans_description);

					// Depreciation is posted positive to accumulated depreciation and negative to
					// disposals.
					nltrans_cod = assetRegister.getNominalAccumDepn();
					nltrans_amount = depn;
					nltrans_cc = null;
					nltrans_description = "Disposal - Depreciation";
					this.createNominalTransaction(nBatch, nltrans_cod, nltrans_cc, nltrans_amount,nltrans_description);

					nltrans_cod = assetRegister.getNominalDisposals();
					nltrans_cc = costCentre;
					nltrans_amount = new BigDecimal("0").subtract(depn);
					this.createNominalTransaction(nBatch, nltrans_cod, nltrans_cc, nltrans_amount,nltrans_description);

					if(this.unit_sell == null){
						this.unit_sell = new BigDecimal("0");
					}
					// Proceeds are the unit sell times qty, posted negative to the disposals
					// account with its cost centre.
					nltrans_amount = new BigDecimal("0").subtract(this.unit_sell.multiply(new BigDecimal("" + this.qty)));
					nltrans_description = "Disposal - Proceeds";
					this.createNominalTransaction(nBatch, nltrans_cod, nltrans_cc, nltrans_amount,nltrans_description);

					// plondi is net book value minus proceeds. Example: cost 120, depn 30,
					// proceeds 100 gives −10, so the negated amount 10 is labelled Profit.
					BigDecimal plondi = cost.subtract(depn).subtract(this.unit_sell.multiply(new BigDecimal("" + this.qty)));
					nltrans_amount = new BigDecimal("0").subtract(plondi);
					// compareTo returns 1 only for a strictly positive amount, so a zero amount is
					// labelled Loss.
					if (nltrans_amount.compareTo(new BigDecimal("0")) == 1) {
						nltrans_description = "Disposal - Profit";
					}
					else {
						nltrans_description = "Disposal - Loss";
					}
					this.createNominalTransaction(nBatch, nltrans_cod, nltrans_cc, nltrans_amount,nltrans_description);

					// The plondi account gets the un-negated amount under the same description and
					// cost centre as the previous line.
					nltrans_cod = assetRegister.getNominalPlondi();
					nltrans_amount = plondi;
					this.createNominalTransaction(nBatch, nltrans_cod, nltrans_cc, nltrans_amount,nltrans_description);

				}
				// Only reached when every step above finished without throwing, so the finally
				// block commits.
				success = true;
			}
		}
		catch (SQLException sql) {
			throw new WrappedException(sql);
		}
		catch (JDataUserException jd) {
			throw new WrappedException(jd);
		}
		finally {
			// Runs on every path, including thrown exceptions; a false success makes
			// commitOrRollback roll back.
			Helper.killResultSet(set);
			Helper.killResultSet(set1);
			DBConnection.commitOrRollback("process disposal", success);
		}

	}

/**
* This method is used to update the nominal of the
* disposed item on the system.
* @param nBatch the nominal batch to update on the system.
*/
	public void updateNominal(NominalBatch nBatch, InvoiceDisposalDetail anIddetail) {

		// Without a batch nothing is posted and no commit or rollback is issued.
		if (nBatch == null) {
			return;
		}
		BigDecimal cost = new BigDecimal("0");
		BigDecimal depn = new BigDecimal("0");
		BigDecimal sell = new BigDecimal("0");
		try {

			// Amounts are rebuilt from the saved disposal. Cost, depreciation and proceeds are the
			// stored unit values multiplied by the quantity.
			Disposals disposal = Disposals.findbyPK(new Integer(anIddetail.getDisposal()));
			// Totals are rebuilt as stored unit value times qty, so rounding in the stored units
			// carries through. Example: 33.33 × 3 gives 99.99, not 100.00.
			cost = disposal.getUnitCost().multiply(new BigDecimal("" + disposal.getQty()));
			depn = disposal.getUnitDepn().multiply(new BigDecimal("" + disposal.getQty()));
			sell = disposal.getUnitSell();
			// qty, pdesc and reg are copied onto this instance because createNominalTransaction
			// builds its reference from them. It also reads this.location, which is not set here.
			this.qty = new Integer(disposal.getQty());
			this.pdesc = anIddetail.getPdesc();
			this.reg = anIddetail.getReg();

			AssetRegister assetRegister = AssetRegister.findbyPK(disposal.getAssetReg());
			String costCentre = Depot.findbyPK(anIddetail.getLocation()).getCostCentre();
			String nltrans_cod;
			String nltrans_cc;
			nltrans_cod = assetRegister.getNominalCost();
			nltrans_cc = null;

			BigDecimal nltrans_amount = new BigDecimal("0").subtract(cost);
			String nltrans_description = "Disposal - Cost";
			NominalTransaction costTransaction = this.createNominalTransaction(nBatch, nltrans_cod, nltrans_cc, nltrans_amount,nltrans_description);
			Helper.executeUpdate("insert into nltrans_disp values( " + costTransaction.getTransNo() + "," + disposal.getSer() + ")");

			nltrans_cod = assetRegister.getNominalDisposals();
			nltrans_amount = cost;
			nltrans_cc = null;
			// Unlike completeProcess, every line before the last has no cost centre, and the
			// history link table is not written.
			this.createNominalTransaction(nBatch, nltrans_cod, nltrans_cc, nltrans_amount, nltrans_description);

			nltrans_cod = assetRegister.getNominalAccumDepn();
			nltrans_amount = depn;
			nltrans_cc = null;
			nltrans_description = "Disposal - Depreciation";
			this.createNominalTransaction(nBatch, nltrans_cod, nltrans_cc, nltrans_amount, nltrans_description);

			nltrans_cod = assetRegister.getNominalDisposals();
			nltrans_cc = null;
			nltrans_amount = new BigDecimal("0").subtract(depn);
			this.createNominalTransaction(nBatch, nltrans_cod, nltrans_cc, nltrans_amount, nltrans_description);

			nltrans_amount = new BigDecimal("0").subtract(sell.multiply(new BigDecimal("" + this.qty)));
			nltrans_description = "Disposal - Proceeds";
			this.createNominalTransaction(nBatch, nltrans_cod, nltrans_cc, nltrans_amount, nltrans_description);

			BigDecimal plondi = cost.subtract(depn).subtract(sell.multiply(new BigDecimal("" + this.qty)));
			nltrans_amount = new BigDecimal("0").subtract(plondi);
			if (nltrans_amount.compareTo(new BigDecimal("0")) == 1) {
				nltrans_description = "Disposal - Profit";
			}
			else {
				nltrans_description = "Disposal - Loss";
			}
			this.createNominalTransaction(nBatch, nltrans_cod, nltrans_cc, nltrans_amount, nltrans_description);

			nltrans_cod = assetRegister.getNominalPlondi();
			nltrans_amount = plondi;
			// Only the final plondi posting carries the cost centre of the invoice line's
			// location.
			nltrans_cc = costCentre;
			this.createNominalTransaction(nBatch, nltrans_cod, nltrans_cc, nltrans_amount, nltrans_description);
			// Committed under the same transaction name that completeProcess uses.
			DBConnection.commit("process disposal");
		}
		catch (Throwable t) {
			// Any failure, including a missing disposal or asset register entry, rolls back and is
			// rethrown wrapped with the cause.
			DBConnection.rollback("process disposal");
			throw new JDataRuntimeException("Failed to dispose of item", t);
		}
	}

	/**
	 * Both shapes return costed purchase rows with stock remaining, oldest first. The single shape
	 * needs a third parameter for reg.
	 */
	private String generatePCostQuery() {
		String result;
		if (this.isSingle()) { //single
			result = "select * from pcost PC where PC.asset_reg = ?" +
												" and   PC.pdesc = ?" +
												" and   PC.reg = ?" +
												" and   PC.qty > 0 " +
												" order by PC.dat";
		}
		else { // multiple
			result = "select * from pcost PC where PC.asset_reg = ?" +
												" and   PC.pdesc = ?" +
												" and   PC.reg is null" +
												" and   PC.qty > 0 " +
												" order by PC.dat";

		}
		return result;
	}

	/**
	 * Returns unmatched rows that still have unsold quantity. There is no ORDER BY, so the
	 * database decides the order of consumption.
	 */
	private String generateUnmatchedQuery() {
		String result;

		if (this.isSingle()) { //single
			result = "select * from unmatched UM where UM.asset_reg = ?" +
												" and   UM.pdesc = ?" +
												" and   UM.reg = ?" +
												" and   UM.qty_left > UM.qty_sold ";
		}
		else { // multiple
			result = "select * from unmatched UM where UM.asset_reg = ?" +
												" and   UM.pdesc = ?" +
												" and   UM.reg is null" +
												" and   UM.qty_left > UM.qty_sold ";

		}
		// For multiple stock with negative stocks allowed, the unsold filter is dropped. Rows with
		// nothing left are then returned, and completeProcess skips them.
		if (!this.isSingle() && SystemConfiguration.allowNegativePlantStocks()) {
			result = "select * from unmatched UM where UM.asset_reg = ?" +
												" and   UM.pdesc = ?" +
												" and   UM.reg is null";
		}

		return result;
	}

	/**
	 * Binds asset register and description, and reg only for single items, matching the number of
	 * placeholders in the query shapes.
	 */
	private ResultSet executeStockQuery(String sql) {
		try {
			PreparedStatement stat = DBConnection.getConnection().prepareStatement(sql);
			stat.setString(1, this.assetReg);
			stat.setString(2, this.pdesc);
			if (this.isSingle()) {
				stat.setString(3, this.reg);
			}
			return stat.executeQuery();
		}
		catch (SQLException sql_exc) {
			throw new WrappedException(sql_exc);
		}
	}

	private Disposals createDisposal() throws JDataUserException {
		Disposals result = new Disposals();
		result.setAssetReg(this.assetReg);
		result.setPdesc(this.pdesc);
		result.setReg(this.reg);
		// Saved at once with a zero unit sell so its getSer() is available to the cross-reference
		// rows. completeProcess fills in the rest and saves it again.
		result.setUnitSell(new BigDecimal("0"));
		result.save();
		return result;
	}

	/**
	 * Each cross-reference is stored with type "P". qty is a short, so the quantities passed in
	 * must fit in that range.
	 */
	private Dispxref createDispXRef(int purchase, int disposal, short qty, BigDecimal unitCost, BigDecimal unitDepn) throws JDataUserException {
		Dispxref result = new Dispxref();
		result.setAssetReg(this.assetReg);
		result.setPurchase(purchase);
		result.setDisposal(disposal);
		result.setQty(qty);
		result.setUnitCost(unitCost);
		result.setUnitDep(unitDepn);
		result.setTyp("P");
		result.save();
		return result;
	}

	/**
	 * Links one unmatched row to the disposal for the quantity taken from it.
	 */
	private Undisp createUndisp(int unmatched, int disposal, int qty) throws JDataUserException {

		Undisp result = new Undisp();
		result.setQty(qty);
		result.setUnmatched(unmatched);
		result.setDisposal(disposal);
		result.setAssetReg(this.assetReg);
		result.save();
		return result;
	}

	/**
	 * Builds one line, adds it to the batch unconsolidated and returns it so callers can read its
	 * transaction number.
	 */
	private NominalTransaction createNominalTransaction(NominalBatch nBatch, String cod, String cc, BigDecimal amount,String description ) {

		NominalTransaction result = new NominalTransaction();
		result.setCod(cod);
		result.setCc(cc);
		// The line is dated with the current time, not the disposal date.
		result.setDat(new Date());
		result.setSource(nBatch.getSource());
		result.setBatch(new Short((short) nBatch.getBatchNumber()));
		// String concatenation turns a null reg into the text "null" in the reference.
		result.setRef(this.pdesc + "/" + this.reg);
		result.setAmount(amount);
		result.setDescription(description);
		result.setAccrual("N");
		result.setTmp("Y");
		result.setLocation(this.location);
		result.setCleared("N");
		nBatch.addTxs(result, NominalConsolidationType.NO_CONSOLIDATION);
		return result;
	}

	/**
	 * Looks up the single item by asset register, description and reg. Callers treat a
	 * JDataRuntimeException from here as not found only in the consolidated branch.
	 */
	private SingleItem getSingleItem() {

		SingleItem result = SingleItem.findbyRegPdescCod(this.assetReg, this.pdesc, this.reg);
		return result;
	}

}
