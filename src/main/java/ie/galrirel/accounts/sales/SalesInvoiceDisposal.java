/*
 * Wraps one row of the si_disposal table in a JDataRow, and every typed getter and setter reads or
 * writes a named column of that row. The static block registers the table once with primary key
 * nsuk, and the finders load instances through it. Rows start "in creation": virtualSave clears
 * that flag and snapshots, cancel either deletes an unsaved row or reverts a saved one, and save
 * runs readyToSave before persisting. The class also serves as a disposal and detail line, with
 * fixed answers where no column exists, and it loads and caches the note text and the head invoice
 * on first use.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.PriceItem;
import ie.torletec.hire.DisposalLine;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * Table: si_disposal
 *
 */
public class SalesInvoiceDisposal implements BusinessObject, DisposalLine, ie.torletec.hire.DetailLine
{

    /**
     * Shared by all instances and built once in the static block; new rows, the finders and getET
     * all go through it.
     */
    private static EntityTable thisTable;

    /**
     * Every accessor delegates to this row, so it must hold a row before any getter or setter is
     * called; the row constructor and setRow store whatever they are given.
     */
    private JDataRow myRow = null;
    /**
     * Held only in memory, not in a column, so it is not saved with the row.
     */
    private PriceItem myPriceItem = null;
    /**
     * Cache for the note's text; setNoteText replaces it without touching the note column.
     */
    private String myNoteText;

    static Class salesInvoiceDisposalClass;

    /**
     * The class object is loaded first because the EntityTable constructor takes it together with
     * the key column list.
     */
    static 
    {
        salesInvoiceDisposalClass = loadClass("ie.galrirel.accounts.sales.SalesInvoiceDisposal");    
        String[] pks = {"nsuk"};    
        thisTable = new EntityTable("si_disposal", salesInvoiceDisposalClass, pks);    
    }

    /**
     * The new row is flagged in creation, so cancel deletes it rather than reverting until
     * virtualSave clears the flag.
     */
    public SalesInvoiceDisposal()
    {
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        initialise();
    }

    /**
     * Wraps an existing row as it is: initialise is not run and the row's creation flag is left
     * unchanged.
     */
    public SalesInvoiceDisposal(JDataRow dr)
    {
        myRow = dr;
    }

    private void initialise()
    {
    }

    public static final SalesInvoiceDisposal findbyPK(Integer key)
    {
        return (SalesInvoiceDisposal)thisTable.loadbyPK(key);
    }

