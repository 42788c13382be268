/*
 * Runs the monthly depreciation for a period inside one database transaction, which is committed
 * only if every asset register is processed. For each register, run stops if type 4 history
 * already exists for the period, opens a nominal batch, and walks the register's eligible plant
 * cost rows. Each row is charged its unit cost divided by its description's depreciation months,
 * capped at the remaining written-down value. Per row, run raises pcost.unit_depn, writes a type 4
 * history record, adds the charge to later type 3 and 7 history, and posts an expense and
 * accumulated-depreciation pair to the batch. The batch and the two nominal code fields are shared
 * state that run must set before createNominalDepn is called.
 */
package ie.torletec.hire;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.nominal.NominalConsolidationType;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.Period;
import ie.galrirel.common.task.IProgressMonitor;
import ie.torletec.hire.procedure.MonitoredProcess;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

public class ProcessDepreciate extends MonitoredProcess
{

    /**
     * Batch for the register being processed; run replaces it for each register, and
     * createNominalDepn reads its source and batch number.
     */
    private NominalBatch nBatch;

    /**
     * Register currently being depreciated; run overwrites it on each loop pass, so a value given
     * through setAssetRegister is replaced once run iterates.
     */
    private AssetRegister assetRegister;
  
    /**
     * Expense nominal code of the current register, set in run before any row is posted;
     * createNominalDepn debits it.
     */
    private String expenseNominal = null;
    
    /**
     * Accumulated depreciation code of the current register; createNominalDepn credits it with the
     * negated charge.
     */
    private String accumDepnNominal = null;
    
    public ProcessDepreciate()
    {
        super(true);
    }
        
    public ProcessDepreciate(Period aPeriod)
    {
        super(aPeriod);
    }
  
    /**
     * Sets only the inherited displayResult flag, after the superclass no-argument constructor
     * runs.
     */
    public ProcessDepreciate(final boolean displayResult)
    {
        this.displayResult = displayResult;
    }
        
