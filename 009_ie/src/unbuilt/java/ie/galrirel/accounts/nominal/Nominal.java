/*
 * Models nominal ledger accounts as rows of the nominal table, each wrapped around a JDataRow and
 * linked into a tree through its parent column. The leafs column counts an account's children, and
 * zero marks a posting (leaf) account. save() validates the row first. It then keeps the parent's
 * leafs count and the nsearch word index in step with inserts and deletes, inside a transaction,
 * and deleting a stored account also deletes its whole subtree. Static helpers sum nlbals balances
 * by period range and cost centre, search nsearch, build Swing tree and combo box models, and
 * cache leaf-account lists in static fields.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.common.FullTextSearch;
import ie.galrirel.accounts.stock.Product;
import ie.galrirel.accounts.stock.ProductDB;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.beans.Describable;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.Period;
import ie.galrirel.common.PleaseWait;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class Nominal implements BusinessObject, Describable
{
	/**
	 * Entity mapping keyed by cod. The static block registers a Nominal-to-Nominal relationship
	 * whose map pairs cod with parent; getSubAccounts reads children through it.
	 */
	static private EntityTable thisTable;
	static
	{
		thisTable = new EntityTable("nominal", Nominal.class, new String[] { "cod" });
		HashMap map = new HashMap();
		map.put("cod", "parent");
		thisTable.addRelationship(Nominal.class, map, null);
	}
	
	/**
	 * Count of tree nodes added by the current or last getTreeModel call. It is static, so it is
	 * shared by every caller and reset only in getTreeModel.
	 */
	private static int accounts_progress;
	/**
	 * Code of the account that createNominalTree expands as the top of the tree.
	 */
	public static final String NOMINAL_ROOT = "BALANC";
	/**
	 * Returned by specBalance and specytdBalance when a cost-centre balance row is missing; unlike
	 * the summed results it has scale 0, not 2.
	 */
	public static final BigDecimal ZERO = BigDecimal.valueOf(0);
	
	/**
	 * Loaded by readyToSave only for a non-persistent row with a parent code; save() uses it to
	 * add one to the parent's leafs count.
	 */
	private Nominal parent = null;
	
	/**
	 * Names of mapped statements in a global registry; each is registered on first use and reused
	 * afterwards.
	 */
	private static final String MS_SEARCH_INSERT = "nsearch.INS1";
	private static final String MS_SEARCH_DELETE = "nsearch.DEL1";
	private static final String MS_SEL_LEAF = "nominal.SELECT_LEAFS";
	/**
	 * Caches filled once by loadLeafs and loadLeafsUnfiltered; nothing in this class resets them,
	 * so later calls return the same lists.
	 */
	private static List leafnodesFiltered = null;
	private static List leafnodesUnfiltered = null;
	
	/**
	 * Holds every column value; all getters, setters and state flags read and write through it.
	 */
	private JDataRow myRow = null;
//==============================================================
//	Constructor
//==============================================================	

	
	/**
	 *	Creates a new Nominal object
	 */
	public Nominal()
	{
		// The in-creation flag makes cancel() mark this row deleted instead of reverting it, and
		// initialise() gives a new account leafs 0 so it starts as a leaf.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();	
	}
	
	/**
	 * Creates a Nominal from the existing Row
	 * @param myRow
	 */
	public Nominal(JDataRow myRow)
	{
		// Wraps a loaded row without calling initialise(), so the stored leafs count is kept.
		this.myRow = myRow;
	}

	private void initialise()
	{
		setLeafs((short)0);
	}
