/*
 * Records the disposal of plant stock and, when a nominal batch is given, posts its accounting
 * entries. completeProcess first checks that the required fields are set. It then consumes the
 * disposal quantity from pcost purchase rows, oldest first, and falls back to unmatched rows,
 * linking each to one Disposals record. Inside one named database transaction it writes the
 * movement and history records, adjusts the pstock and plant availability counters and the single
 * item status, and commits or rolls back as a whole. updateNominal posts the same nominal entries
 * again from a Disposals record that is already stored.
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

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public class ProcessDisposal 
{
	private String assetReg;
	private String pdesc;
	/**
	 * An empty or null reg means a bulk disposal with no individual registration; any other value
	 * makes isSingle true and adds a reg filter to both stock queries.
	 */
	private String reg;
	/**
	 * Total units to dispose of, and the divisor for every average below, so it must not be zero.
	 */
	private Integer qty;
	private Short location;
	private Short depot;
	private String cust;
	private BigDecimal unit_sell;
	private String invoice_ref;
	private Short operator;
	/**
	 * Optional; null or non-null chooses the plant history type and whether the non-consolidating
	 * branch reduces the stat 9 availability row.
	 */
	private String disp_type;
	/**
	 * Sets the disposal's sales period and the movement and history dates; nominal transactions
	 * use the current time instead.
	 */
	private Date date;

	/**
	 * Leaves every field null, so the setters must fill the required ones before completeProcess
	 * or checkProcess throws.
	 */
	public ProcessDisposal()
	{	
	}

	public ProcessDisposal( String pAssetReg, String pPdesc, String pReg, Integer pQty
						  , Short pLocation, Short pDepot, String pCust, BigDecimal pUnitSell
						  , String pInvoiceRef, Short pOperator, String pDispType, Date pDate )
	{
		assetReg = pAssetReg;
		pdesc = pPdesc;
		reg = pReg;
		qty = pQty;
		location = pLocation;
		depot = pDepot;
		cust = pCust;
		unit_sell = pUnitSell;
		invoice_ref = pInvoiceRef;
		operator = pOperator;
		disp_type = pDispType;
		date = pDate;
	}

	public String getAssetReg()
	{
		return assetReg;
	}
	public void setAssetReg( String pAssetReg )
	{
		assetReg = pAssetReg;
	}

	public String getCust()
	{
		return cust;
	}
	public void setCust( String pCust )
	{
		cust = pCust;
	}

	public Date getDate()
	{
		return date;
	}
	public void setDate( Date pDate )
	{
		date = pDate;
	}

	public Short getDepot()
	{
		return depot;
	}
	public void setDepot( Short pDepot )
	{
		depot = pDepot;
	}

	public String getDisp_type()
	{
		return disp_type;
	}
	public void setDisp_type( String pDispType )
	{
		disp_type = pDispType;
	}

	public String getInvoice_ref()
	{
		return invoice_ref;
	}
	public void setInvoice_ref( String pInvoiceRef )
	{
		invoice_ref = pInvoiceRef;
	}

	public Short getLocation()
	{
		return location;
	}
	public void setLocation( Short pLocation )
	{
		location = pLocation;
	}

	public Short getOperator()
	{
		return operator;
	}
	public void setOperator( Short pOperator )
	{
		operator = pOperator;
	}

	public String getPdesc()
	{
		return pdesc;
	}
	public void setPdesc( String pPdesc )
	{
		pdesc = pPdesc;
	}

	public Integer getQty()
	{
		return qty;
	}
	public void setQty( Integer pQty )
	{
		qty = pQty;
	}

	public String getReg()
	{
		return reg;
	}
	public void setReg( String pReg )
	{
		reg = pReg;
	}

	public BigDecimal getUnit_sell()
	{
		return unit_sell;
	}
	public void setUnit_sell( BigDecimal pUnitSell )
	{
		unit_sell = pUnitSell;
	}

	/**
	 * Collects every missing required field into one message and throws once, so the caller sees
	 * them all together. reg and disp_type are not checked because both may be empty. The line
	 * order follows HashMap iteration and is not fixed.
	 */
	private void checkProcess()
	{
		StringBuffer sb = new StringBuffer();

		HashMap paramTest = new HashMap();
		paramTest.put( "Asset Reg", assetReg );
		paramTest.put( "PDesc", pdesc );
		paramTest.put( "Quantity", qty );
		paramTest.put( "Location", location );
		paramTest.put( "Depot", depot );
		paramTest.put( "Customer", cust );
		paramTest.put( "Unit Sell", unit_sell );
		paramTest.put( "Invoice Ref", invoice_ref );
		paramTest.put( "Operator", operator );
		paramTest.put( "Date", date );
		
		Iterator it = paramTest.keySet().iterator();
		while( it.hasNext() )
		{
			Object o = it.next();
			if( paramTest.get( o ) == null )
			{
				sb.append( "\nDisposal process is missing " + o );
			}
		}

		String errors = sb.toString();
		if( errors.length() != 0 )
		{
			throw new JDataRuntimeException( errors );
		}
	}
	
	/**
	 * True only for a non-empty reg; the query builders, the parameter binding and the single item
	 * update all branch on this.
	 */
	private boolean isSingle()
	{
		if( reg != null && !"".equals( reg ) )
		{
			return true;
		}

		return false;
	}

	/**
	 * Used only for the two string literals in the pstock update; the numeric values there are
	 * concatenated as they are.
	 */
	private static String escape( String value )
	{
		// Double single quotes so the value cannot end the SQL string literal
		return value == null ? null : value.replace( "'", "''" );
	}

	public void completeProcess( NominalBatch nb, InvoiceDisposalDetail idd )
	{
//		Test data is complete
		checkProcess();

		// Counts the units still unmatched; each loop below stops as soon as it reaches 0.
		int q = qty.intValue();		// Need to reduce this down in the following code
		BigDecimal totalCost = new BigDecimal( "0" );
		BigDecimal totalDepn = new BigDecimal( "0" );

		// Both queries run before the transaction starts, and their result sets are read inside
		// it.
		ResultSet rsPCost = executeStockQuery( generatePCostQuery() );
		ResultSet rsUnmatched = executeStockQuery( generateUnmatchedQuery() );

		// Created lazily, so a Disposals row is saved only once stock is matched, or after the
		// loops when a shortfall is allowed.
		Disposals disp = null;

		DBConnection.startTransaction( "process disposal" );
		try
		{
			while( rsPCost.next() && q > 0 )
			{
//				------------------------------------------------
//			  Create a disposal record - only for first iteration
				if( disp == null )
				{
					disp = createDisposal();
				}

//				-----------------------------------------------------------
// 				Create a Dispxref record which links the pcost and disp recs
				int r = 0;
				// Takes the smaller of the row quantity and what is still wanted. Example: q=5
				// with a row of 3 takes r=3 and leaves q=2; a next row of 4 then takes r=2 and q
				// becomes 0.
				if( rsPCost.getInt( "qty" ) < q )
				{
					r = rsPCost.getInt( "qty" );
				}
				else
				{
					r = q;
				}
				// Links this purchase row to the disposal, carrying the row's own unit cost and
				// depreciation for the units taken.
				createDispXRef( rsPCost.getInt( "ser" ), disp.getSer(), (short)r, rsPCost.getBigDecimal( "unit_cost" ), rsPCost.getBigDecimal( "unit_depn" ) );

//				----------------------------------------------------------------
// 				Reduce qty on pcost record - by the amount taken from pcost record
				Helper.executeUpdate( "update pcost set qty = qty - " + r + " where ser = " + rsPCost.getInt( "ser" ) );

//				----------------------------------------------------------------------
//  				Reduce remaining quantity that we are in the process of disposing of
				q -= r;
				// Accumulates cost and depreciation weighted by units taken; they are averaged
				// over qty once all rows are consumed.
				totalCost = totalCost.add( (rsPCost.getBigDecimal( "unit_cost" )).multiply( new BigDecimal( "" + r ) ) );
				totalDepn = totalDepn.add( (rsPCost.getBigDecimal( "unit_depn" )).multiply( new BigDecimal( "" + r ) ) );
			}

//			If we haven't disposed of sufficient plant - use the unmatched table
			while( rsUnmatched.next() && q > 0 )
			{
				// Units still unsold on this unmatched row.
				int uQty = (rsUnmatched.getInt( "qty_left" ) - rsUnmatched.getInt( "qty_sold" )); // Remaining item quantity on the unmatched record
				int serUnmatched;

				//	Create a disposal record - unless we've already done that in the loop above
				if( disp == null )
				{
					disp = createDisposal();
				}

				int f = 0;
				if( uQty < q )
				{
					f = uQty;
				}
				else
				{
					f = q;
				}

				// Unmatched rows carry zero cost and depreciation on the cross reference, yet
				// cost_per_unit is still added to totalCost below, while totalDepn gets nothing
				// from them.
				createDispXRef( rsUnmatched.getInt( "ser" ), disp.getSer(), (short)f, new BigDecimal( "0" ), new BigDecimal( "0" ) );
				serUnmatched = rsUnmatched.getInt( "ser" );
//				------------------------------------------------------------------------------
// 				Record the disposal of plant by updating the qty_sold field in unmatched table
				Helper.executeUpdate( "update unmatched set qty_sold = qty_sold + " + f + " where ser = " + serUnmatched );
//				------------------------------------------
//  			Create a record in the Undisp database table
				createUndisp( rsUnmatched.getInt( "ser" ), disp.getSer(), f );
				
//				------------------------------------------------------------------------------------------
// 				Reduce the amount that we are trying to dispose of as we've just disposed of around this much
				q -= f;

				totalCost = totalCost.add( (rsUnmatched.getBigDecimal( "cost_per_unit" )).multiply( new BigDecimal( "" + f ) ) );
			}

			// With negative stocks allowed a shortfall is ignored, but the averages still divide
			// by the full qty. Example: qty 4 with only 3 units matched at 10.00 gives totalCost
			// 30.00 and a unit cost of 7.50.
			if( SystemConfiguration.allowNegativePlantStocks() )
			{
				//	Unconditinaly reduce remaining q to 0 therefore nullifying below check
				q = 0;
			}

			// Thrown inside the try, so the catch below rolls back and rewraps it as "Failed to
			// dispose of item".
			if( q > 0 )
			{
			// 	Not enough stock in PCOST or UNMATCHED and no negative stocks allowed
				throw new JDataRuntimeException( "Not enough plant to dispose of" );
			}
			else
			{
				if( disp == null )
				{
					disp = createDisposal();
				}
				// The period is derived from the disposal date, whereas the history record below
				// takes the current period, so the two can differ for a back-dated disposal.
				disp.setSalesPeriod( Sledger.getPeriodForDate( date ).getDate() );
				disp.setDat( date );
				disp.setDisposalType( disp_type );
				disp.setLocation( location );
				disp.setDepot( depot );
				disp.setCust( cust );
				// The 4 is the rounding mode (half up), not a scale, so the quotient keeps
				// totalCost's scale. Example: 100.00 / 3 gives 33.33.
				disp.setUnitCost( totalCost.divide( new BigDecimal( "" + qty ), 4 ) );
				disp.setUnitDepn( totalDepn.divide( new BigDecimal( "" + qty ), 4 ) );
				disp.setQty( qty );
				disp.setUnitSell( unit_sell );
				disp.setInvoiceRef( invoice_ref );
				// Second save of the record created by createDisposal, now with the totals and the
				// sale details.
				disp.save();

				//  ---------------------------------------------------------------------------
				//	Maintain a relationship between disposal and Invoice Disposal Detail record
				if( idd != null )
				{
					idd.setDisposal( disp.getSer() );
					idd.save();
				}
			}

//			------------------------------------------------------------------------------
// 			Create a plant movement entry indicating that the plant has been disposed of
			PlantMovement pm = new PlantMovement();
			pm.setAssetReg( assetReg );
			pm.setPdesc( pdesc );
			pm.setReg( reg );
			pm.setCust( cust );
			pm.setDepot( depot );
			pm.setLocation( location );
			pm.setOperator( operator );
			pm.setQty( qty );
			pm.setRef( invoice_ref );
			pm.setTyp( (short)7 );
			pm.setWhenn( date );
			pm.save();

			// Same averaging as the disposal record, reused for the history and the profit figure.
			BigDecimal unitCostAvg = (totalCost.divide( new BigDecimal( "" + qty ), 4 ));
			BigDecimal unitDepnAvg = (totalDepn.divide( new BigDecimal( "" + qty ), 4 ));
			
			int typ = 3;
			if( disp_type != null )
			{
				typ = 8;
			}
						
			PlantHistory ph = new PlantHistory();
			ph.setAssetReg( assetReg );
			ph.setPdesc( pdesc );
			ph.setReg( reg );
			ph.setTyp( (short)typ );
			ph.setSalesPeriod( DparamsDB.getCurrentPeriod().getDate() );
			ph.setDat( date );
			ph.setLocation( location );
			ph.setDepot( depot );
			ph.setCust( cust );
			ph.setUnitCost( unitCostAvg );
			ph.setUnitDepn( unitDepnAvg );
			ph.setQty( qty );
			ph.setUnitSell( unit_sell );
			// Per-unit profit or loss: sale price minus net book value. Example: sell 50, cost
			// 100, depn 70 gives a book value of 30 and 20 here.
			ph.setUnitPlondi( unit_sell.subtract( (unitCostAvg.subtract( unitDepnAvg )) ) );
			ph.setInvoiceRef( invoice_ref );
			ph.save();

//			-----------------------------------------------------------------
// 			Reduce the count of the available stock in the plant stock table
			Helper.executeUpdate( "update pstock"
								+ " set qty = qty - " + qty + ""
								+ " where pdesc = '" + escape( pdesc ) + "'"
								+ " and location = " + location
								+ " and asset_reg = '" + escape( assetReg ) + "'" );

//			----------------------------------------------------------------------------
// 			Increase count of 'disposed' plant in the plant availability database table
			PlantAvailability pa;

			// Adds qty to the stat 7 availability row for this location and description; any
			// JDataRuntimeException from the lookup is treated as "no row", and a new row is built
			// instead.
			HashMap firstPaPK = new HashMap();
			firstPaPK.put( "location", location );
			firstPaPK.put( "pdesc", pdesc );
			firstPaPK.put( "stat", new Short( (short)7 ) );

			try
			{
				pa = PlantAvailability.findbyPK( firstPaPK );
				pa.setQty( pa.getQty() + qty.intValue() );
			}
			catch( JDataRuntimeException e )
			{
				//	No records in db, create a new one
				pa = new PlantAvailability();

				pa.setLocation( location );
				pa.setPdesc( pdesc );
				pa.setQty( qty );
				pa.setStat( new Short( (short)7 ) );
			}

			pa.save();


//			--------------------------------------------------------------------------------
// 			Reduce the count of the available remaining 'in stock' plant in the plant table
			HashMap secondPaPK = new HashMap();
			secondPaPK.put( "location", location );
			secondPaPK.put( "pdesc", pdesc );
			secondPaPK.put( "stat", new Short( (short)1 ) );

			// Not guarded, so if the stat 1 row cannot be found the exception reaches the outer
			// catch and the whole disposal rolls back.
			PlantAvailability pAvailability = PlantAvailability.findbyPK( secondPaPK );
			pAvailability.setQty( pAvailability.getQty() - qty.intValue() );
			pAvailability.save();
			
			// When consolidating, only single items reduce the stat 9 row, and only if the single
			// item lookup succeeds. Otherwise it is reduced when disp_type is null, single or
			// bulk. A missing stat 9 row is silently skipped in both cases.
			if( SystemConfiguration.isConsolidating() )
			{
				if( isSingle() )
				{
					try
					{
						// Acts as a gate: if the single item cannot be found, the exception skips
						// the stat 9 adjustment without failing the disposal.
						SingleItem i = getSingleItem();
						// Maintain the stock at consolidated level
						HashMap thirdPaPk = new HashMap();
						thirdPaPk.put( "location", location );
						thirdPaPk.put( "pdesc", pdesc );
						thirdPaPk.put( "stat", new Short( (short)9 ) );
						
						try
						{
							PlantAvailability pa3 = PlantAvailability.findbyPK( thirdPaPk );
							pa3.setQty( pa3.getQty() - qty.intValue() );
							pa3.save();
						}
						catch( JDataRuntimeException e )
						{}
					}
					catch( JDataRuntimeException e )
					{
					}
				}
			}
			else
			{
				if( disp_type == null )
				{
				//	Reduce the global stock counter if fully disposed of units
					HashMap thirdPaPk = new HashMap();
					thirdPaPk.put( "location", location );
					thirdPaPk.put( "pdesc", pdesc );
					thirdPaPk.put( "stat", new Short( (short)9 ) );
					
					try
					{
						PlantAvailability pa3 = PlantAvailability.findbyPK( thirdPaPk );
						pa3.setQty( pa3.getQty() - qty.intValue() );
						pa3.save();
					}
					catch( JDataRuntimeException e )
					{}
				}
			}

//			---------------------------------------------------------------------------
//  		Update the single item record is this isan individual disposal
			if( isSingle() )
			{
				// Here the lookup is not guarded, so a missing single item rolls back the whole
				// disposal.
				SingleItem singleItem = getSingleItem();
//				----------------------------------------------------------------------------------------
// 				Set the status to Disposed
				singleItem.setStat( (short)7 );
				singleItem.save();
			}

			// Each pair posts opposite amounts, so the disposals account nets to zero. Example:
			// cost 100, depn 70, proceeds 50 give +100, -70, -50 and then +20, which sums to 0.
			if( nb != null )
			{
				AssetRegister ar = AssetRegister.findbyPK( assetReg );
				// The local Depot shadows the location field, hence this.location;
				// createNominalTransaction still reads the field.
				Depot location = Depot.findbyPK( this.location );
				String dispCodeCostCentre = location.getCostCentre();
				String arNomCod;
				String arPlondiCod;
				BigDecimal txAmount;
				String txDescr;
				NominalTransaction nt;

//				----------------------------------------------------------------------
//  			Debit NL_DISP and cost_centre with amount of totalCost
				arNomCod = ar.getNominalCost();
				txAmount = new BigDecimal( "0" ).subtract( totalCost );
				txDescr = "Disposal - Cost";
				nt = createNominalTransaction( nb, arNomCod, null, txAmount, txDescr );
				// Records the new transaction number against the disposal serial and the history
				// serial.
				Helper.executeUpdate( "insert into nltrans_disp values( " + nt.getTransNo() + "," + disp.getSer() + ")" );
				Helper.executeUpdate( "insert into nltrans_hist values( " + nt.getTransNo() + "," + ph.getSer() + ")" );

				arNomCod = ar.getNominalDisposals();
				createNominalTransaction( nb, arNomCod, dispCodeCostCentre, totalCost, txDescr );

//				--------------------------------------------------------------------------------------------
//  			Debit NL_ACCDEPN with totalDepn - specifying that no cost centre is to be credited with amount
				arNomCod = ar.getNominalAccumDepn();
				txAmount = totalDepn;
				txDescr = "Disposal - Depreciation";
			 	createNominalTransaction( nb, arNomCod, null, txAmount, txDescr );

				arNomCod = ar.getNominalDisposals();
				createNominalTransaction( nb, arNomCod, dispCodeCostCentre, new BigDecimal( "0" ).subtract( totalDepn ), txDescr );

//				----------------------------------------------------------------------------------------------
//  			Credit DISP with sale proceeds                                        
				txAmount = new BigDecimal( "0" ).subtract( unit_sell.multiply( new BigDecimal( "" + qty ) ) );
				txDescr = "Disposal - Proceeds";
				createNominalTransaction( nb, arNomCod, dispCodeCostCentre, txAmount, txDescr );

//				-----------------------------------------------------------------
// 				Calculate the profit/loss value based on sales and cost amounts
				BigDecimal plonVal = totalCost.subtract( totalDepn ).subtract( (unit_sell.multiply( new BigDecimal( "" + qty ) )) );
				
// 				----------------------------------------------------------------------------------------
// 				Record the created profit/loss value in the nl disp table - but with opposite credit/debit
				BigDecimal reverseValue = new BigDecimal( "0" ).subtract( plonVal );
				
				String descr = "Disposal - Loss";
				// BigDecimal.compareTo returns -1, 0 or 1; a zero result keeps the "Loss" label.
				if( reverseValue.compareTo( new BigDecimal( "0" ) ) == 1 )
				{
					descr = "Disposal - Profit";
				}
				
				createNominalTransaction( nb, arNomCod, dispCodeCostCentre, reverseValue, descr );
				
//				-------------------------------------------------------------------------
//  			Record profit/loss value to the real profit/loss nominal heading
				arPlondiCod = ar.getNominalPlondi();
				createNominalTransaction( nb, arPlondiCod, dispCodeCostCentre, plonVal, descr );
			}

//			------------------------------
			// Close the result set handles
//			------------------------------
			Helper.killResultSet( rsPCost );
			Helper.killResultSet( rsUnmatched );

//			------------------------------
			// Commit the whole transaction
//			------------------------------
			DBConnection.commit( "process disposal" );
		}
		catch( Throwable e )
		{
			DBConnection.rollback( "process disposal" );
			throw new JDataRuntimeException( "Failed to dispose of item", e );
		}
	}
	
    /**
     * Rebuilds the nominal entries from the stored Disposals record that idd points to, and does
     * nothing when nb is null. idd must be non-null, or the resulting error is rolled back and
     * rethrown wrapped. Proceeds use the unit_sell field, so the caller must set it first. The
     * nominal reference and location also come from this object's pdesc, reg and location fields.
     */
    public void updateNominal( NominalBatch nb, InvoiceDisposalDetail idd )
    {
		if( nb == null )
		{
			return;	// No nominal bacth for the processing to be recorded to
		}
		
		BigDecimal totalCost = new BigDecimal( "0" );
		BigDecimal totalDepn = new BigDecimal( "0" );
		BigDecimal totalSell = new BigDecimal( "0" );

		try
		{
			Disposals disp = Disposals.findbyPK( new Integer( idd.getDisposal() ) );
			// Totals are rebuilt from the stored rounded averages, so rounding carries through.
			// Example: an average of 33.33 over 3 units gives 99.99, not 100.00.
			totalCost = disp.getUnitCost().multiply( new BigDecimal( "" + disp.getQty() ) );
			totalDepn = disp.getUnitDepn().multiply( new BigDecimal( "" + disp.getQty() ) );
			totalSell = disp.getUnitSell();
			// Overwrites the qty field with the stored quantity, which the proceeds and profit
			// figures below rely on.
			qty = new Integer( disp.getQty() );			
			
			AssetRegister ar = AssetRegister.findbyPK( disp.getAssetReg() );
			// The cost centre comes from the invoice detail's location, not from the location
			// field.
			Depot location = Depot.findbyPK( idd.getLocation() );
			String dispCodeCostCentre = location.getCostCentre();
			String arNomCod;
			String arPlondiCod;
			BigDecimal txAmount;
			String txDescr;
			NominalTransaction nt;
			
//			----------------------------------------------------------------------
//			Debit NL_DISP and cost_centre with amount of totalCost
			arNomCod = ar.getNominalCost();
			txAmount = new BigDecimal( "0" ).subtract( totalCost );
			txDescr = "Disposal - Cost";
			nt = createNominalTransaction( nb, arNomCod, null, txAmount, txDescr );
			Helper.executeUpdate( "insert into nltrans_disp values( " + nt.getTransNo() + "," + disp.getSer() + ")" );
			
			arNomCod = ar.getNominalDisposals();
			createNominalTransaction( nb, arNomCod, dispCodeCostCentre, totalCost, txDescr );
			
//			--------------------------------------------------------------------------------------------
//			Debit NL_ACCDEPN with totalDepn - specifying that no cost centre is to be credited with amount
			arNomCod = ar.getNominalAccumDepn();
			txAmount = totalDepn;
			txDescr = "Disposal - Depreciation";
			createNominalTransaction( nb, arNomCod, null, txAmount, txDescr );
			
			arNomCod = ar.getNominalDisposals();
			createNominalTransaction( nb, arNomCod, dispCodeCostCentre, new BigDecimal( "0" ).subtract( totalDepn ), txDescr );
			
//			----------------------------------------------------------------------------------------------
//			Credit DISP with sale proceeds                                        
			txAmount = new BigDecimal( "0" ).subtract( unit_sell.multiply( new BigDecimal( "" + qty ) ) );
			txDescr = "Disposal - Proceeds";
			createNominalTransaction( nb, arNomCod, dispCodeCostCentre, txAmount, txDescr );
			
//			-----------------------------------------------------------------
//			Calculate the profit/loss value based on sales and cost amounts
			BigDecimal plonVal = totalCost.subtract( totalDepn ).subtract( (unit_sell.multiply( new BigDecimal( "" + qty ) )) );
			
//			----------------------------------------------------------------------------------------
//			Record the created profit/loss value in the nl disp table - but with opposite credit/debit
			BigDecimal reverseValue = new BigDecimal( "0" ).subtract( plonVal );
			
			String descr = "Disposal - Loss";
			if( reverseValue.compareTo( new BigDecimal( "0" ) ) == 1 )
			{
				descr = "Disposal - Profit";
			}
			
			createNominalTransaction( nb, arNomCod, dispCodeCostCentre, reverseValue, descr );
			
//			-------------------------------------------------------------------------
//			Record profit/loss value to the real profit/loss nominal heading
			arPlondiCod = ar.getNominalPlondi();
			createNominalTransaction( nb, arPlondiCod, dispCodeCostCentre, plonVal, descr );
			
//			------------------------------
			// Commit the whole transaction
//			------------------------------
			DBConnection.commit( "process disposal" );
		}
		catch( Throwable e )
		{
			DBConnection.rollback( "process disposal" );
			throw new JDataRuntimeException( "Failed to dispose of item", e );
		}
    }

	/**
	 * Placeholders are asset_reg, pdesc and, for single items, reg. Rows are ordered by date, so
	 * the oldest purchases are consumed first. Rows that are fully used (qty 0) are excluded.
	 */
	private String generatePCostQuery()
	{
		String v2n = "select * from pcost PC where PC.asset_reg = ?"
				   + " and   PC.pdesc = ?";

		if( isSingle() )
		{
			v2n += " and   PC.reg = ?";
		}
		else
		{
			v2n += " and   PC.reg is null";
		}

		v2n += " and   PC.qty > 0 ";
		
		v2n += " order by PC.dat";

		return v2n;
	}

	/**
	 * Uses the same placeholders as the pcost query, and sets no order.
	 */
	private String generateUnmatchedQuery()
	{
		String v2n = "select * from unmatched UM where UM.asset_reg = ?"
				   + " and   UM.pdesc = ?";
		if( isSingle() )
		{
			v2n += " and   UM.reg = ?";
		}
		else
		{
			v2n += " and   UM.reg is null";
		}

		v2n += " and   UM.qty_left > UM.qty_sold ";

		// For bulk disposals with negative stocks allowed, the query is rebuilt without the
		// qty_left > qty_sold filter, so fully sold rows are returned too.
		if( isSingle() == false )
		{
			if( SystemConfiguration.allowNegativePlantStocks() )
			{
				v2n = "select * from unmatched UM where UM.asset_reg = ?"
				    + " and   UM.pdesc = ?"
				    + " and   UM.reg is null";
			}
		}

		return v2n;
	}

	/**
	 * The bound parameters must match the placeholders, so the third is bound only when isSingle
	 * is true, as both query builders expect. A SQLException is rethrown with the failing SQL in
	 * the message.
	 */
	private ResultSet executeStockQuery( String sql )
	{
		try
		{
			PreparedStatement stat = DBConnection.getConnection().prepareStatement( sql );
			stat.setString( 1, assetReg );
			stat.setString( 2, pdesc );
			if( isSingle() )
			{
				stat.setString( 3, reg );
			}
			return stat.executeQuery();
		}
		catch( SQLException e )
		{
			throw new JDataRuntimeException( "SQL Query Failed [" + sql + "]", e );
		}
	}

	/**
	 * Saves a placeholder with a zero sale price so that getSer is available for the
	 * cross-reference rows; completeProcess fills the rest and saves again.
	 */
	private Disposals createDisposal() throws JDataUserException
	{
		Disposals disp = new Disposals();

		disp.setAssetReg( assetReg );
		disp.setPdesc( pdesc );
		disp.setReg( reg );
		disp.setUnitSell( new BigDecimal( "0" ) );

		disp.save();

		return disp;
	}

	/**
	 * Both pcost and unmatched matches are written with the same 'P' type; only the unit cost and
	 * depreciation differ.
	 */
	private Dispxref createDispXRef( int purch, int disp, short qty, BigDecimal unitCost, BigDecimal unitDep ) throws JDataUserException
	{
		Dispxref dispXRef = new Dispxref();

		dispXRef.setAssetReg( assetReg );
		dispXRef.setPurchase( purch );
		dispXRef.setDisposal( disp );
		dispXRef.setQty( qty );
		dispXRef.setUnitCost( unitCost );
		dispXRef.setUnitDep( unitDep );
		dispXRef.setTyp( "P" );				//  'P'urchase entry

		dispXRef.save();

		return dispXRef;
	}

	/**
	 * Records how many units of one unmatched row went to the disposal, alongside the qty_sold
	 * increment made by the caller.
	 */
	private Undisp createUndisp( int unm, int disp, int qty ) throws JDataUserException
	{
		Undisp undisp = new Undisp();

		undisp.setQty( qty );
		undisp.setUnmatched( unm );
		undisp.setDisposal( disp );
		undisp.setAssetReg( assetReg );

		undisp.save();

		return undisp;
	}

	/**
	 * Builds an uncleared, non-accrual transaction stamped with the current time. It takes its
	 * source and batch number from nb and is added without consolidation. It is returned so
	 * callers can read its transaction number.
	 */
	private NominalTransaction createNominalTransaction( NominalBatch nb, String nomCode, String costCentre, BigDecimal value, String descr )
	{
		NominalTransaction nt = new NominalTransaction();
		nt.setCod( nomCode );
		nt.setCc( costCentre );
		nt.setDat( new Date() );
		nt.setSource( nb.getSource() );
		nt.setBatch( new Short( (short)nb.getBatchNumber() ) );
		nt.setRef( pdesc + "/" + reg );
		nt.setAmount( value );
		nt.setDescription( descr );
		nt.setAccrual( "N" );
		nt.setTmp( "Y" );
		nt.setLocation( location );
		nt.setCleared( "N" );

		nb.addTxs(  nt, NominalConsolidationType.NO_CONSOLIDATION );

		return nt;
	}

	/**
	 * Looks up by asset register, description and reg, so it is called only where isSingle is
	 * true.
	 */
	private SingleItem getSingleItem()
	{
		return SingleItem.findbyRegPdescCod( assetReg, pdesc, reg );
	}
}
