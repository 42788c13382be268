/*
 * Maps the row that a JDBC ResultSet currently points at onto a new AllocationBean. It reads
 * twelve columns by name and then sets depot and customer from the arguments. The factory never
 * moves the cursor, so callers must call next() first. The one-argument form sets depot to 0 and
 * the customer code to an empty string.
 */
package ie.torletec.hire.allocations;

import java.sql.ResultSet;
import java.sql.SQLException;

public class AllocationBeanFactory 
{
    public AllocationBeanFactory()
    {
     
    }
    
    public AllocationBean buildAllocationBean(ResultSet rs) throws SQLException
    {
        return buildAllocationBean(rs, (short) 0, "");
    }
    
    public AllocationBean buildAllocationBean(ResultSet rs, short depot, String customer) throws SQLException
    {
        AllocationBean bean = new AllocationBean();
        
        // getInt returns 0 for SQL NULL, while getBigDecimal, getString and getDate return null,
        // so a missing contract shows as 0 but a missing amount shows as null.
        bean.setId(rs.getInt("ser"));   
        bean.setDate(rs.getDate("dat"));             
        bean.setType(rs.getString("typ"));
        bean.setRef(rs.getString("ref"));
        bean.setContract(rs.getInt("contract"));
        bean.setAmount(rs.getBigDecimal("amount"));
        bean.setOutstanding(rs.getBigDecimal("os"));
        bean.setLocation(rs.getString("location"));
        bean.setOrder_no(rs.getString("order_no"));
        bean.setSite(rs.getString("site"));
        bean.setAllocation(rs.getBigDecimal("allocation"));
        bean.setDiscount(rs.getBigDecimal("discount"));

        bean.setDepot(depot);
        bean.setCust(customer);
            
        return bean;
    }
}
