/*
 * Represents one supplier account backed by a JDataRow of the supplier table, with typed getters
 * and setters for its columns. It also loads, caches and saves the records tied to the same code:
 * the note link, terms, extension, group slaves and psearch keyword rows. save() writes those
 * before the row itself. A static initialiser registers the table's child relationships and a
 * full-text search over code, name and two address lines. Static helpers run keyword and prefix
 * searches, build combo models and generate codes. Instance methods total outstanding
 * purchase-ledger amounts by month and by transaction type.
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
import ie.galrirel.PurchaseOrder.PoHead;
import ie.galrirel.accounts.common.Contactable;
import ie.galrirel.accounts.common.Contactee;
import ie.galrirel.accounts.common.ForeignExchange;
import ie.galrirel.accounts.common.FullTextSearch;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.Note;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.beans.Describable;
import ie.galrirel.beans.NameAndAddressable;
import ie.galrirel.beans.Notable;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;

import java.math.BigDecimal;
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

public class Supplier implements BusinessObject, NameAndAddressable, Notable, DirtyObserver, DirtyObservable, Contactable, Describable
{

	/*
	 * named mapped statements
	 */
	private static final String MS_SEARCH_INSERT = "psearch.INS1";
	private static final String MS_SEARCH_DELETE = "psearch.DEL1";

	/**
	 * Built once in the static block with "cod" as primary key; every find, list and new row goes
	 * through it.
	 */
	private static EntityTable thisTable;
    /**
     * Set in the static block and handed out unchanged by getFTS().
     */
    private static FullTextSearch search = null;
    /**
     * Static, so one value is shared by every Supplier instance; nowDirty overwrites it from
     * whichever supplier last recomputed its state, and addDirtyObserver passes the current value
     * on to the new observer.
     */
    private static boolean isdirty = false;

    /**
     * The single listener told of combined dirty changes; a second addDirtyObserver call replaces
     * it rather than adding to it.
     */
    DirtyObserver observer = null;

	/**
	 * Guards loadNote so the note link is looked up at most once per instance, even when none is
	 * found and note stays null.
	 */
	private boolean noteloaded = false;
	private SupplierNotes suppliernote = null;
	private Note note;

	private SupplierTerms supplierterms = null;

	/**
	 * Every column accessor reads and writes through this row, so replacing it with setRow
	 * switches the whole object to other data.
	 */
	private JDataRow myRow;
	/**
	 * Each of these four lists is null until first requested; myOrders and myLedgerTransactions
	 * then stay cached until reloadPurchaseLedger or refreshContacts replaces the ledger or
	 * contact list.
	 */
	private List myOrders = null;
	private List myContacts = null;
	private List myLedgerTransactions = null;
	private List myTXSummary = null;

	/**
	 * Created on first use of a default-nominal or VAT accessor; save() only touches it when it
	 * has been loaded.
	 */
	private SupplierExtension mySupplierExt = null;

	/**
	 * Null means not loaded yet; saveSlaves writes the list only when slavesdirty is true, which
	 * addSlave and deleteSlave set.
	 */
	private List mySlaves = null;
	private boolean slavesdirty = false;
	
	/**
	 * The relationship maps each link the supplier's "cod" to a "supplier" column in the child
	 * table, for purchase order heads, contacts, ledger rows and credit claims. The class lookups
	 * below can run here because the Class fields declared at the end of the class have no
	 * initializer, so nothing resets them after this block.
	 */
	static
	{
		String pkeys[] = {"cod"};
		thisTable = new EntityTable("supplier", Supplier.getSupplierClass(), pkeys);
		{
			HashMap hm = new HashMap();
			hm.put("cod", "supplier");
			thisTable.addRelationship(getPoHeadClass(), hm, "nsuk");
		}
		{
			HashMap hm = new HashMap();
			hm.put("cod", "supplier");
			thisTable.addRelationship(getContactClass(), hm, "typ");
		}
		{
			HashMap hm = new HashMap();
			hm.put("cod", "supplier");
			thisTable.addRelationship(getPurchaseLedgerClass(), hm, "ser");
		}
		{
			HashMap hm = new HashMap();
			hm.put("cod", "supplier");
			thisTable.addRelationship(getCreditClaimClass(), hm, "nsuk");
		}
		
		{
			//setup the FTS 
			HashMap hmp = new HashMap();
			hmp.put("cod", "supplier");
			String[] keys = new String[] {"cod", "nam", "addr1", "addr2"};
			String[] names = new String[] {"Code", "Name", "Address 1", "Address 2"};
			
			// The search subclass changes only how results are picked: an exact code match wins
			// over keyword matching.
			search = new FullTextSearch(Supplier.getET(), "psearch", keys, names, hmp)
			{
				// A lookup by exact primary key; a code with no supplier gives null instead of an
				// exception.
				public BusinessObject singleSearch(String val, Map map)
				{
					try 
					{
						return Supplier.findbyPK(val);
					} 
					catch (JDataNotFoundException e) 
					{
						return null;
					}
				}
				
				// When the value is an existing code, the result is a one-column model holding
				// only that Supplier object, skipping the keyword search.
				public DCSTableModel search(String val, Map map)
				{
					try 
					{
						Supplier spl = Supplier.findbyPK(val);
						DCSTableModel dtm = new DCSTableModel(new String[]{""}, new Class[]{Supplier.getSupplierClass()},
															  							new String[]{""}, new Class[]{Supplier.getSupplierClass()});
						dtm.addDataRow(new String[]{""}, new Object[]{spl});
						return dtm;
					} 
					catch (JDataNotFoundException e) 
					{
						// With no exact code, the inherited keyword search runs, and the "Code"
						// column is located by its heading.
						DCSTableModel dtm = super.search(val);
						int col = -1;
						for(int i = 0; i < dtm.getColumnCount(); i++)
						{
							if(dtm.getColumnName(i).equals("Code"))
							{
								col = i;
								break;
							}
						}
						
						// Finds the first result row whose code equals the search value exactly,
						// comparing case-sensitively.
						int row = -1;
						for(int i = 0; i < dtm.getRowCount(); i++)
						{
							if(((String)dtm.getValueAt(i, col)).equals(val))
							{
								row = i;
								break;
							}
						}
						ie.galrirel.JData.Helper.displayDCSTable(dtm);
						// When such a row exists, all other rows are removed from the last row
						// down, so removals do not shift the indexes still to be visited;
						// otherwise every keyword match is returned.
						if(row != -1)
						{
							//only 1 record left in the dtm
							for(int i = dtm.getRowCount()-1; i > -1; i--)
							{
								if(i != row)
									dtm.removeDataRow(i);
							}
							ie.galrirel.JData.Helper.displayDCSTable(dtm);
							return dtm;
						}
						else
						{
							return dtm;	
						}
					}	
					
				}
			};
		}
	}
			
	/**
	 * A new supplier starts as an in-creation row with base currency and credit control defaults
	 * set by initialise.
	 */
	public Supplier()
	{
		myRow = new JDataRow(getET());
		myRow.setInCreation(true);
		initialise();
	}
		
	
	/**
	 * Wraps a row that is already loaded and applies no defaults; the entity table uses this to
	 * build objects.
	 */
	public Supplier(JDataRow row)
	{
		myRow = row;
	}

	/**
	 * With no base currency on the profile the code "EU" is used and a warning logged. The credit
	 * control account is then taken from the creditors control account for whichever currency was
	 * just set, so the order of these two steps matters.
	 */
	private void initialise()
	{
		ForeignExchange base = Money.getBaseCurrency();
		if(base == null)
		{
			Logger.getLogger("JData").warning("No Default currency has been found on this profile [EU] used");
			setCurrency("EU");
		}
		else
			setCurrency(base.getCod());

		// Get the default credit control account
		setCreditControl( ie.galrirel.accounts.nominal.CreditControlAccount.getCreditorsControl( getCurrency() ).getCod());
	}
	
	/**
	 * Loads by code through the entity table; a missing code raises JDataNotFoundException rather
	 * than returning null.
	 */
	public static final Supplier findbyPK(String cod)throws JDataNotFoundException
	{
        Supplier obj = (Supplier)getET().loadbyPK(cod);

        return obj;
	}
    
    public static Supplier findbyHashMap(HashMap hm, String orderBy)throws JDataNotFoundException
    {
        return (Supplier)getET().loadbyHashMap(hm, orderBy);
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
	
	public boolean equals(Object other)
	{
		return myRow.equals(other);
	}
	
	public void revert()
	{
		myRow.revert();
	}
	
	/**
	 * Cancelling a supplier that was never saved marks its row deleted, while an existing one is
	 * put back to its last snapshot through revert.
	 */
	public final void cancel()
	{
		if(isInCreation())
			setDeleted();
		else
			revert();
	}

	/**
	 * Runs the same pre-save check as save() and then marks the row as no longer new and takes a
	 * snapshot, without writing to the database.
	 */
	public final void virtualSave()throws JDataUserException
	{
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}
		
	public final String getCod()
	{
		return myRow.getString("cod");
	}
	
	public final void setCod(String inVal) 
	{
		myRow.setString("cod", inVal);
	}
			
	public final boolean isnullCod()
	{
		if(myRow.getColumnValue("cod") == null)
			return true;
		else
			return false;
	}	

	public final BigDecimal getUnallocated()
	{
		return myRow.getBigDecimal("unallocated");
	}
	
	public final void setUnallocated(BigDecimal inVal) 
	{
		myRow.setBigDecimal("unallocated", inVal);
	}
			
	public final boolean isnullUnallocated()
	{
		if(myRow.getColumnValue("unallocated") == null)
			return true;
		else
			return false;
	}	

	public final BigDecimal getLastPay()
	{
		return myRow.getBigDecimal("last_pay");
	}
	
	public final void setLastPay(BigDecimal inVal) 
	{
		myRow.setBigDecimal("last_pay", inVal);
	}
			
	public final boolean isnullLastPay()
	{
		if(myRow.getColumnValue("last_pay") == null)
			return true;
		else
			return false;
	}	

	public final String getCurrency()
	{
		return myRow.getString("currency");
	}
	
	public final void setCurrency(String inVal) 
	{
		myRow.setString("currency", inVal);
	}
			
	public final boolean isnullCurrency()
	{
		if(myRow.getColumnValue("currency") == null)
			return true;
		else
			return false;
	}	

	public final String getAddr3()
	{
		return myRow.getString("addr3");
	}
	
	public final void setAddr3(String inVal) 
	{
		myRow.setString("addr3", inVal);
	}
			
	public final boolean isnullAddr3()
	{
		if(myRow.getColumnValue("addr3") == null)
			return true;
		else
			return false;
	}	
	
	public final BigDecimal getAgreed()
	{
		return myRow.getBigDecimal("agreed");
	}
	
	public final void setAgreed(BigDecimal inVal) 
	{
		myRow.setBigDecimal("agreed", inVal);
	}
			
	public final boolean isnullAgreed()
	{
		if(myRow.getColumnValue("agreed") == null)
			return true;
		else
			return false;
	}	
	
	public final String getAddr1()
	{
		return myRow.getString("addr1");
	}
	
	public final void setAddr1(String inVal) 
	{
		myRow.setString("addr1", inVal);
	}
			
	public final boolean isnullAddr1()
	{
		if(myRow.getColumnValue("addr1") == null)
			return true;
		else
			return false;
	}	
	
	public final BigDecimal getBalance()
	{
		return myRow.getBigDecimal("balance");
	}
	
	public final void setBalance(BigDecimal inVal) 
	{
		myRow.setBigDecimal("balance", inVal);
	}
			
	public final boolean isnullBalance()
	{
		if(myRow.getColumnValue("balance") == null)
			return true;
		else
			return false;
	}	
	
	public final String getAddr2()
	{
		return myRow.getString("addr2");
	}
	
	public final void setAddr2(String inVal) 
	{
		myRow.setString("addr2", inVal);
	}
			
	public final boolean isnullAddr2()
	{
		if(myRow.getColumnValue("addr2") == null)
			return true;
		else
			return false;
	}	

	public final BigDecimal getTurnoverYtd()
	{
		return myRow.getBigDecimal("turnover_ytd");
	}
	
	public final void setTurnoverYtd(BigDecimal inVal) 
	{
		myRow.setBigDecimal("turnover_ytd", inVal);
	}
			
	public final boolean isnullTurnoverYtd()
	{
		if(myRow.getColumnValue("turnover_ytd") == null)
			return true;
		else
			return false;
	}	

	public final String getNam()
	{
		return myRow.getString("nam");
	}
	
	public final void setNam(String inVal) 
	{
		myRow.setString("nam", inVal);
	}
			
	public final boolean isnullNam()
	{
		if(myRow.getColumnValue("nam") == null)
			return true;
		else
			return false;
	}	
		
	public final Date getLastPaid()
	{
		return myRow.getDate("last_paid");
	}
	
	public final void setLastPaid(Date inVal) 
	{
		myRow.setDate("last_paid", inVal);
	}
			
	public final boolean isnullLastPaid()
	{
		if(myRow.getColumnValue("last_paid") == null)
			return true;
		else
			return false;
	}	

	public final BigDecimal getTurnoverCm()
	{
		return myRow.getBigDecimal("turnover_cm");
	}
	
	public final void setTurnoverCm(BigDecimal inVal) 
	{
		myRow.setBigDecimal("turnover_cm", inVal);
	}
			
	public final boolean isnullTurnoverCm()
	{
		if(myRow.getColumnValue("turnover_cm") == null)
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
	 * Order matters: the note, terms, search words, extension and slave links are written before
	 * the supplier row. Search words are rebuilt only when the name column changed or the row is
	 * not yet persistent. The extension is given the current code just before its save, since a
	 * new extension is created without one.
	 */
	public final void save() throws JDataUserException
	{
		readyToSave();
		saveNote();

		if(supplierterms != null) // only load if requested
			supplierterms.save();
			
		if(myRow.isColChanged("nam") || (!isPersistent()))
			createSearchWords();

		if(mySupplierExt != null)
		{
			mySupplierExt.setCod(getCod());
			mySupplierExt.save();
		}

		saveSlaves();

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
	 * The supplier's name, shown where a one-line description of the account is wanted.
	 */
	public String getDescription()
	{
		return getName();
	}

	
	/**
	 * Matches suppliers having any search word that starts with cmp, as a SQL LIKE prefix. One
	 * supplier can match through several words, and getResults keeps only its first row.
	 */
	public static List Search(String cmp) throws DCException 
	{
		List ret = null;
		
		StringBuffer q = new StringBuffer();

			q.append("SELECT ");
				q.append("s.cod, s.nam, s.addr1, s.addr2, s.addr3 ");
				q.append("FROM supplier s, psearch ps ");
				q.append("WHERE s.cod = ps.supplier ");
				q.append("AND ps.word like ?");
		List params = new Vector();
		params.add(cmp + "%");
        	
		try
        {
            ret = getResults(q.toString(), params);
        }
        catch (DCException e)
        {
        	throw e;
            
        }
		return ret;		
	}

	/**
	 * Both terms must match as prefixes: the first against a word in the joined psearch row, the
	 * second through a subquery over all of that supplier's words. The two terms can therefore hit
	 * the same word or different ones.
	 */
	public static List Search(String cmp, String cmp2) throws DCException 
	{
			List ret = null;
			
			StringBuffer q = new StringBuffer();
			
			q.append("SELECT ");
				q.append("s.cod, s.nam, s.addr1, s.addr2, s.addr3 ");
				q.append("FROM supplier s, psearch ps ");
				q.append("WHERE s.cod = ps.supplier ");
				q.append(" AND Word LIKE ? ");
				List params = new Vector();
				params.add(cmp + "%");
				
				q.append("AND ps.supplier");
				q.append("  IN ( SELECT supplier FROM psearch ");
				q.append("WHERE Word LIKE ?)");
				params.add(cmp2 + "%");

				try
				{
	           		ret = getResults(q.toString(), params);
				}
				catch (DCException e)
				{
					throw e;
				}
				return ret;		
	}

	// prepares a statement and binds the given string values in order
	private static PreparedStatement prepare(String q, List params) throws SQLException
	{
		// Parameters are bound as strings in list order to the positional placeholders, starting
		// at index 1.
		PreparedStatement stmt = ConnectDB.getConnection().prepareStatement(q);
		for(int i = 0; i < params.size(); i++)
			stmt.setString(i + 1, (String) params.get(i));
		return stmt;
	}
	
	private static List getResults(String q) throws DCException
	{
		return getResults(q, new Vector());
	}

	/**
	 * Builds one SuppSrch per distinct code in the order rows arrive, with null name or address
	 * columns turned into empty strings. codeMap drops later rows for a code already seen; for
	 * example rows for ABC, XYZ, ABC give two entries. An SQLException becomes a DCException
	 * carrying the supplier search error number and text.
	 */
	private static List getResults(String q, List params) throws DCException
	{
    	List results = new Vector();
    	HashMap codeMap = new HashMap();
    	String code;
        try
        {
			PreparedStatement stmt = prepare(q, params);
        	ResultSet rs = stmt.executeQuery();
			int count = 0;
        	while(rs.next())
        	{
        		SuppSrch stmp = new SuppSrch();
        		stmp.setCode(rs.getString(1));
        		if(rs.getString(2) != null)
        			stmp.setName(rs.getString(2));
        		else
        			stmp.setName("");
        		if(rs.getString(3) != null)
        			stmp.setAddress1(rs.getString(3));
        		else
        			stmp.setAddress1("");
        		if(rs.getString(4) != null)
        			stmp.setAddress2(rs.getString(4));
        		else
        			stmp.setAddress2("");        		
        		if(rs.getString(5) != null)
        			stmp.setAddress3(rs.getString(5));
        		else
        			stmp.setAddress3("");

        		code = stmp.getCode();
				if(!codeMap.containsKey(code))
				{
					results.add(count, stmp);
					codeMap.put(code, code);
					count++;
				}
        	}
        	rs.close();
			rs=null;
			stmt=null;
        }
        catch (SQLException se)
        {
			DCException e = new DCException(DCSPurchasesError.SUPPLIER_SEARCH_ERROR.errorNumber(), DCSPurchasesError.SUPPLIER_SEARCH_ERROR.errorText());
			e.setMethodName("getResults");
			e.setClassName("SupplierDB");
        	throw e;
        }
        return results;
	}

	/**
	 * Runs the given SQL as is and loads a full Supplier for each "cod" value in the result, so
	 * the query must return a column named cod.
	 */
	public static List LoadList(String q) throws SQLException
	{
		List ret = new Vector();
        String query = new String(q);
        try
        {
			Statement stmt = ConnectDB.getConnection().createStatement();
			stmt.executeQuery(query);
        	ResultSet rs = stmt.getResultSet();
			while(rs.next())
			{
				try
				{
					// A code that no longer loads is skipped, so the list can be shorter than the
					// result set.
					Supplier obj = Supplier.findbyPK(rs.getString("cod"));
					ret.add(obj);
					obj = null;
				}	
				catch(JDataNotFoundException ne)
				{
					continue;
				}
			}
			
			
        }
        catch (SQLException e)
        {
                throw e;
        }
        
        return ret;
    }    
        	      	
	/**
	 * The search text is split on "+" into words that must all match (an AND), or else on "|" into
	 * words of which any may match (an OR). Any "+" in the text switches to the AND form, and then
	 * "|" is kept inside the words: "a|b+c" gives the two AND words "a|b" and "c". Each word is
	 * tried both as typed and in upper case, wrapped in wildcards.
	 */
	public static List getSupplierSearchList(String search) throws SQLException
	{
		String q = new String("");
		String joinString = new String("");
		String whereString = new String("");
		StringBuffer thread = new StringBuffer(search);
		List queryParams = new Vector();
		List whereParams = new Vector();
		int count = 0;
		String token = null;
		
		// The OR form reads the psearch table once with LIKE patterns. For "abc|def" it produces
		// "(word like ? or word like ?) or (word like ? or word like ?)" with %abc%, %ABC%, %def%,
		// %DEF%.
		String QUERY = "Select * from supplier where cod in(Select supplier from psearch where ";
		while(thread.length() != 0)
		{
			int orIndex = thread.indexOf("|");
			int andIndex = thread.indexOf("+");
			// Taken for the last or only OR word: it closes the group and the "cod in(" bracket
			// and empties the buffer to end the loop.
			if(orIndex == -1 && andIndex == -1 && count == 0) 
			{
				QUERY += " (word like ? ";
				queryParams.add("%" + thread.toString() + "%");
				QUERY += "or word like ?) ";
				queryParams.add("%" + thread.toString().toUpperCase() + "%");
				QUERY += ")  ";
				
				thread = thread.delete(0, thread.length());
				continue;
			}
			// Taken while a "|" remains and no AND word has been taken; the text up to the bar
			// becomes one word and the bar is dropped.
			if(orIndex != -1 && andIndex == -1 && count == 0)
			{
				String temp = thread.substring(0, orIndex);
				QUERY += " (word like ? ";
				queryParams.add("%" + temp + "%");
				QUERY += " or word like ?) or";
				queryParams.add("%" + temp.toUpperCase() + "%");
				thread = thread.delete(0, orIndex+1);
				continue;
			}
				
			// From here on the AND form is built, and count numbers the psearch alias for the
			// current word.
			count++;
			
			if(andIndex != -1)
			{
				token = thread.substring(0, andIndex);
				thread = thread.delete(0, andIndex+1);
			}
			else
			{
				//this one should be left
				token = thread.toString();
				thread = thread.delete(0, thread.length());
			}
			
			// The first AND word throws away the OR query prefix and starts a select over aliased
			// psearch tables.
			if(count == 1)
			{
				QUERY = new String("Select * from supplier where cod in(");
				QUERY += "Select psearch";
				QUERY += count;
				QUERY += ".supplier from ";
				whereString += " WHERE ";
			}
			
			// Each AND word adds an alias "psearchN" to the FROM list and a where group using
			// "matches" with "*" wildcards, bound to whereParams.
			QUERY += "psearch" + " psearch";
			QUERY += count;
			QUERY += ",";
			whereString += "(psearch";
			whereString += count;
			whereString += ".word matches ?";
			whereParams.add("*" + token + "*");

			whereString += " or ";
			whereString += "psearch";
			whereString += count;
			whereString += ".word matches ?";
			whereParams.add("*" + token.toUpperCase() + "*");
			whereString += ") and";

			// From the second word on, each alias is tied to psearch1 by supplier. For "abc+def"
			// the result selects psearch1.supplier from psearch psearch1, psearch psearch2, with
			// one group per alias and "and psearch1.supplier = psearch2.supplier".
			if(count > 1)
			{
				joinString += " and psearch1.supplier = ";
				joinString += "psearch";
				joinString += count;
				joinString += ".supplier";			 
			}


		}
		StringBuffer buffer;	
		// Trims the trailing comma from the FROM list and the trailing "and" from the where text
		// before joining them and closing the "cod in(" bracket.
		if (count > 0) 
		{
			thread.delete(0, thread.length());
			buffer = new StringBuffer(QUERY);
			String head = buffer.substring(0, buffer.length() - 1);

			buffer.delete(0, buffer.length());
			buffer = new StringBuffer(whereString);
			whereString = buffer.substring(0, buffer.length() - 3);

			String finalQuery = head + whereString + joinString;
			finalQuery += ")";
			q = finalQuery;
		}
		else
		{
			thread.delete(0, thread.length());
			// An empty search never enters the loop, leaving "...from psearch where "; the
			// dangling "where" is dropped, so every supplier that has any psearch row is returned.
			// A text ending in "|" leaves a dangling "or", handled the same way.
			buffer = new StringBuffer(QUERY);
			// Drops the trailing spaces left by ")  ", which leaves the ")" that closes "cod
			// in(". A dangling "or" or "where" is dropped and that ")" added instead.
			String finalQuery = buffer.toString().trim();
			if(finalQuery.endsWith(" or"))
				finalQuery = finalQuery.substring(0, finalQuery.length() - 3) + ")";
			else if(finalQuery.endsWith(" where"))
				finalQuery = finalQuery.substring(0, finalQuery.length() - 6) + ")";
			q = finalQuery;
		}
		
			try
			{
 	   			// count tells which form was built, and so which parameter list matches the
 	   			// placeholders.
 	   			return LoadSupplierList(q, count > 0 ? whereParams : queryParams);
			}
			catch(SQLException se)
			{
				throw se;
			}
	}
	
	public static List LoadSupplierList(String q) throws SQLException
	{
		return LoadSupplierList(q, new Vector());
	}

	/**
	 * Name, code and address are read by column label. Address fields stay unset when their column
	 * is null.
	 */
	private static List LoadSupplierList(String q, List params) throws SQLException
	{
		List ret = new Vector();
        String query = new String(q);
        try
        {
			PreparedStatement stmt = prepare(query, params);
        	ResultSet rs = stmt.executeQuery();
			while(rs.next())
			{
				SuppSrch supp = new SuppSrch();
				supp.setName(rs.getString("nam"));
				supp.setCode(rs.getString("cod"));
				if(rs.getObject("addr1") != null)
					supp.setAddress1(rs.getString("addr1"));
				if(rs.getObject("addr2") != null)
					supp.setAddress2(rs.getString("addr2"));
				if(rs.getObject("addr3") != null)
					supp.setAddress3(rs.getString("addr3"));
				ret.add(supp);
				supp = null;
			}
        }
        catch (SQLException se)
        {
                throw se;
        }
        return ret;
    }
    
    /**
     * The model shows contact names, with null names as empty strings and the rest trimmed, in
     * contact type order, and maps each row index to the contact's typ value. An SQLException is
     * printed and whatever rows were read are still returned.
     */
    public DCSComboBoxModel getSupplierContactsCBM() 
	{
        int count = 0;
		HashMap hm = new HashMap();	//for values
    	Vector v = new Vector();	//for description
        String q = new String(	(new StringBuffer("SELECT typ, nam FROM scontact")).append(
												" WHERE supplier = ?").append(
												" order by typ").toString());
        
        try
        {
      		PreparedStatement stmt = ConnectDB.getConnection().prepareStatement(q);
      		stmt.setString(1, this.getCod());
      		ResultSet rs = stmt.executeQuery();
 
        	while(rs.next())
        	{
        		//add object to the vector
        		if (rs.getString(2) == null)
        		{
        			v.add(count, "");
        		}
        		else
        		{
        			v.add(count, rs.getString(2).trim());
        		}
        		
        		//add object to the hashmap
        		hm.put(new Integer(count), rs.getObject(1));
        		// The index is used both as the position in the name vector and as the key for the
        		// type, so the two stay aligned.
        		count++;
        	}
        }
        catch (SQLException se)
        {
            System.out.println(se.getMessage());
        }
        
    	return new DCSComboBoxModel(v, hm);
    }
	
	public SupplierContact getSupplierContact(String typ)
	{
		return SupplierContact.findBySupplierTyp(getCod(), typ);
	}
			
	/**
	 * Same index-to-value pairing as the contacts model, over every supplier sorted by name, with
	 * the code as the value.
	 */
	public static DCSComboBoxModel getSuppliersCBM() 
	{
        int count = 0;
		HashMap hm = new HashMap();	//for values
    	Vector v = new Vector();	//for description
        
        String q = new String (	"SELECT cod, nam FROM supplier order by nam");
        
        try
        {
      		Statement stmt = ConnectDB.getConnection().createStatement();
      		stmt.executeQuery(q);
      		ResultSet rs = stmt.getResultSet();
 
        	while(rs.next())
        	{
        		//add object to the vector
        		if (rs.getString(2) == null)
        		{
        			v.add(count, "");
        		}
        		else
        		{
        			v.add(count, rs.getString(2).trim());
        		}
        		
        		//add object to the hashmap
        		hm.put(new Integer(count), rs.getObject(1));
        		count++;
        	}
        }
        catch (SQLException se)
        {
            System.out.println(se.getMessage());
        }
        
    	return new DCSComboBoxModel(v, hm);
    }
    
    /**
     * Returns the text "** Not Found **" instead of raising when the code has no supplier.
     */
    public static String getName(String cod)
    {
    	String ret;
    	try
    	{
    		ret = Supplier.findbyPK(cod).getNam();
    	}
    	catch(JDataNotFoundException e)
    	{
    		ret = "** Not Found **";
    	}
    	
    	return ret;
	}
    
    /**
     * The code is trimmed before the count query, and any SQLException is reported as the supplier
     * not existing.
     */
    public static boolean exists(String id)
    {
    	boolean ret = false;
    	String q;
    	
        try
        {
			int rows = 1;
			q = (new StringBuffer("SELECT COUNT(*) FROM supplier")).append(
															" WHERE cod = ?").toString();
														
			PreparedStatement stmt = ConnectDB.getConnection().prepareStatement(q);
			stmt.setString(1, id.trim());
			ResultSet rs = stmt.executeQuery();

			rs.next();

			if(rs.getInt(rows) > 0)
				ret = true;
			else
				ret = false;

			DCSUtils.killResultSet(rs);			
			rs = null;
   			stmt.close();
			stmt = null;
        }
        catch(SQLException e)
        {
        	ret = false;
        }

    	return ret;
    }
	/**
	 * Reads the related purchase order heads through the row each time, while getPoHeads caches
	 * the first result.
	 */
	public final List childPoHeads()
	{
		return myRow.getRelations(getPoHeadClass());
	}
                                                                                
	private final void loadPoHeads()
	{
		if(myOrders == null)
		{
			myOrders = childPoHeads();
		}
	}
	
	public final List getPoHeads()
	{
		loadPoHeads();
		return myOrders;
	}
	   
	public final DCSTableModel getPoHeadTableModel()
	{
		loadPoHeads();
		String [] tmi = {"nsuk", "date_entered"};
		String [] tmn = {"Order No", "Entered"};
		return ie.galrirel.JData.Helper.buildTM(myOrders, tmi, tmn, ie.galrirel.PurchaseOrder.PoHead.getET());
	}       
	
	public final List listContacts()
	{
		if(myContacts == null)
		{
			myContacts = myRow.getRelations(getContactClass());
		}
		return myContacts;
	}
	
	/**
	 * Replaces the cached contacts with a fresh read, for use after contacts are added or removed
	 * elsewhere.
	 */
	public void refreshContacts()
	{
		myContacts = myRow.getRelations(getContactClass());
	}
	
	public final ComboBoxModel comboContacts()
	{
		Object[] objs = listContacts().toArray();
		return new DefaultComboBoxModel(objs);
	}
	
	public final DCSTableModel getContactsTableModel()
	{
		String [] tmi = {"nam", "phone", "fax", "greeting"};
		String [] tmn = {"Name", "Phone", "Fax", "Greeting"};
		return ie.galrirel.JData.Helper.buildTM(listContacts(), tmi, tmn, ie.galrirel.accounts.purchases.SupplierContact.getET());
	}                                                                        
	
	public final List childPurchaseLedger()
	{
		return myRow.getRelations(getPurchaseLedgerClass());
	}
                                                                                
	private final void loadPurchaseLedger()
	{
		if(myLedgerTransactions == null)
		{
			myLedgerTransactions = childPurchaseLedger();
		}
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
	   
	/**
	 * Builds the table from the cached ledger list; after new transactions are posted,
	 * reloadPurchaseLedger is needed for them to appear.
	 */
	public final DCSTableModel getPurchaseLedgerTableModel()
	{
		loadPurchaseLedger();
		// Field entries line up by index with the headings below; both lists hold 17 entries, the
		// last the running total that PurchaseAccountTableManager.calculateCumulative fills in.
		String [] tmi = {"<M>getQueryIcon", "<B>passed", "dat", "payment_due_date", "<M>descType", "your_ref", "ref", "original", 
							"amount", "os", "<M>zeroColumn", "<M>zeroColumn", "typ", "query_note_group", "<M>zeroIntColumn", "<M>falseColumn", "<M>zeroColumn"};
		String [] tmn = {"", "", "Date", "Due Date", "Type", "Supplier Ref", "Our Ref", "Original", "Amount", "Outstanding", 
							"Allocated", "Discount", "Type", "NoteGroup", "MasterIndex", "Visible", "Cumulative"};
		return ie.galrirel.JData.Helper.buildTM(myLedgerTransactions, tmi, tmn, ie.galrirel.accounts.purchases.PurchaseLedger.getET());
	}
	
	/**
	 * Sums the outstanding amount of dated transactions of type 10 or lower whose calendar year
	 * and month equal the arguments. The month follows GregorianCalendar, where 0 is January and
	 * 11 is December.
	 */
	public final BigDecimal getAgedDebtFor(int year, int month)
	{
		BigDecimal total = BigDecimal.valueOf(0);
		loadPurchaseLedger();
		for(Iterator i = myLedgerTransactions.iterator(); i.hasNext();)
		{
			PurchaseLedger poth = (PurchaseLedger) i.next();
			java.util.Date ut = poth.getDat();
			if(ut == null)
				continue;
			
			// only types up to and including 10 are aged
			if(poth.getTyp() > 10)
				continue;
			// Uses the default time zone, so a transaction stamped near midnight at a month end
			// can fall in a different month elsewhere.
			GregorianCalendar cal = new GregorianCalendar();			
			cal.setTime(ut);
			int transactionYear = cal.get(GregorianCalendar.YEAR);
			int transactionMonth = cal.get(GregorianCalendar.MONTH);
			if(year == transactionYear && month == transactionMonth)
			{
				total = total.add(poth.getOs());
			}
		}
		return total;
	}

	public final DCSTableModel getTXTableModelFor(int year, int month)
	{
		loadPurchaseLedger();
		List selected = new Vector();
		for(Iterator i = myLedgerTransactions.iterator(); i.hasNext();)
		{
			PurchaseLedger poth = (PurchaseLedger) i.next();
			java.util.Date ut = poth.getDat();
			if(ut == null)
				continue;
			
			// only types up to and including 10 are aged
			if(poth.getTyp() > 10)
				continue;
			GregorianCalendar cal = new GregorianCalendar();			
			cal.setTime(ut);
			int transactionYear = cal.get(GregorianCalendar.YEAR);
			int transactionMonth = cal.get(GregorianCalendar.MONTH);
			if(year == transactionYear && month == transactionMonth)
			{
				selected.add(poth);
			}
		}
		
		String [] tmi = {"dat", "<M>descType", "your_ref", "ref", "original", "amount", "os"};
		String [] tmn = {"Date", "Type", "Supplier Ref", "Our Ref", "Original", "Amount", "Outstanding"};
		return ie.galrirel.JData.Helper.buildTM(selected, tmi, tmn, ie.galrirel.accounts.purchases.PurchaseLedger.getET());
	}

	/**
	 * Counts a transaction when its month is strictly after the given month in the same year, or
	 * when its year is later. With year Y and month 5, a transaction in month 6 of Y counts, while
	 * one in month 5 of Y falls under getAgedDebtOlderThan.
	 */
	public final BigDecimal getAgedDebtYoungerThan(int year, int month)
	{
		BigDecimal total = BigDecimal.valueOf(0);
		loadPurchaseLedger();
		for(Iterator i = myLedgerTransactions.iterator(); i.hasNext();)
		{
			PurchaseLedger poth = (PurchaseLedger) i.next();
			java.util.Date ut = poth.getDat();
			if(ut == null)
				continue;
			
			// only types up to and including 10 are aged
			if(poth.getTyp() > 10)
				continue;
			GregorianCalendar cal = new GregorianCalendar();			
			cal.setTime(ut);
			int transactionYear = cal.get(GregorianCalendar.YEAR);
			int transactionMonth = cal.get(GregorianCalendar.MONTH);
			if(transactionYear == year && transactionMonth > month)
			{
				total = total.add(poth.getOs());
			}
			else if(transactionYear > year)
			{
				total = total.add(poth.getOs());
			}
		}
		return total;
	}
	
	/**
	 * The month given here is included, which is the complement of getAgedDebtYoungerThan;
	 * together the two cover every dated transaction of type 10 or lower once.
	 */
	public final BigDecimal getAgedDebtOlderThan(int year, int month)
	{
		BigDecimal total = BigDecimal.valueOf(0);
		loadPurchaseLedger();
		for(Iterator i = myLedgerTransactions.iterator(); i.hasNext();)
		{
			PurchaseLedger poth = (PurchaseLedger) i.next();
			java.util.Date ut = poth.getDat();
			if(ut == null)
				continue;
			
			// only types up to and including 10 are aged
			if(poth.getTyp() > 10)
				continue;

			GregorianCalendar cal = new GregorianCalendar();			
			cal.setTime(ut);
			int transactionYear = cal.get(GregorianCalendar.YEAR);
			int transactionMonth = cal.get(GregorianCalendar.MONTH);
			if((transactionYear == year && transactionMonth <= month) || transactionYear < year)
			{
				total = total.add(poth.getOs());
			}
		}
		return total;
	}
	
	public final DCSTableModel getTXTableModelOlderThan(int year, int month)
	{
		loadPurchaseLedger();
		List selected = new Vector();
		for(Iterator i = myLedgerTransactions.iterator(); i.hasNext();)
		{
			PurchaseLedger poth = (PurchaseLedger) i.next();
			java.util.Date ut = poth.getDat();
			if(ut == null)
				continue;
			
			// only types up to and including 10 are aged
			if(poth.getTyp() > 10)
				continue;

			GregorianCalendar cal = new GregorianCalendar();			
			cal.setTime(ut);
			int transactionYear = cal.get(GregorianCalendar.YEAR);
			int transactionMonth = cal.get(GregorianCalendar.MONTH);
			if((transactionYear == year && transactionMonth <= month) || transactionYear < year)
			{
				selected.add(poth);
			}
		}
		String [] tmi = {"dat", "<M>descType", "your_ref", "ref", "original", "amount", "os"};
		String [] tmn = {"Date", "Type", "Supplier Ref", "Our Ref", "Original", "Amount", "Outstanding"};
		return ie.galrirel.JData.Helper.buildTM(selected, tmi, tmn, ie.galrirel.accounts.purchases.PurchaseLedger.getET());
	}

	/**
	 * Adds up the outstanding amount of transactions with type 10 or above, whatever their date,
	 * including those with no date.
	 */
	public final BigDecimal getAgedUnallocated()
	{
		BigDecimal total = BigDecimal.valueOf(0);
		loadPurchaseLedger();
		for(Iterator i = myLedgerTransactions.iterator(); i.hasNext();)
		{
			PurchaseLedger poth = (PurchaseLedger) i.next();
			if(poth.getTyp() < 10) // only types from 10 up count as unallocated
				continue;
			total = total.add(poth.getOs());
		}
		return total;
	}
	
	public final DCSTableModel getTXTableModelUnallocated()
	{
		loadPurchaseLedger();
		List selected = new Vector();
		for(Iterator i = myLedgerTransactions.iterator(); i.hasNext();)
		{
			PurchaseLedger poth = (PurchaseLedger) i.next();
			if(poth.getTyp() < 10) // only types from 10 up count as unallocated
				continue;
			selected.add(poth);
		}
		String [] tmi = {"dat", "<M>descType", "your_ref", "ref", "original", "amount", "os"};
		String [] tmn = {"Date", "Type", "Supplier Ref", "Our Ref", "Original", "Amount", "Outstanding"};
		return ie.galrirel.JData.Helper.buildTM(selected, tmi, tmn, ie.galrirel.accounts.purchases.PurchaseLedger.getET());
	}
	
	/**
	 * Applies no type or date filter, so every cached ledger transaction's outstanding amount is
	 * summed.
	 */
	public final BigDecimal getAgedTotal()
	{
		BigDecimal total = BigDecimal.valueOf(0);
		loadPurchaseLedger();
		for(Iterator i = myLedgerTransactions.iterator(); i.hasNext();)
		{
			PurchaseLedger poth = (PurchaseLedger) i.next();
			total = total.add(poth.getOs());
		}
		return total;
	}
	
	/**
	 * Copies every related purchase order head into a new list; no receipt status is checked here.
	 */
	public final List getUnreceivedOrders()
	{
		List tmp = new Vector();
		final List polines = myRow.getRelations(getPoHeadClass());
		if(polines != null)
		{
			for(Iterator i = polines.iterator(); i.hasNext();)
			{
				PoHead obj = (PoHead) i.next();
				tmp.add(obj);
			}
		}
		return tmp;  	
	}
	
	/**
	 * When doinc is true only heads whose location equals loc, narrowed to a short, are kept;
	 * otherwise every head is returned.
	 */
	public final List getUnreceivedOrders(int loc, boolean doinc)
	{
		List tmp = new Vector();
		final List polines = myRow.getRelations(getPoHeadClass());
		if(polines != null)
		{
			for(Iterator i = polines.iterator(); i.hasNext();)
			{
				PoHead obj = (PoHead) i.next();
				if(doinc)
               	{
					if(obj.getLocation() == (short)loc)
						tmp.add(obj);
				}
				else
					tmp.add(obj);
			}
		}
		return tmp;  	
	}	
	
	
	/**
	 * Called by save() and virtualSave() before they change anything, so a JDataUserException
	 * thrown here would stop both.
	 */
	private final void readyToSave() throws JDataUserException
	{
	}

	public static final FullTextSearch getFTS()
	{
		return search;
	}
	
	/**
	 * Joins addr1 to addr3 with line breaks through Helper.sepAppend; addr4 is not part of the
	 * result.
	 */
	public String getAddress()
	{
		StringBuffer buf = new StringBuffer(getAddr1() == null ? "" : getAddr1());

		Helper.sepAppend(buf, "\n", getAddr2());
		Helper.sepAppend(buf, "\n", getAddr3());
		return buf.toString();
	}
	
	/**
	* @see Notable#getNoteText()
	*/
	public String getNoteText()
	{
		loadNote();
		if(note == null) return null;
		
		return note.getText();
	}
	
	/**
	 * Creates an unsaved Note when the supplier has none yet, then recomputes the dirty state so
	 * an observer learns of the change.
	 */
	public void setNoteText(String text)
	{
	    loadNote();
	    if(note == null)
	    	note = new Note();
	    
	   	note.setText(text);
	   	nowDirty(this, false);
	}
	
	/**
	 * A deleted supplier that was never stored needs nothing. For a stored deleted one, the note
	 * link row is deleted, and the flags are reset so a later loadNote looks it up again.
	 */
	private void saveNote() throws JDataUserException
	{
		if(!isPersistent() && isDeleted())
			return; // nothing to do
		
		if(isDeleted())
		{
			loadNote();
			if(suppliernote != null)
			{
				suppliernote.setDeleted();
				suppliernote.save();
			}
			suppliernote = null;
			noteloaded = false;
		}
		// A note that is absent or unchanged is not written.
		if(note == null) return;
		if(!note.isDirty())	return;
		// A note with no identifier is new; its save returns the identifier that a new
		// SupplierNotes row then links to this supplier's code.
		boolean newnote = (note.getNote() == null);

		Integer newval = note.save();
		if(newnote)
		{
			suppliernote = new SupplierNotes();
			suppliernote.setSupplier(this.getCode());
			suppliernote.setNote(newval);
			suppliernote.save();
		}
	}
		
	
	/**
	 * Looks up the note link by supplier code and builds a Note from its identifier; when no link
	 * exists, note stays null and the lookup is still marked done.
	 */
	public void loadNote()
	{
		if(noteloaded) return;
		try
		{
			suppliernote = SupplierNotes.findbyPK(this.getCod());
			note = new Note(new Integer(suppliernote.getNote()));
		}
		catch(JDataNotFoundException e)
		{
		}
		noteloaded = true;
	}
	
	/**
	 * A supplier without stored terms gets a new terms record carrying its code, which save()
	 * writes out later.
	 */
	private void loadTerms()
	{
		if(supplierterms != null) return;
		try 
        {
	        supplierterms = SupplierTerms.findbyPK(this.getCod());
        }
        catch (JDataNotFoundException e) 
        {
	        supplierterms = new SupplierTerms();
	        supplierterms.setCod(this.getCod());
        }
        // Terms loaded after an observer was added would otherwise go unwatched, since
        // addDirtyObserver only registers with terms already loaded.
        if(observer != null)
		{
			supplierterms.addDirtyObserver(this);
		}	
	}
	
	public SupplierTerms getTerms()
	{
		loadTerms();
		return supplierterms;
	}

	/**
	 *  A Supplier class is dirty when either ;
	 *  - its terms record is dirty
	 *  - its associated JDataRow is dirty
	 *  - its extension record is dirty
	 *  - its note is dirty
	 */
	 
	public void nowDirty(Object source, boolean dirty)
	{
		// The supplier counts as dirty when any loaded part is dirty; parts not yet loaded count
		// as clean.
		boolean termdirty = supplierterms == null? false: supplierterms.getRow().isDirty();
		boolean extdirty = mySupplierExt == null? false: mySupplierExt.getRow().isDirty();
		boolean notedirty = ((note==null)?false: note.isDirty());
		isdirty = termdirty || myRow.isDirty() || extdirty || notedirty;
		// Prints the state of each part to standard output on every check.
		System.out.println("checking supplier dirty : supplier " + myRow.isDirty() + ", terms " + termdirty + ", ext " + extdirty + ", note " + notedirty);
		if(observer != null)
		{
			observer.nowDirty(this, isdirty);
		}	   
	}

	/**
	 * Registers this supplier with its row and any loaded terms, keeps the observer, then reports
	 * the current state at once so the observer starts in step.
	 */
	public void addDirtyObserver(DirtyObserver observer)
	{
		myRow.addDirtyObserver(this);
		if(supplierterms != null)
		{
			supplierterms.addDirtyObserver(this);
		}	
		this.observer = observer;
		nowDirty(this, isdirty);
	}
	
	public void removeDirtyObserver(DirtyObserver observer)
	{
		myRow.removeDirtyObserver(this);
		if(supplierterms != null)
		{
			supplierterms.removeDirtyObserver(this);
		}	
		this.observer = null;
	}

	/**
	 * Replaces this supplier's keyword rows: first deletes them, then inserts each distinct word.
	 * Each statement is registered once under its name and reused on later calls.
	 */
	public void createSearchWords()
	{
		if(! MappedStatement.isRegisteredMS(MS_SEARCH_DELETE))
		{
			StringBuffer sb = new StringBuffer();
			sb.append("delete from psearch where supplier = :supplier");
			MappedStatement.registerMS(MS_SEARCH_DELETE, sb.toString());
		}
		MappedStatement ms = MappedStatement.getRegisteredMS(MS_SEARCH_DELETE);

		ms.setString("supplier", this.getCod());
		Helper.executeUpdate(ms);

		if(! MappedStatement.isRegisteredMS(MS_SEARCH_INSERT))
		{
			StringBuffer sb = new StringBuffer();
			sb.append("insert into psearch (supplier, word) values (:supplier, :word)");
			MappedStatement.registerMS(MS_SEARCH_INSERT, sb.toString());
		}
		ms = MappedStatement.getRegisteredMS(MS_SEARCH_INSERT);

		// The words come from the code and name split on spaces, upper-cased, keeping only those
		// longer than two characters. Code "ABC0001" with name "The Big Co" gives ABC0001, THE and
		// BIG; "Co" is dropped. The HashMap removes repeats, and its iteration order sets the
		// insert order.
		String tstring = this.getCod() + " " + this.getNam();
		StringTokenizer toks = new StringTokenizer(tstring, " ");
		HashMap hms = new HashMap();
		String log = "[" + this.getCod() + "]";
		while(toks.hasMoreTokens())
		{
			String tok = toks.nextToken().trim().toUpperCase();
			if(tok.length() > 2)
			{
				hms.put(tok, tok);
				log += tok + ",";
				continue;
			}
		}
		
		Iterator i = hms.keySet().iterator();
		while(i.hasNext())
		{
			ms.clearParameters();
			String word = (String) i.next();
			word = word.toUpperCase().trim();

			ms.setString("supplier", this.getCod());
			ms.setString("word", word);
			Helper.executeUpdate(ms);
		}
		ms.finish();
	}
	
	public EntityTable getContactET()
	{
		return SupplierContact.getET();
	}
	
	/* (non-Javadoc)
     * @see ie.galrirel.accounts.common.Contactable#newContact()
     */
    public Contactee newContact()
    {
    	// The new contact is bound to this supplier and given the next free type number from
    	// SupplierContact, but is not saved here.
    	SupplierContact contact = new SupplierContact();
    	contact.setSupplier(this.getCod());
    	contact.setTyp(contact.getNextType());
	    return contact;
    }
    
    public static List listAll()
    {
        return getET().buildList(null, "supplier.SELECT_ALL");
    }

    /**
     * An agreed rate that is null or zero falls back to the current rate of the supplier's
     * currency; otherwise the agreed rate is used as is.
     */
    public BigDecimal getRate()
    {
    	BigDecimal rate;
		if(isnullAgreed() || getAgreed().compareTo(Helper.ZERO) == 0)
		{
			rate = ForeignExchange.findbyPK(getCurrency()).getRate();
		}
		else
		{
			rate = getAgreed();
		}
		return rate;
    }

	/**
	* This method will get a supplier's agreed rate, or if null, will get it's currencies
	 * rate
	**/
	public Object getAgreedRateOrCurrency()
	{
		// The result is either a ForeignExchange or a BigDecimal, so callers must check its type
		// before using it.
		Object obj = null;
		if ((getAgreed()==null)|| (getAgreed().compareTo(new BigDecimal("0")) == 0))
		{
			ForeignExchange curr = ForeignExchange.findbyPK(getCurrency());
			obj = curr;
		}
		else
		{
			obj = getAgreed();
		}
		return obj;
	}
    
    /**
     * Reuses the stored "DEFAUL" supplier when there is one, but always overwrites its name,
     * address lines and currency and saves. A save failure becomes an unchecked
     * JDataRuntimeException.
     */
    public static Supplier createDefaultSupplier()
    {
        Supplier ret = null;
        try
        {
            ret = Supplier.findbyPK("DEFAUL");
        }
        catch(JDataNotFoundException e)
        {
            ret = new Supplier();
        }
        ret.setCod("DEFAUL");
        ret.setNam("Default Supplier");
        // the address is shown as addr1..addr3 joined (getAddress), so none is left null
        ret.setAddr1("");
        ret.setAddr2("");
        ret.setAddr3("");
        ret.setCurrency(SystemInfo.getBaseCurrency());
        try
        {
            ret.save();
        }
        catch(JDataUserException e)
        {
            throw new JDataRuntimeException("Error Setting up Supplier");
        }
        return ret;
    }

    /**
     * Only creates the default supplier when none is stored; an existing one is returned
     * unchanged.
     */
    public static Supplier defaultSupplier()
    {
        Supplier ret = null;
        try
        {
            ret = Supplier.findbyPK("DEFAUL");
        }
        catch(JDataNotFoundException e)
        {
            ret = createDefaultSupplier();
        }
        return ret;
    }

    /**
     * A new extension is made when none exists for this code, and this supplier always observes it
     * so its changes count in nowDirty.
     */
    private void loadSupplierExt()
    {
        try
        {
            mySupplierExt = SupplierExtension.findbyPK(getCod());
        }
        catch(JDataNotFoundException e)
        {
            mySupplierExt = new SupplierExtension();
        }
        mySupplierExt.addDirtyObserver(this);
    }
    
    /**
     * Each extension accessor loads the extension on first use, so reading a VAT field or the
     * nominal can create an unsaved extension record that the next save() writes.
     */
    public final String getDefaultNominal()
    {
    	if(mySupplierExt == null)
    		loadSupplierExt();
        return mySupplierExt.getDefaultNominal(); 
    }
    
    public final void setDefaultNominal(String val)
    {
    	if(mySupplierExt == null)
    		loadSupplierExt();
        mySupplierExt.setDefaultNominal(val);
    }
    
    public final boolean isnullDefaultNominal()
    {
    	if(mySupplierExt == null)
    		loadSupplierExt();
        return mySupplierExt.isnullDefaultNominal();
    }

    public final short getVatcode()
    {
    	if(mySupplierExt == null)
    		loadSupplierExt();
        return mySupplierExt.getVatcode();
    }
    
    public final void setVatcode(Short val)
    {
    	if(mySupplierExt == null)
    		loadSupplierExt();
        mySupplierExt.setVatcode(val);
    }
    
    public final void setVatcode(short val)
    {
    	if(mySupplierExt == null)
    		loadSupplierExt();
        mySupplierExt.setVatcode(val);
    }

    public final boolean isnullVatcode()
    {
    	if(mySupplierExt == null)
    		loadSupplierExt();
        return mySupplierExt.isnullVatcode();
    }

    public final String getVatnumber()
    {
    	if(mySupplierExt == null)
    		loadSupplierExt();
        return mySupplierExt.getVatnumber();
    }
    
    public final void setVatnumber(String val)
    {
    	if(mySupplierExt == null)
    		loadSupplierExt();
        mySupplierExt.setVatnumber(val);
    }
    
    public final boolean isnullVatnumber()
    {
    	if(mySupplierExt == null)
    		loadSupplierExt();
        return mySupplierExt.isnullVatnumber();
    }

    public String toString()
    {
        StringBuffer topstring = new StringBuffer();
        topstring.append(getCod());
        topstring.append(" - ");
        topstring.append(getNam());
    	return topstring.toString();
    }

    /**
     * Caches the slave list after its first load; an unsaved supplier gets an empty list without a
     * query, since it cannot yet be a master in supplier_group.
     */
    public List listGroupSlaves()
    {
    	if(mySlaves != null) return mySlaves;
    	if(!isPersistent())
    	{
    		mySlaves = new Vector();
    		return mySlaves;
    	}
    	
    	String sqlkey = "supplier_group.SELECT_SLAVES";
    	StringBuffer sql = new StringBuffer();
    	sql.append("select S.* from supplier S, supplier_group SG ");
    	sql.append(" where s.cod = SG.slave ");
    	sql.append("  and SG.master = :supplier");

		if(! MappedStatement.isRegisteredMS(sqlkey))
		{
			MappedStatement.registerMS(sqlkey, sql.toString());
		}		

		HashMap hm = new HashMap();
		hm.put("supplier", this.getCod());
        mySlaves = getET().buildList(hm, sqlkey);
        return mySlaves;
    }
    
    /**
     * The stored slaves are loaded first when the list was never loaded, so saving keeps them
     * beside the one added here.
     */
    public void addSlave(Supplier slave)
    {
    	// A null slave is refused with a runtime exception.
    	if(slave == null)
    		throw new JDataRuntimeException("Cannot add a null slave");
    	
    	if(mySlaves == null)
    		listGroupSlaves();
    		
    	mySlaves.add(slave);
    	slavesdirty = true;
    }
    
    /**
     * Works on the loaded list, so listGroupSlaves or addSlave must have run first; the list is
     * marked changed even when the slave was not in it.
     */
    public void deleteSlave(Supplier slave)
    {
    	if(slave == null)
    		throw new JDataRuntimeException("Cannot delete a null slave");
    	
    	boolean removed = mySlaves.remove(slave);
    	slavesdirty = true;
    	System.out.println("Remove :" + removed); 
    }

    /**
     * True when at least one supplier_group row names this supplier as master.
     */
    public boolean isGroupMaster()
    {
    	String sqlkey = "supplier.GROUP_MASTER";

    	StringBuffer sql = new StringBuffer();
    	sql.append("select count(*) cnt " + 
				   "from supplier_group " +
				   "where master = :master ");

		if(! MappedStatement.isRegisteredMS(sqlkey))
		{
			MappedStatement.registerMS(sqlkey, sql.toString());
		}
		
		MappedStatement ms = MappedStatement.getRegisteredMS(sqlkey);
		ms.setString("master", this.getCod());
		ResultSet rs = Helper.executeQuery(ms);
		try
        {
	        rs.next();
	        int count = rs.getInt("cnt");
	        if(count == 0)
	        	return false;
	        return true;
	        
        }
        catch(SQLException e)
        {
	        throw new JDataRuntimeException("Error checking group header", e);
        }
    }

    /**
     * True when at least one supplier_group row names this supplier as a slave, whatever its
     * master.
     */
    public boolean isGroupMember()
    {
    	String sqlkey = "supplier.GROUP_MEMBER";

    	StringBuffer sql = new StringBuffer();
    	sql.append("select count(*) cnt " + 
				   "from supplier_group " +
				   "where (slave = :slave )");

		if(! MappedStatement.isRegisteredMS(sqlkey))
		{
			MappedStatement.registerMS(sqlkey, sql.toString());
		}
		
		MappedStatement ms = MappedStatement.getRegisteredMS(sqlkey);
		ms.setString("slave", this.getCod());
		ResultSet rs = Helper.executeQuery(ms);
		try
        {
	        rs.next();
	        int count = rs.getInt("cnt");
	        if(count == 0)
	        	return false;
	        return true;
	        
        }
        catch(SQLException e)
        {
	        throw new JDataRuntimeException("Error checking group membership", e);
        }
    }

    /**
     * Rewrites every group link for this master inside one named transaction: all old rows are
     * deleted, then one row is inserted per slave in the list. Any failure rolls the whole
     * transaction back and is rethrown as JDataRuntimeException; the changed flag is cleared only
     * after commit.
     */
    public final void saveSlaves()
    {
    	if(mySlaves == null || !slavesdirty) return;
    	final String delete = "delete from supplier_group  where master = :supplier";
    	final String insert = "insert into supplier_group (master, slave) values (:master, :slave)";

		if(! MappedStatement.isRegisteredMS("supplier_group.DELETE"))
		{
			MappedStatement.registerMS("supplier_group.DELETE", delete);
		}
		if(! MappedStatement.isRegisteredMS("supplier_group.INSERT"))
		{
			MappedStatement.registerMS("supplier_group.INSERT", insert);
		}
		MappedStatement deletems = MappedStatement.getRegisteredMS("supplier_group.DELETE");
		deletems.setString("supplier", this.getCod());

		MappedStatement insertms = MappedStatement.getRegisteredMS("supplier_group.INSERT");
		
		DBConnection.startTransaction("INSERT_SLAVES");
		try
		{
			Helper.executeUpdate(deletems);
			deletems.finish();
			deletems = null;
			for(Iterator i = mySlaves.iterator(); i.hasNext();)
			{
				Supplier slave = (Supplier) i.next();
				insertms.clearParameters();
				insertms.setString("master", this.getCod());
				insertms.setString("slave", slave.getCod());
				
				Helper.executeUpdate(insertms);
			}
			insertms.finish();
		}			
		catch(Throwable e)
		{
			DBConnection.rollback("INSERT_SLAVES");
			throw new JDataRuntimeException("Error Saving Slaves [Rollback]", e);
		}
		DBConnection.commit("INSERT_SLAVES");
		
		slavesdirty = false;
    }
	/**
     * @return Returns the supplierClass.
     */
    private static Class getSupplierClass()
    {
        // Each of these getters loads its class by name on first call and caches it; they are
        // called from the static block while the class is being initialised.
        if(Supplier.supplierClass == null)
        {
        	Supplier.supplierClass = loadClass("ie.galrirel.accounts.purchases.Supplier");
        }
        return Supplier.supplierClass;
    }
	/**
     * @return Returns the poHeadClass.
     */
    private static Class getPoHeadClass()
    {
        if(Supplier.poHeadClass == null)
        {
        	Supplier.poHeadClass = loadClass("ie.galrirel.PurchaseOrder.PoHead");
        }
        return Supplier.poHeadClass;
    }
	/**
     * @return Returns the contactClass.
     */
    private static Class getContactClass()
    {
        if(Supplier.contactClass == null)
        {
        	Supplier.contactClass = loadClass("ie.galrirel.accounts.purchases.SupplierContact");
        }
        return Supplier.contactClass;
    }
	/**
     * @return Returns the purchaseLedgerClass.
     */
    private static Class getPurchaseLedgerClass()
    {
        if(Supplier.purchaseLedgerClass == null)
        {
        	Supplier.purchaseLedgerClass = loadClass("ie.galrirel.accounts.purchases.PurchaseLedger");
        }
        return Supplier.purchaseLedgerClass;
    }
	/**
     * @return Returns the creditClaimClass.
     */
    private static Class getCreditClaimClass()
    {
        if(Supplier.creditClaimClass == null)
        {
        	Supplier.creditClaimClass = loadClass("ie.galrirel.PurchaseOrder.CreditClaim");
        }
        return Supplier.creditClaimClass;
    }
	/**
     * Loads a class by name, failing with a NoClassDefFoundError when it is missing.
     */
    private static Class loadClass(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch(ClassNotFoundException e)
        {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
	/**
	 * These fields carry no initializer, so the values the static block stored through the getters
	 * above are kept.
	 */
	private static Class supplierClass;
	private static Class poHeadClass;
	private static Class contactClass;
	private static Class purchaseLedgerClass;
	private static Class creditClaimClass;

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

	public final String getAddr4()
	{
		return myRow.getString("addr4");
	}

	public final void setAddr4(String inVal)
	{
		myRow.setString("addr4", inVal);
	}

	/*
	 * getAdd1 to getAdd4 name the same address lines as getAddr1 to getAddr4.
	 */
	public final String getAdd1()
	{
		return getAddr1();
	}

	public final String getAdd2()
	{
		return getAddr2();
	}

	public final String getAdd3()
	{
		return getAddr3();
	}

	public final String getAdd4()
	{
		return getAddr4();
	}

	/**
	 * @return "Y" when the supplier is suspended, "N" otherwise
	 */
	public final String getSuspended()
	{
		return myRow.getString("suspended");
	}

	public final void setSuspended(String value)
	{
		myRow.setString("suspended", value);
	}

	/**
	 * Only the exact value "Y" counts as suspended; null or any other value does not.
	 */
	public final boolean isSuspended()
	{
		return "Y".equals(getSuspended());
	}

	/*
	 * The supplier address has four free lines and no separate county, post code or country, as
	 * for a customer.
	 */
	public String getCounty()
	{
		return "";
	}

	public String getPostCode()
	{
		return "";
	}

	public String getCountry()
	{
		return "";
	}

	public void setName(String name)
	{
		setNam(name);
	}

	/**
	 * Spreads the lines of the address, one per line break, over the four address lines.
	 */
	public void setAddress(String address)
	{
		// The limit of four keeps any further line breaks inside the fourth line. For example
		// "A\nB" sets addr1 to A, addr2 to B and clears addr3 and addr4 to null.
		String[] lines = (address == null ? "" : address).split("\n", 4);
		setAddr1(lines.length > 0 ? lines[0] : null);
		setAddr2(lines.length > 1 ? lines[1] : null);
		setAddr3(lines.length > 2 ? lines[2] : null);
		setAddr4(lines.length > 3 ? lines[3] : null);
	}

	public void setCounty(String county)
	{
	}

	public void setPostCode(String postCode)
	{
	}

	public void setCountry(String country)
	{
	}

	/**
	 * The next free supplier code for the prefix: the prefix padded to three characters followed
	 * by a four digit number one above the highest in use, as for customer codes.
	 */
	public static String getAutoGeneratedCode(String asPrefix) throws DCException
	{
		// A prefix shorter than three characters after trimming is padded with spaces: "AB"
		// becomes "AB ". A longer one is used as given, without trimming.
		String prefix = asPrefix.trim().length() < 3 ? (asPrefix.trim() + "   ").substring(0, 3) : asPrefix;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try
		{
			// The LIKE wildcards "%" and "_" in the prefix are escaped with a backslash so they
			// match themselves.
			ps = DBConnection.getConnection().prepareStatement("SELECT cod FROM supplier WHERE cod LIKE ? ORDER BY 1 DESC");
			ps.setString(1, prefix.replace("%", "\\%").replace("_", "\\_") + "%");
			rs = ps.executeQuery();
			int next = 0;
			// Codes arrive highest first; the first one seven characters long whose last four
			// characters parse as a number sets the counter, and the rest are skipped. For
			// "ABC0012" and "ABC0009" the result is ABC0013.
			while (rs.next())
			{
				String code = rs.getString(1).trim();
				if (code.length() != 7)
					continue;
				try
				{
					next = Integer.parseInt(code.substring(3, 7));
				}
				catch (NumberFormatException ex)
				{
					continue;
				}
				break;
			}
			// With no matching code the counter stays 0, so the first code is the prefix followed
			// by 1 padded to four digits.
			return prefix + Helper.pad0(String.valueOf(next + 1), 4);
		}
		catch (SQLException e)
		{
			throw new DCException(0, "Failed to build a supplier code for " + asPrefix + ": " + e.getMessage());
		}
		finally
		{
			Helper.killResultSet(rs);
			Helper.killPreparedStatement(ps);
		}
	}

	/**
	 * The contact display name is the supplier's name.
	 */
	public String getContactable()
	{
		return getName();
	}
}
