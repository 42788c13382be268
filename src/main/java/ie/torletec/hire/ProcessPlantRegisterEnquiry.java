/*
 * Builds and runs the plant register enquiry. buildSQL turns the criteria set on the enquiry into
 * one SQL text that unions up to four selects: costed singles, costed multiples, uncosted singles
 * and uncosted multiples. Before the text is built it deletes product type map rows with no type.
 * For as-at reports it runs the asatdate procedure, and it always rebuilds the t_single_revenue
 * temp table. The as-at flag must be set before buildSQL, because it picks both those steps and
 * the tables the selects read. addDataRow then converts each result row into the table model
 * returned by getTM.
 */
package ie.torletec.hire;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.table.TableModel;

/**
 *  This class collects the plant_register query
 *  From the GUI and executes the query.
 *  Any preprocessing of data occurs here
 */
public class ProcessPlantRegisterEnquiry extends AbstractEnquiryProcess
{
	
	/**
	 * Keys under which the enquiry criteria are read through isValueSet, getString, getInt,
	 * getDate and getBigDecimal; each key that is set appends a clause to some or all of the four
	 * where texts in buildQuerySQL.
	 */
	public static final String	PROPERTY_REGISTER	= "register";
	public static final String	PROPERTY_PDESC		= "pdesc";
	public static final String	PROPERTY_DEPT		= "dept";
	public static final String	PROPERTY_DEPT_GROUP	= "dept_group";
	public static final String	PROPERTY_COSTED		= "costed";
	public static final String	PROPERTY_LOCATION	= "location";
	public static final String	PROPERTY_BOUGHT_FROM	= "bought from";
	public static final String	PROPERTY_BOUGHT_TO	= "bought to";
	public static final String	PROPERTY_SOLD_FROM	= "sold from";
	public static final String	PROPERTY_SOLD_TO	= "sold to";
	public static final String	PROPERTY_OPERATOR	= "operator";
	public static final String	PROPERTY_UNIT_COST	= "unit cost";
	public static final String	PROPERTY_TYPE	= "type";
	public static final String	PROPERTY_SERIAL	= "serial";
	/**
	 * The as-at date feeds both the asatdate procedure and the revenue cutoff; when it is unset,
	 * both fall back to today's date.
	 */
	public static final String	PROPERTY_ASATDATE	= "as_at";
	/**
	 * Unlike register, which filters PC.asset_reg in every part, this filters S.cod, so it only
	 * narrows the two single parts.
	 */
	public static final String	PROPERTY_REG	= "reg";
	
	/**
	 * Compared against the costed criterion: 0 keeps only costed parts and 1 only uncosted parts;
	 * when the criterion is unset, both kinds are included.
	 */
	public static final int		VALUE_COSTED		= 0;
	public static final int		VALUE_UNCOSTED		= 1;
	/**
	 * Decides whether buildSQL fills the temp tables and whether the selects read temp_pcost with
	 * move-based locations or pcost with the singles' own location.
	 */
	boolean isAsAtReport=false;
	
	
	/**
	 * This method builds up the SQL to 
	 *  add all the criteria to.
	 *  
	 *  It splits the sql up into parts ... sql1 and where1 
	 *  
	 * A final query is constructed it's essentially 4 queries unioned together
	 * 
	 * The final query consists of up to 4 parts: 
	 * 	<ul>
	 * 	<li> select that only costed singles
	 * 	<li> select that only costed multiples
	 * 	<li> select that only uncosted singles
	 * 	<li> select that only uncosted multiples
	 * </ul>
	 * @return the full union query
	 */
	protected String buildSQL()
	{
		// Remove product type map rows that have no product type. 
		Helper.executeUpdate(" delete from pcost_product_type_map where product_type_id is null ");
		
		//If this is an as at report .. Populate the temp pmoves and the temp_pcost tables. 
		if(isAsAtReportInUse())
			populateTempTables();
		
		// Runs in both modes because every single part, as-at or not, joins t_single_revenue, so
		// the table has to exist before the query runs.
		createRevenueTable();
		
		return buildQuerySQL(isAsAtReportInUse()); 
	}
	
	
	
