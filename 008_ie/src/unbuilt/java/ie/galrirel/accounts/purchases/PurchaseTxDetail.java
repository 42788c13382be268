/*
 * Models one line of a purchase transaction from the 'pdetails' table as a JDataRow wrapper, plus
 * its split of goods across cost centres. Cost centres are loaded lazily into costcentres, shown
 * through a cached table model, and queued in deletedccs when removed; all three must change
 * together through addCC, removeCC and removeAll. save() validates that the centres sum to the
 * goods value, writes an audit record of the row's original values when needed, saves the row, and
 * then saves or deletes the cost centres. listDetails returns all lines for one transaction.
 */
package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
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

/**
 * This Class corresponds to, and is based upon, the database table 'pdetails'.
 */

public class PurchaseTxDetail implements BusinessObject
{
	/**
	 * Statement name for the per-transaction query; the SQL is registered by listDetails on its
	 * first call.
	 */
	private static final String MS_LEDGERDETAILS = "pdetails.SELECT_BY_LEDGER";

	/**
	 * Shared starting value for the goods totals in readyToSave and sumCCs.
	 */
	private static BigDecimal ZERO = BigDecimal.valueOf(0);

	/**
	 * Stays null for rows loaded from the database until listCCs first reads them; new objects get
	 * an empty list from initialise.
	 */
	private List costcentres = null;
	/**
	 * Cost centres removed from this line; saveCCs deletes only those that are already persistent,
	 * so ones never saved are simply dropped.
	 */
	private List deletedccs = new Vector();
	/**
	 * Copies of the stored cost centres, one per loaded entry in the same order, fetched again by
	 * ser in listCCs.
	 */
	private List prevCCDetails = new Vector();
	/**
	 * Built once by modelCCs from the same list as costcentres, so both must be edited together.
	 */
	private DCSTableModel modelccs = null;
	
	private static EntityTable thisTable;
 	private JDataRow myRow = null; 	
	
	static
	{
		// create new EntityTable object describing this table
		final String [] pks = { "ser" };
		final Class thisClass = PurchaseTxDetail.class;
		final String tName = "pdetails";
		thisTable = new EntityTable( tName, thisClass, pks );
		
		// Registered once for the class and bound in handleAudit, which fills every named
		// parameter from the row's original column values.
		final String staticsql = "INSERT INTO audit_pdetails VALUES(0, current, "
			+ ":audit_operator, :audit_type, :trans_ser, :nominal, :goods, :vcode, :vat, :ser )";
		MappedStatement.registerMS("pdetails.AUDIT_PDETAILS", staticsql);
	}	
	
	public PurchaseTxDetail()
	{
		super();
		// A fresh row is marked in creation, so cancel() marks it deleted instead of reverting it.
		myRow = new JDataRow( thisTable );
		myRow.setInCreation(true);
		
		// An empty list here means listCCs never queries the database for an unsaved line.
		initialise();
	}
	
	/**
	 * Leaves costcentres null, so the first listCCs call loads this row's cost centres by its ser.
	 */
	public PurchaseTxDetail( JDataRow dr )
 	{
 		super();
		myRow = dr;
	}		
	
	private void initialise()
	{
		costcentres = new Vector();
		prevCCDetails = new Vector();
	}
	
	/**
	 * returns an object of type PurchaseTxDetail
	 */
	public static final PurchaseTxDetail findbyPK( Integer key ) throws JDataNotFoundException
	{
		return (PurchaseTxDetail)thisTable.loadbyPK( key );
	}

	/**
	 * returns an object of type PurchaseTxDetail
	 */
	public static PurchaseTxDetail findbyHashMap( HashMap key, String mappedstatement )throws JDataNotFoundException
	{
		return (PurchaseTxDetail)thisTable.loadbyHashMap( key, mappedstatement );
	}
	
	/**
	 *  makes this Object Deleted
	 */
	public final void setDeleted()
	{
		myRow.setDeleted();
	}
	
	public final void unDelete()
	{
		myRow.unDelete();
	}
	
