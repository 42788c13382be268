/*
 * Represents one opportunity_disposal row as a disposal detail line of an opportunity, keyed by
 * nsuk. Column accessors read and write the inherited myRow. Goods, VAT and VAT rate are not read
 * from columns but derived from getPriceItem. Related objects are resolved lazily and cached in
 * fields: the head Opportunity, the SingleItem found from asset_reg, pdesc and reg, and the
 * CustomerLocationDAO found from customer_location_id. save runs handleNote before writing the
 * row. The static block at the end builds the table before any constructor or finder can run.
 */
package ie.torletec.dao;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.torletec.hire.AbstractDisposalLine;
import ie.torletec.hire.BusinessDocument;
import ie.torletec.hire.DetailLine;
import ie.torletec.hire.DisposalLine;
import ie.torletec.hire.Opportunity;
import ie.torletec.hire.SingleItem;

import java.math.BigDecimal;
import java.util.HashMap;

public class OpportunityDisposal extends AbstractDisposalLine implements BusinessObject, DisposalLine, DetailLine
{
    /**
     * Assigned in the static block at the bottom of the class; class initialisation completes
     * before any constructor or static method runs, so it is never seen as null.
     */
    private static EntityTable thisTable;
    private DetailLine mySourceDetail = null;

    public OpportunityDisposal( )
    {
        // myRow is not declared here; it comes from the superclass chain.
        myRow = new JDataRow( thisTable );
        myRow.setInCreation( true );
        initialise();
    }

    public OpportunityDisposal( JDataRow dr )
    {
        myRow = dr;
    }

    private void initialise()
    {
        // These defaults only reach lines made by the no-arg constructor; rows loaded through the
        // JDataRow constructor keep their stored values.
        setInvoiceWhen( "N" );
        setAssetReg( "H" );
    }

    public static final OpportunityDisposal findbyPK(Integer key)
    {
        return (OpportunityDisposal) thisTable.loadbyPK(key);
    }

    public static OpportunityDisposal findbyHashMap(HashMap key, String mappedstatement)
    {
        return (OpportunityDisposal) thisTable.loadbyHashMap(key, mappedstatement);
    }

    final public void setDeleted()
    {
        myRow.setDeleted();
    }

    final public void unDelete()
    {
        myRow.unDelete();
    }

    final public boolean isDeleted()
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

    final public void cancel()
    {
        // Unsaved lines are marked deleted, saved lines are reverted.
        if (isInCreation())
            setDeleted();
        else
            revert();
    }

    final public void virtualSave() throws JDataUserException
    {
        readyToSave();
        // Leaves creation state and snapshots without a database write, so a later cancel reverts
        // instead of deleting.
        myRow.setInCreation(false);
        myRow.snapShot();
    }

    final public int getOpportunity()
    {
        return myRow.getInt("opportunity");
    }

    final public void setOpportunity(int opportunity)
    {
        myRow.setInt("opportunity", opportunity);
    }

    final public BigDecimal getDiscount()
    {
        return myRow.getBigDecimal("discount");
    }

    final public void setDiscount(BigDecimal discount)
    {
        myRow.setBigDecimal("discount", discount);
    }

    final public String getPdesc()
    {
        return myRow.getString("pdesc");
    }

    final public void setPdesc(String pdesc)
    {
        myRow.setString("pdesc", pdesc);
    }

    final public String getAssetReg()
    {
        return myRow.getString("asset_reg");
    }

    final public void setAssetReg(String assetReg)
    {
        myRow.setString("asset_reg", assetReg);
    }

    final public int getQty()
    {
        return myRow.getInt("qty");
    }

    final public void setQty(int qty)
    {
        myRow.setInt("qty", qty);
    }

    final public void setQty(Integer qty)
    {
        myRow.setInteger("qty", qty);
    }

    final public boolean isnullQty()
    {
        if (myRow.getColumnValue("qty") == null)
            return true;
        return false;
    }

    final public int getStatus()
    {
        return myRow.getInt("status");
    }

    final public void setStatus(int status)
    {
        myRow.setInt("status", status);
    }

    final public void setStatus(Integer status)
    {
        myRow.setInteger("status", status);
    }

    final public boolean isnullStatus()
    {
        if (myRow.getColumnValue("status") == null)
            return true;
        return false;
    }

    final public int getOperator()
    {
        return myRow.getInt("operator");
    }