    /**
     * The key map and the mapped statement name are passed straight to the table loader, and the
     * result is cast to this class.
     */
    public static SalesInvoiceDisposal findbyHashMap(HashMap key, String mappedstatement)
    {
        return (SalesInvoiceDisposal)thisTable.loadbyHashMap(key, mappedstatement);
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

    public boolean equals(Object o)
    {
        return myRow.equals(o);
    }

    public void revert()
    {
        myRow.revert();
    }

    /**
     * A row never saved is marked deleted instead, since there is no earlier state to revert to.
     */
    public final void cancel()
    {
        if(isInCreation())
            setDeleted();
        else
            revert();
    }

    /**
     * readyToSave runs first so that a JDataUserException stops the call before the flag changes;
     * the snapshot comes last, so a later revert returns to this saved state.
     */
    public final void virtualSave()
        throws JDataUserException
    {
        readyToSave();
        myRow.setInCreation(false);
        myRow.snapShot();
    }

    public final BigDecimal getDiscount()
    {
        return myRow.getBigDecimal("discount");
    }

    public final void setDiscount(BigDecimal discount)
    {
        myRow.setBigDecimal("discount", discount);
    }

    public final int getContractLine()
    {
        return myRow.getInt("contract_line");
    }

    public final void setContractLine(int contractLine)
    {
        myRow.setInt("contract_line", contractLine);
    }

    public final void setContractLine(Integer contractLine)
    {
        myRow.setInteger("contract_line", contractLine);
    }

    public final boolean isnullContractLine()
    {
        // An int getter cannot report null, so these checks test the raw column value to tell a
        // missing value from a stored one.
        if(myRow.getColumnValue("contract_line") == null)
            return true;
        else
            return false;
    }

    public final String getPdesc()
    {
        return myRow.getString("pdesc");
    }

    public final void setPdesc(String pdesc)
    {
        myRow.setString("pdesc", pdesc);
    }

    public final String getAssetReg()
    {
        return myRow.getString("asset_reg");
    }

    public final void setAssetReg(String assetReg)
    {
        myRow.setString("asset_reg", assetReg);
    }

    public final int getQty()
    {
        return myRow.getInt("qty");
    }

    public final void setQty(int qty)
    {
        myRow.setInt("qty", qty);
    }

    public final void setQty(Integer qty)
    {
        myRow.setInteger("qty", qty);
    }

    public final boolean isnullQty()
    {
        if(myRow.getColumnValue("qty") == null)
            return true;
        else
            return false;
    }

    public final int getStatus()
    {
        return myRow.getInt("status");
    }

    public final void setStatus(int status)
    {
        myRow.setInt("status", status);
    }

    public final void setStatus(Integer status)
    {
        myRow.setInteger("status", status);
    }

    public final boolean isnullStatus()
    {
        if(myRow.getColumnValue("status") == null)
            return true;
        else
            return false;
    }

    public final int getOperator()
    {
        return myRow.getInt("operator");
    }

    public final void setOperator(int operator)
    {
        myRow.setInt("operator", operator);
    }

    public final void setOperator(Integer operator)
    {
        myRow.setInteger("operator", operator);
    }

    public final boolean isnullOperator()
    {
        if(myRow.getColumnValue("operator") == null)
            return true;
        else
            return false;
    }

    public final BigDecimal getGoods()
    {
        return myRow.getBigDecimal("goods");
    }

    public final void setGoods(BigDecimal goods)
    {
        myRow.setBigDecimal("goods", goods);
    }

    public final boolean isnullGoods()
    {
        if(myRow.getColumnValue("goods") == null)
            return true;
        else
            return false;
    }

    public final int getNote()
    {
        return myRow.getInt("note");
    }

    public final void setNote(int note)
    {
        myRow.setInt("note", note);
    }

    public final void setNote(Integer note)
    {
        myRow.setInteger("note", note);
    }

    public final boolean isnullNote()
    {
        if(myRow.getColumnValue("note") == null)
            return true;
        else
            return false;
    }

    public final int getUpdated()
    {
        return myRow.getInt("updated");
    }

    public final void setUpdated(int updated)
    {
        myRow.setInt("updated", updated);
    }

    public final void setUpdated(Integer updated)
    {
        myRow.setInteger("updated", updated);
    }

    public final boolean isnullUpdated()
    {
        if(myRow.getColumnValue("updated") == null)
            return true;
        else
            return false;
    }

    public final int getInvoice()
    {
        return myRow.getInt("invoice");
    }

    public final void setInvoice(int invoice)
    {
        myRow.setInt("invoice", invoice);
    }

    public final int getLineNumber()
    {
        return myRow.getInt("line_number");
    }

    public final void setLineNumber(int lineNumber)
    {
        myRow.setInt("line_number", lineNumber);
    }

    public final BigDecimal getUnitSell()
    {
        return myRow.getBigDecimal("unit_sell");
    }

    public final void setUnitSell(BigDecimal unitSell)
    {
        myRow.setBigDecimal("unit_sell", unitSell);
    }

    public final boolean isnullUnitSell()
    {
        if(myRow.getColumnValue("unit_sell") == null)
            return true;
        else
            return false;
    }

    /**
     * The primitive overloads use getshort and setshort, while the boxed Short overload goes
     * through setShort.
     */
    public final short getVcode()
    {
        return myRow.getshort("vcode");
    }

    public final void setVcode(short vcode)
    {
        myRow.setshort("vcode", vcode);
    }

    public final void setVcode(Short vcode)
    {
        myRow.setShort("vcode", vcode);
    }

    public final boolean isnullVcode()
    {
        if(myRow.getColumnValue("vcode") == null)
            return true;
        else
            return false;
    }

    public final String getInvoiceWhen()
    {
        return myRow.getString("invoice_when");
    }

    public final void setInvoiceWhen(String invoiceWhen)
    {
        myRow.setString("invoice_when", invoiceWhen);
    }

    public final BigDecimal getVrate()
    {
        return myRow.getBigDecimal("vrate");
    }

    public final void setVrate(BigDecimal vrate)
    {
        myRow.setBigDecimal("vrate", vrate);
    }

    public final boolean isnullVrate()
    {
        if(myRow.getColumnValue("vrate") == null)
            return true;
        else
            return false;
    }

    public final BigDecimal getPlondi()
    {
        return myRow.getBigDecimal("plondi");
    }

    public final void setPlondi(BigDecimal plondi)
    {
        myRow.setBigDecimal("plondi", plondi);
    }

    public final boolean isnullPlondi()
    {
        if(myRow.getColumnValue("plondi") == null)
            return true;
        else
            return false;
    }

    public final BigDecimal getUnitCost()
    {
        return myRow.getBigDecimal("unit_cost");
    }

    public final void setUnitCost(BigDecimal unitCost)
    {
        myRow.setBigDecimal("unit_cost", unitCost);
    }

    public final boolean isnullUnitCost()
    {
        if(myRow.getColumnValue("unit_cost") == null)
            return true;
        else
            return false;
    }

    /**
     * There is no setter here for nsuk, the primary key given to the EntityTable.
     */
    public final int getNsuk()
    {
        return myRow.getInt("nsuk");
    }

    public final String getNominal()
    {
        return myRow.getString("nominal");
    }

    public final void setNominal(String nominal)
    {
        myRow.setString("nominal", nominal);
    }

    public final boolean isnullNominal()
    {
        if(myRow.getColumnValue("nominal") == null)
            return true;
        else
            return false;
    }

    public final String getReg()
    {
        return myRow.getString("reg");
    }

    public final void setReg(String reg)
    {
        myRow.setString("reg", reg);
    }

    public final boolean isnullReg()
    {
        if(myRow.getColumnValue("reg") == null)
            return true;
        else
            return false;
    }

    public final BigDecimal getVat()
    {
        return myRow.getBigDecimal("vat");
    }

    public final void setVat(BigDecimal vat)
    {
        myRow.setBigDecimal("vat", vat);
    }

    public final boolean isnullVat()
    {
        if(myRow.getColumnValue("vat") == null)
            return true;
        else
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

    /**
     * Hook called by both save and virtualSave before any change to the row; its body is empty, so
     * it throws nothing, and checks added here apply to both paths.
     */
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

    public String toString()
    {
        return myRow.toString();
    }

    /*
     * Methods required by the DisposalLine interface.
     */
    public int getDocumentNumber()
    {
        // This row has no column for a document number or a location, so getDocumentNumber and
        // getLocation return -1.
        return -1;
    }
    
    public int getLocation()
    {
        return -1;
    }
    
    /**
     * No validation is done for this line: it always reports itself valid, with an empty error
     * string.
     */
    public boolean isDetailValid()
    {
        return true;
    }
    
    public String getValidationErrors()
    {
        return "";
    }
    
    public String getNoteText()
    {
        // Loaded only once, and only when the note id is non-zero. With note 0 the result is null
        // unless setNoteText was called; with note 42 the first call caches NoteDB.GetNote(42),
        // and later changes to the note column are not seen. If the lookup returns null, it is
        // retried on the next call.
        if(myNoteText == null && getNote() != 0)
        {
            myNoteText = NoteDB.GetNote(getNote());
        }
        return myNoteText;
    }
    
    public void setNoteText(String  noteText)
    {
        myNoteText = noteText;
    }
    
    public PriceItem getPriceItem()
    {
        return myPriceItem;
    }

    public void setPriceItem(PriceItem aPriceItem)
    {
        // A null argument is ignored, so once a price item is set this setter cannot clear it.
        if (aPriceItem == null)
            return;
        else
            myPriceItem = aPriceItem;
    }

    /*
     * Methods required by the DetailLine interface, as on the sales invoice's sale lines.
     */
    private SalesInvoice myHead = null;

    public SalesInvoice getHead()
    {
        // Loaded on first use by the invoice column and then cached, so a later setInvoice does
        // not change the head unless setHead is also called.
        if (myHead == null)
        {
            myHead = SalesInvoice.findbyPK(getInvoice());
        }
        return myHead;
    }

    public void setHead(ie.torletec.hire.BusinessDocument head)
    {
        // Any BusinessDocument that is not a SalesInvoice fails here with a ClassCastException.
        this.myHead = (SalesInvoice) head;
    }

    public int getHeadNsuk()
    {
        // Calls getHead, so this may trigger the invoice lookup.
        return getHead().getNsuk();
    }

    public String getCode()
    {
        // Joins pdesc and reg with no separator, so "MIX" and "AB12" give "MIXAB12"; StringBuffer
        // appends a null value as the text "null".
        return new StringBuffer().append(getPdesc()).append(getReg()).toString();
    }

    public BigDecimal getBDQty()
    {
        // Built from the int qty column with scale 0, so 3 gives 3, and a null column gives
        // whatever getInt returns.
        return new BigDecimal(getQty());
    }

    public String getUnit()
    {
        // Every disposal line is counted in single units.
        return "Each";
    }

    /**
     * The note when there is one, else the plant description.
     */
    public String getDescription()
    {
        // getNoteText is called here, so this may trigger the note lookup.
        if (getNoteText() != null)
            return getNoteText();
        // With no note, the description comes from PlantDesc found by the pdesc column.
        return ie.torletec.hire.PlantDesc.findbyPK(getPdesc()).getDescription();
    }

    /**
     * This line carries no hire period: days and start date are null, the period is empty, there
     * is no source detail, and setSourceDetail discards its argument.
     */
    public Integer getDays()
    {
        return null;
    }

    public java.util.Date getFrom()
    {
        return null;
    }

    public String getPeriod()
    {
        return "";
    }

    public ie.torletec.hire.DetailLine getSourceDetail()
    {
        return null;
    }

    public void setSourceDetail(ie.torletec.hire.DetailLine dl)
    {
    }

    /**
     * The static block cannot throw checked exceptions, so this turns ClassNotFoundException into
     * the unchecked NoClassDefFoundError, with the original kept as its cause.
     */
    static java.lang.Class loadClass(String className) 
    {
        try
        {
            return Class.forName(className);
        }
        catch (java.lang.ClassNotFoundException e)
        {
            throw (java.lang.NoClassDefFoundError) new java.lang.NoClassDefFoundError().initCause(e);
        }
    }
}
