/*
 * Wraps one row of the ioh_disp table as a business object whose column accessors each read or
 * write a named column of the held JDataRow, while a static EntityTable binds the class to that
 * table with nsuk as its key. New instances start in creation. virtualSave clears that flag and
 * snapshots the row, save writes it, and cancel deletes an unsaved row or reverts a stored one.
 * The class also serves the DetailLine and DisposalLine interfaces, where many members return
 * fixed values or discard their argument, and the header, description and note text are looked up
 * on first use and cached in fields. A private audit helper builds one audit record from the row's
 * original column values.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.PriceItem;
import ie.galrirel.accounts.common.SystemInfo;
import ie.torletec.hire.DetailLine;
import ie.torletec.hire.DisposalLine;
import ie.torletec.hire.PlantDesc;

import java.math.BigDecimal;
import java.sql.Types;
import java.util.Date;
import java.util.HashMap;

public class IohDisp implements BusinessObject, DetailLine, DisposalLine
{
  /**
   * Shared by every instance and built once in the static block, which runs before either
   * constructor, so the no-arg constructor always finds it set.
   */
  private static EntityTable thisTable = null;
  /**
   * Holds all column data. Every getter, setter and isnull check delegates to it, and setRow swaps
   * it without clearing the cached header, description or note text.
   */
  private JDataRow myRow = null;
  /**
   * Filled by the first getHead call or by setHead. After that getHead returns it without reading
   * the row's location, cust, ref or doc_type again.
   */
  private Ihead myHead  = null;
  private String myDescription = null;  // from PlantDesc initially via getDescription()
  /**
   * Cached note text. It is filled lazily by getNoteText or directly by setNoteText and is never
   * written into the row.
   */
  private String myNoteText = null;
  /**
   * Replaced on every getPriceItem call, so it only reflects the row as it was at the last call.
   */
  private PriceItem myPriceItem = null;
  private DetailLine mySourceDetail = null;
  private InvDetails myInvDetails = null;
  
  /**
   * A fresh row is marked in creation, which makes cancel delete it rather than revert it.
   */
  public IohDisp()
  {
    myRow = new JDataRow(thisTable);
    myRow.setInCreation(true);
    initialise();
  }

  /**
   * Wraps a row supplied by the caller, such as one loaded through thisTable, and leaves its
   * creation and deletion flags as they are.
   */
  public IohDisp(JDataRow row)
  {
    myRow = row;
  }

  private void initialise()
  {}

  /**
   * Registers the table name, this class and a one-entry key list, so primary-key lookups match on
   * the nsuk column alone.
   */
  static
  {
    String keys[] =
    {
      "nsuk"
    };
    thisTable = new EntityTable("ioh_disp", IohDisp.class, keys);
  }

  /**
   * The cast assumes the table, registered with IohDisp.class, hands back instances of this class
   * for the given nsuk value.
   */
  public static final IohDisp findbyPK(Integer prik)
  {
    return (IohDisp) thisTable.loadbyPK(prik);
  }

  /**
   * Loads through the shared table using the map's values and the named search column, with the
   * same cast as findbyPK.
   */
  public static IohDisp findbyHashMap(HashMap hash, String searchCol)
  {
    return (IohDisp) thisTable.loadbyHashMap(hash, searchCol);
  }

  public final void setDeleted()
  {
    myRow.setDeleted();
  }

  public final void unDelete()
  {
    myRow.unDelete();
  }

  public final boolean isDeleted()
  {
    return myRow.isDeleted();
  }

  public void setRow(JDataRow row)
  {
    myRow = row;
  }

  public JDataRow getRow()
  {
    return myRow;
  }

  public static EntityTable getET()
  {
    return thisTable;
  }

  /**
   * Passes the other object to the row's own equals exactly as given, so the result depends
   * entirely on JDataRow.equals.
   */
  public boolean equals(Object inObj)
  {
    return myRow.equals(inObj);
  }

  public void revert()
  {
    myRow.revert();
  }

  /**
   * A row still in creation has never been stored, so it is only marked deleted. A stored row goes
   * back through revert instead.
   */
  public final void cancel()
  {
    if (isInCreation())
    {
      setDeleted();
    }
    else
    {
      revert();
    }
  }

  /**
   * readyToSave runs first, so a JDataUserException leaves the row still in creation. Clearing the
   * flag before the snapshot means a later cancel reverts to this state instead of deleting the
   * row.
   */
  public final void virtualSave()
    throws JDataUserException
  {
    readyToSave();
    myRow.setInCreation(false);
    myRow.snapShot();
  }

  /**
   * Primitive getters cannot show an SQL null. Call isnullReturnDocket first to tell a null column
   * from a stored value, and the same pairing applies to every int, short and other getter below.
   */
  public final int getReturnDocket()
  {
    int ret;
    ret = myRow.getInt("return_docket");
    return ret;
  }

  public final void setReturnDocket(int value)
  {
    myRow.setInt("return_docket", value);
  }

  /**
   * The boxed overload goes through setInteger, which lets a caller store null, while the int
   * overload always stores a number.
   */
  public final void setReturnDocket(Integer value)
  {
    myRow.setInteger("return_docket", value);
  }

  /**
   * Tests the raw column value rather than the converted int, so it can tell null from zero.
   */
  public final boolean isnullReturnDocket()
  {
    if (myRow.getColumnValue("return_docket") == null)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public final int getContractLocation()
  {
    int ret;
    ret = myRow.getInt("contract_location");
    return ret;
  }

  public final void setContractLocation(int value)
  {
    myRow.setInt("contract_location", value);
  }

  public final void setContractLocation(Integer value)
  {
    myRow.setInteger("contract_location", value);
  }

  public final boolean isnullContractLocation()
  {
    if (myRow.getColumnValue("contract_location") == null)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public final int getContract()
  {
    int ret;
    ret = myRow.getInt("contract");
    return ret;
  }

  public final void setContract(int value)
  {
    myRow.setInt("contract", value);
  }

  public final void setContract(Integer value)
  {
    myRow.setInteger("contract", value);
  }

  public final boolean isnullContract()
  {
    if (myRow.getColumnValue("contract") == null)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public final Date getDocDate()
  {
    Date ret;
    ret = myRow.getDate("doc_date");
    return ret;
  }

  public final void setDocDate(Date value)
  {
    myRow.setDate("doc_date", value);
  }

  public final boolean isnullDocDate()
  {
    if (myRow.getColumnValue("doc_date") == null)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public final short getAcLocation()
  {
    short ret;
    ret = myRow.getshort("ac_location");
    return ret;
  }

  public final void setAcLocation(short value)
  {
    myRow.setshort("ac_location", value);
  }

  public final void setAcLocation(Short value)
  {
    myRow.setShort("ac_location", value);
  }

  public final boolean isnullAcLocation()
  {
    if (myRow.getColumnValue("ac_location") == null)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  /**
   * qty has no boxed setter or isnull check, unlike most columns here. getBDQty and the price item
   * rely on this primitive value.
   */
  public final int getQty()
  {
    int ret;
    ret = myRow.getInt("qty");
    return ret;
  }

  public final void setQty(int value)
  {
    myRow.setInt("qty", value);
  }

  public final BigDecimal getGoods()
  {
    BigDecimal ret;
    ret = myRow.getBigDecimal("goods");
    return ret;
  }

  public final void setGoods(BigDecimal value)
  {
    myRow.setBigDecimal("goods", value);
  }

  public final boolean isnullGoods()
  {
    if (myRow.getColumnValue("goods") == null)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public final int getDisposal()
  {
    int ret;
    ret = myRow.getInt("disposal");
    return ret;
  }

  public final void setDisposal(int value)
  {
    myRow.setInt("disposal", value);
  }

  public final void setDisposal(Integer value)
  {
    myRow.setInteger("disposal", value);
  }

  public final boolean isnullDisposal()
  {
    if (myRow.getColumnValue("disposal") == null)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public final String getCust()
  {
    String ret;
    ret = myRow.getString("cust");
    return ret;
  }

  public final void setCust(String value)
  {
    myRow.setString("cust", value);
  }

  public final boolean isnullCust()
  {
    if (myRow.getColumnValue("cust") == null)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public final Date getDat()
  {
    Date ret;
    ret = myRow.getDate("dat");
    return ret;
  }

  public final void setDat(Date value)
  {
    myRow.setDate("dat", value);
  }

  public final boolean isnullDat()
  {
    if (myRow.getColumnValue("dat") == null)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public final BigDecimal getVrate()
  {
    BigDecimal ret;
    ret = myRow.getBigDecimal("vrate");
    return ret;
  }

  public final void setVrate(BigDecimal value)
  {
    myRow.setBigDecimal("vrate", value);
  }

  public final boolean isnullVrate()
  {
    if (myRow.getColumnValue("vrate") == null)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public final String getDocType()
  {
    String ret;
    ret = myRow.getString("doc_type");
    return ret;
  }

  public final void setDocType(String value)
  {
    myRow.setString("doc_type", value);
  }

  public final boolean isnullDocType()
  {
    if (myRow.getColumnValue("doc_type") == null)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  /**
   * nsuk is the key column named in the static block, so changing it changes which record findbyPK
   * would match.
   */
  public final int getNsuk()
  {
    int ret;
    ret = myRow.getInt("nsuk");
    return ret;
  }

  public final void setNsuk(int value)
  {
    myRow.setInt("nsuk", value);
  }

  public final void setNsuk(Integer value)
  {
    myRow.setInteger("nsuk", value);
  }

  public final boolean isnullNsuk()
  {
    if (myRow.getColumnValue("nsuk") == null)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public final int getHeadNote()
  {
    int ret;
    ret = myRow.getInt("head_note");
    return ret;
  }

  public final void setHeadNote(int value)
  {
    myRow.setInt("head_note", value);
  }

  public final void setHeadNote(Integer value)
  {
    myRow.setInteger("head_note", value);
  }

  public final boolean isnullHeadNote()
  {
    if (myRow.getColumnValue("head_note") == null)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public final int getManual()
  {
    int ret;
    ret = myRow.getInt("manual");
    return ret;
  }

  public final void setManual(int value)
  {
    myRow.setInt("manual", value);
  }

  public final void setManual(Integer value)
  {
    myRow.setInteger("manual", value);
  }

  public final boolean isnullManual()
  {
    if (myRow.getColumnValue("manual") == null)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public final String getPdesc()
  {
    String ret;
    ret = myRow.getString("pdesc");
    return ret;
  }

  public final void setPdesc(String value)
  {
    myRow.setString("pdesc", value);
  }

  public final boolean isnullPdesc()
  {
    if (myRow.getColumnValue("pdesc") == null)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public final int getSalesRep()
  {
    int ret;
    ret = myRow.getInt("sales_rep");
    return ret;
  }

  public final void setSalesRep(int value)
  {
    myRow.setInt("sales_rep", value);
  }

  public final void setSalesRep(Integer value)
  {
    myRow.setInteger("sales_rep", value);
  }

  public final boolean isnullSalesRep()
  {
    if (myRow.getColumnValue("sales_rep") == null)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public final String getAssetReg()
  {
    String ret;
    ret = myRow.getString("asset_reg");
    return ret;
  }

  public final void setAssetReg(String value)
  {
    myRow.setString("asset_reg", value);
  }

  public final boolean isnullAssetReg()
  {
    if (myRow.getColumnValue("asset_reg") == null)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public final int getNote()
  {
    int ret;
    ret = myRow.getInt("note");
    return ret;
  }

  public final void setNote(int value)
  {
    myRow.setInt("note", value);
  }

  public final void setNote(Integer value)
  {
    myRow.setInteger("note", value);
  }

  public final boolean isnullNote()
  {
    if (myRow.getColumnValue("note") == null)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public final int getLineNumber()
  {
    int ret;
    ret = myRow.getInt("line_number");
    return ret;
  }

  public final void setLineNumber(int value)
  {
    myRow.setInt("line_number", value);
  }

  public final void setLineNumber(Integer value)
  {
    myRow.setInteger("line_number", value);
  }

  public final boolean isnullLineNumber()
  {
    if (myRow.getColumnValue("line_number") == null)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public final int getDocketNumber()
  {
    int ret;
    ret = myRow.getInt("docket_number");
    return ret;
  }

  public final void setDocketNumber(int value)
  {
    myRow.setInt("docket_number", value);
  }

  public final void setDocketNumber(Integer value)
  {
    myRow.setInteger("docket_number", value);
  }

  public final boolean isnullDocketNumber()
  {
    if (myRow.getColumnValue("docket_number") == null)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public final BigDecimal getUnitSell()
  {
    BigDecimal ret;
    ret = myRow.getBigDecimal("unit_sell");
    return ret;
  }

  public final void setUnitSell(BigDecimal value)
  {
    myRow.setBigDecimal("unit_sell", value);
  }

  public final boolean isnullUnitSell()
  {
    if (myRow.getColumnValue("unit_sell") == null)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public final String getOrderNo()
  {
    String ret;
    ret = myRow.getString("order_no");
    return ret;
  }

  public final void setOrderNo(String value)
  {
    myRow.setString("order_no", value);
  }

  public final boolean isnullOrderNo()
  {
    if (myRow.getColumnValue("order_no") == null)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public final int getRef()
  {
    int ret;
    ret = myRow.getInt("ref");
    return ret;
  }

  public final void setRef(int value)
  {
    myRow.setInt("ref", value);
  }

  public final void setRef(Integer value)
  {
    myRow.setInteger("ref", value);
  }

  public final boolean isnullRef()
  {
    if (myRow.getColumnValue("ref") == null)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public final short getSite()
  {
    short ret;
    ret = myRow.getshort("site");
    return ret;
  }

  public final void setSite(short value)
  {
    myRow.setshort("site", value);
  }

  public final void setSite(Short value)
  {
    myRow.setShort("site", value);
  }

  public final boolean isnullSite()
  {
    if (myRow.getColumnValue("site") == null)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public final BigDecimal getPlondi()
  {
    BigDecimal ret;
    ret = myRow.getBigDecimal("plondi");
    return ret;
  }

  public final void setPlondi(BigDecimal value)
  {
    myRow.setBigDecimal("plondi", value);
  }

  public final boolean isnullPlondi()
  {
    if (myRow.getColumnValue("plondi") == null)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public final short getDocketType()
  {
    short ret;
    ret = myRow.getshort("docket_type");
    return ret;
  }

  public final void setDocketType(short value)
  {
    myRow.setshort("docket_type", value);
  }

  public final void setDocketType(Short value)
  {
    myRow.setShort("docket_type", value);
  }

  public final boolean isnullDocketType()
  {
    if (myRow.getColumnValue("docket_type") == null)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public final String getNominal()
  {
    String ret;
    ret = myRow.getString("nominal");
    return ret;
  }

  public final void setNominal(String value)
  {
    myRow.setString("nominal", value);
  }

  public final boolean isnullNominal()
  {
    if (myRow.getColumnValue("nominal") == null)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public final String getReg()
  {
    String ret;
    ret = myRow.getString("reg");
    return ret;
  }

  public final void setReg(String value)
  {
    myRow.setString("reg", value);
  }

  public final boolean isnullReg()
  {
    if (myRow.getColumnValue("reg") == null)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  /**
   * vat has no isnull check, and the getter returns whatever getBigDecimal yields for a null
   * column.
   */
  public final BigDecimal getVat()
  {
    BigDecimal ret;
    ret = myRow.getBigDecimal("vat");
    return ret;
  }

  public final void setVat(BigDecimal value)
  {
    myRow.setBigDecimal("vat", value);
  }
  
  public final boolean isInCreation()
  {
    return myRow.isInCreation();
  }

  public boolean isPersistent()
  {
    return myRow.isPersistent();
  }

  /**
   * Both save and virtualSave call this before touching the row, so a JDataUserException thrown
   * here stops either path before any write or flag change.
   */
  private final void readyToSave()
    throws JDataUserException
  {
  }

  /**
   * Unlike virtualSave, this neither clears the creation flag nor takes a snapshot itself; the
   * write and any state change are left to JDataRow.save.
   */
  public final void save()
    throws JDataUserException
  {
    readyToSave();
    myRow.save();
  }

  public String toString()
  {
    return myRow.toString();
  }

  /**
   * Looks up the header by location narrowed to short, cust, ref as a decimal string and doc_type.
   * For example, location 3 and ref 1502 give findbyPK((short)3, cust, "1502", doc_type), while
   * location 70000 would narrow to 4464. A null result is not cached, so the lookup repeats on the
   * next call.
   */
  public Ihead getHead()
  {
    if(myHead == null)
      myHead = Ihead.findbyPK((short)getLocation(), getCust(), new Integer(getRef()).toString(), getDocType());
    return myHead;
  }
  
  /**
   * The cast throws ClassCastException for any BusinessDocument that is not an Ihead.
   */
  public void setHead(ie.torletec.hire.BusinessDocument head)
  {
    myHead = (Ihead) head;
  }
  
  /**
   * Resolves the pdesc code through PlantDesc on first use and caches it. A null description
   * leaves the cache empty, so the lookup repeats, and a missing PlantDesc record makes the
   * chained call throw.
   */
  public String getDescription()
  {
    if(myDescription == null)
      myDescription = PlantDesc.findbyPK(getPdesc()).getDescription();
    return myDescription;
  }
  
  /**
   * Forces the header lookup, so it fails in the same way when getHead returns null.
   */
  public int getHeadNsuk()
  {
    return getHead().getNsuk();
  }
  
  public String getUnit()
  {
    return "Each";
  }
  
  /**
   * The int goes through double, which is exact for every int value, so qty 5 gives a BigDecimal
   * equal to 5.
   */
  public BigDecimal getBDQty()
  {
    return new BigDecimal((double) getQty());
  }
  
  /**
   * Joins pdesc and reg with no separator, so "AB12" and "X1" give "AB12X1". A null column is
   * appended by StringBuffer as the text "null".
   */
  public String getCode()
  {
    return new StringBuffer().append(getPdesc()).append(getReg()).toString();
  }

  /**
   * The DetailLine members from here to getInvoiceWhen return constants because this row holds no
   * document number, day count, start date or period.
   */
  public int getDocumentNumber()
  {
    return 0;
  }
  
  public Integer getDays()
  {
    return new Integer(0);
  }

  public Date getFrom()
  {
    return null;
  }
  
  public String getPeriod()
  {
    return "";
  }

  public String getInvoiceWhen()
  {
    return "N";
  }

  /**
   * List price and unit cost both read unit_sell, while standard price reads goods, and the isnull
   * variants below follow the same mapping.
   */
  public BigDecimal getListPrice()
  {
    return getUnitSell();
  }

  /**
   * Operator comes from the header, so it triggers getHead and needs that lookup to succeed.
   */
  public int getOperator()
  {
    return getHead().getOperator();
  }

  public int getStatus()
  {
    return 0;
  }

  public BigDecimal getStdPrice()
  {
    return getGoods();
  }

  public BigDecimal getUnitCost()
  {
    return getUnitSell();
  }

  /**
   * List price is null when unit_sell is null, and standard price is null when goods is null.
   */
  public boolean isnullListPrice()
  {
    return isnullPrice();
  }

  public boolean isnullStdPrice()
  {
    return isnullGoods();
  }

  public boolean isnullUnitCost()
  {
    // Delegates to isnullCost, which tests unit_sell to match getUnitCost.
    return isnullCost();
  }

  /**
   * These interface setters do nothing. The matching getters read row columns or return constants,
   * so values passed here are dropped.
   */
  public void setInvoiceWhen(String invoiceWhen)
  {
  }

  public void setListPrice(BigDecimal listPrice)
  {
  }

  public void setOperator(int operator)
  {
  }

  public void setStatus(int status)
  {
  }

  public void setStdPrice(BigDecimal stdPrice)
  {
  }

  public void setUnitCost(BigDecimal unitCost)
  {
  }

  public final short getVcode()
  {
    short ret;
    ret = myRow.getshort("vcode");
    return ret;
  }

  public final void setVcode(short value)
  {
    myRow.setshort("vcode", value);
  }

  public final void setVcode(Short value)
  {
    myRow.setShort("vcode", value);
  }

  public final boolean isnullVcode()
  {
    if (myRow.getColumnValue("vcode") == null)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  /**
   * Tests unit_sell, the column behind both getListPrice and getUnitSell.
   */
  public final boolean isnullPrice()
  {
    if (myRow.getColumnValue("unit_sell") == null)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  /**
   * Also tests unit_sell, because getUnitCost reads that column.
   */
  public final boolean isnullCost()
  {
    if (myRow.getColumnValue("unit_sell") == null)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public final int getLocation()
  {
    int ret;
    ret = myRow.getInt("location");
    return ret;
  }

  public final void setLocation(int value)
  {
    myRow.setInt("location", value);
  }

  public final void setLocation(Integer value)
  {
    myRow.setInteger("location", value);
  }

  public final boolean isnullLocation()
  {
    if (myRow.getColumnValue("location") == null)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  /**
   * A vcode of 0 yields a default PriceItem. Any other code builds one from unit_sell (passed as
   * both cost and sell), Helper.ZERO as the third argument, the vcode and the quantity as a
   * BigDecimal.
   */
  public PriceItem getPriceItem()
  {
    if(getVcode() == 0)
      myPriceItem = new PriceItem();
    else
      myPriceItem  = new PriceItem(getUnitCost(), getUnitSell(), Helper.ZERO, getVcode(), getBDQty()); 
    return myPriceItem;
  }
  
  /**
   * The price item is always rebuilt from the row, so a value passed here is discarded.
   */
  public void setPriceItem(PriceItem priceItem)
  {
    //NOT SETTEABLE
  }

  /**
   * Discount is a fixed zero and setDiscount ignores its argument, so the row carries no discount
   * column.
   */
  public BigDecimal getDiscount()
  {
    return Helper.ZERO;
  }
  
  public void setDiscount(BigDecimal value)
  {
  }
  
  /**
   * Issues the create statement on every call. If it fails for any reason, such as the table
   * already existing, the exception is caught and ignored, so the caller carries on and any
   * existing table stays in place.
   */
  private void checkAuditTableExists()
  {
    try
    {
    String sqlString = 
    "{ TABLE audit_iddetail row size = 95 number of columns = 24 index size = 69 } create table audit_iddetail ( audit_nsuk serial not null , "
    +"audit_timestamp datetime year to second, "
    +"audit_operator smallint, "
    +"audit_type smallint, "
    +"nsuk integer, "
    +"doc_type char(2), "
    +"location smallint, "
    +"ac_location smallint, "
    +"cust char(7), "
    +"ref integer, "
    +"line_number integer, "
    +"asset_reg char(1), "
    +"pdesc char(4), "
    +"reg char(6), "
    +"goods money(16,2), "
    +"vat money(16,2), "
    +"qty integer, "
    +"vcode smallint, "
    +"vrate decimal(4,2), "
    +"plondi money(16,2), "
    +"unit_sell money(16,2), "
    +"nominal char(6), "
    +"note integer, "
    +"disposal integer"    
    +" );";
    
    // Runs the whole string, leading braced text included, as a single update through Helper.
    Helper.executeUpdate(sqlString);
    }
    catch(Exception e){}
  }
  
  /**
   * Only stored rows with unsaved changes produce an audit record; a clean row returns false even
   * when it is marked deleted.
   */
  private boolean auditThis()
  {
    if(!isPersistent()) // can't be sure if in creation!
      return false;
    
    if(!myRow.isDirty())
      return false;
    
    return true;
  }
  
  /**
   * The table check runs before auditThis, so the create is attempted even when nothing is then
   * audited. Audit type is 1 for a change and 2 when the row is marked deleted, and the operator
   * code comes from SystemInfo.
   */
  private final void handleAudit()
  {
    checkAuditTableExists();
    if(!auditThis()) return;
    
    // The named statement must already be registered with MappedStatement, since its parameters
    // are bound by column name below.
    MappedStatement ms = MappedStatement.getRegisteredMS("iddetail.AUDIT_IDDETAIL");
    Short operator = new Short(SystemInfo.getOperator().getCod());
    Integer enumType = new Integer(1);
    if(isDeleted())
      enumType = new Integer(2);
    ms.setObject("audit_operator",operator, Types.SMALLINT);
    ms.setObject("audit_type",enumType, Types.SMALLINT);
    // Original rather than current values are bound, so the audit record keeps the row as it stood
    // before the unsaved edits. audit_nsuk and audit_timestamp are left to the registered
    // statement and the table.
    ms.setObject("nsuk",getRow().getColumnOriginalValue("nsuk"),Types.INTEGER);
    ms.setObject("doc_type",getRow().getColumnOriginalValue("doc_type"),Types.CHAR);
    ms.setObject("location",getRow().getColumnOriginalValue("location"),Types.SMALLINT);
    ms.setObject("ac_location",getRow().getColumnOriginalValue("ac_location"),Types.SMALLINT);
    ms.setObject("cust",getRow().getColumnOriginalValue("cust"),Types.CHAR);
    ms.setObject("ref",getRow().getColumnOriginalValue("ref"),Types.INTEGER);
    ms.setObject("line_number",getRow().getColumnOriginalValue("line_number"),Types.INTEGER);
    ms.setObject("asset_reg",getRow().getColumnOriginalValue("asset_reg"),Types.CHAR);
    ms.setObject("pdesc",getRow().getColumnOriginalValue("pdesc"),Types.CHAR);
    ms.setObject("reg",getRow().getColumnOriginalValue("reg"),Types.CHAR);
    ms.setObject("goods",getRow().getColumnOriginalValue("goods"),Types.DECIMAL);
    ms.setObject("vat",getRow().getColumnOriginalValue("vat"),Types.DECIMAL);
    ms.setObject("qty",getRow().getColumnOriginalValue("qty"),Types.INTEGER);
    ms.setObject("vcode",getRow().getColumnOriginalValue("vcode"),Types.SMALLINT);
    ms.setObject("vrate",getRow().getColumnOriginalValue("vrate"),Types.DECIMAL);
    ms.setObject("plondi",getRow().getColumnOriginalValue("plondi"),Types.DECIMAL);
    ms.setObject("unit_sell",getRow().getColumnOriginalValue("unit_sell"),Types.DECIMAL);
    ms.setObject("nominal",getRow().getColumnOriginalValue("nominal"),Types.CHAR);
    ms.setObject("note",getRow().getColumnOriginalValue("note"),Types.INTEGER);
    ms.setObject("disposal",getRow().getColumnOriginalValue("disposal"),Types.INTEGER);
    Helper.executeUpdate(ms);
  }

/**
 * Source detail is not tracked. The getter always returns null and the setter discards its
 * argument.
 */
public DetailLine getSourceDetail()
{
  return null;
}

public void setSourceDetail(DetailLine sourceLine)
{
}

/**
 * Validation always passes with empty error text, so callers checking it never reject this line.
 */
public boolean isDetailValid()
{
  return true;
}

public String getValidationErrors()
{
  return "";
}

/**
 * A note value of 0 means no note, and the method then returns null unless text was set directly.
 * Fetched text is cached, but a null result from NoteDB repeats the lookup on the next call.
 */
public String getNoteText()
{
  if(myNoteText == null && getNote() != 0)
  {
    myNoteText = NoteDB.GetNote(getNote());
  }
  return myNoteText;
}

/**
 * Changes only the cached text. The note column and the row are untouched, so save does not store
 * this text.
 */
public void setNoteText(String noteText)
{
  myNoteText = noteText;
}

}