    final public void setOperator(int operator)
    {
        myRow.setInt("operator", operator);
    }

    final public void setOperator(Integer operator)
    {
        myRow.setInteger("operator", operator);
    }

    final public boolean isnullOperator()
    {
        if (myRow.getColumnValue("operator") == null)
            return true;
        return false;
    }

    final public int getNote()
    {
        return myRow.getInt("note");
    }

    final public void setNote(int note)
    {
        myRow.setInt("note", note);
    }

    final public void setNote(Integer note)
    {
        myRow.setInteger("note", note);
    }

    final public boolean isnullNote()
    {
        if (myRow.getColumnValue("note") == null)
            return true;
        return false;
    }

    final public int getLineNumber()
    {
        return myRow.getInt("line_number");
    }

    final public void setLineNumber(int lineNumber)
    {
        myRow.setInt("line_number", lineNumber);
    }

    final public BigDecimal getUnitSell()
    {
        return myRow.getBigDecimal("unit_sell");
    }

    final public void setUnitSell(BigDecimal unitSell)
    {
        myRow.setBigDecimal("unit_sell", unitSell);
    }

    final public boolean isnullUnitSell()
    {
        if (myRow.getColumnValue("unit_sell") == null)
            return true;
        return false;
    }

    /**
     * Read with the primitive short accessor; the boxed setter overload exists so a caller can
     * pass a Short object, including null.
     */
    final public short getVcode()
    {
        return myRow.getshort("vcode");
    }

    final public void setVcode(short vcode)
    {
        myRow.setshort("vcode", vcode);
    }

    final public void setVcode(Short vcode)
    {
        myRow.setShort("vcode", vcode);
    }

    final public boolean isnullVcode()
    {
        if (myRow.getColumnValue("vcode") == null)
            return true;
        return false;
    }

    final public String getInvoiceWhen()
    {
        return myRow.getString("invoice_when");
    }

    final public void setInvoiceWhen(String invoiceWhen)
    {
        myRow.setString("invoice_when", invoiceWhen);
    }

    final public BigDecimal getUnitCost()
    {
        return myRow.getBigDecimal("unit_cost");
    }

    final public void setUnitCost(BigDecimal unitCost)
    {
        myRow.setBigDecimal("unit_cost", unitCost);
    }

    final public boolean isnullUnitCost()
    {
        if (myRow.getColumnValue("unit_cost") == null)
            return true;
        return false;
    }

    /**
     * nsuk is the primary key column named in the static block, and only a getter for it is
     * defined in this class.
     */
    final public int getNsuk()
    {
        return myRow.getInt("nsuk");
    }

    /**
     * Cache for getMySingleItem, filled by the lookup or by setMySingleItem.
     */
    private SingleItem mySingleItem = null;

    /**
     * The plant item of the line (asset register, pdesc, reg), or null when the line has none.
     */
    public SingleItem getMySingleItem()
    {
        // The lookup runs only when pdesc and reg are both non-null; asset_reg is not checked.
        // Once found, the item is cached, so later setPdesc or setReg calls do not refresh it. If
        // the lookup returns null the field stays null and the lookup repeats on the next call.
        if (mySingleItem == null && getPdesc() != null && getReg() != null)
        {
            mySingleItem = SingleItem.findbyRegPdescCod(getAssetReg(), getPdesc(), getReg());
        }
        return mySingleItem;
    }

    public void setMySingleItem(SingleItem s)
    {
        mySingleItem = s;
        // Copies the item's asset register, pdesc and cod into this line's columns so they match
        // the cached item; s must not be null.
        setAssetReg(s.getAssetReg());
        setPdesc(s.getPdesc());
        setReg(s.getCod());
    }

    final public String getReg()
    {
        return myRow.getString("reg");
    }

    final public void setReg(String reg)
    {
        myRow.setString("reg", reg);
    }

    final public boolean isnullReg()
    {
        if (myRow.getColumnValue("reg") == null)
            return true;
        return false;
    }

    final public int getCustomerLocationId()
    {
        return myRow.getInt("customer_location_id");
    }

    final public void setCustomerLocationId(int customerLocationId)
    {
        myRow.setInt("customer_location_id", customerLocationId);
    }

    final public void setCustomerLocationId(Integer customerLocationId)
    {
        myRow.setInteger("customer_location_id", customerLocationId);
    }

    final public boolean isnullCustomerLocationId()
    {
        if (myRow.getColumnValue("customer_location_id") == null)
            return true;
        return false;
    }

