/*
 * Builds the SQL for a plant register enquiry and turns its result rows into rows of a table
 * model. buildSQL writes four selects: costed singles, costed multiples, uncosted singles and
 * uncosted multiples. It adds a clause to each for every filter value set on the enquiry, then
 * joins with UNION the selects that the type and costed filters allow. getTM creates a
 * fifteen-column model whose columns follow the select list, and addDataRow converts the costed
 * flag of each row and appends the row to that model, so getTM has to run before any rows are
 * added.
 */
package ie.torletec.hire;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.common.DCSTableModel;

import java.math.BigDecimal;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.table.TableModel;

public class ProcessPlantRegisterEnquiryElliots extends AbstractEnquiryProcess {

    /**
     * Keys for the filter values, read through isValueSet and the typed getters; buildSQL adds a
     * clause only for a key whose value is set, so an enquiry with nothing set returns every row
     * the joins yield.
     */
    public static final String PROPERTY_REGISTER = "register";

    public static final String PROPERTY_PDESC = "pdesc";

    public static final String PROPERTY_DEPT = "dept";

    public static final String PROPERTY_DEPT_GROUP = "dept_group";

    /**
     * Read as an integer and compared with VALUE_COSTED and VALUE_UNCOSTED to decide which queries
     * are unioned.
     */
    public static final String PROPERTY_COSTED = "costed";

    public static final String PROPERTY_LOCATION = "location";

    public static final String PROPERTY_BOUGHT_FROM = "bought from";

    public static final String PROPERTY_BOUGHT_TO = "bought to";

    public static final String PROPERTY_SOLD_FROM = "sold from";

    public static final String PROPERTY_SOLD_TO = "sold to";

    public static final String PROPERTY_OPERATOR = "operator";

    public static final String PROPERTY_UNIT_COST = "unit cost";

    public static final String PROPERTY_TYPE = "type";

    // Costed items only
    public static final int VALUE_COSTED = 0;

    // Uncosted items only
    public static final int VALUE_UNCOSTED = 1;

