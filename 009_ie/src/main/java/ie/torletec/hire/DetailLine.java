package ie.torletec.hire;

import ie.galrirel.JData.JDataRow;
import ie.galrirel.accounts.common.PriceItem;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Common contract for a document line. CustOrderSale implements it, and its nsuk is the o_sale
 * primary key.
 */
public interface DetailLine {
 public int getNsuk();

 public int getHeadNsuk();

 public String getCode();

/**
 * @return quantity expressed as BigDecimal
 */
 public BigDecimal getBDQty();

 public BigDecimal getUnitCost();
 public BigDecimal getUnitSell();
 public String getUnit();
 public String getDescription();
 public int getDocumentNumber();
 public Integer getDays();
 public Date getFrom();
 public String getPeriod();
 public PriceItem getPriceItem();

 public void setPriceItem(PriceItem priceItem);

 /**
  * CustOrderSale computes this as ex-VAT sell price times quantity.
  */
 public BigDecimal getGoods();

 public JDataRow getRow();
 public boolean isPersistent();

 /**
   * Returns the original source detail that this object has been based on
   * e.g. if this object is a Sale object, the source detail could point to the
   * Quotation Sale line that a Sale has been created from.
   */
 public DetailLine getSourceDetail();

 /**
   * Sets the source DetailLine that this object has been derived from
   */
  public void setSourceDetail(DetailLine dl);



  /**
   * Checks whether the object contains valid field data
   * @return True if the detail object is valid
   */
  public boolean isDetailValid();

  /**
   * Returns any validation errors detected by the isDetailValid method
   */
  public String getValidationErrors();


}