	/**
	 * Builds each part's select and base where text, appends a clause for every criterion that is
	 * set, then joins with union the parts picked by the type and costed flags. Every select lists
	 * the same columns in the same order, as UNION needs; a part with no value for a column puts a
	 * constant of matching type in its place.
	 */
	private String buildQuerySQL(boolean isAsAtReport)
{
	

	// With type unset, both this flag and includeMultiples are true; a type value matching neither
	// single letter leaves both false, so no part is added.
	boolean includeSingles = !(isValueSet(PROPERTY_TYPE)) || getString(PROPERTY_TYPE).equals(PlantItemType.SINGLE.getSingleLetterRepresentation());

	boolean includeMultiples = !(isValueSet(PROPERTY_TYPE)) || getString(PROPERTY_TYPE).equals(PlantItemType.MULTIPLE.getSingleLetterRepresentation());

	boolean includeUncosted;
	// Worked cases: costed unset gives includeUncosted true, includeCosted true and onlyUncosted
	// false; costed 0 gives only includeCosted; costed 1 gives includeUncosted and onlyUncosted.
	if (
		(!(isValueSet(PROPERTY_COSTED)))
		|| (getInt(PROPERTY_COSTED).intValue() == VALUE_UNCOSTED)
		) // There is no preference
	{
		includeUncosted = true;
	}
	else
	{
		includeUncosted = false;
	}
	
	boolean includeCosted;
	if (!(isValueSet(PROPERTY_COSTED)) || (getInt(PROPERTY_COSTED).intValue() == VALUE_COSTED)) // There is no preference
	{
		includeCosted = true;
	}
	else
	{
		includeCosted = false;
	}
	
	// When true, parts 3 and 4 show the uninvoiced remainder instead of PC.qty and drop the
	// nonzero qty test, and assembly then looks only at those two parts.
	boolean onlyUncosted;
	if (isValueSet(PROPERTY_COSTED) && getInt(PROPERTY_COSTED).intValue() == VALUE_UNCOSTED)
	{
		onlyUncosted = true;
	}
	else
	{
		onlyUncosted = false;
	}
	
	    // Each costed single row is one registered item, so quantity and the costed flag are the
	    // constant 1 and the amounts are per unit. WDV is unit_cost minus unit_depn, e.g. 500 -
	    // 120 = 380.
	    String sql1 = "select A.description, PD.cod, PD.desc1, D.descr, DG.descr, " //5 
	        + "'Single', 1, S.cod, S.serial_no, PC.dat, 1, PC.unit_cost, PC.unit_depn, " // 13 
	        + "(PC.unit_cost - PC.unit_depn) as WDV, " //14 
	        + "L.cod || ' ' || L.descr, PC.supplier, SU.nam, PC.invoice_ref , PD.dep_months, res.residual_value, PT.plu, PT.descr, S.date1, S.date2, S.ref1, S.ref2, S.ref3, S.ref4, r.revenue, PC.ser " 
	        ;

	    /*
	     * As at report. 
	     * Get Locations from the pmoves table.   
	     */
	    if(isAsAtReport){
	    	// As-at mode reads costs from temp_pcost and resolves the location through temp_pmoves
	    	// and pmoves. The outer joins keep singles that have no move row; with no matching
	    	// depot, the location text comes out null.
	    	sql1  += "from pdesc as PD " 
	    			+ "JOIN pdesc_ext as PDX on (PD.cod = PDX.pdesc) " 
	    			+ "JOIN hire_dept_group as DG on (PDX.dept_group = DG.nsuk) " 
	    			+ "JOIN hire_dept as D on (DG.hire_dept = D.nsuk) " 
	    			+ "JOIN singles as S on (S.pdesc = PD.cod) " 
	    			+ "left outer join temp_pmoves as tpm on ( tpm.pdesc = PD.cod and tpm.reg = S.cod ) "
	    			+ "left outer join pmoves as pm on ( tpm.pmoves_id = pm.id ) "
	    			+ "left outer JOIN depot as L  " 
	    			/*
	    			 * If no pmove then it was there when singles were added so the location from singles should be used. 
	    			 * OTHERS (except 13) the TO LOC can be ignored as it just gets over written.
	    			 * TYPE 13 TO LOC is used
	    			 */
					+ "on ( case  " 
					+ "when pm.typ is null then s.location = L.cod " 
					+ "when pm.typ = 13 then pm.to_loc = L.cod " 
					+ "else pm.location = L.cod " 
					+ "end" 
					+ ") "
	    			
	    			+ "JOIN asset_reg as A on (A.cod = S.asset_reg) "
	    			+ "left outer join singles_residual as res on ( S.pdesc = res.singles_pdesc and S.cod = res.singles_cod ) " 
	    			+ "JOIN temp_pcost as PC on (PC.asset_reg = S.asset_reg " 
	    			+ "and PC.pdesc = S.pdesc " 
	    			+ "and PC.reg = S.cod) " 
	    			+ "left outer join supplier as SU ON (PC.supplier = SU.cod) " 
	    			+ "left outer join pcost_product_type_map as PPT on (PPT.pcost_id = PC.ser) "
	    	    	+ "left outer join product_type as PT on (PPT.product_type_id = PT.nsuk) "
	    	    	+ " left outer join t_single_revenue as r on (r.plant_desc = s.pdesc and r.plant_ref = s.cod)  "
					;
	    }
	    else{
	        /*
	         * Locations are taken from the singles table. 
	         */
	        sql1  += "from pdesc as PD " 
	    			+ "JOIN pdesc_ext as PDX on (PD.cod = PDX.pdesc) " 
	    			+ "JOIN hire_dept_group as DG on (PDX.dept_group = DG.nsuk) " 
	    			+ "JOIN hire_dept as D on (DG.hire_dept = D.nsuk) " 
	    			+ "JOIN singles as S on (S.pdesc = PD.cod) " 
	    			+ "JOIN depot as L  " 
	    			+ "on (S.location = L.cod) " 
	    			+ "JOIN asset_reg as A on (A.cod = S.asset_reg) " 
	    			+ "left outer join singles_residual as res on ( S.pdesc = res.singles_pdesc and S.cod = res.singles_cod ) " 
	    			+ "JOIN pcost as PC on (PC.asset_reg = S.asset_reg " 
	    			+ "and PC.pdesc = S.pdesc " 
	    			+ "and PC.reg = S.cod) " 
	    			+ "left outer join supplier as SU ON (PC.supplier = SU.cod) " 
	    			+ "left outer join pcost_product_type_map as PPT on (PPT.pcost_id = PC.ser) "
	    	    	+ "left outer join product_type as PT on (PPT.product_type_id = PT.nsuk) "
	    	    	+ "left outer join t_single_revenue as r on (r.plant_desc = s.pdesc and r.plant_ref = s.cod)  "
	    			;
	    }

	    // A cost line counts as costed only when its original quantity is fully invoiced.
	    // Redundant is tested with a null check, so a null flag counts as not redundant.
	    String where1 =  "where ((PDX.redundant is  null) or (PDX.redundant is false)) AND PC.qty <> 0 and PD.typ = 'S'  "
	            + "and PC.original_qty = PC.qty_invoiced "
	            ;
	
	
	    // Multiple rows scale every amount by quantity: unit_cost 50, unit_depn 20 and qty 3 give
	    // cost 150, depn 60 and WDV 90. Number and serial are blank, dates null, residual 0.00 and
	    // revenue 0, so the column shapes still match the single parts.
	    String sql2 = "select A.description, PD.cod, PD.desc1, D.descr, DG.descr, "//5 
	        + "'Multiple', PC.qty, '','', PC.dat, 1, (PC.unit_cost * PC.qty), (PC.unit_depn * PC.qty), "//13 
	        + "((PC.unit_cost - PC.unit_depn) * PC.qty) as WDV, "//14 
	        + "L.cod || ' ' || L.descr, PC.supplier, SU.nam, PC.invoice_ref , PD.dep_months,0.00, PT.plu, PT.descr, date(null), date(null), '', '', '', '', 0,  PC.ser " ;
	    
	    	if(isAsAtReport){
			    // depot is cross joined here and the where text keeps only L.cod = 1, so every
			    // multiple row carries depot 1's location.
			    sql2  +="from depot as L, pdesc as PD " 
						    + "JOIN pdesc_ext as PDX on (PD.cod = PDX.pdesc) " 
						    + "JOIN hire_dept_group as DG on (PDX.dept_group = DG.nsuk) " 
						    + "JOIN hire_dept as D on (DG.hire_dept = D.nsuk) " 
						    + "JOIN temp_pcost as PC on (PC.pdesc = PD.cod) " 
						    + "JOIN asset_reg as A on (A.cod = PC.asset_reg) "
						    + "left outer join supplier as SU ON (PC.supplier = SU.cod) " 
			    			+ "left outer join pcost_product_type_map as PPT on (PPT.pcost_id = PC.ser) "
			    	    	+ "left outer join product_type as PT on (PPT.product_type_id = PT.nsuk) "
			    ;
	    	}
	    	else{
			    sql2  +="from depot as L, pdesc as PD " 
						    + "JOIN pdesc_ext as PDX on (PD.cod = PDX.pdesc) " 
						    + "JOIN hire_dept_group as DG on (PDX.dept_group = DG.nsuk) " 
						    + "JOIN hire_dept as D on (DG.hire_dept = D.nsuk) "
						    + "JOIN pcost as PC on (PC.pdesc = PD.cod) " 
						    + "JOIN asset_reg as A on (A.cod = PC.asset_reg) " 
						    + "left outer join supplier as SU ON (PC.supplier = SU.cod) " 
			    			+ "left outer join pcost_product_type_map as PPT on (PPT.pcost_id = PC.ser) "
			    	    	+ "left outer join product_type as PT on (PPT.product_type_id = PT.nsuk) "
			    ;
	    	}
	    	
	    	// Same non-redundant and fully invoiced test as part 1, but for typ 'M' and fixed to
	    	// depot 1.
	    	String where2 = "where ((PDX.redundant is  null) or (PDX.redundant is false)) AND PC.qty <> 0 and PD.typ = 'M'  and L.cod = 1  and PC.original_qty = PC.qty_invoiced ";

		    
		    String sql3="";
		    if(onlyUncosted)
		    {
		        // The quantity is the part not yet invoiced, e.g. original_qty 10 with
		        // qty_invoiced 4 shows 6, and the costed flag is 0.
		        sql3  ="select A.description, PD.cod, PD.desc1, D.descr, DG.descr, " //5 
		            + "'Single', PC.original_qty - PC.qty_invoiced, S.cod, S.serial_no, PC.dat, 0, PC.unit_cost, PC.unit_depn, " // 13
		            +"(PC.unit_cost - PC.unit_depn) as WDV, " //14 
		            + "L.cod || ' ' || L.descr, PC.supplier, SU.nam, PC.invoice_ref, PD.dep_months ,res.residual_value, PT.plu, PT.descr, S.date1, S.date2, S.ref1, S.ref2, S.ref3, S.ref4, r.revenue, PC.ser " ;
		    }
		    else
		    {
		        // Outside uncosted-only mode, the quantity column shows the whole PC.qty.
		        sql3  ="select A.description, PD.cod, PD.desc1, D.descr, DG.descr, " //5 
		            + "'Single', PC.qty,                            S.cod, S.serial_no, PC.dat, 0, PC.unit_cost, PC.unit_depn, " // 13
		            +"(PC.unit_cost - PC.unit_depn) as WDV, " //14 
		            + "L.cod || ' ' || L.descr, PC.supplier, SU.nam, PC.invoice_ref, PD.dep_months ,res.residual_value, PT.plu, PT.descr, S.date1, S.date2, S.ref1, S.ref2, S.ref3, S.ref4, r.revenue, PC.ser " ;

		    }
	    	if(isAsAtReport){
			    // Same joins as the as-at costed singles part; only the where text separates part
			    // 3 from part 1.
			    sql3  +="from pdesc as PD " 
							+ "JOIN pdesc_ext as PDX on (PD.cod = PDX.pdesc) " 
							+ "JOIN hire_dept_group as DG on (PDX.dept_group = DG.nsuk) " 
							+ "JOIN hire_dept as D on (DG.hire_dept = D.nsuk) " 
							+ "JOIN singles as S on (S.pdesc = PD.cod) " 
					    	+ "left outer join temp_pmoves as tpm on ( tpm.pdesc = PD.cod and tpm.reg = S.cod ) "
					    	+ "left outer join pmoves as pm on ( tpm.pmoves_id = pm.id ) "
					    	+ "left outer JOIN depot as L  "
					    	+ "on ( case when pm.typ is null then s.location = L.cod when pm.typ = 13 then pm.to_loc = L.cod else pm.location = L.cod end) "
					    	+ " JOIN asset_reg as A on (A.cod = S.asset_reg) " 
							+ "left outer join singles_residual as res on ( S.pdesc = res.singles_pdesc and S.cod = res.singles_cod ) "
							+ "JOIN temp_pcost as PC on (PC.asset_reg = S.asset_reg " 
							+ "and PC.pdesc = S.pdesc " 
							+ "and PC.reg = S.cod) " 
							+ "left outer join supplier as SU ON (PC.supplier = SU.cod) " 
			    			+ "left outer join pcost_product_type_map as PPT on (PPT.pcost_id = PC.ser) "
			    	    	+ "left outer join product_type as PT on (PPT.product_type_id = PT.nsuk) "
			    	    	+ " left outer join t_single_revenue as r on (r.plant_desc = s.pdesc and r.plant_ref = s.cod)  "
			    ;
	    	}
	    	else{
			    sql3  +="from pdesc as PD " 
							+ "JOIN pdesc_ext as PDX on (PD.cod = PDX.pdesc) " 
							+ "JOIN hire_dept_group as DG on (PDX.dept_group = DG.nsuk) " 
							+ "JOIN hire_dept as D on (DG.hire_dept = D.nsuk) " 
							+ "JOIN singles as S on (S.pdesc = PD.cod) " 
							+ "JOIN depot as L  " 
							+ "on (S.location = L.cod) " 
							+ "JOIN asset_reg as A on (A.cod = S.asset_reg) " 
							+ "left outer join singles_residual as res on ( S.pdesc = res.singles_pdesc and S.cod = res.singles_cod ) "
							+ "JOIN pcost as PC on (PC.asset_reg = S.asset_reg " 
							+ "and PC.pdesc = S.pdesc " 
							+ "and PC.reg = S.cod) " 
							+ "left outer join supplier as SU ON (PC.supplier = SU.cod) " 
			    			+ "left outer join pcost_product_type_map as PPT on (PPT.pcost_id = PC.ser) "
			    	    	+ "left outer join product_type as PT on (PPT.product_type_id = PT.nsuk) "
			    	    	+ " left outer join t_single_revenue as r on (r.plant_desc = s.pdesc and r.plant_ref = s.cod)  "
			    ;
	    	}


		    
		    // where1 needs original_qty = qty_invoiced and where3 needs them unequal, so a single
		    // cost line lands in at most one of parts 1 and 3.
		    String where3="";
		    if(onlyUncosted)
		    {
		        // In uncosted-only mode the PC.qty <> 0 test is left out, so lines whose current
		        // qty is zero but still have an uninvoiced remainder stay in.
		        where3 = "where ((PDX.redundant is  null) or (PDX.redundant is false)) AND PD.typ = 'S' and PC.original_qty <> PC.qty_invoiced ";
		    }
		    else
		    {
		        where3 = "where ((PDX.redundant is  null) or (PDX.redundant is false)) AND PC.qty <> 0 and PD.typ = 'S' and PC.original_qty <> PC.qty_invoiced ";
		    }
		    
		    String sql4="";
		    if(onlyUncosted)
		    {
		        // Amounts are scaled by the remainder: unit_cost 50, unit_depn 20, original 10 and
		        // invoiced 4 give qty 6, cost 300, depn 120 and WDV 180.
		        sql4 = "select A.description, PD.cod, PD.desc1, D.descr, DG.descr, " //5 
			        +"'Multiple', PC.original_qty - PC.qty_invoiced, '',    '', PC.dat, 0, (PC.unit_cost * (PC.original_qty - PC.qty_invoiced)), (PC.unit_depn * (PC.original_qty - PC.qty_invoiced)), " //13
			   +"((PC.unit_cost - PC.unit_depn) * (PC.original_qty - PC.qty_invoiced)) as WDV, " //14
			   + "L.cod || ' ' || L.descr, PC.supplier, SU.nam, PC.invoice_ref ," //18
			   + "PD.dep_months, 0.00, PT.plu, PT.descr, date(null), date(null), '', '', '', '',0, PC.ser  " ;
		    }
		    else
		    {
		        sql4 = "select A.description, PD.cod, PD.desc1, D.descr, DG.descr, " //5 
			        +"'Multiple', PC.qty,                           '',     '', PC.dat, 0, (PC.unit_cost * PC.qty),                              (PC.unit_depn * PC.qty)," //13
			   +"                              ((PC.unit_cost - PC.unit_depn) * PC.qty) as WDV," //14
			   + "                              L.cod || ' ' || L.descr, PC.supplier, SU.nam, PC.invoice_ref ," //18
			   + "PD.dep_months, 0.00 ,PT.plu, PT.descr, date(null), date(null), '', '', '', '',0, PC.ser  " ;
		    }

			if(isAsAtReport){
				sql4  +="from depot as L, pdesc as PD " 
							+ "JOIN pdesc_ext as PDX on (PD.cod = PDX.pdesc) " 
							+ "JOIN hire_dept_group as DG on (PDX.dept_group = DG.nsuk) " 
							+ "JOIN hire_dept as D on (DG.hire_dept = D.nsuk) " 
							+ "JOIN temp_pcost as PC on (PC.pdesc = PD.cod) " 
							+ "JOIN asset_reg as A on (A.cod = PC.asset_reg) "
							+ "left outer join supplier as SU ON (PC.supplier = SU.cod) " 
							+ "left outer join pcost_product_type_map as PPT on (PPT.pcost_id = PC.ser) "
			    	    	+ "left outer join product_type as PT on (PPT.product_type_id = PT.nsuk) "
			    ;
		    }
	    	else{
			    sql4  +="from depot as L, pdesc as PD " 
							+ "JOIN pdesc_ext as PDX on (PD.cod = PDX.pdesc) " 
							+ "JOIN hire_dept_group as DG on (PDX.dept_group = DG.nsuk) " 
							+ "JOIN hire_dept as D on (DG.hire_dept = D.nsuk) " 
							+ "JOIN pcost as PC on (PC.pdesc = PD.cod) " 
							+ "JOIN asset_reg as A on (A.cod = PC.asset_reg) "
							+ "left outer join supplier as SU ON (PC.supplier = SU.cod) " 
							+ "left outer join pcost_product_type_map as PPT on (PPT.pcost_id = PC.ser) "
			    	    	+ "left outer join product_type as PT on (PPT.product_type_id = PT.nsuk) "
			    ;
	    	}
		    
		    String where4="";
		    if(onlyUncosted)
		    {
		        // With the qty test gone, original_qty > 0 keeps out lines that have no positive
		        // original quantity.
		        where4 = "where ((PDX.redundant is  null) or (PDX.redundant is false)) AND PD.typ = 'M'   and L.cod = 1  and PC.original_qty <> PC.qty_invoiced  and PC.original_qty > 0 ";
		    }
		    else
		    {
		        where4 = "where  ((PDX.redundant is  null) or (PDX.redundant is false)) AND PC.qty <> 0 and PD.typ = 'M'   and L.cod = 1  and PC.original_qty <> PC.qty_invoiced ";
		    }


		    // PC.asset_reg exists in all four parts, so the register filter applies everywhere;
		    // escapeSql turns it's into it''s before it goes inside the quotes.
		    if (isValueSet(PROPERTY_REGISTER))
		    {
		    	String reg = escapeSql(getString(PROPERTY_REGISTER));
			    String regClause = " and PC.asset_reg = '" + reg + "'";
			    String regClause2 =" and PC.asset_reg = '" + reg + "'";
			    where1 += regClause;
			    where2 += regClause;
			    where3 += regClause2;
			    where4 += regClause2;
		    }
		    
		    if (isValueSet(PROPERTY_PDESC))
		    {
		    	String pdesc = escapeSql(getString(PROPERTY_PDESC));
			    String pdescClause = " and PD.cod = '" + pdesc + "'";
			    where1 += pdescClause;
			    where2 += pdescClause;
			    where3 += pdescClause;
			    where4 += pdescClause;
		    }	


		    // The S alias only exists in parts 1 and 3, so this clause goes on those two texts
		    // only.
		    if (isValueSet(PROPERTY_REG))
		    {
		    	String reg = escapeSql(getString(PROPERTY_REG));
		    	String regClause = " and S.cod = '" + reg + "' ";
			    where1 += regClause;
			    where3 += regClause;
		    }	

		    /*
		     * This always takes precedence.
		     * 
		     */
		    if (isValueSet(PROPERTY_DEPT_GROUP))
		    {
		    	// When a group is given, the department value is never read.
		    	Integer deptGroup = getInt(PROPERTY_DEPT_GROUP);
			        String deptClause = " and DG.nsuk = " + deptGroup.intValue();
				    where1 += deptClause;
				    where2 += deptClause;
				    where3 += deptClause;
				    where4 += deptClause;
		    }	
		    else if (isValueSet(PROPERTY_DEPT))
		    {
		    	Integer dept = getInt(PROPERTY_DEPT);

			        String deptClause = " and D.nsuk = " + dept.intValue();
				    where1 += deptClause;
				    where2 += deptClause;
				    where3 += deptClause;
				    where4 += deptClause;

		    }	

		    // Since the multiple parts are fixed to depot 1, any other location value leaves parts
		    // 2 and 4 empty. In as-at single parts L may come from a move rather than from the
		    // singles row.
		    if (isValueSet(PROPERTY_LOCATION))
		    {
		    	Integer location = getInt(PROPERTY_LOCATION);
			    String locationClause = " and L.cod = " + location.intValue();
			    
			    where1 += locationClause;
			    where2 += locationClause;
			    where3 += locationClause;
			    where4 += locationClause;

		    }	
		
		    // bought from
		    if (isValueSet(PROPERTY_BOUGHT_FROM))
		    {
		    	// An inclusive lower bound on the cost line date; both clause variables hold the
		    	// same text, formatted with Helper.UK_FORMAT.
		    	Date boughtFrom = getDate(PROPERTY_BOUGHT_FROM);
			    String boughtFromClause1 = " and PC.dat >= '" + Helper.UK_FORMAT.format(boughtFrom) + "'";
			    String boughtFromClause2 = " and PC.dat >= '" + Helper.UK_FORMAT.format(boughtFrom) + "'";
			    
			    where1 += boughtFromClause1;
			    where2 += boughtFromClause1;
			    where3 += boughtFromClause2;
			    where4 += boughtFromClause2;

		    }	
		    
		    // bought to
		    if (isValueSet(PROPERTY_BOUGHT_TO))
		    {
		    	// An inclusive upper bound; together with bought from it gives a closed range,
		    	// e.g. both set to the same day keeps lines of that day.
		    	Date boughtTo = getDate(PROPERTY_BOUGHT_TO);

			        String boughtToClause1 = " and PC.dat <= '" + Helper.UK_FORMAT.format(boughtTo) + "'";
				    String boughtToClause2 = " and PC.dat <= '" + Helper.UK_FORMAT.format(boughtTo) + "'";
				    
				    where1 += boughtToClause1;
				    where2 += boughtToClause1;
				    where3 += boughtToClause2;
				    where4 += boughtToClause2;
		    }	
		    
		    // sold to (no filter is applied)
		    if (isValueSet(PROPERTY_SOLD_TO))
		    { 
		    	getDate(PROPERTY_SOLD_TO);
			        String soldToClause = "";
			    	
			    	where1 += soldToClause;
				    where2 += soldToClause;
				    where3 += soldToClause;
				    where4 += soldToClause;
						    
		    }	
		    
		    // sold from (no filter is applied)
		    if (isValueSet(PROPERTY_SOLD_FROM))
		    { 
		    	getDate(PROPERTY_SOLD_FROM);
			        String soldFromClause = "";
		                
				    where1 += soldFromClause;
				    where2 += soldFromClause;
				    where3 += soldFromClause;
				    where4 += soldFromClause;
					
		    }	
	    
		    // operator and unit cost
		    if (isValueSet(PROPERTY_OPERATOR) && isValueSet(PROPERTY_UNIT_COST))
		    { 
		    	getDate(PROPERTY_SOLD_FROM);
		    	// The operator is checked against a fixed list before being placed in the SQL;
		    	// e.g. " >= " is trimmed and accepted, while "like" raises ApplicationException.
		    	String operator = comparisonOperator(getString(PROPERTY_OPERATOR));
			        // The test is on the per-unit cost even in the multiple parts, where the shown
			        // cost is scaled: unit_cost 50 with qty 3 shows 150, yet a ">= 100" filter
			        // drops it.
			        String unitCostClause = " and PC.unit_cost " + operator + " " + getBigDecimal(PROPERTY_UNIT_COST);
		            
		        String unitCostClauseUnmatched = " and PC.unit_cost " + operator + " " + getBigDecimal(PROPERTY_UNIT_COST);

				    where1 += unitCostClause;
				    where2 += unitCostClause;
				    where3 += unitCostClauseUnmatched;
				    where4 += unitCostClauseUnmatched;
					
		    }	
		    
		    if (isValueSet(PROPERTY_SERIAL))
		    {
		    	System.out.println(getString(PROPERTY_SERIAL));
			        // The pattern has wildcards on both sides, so it matches any serial containing
			        // the text; quotes are doubled, but % and _ typed by the user still act as
			        // LIKE wildcards.
			        String serialClause = " and S.serial_no LIKE '%" + escapeSql(getString(PROPERTY_SERIAL)) + "%'";
	            

				    where1 += serialClause;
				    where3 += serialClause;
					
		    }	

		    if (isValueSet(PROPERTY_SERIAL))
		    {
		    	// Multiple rows have no serial, so a serial search removes parts 2 and 4 from the
		    	// assembly even though their where texts were built.
		    	includeMultiples = false;
					
		    }	

		  // Index 0 to 3 hold parts 1 to 4: costed singles, costed multiples, uncosted singles,
		  // uncosted multiples.
		  String[] queries = new String[4]; 
			    queries[0] = sql1 + where1;
			    queries[1] = sql2 + where2;
			    queries[2] = sql3 + where3;
			    queries[3] = sql4 + where4;
			    
			     ArrayList aList = new ArrayList();
			        
			    //assemble the whole query
			     if (onlyUncosted)
			     {
				     // In uncosted-only mode only parts 3 and 4 are used, each still gated by the
				     // type flags.
				     if(includeSingles) aList.add(queries[2]);
				     if(includeMultiples) aList.add(queries[3]);
			     }
			     else
			     {
				     // Each part needs both its type flag and its costed flag; with type and
				     // costed unset, all four parts are added.
				     if (includeSingles && includeCosted) aList.add(queries[0]); 
				     if (includeMultiples && includeCosted) aList.add(queries[1]); 
				     if (includeSingles && includeUncosted) aList.add(queries[2]); 
				     if (includeMultiples && includeUncosted) aList.add(queries[3]); 
			     }
			     
			    String result = "";
			    System.out.println("SQL\n");
			    // Parts are joined with " union ", which also removes rows that are exactly the
			    // same across parts; with no parts, the result is just the order by text.
			    for (int i = 0; i < aList.size(); i++)
			    {
			        result += aList.get(i);
			        System.out.println(aList.get(i));
			        if (i < aList.size() - 1)
			        {
			            result += " union ";
			            System.out.println("UNION");
			        }
			    }
			    
			    
			    // Positions 4 and 5 are D.descr and DG.descr, so the whole union is sorted by
			    // department, then group.
			    result += " order by 4,5 ";
				Helper.info("Running query: " + result);
			    return result;
}

