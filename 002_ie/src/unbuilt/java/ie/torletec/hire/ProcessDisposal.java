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

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

/**
 * This class stores the data for each ProcessDisposal such that it can delete off a Plant Item.
 * It also links to SingleItem where the plant is a single.
 * It also performs complete processing of the disposal.
 **/

public class ProcessDisposal
{

	private String assetReg;
	private String pdesc;
	private String reg;
	private Integer qty;
	private Short location;
	private Short depot;
	private String cust;
	private BigDecimal unit_sell;
	private String invoice_ref;
	private Short operator;
	private String disp_type;
	private Date date;

	/**
	 * Constructor ProcessDisposal default constructor.
	 */
	public ProcessDisposal()
	{
		//Nothing needed here
	}

	/**
	 * Constructor ProcessDisposal constructor that allows the attributes of the object to be initialised
	 *
	 * @param assReg The Asset Register Number of this ProcessDisposal.
	 * @param aPdesc The Pdesc of ProcessDisposal.
	 * @param aReg The Registration Number of ProcessDisposal.
	 * @param aQty The number of items of ProcessDisposal.
	 * @param loc The location of ProcessDisposal.
	 * @param dep The depot of ProcessDisposal.
	 * @param cod The cod of ProcessDisposal.
	 * @param sell The unit selling price of ProcessDisposal.
	 * @param aRef The reference of ProcessDisposal.
	 * @param op The operator of ProcessDisposal.
	 * @param aType The type of ProcessDisposal.
	 * @param aDate The date that this is acted upon.
	 */
	public ProcessDisposal(String assReg, String aPdesc, String aReg,
			Integer aQty, Short loc, Short dep, String cod, BigDecimal sell,
			String aRef, Short op, String aType, Date aDate)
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

	/**
	 * getAssetReg
	 *
	 * @return The Asset Register Number of this ProcessDisposal.
	 */
	public String getAssetReg()
	{
		return assetReg;
	}

	/**
	 * Set a value to AssetReg
	 *
	 * @param aAssetReg The Asset Register Number of this ProcessDisposal.
	 */
	public void setAssetReg(String aAssetReg)
	{
		assetReg = aAssetReg;
	}

	/**
	 * getCust
	 *
	 * @return The Cust of ProcessDisposal.
	 */
	public String getCust()
	{
		return cust;
	}

	/**
	 * Set a value to Cust
	 *
	 * @param aCust The Cust of ProcessDisposal.
	 */
	public void setCust(String aCust)
	{
		cust = aCust;
	}

	/**
	 * getDate
	 *
	 * @return The date that this is acted upon.
	 */
	public Date getDate()
	{
		return date;
	}

	/**
	 * Set a value to Date
	 *
	 * @param aDate The date that this is acted upon.
	 */
	public void setDate(Date aDate)
	{
		date = aDate;
	}

	/**
	 * getDepot
	 *
	 * @return The depot of ProcessDisposal.
	 */
	public Short getDepot()
	{
		return depot;
	}

	/**
	 * Set a value to Depot
	 *
	 * @param aDepot The depot of ProcessDisposal.
	 */
	public void setDepot(Short aDepot)
	{
		depot = aDepot;
	}

	/**
	 * getDisp_type
	 *
	 * @return The type of ProcessDisposal.
	 */
	public String getDisp_type()
	{
		return disp_type;
	}

	/**
	 * Set a value to Disp_type
	 *
	 * @param aDisp_type The type of ProcessDisposal.
	 */
	public void setDisp_type(String aDisp_type)
	{
		disp_type = aDisp_type;
	}

	/**
	 * getInvoice_ref
	 *
	 * @return The reference of ProcessDisposal.
	 */
	public String getInvoice_ref()
	{
		return invoice_ref;
	}

	/**
	 * Set a value to Invoice_ref
	 *
	 * @param aRef The reference of ProcessDisposal.
	 */
	public void setInvoice_ref(String aRef)
	{
		invoice_ref = aRef;
	}

	/**
	 * getLocation
	 *
	 * @return The location of ProcessDisposal.
	 */
	public Short getLocation()
	{
		return location;
	}

