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
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.ForeignExchange;
import ie.galrirel.accounts.common.FullTextSearch;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.stock.Product;
import ie.galrirel.accounts.stock.ProductDB;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.beans.Describable;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.Period;
import ie.galrirel.common.PleaseWait;
import ie.galrirel.common.StatementHelper;
import ie.torletec.util.performancecachemanager.ChartOfAccountsPerformanceCacheManager;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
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

import org.apache.log4j.Logger;

/**
 * Entity class for NOMINAL table <br>
 * Implements Business Rules for the Nominal data class NB. None of
 * the accessors will implicitly commit to the Database Therefore its essential
 * to commit when finished <br>
 * Does not maintain relationships. Its up to the caller to ensure that this
 * class is used sensibly <br>
 * i.e. ensuring that reciprocal relationships are also maintained
 * 
 */
public class Nominal implements BusinessObject, Describable {
	private static final Logger							logger					= Logger.getLogger("ie.galrirel.accounts.nominal.Nominal");

	private static EntityTable							thisTable;

	private static int									accounts_progress;								// Used to communicate with Accounts Progress Bar

	public static final String							NOMINAL_ROOT			= "BALANC";

	public static final BigDecimal						ZERO					= BigDecimal.valueOf(0L);

	// search related
	private static final String							MS_SEARCH_INSERT		= "nsearch.INS1";
	private static final String							MS_SEARCH_DELETE		= "nsearch.DEL1";

	// access odds and ends
	private Nominal										parent					= null;

	// leaf nodes
	private static final String							MS_SEL_LEAF				= "nominal.SELECT_LEAFS";
	private static final String							MS_SEL_EXTERNAL			= "nominal.SELECT_BY_EXTERNAL";
	private static List									leafnodesFiltered		= null;
	private static List									leafnodesUnfiltered		= null;

	private static FullTextSearch						search					= null;

	private static PreparedStatement					stat					= null;

	// Counts whether the second account lies within the first account's nested set
	private static final String TRADING_SQL = " select count(*)  from nominal n1 , nominal n2  where n2.lft between n1.lft and n1.rgt  and n1.cod = ?  and n2.cod = ? ";

	static {
		String sql = TRADING_SQL;
		try {
			// Prepared once at class load and shared by every isTrading call. An SQL error here
			// fails class initialisation through WrappedException.
			stat = DBConnection.getConnection().prepareStatement(sql);
		} catch (SQLException err) {
			throw new WrappedException(err);
		}

		String[] pks = { "cod" };
		// Rows are keyed by cod.
		thisTable = new EntityTable("nominal", Nominal.class, pks);

		HashMap fk1 = new HashMap();
		// Self-relationship between cod and parent; getSubAccounts reads it through getRelations.
		fk1.put("cod", "parent");
		thisTable.addRelationship(Nominal.class, fk1, null);

		// Nested-set ranges include the account itself. An account with lft 2 and rgt 9 covers
		// every row whose lft is from 2 to 9.
		String sql1 = "SELECT N.* FROM nominal n WHERE n.lft between :lft and :rgt AND leafs=0 order by n.lft";
		MappedStatement.registerMS("nominal.SELECT_LEAFS_BY_LEFT_RIGHT", sql1);
		String sql2 = "SELECT N.* FROM nominal n WHERE n.lft between :lft and :rgt order by n.lft ";
		MappedStatement.registerMS("nominal.SELECT_ALL_BY_LEFT_RIGHT", sql2);
		String sql3 = "SELECT N.* FROM nominal n  join nominal_lookup as l on (n.cod = l.nominal_code)  WHERE l.external_code = :externalCode";
		MappedStatement.registerMS(MS_SEL_EXTERNAL, sql3);

		// Full text search over leaf accounts
		HashMap keymap = new HashMap();
		keymap.put("cod", "nominal");
		String[] searchcols = { "cod", "description" };
		String[] searchheads = { "Code", "Description" };
		search = new FullTextSearch(getET(), "nsearch", searchcols, searchheads, keymap) {
			@Override
			public String buildSQLString(String wordlist, Map clauseValues) {
				// Restricts full-text matches to leaf accounts by binding 0 to the leafs clause.
				clauseValues.put("leafs", 0);
				addClause("leafs", " nominal.leafs = :PARAM ");
				String sql = super.buildSQLString(wordlist, clauseValues);
				System.out.println(sql);
				return sql;
			}

			@Override
			public BusinessObject singleSearch(String words) {
				try {
					// The words are taken as one exact code; no match gives null.
					return Nominal.findbyPK(words);
				} catch (JDataNotFoundException e1) {
					return null;
				}
			}

			@Override
			public DCSTableModel search(String words, Map clauses) {
				// An exact code match is returned on its own
				try {
					// An exact code match returns a one-row model; anything else falls back to the
					// word search.
					Nominal thisNominal = Nominal.findbyPK(words);
					DCSTableModel aTM = new DCSTableModel(new String[] { "" }, new Class[] { Nominal.class },
							new String[] { "" }, new Class[] { Nominal.class });
					aTM.addDataRow(new String[] { "" }, new Object[] { thisNominal });
					return aTM;
				} catch (JDataNotFoundException e) {
					return super.search(words, clauses);
				}
			}
		};
	}

	
	/**
	 * Standard constructor required by all DoJos
	 */
	public Nominal() {
		// A new row starts in creation, with leafs 0 and the home currency.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);

		initialise();
	}

	/**
	 * Standard row constructor required by all DoJos
	 */
	public Nominal(JDataRow dr) {
		// A loaded row keeps its stored values; initialise is not run.
		myRow = dr;
	 
		
	}

	private JDataRow	myRow	= null;	// The underlying data row

	/**
	 * Set default values
	 */
	private void initialise() {
		setLeafs((short) 0);
		setCurrencyId(SystemConfiguration.getHomeCurrency());
	}

	// +++++++++++++++++++++++++++++++++++++++++++++++
	// The basics
	// +++++++++++++++++++++++++++++++++++++++++++++++

	/**
	 * Convenience getter
	 */
	public static final Nominal findbyPK(java.lang.String key) {
		return (Nominal) thisTable.loadbyPK(key);
	}

	public static Nominal findbyHashMap(HashMap key, String mappedstatement) {
		return (Nominal) thisTable.loadbyHashMap(key, mappedstatement);
	}

	/**
	 * Defer down to the DoJo
	 */
	@Override
	public final void setDeleted() {
		myRow.setDeleted();
	}

	public final void unDelete() {
		myRow.unDelete();
	}

	/**
	 * Defer up to the DoJo
	 */
	@Override
	public final boolean isDeleted() {
		return myRow.isDeleted();
	}

	/**
	 * setter for row
	 */
	@Override
	public void setRow(JDataRow row) {
		myRow = row;
	}

	/**
	 * getter for row
	 */
	@Override
	public JDataRow getRow() {
		return myRow;
	}

	public static EntityTable getET() {
		return thisTable;
	}

	/**
	 * Defer equals down to the DataObject
	 */
	@Override
	public boolean equals(Object o) {
		return myRow.equals(o);
	}

	/**
	 * Revert to original state
	 */
	public void revert() {
		myRow.revert();
	}

	/**
	 * Rollback to on-disk state Used where data is bound to Swing components
	 * Then user cancels dialog.
	 */
	public final void cancel() {
		if (isInCreation()) // has never been on disk
		{
			setDeleted(); // therefore doesnt need to persist
		} else {
			revert(); // revert back to on-disk version
		}
	}