	// Doubles single quotes so the value can sit inside a SQL string literal
	private static String escapeSql(String value)
	{
		// Returns null for null; otherwise doubles each single quote so the value stays inside one
		// SQL string literal.
		return value == null ? null : value.replace("'", "''");
	}

	// Accepts only SQL comparison operators for the unit cost criterion
	private static String comparisonOperator(String operator)
	{
		// Null becomes the empty string, which matches no allowed operator and so throws.
		String op = operator == null ? "" : operator.trim();
		String[] allowed = {"=", "<", ">", "<=", ">=", "<>", "!="};
		for (int i = 0; i < allowed.length; i++)
		{
			if (allowed[i].equals(op))
			{
				return op;
			}
		}
		throw new ApplicationException("Unsupported operator: " + operator);
	}
						
	public void setAsAtReportInUse(boolean asAtReport)
	{
		// Must be called before buildSQL, which reads the flag both to fill temp tables and to
		// choose the table sources.
		this.isAsAtReport=asAtReport;
	}
	
	public boolean isAsAtReportInUse()
	{
		return isAsAtReport;
	}

	public TableModel getTM()
	{
		// Built on the first call and reused after that, so the column set is fixed for the life
		// of this object.
		if (thisTM == null)
		{
	  			Class stringClass = java.lang.String.class;
		        Class bigDecimalClass = java.math.BigDecimal.class;
		        Class integerClass = java.lang.Integer.class;
			        
			       			        
		        // columns and classes are parallel arrays: the class at index i types column i;
		        // the Costed column at index 10 is Boolean to match the conversion in addDataRow.
		        String[] columns = {"Register", "Code", "Description" 
		        , "Group", "Sub", "Type", "Quantity"
				, "Number", "Serial", "Date", "Costed", "Cost", "Depn", "WDV"
				, "Location", "Supplier", "Supplier Name", "Invoice", "Months Deprec", "Residual Value", "PLU", "Product Description" , "Date 1", "Date 2" , "Ref 1" , "Ref 2", "Ref 3", "Ref 4", "Revenue"};
		        
		        Class[] classes = {stringClass, stringClass, stringClass, stringClass, stringClass, stringClass, Integer.class, stringClass, stringClass, java.util.Date.class, Boolean.class, bigDecimalClass, bigDecimalClass, bigDecimalClass, stringClass, stringClass, stringClass, integerClass, bigDecimalClass, stringClass, stringClass, stringClass, java.util.Date.class, java.util.Date.class, stringClass, stringClass, stringClass, stringClass, bigDecimalClass};	
	  
	        thisTM = new DCSTableModel(columns, classes);

			}
			return thisTM;
	}
			              
