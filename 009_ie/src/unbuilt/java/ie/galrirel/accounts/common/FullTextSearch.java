package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.RelatedTable;
import ie.galrirel.common.DCSTableModel;

import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;

/**
 * Encapsulated Full Text Search
 *
 * Searches a base table through a word index table.
 * Each search word joins its own alias of the index table, linked to the
 * base table through the key map: base column => index table column
 *
 * e.g. <cont_nsuk, cont_nsuk>
 */

public class FullTextSearch
{
	private EntityTable base;
	private String indextable;
	private String[] displaycols;
	private String[] colheadings;
	private HashMap keymap;
	private List relatedtables = new Vector();
	private Map clauses = new HashMap();	// clause name => sql
	
	/**
	 * Constructor
	 */
	public FullTextSearch()
	{
		
	}
	
	/**
	 * Constructor
	 * @param base
	 * @param indextable
	 * @param keymap
	 */
	public FullTextSearch(EntityTable base, String indextable, HashMap keymap)
	{		
		this.base = base;
		this.indextable = indextable;	
		this.keymap = keymap;
	}
	
	/**
	 * Constructor
	 * @param base
	 * @param indextable
	 * @param displaycols
	 * @param colheadings
	 */
	public FullTextSearch(EntityTable base, String indextable, String[] displaycols, String[] colheadings)
	{		
		this.base = base;
		this.indextable = indextable;	
		this.displaycols = displaycols;
		this.colheadings = colheadings;
	}
	
	/**
	 * Constructor
	 * @param base
	 * @param indextable
	 * @param displaycols
	 * @param colheadings
	 * @param keymap
	 */
	public FullTextSearch(EntityTable base, String indextable, String[] displaycols, String[] colheadings,
			HashMap keymap)
	{		
		this.base = base;
		this.indextable = indextable;	
		this.displaycols = displaycols;
		this.colheadings = colheadings;
		this.keymap = keymap;
	}
	
	/**
	 * basic SQL builder
	 */
	protected String buildSQLString(String term, Map criteria)
	{
	    StringTokenizer st = new StringTokenizer(term);
	    String selectString = "select distinct " + base.getTableName() + ".*";
	    String fromString = " from " + base.getTableName();
	    StringBuffer sbWhereClause = new StringBuffer();
	    
	    // here we build the base where and from clauses
	    int alias = 1;
	    while (st.hasMoreTokens())
	    {
	      String aliasStr = "S" + alias++;
		  String searchTerm = (st.nextToken()).toUpperCase();
		  
		  // append the FROM text:
	      fromString = fromString.concat(", " + indextable + " " + aliasStr);

	      // This works by appending the index table to the table list and 
	      // adding the indextable.keycol
	      // upon the basictable.keycol found in the keymap
	      // e.g indextable.keycol = basic.keycol
	      // can be 1 or more depending on what key will make the actual record unique
	      
	      // Iterate thru the key map to link index.keycol to basic.keycol
	      // index.key1 = basic.key1 and index.key2 = basic.key2
	      for(Iterator i = keymap.entrySet().iterator(); i.hasNext();)
	      {
	    	  Map.Entry entry = (Map.Entry) i.next();
	    	  String key1 = (String) entry.getKey();
	    	  String key2 = (String) entry.getValue();
	    	  Helper.sepAppend(sbWhereClause, " and ", base.getTableName() + "." + key1 + " = " + aliasStr + "." + key2);
	      }
		  
		  // escape any apostrophes which may be in the search term
		  String escapedString = searchTerm.replaceAll("'","''");
		  // append the WHERE text
		  Helper.sepAppend(sbWhereClause, " and ", aliasStr + ".word like '" + escapedString + "%'");		  
		}
			    
	    // Check linked tables for join columns
	    for(Iterator i = relatedtables.iterator(); i.hasNext();)
	    {
	    	RelatedTable rt = (RelatedTable) i.next();
	    	
	    	// append to the FROM
	        fromString = fromString.concat("," + (rt.isOuter() ? "outer " : "" ) + rt.getName());
	        
	        // append all the associated related columns
	        for(int j = 0; j < rt.getCols().length; j++)
	        	selectString = selectString.concat("," + rt.getName() + "." + rt.getCols()[j]);
	        
	        // join the linked table to the base table
	        for(Iterator k = rt.getFKColMap().keySet().iterator(); k.hasNext();)
	        {
	        	String basicLinkColumn = (String) k.next();
	        	String relatedLinkColumn = (String) rt.getFKColMap().get(basicLinkColumn);
	        	Helper.sepAppend(sbWhereClause, " and ", 
	        		(base.getTableName() + "." + basicLinkColumn + " = " + rt.getName() + "." + relatedLinkColumn));
	        }
	    }
	    
	    // Add external clauses
	    for(Iterator i = clauses.keySet().iterator(); i.hasNext();)
	    {
	    	String clausename = (String) i.next();
	    	String sql  = (String) clauses.get(clausename);	    	
	    	Object value = criteria.get(clausename);
	    	if (value == null) continue;
	    	// escape any apostrophes which may be in the criteria value
	    	String escapedValue = value.toString().replaceAll("'","''");
	    	Helper.sepAppend(sbWhereClause, " and ", sql.replaceAll(":PARAM",Matcher.quoteReplacement(escapedValue)));
	    }
		
	    return selectString + fromString + " where " + sbWhereClause;
	}