    /**
     * Each select is kept as a select-and-from part plus a separate where string so that filters
     * can be appended to the where strings; all four must keep the same fifteen columns in the
     * same order, or UNION fails and getTM labels the columns wrongly.
     */
    protected String buildSQL() {

        // Costed singles, costed multiples, uncosted singles and uncosted multiples are combined with UNION

        String sql1 =
                "select A.description, PD.cod, PD.desc1, D.descr, DG.descr, 'Single', 1, S.cod, S.serial_no, PC.dat, 1, PH.unit_cost, PC.unit_depn, (PH.unit_cost - PC.unit_depn) WDV, L.descr ";

        sql1 +=
                "from pdesc PD, hire_dept D, hire_dept_group DG, singles S, pcost PC, depot L, pdesc_ext PDX, asset_reg A, phistory PH ";

        // Costed singles match each pcost row with a nonzero quantity to its single by pdesc and
        // reg, take the cost from the phistory row of type 2 for the same register, reg and pdesc,
        // and always join depot code 1.
        String where1 =
                "where A.cod = PC.asset_reg and PC.qty <> 0 and PD.typ = 'S' and PD.cod = PDX.pdesc and PDX.dept_group = DG.nsuk and DG.hire_dept = D.nsuk and PD.cod = S.pdesc and PC.pdesc = S.pdesc and PC.reg = S.cod and 1 = L.cod and PH.typ = 2 and PH.asset_reg = PC.asset_reg and PH.reg = PC.reg and PH.pdesc = PC.pdesc";

        // Costed multiples scale the per-unit figures by quantity: unit cost 100, depreciation 30
        // and quantity 4 give cost 400, depn 120 and WDV 280.
        String sql2 =
                "select A.description, PD.cod, PD.desc1, D.descr, DG.descr, 'Multiple', PC.qty, '','', PC.dat, 1, (PH.unit_cost * PC.qty), (PC.unit_depn * PC.qty), ((PH.unit_cost - PC.unit_depn) * PC.qty) WDV, L.descr ";

        sql2 +=
                "from pdesc PD, hire_dept D, hire_dept_group DG, pcost PC, depot L, pdesc_ext PDX, asset_reg A, phistory PH ";

        String where2 =
                "where A.cod = PC.asset_reg and PC.qty <> 0 and PD.typ = 'M' and PD.cod = PDX.pdesc and PDX.dept_group = DG.nsuk and DG.hire_dept = D.nsuk and PD.cod = PC.pdesc and 1 = L.cod  and PH.typ = 2 and PH.asset_reg = PC.asset_reg and PH.reg = PC.reg and PH.pdesc = PC.pdesc";

        // Uncosted rows come from unmatched and are kept only while qty_left minus qty_sold is not
        // zero; they carry 0 in the Costed column and no depreciation, so WDV equals cost.
        String sql3 =
                "select A.description, PD.cod, PD.desc1, D.descr, DG.descr, 'Single', 1, S.cod, S.serial_no, UN.dat, 0, UN.cost_per_unit, 0, UN.cost_per_unit WDV, L.descr ";

        sql3 +=
                "from pdesc PD, hire_dept D, hire_dept_group DG, singles S, unmatched UN, depot L, pdesc_ext PDX, asset_reg A ";

        // Unlike the costed queries, uncosted rows take their depot from UN.location.
        String where3 =
                "where A.cod = UN.asset_reg and (UN.qty_left - un.qty_sold <> 0) and PD.typ = 'S' and PD.cod = PDX.pdesc and PDX.dept_group = DG.nsuk and DG.hire_dept = D.nsuk and PD.cod = S.pdesc and UN.pdesc = S.pdesc and UN.reg = S.cod and UN.location = L.cod ";

        String sql4 =
                "select A.description, PD.cod, PD.desc1, D.descr, DG.descr, 'Multiple', UN.qty, '','', UN.dat, 0, (UN.cost_per_unit * UN.qty), 0, (UN.cost_per_unit * UN.qty) WDV, L.descr ";

        sql4 +=
                "from pdesc PD, hire_dept D, hire_dept_group DG, unmatched UN, depot L, pdesc_ext PDX, asset_reg A ";

        String where4 =
                "where A.cod = UN.asset_reg and (UN.qty_left - un.qty_sold <> 0) and PD.typ = 'M' and PD.cod = PDX.pdesc and PDX.dept_group = DG.nsuk and DG.hire_dept = D.nsuk and PD.cod = UN.pdesc and UN.location = L.cod ";

        // The register clause names pcost in the costed queries and unmatched in the uncosted
        // ones, because each pair reads from a different table.
        if (isValueSet(PROPERTY_REGISTER)) {
            String reg = escapeQuotes(getString(PROPERTY_REGISTER));

            // The value goes inside double quotes after escapeQuotes, so a register typed as ab"c
            // is written as "ab""c".
            String regClause = " and PC.asset_reg = \"" + reg + "\"";
            String regClause2 = " and UN.asset_reg = \"" + reg + "\"";

            where1 += regClause;
            where2 += regClause;
            where3 += regClause2;
            where4 += regClause2;

        }

        if (isValueSet(PROPERTY_PDESC)) {
            String pdesc = escapeQuotes(getString(PROPERTY_PDESC));

            String pdescClause = " and PD.cod = \"" + pdesc + "\"";

            where1 += pdescClause;
            where2 += pdescClause;
            where3 += pdescClause;
            where4 += pdescClause;
        }

        // Each group joins to one department through DG.hire_dept, so when both are set only the
        // group clause is added and the department value is ignored.
        if (isValueSet(PROPERTY_DEPT_GROUP)) {
            Integer deptGroup = getInt(PROPERTY_DEPT_GROUP);

            String deptClause = " and DG.nsuk = " + deptGroup.intValue();

            where1 += deptClause;
            where2 += deptClause;
            where3 += deptClause;
            where4 += deptClause;

        } else if (isValueSet(PROPERTY_DEPT)) {
            Integer dept = getInt(PROPERTY_DEPT);

            String deptClause = " and D.nsuk = " + dept.intValue();

            where1 += deptClause;
            where2 += deptClause;
            where3 += deptClause;
            where4 += deptClause;
        }

        // The costed queries always join depot code 1, so any other location leaves them empty,
        // while the uncosted queries filter on each item's own location.
        if (isValueSet(PROPERTY_LOCATION)) {
            Integer location = getInt(PROPERTY_LOCATION);

            String locationClause = " and L.cod = " + location.intValue();

            where1 += locationClause;
            where2 += locationClause;
            where3 += locationClause;
            where4 += locationClause;
        }

        // Both date bounds are inclusive, are written as quoted text in Helper.UK_FORMAT, and are
        // compared with the pcost or unmatched date depending on the query.
        if (isValueSet(PROPERTY_BOUGHT_FROM)) {
            Date boughtFrom = getDate(PROPERTY_BOUGHT_FROM);

            String boughtFromClause1 = " and PC.dat >= \"" + Helper.UK_FORMAT.format(boughtFrom) + "\"";
            String boughtFromClause2 = " and UN.dat >= \"" + Helper.UK_FORMAT.format(boughtFrom) + "\"";

            where1 += boughtFromClause1;
            where2 += boughtFromClause1;
            where3 += boughtFromClause2;
            where4 += boughtFromClause2;
        }

        if (isValueSet(PROPERTY_BOUGHT_TO)) {
            Date boughtTo = getDate(PROPERTY_BOUGHT_TO);

            String boughtToClause1 = " and PC.dat <= \"" + Helper.UK_FORMAT.format(boughtTo) + "\"";
            String boughtToClause2 = " and UN.dat <= \"" + Helper.UK_FORMAT.format(boughtTo) + "\"";

            where1 += boughtToClause1;
            where2 += boughtToClause1;
            where3 += boughtToClause2;
            where4 += boughtToClause2;
        }

        if (isValueSet(PROPERTY_SOLD_TO)) {
            getDate(PROPERTY_SOLD_TO);

            String soldToClause = "";

            where1 += soldToClause;
            where2 += soldToClause;
            where3 += soldToClause;
            where4 += soldToClause;
        }

        if (isValueSet(PROPERTY_SOLD_FROM)) {
            getDate(PROPERTY_SOLD_FROM);

            String soldFromClause = "";

            where1 += soldFromClause;
            where2 += soldFromClause;
            where3 += soldFromClause;
            where4 += soldFromClause;
        }

        // The unit cost clause needs both an operator and a value; comparisonOperator rejects
        // anything outside its list, and the BigDecimal is appended through its string form.
        if (isValueSet(PROPERTY_OPERATOR) && isValueSet(PROPERTY_UNIT_COST)) {
            getDate(PROPERTY_SOLD_FROM);

            String operator = comparisonOperator(getString(PROPERTY_OPERATOR));

            String unitCostClause = " and PC.unit_cost " + operator + " "
                    + getBigDecimal(PROPERTY_UNIT_COST);

            String unitCostClauseUnmatched = " and UN.cost_per_unit " + operator + " "
                    + getBigDecimal(PROPERTY_UNIT_COST);

            where1 += unitCostClause;
            where2 += unitCostClause;
            where3 += unitCostClauseUnmatched;
            where4 += unitCostClauseUnmatched;
        }

        // Now setup flags
        boolean includeSingles = true;
        // With no type set, both singles and multiples are included; a set type keeps only the
        // kind whose single-letter form it equals, and a value matching neither drops both.
        if (isValueSet(PROPERTY_TYPE) && !getString(PROPERTY_TYPE).equals(PlantItemType.SINGLE.getSingleLetterRepresentation())) {
            includeSingles = false;
        }
        boolean includeMultiples = true;
        if (isValueSet(PROPERTY_TYPE)
                && !getString(PROPERTY_TYPE).equals(PlantItemType.MULTIPLE.getSingleLetterRepresentation())) {
            includeMultiples = false;
        }
        boolean includeUncosted = true;
        // A costed value of 0 keeps only the costed queries and 1 keeps only the uncosted ones;
        // any other value keeps none, so the result is an empty string.
        if (isValueSet(PROPERTY_COSTED) && getInt(PROPERTY_COSTED).intValue() != 1) {
            includeUncosted = false;
        }
        boolean includeCosted = true;
        if (isValueSet(PROPERTY_COSTED) && getInt(PROPERTY_COSTED).intValue() != 0) {
            includeCosted = false;
        }

        String[] queries = new String[4];
        queries[0] = sql1 + where1;
        queries[1] = sql2 + where2;
        queries[2] = sql3 + where3;
        queries[3] = sql4 + where4;

        ArrayList aList = new ArrayList();
        // A query is kept only when both its kind and its costing pass; with type single and
        // costed 1, only the third query remains.
        if (includeSingles && includeCosted) {
            aList.add(queries[0]);
        }
        if (includeMultiples && includeCosted) {
            aList.add(queries[1]);
        }
        if (includeSingles && includeUncosted) {
            aList.add(queries[2]);
        }
        if (includeMultiples && includeUncosted) {
            aList.add(queries[3]);
        }

        // UNION also drops duplicate rows across the parts; each part is printed to standard
        // output with a UNION line between parts.
        String result = "";
        System.out.println("SQL\n");
        for (int i = 0; i < aList.size(); i++) {

            result += aList.get(i);
            System.out.println(aList.get(i));
            if (i < aList.size() - 1) {
                result += " union ";
                System.out.println("UNION");
            }
        }

        return result;
    }

