package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.RelatedTable;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.SwingWorker;

import java.sql.ResultSet;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;

import org.apache.log4j.Logger;

public class FullTextSearch
{
	protected static final Logger logger = Logger.getLogger( FullTextSearch.class );
	
	protected EntityTable base;
	private String indextable;
	protected String[] displaycols;
	protected String[] colheadings;
	/** Key is column in base table; Value is  column in index table */
	protected HashMap keymap;
	protected List relatedtables = new Vector();
	protected Map clauses = new HashMap();
	protected Map relatedClauses = new HashMap();
	

	public FullTextSearch()
	{

	}

	public FullTextSearch( EntityTable base, String indextable, HashMap keymap )
	{
		this.base = base;
		this.indextable = indextable;
		this.keymap = keymap;
	}



	public FullTextSearch( EntityTable base, String indextable,
			String[] displaycols, String[] headcols )
	{
		this.base = base;
		this.indextable = indextable;
		this.displaycols = displaycols;
		colheadings = headcols;
	}

	public FullTextSearch( EntityTable base, String indextable,
			String[] displaycols, String[] headcols, HashMap keymap )
	{
		this.base = base;
		this.indextable = indextable;
		this.displaycols = displaycols;
		colheadings = headcols;
		this.keymap = keymap;
	}
	
	protected String buildSQLString( String wordlist, Map clauseValues )
	{
		Build build = new Build( wordlist, clauseValues );
		build.start();
		return (String)build.get();
	}

	private class Build extends SwingWorker
	{
		private String list;
		private Map values;

		public Build( String list, Map values )
		{
			this.list = list;
			this.values = values;
		}

		public Object construct()
		{
			return buildSQLString2( list, values );
		}
	}


	protected String buildSQLString2( String wordlist, Map clauseValues )
	{
		StringTokenizer st = new StringTokenizer( wordlist );
		StringBuffer select = new StringBuffer( "select distinct " + base.getTableName() + ".*" );
		StringBuffer from = new StringBuffer();
		StringBuffer where = new StringBuffer( "1=1" );
		int count = 1;
		while( st.hasMoreTokens() )
		{
			String tbl = "S" + count++;
			String thisword = st.nextToken();
			thisword = thisword.toUpperCase();
			
			Helper.commaAppend( from, indextable + " " + tbl );
			
			
			// add selection conditions to connect to base table: e.g.(b1.key=s1.key)
			Iterator it = keymap.entrySet().iterator();
			while( it.hasNext() )
			{
				Map.Entry pair = (Map.Entry)it.next();
				String basecol = (String)pair.getKey();
				String indexcol = (String)pair.getValue();
				String condition = base.getTableName() + "." + basecol + " = " +
					  tbl + "." + indexcol;
				Helper.sepAppend( where, " and ", condition );
			}
			
			// add selection condition to match word: e.g.(upper(s1.word) like 'ON%')
			thisword = thisword.replaceAll("'","''");
			String wordmatch = "upper(" + tbl + ".word) like '" + thisword + "%'";
			Helper.sepAppend( where, " and ", wordmatch );
		}
		
		if( count > 1 )
			from.append( "," + base.getTableName() );
		else
			from.append( base.getTableName() );
		
		// deal with related tables; build selection list, and build sql
		Iterator it = relatedtables.iterator();
		while( it.hasNext() )
		{
			RelatedTable rt = (RelatedTable)it.next();
			handleRelatedTable( rt, from, select, where, clauseValues );
		}
		
		
		// build clauses into query
		Iterator it1 = clauses.keySet().iterator();
		while( it1.hasNext() )
		{
			String clauseName = (String)it1.next();
			String clause = (String)clauses.get( clauseName );
			
			Object value = clauseValues.get( clauseName );
			if( value == null )
				continue;

			clause = clause.replaceAll( ":PARAM", Matcher.quoteReplacement( sqlLiteral( value ) ) );
			Helper.sepAppend( where, " and ", clause );
		}
		
		Iterator it2 = relatedClauses.keySet().iterator();
		while( it2.hasNext() )
		{
			String clauseName = (String)it2.next();
			String clause = (String)relatedClauses.get( clauseName );
			
			Object value = clauseValues.get( clauseName );
			if( value == null )
				continue;

			clause = clause.replaceAll( ":PARAM", Matcher.quoteReplacement( sqlLiteral( value ) ) );
			Helper.sepAppend( where, " and ", clause );
		}
		
		// example: where 1=1 and (b1.business_id = s1.business_id) and ... order by b1.business_id
		if( base.getPrimaryKeys().length > 0 )
		{
			where.append( " order by " );
			for( int i = 0; i < base.getPrimaryKeys().length; i++ )
			{
				if( i > 0 )
					where.append( ", " );
				where.append( base.getTableName() + "." + base.getPrimaryKeys()[i] );
			}
		}
		
		String sql = select.toString() + " from " + from.toString() + " where " + where.toString();
		logger.info( "FullTextSearch: " + sql );
		return sql;
	}
	
	private static String sqlLiteral( Object value )
	{
		return value.toString();
	}
	
