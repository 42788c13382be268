package ie.torletec.hire;

import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.PriceItem;

import java.math.BigDecimal;

/**
 * Contract for a disposal row. In AbstractDisposalLine, getAssetReg always returns "H".
 */
public interface DisposalLine
{	
	public String getPdesc();
	
	public String getReg();
	
	public String getAssetReg();

	public void setPdesc(String p);

	public void setReg(String s);

	public void setAssetReg(String s);

	/**
	 * The value is a disposal type code, returned as is by getNote.
	 */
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
	public PlantDesc getMyPlantDesc();

	public void setMyPlantDesc(PlantDesc p);

	public SingleItem getMySingleItem();

	public void setMySingleItem(SingleItem s);

	public void save() throws JDataUserException;
	
	public PriceItem getPriceItem();
	
	/**
	 * AbstractDisposalLine copies list, cost and sell prices, quantity, VAT, discount and goods
	 * from the item, and ignores null.
	 */
	public void setPriceItem(PriceItem aPriceItem);

}
