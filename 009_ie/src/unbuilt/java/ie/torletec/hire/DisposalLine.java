/*
 * Declares what a disposal line must provide: text and registration fields, a note held both as a
 * number and as text, quantity and money amounts, a VAT code, deletion and persistence state, the
 * backing JDataRow, and a save that may throw JDataUserException.
 */
package ie.torletec.hire;

import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.math.BigDecimal;

public interface DisposalLine {
  public String getPdesc();

  public String getReg();

  public String getAssetReg();

  public void setPdesc(String value);

  public void setReg(String value);

  public void setAssetReg(String value);

  public void setNote(int value);

  public int getNote();

  public String getNoteText();

  public void setNoteText(String note);

  public int getQty();

  public void setQty(int value);

  /**
   * Quantity is an int here, while unit sell, goods and discount are BigDecimal amounts.
   */
  public void setUnitSell(BigDecimal value);

  public BigDecimal getUnitSell();

  public void setGoods(BigDecimal value);

  public BigDecimal getGoods();

  public void setDiscount(BigDecimal value);

  public BigDecimal getDiscount();

  public boolean isPersistent();

  public short getVcode();

  public void setVcode(short vcode);

  public BigDecimal getVat();

  /**
   * isDeleted reports a flag raised through setDeleted, which takes no argument.
   */
  public boolean isDeleted();

  public JDataRow getRow();

  public void setDeleted();

  public int getLineNumber();

  public void setLineNumber(int lineNumber);


  public int getDocumentNumber();

  public int getLocation();

  public void save() throws JDataUserException;

}