	/**
	 * Commit changes in core without persisting to disk
	 * 
	 * @throws JDataUserException
	 *             will throw an exception only if the resulting action is
	 *             ill-advised.
	 */
	public final void virtualSave() throws JDataUserException {
		readyToSave();
		// Applies the new-row checks, then clears the in-creation flag and snapshots the row. A
		// later cancel therefore takes the revert path instead of deleting.
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	/**
	 * getter for Cod - Generic Accounts Code
	 */
	public final String getCod() {
		return myRow.getString("cod");
	}

	/**
	 * setter for Cod - Generic Accounts Code
	 */
	public final void setCod(String i) {
		myRow.setString("cod", i);
	}

	/**
	 * Test for null Cod - Generic Accounts Code
	 */
	public final boolean isnullCod() {
		if (myRow.getColumnValue("cod") == null)
			return true;

		return false;
	}

	/**
	 * getter for CurrencyId - Foreign key into ledger currency table
	 */
	public final String getCurrencyId() {
		return myRow.getString("currency_id");
	}

	/**
	 * setter for CurrencyId - Foreign key into ledger currency table
	 */
	public final void setCurrencyId(String i) {
		myRow.setString("currency_id", i);
	}

	/**
	 * Test for null CurrencyId - Foreign key into ledger currency table
	 */
	public final boolean isnullCurrencyId() {
		if (myRow.getColumnValue("currency_id") == null)
			return true;

		return false;
	}

	/**
	 * getter for Description - Generic Accounts Description
	 */
	public final String getDescription() {
		return myRow.getString("description");
	}

	/**
	 * setter for Description - Generic Accounts Description
	 */
	public final void setDescription(String i) {
		myRow.setString("description", i);
	}

	/**
	 * Test for null Description - Generic Accounts Description
	 */
	public final boolean isnullDescription() {
		if (myRow.getColumnValue("description") == null)
			return true;

		return false;
	}

	/**
	 * getter for CcReq - Requires Cost Centre
	 */
	public final String getCcReq() {
		return myRow.getString("cc_req");
	}

	/**
	 * setter for CcReq - Requires Cost Centre
	 */
	public final void setCcReq(String i) {
		myRow.setString("cc_req", i);
	}

	/**
	 * Test for null CcReq - Requires Cost Centre
	 */
	public final boolean isnullCcReq() {
		if (myRow.getColumnValue("cc_req") == null)
			return true;

		return false;
	}

	/**
	 * getter for Leafs - Number of leaf nodes immediately subsumed by this
	 * node. Leaf nodes by definition have zero leaf nodes <br>
	 * lft / rgt are the nested sets numbering
	 */
	public final short getLeafs() {
		return myRow.getshort("leafs");
	}
	
	public final int getLft() {
		return myRow.getInt("lft");
	}
	public final int getRgt() {
		return myRow.getInt("rgt");
	}

	/**
	 * setter for Leafs - Number of leaf nodes immediately subsumed by this
	 * node. Leaf nodes by definition have zero leaf nodes
	 */
	public final void setLeafs(short i) {
		myRow.setshort("leafs", i);
	}

	/**
	 * setter for Leafs - Number of leaf nodes immediately subsumed by this
	 * node. Leaf nodes by definition have zero leaf nodes
	 */
	public final void setLeafs(Short i) {
		myRow.setShort("leafs", i);
	}

	/**
	 * Test for null Leafs - Number of leaf nodes immediately subsumed by this
	 * node. Leaf nodes by definition have zero leaf nodes
	 */
	public final boolean isnullLeafs() {
		if (myRow.getColumnValue("leafs") == null)
			return true;

		return false;
	}

	/**
	 * getter for Trading - Nominal account is trading profit and loss Only one
	 * value of this is allowed per database
	 */
	public final String getTrading() {
		return myRow.getString("trading");
	}

	/**
	 * setter for Trading - Nominal account is trading profit and loss Only one
	 * value of this is allowed per database
	 */
	public final void setTrading(String i) {
		myRow.setString("trading", i);
	}

	/**
	 * Test for null Trading - Nominal account is trading profit and loss Only
	 * one value of this is allowed per database
	 */
	public final boolean isnullTrading() {
		if (myRow.getColumnValue("trading") == null)
			return true;

		return false;
	}

	/**
	 * getter for Parent - Parent Nominal Code
	 */
	public final String getParent() {
		return myRow.getString("parent");
	}

	/**
	 * setter for Parent - Parent Nominal Code
	 */
	public final void setParent(String i) {
		myRow.setString("parent", i);
	}

	/**
	 * Test for null Parent - Parent Nominal Code
	 */
	public final boolean isnullParent() {
		if (myRow.getColumnValue("parent") == null)
			return true;

		return false;
	}

	/**
	 * This object is marked in creation and has not been persisted to disk.
	 */
	public final boolean isInCreation() {
		return myRow.isInCreation();
	}

	/**
	 * Class is marked as persistent Therefore it must have a PrimaryKey
	 */
	@Override
	public boolean isPersistent() {
		return myRow.isPersistent();
	}

	/**
	 * Add number to leaf node count
	 * 
	 * @param plus
	 *            number to increase
	 */
	public void addtoLeafs(int plus) {
		myRow.atomicIncrement("leafs", plus);
	}

	/**
	 * Commit to disk via the DoJo as appropriate. <br>
	 * A new account increments its parent's leaf count and builds its search
	 * words. A deleted account decrements its parent's leaf count and deletes
	 * its sub-accounts. Otherwise a changed description rebuilds its search
	 * words, and the matching bank account, if any, takes this account's currency.
	 * 
	 * @throws JDataUserException
	 *             if user does anything to put database in an integrity hissy.
	 */
	@Override
	public final void save() throws JDataUserException {
		// Some stuff must always be done
		readyToSave();

		// create transaction
		String trans = "nominal";
		boolean success = false;

		// New rows only. readyToSave has already loaded parent, so unless the row is marked deleted
		// the parent's leaf count goes up by one inside the same transaction as the insert.
		if (!myRow.isPersistent()) {
		//NEW	
			DBConnection.startTransaction(trans);
			try {
					// Increment parent leaf node count
					if (parent != null && !myRow.isDeleted()) {
						parent.addtoLeafs(1);
					
					}
					
					// If the description has been changed, or if this is new, remove and create searched entries
				boolean changed = this.myRow.isColChanged("description") || !this.isPersistent();
				
						// changed is always true in this branch, because isPersistent reads the
						// same flag tested at the top. The account row is written before its
						// search words and lookup row, which refer to it by code.
						myRow.save();
						
					// A row marked deleted before its first save still comes through here; its
					// search words are cleared rather than built.
					if (this.myRow.isDeleted()) {
						clearSearchWords();
					} else if (changed){
						createSearchWords();	
					}
					myRow.save(); // re-save
                    if(getNominalLookup() !=null)
                        myLookupDTO.save();

					success = true;
					} 
					finally {
						// Commits only when every step succeeded. Any exception leaves success
						// false and rolls back the work done in this transaction.
						DBConnection.commitOrRollback(trans, success);
					}
				
		} else if (myRow.isDeleted()) {
			// DELETED!!
			DBConnection.startTransaction(trans);
			// Order matters here. Search words and the parent's leaf count come first, then
			// sub-accounts, then the lookup row, and the account row last.
			try {
				clearSearchWords();
				if (isnullParent() == false) {
					Nominal thisParent = findbyPK(getParent());
					// The parent is reloaded by code rather than taken from the parent field,
					// which readyToSave fills only for new rows.
					thisParent.addtoLeafs(-1);
					thisParent.getRow().save();
				}
				
                	// Delete Subsidiary Accounts	
            	deleteSubsidiaries();
            	
            	if(getNominalLookup() !=null){
                     myLookupDTO.setDeleted();
                     myLookupDTO.save();
                }
            	myRow.save(); // then mark this account as deleted 
				success = true;
			} finally {
				DBConnection.commitOrRollback(trans, success);
			}
		} else {
			// Update of an existing row; no transaction is started in this branch.
			if (myRow.isColChanged("description")) {
				createSearchWords();
			}
			myRow.save();
			BankAccounts bank = null;
			// update corresponding bank account
			try {
				// A bank account with the same code, trimmed, takes this account's currency. When
				// there is none, the change is only logged.
				bank = BankAccounts.findbyPK(this.getCod().trim());
				logger.info("Changing bank account " + bank.getCod());
				bank.setCurrencyId(this.getCurrencyId());
				bank.save();
			} catch(JDataNotFoundException ex) {
				logger.info("No bank account change required for nominal " + this.getCod());
			}
            // getNominalLookup gives the kept lookup, or loads or builds one for this code, and
            // that object is what gets saved.
            if(getNominalLookup() !=null)
                myLookupDTO.save();
		}
	}

	/*
	 * 
	 * Delete Nominal account and its sub-accounts. 
	 * 
	 */
	private void deleteSubsidiaries() throws JDataUserException {
       	
        // Each child's save takes the deleted branch of save, so the whole subtree is removed
        // depth first, and each level decrements its own parent's leaf count. Example: deleting A
        // deletes its child B, and B's save removes B's children before B's own row.
        Iterator it = getSubsidiaries(getCod());
		while (it.hasNext()) {
			Nominal currentNominal =  (Nominal)it.next();
			currentNominal.setDeleted();
			currentNominal.save();
		}

	}

	/**
	 * Override of the standard toString
	 */
	@Override
	public String toString() {
		return getDescription();
	}

	/**
	 * Put any stuff that must be done before an original can be written to disk
	 * in here. <br>
	 * Method is called just before first attempt to write to disk
	 */
	private final void readyToSave() throws JDataUserException {
		// Checks run for new rows only; updates and deletions pass straight through.
		if (myRow.isPersistent() == false) {
			if (getCod() == null)
				throw new JDataUserException("Code is null");

			// Check for a parent
			String strParent = getParent();
			if (isnullParent() == false) {
				try {
					// Kept in the parent field so that save increments this same object's leaf
					// count.
					parent = Nominal.findbyPK(strParent);
				} catch (JDataNotFoundException e) {
					throw new JDataUserException("Cannot find parent node [" + strParent + "] for " + getCod());
				}

				// A parent with postings may not gain sub-accounts, since gaining one makes it
				// stop being a leaf.
				if (parent.countTransactions() > 0) 
					throw new JDataUserException("Parent Account has transactions posted [" + parent + "]");
				
			}
		} // else do nothing
	}

	// +++++++++++++++++++++++++++++++++++++++++++++++
	// Implementation specific stuff
	// +++++++++++++++++++++++++++++++++++++++++++++++

	/**
	 * Get the parent nominal account of this node
	 * 
	 * @return parent node
	 */
	public final Nominal getMyParent() {
		if (parent == null) {
			try {
				// Loaded once and then cached. A parent code that is not found leaves null.
				parent = findbyPK(getParent());
			} catch (JDataNotFoundException e) {
				//ignore
			}
		}
		return parent;
	}

	/**
	 * Number of transactions posted to this account
	 */
	public final int countTransactions() {
		return NominalTransaction.countTransactions(getCod());
	}

	/**
	 * Builds the keyword search query; the returned list is always empty.
	 * 
	 * @param as_Keyword
	 * @return
	 */
	public static List getSearchList(String as_Keyword) throws SQLException {
		// "|" separates alternatives and "+" joins terms that must all appear. Each term is
		// matched both as typed and upper-cased.
		String columnName = "nominal";
		String tableName = "nsearch";
		String ls_SQL = "";
		String ls_SQLPlus = "";
		String ls_SQLPlusEnd = "";
		String ls_Keyword = as_Keyword;
		StringBuffer ls_Buffer = new StringBuffer(ls_Keyword);
		int li_Pipe;
		int li_Plus;
		List obj_VectorList = new Vector();
		int li_Count = 0;

		ls_SQL = "Select * from nominal where cod in(Select nominal from nsearch where ";

		while (ls_Buffer.length() != 0) {
			li_Pipe = ls_Buffer.indexOf("|");
			li_Plus = ls_Buffer.indexOf("+");
			{
				if (li_Pipe == -1 && li_Plus == -1 && li_Count == 0) {
					ls_SQL = ls_SQL + " (word like '%" + ls_Buffer.toString() + "%' ";
					ls_SQL = ls_SQL + "or word like '%" + ls_Buffer.toString().toUpperCase() + "%') ";
					ls_SQL = ls_SQL + ")  ";
					ls_Buffer = ls_Buffer.delete(0, ls_Buffer.length());
					continue;
				}
				if (li_Pipe != -1 && li_Plus == -1 && li_Count == 0) {
					ls_Keyword = ls_Buffer.substring(0, li_Pipe);
					ls_SQL = ls_SQL + " (word like '%" + ls_Keyword + "%' ";
					ls_SQL = ls_SQL + " or word like '%" + ls_Keyword.toUpperCase() + "%') or";
					ls_Buffer = ls_Buffer.delete(0, li_Pipe + 1);
					continue;
				}
				li_Count++;
				if (li_Plus != -1) {
					ls_Keyword = ls_Buffer.substring(0, li_Plus);
					ls_Buffer = ls_Buffer.delete(0, li_Plus + 1);
				} else {
					ls_Keyword = ls_Buffer.toString();
					ls_Buffer = ls_Buffer.delete(0, ls_Buffer.length());
				}

			} // for pipe and plus

			// The first "+" term restarts the query as a self-join. Each term gets its own nsearch
			// alias, numbered from 1, and every alias is tied to alias 1 by nominal.
			if (li_Count == 1) {
				ls_SQL = "Select * from nominal where cod in(";
				ls_SQL = ls_SQL + "Select " + tableName + li_Count + "." + columnName + " from ";
				ls_SQLPlus = " WHERE ";
			}
			ls_SQL = ls_SQL + tableName + " " + tableName + li_Count + ",";
			ls_SQLPlus = ls_SQLPlus + "(" + tableName + li_Count + ".word LIKE '%" + ls_Keyword + "%'";
			ls_SQLPlus = ls_SQLPlus + " or " + tableName + li_Count + ".word LIKE '%" + ls_Keyword.toUpperCase() + "%') and";
			if (li_Count > 1) {
				ls_SQLPlusEnd = ls_SQLPlusEnd + " and " + tableName + "1." + columnName + " = " + tableName + li_Count + "." + columnName;
			}
		}
		if (li_Count > 0) {
			ls_Buffer.delete(0, ls_Buffer.length());
			ls_Buffer = new StringBuffer(ls_SQL);
			// Trims the trailing comma from the FROM list and the trailing "and" from the WHERE
			// list. Example: "cash+bank" joins nsearch1 and nsearch2 with nsearch1.nominal =
			// nsearch2.nominal.
			ls_SQL = ls_Buffer.substring(0, ls_Buffer.length() - 1);
			ls_Buffer.delete(0, ls_Buffer.length());
			ls_Buffer = new StringBuffer(ls_SQLPlus);
			ls_SQLPlus = ls_Buffer.substring(0, ls_Buffer.length() - 3);
			ls_SQL = ls_SQL + ls_SQLPlus + ls_SQLPlusEnd;
			ls_SQL = ls_SQL + ")";
		} else {
			ls_Buffer.delete(0, ls_Buffer.length());
			ls_Buffer = new StringBuffer(ls_SQL);
			ls_SQL = ls_Buffer.substring(0, ls_Buffer.length() - 2);
		}

		return obj_VectorList;
	}

	/**
	 * Placeholder search; always returns null.
	 */
	public static DCSTableModel search() {
		
		String sql = "SELECT blah blah";
		
		PreparedStatement stmt = null;
		
		try {
			 stmt = DBConnection.getConnection().prepareStatement(sql);
			thisTable.buildListFromPS(stmt);

		} catch (SQLException e) {
			throw new JDataRuntimeException("SQLError Searching", e);
		} finally {
			Helper.close(stmt);			
		}
	
		return null;
	}
	
	public static final FullTextSearch getFTS() {
		return search;
	}
	

	
	
	/*
	 * Loads the nominals whose codes are in the first column of the query
	 */
	public static List LoadList(String as_SQL) throws SQLException

	{
		List obj_VectorList = new Vector();
		Nominal cnom = null;
		String key = "";
		ResultSet rsNominal = null;

		try {
			rsNominal = Helper.executeQuery(as_SQL);
			int li_Count = 0;
			while (rsNominal.next()) {

				try {
					key = rsNominal.getString(1);
					
					if (ChartOfAccountsPerformanceCacheManager.isIsCacheEnabled()) {
						cnom = (Nominal) ChartOfAccountsPerformanceCacheManager.getNominalMap().get(key.trim());
					} else {
						cnom = findbyPK(key);	
					}
					
					// cnom can be null on the cache path; it is still added to the list.
					if (cnom==null) {
						System.out.println("break");
					}
					obj_VectorList.add(cnom);
				} catch (JDataNotFoundException e) {
					// A code that cannot be loaded aborts the whole list.
					throw new JDataRuntimeException("Nominal Not found :" + key);
				}
			} // while
		} // Try
		catch (SQLException e) {
			throw e;
		}

		finally {
			Helper.close(rsNominal);
		}

		return obj_VectorList;
	}

	/*
	 * Loads the nominals whose codes are in the first column of the query,
	 * binding the given values to the query's parameters in order
	 */
	private static List loadList(String sql, String... params) throws SQLException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = DBConnection.getConnection().prepareStatement(sql);
			// JDBC parameters are numbered from 1, so params[0] binds the first ? mark.
			for (int i = 0; i < params.length; i++) {
				stmt.setString(i + 1, params[i]);
			}
			rs = stmt.executeQuery();
			List list = new Vector();
			while (rs.next()) {
				String key = rs.getString(1);
				Nominal cnom;
				// Cache keys are trimmed codes.
				if (ChartOfAccountsPerformanceCacheManager.isIsCacheEnabled()) {
					cnom = (Nominal) ChartOfAccountsPerformanceCacheManager.getNominalMap().get(key.trim());
				} else {
					try {
						cnom = findbyPK(key);
					} catch (JDataNotFoundException e) {
						throw new JDataRuntimeException("Nominal Not found :" + key);
					}
				}
				list.add(cnom);
			}
			return list;
		} finally {
			Helper.close(rs);
			Helper.close(stmt);
		}
	}

	/*
	 * Sum in the first column of the query, binding the given values to the
	 * query's parameters in order
	 */
	private static BigDecimal getBalance(String sql, String... params) {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = DBConnection.getConnection().prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				stmt.setString(i + 1, params[i]);
			}
			rs = stmt.executeQuery();
			// The aggregate always yields one row. SUM over no matching rows is SQL NULL, which is
			// returned here as zero.
			rs.next();
			BigDecimal value = rs.getBigDecimal(1);
			if (value != null)
				return value;
			return BigDecimal.valueOf(0L);
		} catch (SQLException e) {
			throw new JDataRuntimeException("SQL Exception:", e);
		} finally {
			Helper.close(rs);
			Helper.close(stmt);
		}
	}

	/*
	 * 
	 */
	private static BigDecimal getBalance(String as_SQL) {
		BigDecimal lBD_ReturnValue = BigDecimal.valueOf(0L);
		ResultSet rsTransaction = null;
		

		try {
			rsTransaction = Helper.executeQuery(as_SQL);
			// A null result set from Helper is treated as a zero balance.
			if (rsTransaction == null) {
				return lBD_ReturnValue;
			}
			rsTransaction.next();

			lBD_ReturnValue = rsTransaction.getBigDecimal(1);

			if (lBD_ReturnValue != null) 
				return lBD_ReturnValue;
			
			return BigDecimal.valueOf(0L);

		}// Try

		catch (SQLException e) {
			throw new JDataRuntimeException("SQL Exception:", e);
		}

		finally {
			Helper.close(rsTransaction);
		}
	}

	/*
	 */
	public BigDecimal curOpeningBalance() {
		if (isTrading() == true) {
			return BigDecimal.valueOf(0.00);
		}

		// At the start of the year the opening balance comes from the CP rows of that period.
		if (NominalControl.getCurrentPeriod().equals(NominalControl.BeginningOfYearPeriodPP())) {
			return ytdOpeningBalance();
		}

		return Nominal.specOpeningBalance(this.getCod(), NominalControl.getCurrentPeriod());
	}

	public BigDecimal openingBalance(Period period) {
		if (isTrading() == true)
			return BigDecimal.valueOf(0L);

		if (period.equals(NominalControl.BeginningOfYearPeriodPP()))
			return ytdOpeningBalance();

		return Nominal.specOpeningBalance(this, period);
	}

	/**
	 * Calculate the opening balance for any account in any period. Trading
	 * accounts always have a zero opening balance <br>
	 * If period is beginning of period the call is directed to the ytd opening
	 * balance
	 */
	
	public static BigDecimal specOpeningBalance(String nominalCode, Period period) {

		Nominal nom = Nominal.findbyPK(nominalCode);
		return specOpeningBalance(nom, period);
	}

	public static BigDecimal specOpeningBalance(Nominal nominal, Period period) {

		// Trading accounts open every period at zero.
		if (nominal.isTrading() == true) {
			nominal = null;
			return BigDecimal.valueOf(0.00);
		}

		String sql = null;

		String nominalCode = nominal.getCod();

		// Only the month is compared, so the year-start month of any year goes to the CP-based
		// opening balance.
		if (period.getMonth() == NominalControl.BeginningOfYearPeriodPP().getMonth()) {
			return Nominal.specytdOpeningBalance(nominalCode, period);
		}

		// Sums the account and its descendants from the year start recorded in period_map up to,
		// but not including, the requested period. Example: with the year starting in month 1, the
		// opening balance for month 5 covers months 1 to 4.
		sql = "select sum(amount) from nominal n1, nominal n2, nltrans t, period_map pm" + " where n1.lft between n2.lft and n2.rgt" + " and n2.cod = ? " + "and pm.period = '" + period.dbformat() + "'"
				+ "and t.period >= pm.boy_period " + "and t.period < pm.period " + "and t.cod = n1.cod " + "and tmp = 'N' ";

		return Nominal.getBalance(sql, nominalCode).setScale(2,BigDecimal.ROUND_HALF_UP);
	}

	/*
	 */
	public BigDecimal curBalance() {
		if (isTrading() == true) {
			return Nominal.specBalance(this.getCod(), NominalControl.getCurrentPeriod(),NominalControl.getCurrentPeriod(), null);

		}
		return Nominal.specBalance(this.getCod(), NominalControl.getCurrentPeriod(),NominalControl.getCurrentPeriod(), null);
	}

	public BigDecimal curBalance(Period aPeriod, String costcentre) {
		if (isTrading() == true) {
			return Nominal.specBalance(this.getCod(), aPeriod, aPeriod, costcentre);
		}
		return Nominal.specBalance(this.getCod(), aPeriod, aPeriod, costcentre);
	}

	public BigDecimal curBalance(Period aPeriod) {
		if (isTrading() == true) {
			return Nominal.specBalance(this.getCod(), aPeriod, aPeriod, null);
		}
		return Nominal.specBalance(this.getCod(), aPeriod, aPeriod, null);
	}

	public BigDecimal curBalance(Period aFromPeriod, Period aToPeriod, String costcentre) {
		BigDecimal bal = null;
		if (isTrading() == true) {
			return Nominal.specBalance(this.getCod(), aFromPeriod, aToPeriod, costcentre);
		}
		bal = Nominal.specBalance(this.getCod(), aFromPeriod, aToPeriod, costcentre);
		return bal;
	}

	/**
	 */
	public static BigDecimal specBalance(String cod, Period toPeriod, String costcentre) {
		return specBalance(cod, toPeriod, toPeriod, costcentre);
	}

	public static BigDecimal specBalance(String cod, Period aFromPeriod, Period toPeriod, String costcentre) 
	{
		// A null from period means a single period, the to period.
		Period fromPeriod = null;

		// if the user only inputs a "to" period, then set the from period =
		// "to" period
		if (aFromPeriod == null)
			fromPeriod = toPeriod;
		else
			fromPeriod = aFromPeriod;

		String sql = null;
		String colName = null;
		String ccQuery = null;
		String[] params = null;

		// Equal periods pick cur_bal and any other pair picks ytd_bal. The temp-table and cache
		// paths return that column for the code without looking at the period values themselves.
		if(fromPeriod.equals(toPeriod)) {
			colName = "cur_bal";
		}
		else {
			colName = "ytd_bal";
		}
		
		// The params array must match the ? marks in order, code first and then cost centre. An
		// empty cost centre still adds the cc filter and binds ''; only the cache path below
		// treats it like null.
		if(costcentre == null) {
			ccQuery = "";
			params = new String[] { cod };
		}
		else {
			ccQuery = "  and cc = ?";
			params = new String[] { cod, costcentre };
		}

		// On Postgres the sum comes from temp_new_nlbals instead of the transactions.
		if(DBConnection.getDBType() == DBConnection.DB_POSTGRES)
		{

			sql = "select sum(" + colName + ")" 
				+ " from temp_new_nlbals"
				+ " where cod  = ?" + ccQuery;
	
		}
		

		else {
	
			if(costcentre == null)   // calculate a balance based on all cost centres
			{
				// Nested-set join: n2 is the requested account and n1 runs over it and every
				// descendant, so a parent's balance is the sum of its subtree. Both period bounds
				// are inclusive.
				sql = "select sum(amount)" 
					+ " from nominal n1, nominal n2, nltrans t"
					+ " where n1.lft between n2.lft and n2.rgt" 
					+ "   and n2.cod = ?" 
					+ "  and t.period >= '" + fromPeriod.dbformat() + "'"
					+ "   and t.period <= '" + toPeriod.dbformat() + "'" 
					+ "   and t.cod = n1.cod" 
					+ "   and tmp = 'N'";
			}
			else		// Calculate a balance bases on the value in the cost centre column.
			{
				sql = "select sum(amount)" 
					+ " from nominal n1, nominal n2, nltrans t" 
					+ " where n1.lft between n2.lft and n2.rgt"
					+ "   and n2.cod = ?" 
					+ "  and t.period >= '" + fromPeriod.dbformat() + "'"
					+ "   and t.period <= '" + toPeriod.dbformat() + "'" 
					+ "   and t.cod = n1.cod" 
					+ "   and tmp = 'N'" 
					+ "  and t.cc = ?";
			}
		}
		
		// Cached balances cover all cost centres only
		if(ChartOfAccountsPerformanceCacheManager.isIsCacheEnabled() && (costcentre == null || costcentre.isEmpty())) {
			// The key is the trimmed code, a dash and the column name, e.g. "1000-ytd_bal". A
			// missing entry counts as zero.
			BigDecimal value = (BigDecimal) ChartOfAccountsPerformanceCacheManager.getTempNewNlbalsMap().get(cod.trim() + "-" + colName);
			if (value == null) {
				value = BigDecimal.ZERO;
			}
			
			// Rounded to two places half up, so 12.345 becomes 12.35.
			return value.setScale(2,BigDecimal.ROUND_HALF_UP);
		}
		
		
		return Nominal.getBalance(sql, params).setScale(2,BigDecimal.ROUND_HALF_UP);

	}

	public BigDecimal curLYOpeningBalance() {
		if (isTrading() == true) {
			return BigDecimal.valueOf(0.00);
		}

		return specLYOpeningBalance(this.getCod(), NominalControl.getCurrentPeriod());

	}

	public static BigDecimal specLYOpeningBalance(String nominalCode, Period period) {
		period.addMonths(-12);
		return specOpeningBalance(nominalCode, period);
	}

	/**
	 * Returns the period twelve months before the given one, or null if it
	 * cannot be parsed.
	 */
	private static String xxxgetLastYearPeriod(String as_Period) {
		SimpleDateFormat obj_Format = new SimpleDateFormat("yyyy-MM");
		Date obj_Date = new Date();
		try {
			obj_Date = obj_Format.parse(as_Period);
		} catch (ParseException p) {
			return null;
		}

		// get previous year period
		Date compDate = new Date();
		Calendar c = Calendar.getInstance();
		c.setTime(obj_Date);
		int i = c.get(Calendar.MONTH);
		// The lenient Calendar turns month minus 12 into the same month of the previous year.
		c.set(Calendar.MONTH, i - 12);
		obj_Date = c.getTime();
		return obj_Format.format(obj_Date);

	}

	/**
	 * this should take account of any number of months.
	 * 
	 * @param as_Period
	 * @return
	 */
	public static String getLastYearPeriod(String as_Period, int monthDifference) {

		int monthAdjustment;

		// Differences over 12 round up to whole years: 25 becomes 36, 24 stays 24, and 13 becomes
		// 24. Twelve or less, including zero and negatives, always goes back 12 months.
		if (monthDifference > 12) {
			int modValue = monthDifference % 12;
			// more than a year difference so..
			if (modValue == 0) {
				monthAdjustment = monthDifference;
			}
			// add the number of months to the nearest whole year e.g. 25 months
			// becomes 36 months
			else {
				monthDifference = monthDifference + (12 - modValue);
				monthAdjustment = monthDifference;
			}
		} else {
			// otherwise go back 12 months
			monthAdjustment = 12;
		}

		SimpleDateFormat obj_Format = new SimpleDateFormat("yyyy-MM");
		Date obj_Date = new Date();
		try {
			// The period must be in yyyy-MM form; anything unparseable gives null.
			obj_Date = obj_Format.parse(as_Period);
		} catch (ParseException p) {
			return null;
		}

		// get previous year period
		Date compDate = new Date();
		Calendar c = Calendar.getInstance();
		c.setTime(obj_Date);
		int i = c.get(Calendar.MONTH);
		// Calendar is lenient by default, so a negative month rolls the year back. Month index 4
		// minus 12 is -8, which lands on the same month a year earlier.
		c.set(Calendar.MONTH, i - monthAdjustment);
		obj_Date = c.getTime();
		return obj_Format.format(obj_Date);

	}

	public BigDecimal curLYBalance() {
		return specLYBalance(this.getCod(), NominalControl.getCurrentPeriod());
	}

	public static BigDecimal specLYBalance(String nominalCode, Period period) {
		Period ly = period.addMonths(-12);
		// One period only, twelve months earlier, over the account and its descendants.
		String sql = "select sum(amount)" + " from nominal n1, nominal n2, nltrans t" + " where n1.lft between n2.lft and n2.rgt" + "   and n2.cod = ?" + "  and t.period = '" + ly.dbformat() + "'" + "   and t.cod = n1.cod"
				+ "   and tmp = 'N'";

		return Nominal.getBalance(sql, nominalCode).setScale(2,BigDecimal.ROUND_HALF_UP);
	}
	
	
	//***                    ***  Cumulative (year to date)
	//***                    ***  balances
	
	
	public BigDecimal ytdBalance() {
		return specytdBalance(this.getCod(), NominalControl.BeginningOfYearPeriodPP(), NominalControl.getCurrentPeriod(), null);
	}

	public BigDecimal ytdBalance(Period aFromPeriod, Period aToPeriod, String cc) {
		// The from period is replaced by its own year start from the period map.
		return specytdBalance(this.getCod(), PeriodMap.getBOY(aFromPeriod), aToPeriod, cc);
	}

	public static BigDecimal specytdBalance(String nominalCode, Period toPeriod, String cc) {
		Period from = Nparams.getMyBoyPeriod();
		return specytdBalance(nominalCode, from, toPeriod, cc);
	}

	public static BigDecimal specytdBalance(String nominalCode, Period aFromPeriod, Period toPeriod, String cc) {

		// Differing periods make the temp-table and cache paths read ytd_bal.
		return specBalance(nominalCode, aFromPeriod, toPeriod, cc);
	}
	