    /**
     * The only operators that may appear between the unit cost column and its value.
     */
    private static final String[] COMPARISON_OPERATORS = { "=", "<", ">", "<=", ">=", "<>", "!=" };

    // Accepts only SQL comparison operators for the unit cost clause
    private static String comparisonOperator(String operator) {
        // A null operator becomes an empty string, which matches no entry and so ends in the
        // exception; surrounding spaces are trimmed, so " <= " is accepted as "<=".
        String op = (operator == null) ? "" : operator.trim();
        for (int i = 0; i < COMPARISON_OPERATORS.length; i++) {
            if (COMPARISON_OPERATORS[i].equals(op)) {
                return op;
            }
        }
        throw new IllegalArgumentException("Unsupported comparison operator: " + operator);
    }

    // Doubles embedded quotes so a value cannot end the quoted SQL literal
    private static String escapeQuotes(String value) {
        // Null is returned as null rather than replaced.
        if (value == null) {
            return null;
        }
        return value.replace("\"", "\"\"");
    }

    public TableModel getTM() {
        // The model is created on the first call and reused afterwards, and addDataRow writes into
        // it.
        if (thisTM == null) {
            Class stringClass = String.class;
            Class bd = BigDecimal.class;

            // Names and classes are positional and follow the select list: index 10 is Costed,
            // which the queries fill with 1 or 0, and indexes 11 to 13 hold cost, depreciation and
            // written-down value.
            String[] columns =
                    { "Register", "Code", "Description", "Group", "Sub Group", "Type", "Quantity", "Number", "Serial",
                                    "Date", "Costed",
                                    "Cost", "Depn", "WDV", "Location" };
            Class[] classes =
                    { stringClass, stringClass, stringClass, stringClass, stringClass, stringClass, Integer.class,
                                    stringClass, stringClass, Date.class, Boolean.class, bd, bd, bd, stringClass };

            thisTM = new DCSTableModel(columns, classes);
        }
        return thisTM;
    }

    private static void and(StringBuffer sb, String add) {
        Helper.sepAppend(sb, " AND ", add);
    }

    /**
     * Replaces the numeric Costed value at index 10 with true only when it equals Integer 1, so
     * the value fits the column's Boolean class, then appends the row to the model from getTM.
     */
    public void addDataRow(Object[] resultSetRowData, ResultSetMetaData metaData) {
        // Change boolean column to Boolean obj

        resultSetRowData[10] = new Boolean(resultSetRowData[10].equals(new Integer(1)));

        thisTM.addDataRow(resultSetRowData);
    }
}