	/**
	 * Set a value to Location
	 *
	 * @param aLocation The location of ProcessDisposal.
	 */
	public void setLocation(Short aLocation)
	{
		location = aLocation;
	}

	/**
	 * getOperator
	 *
	 * @return The operator of ProcessDisposal.
	 */
	public Short getOperator()
	{
		return operator;
	}

	/**
	 * Set a value to Operator
	 *
	 * @param aOperator The operator of ProcessDisposal.
	 */
	public void setOperator(Short aOperator)
	{
		operator = aOperator;
	}

	/**
	 * getPdesc
	 *
	 * @return The Pdesc of ProcessDisposal.
	 */
	public String getPdesc()
	{
		return pdesc;
	}

	/**
	 * Set a value to Pdesc
	 *
	 * @param aPdesc The Pdesc of ProcessDisposal.
	 */
	public void setPdesc(String aPdesc)
	{
		pdesc = aPdesc;
	}

	/**
	 * getQty
	 *
	 * @return The number of items of ProcessDisposal.
	 */
	public Integer getQty()
	{
		return qty;
	}

	/**
	 * Set a value to Qty
	 *
	 * @param aQty The number of items of ProcessDisposal.
	 */
	public void setQty(Integer aQty)
	{
		qty = aQty;
	}

	/**
	 * getReg
	 *
	 * @return The Registration Number of ProcessDisposal.
	 */
	public String getReg()
	{
		return reg;
	}

	/**
	 * Set a value to Reg
	 *
	 * @param aReg The Registration Number of ProcessDisposal.
	 */
	public void setReg(String aReg)
	{
		reg = aReg;
	}

	/**
	 * getUnit_sell
	 *
	 * @return The unit selling price of ProcessDisposal.
	 */
	public BigDecimal getUnit_sell()
	{
		return unit_sell;
	}

	/**
	 * Set a value to Unit_sell
	 *
	 * @param aUnit_sell The unit selling price of ProcessDisposal.
	 */
	public void setUnit_sell(BigDecimal aUnit_sell)
	{
		unit_sell = aUnit_sell;
	}

