package ie.torletec.hire;

import ie.galrirel.JData.JDataRow;
import ie.galrirel.accounts.common.PriceItem;

import ie.torletec.dao.CustomerLocationDAO;
import ie.torletec.hire.workshop.process.ProcessWsJobSpecial;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;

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



  /**
   * The document this line belongs to.
   */
  public BusinessDocument getHead();

  public void setHead(BusinessDocument head);

  public void setDeleted();

  /**
   * Primary-key column values of this line, as a map from column name to value.
   */
  public default HashMap getKey()
  {
    HashMap key = new HashMap();
    String[] pks = getRow().getEntityTable().getPrimaryKeys();
    for (int i = 0; i < pks.length; i++)
      key.put(pks[i], getRow().getColumnValue(pks[i]));
    return key;
  }

  public default HashMap getHeadKey()
  {
    return getHead() == null ? null : getHead().getKey();
  }

  public default String getCodeOrSerial()
  {
    return getCode();
  }

  public default String getOrderNo()
  {
    return getHead() == null ? null : getHead().getOrderNo();
  }

  /**
   * The place at the customer site this line is delivered to; lines without one return null.
   */
  public default CustomerLocationDAO getMyCustomerLocationDAO()
  {
    return null;
  }

  /**
   * The workshop job process that this line charges for; null when the line is not tied to a job.
   */
  public default ProcessWsJobSpecial getProcessWsJobSpecial()
  {
    return null;
  }
}