	/**
	 * Execute the search
 	 * Construct the model from the base table per the displaycols
 	 */
	public DCSTableModel search(String term, Map criteria)
	{
		// *********************************************
		// Build SQL SELECT
		String sql = buildSQLString(term, criteria);
		
		Class[] classes = new Class[colheadings.length];
		String[] newheads = new String[1];
		newheads[0] = "object";		
		Class[] extraClasses = new Class[]{BusinessObject.class};
		
		// *********************************************
		// Execute sql and build model		
		ResultSet rst = Helper.executeQuery(sql);
		DCSTableModel tm = Helper.buildTM2(rst, displaycols, base, colheadings);
		Helper.killResultSetandStatement(rst);
		
		return tm;
	}
	
	public DCSTableModel search(String term)
	{
		// *********************************************
		// Build SQL SELECT
		String sql = buildSQLString(term,new HashMap());
		
		Class[] classes = new Class[colheadings.length];
		String[] newheads = new String[1];
		newheads[0] = "object";		
		Class[] extraClasses = new Class[]{BusinessObject.class};
		
		// *********************************************
		// Execute sql and build model		
		ResultSet rst = Helper.executeQuery(sql);
		DCSTableModel tm = Helper.buildTM2(rst, displaycols, base, colheadings);		
		Helper.killResultSetandStatement(rst);
		
		return tm;
	}
	
	/**
	 * If the Search result is a single record: ie one row
	 * Return that BO
	 * @param term
	 */
	public BusinessObject singleSearch(String term)
	{
		// Empty term
		if (term.length() == 0) return null;
		
		DCSTableModel tm = search(term);
		if (tm.getRowCount() == 1)
			return (BusinessObject) tm.getShadowValueAt(0,0);
		else
			return null;
	}
	
	/**
	 * If the Search result is a single record: ie one row
	 * Return that BO
 	 */
	public BusinessObject singleSearch(String term, Map criteria)
	{
		// Empty term
		if (term.length() == 0) return null;
		
		DCSTableModel tm = search(term,criteria);
		if (tm.getRowCount() == 1)
			return (BusinessObject) tm.getShadowValueAt(0,0);
		else
			return null;
	}
	
	/**
	 * Add a table with extra information to display in the model
	 * @param table may not be null
	 */
	public void addRelatedTable(RelatedTable table)
	{
		if (table == null)
			throw new NullPointerException("table cannot be null");
		
		relatedtables.add(table);
	}
	
	/**
	 * Add clause
	 * @param name, may not be null
	 * @param sql, may not be null: MUST contain the String :PARAM
	 */
	public final void addClause(String name, String sql)
	{		
		if (name == null || sql == null)
			throw new NullPointerException("ClauseName and SQL cannot be null");
		
		if (sql.indexOf(":PARAM") == -1)
			throw new JDataRuntimeException("The Clause SQL[" + sql + "] must contain the String ':PARAM'");
		
		clauses.put(name,sql);
	}	
}