	    private static void and(StringBuffer sb, String add)
	    {
	        // Delegates to Helper.sepAppend with " AND " as the separator.
	        Helper.sepAppend(sb, " AND ", add);
	    }      

        /**
         * Adjusts a raw result row before handing it to the table model. Index 10 holds the costed
         * flag selected as 1 or 0, and becomes TRUE for Integer 1 and FALSE for anything else. A
         * null at index 18 is replaced by zero.
         */
        public void addDataRow(Object[] resultSetRowData, ResultSetMetaData metaData)
        {
            //this field must be a Boolean field in the over-ridden TableModel... 
            //It replaces the Integer representation of 0/1 with False/True
            resultSetRowData[10] = new Boolean(resultSetRowData[10].equals(new Integer(1)));
            // Must run before the row goes to thisTM, so the model never receives a null at that
            // position.
            setResidualValueToZeroIfItsNull(resultSetRowData);
            thisTM.addDataRow(resultSetRowData);
        }

		/**
		 * Replaces a null at index 18 with 0.00 (scale 2); a non-null value is left as it is.
		 */
		private void setResidualValueToZeroIfItsNull(Object[] resultSetRowData) {
			if ( resultSetRowData[18] == null  ) {
				resultSetRowData[18] = BigDecimal.valueOf(0.0).setScale(2);
			}
		}
        
