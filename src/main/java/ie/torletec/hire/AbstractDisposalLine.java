/*
 * Holds a unit cost and unit sell for a line and turns them into a PriceItem, or copies a
 * PriceItem's figures back onto the line through its setters. List price and unit sell are one
 * value here. The plant description and the single item are fetched on first use and cached, and
 * setting either one writes its code back to the line's pdesc or reg.
 */
package ie.torletec.hire;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.PriceItem;

import java.math.BigDecimal;

/**
 * AbstractDisposalLine.java 
 * Provides default implementation of DetailLine interface.
 */
public abstract class AbstractDisposalLine extends AbstractDetailLine implements DisposalLine{
	
	protected PriceItem myPriceItem = null;
	protected BigDecimal unitSell = Helper.ZERO;
	protected BigDecimal unitCost = Helper.ZERO;
	
	
	
	/**
	 * The register is fixed at "H" and setAssetReg discards its argument, so the single-item
	 * lookup below searches register "H".
	 */
	public String getAssetReg() {
		return "H";
	}

	public void setAssetReg(String assetReg) {
	}
	

	public String getCode() {
		return null;
	}

	public Integer getDays() {
		return null;
	}

	public String getDescription() {
		// Fetched once by pdesc and then cached, so a later change of pdesc does not change the
		// description.
		if (myDescription == null){
			PlantDesc thisPlantDesc = PlantDesc.findbyPK(this.getPdesc());
			myDescription = thisPlantDesc.getDescription();
		}
		return myDescription;
	}

	

	public PriceItem getPriceItem() {
		// A new PriceItem is built on each call. A zero VAT code gives a default PriceItem.
		// Otherwise cost, sell, VAT code and quantity are passed, with zero where the rental line
		// passes its discount.
		if (this.getVcode() == 0){
			myPriceItem = new PriceItem();
		}else{
			myPriceItem = new PriceItem(this.getUnitCost(), this.getUnitSell(), Helper.ZERO, this.getVcode(), this.getBDQty());
		}
		myPriceItem.setTotals();		
		return myPriceItem;
	}	
	
	public void setUnitCost(BigDecimal unitCost){
		this.unitCost = unitCost;
	}
	
	public void setUnitSell(BigDecimal unitSell){
		this.unitSell = unitSell;
	}
	
	public BigDecimal getUnitSell(){
		return this.unitSell;
	}
	
	public BigDecimal getUnitCost(){	
		return this.unitCost;
	}

	public void setListPrice(BigDecimal listPrice){
		setUnitSell(listPrice);
	}

	public BigDecimal getListPrice(){
		return getUnitSell();
	}

	
//	 ---------------------------------------
	// 	Overrides
//	 ---------------------------------------
	public void setPriceItem(PriceItem aPriceItem){
		// setListPrice and setUnitSell both write unitSell, so the sell price ex VAT, set last,
		// replaces the list price. Quantity is truncated to an int, so 2.5 becomes 2.
		if (aPriceItem != null){
			this.setListPrice(aPriceItem.getListPrice());
			this.setUnitCost(aPriceItem.getCostPrice());
			this.setUnitSell(aPriceItem.getSellPriceExVat());
			this.setQty(aPriceItem.getQuantity().intValue());
			this.setVcode(aPriceItem.getVatRate().getCod());
			this.setVrate(aPriceItem.getVatRate().getRate());
			this.setVat(aPriceItem.getTotalVatValue());
			this.setDiscount(aPriceItem.getDiscountPercentage());
			this.setGoods(aPriceItem.getTotalSellPriceExVat());		
			
			myPriceItem = aPriceItem;
		}
	}
	
	


	protected PlantDesc myPlantDesc = null;
	protected SingleItem mySingleItem = null;

	/**
	 * The plant of the line, found from its pdesc on first use.
	 */
	public PlantDesc getMyPlantDesc()
	{
		// Looked up only when pdesc is set. setMyPlantDesc replaces the cached value and pdesc
		// together.
		if (myPlantDesc == null && getPdesc() != null)
			myPlantDesc = PlantDesc.findbyPK(getPdesc());
		return myPlantDesc;
	}

	public void setMyPlantDesc(PlantDesc plantDesc)
	{
		myPlantDesc = plantDesc;
		if (plantDesc != null)
			setPdesc(plantDesc.getCod());
	}

	/**
	 * The item sold, found from the line's register, plant and item code on first use; null for
	 * a line with no item code.
	 */
	public SingleItem getMySingleItem()
	{
		// A null, empty or all-blank reg gives null without a lookup.
		if (mySingleItem == null && getReg() != null && getReg().trim().length() > 0)
			mySingleItem = SingleItem.findbyRegPdescCod(getAssetReg(), getPdesc(), getReg());
		return mySingleItem;
	}

	public void setMySingleItem(SingleItem singleItem)
	{
		mySingleItem = singleItem;
		if (singleItem != null)
			setReg(singleItem.getCod());
	}
}
