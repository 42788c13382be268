package ie.torletec.hire;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.nominal.NominalConsolidationType;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.accounts.nominal.Nparams;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.math.MathContext;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Run depreciation for the asset registers.
 * 
 * Use Plant Enquiry to find each plant's current cost and depn. The monthly depn is then calculated
 * by dividing the unit cost by the dep_months specified in the pdesc . The exception to this is
 * the last month of the depreciation period whereby all of the remaining value is written off.
 * 
 * The calculated depn is added to the existing depn in pcost and a phistory record 
 * for typ 4 in written out.
 * 
 *
 */
public class ProcessDepreciate
{
	private NominalBatch nBatch;
	private AssetRegister assetRegister;
	
	// Current accounting period, obtained in completeProcess()
	// and used by depreciate().
	private Period currentPeriod = null;
	
	public ProcessDepreciate(AssetRegister assetRegister)
	{
		setAssetRegister(assetRegister);
	}

	public void completeProcess()
	{
        String trans = "Process depreciate";
        DBConnection.startTransaction(trans);
        boolean success = false;
		try
		{
			this.currentPeriod = Nparams.getMyCurrentPeriod();
			
			// Check if we have already run depreciation for the current accounting period
			// (restricted to the selected asset register, if any).
			String checkSQL = "Select DISTINCT nominal_period from phistory "
				+ " where typ = 4 and nominal_period = '" + this.currentPeriod.dbformat() + "'";

			if (this.assetRegister != null)
			{
				checkSQL += " and asset_reg = \"" + this.assetRegister.getCod() + "\"";
			}

			ResultSet checkRS = Helper.executeQuery(checkSQL);

			try
			{
				if (checkRS.next())
				{
					throw new ApplicationException("Depreciation already run for the current period");
				}
			}
			catch (SQLException exc)
			{
				throw new DepreciationException("Unable to check if depreciation already run for this period");
			}

			List assetRegisterList;
			if(assetRegister == null) 
			{
				assetRegisterList = AssetRegister.getList();
			}
			else 
			{
				assetRegisterList = new ArrayList();
				assetRegisterList.add(assetRegister);
			}
	
			Iterator assetRegisterIterator = assetRegisterList.iterator();
			while(assetRegisterIterator.hasNext())
			{
				AssetRegister currentAssetRegister = (AssetRegister)assetRegisterIterator.next();
	
				
				nBatch = new NominalBatch("PR", "N", SystemInfo
					.getDepot().getCod());
				nBatch.setPeriod(this.currentPeriod.getDate());
				nBatch.setDat(SystemInfo.getOperatingDate());
				nBatch.setLocation(SystemInfo.getDepot().getCod());
				nBatch.setStat("I");
				nBatch.save();
				// ie create one batch for each asset register.

				depreciate(currentAssetRegister);
				
				
				nBatch.CompleteBatch();
			}
		
			success = true;
		}
		catch(final DepreciationException exc)
		{
			throw new ApplicationException(exc.getMessage());
		}
		catch (final SQLException t)
		{
			throw new RuntimeException(t);
		}

		catch (final JDataUserException ex)
		{
			throw new RuntimeException(ex);
		}
        finally
        {
            DBConnection.commitOrRollback(trans, success);
        }
	}
	