	/**
	 * from will be either a comma separated list of tables, or a left-outer 
	 * join depending if the table is mandatory or  not
	 * @param rt table to add
	 * @param from will be appended with either comma or outer join
	 * @param select will be appended with the extra columns to select
	 * @param where will be appended with a clause if table is mandatory
	 */
	private void handleRelatedTable( RelatedTable rt, StringBuffer from, StringBuffer select,
			StringBuffer where, Map clauseValues  )
	{
		// assemble updated select list
		for( int i = 0; i < rt.getCols().length; i++ )
		{
			select.append( "," + rt.getName() + "." + rt.getCols()[i] );			
			if( !rt.isOuter() )
				where.append( " and " + rt.getName() + "." + rt.getCols()[i] + " is not null" );
		}
		
		// get list of base cols and corresponding related cols
		StringBuffer colmatching = new StringBuffer();
			Iterator it2 = rt.getFKColMap().keySet().iterator();
			while( it2.hasNext() )
			{
				String strFrom = (String)it2.next();
				String strTo = (String)rt.getFKColMap().get( strFrom );
				
				String strClause = base.getTableName() + "." + strFrom +
				" = " + rt.getName() + "." + strTo;
				Helper.sepAppend( colmatching, " and ", strClause );			
			}			
		if( rt.isOuter() )
		{
			from.append( " left outer join " + rt.getName() + " on (" + colmatching.toString() + ")" );
		}
		else
		{
			from.append( "," + rt.getName() );
			if( colmatching.length() > 0 )
				where.append( " and (" + colmatching.toString() + ")" );
		}		
	}
	
	

	public DCSTableModel search( String words, Map clauseValues )
	{

		String sql = buildSQLString( words, clauseValues );
		Class[] colclasses = new Class[colheadings.length];
		String[] shadhead = { "object" };
		Class[] shadclasses = { BusinessObject.class };

		ResultSet rs = Helper.executeQuery( sql );
		DCSTableModel tm = Helper.buildTM2( rs, displaycols, base, colheadings);
		
		Helper.killResultSetandStatement( rs );
		return tm;
	}

	public DCSTableModel buildTM( Collection c, String[] cols, String[] heads )
	{

		return Helper.buildTM( c, cols, heads, base );
	}

	public DCSTableModel search( String words )
	{

		String sql = buildSQLString( words, new HashMap() );
		Class[] colclasses = new Class[colheadings.length];
		String[] shadhead = { "object" };
		Class[] shadclasses = { BusinessObject.class };

		ResultSet rs = Helper.executeQuery( sql );
		DCSTableModel tm = Helper.buildTM2( rs, displaycols, base, colheadings);

		Helper.killResultSetandStatement( rs );
		return tm;
	}

	public BusinessObject singleSearch( String words )
	{	
		if( words.length() == 0 )
			return null;
		DCSTableModel model = search( words );
		if( model.getRowCount() != 1 )
			return null;
		return (BusinessObject) model.getShadowValueAt( 0, 0 );
	}

	/**
	 * @param words search words
	 * @param clauseValues values for the clauses added using the addClause method				
	 */	
	public BusinessObject singleSearch( String words, Map clauseValues )
	{
		if( words.length() == 0 )
			return null;
		DCSTableModel model = search( words, clauseValues );
		if( model.getRowCount() != 1 )
			return null;
		return (BusinessObject) model.getShadowValueAt( 0, 0 );

	}
	
	/**
	 * add a table to the search criteria.
	 * the FK column map of the related table is used to link it to the base table.<br>
	 * <i>n.b. rows without a link to a non-outer table are excluded.</i>
	 * @param table the related table to add
	 */
	public void addRelatedTable(  RelatedTable table )
	{
		if( table == null )
		{
			throw new NullPointerException( "table cannot be null");
		}
		relatedtables.add( table );
	}

	/**
	 * Add a clause to the search query. 
	 * @param clauseName A tag used to reference this clause when the values are being 
	 * passed in to the search.
	 * @param clauseSQL the SQL of the clause, with the ':PARAM' string placed
	 * as the actual value to be passed in. 
	 */
	final public void addClause( String clauseName, String clauseSQL )
	{
		if( clauseName == null || clauseSQL == null )
		{
			throw new NullPointerException( "ClauseName and SQL cannot be null" );
		}
		if( clauseSQL.indexOf( ":PARAM" ) == -1 )
		{
			throw new JDataRuntimeException("The Clause SQL[" + clauseSQL + "] must contain the String ':PARAM'" );
		}
		
		clauses.put( clauseName, clauseSQL );
	}

	
	final public void addRelatedClause( String clauseName, String clauseSQL )
	{
		if( clauseName == null || clauseSQL == null )
		{
			throw new NullPointerException( "ClauseName and SQL cannot be null" );
		}
		if( clauseSQL.indexOf( ":PARAM" ) == -1 )
		{
			throw new JDataRuntimeException("The Clause SQL[" + clauseSQL + "] must contain the String ':PARAM'" );
		}
		
		relatedClauses.put( clauseName, clauseSQL );
	}
}
