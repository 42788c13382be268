/*
 * Searches hire plant by free text or by item code and returns the matches as a DCSTableModel.
 * search first tries to read the text as an exact code: a phantom item ending in 9, then a single
 * item, then a whole pdesc code. Only when none of these is found does it build a word-index query
 * with buildSQLString, collect the matching pdesc codes and pass them to a
 * ProcessPlantStatusEnquiry. buildSearchClauses, buildSQLString and clearSearchClauses share the
 * select/from/where fields as scratch state, so whatever they hold belongs to the last call.
 * searchxxx runs the same index query but builds each result row itself, with further queries per
 * single, multiple and contract.
 */
package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.HelperText;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.RelatedTable;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.DCSTableModel;

import java.sql.ResultSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Plant Code/Description Full Text Search Enhancement.
 * <p>
 * Indexes and Search for Plant items that are 
 * Singles with a Pdesc typ of S or P or Multiples with an Asset Reg of H 
 */
public class FullTextPlantSearch extends ie.galrirel.accounts.common.FullTextSearch
{
	
	/**
	 * Its table name prefixes the columns in the generated SQL. Only the three-argument
	 * constructor sets it.
	 */
	private EntityTable base = null;								// Base table containing indexed data
	private String indextable;										// Index table. name prefix? 		(not used)
	private String[] displaycols = null;							// Display columns? 				(not used)
	private String[] colheadings;									// Column heading for search results
	/**
	 * For every search word, buildSQLString adds one equality join for each entry.
	 */
	private HashMap keymap = null;									// Map of base table columns to index table columns
	/**
	 * Filled only through addRelatedTable. Each entry adds its name to both from lists, its
	 * columns to both selects and its key joins to both where clauses.
	 */
	private List relatedtables = new java.util.Vector();			// Any additional search criteria tables
	/**
	 * Looked up from the ASSET_REG clause at the start of search and buildSQLString. searchxxx
	 * uses its code in the singles queries.
	 */
	private AssetRegister register   = null;						// Asset Register to limit search to.

    /**
     * First clause set, which selects the matching codes. It is rebuilt by buildSearchClauses,
     * buildSQLString and clearSearchClauses.
     */
    String select1 = "";
    String from1 = "";
    StringBuffer where1 = new StringBuffer();

    /**
     * Second clause set, built alongside the first with SB aliases. buildSQLString returns only
     * the first set.
     */
    String select2 = "";
    String from2 = "";
    StringBuffer where2 = new StringBuffer();
    
	public static final int SINGLES_AND_PDESCS = 0;		// Search for Singles with a Pdesc typ of S or P or Multiples with an Asset Reg of H 
	public static final int SINGLES_ONLY = 1;			// Search for Singles with a Pdesc typ of S
	
