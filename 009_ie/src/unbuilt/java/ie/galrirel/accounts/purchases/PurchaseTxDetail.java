/*
 * Wraps one row of the pdetails table (a purchase detail line) and its list of cost centre
 * breakdown lines, which are PurchaseCCDetail objects. Field getters and setters read and write
 * the wrapped JDataRow by column name. The cost centre list is loaded on first use and shared by
 * the table model, the totals and the save logic. save() first checks that the breakdown total
 * equals goods, then writes an audit row from the original column values, then saves the row, and
 * then saves new, changed and removed cost centre lines.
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
import java.sql.Types;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Class to represent one line from PDetails table.
 */
public class PurchaseTxDetail implements BusinessObject
{
	/**
	 * Key of the select-by-transaction statement, which listDetails registers the first time it is
	 * called.
	 */
	private static final String MS_LEDGERDETAILS  = "pdetails.SELECT_BY_LEDGER";
	/**
	 * Start value for the goods totals in readyToSave and sumCCs.
	 */
	private static BigDecimal ZERO = BigDecimal.valueOf(0);
		
	/**
	 * Null means the breakdown has not been loaded yet; listCCs fills it on first access.
	 */
	private List			costcentres = null;
	/**
	 * Lines taken out through removeCC; saveCCs deletes those that were already persistent and
	 * drops the rest.
	 */
	private List			deletedccs = new Vector();
	/**
	 * Lines loaded by their ser when the breakdown was first read; getPrevCCs exposes them.
	 */
	private List			prevCCDetails = new Vector();
	
	/**
	 * Built on first call to modelCCs and kept in step by addCC, touchCC and removeCC.
	 */
	private DCSTableModel	modelccs = null;	
 
	
	private static EntityTable	thisTable;
	private JDataRow			myRow = null;
	
	
	static
	{
		String[] pk = { "ser" };

		// Shared table definition keyed on the single column ser; every instance and the static
		// finders use it.
		thisTable = new EntityTable("pdetails",PurchaseTxDetail.class, pk);

		// Audit insert whose named parameters handleAudit binds; the first two values are 0 and
		// the database's current time.
		MappedStatement.registerMS("pdetails.AUDIT_PDETAILS"	, "INSERT INTO audit_pdetails VALUES(0, current, :audit_operator, :audit_type, :trans_ser, :nominal, :goods, :vcode, :vat, :ser )");
	}
	

/**
 * Constructor.
 * JDataRow created. Internal structures initialised.
 */
public PurchaseTxDetail()
{
	myRow = new JDataRow(thisTable);

	// A new row stays in creation until virtualSave, so cancel deletes it rather than reverting.
	myRow.setInCreation(true);
	
	// Sets an empty breakdown, so listCCs never queries the database for a new detail.
	initialise();
}

	/**
	 * Constructor.
	 * JDataRow supplied.
	 */
	public PurchaseTxDetail(JDataRow aRow)
	{
		// initialise is not called here, so costcentres stays null and the breakdown is loaded on
		// first listCCs call.
		myRow = aRow;
	}

/**
 * Initialiser.
 */
private void initialise()
{
	costcentres = new Vector();
	prevCCDetails = new Vector();
	
	
}
	/**
	 * findbyPK method.
	 */
	public final static PurchaseTxDetail findbyPK(Integer aPK)
						throws JDataNotFoundException
	{
		// Cast holds because thisTable was built with PurchaseTxDetail.class.
		return (PurchaseTxDetail)thisTable.loadbyPK(aPK);
	}

	/**
	 * findbyHashMap method.
	 */
	public static PurchaseTxDetail findbyHashMap(HashMap pkhm, String sPK)
					throws JDataNotFoundException
	{
		return (PurchaseTxDetail)thisTable.loadbyHashMap(pkhm,sPK);
	}

	/**
	 * setDeleted method.
	 */
	public final void setDeleted()
	{
		myRow.setDeleted();
	}
	
	/**
	 * unDelete method.
	 */
	public final void unDelete()
	{
		myRow.unDelete();
	}
	/**
	 * isDeleted method.
	 */
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}
	
/**
 * Setter for internal row object.
 */