        /*
         * Populate temporary tables to be used for the query
         */
    	public void populateTempTables()
    	{
    		// Today's date is the default as-at date when none is given.
    		Date asAtDate = new Date();
    		String sql = "";
    		int status = 0;
    		String message = "";

    		if (isValueSet(PROPERTY_ASATDATE)){
    			asAtDate = getDate(PROPERTY_ASATDATE);
    		}
    		
    		// JDBC call escape syntax for the asatdate procedure with one date parameter.
    		sql = "{call asatdate(?)}";

    		PreparedStatement stat = Helper.prepareSP(sql);

    		try {
    			// Passes the date as a java.sql.Date built from the same millisecond value.
    			stat.setDate(1, new java.sql.Date(asAtDate.getTime()));

    			ResultSet rs = stat.executeQuery();

    			rs.next();

    			// The first row's column 1 is a status and column 2 a message; status 1 means the
    			// procedure failed.
    			status = rs.getInt(1);

    			message = rs.getString(2);
    		}
    		catch (SQLException serr) {
    			throw new WrappedException(serr);
    		}

    		//are we finished...
    		if (status == 1)
    		{
    			// The procedure's own message is kept in the text, so the cause reaches the user.
    			message = "Procedure asatdate Failed : " + message;
    			throw new ApplicationException(message);
    		}
    	}
    	
    	
    	/*
    	 * Builds a temp table of revenue per single up to the as at period. 
    	 */
    	private void createRevenueTable()
    	{
    		// Same default as populateTempTables: today when no as-at date is set.
    		Date asAtDate = new Date();
    		if (isValueSet(PROPERTY_ASATDATE)){
    			asAtDate = getDate(PROPERTY_ASATDATE);
    		}
    		// Revenue is cut off at the period holding the as-at date, compared through its
    		// first-day-of-month string.
    		Period revToPeriod = new Period(asAtDate);
    		
			// Dropping first lets each run rebuild the table with the current cutoff instead of
			// failing because the table already exists.
			String sql1 = " DROP TABLE if exists t_single_revenue; \n" ;
			sql1 += " CREATE TEMP TABLE t_single_revenue AS  ( \n" ;
			// Credit notes (doc_type 'CR') count negative: an invoice of 100 and a credit of 30
			// for the same item give revenue 70.
			sql1 += "select r.plant_desc, r.plant_ref, sum(case when r.doc_type = 'CR' then 0 - r.goods else r.goods end) as revenue \n" ;
			sql1 += "from ihdetail as r \n" ;
			// Detail lines join their header on all five key columns, so the header's period can
			// be used as the cutoff.
			sql1 += "join ihead as h on (h.location = r.location and h.doc_type = r.doc_type and h.ref = r.ref and h.ac_location = r.ac_location and h.cust = r.cust)\n" ;
			sql1 += " where h.period <=  '" + revToPeriod.getFirstDayOfMonthStr() + "' group by 1,2 \n" ;
			sql1 += "  ); \n " ;
	    			
			// The drop and create are sent together as one statement text.
			Helper.executeUpdate(sql1);
    	}
}
