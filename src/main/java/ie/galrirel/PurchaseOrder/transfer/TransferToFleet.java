package ie.galrirel.PurchaseOrder.transfer;

import ie.galrirel.accounts.common.Location;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.accounts.stock.PtSerial;
import ie.galrirel.common.ProgressableI;
import ie.torletec.hire.AssetRegister;
import ie.torletec.hire.PlantDesc;

import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * Contract for moving stock into the fleet. Callers set the source type, target plant, quantity
 * and any serials before calling process().
 */
public interface TransferToFleet extends ProgressableI {
	/**
	 * Shared logger constant, used by implementations through the name log.
	 */
	static final Logger log = Logger.getLogger(ProcessTransferToFleet.class);
	
	
	
	public void initialise();
	
	
	public void process();
	
	
	/**
	 * Set the from product type
	 * @param type
	 */
	public void setFrom(ProductType type);
	
	/**
	 * Set the to plant desc
	 * @param plant
	 */
	public void setTo(PlantDesc plant);
	
	
	/**
	 * Set the transfer Qty
	 * @param qty
	 */
	public void setQty(int qty);
	
	
	/**
	 * Do internal validations and return true if enough free stock
	 */
	public boolean isEnoughFreeStock();
	
	
	/**
	 * return available serials
	 */
	public Collection<PtSerial> getAvailableSerials();
	
	
	/**
	 * Set the selected serials
	 * @param serials
	 */
	public void setSelectedSerials(Collection<PtSerial> serials);

	
	/**
	 * Raw collection. The implementation returns the PtSerial items passed to setSelectedSerials.
	 */
	public Collection getSelectedSerials();
	
	
	/**
	 * Set new asset number
	 * @param number
	 */
	public void setAssetNumber(String number);
	
	
	
	/**
	 * Return the from product type
	 */
	public ProductType getType();
	
	/**
	 * Return the to plant desc
	 */
	public PlantDesc getPlant();
	
	/**
	 * Return the transfer qty
	 */
	public Integer getQty();
	

	/**
	 * Return the asset number
	 */
	public String getAssetNumber();
	
	/**
	 * Set the register to send new item into
	 * @param reg
	 */
	public void setRegister(AssetRegister reg);
	
	/**
	 * Get the register the new item is going into
	 */
	public AssetRegister getRegister();
	
	
	/**
	 * Set the depot for movements
	 */
	public void setLocation(Location location);
	
	/**
	 * Get the depot for movements
	 */
	public Location getLocation();
}