	/**
	 * Defaults to the wider search. Set SINGLES_ONLY before building the query to add a typ = 'S'
	 * filter.
	 */
	private int queryType = SINGLES_AND_PDESCS;
	
	
/**
 * Leaves base and keymap null, and buildSQLString reads both, so any search that reaches it needs
 * the three-argument constructor.
 */
public FullTextPlantSearch()
{
}

public FullTextPlantSearch(EntityTable base, String indextable, HashMap keymap)
{
	super(base, indextable, keymap);
	
	// The query builders read these private fields, so they are set here as well as being passed
	// to the superclass.
	this.base = base;
	this.indextable = indextable;
	this.keymap = keymap;
	
}

public int getQueryType()
{return queryType;}

public void setQueryType(int newQueryType)
{queryType = newQueryType;}

/**
 * Empties both clause sets. buildSearchClauses calls it first so that words from an earlier call
 * do not carry over.
 */
public void clearSearchClauses()
{
    select1 = "";
    from1 = "";
    where1 = new StringBuffer();

    select2 = "";
    from2 = "";
    where2 = new StringBuffer();	
}

/**
* Creates SQL Clauses for search: Selects, Wheres and Froms  
**/
public void buildSearchClauses(String wordlist, Map clauses)
{
	// Builds only from and where text against plant_search; both selects stay empty. Each
	// whitespace-separated word is upper-cased and gets its own alias, SAn in set one and SBn in
	// set two. Each alias is joined to PD.cod and its word is matched as a prefix. Set two also
	// requires the alias's reg to be null. For "big drill", from1 becomes ", plant_search SA1,
	// plant_search SA2" and one of the conditions is "SA2.word like 'DRILL%'".
	clearSearchClauses();
	
	StringTokenizer st = new StringTokenizer(wordlist);
	int count1 = 1;
	int count2 = 1;
	
	while(st.hasMoreTokens())
	{

		String tbl1 = "SA" + count1++;
		String tbl2 = "SB" + count2++;
		
		String thisword = st.nextToken();
		thisword = thisword.toUpperCase();
		
		from1 = from1 + ", plant_search " + tbl1;
		from2 = from2 + ", plant_search " + tbl2;


	    String condition1 = "PD.cod  = " + tbl1 + ".pdesc";
	    String condition2 = "PD.cod  = " + tbl2 + ".pdesc and " + tbl2 + ".reg is null";
	    
		Helper.sepAppend(where1, " and ", condition1);
		Helper.sepAppend(where2, " and ", condition2);

		String wordmatch1 = tbl1 + ".word like '" + HelperText.dbSafe(thisword) + "%'";
		Helper.sepAppend(where1, " and ", wordmatch1);
		String wordmatch2 = tbl2 + ".word like '" + HelperText.dbSafe(thisword) + "%'";
		Helper.sepAppend(where2, " and ", wordmatch2);
	}	

	// Add condition to limit search to Singles only if requested
	if(queryType == SINGLES_ONLY)
	{
		// Appended after every word's conditions, so it applies to the whole AND chain.
		Helper.sepAppend(where1, " and ", " PD.typ = 'S'");
		Helper.sepAppend(where2, " and ", " PD.typ = 'S'");			
	}


	// Writes every built clause to standard output on each call.
	System.out.println("select1 :" + select1);
	System.out.println("from1 :" + from1);
	System.out.println("where1 :" + where1);
	System.out.println("select2 :" + select2);
	System.out.println("from2 :" + from2);
	System.out.println("where2 :" + where2);

	

}


/**
* Creates SQL as String.
**/
@Override
protected String buildSQLString(String wordlist, Map clauses)
{

	// Reads ASSET_REG from clauses directly, so clauses must not be null here. search calls this
	// only when the key is present.
	register = AssetRegister.findbyPK((String)clauses.get("ASSET_REG")); 	// Asset register to search on

	// Splits on whitespace. An empty or blank word list adds no aliases and no word conditions.
	StringTokenizer st = new StringTokenizer(wordlist);
	
    select1 = "select distinct " + base.getTableName() + ".cod";
    from1 = " from " + base.getTableName();
    where1 = new StringBuffer();

    select2 = "select distinct " + base.getTableName() + ".*, SB1.pdesc, SB1.asset_reg, null ";
    from2 = " from " + base.getTableName();
    where2 = new StringBuffer();

	// One counter serves both aliases and is increased twice per word. The first word therefore
	// uses SA1 and SB2, and the second uses SA3 and SB4.
	int count = 1;
	
	// Loop around each word entered in the search text box, ANDed together
	while(st.hasMoreTokens())
	{
		String tbl1 = "SA" + count++;
		String tbl2 = "SB" + count++;
		
		String thisword = st.nextToken();
		thisword = thisword.toUpperCase();
		
		from1 = from1 + ", pdsearch " + tbl1;
		from2 = from2 + ", pdsearch " + tbl2;
		
		// Loop around list of search criteria - Not strictly necessary as currently only word to search on
		Iterator it = keymap.entrySet().iterator();
	    // HashMap order is unspecified, but the conditions are ANDed, so their order does not
	    // change which rows match.
	    while (it.hasNext()) 
	    {
	        Map.Entry pair = (Map.Entry)it.next();	        

	        String basecol = (String)pair.getKey();
	        String indexcol = (String)pair.getValue();

	    	// Build SQL where clause and ANDit together 
	    	String condition1 = base.getTableName() + "." + basecol + " = " + tbl1 + "." + indexcol;
	    	String condition2 = base.getTableName() + "." + basecol + " = " + tbl2 + "." + indexcol;
			Helper.sepAppend(where1, " and ", condition1);
			Helper.sepAppend(where2, " and ", condition2);

	    }

		// The word was upper-cased above and passed through HelperText.dbSafe before being quoted.
		// The trailing % makes this a prefix match. With base table X, keymap entry cod to pdesc
		// and the word "pump", this gives "X.cod = SA1.pdesc" and "SA1.word like 'PUMP%'".
		String wordmatch1 = tbl1 + ".word like '" + HelperText.dbSafe(thisword) + "%'";
		Helper.sepAppend(where1, " and ", wordmatch1);
		String wordmatch2 = tbl2 + ".word like '" + HelperText.dbSafe(thisword) + "%'";
		Helper.sepAppend(where2, " and ", wordmatch2);

		
	}	




	// Add condition to limit search to Singles only if requested
	if(queryType == SINGLES_ONLY)
	{
		// Uses the base table's typ column here, where buildSearchClauses uses the PD alias.
		Helper.sepAppend(where1, " and ", base.getTableName() + ".typ = 'S'");
		Helper.sepAppend(where2, " and ", base.getTableName() + ".typ = 'S'");			
	}



	// Add any related tables

	Iterator it = relatedtables.iterator();
	while(it.hasNext())
	{
		RelatedTable rt = (RelatedTable)it.next();
		
		from1 = from1 + "," + rt.getName();
		from2 = from2 + "," + rt.getName();
		
		for(int i=0; i<rt.getCols().length; i++)
		{
			// Each related column is appended to both selects, so the result gains one column per
			// entry of getCols after the base code.
			select1 = select1 + "," + rt.getName() + "." + rt.getCols()[i]; 
			select2 = select2 + "," + rt.getName() + "." + rt.getCols()[i]; 		
		}
		
		
		// Each foreign-key map entry joins a base column (the key) to a column of the related
		// table (the value).
		Iterator it2 = rt.getFKColMap().keySet().iterator();
		while(it2.hasNext())
		{
			String strFrom = (String)it2.next();
			String strTo = (String)rt.getFKColMap().get(strFrom);
			
			String strClause = base.getTableName() + "." + strFrom + " = " + rt.getName() + "." + strTo;
			

			
			Helper.sepAppend(where1, " and ", strClause);
			Helper.sepAppend(where2, " and ", strClause);			
		}
		
	}
    

	// Order search results by Pdesc code
	String sql = select1 + from1 + " where " + where1
		+	" order by pdesc.cod";

	


	// Only the first clause set goes into the returned SQL. It yields distinct base codes plus any
	// related columns, ordered by pdesc.cod.
	return sql;
}


/**
	* Searches for plant items matching the search words.
**/
@Override
public DCSTableModel search(String words, Map clauses)
{
	// Dereferences clauses before any null check, so callers must pass a map. The register found
	// here is used by the single-item code lookup below.
	register = AssetRegister.findbyPK((String)clauses.get("ASSET_REG"));

	// Item search entered in text box
	StringBuffer itemCode = new StringBuffer(words);

	// Create stub enquiry to return list search results
	ProcessPlantStatusEnquiry thisPSEnquiry = new ProcessPlantStatusEnquiry();
	

	/* 
	* Check first for search string is a valid item code. 
	* e.g.	1234A  or	H1239
	*/
	if(itemCode.length()>PlantDesc.PDESC_COD_SIZE)
	{

		
		// Special Search for Phantom/Un-numbered Items: e.g. H1239
		if("9".equals(itemCode.substring(4)))
		{
		
			// Reached only when the input is longer than a pdesc code and everything after its
			// first four characters is exactly "9". For example, "H1239" splits into pdesc "H123"
			// and code "9".
			try
			{
				// If no such pdesc exists, the exception is swallowed and the search falls through
				// to the single-item lookup.
				PlantDesc thisItem = PlantDesc.findbyPK(itemCode.substring(0,4));
				// Create Phantom "Single" item for returned list results
				SingleItem phantomSingle = new SingleItem();
				// Set Single Object properties needed for return list.				
				phantomSingle.setPdesc(thisItem.getCod());
				// The phantom is built in memory, not read from the database. It gets register H,
				// code 9, the current depot and available status.
				phantomSingle.setAssetReg("H");
				phantomSingle.setCod(("9"));
				phantomSingle.setLocation(SystemInfo.getDepot().getCod());
				phantomSingle.setStat(PlantStatus.AVAILABLE);
				
				// The row's visible cell is an empty string, and the item goes in the hidden
				// object cell.
				DCSTableModel aTM = (DCSTableModel)thisPSEnquiry.getNonSortedTM();
					
				/* Add items to table model */
			
				aTM.addDataRow(new Object[]{""}, new Object[]{phantomSingle});
							
				return (DCSTableModel)thisPSEnquiry.getNonSortedTM();
			}
			catch(JDataNotFoundException e1)
			{
			}
		}

	
		// Does search string match a valid Single item Code? e.g. 1234A
		try
		{
			// Splits the input after four characters, so "1234A" looks up pdesc "1234", code "A"
			// in the searched register. A miss falls through to the word search.
			SingleItem thisItem = SingleItem.findbyRegPdescCod(register.getCod(), itemCode.substring(0,4), itemCode.substring(4));

			// If reach here, then valid so return list of single Item.
			DCSTableModel aTM = (DCSTableModel)thisPSEnquiry.getNonSortedTM();
				
			/* Add items to table model */
		
			aTM.addDataRow(new Object[]{""}, new Object[]{thisItem});
			
			return aTM;
		}		
		catch(JDataNotFoundException e1)
		{
		}
	}

	// Lookup PdescCod in case of entire Model Code
	if(itemCode.length()<=PlantDesc.PDESC_COD_SIZE)
	{
		// Whole pdesc code: runs the status enquiry for that code, quoted in the same ("CODE")
		// list form the word search builds, and filtered to the pdesc's equipment type.
		try
		{
			PlantDesc thisItem = PlantDesc.findbyPK(words);
			thisPSEnquiry.setString("pdesc", "(\"" + thisItem.getCod() +  "\")");	
			thisPSEnquiry.setString("equip_type", thisItem.getTyp());
			
			thisPSEnquiry.runEnquiry();
			return (DCSTableModel)thisPSEnquiry.getNonSortedTM();
		}
		catch(JDataNotFoundException e)
		{
		}			
	}


	/**
	* Build SQL search query and use to search for Pdesc values matching single word.
	* 
	* All (Multiple) words in search string are logically ANDed together. 
	**/
	if(clauses != null && clauses.containsKey("ASSET_REG"))
	{
 		// Reached only when none of the exact lookups returned a result.
 		String sql = buildSQLString(words, clauses);
		
		ResultSet rsPdesc = Helper.executeQuery(sql);

		try
		{

			// Counts rows, not words. Each row's first column is one matching pdesc code.
			int wordCount = 0; // Number of pdesc values returned
			StringBuffer pdescList = new StringBuffer("(");
 
			while(rsPdesc.next())
			{
				String thisCode = null;
				// A null first column leaves thisCode null, which the append writes out as the
				// text null.
				if(rsPdesc.getObject(1)!=null)
				{				
					thisCode  = rsPdesc.getString(1).trim();
				}
		
				// Builds a quoted, comma-separated list, so rows P1 and P2 give ("P1","P2").
				if(wordCount==0)
				{
					pdescList.append("\"" + thisCode + "\"");
				}
				else
				{
					pdescList.append(",\"" + thisCode + "\"");
				}
			
				wordCount++;
				
			}


			// Build SQL statement to get Single Items for return list using PdescList as parameter.		
			pdescList.append(")");

			// With no matches, returns a fresh empty model rather than running the enquiry with an
			// empty list.
			if(wordCount==0)
			{
				return new DCSTableModel();
			}

			thisPSEnquiry.setString("pdesc", pdescList.toString());
		

			// Unless the configuration lifts the restriction, results are limited to the current
			// depot's location.
			if (!SystemConfiguration.isSearchNotRestricted())
			{
				thisPSEnquiry.setInt("location", SystemInfo.getDepot().getCod());
			}	
			
			thisPSEnquiry.runEnquiry();
		}			
		catch(java.sql.SQLException e)					
		{
			// SQL errors are rethrown unchecked, and the finally block still releases the result
			// set.
			throw new ie.galrirel.JData.JDataRuntimeException("SQLError:", e);
		}
		finally
		{
			Helper.killResultSet(rsPdesc);		
		
		}

		// The enquiry has run by now, and its unsorted model holds the result rows.
		return (DCSTableModel)thisPSEnquiry.getNonSortedTM();

	}

	// With no ASSET_REG clause and no exact match, returns an empty model.
	return new DCSTableModel();
}


/**
 * Rejects null straight away, so the query builders never meet a null entry. Tables are kept in
 * insertion order.
 */
@Override
public final void addRelatedTable(RelatedTable table)
{
	if (table == null) throw new NullPointerException("table cannot be null");

	relatedtables.add(table);
}