    final public int getCustomerRequestDisposalId()
    {
        return myRow.getInt("customer_request_disposal_id");
    }

    final public void setCustomerRequestDisposalId(int customerRequestDisposalId)
    {
        myRow.setInt("customer_request_disposal_id", customerRequestDisposalId);
    }

    final public void setCustomerRequestDisposalId(Integer customerRequestDisposalId)
    {
        myRow.setInteger("customer_request_disposal_id", customerRequestDisposalId);
    }

    final public boolean isnullCustomerRequestDisposalId()
    {
        if (myRow.getColumnValue("customer_request_disposal_id") == null)
            return true;
        return false;
    }

    final public boolean isInCreation()
    {
        return myRow.isInCreation();
    }

    public boolean isPersistent()
    {
        return myRow.isPersistent();
    }

    private final void readyToSave() throws JDataUserException
    {
    }

    final public void save() throws JDataUserException
    {
        readyToSave();
        // handleNote runs after readyToSave and before the row write, so whatever it sets on the
        // row is saved in that same write.
        handleNote();
        myRow.save();
    }

    public String toString()
    {
        return myRow.toString();
    }

	@Override
	public BigDecimal getGoods() {
		// Goods are the price item's ex-VAT sell price times qty, for example 12.50 × 4 = 50.00;
		// the unit_sell column is not used here.
		return getPriceItem().getSellPriceExVat().multiply( getBDQty() );
	}

	@Override
	public BigDecimal getVat() {
		// VAT comes straight from the price item's own value, with no qty factor applied in this
		// method.
		return getPriceItem().getVatValue();
	}

	@Override
	public BigDecimal getVrate() {
		// The rate is read through the price item's VAT rate object, so getPriceItem must supply
		// one.
		return getPriceItem().getVatRate().getRate();
	}

	@Override
	public void setVat(BigDecimal vat) {
		//Is Calculated
	}

	@Override
	public void setVrate(BigDecimal vrate) {
		//Is Calculated
	}

	/**
	 * Goods are not stored on this row; the value goes to the price item as its ex-VAT sell price.
	 */
	@Override
	public void setGoods(BigDecimal goods) {
		getPriceItem().setSellPriceExVat(goods, true);
	}

	@Override
	public BigDecimal getBDQty() {
		// Converts the int quantity with scale 0, for example 4 becomes 4, so multiplying by it
		// keeps the price's scale.
		return new BigDecimal( getQty() );
	}

	@Override
	public boolean isDetailValid() {
		// Validation always passes for this line type, with empty error text from
		// getValidationErrors.
		return true;
	}

	@Override
	public String getValidationErrors() {
		return "";
	}

    
    @Override
    public BusinessDocument getHead() {
        // myHead is inherited. A persisted line loads its Opportunity by the opportunity column,
        // while an unsaved line gets a fresh Opportunity. The result is cached, so a later
        // setOpportunity does not change which head is returned.
        if( myHead == null )
        {
            if( isPersistent() )
            	myHead = Opportunity.findbyPK( getOpportunity());
            else
            	myHead = new Opportunity();
        }
        return myHead;
    }

    @Override
    public final int getLocation()
    {
        // For an unsaved line this is the location of the new, empty Opportunity that getHead
        // created.
        return getHead().getLocation();
    }
    
    /**
     * Package-visible cache for getMyCustomerLocationDAO.
     */
    CustomerLocationDAO custLocDAO = null;
    public CustomerLocationDAO getMyCustomerLocationDAO()
    {
        // An id of 0 is treated as no location. JDataNotFoundException is swallowed, so a missing
        // row returns null and the lookup is tried again on the next call.
        if( custLocDAO == null && getCustomerLocationId() != 0 )
        {
            try
            {
                custLocDAO = CustomerLocationDAO.findbyPK( getCustomerLocationId() );
            }
            catch (JDataNotFoundException e) {}
        }
        return custLocDAO;
    }
    
    public void setMyCustomerLocationDAO( CustomerLocationDAO dao )
    {
        custLocDAO = dao;
        // Keeps the id column in step with the cached object; dao must not be null.
        setCustomerLocationId( dao.getId() );
    }

	static
    {
        // nsuk is the only primary key column, which is the key findbyPK looks up.
        String[] pks = {"nsuk"};
        thisTable = new EntityTable("opportunity_disposal", OpportunityDisposal.class, pks);

    }
}