public void setRow(JDataRow aRow)
{
	myRow = aRow;
}
	/**
	 * getRow method.
	 */
	public JDataRow getRow()
	{
		return myRow;
	}
    
    /**
     * Allows outsiders to get access to the table definition object.
     * 
     * @return the relevant EntityTable object for this kind of Row wrapper 
     */
    public static EntityTable getET() { return thisTable; } 
	
	/**
	 * <code> equals <code> method, delegates to JDataRow.
	 */
	public boolean equals(Object aObject)
	{
		return myRow.equals(aObject);
	}
	
	/**
	 * Revert to last commited copy.
	 */
	public void revert()
	{
		myRow.revert();
	}
	
	/**
	 * Cancel this creation request.
	 */
	public final void cancel()
	{
		// A row still in creation is marked deleted; a row already saved or virtually saved is
		// reverted.
		if (isInCreation())
			setDeleted();
		else
		  revert();
	}
	   
	/**
	 * Change the state of this object to not-in-creation.
	 * Then it can be edited. 
	 */
	public final void virtualSave() throws JDataUserException
	{
		// Throws before changing any state if the cost centre total differs from goods; on success
		// it marks the row as not in creation and snapshots it.
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}
	/**
	 * Getter
	 */
	public final short getVcode()
	{
		return myRow.getshort("vcode");
	}
	   
	/**
	 * Setter
	 */
	public final void setVcode(short aVcode)
	{
		myRow.setshort("vcode", aVcode);
	}
	   
	/**
	 * Setter
	 */
	public final void setVcode(Short aVcode)
	{
		myRow.setShort("vcode", aVcode);
	}
	/**
	 * True when the column holds null, which getVcode's primitive short cannot show.
	 */
	public final boolean isnullVcode()
	{
	   if(myRow.getColumnValue("vcode") == null)
	   {
		  return true;
	   }
	   else
	   {
		  return false;
	   }
	}
		  
	
	/**
	 * Getter
	 */
	public final int getTransSer()
	{
		return myRow.getInt("trans_ser");
	}
	   
	/**
	 * Setter
	 */
	public final void setTransSer(int aTransSer)
	{
		myRow.setInt("trans_ser", aTransSer);
	}
	   
	/**
	 * Setter
	 */
	public final void setTransSer(Integer aTransSer)
	{
		myRow.setInteger("trans_ser", aTransSer);
	}
	public final boolean isnullTransSer()
	{
	   if(myRow.getColumnValue("trans_ser") == null)
	   {
		  return true;
	   }
	   else
	   {
		  return false;
	   }
	}
		  
	
	/**
	 * Getter
	 */
	public final BigDecimal getGoods()
	{
		return myRow.getBigDecimal("goods");
	}
	   
	/**
	 * Setter
	 */
	public final void setGoods(BigDecimal aGoods)
	{
		myRow.setBigDecimal("goods", aGoods);
	}
	public final boolean isnullGoods()
	{
	   if(myRow.getColumnValue("goods") == null)
	   {
		  return true;
	   }
	   else
	   {
		  return false;
	   }
	}
		  
	
	/**
	 * Getter
	 */
	public final String getNominal()
	{
		return myRow.getString("nominal");
	}
	   
	/**
	 * Setter
	 */
	public final void setNominal(String aNominal)
	{
		myRow.setString("nominal", aNominal);
	}
	public final boolean isnullNominal()
	{
	   if(myRow.getColumnValue("nominal") == null)
	   {
		  return true;
	   }
	   else
	   {
		  return false;
	   }
	}
		  
	
	/**
	 * Getter
	 */
	public final int getSer()
	{
		return myRow.getInt("ser");
	}
	
	
	/**
	 * Getter
	 */
	public final BigDecimal getVat()
	{
		return myRow.getBigDecimal("vat");
	}
	   
	/**
	 * Setter
	 */
	public final void setVat(BigDecimal aVat)
	{
		myRow.setBigDecimal("vat", aVat);
	}
	public final boolean isnullVat()
	{
	   if(myRow.getColumnValue("vat") == null)
	   {
		  return true;
	   }
	   else
	   {
		  return false;
	   }
	}
	/**
	 * Accessor for JDataRow.
	 */
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}
	/**
	 * isPersistent method.
	 */
	public boolean isPersistent()
	{
	   return myRow.isPersistent();
	}
	
	/**
	 * toString method
	 */
	public String toString()
	{
		return myRow.toString();
	}
	
//-------------------------------------------------------
// Checks that the cost centre breakdown adds up to the goods value.
//-------------------------------------------------------
private final void readyToSave() throws JDataUserException
{
	// An unloaded or empty breakdown skips the check, so a detail with no cost centres always
	// passes.
	if (costcentres != null && costcentres.size() > 0)
	{
		BigDecimal sum = ZERO;

		for (Iterator it=costcentres.iterator(); it.hasNext(); )
			sum = sum.add(((PurchaseCCDetail)it.next()).getGoods());

		// compareTo ignores scale, so lines of 60.00 and 40 match goods of 100.00, while goods of
		// 90 throws with both totals in the message.
		if (sum.compareTo(getGoods()) != 0)
			throw new JDataUserException("Goods ("+this.getGoods()+") and " +
					"Cost Centre ("+sum+") Breakdown missmatch");
	}
}