	/**
	* Older search that builds the result table directly from the database.
	**/
	public DCSTableModel searchxxx(String words, Map clauses)
	{
		// Without an ASSET_REG clause nothing is queried and an empty model is returned.
		if(clauses != null && clauses.containsKey("ASSET_REG"))
		{

			
		 	String sql = buildSQLString(words, clauses);
			System.out.println("SQL[" + sql + "]");
			
		    // One hidden column holds each row's business object, beside the thirteen visible
		    // columns.
		    String[] shadhead    = { "object" };
		    Class[] shadclasses  = { BusinessObject.class };
		    // A single 13-slot buffer is reused for every row. After each addDataRow it is
		    // cleared, and the pdesc code and description are put back before the next row.
		    Object[] data = new Object[13];
		    String type = "";
		    String pdesc = "";

			
		    // Plant, Code, Description, Serial No, Status, Location, Contract, Qty, Date, Cust, Name, Site, Site Name 
		    String[] columns   	 = 	{"Plant", "Code", "Description", "Serial", "Status", "Location", "Contract", "Quantity", "Date", "Customer", "Name", "Site", "Site Name" };
		    Class[] columnTypes	 =	{String.class, String.class, String.class, String.class, String.class, Integer.class, Integer.class, Integer.class, String.class, String.class, String.class, Integer.class, String.class};

			DCSTableModel tm = new DCSTableModel(columns, columnTypes, shadhead, shadclasses);

		

			ResultSet rsPdesc = Helper.executeQuery(sql); // Loop through pdesc/plant items to search
		
	        try
			{
					
				// Keys of items already added. They persist across all pdesc rows, so an item
				// matched by several index rows appears only once.
				HashSet usedSingles = new HashSet();
				HashSet usedMultiples = new HashSet();

	    		while(rsPdesc.next()) // Loop through pdesc items 
				{

	            	for(int i=0; i<13; i++)
	            	{
	                	data[i] = null;
	            	}
			

					// Result columns are read by position: 2 is the pdesc code, 3 its description,
					// 7 the type, 15 the multiple's pdesc and 17 an optional single code.
					type = rsPdesc.getString(7).trim(); // Type 
					pdesc = rsPdesc.getString(2).trim(); // Pdesc code 

	            	data[0] = rsPdesc.getString(2).trim();
	            	if(rsPdesc.getObject(3) != null)
	            	{
	                	data[2] = rsPdesc.getString(3).trim();
	            	}
	
if(type.equals("S")) // Singles
{
	// Restrict to a specific single code if one was returned
				
					if(rsPdesc.getString(17) != "" && rsPdesc.getString(17) != null)
					{
			 			// With a single code in column 17, the lookup narrows to that one single.
			 			// Otherwise every single of the pdesc in the register is listed.
			 			sql = "select * from singles "
			 			+ "where asset_reg = \"" + register.getCod() + "\"" 
			 			+ "  and pdesc = \"" + pdesc + "\""
			 			+ " and cod = \"" + rsPdesc.getString(17).trim() + "\"";	// Added to get exact search results 
					}
					else
					{
			 			sql = "select * from singles "
			 			+ "where asset_reg = \"" + register.getCod() + "\"" 
			 			+ "  and pdesc = \"" + pdesc + "\"";
					}

					// Order Singles search results 
					sql += " order by cod";


			  		ResultSet rsSingles = Helper.executeQuery(sql); // Loop through singles associated with pdesc items

			  		while(rsSingles.next())
			  		{
						// Register, pdesc and code concatenated identify a single, and a repeat is
						// skipped.
						String singleItemIdentifier = rsSingles.getString("asset_reg")+rsSingles.getString("pdesc")+rsSingles.getString("cod");
						if (usedSingles.contains(singleItemIdentifier)) 
						{
							continue; // If already collected this Single, skip.
						}
						usedSingles.add(singleItemIdentifier);
						
								
				  		data[1] = rsSingles.getString("cod").trim();
						if(rsSingles.getObject("serial_no") != null)
				  		{
					  		data[3] = rsSingles.getString("serial_no").trim();
				  		}
	        
				  		// Status codes 1 to 9 map to display text, and any other value shows
				  		// Invalid Status.
				  		switch(rsSingles.getInt("stat"))
				  		{
					  		case 1: 
						  		data[4] = "Available";	
						  		break;
					  		case 2: 
						  		data[4] = "On Hire";	
						  		break;
					  		case 3: 
				 		 		data[4] = "In Repair";
				 		 		break;
					  		case 4: 
								data[4] = "Collection";
								break;
					  		case 5: 
								data[4] = "Broken Down";
								break;
					  		case 6: 
								data[4] = "Unavailable";
								break;
					  		case 7:
								data[4] = "Sold";
								break;
					  		case 8:
								data[4] = "In Transfer";
								break;				
					  		case 9:
								data[4] = "Mid Disposal";
								break;
					  		default:
								data[4] = "Invalid Status";
									break;
				  		}
		  		      
				  		data[5] = new Integer(rsSingles.getInt("location"));
					         
				  		// Identity comparison matches here because data[4] holds the same interned
				  		// literal that the switch assigned.
				  		if(data[4] == "On Hire")
				  		{ 
					  		// Every contract row found overwrites the contract cells, so when a
					  		// single appears on several contracts the last row read is kept.
					  		sql = "select contract, dat, cust, location, site, depot from chead "
					               + "where contract in (select contract from chdetail "
					               		+ "where pdesc = \"" + pdesc + "\" " 
					               		+ "and reg = \"" + data[1].toString() + "\")";
						
					  		ResultSet rsContract = Helper.executeQuery(sql); // Loop through contracts associated with single items

					  		while(rsContract.next())
					  		{
									
							  	if(rsContract.getObject("contract") != null)
							    {
								    data[6] = new Integer(rsContract.getInt("contract"));
							    }
					        
							    if(rsContract.getObject("dat") != null)
							    {
								    data[8] = rsContract.getString("dat").trim();
							    }
							
							    if(rsContract.getObject("cust") != null)
							    {
								    data[9] = rsContract.getString("cust").trim();
							    }
							
							  	// Get customer name
					            sql = "select * from cust "
				            		+ "where cod = \"" + data[9].toString() + "\""
				            		+ " and depot = " + rsContract.getInt("depot");
					     
							    // The customer is matched on code and the contract's depot, and
							    // the last non-null name read is kept.
							    ResultSet rsCust = Helper.executeQuery(sql);
						
						        while(rsCust.next())
						        {
							        if(rsCust.getObject("nam") != null)
							        {
								        data[10] = rsCust.getString("nam").trim();
							        }
						        }
					        
						        Helper.killResultSet(rsCust);
							
							    if(rsContract.getObject("site") != null)
							    {
								    data[11] = new Integer(rsContract.getInt("site"));
							    }
	
						        // A site of 0 is shown with an empty name. Otherwise the
						        // description comes from custsite.
						        if(data[11].toString().trim().equals("0"))
						        {
							        data[12] = "";
						        }
						        else
						        {
							        // Get customer site
						            sql = "select description from custsite "
						            	+ "where depot = " + rsContract.getInt("depot")
				            			+ " and cust = \"" + data[9].toString() + "\""
				            			+ " and site = " + rsContract.getInt("site");
					     		 
								    ResultSet rsSite = Helper.executeQuery(sql);
						
								    while(rsSite.next())
								    {
									    if(rsSite.getObject("description") != null)
									    {
										    data[12] = rsSite.getString("description");
								     	}
								    }
					        
								    Helper.killResultSet(rsSite);
								}
					        }
				  			
				  			Helper.killResultSet(rsContract);
				  		}
				
							
	                 	// Each single counts as one unit.
	                 	data[7] = new Integer(1);
				    	
				    	HashMap map = new HashMap();
				    	map.put("cod", rsSingles.getString("cod"));
				    	map.put("asset_reg", register.getCod());
				    	map.put("pdesc", rsSingles.getString("pdesc"));
				    	
					
				    	// The full SingleItem is loaded by primary key so it can go in the hidden
				    	// object column.
				    	SingleItem item = SingleItem.findbyPK(map);	    	
					 	
					 	tm.addDataRow(data, new Object[]{item});
					
					 	// Clears the buffer after the row is added, then restores the pdesc
					 	// columns shared by every row of this pdesc.
					 	for(int i=0; i<13; i++)
					    {
						    data[i] = null;
					    }

	           			data[0] = rsPdesc.getString(2).trim();
	           			
	           			if(rsPdesc.getObject(3) != null)
	           			{
	               			data[2] = rsPdesc.getString(3).trim();
	           			}
						
					  	if(rsPdesc.getString(17) == "")
						{
							// Lists contracts holding item 9 of this pdesc, one On Hire row each.
							// This sits inside the singles loop, so it runs for each single read.
							sql = "select contract from chdetail "
							+ "where pdesc = '" + pdesc + "' "
							+ " and reg = '9' "
							+ " order by contract";
	
							ResultSet rsChdetail = Helper.executeQuery(sql);

							while(rsChdetail.next())
							{
								data[1] = "9";
								data[3] = null;
								data[4] = "On Hire";


								sql = "select contract, dat, cust, location, site, depot from chead "
								+ "where contract = " + rsChdetail.getInt("contract");
	
								ResultSet rsContract = Helper.executeQuery(sql);

								while(rsContract.next())
								{
									
									if(rsContract.getObject("location") != null)
									{
										data[5] = new Integer(rsContract.getInt("location"));
									}

									if(rsContract.getObject("contract") != null)
									{
										data[6] = new Integer(rsContract.getInt("contract"));
									}
					        
									if(rsContract.getObject("dat") != null)
									{
										data[8] = rsContract.getString("dat").trim();
									}
							
									if(rsContract.getObject("cust") != null)
									{
										data[9] = rsContract.getString("cust").trim();
									}
							
									// Get customer name
									sql = "select nam from cust "
									+ "where cod = \"" + data[9].toString() + "\""
									+ " and location = " + rsContract.getInt("location");
					     
									// Here the customer is matched on the contract's location
									// rather than its depot.
									ResultSet rsCust = Helper.executeQuery(sql);
						
									while(rsCust.next())
									{
										if(rsCust.getObject("nam") != null)
										{
											data[10] = rsCust.getString("nam").trim();
										}
									}
					        
									Helper.killResultSet(rsCust);
							
									if(rsContract.getObject("site") != null)
									{
										data[11] = new Integer(rsContract.getInt("site"));
									}
	
									if(data[11].toString().trim().equals("0"))
									{
										data[12] = "";
									}
									else
									{
										// Get customer site
										sql = "select description from custsite "
										+ "where depot = " + rsContract.getInt("location") 
										+ " and cust = \"" + data[9].toString() + "\""
										+ " and site = " + rsContract.getInt("site");
					     
										ResultSet rsSite = Helper.executeQuery(sql);
						
										while(rsSite.next())
										{
											if(rsSite.getObject("description") != null)
											{
												data[12] = rsSite.getString("description");
											}
										}
							
										Helper.killResultSet(rsSite);
									}
								}
								
								Helper.killResultSet(rsContract);
								
								
								data[7] = new Integer(1);

								// The hidden object is the SingleItem of the single currently
								// being read.
								tm.addDataRow(data, new Object[]{item});
					
								for(int i=0; i<13; i++)
								{
									data[i] = null;
								}

								data[0] = rsPdesc.getString(2).trim();
	           			
								if(rsPdesc.getObject(3) != null)
								{
									data[2] = rsPdesc.getString(3).trim();
								}														
							}
							Helper.killResultSet(rsChdetail);
						}
			  	}
				    
			  	Helper.killResultSet(rsSingles);
}	
else// MULTIPLES
{
	// Column 15 identifies the multiple, and a pdesc already expanded is skipped. data was cleared
	// at the top of this pass, so skipping leaves nothing behind.
	String multipleItemIdentifier = rsPdesc.getString(15).trim();
	if (usedMultiples.contains(multipleItemIdentifier)) 
	{
		continue; // If already collected this Multiple, skip.
	}
	else
	{
		usedMultiples.add(multipleItemIdentifier);
	}
	
	// Each pavail row gives a status and a location for this pdesc.
	sql = "select * from pavail where pdesc = \"" + rsPdesc.getString(15).trim() + "\"";
    ResultSet rsPavail = Helper.executeQuery(sql);

    while(rsPavail.next())
    {
    	// Uses the same status mapping as for singles.
    	switch(rsPavail.getInt("stat"))
        {
	    	case 1: 
		        data[4] = "Available";	
		        break;
	    	case 2: 
		        data[4] = "On Hire";	
		        break;
	    	case 3: 
				data[4] = "In Repair";
		 		break;
	    	case 4: 
			    data[4] = "Collection";
			    break;
	    	case 5: 
			    data[4] = "Broken Down";
			    break;
	    	case 6: 
			    data[4] = "Unavailable";
			    break;
	    	case 7:
	    		data[4] = "Sold";
			    break;
	    	case 8:
	    		data[4] = "In Transfer";
			    break;				
	    	case 9:
	    		data[4] = "Mid Disposal";
			    break;
	    	default:
	    		data[4] = "Invalid Status";
			    break;
	    }                  

        // Location comes from the fourth pavail column.
        data[5] = new Integer(rsPavail.getInt(4));
 
     
        if(data[4] == "On Hire")
        {
            // On Hire stock is broken down by contract. There is one row per chdetail line at this
            // pavail row's location (column 2), carrying that line's quantity.
            sql = "select qty, contract from chdetail "
            	+ "where pdesc = \"" + pdesc + "\""
           	    + " and location = " + rsPavail.getInt(2)
           	    + " order by contract";
     
     
 			ResultSet rsChdetail = Helper.executeQuery(sql);

			while(rsChdetail.next())
			{
                data[1] = null;
	        	data[3] = null;
		    	data[4] = "On Hire";
		    	data[7] = new Integer(rsChdetail.getInt("qty"));	            
	
                sql = "select contract, dat, location, cust, site from chead "
        			+ "where contract = " + rsChdetail.getInt("contract");
	     
	            ResultSet rsContract = Helper.executeQuery(sql);
		    
		    	while(rsContract.next())
		    	{
		    		if(rsContract.getObject("contract") != null)
		            {
		            	data[6] = new Integer(rsContract.getInt("contract"));
		            }
		        
		    		if(rsContract.getObject("dat") != null)
		            {
		            	data[8] = rsContract.getString("dat").trim();
		            }
		        
				    if(rsContract.getObject("cust") != null)
				    {
					    data[9] = rsContract.getString("cust").trim();
				    }
				
				    // Get customer name
		            sql = "select nam from cust "
		            	+ "where cod = \"" + data[9].toString() + "\""
		            	+ " and location = " + rsContract.getInt("location");
			     
				    ResultSet rsCust = Helper.executeQuery(sql);
			
				    while(rsCust.next())
				    {
					    if(rsCust.getObject("nam") != null)
					    {
						    data[10] = rsCust.getString("nam").trim();
				 	    }
				    }
		        
				    Helper.killResultSet(rsCust);                
		        
				    if(rsContract.getObject("site") != null)
				    {
					    data[11] = new Integer(rsContract.getInt("site"));
				    }

			        if(data[11].toString().trim().equals("0"))
			        {
				        data[12] = "";
			        }
			        else
			        {
				        // Get customer site
			            sql = "select description from custsite "
			            	+ "where depot = " + rsContract.getInt("location")
			            	+ " and cust = \"" + data[9].toString() + "\""
			            	+ " and site = " + rsContract.getInt("site");
				     
					    ResultSet rsSite = Helper.executeQuery(sql);
			
					    while(rsSite.next())
					    {
						    if(rsSite.getObject("description") != null)
						    {
							    data[12] = rsSite.getString("description");
						    }
					    }
			        }
		        }
			
			Helper.killResultSet(rsContract);
					
				
			// Multiples carry the PlantDesc, not a single item, in the hidden column.
			tm.addDataRow(data, new Object[]{PlantDesc.findbyPK(pdesc)});
			
			for(int i=0; i<13; i++)
		    {
			    data[i] = null;
		    }

            data[0] = rsPdesc.getString(2).trim();
            
            if(rsPdesc.getObject(3) != null)
            {
                data[2] = rsPdesc.getString(3).trim();
            }
			
		}
		
		Helper.killResultSet(rsChdetail);
	}
	else
	{
    	// Stock that is not on hire gives one row, with its quantity taken from pavail column
    	// four.
    	data[7] = new Integer(rsPavail.getInt(4));
    	tm.addDataRow(data, new Object[]{PlantDesc.findbyPK(pdesc)});
	}            	
	
    }
	
    Helper.killResultSet(rsPavail);
     
	// Resets the buffer for the next pdesc row, keeping this row's code and description.
	for(int i=0; i<13; i++)
    {
	    data[i] = null;
    }

    data[0] = rsPdesc.getString(2).trim();
    
    if(rsPdesc.getObject(3) != null)
    {
        data[2] = rsPdesc.getString(3).trim();
    }
     
     } // End of Multiples
		
     } // End while(rsPdesc.next())
     
	}
	catch(java.sql.SQLException e)					
	{
		// SQL errors are rethrown unchecked, and the outer result set is still released in
		// finally.
		throw new ie.galrirel.JData.JDataRuntimeException("SQLError:", e);
	}
	finally
	{
		Helper.killResultSet(rsPdesc);		
	}

	
	// Nested result sets are released as each loop ends, and the outer one in finally.
	return tm;
	

}

		
// Reached when clauses is null or has no ASSET_REG key.
return new DCSTableModel();
	    
}



}