    /**
     * With no asset registers nothing happens: no transaction is opened and the monitor is never
     * started.
     */
    public void run(IProgressMonitor monitor)
    {
        monitor.changeMessage("Searching for Assets");
        List listAssetRegister = AssetRegister.getList();

        if (listAssetRegister.size() > 0 )
        {
		    String transDesc = "Depreciation";
	        boolean success = false;
	        
	        // Every update below, across all registers, shares this transaction; the finally block
	        // commits only if success was set after the whole loop.
	        DBConnection.startTransaction(transDesc);
	        
			ProcessPlantRegisterEnquiry aPRProcess = new ProcessPlantRegisterEnquiry();
			aPRProcess.setDate("as_at", myPeriod.getLastDayofMonth());
	        
	        try
	        {
		        //count pcost items to depreciate based on pdesc_ext records 
		        String pcostSQLcount = "select count(*) from pcost PC, pdesc PD "
							+ "LEFT OUTER JOIN pdesc_ext as PDX on (PD.cod = PDX.pdesc) "
							+ "where PC.qty > 0 and PC.unit_cost > PC.unit_depn " 
							+ "and PD.cod = PC.pdesc "
							+ "and PDX.auto_depreciate <> 0";
				ResultSet pcostRScount = Helper.executeQuery( pcostSQLcount );
				
		        // Total eligible rows across all registers, used only as the progress total. It
		        // ignores the purchase-date test applied per row, so skipped rows still advance
		        // progress; with no rows it stays zero.
		        int rowCount = 0;
		        while( pcostRScount.next() )
		        {
		            if( pcostRScount.getObject(1) != null )
		            {
		                rowCount = pcostRScount.getInt(1);
		            }
		        }
		        int totalWork = rowCount;
		        int progress = 0;

		        monitor.taskStarted(transDesc,totalWork);
		        monitor.setWorkDone(progress);
		        int workUnit = 1;
		        int i = 0;
		        
		        for( Iterator iter = listAssetRegister.iterator(); iter.hasNext(); )
		        {
		            assetRegister = (AssetRegister)iter.next();
	
					// Looks for type 4 history already written for this period and register. One
					// hit aborts the run, and because all registers share the transaction,
					// registers already done in this run are rolled back too.
					String checkSQL = "Select DISTINCT sales_period from phistory "
					        + " where typ = 4 "
					        + " and sales_period = '" + myPeriod.dbformat() + "'";
					
					if( assetRegister != null )
						checkSQL += " and asset_reg = \"" + assetRegister.getCod() + "\"";
					
			        ResultSet checkRS = Helper.executeQuery( checkSQL );
			        
			        try
					{
				        if( checkRS.next() )
				           {
				               throw new ApplicationException( "Depreciation already run for the current period" );
				           }
					}
					catch (SQLException exc)
					{
						// Wrapped so that the outer handler turns it into an ApplicationException,
						// with success still false.
						throw new DepreciationException("Unable to check if depreciation already run for this period");
					}
	
			        // Read before any row so that createNominalDepn posts to this register's
			        // codes.
			        expenseNominal = assetRegister.getNominalDepnExp();
			        accumDepnNominal = assetRegister.getNominalAccumDepn(); 
			        
					// create nominal batch
					nBatch = new NominalBatch("PR","N",SystemInfo.getDepot().getCod());
					nBatch.setPeriod(myPeriod.getDate());
					nBatch.setDat(SystemInfo.getOperatingDate());
					nBatch.setLocation( SystemInfo.getDepot().getCod());
					nBatch.setStat("I");
					
					nBatch.save();

		            // Same filters as the count query, limited to this register; ordering by
		            // description, then registration, fixes the order of the history and nominal
		            // postings.
		            String pcostSQL = "select PC.*, PD.typ as pd_type, PD.dep_months as pd_mths "
		            				+ "from pcost PC, pdesc PD "
		             				+ "LEFT OUTER JOIN pdesc_ext as PDX on (PD.cod = PDX.pdesc) "
									+ "where PC.asset_reg = \"" + assetRegister.getCod() + "\""
		                			+ " and PC.qty > 0"
									+ " and PC.unit_cost > PC.unit_depn" 
									+ " and PD.cod = PC.pdesc"
									+ " and PDX.auto_depreciate <> 0"
									+ " order by PC.pdesc, PC.reg";

			        ResultSet pcostRS = Helper.executeQuery( pcostSQL );
	
						while( pcostRS.next() )
						{
		                	// Progress moves for every fetched row, including rows skipped below.
		                	progress += workUnit;
		                	monitor.setWorkDone(progress);
		                	
		        			// Only rows dated on or before the period's last day are charged;
		        			// later purchases are skipped this month.
		        			if ( myPeriod.getLastDayofMonth().compareTo( pcostRS.getDate("dat") ) != -1 )
		        			{
		        				// Written-down value per unit; a row with nothing left is skipped.
		        				BigDecimal thisWDV = pcostRS.getBigDecimal("unit_cost").subtract( pcostRS.getBigDecimal("unit_depn") );
		        				if ( thisWDV.compareTo(BigDecimal.ZERO) < 1 )
		        				    continue;
		        				int qty = pcostRS.getInt("qty");
		        				int pcost = pcostRS.getInt("ser");
		        
		        				BigDecimal currentDepn = new BigDecimal("0");
		        				// The monthly charge is unit cost over the description's
		        				// depreciation months, rounded half up at the scale of unit_cost.
		        				// Zero months leave the charge at zero, and that zero is still
		        				// written. Example: 1200.00 over 36 months gives 33.33.
		        				BigDecimal currentMths = new BigDecimal(""+pcostRS.getShort("pd_mths") );

		        				if( !Helper.equalsZero(currentMths))
		        					currentDepn = pcostRS.getBigDecimal("unit_cost").divide(currentMths, 4);

		        				// Caps the charge at what is left: with a written-down value of
		        				// 20.00 and a 33.33 charge, 20.00 is charged, bringing unit_depn
		        				// up to unit_cost.
		        				if ( thisWDV.compareTo(currentDepn) == -1 )
		        					currentDepn = thisWDV;
		        					    
		        				// Adds to the stored value rather than writing a computed total,
		        				// so it must run once per row per period, which the type 4 check
		        				// in this method guards.
		        				String updatePCostSQL = 
		        				    "update pcost " 
		        				   +" set unit_depn = pcost.unit_depn + " 
		        				   + currentDepn + "" 
		        				   +" where ser = " +pcostRS.getInt("ser");
		                		
		            			Helper.executeUpdate( updatePCostSQL );
		        				
		        				String assetReg = pcostRS.getString("asset_reg");
		        				String pdesc = pcostRS.getString("pdesc");
		        				String reg = pcostRS.getString("reg");
		        				String typ = pcostRS.getString("pd_type");
		        				// Default location 1 applies to anything not of type S.
		        				short location = 1;
		        				// Single items take the location of their SingleItem record,
		        				// looked up with trimmed description and registration; a location
		        				// of 0 or a missing item falls back to 1.
		        				if(typ.equals("S"))
		        				{
		        				    try 
		        				    {
					        			if (reg != null) 			//Removal of surrounding spaces
					        				reg = reg.trim();
					        			if (pdesc != null) 
					        				pdesc = pdesc.trim();
		           				        SingleItem thisSingleItem = SingleItem.findbyRegPdescCod(assetReg, pdesc, reg);
		        				        location = thisSingleItem.getLocation();
		        				        if (location == 0)
		        				        {
		        				            location = 1;
		        				        }
		        				    }
		        				    catch (JDataNotFoundException jerr)
		        				    {
		        				        // Item not found: fall back to the default location
		        				        location = 1;
		        				    }
		        				}
			                    // This counter counts only charged rows, so it can end below
			                    // totalWork.
			                    monitor.changeMessage("Depreciating " + (++i) + " of " + totalWork + " Item: " + pdesc + "/" + reg );
		        				createPHistory(pdesc, reg, assetReg, currentDepn, qty, new Short(location), myPeriod, pcost);
		        				recalculateTypePhistory(pdesc, reg, assetReg, currentDepn, qty, new Short(location), myPeriod, pcost);
		        				// The posting covers the whole quantity: 33.33 per unit for 3
		        				// units posts 99.99.
		        				BigDecimal depnCharge = currentDepn.multiply(new BigDecimal(qty));    
		        				// The cost centre comes from the depot matching the chosen
		        				// location.
		        				createNominalDepn(Depot.findbyPK(location).getCostCentre(), depnCharge, new Short(location), pdesc, reg);
		        				// Cancellation is checked after each row is fully posted; the
		        				// CancelException leaves success false, so everything in the run
		        				// is rolled back.
		        				if (monitor.isCancelled())
		        					throw new CancelException();
		        			}
		            	}
	
					// complete nominal
					nBatch.CompleteBatch();
					
					// Drops the finished register from the list returned by getList.
					iter.remove();
		        }
		        success = true;
	        }
			catch (final DepreciationException exc)
			{
				// The rethrow leaves success false, so the finally block rolls back before it
				// reaches the caller.
				throw new ApplicationException(exc.getMessage());
			}
	        catch( final SQLException t )
	        {
	        	throw new RuntimeException(t);
	        }
	        catch (JDataUserException ex)
	        {
	            throw new RuntimeException(ex);
	        }
	        catch ( CancelException cancelexc )
	        {
	            // Cancelled by the user: the transaction is rolled back
	        } 
	        catch (final Throwable finalThrowable)
	        {
	        	// report any other failure on the event thread
	                SwingUtilities.invokeLater( new Runnable() 
	                {
	                    // Throwing on the Swing event thread sends the failure to that thread's
	                    // handler instead of to run's caller; run itself returns normally after
	                    // rollback.
	                    public void run() 
	                    {
	                        throw new JDataRuntimeException("Could not complete process: " + finalThrowable.getClass().getName() + " " + finalThrowable.getMessage(), finalThrowable);
	                    }
	                }
	                );
	        }
            finally  
	        {
	            // Rolls back unless the whole loop finished; taskFinished follows either way.
	            DBConnection.commitOrRollback(transDesc,success);
	        	monitor.taskFinished();
	        }
        }
    }
    

