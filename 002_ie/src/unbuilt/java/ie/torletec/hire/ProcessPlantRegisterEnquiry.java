/*
 * Builds and runs a plant register enquiry as one SQL text that unions up to four selects: costed
 * singles, costed multiples, uncosted singles and uncosted multiples. The costed selects read
 * pcost and the uncosted ones read unmatched. Each select returns the same 15 columns in the order
 * the table model declares. buildSQL appends a filter clause to each select for every property
 * that is set, then keeps only the selects that the type, costed and serial settings allow. Rows
 * come back through addDataRow, which converts the costed flag to Boolean and adds the row to the
 * model that getTM creates, so getTM must run before any row is added.
 */
package ie.torletec.hire;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.common.DCSTableModel;

import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.logging.Level;

import javax.swing.table.TableModel;

public class ProcessPlantRegisterEnquiry extends AbstractEnquiryProcess
{

    /**
     * Property keys passed to isValueSet, getString, getInt, getDate and getBigDecimal; some of
     * them contain spaces, so they must be used exactly as written.
     */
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
    public static final String PROPERTY_OPERATOR = "operator";
    public static final String PROPERTY_UNIT_COST = "unit cost";
    public static final String PROPERTY_TYPE = "type";
    public static final String PROPERTY_SERIAL = "serial";
    /**
     * The costed filter compares against the literals 0 and 1 rather than these constants, so the
     * two must stay equal to them.
     */
    public static final int VALUE_COSTED = 0;
    public static final int VALUE_UNCOSTED = 1;

