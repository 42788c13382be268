/*
 * Declares what a sales line must offer: typed accessors for pricing, quantity, VAT and product
 * fields, isnull checks for the optional prices, lists of linked detail, serial and allocation
 * records, and the readyToSave, virtualSave and save cycle. QuotationSale implements it by keeping
 * most fields in a JDataRow and deriving goods, VAT and VAT rate from a PriceItem.
 */
package ie.torletec.hire;

import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.PriceItem;
import ie.galrirel.accounts.stock.Product;
import ie.galrirel.accounts.stock.ProductType;

import java.math.BigDecimal;
import java.util.List;

/**
 * Interface for sales
 */
public interface SaleLine
{

	public BigDecimal getUnitSell();
	public void setUnitSell(BigDecimal unitSell);
	public boolean isnullUnitSell();

	public BigDecimal getStdPrice();
	public void setStdPrice(BigDecimal stdPrice);
	public boolean isnullStdPrice();

	public String getInvoiceWhen();
	public void setInvoiceWhen(String invoiceWhen);

	public int getNsuk();

	public int getProductType();
	public void setProductType(int productType);

	public BigDecimal getUnitCost();
	public void setUnitCost(BigDecimal unitCost);
	public boolean isnullUnitCost();

	public BigDecimal getListPrice();
	public void setListPrice(BigDecimal listPrice);
	public boolean isnullListPrice();

	/**
	 * Quantity is a BigDecimal here, not the int used by RentalLine, so fractional quantities can
	 * be held.
	 */
	public BigDecimal getQty();
	public void setQty(BigDecimal qty);

	public int getOperator();
	public void setOperator(int op);

	public int getLineNumber();
	public void setLineNumber(int ln);

	public int getVcode();
	public void setVcode(int code);

	public int getStatus();
	public void setStatus(int status);

	public int getNote();
	public void setNote(int note);
	public void setNoteText(String note);
	public String getNoteText();

	public BigDecimal getDiscount();
	public void setDiscount(BigDecimal discount);

	public void virtualSave() throws JDataUserException;
	/**
	 * readyToSave is public, so callers can run it themselves. In QuotationSale, virtualSave and
	 * save both call it first, and its body there is empty.
	 */
	public void readyToSave() throws JDataUserException;

	/**
	 * In QuotationSale this overload caches the ProductType and writes its nsuk into the
	 * product_type column, so both setProductType forms end in the same column.
	 */
	public void setProductType(ProductType pt);

	public void setGoods(BigDecimal goods);
	public BigDecimal getGoods();

	public void setVat(BigDecimal vat);
	public BigDecimal getVat();

	public void setVrate(BigDecimal vrate);
	public BigDecimal getVrate();

	public ProductType getMyProductType();
	public Product getMyProduct();

	/**
	 * In QuotationSale, isSerialTracked and isAllocationRequired return false, and the three list
	 * getters below return null, so callers must handle null lists.
	 */
	public boolean isSerialTracked();
	public boolean isAllocationRequired();

	public List getMyGiDetails();
	public void setMyGiDetails(List tList);

	public List getMyPtSerials();
	public void setMyPtSerials(List l);

	public List getMyAllocations();
	public void setMyAllocations(List list);

	public boolean isnullProductType();

	public String getBarcode();
	public void setBarcode(String param);
	public String getNominal();
	public void setNominal(String param);

	public boolean isPersistent();
	public boolean isDeleted();
	public void setDeleted();
	public JDataRow getRow();

	public PriceItem getPriceItem();
	public void setPriceItem(PriceItem pi);

	/**
	 * In QuotationSale these return the constants 0 and -1 rather than stored values.
	 */
	public int getDocumentNumber();
	public int getLocation();

	public void save() throws JDataUserException;
}
