/*
 * Moves stock of a product type into the hire fleet as a new plant item, recording its cost and
 * the goods inward lines that supplied it. A caller configures the instance through the
 * TransferToFleet setters and then calls process. process validates, defaults the register and the
 * location, and inside one database transaction creates the plant and its cost row through
 * ProcessPlantMovement. It then completes the nominal batch, moves the stock with
 * Stock.transferToFleet, and allocates the quantity against serials or goods inward lines. The
 * cross-reference given to processNewPlant supplies the pcost value copied into every allocation
 * row, so allocation must come after plant creation.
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
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.sales.Sledger;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.accounts.stock.PtSerial;
import ie.galrirel.accounts.stock.Stock;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.Period;
import ie.galrirel.common.Progressable;
import ie.torletec.hire.AssetRegister;
import ie.torletec.hire.PlantCost;
import ie.torletec.hire.PlantDesc;
import ie.torletec.hire.ProcessPlantMovement;
import ie.torletec.hire.depreciation.FullyDepreciate;
import ie.torletec.hire.equipment.FleetGidXref;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class ProcessTransferToFleet extends Progressable implements TransferToFleet {
	private static final Logger logger = Logger.getLogger(ProcessTransferToFleet.class);
	
	/**
	 * Product type the stock comes from, set by setFrom; validate rejects null, and the free-stock
	 * and serial queries refuse to run without it.
	 */
	private ProductType type = null;
	private PlantDesc plant = null;
	/**
	 * Transfer quantity, 1 unless setQty changes it; it drives the free-stock check, the stock
	 * movement and the allocations.
	 */
	private Integer qty = 1;
	private String number = null;
	/**
	 * Serials chosen by the caller; for serial-tracked products validate requires exactly qty of
	 * them.
	 */
	private Collection<PtSerial> serials = null;
	private FleetGidXref thisFleetGidXref = null;
	private AssetRegister register = null;
	private Location location = null;


	public ProcessTransferToFleet() {
	}


	@Override
	public void initialise() {
	}
	
	@Override
	public void process() {
		validate();
		
		String serial = null;
		// the first selected serial is used for the new plant item
		if (serials!=null && serials.size()>0){
			// Taken from the collection's array order; with no serials selected, the plant gets a
			// null serial.
			serial = ((PtSerial)serials.toArray()[0]).getSerialNo();
		}
		
		// create new plant in hire
		if (register == null) {
			try {
				// Defaults to the register with key H; if that is missing, the transfer fails
				// here, before any transaction is opened.
				setRegister(AssetRegister.findbyPK("H"));	
			}catch (JDataNotFoundException nf){
				throw new ApplicationException("No hire register found!");
			}			
		}
		
		String  transaction = "ProcessTransferToFleet";
		// Plant creation, the stock movement and the allocations all run in this one named
		// transaction, ended by commitOrRollback on both the success and failure paths.
		DBConnection.startTransaction(transaction);

		boolean success = false;
		try{

	        if (location==null) {
	        	// The default is stored in the field, so getLocation afterwards returns the depot
	        	// actually used.
	        	location = Location.findbyPK(SystemInfo.getDepot().getCod());
	        }
			short depot = location.getCod();
			String supplier = type.getProductObject().getSupplier();
			String nominalSuspense = type.getProductObject().getPurchaseNominal();			
			BigDecimal cost = type.getUnitCost();
			Date date = SystemInfo.getOperatingDate();

			logger.debug("Processing new plant...");
			// pcost starts at 0, and processNewPlant receives this object, so the allocations read
			// whatever pcost it holds after that call.
			thisFleetGidXref = new FleetGidXref();
			thisFleetGidXref.setPcost(0);
			NominalBatch nBatch = ProcessPlantMovement.getBatch();
			ProcessPlantMovement.processNewPlant(nBatch, plant, null, number, getRegister().getCod(), serial, depot, supplier, qty, cost, BigDecimal.ZERO, date, null, thisFleetGidXref, nominalSuspense);

			// All done now the invoiced qty within the pcost row needs to be set to the full qty when created
			ProcessPlantMovement.getNewCreatedPcost().setQtyInvoiced(ProcessPlantMovement.getNewCreatedPcost().getOriginalQty());
			// A JDataUserException becomes a RuntimeException so the outer catch rolls back the
			// whole transfer.
			try {
				ProcessPlantMovement.getNewCreatedPcost().setMyProductType(type);
				ProcessPlantMovement.getNewCreatedPcost().save();
			} catch (JDataUserException ex) {
				throw new RuntimeException("Failed to save update to invoiced qty for an item transferred to fleet", ex);
			}

			// The nominal batch is completed only after the plant's cost row has been saved.
			nBatch.CompleteBatch();
	
			logger.debug("Transferring to fleet");
			String ref = "";
			// Stock leaves the chosen depot on the operating date, with an empty reference.
			Stock.transferToFleet(type.getNsuk(), depot, BigDecimal.valueOf(qty), date, ref);
			
			logger.debug("Performing allocations");
			// Serial-tracked products allocate one unit per selected serial; others draw their
			// quantity from free goods inward lines.
			if (type.getMyProduct().isSerialTracked()){
				buildMySerialAllocations();
			}
			else {
				buildMyBatchAllocations();
			}

		}catch (Throwable e){
			// Any failure, checked or not, ends the transaction with success false and is rethrown
			// unchanged.
			DBConnection.commitOrRollback(transaction, success);
			throw e;
		}
		success = true;
		DBConnection.commitOrRollback(transaction, success);
	}

	/**
	 * Fully depreciates a cost row in the period Sledger returns for date; processPcostRow wraps a
	 * JDataUserException in a RuntimeException.
	 */
	private void fullyDepreciatePcostRow(PlantCost plantCost,  Date date) {
		Period period = Sledger.getPeriodForDate(date);
		
		FullyDepreciate fullyDepreciate = new FullyDepreciate(plantCost, period, date, null, null);
		processPcostRow(fullyDepreciate);
	}

	private void processPcostRow(FullyDepreciate fullyDepreciate) {
		try {
			fullyDepreciate.processPcost();
		} catch (JDataUserException ex) {
			throw new RuntimeException("Failed to fullyDepreciate the pcost Row ", ex);
		}
	}

	/**
	 * Type and plant are required. For serial-tracked products the number of selected serials must
	 * equal qty, so qty 3 with two serials is rejected.
	 */
	private void validate() {
		if (getType() == null){
			throw new ApplicationException("Invalid type!");
		}
		
		if (getPlant() == null){
			throw new ApplicationException("You must select a plant item!");
		}
		
		if (getType().getMyProduct().isSerialTracked()){
			if (getSelectedSerials().size() != getQty().intValue()){
				throw new ApplicationException("You must specify a serial!");
			}
		}		
	}




	// Transfer to fleet interface methods
	@Override
	public boolean isEnoughFreeStock() {
		if (getType() == null){
			throw new RuntimeException("You must set a product type before checking free stock!");
		}
		
		BigDecimal physical = getType().getTotalPhysicalStock();
		int contractStock = getType().getStockContract();
		// Free stock is total physical stock less contract stock, and it is enough when it covers
		// qty: physical 10 and contract 4 leave 6, so qty 6 passes and 7 fails.
		BigDecimal free = physical.subtract(BigDecimal.valueOf(contractStock));
		boolean enoughFree =  free.compareTo(BigDecimal.valueOf(qty)) >= 0;
		
		log.debug("Free stock:   " + free);
		log.debug("Transferring: " + qty);
		log.debug("Returning:    " + enoughFree);
		return enoughFree;
	}
	
	@Override
	public Collection<PtSerial> getAvailableSerials() {
		if (getType() == null){
			throw new RuntimeException("You must set a product type before searching for available serials");
		}
		
		// Returns the type's free serials for the caller to choose from before calling
		// setSelectedSerials.
		Collection<PtSerial> serials = getType().getMyFreeSerials();
		log.debug("Found " + serials.size() + " available serials.");
		return serials;
	}


	@Override
	public void setSelectedSerials(Collection<PtSerial> serials) {
		this.serials = serials;
	}


	@Override
	public void setQty(int qty) {
		this.qty = qty;	
	}


	@Override
	public String getAssetNumber() {
		return number;
	}


	@Override
	public void setAssetNumber(String number) {
		this.number = number;
	}


	@Override
	public void setFrom(ProductType type) {
		this.type = type;
	}


	@Override
	public void setTo(PlantDesc plant) {
		this.plant = plant;
	}


	@Override
	public ProductType getType() {
		return type;
	}


	@Override
	public PlantDesc getPlant() {
		return plant;
	}


	@Override
	public Integer getQty() {
		return qty;
	}


	@Override
	public AssetRegister getRegister() {
		return register;
	}
	
	@Override
	public void setRegister(AssetRegister register) {
		this.register = register;
	}


	@Override
	public Location getLocation() {
		return location;
	}




	@Override
	public void setLocation(Location location) {
		this.location = location;
	}


	/**
	 * @return Returns the serials.
	 */
	@Override
	public Collection<PtSerial> getSelectedSerials() {
		return serials;
	}

		
		
	    /**
	     * For each selected serial, sets stat 5 and absorbs one unit on the goods inward line it
	     * came from. It then writes a cross-reference of quantity 1 naming the serial and that
	     * line. Save failures become runtime exceptions, which process catches to roll back.
	     */
	    private final void buildMySerialAllocations() {


	        PtSerial thisPtSerial;

	        Iterator iter=getSelectedSerials().iterator();
	        while (iter.hasNext())  {
	            thisPtSerial=(PtSerial)iter.next();

	            thisPtSerial.setStat(5);  //Change from FREE to MOVED
	            try {
	            	thisPtSerial.save();
	            } catch (Throwable e) {
	                throw new JDataRuntimeException( "Error updating pt_serial [ROLLBACK]", e );
	            }

	            try  {
	                GiDetail thisGiDetail = GiDetail.findbyPK(new Integer(thisPtSerial.getGiDetail()));
	                thisGiDetail.setQtyAbsorbed( thisGiDetail.getQtyAbsorbed().add( new BigDecimal(1) )  )  ;
	                thisGiDetail.save();
	            } catch (Throwable e) {
	                throw new JDataRuntimeException( "Error updating gi_detail [ROLLBACK]", e );
	            }

	            FleetGidXref myFleetGidXref=new FleetGidXref();
	            myFleetGidXref.setPcost(thisFleetGidXref.getPcost());
	            myFleetGidXref.setGiDetail(thisPtSerial.getGiDetail());
	            myFleetGidXref.setQuantity(new BigDecimal(1));
	            myFleetGidXref.setPtSerial(thisPtSerial.getNsuk());

	            try {
	                myFleetGidXref.save();
	            } catch (JDataUserException jdue) {
	                throw new WrappedException(  jdue );
	            }

	        }
	    }
	    
	    
	    
	    /**
	     * Walks the type's free goods inward lines, taking available = passed - absorbed from each
	     * until qty is met. With qty 5 and lines offering 3 then 4, the first absorbs 3, leaving
	     * 2; the second absorbs 2 and the loop breaks. This gives cross-references of 3 and 2.
	     */
	    private final void buildMyBatchAllocations() {


	        BigDecimal origQty=new BigDecimal( getQty().intValue() );
	        BigDecimal remainingQty=origQty;
	        BigDecimal availableQty=new BigDecimal(0);

	        GiDetail thisGiDetail;
	        FleetGidXref myFleetGidXref ;



	// Allocate each free stock item (cost) until fill request or no more available

	        Iterator iter=getType().getMyFreeGIDs().iterator();
	        // If the free lines run out first, the loop ends with the remainder unallocated and
	        // throws no exception.
	        while (iter.hasNext() && (!remainingQty.equals(Helper.ZERO)) ) {

	            myFleetGidXref=new FleetGidXref();
	            myFleetGidXref.setPcost(thisFleetGidXref.getPcost());

	            thisGiDetail=(GiDetail)iter.next();
	            availableQty=thisGiDetail.getQtyPassed().subtract(  thisGiDetail.getQtyAbsorbed() )  ;

	            // A line holding no more than the remainder is used up completely; otherwise only
	            // the remainder is taken and the loop stops.
	            if (availableQty.compareTo(remainingQty)<=0 ) {

	                thisGiDetail.setQtyAbsorbed(  thisGiDetail.getQtyAbsorbed().add(availableQty)  );
	                try {
	                    thisGiDetail.save();
	                } catch (Throwable e) {
	                    throw new JDataRuntimeException( "Error updating gi_detail [ROLLBACK]", e );
	                }
	                myFleetGidXref.setGiDetail(thisGiDetail.getNsuk());
	                myFleetGidXref.setQuantity(availableQty);

	                remainingQty=remainingQty.subtract(availableQty);
	                try {
	                    myFleetGidXref.save();
	                } catch (JDataUserException jdue) {
	                    throw new WrappedException(  jdue );
	                }

	            }    else    {
	                thisGiDetail.setQtyAbsorbed(   thisGiDetail.getQtyAbsorbed().add(remainingQty)    );

	                try {
	                    thisGiDetail.save();
	                } catch (Throwable e) {
	                    throw new JDataRuntimeException( "Error updating gi_detail [ROLLBACK]", e );
	                }
	                myFleetGidXref.setGiDetail(thisGiDetail.getNsuk());
	                myFleetGidXref.setQuantity(remainingQty);
	                try {
	                    myFleetGidXref.save();
	                } catch (JDataUserException jdue) {
	                    throw new WrappedException(  jdue );
	                }
	                break;
	            }
	        }
	    }

}