	/**
	 * handles JDataRow function
	 */
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}	
		
	/**
	 * Sets the Object's underlying row: use with caution!! <b>DCS - UTILITY METHOD</b>
	 */
	public void setRow( JDataRow row )
	{
		myRow = row;
	}
	
	/**
	 * Gives caller access to underlying row Object: use with Caution!!! <b>DCS - UTILITY METHOD</b>
	 */
	public JDataRow getRow()
	{
		return myRow;
	}	
	
	/**
	 * Access method for getting an EntityTable object describing this Class
	 */
	public static EntityTable getET()
	{
		return thisTable;
	}
	
	/**
	 * checks the equality of the underlying row objects
	 */
	public boolean equals( Object o )
	{
		return myRow.equals(o);
	}
	
	public void revert()
	{
		myRow.revert();
	}
	
	/**
	 * In-creation objects have no stored state to return to, so they are marked deleted;
	 * persistent ones are reverted.
	 */
	public final void cancel()
	{
		if ( isInCreation() )
			setDeleted();
		else
			revert();
	}
	
	/**
	 * Simulate a save to database, when wrapping collection of Entity Objects 
	 * with a TableModel.
	 *  handles JDataRow function.
	 */
	public final void virtualSave() throws JDataUserException
	{
		// Runs the cost-centre check, then clears the creation flag and snapshots the row, with no
		// database write.
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}
		
	
	public final short getVcode( ) 	{
		return myRow.getshort("vcode");
	}
	
	public final void setVcode( short i ) {
		myRow.setshort( "vcode", i);
	}
	
	public final void setVcode( Short i ) {
		myRow.setShort( "vcode", i);
	}
	
	public final boolean isnullVcode(){
		if ( myRow.getColumnValue( "vcode" ) == null) {
			return true;
		} else {
			return false;
		}
	}	
	
	public final int getTransSer( ) 	{
		return myRow.getInt("trans_ser");
	}
	
	public final void setTransSer( int i ) {
		myRow.setInt( "trans_ser", i);
	}
	
	public final void setTransSer( Integer i ) {
		myRow.setInteger( "trans_ser", i);
	}
	
	public final boolean isnullTransSer(){
		if ( myRow.getColumnValue( "trans_ser" ) == null) {
			return true;
		} else {
			return false;
		}
	}	
	
	public final BigDecimal getGoods( ) 	{
		return myRow.getBigDecimal("goods");
	}
	
	public final void setGoods( BigDecimal i ) {
		myRow.setBigDecimal( "goods", i);
	}
	
	public final boolean isnullGoods(){
		if ( myRow.getColumnValue( "goods" ) == null) {
			return true;
		} else {
			return false;
		}
	}	
	
	public final String getNominal( ) 	{
		return myRow.getString("nominal");
	}
	
	public final void setNominal( String i ) 	{
		myRow.setString( "nominal", i);
	}
	
	public final boolean isnullNominal(){
		if ( myRow.getColumnValue( "nominal" ) == null) {
			return true;
		} else {
			return false;
		}
	}	
	
	public final int getSer( ) 	{
		return myRow.getInt("ser");
	}
	
	public final BigDecimal getVat( ) 	{
		return myRow.getBigDecimal("vat");
	}
	
	public final void setVat( BigDecimal i ) {
		myRow.setBigDecimal( "vat", i);
	}
	
	public final boolean isnullVat(){
		if ( myRow.getColumnValue( "vat" ) == null) {
			return true;
		} else {
			return false;
		}
	}

	
	public final boolean isInCreation() {
		return myRow.isInCreation();
	}
	
	/**
	 * handles JDataRow function
	 */
	public boolean isPersistent() {
		return myRow.isPersistent();
	}	
	
	/**
	 * returns the object represented as a string
	 */
	public String toString()
	{
		return myRow.toString();
	}
	
	/**
	 * Validates data before saving to database
	 */
	private final void readyToSave() throws JDataUserException
	{
		// An empty or absent breakdown passes. Example: goods 100.00 with centres 60.00 and 40.00
		// gives cctotal 100.00 and passes; 60.00 and 30.00 gives 90.00 and throws.
		if( costcentres != null && costcentres.size() > 0)
		{
			BigDecimal cctotal = ZERO;
			Iterator it = costcentres.iterator();
			while(it.hasNext())
			{
				PurchaseCCDetail pcc = (PurchaseCCDetail)it.next();
				cctotal = cctotal.add(pcc.getGoods());
			}
			// compareTo ignores scale, so 100.0 and 100.00 count as equal.
			if( cctotal.compareTo(getGoods()) != 0)
			{
				throw new JDataUserException("Goods (" + getGoods() + ") and Cost Centre (" + cctotal + ") Breakdown missmatch");
			}
		}
	}
	
	private final void saveCCs() throws JDataUserException
	{
		if( costcentres != null)
		{
			Iterator it = costcentres.iterator();
			while(it.hasNext())
			{
				PurchaseCCDetail pcc = (PurchaseCCDetail)it.next();
				// New cost centres are linked to this line through its ser before their own save.
				if( ! pcc.isPersistent() )
				{
					pcc.setDetailsSer( getSer() );
				}
				pcc.save();
			}
		}
		
		Iterator it = deletedccs.iterator();
		while(it.hasNext())
		{
			PurchaseCCDetail pcc = (PurchaseCCDetail)it.next();
			if( pcc.isPersistent() )
			{
				pcc.setDeleted();
				pcc.save();
			}
		}
	}	
	
	public final void save() throws JDataUserException
	{
		// Validation runs first, so a breakdown mismatch writes neither the audit record nor the
		// row.
		readyToSave();
		handleAudit();
		myRow.save();
		// Runs after the row is saved, since new cost centres take this line's ser via
		// setDetailsSer.
		saveCCs();
	}
	
	private void checkAuditTableExists()
	{
		String createstaudit =
					"{ TABLE audit_pdetails row size = 34 number of columns = 10 index size = 39 } " +
					"create table audit_pdetails ( audit_nsuk serial not null , audit_timestamp datetime year to " +
					"second, audit_operator smallint, audit_type smallint, trans_ser integer, nominal char(6), goods " +
					"money(16,2), vcode smallint, vat money(16,2), ser integer );";
		try
		{
			// Any exception from the create is discarded, so the audit step goes on either way.
			Helper.executeUpdate( createstaudit );
		}
		catch( Exception excp )
		{
		}
	}
	
	/**
	 * Only rows already stored and changed since loading are audited; new or unchanged rows write
	 * nothing.
	 */
	private boolean auditThis()
	{
		if (!isPersistent())
			return false;
		if (!myRow.isDirty())
			return false;
		
		return true;
	}
	
	private final void handleAudit()
	{
		// For database type 4 the whole audit step is skipped, including the table check.
		if (DBConnection.getDBType() == 4)
			return;
		
		checkAuditTableExists();
		
		if (!auditThis())
			return;
		
		
		MappedStatement ms = MappedStatement.getRegisteredMS("pdetails.AUDIT_PDETAILS");
		Short operator = new Short(SystemInfo.getOperator().getCod());
		// Type 1 is written for an edit and 2 when the row is marked deleted.
		Integer auditType = new Integer(1); //UPDATE
		if (isDeleted())
			auditType = new Integer(2); //DELETE
		
		ms.setObject("audit_operator", operator, java.sql.Types.SMALLINT);
		ms.setObject("audit_type",auditType, java.sql.Types.SMALLINT);
		
		// Original values are recorded, so the audit row keeps the state before this save.
		ms.setObject("trans_ser",getRow().getColumnOriginalValue("trans_ser"), java.sql.Types.INTEGER);
		ms.setObject("nominal",getRow().getColumnOriginalValue("nominal"), java.sql.Types.CHAR);
		ms.setObject("goods",getRow().getColumnOriginalValue("goods"), java.sql.Types.DECIMAL);
		ms.setObject("vcode",getRow().getColumnOriginalValue("vcode"), java.sql.Types.SMALLINT);
		ms.setObject("vat",getRow().getColumnOriginalValue("vat"), java.sql.Types.DECIMAL);
		ms.setObject("ser",getRow().getColumnOriginalValue("ser"), java.sql.Types.INTEGER);
		
		Helper.executeUpdate(ms);
	}	
	
	// BUSINESS METHODS
	
