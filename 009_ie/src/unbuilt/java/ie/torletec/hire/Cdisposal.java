/*
 * Wraps one row of the cdisposal table, keyed by contract, lin and location, and exposes each
 * column through typed getters, setters and null checks that all read and write one shared
 * JDataRow. The no-arg constructor marks a new row as in creation. virtualSave clears that flag
 * and snapshots the row without writing it, save writes it, and cancel either deletes an
 * in-creation row or reverts a stored one. The class also serves as a DisposalLine and DetailLine
 * by mapping interface members onto its columns. Pricing goes through a lazily built PriceItem,
 * and the source order line and note text are also cached on first use.
 */
package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.SalesOrder.SOToDDDisposal;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.PriceItem;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;

/**
 * Cdisposal Business BO.
 * <p>
 * Table: cdisposal 
 */

public class Cdisposal implements BusinessObject, DisposalLine, DetailLine {

    /**
     * Shared by all instances. It holds the table metadata with the composite key contract, lin
     * and location, the same three values getSourceDetail uses for its link lookup.
     */
    private static EntityTable thisTable = new EntityTable("cdisposal", Cdisposal.class,
        new String[] { "contract","lin","location"});

    /**
     * Every column accessor goes through this row. Replacing it with setRow changes what they all
     * see, but the cached price item, source detail and note text stay as they were.
     */
    private JDataRow myRow = null;

    /**
     * Filled either by setSourceDetail or by the first successful lookup in getSourceDetail.
     */
    private DetailLine mySourceDetail = null;
    /**
     * Null means not loaded yet, so getNoteText fetches the note on demand.
     */
    private String					myNoteText;
    private PriceItem myPriceItem = null;

    /**
     * A new record starts in creation, so cancel will delete it rather than revert it.
     */
    public Cdisposal() {
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        initialise();
    }

    /**
     * Wraps a row as given, leaving its in-creation flag and values untouched.
     */
    public Cdisposal(JDataRow newRow) {
        myRow = newRow;
    }

    private void initialise() {
    }

    /**
     * The map must pair key column names with their values. The result is cast from whatever the
     * table loads.
     */
    public static final Cdisposal findbyPK(HashMap keys) {
        return (Cdisposal) thisTable.loadbyPK(keys);
    }

    public static Cdisposal findbyHashMap(HashMap keysFields,String orderBy) {
        return (Cdisposal) thisTable.loadbyHashMap(keysFields,orderBy);
    }

    
    public final void setDeleted() {
        myRow.setDeleted();
    }

    public final void unDelete() {
        myRow.unDelete();
    }

    public final boolean isDeleted() {
        return myRow.isDeleted();
    }

    public void setRow(JDataRow row) {
        myRow = row;
    }

    public JDataRow getRow() {
        return myRow;
    }

    public static EntityTable getET() {
        return thisTable;
    }

    public boolean equals(Object obj) {
        return myRow.equals(obj);
    }

    public void revert() {
        myRow.revert();
    }

    /**
     * A record that was never saved or virtually saved is marked deleted. Otherwise revert
     * restores the row to its earlier values.
     */
    public final void cancel() {
        if (isInCreation()) {
            setDeleted();
        } else {
            revert();
        }
    }

    /**
     * Runs the same readyToSave hook as save, then clears the in-creation flag and snapshots the
     * row without writing it, so a later cancel reverts the row instead of deleting it.
     */
    public final void virtualSave() throws JDataUserException {
        readyToSave();
        myRow.setInCreation(false);
        myRow.snapShot();
    }

    public final BigDecimal getUnitSell() {
        return myRow.getBigDecimal("unit_sell");
    }

    public final void setUnitSell(BigDecimal fld) {
        myRow.setBigDecimal("unit_sell", fld);
    }

    /**
     * The isnull checks test the raw column value. The primitive getters return a plain int or
     * short, so these checks are how a caller can tell that a column is empty.
     */
    public final boolean isnullUnitSell() {
        if (myRow.getColumnValue("unit_sell") == null)
            return true;
        else
            return false;
    }

    public final int getContract() {
        return myRow.getInt("contract");
    }

    public final void setContract(int fld) {
        myRow.setInt("contract", fld);
    }

    public final void setContract(Integer fld) {
        myRow.setInteger("contract", fld);
    }

    public final boolean isnullContract() {
        if (myRow.getColumnValue("contract") == null)
            return true;
        else
            return false;
    }

    public final short getVcode() {
        return myRow.getshort("vcode");
    }

    public final void setVcode(short fld) {
        myRow.setshort("vcode", fld);
    }

    public final void setVcode(Short fld) {
        myRow.setShort("vcode", fld);
    }

    public final boolean isnullVcode() {
        if (myRow.getColumnValue("vcode") == null)
            return true;
        else
            return false;
    }

