package ie.torletec.hire;

import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.PriceItem;
import ie.galrirel.accounts.stock.Product;
import ie.galrirel.accounts.stock.ProductType;

import java.math.BigDecimal;
import java.util.List;

/**
 * A sales line on a document. Prices, costs and discount are BigDecimal; line, status and location
 * are plain ints.
 */
public interface SaleLine {

	public BigDecimal getUnitSell();

	public void setUnitSell(BigDecimal newValue);

	/**
	 * Fields with an isnull companion can be unset; check it before trusting the value returned.
	 */
	public boolean isnullUnitSell();

	public BigDecimal getStdPrice();

	public void setStdPrice(BigDecimal newValue);

	public boolean isnullStdPrice();

	public String getInvoiceWhen();

	public void setInvoiceWhen(String newValue);

	public int getNsuk();

	public int getProductType();

	public void setProductType(int newValue);

	public BigDecimal getUnitCost();

	public void setUnitCost(BigDecimal newValue);

	public boolean isnullUnitCost();

	public BigDecimal getListPrice();

	public void setListPrice(BigDecimal newValue);

	public boolean isnullListPrice();

	public BigDecimal getQty();

	public void setQty(BigDecimal newValue);

	public int getOperator();

	public void setOperator(int newValue);

	public int getLineNumber();

	public void setLineNumber(int newValue);

	public int getVcode();

	public void setVcode(int newValue);

	public int getStatus();

	public void setStatus(int newValue);

	public int getNote();

	public void setNote(int newValue);

	public void setNoteText(String newValue);

	public String getNoteText();

	public BigDecimal getDiscount();

	public void setDiscount(BigDecimal newValue);


	public void virtualSave() throws JDataUserException;

	/**
	 * Declares the same checked JDataUserException as save and virtualSave.
	 */
	public void readyToSave() throws JDataUserException ;

	/**
	 * This overload takes the ProductType object; the int overload above takes its number.
	 */
	public void setProductType(ProductType pt);

	public void setGoods(BigDecimal totalGoods);

	public BigDecimal getGoods();

	public void setVat(BigDecimal vatCharged);

	public BigDecimal getVat();

	public void setVrate(BigDecimal newValue);

	public BigDecimal getVrate();

	public ProductType getMyProductType();

	public Product getMyProduct() ;
	
	public boolean isSerialTracked();
	
	public boolean isAllocationRequired();

	/**
	 * The lists are raw, so their element types depend on the implementation.
	 */
	public List getMyGiDetails();

	public void setMyGiDetails(List myGiDetails);

	public List getMyPtSerials();

	public void setMyPtSerials(List myPtSerials);

	public List getMyAllocations();

	public void setMyAllocations(List myAllocations);

	public boolean isnullProductType();

	public String getBarcode();

	public void setBarcode(String newValue);

	public String getNominal();

	public void setNominal(String newValue);

	public boolean isPersistent();

	public boolean isDeleted();
	
	public void setDeleted();

	public JDataRow getRow();

	public PriceItem getPriceItem();

	public void setPriceItem(PriceItem pi);

	public int getDocumentNumber();

	public int getLocation() ;
	
	public void save() throws JDataUserException;

	/**
	 * The quantity says how much of the line's allocations to release.
	 */
	public void freeMyAllocations(BigDecimal quantity);

}
