/*
 * Posts one period's depreciation for plant assets, for one asset register or for all of them,
 * inside a single database transaction. completeProcess refuses to run if phistory already holds
 * typ 4 rows for the current nominal period, then for each register opens a nominal batch in the
 * shared nBatch field and calls depreciate. depreciate walks the register's pcost rows, raises
 * each row's unit_depn and totals the depreciation per pdesc and reg group.
 * createDepreciationHistory turns each group total into plant history rows and expense postings
 * per location, and depreciate ends with one negative accumulated-depreciation posting. Any
 * failure rolls back the whole run.
 */
package ie.torletec.hire;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.nominal.NominalConsolidationType;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.accounts.nominal.Nparams;
import ie.galrirel.accounts.sales.DparamsDB;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProcessDepreciate
{
	/**
	 * Batch for the register being processed. completeProcess replaces it before each depreciate
	 * call, and depreciate and createNominalDepn read its source and batch number from it, so they
	 * must only run after it is set.
	 */
	private NominalBatch nBatch;
	/**
	 * Register to process; null means every register from AssetRegister.getList().
	 */
	private AssetRegister assetRegister;

	public ProcessDepreciate( AssetRegister ar )
	{
		super();
		setAssetRegister( ar );
	}

	public void completeProcess()
	{
		// All registers share this one transaction, so a failure on a later register also undoes
		// the postings already made for earlier ones.
		DBConnection.startTransaction( "Process depreciate" );

		try
		{
			Period currentPeriod = Nparams.getMyCurrentPeriod();
			// The check is narrowed to the chosen register when one is set; with no register,
			// history from any register in this period blocks the run.
			String checkSQL = "Select DISTINCT nominal_period from phistory  where typ = 4 and nominal_period = '" + currentPeriod.dbformat() + "'";
			if ( assetRegister != null )
			{
				checkSQL += " and asset_reg = \"" + assetRegister.getCod() + "\"";
			}
			ResultSet checkRS = Helper.executeQuery( checkSQL );

			try
			{
				// Any matching row means this period was already processed, so the whole run stops
				// and rolls back.
				if ( checkRS.next() )
					throw new DepreciationException( "Depreciation already run for the current period" );
			}
			catch (SQLException exc)
			{
				throw new DepreciationException( "Unable to check if depreciation already run for this period" );
			}

			List assetRegisterList;
			if ( assetRegister == null )
				assetRegisterList = AssetRegister.getList();
			else
			{
				assetRegisterList = new ArrayList();
				assetRegisterList.add( assetRegister );
			}

			Iterator assetRegisterIterator = assetRegisterList.iterator();
			while ( assetRegisterIterator.hasNext() )
			{
				AssetRegister currentAssetRegister = (AssetRegister) assetRegisterIterator.next();
				// A new batch is made per register and saved before depreciate so that its batch
				// number exists when transactions are added; CompleteBatch then closes it.
				nBatch = new NominalBatch( "PR" , "N", SystemInfo.getDepot().getCod() );
				nBatch.setPeriod( currentPeriod.getDate() );
				nBatch.setDat( SystemInfo.getOperatingDate() );

				nBatch.setLocation( SystemInfo.getDepot().getCod() );
				nBatch.setStat( "I" );
				nBatch.save();

				depreciate( currentAssetRegister );
				nBatch.CompleteBatch();
			}

			DBConnection.commit( "Process depreciate" );
		}
		catch (DepreciationException exc)
		{
			// Depreciation errors keep their own message, while any other failure is wrapped with
			// a generic prefix; both roll back first.
			DBConnection.rollback( "Process depreciate" );
			throw new JDataRuntimeException( exc.getMessage(), exc );
		}
		catch (Throwable t)
		{
			DBConnection.rollback( "Process depreciate" );
			throw new JDataRuntimeException( "Error running the depreciation\n" + t.getMessage() , t );
		}
	}

	/**
	 * Rows arrive sorted by pdesc then reg, so one pass can find the group boundaries: the running
	 * group total pdescDepn is flushed to createDepreciationHistory whenever the key changes, and
	 * once more after the loop for the last group.
	 */
	private void depreciate(AssetRegister assetRegister)
		throws SQLException, JDataUserException
	{
		BigDecimal totalDepn = new BigDecimal( 0.00 );
		BigDecimal currentDepn;
		BigDecimal currentMths;
		Period currentPeriod = DparamsDB.getCurrentPeriod();

		String expenseNominal = assetRegister.getNominalDepnExp();
		String accumDepnNominal = assetRegister.getNominalAccumDepn();

		String pcostSQL = "select PC.*, PD.typ pd_type, PD.dep_months pd_mths from pcost PC, pdesc PD where PC.asset_reg = \"" + assetRegister.getCod()  + "\"" +
							" and PC.qty > 0" +
							" and PD.cod = PC.pdesc" +
							" order by PC.pdesc, PC.reg";
		ResultSet pcostRS = Helper.executeQuery( pcostSQL );
		String prevPdesc = null;
		String prevReg = null;
		String prevType = null;
		boolean updatedAtLeastOneRecord = false;
		BigDecimal pdescDepn = new BigDecimal( "0" );

		while(pcostRS.next())
		{
			// Items whose pcost date is later than the current period date are not depreciated yet
			// and are skipped without affecting the grouping.
			if ( currentPeriod.getDate().compareTo( pcostRS.getDate( "dat" ) ) == -1 )
				continue;
			currentDepn = new BigDecimal( "0" );
			// The break check runs before the current row is added, so the pdescDepn flushed here
			// holds only the previous group.
			if ( updatedAtLeastOneRecord )
			{
				if ( !pcostRS.getString( "pdesc" ).equals( prevPdesc ) ||
					 areDifferent( pcostRS.getString( "reg" ), prevReg ) )
				{
					createDepreciationHistory( prevPdesc,
												 prevReg,
												 assetRegister.getCod(),
												 prevType,
												 pdescDepn,
												 expenseNominal );
					totalDepn = totalDepn.add( pdescDepn );
					pdescDepn = new BigDecimal( "0" );
				}
			}

			// The monthly charge is unit_cost / dep_months, rounded half up at unit_cost's scale:
			// 1200.00 over 36 months gives 33.33. Zero months leaves the charge at zero.
			currentMths = new BigDecimal( "" + pcostRS.getShort( "pd_mths" ) );
			if ( !Helper.equalsZero( currentMths ) )
			{
				currentDepn = pcostRS.getBigDecimal( "unit_cost" ).divide( currentMths, BigDecimal.ROUND_HALF_UP );
			}
			// The charge is capped at the written-down value: with unit_cost 1200.00 and unit_depn
			// 1180.00 only 20.00 remains, so 20.00 is charged instead of 33.33.
			BigDecimal thisWDV = pcostRS.getBigDecimal( "unit_cost" ).subtract( pcostRS.getBigDecimal( "unit_depn" ) );
			if ( thisWDV.compareTo( currentDepn ) == -1 )
				currentDepn = thisWDV;

			// The group total is the per-unit charge times the row's quantity, while pcost itself
			// stores only the per-unit figure.
			pdescDepn = pdescDepn.add( currentDepn.multiply( new BigDecimal( "" + pcostRS.getInt( "qty" ) ) ) );

			String updatePCostSQL = "update pcost " +
										" set unit_depn = pcost.unit_depn + " + currentDepn +
										" where ser = " + pcostRS.getInt( "ser" );
			Helper.executeUpdate( updatePCostSQL );

			prevPdesc = pcostRS.getString( "pdesc" );
			prevReg = pcostRS.getString( "reg" );
			prevType = pcostRS.getString( "pd_type" );
			updatedAtLeastOneRecord = true;
		}

		// nothing was depreciated
		if ( ! updatedAtLeastOneRecord )
			return;

		// history for the last group
		createDepreciationHistory( prevPdesc,
									 prevReg,
									 assetRegister.getCod(),
									 prevType,
									 pdescDepn,
									 expenseNominal );
		// totalDepn sums every group so that the accumulated-depreciation entry below balances all
		// the expense postings.
		totalDepn = totalDepn.add( pdescDepn );

		// create an accum dep entry
		NominalTransaction nltrans = new NominalTransaction();
		nltrans.setCod( accumDepnNominal );
		// Credit side is the negated total, e.g. groups of 66.66 and 20.00 give -86.66 on the
		// accumulated-depreciation nominal.
		nltrans.setAmount( new BigDecimal( "0" ).subtract( totalDepn ) );
		nltrans.setDat( SystemInfo.getOperatingDate() );
		nltrans.setSource( nBatch.getSource() );
		nltrans.setBatch( new Short( (short)nBatch.getBatchNumber() ) );
		nltrans.setDescription( "Monthly Depreciation" );
		nltrans.setAccrual( "N" );
		nltrans.setTmp( "Y" );
		nltrans.setLocation( SystemInfo.getDepot().getCod() );
		nltrans.setCleared( "Y" );
		nBatch.addTxs( nltrans, NominalConsolidationType.NO_CONSOLIDATION );

	}

	/**
	 * Null-aware equality test: two nulls count as equal, and one null against a value counts as
	 * different.
	 */
	private boolean areDifferent( Object first, Object second )
	{
		if ( first == null && second == null )
			return false;

		if ( first != null )
			return !first.equals( second );

		return !second.equals( first );
	}

	/**
	 * For type "M" the group total is split over the pstock locations by quantity; any other type
	 * is treated as a single item at its own location and gets one history row of quantity 1.
	 */
	private void createDepreciationHistory( String pdesc,
											  String reg,
											  String assetRegister,
											  String type,
											  BigDecimal depn,
											  String expenseNominal )
		throws SQLException, JDataUserException
	{

		Period currentPeriod = Nparams.getMyCurrentPeriod();
		BigDecimal totalStock = new BigDecimal( "0" );
		BigDecimal currentStock;
		BigDecimal currentDepn;
		// Tracks what is left after the per-location shares, so rounding remainders still get
		// posted.
		BigDecimal depnRemaining = depn.add( Helper.ZERO );

		String totalStockSQL;
		ResultSet totalStockRS, pStockRS;

		// loop through sotck
		if ( type.equals( "M" ) )
		{
			totalStockSQL = "select sum(qty) from pstock where pdesc = \"" + pdesc + "\"" +
							" and asset_reg = \"" + assetRegister + "\"";
			totalStockRS = Helper.executeQuery( totalStockSQL );
			totalStockRS.next();
			// A sum over no rows reads as 0 through getInt, which skips the split and sends the
			// whole amount to the remainder branch below.
			totalStock = new BigDecimal( "" + totalStockRS.getInt( 1 ) );

			String pstockSQL = "select location, qty from pstock where pdesc = \"" + pdesc + "\"" +
								" and asset_reg = \"" + assetRegister + "\"";
			pStockRS = Helper.executeQuery( pstockSQL );
			BigDecimal ratio;
			String firstCC = null;
			Short firstLocation = null;

			if ( Helper.isPositive( totalStock ) )
			{
				while(pStockRS.next())
				{
					Depot currentDepot = Depot.findbyPK( pStockRS.getShort( "location" ) );

					if ( firstCC == null )
					{
						firstCC = currentDepot.getCostCentre();
						firstLocation = new Short( currentDepot.getCod() );
					}

					currentStock = new BigDecimal( "" + pStockRS.getInt( "qty" ) );

					ratio = currentStock.divide( totalStock, BigDecimal.ROUND_HALF_UP );
					// Each share is depn × location qty / total qty at depn's scale: 100.00 over
					// quantities 3 and 7 gives 30.00 and 70.00, while three locations of 1 each
					// get 33.33 apiece, leaving 0.01.
					currentDepn = depn.multiply( currentStock ).divide( totalStock, BigDecimal.ROUND_HALF_UP );
					BigDecimal unit_depn = null;
					if ( Helper.isPositive( currentStock ) )
					{
						// History stores a per-unit figure, so the location share is divided back
						// by its quantity; a location with no stock records zero.
						unit_depn = currentDepn.divide( currentStock, BigDecimal.ROUND_HALF_UP );
					}
					else
					{
						unit_depn = new BigDecimal( "0" );
					}

					Integer qty = new Integer( pStockRS.getInt( "qty" ) );
					Short location = new Short( pStockRS.getShort( "location" ) );
					createPHistory( pdesc, reg, assetRegister, unit_depn, qty, location,  currentPeriod );
					createNominalDepn( expenseNominal, currentDepot.getCostCentre(), currentDepn, location );
					depnRemaining = depnRemaining.subtract( currentDepn );
				}
			}
			// The remainder, such as the 0.01 above, goes to the first location's cost centre, or
			// to the system depot's cost centre with a null location when no stock was found.
			if ( ! Helper.equalsZero( depnRemaining ) )
			{
				createNominalDepn( expenseNominal, ( firstCC == null ? SystemInfo.getDepot().getCostCentre() : firstCC ), depnRemaining, firstLocation );
			}

		}
		else
		{
			// single item, so use the item's own location
			short location = SingleItem.findbyRegPdescCod( assetRegister, pdesc.trim(), reg.trim() ).getLocation();
			// The whole group amount is the unit depreciation because the quantity is 1.
			createPHistory( pdesc, reg, assetRegister, depn, new Integer( 1 ), new Short( location ),  currentPeriod );
			createNominalDepn( expenseNominal, Depot.findbyPK( location ).getCostCentre(), depn, new Short( location ) );
		}
	}

	/**
	 * Saves one plant history row for a location, dated to the period passed in.
	 */
	private void createPHistory(  String pdesc,
										 String reg,
										 String assetRegister,
										 BigDecimal unit_depn,
										 Integer qty,
										 Short location,
										 Period currentPeriod
										 )
		throws JDataUserException
	{
		PlantHistory pHist = new PlantHistory();
		pHist.setPdesc( pdesc );
		pHist.setReg( reg );
		pHist.setAssetReg( assetRegister );
		pHist.setQty( qty );
		pHist.setLocation( location );
		pHist.setUnitDepn( unit_depn );
		pHist.setNominalPeriod( currentPeriod.getDate() );
		pHist.save();
	}

	/**
	 * Adds one expense posting to the current nBatch without consolidation; the amount is positive
	 * and is balanced by the negative total that depreciate posts.
	 */
	private void createNominalDepn( String expenseNominal,
									  String costCentre,
									  BigDecimal w_depn,
									  Short location
									  )
		throws JDataUserException
	{
		NominalTransaction newTrans = new NominalTransaction();

		newTrans.setCod( expenseNominal );
		newTrans.setCc( costCentre );
		newTrans.setDat( SystemInfo.getOperatingDate() );
		newTrans.setSource( nBatch.getSource() );
		newTrans.setBatch( new Short( (short)nBatch.getBatchNumber() ) );
		newTrans.setAmount( w_depn );
		newTrans.setDescription( "Monthly Depreciation" );
		newTrans.setAccrual( "N" );
		newTrans.setTmp( "Y" );
		newTrans.setLocation( SystemInfo.getDepot().getCod() );
		newTrans.setCleared( "Y" );
		nBatch.addTxs( newTrans, NominalConsolidationType.NO_CONSOLIDATION );
	}


	public AssetRegister getAssetRegister()
	{
		return assetRegister;
	}

	public void setAssetRegister(AssetRegister assetRegister)
	{
		this.assetRegister = assetRegister;
	}


	/**
	 * Checked exception used only inside completeProcess to stop the run with a user-facing
	 * message.
	 */
	private static class DepreciationException extends Exception
	{
		private DepreciationException( String message, Throwable cause )
		{
			super( message, cause );
		}

		private DepreciationException( String message )
		{
			super( message );
		}
	}
}