	// ---------------------------- Private Methods -----------------------------//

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
				result.append("\nDisposal process is missing " + currentKey);
		}
		String resultStr = result.toString();
		if (resultStr.length() != 0)
			throw new JDataRuntimeException(resultStr);
	}

	private boolean isSingle()
	{
		if (reg != null && !"".equals(reg))
			return true;
		return false;
	}

	// Doubles any double quote so the value can sit inside a double-quoted SQL literal
	private static String quote(String value)
	{
		if (value == null)
			return null;
		return value.replace("\"", "\"\"");
	}

	// ------------- Public Methods --------------- //

	/**
	 * Disposes of the plant quantity, taking it from purchase cost records first and then
	 * from unmatched stock, records the movement and history, and posts the nominal
	 * entries when a batch is given.
	 *
	 * @param nBatch The nominal batch to post to, or null for no postings.
	 * @param anIddetail The invoice disposal detail to link, or null.
	 */
	public void completeProcess(NominalBatch nBatch,
			InvoiceDisposalDetail anIddetail)
	{
		checkProcess();
		int qtyRemaining = qty.intValue();
		BigDecimal cost = new BigDecimal("0");
		BigDecimal depn = new BigDecimal("0");

		ResultSet pcostRS = executeStockQuery(generatePCostQuery());
		ResultSet unmatchedRS = executeStockQuery(generateUnmatchedQuery());
		Disposals disposal = null;

		DBConnection.startTransaction("process disposal");
		try
		{
			while (pcostRS.next() && qtyRemaining > 0)
			{

				if (disposal == null)
					disposal = createDisposal();

				int currentQty = 0;
				if (pcostRS.getInt("qty") < qtyRemaining)
					currentQty = pcostRS.getInt("qty");
				else
					currentQty = qtyRemaining;
				createDispXRef(pcostRS.getInt("ser"), disposal.getSer(),
						(short) currentQty, pcostRS.getBigDecimal("unit_cost"),
						pcostRS.getBigDecimal("unit_depn"));
				Helper.executeUpdate("update pcost set qty = qty - "
						+ currentQty + " where ser = " + pcostRS.getInt("ser"));
				qtyRemaining -= currentQty;
				cost = cost.add(pcostRS.getBigDecimal("unit_cost").multiply(
						new BigDecimal("" + currentQty)));
				depn = depn.add(pcostRS.getBigDecimal("unit_depn").multiply(
						new BigDecimal("" + currentQty)));
			}

			while (unmatchedRS.next() && qtyRemaining > 0)
			{
				int currentAvail = unmatchedRS.getInt("qty_left")
						- unmatchedRS.getInt("qty_sold");
				if (disposal == null)
					disposal = createDisposal();
				int currentQty = 0;
				if (currentAvail < qtyRemaining)
					currentQty = currentAvail;
				else
					currentQty = qtyRemaining;

				createDispXRef(unmatchedRS.getInt("ser"), disposal.getSer(),
						(short) currentQty, new BigDecimal("0"),
						new BigDecimal("0"));
				int ser = unmatchedRS.getInt("ser");
				Helper.executeUpdate("update unmatched set qty_sold = qty_sold + "
						+ currentQty + " where ser = " + ser);
				createUndisp(unmatchedRS.getInt("ser"), disposal.getSer(),
						currentQty);
				qtyRemaining -= currentQty;
				cost = cost.add(unmatchedRS.getBigDecimal("cost_per_unit")
						.multiply(new BigDecimal("" + currentQty)));
			}

			if (SystemConfiguration.allowNegativePlantStocks())
				qtyRemaining = 0;
			if (qtyRemaining > 0)
				throw new JDataRuntimeException("Not enough plant to dispose of");
			if (disposal == null)
				throw new JDataRuntimeException("Item " + pdesc + "/" + reg + " has no costing... Cannot process disposal!");

			disposal.setSalesPeriod(Sledger.getPeriodForDate(date).getDate());
			disposal.setDat(date);
			disposal.setDisposalType(disp_type);
			disposal.setLocation(location);
			disposal.setDepot(depot);
			disposal.setCust(cust);
			disposal.setUnitCost(cost.divide(new BigDecimal(qty + ""), 4));
			disposal.setUnitDepn(depn.divide(new BigDecimal(qty + ""), 4));
			disposal.setQty(qty.intValue());
			disposal.setUnitSell(unit_sell);
			disposal.setInvoiceRef(invoice_ref);
			disposal.save();

			if (anIddetail != null)
			{
				anIddetail.setDisposal(disposal.getSer());
				anIddetail.save();
			}

			PlantMovement pmove = new PlantMovement();
			pmove.setAssetReg(assetReg);
			pmove.setPdesc(pdesc);
			pmove.setReg(reg);
			pmove.setCust(cust);
			pmove.setDepot(depot);
			pmove.setLocation(location);
			pmove.setOperator(operator);
			pmove.setQty(qty.intValue());
			pmove.setRef(invoice_ref);
			pmove.setTyp((short) 7);
			pmove.setWhenn(date);
			pmove.save();

			BigDecimal hist_unit_cost = cost.divide(
					new BigDecimal(qty + ""), 4);
			BigDecimal hist_unit_depn = depn.divide(
					new BigDecimal(qty + ""), 4);

			short history_type;
			if (disp_type == null)
				history_type = 3;
			else
				history_type = 8;

			PlantHistory myPlantHistory = new PlantHistory();
			myPlantHistory.setAssetReg(assetReg);
			myPlantHistory.setPdesc(pdesc);
			myPlantHistory.setReg(reg);
			myPlantHistory.setTyp(history_type);
			myPlantHistory.setSalesPeriod(DparamsDB.getCurrentPeriod().getDate());
			myPlantHistory.setDat(date);
			myPlantHistory.setLocation(location);
			myPlantHistory.setDepot(depot);
			myPlantHistory.setCust(cust);
			myPlantHistory.setUnitCost(hist_unit_cost);
			myPlantHistory.setUnitDepn(hist_unit_depn);
			myPlantHistory.setQty(qty.intValue());
			myPlantHistory.setUnitSell(unit_sell);
			myPlantHistory.setUnitPlondi(unit_sell.subtract(
					hist_unit_cost.subtract(hist_unit_depn)));
			myPlantHistory.setInvoiceRef(invoice_ref);
			myPlantHistory.save();

			PreparedStatement pStockUpdate = DBConnection.getConnection().prepareStatement(
					"update pstock set qty = qty - ? where pdesc = ? and location = ? and asset_reg = ?");
			pStockUpdate.setInt(1, qty.intValue());
			pStockUpdate.setString(2, pdesc);
			pStockUpdate.setShort(3, location.shortValue());
			pStockUpdate.setString(4, assetReg);

			Helper.executeUpdate(pStockUpdate);

			HashMap pAvailKey = new HashMap();
			pAvailKey.put("location", location);
			pAvailKey.put("pdesc", pdesc);
			pAvailKey.put("stat", new Short((short) 7));
			PlantAvailability pAvail;
			try
			{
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
			pAvailKey.put("stat", new Short((short) 1));
			pAvail = PlantAvailability.findbyPK(pAvailKey);
			pAvail.setQty(pAvail.getQty() - qty.intValue());

			pAvail.save();

			if (SystemConfiguration.isConsolidating())
			{
				if (isSingle())
				{
					try
					{
						getSingleItem();
						pAvailKey.put("stat", new Short((short) 9));
						try
						{
							PlantAvailability pAvailMidDisposal = PlantAvailability.findbyPK(pAvailKey);
							pAvailMidDisposal.setQty(pAvailMidDisposal.getQty()
									- qty.intValue());
							pAvailMidDisposal.save();
						}
						catch (JDataRuntimeException exc)
						{;
						}
					}
					catch (JDataRuntimeException exc)
					{;
					}
				}
			}
			else
			{
				if (disp_type == null)
				{
					pAvailKey.put("stat", new Short((short) 9));
					try
					{
						PlantAvailability pAvailMidDisposal = PlantAvailability.findbyPK(pAvailKey);
						pAvailMidDisposal.setQty(pAvailMidDisposal.getQty()
								- qty.intValue());
						pAvailMidDisposal.save();
					}
					catch (JDataRuntimeException exc)
					{;
					}
				}
			}

			if (isSingle())
			{
				SingleItem single = getSingleItem();
				single.setStat((short) 7);
				single.save();
			}

            if (nBatch != null)
            {

                AssetRegister assetRegister = AssetRegister.findbyPK(assetReg);
                String costCentre = Depot.findbyPK(location.shortValue())
                                               .getCostCentre();

                String nltrans_cod = assetRegister.getNominalCost();
                String nltrans_cc = null;
                BigDecimal nltrans_amount = new BigDecimal("0").subtract(cost);
                String nltrans_description = "Disposal - Cost";
                NominalTransaction costTransaction = createNominalTransaction(nBatch,
                                nltrans_cod, nltrans_cc, nltrans_amount,
                                nltrans_description);
                Helper.executeUpdate("insert into nltrans_disp values( "
                        + costTransaction.getTransNo() + ","
                        + disposal.getSer() + ")");
                Helper.executeUpdate("insert into nltrans_hist values( "
                        + costTransaction.getTransNo() + ","
                        + myPlantHistory.getSer() + ")");
                nltrans_cod = assetRegister.getNominalDisposals();
                nltrans_amount = cost;
                nltrans_cc = costCentre;
                createNominalTransaction(nBatch, nltrans_cod, nltrans_cc,
                        nltrans_amount, nltrans_description);
                nltrans_cod = assetRegister.getNominalAccumDepn();
                nltrans_amount = depn;
                nltrans_cc = null; // No Cost Centre in this case
                nltrans_description = "Disposal - Depreciation";
                createNominalTransaction(nBatch, nltrans_cod, nltrans_cc,
                        nltrans_amount, nltrans_description);
                nltrans_cod = assetRegister.getNominalDisposals();
                nltrans_cc = costCentre;
                nltrans_amount = new BigDecimal("0").subtract(depn);
                createNominalTransaction(nBatch, nltrans_cod, nltrans_cc,
                        nltrans_amount, nltrans_description);

                if (unit_sell == null)
                    unit_sell = new BigDecimal("0");

                nltrans_amount = new BigDecimal("0").subtract(unit_sell.multiply(
                            new BigDecimal("" + qty)));
                nltrans_description = "Disposal - Proceeds";
                createNominalTransaction(nBatch, nltrans_cod, nltrans_cc,
                        nltrans_amount, nltrans_description);

                BigDecimal plondi = cost.subtract(depn)
                                           .subtract(unit_sell.multiply(
                            new BigDecimal("" + qty)));
                nltrans_amount = new BigDecimal("0").subtract(plondi);
                if (nltrans_amount.compareTo(new BigDecimal("0")) == 1)
                    nltrans_description = "Disposal - Profit";
                else
                    nltrans_description = "Disposal - Loss";

                createNominalTransaction(nBatch, nltrans_cod, nltrans_cc,
                        nltrans_amount, nltrans_description);

                nltrans_cod = assetRegister.getNominalPlondi();
                nltrans_amount = plondi;
                createNominalTransaction(nBatch, nltrans_cod, nltrans_cc,
                        nltrans_amount, nltrans_description);

            }

			Helper.killResultSet(pcostRS);
			Helper.killResultSet(unmatchedRS);

			DBConnection.commit("process disposal");
		}
		catch (Throwable t)
		{
			DBConnection.rollback("process disposal");
			throw new JDataRuntimeException("Failed to dispose of item", t);
		}
	}

    /**
	 * Posts the nominal entries for a disposal that has already been recorded.
	 *
	 * @param nBatch The nominal batch to post to; nothing is done when null.
	 * @param anIddetail The invoice disposal detail that refers to the disposal.
	 */
	public void updateNominal(NominalBatch nBatch,
			InvoiceDisposalDetail anIddetail)
	{
        if (nBatch == null)
            return;
        
		BigDecimal cost = new BigDecimal("0");
		BigDecimal depn = new BigDecimal("0");
        BigDecimal sell = new BigDecimal("0");

		try
		{
			Disposals disposal = Disposals.findbyPK(new Integer(anIddetail.getDisposal()));
 
            cost = disposal.getUnitCost().multiply(new BigDecimal("" + disposal.getQty()));
            depn = disposal.getUnitDepn().multiply(new BigDecimal("" + disposal.getQty()));
            sell = disposal.getUnitSell();
            
            qty = new Integer(disposal.getQty());
            pdesc = anIddetail.getPdesc();
            reg = anIddetail.getReg();
            
            AssetRegister assetRegister = AssetRegister.findbyPK(disposal.getAssetReg());
            String costCentre = Depot.findbyPK(anIddetail.getLocation())
                                           .getCostCentre();
            
            String nltrans_cod = assetRegister.getNominalCost();
            String nltrans_cc = null;
            BigDecimal nltrans_amount = new BigDecimal("0").subtract(cost);
            String nltrans_description = "Disposal - Cost";
            NominalTransaction costTransaction = createNominalTransaction(nBatch,
                            nltrans_cod, nltrans_cc, nltrans_amount,
                            nltrans_description);
            Helper.executeUpdate("insert into nltrans_disp values( "
                    + costTransaction.getTransNo() + ","
                    + disposal.getSer() + ")");
            nltrans_cod = assetRegister.getNominalDisposals();
            nltrans_amount = cost;
            nltrans_cc = null; // No Cost Centre in this case
            createNominalTransaction(nBatch, nltrans_cod, nltrans_cc,
                    nltrans_amount, nltrans_description);
            nltrans_cod = assetRegister.getNominalAccumDepn();
            nltrans_amount = depn;
            nltrans_cc = null; // No Cost Centre in this case
            nltrans_description = "Disposal - Depreciation";
            createNominalTransaction(nBatch, nltrans_cod, nltrans_cc,
                    nltrans_amount, nltrans_description);
            nltrans_cod = assetRegister.getNominalDisposals();
            nltrans_cc = null;
            nltrans_amount = new BigDecimal("0").subtract(depn);
            createNominalTransaction(nBatch, nltrans_cod, nltrans_cc,
                    nltrans_amount, nltrans_description);
            
            nltrans_amount = new BigDecimal("0").subtract(sell.multiply(
                        new BigDecimal("" + qty)));
            nltrans_description = "Disposal - Proceeds";
            createNominalTransaction(nBatch, nltrans_cod, nltrans_cc,
                    nltrans_amount, nltrans_description);

            BigDecimal plondi = cost.subtract(depn)
                                       .subtract(sell.multiply(new BigDecimal("" + qty)));
            nltrans_amount = new BigDecimal("0").subtract(plondi);
            if (nltrans_amount.compareTo(new BigDecimal("0")) == 1)
                nltrans_description = "Disposal - Profit";
            else
                nltrans_description = "Disposal - Loss";

            createNominalTransaction(nBatch, nltrans_cod, nltrans_cc,
                    nltrans_amount, nltrans_description);

            nltrans_cod = assetRegister.getNominalPlondi();
            nltrans_amount = plondi;
            nltrans_cc = costCentre;
            createNominalTransaction(nBatch, nltrans_cod, nltrans_cc,
                    nltrans_amount, nltrans_description);                                    
            
			DBConnection.commit("process disposal");
		}
		catch (Throwable t)
		{
			DBConnection.rollback("process disposal");
			throw new JDataRuntimeException("Failed to dispose of item", t);
		}
	}
    
    
	// -------------------------- Non Public Methods -------------------- -------- //

	private String generatePCostQuery()
	{
		String result;
		if (isSingle())
			result = "select * from pcost PC where PC.asset_reg = ?"
					+ " and   PC.pdesc = ?"
					+ " and   PC.reg = ?"
					+ " and   PC.qty > 0 "
					+ " order by PC.dat";
		else
			result = "select * from pcost PC where PC.asset_reg = ?"
					+ " and   PC.pdesc = ?"
					+ " and   PC.reg is null"
					+ " and   PC.qty > 0 "
					+ " order by PC.dat";
		return result;
	}

	private String generateUnmatchedQuery()
	{
		String result;
		if (isSingle())
			result = "select * from unmatched UM where UM.asset_reg = ?"
					+ " and   UM.pdesc = ?"
					+ " and   UM.reg = ?"
					+ " and   UM.qty_left > UM.qty_sold ";
		else
			result = "select * from unmatched UM where UM.asset_reg = ?"
					+ " and   UM.pdesc = ?"
					+ " and   UM.reg is null"
					+ " and   UM.qty_left > UM.qty_sold ";
		if (! isSingle() && SystemConfiguration.allowNegativePlantStocks())
			result = "select * from unmatched UM where UM.asset_reg = ?"
					+ " and   UM.pdesc = ?"
					+ " and   UM.reg is null";
		return result;
	}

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

	private Dispxref createDispXRef(int purchase, int disposal, short qty, BigDecimal unitCost, BigDecimal unitDepn)
			throws JDataUserException
	{
		Dispxref result = new Dispxref();
		result.setAssetReg(assetReg);
		result.setPurchase(purchase);
		result.setDisposal(disposal);
		result.setQty(qty);
		result.setUnitCost(unitCost);
		result.setUnitDep(unitDepn);
		result.setTyp("P");
		result.save();
		return result;
	}
	
	private Undisp createUndisp(int unmatched, int disposal, int qty)
		throws JDataUserException
	{
		Undisp result = new Undisp();
		result.setQty(qty);
		result.setUnmatched(unmatched);
		result.setDisposal(disposal);
		result.setAssetReg(assetReg);
		result.save();
		return result;
	}


    private NominalTransaction createNominalTransaction(NominalBatch nBatch, String cod, String cc, BigDecimal amount, String description)  {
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
    
	private SingleItem getSingleItem()
	{
		SingleItem result = SingleItem.findbyRegPdescCod(assetReg, pdesc, reg);
		return result;
	}

}
