/*
 * Builds a plant history enquiry. buildSQL turns the optional filter properties into one SQL
 * string: a union of history rows for single items and for multiple items. getTM defines the
 * 19-column table model those rows fill, once. addDataRow swaps each row's numeric history type
 * for its description, then appends the row. Rows are added by position, so both select lists must
 * keep the same column order as the table model.
 */
package ie.torletec.hire;

import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.util.ListMap;
import ie.galrirel.hire.plantHistoryType;

import java.math.BigDecimal;
import java.sql.ResultSetMetaData;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.table.TableModel;

public class ProcessPlantHistoryEnquiry extends AbstractEnquiryProcess
{		
	

	 
	  public static final String PROPERTY_CUST_COD = "cust_cod";
	 
	  public static final String PROPERTY_CUST_DEPOT = "cust_depot";
		    
	  
	  public static final String PROPERTY_DATE_FROM = "date_from";
	 

	  public static final String PROPERTY_DATE_TO = "date_to";
	  
		  
	  public static final String PROPERTY_SUPPLIER = "supplier";
	  
	  
	  public static final String PROPERTY_PDESC = "pdesc";
	  
	  
	  public static final String PROPERTY_DEPT = "dept";
		    
	  
	  public static final String PROPERTY_DEPT_GROUP = "dept_group";
		    
	  
	  public static final String PROPERTY_REGISTER = "register";
	  
	  
	  public static final String PROPERTY_TYPE = "type";
	  
	  
	  

	  @Override
	  public void addDataRow(Object[] resultSetRowData, ResultSetMetaData metaData)
	  {
		// Index 12 is PH.typ in both select lists. A null type is left as null, and any other
		// value is cast to Short before lookup.
		if (resultSetRowData[12] != null)
		{
			resultSetRowData[12] = plantHistoryType.findByHistoryNumber(((Short)resultSetRowData[12]).intValue()).getHistoryDescription();
		}
		// Rows are appended to thisTM, so getTM must have run before the first row arrives.
		thisTM.addDataRow(resultSetRowData);	
	      
	  }
	  	  
	
	
	private boolean isCustomerSelected()
	{
		// The customer key is code plus depot, so the customer filter applies only when both are
		// set; either one alone adds no clause.
		return  isValueSet(PROPERTY_CUST_DEPOT) && isValueSet(PROPERTY_CUST_COD);
	}
	
	// Doubles embedded quotes so a value can sit inside a double-quoted SQL literal
	private static String escapeLiteral(String value)
	{
		return value == null ? null : value.replace("\"", "\"\"");
	}
	
