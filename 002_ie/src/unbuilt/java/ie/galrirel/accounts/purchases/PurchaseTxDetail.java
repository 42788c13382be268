/*
 * Represents one purchase transaction detail line, backed by a JDataRow in the pdetails table and
 * keyed on ser, and manages the cost-centre breakdown (PurchaseCCDetail children) that splits its
 * goods value. Cost centres are loaded lazily into a list and mirrored in a table model, and adds
 * and removals go through both. Removals are queued until save. save() validates that the
 * breakdown matches goods, writes an audit row from the original column values when the row is
 * persisted and changed, writes the row, then saves and deletes the children.
 */
package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.common.DCSTableModel;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class PurchaseTxDetail implements BusinessObject
{

	private static final String MS_LEDGERDETAILS = "pdetails.SELECT_BY_LEDGER";
	
	/**
	 * Starting value for the goods totals in readyToSave and sumCCs.
	 */
	private static BigDecimal ZERO = BigDecimal.valueOf(0);
	
	static private EntityTable thisTable;
	private JDataRow myRow=null;
	static {
		final String staticClassname = "ie.galrirel.accounts.purchases.PurchaseTxDetail";
		// The entity table is shared by every instance and uses ser as its single key column.
		thisTable = new EntityTable("pdetails", classForName(staticClassname), new String [] {"ser"} );
		// format of String should be table_name.<mappedstatement name>
		String staticsql = "INSERT INTO audit_pdetails " + 
		 	"VALUES(0, current, :audit_operator, :audit_type, :trans_ser, :nominal, :goods, :vcode, :vat, :ser )";
		 	// Registered once at class load. The leading 0 fills audit_nsuk, and the other values
		 	// bind by name in handleAudit.
		 	MappedStatement.registerMS("pdetails.AUDIT_PDETAILS", staticsql);
	}
	
	/**
	 * Null means the cost centres are not loaded yet, so listCCs queries them on first use.
	 */
	private List costcentres = null;
	/**
	 * Cost centres removed since load. saveCCs deletes only those that are already persistent.
	 */
	private List deletedccs = new Vector();
	/**
	 * A separately fetched copy of each cost centre that listCCs loads, returned by getPrevCCs.
	 */
	private List prevCCDetails = new Vector();
	
	/**
	 * Built on first call to modelCCs, then kept in step with costcentres by the add, remove and
	 * touch methods.
	 */
	private DCSTableModel modelccs = null;
	
	public PurchaseTxDetail()
	{
		// creates NEW persistent row
		myRow=new JDataRow(thisTable);
		// initialise() sets costcentres to an empty list, so a new detail never queries the
		// database for children.
		myRow.setInCreation(true);
		// initialise any virtual columns
		initialise();
		
	}
	
	private void initialise()
	{
		costcentres = new Vector();
		prevCCDetails = new Vector();
	}
	
	// constructor used by entitytable to create persistent row
	public PurchaseTxDetail(JDataRow dr)
	{
		// costcentres stays null here, so cost centres for a loaded row are fetched lazily by
		// listCCs.
		myRow=dr;
	}
	
	public static final PurchaseTxDetail findbyPK(Integer key) throws JDataNotFoundException
	{
		return (PurchaseTxDetail)thisTable.loadbyPK(key);
	}
	
	public static PurchaseTxDetail findbyHashMap(HashMap key, String mappedstatement)
		throws JDataNotFoundException
	{
		return (PurchaseTxDetail)thisTable.loadbyHashMap( key, mappedstatement);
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
	
	// wire in the BOs row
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
	
	// compares BOs object and row like inside JDataRow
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
		// A new row that is cancelled is marked deleted. An existing row is reverted to its stored
		// values instead.
		if (isInCreation())
			setDeleted();
		else
			revert();
	}
	
	// this save is VIRTUAL and is usually only used when saving
	// objects at the same time with interdependant references
	public final void virtualSave() throws JDataUserException
	{
		// make sure eveything kay !!
		readyToSave();
		// Runs the same breakdown check as save but writes nothing. It only clears the in-creation
		// flag and snapshots the row.
		myRow.setInCreation(false);
		myRow.snapShot();
	}
	
	public final short getVcode(){
		return myRow.getshort("vcode");
	}
	
	public final void setVcode(short vcode){
		myRow.setshort("vcode", vcode);
	}
	
	public final void setVcode(Short vcode)
	{
		myRow.setShort("vcode",vcode);
	}
	
	public final boolean isnullVcode()
	{
		if (myRow.getColumnValue("vcode") == null)
			return true;
		else
			return false;
	}
	
	
	public final int getTransSer(){
		return myRow.getInt("trans_ser");
	}
	
	public final void setTransSer(int transSer){
		myRow.setInt("trans_ser", transSer);
	}
	
	public final void setTransSer(Integer transSer)
	{
		myRow.setInteger("trans_ser",transSer);
	}
	
	public final boolean isnullTransSer()
	{
		if (myRow.getColumnValue("trans_ser") == null)
			return true;
		else
			return false;
	}
	
	
	public final BigDecimal getGoods(){
		return myRow.getBigDecimal("goods");
	}
	
	public final void setGoods(BigDecimal goods){
		myRow.setBigDecimal("goods", goods);
	}
	
	public final boolean isnullGoods()
	{
		if (myRow.getColumnValue("goods") == null)
			return true;
		else
			return false;
	}
	
	
	public final String getNominal(){
		return myRow.getString("nominal");
	}
	
	public final void setNominal(String nominal){
		myRow.setString("nominal", nominal);
	}
	
	public final boolean isnullNominal()
	{
		if (myRow.getColumnValue("nominal") == null)
			return true;
		else
			return false;
	}
	
	
	public final int getSer(){
		return myRow.getInt("ser");
	}
	
	
	public final BigDecimal getVat(){
		return myRow.getBigDecimal("vat");
	}
	
	public final void setVat(BigDecimal vat){
		myRow.setBigDecimal("vat", vat);
	}
	
	public final boolean isnullVat()
	{
		if (myRow.getColumnValue("vat") == null)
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
	
	public String toString()
	{
		return myRow.toString();
	}
	
	private final void readyToSave() throws JDataUserException
	{
		// An empty or unloaded breakdown is not checked. The check applies only once at least one
		// cost centre exists.
		if (	costcentres != null &&
				costcentres.size() > 0)
		{
			BigDecimal cctotal = ZERO;
			Iterator it = costcentres.iterator();
			while (it.hasNext())
			{
				PurchaseCCDetail pcc = (PurchaseCCDetail)it.next();
				cctotal = cctotal.add(pcc.getGoods());
			}
			// compareTo ignores scale, so centres of 60.00 and 40.00 sum to 100.00 and match goods
			// of 100.0. A total of 99.99 throws with both figures in the message.
			if (cctotal.compareTo(getGoods()) != 0)
				throw new JDataUserException("Goods ("+getGoods()+") and Cost Centre ("+cctotal+") Breakdown missmatch");	
		}
	}
	
	private final void saveCCs() throws JDataUserException
	{
		if (costcentres != null)
		{
			Iterator it = costcentres.iterator();
			while (it.hasNext())
			{
				PurchaseCCDetail pcc = (PurchaseCCDetail)it.next();
				// Only new children are linked to this detail's ser. Persistent ones keep their
				// link and are saved as they are.
				if (pcc.isPersistent() == false)
				{
					pcc.setDetailsSer(this.getSer());
				}
				pcc.save();
			}
		}
		
		Iterator it = deletedccs.iterator();
		while (it.hasNext())
		{
			PurchaseCCDetail pcc = (PurchaseCCDetail)it.next();
			// Entries that were never stored are skipped, because there is no row to delete.
			if (pcc.isPersistent() == true)
			{
				pcc.setDeleted();
				pcc.save();
			}
		}
	}
	
	public final void save() throws JDataUserException
	{
		// Validation runs first, so a breakdown mismatch throws before any audit or database
		// write. The audit is written before myRow.save() so it reads the row's original values.
		// saveCCs runs last, so new children take this row's ser after its own save.
		readyToSave();
		handleAudit();
		// save myRow back to the database
		myRow.save();
		// now save any BO'z Children
		saveCCs();
	}
	
	private void checkAuditTableExists()
	{
		// Check audit table exists - create it if not
		try
		{
         // Runs on every save. Any exception, including the one raised when the table already
         // exists, is swallowed.
         Helper.executeUpdate("{ TABLE " +
            "audit_pdetails " +
            "row size = 34 " +
            "number of columns = 10 " +
            "index size = 39 " +
            "} " +
				"create table audit_pdetails ( " +
            "audit_nsuk serial not null , " +
            "audit_timestamp datetime year to second, " +
            "audit_operator smallint, " +
            "audit_type smallint, " +
            "trans_ser integer, " +
			"nominal char(6), " +
			"goods money(16,2), " +
			"vcode smallint, " +
			"vat money(16,2), " +
			"ser integer " +
				");"
         );
		}
		catch (Exception excp)
		{
			// silent fail
		}
	}
	
	private boolean auditThis()
	{
		// if scratch record or object is the same - do nothing
		if (!isPersistent())
			return false;
		
		// New rows and rows with no changes are not audited, so the audit only records changes to
		// stored rows.
		if (! myRow.isDirty())
			return false;
		
		return true;
	}
	
	private final void handleAudit()
	{
		// The table check runs before auditThis, so it also happens on saves that write no audit
		// row.
		checkAuditTableExists();
		// if scratch record or object is the same - do nothing
		if (! auditThis())
			return;
			
		MappedStatement ms = MappedStatement.getRegisteredMS("pdetails.AUDIT_PDETAILS");
		// The operator code comes from the current SystemInfo operator.
		Short operator = new Short(SystemInfo.getOperator().getCod());
		Integer auditType = new Integer(1); // 1 = update
		// Deletion is checked last, so a deleted row is recorded as type 2 even if it was also
		// edited.
		if (isDeleted())
			auditType = new Integer(2); // 2 = DELETE
		// set values of audit table - always take from ORIGINAL ROW
		ms.setObject("audit_operator", operator, 5); // 5 = smallint
		ms.setObject("audit_type", auditType, 5); // 5 = smallint
		ms.setObject("trans_ser", getRow().getColumnOriginalValue("trans_ser"),4); // 4 == integer
		ms.setObject("nominal", getRow().getColumnOriginalValue("nominal"),1); // 1 == Char
		ms.setObject("goods", getRow().getColumnOriginalValue("goods"),3); // 3 == decimal
		ms.setObject("vcode", getRow().getColumnOriginalValue("vcode"),5); // 5 == smallint
		ms.setObject("vat", getRow().getColumnOriginalValue("vat"),3); // 3 == decimal
		ms.setObject("ser", getRow().getColumnOriginalValue("ser"),4); // 4 == integer
		

		// save audit record
		Helper.executeUpdate(ms);
	}

	/* ####### R R *         BO LINKS           * R R ####### */

	public final List childPurchaseCCDetails()
	{
		// Shares listCCs' lazy load, so the first call may query the database.
		return listCCs();
	}
	
	
	/* ####### V V *	 VIRTUAL CALCULATED COLUMNS 	* V V ####### */
	
	public final String getNominalDesc()
	{
		try
		{
			// Any nominal code with no matching row returns the fixed text below instead of
			// throwing.
			Nominal n = Nominal.findbyPK(getNominal());
			return n.getDescription();
		}
		catch(JDataNotFoundException e)
		{
			return "Nominal not found";
		}
	}	
	
	public Boolean isVatInclusive()
	{
		// These three values are fixed constants and are not read from the row.
		return false;
	}
	
	public BigDecimal getVatRate()
	{
		return BigDecimal.valueOf(21);
	}
	
	public String getFirstCC()
	{
		return "cc";
	}	
	

	/* ####### V V *	 VIRTUAL LISTS AND MODELS * V V ####### */
	

	
	private final List listCCs()
	{
		if (costcentres == null)
		{
			// Only reached for rows built from the database. Children are found by this detail's
			// ser.
			costcentres = PurchaseCCDetail.listCCBreakdown(getSer());
			if (costcentres != null)
			{
				Iterator it = costcentres.iterator();
				while (it.hasNext())
				{
					PurchaseCCDetail pcc = (PurchaseCCDetail)it.next();
					// Each child is fetched again by its own key, giving prevCCDetails a distinct
					// instance per child.
					PurchaseCCDetail prev = PurchaseCCDetail.findbyPK(new Integer(pcc.getSer()));
					prevCCDetails.add(prev);
				}
			}
		}
		return costcentres;
	}
	
	/**
	 * The list is copied into deletedccs before it is cleared. The table model is emptied to
	 * match.
	 */
	public final void removeAll()
	{
		// Cleared entries are queued in deletedccs, so save deletes any that were persisted.
		deletedccs.addAll(listCCs());
		listCCs().clear();
		modelCCs().removeAllDataRows();
	}
	
	public final List getPrevCCs()
	{
		// Stays empty for a new detail, because initialise never fills it.
		return prevCCDetails;
	}
	
	public final void addCC(PurchaseCCDetail cc)
	{
		// modelCCs() is fetched, and built from the list if absent, before cc joins the list, so
		// cc is added to the model once here.
		Helper.addShadowObject2TM(modelCCs(), cc);
		listCCs().add(cc);
	}
	
	public final void touchCC(PurchaseCCDetail cc)
	{
		// A result of -1 means cc is not shown in the model, so nothing is refreshed.
		int row = modelCCs().findShadowRow(0, cc);
		if (row != -1)
			Helper.refreshDCSTableModelRow(modelCCs(), row);
	}
	
	public final void removeCC(PurchaseCCDetail cc)
	{
		listCCs().remove(cc);
		// cc is queued even if it was never saved. saveCCs later skips it if it is not persistent.
		deletedccs.add(cc);
		int row = modelCCs().findShadowRow(0, cc);
		if (row != -1)
			modelCCs().removeDataRow(row);
	}
	
	public final DCSTableModel modelCCs()
	{
		if (modelccs == null)
		{
			List ccs = listCCs();
			// Columns and headings pair by position: the first column is shown as Cost Centre and
			// goods as Value.
			String[] cols = new String[] { "<M>getCCDesc", "goods"};
			String[] headings = new String[] { "Cost Centre", "Value"};
			
			modelccs = Helper.buildTM(ccs, cols, headings, PurchaseCCDetail.getET());
		}
		return modelccs;
	}
	
	public final BigDecimal sumCCs()
	{
		// Uses the same summation as readyToSave, so a caller can check the breakdown before
		// calling save.
		BigDecimal total = ZERO;
		Iterator it = listCCs().iterator();
		while( it.hasNext())
		{
			PurchaseCCDetail cc = (PurchaseCCDetail)it.next();
			total = total.add(cc.getGoods());
		}
		return total;
	}
	
	public final String getVatDesc()
	{
		// A vcode of 0 yields an empty description and no VAT lookup. Any other code shows that
		// VAT row's rate as text.
		if (getVcode() == 0)
			return "";
		Vat vat = Vat.findbyPK(getVcode());
		return vat.getRate().toString();
	}
	
	

	/* ####### S S  *          STATIC          * S S ####### */

	public static final List listDetails(int pledger)
	{
		// statically load required MappedStatement (SELECT) once
		if (!MappedStatement.isRegisteredMS(PurchaseTxDetail.MS_LEDGERDETAILS))
		{
			// Every pdetails row whose trans_ser equals the given ledger value, registered on the
			// first call only.
			String sql = "select pd.* " + 
						 " from pdetails pd " +
						 " where pd.trans_ser = :pledger";
			MappedStatement.registerMS(PurchaseTxDetail.MS_LEDGERDETAILS, sql);
		}	
		MappedStatement ms = MappedStatement.getRegisteredMS(PurchaseTxDetail.MS_LEDGERDETAILS);
		ms.setInt("pledger", pledger);
		
		return thisTable.buildListFromPS(ms.getPS());
	}


	
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException notFound) {
			// Turns the checked exception into an Error, so a failed lookup in the static
			// initializer propagates from class initialisation unchanged.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(notFound);
		}
	}
}