    /**
     * Each of the four select and where pairs collects every filter on its own, using the alias
     * its tables carry; the pairs are then selected and joined. For example, with no type set and
     * costed set to 0, only the two costed selects remain and the result is "q0 union q1".
     */
    protected String buildSQL() {
        //PC = PCOST, UN = UNMATCHED, S = SINGLES

        String sql1 = "select A.description, PD.cod, PD.desc1, D.descr, DG.descr, 'Single', 1, S.cod, S.serial_no, PC.dat, 1, PC.unit_cost, PC.unit_depn, (PC.unit_cost - PC.unit_depn) WDV, L.descr ";
        sql1 += "from pdesc PD, hire_dept D, hire_dept_group DG, singles S, pcost PC, depot L, pdesc_ext PDX, asset_reg A ";
        // Rows with zero pcost quantity are dropped, and each single is matched to its cost row by
        // asset register, pdesc and reg equal to S.cod.
        String where1 = "where A.cod = PC.asset_reg and PC.qty <> 0 and PD.typ = 'S' and PD.cod = PDX.pdesc and PDX.dept_group = DG.nsuk and DG.hire_dept = D.nsuk " +
            "and PD.cod = S.pdesc and PC.asset_reg = S.asset_reg and PC.pdesc = S.pdesc and PC.reg = S.cod and 1 = L.cod"; //location 1 is hardcoded

        // Multiples have no single record, so empty strings fill the number and serial columns to
        // keep the column count the same for the union; money columns are scaled by quantity, for
        // example unit_cost 100, unit_depn 40 and qty 3 give cost 300, depn 120 and WDV 180.
        String sql2 = "select A.description, PD.cod, PD.desc1, D.descr, DG.descr, 'Multiple', PC.qty, '','', PC.dat, 1, (PC.unit_cost * PC.qty), (PC.unit_depn * PC.qty), ((PC.unit_cost - PC.unit_depn) * PC.qty) WDV, L.descr ";
        sql2 += "from pdesc PD, hire_dept D, hire_dept_group DG, pcost PC, depot L, pdesc_ext PDX, asset_reg A ";

        String where2 = "where A.cod = PC.asset_reg and PC.qty <> 0 and PD.typ = 'M' and PD.cod = PDX.pdesc and PDX.dept_group = DG.nsuk and DG.hire_dept = D.nsuk " +
            "and PD.cod = PC.pdesc and 1 = L.cod ";

        // Unmatched rows carry costed flag 0 and depreciation 0, so WDV equals cost_per_unit, and
        // the location comes from UN.location.
        String sql3 = "select A.description, PD.cod, PD.desc1, D.descr, DG.descr, 'Single', 1, S.cod, S.serial_no, UN.dat, 0, UN.cost_per_unit, 0, UN.cost_per_unit WDV, L.descr ";
        sql3 += "from pdesc PD, hire_dept D, hire_dept_group DG, singles S, unmatched UN, depot L, pdesc_ext PDX, asset_reg A ";

        // Only unmatched rows with stock remaining, where qty_left minus qty_sold is above zero,
        // are listed.
        String where3 = "where A.cod = UN.asset_reg and (UN.qty_left - un.qty_sold) > 0 and PD.typ = 'S' and PD.cod = PDX.pdesc and PDX.dept_group = DG.nsuk and DG.hire_dept = D.nsuk " +
            "and PD.cod = S.pdesc and UN.asset_reg = S.asset_reg and UN.pdesc = S.pdesc and UN.reg = S.cod and UN.location = L.cod ";

        // Quantity is the remaining stock and cost is scaled by it, for example qty_left 5,
        // qty_sold 2 and cost_per_unit 10 give quantity 3, cost 30 and WDV 30.
        String sql4 = "select A.description, PD.cod, PD.desc1, D.descr, DG.descr, 'Multiple', UN.qty_left - un.qty_sold, '','', UN.dat, 0, (UN.cost_per_unit * (UN.qty_left - un.qty_sold)), 0, (UN.cost_per_unit * (UN.qty_left - un.qty_sold)) WDV, L.descr ";
        sql4 += "from pdesc PD, hire_dept D, hire_dept_group DG, unmatched UN, depot L, pdesc_ext PDX, asset_reg A ";

        String where4 = "where A.cod = UN.asset_reg and (UN.qty_left - un.qty_sold) > 0 and PD.typ = 'M' and PD.cod = PDX.pdesc and PDX.dept_group = DG.nsuk and DG.hire_dept = D.nsuk " +
            "and PD.cod = UN.pdesc and UN.location = L.cod ";

        //append AND clauses

        if (isValueSet(PROPERTY_REGISTER)) {
            String reg = getString(PROPERTY_REGISTER);
            //double embedded quotes so the value stays inside the literal
            String safeReg = reg == null ? null : reg.replace("\"", "\"\"");
            // Embedded double quotes are doubled before the value is wrapped in double quotes, so
            // A"B becomes "A""B". Two clauses exist because the costed selects use the PC alias
            // and the uncosted selects use UN.
            String regClause = " and PC.asset_reg = \"" + safeReg + "\"";
            String regClause2 = " and UN.asset_reg = \"" + safeReg + "\"";

            where1 += regClause;
            where2 += regClause;

            where3 += regClause2;
            where4 += regClause2;

        }

        if (isValueSet(PROPERTY_PDESC)) {
            String pdesc = getString(PROPERTY_PDESC);
            String safePdesc = pdesc == null ? null : pdesc.replace("\"", "\"\"");
            // PD is an alias in all four selects, so a single clause serves them all.
            String pdescClause = " and PD.cod = \"" + safePdesc + "\"";

            where1 += pdescClause;
            where2 += pdescClause;

            where3 += pdescClause;
            where4 += pdescClause;
        }

        // A department group takes precedence: when both group and department are set, only the
        // group filter is applied.
        if (isValueSet(PROPERTY_DEPT_GROUP)) {
            Integer deptGroup = getInt(PROPERTY_DEPT_GROUP);
            String deptClause = " and DG.nsuk = " + deptGroup.intValue();

            where1 += deptClause;
            where2 += deptClause;

            where3 += deptClause;
            where4 += deptClause;
        }
        else if (isValueSet(PROPERTY_DEPT)) {
            Integer dept = getInt(PROPERTY_DEPT);
            String deptClause = " and D.nsuk = " + dept.intValue();

            where1 += deptClause;
            where2 += deptClause;

            where3 += deptClause;
            where4 += deptClause;
        }

        if (isValueSet(PROPERTY_LOCATION)) {
            Integer location = getInt(PROPERTY_LOCATION);
            String locationClause = " and L.cod = " + location.intValue();

            where1 += locationClause;
            where2 += locationClause;

            where3 += locationClause;
            where4 += locationClause;
        }

        if (isValueSet(PROPERTY_BOUGHT_FROM)) {
            Date boughtFrom = getDate(PROPERTY_BOUGHT_FROM);
            // Bounds are inclusive and formatted with Helper.UK_FORMAT, and the cost date column
            // differs by alias, PC.dat against UN.dat.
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
            Date soldTo = getDate(PROPERTY_SOLD_TO);
            //sold date filtering adds no condition
            String soldToClause = "";
            where1 += soldToClause;
            where2 += soldToClause;

            where3 += soldToClause;
            where4 += soldToClause;
        }

        if (isValueSet(PROPERTY_SOLD_FROM)) {
            Date soldFrom = getDate(PROPERTY_SOLD_FROM);
            String soldFromClause = "";
            where1 += soldFromClause;
            where2 += soldFromClause;

            where3 += soldFromClause;
            where4 += soldFromClause;
        }

        // The filter is added only when both operator and amount are set; comparisonOperator
        // throws on an operator outside its list. Both tables are compared per unit rather than by
        // total, for example ">=" with 500 gives " and PC.unit_cost >= 500".
        if (isValueSet(PROPERTY_OPERATOR) && isValueSet(PROPERTY_UNIT_COST)) {
            Date soldFrom = getDate(PROPERTY_SOLD_FROM);
            String operator = comparisonOperator(getString(PROPERTY_OPERATOR));
            String unitCostClause = " and PC.unit_cost " + operator + " " + getBigDecimal(PROPERTY_UNIT_COST);
            String unitCostClauseUnmatched = " and UN.cost_per_unit " + operator + " " + getBigDecimal(PROPERTY_UNIT_COST);
            where1 += unitCostClause;
            where2 += unitCostClause;

            where3 += unitCostClauseUnmatched;
            where4 += unitCostClauseUnmatched;

        }

        if (isValueSet(PROPERTY_SERIAL)) {
            System.out.println(getString(PROPERTY_SERIAL));
            String serial = getString(PROPERTY_SERIAL);
            String safeSerial = serial == null ? null : serial.replace("'", "''");
            // Single quotes are doubled and the value is matched anywhere in the serial number.
            // Only the two single selects define the S alias, so only they get the clause, and
            // multiples are switched off below.
            String serialClause = " and S.serial_no LIKE '%" + safeSerial + "%'";
            where1 += serialClause;
            where3 += serialClause;
        }

        //bools
        boolean includeSingles = !isValueSet(PROPERTY_TYPE) || getString(PROPERTY_TYPE).equals(PlantItemType.SINGLE.getSingleLetterRepresentation());
        // When no type is set, both singles and multiples are kept; otherwise the value is
        // compared with the single-letter form of each PlantItemType.
        boolean includeMultiples = !isValueSet(PROPERTY_TYPE) || getString(PROPERTY_TYPE).equals(PlantItemType.MULTIPLE.getSingleLetterRepresentation());
        // A costed value of 1 keeps only uncosted rows and 0 keeps only costed rows; any other
        // value leaves both flags false, so no select is kept.
        boolean includeUncosted = !isValueSet(PROPERTY_COSTED) || getInt(PROPERTY_COSTED) == 1;
        boolean includeCosted = !isValueSet(PROPERTY_COSTED) || getInt(PROPERTY_COSTED) == 0;

        //override
        if (isValueSet(PROPERTY_SERIAL)) {
            //can't search for serial numbers on Multiples
            includeMultiples = false;
        }

        //stick together
        String[] queries = new String[4];
        // The indexes follow the select order: costed singles, costed multiples, uncosted singles,
        // uncosted multiples.
        queries[0] = sql1 + where1;
        queries[1] = sql2 + where2;
        queries[2] = sql3 + where3;
        queries[3] = sql4 + where4;

        // Selects are added in that fixed order; if none qualify the list is empty and the method
        // returns an empty string.
        ArrayList aList = new ArrayList();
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

        // " union " goes between consecutive selects but not after the last, so a serial search
        // with no other switches gives "q0 union q2".
        String result = "";
        System.out.println("SQL\n");
        for (int i = 0; i < aList.size(); i++) {
            result += aList.get(i);
            System.out.println(aList.get(i));
            if (i < (aList.size() - 1)) {
                result += " union ";
                System.out.println("UNION");
            }
        }

        Helper.log(Level.INFO, "Running query: " + result);
        return result;
    }

