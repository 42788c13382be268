package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.RelatedTable;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.SwingWorker;

import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Word index search over a base table, optionally joined with related tables
 * and restricted by named clauses.
 */
public class FullTextSearch {

	private EntityTable	base;
	private String		indextable;
	private String[]	displaycols;
	private String[]	colheadings;
	private HashMap		keymap;
	private List		relatedtables = new Vector();
	private Map			clauses = new HashMap();
	
	public FullTextSearch() {
		super();
	
	}
	/**
	 * @param base			the underlying base table
	 * @param indextable	the name of the index table these objects use
	 * @param keymap		map the columns to index
	 */
	public FullTextSearch(EntityTable base, String indextable, HashMap keymap) {
		super();
		this.base = base;
		this.indextable = indextable;
		this.keymap = keymap;
	}
	/**
	 * @param base		the underlying base table
	 * @param indextable	the name of the index table these objects use
	 * @param displaycols	the columns from the base table to be displayed
	 * @param headcols	the headings for those columns
	 */
	public FullTextSearch(EntityTable base, String indextable, String[] displaycols, String[] headcols) {
		super();
		this.base = base;
		this.indextable = indextable;
		this.displaycols = displaycols;
		this.colheadings = headcols;
	}
	/**
	 * @param base			the underlying base table
	 * @param indextable	the name of the index table these objects use
	 * @param displaycols	the columns from the base table to be displayed
	 * @param headcols		the headings for those columns
	 * @param keymap		map the columns to index
	 */
	public FullTextSearch(EntityTable base, String indextable, String[] displaycols, String[] headcols, HashMap keymap) {
		super();
		this.base = base;
		this.indextable = indextable;
		this.displaycols = displaycols;
		this.colheadings = headcols;
		this.keymap = keymap;
	}
	
	protected String buildSQLString(String wordlist, Map clauseValues) {
		Build build = new Build(wordlist, clauseValues	);
		build.start();
		return (String)build.get();
	}
	
	/**
	 * Build the SQL Statement for this search
	 * 
	 */
	protected String buildSQLString2(String wordlist, Map clauseValues) {
		
		StringTokenizer st = new StringTokenizer(wordlist);
		
		StringBuffer select = new StringBuffer("select distinct " + base.getTableName() + ".*");
		StringBuffer from = new StringBuffer();
		StringBuffer where = new StringBuffer();
		
		int count = 1;
		while (st.hasMoreTokens()) {
			String tbl = "S" + count++;
			String thisword = st.nextToken();
			thisword=thisword.toUpperCase();
			
Helper.commaAppend(from,indextable + " " + tbl);
		
			Iterator it = keymap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry pair = (Map.Entry)it.next();
				String basecol = (String)pair.getKey();
				String indexcol = (String)pair.getValue();
				String condition = base.getTableName() + "." + basecol + " = " + tbl + "." + indexcol;
				Helper.sepAppend(where, " and ", condition);
			}
			
			//Handle Apostrophes in company names here MUST GET MORE COMPREHENSIVE
			thisword = thisword.replaceAll("'", "''");
			String wordmatch = tbl + ".word like '" + thisword + "%'";
			Helper.sepAppend(where, " and ", wordmatch);
		}
		
		//The base table never changes
		from.append("," + base.getTableName());
		
		//add in the altra tables
		Iterator it = relatedtables.iterator();
		while (it.hasNext()) {
			//get the information for this table
			RelatedTable rt = (RelatedTable)it.next();
			handleRelatedTable(rt, from, select, where);
		}
		
		//add in the clauses
		Iterator it1 = clauses.keySet().iterator();
		while (it1.hasNext()) {
			String clauseName = (String)it1.next();
			String clause = (String)clauses.get(clauseName);
			Object value = clauseValues.get(clauseName);
			
			//value not given then continue, clause is not used
			if (value == null ) continue;
			
			//make variable clause
			clause = clause.replaceAll(":PARAM", value.toString());
			//add in clause to where
			Helper.sepAppend(where, " and ", clause);
		}
		
		//assemble the three sections
		String sql = select.toString() + " from " + from.toString() + " where " + where.toString();
			
