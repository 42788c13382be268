package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.Period;
import ie.torletec.hire.BusinessDocument;
import ie.torletec.hire.DetailLine;
import ie.torletec.hire.SaleLine;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;

/**
 * Running turnover total per customer code, period, depot and turnover type. The static update
 * methods load the matching row or create it, change the amount, and save it straight away.
 */
public class Turnover implements BusinessObject
{
  /**
   * Describes the types of entry that can be made to the
   * sales ledger.
   */
  public static final int _TYPE_CREDIT_NOTE = 0;
  /**
   * dxTurnover accepts only these two values and throws for any other.
   */
  public static final int _TYPE_INVOICE = 1;


  private static EntityTable thisTable;
  private JDataRow myRow = null;


  public Turnover()
  {
    this.myRow = new JDataRow(Turnover.thisTable);
    this.myRow.setInCreation(true);
    initialise();
  }


  public Turnover(JDataRow dr)
  {
    this.myRow = dr;
  }


  private void initialise()
  {

  }


  public final static Turnover findbyPK (HashMap key)
  {
    return (Turnover)Turnover.thisTable.loadbyPK(key);
  }

    public static Turnover findbyHashMap(HashMap key, String mappedstatement)
    {
        return (Turnover)Turnover.thisTable.loadbyHashMap(key, mappedstatement);
    }

    public final void setDeleted() {  myRow.setDeleted();  }


  public final void unDelete() {  myRow.unDelete();  }


  public final boolean isDeleted() {  return myRow.isDeleted();  }


  public void setRow(JDataRow row)
  {
    this.myRow = row;
  }


  public JDataRow getRow()
  {
    return myRow;
  }


  public static EntityTable getET()
  {
    return Turnover.thisTable;
  }


  public boolean equals (Object o)
  {
    return this.myRow.equals(o);
  }


  public void revert()
  {
    myRow.revert();
  }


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


  public final void virtualSave()
      throws JDataUserException
  {
    readyToSave();
    myRow.setInCreation(false);
    myRow.snapShot();
  }


  public final String getCod()
  {
    return myRow.getString("cod");
  }


  public final void setCod(String cod)
  {
    myRow.setString("cod", cod);
  }


  public final boolean isnullCod()
  {
    if(myRow.getColumnValue("cod") == null)
    {
      return true;
    }
    return false;
  }


  public final BigDecimal getAmount()
  {
    return myRow.getBigDecimal("amount");
  }


  public final void setAmount(BigDecimal amount)
  {
    myRow.setBigDecimal("amount", amount);
  }


  public final boolean isnullAmount()
  {
    if(myRow.getColumnValue("amount") == null)
    {
      return true;
    }
    return false;
  }


  public final Date getPeriod()
  {
    return myRow.getDate("period");
  }


  public final void setPeriod(Date period)
  {
    myRow.setDate("period", period);
  }


  public final boolean isnullPeriod()
  {
    if(myRow.getColumnValue("period") == null)
    {
      return true;
    }
    return false;
  }


  public final short getDepot()
  {
    return myRow.getshort("depot");
  }


  public final void setDepot(short depot)
  {
    myRow.setshort("depot", depot);
  }
    public final void setDepot (Short depot){
        myRow.setShort ("depot", depot);
    }


  public final boolean isnullDepot()
  {
    if(myRow.getColumnValue("depot") == null)
    {
      return true;
    }
    return false;
  }


  public final short getTyp()
  {
    return myRow.getshort("typ");
  }


  public final void setTyp(short typ)
  {
    myRow.setshort("typ", typ);
  }
    public final void setTyp (Short typ){
        myRow.setShort ("typ", typ);
    }


  public final boolean isnullTyp()
  {
    if(myRow.getColumnValue("typ") == null)
    {
      return true;
    }
    return false;
  }



  public final boolean isInCreation()
  {
    return myRow.isInCreation();
  }


  public boolean isPersistent()
  {
    return myRow.isPersistent();
  }


  private final void readyToSave()
      throws JDataUserException
  {

  }