    /**
     * The model is created on first call and reused afterwards. Its 15 names line up with the
     * select columns; Quantity is Integer, Date is Date, Costed is Boolean, and Cost, Depn and WDV
     * are BigDecimal.
     */
    public TableModel getTM() {
        if (thisTM == null) {
            String[] columnNames = {"Register", "Code", "Description", "Group", "Sub Group", "Type", "Quantity", "Number", "Serial", "Date", "Costed", "Cost", "Depn", "WDV", "Location"};
            // Each ternary loads a class into its static cache only while that cache is null, so
            // later entries and later calls reuse the loaded class.
            Class[] columnClasses = {stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass,
                                     stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass,
                                     stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass,
                                     stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass,
                                     stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass,
                                     stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass,
                                     integerClass == null ? (integerClass = classForName("java.lang.Integer")) : integerClass,
                                     stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass,
                                     stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass,
                                     dateClass == null ? (dateClass = classForName("java.util.Date")) : dateClass,
                                     booleanClass == null ? (booleanClass = classForName("java.lang.Boolean")) : booleanClass,
                                     bigDecimalClass == null ? (bigDecimalClass = classForName("java.math.BigDecimal")) : bigDecimalClass,
                                     bigDecimalClass == null ? (bigDecimalClass = classForName("java.math.BigDecimal")) : bigDecimalClass,
                                     bigDecimalClass == null ? (bigDecimalClass = classForName("java.math.BigDecimal")) : bigDecimalClass,
                                     stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass};

            thisTM = new DCSTableModel(columnNames, columnClasses);
        }

        return thisTM;
    }