		return sql;
	}

	
	private void handleRelatedTable(RelatedTable rt, StringBuffer from, StringBuffer select, StringBuffer where) {
	
		
		/**
		 * Add on the columns to the Select section
		 */
		for (int i=0;i < rt.getCols().length;i++)
			select.append("," 
					+ rt.getName()
					+ "."
		  	  				+ rt.getCols()[i]);
		
		
		/**
		 * If the dump table is to be a left outerjoin
		 * the patterns get very different
		 */
		if (rt.isOuter()) {
			StringBuffer colmatching = new StringBuffer();
			Iterator it2 = rt.getFKColMap().keySet().iterator();
			while (it2.hasNext()) {
				String strFrom = (String)it2.next();
				String strTo = (String)rt.getFKColMap().get(strFrom);
				String strClause = base.getTableName() + "." + strFrom + " = " + rt.getName() + "." + strTo;
				Helper.sepAppend(colmatching, " and ", strClause);
			}
			
			//join this with the outer hand joins
			from.append(" left outer join " + rt.getName() + " on (" + colmatching.toString() + ")");
			
		} else {
			//add to dump table to the From section
			from.append("," + rt.getName());
			//add the match clause
			Iterator it2 = rt.getFKColMap().keySet().iterator();
			while (it2.hasNext()) {
				String strFrom = (String)it2.next();
				String strTo = (String)rt.getFKColMap().get(strFrom);
				String strClause = base.getTableName() + "." + strFrom + " = " + rt.getName() + "." + strTo;
				Helper.sepAppend(where, " and ", strClause);
			}
		}
	}
	
	/**
	 * @param words space separated words, each matched as a prefix
	 * @param clauseValues values for the named clauses
	 */
	public DCSTableModel search(String words, Map clauseValues) {
		
		String sql = buildSQLString(words, clauseValues);
		
		/**
		 * Set up the data structures to acess the data
		 */
		Class[] colclasses = new Class[colheadings.length];
		String[] shadhead = {"object"};
		Class[] shadclasses = {BusinessObject.class};
		
		ResultSet rs = Helper.executeQuery(sql);
		DCSTableModel tm = Helper.buildTM2(rs, displaycols, base, colheadings);
		
		Helper.killResultSetandStatement(rs);
		
		return tm;
		
	}
	
	
	/**
	 * @param words space separated words, each matched as a prefix
	 */
	public DCSTableModel search(String words) {
		
		String sql = buildSQLString(words, new HashMap());
		
		/**
		 * Set up the data structures to acess the data
		 */
		Class[] colclasses = new Class[colheadings.length];
		String[] shadhead = {"object"};
		Class[] shadclasses = {BusinessObject.class};
		
		ResultSet rs = Helper.executeQuery(sql);
		DCSTableModel tm = Helper.buildTM2(rs, displaycols, base, colheadings);
		
		Helper.killResultSetandStatement(rs);
		
		return tm;
		
	}	

	
	/**
	 * A single search returns the object if exactly one match is found,
	 * otherwise return null
	 */
	public BusinessObject singleSearch(String words) {
		//no point
		if (words.length() == 0) return null;
		
		DCSTableModel model = search(words);
		//did we find it?
		if (model.getRowCount() != 1) return null;
		//get the value
		BusinessObject obj = (BusinessObject)model.getShadowValueAt(0,0);
		
		return obj;
	}
	/**
	 * A single search returns the object if exactly one match is found,
	 * otherwise return null
	 */
	public BusinessObject singleSearch(String words, Map clauseValues) {
		//no point
		if (words.length() == 0) return null;
		
		DCSTableModel model = search(words, clauseValues);
		//did we find it?
		if (model.getRowCount() != 1) return null;
		//get the value
		BusinessObject obj = (BusinessObject)model.getShadowValueAt(0,0);
		
		return obj;
	}	
	
	/* **********************************************************************************
	 * 
	 * ADDING IN TABLES TO JOIN WITH BASE TABLE
	 * 
	 ************************************************************************************/
	public void addRelatedTable(RelatedTable table)
	{
		if (table == null)
			throw new NullPointerException("table cannot be null");
	
		relatedtables.add(table);
	}
	/**
	 * 
	 * The clause name can be anything, it will be used to place values into the 
	 * clause.
	 * 
	 * The clauseSQL can contain any legal SQL with any number of parameters.
	 * However one clauseSQL parameter to be used with this clause MUST be present 
	 * and it MUST be denoted by the string ':PARAM'
	 * 
	 * An example of a clause SQL would be "accno = :PARAM"
	 * 
	 * @param clauseName	the name used to look up the clause value
	 * @param clauseSQL		the SQL 
	 */
	final public void addClause(String clauseName, String clauseSQL)
	{
		if (clauseName == null || clauseSQL == null)
			throw new NullPointerException("ClauseName and SQL cannot be null");
		
		if (clauseSQL.indexOf(":PARAM") == -1)
			throw new JDataRuntimeException("The Clause SQL[" + clauseSQL + "] must contain the String ':PARAM'");
		
		clauses.put(clauseName, clauseSQL);
	}

	
	
	/**
	 * 
	 * The Build class handles the building of the SQL string
	 * on a SwingWorker thread.
	 */
	private class Build extends SwingWorker {
		
		private String list;
		private Map values;
		
		public Build(String list, Map values) {
			this.list = list;
			this.values = values;
		}
	
		public Object construct() {
			//use the word list and clause values to make the SQL
			return buildSQLString2(list, values);
		}
	}
}
