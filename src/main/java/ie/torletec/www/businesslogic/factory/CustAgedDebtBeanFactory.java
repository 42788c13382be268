/*
 * Converts rows of an aged debt result set into CustAgedDebtBean objects, one per row, each
 * holding the customer code and eight amounts rounded to two decimals. A row's account comes from
 * columns 4 and 5 when column 5 is present, and otherwise from columns 2 and 3. It is loaded as a
 * Customer through JData, and the amounts come from columns 6, 7 and 10 to 15. produceBeans resets
 * the static list, reads the set to its end and returns the list. Exceptions are caught and
 * dropped at both the row level and the set level.
 */
package ie.torletec.www.businesslogic.factory;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.sales.AccountTableManager;
import ie.galrirel.accounts.sales.Customer;
import ie.torletec.www.businesslogic.bean.CustAgedDebtBean;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.Stateless;

@Stateless
public class CustAgedDebtBeanFactory {
    /**
     * Counts the rows handled by createAgedDebtBean over the life of this instance; produceBeans
     * does not reset it.
     */
    Integer numberOfAccounts = 0;
    /**
     * Static, so shared by every instance of this stateless bean; produceBeans assigns a new list
     * on each call.
     */
    private static List<CustAgedDebtBean> beans = new ArrayList<>();
    
    public List<CustAgedDebtBean> produceBeans(ResultSet rsCustAgeDebt) {
        beans = new ArrayList<>();
        buildBeans(rsCustAgeDebt);
        return beans;
    }
    
    private void buildBeans(ResultSet rsCustAgeDebt)
    {
            createBeanAndAddToList(rsCustAgeDebt);        
    }

    /**
     * A null result set gives an empty list. If reading the set fails, the rows already added are
     * kept and the rest are skipped.
     */
    private void createBeanAndAddToList(ResultSet rsCustAgeDebt) {
        try {
            if (rsCustAgeDebt != null ) {
                while(rsCustAgeDebt.next()) {
                    beans.add(createAgedDebtBean(rsCustAgeDebt));
                }
            }
        } catch (Exception ex) {
        }
    }
    
