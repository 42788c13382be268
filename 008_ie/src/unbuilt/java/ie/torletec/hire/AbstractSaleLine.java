package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.PriceItem;
import ie.galrirel.accounts.stock.Product;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.beans.Describable;

import java.math.BigDecimal;
import java.util.List;

import javax.swing.table.DefaultTableModel;

/**
 * Base for sale lines. The product type and product are cached after the first lookup, and all
 * stock-allocation hooks default to no-ops that report nothing allocated.
 */
public abstract class AbstractSaleLine extends AbstractDetailLine implements BusinessObject, DetailLine, Describable, SaleLine
{
	protected ProductType myProductType = null;
	protected Product myProduct = null;

	
	// Abstract methods
	public abstract BigDecimal getUnitSell();
	public abstract void setUnitSell(BigDecimal unitSell);
	public abstract boolean isnullUnitSell();
	public abstract BigDecimal getStdPrice();
	public abstract void setStdPrice(BigDecimal stdPrice);
	public abstract boolean isnullStdPrice();
	public abstract String getInvoiceWhen();
	public abstract void setInvoiceWhen(String invoiceWhen);
	public abstract int getNsuk();
	public abstract int getProductType();
	public abstract void setProductType(int productType);
	public abstract BigDecimal getUnitCost();
	public abstract void setUnitCost(BigDecimal unitCost);
	public abstract boolean isnullUnitCost();
	public abstract BigDecimal getListPrice();
	public abstract void setListPrice(BigDecimal listPrice);
	public abstract boolean isnullListPrice();
	public abstract BigDecimal getQty();
	public abstract void setQty(BigDecimal qty);
	public abstract int getOperator();
	public abstract void setOperator(int operator);
	public abstract int getLineNumber();
	public abstract void setLineNumber(int lineNumber);
	public abstract int getVcode();
	public abstract void setVcode(int vcode);
	public abstract int getStatus();
	public abstract void setStatus(int status);
	public abstract int getNote();
	public abstract void setNote(int note);
	public abstract BigDecimal getDiscount();
	public abstract void setDiscount(BigDecimal discount);
	public abstract void virtualSave() throws JDataUserException;
	public abstract boolean isPersistent();
	public abstract boolean isDeleted();
	public abstract void setDeleted();
	public abstract JDataRow getRow();


	
	public abstract void readyToSave() throws JDataUserException;

	/* (non-Javadoc)
	 * @see ie.torletec.hire.SaleLine#save()
	 */
	public void save() throws JDataUserException
	{
		// Validation runs first, so a line it rejects is never written, and the note is handled
		// before the row is saved.
		readyToSave();
		handleNote();
		myRow.save();
	}


	
	
	
	
	public String getDescription()
	{
		// Non-blank note text takes precedence over the product type's description. If neither
		// applies, the description from the previous call is returned unchanged.
		if (getNoteText() != null && !(getNoteText().trim().equals("")))
		{
			myDescription = getNoteText();
			if (myDescription == null)
			{
				myDescription = "";
			}
		}
		else if(getMyProductType() != null)
		{
			myDescription = getMyProductType().getDescription();
		}
		
		return myDescription;
	}


	/*
	 * (non-Javadoc)
	 * @see ie.torletec.hire.DetailLine#getHeadNsuk()
	 */
	public int getHeadNsuk()
	{
		return myHead.getNsuk();
	}

	
	public java.math.BigDecimal getBDQty()
	{
		return getQty();
	}
	
	
	

	/**
	 * Method produces a single string, combining the plu 
	 * and supplier ref, which is then used to display on forms and reports.
	 * 
	 * @return		String 
	 */
	public String getCode() 
	{
		// Throws NullPointerException if no product type is found or its supplier ref is null. For
		// example, plu P with ref R gives "P: R", and an empty ref gives just "P".
		String code = getMyProductType().getPlu();

		if (!getMyProductType().getSupplierRef().equals(""))
		{
			code += ": " + getMyProductType().getSupplierRef();
		}

		return code;
	}