//==============================================================
//	ie.galrirel.JData.BusinessObject interface
//==============================================================	

	/**
	 *	Find a Nominal by primary key 
	 *	@param cod
	 */
	public static final Nominal findbyPK(String cod) throws JDataNotFoundException
	{
		// The cast holds because thisTable was built for Nominal.class.
		return (Nominal)thisTable.loadbyPK(cod);
	}
	
	public static Nominal findbyHashMap(HashMap hm, String pName) throws JDataNotFoundException
	{
		return (Nominal)thisTable.loadbyHashMap(hm, pName);
	}

	/**
	 * Marks this Nominal as deleted. It will be deleted only when saved.
	 */
	public final void setDeleted()
	{
		myRow.setDeleted();
	}

	/**
	 * Undoes the setDeleted() method
	 */
	public final void unDelete()
	{
		myRow.unDelete();
	}

	/**
	 * @return true if the setDeleted() method was previously called
	 */
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}

	public void setRow(JDataRow myRow)
	{
		this.myRow = myRow;
	}
	
	public JDataRow getRow()
	{
		return myRow;
	}

	public static EntityTable getET()
	{
		return thisTable;
	}

	public boolean equals(Object obj)
	{
		// Delegates to the row and passes obj unchanged, so the result depends on how JDataRow
		// compares itself with the given object.
		return myRow.equals(obj);
	}

	public void revert()
	{
		myRow.revert();
	}
	
	/**
	 * Reverts changes to this object. If the object is a new Nominal 
	 * then it is marked for deletion
	 */	
	public final void cancel()
	{
		// A never-saved account has nothing to revert to, so it is marked deleted; a loaded one
		// gets its snapshot values back.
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
	 * Validates the Nominal and takes a snapshot of it. It is left not
	 * persistent but is no longer in creation.
	 * NO RDBMS operations are performed.
	 * @throws JDataUserException
	 */
	public final void virtualSave() throws JDataUserException
	{
		// Validation runs first, so a failure leaves the row still in creation and without a new
		// snapshot.
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

//==============================================================
//	Explicit Getters and Setters
//==============================================================	

	public final String getCod()
	{
		return myRow.getString("cod");
	}

	public final void setCod(String cod)
	{
		myRow.setString("cod", cod);
	}

	/**
	 * Reads the raw column value rather than getString, so a null column can be told apart from a
	 * converted value.
	 */
	public final boolean isnullCod()
	{
		if (myRow.getColumnValue("cod") == null)
		{
			return true;
		}
		return false;
	}

	public final String getDescription()
	{
		return myRow.getString("description");
	}

	public final void setDescription(String description)
	{
		myRow.setString("description", description);
	}

	public final boolean isnullDescription()
	{
		if (myRow.getColumnValue("description") == null)
		{
			return true;
		}
		return false;
	}

	public final String getCcReq()
	{
		return myRow.getString("cc_req");
	}

	public final void setCcReq(String ccReq)
	{
		myRow.setString("cc_req", ccReq);
	}

	public final boolean isnullCcReq()
	{
		if (myRow.getColumnValue("cc_req") == null)
		{
			return true;
		}
		return false;
	}

	public final short getLeafs()
	{
		// Number of child accounts; zero is what isLeaf, the leafs = 0 SQL filters and getBranches
		// treat as a leaf.
		return myRow.getshort("leafs");
	}

	public final void setLeafs(short leafs)
	{
		myRow.setshort("leafs", leafs);
	}

	/**
	 * The boxed overload lets a caller store null in leafs through setShort.
	 */
	public final void setLeafs(Short leafs)
	{
		myRow.setShort("leafs", leafs);
	}

	public final boolean isnullLeafs()
	{
		if (myRow.getColumnValue("leafs") == null)
		{
			return true;
		}
		return false;
	}

	public final String getTrading()
	{
		return myRow.getString("trading");
	}

	public final void setTrading(String trading)
	{
		myRow.setString("trading", trading);
	}

	public final boolean isnullTrading()
	{
		if (myRow.getColumnValue("trading") == null)
		{
			return true;
		}
		return false;
	}

	public final String getParent()
	{
		return myRow.getString("parent");
	}

	public final void setParent(String parentCode)
	{
		myRow.setString("parent", parentCode);
	}

	public final boolean isnullParent()
	{
		if (myRow.getColumnValue("parent") == null)
		{
			return true;
		}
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

	public void addtoLeafs(int amount)
	{
		// Changes the child count by amount: save() passes +1 when a child is inserted and -1 when
		// a child is deleted.
		myRow.atomicIncrement("leafs", amount);
	}
	
	/**
	 * Validates, inserts or updates the object as required.
	 * @throws JDataUserException In case of Database error or
	 * invalid input error
	 */
	public final void save() throws JDataUserException
	{
		// Three paths follow: a new row is inserted, a stored row marked deleted is removed with
		// its subtree, and any other stored row is updated in place.
		readyToSave();
		if(!myRow.isPersistent())
		{
			DBConnection.startTransaction();
			try
			{
				// parent is non-null only when readyToSave found a parent code, so a root-level
				// account changes no counter.
				if(parent != null && !myRow.isDeleted())
				{
					parent.addtoLeafs(1);
				}

				if (myRow.isDeleted())
				{
					clearSearchWords();
				}
				else if (myRow.isColChanged("description") || !isPersistent())
				{
					createSearchWords();
				}
				
				myRow.save();
				DBConnection.commit();
			}
			catch(Throwable t)
			{
				// Every failure, including a JDataUserException, is rolled back and rethrown as
				// JDataRuntimeException, so callers do not see the declared checked exception from
				// this branch.
				DBConnection.rollback();
				throw new JDataRuntimeException("Error saving this Nominal Account [ROLLBACK]", t);
			}
		}
		else if(myRow.isDeleted())
		{
			DBConnection.startTransaction();
			try
			{
				// The parent is loaded again rather than taken from the parent field, because
				// readyToSave sets that field only for non-persistent rows. The parent's count is
				// decremented and saved within the same transaction.
				if(!isnullParent())
				{
					Nominal thisparent = Nominal.findbyPK(getParent());
					thisparent.addtoLeafs(-1);
					thisparent.getRow().save();
				}
				// Children are deleted before this row, and each child's save() recurses into its
				// own children.
				deleteSubsidiaries();
				myRow.save();
				DBConnection.commit();
			}
			catch(Throwable t)
			{
				DBConnection.rollback();
				throw new JDataRuntimeException("Error saving this Nominal Account [ROLLBACK]", t);
			}
		}
		else
		{
			// A plain update runs without its own transaction, and the word index is rebuilt only
			// when description changed; a change to cod alone leaves the old words.
			if (myRow.isColChanged("description"))
			{
				createSearchWords();
			}
			myRow.save();
		}
	}

	/**
	 * Each child is marked deleted and saved, which goes through save()'s deleted branch. That
	 * branch decrements this account's leafs count and recurses, so the subtree is removed
	 * depth-first.
	 */
	private void deleteSubsidiaries() throws JDataUserException
	{
		Iterator it = getSubsidiaries(getCod());
		List subs = new Vector();
		while(it.hasNext())
		{
			Nominal subcode = (Nominal)it.next();
			subcode.setDeleted();
			subcode.save();
		}
	}

	public String toString()
	{
		// Also serves as the label Swing draws for tree nodes built in getBranches, since
		// DefaultMutableTreeNode displays its user object's toString.
		return getDescription();
	}

	/**
	 * Checks run only for rows not yet stored: cod must be set, and a named parent must exist and
	 * have no posted transactions. For example, a parent with 3 transactions makes
	 * countTransactions return 3 and the save is refused.
	 */
	private final void readyToSave() throws JDataUserException
	{
		if (!myRow.isPersistent()) 
		{
			//Validate attributes
			// Cod cannot be null
			if (getCod() == null)
			{
				throw new JDataUserException("Code is null");
			}
			String pn = getParent();
			if ( !isnullParent() )
			{
				try
				{
					parent = Nominal.findbyPK(pn);
				}
				catch (JDataNotFoundException e)
				{
					throw new JDataUserException("Cannot find parent node [" + pn + 
						"] for " + getCod());
				}
				
				int count = parent.countTransactions();
				if(count > 0)
				{
					throw new JDataUserException("Parent Account has transactions posted ["
						+ parent + "]");
				}
			}
		}
	}

	/**
	 * Performs dynamic query to count transactions
	 * @return number of NL Transactions for this Account.
	 */
	public final int countTransactions()
	{
		// Counts NominalTransaction rows posted against this account's cod.
		return NominalTransaction.countTransactions(getCod());	
	}
	
	/**
	 * Builds a SQL string from the search string passed in searchText.
	 * The SQL string is not executed, so the returned List is always empty.
	 * @param searchText The search string, terms separated by | (or) or + (and)
	 * @return an empty List
	 * @throws SQLException
	 */
	public static List getSearchList(String searchText) throws SQLException
	{
		// Terms are split on '|' into OR-ed LIKE pairs, one plain and one upper-cased. Once any
		// '+' appears, the query is rebuilt as a self-join of nsearch with one alias per term,
		// combined with AND.
		String tempsearchText = "";
		String joinSql = "";
		String whereSql = "";
		StringBuffer buff = new StringBuffer(searchText);
		List nodes = new Vector();
		String sql = "Select * from nominal where cod in(Select nominal from nsearch where ";
		int andNo = 0;
		
		while (buff.length() != 0) 
		{
			int testInt = buff.indexOf("|");
			int testPlusInt = buff.indexOf("+");
			boolean pipeFound = (testInt != -1);
			boolean plusFound = (testPlusInt != -1);
			
			// Because andNo is checked here, once a plus term has been seen every remaining piece
			// stays on the plus path.
			if(!pipeFound && !plusFound && andNo == 0)
			{
				sql = sql + " (word like '%" + buff.toString() + "%' ";
				sql = sql + "or word like '%" + buff.toString().toUpperCase() + "%') ";
				// Closes the cod in( subquery; the two trailing spaces are what the final trim at
				// the end removes.
				sql = sql + ")  ";
				buff = buff.delete(0, buff.length());			
			}
			else if(pipeFound && !plusFound && andNo == 0)
			{
				tempsearchText = buff.substring(0, testInt);
				sql = sql + " (word like '%" + tempsearchText + "%' ";
				// The trailing "or" joins this term to the next one; the next piece starts right
				// after the '|'.
				sql = sql + " or word like '%" + tempsearchText.toUpperCase() + "%') or";
				buff = buff.delete(0, testInt +1);
			}
			else //All PLUS SEARCH
			{
				andNo++;
				if(plusFound)
				{
					tempsearchText = buff.substring(0, testPlusInt);
					buff = buff.delete(0, testPlusInt + 1);				
				}
				else
				{
					tempsearchText = buff.toString();
					buff = buff.delete(0, buff.length());	
				}
				if(andNo == 1)
				{
					// The first plus term restarts the SQL, so any OR terms built before it are
					// discarded.
					sql = "Select * from nominal where cod in(";	
					sql = sql + "Select " + "nsearch" + andNo + ".nominal from ";
					whereSql = " WHERE ";
				}
				// Example "cash+bank": the FROM list becomes "nsearch nsearch1,nsearch nsearch2,",
				// WHERE gets one matches pair per alias, each ending in "and", and joinSql becomes
				// " and nsearch1.nominal = nsearch2.nominal".
				sql = sql + "nsearch" + " nsearch" + andNo + ",";	

				whereSql = whereSql + "(nsearch" + andNo + ".word matches '*" + tempsearchText + "*'";	
				whereSql = whereSql + " or nsearch" + andNo + ".word matches '*" + tempsearchText.toUpperCase() + "*') and";	
				if(andNo > 1)
				{
					joinSql = joinSql + " and nsearch1.nominal = " + "nsearch" + andNo + ".nominal";
				}
			}
		}//while
		
		if(andNo > 0)
		{
			buff.delete(0, buff.length());			
			StringBuffer buff2 = new StringBuffer(sql);
			// Drops the trailing comma of the FROM list; the next step cuts the last 3 characters,
			// the final "and" of the WHERE text, before appending the join conditions and the
			// closing parenthesis.
			sql = buff2.substring(0, buff2.length() -1);
			buff2.delete(0, buff2.length());
			
			StringBuffer buff3 = new StringBuffer(whereSql);
			sql = sql + buff3.substring(0, buff3.length() -3) + joinSql;
			
			sql = sql + ")";	
		}
		else
		{
			buff.delete(0, buff.length());			
			StringBuffer buff2 = new StringBuffer(sql);
			// Cuts the last two characters, either the two spaces after the closing parenthesis or
			// a pending "or".
			sql = buff2.substring(0, buff2.length() -2);
		}
		
		return nodes;
	}
	
	public static DCSTableModel search()
	{
		String sql = 
			"SELECT blah blah";
		try
		{
			PreparedStatement ps = DBConnection.getConnection().prepareStatement(sql);
			thisTable.buildListFromPS(ps);
		}
		catch (SQLException e)
		{
			throw new JDataRuntimeException("SQLError Searching", e);
		}
		return null;
	}
	
	/**
	 * Full text search over the nsearch table for the cod and description columns, with headings
	 * "Code" and "Description". Static blocks run in textual order, so thisTable already exists
	 * when getET() is called here.
	 */
	static private FullTextSearch search = null;

	static {
		String[] fts = { "cod" , "description" };
		String[] fth = { "Code" , "Description" };
		HashMap params = new HashMap();
		params.put("cod", "nominal");
		search = new FullTextSearch(Nominal.getET(), "nsearch",
			fts, fth, params) {
			public String buildSQLString(String searchText, Map params) {
				String ret = super.buildSQLString(searchText, params);
				// Restricts every text search to leaf accounts.
				ret += " and nominal.leafs = 0";
				System.out.println(ret);
				return ret;			}
			// An exact code lookup; null means no account has that code.
			public BusinessObject singleSearch(String searchText) {
				try
				{
					return Nominal.findbyPK(searchText);
				}
				catch (JDataNotFoundException e)
				{
					return null;
				}
			}
			public DCSTableModel search(String searchText, Map params) {
				try
				{
					// An exact code match wins and is returned as a one-row, one-column model.
					// Only when no account has that code does the superclass text search run.
					Nominal n = Nominal.findbyPK(searchText);
					DCSTableModel model = new DCSTableModel(new String[] { "" }, new Class[] { Nominal.class }, new String[] { "" }, new Class[] { Nominal.class });
					model.addDataRow(new String[] { "" }, new Object[] { n });
					return model;
				}
				catch (JDataNotFoundException e)
				{
					return super.search(searchText, params);
				}
			}
		};
	}
	
	public static final FullTextSearch getFTS() {
		return search;
	}
	
	/**
	 * Loads List of Nominals from a SQL string that return a single search column
	 * @param sql the sql string that builds the list of of accounts
	 * @return a <code>List</code> of nominals
	 * @throws SQLException
	 */
	public static List LoadList(String sql) throws SQLException
	{
		// Only column 1 of each row is read, and it must hold a nominal code; each code is then
		// loaded through findbyPK.
		Connection conn = ConnectDB.getConnection();
		Statement s = conn.createStatement();
		s.executeQuery(sql);
		return LoadList(s.getResultSet());
	}
	
	private static List LoadList(String sql, String[] params) throws SQLException
	{
		Connection conn = ConnectDB.getConnection();
		PreparedStatement ps = conn.prepareStatement(sql);
		// Parameters are bound in order as strings, starting at JDBC index 1.
		for (int p = 0; p < params.length; p++)
		{
			ps.setString(p + 1, params[p]);
		}
		return LoadList(ps.executeQuery());
	}
	
	private static List LoadList(ResultSet rs) throws SQLException
	{
		List accounts = new Vector();
		try
		{
			String code = "";
			int i = 0;
			while (rs.next())
			{
				try
				{
					code = rs.getString(1);
					accounts.add(findbyPK(code));
				}
				catch (JDataNotFoundException e)
				{
					// One missing code aborts the whole list with a runtime exception.
					throw new JDataRuntimeException("Nominal Not found :" + code);
				}
			}
		}
		catch (SQLException e)
		{
			throw e;
		}
		return accounts;
	}
	
	private static BigDecimal getBalance(String strSQL)
	{
		// Used for SQL with no placeholders.
		return getBalance(strSQL, new String[0]);
	}
	
	private static BigDecimal getBalance(String strSQL, String[] params)
	{
		// Reads column 1 of the first row. An aggregate such as sum over no matching rows yields
		// SQL NULL, which comes back as 0. SQL errors are wrapped in JDataRuntimeException.
		BigDecimal res = BigDecimal.valueOf(0);
		try
		{
			Connection conn = ConnectDB.getConnection();
			PreparedStatement stat = conn.prepareStatement(strSQL);
			for (int p = 0; p < params.length; p++)
			{
				stat.setString(p + 1, params[p]);
			}
			ResultSet rs = stat.executeQuery();
			if (rs == null)
			{
				return res;
			}
			rs.next();
			res = rs.getBigDecimal(1);
			if (res != null)
			{
				return res;
			}
			else
			{
				return BigDecimal.valueOf(0);
			}
		}
		catch (SQLException e)
		{
			throw new JDataRuntimeException("SQL Exception:", e);
		}
	}
	
	public BigDecimal curOpeningBalance()
	{
		// Opening balance of this account for the current period from NominalControl.
		return specOpeningBalance(getCod(), NominalControl.getCurrentPeriod());
	}
	
	/**
	 * Returns the sum of bop_bal over all cost centres for the given
	 * account and period.
	 * @param cod
	 * @param period
	 * @return
	 */
	public static BigDecimal specOpeningBalance(String cod, Period period)
	{
		// Sums bop_bal across all cost centres for one period, binding period.toString(), and
		// rounds the result to 2 decimal places, half up.
		String sql = new String();
		sql = "Select sum(bop_bal) from nlbals where ";
		sql = sql + "cod = ? ";
		sql = sql + "and period = ? ";
		return getBalance(sql, new String[] { cod, period.toString() }).setScale(2, BigDecimal.ROUND_HALF_UP);
	}
	
	public BigDecimal curBalance()
	{
		return specBalance(getCod(), NominalControl.getCurrentPeriod(), 
				NominalControl.getCurrentPeriod(), null);
	}
	
	public BigDecimal curBalance(Period period, String cc)
	{
		return specBalance(getCod(), period, period, cc);
	}
	
	public BigDecimal curBalance(Period begPeriod, Period endPeriod, String cc)
	{
		return specBalance(getCod(), begPeriod, endPeriod, cc);
	}
	
	public static BigDecimal specBalance(String cod, Period period, String cc)
	{
		return specBalance(cod, period, period, cc);
	}
	
	public static BigDecimal specBalance(String cod, Period begPeriod, 
			Period endPeriod, String cc)
	{
		BigDecimal res = null;
		Period myBegPeriod;
		// A null begPeriod collapses the range to the single period endPeriod.
		if (begPeriod == null)
		{
			myBegPeriod = endPeriod;
		}
		else
		{
			myBegPeriod = begPeriod;
		}
		// Without a cost centre, cur_bal is summed across all centres for the inclusive period
		// range and rounded to 2 places.
		if (cc == null)
		{
			String sql = new String();
			sql = "Select sum(cur_bal) from nlbals where ";
			sql = sql + "cod = ? ";
			sql = sql + "and period >= ? ";
			sql = sql + "and period <= ? ";
			return getBalance(sql, new String[] { cod, String.valueOf(myBegPeriod), 
					String.valueOf(endPeriod) }).setScale(2, BigDecimal.ROUND_HALF_UP);
		}
		// else we have a cost centre, so get the balance straight from
		// NominalBalance.
		else if(myBegPeriod.toString().equals(endPeriod.toString()))
		{
			try
			{
				res = NominalBalance.findbyPK(cod, cc, endPeriod).getCurBal(); 
			}
			catch(JDataNotFoundException e)
			{
				return ZERO;
			}
		}
		else
		{
			// For a period range with a cost centre, the sum is filtered by cc as well and rounded
			// to 2 places.
			String sql = new String();
			sql = "Select sum(cur_bal) from nlbals where ";
			sql = sql + "cod = ? ";
			sql = sql + "and cc = ? ";
			sql = sql + "and period >= ? ";
			sql = sql + "and period <= ? ";
			return getBalance(sql, new String[] { cod, cc, String.valueOf(myBegPeriod), 
					String.valueOf(endPeriod) }).setScale(2, BigDecimal.ROUND_HALF_UP);
		}
		return res;
	}
	
	public BigDecimal curLYOpeningBalance()
	{
		return specLYOpeningBalance(getCod(), NominalControl.getCurrentPeriod());
	}
	
	public static BigDecimal specLYOpeningBalance(String cod, Period period)
	{
		String sql = new String();
		// Compares against the same month one year before the given period.
		String lyPeriod = getLastYearPeriod(period.toString());
		sql = "Select sum(bop_bal) from nlbals where ";
		sql = sql + "cod = ? ";
		sql = sql + "and period = ? ";
		System.out.println(lyPeriod);
		return getBalance(sql, new String[] { cod, lyPeriod }).setScale(2, BigDecimal.ROUND_HALF_UP);
	}
	
	private static String getLastYearPeriod(String period)
	{
		// The period must parse as yyyy-MM; otherwise null is returned and callers bind null as
		// the period parameter.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
		Date thisPeriod = new Date();
		Date lastPeriod = new Date();
		try
		{
			thisPeriod = sdf.parse(period);
		}
		catch (ParseException e)
		{
			return null;
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(thisPeriod);
		// Subtracting 12 from the month index, for example index 2 to -10, relies on the lenient
		// Calendar rolling into the same month of the previous year.
		cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) - 12);
		return sdf.format(cal.getTime());
	}
	
	public static String getLastYearPeriod(String period, int ppDiff)
	{
		int myVal = 0;
		
		// Rounds ppDiff up to a whole number of years, at least 12 months: 5 or 12 give 12, 13
		// gives 24, 24 stays 24, and 25 gives 36.
		if(ppDiff > 12)
		{
			int rem = ppDiff % 12;
			if(rem == 0)
			{
				myVal = ppDiff;
			}
			else
			{
				myVal = ppDiff + (12 - rem);
			}
		}
		else
		{
			myVal = 12;
		}
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
		Date thisPeriod = new Date();
		Date lastPeriod = new Date();
		try
		{
			thisPeriod = sdf.parse(period);
		}
		catch (ParseException e)
		{
			return null;
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(thisPeriod);
		cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) - myVal);
		return sdf.format(cal.getTime());
	}
	public BigDecimal curLYBalance()
	{
		return specLYBalance(getCod(), NominalControl.getCurrentPeriod());
	}
	
	public static BigDecimal specLYBalance(String cod, Period period)
	{
		String sql = new String();
		// Same month one year earlier, through the single-argument getLastYearPeriod.
		String lyPeriod = getLastYearPeriod(period.toString());
		sql = "Select sum(cur_bal) from nlbals where ";
		sql = sql + "cod = ? ";
		sql = sql + "and period = ? ";
		return getBalance(sql, new String[] { cod, lyPeriod }).setScale(2, BigDecimal.ROUND_HALF_UP);
	}		
	
	
	public BigDecimal ytdBalance()
	{
		return specytdBalance(getCod(), NominalControl.getCurrentPeriod(), 
				NominalControl.getCurrentPeriod(), null);
	}
	
	public BigDecimal ytdBalance(Period begPeriod, Period endPeriod, String cc)
	{
		return specytdBalance(getCod(), begPeriod, endPeriod, cc);
	}
	
	public static BigDecimal specytdBalance(String cod, Period period, String cc)
	{
		return specytdBalance(cod, period, period, cc);
	}
	
	/**
	 * Same three paths as specBalance, but over ytd_bal; a null begPeriod means the single period
	 * endPeriod.
	 */
	public static BigDecimal specytdBalance(String cod, Period begPeriod,
			Period endPeriod, String cc)
	{
		BigDecimal res = null;
		Period myBegPeriod;
		if (begPeriod == null)
		{
			myBegPeriod = endPeriod;
		}
		else
		{
			myBegPeriod = begPeriod;
		}
		if (cc == null)
		{
			String sql = new String();
			sql = "Select sum(ytd_bal) from nlbals where ";
			sql = sql + "cod = ? ";
			sql = sql + "and period >= ? ";
			sql = sql + "and period <= ? ";
			return getBalance(sql, new String[] { cod, String.valueOf(myBegPeriod), 
					String.valueOf(endPeriod) }).setScale(2, BigDecimal.ROUND_HALF_UP);			
		}
		// else we have a cost centre, so get the balance straight from
		// NominalBalance.
		else if(myBegPeriod.toString().equals(endPeriod.toString()))
		{
			try
			{
				res = NominalBalance.findbyPK(cod, cc,endPeriod).getYtdBal(); 
			}
			catch(JDataNotFoundException e)
			{
				// Logs the missing cost-centre balance before returning ZERO; the exception is
				// swallowed.
				System.out.println("YTD Note found [" + cod + "] cc [" + cc + "period [" + endPeriod + "]");
				return ZERO;
			}
		}
		else
		{
			String sql = new String();
			sql = "Select sum(ytd_bal) from nlbals where ";
			sql = sql + "cod = ? ";
			sql = sql + "and cc = ? ";
			sql = sql + "and period >= ? ";
			sql = sql + "and period <= ? ";
			return getBalance(sql, new String[] { cod, cc, String.valueOf(myBegPeriod), 
					String.valueOf(endPeriod) }).setScale(2, BigDecimal.ROUND_HALF_UP);
		}
		return res;
	}	
	
	public BigDecimal ytdOpeningBalance()
	{
		// Uses NominalControl's beginning-of-year period as returned by BeginningOfYearPeriodPP.
		return specytdOpeningBalance(getCod(), NominalControl.BeginningOfYearPeriodPP());
	}
	
	public static BigDecimal specytdOpeningBalance(String cod, Period period)
	{
		String sql = new String();
		sql = "Select sum(ytd_bal) from nlbals where ";
		sql = sql + "cod = ? ";
		sql = sql + "and period = ? ";
		return getBalance(sql, new String[] { cod, String.valueOf(period) }).setScale(2, BigDecimal.ROUND_HALF_UP);
	}
	
	public BigDecimal ytdLYOpeningBalance()
	{
		return specytdLYOpeningBalance(getCod(), NominalControl.BeginningOfYearPeriodPP(), NominalControl.getCurrentPeriod());
	}
	
	public static BigDecimal specytdLYOpeningBalance(String cod, Period begPeriod, 
			Period currProcPeriod
			)
	{
		String sql = new String();
		// The gap between the year start and the processing period decides how many whole years to
		// step back. For example, a gap of 14 rounds up to 24, so the year-to-date balance is read
		// 24 months before begPeriod.
		int ppDiff = begPeriod.periodDifference(currProcPeriod);
		String lyPeriod = getLastYearPeriod(begPeriod.toString(), ppDiff);
		sql = "Select sum(ytd_bal) from nlbals where ";
		sql = sql + "cod = ? ";
		sql = sql + "and period = ? ";
		return getBalance(sql, new String[] { cod, lyPeriod }).setScale(2, BigDecimal.ROUND_HALF_UP);	
	}		
	
	public BigDecimal ytdLYBalance()
	{
		return specytdLYBalance(getCod(), NominalControl.getCurrentPeriod());
	}
	
	public static BigDecimal specytdLYBalance(String cod, Period period)
	{
		String sql = new String();
		String lyPeriod = getLastYearPeriod(period.toString());
		sql = "Select sum(ytd_bal) from nlbals where ";
 		sql = sql + "cod = ? ";
		sql = sql + "and period = ? ";
		return getBalance(sql, new String[] { cod, lyPeriod }).setScale(2, BigDecimal.ROUND_HALF_UP);		
	}
	
	public boolean isLeaf()
	{
		// A leafs count of zero means the account has no children.
		if(new Integer(getLeafs()).intValue() == 0)
		{
			return true;
		}
		
		return false;
	}
	
	public boolean isTrading()
	{
		// Any trading value other than exactly "N" counts as trading; a null column throws
		// NullPointerException here.
		return !(getTrading().equals("N"));
	}
	
	public List getTransactions(String period)
	{
		String per = period;
		List trans = new Vector();
		// A single period is passed as both ends of the inclusive range.
		return getTransactions(per, per);
	}
	
	/**
	 * Lists all the Nominal transactions for this Account.
	 * @param begPeriod the Beginning Period
	 * @param endPeriod the Ending Period
	 * @return List of <code>ie.galrirel.accounts.nominal.NominalTransaction</code> objects. Returns null upon SQL error.
	 */
	public List getTransactions(String begPeriod, String endPeriod)
	{
		String bPeriod = begPeriod;
		String ePeriod = endPeriod;
		List res = new Vector();
		try
		{
			Connection conn = ConnectDB.getConnection();
			// Only trans_no is read from each row; each transaction is then loaded through
			// NominalTransaction.findbyPK.
			String sql = "Select * from nltrans where cod = ?";
			sql = sql + " and period >= ? and period <= ?";
			System.out.println("SQL = " + sql);
			PreparedStatement stat = conn.prepareStatement(sql);
			stat.setString(1, getCod().toString());
			stat.setString(2, bPeriod.toString());
			stat.setString(3, ePeriod.toString());
			ResultSet rs = stat.executeQuery();
			int i = 1;
			int transaction_no;
			while(rs.next())
			{
				transaction_no = rs.getInt("trans_no");
				try
				{
					res.add(NominalTransaction.findbyPK(transaction_no));
					i++;
				}
				catch(JDataNotFoundException e)
				{
					// A transaction number with no loadable record aborts the whole list.
					throw new JDataRuntimeException("Cannot find tran" + transaction_no);
				}
			}
			// clean up
			rs = null;
			conn = null;
		}
		catch(SQLException e)
		{
			res = null;
		}
		return res;
	}
	
	/**
	 * 	Lists up all the NominalTransactions for this Account
	 *	@return a list of <code>NominalTransaction</code> objects posted
	 *	against this Nominal record.
     */
	public List getYTDTransactions()
	{
		List res = new Vector();
		// Covers the inclusive range from the year's first period to the current period, both
		// taken from NominalControl.
		return getTransactions(new String(NominalControl.BeginningOfYearPeriod()), 
				new String(NominalControl.getCurrPeriod()));
	}
	
	/**
	 * Doubles single quotes so the text can be placed inside a SQL string literal.
	 */
	private static String escapeQuotes(String text)
	{
		// For example it's becomes it''s, so the apostrophe does not end the quoted LIKE pattern.
		return text.replace("'", "''");
	}
	
	/**
	 * Builds a query over nsearch from '|'-separated terms; each term becomes a plain and an
	 * upper-cased LIKE test joined by OR. For example "cash|bank" gives (word like '%cash%' or
	 * word like '%CASH%') or (word like '%bank%' or word like '%BANK%') ).
	 */
	private static String getNominalSearchSQL(String searchText, boolean leafsOnly)
	{
		String tempsearchText = "";
		StringBuffer buff = new StringBuffer(searchText);
		boolean firstSearch = true;
		
		String sql = "Select * from nominal where cod in(Select nominal from nsearch where";

		
		while (buff.length() != 0) 
		{
			System.out.println("Buffer length = " + buff.length());
			int testInt = buff.indexOf("|");
			int testPlusInt = buff.indexOf("+");
			
			if (testInt == -1 && testPlusInt == -1 && firstSearch) 
			{
				System.out.println("NO PIPE AND NO PLUS.");
				sql = sql + " (word like '%" + escapeQuotes(buff.toString()) + "%' ";
				sql = sql + "or word like '%" + escapeQuotes(buff.toString().toUpperCase())
								+ "%') ";
				sql = sql + ")";
				buff = buff.delete(0, buff.length());			
			} 
			else if(testInt != -1 && testPlusInt == -1 && firstSearch)				
				{
					tempsearchText = escapeQuotes(buff.substring(0, testInt));
					sql = sql + " (word like '%" + tempsearchText.toString()
							+ "%' ";
					sql = sql
							+ " or word like '%" + tempsearchText.toUpperCase()
							+ "%') or";
					buff = buff.delete(0, testInt +1);
				}
			else //PLUS FOUND
				{
				System.out.println("PLUS ONLY.");
				// plus searches are not supported here; stop processing the text
				buff = buff.delete(0, buff.length());
				}
			
		}//while
		// Added after the subquery's closing parenthesis, so the condition applies to the outer
		// nominal rows.
		if (leafsOnly) {
			sql += " and nominal.leafs = 0 ";
		}
		
		return sql;		
		
	}		
	
	/**
	 * Takes a search string and searches the full text search table
	 * @param searchText The search string, terms separated by |
	 * @return List of <code>ie.galrirel.accounts.nominal.Nominal</code> that satisfy the search
	 */
	public static List getNominalSearchList(String searchText)
	{
		// Returns null when the generated SQL fails, and an empty list when nothing matches.
		String tempsearchText = "";
		List nodes = new Vector();
		String sql = getNominalSearchSQL(searchText, false);
		try
		{
			nodes = Nominal.LoadList(sql);
		}
		catch (SQLException e)
		{
			//sql exception so dont do anything
			nodes = null;
		}
		return nodes;
	}
	
	
	
	/**
	 * Takes a search string and searches the full text search table for leaf accounts
	 * @param searchText The search string, terms separated by |
	 * @return List of <code>ie.galrirel.accounts.nominal.Nominal</code> that satisfy the search
	 */
	public static List getLeafNodeSearchList(String searchText)
	{
		// Same as getNominalSearchList but limited to leaf accounts.
		String tempsearchText = "";
		List nodes = new Vector();
		String sql = getNominalSearchSQL(searchText, true);
		try
		{
			nodes = Nominal.LoadList(sql);
		}
		catch (SQLException e)
		{
			//sql exception so dont do anything
			nodes = null;
		}
		return nodes;
	}
	
	
	/**
	 * Easy access to subsidiary nodes of a given Nominal node
	 * @param node Nominal Account code
	 * @return an Iterator of subsidiaries (<code>ie.galrirel.accounts.nominal.Nominal</code>)
	 * just call next() to iterate through them.
	 */
	public static Iterator getSubsidiaries(String node)
	{
		// Children are returned in cod order. When a query fails, null is returned instead of an
		// iterator, so callers that call hasNext() directly need the query to succeed.
		String sql = "select * from nominal where parent = ? order by cod";
		try
		{
			List subsNodes =  Nominal.LoadList(sql, new String[] { node });
			Iterator it = subsNodes.iterator();
			return it;
		}
		catch (SQLException e)
		{
			//this means something has gone wrong, or there is no entry
			return null;
		}
	}
	
	/**
	 * @return a tree model of the nominal accounts under the root account
	 */
	public static DefaultTreeModel getTreeModel(PleaseWait pw) 
	{
		// Resetting the counter first lets getProgress report progress for this build only.
		accounts_progress = 0;
		DefaultMutableTreeNode root = createNominalTree(pw);
		
		return (new DefaultTreeModel(root));
	}

	private static DefaultMutableTreeNode createNominalTree(PleaseWait pw)
	{		
		// The label node is always returned; if the root account cannot be found, the tree has
		// only this node.
		DefaultMutableTreeNode root = new DefaultMutableTreeNode( "Nominal Ledger");
		Nominal nom = null;
		try
		{
			nom = Nominal.findbyPK(NOMINAL_ROOT);
			getBranches(nom, root, pw);
		}
		catch (JDataNotFoundException e1)
		{
			
		}
		return root;
	}
	
	public static int getProgress()
	{
		return accounts_progress;
	}
	
	private static void getBranches(Nominal stub, DefaultMutableTreeNode treeNode, PleaseWait pw)
	{
		Iterator it;
		// Only accounts with a non-zero leafs count are queried for children, so the tree relies
		// on that count being accurate.
		if ( !stub.isLeaf() )
		{
			it = Nominal.getSubsidiaries(stub.getCod());
			while(it.hasNext())
			{
				Nominal subStub = (Nominal)it.next();
				DefaultMutableTreeNode nextNode = new DefaultMutableTreeNode(subStub);
				treeNode.add(nextNode);
				accounts_progress = accounts_progress + 1;
				pw.setValue(accounts_progress);
				getBranches(subStub, nextNode, pw);
			}
		}
		return;
	};	
//==============================================================
//	Static methods
//==============================================================		
	
	/**
	 * @return a count of the total of accounts on record
	 */
	public static int number_of_accounts()
	{
		// Returns 0 when the count query fails.
		int nom = 0;
		String sql = "select count(*) from nominal";
		try
		{
			Connection conn = ConnectDB.getConnection();
			Statement s = conn.createStatement();
			s.executeQuery(sql);
			ResultSet rs = s.getResultSet();
			rs.next();
			nom = rs.getInt(1);
			return nom;
			
		}
		catch(SQLException e)
		{
			return nom;
			//should be potentially throwing an SQL exception here
		}
	}
	
	public static int numberOfLeafNodes()
	{
		int nom = 0;
		// Counts accounts whose leafs value is zero.
		String sql = "select count(*) from nominal where leafs = 0";
		try
		{
			Connection conn = ConnectDB.getConnection();
			Statement s = conn.createStatement();
			s.executeQuery(sql);
			ResultSet rs = s.getResultSet();
			rs.next();
			nom = rs.getInt(1);
			return nom;
			
		}
		catch(SQLException e)
		{
			return nom;
			//should be potentially throwing an SQL exception here
		}	
	}
	
	/**
	 * @return true if this nominal is a Bank Account
	 */
	public boolean isBank()
	{
		// check if this row is present in the bank account table
		int nom = 0;
		// A row for this cod in bank_accounts makes the account a bank account; a failed query
		// leaves the count at 0, so the result is false.
		String sql = "select count(*) from bank_accounts where cod = ?";
		try
		{
			Connection conn = ConnectDB.getConnection();
			PreparedStatement s = conn.prepareStatement(sql);
			s.setString(1, getCod());
			ResultSet rs = s.executeQuery();
			rs.next();
			nom = rs.getInt(1);			
		}
		catch(SQLException e)
		{
			//just return false because we probably have blanks.
		}
		
		if(nom > 0)
		{
			return true;
		}
		return false;
	}


	
	public static String getDescription(String lookup)
	{
		try
		{
			// A missing code raises a runtime exception rather than returning null.
			return Nominal.findbyPK(lookup).getDescription();
		}
		catch(JDataNotFoundException e)
		{
			throw new JDataRuntimeException("Nominal Code not found" + lookup, e);
		}
	}	
	
	public static DCSComboBoxModel getBankAccountsCBM()
	{
		DCSComboBoxModel cbm = new DCSComboBoxModel();
		
		// Each code is trimmed before it is loaded; the combo box shows the description and
		// carries the code as its value.
		String sql = "select a.cod from nominal a, bank_accounts b where a.cod = b.cod";
		try
		{
			Connection conn = ConnectDB.getConnection();
			Statement s = conn.createStatement();
			s.executeQuery(sql);
			ResultSet rs = s.getResultSet();
			while(rs.next())
			{
				Nominal n = Nominal.findbyPK(rs.getString(1).trim());
				cbm.addElement(n.getDescription(), n.getCod());
			}
		}
		catch(SQLException e)
		{
			throw new JDataRuntimeException("SQL Exception", e);
		}
		catch(JDataNotFoundException e)
		{
			throw new JDataRuntimeException("SQL Exception", e);
		}
		return cbm;
	}


	public static boolean exists(String cod)
	{
		try 
		{
			// True when findbyPK can load the code.
			findbyPK(cod);
			return true;
		}
		catch(JDataNotFoundException e)
		{
			return false;
		}
	}	


	/**
	 * @return DCSComboBoxModel of NOMINAL.DESCRIPTIONS
	 *
	 */
	public static DCSComboBoxModel getLeafNodesCBM() 
	{					
		HashMap valuesMap = new HashMap();
		Vector descriptions = new Vector();
		int counter =0;

		// Item positions map to trimmed codes in valuesMap. Each label is "cod - description", and
		// items are sorted by description.
		String sql = new String("SELECT cod, cod || ' - ' || description FROM nominal where leafs = 0 ORDER BY description");
		
		try
		{
			Statement s = ConnectDB.getConnection().createStatement();
			s.executeQuery(sql);

			ResultSet rs = s.getResultSet();
			while (rs.next())
			{
				descriptions.add(counter, rs.getString(2).trim());
				valuesMap.put(new Integer(counter), rs.getString(1).trim());
				counter++;
			}
		}
		catch (SQLException e)
		{
			// On a query error the message is printed and a model with the rows read so far is
			// returned.
			System.out.println(e.getMessage());	
		}
		
		return new DCSComboBoxModel(descriptions, valuesMap);
				
	}

	public static DCSComboBoxModel getComboModel() 
	{					
		HashMap valuesMap = new HashMap();
		Vector descriptions = new Vector();
		int counter =0;

		// Labels are "cod : description", sorted by code. The value is column 1 as returned by the
		// driver, without trimming.
		String sql = new String("SELECT cod, description FROM nominal ORDER BY cod");
		
		try
		{
			Statement s = ConnectDB.getConnection().createStatement();
			s.executeQuery(sql);

			ResultSet rs = s.getResultSet();
			while (rs.next())
			{
				descriptions.add(counter,  rs.getString(1) + " : " +  rs.getString(2).trim());
				valuesMap.put(new Integer(counter), rs.getObject(1));
				counter++;
			}
		}
		catch (SQLException e)
		{
			System.out.println(e.getMessage());	
		}
		
		return new DCSComboBoxModel(descriptions, valuesMap);
				
	}

	public static DCSComboBoxModel getCashAccounts() 
	{
		HashMap valuesMap = new HashMap();
		Vector descriptions = new Vector();
		int counter =0;

		// Leaf accounts whose code matches the cash prefix followed by '*', the MATCHES wildcard,
		// with labels sorted by the combined text.
		String sql = new String("SELECT a.cod, a.cod || ' - ' || a.description FROM nominal a WHERE a.leafs = 0 AND cod matches ? " + " ORDER BY 2");
			
		try
		{
			PreparedStatement s = ConnectDB.getConnection().prepareStatement(sql);
			s.setString(1, NominalControl.CashPrefix().trim() + "*");

			ResultSet rs = s.executeQuery();
			while (rs.next())
			{
				descriptions.add(counter, rs.getString(2).trim());
				valuesMap.put(new Integer(counter), rs.getObject(1));
				counter++;
			}
		}
		catch (SQLException e)
		{
			System.out.println(e.getMessage());	
		}
		
		return new DCSComboBoxModel(descriptions, valuesMap);
			
		
		
	}	

	public static DCSComboBoxModel getBankAccounts() 
	{
		HashMap valuesMap = new HashMap();
		Vector descriptions = new Vector();
		int counter =0;
		// Same as getCashAccounts, but using the bank account prefix.
		String sql = new String("select a.cod, a.cod || ' - ' || a.description from nominal a where a.leafs = 0 and cod matches ? " + " order by 2");
		
		try
		{
			PreparedStatement s = ConnectDB.getConnection().prepareStatement(sql);
			s.setString(1, NominalControl.BankPrefix().trim() + "*");

			ResultSet rs = s.executeQuery();
			while (rs.next())
			{
				descriptions.add(counter, rs.getString(2).trim());
				valuesMap.put(new Integer(counter), rs.getObject(1));
				counter++;
			}
		}
		catch (SQLException e)
		{
			System.out.println(e.getMessage());	
		}
		
		return new DCSComboBoxModel(descriptions, valuesMap);
	}

	/**
	 *	Returns all sub-accounts (children) of this account.
	 * 	@return List of this Nominal Account's sub-accounts
	 */
	public final List getSubAccounts()
	{
		// Fetched through the cod-to-parent relationship registered in the static block.
		return myRow.getRelations(Nominal.class);
	}
	
	public static final List getAll()
	{
		// Loaded with the mapped statement nominal.SELECT_ALL.
		return thisTable.buildList(null, "nominal.SELECT_ALL");
	}
	
	public void delete()
	{
		// For a stored account, save() then removes its whole subtree and decrements its parent's
		// count; validation errors are rethrown unchecked.
		setDeleted();
		try
			{
				save();
			}
			catch (JDataUserException e)
			{
				throw new RuntimeException("Eror deleting nominal" + e.getMessage());
			}
	}
//==============================================================
//	Batch-Related functions
//==============================================================
	/**
	 * Checks if we have outstanding batches that are not yet updated
	 * @return true if it has outstanding non-update batches.
	 */
	public static final boolean outstandingBatches()
	{
		// Counts current-period batches whose stat is not 'U'; any such batch makes the result
		// true.
		ResultSet rs = Helper.executeQuery("select count(*) from nlbatch, nparams " + 
			" where nparams.current_period = nlbatch.period " + 
			"  and nlbatch.stat <> 'U'");
		try
		{
			rs.next();
			int count = rs.getInt(1);
			DCSUtils.killResultSet(rs);
			return (count == 0 ? false : true);
			
		}
		catch (Throwable e)
		{
			throw new JDataRuntimeException(e.getMessage(), e);
		}
	}
	
	public static final void peformEndMonth()
	{
		DBConnection.startTransaction();
		try
		{
			// Runs the end-of-month stored procedure inside a transaction. Column 1 of the result
			// is a status code; any non-zero value raises an error, and every failure rolls back.
			PreparedStatement ps = DBConnection.getConnection().prepareStatement(
				"{call nominal_eom()}"	
			);
			ResultSet rs = Helper.executeQuery(ps);
			rs.next();
			int res = rs.getInt(1);
			DCSUtils.killResultSet(rs);
			if (res != 0)
			{
				throw new JDataRuntimeException("update_batch stored procedure returned error " + res + "[" + rs.getString(2) + "]");
			}
			DBConnection.commit();
		}
		catch (Throwable e)
		{
			DBConnection.rollback();
			throw new JDataRuntimeException(
				"Exception while calling StoredProcedure <nominal_eom()> \n" + e.getMessage()
				+ "\n[ROLLBACK]", e);
		}
	
	
	}

	/**
	 * Indicates whether the given nominal code has a mapped
	 * product associated with it.
	 * @param code
	 * @return
	 */
	public static final boolean isMappedToProduct(String code)
	{
		// The statement is registered on first use. It counts products of stock type 'N' whose
		// purchase nominal is the given code, and a failed read gives false.
		if (!MappedStatement.isRegisteredMS("nominal.CHECK_PRODUCT_MAP"))
		{
			MappedStatement.registerMS("nominal.CHECK_PRODUCT_MAP", 
				"SELECT count(*) cnt from product " + 
 				"where product.stock_type = 'N' and product.purchase_nominal = :NominalCode");
		}
		MappedStatement ms = MappedStatement.getRegisteredMS("nominal.CHECK_PRODUCT_MAP");
		ms.setString("NominalCode", code);
		ResultSet rs = Helper.executeQuery(ms);
		try
		{
			rs.next();
			if (rs.getInt("cnt") >= 1)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		catch (SQLException e)
		{
			return false;
		}
	}
	
	/**
	 * Creates a product for this nominal
	 *
	 */
	public final void mapToProduct()
	{
		// The product built below has stock type 'N' and this purchase nominal, which is exactly
		// what isMappedToProduct counts, so a second call returns here.
		if (isMappedToProduct(this.getCod()))
		{
			return;
		}
		try
		{
			DBConnection.startTransaction();
			Product p = new Product();
			// The new product takes a generated PLU, zero prices and a description prefixed with
			// "[Nominal]"; the product and its ProductType are saved in one transaction.
			p.setCod(ProductDB.generatePLU());
			p.setDescription("[Nominal] " + getDescription());
			p.setVcode((short)1);
			p.setSell(new BigDecimal("0.00"));
			p.setCost(new BigDecimal("0.00"));
			p.setStockType("N");
			p.setPurchaseNominal(this.getCod());
			p.save();
			new ProductType(p).save();
			DBConnection.commit();
		}	
		catch (JDataUserException e)
		{
			System.out.println("Error mapping nominal code " + e.getMessage());
			DBConnection.rollback();
			throw new JDataRuntimeException("Error mapping nominal code " + e.getMessage(), e);
		}	
	}
	
	/**
	 *	Returns a List of all leaf-nodes (actual booking accounts) - ie. no reserved accounts
	 */
	public static final List listLeafs()
	{
		// Loads the cache on first call; the same list object is returned afterwards.
		loadLeafs();
		return leafnodesFiltered;
	}
	
	public static final List listLeafsUnfiltered()
	{
		loadLeafsUnfiltered();
		return leafnodesUnfiltered;
	}
	
	/**
	 *	Loads the list of leaf-accounts
	 */
	public static final void loadLeafs()
	{
		if (leafnodesFiltered != null)
		{
			return;
		}
		
		if (!MappedStatement.isRegisteredMS(MS_SEL_LEAF))
		{
			MappedStatement.registerMS(MS_SEL_LEAF, "select * FROM nominal where leafs = 0 ORDER BY description");
		}
		// Both loaders share MS_SEL_LEAF. filterReserved then removes reserved codes from this
		// list in place.
		leafnodesFiltered = thisTable.buildList(null, MS_SEL_LEAF);
		filterReserved(leafnodesFiltered);
	}
	public static final void loadLeafsUnfiltered()
	{
		if (leafnodesUnfiltered != null)
		{
			return;
		}
		
		if (!MappedStatement.isRegisteredMS(MS_SEL_LEAF))
		{
			MappedStatement.registerMS(MS_SEL_LEAF, "select * FROM nominal where leafs = 0 ORDER BY description");
		}
		// Built by its own buildList call and never filtered.
		leafnodesUnfiltered = thisTable.buildList(null, MS_SEL_LEAF);
	}

	public static final DCSComboBoxModel modelLeafsCBM()
	{
		// Combo box entries display each leaf account's description.
		return Helper.buildCBM(listLeafs(), "description");
	}
	public static final DCSComboBoxModel modelLeafsUnfilteredCBM()
	{
		return Helper.buildCBM(listLeafsUnfiltered(), "description");
	}
	
	/**
	 *	filters off the reserved nominal accounts
	 */
	private static void filterReserved(List ls)
	{
		// The map is used as a set of reserved codes read from the Nparams record. Removal goes
		// through the iterator, so the passed list is modified in place.
		HashMap reserved = new HashMap();
		Nparams params = Nparams.findbyPK(null);
		
		reserved.put(params.getAccruals(), "X");
		reserved.put(params.getBadDebts(), "X");
		reserved.put(params.getBdRecovered(), "X");
		reserved.put(params.getCapital(), "X");
		reserved.put(params.getCreditors(), "X");
		reserved.put(params.getDebtors(), "X");
		reserved.put(params.getDepAccum(), "X");
		reserved.put(params.getDepExpense(), "X");
		reserved.put(params.getDiscAllowed(), "X");
		reserved.put(params.getDiscReceived(), "X");
		reserved.put(params.getDisposals(), "X");
		reserved.put(params.getEquipSuspense(), "X");
		reserved.put(params.getEquipment(), "X");
		reserved.put(params.getPettyCash(), "X");
		reserved.put(params.getPlondisp(), "X");
		reserved.put(params.getPlonex(), "X");
		reserved.put(params.getRetained(), "X");
		
		Iterator it = ls.iterator();
		while (it.hasNext())
		{
			Nominal n = (Nominal)it.next();
			if (reserved.get(n.getCod()) != null)
			{
				it.remove();	
			}
		}
	}

//==============================================================
//	Searching functions
//==============================================================
	
	/**
	 *	Removes the nsearch entries for this Nominal.
	 */
	public void clearSearchWords()
	{
		// Deletes every nsearch row for this code; save() calls it before deleting a row, and
		// createSearchWords calls it before reinserting words.
		if (!MappedStatement.isRegisteredMS(MS_SEARCH_DELETE))
		{
			MappedStatement.registerMS(MS_SEARCH_DELETE, "delete from nsearch where nominal = :nominal");
		}
		MappedStatement ms = MappedStatement.getRegisteredMS(MS_SEARCH_DELETE);
		ms.setString("nominal", this.getCod());
		Helper.executeUpdate(ms);
	}
	
	/**
	 * Populates (inserts) the nsearch table for this Nominal.
	 */
	public void createSearchWords()
	{
		// Old words are removed first so the index matches the current cod and description
		// exactly.
		clearSearchWords();
		
		if (!MappedStatement.isRegisteredMS(MS_SEARCH_INSERT))
		{
			MappedStatement.registerMS(MS_SEARCH_INSERT, 
				"insert into nsearch (nominal, word) values (:nominal, :word)");
		}
		MappedStatement ms = MappedStatement.getRegisteredMS(MS_SEARCH_INSERT);
		// For example, cod "ABC1" with description "cash in bank" gives ABC1, CASH and BANK; IN is
		// dropped because only tokens longer than 2 characters are kept. The HashSet removes
		// duplicate words.
		String searchableText = this.getCod() + " " + this.getDescription();
		StringTokenizer bs = new StringTokenizer(searchableText, " ");
		HashSet words = new HashSet();
		
		while (bs.hasMoreTokens())
		{
			String b = bs.nextToken().trim().toUpperCase();
			if (b.length() > 2)
			{
				words.add(b);
			}
		}
		Iterator it = words.iterator();
		while(it.hasNext())
		{
			String word = (String)it.next();
			ms.clearParameters();
			ms.setString("nominal", this.getCod());
			ms.setString("word", word);
			Helper.executeUpdate(ms);
		}
		// Called once after all inserts, after the statement has been reused for each word.
		ms.finish();
	}

	/**
	 * Returns the nominal account for the RESERVED account with the given name
	 * @param keyName reserved name
	 * @return
	 */
	public static Nominal getReserved(String keyName)
	{
		String accCode;
		try
		{
			// The reserved key name is resolved to an account code, and that code is then loaded;
			// a failure at either step raises "Not Found".
			accCode = ReservedAccount.findByKeyName(keyName).getAccountCode();
			return Nominal.findbyPK(accCode);
		}
		catch (JDataNotFoundException e)
		{
			throw new JDataRuntimeException("Not Found", e);
		}
	}
	
}	// End Nominal.java
