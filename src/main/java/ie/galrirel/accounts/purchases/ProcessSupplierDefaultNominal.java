package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.common.DCSTableModel;

import java.sql.PreparedStatement;
import java.sql.ResultSetMetaData;

import javax.swing.table.TableModel;

/**
 * Enquiry listing each supplier with its default nominal, if it has one. The left outer joins keep
 * suppliers with no supplier_ext row, showing them with empty nominal columns.
 */
public class ProcessSupplierDefaultNominal extends AbstractEnquiryProcess
{

	static String[] header =
		{
		"Supplier Name",
		"Supplier Description",
		"Default Nominal",
		"Description"};

	static Class[] classes =
		{
			String.class,
			String.class,
			String.class,
			String.class
	};

	/**
	 * These names must match the column aliases in the select built by buildPS.
	 */
	static String[] shadow =
		{
		"cod", 
		"nam",
		"def_nominal",
		"descr"};

	static Class[] shadowClasses =
	  	{ 	                                                                                                                                                                                                                                             
		String.class, 
		String.class,
		String.class, 
		String.class};


    private PreparedStatement thisStatement; 	


	public ProcessSupplierDefaultNominal()
	{
		super();
		setPrepared(true);
	}

	/** 
	 * Return the table model to populate.
	 */
	public TableModel getTM()
	{
		if (thisTM == null)
		  thisTM = new DCSTableModel(header, classes, shadow, shadowClasses);
		return thisTM; 
	 
	}

   /** 
	* Return the SQL to run .
	*/
	public String buildSQL()
	{
		// The query text is built in buildPS and reaches the enquiry through prepareSQL.
		return null;
		  

	}


	public void buildPS( ie.galrirel.accounts.purchases.Supplier fromSupplier,  ie.galrirel.accounts.purchases.Supplier toSupplier )
	{

		// List all supplier which may or may not be in supplier_ext
		// Left outer join tells oracle to show the master table fully but the detailed tables may not be want it - therefore nulls can returned

		String sql = new String(
			"select sup.cod as cod " 
  		    +        ",sup.nam as nam"      
  			+        ",supext.default_nominal as def_nominal        "
  		    +        ",nom.description as descr"        			          			  
  		    + " from supplier sup"
  		    +		" left outer join supplier_ext supext on ( sup.cod = supext.cod )"
  		    + 		" left outer join nominal nom on  ( nom.cod = supext.default_nominal )"
  		    + " where 1 = 1 ");

		// Both bounds are optional and inclusive; a null supplier leaves that end of the range
		// open.
		if ( fromSupplier != null )
			sql += " and sup.cod >= :fromSupplier ";
		if ( toSupplier  != null )
			sql += " and sup.cod <= :toSupplier ";			
			
		sql +=              " order by 1,2 "; 

		// register the sql
		MappedStatement.registerMS("SUPNOMINAL", sql);
		
		MappedStatement ms = MappedStatement.getRegisteredMS("SUPNOMINAL");

		// Each parameter is bound only when its clause was added, which keeps the SQL and its
		// bindings in step.
		if ( fromSupplier != null )
			ms.setString("fromSupplier", fromSupplier.getCod());

		if ( toSupplier != null )
			ms.setString("toSupplier", toSupplier.getCod());

		// prepareSQL returns this statement, so buildPS or getPopulatedTM must run before it.
		thisStatement = ms.getPS();		

	} 


	/**
	 * Only prepares the statement for the supplier range; the rows are added later through
	 * addDataRow.
	 */
	public void getPopulatedTM( ie.galrirel.accounts.purchases.Supplier fromSupplier,  ie.galrirel.accounts.purchases.Supplier toSupplier )
	{

		// prepare the statement for the supplier range
		buildPS(fromSupplier, toSupplier);

	}
	
   /** 
	* Return the PreparedStatement with parameters before  run .
	*/
 	public PreparedStatement prepareSQL()
	{

		return thisStatement ;

	}



    /** 
	 * Adds each result row to the table model.
	 */
	public void addDataRow(Object[] rowData, ResultSetMetaData meta)
	{
					// Relies on getTM having created the table model first.
					thisTM.addDataRow(rowData);

			  
	}

}