    public CustAgedDebtBean createAgedDebtBean(ResultSet rsCustAgeDebt)
    {
        CustAgedDebtBean bean = new CustAgedDebtBean();
         try {
            Object[] arrAgeDebt = new Object[13];
            Object[] loadArray = new Object[4];       

            numberOfAccounts++;
            Customer myCustomer = null;

            // A null column 5 marks a row with no group head child, so depot and code come from
            // columns 2 and 3. Otherwise the child account in columns 4 and 5 is used, as the
            // warning below shows.
            if ( rsCustAgeDebt.getString(5) == null )
            {//Non GH items
                myCustomer =  Customer.findbyLocationCust((short)rsCustAgeDebt.getInt(2),rsCustAgeDebt.getString(3));
                arrAgeDebt[0] = Depot.findbyPK((short)rsCustAgeDebt.getInt(2)).getDescr();
                loadArray[0] =  new Integer(rsCustAgeDebt.getInt(2));
                loadArray[1] =  rsCustAgeDebt.getString(3);
                arrAgeDebt[10] = new Integer(rsCustAgeDebt.getInt(2));
                arrAgeDebt[11] = rsCustAgeDebt.getString(3);
            }
            else
            {
                try {
                    myCustomer =  Customer.findbyLocationCust((short)rsCustAgeDebt.getInt(4),rsCustAgeDebt.getString(5));
                } catch(JDataNotFoundException jdnfe) {
                    short aParentDepot = (short)rsCustAgeDebt.getInt(2);
                    String aParentCode = rsCustAgeDebt.getString(3);
                    short aChildDepot = (short)rsCustAgeDebt.getInt(4);
                    String aChildCode = rsCustAgeDebt.getString(5);
                    AccountTableManager.log.warn("Failed to load Customer [" + aChildDepot + "/" + aChildCode + "] child of Group Head Customer [" + aParentDepot + "/" + aParentCode + "]");
                }

                arrAgeDebt[0] = Depot.findbyPK((short)rsCustAgeDebt.getInt(4)).getDescr();
                loadArray[0] =  new Integer(rsCustAgeDebt.getInt(4));
                loadArray[1] =  rsCustAgeDebt.getString(5);
                arrAgeDebt[10] = new Integer(rsCustAgeDebt.getInt(4)); 
                arrAgeDebt[11] = rsCustAgeDebt.getString(5);
            }
            arrAgeDebt[1] =  myCustomer.getCod() +" "+ myCustomer.getNam();
            loadArray[2] =  new Boolean(false);
            loadArray[3] =  myCustomer;

            // Scale 2, rounding half up. For example, 2.125 becomes 2.13. The double
            // is converted exactly, so values that are inexact in binary may round differently
            // than their decimal text suggests.
            BigDecimal lBD_Value =  new BigDecimal(rsCustAgeDebt.getDouble(10)).setScale(2, BigDecimal.ROUND_HALF_UP);

            arrAgeDebt[2] =  lBD_Value;
            lBD_Value =  new BigDecimal(rsCustAgeDebt.getDouble(11)).setScale(2, BigDecimal.ROUND_HALF_UP);
            arrAgeDebt[3] =  lBD_Value;
            lBD_Value =  new BigDecimal(rsCustAgeDebt.getDouble(12)).setScale(2, BigDecimal.ROUND_HALF_UP);
            arrAgeDebt[4] =  lBD_Value;
            lBD_Value =  new BigDecimal(rsCustAgeDebt.getDouble(13)).setScale(2, BigDecimal.ROUND_HALF_UP);
            arrAgeDebt[5] =  lBD_Value;
            lBD_Value =  new BigDecimal(rsCustAgeDebt.getDouble(14)).setScale(2, BigDecimal.ROUND_HALF_UP);
            arrAgeDebt[6] =  lBD_Value;
            lBD_Value =  new BigDecimal(rsCustAgeDebt.getDouble(15)).setScale(2, BigDecimal.ROUND_HALF_UP);
            arrAgeDebt[7] =  lBD_Value;
            lBD_Value =  new BigDecimal(rsCustAgeDebt.getDouble(7)).setScale(2, BigDecimal.ROUND_HALF_UP);
            arrAgeDebt[8] =  lBD_Value;
            lBD_Value =  new BigDecimal(rsCustAgeDebt.getDouble(6)).setScale(2, BigDecimal.ROUND_HALF_UP);
            arrAgeDebt[9] =  lBD_Value;

            arrAgeDebt[12] =  myCustomer;
            
            // Columns map as follows: 10 is current, 11 thirty, 12 sixty, 13 ninety, 14 one
            // twenty, 15 one fifty, 7 unallocated and 6 total. Each is rounded as above; for
            // example, 1234.5 becomes 1234.50.
            bean.setCurrent(new BigDecimal(rsCustAgeDebt.getDouble(10)).setScale(2, BigDecimal.ROUND_HALF_UP));
            bean.setThirty(new BigDecimal(rsCustAgeDebt.getDouble(11)).setScale(2, BigDecimal.ROUND_HALF_UP));
            bean.setSixty(new BigDecimal(rsCustAgeDebt.getDouble(12)).setScale(2, BigDecimal.ROUND_HALF_UP));
            bean.setNinety(new BigDecimal(rsCustAgeDebt.getDouble(13)).setScale(2, BigDecimal.ROUND_HALF_UP));
            bean.setOneTwenty(new BigDecimal(rsCustAgeDebt.getDouble(14)).setScale(2, BigDecimal.ROUND_HALF_UP));
            bean.setOneFifty(new BigDecimal(rsCustAgeDebt.getDouble(15)).setScale(2, BigDecimal.ROUND_HALF_UP));
            bean.setUnallocated(new BigDecimal(rsCustAgeDebt.getDouble(7)).setScale(2, BigDecimal.ROUND_HALF_UP));
            bean.setTotal(new BigDecimal(rsCustAgeDebt.getDouble(6)).setScale(2, BigDecimal.ROUND_HALF_UP));
            bean.setCustomer(myCustomer.getCod());
            
            lBD_Value = null;

        } catch(Exception e) {

        }

        // The bean is returned even after a failure, carrying only the setters that ran before the
        // exception.
        return bean;

    }
}
