/*
 * Represents one invoice or credit line stored as a row of the iodetail table, with every column
 * read and written through the shared JDataRow myRow. Its price fields are linked: goods is kept
 * equal to the cached unit sell price times qty, and a PriceItem can be built from or copied back
 * into the line. Stock is tied to the line through iod_allocation rows that point at goods-in
 * lines (GiDetail): serial-tracked products allocate one unit per PtSerial, and other products
 * draw batch quantities from the product type's free goods-in lines. Saving rounds the money
 * columns, writes an audit row holding the pre-edit values, handles the note, and then saves the
 * row. The serial, previous-serial and allocation lists are loaded lazily and cached, so the order
 * in which the allocation methods are called decides which serials and quantities are released.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.PurchaseOrder.GiDetail;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.PriceItem;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.stock.Product;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.accounts.stock.PtSerial;
import ie.galrirel.beans.Describable;
import ie.torletec.hire.AbstractSaleLine;
import ie.torletec.hire.DetailLine;
import ie.torletec.hire.ProductAllocation;
import ie.torletec.hire.SaleLine;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class InvoiceProductDetail extends AbstractSaleLine implements BusinessObject, DetailLine, Describable, SaleLine
{

    /**
     * Shared metadata for the iodetail table. It is built once in the static block with nsuk as
     * the key, and every instance creates or loads its row through it.
     */
    private static EntityTable thisTable;

    private DetailLine mySourceDetail = null;
    private InvDetails myInvDetails = null;
    private List myGiDetails = null;
    private List myPtSerials = null;
    /**
     * Serials that were on the line before the current list was set. buildMySerialAllocations
     * removes each serial that is sold again, so what remains is what freeMySerialAllocations puts
     * back on the shelf.
     */
    private List myPrevPtSerials = null;
    /**
     * Cached allocation rows for this line. deleteMyAllocations sets it to an empty Vector, after
     * which getMyAllocations no longer reloads it from the database.
     */
    private List myAllocations = null;
    private boolean dirtyAllocations = false;
    private boolean updateStock = false;
    private ProcessCrNoteSerialNumbers thisProcess;
    /**
     * Set by setUnitSell and setPriceItem, or derived once from goods / qty by getUnitSell. Later
     * calls to setQty then multiply this value instead of re-deriving it from rounded totals.
     */
    private BigDecimal thisUnitSell = null; //Buffer and avoid loss of price accuracy

    private DefaultTableModel myAvailableModel = null;
    private DefaultTableModel myAllocationsModel = null;

    static
    {
        String[] pks =
        {
            "nsuk"
        };
        // Table iodetail keyed on the single column nsuk, so findbyPK takes one Integer.
        thisTable = new EntityTable("iodetail", InvoiceProductDetail.class, pks);
        HashMap foreignKey = new HashMap();
        // The allocation rows (InvoiceProductAllocation) join on their detail column, which
        // getMyAllocations reads through myRow.getRelations.
        foreignKey.put("nsuk", "detail");
        thisTable.addRelationship(InvoiceProductAllocation.class, foreignKey, null);
        foreignKey = new HashMap();
        // Serial records join on their io_detail column, which is the same column the serial
        // allocation methods set to this line's nsuk.
        foreignKey.put("nsuk", "io_detail");
        thisTable.addRelationship(PtSerial.class, foreignKey, null);
        // Registered by name so that callers can load serials of a product type with stat 0 by
        // binding :ptNsuk.
        String staticsql = "SELECT * FROM pt_serial WHERE product_type = :ptNsuk AND stat = 0 ";
        MappedStatement.registerMS("InvoiceProductDetail.AVAILABLE_SERIALS", staticsql);
        //Audit	
        staticsql = "INSERT INTO audit_iodetail VALUES(0, current, :audit_operator, :audit_type, :nsuk, :doc_type, :location, :ac_location, :cust, :ref, :line_number, :typ," +
                                                     ":product,:qty,:price, :cost, :goods, :discount, :vcode, :vrate, :vat, :nominal, :note, :barcode, :updated, :product_type )";
        // The insert supplies 26 values: a literal 0 and the current time, then 24 named
        // parameters that handleAudit fills from the row's original column values.
        MappedStatement.registerMS("iodetail.AUDIT_IODETAIL", staticsql);
    }

    public InvoiceProductDetail()
    {
        // A fresh row is marked in creation, so cancel deletes it instead of reverting it until
        // virtualSave or a save clears the flag.
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        initialise();
    }

    public InvoiceProductDetail(JDataRow dr)
    {
        // Wraps an existing row as is, without setting the in-creation flag or calling initialise.
        myRow = dr;
    }

    //Population Constructor
    public InvoiceProductDetail(Ihead header)
    {
        // Copies the document keys (doc type, location, account location, customer, ref and typ)
        // from the header so the line belongs to that document. updated starts at 0 and discount
        // at 0.00. Unlike the no-argument constructor, it does not call initialise.
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        setDocType(header.getDocType());
        setLocation(header.getLocation());
        setAcLocation(header.getAcLocation());
        setCust(header.getCust());
        setRef(header.getRef());
        setTyp(header.getTyp());
        setUpdated((short) 0);
        setDiscount(new BigDecimal("0.00"));
    }

    private void initialise()
    {
    }

    public static final InvoiceProductDetail findbyPK(Integer key)
    {
        // Loads the row whose nsuk equals key through the shared entity table.
        return (InvoiceProductDetail) thisTable.loadbyPK(key);
    }

    public static InvoiceProductDetail findbyHashMap(HashMap key, String mappedstatement)
    {
        // Loads through the named mapped statement, with the map supplying its parameter values.
        return (InvoiceProductDetail) thisTable.loadbyHashMap(key, mappedstatement);
    }

    @Override
    public final void setDeleted()
    {
        myRow.setDeleted();
    }

    public final void unDelete()
    {
        myRow.unDelete();
    }

    @Override
    public final boolean isDeleted()
    {
        return myRow.isDeleted();
    }

    public void setRow(JDataRow row)
    {
        myRow = row;
    }

    @Override
    public JDataRow getRow()
    {
        return myRow;
    }

    public static EntityTable getET()
    {
        return thisTable;
    }

    /**
     * The invoice lines of a product type sold to a customer, the latest invoice first.
     */
    public static List<InvoiceProductDetail> getDetails(ProductType pt, Customer customer)
    {
        // Only invoice lines ('IN') count. Ordering by ref descending then line_number puts the
        // newest invoice first and keeps each invoice's lines in order.
        String sql = "SELECT * FROM iodetail WHERE product_type = ? AND cust = ? AND ac_location = ? AND doc_type = 'IN' ORDER BY ref DESC, line_number";
        PreparedStatement stat = null;
        ResultSet results = null;
        List<InvoiceProductDetail> details = new ArrayList<InvoiceProductDetail>();
        try
        {
            stat = DBConnection.getConnection().prepareStatement(sql);
            stat.setInt(1, pt.getNsuk());
            stat.setString(2, customer.getCod());
            // The customer's depot is matched against the line's ac_location column.
            stat.setShort(3, customer.getDepot());
            results = stat.executeQuery();
            while (results.next())
            {
                details.add((InvoiceProductDetail) getET().generateBOfromRS(results));
            }
        }
        catch (SQLException e)
        {
            // SQL failures are rethrown unchecked, so callers get no partial list.
            throw new RuntimeException(e);
        }
        finally
        {
            // Runs whether or not the query succeeded; results is still null if prepare or execute
            // failed.
            Helper.killResultSetandStatement(results);
        }
        return details;
    }

    @Override
    public boolean equals(Object o)
    {
        return myRow.equals(o);
    }

    public void revert()
    {
        myRow.revert();
    }

    public final void cancel()
    {
        // A line never saved is simply marked deleted. One already saved or virtual-saved has its
        // values reverted.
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
     * Commits the edit in memory only: clears the in-creation flag and snapshots the row, so a
     * later cancel reverts to this state instead of deleting the line. Nothing is written to the
     * database here.
     */
    @Override
    public final void virtualSave() throws JDataUserException
    {
        readyToSave();
        myRow.setInCreation(false);
        myRow.snapShot();
    }

    public final String getProduct()
    {
        return myRow.getString("product");
    }

    public final void setProduct(String value)
    {
        myRow.setString("product", value);
    }

    /**
     * Like the other isnull methods, this tests the raw column value, so it is true only when the
     * column holds SQL null, not when it holds an empty string or zero.
     */
    public final boolean isnullProduct()
    {
        if (myRow.getColumnValue("product") == null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    public final BigDecimal getDiscount()
    {
        return myRow.getBigDecimal("discount");
    }

    @Override
    public final void setDiscount(BigDecimal value)
    {
        myRow.setBigDecimal("discount", value);
    }

    public final boolean isnullDiscount()
    {
        if (myRow.getColumnValue("discount") == null)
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
        return myRow.getshort("ac_location");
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

    public final String getTyp()
    {
        return myRow.getString("typ");
    }

    public final void setTyp(String value)
    {
        myRow.setString("typ", value);
    }

    public final boolean isnullTyp()
    {
        if (myRow.getColumnValue("typ") == null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    public final BigDecimal getQty()
    {
        return myRow.getBigDecimal("qty");
    }

    /**
     * goods is recalculated before qty is stored, using getUnitSell, which (if not yet cached)
     * divides the old goods by the old qty. For example, goods 20.00 and qty 2 followed by
     * setQty(5) gives a unit sell of 10.00 and goods of 50.00.
     */
    @Override
    public final void setQty(BigDecimal value)
    {
        setGoods(getUnitSell().multiply(value));
        myRow.setBigDecimal("qty", value);
    }

    @Override
    public final BigDecimal getGoods()
    {
        return myRow.getBigDecimal("goods");
    }

    @Override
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

    @Override
    public final int getNote()
    {
        return myRow.getInt("note");
    }

    @Override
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

    public final BigDecimal getCost()
    {
        return myRow.getBigDecimal("cost");
    }

    public final void setCost(BigDecimal value)
    {
        myRow.setBigDecimal("cost", value);
    }

    public final short getUpdated()
    {
        return myRow.getshort("updated");
    }

    public final void setUpdated(short value)
    {
        myRow.setshort("updated", value);
    }

    public final void setUpdated(Short value)
    {
        myRow.setShort("updated", value);
    }

    public final boolean isnullUpdated()
    {
        if (myRow.getColumnValue("updated") == null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    public final int getProductType()
    {
        return myRow.getInt("product_type");
    }

    @Override
    public final void setProductType(int value)
    {
        myRow.setInt("product_type", value);
    }

    public final void setProductType(Integer value)
    {
        myRow.setInteger("product_type", value);
    }

    @Override
    public final boolean isnullProductType()
    {
        if (myRow.getColumnValue("product_type") == null)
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
        return myRow.getString("cust");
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

    public final int getRef()
    {
        return myRow.getInt("ref");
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

    @Override
    public final BigDecimal getVrate()
    {
        return myRow.getBigDecimal("vrate");
    }

    @Override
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
        return myRow.getString("doc_type");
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

    public final BigDecimal getPrice()
    {
        return myRow.getBigDecimal("price");
    }

    public final void setPrice(BigDecimal value)
    {
        myRow.setBigDecimal("price", value);
    }

    @Override
    public final int getNsuk()
    {
        return myRow.getInt("nsuk");
    }

    @Override
    public final String getBarcode()
    {
        return myRow.getString("barcode");
    }

    @Override
    public final void setBarcode(String value)
    {
        myRow.setString("barcode", value);
    }

    public final boolean isnullBarcode()
    {
        if (myRow.getColumnValue("barcode") == null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    public final String getNominal()
    {
        return myRow.getString("nominal");
    }

    @Override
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

    @Override
    public final BigDecimal getVat()
    {
        return myRow.getBigDecimal("vat");
    }

    @Override
    public final void setVat(BigDecimal value)
    {
        myRow.setBigDecimal("vat", value);
    }

    public final boolean isInCreation()
    {
        return myRow.isInCreation();
    }

    @Override
    public boolean isPersistent()
    {
        return myRow.isPersistent();
    }

    @Override
    public final void readyToSave() throws JDataUserException
    {
    }

    @Override
    public final String getNoteText()
    {
        // The note text is fetched from NoteDB only on the first call and only when the note id is
        // nonzero. A note id of 0 with no text set returns null.
        if (myNoteText == null && getNote() != 0)
        {
            myNoteText = NoteDB.GetNote(getNote());
        }

        return myNoteText;
    }

    @Override
    public final void setNoteText(String value)
    {
        myNoteText = value;
    }

    @Override
    public final void save() throws JDataUserException
    {
        readyToSave();
        // VAT and goods are rounded half-up to two places on every save. For example, 12.345
        // becomes 12.35.
        setVat(getVat().setScale(2, BigDecimal.ROUND_HALF_UP));
        setGoods(getGoods().setScale(2,BigDecimal.ROUND_HALF_UP));
        // The audit runs before myRow.save, while the row still reports itself dirty and still
        // holds its original column values to copy.
        handleAudit();
        handleNote();
        myRow.save();

    }

    @Override
    public String toString()
    {
        return myRow.toString();
    }

    @Override
    public ie.torletec.hire.BusinessDocument getHead()
    {
        if (myHead == null)
        {
            // The header is looked up by location (as a short), customer, ref converted to a
            // string, and doc type, then cached in myHead for later calls.
            myHead = Ihead.findbyPK((short) getLocation(), getCust(), new Integer(getRef()).toString(), getDocType());
        }
        return myHead;
    }

    @Override
    public void setHead(ie.torletec.hire.BusinessDocument head)
    {
        myHead = head;
    }

    @Override
    public void setProductType(ie.galrirel.accounts.stock.ProductType aProductType)
    {
        // Keeps the object for getMyProductType and writes its nsuk into the product_type column
        // so both stay in step.
        myProductType = aProductType;
        setProductType(aProductType.getNsuk());
    }

    @Override
    public ie.galrirel.accounts.stock.ProductType getMyProductType()
    {
        if (myProductType == null)
        {
            myProductType = ProductType.findbyPK(new Integer(getProductType()));
        }
        return myProductType;
    }

    @Override
    public ie.galrirel.accounts.stock.Product getMyProduct()
    {
        if (myProduct == null)
        {
            // Reached through the product type, so it loads the product type first if that is not
            // yet cached.
            myProduct = Product.findbyPK(new Integer(getMyProductType().getProduct()));
        }
        return myProduct;
    }

    @Override
    public String getDescription()
    {
        // Note text takes priority over the product type's description. With no note text and no
        // product type found, myDescription keeps whatever it held before.
        if (getNoteText() == null)
        {
            if (getMyProductType() != null)
            {
                myDescription = getMyProductType().getDescription();
            }
        }
        else
        {
            myDescription = getNoteText();
            if (myDescription == null)
            {
                myDescription = "";
            }
        }
        return myDescription;
    }

    @Override
    public int getHeadNsuk()
    {
        return getHead().getNsuk();
    }

    /**
     * The hire-line interface methods getUnit, getDays, getFrom, getPeriod, getInvoiceWhen,
     * getStatus and getDocumentNumber return fixed values here because the iodetail row has no
     * columns for them.
     */
    @Override
    public String getUnit()
    {
        return "Each";
    }

    @Override
    public BigDecimal getBDQty()
    {
        return getQty();
    }

    @Override
    public String getCode()
    {
        return getMyProductType().getPlu();
    }

    @Override
    public int getDocumentNumber()
    {
        return 0;
    }

    @Override
    public Integer getDays()
    {
        return new Integer(0);
    }

    @Override
    public Date getFrom()
    {
        return null;
    }

    @Override
    public String getPeriod()
    {
        return "";
    }

    @Override
    public String getInvoiceWhen()
    {
        return "N";
    }

    /**
     * List price and standard price both map onto the single price column, and unit cost maps onto
     * cost.
     */
    @Override
    public BigDecimal getListPrice()
    {
        return getPrice();
    }

    @Override
    public int getOperator()
    {
        return getHead().getOperator();
    }

    @Override
    public int getStatus()
    {
        return 0;
    }

    @Override
    public BigDecimal getStdPrice()
    {
        return getPrice();
    }

    @Override
    public BigDecimal getUnitCost()
    {
        return getCost();
    }

    /**
     * Caches its result in thisUnitSell, so later changes to goods or qty do not alter it until
     * setUnitSell or setPriceItem replaces it.
     */
    @Override
    public BigDecimal getUnitSell()
    {
        if (thisUnitSell == null)
        {
            // The division happens only when qty and goods are both nonzero, which avoids dividing
            // by zero qty.
            if (getQty().compareTo(Helper.ZERO) != 0 && getGoods().compareTo(Helper.ZERO) != 0)
            {
                // BigDecimal.divide with only a rounding mode keeps the scale of goods. For
                // example, goods 10.00 and qty 3 gives 3.33, and goods 10.00 and qty 4 gives 2.50.
                thisUnitSell = getGoods().divide(getQty(), BigDecimal.ROUND_HALF_UP);
            }
            else
            {
                // With qty 0 (or goods 0) the unit sell is taken to be goods itself. For example,
                // goods 5.00 and qty 0 gives 5.00.
                thisUnitSell = getGoods();
            }
        }
        return thisUnitSell;
    }

    @Override
    public boolean isnullListPrice()
    {
        return isnullPrice();
    }

    @Override
    public boolean isnullStdPrice()
    {
        return isnullPrice();
    }

    @Override
    public boolean isnullUnitCost()
    {
        return isnullCost();
    }

    @Override
    public boolean isnullUnitSell()
    {
        // A line counts as having a unit sell price whenever the goods column is set, since the
        // price is derived from goods.
        return isnullGoods();
    }

    /**
     * setInvoiceWhen, setOperator and setStatus discard their values; the getters return fixed
     * values or, for the operator, the header's value.
     */
    @Override
    public void setInvoiceWhen(String value)
    {
    }

    @Override
    public void setListPrice(BigDecimal value)
    {
        setPrice(value);
    }

    @Override
    public void setOperator(int value)
    {
    }

    @Override
    public void setStatus(int value)
    {
    }

    @Override
    public void setStdPrice(BigDecimal value)
    {
        setPrice(value);
    }

    @Override
    public void setUnitCost(BigDecimal value)
    {
        setCost(value);
    }

    @Override
    public void setUnitSell(BigDecimal value)
    {
        // Caching the value first lets later setQty calls reuse it. goods becomes value times the
        // current qty, unrounded until save.
        thisUnitSell = value;
        setGoods(value.multiply(getQty()));
    }

    @Override
    public boolean isDetailValid()
    {
        // Always valid, with no validation messages.
        return true;
    }

    @Override
    public String getValidationErrors()
    {
        return "";
    }

    @Override
    public final int getLineNumber()
    {
        return myRow.getInt("line_number");
    }

    @Override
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

    @Override
    public final int getVcode()
    {
        return myRow.getInt("vcode");
    }

    @Override
    public final void setVcode(int value)
    {
        myRow.setInt("vcode", value);
    }

    public final void setVcode(Integer value)
    {
        myRow.setInteger("vcode", value);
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

    public final boolean isnullPrice()
    {
        if (myRow.getColumnValue("price") == null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public final boolean isnullCost()
    {
        if (myRow.getColumnValue("cost") == null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    public final int getLocation()
    {
        return myRow.getInt("location");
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

    @Override
    public List getMyGiDetails()
    {
        if (myGiDetails != null)
        {
            return myGiDetails;
        }
        // The fallback empty Vector is not stored, so items added to it are not kept; only
        // setMyGiDetails sets the list.
        return new Vector();
    }

    @Override
    public void setMyGiDetails(List items)
    {
        myGiDetails = items;
    }

    @Override
    public List getMyPtSerials()
    {
        if (myPtSerials != null)
        {
            return myPtSerials;
        }
        // A saved line loads the serials linked to its nsuk. An unsaved line keeps an empty list
        // that callers fill or replace.
        if (isPersistent())
        {
            myPtSerials = PtSerial.listPTSerialsForInvoice(getNsuk());
        }
        else
        {
            myPtSerials = new Vector();
        }
        return myPtSerials;
    }

    public List getMyPrevPtSerials()
    {
        if (myPrevPtSerials != null)
        {
            return myPrevPtSerials;
        }
        if (isPersistent())
        {
            // Loaded from the same source as getMyPtSerials but held as a separate list, so
            // removing a serial from one does not affect the other.
            myPrevPtSerials = PtSerial.listPTSerialsForInvoice(getNsuk());
        }
        else
        {
            myPrevPtSerials = new Vector();
        }
        return myPrevPtSerials;
    }

    @Override
    public void setMyPtSerials(List items)
    {
        // The outgoing list is kept as the previous serials only if it had been loaded or set.
        // Otherwise getMyPrevPtSerials loads the stored serials from the database.
        if (myPtSerials != null)
        {
            myPrevPtSerials = myPtSerials;
        }
        myPtSerials = items;
    }

    @Override
    public final List getMyAllocations()
    {
        if (myAllocations != null)
        {
            return myAllocations;
        }
        if (isPersistent())
        {
            myAllocations = myRow.getRelations(InvoiceProductAllocation.class);
        }
        else
        {
            myAllocations = new Vector();
        }
        return myAllocations;
    }

    @Override
    public void setMyAllocations(List items)
    {
        myAllocations = items;
    }

    /**
     * Ignores any allocation that is not an InvoiceProductAllocation, so only those end up in the
     * list that saveMyAllocations writes.
     */
    public final void addAllocation(ProductAllocation aProductAllocation)
    {
        if (aProductAllocation instanceof InvoiceProductAllocation)
        {
            getMyAllocations().add(aProductAllocation);
            dirtyAllocations = true;
        }
    }

    public final void removeAllocation(ProductAllocation aProductAllocation)
    {
        if (aProductAllocation instanceof InvoiceProductAllocation)
        {
            getMyAllocations().remove(aProductAllocation);
            dirtyAllocations = true;
        }
    }

    @Override
    public final void deleteMyAllocations()
    {
        // Removes every stored allocation row of this line, keyed by nsuk. It does not change
        // qty_absorbed on the goods-in lines those rows pointed at.
        Helper.executeUpdate("DELETE FROM iod_allocation WHERE detail = " + this.getNsuk());
        // A new Vector is assigned instead of clearing the old one, so a caller still holding the
        // old list (as creditMyAllocations does) keeps its entries.
        myAllocations = new Vector();
    }

    /**
     * Replaces the stored allocations: it deletes the old rows, builds new ones from the serial
     * list or from free goods-in stock for qty, and inserts each one. Building updates pt_serial
     * and gi_detail as it goes, so the inserts record changes already written.
     */
    public final void saveMyAllocations(BigDecimal qty)
    {
        Iterator iter = null;
        InvoiceProductAllocation thisAllocation = null;
        MappedStatement statement = null;
        String sql = null;
        //Delete existing
        deleteMyAllocations();
        //Build allocations
        if (isSerialTracked())
        {
            buildMySerialAllocations();
        }
        else
        {
            buildMyBatchAllocations(qty);
        }
        //Save allocations
        //Note allocation is a save without a constructor 
        if (!MappedStatement.isRegisteredMS("iod_allocation.INSERT_ALLOC"))
        {
            // The insert statement is registered on first use and reused after that, with its
            // parameters cleared for each row.
            sql = "INSERT INTO iod_allocation VALUES ( :nsuk, :detail, :gidetail, :quantity, :pt_serial )";
            MappedStatement.registerMS("iod_allocation.INSERT_ALLOC", sql);
        }
        statement = MappedStatement.getRegisteredMS("iod_allocation.INSERT_ALLOC");
        iter = getMyAllocations().iterator();
        while (iter.hasNext())
        {
            thisAllocation = (InvoiceProductAllocation) iter.next();
            statement.clearParameters();
            // nsuk is passed as 0 for each new allocation row. detail links the row to this line.
            statement.setInt("nsuk", 0);
            statement.setInt("detail", getNsuk());
            statement.setInt("gidetail", thisAllocation.getGidetail());
            statement.setObject("quantity", thisAllocation.getQuantity(), 8);
            statement.setInt("pt_serial", thisAllocation.getPtSerial());
            Helper.executeUpdate(statement);
        }
    }

    public final void creditMyAllocations(BigDecimal qty)
    {
        Iterator iter = null;
        InvoiceProductAllocation thisAllocation = null;
        MappedStatement statement = null;
        String sql = null;
        // Captured before deleteMyAllocations replaces the field, so the batch branch can still
        // credit against the quantities previously drawn from each goods-in line.
        List prevAllocations = getMyAllocations();
        //Delete existing
        deleteMyAllocations();
        //Build allocations
        if (isSerialTracked())
        {
            creditMySerialAllocations();
        }
        else
        {
            // Puts the old allocations back as the working list, and creditMyBatchAllocations then
            // trims it down to the credited qty.
            setMyAllocations(prevAllocations);
            creditMyBatchAllocations(qty);
        }
        //Save allocations
        //Note allocation is a save without a constructor 
        if (!MappedStatement.isRegisteredMS("iod_allocation.INSERT_ALLOC"))
        {
            sql = "INSERT INTO iod_allocation VALUES ( :nsuk, :detail, :gidetail, :quantity, :pt_serial )";
            MappedStatement.registerMS("iod_allocation.INSERT_ALLOC", sql);
        }
        statement = MappedStatement.getRegisteredMS("iod_allocation.INSERT_ALLOC");
        iter = getMyAllocations().iterator();
        while (iter.hasNext())
        {
            thisAllocation = (InvoiceProductAllocation) iter.next();
            statement.clearParameters();
            statement.setInt("nsuk", 0);
            statement.setInt("detail", getNsuk());
            statement.setInt("gidetail", thisAllocation.getGidetail());
            // Credit rows are stored with the quantity negated. For example, releasing 4 and 1
            // units writes -4 and -1.
            statement.setObject("quantity", thisAllocation.getQuantity().negate(), 8);
            statement.setInt("pt_serial", thisAllocation.getPtSerial());
            Helper.executeUpdate(statement);
        }
    }

    /**
     * Draws qty from the product type's free goods-in lines in the order getMyFreeGIDs returns
     * them, raising qty_absorbed on each one and saving it at once. If the free lines hold less
     * than qty, only what is free is allocated and no error is raised.
     */
    private final void buildMyBatchAllocations(BigDecimal qty)
    {
        //Build batch allocations total requested qty from product type free gis
        Iterator iter = null;
        InvoiceProductAllocation thisAllocation = null;
        GiDetail thisGiDetail = null;
        BigDecimal remainingQty = qty;
        BigDecimal availableQty = new BigDecimal(0);
        iter = getMyProductType().getMyFreeGIDs().iterator();
        // The loop ends when there are no more free lines, when remainingQty equals Helper.ZERO,
        // or after a partial line.
        while (iter.hasNext() && !remainingQty.equals(Helper.ZERO))
        {
            thisAllocation = new InvoiceProductAllocation();
            thisGiDetail = (GiDetail) iter.next();
            // The free amount is what has passed inspection minus what is already absorbed. A line
            // with nothing free still passes the test below and gets a zero-quantity allocation.
            availableQty = thisGiDetail.getQtyPassed().subtract(thisGiDetail.getQtyAbsorbed());
            // Example: for qty 7 with free lines of 5 and 10, the first line is taken whole (5,
            // leaving 2 to find) and the second partly (2), after which the loop stops.
            if (availableQty.compareTo(remainingQty) <= 0)
            //Full line available
            {
                thisGiDetail.setQtyAbsorbed(thisGiDetail.getQtyAbsorbed().add(availableQty));
                try
                {
                    //Save gi
                    thisGiDetail.save();
                }
                catch (Throwable e)
                {
                    throw new JDataRuntimeException("Error updating gi_detail [ROLLBACK]", e);
                }
                thisAllocation.setGidetail(thisGiDetail.getNsuk());
                thisAllocation.setQuantity(availableQty);
                addAllocation(thisAllocation);
                remainingQty = remainingQty.subtract(availableQty);
            }
            else
            //Partial gi available
            {
                // Only the remaining qty is absorbed from this line, so its leftover stays free
                // for later sales.
                thisGiDetail.setQtyAbsorbed(thisGiDetail.getQtyAbsorbed().add(remainingQty));
                try
                {
                    //Save gi
                    thisGiDetail.save();
                }
                catch (Throwable e)
                {
                    throw new JDataRuntimeException("Error updating gi_detail [ROLLBACK]", e);
                }
                thisAllocation.setGidetail(thisGiDetail.getNsuk());
                thisAllocation.setQuantity(remainingQty);
                addAllocation(thisAllocation);
                // The request is now fully met, so later free lines are not touched.
                break;
            }
        }
    }

    /**
     * Walks the previous allocations and releases up to qty units back to their goods-in lines,
     * shrinking each allocation to the amount released. Example: allocations of 4 and 3 with qty 5
     * release 4, then 1; the second allocation becomes 1 and any further ones are dropped. If qty
     * exceeds the allocated total, every allocation is released in full.
     */
    private final void creditMyBatchAllocations(BigDecimal qty)
    {
        //Free off previous gi_detail allocations
        Iterator iter = null;
        InvoiceProductAllocation thisAllocation = null;
        GiDetail thisGiDetail = null;
        BigDecimal remainingQty = qty;
        BigDecimal releaseQty = null;
        iter = getMyAllocations().iterator();
        while (iter.hasNext())
        {
            thisAllocation = (InvoiceProductAllocation) iter.next();
            // Once the credit is used up, each remaining allocation is removed from the list so it
            // is not written as a credit row.
            if (remainingQty.equals(Helper.ZERO))
            {
                iter.remove();
                continue;
            }
            // A goods-in line holding more than is still to be released gives up only the
            // remainder.
            if (thisAllocation.getQuantity().compareTo(remainingQty) > 0)
            //Line (gi) quant bigger than remaining quant to allocate
            {
                releaseQty = remainingQty;
            }
            else
            //Release full gi available
            {
                releaseQty = thisAllocation.getQuantity();
            }
            //Update gi_detail - reduce qty_absorbed
            try
            {
                thisGiDetail = GiDetail.findbyPK(new Integer(thisAllocation.getGidetail()));
                thisGiDetail.setQtyAbsorbed(thisGiDetail.getQtyAbsorbed().subtract(releaseQty));
                thisGiDetail.save();
            }
            catch (Throwable e)
            {
                throw new JDataRuntimeException("Error updating gi_detail [ROLLBACK]", e);
            }
            //Update thisAllocation down to actual qty freed
            thisAllocation.setQuantity(releaseQty);
            //Update remaining quajntity
            remainingQty = remainingQty.subtract(releaseQty);
        }
    }

    /**
     * Same release logic as the credit path, working on the current allocation list. It lowers
     * qty_absorbed on each goods-in line, trims each allocation to the quantity released, and
     * drops the rest, but writes no allocation rows itself. Example: allocations of 6 and 2 with
     * qty 3 release 3 from the first line and drop the second.
     */
    @Override
    public final void freeMyBatchAllocations(BigDecimal qty)
    {
        //Free off previous gi_detail allocations
        Iterator iter = null;
        InvoiceProductAllocation thisAllocation = null;
        GiDetail thisGiDetail = null;
        BigDecimal remainingQty = qty;
        BigDecimal releaseQty = null;
        iter = getMyAllocations().iterator();
        while (iter.hasNext())
        {
            thisAllocation = (InvoiceProductAllocation) iter.next();
            if (remainingQty.equals(Helper.ZERO))
            {
                iter.remove();
                continue;
            }
            if (thisAllocation.getQuantity().compareTo(remainingQty) > 0)
            //Line quant bigger than remaining quant to allocate
            {
                releaseQty = remainingQty;
            }
            else
            //Release full line available
            {
                releaseQty = thisAllocation.getQuantity();
            }
            //Update gi_detail - reduce qty_absorbed
            try
            {
                thisGiDetail = GiDetail.findbyPK(new Integer(thisAllocation.getGidetail()));
                thisGiDetail.setQtyAbsorbed(thisGiDetail.getQtyAbsorbed().subtract(releaseQty));
                thisGiDetail.save();
            }
            catch (Throwable e)
            {
                throw new JDataRuntimeException("Error updating gi_detail [ROLLBACK]", e);
            }
            //Update thisAllocation down to actual qty freed
            thisAllocation.setQuantity(releaseQty);
            //Update remaining quajntity
            remainingQty = remainingQty.subtract(releaseQty);
        }
    }

    /**
     * For each serial on the line: marks it sold and linked to this line, adds one to its goods-in
     * line's qty_absorbed, and adds a one-unit allocation naming both. Each save is made
     * immediately, and any failure is rethrown as a JDataRuntimeException.
     */
    private final void buildMySerialAllocations()
    {
        //process serial number allocations
        Iterator iter = null;
        PtSerial thisPtSerial = null;
        InvoiceProductAllocation thisAllocation = null;
        GiDetail thisGiDetail = null;
        iter = getMyPtSerials().iterator();
        while (iter.hasNext())
        {
            //Update the serial to sold
            thisPtSerial = (PtSerial) iter.next();
            // The serial's io_detail points at this line's nsuk, which is the column the PtSerial
            // relationship and listPTSerialsForInvoice look up.
            thisPtSerial.setStat(PtSerial.SOLD);
            thisPtSerial.setIoDetail(getNsuk());
            try
            {
                thisPtSerial.save();
            }
            catch (Throwable e)
            {
                throw new JDataRuntimeException("Error updating pt_serial [ROLLBACK]", e);
            }
            //Build allocation
            try
            {
                thisGiDetail = GiDetail.findbyPK(new Integer(thisPtSerial.getGiDetail()));
                // Each serial accounts for exactly one absorbed unit on the goods-in line it came
                // from.
                thisGiDetail.setQtyAbsorbed(thisGiDetail.getQtyAbsorbed().add(new BigDecimal(1)));
                thisGiDetail.save();
            }
            catch (Throwable e)
            {
                throw new JDataRuntimeException("Error updating gi_detail [ROLLBACK]", e);
            }
            thisAllocation = new InvoiceProductAllocation();
            thisAllocation.setGidetail(thisPtSerial.getGiDetail());
            thisAllocation.setQuantity(new BigDecimal(1));
            thisAllocation.setPtSerial(thisPtSerial.getNsuk());
            addAllocation(thisAllocation);
            // A serial still on the line is taken off the previous list, so
            // freeMySerialAllocations does not put it back on the shelf. Removal depends on how
            // PtSerial defines equality.
            getMyPrevPtSerials().remove(thisPtSerial); //No clean up to do!
        }
    }

    /**
     * Reverses a sale for each serial on the line: the serial returns to available stock and its
     * goods-in line's qty_absorbed drops by one. A one-unit allocation is built for each serial,
     * and creditMyAllocations stores it negated as -1.
     */
    private final void creditMySerialAllocations()
    {
        //process serial number allocations
        Iterator iter = null;
        PtSerial thisPtSerial = null;
        InvoiceProductAllocation thisAllocation = null;
        GiDetail thisGiDetail = null;
        iter = getMyPtSerials().iterator();
        while (iter.hasNext())
        {
            //Update the serial to on shelf
            thisPtSerial = (PtSerial) iter.next();
            // io_detail still points at this line, so the credit line's serials remain listed for
            // it.
            thisPtSerial.setStat(PtSerial.AVAILABLE);
            thisPtSerial.setIoDetail(getNsuk());
            try
            {
                thisPtSerial.save();
            }
            catch (Throwable e)
            {
                throw new JDataRuntimeException("Error updating pt_serial [ROLLBACK]", e);
            }
            //Build allocation - reverse usual processing
            try
            {
                thisGiDetail = GiDetail.findbyPK(new Integer(thisPtSerial.getGiDetail()));
                // Mirrors the +1 made when the serial was sold.
                thisGiDetail.setQtyAbsorbed(thisGiDetail.getQtyAbsorbed().subtract(new BigDecimal(1)));
                thisGiDetail.save();
            }
            catch (Throwable e)
            {
                throw new JDataRuntimeException("Error updating gi_detail [ROLLBACK]", e);
            }
            thisAllocation = new InvoiceProductAllocation();
            thisAllocation.setGidetail(thisPtSerial.getGiDetail());
            thisAllocation.setQuantity(new BigDecimal(1));
            thisAllocation.setPtSerial(thisPtSerial.getNsuk());
            addAllocation(thisAllocation);
        }
    }

    /**
     * Returns each serial left in the previous list to available stock and lowers its goods-in
     * line's qty_absorbed by one. No allocation rows are written here.
     */
    @Override
    public final void freeMySerialAllocations()
    {
        //process Myprevious serial number allocations
        Iterator iter = null;
        PtSerial thisPtSerial = null;
        GiDetail thisGiDetail = null;
        // Any serial that saveMyAllocations has re-sold was already removed from this list; if
        // that has not run yet, serials still on the line are freed too. Nothing here empties the
        // list, so a second call would release the same serials again.
        iter = getMyPrevPtSerials().iterator();
        while (iter.hasNext())
        {
            //Update the serial to shelf
            thisPtSerial = (PtSerial) iter.next();
            thisPtSerial.setStat(PtSerial.AVAILABLE);
            thisPtSerial.setIoDetail(getNsuk());
            try
            {
                thisPtSerial.save();
            }
            catch (Throwable e)
            {
                throw new JDataRuntimeException("Error updating pt_serial [ROLLBACK]", e);
            }
            try
            {
                thisGiDetail = GiDetail.findbyPK(new Integer(thisPtSerial.getGiDetail()));
                thisGiDetail.setQtyAbsorbed(thisGiDetail.getQtyAbsorbed().subtract(new BigDecimal(1)));
                thisGiDetail.save();
            }
            catch (Throwable e)
            {
                throw new JDataRuntimeException("Error updating gi_detail [ROLLBACK]", e);
            }
        }
    }

    @Override
    public final boolean isSerialTracked()
    {
        // Depends on the product, so the product type and product are loaded on the first call.
        return getMyProduct().isSerialTracked();
    }

    @Override
    public final boolean isAllocationRequired()
    {
        // Only invoice headers (doc type "IN") need stock allocation; credits and any other
        // document types do not.
        if (getHead().getDocType().equals("IN"))
        {
            return true;
        }
        return false;
    }

    @Override
    public PriceItem getPriceItem()
    {
        if (myPriceItem == null)
        {
            // Built once from cost, unit sell, discount and the VAT code, then cached. Later edits
            // to the line are not reflected in it until setPriceItem replaces it.
            myPriceItem = new PriceItem(getUnitCost(), getUnitSell(), getDiscount(), (short) getVcode());
            myPriceItem.setSellPriceExVat(getUnitSell(), false);
            myPriceItem.setQuantity(getQty());
            myPriceItem.setTotals();
        }
        return myPriceItem;
    }

    @Override
    public void setPriceItem(PriceItem aPriceItem)
    {
        if (aPriceItem != null)
        {
            setListPrice(aPriceItem.getListPrice());
            setUnitCost(aPriceItem.getCostPrice());
            // The unit sell is cached before setQty so that setQty multiplies the item's own sell
            // price instead of one derived from old goods and qty.
            thisUnitSell = aPriceItem.getSellPriceExVat();
            setQty(aPriceItem.getQuantity());
            setVcode(aPriceItem.getVatRate().getCod());
            setVrate(aPriceItem.getVatRate().getRate());
            setVat(aPriceItem.getTotalVatValue());
            setDiscount(aPriceItem.getDiscountPercentage());
            // Overwrites the goods value that setQty computed with the item's total, so the stored
            // goods matches the item even where rounding differs.
            setGoods(aPriceItem.getTotalSellPriceExVat());
            myPriceItem = aPriceItem;
        }
    }

    /**
     * Only stored and read back through isUpdatingStock; nothing else in this class consults it.
     */
    public void setUpdateStock(boolean aBoolean)
    {
        updateStock = aBoolean;
    }

    public boolean isUpdatingStock()
    {
        return updateStock;
    }

    private void checkAuditTableExists()
    {
        //only needs to be generated the once
        try
        {
            // Tries to create the audit table on every audited save. Any exception, such as one
            // raised because the table already exists, is ignored.
            Helper.executeUpdate("{ TABLE audit_iodetail row size = 107 number of columns = 26 index size = 114 } create table audit_iodetail ( audit_nsuk serial not null , audit_timestamp datetime year to second, audit_operator smallint, audit_type smallint, nsuk integer, doc_type char(2), location smallint, ac_location smallint, cust char(7), ref integer, line_number smallint, typ char(1), product char(7), qty decimal(10,2), price decimal(16,4), cost money(10,2), goods decimal(16,4), discount decimal(4,2), vcode smallint, vrate decimal(4,2), vat decimal(16,4), nominal char(6), note integer, barcode char(13), updated smallint, product_type integer );");
        }
        catch (Exception excp)
        {
        }
    }

    /**
     * Only a line that is already stored and has changes gets an audit row; new lines and
     * unchanged saves are skipped.
     */
    private boolean auditThis()
    {
        if (!isPersistent())
        {
            return false;
        }
        if (!myRow.isDirty())
        {
            return false;
        }
        return true;
    }

    private final void handleAudit()
    {
        // No audit is written on a PostgreSQL connection; the table creation and the insert are
        // skipped entirely.
        if (DBConnection.getDBType() == DBConnection.DB_POSTGRES)
        {
            return;
        }
        checkAuditTableExists();
        if (!auditThis())
        {
            return;
        }
        MappedStatement ms = MappedStatement.getRegisteredMS("iodetail.AUDIT_IODETAIL");
        // The audit records the operator code of the current session along with type 1 for an edit
        // or 2 for a delete.
        Short operator = new Short(SystemInfo.getOperator().getCod());
        Integer auditType = new Integer(1);		//edited
        if (isDeleted())
        {
            auditType = new Integer(2);		//deleted
        }
        ms.setObject("audit_operator", operator, 5);
        ms.setObject("audit_type", auditType, 5);
        // Original values are used so that the audit row holds the line as it was before this edit
        // or deletion.
        ms.setObject("nsuk", this.getRow().getColumnOriginalValue("nsuk"), 4);
        ms.setObject("doc_type", this.getRow().getColumnOriginalValue("doc_type"), 1);
        ms.setObject("location", this.getRow().getColumnOriginalValue("location"), 5);
        ms.setObject("ac_location", this.getRow().getColumnOriginalValue("ac_location"), 5);
        ms.setObject("cust", this.getRow().getColumnOriginalValue("cust"), 1);
        ms.setObject("ref", this.getRow().getColumnOriginalValue("ref"), 4);
        ms.setObject("line_number", this.getRow().getColumnOriginalValue("line_number"), 5);
        ms.setObject("typ", this.getRow().getColumnOriginalValue("typ"), 1);
        ms.setObject("product", this.getRow().getColumnOriginalValue("product"), 1);
        ms.setObject("qty", this.getRow().getColumnOriginalValue("qty"), 3);
        ms.setObject("price", this.getRow().getColumnOriginalValue("price"), 3);
        ms.setObject("cost", this.getRow().getColumnOriginalValue("cost"), 3);
        ms.setObject("goods", this.getRow().getColumnOriginalValue("goods"), 3);
        ms.setObject("discount", this.getRow().getColumnOriginalValue("discount"), 3);
        ms.setObject("vcode", this.getRow().getColumnOriginalValue("vcode"), 5);
        ms.setObject("vrate", this.getRow().getColumnOriginalValue("vrate"), 3);
        ms.setObject("vat", this.getRow().getColumnOriginalValue("vat"), 3);
        ms.setObject("nominal", this.getRow().getColumnOriginalValue("nominal"), 1);
        ms.setObject("note", this.getRow().getColumnOriginalValue("note"), 4);
        ms.setObject("barcode", this.getRow().getColumnOriginalValue("barcode"), 1);
        ms.setObject("updated", this.getRow().getColumnOriginalValue("updated"), 5);
        ms.setObject("product_type", this.getRow().getColumnOriginalValue("product_type"), 4);
        Helper.executeUpdate(ms);
    }

    public InvDetails getMyInvDetails()
    {
        if (myInvDetails == null)
        {
            if (isPersistent())
            {
                try
                {
                    // Looked up by the fixed key "S" and this line's nsuk.
                    myInvDetails = InvDetails.findbyPK("S", getNsuk());
                }
                catch (Throwable t)
                {
                    // Any failure in the lookup yields an empty InvDetails instead of an
                    // exception, so callers always get an object.
                    myInvDetails = new InvDetails();
                }
            }
            else
            {
                myInvDetails = new InvDetails();
            }
        }
        return myInvDetails;
    }

}