	// Depreciation process for each asset register.
 	private void depreciate(AssetRegister assetRegister) throws SQLException, JDataUserException
	{
		BigDecimal totalDepn = new BigDecimal(0);
		
		String expenseNominal = assetRegister.getNominalDepnExp();
		String accumDepnNominal = assetRegister.getNominalAccumDepn();

		// Create a Process responsible for working out the
		// wdv of all assets in this register.
 		ProcessPlantRegisterEnquiry aPRProcess = new ProcessPlantRegisterEnquiry();
 		aPRProcess.setDate("as_at", this.currentPeriod.getLastDayofMonth());
 		aPRProcess.populateTempTables();
		
		// Find all pcost lines that are from the correct asset register
 		// and still have stock.
		String pcostSQL = "select PC.*, PD.typ pd_type, PD.dep_months pd_mths from temp_pcost PC, pdesc PD " + " where PC.asset_reg = \"" + assetRegister.getCod() + "\"" + " and PC.qty > 0" + " and PD.cod = PC.pdesc" + " order by PC.pdesc, PC.reg" ;

		ResultSet pcostRS = Helper.executeQuery(pcostSQL);
		String prevPdesc = null;
		String prevReg = null;
		String prevType = null;
		boolean updatedAtLeastOneRecord = false;
		BigDecimal pdescDepn = new BigDecimal("0");

		while (pcostRS.next())
		{
			// Skip items dated after the period being processed.
 			if (this.currentPeriod.getDate().compareTo(pcostRS.getDate("dat")) == -1)
			{
				continue;
			}
			
			BigDecimal currentDepn = new BigDecimal("0");
			
			// Item changed: create the phistory record for the previous item
			if (updatedAtLeastOneRecord && 
				(!pcostRS.getString("pdesc").equals(prevPdesc) ||
				areDifferent(pcostRS.getString("reg"), prevReg))
				)
			{
				createDepreciationHistory(prevPdesc, prevReg, assetRegister.getCod(), prevType, pdescDepn, expenseNominal);
				totalDepn = totalDepn.add(pdescDepn);
				pdescDepn = new BigDecimal("0");
			}

			// Calculate how much depn should be added this period.
			BigDecimal currentMths = new BigDecimal("" + pcostRS.getShort("pd_mths"));

			if (!(Helper.equalsZero(currentMths)))
			{
				currentDepn = (pcostRS.getBigDecimal("unit_cost")).divide(currentMths, 4);
			}

			// In the final month of the charging period write off
			// all of the remaining value.
			BigDecimal thisWDV = pcostRS.getBigDecimal("unit_cost").subtract(pcostRS.getBigDecimal("unit_depn"));
			
			if (thisWDV.compareTo(currentDepn) == -1) // wdv is less than this months normal depn
			{
				currentDepn = thisWDV;
			}

			pdescDepn = pdescDepn.add(currentDepn.multiply( new BigDecimal(""+pcostRS.getInt("qty"))));
			String updatePCostSQL = "update pcost " 
				+ " set unit_depn = pcost.unit_depn + " + currentDepn + ""
				+ " where ser = " + pcostRS.getInt("ser");

			Helper.executeUpdate(updatePCostSQL);

			prevPdesc = pcostRS.getString("pdesc");
			prevReg = pcostRS.getString("reg");
			prevType = pcostRS.getString("pd_type");
			updatedAtLeastOneRecord = true;
		}

		if (!updatedAtLeastOneRecord)
		{
			return;
		}
		// Create phistory record for the last item
		createDepreciationHistory(prevPdesc, prevReg, assetRegister.getCod(), prevType, pdescDepn, expenseNominal);
		totalDepn = totalDepn.add(pdescDepn);

		// Create nominal transaction (crediting the provision nominal account)
		NominalTransaction nltrans = new NominalTransaction();
		nltrans.setCod(accumDepnNominal);
		nltrans.setAmount( (new BigDecimal("0")).subtract(totalDepn) );
		nltrans.setDat(SystemInfo.getOperatingDate());
		nltrans.setSource(nBatch.getSource());
		nltrans.setBatch(new Short((short) nBatch.getBatchNumber()));
		nltrans.setDescription("Monthly Depreciation");
		nltrans.setAccrual("N");
		nltrans.setTmp("Y");
		nltrans.setLocation(SystemInfo.getDepot().getCod());
		nltrans.setCleared("Y");

		nBatch.addTxs(nltrans, NominalConsolidationType.NO_CONSOLIDATION);

	}

	// Null-safe comparison of two objects, as either one (or both)
	// could be null.
	private boolean areDifferent(Object first, Object second)
	{
		if(first == null && second == null)
		{
			return false;
		}
		else if(first != null)
		{
			return !first.equals(second);
		}
		else
		{
			return !second.equals(first);
		}
	}
 	
