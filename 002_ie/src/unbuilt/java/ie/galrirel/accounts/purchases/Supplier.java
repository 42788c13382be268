/*
 * Models a supplier as a business object over one supplier row keyed on cod, with dependants
 * loaded on demand: note, terms, extension, contacts, purchase orders, ledger transactions and
 * group slaves. save writes the dependants first (note, terms, search words, extension and slaves)
 * and the supplier row last. The static block registers the child relationships and a full text
 * search over the psearch word table, which createSearchWords fills from the code and name. Static
 * methods run SQL for keyword searches, combo box models and existence checks, while instance
 * methods sum outstanding ledger amounts into aged buckets by month. Dirty changes from the row,
 * terms, extension and note are combined in nowDirty and passed on to a single observer.
 */
package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.DirtyObservable;
import ie.galrirel.JData.DirtyObserver;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.PurchaseOrder.CreditClaim;
import ie.galrirel.PurchaseOrder.PoHead;
import ie.galrirel.accounts.common.Contactable;
import ie.galrirel.accounts.common.Contactee;
import ie.galrirel.accounts.common.ForeignExchange;
import ie.galrirel.accounts.common.FullTextSearch;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.Note;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.CreditControlAccount;
import ie.galrirel.beans.NameAndAddressable;
import ie.galrirel.beans.Notable;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSTableModel;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

