/*
 * Builds the SQL for a plant asset register enquiry and shapes its rows for display. buildSQL
 * defines up to four SELECTs: costed singles, costed multiples, uncosted singles and uncosted
 * multiples. It adds the same user filters to each, then joins the chosen ones with UNION. All
 * four return fifteen columns in the order of the table model from getTM. That lets addDataRow
 * pass each row straight through once the costed flag is a Boolean. addDataRow uses thisTM with no
 * null check, so getTM must have run before any row is added.
 */
package ie.torletec.hire;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.common.DCSTableModel;

import java.math.BigDecimal;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.logging.Level;

import javax.swing.table.TableModel;

public class ProcessPlantRegisterEnquiry extends AbstractEnquiryProcess
{
    public static final String PROPERTY_REGISTER = "register";
    public static final String PROPERTY_PDESC = "pdesc";
    public static final String PROPERTY_DEPT = "dept";
    public static final String PROPERTY_DEPT_GROUP = "dept_group";
    public static final String PROPERTY_COSTED = "costed"; 
    public static final String PROPERTY_LOCATION = "location";
    public static final String PROPERTY_BOUGHT_FROM = "bought from";
    public static final String PROPERTY_BOUGHT_TO = "bought to";
    public static final String PROPERTY_SOLD_FROM = "sold from";
    public static final String PROPERTY_SOLD_TO = "sold to";
    //used for filtering by unit cost
    public static final String PROPERTY_OPERATOR = "operator";
    public static final String PROPERTY_UNIT_COST = "unit cost";
    public static final String PROPERTY_TYPE = "type";
    public static final String PROPERTY_SERIAL = "serial";
    /**
     * Matched against the "costed" property in buildSQL: 0 keeps only the costed queries, 1 keeps
     * only the uncosted ones.
     */
    public static final int VALUE_COSTED = 0;
    public static final int VALUE_UNCOSTED = 1;
    
    
    @Override
    protected String buildSQL()
    {
        //a query to bring back all the costed singles 
        String sql1 = "select A.description, PD.cod, PD.desc1, D.descr, DG.descr, 'Single', 1, S.cod, S.serial_no, PC.dat, 1, PC.unit_cost, PC.unit_depn, (PC.unit_cost - PC.unit_depn) WDV, L.descr ";
        sql1 += "from pdesc PD, hire_dept D, hire_dept_group DG, singles S, pcost PC, depot L, pdesc_ext PDX, asset_reg A ";
        String where1 = "where A.cod = PC.asset_reg and PC.qty <> 0 and PD.typ = 'S' and PD.cod = PDX.pdesc and PDX.dept_group = DG.nsuk and DG.hire_dept = D.nsuk and PD.cod = S.pdesc and PC.asset_reg = S.asset_reg and PC.pdesc = S.pdesc and PC.reg = S.cod and 1 = L.cod";
        
        //a query to bring back all costed multiples
        String sql2 = "select A.description, PD.cod, PD.desc1, D.descr, DG.descr, 'Multiple', PC.qty, '','', PC.dat, 1, (PC.unit_cost * PC.qty), (PC.unit_depn * PC.qty), ((PC.unit_cost - PC.unit_depn) * PC.qty) WDV, L.descr ";
        sql2 += "from pdesc PD, hire_dept D, hire_dept_group DG, pcost PC, depot L, pdesc_ext PDX, asset_reg A ";
        String where2 = "where A.cod = PC.asset_reg and PC.qty <> 0 and PD.typ = 'M' and PD.cod = PDX.pdesc and PDX.dept_group = DG.nsuk and DG.hire_dept = D.nsuk and PD.cod = PC.pdesc and 1 = L.cod ";
        
        //a query to bring back all the uncosted singles
        String sql3 = "select A.description, PD.cod, PD.desc1, D.descr, DG.descr, 'Single', 1, S.cod, S.serial_no, UN.dat, 0, UN.cost_per_unit, 0, UN.cost_per_unit WDV, L.descr ";
        sql3 += "from pdesc PD, hire_dept D, hire_dept_group DG, singles S, unmatched UN, depot L, pdesc_ext PDX, asset_reg A ";
        String where3 = "where A.cod = UN.asset_reg and (UN.qty_left - un.qty_sold) > 0 and PD.typ = 'S' and PD.cod = PDX.pdesc and PDX.dept_group = DG.nsuk and DG.hire_dept = D.nsuk and PD.cod = S.pdesc and UN.asset_reg = S.asset_reg and UN.pdesc = S.pdesc and UN.reg = S.cod and UN.location = L.cod ";
            
        //a query to bring back all the uncosted multiples
        String sql4 = "select A.description, PD.cod, PD.desc1, D.descr, DG.descr, 'Multiple', UN.qty_left - un.qty_sold, '','', UN.dat, 0, (UN.cost_per_unit * (UN.qty_left - un.qty_sold)), 0, (UN.cost_per_unit * (UN.qty_left - un.qty_sold)) WDV, L.descr ";
        sql4 += "from pdesc PD, hire_dept D, hire_dept_group DG, unmatched UN, depot L, pdesc_ext PDX, asset_reg A ";
        String where4 = "where A.cod = UN.asset_reg and (UN.qty_left - un.qty_sold) > 0 and PD.typ = 'M' and PD.cod = PDX.pdesc and PDX.dept_group = DG.nsuk and DG.hire_dept = D.nsuk and PD.cod = UN.pdesc and UN.location = L.cod ";
        

        //these are the fields used to query the database
        if (isValueSet("register")) //register
        {
            // The register is placed inside double quotes, and escapeQuotes doubles any embedded
            // double quote so it stays one literal. The costed queries filter on PC and the
            // uncosted ones on UN.
            String reg = escapeQuotes(getString("register"), "\"");
            String regClause = " and PC.asset_reg = \""+reg+"\"";
            String regClause2 = " and UN.asset_reg = \""+reg+"\"";
            where1 += regClause;
            where2 += regClause;
            where3 += regClause2;
            where4 += regClause2;
        }
        if (isValueSet("pdesc")) //pdesc
        {
            String pdesc = escapeQuotes(getString("pdesc"), "\"");
            String pdescClause = " and PD.cod = \""+pdesc+"\"";
            where1 += pdescClause;
            where2 += pdescClause;
            where3 += pdescClause;
            where4 += pdescClause;
        }
        // A department group filter takes precedence: when both group and dept are set, only the
        // group clause is added.
        if (isValueSet("dept_group")) //dept group
        {
            Integer deptGroup = getInt("dept_group");
            String deptClause = " and DG.nsuk = "+deptGroup.intValue();
            where1 += deptClause;
            where2 += deptClause;
            where3 += deptClause;
            where4 += deptClause;
        } else if (isValueSet("dept")) //dept
        {
            Integer dept = getInt("dept");
            String deptClause = " and D.nsuk = "+dept.intValue();
            where1 += deptClause;
            where2 += deptClause;
            where3 += deptClause;
            where4 += deptClause;
        }
        if (isValueSet("location")) //location
        {
            Integer location = getInt("location");
            String locationClause = " and L.cod = "+location.intValue();
            where1 += locationClause;
            where2 += locationClause;
            where3 += locationClause;
            where4 += locationClause;
        }
        //purchase from
        if (isValueSet("bought from")) //from date
        {
            Date boughtFrom = getDate("bought from");
            // Dates are formatted with Helper.UK_FORMAT and compared as quoted strings. Both
            // bounds are inclusive.
            String boughtFromClause1 = " and PC.dat >= \""+Helper.UK_FORMAT.format(boughtFrom)+"\"";
            String boughtFromClause2 = " and UN.dat >= \""+Helper.UK_FORMAT.format(boughtFrom)+"\"";
            where1 += boughtFromClause1;
            where2 += boughtFromClause1;
            where3 += boughtFromClause2;
            where4 += boughtFromClause2;
        }
        if (isValueSet("bought to")) //to date
        {
            Date boughtTo = getDate("bought to");
            String boughtToClause1 = " and PC.dat <= \""+Helper.UK_FORMAT.format(boughtTo)+"\"";
            String boughtToClause2 = " and UN.dat <= \""+Helper.UK_FORMAT.format(boughtTo)+"\"";
            where1 += boughtToClause1;
            where2 += boughtToClause1;
            where3 += boughtToClause2;
            where4 += boughtToClause2;
        }
        //sold dates are read but add no clause to the queries
        if (isValueSet("sold to")) //sold to date
        {
            getDate("sold to");
            String soldToClause = "";
            where1 += soldToClause;
            where2 += soldToClause;
            where3 += soldToClause;
            where4 += soldToClause;
        }
        if (isValueSet("sold from")) //sold from date
        {
            getDate("sold from");
            String soldFromClause = "";
            where1 += soldFromClause;
            where2 += soldFromClause;
            where3 += soldFromClause;
            where4 += soldFromClause;
        }
        //query by unitcost
        if ((isValueSet("operator")) && (isValueSet("unit cost")) ) //unit cost
        {
            Date soldFrom = getDate("sold from");
            // The operator passes checkOperator before it is spliced into SQL. The BigDecimal is
            // appended in its string form. The clause tests the per-unit cost, so a multiple shown
            // as 400 for 4 units at 100 matches "<= 100".
            String operator = checkOperator(getString("operator"));
            String unitCostClause = " and PC.unit_cost "+operator+" "+getBigDecimal("unit cost");
            String unitCostClauseUnmatched = " and UN.cost_per_unit "+operator+" "+getBigDecimal("unit cost");
            where1 += unitCostClause;
            where2 += unitCostClause;
            where3 += unitCostClauseUnmatched;
            where4 += unitCostClauseUnmatched;
        }
        //single item serial
        if (isValueSet("serial")) //single item serial
        {
            System.out.println(getString("serial"));
            // The serial is a substring LIKE match with single quotes doubled. It goes only on the
            // single queries, since the multiple queries have no S alias, and the check below
            // drops multiples.
            String serialClause = " and S.serial_no LIKE '%"+escapeQuotes(getString("serial"), "'")+"%'";
            where1 += serialClause;
            where3 += serialClause;
        }
        // An unset type keeps both kinds, and an unset costed keeps both. A costed value other
        // than 0 or 1, e.g. 2, keeps neither, so no query is chosen and buildSQL returns an empty
        // string.
        boolean includeSingles = (!isValueSet("type") || getString("type").equals(PlantItemType.SINGLE.getSingleLetterRepresentation()));
        boolean includeMultiples = (!isValueSet("type")  || getString("type").equals(PlantItemType.MULTIPLE.getSingleLetterRepresentation()));
        boolean includeUncosted = (!isValueSet("costed") || getInt("costed").intValue() == 1);
        boolean includeCosted = (!isValueSet("costed") || getInt("costed").intValue() == 0);

        if (isValueSet("serial")) 
            includeMultiples = false;

        // The array order fixes the order of the union: costed singles, costed multiples, uncosted
        // singles, uncosted multiples.
        String [] queries = {sql1 + where1,
                             sql2 + where2,
                             sql3 + where3,
                             sql4 + where4};

        ArrayList aList = new ArrayList();

        if (includeSingles && includeCosted)
            aList.add(queries[0]);
        if (includeMultiples && includeCosted)
            aList.add(queries[1]);
        if (includeSingles && includeUncosted)
            aList.add(queries[2]);
        if (includeMultiples && includeUncosted)
            aList.add(queries[3]);

        String result = "";
        System.out.println("SQL\n");
        // " union " goes only between entries, so three chosen queries give q1 union q2 union q3.
        // A plain UNION also merges identical rows from different queries into one.
        for (int i=0; i<aList.size(); i++)
        {
            result += (String) aList.get(i);
            System.out.println((String) aList.get(i));
            if (i < aList.size() - 1)
            {
                result += " union ";
                System.out.println("UNION");
            }
        }
        
        Helper.log(Level.INFO, "Running query: "+result);
        return result;
    } 
    