 	private void createDepreciationHistory(String pdesc, String reg, String assetRegister, String type, BigDecimal depn, String expenseNominal) throws SQLException, JDataUserException
	{
 		final Period currentPeriod = Nparams.getMyCurrentPeriod();
 		
		BigDecimal totalStock = new BigDecimal("0");

		BigDecimal depnRemaining = depn.add(Helper.ZERO);

		if (type.equals("M")) // Multi
		{
			// Find the total _number_ (ie not value) of items of this type
			// of stock in all locations in this asset register
			String totalStockSQL = "select sum(qty) from pstock where pdesc = \"" + pdesc + "\""
					+ " and asset_reg = \"" + assetRegister + "\"";

			ResultSet totalStockRS = Helper.executeQuery(totalStockSQL);
			totalStockRS.next();
			totalStock = new BigDecimal("" + totalStockRS.getInt(1));

			// Find which locations these items are in and how many in each location.
			String pstockSQL = "select location, qty from pstock where pdesc = \"" + pdesc + "\""
				+ " and asset_reg = \"" + assetRegister + "\"";
			ResultSet pStockRS = Helper.executeQuery(pstockSQL);
			String firstCC = null;
			Short firstLocation = null;
			if(Helper.isPositive(totalStock))
			{
				while (pStockRS.next())
				{
					Depot currentDepot = Depot.findbyPK(pStockRS.getShort("location"));
					
					if(firstCC == null)
					{
						firstCC = currentDepot.getCostCentre();
						firstLocation = new Short(currentDepot.getCod());
					}
					
					BigDecimal currentStock = new BigDecimal("" + pStockRS.getInt("qty"));
	
					// First find the ratio of items in this location to all of the
					// items in the stock.
					// ie How much of the total depn should be charged to this location.
					BigDecimal ratio = currentStock.divide(totalStock, MathContext.DECIMAL128);
					BigDecimal currentDepn = depn.multiply(ratio).setScale(depn.scale(), 4);
	
					BigDecimal unit_depn = null;
					if (Helper.isPositive(currentStock))
					{
						// Finally work out how much depn in this location should be
						// added to each item in this location.
						// ie divide the depn for this location by the number of items in
						// this location.
						unit_depn = currentDepn.divide(currentStock, 4);
					}
					else
					{
						unit_depn = new BigDecimal("0");
					}
	
					Integer qty = new Integer(pStockRS.getInt("qty"));
					Short location = new Short(pStockRS.getShort("location"));
					
					createPHistory(pdesc, reg, assetRegister, unit_depn, qty, location, currentPeriod);
	
					// Construct nominal transaction for this location
					// Debit the appropriate depreciation P&L nominal account with the calculated amount
					createNominalDepn(expenseNominal, currentDepot.getCostCentre(), currentDepn, location);
					
					depnRemaining = depnRemaining.subtract(currentDepn);
				}
			}
			
			// Post any depn not allocated to a location (no stock, or rounding)
			if(!Helper.equalsZero(depnRemaining))
			{
				createNominalDepn(expenseNominal, 
					(firstCC == null ? SystemInfo.getDepot().getCostCentre() : firstCC),
					depnRemaining, firstLocation);
			}
		}
		else // single
		{
			short location = 0;
			
			try
			{
				if(reg != null)
				{
					reg = reg.trim();
				}
	
				if(pdesc != null)
				{
					pdesc = pdesc.trim();
				}
				
				// find the location of the item
				location = SingleItem.findbyRegPdescCod(assetRegister, pdesc, reg).getLocation();
	
				if (location == 0)
				{
					location = 1; // oops did not find location
				}
			}
			catch (final JDataNotFoundException jerr) 
			{
				location = 1;
			}

			// create phistory
			createPHistory(pdesc, reg, assetRegister, depn, new Integer(1), new Short(location), currentPeriod);

			createNominalDepn(expenseNominal, Depot.findbyPK(location).getCostCentre(), depn, new Short(location));	
		}

	}

 	private void createPHistory(String pdesc, String reg, String assetRegister, BigDecimal unit_depn, Integer qty, Short location, Period currentPeriod) throws JDataUserException
	{
 		PlantHistory pHist = new PlantHistory();

		pHist.setPdesc(pdesc);
		pHist.setReg(reg);
		pHist.setAssetReg(assetRegister);
		pHist.setQty(qty);
		pHist.setDat(SystemInfo.getOperatingDate());
		pHist.setTyp((short) 4);
		pHist.setLocation(location);
		pHist.setUnitDepn(unit_depn);
		pHist.setNominalPeriod(currentPeriod.getDate());
		
	    pHist.save();
	}

 	private void createNominalDepn(String expenseNominal, String costCentre, BigDecimal w_depn, Short location) throws JDataUserException
	{
	    // Construct nominal transaction for this location
		// Debit the appropriate depreciation P&L nominal account with the calculated amount
		NominalTransaction newTrans = new NominalTransaction();
		newTrans.setCod(expenseNominal);
		newTrans.setCc(costCentre);
		newTrans.setDat(SystemInfo.getOperatingDate());
		newTrans.setSource(nBatch.getSource());
		newTrans.setBatch(new Short((short) nBatch.getBatchNumber()));
		newTrans.setAmount(w_depn);
		newTrans.setDescription("Monthly Depreciation");
		newTrans.setAccrual("N");
		newTrans.setTmp("Y");
		newTrans.setLocation(SystemInfo.getDepot().getCod());
		newTrans.setCleared("Y");
		nBatch.addTxs(newTrans, NominalConsolidationType.NO_CONSOLIDATION);
	}
	
	public AssetRegister getAssetRegister()
	{
		return assetRegister;
	}

	public void setAssetRegister(AssetRegister assetRegister)
	{
		this.assetRegister = assetRegister;
	}
	
	private static class DepreciationException extends Exception
	{
		private DepreciationException(String message, Throwable cause)
		{
			super(message, cause);
		}
		
		private DepreciationException(String message)
		{
			super(message);
		}
	}
}
