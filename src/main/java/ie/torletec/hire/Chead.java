/*
 * Maps one row of the chead table, keyed by contract and location, to a hire contract document.
 * Typed getters and setters read and write columns of the wrapped JDataRow, and the date, time,
 * number and rep accessors adapt those columns to the shared document interface. A static block
 * defines the table, its three child line relations and the named SQL statements that the static
 * list methods choose from by filter. Lines are loaded lazily through the row relations and
 * cached. saveAllDetails then numbers new lines and saves the head, its suspension record and its
 * lines, moving sale-line stock by the change in quantity or product.
 */
package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.SalesOrder.SOToDD;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Sequences;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.stock.StockDB;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSReportJfree8;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Business object for one contract header. Every column access goes through myRow, so a Chead
 * built from a JDataRow sees that row as given, while the no-argument constructor starts a new row
 * in creation mode and fills in defaults.
 */
public class Chead extends AbstractBusinessDocument implements BusinessObject, ie.torletec.hire.document.DocumentHeader
{
	/**
	 * Shared table definition built once in the static block; every constructor, finder and list
	 * method uses it, and class initialisation sets it before any of them can run.
	 */
	static private EntityTable thisTable = null;

	/*
	 * Declare contract statuses here
	 */
	public static final int BEING_CREATED = 0;
	/**
	 * The codes are not in lifecycle order: LIVE is 1 and AWAITING_DELIVERY is 5. Within this
	 * class only initialise uses one of them, passing LIVE to setStatus.
	 */
	public static final int AWAITING_DELIVERY = 5;
	public static final int LIVE = 1;
	public static final int DELETED = 6;
	public static final int COMPLETED = 7;
	public static final int SUSPENDED = 8;
	
	/**
	 * Three states: null means not yet known, so isSuspended queries contract_suspend once for a
	 * stored contract, and setSuspended sets it directly without a query.
	 */
	private Boolean suspended = null;
	/**
	 * The suspension record for this contract. isSuspended loads it, or saveAllDetails creates it
	 * when the contract is suspended; saveAllDetails marks it deleted when the flag is false or
	 * the head is deleted.
	 */
	private ContractSuspend thisContractSuspend = null;
	
	/* Mapped Statement Names */
	private static final String MS_NEXT_RENTAL_LINE_NO = "chead.NEXT_RENTAL_LINE_NO";
	/**
	 * These statement names are registered lazily on first use by the nextXLineNo methods, not in
	 * the static block.
	 */
	private static final String MS_NEXT_SALE_LINE_NO = "chead.NEXT_SALE_LINE_NO";
	private static final String MS_NEXT_DISPOSAL_LINE_NO = "chead.NEXT_DISPOSAL_LINE_NO";
	
	/**
	 * Runs once when the class loads. The list methods look these statements up by the exact names
	 * registered here, so a renamed statement must be renamed at its lookup as well.
	 */
	static
	{
		// Primary key columns; findbyPK and getKey build maps with these same two keys.
		String[] pks = {"contract", "location"};
		thisTable = new EntityTable("chead", Chead.class, pks);
		Object cols[] = {"location", "contract" };
		// Generates a statement that selects by location and contract; findbyLocationContract runs
		// it by this name.
		thisTable.generateMSfromArray("chead.SELECT_LOC_NUMBER", cols, null, null);
		
		// The same two column names link the head to each child table, so codetail, chdetail and
		// cdisposal rows with an equal contract and location are this contract's sale, rental and
		// disposal lines. getSaleLines, getRentalLines and getDisposals load through these
		// relations.
		HashMap foreignKey = new HashMap();
		foreignKey.put("contract", "contract");
		foreignKey.put("location", "location");
		thisTable.addRelationship(Codetail.class, foreignKey, null);
		thisTable.addRelationship(Chdetail.class, foreignKey, null);
		thisTable.addRelationship(Cdisposal.class, foreignKey, null);
		
		// LOAD SUSPENDED CONTRACT LIST
		String sql = "SELECT chead.* FROM chead c, contract_suspend s " +
		"where c.depot = s.depot and c.contract = s.contract";
		// Rows are matched on depot and on contract.
		MappedStatement.registerMS("Chead.SUSPEND_LIST", sql);
		
		// CONTRACTS WITH CONSUMABLE ONLY TO LOAD
		sql = "SELECT * " +
		"FROM chead " +
		"WHERE chead.dat <= :date " +
		"and chead.location = :location " +
		"and EXISTS ( SELECT 1 " +
		"FROM codetail " +
		"WHERE codetail.location = chead.location " +
		"AND codetail.contract = chead.contract " +
		") " +
		"and NOT EXISTS ( SELECT 1 " +
		"FROM chdetail " +
		"WHERE chdetail.location = chead.location " +
		"AND chdetail.contract = chead.contract " +
		")";
		// A contract is picked when it has sale lines and no rental line at its own location.
		MappedStatement.registerMS("Chead.CONSUMABLE_ONLY", sql);
		// CONTRACTS WITH CONSUMABLE ONLY TO LOAD IGNORE LOCATION
		sql = "SELECT * " +
		"FROM chead " +
		"WHERE chead.dat <= :date " +
		" and EXISTS ( SELECT 1 " +
		"FROM codetail " +
		"WHERE codetail.location = chead.location " +
		"AND codetail.contract = chead.contract " +
		") " +
		"and NOT EXISTS ( SELECT 1 " +
		"FROM chdetail " +
		"WHERE chdetail.location = chead.location " +
		"AND chdetail.contract = chead.contract " +
		")";
		// Same as CONSUMABLE_ONLY without the :location filter; listConsumableOnly uses it when
		// the location passed is 0.
		MappedStatement.registerMS("Chead.CONSUMABLE_ONLY_NO_LOC", sql);
		
		/*
		 * Load contracts
		 * where one customer type
		 * not in a list
		 * one specific location
		 */
		sql = "SELECT chead.* " +
		"FROM chead, cust, full_chead fch " +
		"WHERE chead.contract = fch.contract " +
		"  AND chead.location = fch.location " +
		"  AND chead.invoiced_to < :invoicedTo " +
		"  AND chead.dat <= :date " +
		"  AND cust.account_type = :accountType " +
		"  AND cust.depot = chead.depot " +
		" AND chead.location = :location " +
		" AND cust.cod   = chead.cust " +
		"  AND chead.cust NOT IN (SELECT cust FROM custlist WHERE custlist.list_name = :listName ) " +
		"ORDER BY chead.depot, chead.cust";
		// Each of the twelve invoicing statements joins full_chead, which listContracts refills
		// just before it runs one, so only contracts with at least one line can match. A contract
		// qualifies when invoiced_to is before :invoicedTo and dat is on or before :date. Where a
		// customer type is given, the cust row must match on both depot and code. The twelve
		// differ only in the account type, customer list and location filters.
		MappedStatement.registerMS("Chead.ONE_TYPE_NOT_IN_LIST_ONE_LOC", sql);
		/*
		 * Load contracts
		 * where one customer type
		 * not in a list
		 * any location
		 */
		sql = "SELECT chead.* " +
		"FROM chead, cust, full_chead fch " +
		"WHERE chead.contract = fch.contract " +
		"  AND chead.location = fch.location " +
		"  AND chead.invoiced_to < :invoicedTo " +
		"  AND chead.dat <= :date " +
		"  AND cust.account_type = :accountType " +
		"  AND cust.depot = chead.depot " +
		" AND cust.cod   = chead.cust " +
		"  AND chead.cust NOT IN (SELECT cust FROM custlist WHERE custlist.list_name = :listName ) " +
		"ORDER BY chead.depot, chead.cust";
		// Same as the statement above but without the location filter, for location 0.
		MappedStatement.registerMS("Chead.ONE_TYPE_NOT_IN_LIST_ALL_LOC", sql);
		/*
		 * Load contracts
		 * any customer types
		 * not in a list
		 * one specific location
		 */
		sql = "SELECT chead.* " +
		"from chead, full_chead fch " +
		"WHERE chead.contract = fch.contract " +
		"  AND chead.location = fch.location " +
		"  AND chead.invoiced_to < :invoicedTo " +
		"  AND chead.dat <= :date " +
		"  AND chead.location = :location " +
		" AND chead.cust not in (SELECT cust FROM custlist where custlist.list_name = :listName ) " +
		" ORDER BY chead.depot, chead.cust";
		// This one has no cust join, so account type plays no part; only the exclusion list and
		// the location narrow it.
		MappedStatement.registerMS("Chead.ALL_TYPE_NOT_IN_LIST_ONE_LOC", sql);
		/*
		 * Load contracts
		 * any customer types
		 * not in a list
		 * any location
		 */
		sql = "SELECT chead.* " +
		"from chead, full_chead fch " +
		"WHERE chead.contract = fch.contract " +
		"  AND chead.location = fch.location " +
		"  AND chead.invoiced_to < :invoicedTo " +
		"  AND chead.dat <= :date " +
		"  AND chead.cust not in (SELECT cust FROM custlist where custlist.list_name = :listName ) " +
		" ORDER BY chead.depot, chead.cust";
		MappedStatement.registerMS("Chead.ALL_TYPE_NOT_IN_LIST_ALL_LOC", sql);
		/*
		 * Load contracts
		 * where one customer type
		 * in a list
		 * one specific location
		 */
		sql = "SELECT chead.* " +
		"FROM chead, cust, full_chead fch " +
		"WHERE chead.contract = fch.contract " +
		"  AND chead.location = fch.location " +
		"  AND chead.invoiced_to < :invoicedTo " +
		"  AND chead.dat <= :date " +
		"  AND cust.account_type = :accountType " +
		"  AND chead.location = :location " +
		" AND cust.depot = chead.depot " +
		" AND cust.cod   = chead.cust " +
		"  AND chead.cust IN (SELECT cust FROM custlist WHERE custlist.list_name = :listName ) " +
		"ORDER BY chead.depot, chead.cust";
		// IN instead of NOT IN: only customers on the named list are kept.
		MappedStatement.registerMS("Chead.ONE_TYPE_IN_LIST_ONE_LOC", sql);
		/*
		 * Load contracts
		 * where one customer type
		 * in a list
		 * any location
		 */
		sql = "SELECT chead.* " +
		"FROM chead, cust, full_chead fch " +
		"WHERE chead.contract = fch.contract " +
		"  AND chead.location = fch.location " +
		"  AND chead.invoiced_to < :invoicedTo " +
		"  AND chead.dat <= :date " +
		"  AND cust.account_type = :accountType " +
		"  AND cust.depot = chead.depot " +
		" AND cust.cod   = chead.cust " +
		"  AND chead.cust IN (SELECT cust FROM custlist WHERE custlist.list_name = :listName ) " +
		"ORDER BY chead.depot, chead.cust";
		MappedStatement.registerMS("Chead.ONE_TYPE_IN_LIST_ALL_LOC", sql);
		/*
		 * Load contracts
		 * any customer types
		 * in a list
		 * one specific location
		 */
		sql = "SELECT chead.* " +
		"from chead, full_chead fch " +
		"WHERE chead.contract = fch.contract " +
		"  AND chead.location = fch.location " +
		"  AND chead.invoiced_to < :invoicedTo " +
		"  AND chead.dat <= :date " +
		"  AND chead.location = :location " +
		" AND chead.cust in (SELECT cust FROM custlist where custlist.list_name = :listName ) " +
		" ORDER BY chead.depot, chead.cust";
		MappedStatement.registerMS("Chead.ALL_TYPE_IN_LIST_ONE_LOC", sql);
		/*
		 * Load contracts
		 * any customer types
		 * in a list
		 * any location
		 */
		sql = "SELECT chead.* " +
		"from chead, full_chead fch " +
		"WHERE chead.contract = fch.contract " +
		"  AND chead.location = fch.location " +
		"  AND chead.invoiced_to < :invoicedTo " +
		"  AND chead.dat <= :date " +
		"  AND chead.cust in (SELECT cust FROM custlist where custlist.list_name = :listName ) " +
		" ORDER BY chead.depot, chead.cust";
		// Any type, listed customers only, every location.
		MappedStatement.registerMS("Chead.ALL_TYPE_IN_LIST_ALL_LOC", sql);
		/*
		 * Load contracts
		 * one customer type
		 * no list
		 * one specific location
		 */
		sql = "SELECT chead.* " +
		"FROM chead, cust, full_chead fch " +
		"WHERE chead.contract = fch.contract " +
		"  AND chead.location = fch.location " +
		"  AND chead.invoiced_to < :invoicedTo " +
		"  AND chead.dat <= :date " +
		"  AND cust.account_type = :accountType " +
		"  AND chead.location = :location " +
		" AND cust.depot = chead.depot " +
		" AND cust.cod   = chead.cust " +
		"ORDER BY chead.depot, chead.cust";
		// No custlist subquery here: account type and location are the only extra filters.
		MappedStatement.registerMS("Chead.ONE_TYPE_NO_LIST_ONE_LOC", sql);
		/*
		 * Load contracts
		 * one customer type
		 * no list
		 * any location
		 */
		sql = "SELECT chead.* " +
		"FROM chead, cust, full_chead fch " +
		"WHERE chead.contract = fch.contract " +
		"  AND chead.location = fch.location " +
		"  AND chead.invoiced_to < :invoicedTo " +
		"  AND chead.dat <= :date " +
		"  AND cust.account_type = :accountType " +
		"  AND cust.depot = chead.depot " +
		" AND cust.cod   = chead.cust " +
		"ORDER BY chead.depot, chead.cust";
		MappedStatement.registerMS("Chead.ONE_TYPE_NO_LIST_ALL_LOC", sql);
		/*
		 * Load contracts
		 * any customer types
		 * no list
		 * one specific location
		 */
		sql = "SELECT chead.* " +
		"from chead, full_chead fch " +
		"WHERE chead.contract = fch.contract " +
		"  AND chead.location = fch.location " +
		"  AND chead.invoiced_to < :invoicedTo " +
		"  AND chead.dat <= :date " +
		"  AND chead.location = :location " +
		"ORDER BY chead.depot, chead.cust";
		// Only the date tests, the full_chead join and the location.
		MappedStatement.registerMS("Chead.ALL_TYPE_NO_LIST_ONE_LOC", sql);
		/*
		 * Load contracts
		 * any customer types
		 * no list
		 * any location
		 */
		sql = "SELECT chead.* " +
		"from chead, full_chead fch " +
		"WHERE chead.contract = fch.contract " +
		"  AND chead.location = fch.location " +
		"  AND chead.invoiced_to < :invoicedTo " +
		"  AND chead.dat <= :date " +
		" ORDER BY chead.depot, chead.cust";
		// Broadest statement: only the two date conditions and the full_chead join.
		MappedStatement.registerMS("Chead.ALL_TYPE_NO_LIST_ALL_LOC", sql);
	}
	/**
	 * Starts a new unsaved row flagged as in creation, so cancel deletes it rather than reverting
	 * it and the first save stamps invoiced_to. initialise then fills in defaults from the
	 * logged-in depot, operator and operating date.
	 */
	public Chead()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}