    public final BigDecimal getDiscount() {
        return myRow.getBigDecimal("discount");
    }

    public final void setDiscount(BigDecimal fld) {
        myRow.setBigDecimal("discount", fld);
    }

    public final boolean isnullDiscount() {
        if (myRow.getColumnValue("discount") == null)
            return true;
        else
            return false;
    }

    public final short getNotes() {
        return myRow.getshort("notes");
    }

    public final void setNotes(short fld) {
        myRow.setshort("notes", fld);
    }

    public final void setNotes(Short fld) {
        myRow.setShort("notes", fld);
    }

    public final boolean isnullNotes() {
        if (myRow.getColumnValue("notes") == null)
            return true;
        else
            return false;
    }

    public final String getPdesc() {
        return myRow.getString("pdesc");
    }

    public final void setPdesc(String fld) {
        myRow.setString("pdesc", fld);
    }

    public final boolean isnullPdesc() {
        if (myRow.getColumnValue("pdesc") == null)
            return true;
        else
            return false;
    }

    public final int getQty() {
        return myRow.getInt("qty");
    }

    public final void setQty(int fld) {
        myRow.setInt("qty", fld);
    }

    public final void setQty(Integer fld) {
        myRow.setInteger("qty", fld);
    }

    public final boolean isnullQty() {
        if (myRow.getColumnValue("qty") == null)
            return true;
        else
            return false;
    }

    public final short getOperator() {
        return myRow.getshort("operator");
    }

    public final void setOperator(short fld) {
        myRow.setshort("operator", fld);
    }

    public final void setOperator(Short fld) {
        myRow.setShort("operator", fld);
    }

    public final boolean isnullOperator() {
        if (myRow.getColumnValue("operator") == null)
            return true;
        else
            return false;
    }

    public final short getLin() {
        return myRow.getshort("lin");
    }

    public final void setLin(short fld) {
        myRow.setshort("lin", fld);
    }

    public final void setLin(Short fld) {
        myRow.setShort("lin", fld);
    }

    public final boolean isnullLin() {
        if (myRow.getColumnValue("lin") == null)
            return true;
        else
            return false;
    }

    public final String getReg() {
        return myRow.getString("reg");
    }

    public final void setReg(String fld) {
        myRow.setString("reg", fld);
    }

    public final boolean isnullReg() {
        if (myRow.getColumnValue("reg") == null)
            return true;
        else
            return false;
    }

    public final int getReturned() {
        return myRow.getInt("returned");
    }

    public final void setReturned(int fld) {
        myRow.setInt("returned", fld);
    }

    public final void setReturned(Integer fld) {
        myRow.setInteger("returned", fld);
    }

    public final boolean isnullReturned() {
        if (myRow.getColumnValue("returned") == null)
            return true;
        else
            return false;
    }

    public final boolean isInCreation() {
        return myRow.isInCreation();
    }

    public boolean isPersistent() {
        return myRow.isPersistent();
    }

    public final int getLocation() {
        return myRow.getInt("location");
    }

    public final void setLocation(int fld) {
        myRow.setInt("location", fld);
    }

    public final void setLocation(Integer fld) {
        myRow.setInteger("location", fld);
    }

    public final boolean isnullLocation() {
        if (myRow.getColumnValue("location") == null)
            return true;
        else
            return false;
    }

    /**
     * This hook runs before both save and virtualSave. Any check added here that throws
     * JDataUserException blocks both paths.
     */
    private final void readyToSave() throws JDataUserException {
    }

    public final void save() throws JDataUserException {
        readyToSave();
        myRow.save();
    }

    public String toString() {
        return myRow.toString();
    }

    /**
     * Disposal lines always report "H", whatever is passed to setAssetReg.
     */
    public String getAssetReg() {
        return "H";
    }
    
    public void setAssetReg(String areg) {
        ;
    }
    
    public void setVcode(int vcode) {
        ;
    }

    /**
     * Widens the short notes column to int. setNote narrows it back with a cast, so a value such
     * as 40000 is stored as -25536.
     */
    public int getNote() {
        return getNotes();
    }
    
    public void setNote(int note) {
        setNotes(new Short((short)note));
    }

    /**
     * Goes through double, which is exact for any int. For example, qty 3 gives a BigDecimal of 3.
     */
    public BigDecimal getBDQty() {
        return new BigDecimal((double) getQty());
    }

    /**
     * These DetailLine members have no backing column in this table and return null or 0.
     */
    public String getCode() {
        return null;
    }

    public Integer getDays() {
        return null;
    }

    public String getDescription() {
        return null;
    }

    /**
     * The document number is the contract column.
     */
    public int getDocumentNumber() {
        return getContract();
    }

    public Date getFrom() {
        return null;
    }

    public int getHeadNsuk() {
        return 0;
    }

    public int getNsuk() {
        return 0;
    }

    public String getPeriod() {
        return null;
    }

