/*
 * Defines a disposal line as a set of accessors over plant type code, item registration, asset
 * register, quantity, pricing, VAT code, note and numbering, backed by a JDataRow. Default methods
 * turn these codes into PlantDesc and SingleItem lookups, both for current values and for the
 * values the row held when loaded. A blank reg means no single item.
 */
package ie.torletec.hire;

import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.PriceItem;

import java.math.BigDecimal;

public interface DisposalLine
{	
	public String getPdesc();
	
	public String getReg();
	
	public String getAssetReg();

	public void setPdesc(String p);

	public void setReg(String s);

	public void setAssetReg(String s);

	public void setNote(int disp_type);

	public int getNote();

	public String getNoteText();
	
	public void setNoteText(String s);

    public int getQty();

	public void setQty(int q);

	public void setUnitSell(BigDecimal bg);

	public BigDecimal getUnitSell();
	
	public void setGoods(BigDecimal bg);

	public BigDecimal getGoods();

	public void setDiscount(BigDecimal bg);

	public BigDecimal getDiscount();

	public boolean isPersistent();
    
    public short getVcode();

	public void setVcode(short vcode);
    
	public BigDecimal getVat();

	public boolean isDeleted();

	public JDataRow getRow();

	public void setDeleted();

	public int getLineNumber();

	public void setLineNumber(int val);
    
	public int getDocumentNumber();
	
	public int getLocation();
	public default PlantDesc getMyPlantDesc()
	{
		// The primary-key lookup runs only when a code is set; a null code returns null without
		// querying.
		return getPdesc() == null ? null : PlantDesc.findbyPK(getPdesc());
	}

	public default void setMyPlantDesc(PlantDesc p)
	{
		// A null argument leaves the current code in place, so this cannot clear the plant type.
		if (p != null)
			setPdesc(p.getCod());
	}

	public default SingleItem getMySingleItem()
	{
		// Blank or whitespace-only reg yields null; the lookup needs asset register, plant code
		// and reg together.
		if (getReg() == null || getReg().trim().length() == 0)
			return null;
		return SingleItem.findbyRegPdescCod(getAssetReg(), getPdesc(), getReg());
	}

	public default void setMySingleItem(SingleItem s)
	{
		// As with the plant type, null is ignored rather than clearing reg.
		if (s != null)
			setReg(s.getCod());
	}

	/**
	 * The plant type as it was when the line was loaded, before any edit.
	 */
	public default PlantDesc getOrigPlantDesc()
	{
		// Reads the row's original value, so unsaved edits to pdesc do not change the result.
		String pdesc = getRow().getOrigString("pdesc");
		return pdesc == null ? null : PlantDesc.findbyPK(pdesc);
	}

	/**
	 * The single item as it was when the line was loaded, before any edit; null for a bulk line.
	 */
	public default SingleItem getOrigSingleItem()
	{
		String reg = getRow().getOrigString("reg");
		if (reg == null || reg.trim().length() == 0)
			return null;
		// Pairs the original pdesc and reg with the current asset register.
		return SingleItem.findbyRegPdescCod(getAssetReg(), getRow().getOrigString("pdesc"), reg);
	}

	public void save() throws JDataUserException;
	
	public PriceItem getPriceItem();
	
	public void setPriceItem(PriceItem aPriceItem);

}
