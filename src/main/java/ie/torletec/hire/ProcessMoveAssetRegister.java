/*
 * Moves one single item from its current asset register to another inside one database
 * transaction. Property change events supply the item, the target register and the date, and a
 * ProcessMovePlantRegister event then runs the move. The move retags later plant history, shifts
 * the stock count by one from the old register to the new, and writes two history postings for the
 * transfer. It also gives the plant cost and the item the new register code, saving those two only
 * when the save flag is set.
 */
package ie.torletec.hire;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.Period;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;

public class ProcessMoveAssetRegister extends Observable implements PropertyChangeListener
{
	private AssetRegister thisAssetRegister;
	private SingleItem thisSingleItem;
	/**
	 * May be supplied through setThisPlantCost; otherwise it is looked up from the single item
	 * during the move.
	 */
	private PlantCost thisPcost;
	private Date thisDate;
	///// Shall we save the updates to Pcost and SingleItem 
	private boolean save = false;	

	public ProcessMoveAssetRegister()
	{
		super();
	}

	/**
	 * Each event name is matched exactly and checked on its own; the move runs on
	 * ProcessMovePlantRegister, so the item, register and date events must come first.
	 */
	public void propertyChange(PropertyChangeEvent evt)
	{
		if (evt.getPropertyName().equals("SingleItem"))
		{
			setThisSingleItem( (SingleItem)evt.getNewValue() );
		}

		if (evt.getPropertyName().equals("AssetRegister"))
		{
			setThisAssetRegister( (AssetRegister)evt.getNewValue() );
		}

		if (evt.getPropertyName().equals("ProcessMovePlantRegister"))
		{
			processMoveAssetRegister();
		}

		if (evt.getPropertyName().equals("ChangeDate"))
		{
			setThisDate( (Date)evt.getNewValue() );
		}
		
	}
	
	public AssetRegister getThisAssetRegister()
	{
		return thisAssetRegister;
	}
	public void setThisAssetRegister(AssetRegister thisAssetRegister)
	{
		this.thisAssetRegister = thisAssetRegister;
	}

	public SingleItem getThisSingleItem()
	{
		return thisSingleItem;
	}
	public void setThisSingleItem(SingleItem thisSingleItem) 
	{
		this.thisSingleItem = thisSingleItem;
	}

	/**
	 * Order matters: the first stock lookup and the outgoing history posting read the old register
	 * from thisSingleItem, so both must run before the item takes the new code. Any exception is
	 * wrapped in a RuntimeException, and the whole move rolls back.
	 */
	public void processMoveAssetRegister()
	{
		boolean success = false;
		
		String transaction = "MoveAssetRegister";
		
		DBConnection.startTransaction(transaction);
		
		try
		{

			// Move plant history relating to the single item (after the transaction date)
			// to the new asset_reg
			List<PlantHistory> history = PlantHistory.listItemHistory(thisSingleItem);
			for (Iterator i=history.iterator(); i.hasNext();)
			{
				PlantHistory hist = (PlantHistory)i.next();
				// after() is strict, so a record dated on the move date stays on the old register
				// and one dated a day later moves.
				if(hist.getDat().after(thisDate)) {
					hist.setAssetReg(thisAssetRegister.getCod());
					hist.save();
				}
			}

			// Set the single item's plant stock record to have decreased by 1
			HashMap pstokmap = new HashMap();
			pstokmap.put ("asset_reg", thisSingleItem.getAssetReg());
			pstokmap.put ("pdesc", thisSingleItem.getPdesc());
			pstokmap.put ("location", thisSingleItem.getLocation());
			// This key still holds the old register; if no row matches, the not-found exception
			// reaches the outer catch and the move rolls back.
			PlantStock pstock = PlantStock.findbyPK(pstokmap);
			pstock.setQty(pstock.getQty() -1);
			pstock.save();

			// Create plant history records moving the single item out of the old asset register and into the new one
			createPhistoryPostings();
			
			// Set the single item's pcost record to the new asset register, then save if requested
			if (thisPcost == null) {
				thisPcost = PlantCost.findBySingleItem(thisSingleItem);
			} 
			
			thisPcost.setAssetReg(thisAssetRegister.getCod());
			// When save is false the pcost and item change only in memory and the caller must
			// persist them; stock and history rows are saved regardless.
			if (save)
				thisPcost.save();
			
			// Set the asset reg on the single item, and save if requested
			thisSingleItem.setAssetReg(thisAssetRegister.getCod());
			if (save){
				thisSingleItem.save();
			}
			
			// Check if plantstock record exists for the single item to its new asset reg		
			pstokmap = new HashMap();
			pstokmap.put ("asset_reg", thisAssetRegister.getCod()); // NEW asset reg
			pstokmap.put ("pdesc", thisSingleItem.getPdesc());
			pstokmap.put ("location", thisSingleItem.getLocation());
			
			try {
				// A missing row for the new key is created with qty 0 and picked 0, so the shared
				// increment below brings it to 1; an existing row at qty 4 becomes 5.
				pstock = PlantStock.findbyPK(pstokmap);
			} catch (JDataNotFoundException jerr)
			{
				pstock = new PlantStock();
				pstock.setAssetReg(thisAssetRegister.getCod());
				pstock.setLocation(thisSingleItem.getLocation());
				pstock.setPdesc(thisSingleItem.getPdesc());
				pstock.setPicked(0);
				pstock.setQty(0);
				pstock.save();
			}
			pstock.setQty(pstock.getQty() + 1);
			pstock.save();
			
			success = true;
		}
		catch (Exception rerr) 
		{
			throw new RuntimeException(rerr);
		}
		
		finally 
		{
			DBConnection.commitOrRollback(transaction, success);
		}

		// The observable is marked changed only after a commit; no observers are notified here.
		if (success)
		{
		    setChanged();
		}
	}