	@Override
	protected String buildSQL()
	{
		
		// The first half reads single items, taking the register number and serial from singles.
		// The second half reads multiple items, with empty strings in those two positions so the
		// union's columns line up. The outer cust and supplier tables keep history rows that have
		// no matching customer or supplier.
		String sql1 = "select A.description, PD.cod, PD.desc1, D.descr, DG.descr, 'Single', S.cod, S.serial_no, PH.cust, C.nam, PH.supp, SP.nam, PH.typ, PH.unit_cost, PH.unit_depn, PH.unit_sell, "
			+ "PH.unit_plondi, PH.invoice_ref, PH.dat ";
		sql1 += "from pdesc PD, hire_dept D, hire_dept_group DG, singles S, pdesc_ext PDX, asset_reg A, phistory PH, outer cust C, outer supplier SP";
		String where1 = " where A.cod = PH.asset_reg and PD.typ = \"S\" and PD.cod = PDX.pdesc and PDX.dept_group = DG.nsuk and DG.hire_dept = D.nsuk and PD.cod = PH.pdesc and PH.pdesc = S.pdesc "
			+ "and PH.reg = S.cod and PH.asset_reg = S.asset_reg and PH.supp = SP.cod  and PH.cust = C.cod and PH.depot = C.depot";
		
		
		String sql2 = "select A.description, PD.cod, PD.desc1, D.descr, DG.descr, 'Multiple', '', '', PH.cust, C.nam, PH.supp, SP.nam, PH.typ, PH.unit_cost, PH.unit_depn, PH.unit_sell, "
			+ "PH.unit_plondi, PH.invoice_ref, PH.dat ";
		sql2 += "from pdesc PD, hire_dept D, hire_dept_group DG, pdesc_ext PDX, asset_reg A, phistory PH, outer cust C, outer supplier SP";
		String where2 = " where A.cod = PH.asset_reg and PD.typ = \"M\" and PD.cod = PDX.pdesc and PDX.dept_group = DG.nsuk and DG.hire_dept = D.nsuk and PD.cod = PH.pdesc and "
			+ "PH.pdesc = PD.cod and PH.supp = SP.cod and PH.cust = C.cod and PH.depot = C.depot";
		
		
		
		// Every filter is appended to both where clauses so the two halves of the union are
		// narrowed alike.
		if (isValueSet(PROPERTY_REGISTER))
		{
			String reg = getString(PROPERTY_REGISTER);
		    String regClause = " and PH.asset_reg = \"" + escapeLiteral(reg) + "\"";
		    where1 += regClause;
			where2 += regClause;
		}
		
		
		if (isValueSet(PROPERTY_TYPE))
		{
			Short type = getShort(PROPERTY_TYPE);
		    String typeClause = " and PH.typ = \"" + type + "\"";
		    where1 += typeClause;
			where2 += typeClause;
		}
		
		
		
		if (isValueSet(PROPERTY_PDESC))
		{
			String pdesc = getString(PROPERTY_PDESC);
		    String pdescClause = " and PD.cod = \"" + escapeLiteral(pdesc) + "\"";
		    where1 += pdescClause;
			where2 += pdescClause;
		}
		
		
		
		  
	
		  // A department group wins over a department. With group 7 and department 3 both set,
		  // only "and DG.nsuk = 7" is added.
		  if (isValueSet(PROPERTY_DEPT_GROUP))
		    {
		    	Integer deptGroup  = getInt(PROPERTY_DEPT_GROUP);
		    	
		    	String deptClause = " and DG.nsuk = " + deptGroup.intValue();
		    	where1 += deptClause;
		        where2 += deptClause;    	
		    }
		    else if (isValueSet(PROPERTY_DEPT))
		    {
		    	Integer dept = getInt(PROPERTY_DEPT);
		    	String deptClause =  " and D.nsuk = " + dept.intValue();
			    where1 += deptClause;
			    where2 += deptClause;
		    }
		  
	     
	      if (isValueSet(PROPERTY_DATE_FROM ))
	      {
	        Date dateFrom = getDate(PROPERTY_DATE_FROM );
			// The date is written as day/month/year text, and both this bound and the date-to
			// bound are inclusive.
			String dateFromClause = " and PH.dat >= \"" + new SimpleDateFormat("dd/MM/yyyy").format(dateFrom) + "\"";
			where1 += dateFromClause;
			where2 += dateFromClause;
	      }
	      
	      
	      if (isValueSet(PROPERTY_DATE_TO ))
	      {
	        Date dateTo = getDate(PROPERTY_DATE_TO );
			String dateToClause = " and PH.dat <= \"" + new SimpleDateFormat("dd/MM/yyyy").format(dateTo) + "\"";
			where1 += dateToClause;
			where2 += dateToClause;
	      }
	      
	      	      
	      if (isCustomerSelected() )
	      {
	    	  Short depot = getShort(PROPERTY_CUST_DEPOT);
	    	  String cod = getString(PROPERTY_CUST_COD);
		      String customerClause = " and C.cod = \"" + escapeLiteral(cod) + "\" and C.depot = " + depot;
		      where1 += customerClause;
				where2 += customerClause;
	      }
	
	      
	      if( isValueSet(PROPERTY_SUPPLIER))
	      {
	    	  String supplier = getString(PROPERTY_SUPPLIER);
    		  String supplierClause = " and SP.cod = \"" + escapeLiteral(supplier) + "\"";
    		  where1 += supplierClause;
    		  where2 += supplierClause;
	      }
	      
	      
	      
	      System.out.println(sql1+where1);
	      System.out.println("UNION");
	      System.out.println(sql2+where2);
	      // The halves are joined with union rather than union all, so duplicate rows are removed.
	      String sql = sql1+where1 + " union " + sql2+where2;
	      return sql;
	  }
	  

	  
	  
	  @Override
	  public TableModel getTM() {
	    // The model is built on the first call and the same instance is returned afterwards.
	    if (thisTM == null) {
	    	ListMap columns = new ListMap(), sortingClausesMap = new ListMap();
		    
	  	  
	        // Column positions here must match the select list. For example, column 12, History
	        // Type, receives PH.typ after addDataRow has replaced it with its description.
	        columns.put("Register", String.class);
	      
	        columns.put("Code", String.class);
	      
	        columns.put("Description", String.class); 
	        
	        columns.put("Group", String.class);	        

	        columns.put("Sub Group", String.class);
	        
	        columns.put("Type", String.class);
	        
	        columns.put("Number", String.class);

	        columns.put("Serial", String.class);
	        
	        columns.put("Cust", String.class);
	      	 
	        columns.put("Cust Name", String.class);
	        
	        columns.put("Supplier", String.class);
	      	 
	        columns.put("Supplier Name", String.class);

	        columns.put("History Type", String.class);

	        columns.put("Unit Cost", BigDecimal.class);

	        columns.put("Unit Depn", BigDecimal.class);

	        columns.put("Unit Sell", BigDecimal.class);

	        columns.put("Unit Plondi", BigDecimal.class);

	        columns.put("Invoice Ref", String.class);

	        columns.put("Date", Date.class);

	      	 
	        thisTM = new DCSTableModel(columns);
	    }

	    return thisTM;
	  }
}