    /**
     * Writes the type 4 history row that run's duplicate check looks for. The period serves as
     * both nominal and sales period, the operating date is its date, and the unit depreciation is
     * the per-unit charge.
     */
    private void createPHistory(String pdesc, String reg, String assetRegister, BigDecimal unitDepn, Integer qty, Short location, Period myPeriod, int pcost)
    // Creates plant history records
    throws JDataUserException
    {
        PlantHistory pHist;
        
        pHist = new PlantHistory();
        pHist.setPdesc( pdesc );
        pHist.setReg( reg );
        pHist.setAssetReg( assetRegister );
        pHist.setQty( qty );
        pHist.setDat( SystemInfo.getOperatingDate() );
        pHist.setTyp( (short)4 );
        pHist.setLocation( location );
        pHist.setUnitDepn( unitDepn );
        pHist.setNominalPeriod( myPeriod.getDate() );
        pHist.setSalesPeriod( myPeriod.getDate() );
        pHist.setPcost(pcost);
        pHist.save();
    }


    /**
     * Adds the charge to this plant cost's type 3 history after the period and type 7 history in
     * or after it, saving one record at a time through PlantHistory. Failures are rethrown
     * unchecked, which ends run's loop and rolls back.
     */
    private void recalculateTypePhistory(String pdesc, String reg, String assetReg, BigDecimal currentDepn, int qty, short location, Period myPeriod, int pcost)
    // Adds the current depreciation to the later type 3 and type 7
    // history records of this plant cost
    {
        
    String sql = "select ser from phistory "
    	+ " where ( ( sales_period > ? and typ = 3 ) "
    	+ " or ( sales_period >= ? and typ = 7 ) ) "
    	+ "  " 
    	+ "  and   pcost = ? ";
    
    try 
    {
        PreparedStatement stat = DBConnection.getConnection().prepareStatement(sql);
        try
        {
        // Both date parameters take the same period date; only the comparison operators differ
        // between the two history types.
        stat.setDate(1, new java.sql.Date(myPeriod.getDate().getTime()) );
        stat.setDate(2, new java.sql.Date(myPeriod.getDate().getTime()) );
        stat.setInt(3, pcost );
        // The result set and statement are closed in finally blocks even when a save fails.
        ResultSet rs = stat.executeQuery();
        try
        {
        while( rs.next() )
        {
            PlantHistory row = PlantHistory.findbyPK( rs.getInt("ser") );
            
            row.setUnitDepn( row.getUnitDepn().add(currentDepn) );
            row.save();
        }
        }
        finally
        {
            rs.close();
        }
        }
        finally
        {
            stat.close();
        }
    }
    catch (SQLException serr)
    {
        throw new RuntimeException(serr);
    }
    catch (JDataUserException jerr)
    {
        throw new RuntimeException(jerr);
    }
        
    }