	private void notify(int status) 
	{
		setChanged();
		notifyObservers(Integer.valueOf(status));
	}
		
	/**
	 * Writes a pair of postings dated thisDate: qty -1 on the register the item still holds and
	 * qty +1 on the new one. Both carry the pcost quantity as quantity left, its supplier and
	 * serial, and absolute unit cost and depreciation.
	 */
	private void createPhistoryPostings() throws JDataUserException 
	{
		// Create new histories
		PlantHistory myPlantHistory = new PlantHistory();
		myPlantHistory.setAssetReg(thisSingleItem.getAssetReg());
		myPlantHistory.setPdesc(thisSingleItem.getPdesc());
		myPlantHistory.setReg(thisSingleItem.getCod());
		myPlantHistory.setQty(-1);	
		myPlantHistory.setQtyLeft(thisPcost.getQty());
		myPlantHistory.setDat(thisDate);
		myPlantHistory.setSupp(thisPcost.getSupplier());
		myPlantHistory.setInvoiceRef(null);
		myPlantHistory.setLocation(thisSingleItem.getLocation());
		myPlantHistory.setSalesPeriod(new Period(thisDate).getDate());
		myPlantHistory.setTyp((short)1);
		myPlantHistory.setDepot(thisSingleItem.getLocation());
		myPlantHistory.setCust(null);
		myPlantHistory.setUnitSell(null);
		myPlantHistory.setUnitPlondi(null);
		myPlantHistory.setUnitCost(thisPcost.getUnitCost().abs());
		myPlantHistory.setUnitDepn(thisPcost.getUnitDepn().abs());
		myPlantHistory.setPcost(thisPcost.getSer());
		myPlantHistory.save();
		
		myPlantHistory = new PlantHistory();
		myPlantHistory.setAssetReg(thisAssetRegister.getCod());
		myPlantHistory.setPdesc(thisSingleItem.getPdesc());
		myPlantHistory.setReg(thisSingleItem.getCod());
		myPlantHistory.setQty(1);	
		myPlantHistory.setQtyLeft(thisPcost.getQty());
		myPlantHistory.setDat(thisDate);
		myPlantHistory.setSupp(thisPcost.getSupplier());
		myPlantHistory.setInvoiceRef(null);
		myPlantHistory.setLocation(thisSingleItem.getLocation());
		myPlantHistory.setSalesPeriod(new Period(thisDate).getDate());
		myPlantHistory.setTyp((short)1);
		myPlantHistory.setDepot(thisSingleItem.getLocation());
		myPlantHistory.setCust(null);
		myPlantHistory.setUnitSell(null);
		myPlantHistory.setUnitPlondi(null);
		myPlantHistory.setUnitCost(thisPcost.getUnitCost().abs());
		myPlantHistory.setUnitDepn(thisPcost.getUnitDepn().abs());
		myPlantHistory.setPcost(thisPcost.getSer());
		myPlantHistory.save();
	}


	public Date getThisDate()
	{
		return thisDate;
	}
	
	public void setThisDate(Date thisDate)
	{
		this.thisDate = thisDate;
	}
	
    public void setThisPlantCost(PlantCost aPcost)
    {
    	this.thisPcost = aPcost;
    }
    
    public PlantCost getThisPlantCost()
    {
		return this.thisPcost;
    }
    
    /**
     * A null argument throws NullPointerException when it is unboxed.
     */
    public void setSave(Boolean aFlag)
    {
    	this.save = aFlag;
    }
    
    public boolean getSave()
    {
    	return this.save;
    }
 }
