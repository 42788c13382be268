/*
 * Wraps one row of the si_disposal table, keyed on the nsuk column, as a business object that also
 * serves as a DisposalLine. Each column getter and setter reads or writes a named column of the
 * wrapped JDataRow, so the row holds all column state; only the note text cache lives outside it.
 * A new instance starts a fresh row marked as in creation, while one built from a loaded row just
 * wraps it. Lookups go through the shared static EntityTable, and both virtualSave and save run
 * readyToSave before acting on the row.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.NoteDB;
import ie.torletec.hire.DisposalLine;

import java.math.BigDecimal;
import java.util.HashMap;

public class SalesInvoiceDisposal implements BusinessObject, DisposalLine
{
    /**
     * Table descriptor shared by every instance, built once in the static block below; lookups and
     * new rows both depend on it.
     */
    private static EntityTable thisTable = null;
    /**
     * Every accessor delegates to this row, so replacing it through setRow changes every value the
     * object exposes.
     */
    private JDataRow myRow = null;
    
    static
    {
      // Single-column primary key; it is the same column getNsuk reads, and the class offers no
      // setter for it.
      String pkarr[] =
        {
           "nsuk"
        };

      // Registers the table name, this class and the key columns in one descriptor.
      thisTable = new EntityTable("si_disposal",
                                        SalesInvoiceDisposal.class,
                                        pkarr);
    }

    /**
     * A new record: marking the row as in creation is what makes cancel delete it rather than
     * revert it.
     */
    public SalesInvoiceDisposal()
    {
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        initialise();
    }

    /**
     * Wraps an existing row as it is, leaving its creation flag unchanged.
     */
    public SalesInvoiceDisposal(JDataRow row)
    {
        myRow = row;
    }
    
    private void initialise()
    {
    }


    /**
     * Casts whatever the table loads for the key, so a loaded object of another class would throw
     * ClassCastException here.
     */
    public static final SalesInvoiceDisposal findbyPK(Integer nsuk)
    {
        return (SalesInvoiceDisposal)thisTable.loadbyPK(nsuk);
    }

    public static SalesInvoiceDisposal findbyHashMap(HashMap foreignKeys, String key)
    {
        return (SalesInvoiceDisposal)thisTable.loadbyHashMap(foreignKeys, key);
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
     * The other object is passed unchanged to the row's equals, so comparing two
     * SalesInvoiceDisposal objects depends on how JDataRow.equals treats a non-row argument.
     */
    public boolean equals(Object o)
    {
        return myRow.equals(o);
    }

    public void revert()
    {
        myRow.revert();
    }

    /**
     * A record that was never saved has no earlier state to return to, so it is marked deleted;
     * otherwise the row is reverted.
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
     * Commits in memory only, without calling save on the row: once readyToSave passes, the
     * creation flag is cleared, so a later cancel reverts to this snapshot instead of deleting.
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

	public final void setDiscount(BigDecimal argDiscount)
	{
		myRow.setBigDecimal("discount", argDiscount);
	}

	public final int getContractLine()
	{
		return myRow.getInt("contract_line");
	}

	public final void setContractLine(int argContractLine)
	{
		myRow.setInt("contract_line", argContractLine);
	}

	/**
	 * The boxed overload takes a value that may be null and hands it to setInteger instead of
	 * setInt.
	 */
	public final void setContractLine(Integer argContractLine)
	{
		myRow.setInteger("contract_line", argContractLine);
	}

	/**
	 * getContractLine returns a primitive int and cannot show a null column, so callers check here
	 * first; the other isnull methods follow the same pattern.
	 */
	public final boolean isnullContractLine()
	{
		if(myRow.getColumnValue("contract_line") == null)
		 return true;
		return false;

	}

	public final String getPdesc()
	{
		return myRow.getString("pdesc");
	}

	public final void setPdesc(String argPdesc)
	{
		myRow.setString("pdesc", argPdesc);
	}

	public final String getAssetReg()
	{
		return myRow.getString("asset_reg");
	}

	public final void setAssetReg(String argAssetReg)
	{
		myRow.setString("asset_reg", argAssetReg);
	}

	public final int getQty()
	{
		return myRow.getInt("qty");
	}

	public final void setQty(int argQty)
	{
		myRow.setInt("qty", argQty);
	}

	public final void setQty(Integer argQty)
	{
		myRow.setInteger("qty", argQty);
	}

	public final boolean isnullQty()
	{
		if(myRow.getColumnValue("qty") == null)
		 return true;
		return false;

	}

	public final int getStatus()
	{
		return myRow.getInt("status");
	}

	public final void setStatus(int argStatus)
	{
		myRow.setInt("status", argStatus);
	}

	public final void setStatus(Integer argStatus)
	{
		myRow.setInteger("status", argStatus);
	}

	public final boolean isnullStatus()
	{
		if(myRow.getColumnValue("status") == null)
		 return true;
		return false;

	}

	public final int getOperator()
	{
		return myRow.getInt("operator");
	}

	public final void setOperator(int argOperator)
	{
		myRow.setInt("operator", argOperator);
	}

	public final void setOperator(Integer argOperator)
	{
		myRow.setInteger("operator", argOperator);
	}

	public final boolean isnullOperator()
	{
		if(myRow.getColumnValue("operator") == null)
		 return true;
		return false;

	}

	public final BigDecimal getGoods()
	{
		return myRow.getBigDecimal("goods");
	}

	public final void setGoods(BigDecimal argGoods)
	{
		myRow.setBigDecimal("goods", argGoods);
	}

	public final boolean isnullGoods()
	{
		if(myRow.getColumnValue("goods") == null)
		 return true;
		return false;

	}

	public final int getNote()
	{
		return myRow.getInt("note");
	}

	public final void setNote(int argNote)
	{
		myRow.setInt("note", argNote);
	}

	public final void setNote(Integer argNote)
	{
		myRow.setInteger("note", argNote);
	}

	public final boolean isnullNote()
	{
		if(myRow.getColumnValue("note") == null)
		 return true;
		return false;

	}

	public final int getUpdated()
	{
		return myRow.getInt("updated");
	}

	public final void setUpdated(int argUpdated)
	{
		myRow.setInt("updated", argUpdated);
	}

	public final void setUpdated(Integer argUpdated)
	{
		myRow.setInteger("updated", argUpdated);
	}

	public final boolean isnullUpdated()
	{
		if(myRow.getColumnValue("updated") == null)
		 return true;
		return false;

	}

	/**
	 * Invoice and line_number have only int setters and no null check.
	 */
	public final int getInvoice()
	{
		return myRow.getInt("invoice");
	}

	public final void setInvoice(int argInvoice)
	{
		myRow.setInt("invoice", argInvoice);
	}

	public final int getLineNumber()
	{
		return myRow.getInt("line_number");
	}

	public final void setLineNumber(int argLineNumber)
	{
		myRow.setInt("line_number", argLineNumber);
	}

	public final BigDecimal getUnitSell()
	{
		return myRow.getBigDecimal("unit_sell");
	}

	public final void setUnitSell(BigDecimal argUnitSell)
	{
		myRow.setBigDecimal("unit_sell", argUnitSell);
	}

	public final boolean isnullUnitSell()
	{
		if(myRow.getColumnValue("unit_sell") == null)
		 return true;
		return false;

	}

	/**
	 * Vcode is held as a short: the primitive setter uses setshort and the boxed one uses
	 * setShort.
	 */
	public final short getVcode()
	{
		return myRow.getshort("vcode");
	}

	public final void setVcode(short argVcode)
	{
		myRow.setshort("vcode", argVcode);
	}

	public final void setVcode(Short argVcode)
	{
		myRow.setShort("vcode", argVcode);
	}

	public final boolean isnullVcode()
	{
		if(myRow.getColumnValue("vcode") == null)
		 return true;
		return false;

	}

	public final String getInvoiceWhen()
	{
		return myRow.getString("invoice_when");
	}

	public final void setInvoiceWhen(String argInvoiceWhen)
	{
		myRow.setString("invoice_when", argInvoiceWhen);
	}

	public final BigDecimal getVrate()
	{
		return myRow.getBigDecimal("vrate");
	}

	public final void setVrate(BigDecimal argVrate)
	{
		myRow.setBigDecimal("vrate", argVrate);
	}

	public final boolean isnullVrate()
	{
		if(myRow.getColumnValue("vrate") == null)
		 return true;
		return false;

	}

	public final BigDecimal getPlondi()
	{
		return myRow.getBigDecimal("plondi");
	}

	public final void setPlondi(BigDecimal argPlondi)
	{
		myRow.setBigDecimal("plondi", argPlondi);
	}

	public final boolean isnullPlondi()
	{
		if(myRow.getColumnValue("plondi") == null)
		 return true;
		return false;

	}

	public final BigDecimal getUnitCost()
	{
		return myRow.getBigDecimal("unit_cost");
	}

	public final void setUnitCost(BigDecimal argUnitCost)
	{
		myRow.setBigDecimal("unit_cost", argUnitCost);
	}

	public final boolean isnullUnitCost()
	{
		if(myRow.getColumnValue("unit_cost") == null)
		 return true;
		return false;

	}

	/**
	 * The key column is read-only through this class.
	 */
	public final int getNsuk()
	{
		return myRow.getInt("nsuk");
	}

	public final String getNominal()
	{
		return myRow.getString("nominal");
	}

	public final void setNominal(String argNominal)
	{
		myRow.setString("nominal", argNominal);
	}

	public final boolean isnullNominal()
	{
		if(myRow.getColumnValue("nominal") == null)
		 return true;
		return false;

	}

	public final String getReg()
	{
		return myRow.getString("reg");
	}

	public final void setReg(String argReg)
	{
		myRow.setString("reg", argReg);
	}

	public final boolean isnullReg()
	{
		if(myRow.getColumnValue("reg") == null)
		 return true;
		return false;

	}

	public final BigDecimal getVat()
	{
		return myRow.getBigDecimal("vat");
	}

	public final void setVat(BigDecimal argVat)
	{
		myRow.setBigDecimal("vat", argVat);
	}

	public final boolean isnullVat()
	{
		if(myRow.getColumnValue("vat") == null)
		 return true;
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
     * Empty validation hook that both saves call first; a JDataUserException thrown here would
     * stop the save before the row is touched.
     */
    private final void readyToSave()
              throws JDataUserException
    {
    }

    /**
     * Validates, then persists the row itself.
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
     * Fixed values for DisposalLine: document number and location are always -1.
     */
    public int getDocumentNumber()
    {
    	return -1;
    }
    
    public int getLocation()
    {
    	return -1;
    }
    
    /**
     * Always valid, with an empty error text.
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
     * Cached note text kept outside the row, so save does not write it.
     */
    private String myNoteText;
    
    public String getNoteText()
    {
    	// Loads lazily: NoteDB is queried only when nothing is cached and the note id is nonzero.
    	// Note 0 returns null unless text was set. If NoteDB returns null, the next call queries
    	// again. setNote does not clear this cache, so after note 42 is loaded, changing the id
    	// still returns note 42's text.
    	if (myNoteText == null && getNote() != 0)
    		myNoteText = NoteDB.GetNote(getNote());
    	
    	return myNoteText;
    }
    
    /**
     * Only replaces the cache; setting null makes the next getNoteText look the note up again.
     */
    public void setNoteText(String text)
    {
    	this.myNoteText = text;
    }
    
}