  public final void save()
      throws JDataUserException
  {
    readyToSave();
    myRow.save();
  }


  /**
   * Method toString.
   * @return String
   */
  public String toString()
  {
    return myRow.toString();
  }



  /**
   * Entity table for this class
   */
  static
  {
    // The four key columns. findbyPK expects a HashMap keyed by these same names.
    String[] pks = {"cod", "period", "depot", "typ"};
    Turnover.thisTable = new EntityTable("turnover", Turnover.class, pks);
  }

  /**
   * Only the period's date is stored in the row.
   */
  public void setPeriod(Period aPeriod)
  {
    setPeriod(aPeriod.getDate());
  }  

  /**
   * Adds the given amount to the sales turnover row for the customer,
   * depot and period, creating the row if it doesn't exist, and saves it.
   *
   * @param period Period - the period to update
   * @param depot int - the depot to which the turnover belongs
   * @param cust String - customer code
   * @param goods BigDecimal - flat amount to record
   */
  public static void updateSales(Period period, int depot,
                                 String cust, BigDecimal goods)
  {
    // Adds goods to the SALE row for this key, so an existing total of 100 plus goods of 25
    // becomes 125. A new row gets the same four key values that were used for the lookup.
    Turnover sales = null;
    try
    {
      // check if the row exists and load it
      HashMap key = new HashMap();
      key.put("period", period);
      key.put("typ", new Integer(TurnoverType.SALE.transTypeNumber()));
      key.put("depot", new Integer(depot));
      key.put("cod", cust);
      sales = Turnover.findbyPK(key);
    }
    catch (JDataNotFoundException jue)
    {
      // doesn't exist so create a new entry
      sales = new Turnover();
      sales.setPeriod(period);
      sales.setTyp((short)TurnoverType.SALE.transTypeNumber());
      sales.setDepot((short)depot);
      sales.setCod(cust);
    }
    // update
    sales.setAmount(sales.getAmount().add(goods));
    try
    {
      sales.save();
    }
    catch (JDataUserException jue)
    {
      // Save failures are rethrown unchecked, so callers need no handler for JDataUserException.
      throw new JDataRuntimeException("Error updating turnover", jue);
    }
  }


  /**
   * Adds the given amount to the disposal turnover row for the customer,
   * depot and period, creating the row if it doesn't exist, and saves it.
   *
   * @param period Period - the period to update
   * @param depot int - the depot to which the turnover belongs
   * @param cust String - customer code
   * @param goods BigDecimal - flat amount to record
   */
  public static void updateDisposals(Period period, int depot,
                                     String cust, BigDecimal goods)
  {
    // Same as updateSales, except the total goes to the DISPOSAL row.
    Turnover sales = null;
    try
    {
      // check if the row exists and load it
      HashMap key = new HashMap();
      key.put("period", period);
      key.put("typ", new Integer(TurnoverType.DISPOSAL.transTypeNumber()));
      key.put("depot", new Integer(depot));
      key.put("cod", cust);
      sales = Turnover.findbyPK(key);
    }
    catch (JDataNotFoundException jue)
    {
      // doesn't exist so create a new entry
      sales = new Turnover();
      sales.setPeriod(period);
      sales.setTyp((short)TurnoverType.DISPOSAL.transTypeNumber());
      sales.setDepot((short)depot);
      sales.setCod(cust);
    }
    // update
    sales.setAmount(sales.getAmount().add(goods));

    try
    {
      sales.save();

    }
    catch (JDataUserException jue)
    {

      throw new JDataRuntimeException("Error updating turnover", jue);
    }
  }