/**
 * Wraps a row that is already loaded; no defaults are applied, and the row's creation flag is left
 * as it was.
 */
public Chead(JDataRow dr)
	{
		myRow = dr;
	}
	/**
	 * Order matters here. setDate and setDateFrom both write dat and tim, and setSalesRep copies
	 * the operator column, so it must come after setOperator. setNumber(0) leaves contract 0,
	 * which saveAllDetails takes as having no number yet.
	 */
	private void initialise()
{
	setDateEntered(new Date());
	setTimeEntered(new Date());
	// Writes dat and tim from the operating date; setDateFrom below writes them again with the
	// same value and also caches dateFrom.
	setDate(SystemInfo.getOperatingDate());
	setDateEntered(new Date());
	setDateFrom(SystemInfo.getOperatingDate());
	// The end date is held only in memory; newRentalLine copies it to each new line's due-back
	// date and time in.
	setDateTo(SystemInfo.getOperatingDate());
	// The location comes from the depot logged in; the depot column is not set here.
	setLocation(SystemInfo.DEPOT_LOGGED_IN);
	setOperator(SystemInfo.OPERATOR_LOGGED_IN);
	// getOperator reads the column set on the line above, so the sales rep becomes the logged-in
	// operator.
	setSalesRep(getOperator());
	setSite(0);
	setStatus(LIVE);
	// Contract 0 marks a contract without a number. saveAllDetails assigns one on the first save
	// unless manual numbering is in mode 2.
	setNumber(0);
	setHireDisc(Helper.ZERO);
	setSalesDisc(Helper.ZERO);
	setDeposit(Helper.ZERO);
	// Label for this document type, held in a field this class sets but does not declare.
	docName = "Contract";
}
	/**
	 * The key map must hold location and contract as Integer values, as the int overload below
	 * builds it.
	 */
	public static final Chead findbyPK(HashMap key)
{
	return (Chead) thisTable.loadbyPK(key);
}
	/**
	 * The statement name must be one already registered, such as chead.SELECT_LOC_NUMBER from the
	 * static block.
	 */
	public static Chead findbyHashMap(HashMap key, String mappedstatement)
	{
		return (Chead) thisTable.loadbyHashMap(key, mappedstatement);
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
	 * A row still in creation has no stored state to return to, so it is marked deleted; a loaded
	 * row is reverted instead.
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
	 * Accepts edits in memory without writing to the database. Clearing the creation flag and
	 * taking a snapshot means a later cancel reverts to the state at this point instead of
	 * deleting the row.
	 */
	public final void virtualSave() throws JDataUserException
{
	readyToSave();
	myRow.setInCreation(false);
	myRow.snapShot();
}
	public final String getQuotation()
{
	return myRow.getString("quotation");
}
	public final void setQuotation(String quotation)
{
	myRow.setString("quotation", quotation);
}
	public final boolean isnullQuotation()
{
	if (myRow.getColumnValue("quotation") == null)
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
	return myRow.getInt("contract");
}

	public final void setContract(int contract)
	{
		myRow.setInt("contract", contract);
	}

	public final void setContract(Integer contract)
	{
		myRow.setInteger("contract", contract);
	}

	public final boolean isnullContract()
{
	if (myRow.getColumnValue("contract")==null)
	{
		return true;
	}
	else
	{
		return false;
	}
}

	public final String getPolicy()
{
	return myRow.getString("policy");
}

	public final void setPolicy(String policy)
{
	myRow.setString("policy", policy);
}

	public final boolean isnullPolicy()
	{
		if (myRow.getColumnValue("policy")==null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public final BigDecimal getDeposit()
{
	return myRow.getBigDecimal("deposit");
}

	public final void setDeposit(BigDecimal deposit)
{
	myRow.setBigDecimal("deposit", deposit);
}

	public final boolean isnullDeposit()
{
	if (myRow.getColumnValue("deposit")==null)
	{
		return true;
	}
	else
	{
		return false;
	}
}

	/**
	 * Date the contract is invoiced up to. The invoicing queries pick contracts whose invoiced_to
	 * is before the cutoff, and a new contract starts with it equal to dat.
	 */
	public final Date getInvoicedTo()
{
	return myRow.getDate("invoiced_to");
}

	public final void setInvoicedTo(Date invoicedTo)
{
	myRow.setDate("invoiced_to", invoicedTo);
}

	public final boolean isnullInvoicedTo()
{
	if (myRow.getColumnValue("invoiced_to")==null)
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
	if (myRow.getColumnValue("note")==null)
	{
		return true;
	}
	else
	{
		return false;
	}
}

	public final String getCalendar()
	{
		return myRow.getString("calendar");
	}

	public final void setCalendar(String calendar)
{		
		myRow.setString("calendar", calendar);
}

	public final boolean isnullCalendar()
{
	if (myRow.getColumnValue("calendar")==null)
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
	return myRow.getString("order_no");
}

	public final void setOrderNo(String orderNo)
{
	myRow.setString("order_no", orderNo);
}

	public final boolean isnullOrderNo()
{
	if (myRow.getColumnValue("order_no")==null)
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

	public final void setCust(String cust)
{
	myRow.setString("cust", cust);
}

	public final boolean isnullCust()
{
	if (myRow.getColumnValue("cust")==null)
	{
		return true;
	}
	else
	{
		return false;
	}
}

	/**
	 * Start date column; setDate, setDateFrom and initialise each write it together with tim.
	 */
	public final Date getDat()
{	
	return myRow.getDate("dat");
}

	public final void setDat(Date dat)
{
	myRow.setDate("dat", dat);
}

	public final boolean isnullDat()
{
	if (myRow.getColumnValue("dat")==null)
	{
		return true;
	}
	else
	{
		return false;
	}
}

	public final BigDecimal getSalesDisc()
{
	return myRow.getBigDecimal("sales_disc");
}

	public final void setSalesDisc(BigDecimal salesDisc)
{
	myRow.setBigDecimal("sales_disc", salesDisc);
}

	public final int getManualRef()
{
	return myRow.getInt("manual_ref");
}

	public final void setManualRef(int manualRef)
{
	myRow.setInt("manual_ref", manualRef);
}
	public final void setManualRef(Integer manualRef)
	{
		myRow.setInteger("manual_ref", manualRef);
	}
	public final boolean isnullManualRef()
{
	if (myRow.getColumnValue("manual_ref") == null)
	{
		return true;
	}
	else
	{
		return false;
	}
}

	/**
	 * Time column; Helper.getDate combines it with dat in getDateEntered, getDateFrom, getDateTo
	 * and getDate.
	 */
	public final Date getTim()
{
	return myRow.getDate("tim");
}

	public final void setTim(Date tim)
{
	myRow.setDate("tim", tim);
}

	public final boolean isnullTim()
{
	if (myRow.getColumnValue("tim") == null)
	{
		return true;
	}
	else
	{
		return false;
	}
}

	public final BigDecimal getHireDisc()
{
	return myRow.getBigDecimal("hire_disc");
}

	public final void setHireDisc(BigDecimal hireDisc)
{
	myRow.setBigDecimal("hire_disc", hireDisc);
}

	public final String getTender()
{
	return myRow.getString("tender");
}

	public final void setTender(String tender)
{
	myRow.setString("tender", tender);
}

	public final boolean isnullTender()
{
	if (myRow.getColumnValue("tender") == null)
	{
		return true;
	}
	else
	{
		return false;
	}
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
	 * Called first on every save path. Its body is empty, so it throws nothing and no check stops
	 * a save.
	 */
	private final void readyToSave() throws JDataUserException
{
}
	/**
	 * Saves only the head row, not its lines or its suspension record. On the first save of a row
	 * not yet stored, invoiced_to is set to the contract date, so invoicing counts from the start
	 * of the contract.
	 */
	public final void save() throws JDataUserException
{
	readyToSave();
	if (!isPersistent())
	{
		setInvoicedTo(getDat());
	}
	myRow.save();
}
	/**
	 * Boxes both ints into the key map that the map-based findbyPK expects.
	 */
	public final static Chead findbyPK(int location,
			int contract)
	{
		HashMap map = new HashMap();
		map.put("location", new Integer(location));
		map.put("contract", new Integer(contract));
		return findbyPK(map);
	}

	/**
	 * Loads once and caches the result in saleLines. A stored contract reads its codetail rows
	 * through the relation set up in the static block; an unsaved one gets an empty Vector for new
	 * lines. Later calls return the same list, so lines callers add to it or remove from it are
	 * the ones saveAllDetails walks.
	 */
	public final List getSaleLines()
	{
		if (saleLines != null)
		{
			return saleLines;
		}
		if (isPersistent())
		{
			saleLines = myRow.getRelations(Codetail.class);
		}
		else
		{
			saleLines = new Vector();
		}
		return saleLines;
	}

	/**
	 * Same lazy caching as getSaleLines, over chdetail rows, into rentalLines.
	 */
	public final List getRentalLines()
	{
		if (rentalLines != null)
		{
			return rentalLines;
		}
		if (isPersistent())
		{
			rentalLines = myRow.getRelations(Chdetail.class);
		}
		else
		{
			rentalLines = new Vector();
		}
		return rentalLines;
	}

	/**
	 * Same lazy caching, over cdisposal rows, into disposals; newDisposalLine adds to this list.
	 */
	public final List getDisposals()
	{
		if (disposals != null)
		{
			return disposals;
		}
		if (isPersistent())
		{
			disposals = myRow.getRelations(Cdisposal.class);
		}
		else
		{
			disposals = new Vector();
		}
		return disposals;
	}
	
	public final List getDisposalLines()
	{
		return getDisposals();
	}
	
	/**
	 * Uses the chead.SELECT_LOC_NUMBER statement from the static block rather than the primary-key
	 * loader; number is the contract number.
	 */
	public static final Chead findbyLocationContract(
			int location, int number)
	{
		HashMap key = new HashMap();
		key.put("location", new Integer(location));
		key.put("contract", new Integer(number));
		return findbyHashMap(key, "chead.SELECT_LOC_NUMBER");
	}

	/**
	 * Builds a sale line linked to this head but does not add it to getSaleLines, so it is saved
	 * by saveAllDetails only once a caller adds it. Its line number is a provisional list
	 * position: with three lines cached the new one gets 4, and saveAllDetails renumbers it from
	 * the stored maximum. Contract and location are copied only for a stored head, because a new
	 * head gets its number at save.
	 */
	public SaleLine newSaleLine()
	{
		Codetail newdetail = new Codetail();
		newdetail.setHead(this);
		if (isPersistent())
		{
			newdetail.setContract(getContract());
			newdetail.setLocation(getLocation());
		}
		int lines = getSaleLines().size() + 1;
		newdetail.setLin((short) lines);
		
		return newdetail;
	}

	/**
	 * Like newSaleLine, it is not added to the cached list. The start date, date from and time out
	 * take the head's dateFrom, and the due-back date and time in take its dateTo, so the line
	 * spans the contract period; the price list comes from getRentalPriceList.
	 */
	public RentalLine newRentalLine()
	{
		Chdetail newdetail = new Chdetail();
		newdetail.setHead(this);
		if (isPersistent())
		{
			newdetail.setContract(getContract());
			newdetail.setLocation(getLocation());
		}
		int lines = getRentalLines().size() + 1;
		newdetail.setLin((short) lines);
		
		newdetail.setDateStarted(this.getDateFrom());
		newdetail.setDateFrom(this.getDateFrom());
		newdetail.setTimeOut(this.getDateFrom());
		newdetail.setDateDueBack(this.getDateTo());
		newdetail.setTimeIn(this.getDateTo());
		newdetail.setRentalPriceList(getRentalPriceList());
		return newdetail;
	}
	
	/**
	 * Unlike the sale and rental builders, this one adds the line to the cached disposals list
	 * itself and sets no line number, leaving numbering to saveAllDetails. The operator, like
	 * contract and location, is copied only when the head is stored.
	 */
	public DisposalLine newDisposalLine()
	{
		Cdisposal newdetail = new Cdisposal();
		newdetail.setHead(this);
		if (isPersistent())
		{
			newdetail.setContract(getContract());
			newdetail.setLocation(getLocation());
			newdetail.setOperator((short) getOperator());
		}
		getDisposals().add(newdetail);
		return newdetail;
	}
	
	public void saveNewDisposal(DisposalLine thisInvoiceDisposal)
	{
		
	}
	
	public void saveNewRental(RentalLine thisInvoiceRental)
	{
		
	}
	
	public void saveNewSale(SaleLine thisInvoiceSale)
	{
		
	}
	
	/**
	 * Saves the contract in a fixed order: number a new head, write the head unless it is deleted,
	 * save or delete its suspension record, then the rental, sale and disposal lines, and last a
	 * deleted head. Only line lists that have been loaded are walked, so lines never fetched are
	 * left alone. Any failure, checked or not, is rethrown as a JDataRuntimeException whose
	 * message carries ROLLBACK.
	 */
	public void saveAllDetails()
	{
		try
		{
			readyToSave();
			// First save only: invoiced_to starts at dat, as in save.
			if (!isPersistent())
			{
				setInvoicedTo(getDat());
				// A number is assigned only when manual numbering is not mode 2 and no number is
				// set. In mode 2, or with a number already entered, the contract keeps its current
				// value.
				if ( (usingManualNumbers() != 2) && (getNumber() == 0) )
				{
					int contractNumber = 0;
					// With the separate sequence in use, contracts for which isConsOnly is true
					// draw from the CONSONLY sequence; all others take the next contract number of
					// the logged-in depot.
					if (SystemConfiguration.isConsOnlySeqInuse() && this.isConsOnly())
					{
						contractNumber = Sequences.getNext("CONSONLY");
					}
					else
					{
						contractNumber = 
							Depot.getNextContractNumber((short)SystemInfo.DEPOT_LOGGED_IN) ; 
					}
					setContract(contractNumber);
				}
			}
			if (!isDeleted())
			{
				// handleNote is called just before each write of the head row, here and again for
				// a deleted head at the end.
				handleNote();
				myRow.save();

				// isSuspended may load thisContractSuspend from the database. If no record exists
				// one is created, and in both cases it is filled with the current depot, contract,
				// customer, date and operator before the save below.
				if (this.isSuspended())
				{
					if (this.thisContractSuspend == null)
						this.thisContractSuspend = new ContractSuspend();
					
					this.thisContractSuspend.setDepot((short)getDepot());
					this.thisContractSuspend.setContract(getContract());
					this.thisContractSuspend.setCust(this.getCustomer());
					this.thisContractSuspend.setSuspended("Y");
					this.thisContractSuspend.setDat(new Date());
					this.thisContractSuspend.setOperator(SystemInfo.getOperator().getCod());
					
				}
				
			}
			
			
			// An existing record is marked deleted before it is saved when the contract is not
			// suspended or the head is deleted, which removes the suspension. A deleted head skips
			// the refresh block above, so its record is saved with its old values.
			if (this.thisContractSuspend != null)
			{
				if (!this.isSuspended() || this.isDeleted())
				{
					this.thisContractSuspend.setDeleted();	
				}
				this.thisContractSuspend.save();
				
			}
			
			if (rentalLines != null)
			{
				// Numbering starts one above the largest contract_line stored for this contract in
				// hmdetail and rises by one for each new line that is not deleted; stored lines
				// keep their numbers. With stored lines up to 3 and two new lines, the new ones
				// become 4 and 5.
				int lineNumber = nextRentalLineNo();
				for (Iterator iterator = rentalLines.iterator(); iterator.hasNext(); )
				{
					Chdetail hireLine = (Chdetail) iterator.next();
					// New lines take this head's keys, operator, customer and depot; deleted new
					// lines get no number, so they leave no gap. Every line in the list is then
					// saved.
					if (!hireLine.isPersistent() && !hireLine.isDeleted())
					{
						hireLine.setContract(getContract());
						hireLine.setLocation(getLocation());
						hireLine.setOperator(getOperator());
						// acLocation takes the head's depot, while location takes the head's
						// location.
						hireLine.setAcLocation((short) getDepot());
						hireLine.setCust(getCust());
						hireLine.setLin((short) lineNumber);
						lineNumber++;
					}
					hireLine.save();
				}
			}
			if (saleLines != null)
			{
				// Sale line numbers start above the maximum in hmsales, counted the same way as
				// rental lines.
				int lineNumber = nextSaleLineNo();
				for (Iterator iterator = saleLines.iterator(); iterator.hasNext(); )
				{
					Codetail saleLine = (Codetail) iterator.next();
					if (!saleLine.isPersistent() && !saleLine.isDeleted())
					{
						saleLine.setContract(getContract());
						saleLine.setLocation(getLocation());
						saleLine.setOperator(getOperator());
						saleLine.setLin((short) lineNumber);
						lineNumber++;
					}
					// Sale lines are tested in this order: not yet stored, stored and deleted,
					// product changed, serials changed, quantity changed, and finally unchanged,
					// which is only saved. Every line not yet stored takes this first branch. It
					// is saved, then its full quantity is allocated and delivered to the customer;
					// one deleted before it was ever stored is skipped.
					if (!saleLine.isPersistent())
					{
						if (saleLine.isDeleted())
						{
							continue;
						}
						saleLine.save(); 
						saleLine.saveMyAllocations(saleLine.getQty());
						StockDB.custDeliverStock(saleLine.getProductType(), 
								this.getLocation(), 
								saleLine.getQty(), 
								saleLine.getUnitSell(), 
								this.getDateFrom(), 
								(short)getDepot(), 
								getCust(), 
								getNumber());
					}
					else if (saleLine.isDeleted())
					{
						// A stored line now deleted has its whole current quantity freed, and a
						// negative delivery returns it to stock before the deletion is saved.
						saleLine.freeMyAllocations(saleLine.getQty());
						StockDB.custDeliverStock(saleLine.getProductType(), 
								this.getLocation(), 
								saleLine.getQty().negate(), 
								saleLine.getUnitSell(), 
								this.getDateFrom(), 
								(short)getDepot(), 
								getCust(), 
								getNumber());
						
						saleLine.save(); 	
					}
					else if (saleLine.getRow().isColChanged("product_type"))
					{
						// Product changed: the original quantity of the original product, read
						// from the row's values before the edit, is freed and returned, then the
						// new quantity of the new product is allocated and delivered, as if the
						// line were removed and added again. The return uses the current unit sell
						// price.
						saleLine.freeMyAllocations(saleLine.getRow().getOrigBigDecimal("qty"));
						StockDB.custDeliverStock(saleLine.getRow().getOrigInt("product_type"), 
								this.getLocation(), 
								saleLine.getRow().getOrigBigDecimal("qty").negate(),
								saleLine.getUnitSell(), 
								this.getDateFrom(), 
								(short)getDepot(), 
								getCust(), 
								getNumber());
						
						saleLine.saveMyAllocations(saleLine.getQty());
						StockDB.custDeliverStock(saleLine.getProductType(), 
								this.getLocation(), 
								saleLine.getQty(), 
								saleLine.getUnitSell(), 
								this.getDateFrom(), 
								(short)getDepot(), 
								getCust(), 
								getNumber());
						
						saleLine.save();
					}
					else
					{
						// Serial tracked lines whose serials are unchanged go on to the quantity check
						if (saleLine.isSerialTracked()) 
						{
							// Serials are compared as sets in both directions, so a change of
							// order alone does not count as a change, but adding, removing or
							// swapping one does. containsAll ignores repeats.
							List currSerials = saleLine.getMyPtSerials();
							List prevSerials = saleLine.getMyPrevPtSerials();
							if (!currSerials.containsAll(prevSerials) || !prevSerials.containsAll(currSerials))
							{			
								// All allocations are freed and taken again for the current
								// quantity, so they follow the new serials, while stock moves only
								// by the difference. Original 5 and new 3: 5 minus 3 is 2, negated
								// to -2, which returns two. Original 3 and new 5 delivers 2. Equal
								// quantities deliver zero.
								saleLine.freeMyAllocations(saleLine.getQty());
								saleLine.saveMyAllocations(saleLine.getQty());
								/*
								 * If the original quantity is greater than the new one
								 *
								 * return the difference to stock
								 */
								if (saleLine.getRow().getOrigBigDecimal("qty").compareTo(saleLine.getQty()) > 0)
								{
									StockDB.custDeliverStock(saleLine.getProductType(), 
											this.getLocation(), 
											saleLine.getRow().getOrigBigDecimal("qty").subtract( saleLine.getQty() ).negate(),
											saleLine.getUnitSell(), 
											this.getDateFrom(), 
											(short)getDepot(), 
											getCust(), 
											getNumber());
								}
								/*
								 * Otherwise deliver the extra quantity
								 */
								else
								{
									StockDB.custDeliverStock(saleLine.getProductType(), 
											this.getLocation(), 
											saleLine.getQty().subtract( saleLine.getRow().getOrigBigDecimal("qty") ),
											saleLine.getUnitSell(), 
											this.getDateFrom(), 
											(short)getDepot(), 
											getCust(), 
											getNumber());
								}
								
								saleLine.save();
								// continue skips the quantity check below, because the difference
								// has already been delivered here.
								continue;
							}
						}
						// Only the difference moves. Original 10 and new 7: 3 is freed and 3
						// returned as -3. Original 7 and new 10: 3 more is allocated and 3
						// delivered.
						if (saleLine.getRow().isColChanged("qty"))
						{
							/*
							 * If the original quantity is greater than the new one
							 * 
							 * free the surplus allocation and return it to stock
							 */
							if (saleLine.getRow().getOrigBigDecimal("qty").compareTo(saleLine.getQty()) > 0)
							{
								saleLine.freeMyAllocations(saleLine.getRow().getOrigBigDecimal("qty").subtract(saleLine.getQty()));
								StockDB.custDeliverStock(saleLine.getProductType(), 
															this.getLocation(), 
															saleLine.getRow().getOrigBigDecimal("qty").subtract( saleLine.getQty() ).negate(),
															saleLine.getUnitSell(), 
															this.getDateFrom(), 
															(short)getDepot(), 
															getCust(), 
															getNumber());
							}
							/*
							 * Otherwise allocate and deliver the extra quantity
							 */
							else
							{
								saleLine.saveMyAllocations(saleLine.getQty().subtract(saleLine.getRow().getOrigBigDecimal("qty")));
								StockDB.custDeliverStock(saleLine.getProductType(), 
										this.getLocation(), 
										saleLine.getQty().subtract( saleLine.getRow().getOrigBigDecimal("qty") ),
										saleLine.getUnitSell(), 
										this.getDateFrom(), 
										(short)getDepot(), 
										getCust(), 
										getNumber());
							}
							
							saleLine.save();
						}
						else
						{	
							saleLine.save();
						}
					}
				}
			}
			if (disposals != null)
			{
				// Same numbering for disposals. Only the contract, location and line number are
				// copied onto a new disposal line, not the operator.
				int lineNumber = nextDisposalLineNo();
				// Numbers start above the maximum in hmdisposal; each line in the list is then
				// saved, numbered or not.
				for (Iterator iterator = disposals.iterator(); iterator.hasNext(); )
				{
					Cdisposal disposalLine = (Cdisposal) iterator.next();
					if (!disposalLine.isPersistent() && !disposalLine.isDeleted())
					{
						disposalLine.setContract(getContract());
						disposalLine.setLocation(getLocation());
						disposalLine.setLin((short) lineNumber);
						lineNumber++;
					}
					disposalLine.save();
				}
			}
			// A deleted head row is written last, after its suspension record and all of its
			// loaded lines have been handled.
			if (isDeleted())
			{
				handleNote();
				myRow.save();
			}
		}
		catch (Throwable e)
		{
			throw new JDataRuntimeException("Error saving Contract [ROLLBACK]", e);
		}
	}
	/**
	 * Registers the max query the first time it is needed, then binds this head's location and
	 * contract. max returns one row, NULL when the contract has no line; JDBC getInt reads NULL as
	 * 0, so the first line is numbered 1. The result is also kept in nextRentalLineNumber.
	 */
	public int nextRentalLineNo()
	{
		if (!MappedStatement.isRegisteredMS(MS_NEXT_RENTAL_LINE_NO))
		{
			String sql = "select max(contract_line) from hmdetail " +
			" where hmdetail.contract_location = :location " +
			" and hmdetail.contract = :contract ";
			MappedStatement.registerMS(MS_NEXT_RENTAL_LINE_NO, sql);
		}
		MappedStatement ms = MappedStatement
		.getRegisteredMS(MS_NEXT_RENTAL_LINE_NO);
		ms.setInt("location", getLocation());
		ms.setInt("contract", getContract());
		// The loop keeps the value from the last row read; the aggregate yields a single row.
		ResultSet rs = Helper.executeQuery(ms.getPS());
		try
		{
			while (rs.next())
			{
				nextRentalLineNumber = new Integer(rs.getInt(1) + 1);
			}
		}
		catch (SQLException e)
		{
			throw new JDataRuntimeException("SQLError:", e);
		}
		return nextRentalLineNumber;
	}
	/**
	 * Same as nextRentalLineNo but over hmsales, for sale lines.
	 */
	public int nextSaleLineNo()
	{
		if (!MappedStatement.isRegisteredMS(MS_NEXT_SALE_LINE_NO))
		{
			String sql = "select max(contract_line) from hmsales " +
			" where hmsales.contract_location = :location " +
			" and hmsales.contract = :contract ";
			MappedStatement.registerMS(MS_NEXT_SALE_LINE_NO, sql);
		}
		MappedStatement ms = MappedStatement
		.getRegisteredMS(MS_NEXT_SALE_LINE_NO);
		ms.setInt("location", getLocation());
		ms.setInt("contract", getContract());
		ResultSet rs = Helper.executeQuery(ms.getPS());
		try
		{
			while (rs.next())
			{
				nextSaleLineNumber = new Integer(rs.getInt(1) + 1);
			}
		}
		catch (SQLException e)
		{
			throw new JDataRuntimeException("SQLError:", e);
		}
		return nextSaleLineNumber;
	}
	/**
	 * Same as nextRentalLineNo but over hmdisposal, for disposal lines.
	 */
	public int nextDisposalLineNo()
	{
		if (!MappedStatement.isRegisteredMS(MS_NEXT_DISPOSAL_LINE_NO))
		{
			String sql = "select max(contract_line) from hmdisposal " +
			" where hmdisposal.contract_location = :location " +
			" and hmdisposal.contract = :contract ";
			MappedStatement.registerMS(MS_NEXT_DISPOSAL_LINE_NO, sql);
		}
		MappedStatement ms = MappedStatement
		.getRegisteredMS(MS_NEXT_DISPOSAL_LINE_NO);
		ms.setInt("location", getLocation());
		ms.setInt("contract", getContract());
		ResultSet rs = Helper.executeQuery(ms.getPS());
		try
		{
			while (rs.next())
			{
				nextDisposalLineNumber = new Integer(rs.getInt(1) + 1);
			}
		}
		catch (SQLException e)
		{
			throw new JDataRuntimeException("SQLError:", e);
		}
		return nextDisposalLineNumber;
	}
	public String getCustomer()
	{
		return getCust();
	}
	/**
	 * Built once from dat and tim and then cached, so later setDat calls do not change it;
	 * setDateEntered replaces the cached value, and initialise sets it to the creation time.
	 */
	public Date getDateEntered()
	{
		if (dateEntered == null)
		{
			dateEntered = Helper.getDate(getDat(), getTim());
		}
		return dateEntered;
	}
	/**
	 * Returns the value cached by setDateFrom, or builds it once from dat and tim.
	 */
	public Date getDateFrom()
	{
		if (dateFrom == null)
		{
			dateFrom = Helper.getDate(getDat(), getTim());
		}
		return dateFrom;
	}
	/**
	 * With no end date set, the end is built from dat and tim, the same as the start; the end date
	 * is held only in memory, not in a column.
	 */
	public Date getDateTo()
	{
		if (dateTo == null)
		{
			dateTo = Helper.getDate(getDat(), getTim());
		}
		return dateTo;
	}
	public int getManualDocket()
	{
		return getManualRef();
	}
	public int getNsuk()
	{
		return 0;
	}
	/**
	 * The document number is the contract column, so setNumber and setContract write the same
	 * value.
	 */
	public int getNumber()
	{
		return getContract();
	}
	public Date getPeriod()
	{
		return getDat();
	}
	public int getRef()
	{
		return getContract();
	}
	/**
	 * Sales rep and operator share the operator column.
	 */
	public int getSalesRep()
	{
		return getOperator();
	}
	public int getStatus()
	{
		return 0;
	}
	public Date getTimeEntered()
	{
		if (timeEntered == null)
		{
			timeEntered = getTim();
		}
		return timeEntered;
	}
	public Date getTimeFrom()
	{
		return getTim();
	}
	public Date getTimeTo()
	{
		if (timeTo == null)
		{
			timeTo = getTim();
		}
		return timeTo;
	}
	public boolean isnullDateEntered()
	{
		if (dateEntered == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	/**
	 * Tests the dat column rather than the cached dateFrom, while isnullDateTo tests the cached
	 * dateTo field.
	 */
	public boolean isnullDateFrom()
	{
		if (getDat() == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	public boolean isnullDateTo()
	{
		if (dateTo == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	public boolean isnullTimeEntered()
	{
		if (getTim() == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	public boolean isnullTimeFrom()
	{
		if (timeFrom == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	public boolean isnullTimeTo()
	{
		if (timeTo == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	public boolean isnullManualDocket()
	{
		return isnullManualRef();
	}
	public void setCustomer(String customer)
	{
		setCust(customer);
	}
	public void setDateEntered(Date dateEntered)
	{
		this.dateEntered = dateEntered;
	}
	/**
	 * Writes the start into both the dat and tim columns and caches it, so getDateFrom and getDat
	 * agree after this call; new rental lines take it as their start and time out.
	 */
	public void setDateFrom(Date dateFrom)
	{
		setDat(dateFrom);
		setTim(dateFrom);
		this.dateFrom = dateFrom;
	}
	/**
	 * Held only in memory; newRentalLine copies it to the due-back date and time in.
	 */
	public void setDateTo(Date dateTo)
	{
		this.dateTo = dateTo;
	}
	public void setManualDocket(int manualDocket)
	{
		setManualRef(manualDocket);
	}
	public void setManualDocket(Integer manualDocket)
	{
		setManualRef(manualDocket);
	}
	/**
	 * Writes the contract column; 0 leaves the number to be assigned by saveAllDetails.
	 */
	public void setNumber(int number)
	{
		setContract(number);
	}
	public void setSalesRep(int salesRep)
	{
		setOperator(salesRep);
	}
	public void setStatus(int status)
	{}
	public void setTimeEntered(Date timeEntered)
	{
		this.timeFrom = timeEntered;
	}
	/**
	 * Writes only the tim column and leaves dat as it was.
	 */
	public void setTimeFrom(Date timeFrom)
	{
		setTim(timeFrom);
	}
	public void setTimeTo(Date timeTo)
	{
		this.timeTo = timeTo;
	}
	public void setTyp(String type)
	{}
	public final int getLocation()
{
	return myRow.getInt("location");
}

	public final void setLocation(int location)
{
	myRow.setInt("location", location);
}
	public final void setLocation(Integer location)
	{
		myRow.setInteger("location", location);
	}
	public final boolean isnullLocation()
{
	if (myRow.getColumnValue("location")==null)
	{
		return true;
	}
	else
	{
		return false;
	}
}

	/**
	 * Accounting depot, distinct from location. The suspension record, the cust joins in the
	 * invoicing queries and the rental lines' acLocation use it, while location is part of the
	 * contract's key.
	 */
	public final int getDepot()
{
	return myRow.getInt("depot");
}

	public final void setDepot(int depot)
{
	myRow.setInt("depot", depot);
}
	public final void setDepot(Integer depot)
	{
		myRow.setInteger("depot", depot);
	}
	public final boolean isnullDepot()
{
	if (myRow.getColumnValue("depot")==null)
	{
		return true;
	}
	else
	{
		return false;
	}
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
	if (myRow.getColumnValue("operator")==null)
	{
		return true;
	}
	else
	{
		return false;
	}
}

	public final int getSite()
{
	return myRow.getInt("site");
}

	public final void setSite(int site)
{
	myRow.setInt("site", site);
}
	public final void setSite(Integer site)
	{
		myRow.setInteger("site", site);
	}
	public final boolean isnullSite()
	{
		if (myRow.getColumnValue("site")==null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public DCSReportJfree8 getReport()
	{
		throw new RuntimeException("ie.torletec.hire.CHead.getReport() not Coded Yet!");
	}
	public String getReportName()
	{
		throw new RuntimeException("ie.torletec.hire.CHead.getReportName() not Coded Yet!");
	}
	public boolean isAllocationRequired()
	{
		return true;
	}
	/**
	 * Built once and cached. List positions 0 and 1 show Active and Suspended, and the shadow map
	 * turns position 0 into code 1 and position 1 into code 2, the codes getStatusDescription
	 * names.
	 */
	public DCSComboBoxModel getStatusCBM()
	{
		if (statusCBM == null)
		{
			HashMap shadow = new HashMap();
			Vector data = new Vector();
			data.add(0, "Active");
			shadow.put(new Integer(0),new Integer(1));
			data.add(1, "Suspended");
			shadow.put(new Integer(1),new Integer(2));
			statusCBM = new DCSComboBoxModel(data,shadow);	
		}
		return statusCBM;
	}
	/**
	 * Codes 1 and 2 match the shadow codes of getStatusCBM; any other value gives an empty string.
	 */
	public String getStatusDescription()
	{
		String statusDesc = "";
		switch (getStatus())
		{
		case 1:
			statusDesc = "Active";
			break;
		case 2:
			statusDesc = "Suspended";	
			break;
		default :
			statusDesc = "";
		}
		return statusDesc;
	}
	/**
	 * Creates the search process once, as an anonymous subclass over the chead table, its three
	 * line tables and the location and contract key columns; later calls reuse the same instance.
	 */
	public ProcessFindDocument getFindProcess()
	{
		if (thisFindProcess == null)
		{
			thisFindProcess = new ProcessFindDocument("chead", "chdetail", "codetail", "cdisposal", "location", "contract")
			{
				// Builds the head query from the helper's criteria. An empty query string means
				// there is nothing to search; otherwise each row found becomes a Chead added to
				// the results.
				public void loadDocumentTable()
				{
					getQueryHelper().buildDocumentQuery();
					String documentQuery = getQueryHelper().getDocumentQuery();
					if (!documentQuery.equals(""))
					{
						ResultSet documentRS = Helper.executeQuery(documentQuery);
						try
						{
							while (documentRS.next())
							{
								EntityTable et = Chead.getET();
								Chead aContract = (Chead) et.generateBOfromRS(documentRS);
								addDocument(aContract);
								}
						}
						catch (SQLException e)
						{
							throw new JDataRuntimeException("SQLError:", e);
						}
					}
				}
				// Runs the rental, sale and disposal queries against the live line tables,
				// skipping any whose built query is empty, and counts each row in rowsloaded. With
				// loadHistory set it then builds the same three queries against the ioh_ history
				// tables and loads those rows as their Ioh types.
				public void loadDetailTable()
				{
					getQueryHelper().buildQueries();
					String myRentalQuery = getQueryHelper().getRentalQuery();
					String mySaleQuery = getQueryHelper().getSaleQuery();
					String myDisposalQuery = getQueryHelper().getDisposalQuery();
					if (!myRentalQuery.equals(""))
					{
						ResultSet rentalRS = Helper.executeQuery(myRentalQuery);
						try
						{
							while (rentalRS.next())
							{
								EntityTable et = Chdetail.getET();
								Chdetail aRentalLine = (Chdetail) et.generateBOfromRS(rentalRS);
								addDetailLine(aRentalLine);
								rowsloaded ++;
							}
						}
						catch (SQLException e)
						{
							throw new JDataRuntimeException("SQLError:", e);
						}
					}
					if (!mySaleQuery.equals(""))
					{
						ResultSet saleRS = Helper.executeQuery(mySaleQuery);
						try
						{
							while (saleRS.next())
							{
								EntityTable et = Codetail.getET();
								Codetail aSaleLine = (Codetail) et.generateBOfromRS(saleRS);
								addDetailLine(aSaleLine);
								rowsloaded ++;
							}
						}
						catch (SQLException e)
						{
							throw new JDataRuntimeException("SQLError:", e);
						}
					}
					if (!myDisposalQuery.equals(""))
					{
						ResultSet disposalRS = Helper.executeQuery(myDisposalQuery);
						try
						{
							while (disposalRS.next())
							{
								EntityTable et = Cdisposal.getET();
								Cdisposal aDisposalLine = (Cdisposal) et.generateBOfromRS(disposalRS);
								addDetailLine(aDisposalLine);
								rowsloaded ++;
							}
						}
						catch (SQLException e)
						{
							throw new JDataRuntimeException("SQLError:", e);
						}
					}
					if (loadHistory == false)
					{
						return;
					}
					// Changing the table names before buildQueries makes the helper produce
					// history versions of the same three queries, which are captured as strings
					// before the names are set back.
					getQueryHelper().setRentalTable("ioh_chdetail");
					getQueryHelper().setSaleTable("ioh_codetail");
					getQueryHelper().setDisposalTable("ioh_cdisposal");
					getQueryHelper().buildQueries();
					String myIohRentalQuery = getQueryHelper().getRentalQuery();
					String myIohSaleQuery = getQueryHelper().getSaleQuery();
					String myIohDisposalQuery = getQueryHelper().getDisposalQuery();
					// the next search reads the contract's own lines again, then their history
					getQueryHelper().setRentalTable("chdetail");
					getQueryHelper().setSaleTable("codetail");
					getQueryHelper().setDisposalTable("cdisposal");
					if (!myIohRentalQuery.equals(""))
					{
						ResultSet rentalRS = Helper.executeQuery(myIohRentalQuery);
						try
						{
							while (rentalRS.next())
							{
								EntityTable et = IohChdetail.getET();
								IohChdetail aRentalLine = (IohChdetail) et.generateBOfromRS(rentalRS);
								addDetailLine(aRentalLine);
								rowsloaded ++;
							}
						}
						catch (SQLException e)
						{
							throw new JDataRuntimeException("SQLError:", e);
						}
					}
					if (!myIohSaleQuery.equals(""))
					{
						ResultSet saleRS = Helper.executeQuery(myIohSaleQuery);
						try
						{
							while (saleRS.next())
							{
								EntityTable et = IohCodetail.getET();
								IohCodetail aSaleLine = (IohCodetail) et.generateBOfromRS(saleRS);
								addDetailLine(aSaleLine);
								rowsloaded ++;
							}
						}
						catch (SQLException e)
						{
							throw new JDataRuntimeException("SQLError:", e);
						}
					}
					if (!myIohDisposalQuery.equals(""))
					{
						ResultSet disposalRS = Helper.executeQuery(myIohDisposalQuery);
						try
						{
							while (disposalRS.next())
							{
								EntityTable et = IohCdisposal.getET();
								IohCdisposal aDisposalLine = (IohCdisposal) et.generateBOfromRS(disposalRS);
								addDetailLine(aDisposalLine);
								rowsloaded ++;
							}
						}
						catch (SQLException e)
						{
							throw new JDataRuntimeException("SQLError:", e);
						}
					}
				}
				// Lets the search open a chosen contract by location and contract number.
				public BusinessDocument findbyLocationNumber(int location, int docNumber)
				{
					return Chead.findbyLocationContract(location, docNumber);
				}
			};
		}
		return thisFindProcess;
	}
	/**
	 * Mode read from configuration; saveAllDetails skips automatic numbering when it is 2.
	 */
	public int usingManualNumbers()
	{
		return SystemConfiguration.usingManualContractNumbers();
	}
	public boolean orderNumberRequired()
	{
		return true;
	}
	public BusinessDocument findDocumentByLocNumber(int location, int number)
	{
		return findbyLocationContract(location, number);
	}
	/**
	 * Shares the dateEntered cache with getDateEntered, so after setDateEntered it returns that
	 * value rather than dat and tim.
	 */
	public Date getDate()
	{
		if (dateEntered == null)
		{
			dateEntered = Helper.getDate(getDat(), getTim());
		}
		return dateEntered;
	}
	/**
	 * Writes dat and tim but not the dateEntered cache, so getDate keeps any value cached earlier.
	 */
	public void setDate(Date date)
	{
		setDat(date);
		setTim(date);
		
	}
	public boolean isCreditNote()
	{
		return false;
	}
	public void setAllocationRequired(boolean value)
	{
		
	}
	public boolean isDisposalAllowed()
	{
		return SystemConfiguration.allowDisposalOnContract();
	}

	/**
	 * Refills the full_chead work table, then runs one of the twelve invoicing statements from the
	 * static block. The choice depends on whether accountType is null, whether custList is null
	 * (and, with a list, exclude picks NOT IN over IN), and whether location is 0, meaning every
	 * location. For example, a given type, a list, exclude false and location 3 pick
	 * ONE_TYPE_IN_LIST_ONE_LOC.
	 */
	public static List listContracts(String accountType, Date flexiDate, Date cutoffDate, String custList, boolean exclude, int location)
	{	

		try
		{
			// Empty the calc_chead & full_chead tables to get ready.
			Helper.executeUpdate("delete from calc_chead");
			Helper.executeUpdate("delete from full_chead");

			// Select contract numbers & locations out of chdetail, codetail and cdisposal
			ResultSet rs =
				Helper.executeQuery("select distinct contract, location from chdetail " +
				"union " +
				"select distinct contract, location from codetail " +
				"union " +
				"select distinct contract, location from cdisposal"
			);
			// Insert these contract numbers & locations into full_chead
			if (rs != null)
			{
				// Each distinct contract and location pair with any rental, sale or disposal line
				// becomes one full_chead row; union already removes pairs repeated across the
				// three tables. The insert is one statement per pair, built from the two ints.
				while (rs.next())
				{

					Helper.executeUpdate("insert into full_chead values (" + rs.getInt(1) + "," + rs.getInt(2) + ")");

				}
			}
		}
		catch (Throwable t)
		{
			throw new JDataRuntimeException("Error filling full_chead", t);
		}

		MappedStatement stmt;

		//    SELECT SPECIFIC MAPPED STATEMENT
		if (accountType == null)
		{
			// A null custList means no list filter, so exclude is not read on this path.
			if (custList == null)
			{
				if (location == 0)
				{
					// NULL, NULL, 0
					stmt = MappedStatement.getRegisteredMS("Chead.ALL_TYPE_NO_LIST_ALL_LOC");
					// In every branch cutoffDate binds invoicedTo and flexiDate binds date; only
					// the names of the extra parameters vary.
					stmt.setDate("invoicedTo", cutoffDate);
					stmt.setDate("date", flexiDate);
				}
				else
				{
					// NULL, NULL, specific loc
					stmt = MappedStatement.getRegisteredMS("Chead.ALL_TYPE_NO_LIST_ONE_LOC");
					stmt.setDate("invoicedTo", cutoffDate);
					stmt.setDate("date", flexiDate);
					stmt.setInt("location", location);
				}
			}
			else //	NULL, the list
				if (exclude)
				{
					if (location == 0)
					{
						//      NULL, the list, exclude, 0
						stmt = MappedStatement.getRegisteredMS("Chead.ALL_TYPE_NOT_IN_LIST_ALL_LOC");
						stmt.setDate("invoicedTo", cutoffDate);
						stmt.setDate("date", flexiDate);
						stmt.setString("listName", custList);
					}
					else
					{
						//      NULL, the list, exclude, specific loc
						stmt = MappedStatement.getRegisteredMS("Chead.ALL_TYPE_NOT_IN_LIST_ONE_LOC");
						stmt.setDate("invoicedTo", cutoffDate);
						stmt.setDate("date", flexiDate);
						stmt.setString("listName", custList);
						stmt.setInt("location", location);
					}
				}
				else
				{
					if (location == 0)
					{
						//      NULL, the list, include, 0
						stmt = MappedStatement.getRegisteredMS("Chead.ALL_TYPE_IN_LIST_ALL_LOC");
						stmt.setDate("invoicedTo", cutoffDate);
						stmt.setDate("date", flexiDate);
						stmt.setString("listName", custList);
					}
					else
					{
						//      NULL, the list, include, specific loc
						stmt = MappedStatement.getRegisteredMS("Chead.ALL_TYPE_IN_LIST_ONE_LOC");
						stmt.setDate("invoicedTo", cutoffDate);
						stmt.setDate("date", flexiDate);
						stmt.setString("listName", custList);
						stmt.setInt("location", location);
					}
				}
				
		}
		else   // Customer Type specified
		{
			// With an account type the cust join applies, so contracts whose customer row is
			// missing for that depot and code drop out.
			if (custList == null)
			{
				if (location == 0)
				{
					//  A, NULL, 0
					stmt = MappedStatement.getRegisteredMS("Chead.ONE_TYPE_NO_LIST_ALL_LOC");
					stmt.setDate("invoicedTo", cutoffDate);
					stmt.setDate("date", flexiDate);
					stmt.setString("accountType", accountType);
				}
				else
				{
					// A, NULL, specific loc
					stmt = MappedStatement.getRegisteredMS("Chead.ONE_TYPE_NO_LIST_ONE_LOC");
					stmt.setDate("invoicedTo", cutoffDate);
					stmt.setDate("date", flexiDate);
					stmt.setString("accountType", accountType);
					stmt.setInt("location", location);
				}
			}
			else //	A, the list
				if (exclude)
				{
					if (location == 0)
					{
						//      A, the list, exclude, 0
						stmt = MappedStatement.getRegisteredMS("Chead.ONE_TYPE_NOT_IN_LIST_ALL_LOC");
						stmt.setDate("invoicedTo", cutoffDate);
						stmt.setDate("date", flexiDate);
						stmt.setString("listName", custList);
						stmt.setString("accountType", accountType);
					}
					else
					{
						//      A, the list, exclude, specific loc
						stmt = MappedStatement.getRegisteredMS("Chead.ONE_TYPE_NOT_IN_LIST_ONE_LOC");
						stmt.setDate("invoicedTo", cutoffDate);
						stmt.setDate("date", flexiDate);
						stmt.setString("listName", custList);
						stmt.setString("accountType", accountType);
						stmt.setInt("location", location);
					}
				}
				else
				{
					if (location == 0)
					{
						//      A, the list, include, 0
						stmt = MappedStatement.getRegisteredMS("Chead.ONE_TYPE_IN_LIST_ALL_LOC");
						stmt.setDate("invoicedTo", cutoffDate);
						stmt.setDate("date", flexiDate);
						stmt.setString("listName", custList);
						stmt.setString("accountType", accountType);
					}
					else
					{
						//      A, the list, include, specific loc
						stmt = MappedStatement.getRegisteredMS("Chead.ONE_TYPE_IN_LIST_ONE_LOC");
						stmt.setDate("invoicedTo", cutoffDate);
						stmt.setDate("date", flexiDate);
						stmt.setString("listName", custList);
						stmt.setString("accountType", accountType);
						stmt.setInt("location", location);
					}
				}
		}
		//
		//    EXECUTE THE STATEMENT
		return getET().buildListFromPS(stmt.getPS());
	}

	/**
	 * Every contract with a contract_suspend row, from the statement registered in the static
	 * block, with no filter or parameter.
	 */
	public static List listSuspendedContracts()
	{

		MappedStatement stmt = MappedStatement.getRegisteredMS("Chead.SUSPEND_LIST");
		return getET().buildListFromPS(stmt.getPS());
	}

	/**
	 * The suspended contracts of the customer.
	 */
	public static List listSuspendedContracts(ie.galrirel.accounts.sales.Customer customer)
	{
		// Matches suspensions on depot and contract, then narrows to the customer's code and
		// depot; the values are bound as parameters through listBy.
		return listBy("select c.* from chead c join contract_suspend s on (s.depot = c.depot and s.contract = c.contract)"
				+ " where c.cust = ? and c.depot = ? order by c.location, c.contract",
				new Object[] { customer.getCod(), Integer.valueOf(customer.getDepot()) });
	}

	/**
	 * The suspended contracts made at the depot.
	 */
	public static List listSuspendedContracts(Depot depot)
	{
		// Filters on the contract's own location, compared with the depot's code.
		return listBy("select c.* from chead c join contract_suspend s on (s.depot = c.depot and s.contract = c.contract)"
				+ " where c.location = ? order by c.location, c.contract",
				new Object[] { Integer.valueOf(depot.getCod()) });
	}

	/**
	 * The customer's contracts that still have hire, sale or disposal lines.
	 */
	public static List listContracts(ie.galrirel.accounts.sales.Customer customer)
	{
		// A contract counts only if it has at least one line in any of the three line tables;
		// heads without lines are left out.
		return listBy("select * from chead where cust = ? and depot = ?"
				+ " and (exists (select 1 from chdetail where chdetail.contract = chead.contract and chdetail.location = chead.location)"
				+ " or exists (select 1 from codetail where codetail.contract = chead.contract and codetail.location = chead.location)"
				+ " or exists (select 1 from cdisposal where cdisposal.contract = chead.contract and cdisposal.location = chead.location))"
				+ " order by location, contract",
				new Object[] { customer.getCod(), Integer.valueOf(customer.getDepot()) });
	}

	/**
	 * Binds params in order to the ? placeholders, starting at index 1 as JDBC requires, and
	 * builds Chead objects from the result. The statement is released in finally whether or not
	 * the list was built.
	 */
	private static List listBy(String sql, Object[] params)
	{
		java.sql.PreparedStatement ps = null;
		try
		{
			ps = ie.galrirel.JData.DBConnection.getConnection().prepareStatement(sql);
			for (int i = 0; i < params.length; i++)
				ps.setObject(i + 1, params[i]);
			return getET().buildListFromPS(ps);
		}
		catch (SQLException e)
		{
			throw new JDataRuntimeException("Failed to list contracts", e);
		}
		finally
		{
			Helper.killPreparedStatement(ps);
		}
	}

	/**
	 * A location of 0 means every location and picks the statement without the location filter;
	 * cutoffDate binds :date, which is compared with dat by <=.
	 */
	public static List listConsumableOnly(Date cutoffDate, int location)
	{

		MappedStatement stmt;

		if (location == 0)
		{
			stmt = MappedStatement.getRegisteredMS("Chead.CONSUMABLE_ONLY_NO_LOC");
			stmt.setDate("date", cutoffDate);
		}
		else
		{
			stmt = MappedStatement.getRegisteredMS("Chead.CONSUMABLE_ONLY");
			stmt.setDate("date", cutoffDate);
			stmt.setInt("location", location);
		}
		return getET().buildListFromPS(stmt.getPS());
	}

	public boolean isSpecificItemRequired()
	{
		return true;
	}
	/**
	 * Looks up the link to a customer order for a stored contract. If no link or order is found
	 * the result stays null; only a found document is cached, so a missing one is looked up again
	 * on the next call.
	 */
	public BusinessDocument getSourceDocument()
	{
		if (createdFromSourceDocument == null && isPersistent())
		{
			try
			{
				SOToDD myLink = SOToDD.findby(getContract(), getLocation()); 
				createdFromSourceDocument = CustOrder.findbyPK(myLink.getCustOrder());
			}
			catch (JDataNotFoundException jdnfe)
			{
				// Ignore if need be
			}
		}
		return createdFromSourceDocument;
	}
	/**
	 * Sets the cached state, so isSuspended returns it without a query and saveAllDetails adds or
	 * removes the suspension record to match.
	 */
	public void setSuspended(boolean susp)
	{
		suspended = new Boolean(susp);
		
	}
	/**
	 * A stored contract with a contract_suspend row for its depot and contract is suspended, and
	 * the record found is kept for saveAllDetails; a new contract or a missing row gives false.
	 * The answer is cached in suspended, so later database changes are not seen by this object.
	 */
	public boolean isSuspended()
	{
		if (suspended != null)
			return suspended.booleanValue();
		
		if (isPersistent())
		{
			try
			{
				thisContractSuspend = 
					ContractSuspend.findByDepotContract((short)getDepot(), getContract());
				
				suspended = Boolean.TRUE;
				return true;
			}
			catch (JDataNotFoundException jdnfe)
			{
				// Ignore if need be
			}
		}
		
		suspended = Boolean.FALSE;
		return false;
	}
	
	/**
	 * The map is cached, so it holds the location and contract as they were at the first call.
	 */
	public HashMap getKey()
	{
		if (myKey == null)
		{
			myKey = new HashMap();	
			myKey.put("location", new Integer(getLocation()));
			myKey.put("contract", new Integer(getContract()));
		}
		return myKey;
	}


	// ------------------------------------------------------------------ counts and lists by customer

	/**
	 * The number of rows of a document table for a customer, by its customer code and depot
	 * columns. Table and column names are this package's own constants; the customer goes in as
	 * parameters.
	 */
	static int countDocuments(String table, String custColumn, ie.galrirel.accounts.sales.Customer customer)
	{
		java.sql.PreparedStatement ps = null;
		ResultSet rs = null;
		try
		{
			// Only the table and column names are joined into the SQL; the customer code and depot
			// are bound as parameters. count(*) returns one row, so the 0 fallback applies only if
			// none comes back.
			ps = ie.galrirel.JData.DBConnection.getConnection().prepareStatement(
					"select count(*) from " + table + " where " + custColumn + " = ? and depot = ?");
			ps.setString(1, customer.getCod());
			ps.setInt(2, customer.getDepot());
			rs = ps.executeQuery();
			return rs.next() ? rs.getInt(1) : 0;
		}
		catch (SQLException e)
		{
			throw new JDataRuntimeException("Failed to count " + table + " documents", e);
		}
		finally
		{
			Helper.killResultSet(rs);
			Helper.killPreparedStatement(ps);
		}
	}

	public static int getDocumentCount(ie.galrirel.accounts.sales.Customer customer)
	{
		// Counts every chead row for the customer, whether or not it has lines.
		return countDocuments("chead", "cust", customer);
	}

	/**
	 * Contracts of the customer dated in the range that have sale lines and no rental line,
	 * optionally narrowed to a site (when not 0) and an order number (when not null).
	 */
	private static List listConsumableOnlyContracts(Date from, Date to, ie.galrirel.accounts.sales.Customer customer, int site, String orderNo)
	{
		String sql = "select * from chead where cust = ? and depot = ? and dat between ? and ?"
				+ " and exists (select 1 from codetail where codetail.contract = chead.contract and codetail.location = chead.location)"
				+ " and not exists (select 1 from chdetail where chdetail.contract = chead.contract and chdetail.location = chead.location)";
		// The optional filters add placeholders in the same order as the binds below, site before
		// order number, and the index i keeps the two in step. With site 4 and no order number
		// there are five placeholders: code, depot, from, to and site.
		if (site != 0)
			sql += " and site = ?";
		if (orderNo != null)
			sql += " and order_no = ?";
		java.sql.PreparedStatement ps = null;
		try
		{
			ps = ie.galrirel.JData.DBConnection.getConnection().prepareStatement(sql + " order by location, contract");
			int i = 1;
			ps.setString(i++, customer.getCod());
			ps.setInt(i++, customer.getDepot());
			// between includes both from and to; each Date is passed as a java.sql.Date built from
			// its milliseconds.
			ps.setDate(i++, new java.sql.Date(from.getTime()));
			ps.setDate(i++, new java.sql.Date(to.getTime()));
			if (site != 0)
				ps.setInt(i++, site);
			if (orderNo != null)
				ps.setString(i++, orderNo);
			return getET().buildListFromPS(ps);
		}
		catch (SQLException e)
		{
			throw new JDataRuntimeException("Failed to list consumable only contracts", e);
		}
		finally
		{
			Helper.killPreparedStatement(ps);
		}
	}

	/**
	 * The customer's contracts to invoice, as listContracts above: those with hire, sale or
	 * disposal lines, started by flexiDate and invoiced to before cutoffDate.
	 */
	public static List listContracts(Date flexiDate, Date cutoffDate, ie.galrirel.accounts.sales.Customer customer)
	{
		// cutoffDate binds invoiced_to < ? at index 3 and flexiDate binds dat <= ? at index 4, the
		// same tests as the shared invoicing statements but for one customer, using EXISTS instead
		// of full_chead.
		String sql = "select * from chead where cust = ? and depot = ? and invoiced_to < ? and dat <= ?"
				+ " and (exists (select 1 from chdetail where chdetail.contract = chead.contract and chdetail.location = chead.location)"
				+ " or exists (select 1 from codetail where codetail.contract = chead.contract and codetail.location = chead.location)"
				+ " or exists (select 1 from cdisposal where cdisposal.contract = chead.contract and cdisposal.location = chead.location))"
				+ " order by depot, cust";
		java.sql.PreparedStatement ps = null;
		try
		{
			ps = ie.galrirel.JData.DBConnection.getConnection().prepareStatement(sql);
			ps.setString(1, customer.getCod());
			ps.setInt(2, customer.getDepot());
			ps.setDate(3, new java.sql.Date(cutoffDate.getTime()));
			ps.setDate(4, new java.sql.Date(flexiDate.getTime()));
			return getET().buildListFromPS(ps);
		}
		catch (SQLException e)
		{
			throw new JDataRuntimeException("Failed to list the contracts of customer " + customer.getCod(), e);
		}
		finally
		{
			Helper.killPreparedStatement(ps);
		}
	}

	public static List listConsumableOnlyContracts(Date from, Date to, ie.galrirel.accounts.sales.Customer customer)
	{
		// Passing 0 and null switches off the site and order-number filters.
		return listConsumableOnlyContracts(from, to, customer, 0, null);
	}

	public static List listConsumableOnlyContractsByCustomerBySite(Date from, Date to, ie.galrirel.accounts.sales.Customer customer, int site)
	{
		return listConsumableOnlyContracts(from, to, customer, site, null);
	}

	public static List listConsumableOnlyContractsByCustomerByOrderNo(Date from, Date to, ie.galrirel.accounts.sales.Customer customer, String orderNo)
	{
		return listConsumableOnlyContracts(from, to, customer, 0, orderNo);
	}

	public static List listConsumableOnlyContractsByCustomerBySiteByOrderNo(Date from, Date to, ie.galrirel.accounts.sales.Customer customer, int site, String orderNo)
	{
		return listConsumableOnlyContracts(from, to, customer, site, orderNo);
	}

	/**
	 * The person (patient) this contract is for; a new unsaved map for this contract when none is
	 * stored.
	 */
	public ie.torletec.dao.CheadToPersonMapDAO getMyCheadToPersonMap()
	{
		// Each call queries again. The new map made when none is found is not cached, so two calls
		// return two separate objects, and for a contract not yet numbered the map carries
		// contract 0.
		try
		{
			return ie.torletec.dao.CheadToPersonMapDAO.findByLocationContract(getLocation(), getContract());
		}
		catch (JDataNotFoundException e)
		{
			ie.torletec.dao.CheadToPersonMapDAO map = new ie.torletec.dao.CheadToPersonMapDAO();
			map.setLocation(getLocation());
			map.setContract(getContract());
			return map;
		}
	}

	// ------------------------------------------------------------------ DocumentHeader: a contract printed as a docket

	public short getHeaderDocType()
	{
		// Reports the contract document type that Hmhead defines.
		return (short) Hmhead.DOCTYPE_CONTRACT;
	}

	public int getDocNumber()
	{
		// Number, depot, location and operator map directly to this head's columns.
		return getContract();
	}

	public int getDocumentDepot()
	{
		return getDepot();
	}

	public int getDocumentLocation()
	{
		return getLocation();
	}

	public int getDocumentOperator()
	{
		return getOperator();
	}

	/*
	 * A contract has no driver, invoiced flag or delivery dates of its own; those belong to its
	 * dockets.
	 */
	public int getDriver()
	{
		return 0;
	}

	public int getInvoiced()
	{
		return 0;
	}

	public Date getRequested()
	{
		return null;
	}

	public Date getPromised()
	{
		return null;
	}

	public Date getCompleted()
	{
		return null;
	}
}
