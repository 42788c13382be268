/*
 * Checks that each filter on ProductEditorEnquiry narrows the product list. Before each test it
 * inserts a new department and department group under ID, one product in that group under ID, and
 * a second product in group 1 under ID+1. Each test calls getTM, sets one filter with setObject,
 * runs the enquiry, and expects only the first product back. Cleanup deletes the products before
 * the group and the department they belong to.
 */
package ie.torletec.editor;

import static org.junit.Assert.assertEquals;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.torletec.editor.beans.ProductEditBean;

import java.sql.PreparedStatement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The product enquiry behind Stock's product export: each filter set narrows the products listed.
 */
public class ProductEditorEnquiryTest
{
    /**
     * The department, the department group and the first product share this key; the second
     * product uses ID + 1.
     */
    private static final int ID = 990781;

    @Before
    public void login() throws Exception
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        SystemInfo.setOperator(Operator.findbyPK((short) 1));
        Money.setBaseCurrency(SystemConfiguration.getHomeCurrency());
        clean();
        sql("insert into dept (nsuk, cod, descr) values (?, 'ZZDEPT', 'Enquiry test')", ID);
        sql("insert into dept_group (nsuk, cod, dept, descr) values (?, 'ZZDG', ?, 'Enquiry test')", ID, ID);
        sql("insert into product (nsuk, cod, description, vcode, dept_group, stock_unit) values (?, 'ZZPEE1', 'In the department', 1, ?, 'EA')", ID, ID);
        // This product sits in group 1, so a filter that was ignored would list it as well and the
        // size would no longer be 1.
        sql("insert into product (nsuk, cod, description, vcode, dept_group, stock_unit) values (?, 'ZZPEE2', 'In the default department', 1, 1, 'EA')", ID + 1);
    }

    @After
    public void clean() throws Exception
    {
        // Products are deleted first because they refer to the department group.
        sql("delete from product where nsuk in (?, ?)", ID, ID + 1);
        sql("delete from dept_group where nsuk = ?", ID);
        sql("delete from dept where nsuk = ?", ID);
    }

    @Test
    public void theDepartmentFilterListsOnlyThatDepartmentsProducts() throws Exception
    {
        ProductEditorEnquiry enquiry = new ProductEditorEnquiry();
        // getTM is called before the filter is set, in the same order in both tests.
        enquiry.getTM();
        enquiry.setObject(ProductEditorEnquiry._DEPARTMENT, Integer.valueOf(ID));
        enquiry.runEnquiry(false);

        assertEquals(1, enquiry.getList().size());
        // Filtering by the new department must return the product in its group (nsuk ID) and not
        // the one in group 1.
        assertEquals(ID, ((ProductEditBean) enquiry.getList().get(0)).getProductNsuk());
    }

    @Test
    public void aRunListsTheProductsOfTheChosenDepartmentGroup() throws Exception
    {
        // Stock > Procedures > Export Products: a Dept Group chosen, Run
        ProductEditorEnquiry enquiry = new ProductEditorEnquiry();
        enquiry.getTM();
        enquiry.setObject(ProductEditorEnquiry._DEPARTMENT_GROUP, Integer.valueOf(ID));
        enquiry.runEnquiry(false);

        assertEquals(1, enquiry.getList().size());
        // The code is trimmed before the comparison, so padding in the stored value does not
        // count.
        assertEquals("ZZPEE1", ((ProductEditBean) enquiry.getList().get(0)).getCod().trim());
    }

    private static void sql(String sql, Object... values) throws Exception
    {
        PreparedStatement ps = DBConnection.getConnection().prepareStatement(sql);
        for (int i = 0; i < values.length; i++)
            ps.setObject(i + 1, values[i]);
        ps.executeUpdate();
        ps.close();
    }
}
