/*
 * Finds which sales or purchase allocations a ledger transaction takes part in and turns those
 * allocation numbers into summary beans. A static block registers two named SQL queries once when
 * the class loads; the lookup methods fetch them by name, bind the transaction serial to both the
 * payer and payee parameters, and read back the allocation numbers. The bean methods then load
 * each allocation header and its operator to fill the summary.
 */
package ie.torletec.hire.allocations;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.purchases.PurchaseAllocation;
import ie.galrirel.accounts.sales.SalesAllocation;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AllocationFactory {

    public List<Integer> allocations = new ArrayList();

    static {

        // Matches the transaction as payer (er) or payee (ee) and excludes hidden rows and
        // negative amounts, so reversal rows, written hidden with negated amounts, do not appear;
        // the union drops duplicates when the transaction is on both sides.
        String staticsql = "  select distinct allocation from sallocer\n"
                + "   where er = :er\n"
                + "   and not hidden \n"
                + "   and amount >= 0 "
                + "  union\n"
                + "  select distinct allocation from sallocee\n"
                + "  where ee = :ee  "
                + " and not hidden "
                + "  and ( amount >=0 or discount >=0 ) ";
        MappedStatement.registerMS("sallocper.ALLOCATIONS_BY_TRANSACTION_ID", staticsql);

        // Unlike the sales query, this one has no hidden or sign filter.
        staticsql = "  select distinct allocation from pallocer\n"
                + "  where er = :er\n"
                + "  union\n"
                + "  select distinct allocation from pallocee\n"
                + "  where ee = :ee";
        MappedStatement.registerMS("pallocper.ALLOCATIONS_BY_TRANSACTION_ID", staticsql);
    }

    /**
     * On SQLException the error is logged and the numbers read so far are returned, so a failure
     * can yield a partial or empty list.
     */
    public List<Integer> getAllocationsForSledger(int ser) {
        List<Integer> allocations = new ArrayList();
        MappedStatement stat = MappedStatement.getRegisteredMS("sallocper.ALLOCATIONS_BY_TRANSACTION_ID");
        stat.setInt("er", ser);
        stat.setInt("ee", ser);
        ResultSet rs = Helper.executeQuery(stat.getPS());
        try {
            while (rs.next()) {
                allocations.add(rs.getInt("allocation"));

            }
        } catch (SQLException ex) {
            Logger.getLogger(AllocationBeanListFactory.class.getName()).log(Level.SEVERE, null, ex);
        }
        return allocations;
    }

    public List<Integer> getAllocationsForPledger(int ser) {
        List<Integer> allocations = new ArrayList();
        MappedStatement stat = MappedStatement.getRegisteredMS("pallocper.ALLOCATIONS_BY_TRANSACTION_ID");
        stat.setInt("er", ser);
        stat.setInt("ee", ser);
        ResultSet rs = Helper.executeQuery(stat.getPS());
        try {
            while (rs.next()) {
                allocations.add(rs.getInt("allocation"));

            }
        } catch (SQLException ex) {
            Logger.getLogger(AllocationBeanListFactory.class.getName()).log(Level.SEVERE, null, ex);
        }
        return allocations;
    }

    /**
     * One header lookup and one operator lookup per allocation number; the operator value is
     * narrowed to short for the lookup.
     */
    public List<AllocationIdBean> getAllocationIdBeansForSledger(int ser) {
        List<AllocationIdBean> allocationIdBeans = new ArrayList();
        List<Integer> allocations = getAllocationsForSledger(ser);
        for (Integer id : allocations) {
            SalesAllocation sallocper = SalesAllocation.findbyPK(id);
            AllocationIdBean bean = new AllocationIdBean();
            bean.setAllocation(id);
            bean.setAcLocation(sallocper.getAcdepot());
            bean.setCustCode(sallocper.getCust());
            bean.setPeriod(sallocper.getPeriod());
            bean.setDat(sallocper.getDat());
            Operator operator = Operator.findbyPK(new Integer(sallocper.getOperator()).shortValue());
            bean.setOperatorName(operator.getUsername());
            allocationIdBeans.add(bean);
        }
        return allocationIdBeans;
    }

    /**
     * Purchase headers carry a supplier, which is stored in custCode; acLocation is left unset.
     */
    public List<AllocationIdBean> getAllocationIdBeansForPledger(int ser) {
        List<AllocationIdBean> allocationIdBeans = new ArrayList();
        List<Integer> allocations = getAllocationsForPledger(ser);
        for (Integer id : allocations) {
            PurchaseAllocation pallocper = PurchaseAllocation.findbyPK(id);
            AllocationIdBean bean = new AllocationIdBean();
            bean.setAllocation(id);
            bean.setCustCode(pallocper.getSupplier());
            bean.setPeriod(pallocper.getPeriod());
            bean.setDat(pallocper.getDat());
            Operator operator = Operator.findbyPK(new Integer(pallocper.getOperator()).shortValue());
            bean.setOperatorName(operator.getUsername());
            allocationIdBeans.add(bean);
        }
        return allocationIdBeans;
    }
}
