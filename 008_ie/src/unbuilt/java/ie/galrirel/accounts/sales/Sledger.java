/*
 * Wraps one row of the sledger table as a business object. Typed getters and setters read and
 * write the columns of a single JDataRow, and static finders and list builders run SQL that is
 * registered as MappedStatements. A new transaction gets its description, period, time and source
 * from initialise. save then writes any changed note through NoteDB, inserts an audit row holding
 * the column values from before the change, and only then writes the row itself. Control rows have
 * a null cod and hold running totals per depot and per company for each period and type;
 * getControl and makeControl find or create them, while headers and batches are looked up lazily
 * and cached on the instance.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.BankAccounts;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.beans.Notable;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * This Class represents the business object known as Sledger.
 *
 */
public class Sledger
					implements BusinessObject, Notable {

	/**
	 * Fast accessor to the underlying EntityTable object
	 */
	private static EntityTable thisTable = null;

	/**
	 * Runs once when the class loads. It builds the shared EntityTable keyed on ser and registers
	 * the control-lookup and audit-insert statements. getControl and handleAudit fetch these
	 * statements by name, so the names must match the strings used there.
	 */
	static   // static initializer block

	{

		String[] pks = {"ser", };
		thisTable = new EntityTable("sledger", Sledger.class, pks);

		// Register some prepared statments


		String staticsql = "select * from sledger "
			 + " where period = :Period "
			 + " and depot = :Depot "
			 + " and cod is null and typ = :Type";
		// A depot control row differs from a customer row only by its null cod. Depot, period and
		// type then narrow the search to one running total.
		MappedStatement.registerMS("sledger.DEPOT_CONTROL_KEY", staticsql);

		staticsql = "select * from sledger "
			 + " where period = :Period "
			 + " and depot is null and cod is null and typ = :Type";
		// A company control row has both depot and cod null, so it is searched for by period and
		// type alone.
		MappedStatement.registerMS("sledger.COMPANY_CONTROL_KEY", staticsql);


		staticsql = "select * from sledger "
			 + " where period = :Period "
			 + " and depot = :Depot and cod = :Account and typ = :Type";
		// Matches a customer row by depot, account, period and type.
		MappedStatement.registerMS("sledger.CONTROL_KEY", staticsql);

		// The column order must follow the audit_sledger table built in checkAuditTableExists: 0
		// for the serial column, the current timestamp, the operator and audit type, then every
		// sledger column in table order.
		staticsql = "INSERT INTO audit_sledger VALUES(0, current, :audit_operator, :audit_type, :ser, :depot, "
			 + ":cod, :dat, :period, :typ, :amount, :vat, "
			 + ":location,:contract,:ref,:os,:source, "
			 + ":batch, :description, :txt, :lodgement, :operator, :invtype, "
			 + ":tim, :cash_nominal, :cash_invoice )";
		MappedStatement.registerMS("sledger.AUDIT_SLEDGER", staticsql);
	}

	/**
	 * Variables for the attributes of this class/table
	 */

	private JDataRow myRow = null;

	/**
	 * any ihead associated
	 */
	private Ihead myIhead = null;

	/**
	 * any batch associated
	 */
	private NominalBatch myBatch = null;


	/**
	 * Static IDs for the MappedStatements
	 */
	private static final String MS_SELECT_INCOMPLETE = "sledger.SELECT_INCOMPLETE";

	/**
	 * Prepared statement ID for finding a list of sledger rows for a specific type
	 */
	private static final String MS_SELECT_TRANS = "sledger.SELECT_PERIOD_TRANS";

	/**
	 * Prepared statement ID for finding a list of sledger rows for a specific type (restricted by the period)
	 */
	private static final String MS_SELECT_TRANS_RESTRICT = "sledger.SELECT_PERIOD_TRANS_RESTRICT";

	/**
	 * Caches the note text. getNoteText loads it lazily from NoteDB and saveNote writes it back.
	 */
	private String notetext = null;

	/**
	 * setNoteText sets this flag so that saveNote only writes the note when it has changed. Every
	 * run of saveNote clears it at the end.
	 */
	private boolean notechanged = false;


	/**
	 * Drops the references to the row, header, batch and note text, and prints a trace line when
	 * the object is collected.
	 */
	protected void finalize() throws Throwable
	{
		super.finalize();
		myRow = null;
		myIhead = null;
		myBatch = null;
		notetext = null;
		System.out.println("finalize Sledger");
	}

	/**
	 * Builds a fresh row marked as in creation. No type is set before initialise runs, so its
	 * type-based defaults come from an empty typ column.
	 */
	public Sledger()
	{
		super();

		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);

		initialise();

	}

	/**
	 * Wraps a row the table has already loaded. initialise is not run, so the stored values are
	 * kept as they were read.
	 */
	public Sledger(JDataRow dr)
	{
		super();

		myRow = dr;
	}

	/**
	 * Sets typ before initialise so that the default description and source follow the given
	 * transaction type.
	 */
	public Sledger(SalesType transactionType)
	{
		super();

		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);

		setTyp((short) transactionType.transTypeNumber());

		initialise();

	}

	/**
	 * Fills defaults for a new row. The description comes from the type, the period from the
	 * operating date through getPeriodForDate, and tim from the current clock time.
	 */
	private void initialise()
	{
		int type = getTyp();

		this.setDescription(SalesType.getDescription(type));
		this.setPeriod(Sledger.getPeriodForDate(SystemInfo.getOperatingDate()));
		this.setTim(new GregorianCalendar().getTime());

		// source CI for deposit or refund, source CA for payment or discount allowed
		if(type == SalesType.DEPOSIT.transTypeNumber() || type == SalesType.REFUND.transTypeNumber())
			this.setSource("CI");
		else if(type == SalesType.PAYMENT.transTypeNumber() || type == SalesType.DISCOUNT_ALLOWED.transTypeNumber())
			this.setSource("CA");

	}

	/**
	 * Loads a row by serial number through the shared table. Callers in this class catch
	 * JDataNotFoundException for the case where no row has the key.
	 */
	public static final Sledger findbyPK(Integer key)
	{
		return (Sledger) thisTable.loadbyPK(key);
	}

	public static Sledger findbyHashMap(HashMap key, String mappedstatement)
	{
		return (Sledger) thisTable.loadbyHashMap(key, mappedstatement);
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
		this.myRow = row;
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
	 * Delete a new row or revert an existing one.
	 */
	public final void cancel()
	{

		if(this.isInCreation())
			this.setDeleted();
		else
			this.revert();
	}

	/**
	 * Another save version
	 */
	public final void virtualSave() throws JDataUserException
	{

		// Runs the same checks as save, then marks the row as no longer new and takes a snapshot.
		// It never calls myRow.save, so nothing reaches the database and no note or audit work is
		// done.
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	// accessors and mutators for attributes

	public final String getCod()
	{
		return myRow.getString("cod");
	}

	public final void setCod(String i)
	{
		myRow.setString("cod", i);
	}

	/**
	 * Tests the raw column value for null. The isnull methods below all follow this pattern, and
	 * they are the way to tell an empty column from one holding a value, above all for getters
	 * that return primitives.
	 */
	public final boolean isnullCod()
	{
		if(myRow.getColumnValue("cod") == null)
			return true;
		else
			return false;
	}

	public final Date getPeriod()
	{
		return myRow.getDate("period");
	}

	public final void setPeriod(Date i)
	{
		myRow.setDate("period", i);
	}

	public final boolean isnullPeriod()
	{
		if(myRow.getColumnValue("period") == null)
			return true;
		else
			return false;
	}

	public final String getContract()
	{
		return myRow.getString("contract");
	}

	public final void setContract(String i)
	{
		myRow.setString("contract", i);
	}

	public final boolean isnullContract()
	{
		if(myRow.getColumnValue("contract") == null)
			return true;
		else
			return false;
	}

	public final int getCashInvoice()
	{
		return myRow.getInt("cash_invoice");
	}

	public final void setCashInvoice(int i)
	{
		myRow.setInt("cash_invoice", i);
	}

	/**
	 * The Integer overload lets a caller store null; makeControl casts null to pick this overload.
	 */
	public final void setCashInvoice(Integer i)
	{
		myRow.setInteger("cash_invoice", i);
	}

	public final boolean isnullCashInvoice()
	{
		if(myRow.getColumnValue("cash_invoice") == null)
			return true;
		else
			return false;
	}

	public final short getTyp()
	{
		return myRow.getshort("typ");
	}

	public final void setTyp(short i)
	{
		myRow.setshort("typ", i);
	}

	public final void setTyp(Short i)
	{
		myRow.setShort("typ", i);
	}

	public final boolean isnullTyp()
	{
		if(myRow.getColumnValue("typ") == null)
			return true;
		else
			return false;
	}

	public final short getOperator()
	{
		return myRow.getshort("operator");
	}

	public final void setOperator(short i)
	{
		myRow.setshort("operator", i);
	}

	public final void setOperator(Short i)
	{
		myRow.setShort("operator", i);
	}

	public final boolean isnullOperator()
	{
		if(myRow.getColumnValue("operator") == null)
			return true;
		else
			return false;
	}

	public final short getBatch()
	{
		return myRow.getshort("batch");
	}

	public final void setBatch(short i)
	{
		myRow.setshort("batch", i);
	}

	public final void setBatch(Short i)
	{
		myRow.setShort("batch", i);
	}

	public final boolean isnullBatch()
	{
		if(myRow.getColumnValue("batch") == null)
			return true;
		else
			return false;
	}

	public final int getTxt()
	{
		return myRow.getInt("txt");
	}

	public final void setTxt(int i)
	{
		myRow.setInt("txt", i);
	}

	public final void setTxt(Integer i)
	{
		myRow.setInteger("txt", i);
	}

	public final boolean isnullTxt()
	{
		if(myRow.getColumnValue("txt") == null)
			return true;
		else
			return false;
	}

	public final BigDecimal getAmount()
	{
		return myRow.getBigDecimal("amount");
	}

	public final void setAmount(BigDecimal i)
	{
		myRow.setBigDecimal("amount", i);
	}

	public final boolean isnullAmount()
	{
		if(myRow.getColumnValue("amount") == null)
			return true;
		else
			return false;
	}

	public final Date getDat()
	{
		return myRow.getDate("dat");
	}

	public final void setDat(Date i)
	{
		myRow.setDate("dat", i);
	}

	public final boolean isnullDat()
	{
		if(myRow.getColumnValue("dat") == null)
			return true;
		else
			return false;
	}

	public final String getRef()
	{
		return myRow.getString("ref");
	}

	public final void setRef(String i)
	{
		myRow.setString("ref", i);
	}

	public final boolean isnullRef()
	{
		if(myRow.getColumnValue("ref") == null)
			return true;
		else
			return false;
	}

	public final BigDecimal getOs()
	{
		return myRow.getBigDecimal("os");
	}

	public final void setOs(BigDecimal i)
	{
		myRow.setBigDecimal("os", i);
	}

	public final boolean isnullOs()
	{
		if(myRow.getColumnValue("os") == null)
			return true;
		else
			return false;
	}

	public final Date getTim()
	{
		return myRow.getDate("tim");
	}

	public final void setTim(Date i)
	{
		myRow.setDate("tim", i);
	}

	public final boolean isnullTim()
	{
		if(myRow.getColumnValue("tim") == null)
			return true;
		else
			return false;
	}

	public final short getDepot()
	{
		return myRow.getshort("depot");
	}

	public final void setDepot(short i)
	{
		myRow.setshort("depot", i);
	}

	public final void setDepot(Short i)
	{
		myRow.setShort("depot", i);
	}

	public final boolean isnullDepot()
	{
		if(myRow.getColumnValue("depot") == null)
			return true;
		else
			return false;
	}

	public final String getDescription()
	{
		return myRow.getString("description");
	}

	public final void setDescription(String i)
	{
		myRow.setString("description", i);
	}

	public final boolean isnullDescription()
	{
		if(myRow.getColumnValue("description") == null)
			return true;
		else
			return false;
	}

	public final String getCashNominal()
	{
		return myRow.getString("cash_nominal");
	}

	public final void setCashNominal(String i)
	{
		myRow.setString("cash_nominal", i);
	}

	public final boolean isnullCashNominal()
	{
		if(myRow.getColumnValue("cash_nominal") == null)
			return true;
		else
			return false;
	}

	public final short getLocation()
	{
		return myRow.getshort("location");
	}

	public final void setLocation(short i)
	{
		myRow.setshort("location", i);
	}

	public final void setLocation(Short i)
	{
		myRow.setShort("location", i);
	}

	public final boolean isnullLocation()
	{
		if(myRow.getColumnValue("location") == null)
			return true;
		else
			return false;
	}

	public final String getSource()
	{
		return myRow.getString("source");
	}

	public final void setSource(String i)
	{
		myRow.setString("source", i);
	}

	public final boolean isnullSource()
	{
		if(myRow.getColumnValue("source") == null)
			return true;
		else
			return false;
	}

	public final int getLodgement()
	{
		return myRow.getInt("lodgement");
	}

	public final void setLodgement(int i)
	{
		myRow.setInt("lodgement", i);
	}

	public final void setLodgement(Integer i)
	{
		myRow.setInteger("lodgement", i);
	}

	public final boolean isnullLodgement()
	{
		if(myRow.getColumnValue("lodgement") == null)
			return true;
		else
			return false;
	}

	public final String getInvtype()
	{
		return myRow.getString("invtype");
	}

	public final void setInvtype(String i)
	{
		myRow.setString("invtype", i);
	}

	public final boolean isnullInvtype()
	{
		if(myRow.getColumnValue("invtype") == null)
			return true;
		else
			return false;
	}

	/**
	 * ser has a getter but no setter in this class, so the key is read here but never assigned.
	 */
	public final int getSer()
	{
		return myRow.getInt("ser");
	}

	public final BigDecimal getVat()
	{
		return myRow.getBigDecimal("vat");
	}

	public final void setVat(BigDecimal i)
	{
		myRow.setBigDecimal("vat", i);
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
	 * Holds no checks, so save, saveNoControlUpdate and virtualSave reject no row at this step.
	 */
	private final void readyToSave() throws JDataUserException
	{
	}

	public final void save() throws JDataUserException
	{

		// The order matters. saveNote can change txt, and handleAudit reads the dirty flag and the
		// original column values, so both run before the row is written.
		readyToSave();

		saveNote();

		handleAudit();

		myRow.save();

	}

	/**
	 * Unlike save, this skips saveNote, so a pending note change is not written. updateControls
	 * uses it for control rows.
	 */
	public final void saveNoControlUpdate() throws JDataUserException
	{

		readyToSave();

		handleAudit();   //AUDIT

		myRow.save();


	}


	public String toString()
	{
		return myRow.toString();
	}

	/**
	 * Tries to create the audit table on every audited save. Any exception is swallowed, including
	 * the one raised when the table already exists.
	 */
	private void checkAuditTableExists()
	{
		try
		{
			Helper.executeUpdate("{ TABLE audit_sledger row size = 111 number of columns = 22 index size = 193 } create table audit_sledger( audit_nsuk serial not null , audit_timestamp datetime year to second, audit_operator smallint, audit_type smallint, ser integer , depot smallint, cod char(7), dat date, period datetime year to month, typ smallint, amount money(16,2), vat money(16,2), location smallint, contract char(6), ref char(10), os money(16,2), source char(2), batch smallint, description char(15), txt integer, lodgement integer, operator smallint, invtype char(1), tim datetime hour to minute, cash_nominal char(6), cash_invoice integer );");
		}
		catch(Exception excp)
		{
			// dont worry - table exists
		}
	}

	/**
	 * Only a stored, changed row with a depot or a cod is audited. New rows, unchanged rows and
	 * company control rows, whose depot and cod are both null, are skipped.
	 */
	private boolean auditThis()
	{
		if(!auditBasic())
			return false;

		if(!myRow.isDirty())
			return false;

		return true;
	}

	private boolean auditBasic()
	{
		if(!this.isPersistent())
			return false;

		if(this.isnullDepot() && this.isnullCod())
			return false;

		return true;

	}

	private final void handleAudit()
	{
		// When DBConnection reports type 4, the method returns at once, before even the table
		// check.
		if(DBConnection.getDBType() == 4)
			return;

		checkAuditTableExists();
		if(!auditThis())
		{
			return;
		}

		// Every value bound below is the column's original value. The audit row therefore records
		// the sledger as it stood before this save, whether it is being updated or deleted.
		MappedStatement ms = MappedStatement.getRegisteredMS("sledger.AUDIT_SLEDGER");

		// The auditing operator is the current operator code from SystemInfo, parsed as a Short. A
		// code that is not a whole number in short range throws NumberFormatException.
		Short operator = new Short(SystemInfo.getOperator().getCod());
		Integer auditType = new Integer(1); // update
		if(this.isDeleted())
			auditType = new Integer(2); // delete

		ms.setObject("audit_operator", operator, java.sql.Types.SMALLINT);
		ms.setObject("audit_type", auditType, java.sql.Types.SMALLINT);
		ms.setObject("ser", getRow().getColumnOriginalValue("ser"), java.sql.Types.INTEGER);
		ms.setObject("depot", getRow().getColumnOriginalValue("depot"), java.sql.Types.SMALLINT);
		ms.setObject("cod", getRow().getColumnOriginalValue("cod"), java.sql.Types.CHAR);
		ms.setObject("dat", getRow().getColumnOriginalValue("dat"), java.sql.Types.TIMESTAMP);
		ms.setObject("period", getRow().getColumnOriginalValue("period"), java.sql.Types.TIMESTAMP);
		ms.setObject("typ", getRow().getColumnOriginalValue("typ"), java.sql.Types.SMALLINT);
		ms.setObject("amount", getRow().getColumnOriginalValue("amount"), java.sql.Types.DECIMAL);
		ms.setObject("vat", getRow().getColumnOriginalValue("vat"), java.sql.Types.DECIMAL);
		ms.setObject("location", getRow().getColumnOriginalValue("location"), java.sql.Types.SMALLINT);
		ms.setObject("contract", getRow().getColumnOriginalValue("contract"), java.sql.Types.CHAR);
		ms.setObject("ref", getRow().getColumnOriginalValue("ref"), java.sql.Types.CHAR);
		ms.setObject("os", getRow().getColumnOriginalValue("os"), java.sql.Types.DECIMAL);
		ms.setObject("source", getRow().getColumnOriginalValue("source"), java.sql.Types.CHAR);
		ms.setObject("batch", getRow().getColumnOriginalValue("batch"), java.sql.Types.SMALLINT);
		ms.setObject("description", getRow().getColumnOriginalValue("description"), java.sql.Types.CHAR);
		ms.setObject("txt", getRow().getColumnOriginalValue("txt"), java.sql.Types.INTEGER);
		ms.setObject("lodgement", getRow().getColumnOriginalValue("lodgement"), java.sql.Types.INTEGER);
		ms.setObject("operator", getRow().getColumnOriginalValue("operator"), java.sql.Types.SMALLINT);
		ms.setObject("invtype", getRow().getColumnOriginalValue("invtype"), java.sql.Types.CHAR);
		ms.setObject("tim", getRow().getColumnOriginalValue("tim"), java.sql.Types.TIMESTAMP);
		ms.setObject("cash_nominal", getRow().getColumnOriginalValue("cash_nominal"), java.sql.Types.CHAR);
		ms.setObject("cash_invoice", getRow().getColumnOriginalValue("cash_invoice"), java.sql.Types.INTEGER);

		Helper.executeUpdate(ms);

	}

	/**
	 * Get the description for my type from the sltype table
	 * @return description for my type
	 */
	public final String descType()
	{
		try
		{
			// A missing sltype row yields the fixed text "tx not found" instead of an exception.
			SLTransType t = SLTransType.findbyPK(this.getTyp());
			return t.getDescription();
		}
		catch(JDataNotFoundException e)
		{
			return "tx not found";
		}

	}

	/**
	 * Find or create the applicable control.
	 * @param depot  set true to get depot control, false for company control
	 * @return the depot or company control sledger for this sledger transaction
	 */
	private Sledger getControl(boolean depot)
	{
		// try to find it
		MappedStatement ms = null;

		// The depot flag picks which registered statement runs. Type and period are bound in both
		// cases.
		if(depot)
		{
			ms = MappedStatement.getRegisteredMS("sledger.DEPOT_CONTROL_KEY");
			ms.setObject("Depot", new Integer(this.getDepot()), 0);
		}
		else
		{
			ms = MappedStatement.getRegisteredMS("sledger.COMPANY_CONTROL_KEY");
		}
		ms.setObject("Type", new Integer(this.getTyp()), 0);
		ms.setObject("Period", this.getPeriod(), 0);

		ResultSet rs = null;
		rs = Helper.executeQuery(ms);

		int key = 0;
		try
		{
			// Keeps the ser of the last row returned, so if several controls match, the last one
			// read wins.
			while(rs.next())
			{
				key = rs.getInt("ser");
			}
		}
		catch(SQLException e)
		{
			throw new JDataRuntimeException("Error getting sledger control " + e.getMessage());
		}


		// A key of 0 is taken to mean no match, and an unsaved control is built instead; the
		// caller must save it.
		if(key == 0)
		{    // if there isn't one.  create it with basic data and return it
			return makeControl(depot);
		}

		// else return the found one.
		Sledger depotControl = new Sledger();
		try
		{
			depotControl = (Sledger) findbyPK(new Integer(key));
			return depotControl;
		}
		catch(JDataNotFoundException jnf)
		{
			throw new JDataRuntimeException("Error reading sales control by primary key" + jnf.getMessage());
		}


	}

	/**
	 * Make a fresh control object for return to saver
	 */
	private Sledger makeControl(boolean depot)
	{
		// create a fresh one
		Sledger newControl = new Sledger();

		// The new control comes from the no-argument constructor, so initialise has already set a
		// description, period, time and possibly a source. Each of these is overwritten below. The
		// depot flag decides whether this becomes a depot control or a company control.
		if(!depot) // company control has a null depot
			newControl.setDepot(null);
		else
			newControl.setDepot(this.getDepot()); // depot has been set so its for the depot

		// The control-key statements search for a null cod, so it must stay null for getControl to
		// find this row again.
		newControl.setCod(null); // controls have a null account
		newControl.setDat(null);

		newControl.setPeriod(this.getPeriod()); // same period
		newControl.setTyp((short)this.getTyp()); //  same type
		newControl.setAmount(new BigDecimal("0.00"));      //  with nil total
		newControl.setVat(new BigDecimal("0.00"));
		newControl.setLocation(null);
		newControl.setContract(null);				// no contract for a control
		newControl.setRef(null);
		newControl.setOs(new BigDecimal("0.00"));      // and nil outstanding
		newControl.setSource(null);
		newControl.setBatch(null);					// no batch
		newControl.setDescription("Control Total");
		newControl.setTxt( (Integer) null); // none
		newControl.setLodgement( (Integer) null);			// no lodgement
		newControl.setInvtype( (String) null); // no invoice type
		newControl.setTim(null);
		newControl.setCashNominal(null);
		newControl.setCashInvoice( (Integer) null);

		return newControl;
	}

	/**
	 * This method updates the depot and company controls for this sledger.
	 * It will create a new one if necessary.
	 */
	private void updateControls()
	{
		// Depot control
		Sledger dc = getControl(true);

		//Add the amount
		dc.setAmount(dc.getAmount().add(this.getAmount()));

		// Each control is saved with saveNoControlUpdate. The depot control is saved before the
		// company control is read, so if the company save throws, the depot total has already been
		// written. For example, an amount of 25.00 on a depot control at 100.00 gives 125.00.
		try
		{
			dc.saveNoControlUpdate();
		}
		catch(JDataUserException e)
		{
			throw new JDataRuntimeException(e.getMessage());
		}

		// company control
		Sledger cc = getControl(false);

		//Add the amount
		cc.setAmount(cc.getAmount().add(this.getAmount()));

		try
		{
			cc.saveNoControlUpdate();
		}
		catch(JDataUserException e)
		{
			throw new JDataRuntimeException(e.getMessage());
		}

	}

	/**
	 * This method returns an Iterator over the sledger records selected by the given SQL.
	 */
	public static Iterator loadList(String ls_SQL)
	{

		// The query must return a ser column. Each row is then reloaded in full by primary key,
		// one lookup per row, and an empty result gives an empty iterator.
		List col_Items = new Vector();
		ResultSet rsTransaction;
		try
		{
			// Create ResultSet object and invoke executeQuery() method in Helper
			// class, passing SQL query string to it in the form of a String.
			rsTransaction = Helper.executeQuery(ls_SQL);
			Sledger sl = null;

			// Loop through ResultSet.
			while(rsTransaction.next())
			{
				// Load the Sledger by its serial number.
				sl = Sledger.findbyPK(new Integer(rsTransaction.getInt("ser")));

				// Add current Sledger object to Vector.
				col_Items.add(sl);
			}
		}
		catch(SQLException e)
		{
			// SQL errors and a ser that can no longer be loaded both become an unchecked
			// JDataRuntimeException.
			throw new JDataRuntimeException(e.getMessage());
		}
		catch(JDataNotFoundException d)
		{
			throw new JDataRuntimeException(d.getMessage());
		}

		rsTransaction = null;
		// Return an iterator over the result Vector.
		return col_Items.iterator();
	}

	/**
	 * These wrappers pass a fixed typ number and source code straight to listIncomplete.
	 */
	public static List listIncompleteCashInvoices()
	{
		return listIncomplete(2, "CI");
	}

	public static List listIncompleteAutoInvoices()
	{
		return listIncomplete(2, "AI");
	}

	public static List listIncompleteManualInvoices()
	{
		return listIncomplete(2, "MI");
	}

	public static List listIncompleteCreditNotes()
	{
		return listIncomplete(12, "MC");
	}

	public static List listIncomplete(int typ, String source)
	{
		// Registers the statement on first use and reuses it afterwards by its fixed name.
		if(!MappedStatement.isRegisteredMS(MS_SELECT_INCOMPLETE))
		{
			// Selects customer rows that have no batch yet. Requiring depot and cod excludes
			// control rows, and the join limits the rows to those whose period equals the period
			// held in dparams.
			String sql = "select * from sledger as SL, dparams as DP where "
				 + "SL.source = :source "
				 + " and SL.batch is null "
				 + " and SL.depot is not null "
				 + " and SL.cod is not null "
				 + " and SL.typ = :typ and SL.period = DP.period";
			MappedStatement.registerMS(MS_SELECT_INCOMPLETE, sql);
		}

		MappedStatement ms = MappedStatement.getRegisteredMS(MS_SELECT_INCOMPLETE);
		ms.setInt("typ", typ);
		ms.setString("source", source);

		List result = thisTable.buildListFromPS(ms.getPS());
		System.out.println("results contain " + result.size() + " records");

		return result;
	}

	// this only valid for certain sledger types...
	public String getMyDocType()
	{
		String docType = null;

		// Maps the transaction to a header document type. A credit note gives CR; an invoice gives
		// CA for invtype C and IN for A, M or S. Any other invtype or transaction type returns
		// null.
		if(getTyp() == SalesType.CREDIT_NOTE.transTypeNumber())
			docType = "CR";
		else if(getTyp() == SalesType.INVOICE.transTypeNumber())
		{
			if(this.getInvtype().equals("C"))
				docType = "CA";
			else if(this.getInvtype().equals("A") || this.getInvtype().equals("M") || this.getInvtype().equals("S"))
				docType = "IN";
			else
				return null;
		}
		else
			return null;

		return docType;

	}

	public Ihead getMyIhead()
	{
		// Only a found header is cached. When the lookup returns null, the next call looks it up
		// again.
		if(myIhead != null)
			return myIhead;

		String docType = getMyDocType();
		String ref = getRef();
		short location = getLocation();
		String cust = getCod();

		// Looks up the header by location, customer code, reference and the document type from
		// getMyDocType.
		myIhead = Ihead.findbyPK(location, cust, ref, docType);

		return myIhead;
	}

	public NominalBatch getMyBatch()
	{
		if(myBatch != null)
			return myBatch;

		// A batch number of 0 skips the lookup and leaves the result null; otherwise the batch is
		// found by source and number.
		if(getBatch() != 0)
			myBatch = NominalBatch.findbyBatch(getSource(), getBatch());

		return myBatch;
	}


	/**
	 * This method returns a model of sledger records for the specified type.
	 *
	 * @param period    Period that we want sledgers for
	 * @param type      Type of sledger transaction
	 * @param restricted	Only transactions for the specified period, otherwise that period onwards
	 * @return table model of the matching transactions
	 */
	public static final DCSTableModel modelPeriodTypeTrans(Period period, int type, boolean restricted)
	{

		// Both statements are registered lazily and differ only in the period test: = for the
		// restricted one, >= for the other. Each registration also adds cust_name as a lookup
		// column, so the joined customer name is kept on each row.
		if(!MappedStatement.isRegisteredMS(MS_SELECT_TRANS_RESTRICT))
		{
			String sql = "select SL.*, C.nam as cust_name from sledger as SL, cust as C where "
				 + "SL.period = :period and SL.typ = :type "
				 + "and SL.depot is not null and SL.cod is not null "
				 + " and SL.depot = C.depot and SL.cod = C.cod order by SL.dat";
			Sledger.thisTable.addLookupCol("cust_name");
			MappedStatement.registerMS(MS_SELECT_TRANS_RESTRICT, sql);
		}

		if(!MappedStatement.isRegisteredMS(MS_SELECT_TRANS))
		{
			String sql = "select SL.*, C.nam as cust_name from sledger as SL, cust as C where "
				 + "SL.period >= :period and SL.typ = :type "
				 + "and SL.depot is not null and SL.cod is not null "
				 + " and SL.depot = C.depot and SL.cod = C.cod order by SL.dat";
			Sledger.thisTable.addLookupCol("cust_name");
			MappedStatement.registerMS(MS_SELECT_TRANS, sql);
		}

		MappedStatement ms = null;

		if(restricted)
		{
			ms = MappedStatement.getRegisteredMS(Sledger.MS_SELECT_TRANS_RESTRICT);
		}
		else
		{
			ms = MappedStatement.getRegisteredMS(Sledger.MS_SELECT_TRANS);
		}


		ms.setObject("period", period.getDate(), java.sql.Types.CHAR);
		ms.setInt("type", type);

		// The third column spec names getCustName, which reads the cust_name lookup column filled
		// by the join.
		String[] cols =
			 {
				  "dat", "ref", "<M>getCustName", "amount"
			 };
		String[] heads =
			 {
				  "Date", "Reference", "Customer", "Amount"
			 };

		return Helper.buildTM(thisTable.buildListFromPS(ms.getPS()), cols, heads, Sledger.thisTable);
	}

	public boolean isEditable()
	{
		// The checks run in order and the first failure returns false. The type must be payment,
		// credit note, invoice or discount allowed.
		if(!(this.getTyp() == SalesType.PAYMENT.transTypeNumber() || this.getTyp() == SalesType.CREDIT_NOTE.transTypeNumber() || this.getTyp() == SalesType.INVOICE.transTypeNumber() || this.getTyp() == SalesType.DISCOUNT_ALLOWED.transTypeNumber()))
			return false;

		// A row whose period is before the current period from DparamsDB cannot be edited.
		if(getPeriod().compareTo(DparamsDB.getCurrentPeriod().getDate()) < 0)
			return false;

		// if it is a credit note or invoice with disposal lines it is not editable
		if((this.getTyp() == SalesType.CREDIT_NOTE.transTypeNumber() || this.getTyp() == SalesType.INVOICE.transTypeNumber()) && getMyIhead() != null && getMyIhead().getDisposalLines().size() > 0)
			return false;

		// if os is not the same as amount we cant edit
		if(this.getAmount().abs().compareTo(this.getOs()) != 0)
			return false;

		if(getMyBatch() != null)
		{
			if(getMyBatch().getStat().equals("P"))
				return false;
			if(getMyBatch().getStat().equals("I"))
				return false;
			// attach the batch to the invoice or credit note
			int cr = SalesType.CREDIT_NOTE.transTypeNumber();
			int inv = SalesType.INVOICE.transTypeNumber();
			// For an editable invoice or credit note that has a header, the batch is attached to
			// that header, so calling isEditable can change the Ihead.
			if((this.getTyp() == cr || this.getTyp() == inv) && getMyIhead() != null)
				getMyIhead().setNominalBatch(getMyBatch());
		}

		return true;

	}

	public final void setPeriod(Period period)
	{
		this.setPeriod(period.getDate());
	}

	/**
	 * The value is present when the row came through the modelPeriodTypeTrans join or was set by
	 * setCustName.
	 */
	public final String getCustName()
	{
		return (String) myRow.getLookupCol("cust_name");
	}

	public final void setCustName(String code)
	{
		myRow.setLookupCol("cust_name", code);
	}


	/**
	 * Returns txt as a nullable Integer, so NoteDB.updateNote receives null when the row has no
	 * note key.
	 */
	public final Integer getNoteNull()
	{
		if(isnullTxt())
			return null;
		else
			return new Integer(getTxt());
	}

	public String getNoteText()
	{
		// Loads the text once from NoteDB when txt is set. When there is no txt, the text stays
		// null and later calls try the lookup again.
		if(notetext == null)
		{
			if(!isnullTxt())
			{
				notetext = NoteDB.GetNote(getTxt());
			}
		}

		return notetext;
	}

	public void setNoteText(String text)
	{
		this.notetext = text;
		notechanged = true;
	}

	/**
	 * Make a decision to update or delete the associated note
	 */
	private void saveNote()
	{
		// A deleted row asks NoteDB to update its note with null text, and whatever key comes back
		// is stored in txt.
		if(isDeleted())
		{
			this.setTxt(NoteDB.updateNote(getNoteNull(), null));
		}
		else
		{
			if(notechanged)
			{

				this.setTxt(NoteDB.updateNote(getNoteNull(), notetext));

			}

			// With no note key the cached text is cleared. This goes through setNoteText, which
			// sets notechanged, so the reset below is what leaves no change pending.
			if(isnullTxt())
				this.setNoteText(null);
		}

		notechanged = false;

	}

	public static Period getPeriodForDate(Date date)
	{
		// Loads Dparams with a null key. Without multiple periods, the date is ignored and the
		// dparams period is returned.
		Dparams thisDparams = Dparams.findbyPK(null);

		if(!SystemConfiguration.usingMultiplePeriods())
			return new Period(thisDparams.getPeriod());

		Period period = new Period(date);

		// A date before the dparams period is moved up to it. With a dparams period of March, a
		// January date gives March and a May date gives May.
		if(period.compareTo(new Period(thisDparams.getPeriod())) == -1)
			period = new Period(thisDparams.getPeriod());

		return period;
	}

	/**
	 * Checks if the cheque number (ref) has already been assigned to a payment for the specified customer
	 * @param cust the customer
	 * @param ref the cheque reference
	 * @return true if a sledger row for the customer already uses the reference
	 */
	public static boolean customerChequeReferenceUsed(Customer cust, String ref)
	{
		// Counts rows of any typ, not only payments, that have the customer's depot and cod and
		// the same ref.
		if(!MappedStatement.isRegisteredMS("sledger.CHEQUE_REF_USED"))
		{
			String sql = "SELECT count(*) FROM sledger WHERE depot = :depot "
				 + "  AND cod = :cod "
				 + "  AND sledger.ref = :ref";
			MappedStatement.registerMS("sledger.CHEQUE_REF_USED", sql);
		}

		MappedStatement ms = MappedStatement.getRegisteredMS("sledger.CHEQUE_REF_USED");
		ms.setInt("depot", cust.getDepot());
		ms.setString("cod", cust.getCod());
		ms.setString("ref", ref);

		ResultSet rs = Helper.executeQuery(ms);

		try
		{
			// count(*) returns one row, so next() reaches the count. The result set is freed in
			// finally on every path, including the exception path.
			rs.next();
			if(rs.getInt(1) > 0)
				return true;
			else
				return false;
		}
		catch(SQLException sex)
		{
			throw new JDataRuntimeException("Error checking Sledger Ref [" + ref + "] " + "used for Customer [" + cust.getDepot() + "/" + cust.getCod() + "]", sex);
		}
		finally
		{
			Helper.killResultSet(rs);
		}
	}

	public BankAccounts getBankAccountForLodgement()
	{
		// Codes are added in list order, so an index from indexOf points at the same account in
		// bankAccounts.
		List<BankAccounts> bankAccounts = BankAccounts.getET().listAll();
		List<String> bankAccountCodes = new ArrayList<String>();
		for(BankAccounts account : bankAccounts)
		{
			bankAccountCodes.add(account.getCod());
		}

		// The lodgement's source and batch identify the nominal batch. The first transaction whose
		// cod is a bank account code decides the result; if none matches, the method throws
		// ApplicationException.
		Lodgement l = Lodgement.findbyPK(this.getLodgement());
		List<NominalTransaction> transactions = NominalBatch.getTransactionList(l.getSource(), l.getBatch());
		for(NominalTransaction transaction : transactions)
		{
			int index = bankAccountCodes.indexOf(transaction.getCod());
			if(index > -1)
			{
				return bankAccounts.get(index);
			}
		}

		throw new ApplicationException("Could not find a bank account for this lodgement!");
	}
}
