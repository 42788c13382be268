/*
 * Moves stock of a product type into the hire fleet as a plant item, then records which
 * goods-inwards lines the moved quantity is drawn from. Callers set the product type, plant,
 * quantity, asset number and, for serial-tracked products, the selected serials through the
 * setters, then call process(). process() validates, fills in a default asset register and
 * location, and runs the plant creation, the stock transfer and the allocations inside one named
 * DBConnection transaction. Serial-tracked products are allocated one unit per selected serial.
 * Other products are allocated by consuming free goods-inwards quantity in the order
 * getMyFreeGIDs() returns it.
 */
package ie.galrirel.PurchaseOrder.transfer;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.PurchaseOrder.GiDetail;
import ie.galrirel.accounts.common.Location;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.accounts.stock.PtSerial;
import ie.galrirel.accounts.stock.Stock;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.Progressable;
import ie.torletec.hire.AssetRegister;
import ie.torletec.hire.PlantDesc;
import ie.torletec.hire.ProcessPlantMovement;
import ie.torletec.hire.equipment.FleetGidXref;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class ProcessTransferToFleet extends Progressable implements TransferToFleet 
{
	private static final Logger logger = Logger.getLogger(ProcessTransferToFleet.class);
	
	private ProductType type = null;
	private PlantDesc plant = null;
	/**
	 * Defaults to one unit, so a caller that never calls setQty transfers a single item.
	 */
	private Integer qty = 1;
	private String number = null;
	private Collection<PtSerial> serials = null;
	private AssetRegister register = null;
	private Location location = null;

	
	@Override
	public void initialise()
	{
		
	}
	
	@Override
	public void process()
	{
		// Runs before the transaction starts, so a missing type or plant, or a wrong serial count,
		// fails without opening one.
		validate();
		String serial = null;
		// Only the first selected serial is passed to processNewPlant; every selected serial is
		// still allocated later in buildMySerialAllocations.
		if (serials != null && serials.size() > 0)
		{
			serial = ((PtSerial)serials.toArray()[0]).getSerialNo();
		}
		
		/*
		 * Fleet plant
		 */
		if (register == null)
		{
			try
			{
				// A register set by the caller is kept; otherwise the register keyed "H" is used,
				// and its absence becomes an ApplicationException.
				setRegister(AssetRegister.findbyPK("H"));
			} catch (JDataNotFoundException nf)
			{
				throw new ApplicationException("No hire register found!");
			}
		}
		
		
		String transaction = "ProcessTransferToFleet";
		DBConnection.startTransaction(transaction);
		boolean success = false;
		try
		{
			/*
			 * Location
			 */
			if (location == null)
			{
				// With no location set, the depot from SystemInfo is used, and this is stored in
				// the field so later getLocation calls see it.
				location = Location.findbyPK(SystemInfo.getDepot().getCod());
			}
			
			
			short depot = location.getCod();
			String supplier = type.getProductObject().getSupplier();
			BigDecimal cost = type.getUnitCost();
			Date date = SystemInfo.getOperatingDate();
			logger.debug("Processing new plant...");
			// Takes the supplier and unit cost from the product type and the operating date from
			// SystemInfo.
			ProcessPlantMovement.processNewPlant(plant, number, getRegister().getCod(), serial
						, depot, supplier, qty.intValue(), cost, date
						);

			logger.debug("Transferring to fleet");
			String ref = "";
			Stock.transferToFleet(type.getNsuk(), depot, BigDecimal.valueOf(qty.intValue()), date, ref);
			logger.debug("Performing allocations");
			// The same isSerialTracked test used in validate picks the allocation path, so a
			// serial-tracked product has already been checked to have exactly qty selected
			// serials.
			if (type.getMyProduct().isSerialTracked())
			{
				buildMySerialAllocations();
			} else
			{
				buildMyBatchAllocations();
			}
		} catch (Throwable e)
		{
			// success is still false here, so the transaction is ended as failed before the
			// original Throwable is rethrown to the caller.
			DBConnection.commitOrRollback(transaction, success);
			throw e;
		}
		
		// Reached only when every step above completed without throwing.
		success = true;
		DBConnection.commitOrRollback(transaction, success);
	}
		
	
	private void validate()
	{
		if (getType() == null)
		{
			throw new ApplicationException("Invalid type!");
		}
		
		if (getPlant() == null)
		{
			throw new ApplicationException("You must select a plant item!");
		}
		
		// Serial-tracked products need one selected serial per unit: with qty 3, exactly three
		// serials must be selected.
		if (getType().getMyProduct().isSerialTracked()) 
		{
			if (getSelectedSerials().size() != getQty().intValue())
			{
				throw new ApplicationException("You must specify a serial!");
			}
		}
	}
	@Override
	public boolean isEnoughFreeStock() 
	{
		if (getType() == null)
		{
			throw new RuntimeException("You must set a product type before checking free stock!");
		}
		
		BigDecimal physical = getType().getTotalPhysicalStock();
		int contractStock = getType().getStockContract();
		// Free stock is physical stock less stock held on contract. For example, with physical 10,
		// contract 3 and qty 5, free is 7, and 7 >= 5 returns true.
		BigDecimal free = physical.subtract(BigDecimal.valueOf(contractStock));
		boolean enoughFree = (free.compareTo(BigDecimal.valueOf(qty.intValue())) >= 0);
		log.debug("Free stock:   "  + free);
		log.debug("Transferring: "  + qty);
		log.debug("Returning:    "  + enoughFree);
		return enoughFree;
	}
	
	
	
	@Override
	public Collection<PtSerial> getAvailableSerials()
	{
		if (getType() == null)
		{
			throw new RuntimeException("You must set a product type before searching for available serials");
		}
		
		// Returns the type's free serials without storing them; the caller picks from these and
		// passes its choice to setSelectedSerials.
		Collection<PtSerial> serials = getType().getMyFreeSerials();
		log.debug("Found " + serials.size() + " available serials.");
		return serials;
	}
	
	/**
	 * Sets the collection of serials to transfer to hire
	 */
	@Override
	public void setSelectedSerials(Collection<PtSerial> serials)
	{
		this.serials  = serials;
	}

	@Override
	public  void setQty(int qty)
	{
		this.qty = qty;
	}

	@Override
	public String getAssetNumber()
	{
		return number;
	}

	@Override
	public void setAssetNumber(String number)
	{
		this.number = number;
	}

	@Override
	public void setFrom(ProductType type)
	{
		this.type = type;
	}

	@Override
	public void setTo(PlantDesc plant)
	{
		this.plant = plant;
	}
	@Override
	public ProductType getType()
	{
		return type;
	}

	@Override
	public PlantDesc getPlant()
	{
		return plant;
	}

	@Override
	public Integer getQty()
	{
		return qty;
	}

	@Override
	public AssetRegister getRegister()
	{
		return register;
	}

	@Override
	public void setRegister(AssetRegister register)
	{
		this.register = register;
	}

	@Override
	public Location getLocation()
	{
		return location;
	}

	@Override
	public void setLocation(Location location)
	{
		this.location = location;
	}

	

	@Override
	public Collection<PtSerial> getSelectedSerials()
	{
		return serials;
	}

	
	/**
	 * For each selected serial, marks it with status 5 and adds one unit to the absorbed quantity
	 * of the goods-inwards line it came from. It then saves a fleet cross-reference for one unit
	 * that links that line to the serial.
	 */
	private final void buildMySerialAllocations()
	{
		Iterator iter = getSelectedSerials().iterator();
		while ( iter.hasNext() )
		{
		    PtSerial thisPtSerial = ( PtSerial ) iter.next();
			// build the stock movement now by manually changing the status 
			thisPtSerial.setStat( 5 );
			try { thisPtSerial.save(); } catch( Throwable e ) { throw new JDataRuntimeException( "Error updating pt_serial [ROLLBACK]", e ); }
			// update the quantity absorbed against the goods inwards detail
			try
			{
			    GiDetail thisGiDetail = GiDetail.findbyPK( new Integer( thisPtSerial.getGiDetail() ) );
			    thisGiDetail.setQtyAbsorbed( thisGiDetail.getQtyAbsorbed().add( new BigDecimal( 1 ) ) );
			    thisGiDetail.save();
			}
			catch( Throwable e ) { throw new JDataRuntimeException( "Error updating gi_detail [ROLLBACK]", e ); }
			// build the fleet ref
			FleetGidXref thisFleetGidXref = new FleetGidXref();
			thisFleetGidXref.setGidetail( thisPtSerial.getGiDetail() );
			thisFleetGidXref.setQuantity( new BigDecimal( 1 ) ); 
			thisFleetGidXref.setPtSerial( thisPtSerial.getNsuk() );
	    	// unmatchedNsuk is a static field read from ProcessPlantMovement after processNewPlant
	    	// ran, and it is attached only when non-zero.
	    	if ( ProcessPlantMovement.unmatchedNsuk != 0 ) thisFleetGidXref.setUnmatchedSer( ProcessPlantMovement.unmatchedNsuk );
			try { thisFleetGidXref.save(); }
		    catch( JDataUserException jdue ) { throw new WrappedException( jdue ); }
		 	
		}
		
	}
	
	/**
	 * Spreads qty over free goods-inwards lines, taking passed minus absorbed from each until
	 * nothing remains. For example, with qty 5, a line with 4 passed and 1 absorbed gives 3,
	 * leaving 2. A next line with 6 free then gives the last 2, and the loop breaks.
	 */
	private final void buildMyBatchAllocations()
	{
		
		BigDecimal origQty = new BigDecimal( getQty().intValue() );
		BigDecimal remainingQty = origQty;
		// get the available InwardsDetails for this product
		BigDecimal availableQty = new BigDecimal( 0 );
		Iterator iter = getType().getMyFreeGIDs().iterator();
		// Stops when the lines run out or remainingQty equals Helper.ZERO; if the lines run out
		// first, the remainder is left unallocated.
		while ( iter.hasNext() && !remainingQty.equals( Helper.ZERO ) )
		{
			FleetGidXref thisFleetGidXref = new FleetGidXref();
			GiDetail thisGiDetail = ( GiDetail ) iter.next();
			// calculate how much will be absorbed
			availableQty = thisGiDetail.getQtyPassed().subtract( thisGiDetail.getQtyAbsorbed() );
			// all the available qty will be absorbed
			if ( availableQty.compareTo( remainingQty ) <= 0 )
			{
				// The whole free amount of this line fits within what is still needed, so the line
				// becomes fully absorbed.
				thisGiDetail.setQtyAbsorbed( thisGiDetail.getQtyAbsorbed().add( availableQty ) ); 
				try { thisGiDetail.save(); } catch( Throwable e ) { throw new JDataRuntimeException( "Error updating gi_detail [ROLLBACK]", e ); }
				thisFleetGidXref.setGidetail( thisGiDetail.getNsuk() );
				thisFleetGidXref.setQuantity( availableQty );
		    	if ( ProcessPlantMovement.unmatchedNsuk != 0 ) thisFleetGidXref.setUnmatchedSer( ProcessPlantMovement.unmatchedNsuk );
				remainingQty = remainingQty.subtract( availableQty );
				try { thisFleetGidXref.save(); }
			    catch( JDataUserException jdue ) { throw new WrappedException( jdue ); }
			}
			// part of the available qty will be used
			else
			{
				// This line has more free quantity than is still needed, so only the remainder is
				// absorbed, and the allocation ends with break.
				thisGiDetail.setQtyAbsorbed( thisGiDetail.getQtyAbsorbed().add( remainingQty ) );
				try { thisGiDetail.save(); } catch( Throwable e ) { throw new JDataRuntimeException( "Error updating gi_detail [ROLLBACK]", e ); }
				thisFleetGidXref.setGidetail( thisGiDetail.getNsuk() );
				thisFleetGidXref.setQuantity( remainingQty );
				try { thisFleetGidXref.save(); }
			    catch( JDataUserException jdue ) { throw new WrappedException( jdue ); }
			    break;
			}
		}
		
		
	}
	
}