    /**
     * Built from the row on first use and kept (no discount stored counts as none); setPriceItem
     * replaces it.
     */
    public PriceItem getPriceItem() {
        // Once cached, the item is not rebuilt when setUnitSell, setQty or setDiscount change the
        // row. getGoods, getVat and getVrate keep using the values captured here until
        // setPriceItem replaces it.
        if (myPriceItem == null)
            myPriceItem = new PriceItem(getUnitCost(), getUnitSell(), isnullDiscount() ? BigDecimal.ZERO : getDiscount(), getVcode(), getBDQty());
        return myPriceItem;
    }

    public String getUnit() {
        return null;
    }

    /**
     * Disposal lines carry no cost, so this is a constant zero that getPriceItem passes as the
     * unit cost.
     */
    public BigDecimal getUnitCost() {
        return new BigDecimal(0.0);
    }
    /**
     * A null argument leaves both the columns and the cache unchanged. Otherwise the item's sell
     * price ex VAT, quantity, VAT code and discount are written into the row before the item is
     * cached, so the row and the cache match. The quantity is cut to an int by intValue, so 2.7
     * becomes 2.
     */
    public void setPriceItem(PriceItem priceItem) {
        if (priceItem != null) {
            setUnitSell(priceItem.getSellPriceExVat());
            setQty(priceItem.getQuantity().intValue());
            setVcode(priceItem.getVatRate().getCod());
            setDiscount(priceItem.getDiscountPercentage());
            myPriceItem = priceItem;
        }
    }
    
    /**
     * lin is a short, so setLineNumber's cast wraps any number above 32767.
     */
    public int getLineNumber() {
        return getLin();
    }

    public void setLineNumber(int lineNo) {
        setLin((short)lineNo);
    }

    /**
     * Takes the price from the cached item but the quantity from the current qty column. For
     * example, 12.50 × 4 gives 50.00.
     */
    public BigDecimal getGoods() {
        return getPriceItem().getSellPriceExVat().multiply(getBDQty());
    }

    /**
     * Both the VAT value and getVrate's rate come from the cached price item, not from row
     * columns.
     */
    public BigDecimal getVat() {
        return getPriceItem().getVatValue(); 
    }

    public BigDecimal getVrate() {
        return getPriceItem().getVatRate().getRate();        
    }
    
    public void setVat(BigDecimal vat) {
    }

    public void setVrate(BigDecimal rate) {
    }
    
    /**
     * Only the cached price item is changed. The unit_sell column keeps its old value until
     * setPriceItem is called.
     */
    public void setGoods(BigDecimal goods) {
        getPriceItem().setSellPriceExVat(goods, true);        
    }

    /**
     * Returns the cached line if there is one. Otherwise, and only for a persistent row, it finds
     * the SOToDDDisposal link by contract, lin and location, then loads the CustOrderDisposal
     * keyed by the link's ODisposal value. If either lookup throws JDataNotFoundException, or the
     * row is not persistent, the result is null and nothing is cached, so the next call tries
     * again.
     */
    public DetailLine getSourceDetail() {
        DetailLine dl = null;
        
        if (mySourceDetail != null) {
            dl = mySourceDetail;
        } else {
            if (isPersistent() == true) {
        
                try {
                    SOToDDDisposal stod = SOToDDDisposal.findby(getContract(),
                        getLin(),
                        getLocation()
                    );
                    // cache the looked-up source line for later calls
                    mySourceDetail = CustOrderDisposal.findbyPK( new Integer(stod.getODisposal()) );
                    dl = mySourceDetail;
                } catch (JDataNotFoundException e) {
                }
            }
        }
        return dl;        
    }
    
    /**
     * Passing null clears the cache, so the next getSourceDetail call does the lookup again.
     */
    public void setSourceDetail(DetailLine dl) {
        mySourceDetail = dl;
    }

	/**
	 * Disposal lines always pass validation, and getValidationErrors always returns empty text.
	 */
	public boolean isDetailValid()
	{
		return true;
	}
	
	
	/**
	 * Gets validation errors.
	 * @return String errors.
	 */
	public String getValidationErrors()
	{
		return "";
	}

	/**
	 * Gets noteText.
	 * @return String noteText.
	 */
	public String getNoteText()
	{
		// The note is fetched only when the notes column is non-zero. While the text is still
		// null, including when the note number is 0, every call checks again.
		if (myNoteText == null)
		{
	        if (getNote() != 0)
			{
    	        myNoteText = NoteDB.GetNote(getNote());
    	    }
		}
	
		return myNoteText;
	}

	/**
	 * Sets noteText.
	 * @param noteText the note text.
	 */
	public void setNoteText(String noteText)
	{
		// Only the cached text changes. The notes column is untouched, so save does not write this
		// text through this class.
		this.myNoteText = noteText;
	}

}