//	 PUBLIC ACCESS METHOD
	public final List childPurchaseCCDetails()
	{
		return listCCs();
	}
	
	public final String getNominalDesc()
	{
		try
		{
			final Nominal n = Nominal.findbyPK( getNominal() );
			return n.getDescription();
		}
		catch( JDataNotFoundException e )
		{
			return "Nominal not found";
		}
	}
	
	public Boolean isVatInclusive()
	{
		return false;
	}
	
	public BigDecimal getVatRate()
	{
		return BigDecimal.valueOf(21);
	}

	public String getFirstCC()
	{
		// fixed placeholder value
		return "cc";
	}
	
	private final List listCCs()
	{
		if( costcentres == null )
		{
			// Each loaded centre is fetched again by its ser and added to prevCCDetails, so
			// getPrevCCs matches the loaded list position by position.
			costcentres = PurchaseCCDetail.listCCBreakdown(
											getSer());
			if( costcentres != null )
			{
				Iterator it = costcentres.iterator();
				while( it.hasNext() )
				{
					PurchaseCCDetail pcc = (PurchaseCCDetail)it.next();
					PurchaseCCDetail prev = PurchaseCCDetail.findbyPK( new Integer(pcc.getSer()) );
					prevCCDetails.add(prev);
				}
			}
		}
		return costcentres;
	}
		
	/**
	 * The list and the model are cleared, and the centres are queued in deletedccs, so saveCCs
	 * deletes the stored ones.
	 */
	public final void removeAll()
	{
		// The entries are copied into deletedccs before clear empties the shared list; the other
		// order would queue nothing.
		deletedccs.addAll(listCCs());
		listCCs().clear();
		modelCCs().removeAllDataRows();
	}
	
	public final List getPrevCCs()
	{
		return prevCCDetails;
	}
	
	public final void addCC( PurchaseCCDetail cc )
	{
		// The model row is added before the list entry; both must stay in step for findShadowRow
		// to locate it later.
		Helper.addShadowObject2TM(modelCCs(), cc);
		listCCs().add(cc);
	}
	
	public final void touchCC( PurchaseCCDetail cc )
	{
		// findShadowRow returns -1 when the centre is not shown in the model, and the refresh is
		// then skipped.
		int row = modelCCs().findShadowRow(0,cc);
		if( row != -1 )
		{
			Helper.refreshDCSTableModelRow( modelCCs() , row);
		}
	}
	
	public final void removeCC( PurchaseCCDetail cc )
	{
		listCCs().remove(cc);
		deletedccs.add(cc);
		// The list and deletion queue are updated even if the centre has no row in the model.
		int row = modelCCs().findShadowRow(0,cc);
		if( row != -1 )
		{
			modelCCs().removeDataRow(row);
		}
	}
	
	public final DCSTableModel modelCCs()
	{
		if( modelccs == null )
		{
			List ccs = listCCs();
			String [] cols = { "<M>getCCDesc", "goods" };
			String [] headings = { "Cost Centre", "Value" };
			// Built once from the current list; later changes go through addCC, removeCC and
			// removeAll to keep it in step.
			modelccs = Helper.buildTM( ccs, cols, headings, PurchaseCCDetail.getET() );
		}
		return modelccs;
	}
	
	public final BigDecimal sumCCs()
	{
		// An empty breakdown gives zero; otherwise each centre's goods is added, for example 60.00
		// plus 40.00 gives 100.00.
		BigDecimal total = ZERO;
		
		Iterator it = listCCs().iterator();
		while(it.hasNext() )
		{
			PurchaseCCDetail cc = (PurchaseCCDetail)it.next();
			total = total.add( cc.getGoods() );
		}
		return total;
	}
	
	
	public final String getVatDesc()
	{
		// Code 0 gives an empty description without a Vat lookup; any other code shows that Vat
		// record's rate.
		if (getVcode()==0)
			return "";
		
		Vat vat = Vat.findbyPK(getVcode());
		return vat.getRate().toString();
	}
	
	public static final List listDetails(int pledger)
	{
		// The query is registered lazily on first use and reused afterwards, bound each call to
		// the given trans_ser.
		if( ! MappedStatement.isRegisteredMS(MS_LEDGERDETAILS) )
		{
			String sql =
			"select pd.* " +
			" from pdetails pd " +
			" where pd.trans_ser = :pledger";
		
			MappedStatement.registerMS( MS_LEDGERDETAILS, sql );
		}
		
		MappedStatement ms = MappedStatement.getRegisteredMS( MS_LEDGERDETAILS );
		ms.setInt( "pledger", pledger);
		
		return thisTable.buildListFromPS( ms.getPS() );
	}
	
}