//-------------------------------------------------------
// Save CCs.
//-------------------------------------------------------
private final void saveCCs() throws JDataUserException
{
	// Runs after myRow.save(), so new lines are linked to the ser of the row as saved.
	if (costcentres != null)
	{
		PurchaseCCDetail ccd;
		
		for (Iterator it=costcentres.iterator(); it.hasNext(); )
		{
			ccd = (PurchaseCCDetail)it.next();

			//----------------------------------------------------------
			// Details already persisted keep their pdetail ser;
			// new ones are linked to this detail's ser.
			//----------------------------------------------------------
			if (!ccd.isPersistent())
				ccd.setDetailsSer(getSer());
			
			// Every line in the list is saved, whether it was just linked or was already
			// persistent.
			ccd.save();
		}
	}

	PurchaseCCDetail ccd;
	
	// Removed lines that were never persisted need no database work and are skipped.
	for (Iterator it=deletedccs.iterator(); it.hasNext(); )
	{
		ccd = (PurchaseCCDetail)it.next();
		if (ccd.isPersistent())
		{
			ccd.setDeleted();
			ccd.save();
		}
	}
}

	/**
	 * save method.
	 */
	public final void save() throws JDataUserException
	{
		// Validation comes first, so a mismatch throws before any audit or row is written.
		readyToSave();

		// Must run before myRow.save() while the original column values are still held;
		// handleAudit reads them.
		handleAudit();
		myRow.save();

		// Lines are saved after the parent row.
		saveCCs();
	}
	
	
	//-----------------------------------------------
	// private void checkAuditTableExists()
	//-----------------------------------------------
	private void checkAuditTableExists()
	{
		try
		{
			// Any exception from this create is swallowed, so the call can run before every save
			// whether or not the table is there.
			Helper.executeUpdate("{ TABLE audit_pdetails row size = 34 number of columns = 10 index size = 39 } " + 
								"create table audit_pdetails " +
								"( " +
									"audit_nsuk serial not null " + 
									", audit_timestamp datetime year to second" +
									", audit_operator smallint" +
									", audit_type smallint" +
									", trans_ser integer" +
									", nominal char(6)" +
									", goods money(16,2)" +
									", vcode smallint" +
									", vat money(16,2)" +
									", ser integer " +
								");");
		}
		catch(Exception e)
		{
		}
	}

	//-----------------------------------------------------------------------
	//private boolean auditThis()
	//-----------------------------------------------------------------------
	private boolean auditThis()
	{
		// Only rows already in the database that have changes are audited; new or unchanged rows
		// write nothing.
		if(!isPersistent())
		{
			return false;	
		}
		else if(!myRow.isDirty())
		{
			return false;	
		}
		else
		{
			return true;			
		}
	}

	//-----------------------------------------------------------------------
	//private void handleAudit()
	//-----------------------------------------------------------------------
	private final void handleAudit()
	{
		checkAuditTableExists();

		if(!auditThis())
		{
			return;
		}

		MappedStatement ms = MappedStatement.getRegisteredMS("pdetails.AUDIT_PDETAILS");
		// The current operator's code is recorded with every audit row.
		Short operator = new Short(SystemInfo.getOperator().getCod());
		Integer auditType = new Integer(1);
				
		// Type 1 is written for an edit and type 2 for a row marked deleted.
		if(isDeleted()) auditType = new Integer(2);
				
		ms.setObject("audit_operator"	, operator						, Types.SMALLINT);		
		ms.setObject("audit_type"		, auditType						, Types.SMALLINT);		
		// Binds the values the row held before this edit, not the new ones.
		ms.setObject("trans_ser"		, getRow().getColumnOriginalValue("trans_ser")	, Types.INTEGER	);		
		ms.setObject("nominal"			, getRow().getColumnOriginalValue("nominal")	, Types.CHAR  	);		
		ms.setObject("goods"			, getRow().getColumnOriginalValue("goods")		, Types.DECIMAL	);		
		ms.setObject("vcode"			, getRow().getColumnOriginalValue("vcode")		, Types.SMALLINT);		
		ms.setObject("vat"				, getRow().getColumnOriginalValue("vat")		, Types.DECIMAL	);		
		ms.setObject("ser"				, getRow().getColumnOriginalValue("ser")		, Types.INTEGER	);		
 
		Helper.executeUpdate(ms);
	}
	
	/**
	 * method to provide the view with something that looks like a collection.
	 * Child entity in 1:many relationship.
	 */
	public final List childPurchaseCCDetails()
	{
		return listCCs();
	}
	
	/**
	 * getNominalDesc method.
	 */
	public final String getNominalDesc()
	{
		try
		{
			return Nominal.findbyPK(getNominal()).getDescription();
		}
		catch (JDataNotFoundException e)
		{
			// A missing nominal gives this text instead of an exception.
			return "Nominal not found";
		}
	}
	/**
	 * method necessary for the view
	 */
	public Boolean isVatInclusive()
	{
		// Fixed answers supplied to the view: not VAT inclusive, rate 21, and first cost centre
		// "cc", none read from the row.
		return Boolean.FALSE;
	}
	 
	public BigDecimal getVatRate()
	{
		return BigDecimal.valueOf(21);
	}

	public String getFirstCC()
	{
		return "cc";
	}

	/**
	 * listCCs method.
	 */
	private final List listCCs()
	{
		if (costcentres == null)
		{
			// Only place the breakdown is read from the database, keyed by this detail's ser.
			costcentres = PurchaseCCDetail.listCCBreakdown(getSer());
			
			PurchaseCCDetail _ccDetCopy = null;
			if(costcentres != null)
			{
				for (Iterator it=costcentres.iterator(); it.hasNext(); )
				{
					_ccDetCopy = (PurchaseCCDetail)it.next();
					// Each loaded line is fetched again by its own ser and kept in prevCCDetails
					// alongside the working list.
					PurchaseCCDetail _ccDet = PurchaseCCDetail.findbyPK(new Integer(_ccDetCopy.getSer()));
					prevCCDetails.add(_ccDet);
				}
			}
		}
		
		return costcentres;			  
	}

	/**
	 * returns the cc details in place when purchase details first accessd
	 * used by ccSelectBox as these represent existing/selectable cc (combobox).
	 */
	public final List getPrevCCs()
	{
		// Stays empty until listCCs has loaded the breakdown from the database.
		return prevCCDetails;
	}

	public final void addCC(PurchaseCCDetail aCCD)
	{
		// Adds to the table model before the list; modelCCs may build the model from the list
		// itself.
		Helper.addShadowObject2TM(modelCCs(), aCCD);
		listCCs().add(aCCD);	
	}
	public final void touchCC(PurchaseCCDetail aCCD)
	{
		// Looks up the shadow object in column 0; a line not shown in the model is ignored.
		int idx = modelCCs().findShadowRow(0, aCCD);
		if (idx != -1)
			Helper.refreshDCSTableModelRow(modelCCs(), idx);
	}
	public final void removeCC(PurchaseCCDetail aCCD)
	{
		listCCs().remove(aCCD);
		// Kept so saveCCs can delete it later; the line is not deleted at this point.
		deletedccs.add(aCCD);
	
		//-------------------------------------
		// Remove from TableModel if there.
		//-------------------------------------
		int idx = modelCCs().findShadowRow(0, aCCD);
		if (idx != -1)
			modelCCs().removeDataRow(idx);
	}

	public final DCSTableModel modelCCs()
	{
		if (modelccs == null)
		{
			// The first column calls getCCDesc on each line, and the second shows its goods
			// column.
			modelccs = Helper.buildTM(listCCs(), new String[]{"<M>getCCDesc", "goods"},
												  new String[]{"Cost Centre", "Value"},
						 PurchaseCCDetail.getET());
		}

		return modelccs;
	}
	/**
	 * sumCCs method.
	 */
	public final BigDecimal sumCCs()
	{
		BigDecimal answer = ZERO;
		PurchaseCCDetail ccd;

		// Goes through listCCs, so calling it can trigger the first load of the breakdown.
		for (Iterator it=listCCs().iterator(); it.hasNext(); )
		{
			ccd = (PurchaseCCDetail)it.next();
			answer = answer.add(ccd.getGoods());
		}

		return answer;
	}	

	/**
	 * getVatDesc method.
	 */
	public final String getVatDesc()
	{
		// A vcode of 0 means no VAT code and gives an empty description without a lookup.
		if (getVcode() == 0)
			return "";
	
		return Vat.findbyPK(getVcode()).getRate().toString();
	}
	
	//-------------------------------------------------
	// List of one Ledger's Details
	// Is stored within ledger.
	//-------------------------------------------------
	public static final List listDetails(int trans_ser)
	{
		// Registers the query once; later calls reuse the registered statement and only rebind
		// pledger.
		if (!MappedStatement.isRegisteredMS(MS_LEDGERDETAILS))
		{
			MappedStatement.registerMS(
					MS_LEDGERDETAILS,
					"select pd.*  " +
					"from pdetails pd  " +
					"where pd.trans_ser = :pledger");
		}
		
		MappedStatement ms = MappedStatement.getRegisteredMS(MS_LEDGERDETAILS);
		ms.setInt("pledger", trans_ser);

		// Builds one wrapper per pdetails row with the given trans_ser; none match gives whatever
		// buildListFromPS returns for no rows.
		return thisTable.buildListFromPS(ms.getPS());
	
	}
	
}