    @Override
    public TableModel getTM()
    {
        // The model is created once, on first call. Its column classes line up with the SELECT
        // columns by index; index 10 is Boolean to match the flag converted in addDataRow.
        if (thisTM == null)
        {
            Class s = String.class;
            Class b = BigDecimal.class;
            String [] columns = {"Register", "Code", "Description", "Group",
                                 "Sub Group", "Type", "Quantity", "Number",
                                 "Serial", "Date", "Costed", 
                                 "Cost", "Depn", "WDV", "Location"};
            Class [] classes = { s, s, s, s,
                                 s, s, Integer.class, s,
                                 s, Date.class, Boolean.class,
                                 b,b,b, s
                               };
            thisTM = new DCSTableModel(columns, classes);
        }
        return thisTM;
    }

    private static void and(StringBuffer sb, String add)
    {
        Helper.sepAppend(sb, " AND ", add);
    }

    private static String escapeQuotes(String value, String quote)
    {
        // Doubles each occurrence of the given quote character, e.g. a"b with a double quote
        // becomes a""b. This keeps the value inside one quoted literal.
        return value.replace(quote, quote + quote);
    }

    private static String checkOperator(String op)
    {
        String trimmed = op.trim();
        // The operator is trimmed first, so " <= " is accepted. Anything outside the list, e.g.
        // "like", throws IllegalArgumentException and buildSQL produces no query.
        if (!Arrays.asList("=", "<", ">", "<=", ">=", "<>", "!=").contains(trimmed))
            throw new IllegalArgumentException("Unsupported operator: " + op);
        return trimmed;
    }


    @Override
    public void addDataRow(Object[] resultSetRowData, ResultSetMetaData metaData) 
    {
        // The caller's row array is changed in place before it is handed to thisTM. Column 10
        // becomes true only when it equals Integer 1.
        resultSetRowData[10] = new Boolean(resultSetRowData[10].equals(new Integer(1))); //costed flag arrives as 1 or 0
        thisTM.addDataRow(resultSetRowData);
    }


}