	/**
	 * Sets the unit sell price from the goods total, dividing it by the
	 * quantity (or by one when the quantity is zero).
	 * 
	 * @param goods		Total goods value for this line.
	 */
	public void setGoods(BigDecimal goods) 
	{
		// A zero quantity divides by one instead, which avoids an ArithmeticException. The int
		// argument is the rounding mode (ROUND_HALF_DOWN), not a scale, so the result keeps the
		// scale of goods. For example, 10.00 over qty 3 gives 3.33.
		if (getQty().compareTo(Helper.ZERO) == 0)
		{
			setUnitSell(goods.divide(new BigDecimal(1), 5));
		}
		else
		{
			setUnitSell(goods.divide(getQty(), 5));
		}
	}

/**
 * Set the product type object for this detail line as well as its primary key.
 */
public void setProductType(ProductType aProductType)
{
	myProductType = aProductType;
	// The cached object and the stored key are set together so they stay in step. A null argument
	// throws NullPointerException.
	setProductType(aProductType.getNsuk());
}

/**
 * Return a product type object that matches the detail line's product type key.
 */
public ProductType getMyProductType()
{

	// Loaded once from the key. Only setProductType(ProductType) replaces it; changing the key
	// through setProductType(int) does not clear this cache.
	if( myProductType == null)
	{
		myProductType = ProductType.findbyPK( new Integer(getProductType()));
	}
	
	return myProductType;
	
}

/**
 * Return a product object that matches the product key of the product type.
 */
public Product getMyProduct()
{

	// Cached on first call. It is not cleared here when the product type changes.
	if( myProduct == null)
	{
		myProduct = Product.findbyPK( new Integer(this.getMyProductType().getProduct()));
	}
	
	return myProduct;
	
}
/**
 * Return true only if this detail line should be associated with some actual stock items immediately.
 */
public boolean isAllocationRequired()
{
	return false;
}
/**
 * Return true only if this detail line refers to items product serially e.g. a specific machine.
 */
public boolean isSerialTracked()
{
	return false;
}

public DefaultTableModel getAllocatedSerialsTM()
{
	return null;
}

public ie.galrirel.accounts.common.PriceItem getPriceItem()
{
	
	// Built once from the current row values; later row setters do not rebuild it. Quantity must
	// be set before setTotals so the totals include it.
	if (myPriceItem == null)
	{
		myPriceItem = new PriceItem(this.getUnitCost(), this.getListPrice(), this.getDiscount(), (short)this.getVcode());
		myPriceItem.setSellPriceExVat(this.getUnitSell(), false);
		myPriceItem.setQuantity(this.getQty());
		myPriceItem.setTotals();
	}
	return myPriceItem;
}


public void setPriceItem(ie.galrirel.accounts.common.PriceItem aPriceItem)
{
	// A null item is ignored and the row is left unchanged.
	if (aPriceItem != null)
	{
	setListPrice(aPriceItem.getListPrice());
	setUnitCost(aPriceItem.getCostPrice());
	setUnitSell(aPriceItem.getSellPriceExVat());
	// The quantity must be set before setGoods, which divides the goods total by getQty().
	setQty(aPriceItem.getQuantity());
	setVcode(aPriceItem.getVatRate().getCod());
	setVrate(aPriceItem.getVatRate().getRate());
	setVat(aPriceItem.getTotalVatValue());
	setDiscount(aPriceItem.getDiscountPercentage());
	// This recalculates unit sell from the total, so it overrides the value set from the sell
	// price above.
	setGoods(aPriceItem.getTotalSellPriceExVat());
	myPriceItem = aPriceItem;
	}
}


public boolean isnullProductType()
{
	if(myRow.getColumnValue("product_type") == null)
	{
		return true;
	}
	else
	{
		return false;
	}

}

/**
 * Defaults for lines without stock tracking. Subclasses that allocate stock override these.
 */
public List getMyGiDetails(){return null;}
public void setMyGiDetails(List items){}
public List getMyAllocations(){return null;}
public void setMyAllocations(List items){}
public List getMyPtSerials(){return null;}
public void setMyPtSerials(List items){}
public String getBarcode(){return new String("");}
public String getNominal(){return new String("");}
public void setBarcode(String aString){}
public void setNominal(String aString){}



public int getLocation()
{
	// -1 means no location for this kind of line.
	return -1;
}

public void deleteMyAllocations(){}
public void freeMySerialAllocations(){}
public void freeMyBatchAllocations(BigDecimal qty){}


/**
 * Frees up any items associated with this sale line.
 * Delete any gi detail and allocation references.
 */
public final void freeMyAllocations(BigDecimal qty)
{
	// This method is final so the order is fixed: references are deleted first, then serial or
	// batch items are freed. The qty argument only reaches the batch path.
	deleteMyAllocations();
	
	if(isSerialTracked())
	{
		freeMySerialAllocations();
	}
	else
	{
		freeMyBatchAllocations(qty);
	}
}




}