//	cumulative from start of year to current period
	
	public BigDecimal ytdOpeningBalance() {
		return specytdOpeningBalance(this.getCod(), NominalControl.BeginningOfYearPeriodPP());
	}

	public static BigDecimal specytdOpeningBalance(String nominalCode, Period period) {
		// Only rows with source 'CP' in that one period and for this exact code count. There is no
		// nested-set join here, so sub-accounts are not included. getTransactions leaves out the
		// same source.
		String sql = "select sum(amount)" 
			+ " from nltrans"
			+ " where source = 'CP'" 
			+ "   and period = '" + period.dbformat() + "'" 
			+ "   and cod = ?";
		return Nominal.getBalance(sql, nominalCode).setScale(2,BigDecimal.ROUND_HALF_UP);
	}


	/**
	 * returns beginning of this periods period
	 */
	public Period getBOYPeriod(Period period) {
		Nparams myNParams = Nparams.getMyNparams();
		Period boyPeriod = period;
		// The end of the configured year is its start plus the number of periods. A period beyond
		// that takes the configured start; anything else takes the period map's year start.
		Period eoyPeriod = new Period(myNParams.getBoyPeriod()).addMonths(myNParams.getNoOfPeriods());
		if (eoyPeriod.compareTo(period) < 0) {
			boyPeriod = new Period(myNParams.getBoyPeriod());
		} else {
			boyPeriod = PeriodMap.getBOY(period);
		}
		return boyPeriod;
	}

	/*
	 */
	public BigDecimal getCurrencyBalance(Period period) {
		// The same subtree sum as getLocalBalance, but over currency_amount. BETWEEN makes both
		// period ends inclusive.
		String sqlString = "select sum(currency_amount) as amount " + "from nominal s1, nominal s2, nltrans t " + "where s1.lft between s2.lft and s2.rgt "
				+ "and s2.cod = ? " + "and t.period between '" + this.getBOYPeriod(period).dbformat() + "'" + " and '" + period.dbformat() + "'" + " and t.cod = s1.cod "
				+ "and tmp = 'N' ";

		return Nominal.getBalance(sqlString, this.getCod()).setScale(2,BigDecimal.ROUND_HALF_UP);
	}

	/*
	 */
	public BigDecimal getLocalBalance(Period period) {
		String sqlString = "select sum(amount) as amount " + "from nominal s1, nominal s2, nltrans t " + "where s1.lft between s2.lft and s2.rgt " + "and s2.cod = ? " + "and t.period between '"
				+ this.getBOYPeriod(period).dbformat() + "'" + " and '" + period.dbformat() + "'" + " and t.cod = s1.cod " + "and tmp = 'N' ";
		return Nominal.getBalance(sqlString, this.getCod()).setScale(2,BigDecimal.ROUND_HALF_UP);
	}

	

	public BigDecimal ytdLYOpeningBalance() {
		if (isTrading() == true) {
			return BigDecimal.valueOf(0L);
		}

		return specytdLYOpeningBalance(this.getCod(), NominalControl.BeginningOfYearPeriodPP(), NominalControl.getCurrentPeriod());
	}

	public static BigDecimal specytdLYOpeningBalance(String nominalCode, Period BOYperiod, Period period) {
		Period lyBOY = BOYperiod.addMonths(-12);
		return specOpeningBalance(nominalCode, lyBOY);
	}

	public BigDecimal ytdLYBalance() {
		return specytdLYBalance(this.getCod(), NominalControl.getCurrentPeriod());
	}

	public static BigDecimal specytdLYBalance(String nominalCode, Period period) {
		Period ly = period.addMonths(-12);
		// Unlike the opening balance query, the upper bound is inclusive, so the year-ago period
		// itself is counted.
		String sql = "select sum(amount)" + " from nominal n1, nominal n2, nltrans t, period_map pm" + " where n1.lft between n2.lft and n2.rgt" + "   and n2.cod = ?" + "   and pm.period = '"
				+ ly.dbformat() + "'" + "   and t.period >= pm.boy_period" + "   and t.period <= pm.period" + "  and t.cod = n1.cod" + "   and tmp = 'N'";

		return Nominal.getBalance(sql, nominalCode).setScale(2,BigDecimal.ROUND_HALF_UP);
	}

	// +++++++++++++++++++++++++++++++++++++++++++++++
	// Misc Additional stuff
	// +++++++++++++++++++++++++++++++++++++++++++++++

	public boolean isLeaf() {
		Integer obj_ILeaf = new Integer(getLeafs());
		if (obj_ILeaf.intValue() == 0) {
			return true;
		}
		return false;
	}

	public boolean isTrading() {
		ResultSet results = null;
		try {
			// With the cache on, the answer comes from nested-set bounds. It is true when this
			// account's lft lies in the p&l account's lft..rgt range, ends included, which means
			// the p&l account itself or any descendant. Example: with p&l at lft 10 and rgt 40, an
			// account at lft 12 is trading and one at lft 41 is not.
			if (ChartOfAccountsPerformanceCacheManager.isIsCacheEnabled()) {
				
					Nominal tradin = (Nominal) ChartOfAccountsPerformanceCacheManager.
							getNominalMap().get(ReservedAccount.findByKeyName("p&l").getAccountCode().trim());
					// This account is looked up by its untrimmed code, while the p&l code above is
					// trimmed.
					Nominal code = (Nominal) ChartOfAccountsPerformanceCacheManager.getNominalMap().get(this.getCod());
					
					if (code.getLft()>=tradin.getLft() && code.getLft()<=tradin.getRgt())
							return true;
					return false;	
				
			} else 
            {
		
				// Uses the statement prepared in the static block. Parameter 1 is the enclosing
				// account (p&l) and parameter 2 the account being tested; a nonzero count means it
				// lies inside. The statement stays open for later calls, and only the result set
				// is released; after a new login it is prepared again on the new connection.
				if (stat.getConnection() != DBConnection.getConnection())
					stat = DBConnection.getConnection().prepareStatement(TRADING_SQL);
				stat.setString(1, ReservedAccount.findByKeyName("p&l").getAccountCode());
				stat.setString(2, getCod());

				results = stat.executeQuery();

				results.next();
				if (results.getInt(1) != 0) 
					return true;
		
				return false;
            }
		} catch (SQLException ex) {
			throw new WrappedException(ex);
		} finally {
			Helper.killResultSet(results);
		}

	}

	public List getTransactions(Period p) {
		return getTransactions(p, p);
	}

	public List getTransactions(Period from, Period to) {
		String sql = new String();
		List obj_VectorList = new Vector();
		Connection obj_Connection = null;
		PreparedStatement obj_ST = null;
		ResultSet rsTransaction = null;

		try {
			obj_Connection = ConnectDB.getConnection();
			// Both period ends are inclusive and CP rows are left out. Each row is reloaded
			// through NominalTransaction by trans_no, and a missing one aborts the list.
			sql = "Select * from nltrans where cod = ? and period >= '" + from.dbformat() + "' and period <= '" + to.dbformat() + "'" + " and source <> 'CP'";
			System.out.println("SQL = " + sql);
			obj_ST = obj_Connection.prepareStatement(sql);
			obj_ST.setString(1, this.getCod().toString());
			rsTransaction = obj_ST.executeQuery();

			int li_Count = 1;
			while (rsTransaction.next()) {

				int tran = rsTransaction.getInt("trans_no");
				try {
					NominalTransaction obj_NTrans = NominalTransaction.findbyPK(tran);
					obj_VectorList.add(obj_NTrans); // load into memory !!!!
					obj_NTrans = null;
					li_Count++;
				} catch (JDataNotFoundException e) {
					throw new JDataRuntimeException("Cannot find tran" + tran);
				}

			} // while rsTransaction
		} // try
		catch (SQLException e) {
			throw new WrappedException(e);
		} finally {
			Helper.close(rsTransaction);
			Helper.close(obj_ST);
			obj_Connection = null;
		}
		return obj_VectorList;
	}

	public List getYTDTransactions() {
		return getTransactions(NominalControl.BeginningOfYearPeriodPP(), NominalControl.getCurrentPeriod());
	}

	private static String getNominalSearchSQL(String keyWord, boolean leafNodesOnly) {
		return getNominalSearchSQL(keyWord, leafNodesOnly, new ArrayList<String>());
	}

	/*
	 * Builds the keyword search query; the LIKE patterns for its parameters
	 * are added to params in order
	 */
	private static String getNominalSearchSQL(String keyWord, boolean leafNodesOnly, List<String> params) {
		// "|" separates alternatives, which are ORed, and "+" terms that must all appear. Each is
		// matched as typed and upper-cased through ? marks whose patterns are added to params in
		// pairs. Example: "cash|bank" gives %cash%, %CASH%, %bank% and %BANK%.
		String ls_SQL = "";
		String ls_InnerQuery = "";
		String ls_Keyword = keyWord;
		StringBuffer ls_Buffer = new StringBuffer(ls_Keyword);
		int li_Pipe;
		int li_Plus;
		int li_Count = 0;

		ls_SQL = "Select * from nominal where cod in(Select nominal from nsearch where";

		while (ls_Buffer.length() != 0) {
			System.out.println("Buffer length = " + ls_Buffer.length());
			li_Pipe = ls_Buffer.indexOf("|");
			li_Plus = ls_Buffer.indexOf("+");
			if (li_Pipe == -1 && li_Plus == -1 && li_Count == 0) {
				System.out.println("NO PIPE AND NO PLUS.");
				ls_SQL = ls_SQL + " (word like ? ";
				ls_SQL = ls_SQL + "or word like ?) ";
				ls_SQL = ls_SQL + ")";
				params.add("%" + ls_Buffer.toString() + "%");
				params.add("%" + ls_Buffer.toString().toUpperCase() + "%");
				ls_Buffer = ls_Buffer.delete(0, ls_Buffer.length());
				continue;
			}
			if (li_Pipe != -1 && li_Plus == -1 && li_Count == 0) {
				ls_Keyword = ls_Buffer.substring(0, li_Pipe);
				ls_SQL = ls_SQL + " (word like ? ";
				ls_SQL = ls_SQL + " or word like ?) or";
				params.add("%" + ls_Keyword + "%");
				params.add("%" + ls_Keyword.toUpperCase() + "%");
				ls_Buffer = ls_Buffer.delete(0, li_Pipe + 1);
				continue;
			}

			else {
				// "+" joins terms that must all appear: the terms after it go in a subquery of their own.
				ls_Keyword = ls_Buffer.substring(0, li_Plus);
				ls_SQL = ls_SQL + " (word like ? ";
				ls_SQL = ls_SQL + " or word like ?) ) and cod in(Select nominal from nsearch where";
				params.add("%" + ls_Keyword + "%");
				params.add("%" + ls_Keyword.toUpperCase() + "%");
				ls_Buffer = ls_Buffer.delete(0, li_Plus + 1);
			}
		}
		// Appended after the subquery's closing bracket, so it filters the outer nominal rows.
		if (leafNodesOnly == true) {
			ls_SQL = ls_SQL + " and nominal.leafs = 0 ";
		}
		return ls_SQL;
	}

	public static List getNominalSearchList(String as_Keyword) {
		String ls_SQL = "";
		List obj_VectorList = new Vector();
		List<String> params = new ArrayList<String>();
		ls_SQL = getNominalSearchSQL(as_Keyword, false, params);
		try {
			obj_VectorList = loadList(ls_SQL, params.toArray(new String[params.size()]));
		} catch (SQLException e) {
			// A database error returns null, not an empty list.
			obj_VectorList = null;
		}
		return obj_VectorList;
	}

	public static List getLeafNodeSearchList(String as_Keyword) {
		String ls_SQL = "";
		List obj_VectorList = new Vector();
		List<String> params = new ArrayList<String>();
		ls_SQL = getNominalSearchSQL(as_Keyword, true, params);
		try {
			obj_VectorList = loadList(ls_SQL, params.toArray(new String[params.size()]));
		} catch (SQLException e) {
			obj_VectorList = null;
		}
		return obj_VectorList;

	}

	/**
	 * Returns an iterator over the immediate subsidiaries of the given
	 * nominal code, ordered by code.
	 * 
	 * @return
	 */
	public static Iterator getSubsidiaries(String nominalCode) {

		// Immediate children only, found through the parent column. loadList takes each code from
		// the first column of select *.
		String selString = "select * from nominal" + " where parent = ?" + " order by cod";
		try {
			return loadList(selString, nominalCode).iterator();
		}

		catch (SQLException e) {
			throw new WrappedException(e);
		}
	}

	/**
	 */
	public static DefaultTreeModel getTreeModel(PleaseWait progress) {

		// The counter is static and shared. It is reset for each tree build, and getProgress reads
		// it.
		accounts_progress = 0;

		DefaultMutableTreeNode balanceNode = createNominalTree(progress);
		return new DefaultTreeModel(balanceNode);
	}

	/**
	 * create a tree of nominal subsidiaries starting from nOMINAL ROOT.
	 * 
	 * @return root
	 */
	private static DefaultMutableTreeNode createNominalTree(PleaseWait progress) {
		Nominal balanceAccount;
		DefaultMutableTreeNode rootNode;
		rootNode = new DefaultMutableTreeNode("Nominal Ledger");
		try {
			// The root account is not a node itself; its children hang straight under the "Nominal
			// Ledger" label. A missing root account leaves just the label.
			balanceAccount = Nominal.findbyPK(NOMINAL_ROOT);
			getBranches(balanceAccount, rootNode, progress);
		} catch (JDataNotFoundException e) {
		}
		return rootNode;
	}

	public static int getProgress() {
		return accounts_progress;
	}

	/*
	 */
	private static void getBranches(Nominal parent, DefaultMutableTreeNode parentNode, PleaseWait progress) {
		Iterator it = null;
		DefaultMutableTreeNode subsidiaryNode;
		// Leaves skip the query. Each account added raises the counter by one, so the final value
		// equals the number of accounts placed in the tree. progress must not be null when the
		// root has children.
		if (!parent.isLeaf()) {
			it = getSubsidiaries(parent.getCod());
			while (it.hasNext()) {
				Nominal subsidiary = (Nominal) it.next();
				subsidiaryNode = new DefaultMutableTreeNode(subsidiary);
				parentNode.add(subsidiaryNode);

				// Communicate with the progress Bar
				// -----------------------------------------------------------
				accounts_progress++;
				progress.setValue(accounts_progress);

				getBranches(subsidiary, subsidiaryNode, progress);
			}
		}
	}

	public static int number_of_accounts() {

		int num = 0;

		String selString = "select count(*) from nominal";

		Statement obj_ST = null;
		ResultSet rs = null;

		try {
			obj_ST = ConnectDB.getConnection().createStatement();
			obj_ST.executeQuery(selString);
			rs = obj_ST.getResultSet();
			rs.next();
			num = rs.getInt(1);
		}
		// try
		catch (SQLException e) {
			// An SQL error gives 0.
			num = 0;
			return num;
		} finally {
			Helper.close(rs);
			Helper.close(obj_ST);
		}

		return num;
	}

	/**
	 * Get the number of leaf accounts in the ledger.
	 * 
	 * @return Int representing the number of leaf accounts.
	 */
	public static int numberOfLeafNodes() {
		int num = 0;
		String selString = "select count(*) from nominal where leafs = 0";
		Statement obj_ST = null;
		ResultSet rs = null;
		try {
			obj_ST = ConnectDB.getConnection().createStatement();
			obj_ST.executeQuery(selString);
			rs = obj_ST.getResultSet();
			rs.next();
			num = rs.getInt(1);
		}
		// try
		catch (SQLException e) {
			num = 0;
			return num;
		} finally {
			Helper.close(rs);
			Helper.close(obj_ST);
		}
		return num;
	}

	public boolean isBank() {
		int num = 0;
		String selString = "select count(*) from bank_accounts where cod = ? ";
		PreparedStatement obj_ST = null;
		ResultSet rs = null;
		try {
			obj_ST = DBConnection.getConnection().prepareStatement(selString);
			obj_ST.setString(1, getCod());
			rs = obj_ST.executeQuery();
			rs.next();
			num = rs.getInt(1);
		}
		// try
		catch (SQLException e) {
			// A database error reads as not a bank account.
			num = 0;
		} finally {
			Helper.close(rs);
			Helper.close(obj_ST);
		}

		if (num > 0) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * get a description for a given nominal; Assumes that valid nominal code
	 * has been passed.
	 */
	public static String getDescription(String nominalCode) {
		try {
			Nominal nom = findbyPK(nominalCode);
			return nom.getDescription();
		} catch (JDataNotFoundException e) {
			throw new JDataRuntimeException("Nominal Code not found" + nominalCode, e);
		}
	}

	/**
	 * Return a combo box model of bank accounts only.
	 */
	public static DCSComboBoxModel getBankAccountsCBM() {
		DCSComboBoxModel banks = new DCSComboBoxModel();
		Statement obj_ST = null;
		ResultSet rs = null;

		String selString = "select a.cod from nominal a, bank_accounts b " + "where a.cod = b.cod";
		try {

			Connection conn = ConnectDB.getConnection();
			obj_ST = conn.createStatement();
			obj_ST.executeQuery(selString);
			rs = obj_ST.getResultSet();
			while (rs.next()) {
				// Codes are trimmed before lookup.
				String key = rs.getString(1).trim();
				Nominal nom = Nominal.findbyPK(key);
				banks.addElement(nom.getDescription(), nom.getCod());
			}
		}

		catch (SQLException e) {
			throw new JDataRuntimeException("SQL Exception", e);
		}

		catch (JDataNotFoundException e) {
			throw new JDataRuntimeException("SQL Exception", e);
		} finally {
			Helper.close(rs);
			Helper.close(obj_ST);
		}

		return banks;

	}

	/**
	 * Test for existance of nominal code
	 * 
	 * @param nominalCode
	 * @return true if exists false if not
	 */
	public static boolean exists(String nominalCode) {
		try {
			Nominal.findbyPK(nominalCode);
			return true;
		} catch (JDataNotFoundException e) {
			return false;
		}
	}

	public static DCSComboBoxModel getLeafNodesCBM() {
		HashMap shadow = new HashMap();
		Vector data = new Vector();
		int index = 0;
		String sql = new String("SELECT cod, cod || ' - ' || description FROM nominal " + "where leafs = 0 " + "ORDER BY description");

		Statement stmt = null;
		ResultSet rs = null;

		try {
			Connection conn = ConnectDB.getConnection();
			stmt = conn.createStatement();
			stmt.executeQuery(sql);
			rs = stmt.getResultSet();

			while (rs.next()) {
				data.add(index, rs.getString(2).trim());
				// shadow maps each display index to its trimmed code, in step with data.
				shadow.put(new Integer(index), rs.getString(1).trim());
				index++;

			}
		} catch (SQLException e) {
			// On an SQL error, whatever was read so far is returned.
			System.out.println(e.getMessage());
		} finally {
			Helper.close(rs);
			Helper.close(stmt);
		}
		return new DCSComboBoxModel(data, shadow);

	}

	/*
	 */
	public static DCSComboBoxModel getComboModel() {
		HashMap shadow = new HashMap();
		Vector data = new Vector();
		int index = 0;
		String sql = new String("SELECT cod, description FROM nominal " + "ORDER BY cod");

		Statement stmt = null;
		ResultSet rs = null;
		try {
			Connection conn = ConnectDB.getConnection();
			stmt = conn.createStatement();
			stmt.executeQuery(sql);
			rs = stmt.getResultSet();

			while (rs.next()) {
				data.add(index, rs.getString(1) + " : " + rs.getString(2).trim());
				shadow.put(new Integer(index), rs.getObject(1));
				index++;

			}
		} catch (SQLException e) {
			System.out.println(e.getMessage());
		} finally {
			Helper.close(rs);
			Helper.close(stmt);
		}
		return new DCSComboBoxModel(data, shadow);

	}

	/*
	 */
	public static DCSComboBoxModel getCashAccounts() {
		HashMap shadow = new HashMap();
		Vector data = new Vector();
		int index = 0;

		String sql = buildCashAccountsSQL();

		Statement stmt = null;
		ResultSet rs = null;

		try {
			Connection conn = ConnectDB.getConnection();
			stmt = conn.createStatement();
			stmt.executeQuery(sql);
			rs = stmt.getResultSet();

			while (rs.next()) {
				data.add(index, rs.getString(2).trim());
				shadow.put(new Integer(index), rs.getObject(1));
				index++;
			}
		} catch (SQLException e) {
			throw new RuntimeException("SQL Exception", e);
		} finally {
			Helper.close(rs);
			Helper.close(stmt);
		}
		return new DCSComboBoxModel(data, shadow);

	}

	private static String buildCashAccountsSQL() {

		StringBuilder query = new StringBuilder("");
		query.append("SELECT a.cod, a.cod || ' - ' || a.description ");
		query.append("FROM nominal a ");
		// The left join keeps accounts with no lookup row; their depot is null, so they pass the
		// depot test. Only leaf accounts whose code starts with the cash prefix are listed.
		query.append("left outer join nominal_lookup as nl on ( nl.nominal_code = a.cod ) ");
		query.append("WHERE a.leafs = 0 ");
		query.append("AND cod LIKE '" + NominalControl.CashPrefix().trim() + "%' ");
		query.append("and ( nl.depot is null or nl.depot = ").append(SystemInfo.getDepot().getCod()).append(" ) ");
		query.append("order by 2 ");

		return query.toString();
	}

	/*
	 */
	public static DCSComboBoxModel getBankAccounts(ForeignExchange currency) {
		DCSComboBoxModel model = getBankAccounts();

		int index = 0;
		// The index only advances past kept entries, because removing one shifts the rest down.
		// Scanning stops at the first null shadow entry.
		while (model.getShadowElementAt(index) != null) {
			Object object = model.getShadowElementAt(index);
			Nominal bank = Nominal.findbyPK(object.toString());
			if (bank.getCurrencyId().equals(currency.getCod())) {
				index++;
			} else {
				model.removeElementAt(index);
			}
		}
		return model;
	}

	/*
	 */
	public static DCSComboBoxModel getBankAccounts() {
		HashMap shadow = new HashMap();
		Vector data = new Vector();

		Vector vector = new Vector(BankAccounts.getET().listAll());
		// With no bank accounts at all this throws, and so does the currency variant that calls
		// it.
		if (vector.size() == 0) {
			throw new ApplicationException("You don't have any bank accounts set up!");
		}

		short loggedInDepot = SystemInfo.getDepot().getCod();

		int index = 0;
		for (Iterator iter = vector.iterator(); iter.hasNext();) {
			BankAccounts acc = (BankAccounts) iter.next();
			Nominal nom = Nominal.findbyPK(acc.getCod());
			// A lookup depot of null or 0 shows the account in every depot; any other depot shows
			// it only to the logged-in depot. Shadow keys stay contiguous because index only
			// advances on an add.
			if (nom.getDepot() == null || nom.getDepot() == (short) 0) {
				data.add(acc.getCod() + " - " + nom.getDescription() + " - " + nom.getCurrency().getCod());
				shadow.put(new Integer(index), acc.getCod());
				index++;
			} else {
				if (nom.getDepot() == loggedInDepot) {
					data.add(acc.getCod() + " - " + nom.getDescription() + " - " + nom.getCurrency().getCod());
					shadow.put(new Integer(index), acc.getCod());
					index++;
				}
			}
		}
		return new DCSComboBoxModel(data, shadow);
	}

	/*
	 */
	final public List getSubAccounts() {
		return myRow.getRelations(Nominal.class);
	}

	/*
	 */
	final static public List getAll() {
		return thisTable.buildList(null, "nominal.SELECT_ALL");
	}

	/*
	 */
	public void delete() {
		// For a saved row, the deleted branch of save clears the words again and deletes the
		// sub-accounts. A JDataUserException becomes a RuntimeException.
		clearSearchWords();
		setDeleted();
		try {
			save();
		} catch (JDataUserException jdu) {
			throw new RuntimeException("Eror deleting nominal" + jdu.getMessage());
		}
	}

	/*
	 */
	final static public boolean outstandingBatches() {
		// True when any batch in the current period has a status other than 'U'.
		ResultSet r = Helper.executeQuery(
					  "select count(*) from nlbatch, nparams "
					  +" where nparams.current_period = nlbatch.period "
					  +"  and nlbatch.stat <> 'U'");
		try {
			r.next();
			int ecode = r.getInt(1);
			DCSUtils.killResultSet(r);
			if (ecode != 0)
				return true;

			return false;
		} catch (Throwable e) {
			throw new JDataRuntimeException(e.getMessage(), e);
		}
	}

	/*
	 * Start end of month procedure
	 * 
	 *  
	 */
	final static public void peformEndMonth() {
		String tname = "nominal_eom";
		DBConnection.startTransaction(tname);
		boolean success = false;
		PreparedStatement obj_Statement = null;
		ResultSet r = null;
		int ecode = 0;
		
		try {
			obj_Statement = Helper.prepareSP("{call nominal_eom()}");
			r = Helper.executeQuery(obj_Statement);
			r.next();
			ecode = r.getInt(1);
			Nparams.clearNparams();
			success = true;
		} catch (SQLException e) {
			throw new RuntimeException(e);
		} finally {
			Helper.close(r);
			Helper.close(obj_Statement);
			DBConnection.commitOrRollback(tname, success);
		}
	}
	
	/**
	 * Check if this nominal is mapped to a product
	 */
	public final static boolean isMappedToProduct(String code) {
		// Registered on first use.
		if(!MappedStatement.isRegisteredMS("nominal.CHECK_PRODUCT_MAP")) {
			String sql = "SELECT count(*) AS cnt " +
				"from product " +
				"where product.stock_type = 'N' " +
				"and product.purchase_nominal = :NominalCode";
			MappedStatement.registerMS("nominal.CHECK_PRODUCT_MAP", sql);	
		}
		MappedStatement ms = MappedStatement.getRegisteredMS("nominal.CHECK_PRODUCT_MAP");
		ms.setString("NominalCode", code);
		ResultSet rs = Helper.executeQuery(ms);
		int count = 0;
		try {
			rs.next();
			count = rs.getInt("cnt");
			if(count >= 1) {
				return true;
			} else {
				return false;
			}
		} catch(SQLException sex) {
			// A database error reads as not mapped.
			return false;
		}
	}
		
	/**
	 * Map this nominal account so that it appears as a product in sales transactions
	 */
	public final void mapToProduct() {
		// is already mapped to a product
		if(isMappedToProduct(this.getCod())) {
			// isMappedToProduct looks for stock type 'N' with this purchase nominal, which is
			// exactly what is written below, so a second call does nothing.
			return;
		}
		// create a product record and a product_type record
		String trans = "nominal";
		boolean success = false;
		
		// Product and product type are saved in one transaction, so afterwards either both exist
		// or neither does.
		try {
			DBConnection.startTransaction(trans);
			Product product = new Product();
			product.setCod(ProductDB.generatePLU());
			product.setDescription("[Nominal] " + this.getDescription());
			product.setVcode((short)1);
			product.setSell(new BigDecimal("0.00"));
			product.setCost(new BigDecimal("0.00"));
			product.setStockType("N");
			product.setPurchaseNominal(this.getCod());
			product.save();
			ProductType pt = new ProductType(product);
			pt.save();
			success = true;
		} catch(JDataUserException jue) {
			throw new RuntimeException(jue);
		} finally {
			DBConnection.commitOrRollback(trans, success);
		}
	}

	/*
	 */
	final static public List listLeafs() {


		loadLeafs();
		return leafnodesFiltered;
	}

	/*
	 * Unfiltered option
	 * 
	 */
	final static public List listLeafsUnfiltered() {

		loadLeafsUnfiltered();
		return leafnodesUnfiltered;
	}

	/*
	 */
	final static public void loadLeafs() {
		// Loaded once and then reused for the life of the class; nothing here clears it.
		if (leafnodesFiltered != null)
			return;

		if (MappedStatement.isRegisteredMS(MS_SEL_LEAF) == false) {
			// The query has no leafs condition, so every account is listed, and the description
			// column carries "code -- description" for display. Both loaders register the same
			// name, so whichever runs first decides the SQL.
			String sql ="select cod,parent,cod ||' -- '|| description as description,leafs , trading,cc_req,"
						+"currency_id,lft,rgt,external_code,report_group,reporting_group_sort,default_dr_cr "
						+"from nominal ORDER BY description";
			MappedStatement.registerMS(MS_SEL_LEAF, sql);
		}

		leafnodesFiltered = thisTable.buildList(null, MS_SEL_LEAF);
		filterReserved(leafnodesFiltered);
	}

	/*
	 */
	final static public void loadLeafsUnfiltered() {
		if (leafnodesUnfiltered != null)
			return;

		if (MappedStatement.isRegisteredMS(MS_SEL_LEAF) == false) {
			String sql = "select cod,parent,cod ||' -- '|| description as description,leafs , trading,cc_req,"
						+"currency_id, lft, rgt,external_code,report_group,reporting_group_sort,default_dr_cr "
						+"from nominal ORDER BY description";
			MappedStatement.registerMS(MS_SEL_LEAF, sql);
		}

		leafnodesUnfiltered = thisTable.buildList(null, MS_SEL_LEAF);

	}

	/*
	 */
	final public static DCSComboBoxModel modelLeafsCBM() {
		return Helper.buildCBM(listLeafs(), "description");
	}

	/*
     * Unfiltered option
     *  
	 */
	final public static DCSComboBoxModel modelLeafsUnfilteredCBM() {
		return Helper.buildCBM(listLeafsUnfiltered(), "description");
	}

	/*
     * Remove the reserved accounts from the list
     *  
	 */
	private static void filterReserved(List nominals) {
		// Tactical
		// At some stage this should be incorporated into a bespoke cbm that
		// physically removes these
		// items from the loaded data structure. Thus completely precluding from
		// view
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

		// Large assumption here. That the nominal accounts in leafnodes are
		// instance of
		// Nominal. If not effect is a silent class cast exception
		Iterator it = nominals.iterator();
		while (it.hasNext()) {
			Nominal nominal = (Nominal) it.next();
			// Exact code comparison against the reserved account codes held in Nparams.
			if (reserved.get(nominal.getCod()) != null)
				it.remove();
		}
	}

	/*
	 * Remove the search words for this account
	 * 
	 *  
	 */
	public void clearSearchWords() {
		if (MappedStatement.isRegisteredMS(MS_SEARCH_DELETE) == false) {
			String sql = "delete from nsearch where nominal = :nominal";
			MappedStatement.registerMS(MS_SEARCH_DELETE, sql);
		}
		MappedStatement msD = MappedStatement.getRegisteredMS(MS_SEARCH_DELETE);
		msD.setString("nominal", getCod());
		Helper.executeUpdate(msD);

	}

	/*
	 * Rebuild the search words from the code, description and external code
	 */
	public void createSearchWords() {
		// Remove existing
		clearSearchWords();

		if (MappedStatement.isRegisteredMS(MS_SEARCH_INSERT) == false) {
			String sql = "insert into nsearch (nominal, word) values (:nominal, :word)";
			MappedStatement.registerMS(MS_SEARCH_INSERT, sql);
		}

		MappedStatement ms = MappedStatement.getRegisteredMS(MS_SEARCH_INSERT);

		// Existing words were removed just above, so a changed description leaves no stale
		// entries. Code, description and external code are split on spaces and upper-cased, words
		// of two characters or fewer are dropped, and the set removes duplicates. Example: code
		// 1000 with description "Cash at bank" gives 1000, CASH and BANK, plus any words from the
		// external code.
		String search_words = getCod() + " " + getDescription() + " " + getExternalCode();
		StringTokenizer stok = new StringTokenizer(search_words, " ");
		HashSet words = new HashSet();

		while (stok.hasMoreTokens()) {
			String currentWord = stok.nextToken().trim().toUpperCase();// TO UPPER
			if (currentWord.length() > 2) {
				words.add(currentWord);
			}
		}

		Iterator it = words.iterator();
		while (it.hasNext()) {
			String currentWord = (String) it.next();
			ms.clearParameters();
			ms.setString("nominal", getCod());
			ms.setString("word", StatementHelper.getString(currentWord, 20));
			Helper.executeUpdate(ms);
		}

		ms.finish();
	}

	/**
	 * Returns the reserved account of a key Runtime exception is thrown if the
	 * reserved key has not been setup
	 * 
	 * @param name
	 * @return the account
	 */
	
	public static Nominal getReserved(String name) {

		try {
			Nominal thisNominal = null;
			
			if (ChartOfAccountsPerformanceCacheManager.isIsCacheEnabled()) {
				// Both cache keys are trimmed. A reserved key that is not set up ends in a runtime
				// exception.
				ReservedAccount reservedAc = 
						(ReservedAccount) ChartOfAccountsPerformanceCacheManager.getReservedAcMap().get(name.trim());
				thisNominal = (Nominal) ChartOfAccountsPerformanceCacheManager.getNominalMap().get(reservedAc.getAccountCode().trim());
 
			
			} else {
				thisNominal = Nominal.findbyPK(ReservedAccount.findByKeyName(name).getAccountCode());
			}
			return thisNominal;
			

		} catch (JDataNotFoundException e) {
			throw new JDataRuntimeException("Not Found", e);
		}

	}

	/*
	 * ----------------------------------------------------------- Membership of
	 * the currency hierarchy is defined by the object relationship not through
	 * SQL
	 */
	private ForeignExchange	_currency	= null;

	public ForeignExchange getCurrency() {

		String cid = this.getCurrencyId();
		// With no currency cached, a null or empty id falls back to the home currency.
		if (_currency == null && (cid == null || cid.length() == 0))
			return ForeignExchange.HOME_CURRENCY;

		// Reloaded whenever the id no longer matches the cached currency.
		if (_currency == null || (_currency.getCod().equals(cid) == false)) {
			_currency = ForeignExchange.findbyPK(cid);
		}

		return _currency;
	}

	/**
	 * To check whether a nominal account is part of another nominal account
	 * hierachy (i.e. is a child or grand child etc of it)
	 */
	public boolean isAncestorOf(Nominal nominal) {

		// A null argument throws.
		if (nominal == null)
			throw new RuntimeException("Invalid nominal account!");

		Nominal n = this;
		String parent = null;

		// True when the argument's code, compared trimmed, matches this account or one of its
		// ancestors. An account with no parent never matches, so it always yields false. Example:
		// with A under B and B under BALANC, which has no parent, A.isAncestorOf(B) is true and
		// B.isAncestorOf(A) is false.
		do {
			parent = n.getParent();
			if (parent == null || parent.isEmpty())
				break;
			else {
				if (n.getCod().trim().equals(nominal.getCod().trim())) {
					return true;
				} else {
					n = Nominal.findbyPK(parent);
					return n.isAncestorOf(nominal);
				}
			}
		} while (n!=null && parent!=null && !parent.isEmpty());
	
		return false;
	}

	/*
	 */
	public static Collection getCostCenterBreakdown(Period to, String cod) {
		Collection data = new ArrayList();
		Collection centers = CostCentre.getET().listAll();
		for (Iterator iterator = centers.iterator(); iterator.hasNext();) {
			CostCentre center = (CostCentre) iterator.next();
			String ccCod = center.getCod();
			String description = center.getDescription();
			// Two queries per cost centre: the single period, and year to date from the Nparams
			// year start. A non-empty cost centre always bypasses the balance cache.
			java.math.BigDecimal current = specBalance(cod, to, ccCod);
			java.math.BigDecimal ytd = specytdBalance(cod, to, ccCod);
			data.add(new CostCenterBalanceBean(cod, description, current, ytd));
		}
		return data;
	}

	/*
	 * ---------------------------------------------------------- Leaf node
	 * searching for nested set structures
	 */
	public Collection<Nominal> listLeafsForNominal() {
		HashMap map = new HashMap();
		map.put("lft", new Integer(getLft()));
		map.put("rgt", new Integer(getRgt()));
		// The lft..rgt range includes the account itself, so a leaf returns just itself.
		return getET().buildList(map, "nominal.SELECT_LEAFS_BY_LEFT_RIGHT");
	}

	public Collection<Nominal> listDescendantsForNominal() {
		HashMap map = new HashMap();
		map.put("lft", new Integer(getLft()));
		map.put("rgt", new Integer(getRgt()));
		return getET().buildList(map, "nominal.SELECT_ALL_BY_LEFT_RIGHT");
	}

	/*
	 * Bean for cost center breakdowns on the nominal account screen
	 */
	public static class CostCenterBalanceBean {

		private String					description;
		private String					cod;
		private BigDecimal				current;
		private BigDecimal				ytd;

		/*
		 */
		public CostCenterBalanceBean(String cod, String description, BigDecimal current, BigDecimal ytd) {
			super();
			setCod(cod);
			setDescription(description);
			setCurrent(current);
			setYtd(ytd);
		}

		/*
		 */
		public String getDescription() {
			return description;
		}

		/*
		 */
		public void setDescription(String description) {
			this.description = description;
		}

		/*
		 */
		public String getCod() {
			return cod;
		}

		/*
		 */
		public void setCod(String cod) {
			this.cod = cod;
		}

		/*
		 */
		public BigDecimal getCurrent() {
			return current;
		}

		/*
		 */
		public void setCurrent(BigDecimal current) {
			this.current = current;
		}

		/*
		 */
		public BigDecimal getYtd() {
			return ytd;
		}

		/*
		 */
		public void setYtd(BigDecimal ytd) {
			this.ytd = ytd;
		}
	}

	// ----------------------------------------------------
	// Mapping
	// ----------------------------------------------------
	/*
	 * For "external" mapping one to one
	 */
	NominalLookup		myLookupDTO		= null;

	private NominalLookup getNominalLookup() {
		// Once loaded (or given an external code by setExternalCode) the lookup is kept, so that
		// the code entered reaches save(), which reads it again through here.
		if (myLookupDTO != null)
			return myLookupDTO;
		try {
			// When findbyNominalCode throws, a new unsaved lookup for this code is returned instead.
			myLookupDTO = NominalLookup.findbyNominalCode(getCod());
		} catch (JDataNotFoundException jdnfe) {
			myLookupDTO = new NominalLookup();
			myLookupDTO.setNominalCode(getCod());
		}
		return myLookupDTO;
	}

	public String getExternalCode() {
		if (getNominalLookup() != null)
			return getNominalLookup().getExternalCode();
		else
			return "";
	}

	public void setExternalCode(String extCode) {
		// Null or empty is ignored, so this setter cannot clear an external code.
		if (extCode == null || extCode.isEmpty() == true)
			return;

		if (getNominalLookup() == null) {
			myLookupDTO = new NominalLookup();
			myLookupDTO.setNominalCode(getCod());
		}

		myLookupDTO.setExternalCode(extCode);
	}

	public final static Nominal findbyExternalCode(final String cod) {
		HashMap key = new HashMap();
		key.put("externalCode", cod);

		return Nominal.findbyHashMap(key, MS_SEL_EXTERNAL);
	}

	/*
	 * Depot stuff
	 *  
	 */
	public final Short getDepot() {
		NominalLookup nominal_lookup = null;

		try {
			nominal_lookup = NominalLookup.findbyNominalCode(this.getCod());
		} catch (JDataNotFoundException e) {
		}

		// No lookup row gives null.
		if (nominal_lookup == null) {
			return null;
		} else {
			return nominal_lookup.getDepot();
		}
	}

	public final void setDepot(Short depot) {
		NominalLookup nominal_lookup = null;
		try {
			nominal_lookup = NominalLookup.findbyNominalCode(this.getCod());
		} catch (JDataNotFoundException e) {
		}

		if (nominal_lookup == null) {
			nominal_lookup = new NominalLookup();
			nominal_lookup.setExternalCode(null);
			nominal_lookup.setNominalCode(this.getCod());
			nominal_lookup.setDepot(depot);
		} else {
			nominal_lookup.setDepot(depot);
		}

		try {
			// Saved at once, independent of save(). A new lookup row gets a null external code.
			nominal_lookup.save();
		} catch (JDataUserException iex) {
			throw new RuntimeException("Failed to save depot for nominal");
		}
	}
}
