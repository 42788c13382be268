/*
 * Builds a plant history enquiry: a two-part SQL union over single and multiple plant items,
 * narrowed by optional filter properties, plus a 19-column table model that the result rows fill.
 * buildSQL appends the same filter clauses to both halves of the union. Each result row then
 * passes through addDataRow, which swaps the history type number for its description before adding
 * the row to the shared thisTM model that getTM creates.
 */
package ie.torletec.hire;

import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.util.ListMap;
import ie.galrirel.hire.plantHistoryType;

import java.sql.ResultSetMetaData;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.table.TableModel;

/**
 * Process for the PlantHistory enquiry.
 *
 */
public class ProcessPlantHistoryEnquiry extends AbstractEnquiryProcess
{
  /**
   * Keys for the enquiry's filter values, read through isValueSet and the typed getters in
   * buildSQL; the customer code and depot only take effect as a pair.
   */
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
    // Index 12 is PH.typ, the thirteenth selected column, which appears under "History Type". It
    // arrives as a Short and is replaced by its description text; a null is left in place.
    if (resultSetRowData[12] != null)
    {
      resultSetRowData[12] = plantHistoryType.findByHistoryNumber(((Short)resultSetRowData[12]).intValue()).getHistoryDescription();
    }

    // Writes into thisTM, which getTM creates; this method does not create it.
    thisTM.addDataRow(resultSetRowData);
  }

  @Override
  protected String buildSQL()
  {
    // The first half covers items whose pdesc type is "S". It joins to singles, so the Number and
    // Serial columns come from S, and the Type column is the constant 'Single'. Customer and
    // supplier are joined as outer tables.
    String sql1 = "select A.description, PD.cod, PD.desc1, D.descr, DG.descr, 'Single', S.cod, S.serial_no, PH.cust, C.nam, PH.supp, SP.nam, PH.typ, PH.unit_cost, PH.unit_depn, PH.unit_sell, PH.unit_plondi, PH.invoice_ref, PH.dat ";
    sql1 += "from pdesc PD, hire_dept D, hire_dept_group DG, singles S, pdesc_ext PDX, asset_reg A, phistory PH, outer cust C, outer supplier SP";
    String where1 = " where A.cod = PH.asset_reg and PD.typ = \"S\" and PD.cod = PDX.pdesc and PDX.dept_group = DG.nsuk and DG.hire_dept = D.nsuk and PD.cod = PH.pdesc and PH.pdesc = S.pdesc and PH.reg = S.cod and PH.asset_reg = S.asset_reg and PH.supp = SP.cod  and PH.cust = C.cod and PH.depot = C.depot";

    // The second half covers type "M" items and has no singles join, so Number and Serial are
    // empty strings. Both halves must keep the same 19 columns in the same order, both for the
    // union and for getTM's columns.
    String sql2 = "select A.description, PD.cod, PD.desc1, D.descr, DG.descr, 'Multiple', '', '', PH.cust, C.nam, PH.supp, SP.nam, PH.typ, PH.unit_cost, PH.unit_depn, PH.unit_sell, PH.unit_plondi, PH.invoice_ref, PH.dat ";
    sql2 += "from pdesc PD, hire_dept D, hire_dept_group DG, pdesc_ext PDX, asset_reg A, phistory PH, outer cust C, outer supplier SP";
    String where2 = " where A.cod = PH.asset_reg and PD.typ = \"M\" and PD.cod = PDX.pdesc and PDX.dept_group = DG.nsuk and DG.hire_dept = D.nsuk and PD.cod = PH.pdesc and PH.pdesc = PD.cod and PH.supp = SP.cod and PH.cust = C.cod and PH.depot = C.depot";

    // Each filter builds one clause and appends it to both where strings, so the two halves are
    // always narrowed alike.
    if (isValueSet(PROPERTY_REGISTER))
    {
      String reg = getString(PROPERTY_REGISTER);
      final String regClause = " and PH.asset_reg = \"" + escape(reg) + "\"";
      where1 += regClause;
      where2 += regClause;
    }

    if (isValueSet(PROPERTY_TYPE))
    {
      Short type = getShort(PROPERTY_TYPE);
      // The type is written quoted, so a type of 3 becomes "3" in the clause.
      final String typeClause = " and PH.typ = \"" + type + "\"";
      where1 += typeClause;
      where2 += typeClause;
    }

    if (isValueSet(PROPERTY_PDESC))
    {
      String pdesc = getString(PROPERTY_PDESC);
      final String pdescClause = " and PD.cod = \"" + escape(pdesc) + "\"";
      where1 += pdescClause;
      where2 += pdescClause;
    }

    // A department group wins over a department; the department filter is only used when no group
    // is set.
    if (isValueSet(PROPERTY_DEPT_GROUP))
    {
      Integer deptGroup = getInt(PROPERTY_DEPT_GROUP);
      final String deptClause = " and DG.nsuk = " + deptGroup.intValue();
      where1 += deptClause;
      where2 += deptClause;
    }
    else if (isValueSet(PROPERTY_DEPT))
    {
      Integer dept = getInt(PROPERTY_DEPT);
      final String deptClause =  " and D.nsuk = " + dept.intValue();
      where1 += deptClause;
      where2 += deptClause;
    }

    if (isValueSet(PROPERTY_DATE_FROM))
    {
      Date dateFrom = getDate(PROPERTY_DATE_FROM);
      // The comparison is inclusive, so rows dated exactly on the from date are included. The date is
      // written day first as dd/MM/yyyy.
      final String dateFromClause =  " and PH.dat >= \"" + new SimpleDateFormat("dd/MM/yyyy").format(dateFrom) + "\"";
      where1 += dateFromClause;
      where2 += dateFromClause;

    }
    if (isValueSet(PROPERTY_DATE_TO))
    {
      Date dateTo = getDate(PROPERTY_DATE_TO);
      // Inclusive as well, so rows dated exactly on the to date are included.
      final String dateToClause =  " and PH.dat <= \"" + new SimpleDateFormat("dd/MM/yyyy").format(dateTo) + "\"";
      where1 += dateToClause;
      where2 += dateToClause;
    }

    if (isCustomerSelected())
    {
      Short depot = getShort(PROPERTY_CUST_DEPOT);
      String cod = getString(PROPERTY_CUST_COD);
      // The code is quoted and escaped, while the depot is written as a bare number.
      final String customerClause = " and C.cod = \"" + escape(cod) + "\" and C.depot = " + depot;
      where1 += customerClause;
      where2 += customerClause;
    }

    if (isValueSet(PROPERTY_SUPPLIER))
    {
      String supplier = getString(PROPERTY_SUPPLIER);
      final String supplierClause =  " and SP.cod = \"" + escape(supplier) + "\"";
      where1 += supplierClause;
      where2 += supplierClause;
    }

    System.out.println(sql1 + where1);
    System.out.println("UNION");
    System.out.println(sql2 + where2);

    // A plain union with no ALL, so rows that come out identical are returned once.
    String sql = sql1 + where1 + " union " + sql2 + where2;

    return sql;
  }

  private boolean isCustomerSelected()
  {
    // Both parts must be set, so the customer clause always carries the code and the depot
    // together.
    return isValueSet(PROPERTY_CUST_DEPOT) && isValueSet(PROPERTY_CUST_COD);
  }

  /** Doubles embedded double quotes so a value can sit inside a double-quoted SQL literal. */
  private static String escape(String value)
  {
    return value == null ? null : value.replace("\"", "\"\"");
  }

  /**
   * These Class objects are cached and filled the first time getTM needs them, through loadClass.
   */
  static Class stringClass;
  static Class bigDecimalClass;
  static Class dateClass;

  @Override
  public TableModel getTM()
  {
    // The model is built once and reused, so later calls return the same instance with the same
    // columns.
    if (thisTM == null)
    {
      ListMap columns = new ListMap();

      ListMap columnPrefs = new ListMap();

      // There are 19 entries, listed in the same order as the 19 selected columns: mostly strings,
      // the four unit amounts as BigDecimal, and the date last.
      columns.put("Register", stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
      columns.put("Code", stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
      columns.put("Description", stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
      columns.put("Group", stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
      columns.put("Sub Group", stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
      columns.put("Type", stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
      columns.put("Number", stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
      columns.put("Serial", stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
      columns.put("Cust", stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
      columns.put("Cust Name", stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
      columns.put("Supplier", stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
      columns.put("Supplier Name", stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
      columns.put("History Type", stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
      columns.put("Unit Cost", bigDecimalClass == null ? (bigDecimalClass = loadClass("java.math.BigDecimal")) : bigDecimalClass);
      columns.put("Unit Depn", bigDecimalClass == null ? (bigDecimalClass = loadClass("java.math.BigDecimal")) : bigDecimalClass);
      columns.put("Unit Sell", bigDecimalClass == null ? (bigDecimalClass = loadClass("java.math.BigDecimal")) : bigDecimalClass);
      columns.put("Unit Plondi", bigDecimalClass == null ? (bigDecimalClass = loadClass("java.math.BigDecimal")) : bigDecimalClass);
      columns.put("Invoice Ref", stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
      columns.put("Date", dateClass == null ? (dateClass = loadClass("java.util.Date")) : dateClass);

      thisTM = new DCSTableModel(columns);
    }
    return thisTM;
  }

  static Class loadClass(String name)
  {
    try
    {
      return Class.forName(name);
    }
    catch (ClassNotFoundException e)
    {
      // A missing class is rethrown as an unchecked NoClassDefFoundError with the original
      // exception as its cause, so callers such as getTM need no throws clause.
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }
  }
}