    /**
     * Input is trimmed before the check, so " >= " yields ">="; null becomes an empty string,
     * which is not in the list, so it throws.
     */
    private static String comparisonOperator(String operator) {
        String op = operator == null ? "" : operator.trim();
        if (Arrays.asList("=", "<>", "!=", "<", "<=", ">", ">=").contains(op)) {
            return op;
        }
        throw new IllegalArgumentException("Unsupported operator: " + operator);
    }

    private static void and(StringBuffer sb, String add) {
        Helper.sepAppend(sb, " AND ", add);
    }

    public void addDataRow(Object resultSetRowData[], ResultSetMetaData metaData) {
        // Index 10 is the costed column, which holds 1 or 0 from the selects; it is replaced with
        // a Boolean to match the model's column class. thisTM must already have been created by
        // getTM.
        resultSetRowData[10] = new Boolean(resultSetRowData[10].equals(new Integer(1)));
        thisTM.addDataRow(resultSetRowData);
    }

    /**
     * ClassNotFoundException is rethrown as NoClassDefFoundError with its cause attached, an
     * unchecked error, so callers inside ternaries need no try block.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    /**
     * These caches are shared by every instance and stay null until getTM first fills them.
     */
    static Class stringClass;
    static Class bigDecimalClass;
    static Class integerClass;
    static Class dateClass;
    static Class booleanClass;

}