  /**
   * @param header BusinessDocument. document header business object
   * @param det DetailLine. - detail line
   * @param type int. - _TYPE_CREDIT_NOTE or _TYPE_INVOICE
   */
  public static void dxTurnover(BusinessDocument header, DetailLine det, int type)
  {
    // The type is checked before any lookup, so an invalid type leaves turnover untouched.
    if (type != Turnover._TYPE_CREDIT_NOTE &&
        type != Turnover._TYPE_INVOICE)
    {
      throw new RuntimeException("Invalid type for Turnover update.");
    }

    Turnover sales = null;
    try
    {
      // check if the row exists and load it
      HashMap key = new HashMap();
      key.put("period", header.getPeriod());
      key.put("typ", new Integer(TurnoverType.SALE.transTypeNumber()));
      key.put("depot", new Integer(header.getDepot()));
      key.put("cod", header.getCust());
      sales = Turnover.findbyPK(key);
    }
    catch (JDataNotFoundException jue)
    {
      // doesn't exist so create a new entry
      sales = new Turnover();
      sales.setPeriod(header.getPeriod());
      sales.setTyp((short)TurnoverType.SALE.transTypeNumber());
      sales.setDepot((short)header.getDepot());
      sales.setCod(header.getCust());
    }
    // update the turnover based on the change in the
    // detail amount
    BigDecimal oldAmount = det.getRow().getOrigBigDecimal("goods");
    BigDecimal newAmount = det.getGoods();

    BigDecimal diff = newAmount.subtract(oldAmount);
    if (type == Turnover._TYPE_INVOICE)
    {
      sales.setAmount(sales.getAmount().add(diff));
    }
    else if (type == Turnover._TYPE_CREDIT_NOTE)
    {
      sales.setAmount(sales.getAmount().subtract(diff));
    }

    try
    {
      sales.save();

    }
    catch (JDataUserException jue)
    {

      throw new JDataRuntimeException("Error updating turnover", jue);
    }
  }
  
  /**
   * Subtracts the line's whole goods amount from the customer's SALE turnover, not a change since
   * load.
   */
  public static void updateCreditSales(BusinessDocument header, SaleLine det)
  {

    Turnover sales = null;
    try
    {
      // check if the row exists and load it
      HashMap key = new HashMap();
      key.put("period", header.getPeriod());
      key.put("typ", new Integer(TurnoverType.SALE.transTypeNumber()));
      key.put("depot", new Integer(header.getDepot()));
      key.put("cod", header.getCust());
      sales = Turnover.findbyPK(key);
    }
    catch (JDataNotFoundException jue)
    {
      // doesn't exist so create a new entry
      sales = new Turnover();
      sales.setPeriod(header.getPeriod());
      sales.setTyp((short)TurnoverType.SALE.transTypeNumber());
      sales.setDepot((short)header.getDepot());
      sales.setCod(header.getCust());
    }

    sales.setAmount(sales.getAmount().subtract(det.getGoods()));
    
    try
    {
      sales.save();
    }
    catch (JDataUserException jue)
    {

      throw new JDataRuntimeException("Error updating turnover", jue);
    }
    
      
  }
  
  /**
   * The period is always the current one from DparamsDB at the time of the call, not one passed
   * in. The depot is already a short, so no cast is needed.
   */
  public static void updateHire(    short depot,  String customer, BigDecimal goods        )
  {

    
    Turnover sales = null;
    try
    {
      // check if the row exists and load it
      HashMap key = new HashMap();
      // The key uses the period's date and a Short depot, the same values the new row is given
      // below.
      key.put("period", DparamsDB.getCurrentPeriod().getDate());
      key.put("typ", new Integer(TurnoverType.HIRE.transTypeNumber()));
      key.put("depot", new Short(depot));
      key.put("cod", customer);
      sales = Turnover.findbyPK(key);
    }
    catch (JDataNotFoundException jue)
    {
      // doesn't exist so create a new entry
      sales = new Turnover();
	  System.out.println("Creating new turnover row.");
      sales.setPeriod(DparamsDB.getCurrentPeriod().getDate());
      sales.setTyp((short)TurnoverType.HIRE.transTypeNumber());
      sales.setDepot(depot);
      sales.setCod(customer);
      // A new hire row starts from zero, so the add below has a base amount.
      sales.setAmount(new BigDecimal(0));
    }



    sales.setAmount(sales.getAmount().add(goods));
    
    try
    {
      sales.save();
    }
    catch (JDataUserException jue)
    {

      throw new JDataRuntimeException("Error updating turnover", jue);
    }
    
      
  }

}