    /**
     * Posts two transactions of equal size and opposite sign, so each row's charge balances within
     * the batch. The expense code gets depn with the depot cost centre; the accumulated code gets
     * -depn without one. Both share the pdesc/reg reference and are added unconsolidated. nBatch
     * and the nominal codes must already be set by run.
     */
    private void createNominalDepn(String costCentre, BigDecimal depn, Short location, String pdesc, String reg)
    throws JDataUserException
    // Creates nominal depreciation
    {

        NominalTransaction newTrans = null;
        
        //nominal expense depreciation
        newTrans = new NominalTransaction();
        newTrans.setCod(expenseNominal);
        newTrans.setCc(costCentre);
        newTrans.setDat(SystemInfo.getOperatingDate());
        newTrans.setSource(nBatch.getSource());
        newTrans.setBatch(nBatch.getBatchNumber());
        newTrans.setAmount(depn);
        newTrans.setDescription("Monthly Depreciation");
        newTrans.setAccrual("N");
        newTrans.setTmp("Y");
        newTrans.setLocation(location);
        newTrans.setCleared("Y");
        newTrans.setRef(pdesc + "/" + reg);
        nBatch.addTxs(newTrans, NominalConsolidationType.NO_CONSOLIDATION );

        NominalTransaction nltrans = null;

        //nominal acc depn
        nltrans = new NominalTransaction();
        nltrans.setCod(accumDepnNominal);
        nltrans.setAmount( depn.negate() );
        nltrans.setDat(SystemInfo.getOperatingDate());
        nltrans.setSource(nBatch.getSource());
        nltrans.setBatch(nBatch.getBatchNumber());
        nltrans.setDescription("Monthly Depreciation");
        nltrans.setAccrual("N");
        nltrans.setTmp("Y");
        nltrans.setLocation(location);
        nltrans.setCleared("Y");
        nltrans.setRef(pdesc + "/" + reg);
        nBatch.addTxs(nltrans, NominalConsolidationType.NO_CONSOLIDATION );

    }    
    
    
    public AssetRegister getAssetRegister()
    {
        return assetRegister;
    }

    public void setAssetRegister(AssetRegister assetRegister)
    {
        this.assetRegister = assetRegister;
    }
    
    
// Exceptions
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