public class Supplier implements BusinessObject, NameAndAddressable, 
									Notable, DirtyObserver, DirtyObservable,
									Contactable
{

	/**
	 * Keys in the shared MappedStatement registry. createSearchWords registers the psearch delete
	 * and insert under them once and reuses them on every later call.
	 */
	private static final String MS_SEARCH_INSERT = "psearch.INS1";
	private static final String MS_SEARCH_DELETE = "psearch.DEL1";
	
	private static EntityTable thisTable;
	/**
	 * Built once in the static block. getFTS hands this same instance to every caller.
	 */
	private static FullTextSearch search = null;
	
	/**
	 * Static, so the value last computed by nowDirty on any Supplier is the one held for all of
	 * them. Each nowDirty call recomputes it before passing it on.
	 */
	static private boolean isdirty = false;
	/**
	 * Holds at most one outside observer: addDirtyObserver replaces it and removeDirtyObserver
	 * clears it. Whether it is set also decides whether loadTerms hooks this supplier onto the
	 * terms.
	 */
	DirtyObserver observer = null;
	
	/**
	 * Set once loadNote has looked up the note, found or not, so the lookup is not repeated.
	 * saveNote clears it after deleting the link row.
	 */
	private boolean noteloaded = false;
	private SupplierNotes suppliernote = null;
	/**
	 * The note text object. It stays null while the supplier has no note, until setNoteText
	 * creates one.
	 */
	private Note note;

	/**
	 * Null until getTerms loads or creates it. save writes the terms only when they were loaded.
	 */
	private SupplierTerms supplierterms = null;
	private JDataRow myRow = null;
	/**
	 * Caches filled on first use from the registered relations. refreshContacts rereads myContacts
	 * and reloadPurchaseLedger rereads myLedgerTransactions, while myOrders keeps its first
	 * result.
	 */
	private List myOrders = null;
	private List myContacts = null;
	private List myLedgerTransactions = null;
	private List myTXSummary = null;
	/**
	 * Loaded by the first VAT or default nominal accessor. save writes it with this supplier's
	 * cod.
	 */
	private SupplierExtension mySupplierExt = null;
	
	/**
	 * Null until listGroupSlaves runs. addSlave and deleteSlave set slavesdirty, and saveSlaves
	 * rewrites the group rows only while the list is loaded and the flag is set.
	 */
	private List mySlaves = null;
	private boolean slavesdirty = false;
	
	
	/**
	 * Runs once when the class loads, before any instance exists, so the relationships and the
	 * search are ready for the first findbyPK.
	 */
	static
{
		// Register Database Mappings
		String[] pks = {"cod"};
		thisTable = new EntityTable("supplier", Supplier.class, pks);
		
		// Each relationship pairs this table's cod with the supplier column of the child table,
		// and getRelations uses it to fetch the children of one supplier.
		HashMap foreignKey = new HashMap();
		foreignKey.put("cod", "supplier");
		thisTable.addRelationship(PoHead.class, foreignKey, "nsuk");
		
		foreignKey = new HashMap();
		foreignKey.put("cod", "supplier");
		thisTable.addRelationship(SupplierContact.class, foreignKey, "typ");
		
		foreignKey = new HashMap();
		foreignKey.put("cod", "supplier");
		thisTable.addRelationship(PurchaseLedger.class, foreignKey, "ser");
		
		foreignKey = new HashMap();
		foreignKey.put("cod", "supplier");
		thisTable.addRelationship(CreditClaim.class, foreignKey, "nsuk");
		
		// Create the Full Text Search
		HashMap keymap = new HashMap();
		// The psearch table holds one row per supplier and word, linked through its supplier
		// column. cols and heads are parallel arrays giving the result columns and their headings.
		keymap.put("cod", "supplier");
		String[] cols = {"cod", "nam", "addr1", "addr2"};
		String[] heads = {"Code", "Name", "Address 1", "Address 2"};
		
		search = new FullTextSearch(getET(), "psearch", cols, heads, keymap)
		{
			// Looks up an exact code only. It returns the supplier whose cod equals the words, or
			// null when none matches.
			public BusinessObject singleSearch(String words, Map clauses)
			{
				try
				{
					Supplier thisSupplier = Supplier.findbyPK(words);
					return thisSupplier;//we found an exact match
				}catch (JDataNotFoundException e1)
				{
					return null; //no exact match
				}//end of first try/catch
			}//end of singleSearch

			// An exact code match is returned alone, in a one-column model whose cell holds the
			// Supplier itself. Otherwise the word search runs, and if one of its rows has a Code
			// equal to the words, every other row is dropped.
			public DCSTableModel search(String words, Map clauses)
			{
				try
				{
					//Search on code entered
					Supplier thisSupplier = Supplier.findbyPK(words);
					DCSTableModel aTM = new DCSTableModel(new String[]{""},new Class[]{Supplier.class},new String[]{""},new Class[]{Supplier.class});
					aTM.addDataRow(new String[]{""}, new Object[]{thisSupplier});
					return aTM; //we found an exact match and return it in a dctablemodel
				}catch (JDataNotFoundException e1)
				{
					//else...get a dctablemodel with all search results
					DCSTableModel tm = super.search(words);
					//Now, run a quick double check to see if one of the results is a EXACT
					//match to the exact code entered.
					//Find the column in which the 'Code' is located
					int codCol = -1;
					// Finds the column headed Code, so the check below does not depend on column
					// order.
					for(int i=0;i < tm.getColumnCount();i++)
					{
						if(tm.getColumnName(i).equals("Code"))
						{
							codCol = i;
							break;
						}
					}
					int matchRow = -1;
					// The comparison is exact and case sensitive, and the first matching row wins.
					for(int row = 0;row < tm.getRowCount(); row++)
					{
						String currentCod = (String)tm.getValueAt(row, codCol);
						if(currentCod.equals(words))
						{
							matchRow = row;
							break;
						}
					}
					Helper.displayDCSTable(tm);
					if(matchRow != -1)
					{
						// Walking from the last row down means each removal only shifts rows that
						// were already visited, so the indexes still to come, matchRow included,
						// stay valid.
						for(int row = tm.getRowCount() -1 ; row > -1; row--)
						{
							if(row != matchRow)
								tm.removeDataRow(row);//remove all rows except the exact match
						}
						
						Helper.displayDCSTable(tm);
						return tm;
					}else
					{
						return tm;//return the search results
					}//end if-else
				}//end of first try/catch
			}//end of search
		};//end of creating new fts
	}

	public Supplier()
	{
		// A new supplier row is marked as in creation, and then its defaults are filled in.
		myRow = new JDataRow(thisTable);

		myRow.setInCreation(true);
		
		initialise();
	}

	public Supplier(JDataRow dr)
	{
		// Used for rows loaded from the database. initialise is skipped, so the stored currency
		// and credit control are kept.
		myRow = dr;
	}
	
	/**
	 * The currency must be set before the credit control lookup, because that lookup picks the
	 * creditors control account for the currency. When no base currency is configured, a warning
	 * is logged and the home currency from the system configuration is used.
	 */
	private void initialise()
	{
		// Get the base currency
		ForeignExchange fx = Money.getBaseCurrency();
		
		if(fx == null)
		{
			Logger.getLogger("JData").warning("No Default currency has been found on this profile [EU] used");
			setCurrency( SystemConfiguration.getHomeCurrency());
		} else
		{
			setCurrency( fx.getCod() );
		}

		// Get the default credit control account
		setCreditControl( CreditControlAccount.getCreditorsControl( getCurrency() ).getCod());
	}

	/**
	 * Throws JDataNotFoundException when no row has this cod. Callers catch it although no throws
	 * clause is declared here, so it is an unchecked exception.
	 */
	public final static Supplier findbyPK(String key) 
	{
		return (Supplier) thisTable.loadbyPK(key);
	}

	public static Supplier findbyHashMap(HashMap key, String mappedstatement) 
	{
		return (Supplier) thisTable.loadbyHashMap(key, mappedstatement);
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
	 * An unsaved supplier is discarded by marking its row deleted, while a loaded one is reverted.
	 */
	public final void cancel()
	{
		if (isInCreation())
			setDeleted();
		else
			revert();
	}

	/**
	 * Marks the row as saved in memory only. The note, terms, extension, search words and slaves
	 * are written only by save.
	 */
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	public final String getCod()
	{
		return myRow.getString("cod");
	}

	public final void setCod(String value)
	{
		myRow.setString("cod", value);
	}

	public final boolean isnullCod()
	{
		if (myRow.getColumnValue("cod") == null) return true;
		return false;
	}

	public final BigDecimal getUnallocated()
	{
		return myRow.getBigDecimal("unallocated");
	}

	public final void setUnallocated(BigDecimal value)
	{
		myRow.setBigDecimal("unallocated", value);
	}

	public final boolean isnullUnallocated()
	{
		if (myRow.getColumnValue("unallocated") == null) return true;
		return false;
	}

	public final BigDecimal getLastPay()
	{
		return myRow.getBigDecimal("last_pay");
	}

	public final void setLastPay(BigDecimal value)
	{
		myRow.setBigDecimal("last_pay", value);
	}

	public final boolean isnullLastPay()
	{
		if (myRow.getColumnValue("last_pay") == null) return true;
		return false;
	}

	public final String getCurrency()
	{
		return myRow.getString("currency");
	}

	public final void setCurrency(String value)
	{
		myRow.setString("currency", value);
	}

	public final boolean isnullCurrency()
	{
		if (myRow.getColumnValue("currency") == null) return true;
		return false;
	}

	public final String getAddr3()
	{
		return myRow.getString("addr3");
	}

	public final void setAddr3(String value)
	{
		myRow.setString("addr3", value);
	}

	public final boolean isnullAddr3()
	{
		if (myRow.getColumnValue("addr3") == null) return true;
		return false;
	}

	public final BigDecimal getAgreed()
	{
		return myRow.getBigDecimal("agreed");
	}

	public final void setAgreed(BigDecimal value)
	{
		myRow.setBigDecimal("agreed", value);
	}

	public final boolean isnullAgreed()
	{
		if (myRow.getColumnValue("agreed") == null) return true;
		return false;
	}

	public final String getAddr1()
	{
		return myRow.getString("addr1");
	}

	public final void setAddr1(String value)
	{
		myRow.setString("addr1", value);
	}

	public final boolean isnullAddr1()
	{
		if (myRow.getColumnValue("addr1") == null) return true;
		return false;
	}

	public final BigDecimal getBalance()
	{
		return myRow.getBigDecimal("balance");
	}

	public final void setBalance(BigDecimal value)
	{
		myRow.setBigDecimal("balance", value);
	}

	public final boolean isnullBalance()
	{
		if (myRow.getColumnValue("balance") == null) return true;
		return false;
	}

	public final String getAddr2()
	{
		return myRow.getString("addr2");
	}

	public final void setAddr2(String value)
	{
		myRow.setString("addr2", value);
	}

	public final boolean isnullAddr2()
	{
		if (myRow.getColumnValue("addr2") == null) return true;
		return false;
	}

	public final BigDecimal getTurnoverYtd()
	{
		return myRow.getBigDecimal("turnover_ytd");
	}

	public final void setTurnoverYtd(BigDecimal value)
	{
		myRow.setBigDecimal("turnover_ytd", value);
	}

	public final boolean isnullTurnoverYtd()
	{
		if (myRow.getColumnValue("turnover_ytd") == null) return true;
		return false;
	}

	public final String getCreditControl()
	{
		return myRow.getString("credit_control");
	}

	public final void setCreditControl(String value)
	{
		myRow.setString("credit_control", value);
	}

	public final boolean isnullCreditControl()
	{
		if (myRow.getColumnValue("credit_control") == null) return true;
		return false;
	}

	public final String getNam()
	{
		return myRow.getString("nam");
	}

	public final void setNam(String value)
	{
		myRow.setString("nam", value);
	}

	public final boolean isnullNam()
	{
		if (myRow.getColumnValue("nam") == null) return true;
		return false;
	}

	public final Date getLastPaid()
	{
		return myRow.getDate("last_paid");
	}

	public final void setLastPaid(Date value)
	{
		myRow.setDate("last_paid", value);
	}

	public final boolean isnullLastPaid()
	{
		if (myRow.getColumnValue("last_paid") == null) return true;
		return false;
	}

	public final BigDecimal getTurnoverCm()
	{
		return myRow.getBigDecimal("turnover_cm");
	}

	public final void setTurnoverCm(BigDecimal value)
	{
		myRow.setBigDecimal("turnover_cm", value);
	}

	public final boolean isnullTurnoverCm()
	{
		if (myRow.getColumnValue("turnover_cm") == null) return true;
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
	 * The dependants are written before the supplier row: note, terms when loaded, search words,
	 * extension and group slaves. myRow.save comes last. The name change is tested before the row
	 * is saved, while the change is still visible.
	 */
	public final void save() throws JDataUserException
	{
		readyToSave();
		
		//Save the notes first
		saveNote();
		
		// Terms are written only if getTerms loaded or created them, so a supplier whose terms
		// were never touched gets no terms row.
		if (supplierterms != null)
		{
			supplierterms.save();
		}
		
		// Search words are rebuilt only for a new supplier or a changed name. An edit to the
		// address alone leaves psearch unchanged.
		if (myRow.isColChanged("nam") || !isPersistent() )
		{
		 	createSearchWords();
		}
		
		if(mySupplierExt != null)
		{
			// A newly created extension has no cod of its own, and the cod may have been edited,
			// so it is copied from this supplier before saving.
			mySupplierExt.setCod(getCod());
			mySupplierExt.save();
		}
		
		this.saveSlaves();
		 
		myRow.save();
	}

	public String getCode()
	{
		return getCod();
	}

	public String getName()
	{
		return getNam();
	}


	/**
	 * Search performs a SQL query into the database passing in a single String and returning a List of Full text
	 * indexes that correspond to the most relevant company details identified from the search.
	 */

	public static List Search(String word1)throws DCException
	{
		// Matches suppliers that have an indexed word starting with word1. For word1 AC the
		// condition is ps.word like 'AC%', which matches ACME but not BACON. Single quotes are
		// doubled so the value stays inside the SQL literal, and a null word1 becomes the text
		// null through String.valueOf.
		String ls_SQL = new StringBuffer()
				  .append("SELECT s.cod, s.nam, s.addr1, s.addr2, s.addr3 FROM supplier s, psearch ps ")
				  .append("WHERE s.cod = ps.supplier AND ps.word like '")
				  .append(String.valueOf(word1).replace("'", "''"))
				  .append("%'")
				  .toString();
		
		try
		{
			return getResults(ls_SQL);

		} catch (DCException d)
		{
			throw d;
		}

	}

	/**
	 * Search performs a multiple word SQL query into the database passing in two Strings and returning a List of Full text
	 * indexes that correspond to the most relevant company details identified from the search.
	 */

	public static List Search(String word1, String word2)throws DCException
	{
		// A supplier qualifies when one of its words starts with word1 and one of its words,
		// possibly the same one, starts with word2.
		String ls_SQL = new StringBuffer()
						.append("SELECT s.cod, s.nam, s.addr1, s.addr2, s.addr3 FROM supplier s, psearch ps " )
						.append("WHERE s.cod = ps.supplier ")
						.append(" AND Word LIKE '")
						.append(String.valueOf(word1).replace("'", "''"))
						.append("%'")
						.append("AND ps.supplier " )
						.append(" IN ( SELECT supplier FROM psearch WHERE Word LIKE '")
						.append(String.valueOf(word2).replace("'", "''"))
						.append("%')")
						.toString(); 
		try
		{
			return getResults(ls_SQL);

		} catch (DCException d)
		{
			throw d;
		}

	}


	/**
	 * Gets the full text search results
	 */
	private static List getResults(String ls_SQL) throws DCException
{
		// The join returns one row per matching word, so a supplier with two matching words comes
		// back twice. hm records the codes already added, so each supplier appears once, in the
		// order first seen.
		List 				lst_SuppSrch = new Vector();
		HashMap 			hm       = new HashMap();
	
		Statement s=null;
		ResultSet r=null;

		try
	{
			s = ConnectDB.getConnection().createStatement();
			s.executeQuery(ls_SQL);
			r = s.getResultSet();

			int li_Cnt = 0;

			while (r.next())
		{
				SuppSrch SSrch = new SuppSrch();
				SSrch.setCode(r.getString(1));
				// Null name and address columns become empty strings.
				if( r.getString(2) != null) SSrch.setName(r.getString(2));else SSrch.setName("");
				if( r.getString(3) != null) SSrch.setAddress1(r.getString(3));else SSrch.setAddress1("");
				if( r.getString(4) != null) SSrch.setAddress2(r.getString(4));else SSrch.setAddress2("");
				if( r.getString(5) != null) SSrch.setAddress3(r.getString(5));else SSrch.setAddress3("");

				// Skip suppliers already in the result list
				String key = SSrch.getCode();
				if (!hm.containsKey(key))
			{ 
					lst_SuppSrch.add(li_Cnt, SSrch );
					hm.put(key,key);
					li_Cnt++;
				}
			}//end while..next

			
		} catch (SQLException e)
	{
			//If a SQL Layer Exception is thrown translate it to business layer exception
			DCException dce = new DCException(
				DCSPurchasesError.SUPPLIER_SEARCH_ERROR.errorNumber(), DCSPurchasesError.SUPPLIER_SEARCH_ERROR.errorText() );
			dce.setMethodName("getResults");
			dce.setClassName("SupplierDB");
			throw dce;
			
		}finally
		{
			// Closed in finally, result set before statement, so both are released whether or not
			// the query fails.
			Helper.close(r);
			Helper.close(s);
		}
		return lst_SuppSrch;
	}

	/**
	 * Load the Suppliers whose codes are returned by the given SQL
	 * parameters: String as_SQL SQL
	 * return List objects
	 */
	public static List LoadList(String as_SQL)throws SQLException
	{
		// Only the cod column of the given query is read. Each code is then loaded as a full
		// Supplier through findbyPK.
		List	obj_VectorList = new Vector();
		String ls_SQL=as_SQL;
		Statement obj_ST=null;
		ResultSet rs=null;
		try
	{
			Connection conn= ConnectDB.getConnection();
			obj_ST=conn.createStatement();
			obj_ST.executeQuery(ls_SQL);
			rs = obj_ST.getResultSet();
			while(rs.next())
		{
				try
				{
					String ls_Code = rs.getString("cod");
	
					// A code with no supplier row is skipped silently, so the list can be shorter
					// than the result set.
					Supplier obj_Supplier = Supplier.findbyPK(ls_Code);
					obj_VectorList.add(obj_Supplier);
					obj_Supplier = null;
					
				} catch (JDataNotFoundException e)
			{
				}

			}
			
		}catch (SQLException e)
		{
			throw e;
		}finally{
			Helper.close(rs);
			Helper.close(obj_ST);
		}
		return obj_VectorList;

	}
	
	/**
	 * getSupplierSearchList() returns a List of the suppliers matching the keyword expression
	 * called from the User interface. A "|" separates alternative words, a "+" joins words that must all match.
	 */
	public static List getSupplierSearchList(String as_Keyword) throws SQLException 
{
		String ls_SQLPlusEnd = "";
		ls_SQLPlusEnd = "";
		String ls_SQLPlus = "";
		// Quotes are doubled before parsing. Words separated by | build OR clauses inside one
		// subquery on psearch. Once a + appears anywhere in the input, each part gets its own
		// psearch alias and all aliases must belong to the same supplier. In that mode | is no
		// longer a separator and stays in the word.
		String ls_Keyword = as_Keyword.replace("'", "''");
		StringBuffer ls_Buffer = new StringBuffer(ls_Keyword);
		List obj_VectorList=new Vector();

		// This is the starting query for the | mode. The + mode replaces it when its first part is
		// handled.
		String ls_SQL="Select * from supplier where cod in(Select supplier from psearch where ";
		int li_Count = 0;

		while (ls_Buffer.length() != 0)
		{
			int li_Pipe = ls_Buffer.indexOf("|");
			int li_Plus = ls_Buffer.indexOf("+");

			// Handles a single word, or the last part after a |. It adds a contains match in the
			// given case and in upper case and closes the subquery. Example: abc gives (word like
			// '%abc%' or word like '%ABC%') followed by the closing parenthesis.
			if (li_Pipe == -1 && li_Plus == -1 && li_Count == 0)
			{
				ls_SQL = new StringBuffer().append(ls_SQL).append(" (word like '%").append(ls_Buffer.toString()).append("%' ").toString();
				ls_SQL = new StringBuffer().append(ls_SQL).append("or word like '%").append(ls_Buffer.toString().toUpperCase()).append("%') ").toString();
				ls_SQL = new StringBuffer().append(ls_SQL).append(")  ").toString();
				ls_Buffer = ls_Buffer.delete(0, ls_Buffer.length());
				continue;
			}
			// Handles a part before a | when no + is present. It adds the same pair of matches and
			// ends with or so the next part joins it. Example: ab|cd gives the ab clause, then or,
			// then the cd clause from the branch above.
			if (li_Pipe != -1 && li_Plus == -1 && li_Count == 0)
			{
				ls_Keyword = ls_Buffer.substring(0, li_Pipe);
				ls_SQL = new StringBuffer().append(ls_SQL).append(" (word like '%").append(ls_Keyword).append("%' ").toString();
				ls_SQL =new StringBuffer().append(ls_SQL).append(" or word like '%").append(ls_Keyword.toUpperCase()).append("%') or").toString();
				ls_Buffer = ls_Buffer.delete(0, (li_Pipe + 1));
				continue;
			}

			// From here on the + mode runs. li_Count numbers the parts and names the aliases
			// psearch1, psearch2 and so on. Since li_Count is now nonzero, the two branches above
			// never run again.
			li_Count++;

			// The part runs up to the next +, or is the rest of the input when no + remains.
			if (li_Plus != -1)
			{
				ls_Keyword = ls_Buffer.substring(0, li_Plus);
				ls_Buffer = ls_Buffer.delete(0, li_Plus +1);
			}
			else
			{
				ls_Keyword = ls_Buffer.toString();
				ls_Buffer = ls_Buffer.delete(0, ls_Buffer.length());
			}

			// On the first part, the query built so far is discarded and restarted as a join over
			// numbered psearch aliases. The word conditions are collected separately in
			// ls_SQLPlus.
			if (li_Count == 1)
			{
				ls_SQL = "Select * from supplier where cod in(";
				ls_SQL = new StringBuffer().append(ls_SQL).append("Select psearch").append(li_Count).append(".supplier from ").toString();
				ls_SQLPlus =" WHERE ";

			}
			// Each part adds an alias to the FROM list and a contains match in the given case and
			// in upper case. These leave a trailing comma and a trailing and, which are cut off
			// after the loop.
			ls_SQL = new StringBuffer().append(ls_SQL).append("psearch psearch").append(li_Count).append(",").toString();
			ls_SQLPlus = new StringBuffer().append(ls_SQLPlus).append("(psearch").append(li_Count).append(".word LIKE '%").append(ls_Keyword).append("%'").toString();
			ls_SQLPlus = new StringBuffer().append(ls_SQLPlus).append(" or psearch").append(li_Count).append(".word LIKE '%").append(ls_Keyword.toUpperCase()).append("%') and").toString();
	
			// Every alias after the first must refer to the same supplier as psearch1, so all
			// parts have to match words of one supplier.
			if (li_Count > 1)
			{
				ls_SQLPlusEnd = new StringBuffer().append(ls_SQLPlusEnd).append(" and psearch1.supplier = ").append("psearch").append(li_Count).append(".supplier").toString();
			}
		}
		// For ab+cd the last comma and the last three characters, and, are cut. This gives from
		// psearch psearch1,psearch psearch2 WHERE (psearch1 matches) and(psearch2 matches) and
		// psearch1.supplier = psearch2.supplier, closed with a parenthesis.
		if (li_Count > 0)
		{
			ls_Buffer.delete(0, ls_Buffer.length());
			ls_Buffer = new StringBuffer(ls_SQL);
			ls_SQL = ls_Buffer.substring(0, ls_Buffer.length() - 1);
			ls_Buffer.delete(0, ls_Buffer.length());
			ls_Buffer = new StringBuffer(ls_SQLPlus);
			ls_SQLPlus = ls_Buffer.substring(0, ls_Buffer.length() - 3);
			ls_SQL = new StringBuffer().append(ls_SQL).append(ls_SQLPlus).append(ls_SQLPlusEnd).toString();
			ls_SQL = new StringBuffer().append(ls_SQL).append(")").toString();
		}else{
			ls_Buffer.delete(0, ls_Buffer.length());
			ls_Buffer = new StringBuffer(ls_SQL);
			// A query that ended in the single-word branch has two trailing spaces, which this cut
			// removes.
			ls_SQL=ls_Buffer.substring(0, ls_Buffer.length()-2);
		}

		try 
		{
			obj_VectorList = LoadSupplierList(ls_SQL);
		} catch (SQLException e)
		{
			throw e;
		}

		return obj_VectorList;
	}

	/** Full search on Supplier database*/
  public static List LoadSupplierList(String as_SQL) throws SQLException
	{
		// Unlike LoadList, rows become SuppSrch entries directly, without loading Supplier
		// objects. Address fields are set only when the column is not null, while the name is
		// copied as read.
		List obj_VectorList=new Vector();

		String ls_SQL = as_SQL;
	    Statement obj_ST =null;
		ResultSet rsSupp =null;
		try
	{
          Connection conn = ConnectDB.getConnection();
          obj_ST = conn.createStatement();
          obj_ST.executeQuery(ls_SQL);
          rsSupp = obj_ST.getResultSet();
        
        while(rsSupp.next())
        {
        	SuppSrch obj_SuppList = new SuppSrch();
        	obj_SuppList.setName(rsSupp.getString("nam"));
         	obj_SuppList.setCode(rsSupp.getString("cod"));
        	if(rsSupp.getObject("addr1")!=null)
        		obj_SuppList.setAddress1(rsSupp.getString("addr1"));
        		if(rsSupp.getObject("addr2")!=null)
        		obj_SuppList.setAddress2(rsSupp.getString("addr2"));
        		if(rsSupp.getObject("addr3")!=null)
        		obj_SuppList.setAddress3(rsSupp.getString("addr3"));
           	obj_VectorList.add(obj_SuppList);
        	obj_SuppList=null;
        }
		}finally
		{
			Helper.close(rsSupp);
			Helper.close(obj_ST);
		}
		return obj_VectorList;

	}
	
	/**
	 * Builds a drop down list model of the contacts for this supplier.
	 * */
	public DCSComboBoxModel getSupplierContactsCBM()
{
		// The combo box shows trimmed contact names in typ order, and shadow maps each list
		// position to that contact's typ. A SQL failure is printed, and the rows read so far are
		// returned.
		HashMap shadow = new HashMap();
		Vector data = new Vector();
		int index = 0;
		String sql = "SELECT typ, nam FROM scontact WHERE supplier = ? order by typ";
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try
		{
				Connection conn = ConnectDB.getConnection();
				stmt = conn.prepareStatement(sql);
				stmt.setString(1, getCod());
				rs = stmt.executeQuery();
				while (rs.next())
				{
					// Cater for null object
					if (rs.getString(2) == null)
						data.add(index, "");
					else
						// ensure no trailing spaces
						data.add(index, rs.getString(2).trim());
	
					//shadow maps the list index to the contact type
					shadow.put(new Integer(index), rs.getObject(1));
					index++;
				}//end while
  }catch (SQLException e)
		{
			System.out.println(e.getMessage());
		}finally
		{
			Helper.close(rs);
			Helper.close(stmt);
		}
				
		return new DCSComboBoxModel(data, shadow);
	}//end of getSupplierContactsCBM
	
	
	public SupplierContact getSupplierContact(String typ)
{
		// Looks up one contact by this supplier's cod and the given typ, the value kept per
		// position in the shadow map of getSupplierContactsCBM.
		return SupplierContact.findBySupplierTyp(this.getCod(), typ);//pkey as param
	}
			
	/**
	 * Displays a drop down list with the Supplier listings. 
	 * */
	public static DCSComboBoxModel getSuppliersCBM()
{
		// Lists all suppliers ordered by name. shadow maps each list position to the supplier's
		// cod, so a selected entry can be turned back into a code.
		HashMap shadow = new HashMap();
		Vector data = new Vector();
		int index = 0;//in the data vector
		String sql = new String("SELECT cod, nam FROM supplier order by nam");
		Statement stmt = null;
		ResultSet rs = null;
		try
		{
			Connection conn = ConnectDB.getConnection();
			stmt = conn.createStatement();
			stmt.executeQuery(sql);
			rs = stmt.getResultSet();
			while (rs.next())
			{
				// Cater for null object
				if (rs.getString(2) == null)
					data.add(index, "");
				else
					// ensure no trailing spaces
					data.add(index, rs.getString(2).trim());
				//shadow maps the list index to the supplier code
				shadow.put(new Integer(index), rs.getObject(1));
				index++;
			}//end while..next
		}catch (SQLException e)
		{
			System.out.println(e.getMessage());
		}finally
		{
			Helper.close(rs);
			Helper.close(stmt);
		}
		return new DCSComboBoxModel(data, shadow);
	}//end of getSuppliersCBM

	/** Get Suppliers Full Name from its Code */
	public static String getName(String supplierCode)
	{
		String supplierName;
		try
		{
			Supplier supp=Supplier.findbyPK(supplierCode);
        	supplierName = supp.getNam(); 
		}
		catch (JDataNotFoundException d)
		{
			supplierName = "** Not Found **";
		}
		return supplierName;
	}


	/** Check if Supplier exists */
	public static boolean exists(String value)
	{
		// The code is trimmed before the count query, so trailing spaces in value do not matter.
		// Any SQL failure is reported as the supplier not existing.
		boolean itExists = true;
		PreparedStatement stmt=null;
		ResultSet rs=null;
		try
		{
		String sql = "SELECT COUNT(*) FROM supplier WHERE cod = ?";
		stmt=ConnectDB.getConnection().prepareStatement(sql);
		stmt.setString(1, value.trim());
		rs=stmt.executeQuery();
		// COUNT(*) always returns one row, so the result of next is not tested.
		rs.next();
		if (rs.getInt(1) > 0)
			itExists = true;
		else
			itExists = false;
		
		}catch (SQLException sex)
		{
			itExists = false;
		}
		finally
		{
			Helper.close(rs);
			Helper.close(stmt);
		}

		return itExists;
	}//End exists


	public final List childPoHeads()
	{
		// Each call queries the relation again. getPoHeads keeps the first result in myOrders.
		return myRow.getRelations(PoHead.class);
	}

	private final void loadPoHeads()
	{
		if (myOrders == null)
			myOrders = childPoHeads();
	}

	public final List getPoHeads()
	{
		loadPoHeads();
		
		return myOrders;
	}

	public final DCSTableModel getPoHeadTableModel()
	{
		loadPoHeads();
		String[] strCols =
		{
			"nsuk",
			"date_entered" };
		String[] strHeads =
		{
			"Order No",
			"Entered" };

		return Helper.buildTM(myOrders, strCols, strHeads, PoHead.getET());
	}

	public final List listContacts()
	{
		if (myContacts == null)
		{
			// Cached after the first read. refreshContacts rereads it after contacts change
			// elsewhere.
			myContacts = myRow.getRelations(SupplierContact.class);
		} //end if
		return myContacts;
	}

	public void refreshContacts()
	{
		myContacts = myRow.getRelations(SupplierContact.class);
	}

	public final ComboBoxModel comboContacts()
	{
		List contacts = listContacts();
		// The combo model gets an array copy of the list, so later changes to the contacts list do
		// not reach it.
		Object[] obs = contacts.toArray();
		DefaultComboBoxModel model = new DefaultComboBoxModel(obs);

		return model;
	}

	public final DCSTableModel getContactsTableModel()
	{
		String[] strCols =
		{
			"nam",
			"phone",
			"fax",
			"greeting" };
		String[] strHeads =
		{
			"Name",
			"Phone",
			"Fax",
			"Greeting" };

		return Helper.buildTM(
			listContacts(),
			strCols,
			strHeads,
			SupplierContact.getET());
}

	public final List childPurchaseLedger()
	{
		return myRow.getRelations(PurchaseLedger.class);
	}

	private final void loadPurchaseLedger()
	{
		if (myLedgerTransactions == null)
			myLedgerTransactions = childPurchaseLedger();
	}

	public final void reloadPurchaseLedger()
	{
		myLedgerTransactions = childPurchaseLedger();
	}

	public final List getPurchaseLedger()
	{
		loadPurchaseLedger();
		return myLedgerTransactions;
	}

	public final DCSTableModel getPurchaseLedgerTableModel()
	{
		loadPurchaseLedger();

		// The column and heading arrays are parallel, with 16 entries each. Keep them in step when
		// adding a column.
		String[] strCols =
		{			
			"<M>getQueryIcon",
			"<B>passed",
			"dat",
			"payment_due_date",
			"<M>descType",
			"your_ref",
			"ref",
			"original",
			"amount",
			"currency_os",
			"<M>zeroColumn",
			"<M>zeroColumn",
			"typ",
			"query_note_group",
			"<M>zeroIntColumn",
			"<M>falseColumn"};
		String[] strHeads =
		{
			"",
			"",
			"Date",
			"Due Date",
			"Type",
			"Supplier Ref",
			"Our Ref",
			"Original",
			"Amount",
			"Outstanding",
			"Allocated",
			"Discount",
			"Type",
			"NoteGroup",
			"MasterIndex",
			"Visible" };

		DCSTableModel dctable =
			Helper.buildTM(
				myLedgerTransactions,
				strCols,
				strHeads,
				PurchaseLedger.getET());

		return dctable;
	}
	
	/**
	 * Sums the outstanding amounts of dated transactions with typ 10 or less that fall in the
	 * given year and month. month uses Calendar numbering, with January as 0, so a transaction
	 * from March of year Y matches only (Y, 2).
	 */
	public final BigDecimal getAgedDebtFor(int year, int month)
	{
		BigDecimal currentBalance = BigDecimal.valueOf(0);
		loadPurchaseLedger();

		Iterator it = myLedgerTransactions.iterator();
		while (it.hasNext())
		{
			PurchaseLedger thisPLTX = (PurchaseLedger) it.next();

			// Only include transactions of type 10 or below

			Date thisDate = thisPLTX.getDat();
			// Transactions without a date are left out of every dated aged bucket.
			if (thisDate != null)
			{
				if (thisPLTX.getTyp() > 10)
				{
					continue;
				}

				// A calendar in the default time zone splits each date into its year and its
				// zero-based month.
				GregorianCalendar thisGregCal = new GregorianCalendar();
				thisGregCal.setTime(thisDate);

				int year2 = thisGregCal.get(GregorianCalendar.YEAR);
				int month2 = thisGregCal.get(GregorianCalendar.MONTH);

				if ((year == year2) && (month == month2))
				{
					currentBalance = currentBalance.add(thisPLTX.getOs());
				} //end if

			} //else
			// not a valid date - cannot aged trial
		} //end while

		return currentBalance;
	} //end method
	
 /**
   * Generates a DCSTableModel of the Aged Trial Balance for this Supplier
   * @param year The year
   * @param month The month
   * @return DCSTableModel
   */

  public final DCSTableModel getTXTableModelFor(int year, int month)
  {
    // Uses the same filter as getAgedDebtFor, so the rows listed are the ones that sum to that
    // figure.
    loadPurchaseLedger();
    List thisMonthsTX = new Vector();

    Iterator it = myLedgerTransactions.iterator();
    while (it.hasNext())
    {
      PurchaseLedger thisPLTX = (PurchaseLedger) it.next();

      // Only include transactions of type 10 or below

      Date thisDate = thisPLTX.getDat();
      if (thisDate != null)
      {
        if (thisPLTX.getTyp() > 10)
        {
          continue;
        }

        GregorianCalendar thisGregCal = new GregorianCalendar();
        thisGregCal.setTime(thisDate);

        int year2 = thisGregCal.get(GregorianCalendar.YEAR);
        int month2 = thisGregCal.get(GregorianCalendar.MONTH);

        if ( (year == year2) && (month == month2))
        {
        	thisMonthsTX.add(thisPLTX);
        } //end if

      } //else
      // not a valid date - cannot aged trial
    } //end while

    String[] strCols =
    {
    	    	"dat",
       "<M>descType",
       "your_ref",
       "ref",
       "original",
       "amount",
       "os"
    };
	String[] strHeads =
		 {
		 "Date",
		 "Type",
		 "Supplier Ref",
		 "Our Ref",
		 "Original",
		 "Amount",
		 "Outstanding"
	  };
    
    return Helper.buildTM(thisMonthsTX, strCols, strHeads,PurchaseLedger.getET());
  }
	
/**
 * Get the Aged Debt younger than the input month
 * @param year The current Year
 * @param month The cut off month
 * @return BigDecimal with value
 */
	public final BigDecimal getAgedDebtYoungerThan(int year, int month)
	{
		// Counts months strictly after the cutoff: later months of the same year, or any later
		// year. With cutoff (Y, 5), a transaction in month 5 of Y is left out, while one in month
		// 6 or in year Y+1 is counted. Together with getAgedDebtOlderThan, every dated transaction
		// with typ 10 or less lands in exactly one of the two.
		BigDecimal currentBalance = BigDecimal.valueOf(0);
		loadPurchaseLedger();

		Iterator it = myLedgerTransactions.iterator();
		while (it.hasNext())
		{
			PurchaseLedger thisPLTX = (PurchaseLedger) it.next();

			// Only include transactions of type 10 or below

			Date thisDate = thisPLTX.getDat();
			if (thisDate != null)
			{
				if (thisPLTX.getTyp() > 10)
				{
					continue;
				}

				GregorianCalendar thisGregCal = new GregorianCalendar();
				thisGregCal.setTime(thisDate);

				int year2 = thisGregCal.get(GregorianCalendar.YEAR);
				int month2 = thisGregCal.get(GregorianCalendar.MONTH);

				if ((year2 == year) && (month2 > month))
				{
					currentBalance = currentBalance.add(thisPLTX.getOs());
				} else if (year2 > year)
				{
					currentBalance = currentBalance.add(thisPLTX.getOs());
				}
			} //end if

		} //end while

		return currentBalance;

	} //end method
	
	/**
	 * Get the Aged Debt  older than the input month
	 * @param month The cut off month
	 * @param year The current Year
	 * @return BigDecimal with value
	 */
	public final BigDecimal getAgedDebtOlderThan(int year, int month)
	{
		// The cutoff month itself counts as older, so the amount getAgedDebtFor gives for that
		// month is already included here.
		BigDecimal currentBalance = BigDecimal.valueOf(0);
		loadPurchaseLedger();

		Iterator it = myLedgerTransactions.iterator();
		while (it.hasNext())
		{
			PurchaseLedger thisPLTX = (PurchaseLedger) it.next();

			// Only include transactions of type 10 or below

			Date thisDate = thisPLTX.getDat();
			if (thisDate != null)
			{
				if (thisPLTX.getTyp() > 10)
				{
					continue;
				}

				GregorianCalendar thisGregCal = new GregorianCalendar();
				thisGregCal.setTime(thisDate);

				int year2 = thisGregCal.get(GregorianCalendar.YEAR);
				int month2 = thisGregCal.get(GregorianCalendar.MONTH);

				if (year2 < year || (year2 == year && month2 <= month))
				{
					currentBalance = currentBalance.add(thisPLTX.getOs());
				} //end if
			} //end if
		} //end while
		return currentBalance;
	} //end method
	
    /**
     * Generates a DCSTableModel of the Aged Trial Balance for this Supplier for 
     * any month previous to the input month
     * @param month The month
     * @param year The year
     * @return DCSTableModel 
     */

    public final DCSTableModel getTXTableModelOlderThan(int year, int month)
    {
      // Uses the same filter as getAgedDebtOlderThan, so its rows sum to that figure.
      loadPurchaseLedger();
      List thisMonthsTX = new Vector();

      Iterator it = myLedgerTransactions.iterator();
      while (it.hasNext())
      {
        PurchaseLedger thisPLTX = (PurchaseLedger) it.next();

        Date thisDate = thisPLTX.getDat();
        if (thisDate != null)
        {
          if (thisPLTX.getTyp() > 10)
          {
            continue;
          }

          GregorianCalendar thisGregCal = new GregorianCalendar();
          thisGregCal.setTime(thisDate);

          int year2 = thisGregCal.get(GregorianCalendar.YEAR);
          int month2 = thisGregCal.get(GregorianCalendar.MONTH);

          if (year2 < year || (year2 == year && month2 <= month))
          {            
        	  thisMonthsTX.add(thisPLTX);
          } //end if

        } //else
        // not a valid date - cannot aged trial
      } //end while

		String[] strCols =
		{
			"dat",
			"<M>descType",
			"your_ref",
			"ref",
			"original",
			"amount",
			"os"
		};
		
		String[] strHeads =
		{
			"Date",
			"Type",
			"Supplier Ref",
			"Our Ref",
			"Original",
			"Amount",
			"Outstanding"
		};

      return Helper.buildTM(thisMonthsTX, strCols, strHeads,PurchaseLedger.getET());
    }
      
	/**
	 * Returns the total value of all outstanding transactions that are not
	 * allocated; ie they are payments and payment on account against this
	 * supplier.
	 * 
	 * @return BigDecimal Total
	 */
	public final BigDecimal getAgedUnallocated()
	{
		// Keeps typ 10 and above, with no date check, so undated transactions count here. A typ of
		// exactly 10 passes this filter and also the typ 10 or less filter of the dated buckets.
		BigDecimal currentBalance = BigDecimal.valueOf(0);
		loadPurchaseLedger();

		Iterator it = myLedgerTransactions.iterator();
		while (it.hasNext())
		{
			PurchaseLedger thisPLTX = (PurchaseLedger) it.next();

			// Only include payments and payment on account
			if (thisPLTX.getTyp() < 10)
			{
				continue;
			}
			currentBalance = currentBalance.add(thisPLTX.getOs());
		}

		return currentBalance;
	}
	
	/**
	 * Generates a DCSTableModel of the unallocated transactions for this Supplier
	 * @return DCSTableModel
	 */
	public final DCSTableModel getTXTableModelUnallocated()
	{
	  // Uses the same typ filter as getAgedUnallocated and likewise ignores dates.
	  loadPurchaseLedger();
	  List unallocatedTX = new Vector();
	  
		Iterator it = myLedgerTransactions.iterator();
		while (it.hasNext())
		{
			PurchaseLedger thisPLTX = (PurchaseLedger) it.next();

			// Only include payments and payment on account
			if (thisPLTX.getTyp()	 < 10)
			{
				continue;
			}

			unallocatedTX.add(thisPLTX);
			
		}
		  
		String[] strCols =
		{
			"dat",
			"<M>descType",
			"your_ref",
			"ref",
			"original",
			"amount",
			"os"
		};
		
		String[] strHeads =
		{
			"Date",
			"Type",
			"Supplier Ref",
			"Our Ref",
			"Original",
			"Amount",
			 "Outstanding"
		};

		return Helper.buildTM(unallocatedTX, strCols, strHeads,PurchaseLedger.getET());		
	
	}
	
	public final BigDecimal getAgedTotal()
	{
		// Applies no typ or date filter, so the outstanding amount of every loaded transaction is
		// added.
		BigDecimal currentBalance = BigDecimal.valueOf(0);
		loadPurchaseLedger();
		Iterator it = myLedgerTransactions.iterator();
		while (it.hasNext())
		{
			PurchaseLedger thisPLTX = (PurchaseLedger) it.next();

			currentBalance = currentBalance.add(thisPLTX.getOs());
		}

		return currentBalance;
	}
	
	/**
	 * Get a list of all the purchase orders raised against this supplier.
	 * @return List of PoHeads
	 */
	public final List getUnreceivedOrders()
	{
		// Every PoHead related to this supplier is copied in, with no receipt status checked here.
		// The relation is queried afresh instead of being taken from myOrders.
		List unreceivedOrders = new Vector();
		
		List someOrders = myRow.getRelations(PoHead.class);
		
		if (someOrders != null)
		{
			Iterator it = someOrders.iterator();
			while (it.hasNext())
			{
				PoHead thisPoHead = (PoHead) it.next();
				unreceivedOrders.add(thisPoHead);

			} //end while
		} //end if
		
		return unreceivedOrders;
	}
	

	/**
	 * Get the purchase orders of this supplier, optionally restricted to a location.
	 * @param location The target inventory location
	 * @param restricted True if restricted to passed location
	 * @return List of PoHeads
	 */
	public final List getUnreceivedOrders(int location, boolean restricted)
	{
		// With restricted false this returns all related orders. Otherwise it returns only the
		// orders whose location equals location cast to short.
		List unreceivedOrders = new Vector();
		List someOrders = myRow.getRelations(PoHead.class);
		if (someOrders != null)
		{
			Iterator it = someOrders.iterator();
			while (it.hasNext())
			{
				PoHead thisPoHead = (PoHead) it.next();
				if (restricted)
				{
					if (thisPoHead.getLocation() == (short) location)
					{
						unreceivedOrders.add(thisPoHead);
					}

				} //end if
				else
				{
					unreceivedOrders.add(thisPoHead);
				} //else

			} //end while
		} //end if

		return unreceivedOrders;
	}

	/**
	 * Nothing is checked, so save and virtualSave never fail at this step.
	 */
	private final void readyToSave() throws JDataUserException
	{
		// No mandatory field checks are performed
	}

	public final static FullTextSearch getFTS()
	{
		return search;
	}
	
	public String getAddress()
	{
		// addr1 starts the text, and addr2 and addr3 follow, each added through Helper.sepAppend
		// with a newline separator.
		StringBuffer fullAdd = new StringBuffer(getAddr1());
		
		Helper.sepAppend(fullAdd, "\n", getAddr2());
		Helper.sepAppend(fullAdd, "\n", getAddr3());
		
		return fullAdd.toString();
	}

	public String getNoteText()
	{		
		// Returns null when the supplier has no note.
		loadNote();
		
		return  note == null ? null : note.getText();
	}

	public void setNoteText(String text)
	{
		// Loading first means an existing note is edited rather than replaced by a new one.
		// nowDirty then tells the observer that the supplier has unsaved changes.
		loadNote();		
		
		if (note == null)
			note = new Note();
			
		note.setText(text);
		nowDirty(this, false);
		
	}
	
	private void saveNote() throws JDataUserException
	{
		// A supplier that was never saved and is now deleted has no note rows to touch.
		if (!isPersistent() && isDeleted())
		{
			return;
		}//end if
		
		// On delete the link row to the note is removed and the cached state is reset, so a later
		// loadNote looks it up again.
		if (isDeleted())
		{
			loadNote();
			if(suppliernote != null)
			{
			suppliernote.setDeleted();
			suppliernote.save();
			}
			suppliernote = null;
			noteloaded = false;
		}//end if

		if (note == null)
		{
			return;
		}//end if
		
		if(!note.isDirty())
		{
			return;
		}//end if
		
		// A Note without an id is new. Its save returns the id, which goes into a new
		// SupplierNotes link row. An existing note only has its text saved, because its link row
		// is already there.
		boolean newnote = note.getNote() == null;
		
		Integer newId = note.save();
		
		if (newnote)
		{
			suppliernote = new SupplierNotes();
			suppliernote.setSupplier(getCode());
			suppliernote.setNote(newId);
			suppliernote.save();
		}//end if		
	}//end of saveNote
	
	public void loadNote()
	{
		// After the first call this returns at once, even when no note was found.
		if(noteloaded) return;
		try
		{
			suppliernote = SupplierNotes.findbyPK(getCod());
			note = new Note(new Integer( suppliernote.getNote() ));
		}catch (JDataNotFoundException e)
		{
			//no note row found
		}
		noteloaded = true;
	}//end of loadNote
	
	private void loadTerms()
	{
		if (supplierterms != null)
		{
			return;
		}//end if
		
		// When no terms row exists, a new one is prepared with this cod and is written on the next
		// save.
		try
		{
			supplierterms = SupplierTerms.findbyPK(getCod());
		}catch (JDataNotFoundException e)
		{
			//No terms row found
			supplierterms = new SupplierTerms();
			supplierterms.setCod(getCod());
		}
		
		// Hooks this supplier onto the terms only while an outside observer is attached, which
		// matches what addDirtyObserver does for terms that are already loaded.
		if(observer != null)
		{
			supplierterms.addDirtyObserver(this);
		}
	}//end of loadTerms


	public SupplierTerms getTerms()
	{
		loadTerms();
		return supplierterms;
	}

	/**
	 * Combines the dirty state of the row, the loaded terms, the loaded extension and the note, so
	 * a change in any of them marks the supplier dirty. The boolean argument is ignored, and the
	 * result is recomputed each time before being passed to the observer.
	 */
	public void nowDirty(Object obj, boolean uselessParameter)
	{
		boolean supplierExtDirty = mySupplierExt == null ? false : mySupplierExt.getRow().isDirty();
		boolean supplierTermsDirty = supplierterms == null ? false : supplierterms.getRow().isDirty();  
		boolean noteDirty = note == null ? false : note.isDirty();
		isdirty = supplierExtDirty || supplierTermsDirty || myRow.isDirty() || noteDirty;
		System.out.println("checking supplier dirty : supplier " + myRow.isDirty() + ", terms " + supplierTermsDirty +", ext " + supplierExtDirty +", note " + noteDirty);
		if(observer != null)observer.nowDirty(this, isdirty);
	}

	/**
	 * Registers this supplier on its own row and on any loaded terms, so their changes arrive in
	 * nowDirty. It then reports the current state at once, so the new observer starts in step.
	 */
	public void addDirtyObserver(DirtyObserver anobserver)
	{
		myRow.addDirtyObserver(this);
		if(supplierterms != null) supplierterms.addDirtyObserver(this);
		observer = anobserver;		
		nowDirty(this, isdirty);
	}

	public void removeDirtyObserver(DirtyObserver anobserver)
	{
		// Undoes the row and terms registrations. The extension keeps this supplier as its
		// observer.
		myRow.removeDirtyObserver(this);		
		if(supplierterms != null) supplierterms.removeDirtyObserver(this);
		observer = null;
	}

	/**
	 * Rebuilds the psearch words of this supplier: the existing rows are deleted, then one row is
	 * inserted per distinct word. Words come from the code and the name split on spaces, then
	 * trimmed and upper cased, and only words longer than two characters are kept. Example: name
	 * Blue Box Co gives BLUE and BOX, while CO is dropped.
	 */
	public void createSearchWords()
	{
		if (!MappedStatement.isRegisteredMS(MS_SEARCH_DELETE))
		{
			String sql = "delete from psearch where supplier = :supplier";
			MappedStatement.registerMS(MS_SEARCH_DELETE, sql);
		}
		
		MappedStatement msD = MappedStatement.getRegisteredMS(MS_SEARCH_DELETE);
		msD.setString("supplier", getCod());
		Helper.executeUpdate(msD);
		
		if (!MappedStatement.isRegisteredMS(MS_SEARCH_INSERT))
		{
			String sql = "insert into psearch (supplier, word) values (:supplier, :word)";
			MappedStatement.registerMS(MS_SEARCH_INSERT, sql);
		}
		
		MappedStatement ms = MappedStatement.getRegisteredMS(MS_SEARCH_INSERT);
		
		String search_words = new StringBuffer().append(getCod()).append(" ").append(getNam()).toString();
		
		StringTokenizer stok = new StringTokenizer( search_words, " " );
		// The map drops repeated words, so a code that also appears in the name is inserted once.
		HashMap words = new HashMap();
		String swords = new StringBuffer().append("[").append(getCod()).append("]").toString();
		while (stok.hasMoreTokens())
		{
			String word = stok.nextToken();
			word = word.trim().toUpperCase();
			// Skip words of two characters or less
			if (word.length() > 2)
		{
				words.put(word,word);
			swords = new StringBuffer().append(swords).append(word).append(",").toString();
		} //end if
		}//end while
		
		Iterator it = words.keySet().iterator();
		while (it.hasNext())
		{
			// Parameters are cleared before each word, so nothing from the previous insert carries
			// over.
			ms.clearParameters();
			
			String word = (String) it.next();
			word = word.toUpperCase().trim();
			ms.setString("supplier",getCod());
			ms.setString("word",word);
			Helper.executeUpdate(ms);
		} //end loop
		ms.finish();
		
	}//end of createSearchWords
	
	public EntityTable getContactET()
	{
		return SupplierContact.getET();
	}//end of getContactET

	public Contactee newContact()
	{
		SupplierContact newContact = new SupplierContact();
		
		newContact.setSupplier(getCod());		
		// The new contact is not saved here. Its typ comes from getNextType.
		newContact.setTyp(newContact.getNextType());		
		
		return newContact;
	}//end of newContact
	
	/**
	 * Load all Suppliers from the database and return a list
	 * @return List
	 */
	public static List listAll()
{
		return thisTable.buildList(null, "supplier.SELECT_ALL");
	}


	public BigDecimal getRate()
{
		// A stored agreed rate wins when it is set and non-zero. Example: agreed 1.25 returns
		// 1.25, while null or 0 falls back to the home currency rate on the operating date.
		if (!isnullAgreed() && getAgreed().compareTo(Helper.ZERO) != 0)
{
			return (getAgreed());
		}
		else
{
			return ForeignExchange.getRateFromHomeCurrency(getCurrency(), SystemInfo.getOperatingDate());
		}//end if-else
	}//end of getRate

	public Object getAgreedRateOrCurrency()
{
		// Returns either the agreed rate as a BigDecimal or the ForeignExchange row for the
		// currency, so callers must check which type they got.
		if  (getAgreed() != null && getAgreed().compareTo(new BigDecimal("0")) != 0 )
		{
			return getAgreed();
		}
		else
		{
			return ForeignExchange.findbyPK(getCurrency());
		}
		//end if-else
	}//end of getAgreedRateOrCurrency


	public static Supplier createDefaultSupplier()
	{
		// Loads the supplier with code DEFAUL or starts a new one, then always sets its name and
		// currency and saves it, so an existing record is overwritten with these values. A
		// validation failure becomes a runtime exception.
		Supplier supplier = null;
		
		try
		{
			supplier = findbyPK("DEFAUL");
		}
		catch (JDataNotFoundException nf)
		{
			supplier = new Supplier();
		}
		supplier.setCod("DEFAUL");
		supplier.setNam("Default Supplier");
		supplier.setCurrency(SystemInfo.getBaseCurrency());
		try
		{
			supplier.save();
		}
		catch (JDataUserException e)
		{
			throw new JDataRuntimeException("Error Setting up Supplier");
		}
		
		return supplier;
			
	}//end of createDefaultSupplier


	/**
	 * Creates the DEFAUL supplier only when it is missing. An existing one is returned unchanged.
	 */
	public static Supplier defaultSupplier()
{
		Supplier supplier = null;
		
		try
				{
			supplier = findbyPK("DEFAUL");
		}
		catch (JDataNotFoundException nf)
				{
			supplier = createDefaultSupplier();
				}
		
		return supplier;
	}//end method defaultSupplier


	/**
	 * A new extension is used when none is stored, and save fills in its cod. This supplier
	 * observes the extension from the start, so edits to it reach nowDirty.
	 */
	private void loadSupplierExt()
{
		try
		{
			mySupplierExt = SupplierExtension.findbyPK(getCod());
		}
		catch(JDataNotFoundException jdfe)
		{
			mySupplierExt = new SupplierExtension();
		}
		mySupplierExt.addDirtyObserver(this);		
	}


	/**
	 * Each extension accessor below loads the extension on first use, so reading a VAT field can
	 * cost a database lookup.
	 */
	public final String getDefaultNominal()
{
		if (mySupplierExt == null)
{
					loadSupplierExt();
				}
		return mySupplierExt.getDefaultNominal();
	}//end getDefaultNominal

	public final void setDefaultNominal(String value)
{
		if (mySupplierExt == null) loadSupplierExt();
		mySupplierExt.setDefaultNominal(value);
	}//end setDefaultNominal

	public final boolean isnullDefaultNominal()
{
		if (mySupplierExt == null) loadSupplierExt();
		return mySupplierExt.isnullDefaultNominal();
	}//end isnullDefaultNominal

	public final short getVatcode()
{
		if (mySupplierExt == null)
{
	loadSupplierExt();
}
return mySupplierExt.getVatcode();
	}


	public final void setVatcode(Short value)
{
		if (mySupplierExt == null)
{
	loadSupplierExt();
}
mySupplierExt.setVatcode(value);
	}

	public final void setVatcode(short value)
{
		if (mySupplierExt == null)
{
	loadSupplierExt();
}
mySupplierExt.setVatcode(value);
}

	public final boolean isnullVatcode()
{
		if (mySupplierExt == null)
				{
	loadSupplierExt();
				}
return mySupplierExt.isnullVatcode();
	}//end

	public final String getVatnumber()
{
		if (mySupplierExt == null)
					{
	loadSupplierExt();
				}
	return mySupplierExt.getVatnumber();
		}//end getVatnumber

	public final void setVatnumber(String value)
{
		if (mySupplierExt == null)
						{
	loadSupplierExt();
					}
mySupplierExt.setVatnumber(value);
		}//end setVatnumber

	public final boolean isnullVatnumber()
{
		if (mySupplierExt == null)
				{
	loadSupplierExt();
				}
return mySupplierExt.isnullVatnumber();
	}//end isnullVatnumber

	public String toString()
	{
		// The supplier shows as its code, a dash, then its name, for example ACM - Acme Tools.
		return new StringBuffer().append( getCod()).append(" - ").append(getNam()).toString();
	}

	public List listGroupSlaves()
{
		// The cached list is returned as is. A supplier not yet saved gets an empty list without a
		// query. Otherwise the slaves are the suppliers linked in supplier_group with this cod as
		// master.
		if(mySlaves != null) return mySlaves;
		
		if(!isPersistent())
		{
			mySlaves = new Vector();
			return mySlaves;
		}
		
		String sql = "select S.* from supplier S, supplier_group SG " + 
					 " where s.cod = SG.slave  " +
					 " and SG.master = :supplier"; 
				
		if(!MappedStatement.isRegisteredMS("supplier_group.SELECT_SLAVES"))
				{
			MappedStatement.registerMS("supplier_group.SELECT_SLAVES", sql);
		}
		
		HashMap key = new HashMap();
		key.put("supplier", getCod());
		
		mySlaves = thisTable.buildList(key, "supplier_group.SELECT_SLAVES");
		
		return mySlaves;
	}//end listGroupSlaves


	public void addSlave(Supplier slave)
{
		if(slave == null) throw new JDataRuntimeException("Cannot add a null slave");
		// The list is loaded first, so saveSlaves, which rewrites the whole group, keeps the
		// existing slaves as well.
		if(mySlaves == null) listGroupSlaves();
		
		mySlaves.add(slave);
		this.slavesdirty = true;
	}

	public void deleteSlave(Supplier slave)
{
		if(slave == null) throw new JDataRuntimeException("Cannot delete a null slave");
		// Expects the slave list to be loaded already, by listGroupSlaves or addSlave, because
		// mySlaves is used directly. The group is marked changed even when the slave was not in
		// the list.
		boolean remove = mySlaves.remove(slave);
		this.slavesdirty = true;
		System.out.println("Remove :" + remove);
	}

	public boolean isGroupMaster()
{
		// True when this supplier is master in at least one supplier_group row.
		String sql = "select count(*) cnt from supplier_group where master = :master ";
		
		if(!MappedStatement.isRegisteredMS("supplier.GROUP_MASTER"))
			{
			MappedStatement.registerMS("supplier.GROUP_MASTER", sql);
			}
		
		MappedStatement ms = MappedStatement.getRegisteredMS("supplier.GROUP_MASTER");
		ms.setString("master", getCod());
		
		ResultSet rs = Helper.executeQuery(ms);
		
		try
			{
			// count(*) returns exactly one row, which is read through its cnt alias.
			rs.next();
			int cnt = rs.getInt("cnt");
			if(cnt != 0) return true;
			
			return false;
		}catch (SQLException sex)
			{
			throw new JDataRuntimeException("Error checking group header", sex);
		}//end of first try/catch
		
	}//end of isGroupMaster




	public boolean isGroupMember()
{
		// True when this supplier appears as a slave in any group.
		String sql = "select count(*) AS cnt from supplier_group where (slave = :slave )";
		if(!MappedStatement.isRegisteredMS("supplier.GROUP_MEMBER"))
					{
			MappedStatement.registerMS("supplier.GROUP_MEMBER", sql);
		}
		
		MappedStatement ms = MappedStatement.getRegisteredMS("supplier.GROUP_MEMBER");
		ms.setString("slave", getCod());
		
		ResultSet rs = Helper.executeQuery(ms);
		
		try
			{
			rs.next();
			int cnt = rs.getInt("cnt");
			if(cnt != 0) return true;
			
			return false;
		}catch (SQLException sex)
			{
			throw new JDataRuntimeException("Error checking group membership", sex);
		}//end of first try/catch
	}//end of isGroupMember
	
	public final void saveSlaves()
	{
		// Replaces the whole group: all rows with this supplier as master are deleted, then one
		// row is inserted per listed slave. An empty list leaves the supplier with no slaves.
		if(mySlaves != null && slavesdirty)
					{
		String sqldel = "delete from supplier_group  where master = :supplier";
		String sqlins = "insert into supplier_group (master, slave) values (:master, :slave)";
		
		if(!MappedStatement.isRegisteredMS("supplier_group.DELETE"))
			{
			MappedStatement.registerMS("supplier_group.DELETE", sqldel);
		}
		
		if(!MappedStatement.isRegisteredMS("supplier_group.INSERT"))
			{
			MappedStatement.registerMS("supplier_group.INSERT", sqlins);
		}
		
		MappedStatement ms =MappedStatement.getRegisteredMS("supplier_group.DELETE");
					ms.setString("supplier", getCod());

		MappedStatement msins =MappedStatement.getRegisteredMS("supplier_group.INSERT");

		// The delete and the inserts share the named transaction, so a failure on any insert also
		// undoes the delete. Any failure rolls back and is rethrown as a runtime exception,
		// leaving slavesdirty set.
		DBConnection.startTransaction("INSERT_SLAVES");
		try
					{
		
			Helper.executeUpdate(ms);
					ms.finish();
			ms = null;
				
				
			Iterator it = mySlaves.iterator();
			while(it.hasNext())
						{
				Supplier slave = (Supplier)it.next();
				msins.clearParameters();
				
				msins.setString("master", getCod());
				msins.setString("slave", slave.getCod());
				
				Helper.executeUpdate(msins);			
			}//loop slaves
			msins.finish();
		}
		catch(Throwable t)
		{
			DBConnection.rollback("INSERT_SLAVES");
			throw new JDataRuntimeException("Error Saving Slaves [Rollback]", t);  
	}//end of outter try/catch
		
		// The commit and the reset of slavesdirty run only when every statement has succeeded.
		DBConnection.commit("INSERT_SLAVES");		
		
		slavesdirty = false;
				}
			}//saveSlaves

	public String getContactable()
	{
		return getName();
	}//end of getContactable

	}//end Supplier
