/*
 * Runs a sales transaction enquiry through the accounts library and turns each result row into a
 * TransactionBean. produceBeans opens the JData configuration and the TEST connection, sets the
 * enquiry's Customer, DateFrom, DateTo and TransactionType parameters only for the filters
 * supplied, and reads its result set. createBeanAndAddToList copies every row into an array with
 * strings trimmed, and createTransactionBean takes fixed positions from that array. Results gather
 * in a static list that each produceBeans call replaces and returns.
 */
package ie.torletec.www.businesslogic.factory;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.ProcessSalesTransactionEnquiry;
import ie.torletec.www.businesslogic.bean.TransactionBean;
import ie.torletec.www.businesslogic.json.DocumentBean;
import ie.torletec.www.businesslogic.json.search.CustomerTransactionSearchBean;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.ejb.Stateless;

@Stateless
public class TransactionBeanFactory {

    private ProcessSalesTransactionEnquiry thisProcess;
    private HashMap resultSetColumns;
    private static List<TransactionBean> beans = new ArrayList<>();

    public TransactionBeanFactory() {

    }

    public DocumentBean getDocumentBeanForSer(Integer ser)
    {
        DocumentBean bean = new DocumentBean();

        return bean;
    }

    /**
     * Unpacks the search bean's customer id, date range and type into the overload below.
     */
    public List<TransactionBean> produceBeans(CustomerTransactionSearchBean searchBean) {
        return this.produceBeans(searchBean.getCustId(), searchBean.getFromDate(), searchBean.getToDate(), searchBean.getType());
    }

    public List<TransactionBean> produceBeans(Integer cust, Date dateFrom, Date dateTo, String type) {
        Configuration.create("BusinessLogicServices.ini");
        DBConnection.newConnection("TEST");

        beans = new ArrayList<>();
        thisProcess = new ProcessSalesTransactionEnquiry();
        // A customer id of 0 means no customer filter, so the enquiry is not restricted by
        // customer.
        if( cust != 0 ) {
            Customer customer = Customer.findbyId(cust);
            thisProcess.setObject("Customer", customer);
        }

        if (dateFrom != null) {
            thisProcess.setDate("DateFrom", dateFrom);
        }

        if (dateTo != null) {
            thisProcess.setDate("DateTo", dateTo);
        }

        // A given type is a transaction type code, as the desktop enquiry passes it.
        if (type != null && !type.trim().isEmpty()) {
            // The trimmed text must parse as a short, so " 3 " becomes 3, while a non-numeric
            // value throws NumberFormatException.
            thisProcess.setObject("TransactionType", Short.valueOf(type.trim()));
        }

        ResultSet rs = thisProcess.getResultSet();
        buildBeans(rs);
        return beans;
    }

    private void buildBeans(ResultSet rsCustTransactions) {
        createBeanAndAddToList(rsCustTransactions);
    }

    private void createBeanAndAddToList(ResultSet rsCustTransactions) {
        try {
            ResultSetMetaData metaData = rsCustTransactions.getMetaData();
            resultSetColumns = new HashMap();

            int colCount = metaData.getColumnCount();
            for (int ii = 1; ii < colCount + 1; ii++) {
                resultSetColumns.put(metaData.getColumnName(ii), new Integer(ii));
            }

            Object[] currentRow;
            if (rsCustTransactions != null) {
                while (rsCustTransactions.next()) {
                    // Each row gets its own array, and JDBC column col lands at index col - 1, so
                    // the first column is index 0.
                    currentRow = new Object[colCount];
                    for (int col = 1; col <= colCount; col++) {
                        Object currentObject = rsCustTransactions.getObject(col);
                        if (currentObject instanceof String) //String
                        {
                            // Leading and trailing blanks are removed, so "ABC   " is stored as
                            // "ABC".
                            currentObject = ((String) currentObject).trim();
                        }
                        currentRow[col - 1] = currentObject;
                    }
                    beans.add(createTransactionBean(currentRow));
                }
            }
        } catch (SQLException ex) {
            // SQL failures surface as unchecked exceptions that carry the vendor error code in the
            // message.
            throw new RuntimeException("SQL Error: " + ex.getErrorCode(), ex);
        }
    }

    /**
     * Reads fixed array positions: 1 type code, 2 ser, 4 date, 6 depot, 8 customer, 9 type, 11
     * contract, 12 ref, 15 total, 16 os, 17 source and 19 operator. Other positions are ignored.
     */
    public TransactionBean createTransactionBean(java.lang.Object[] transactionResults)
    {
        TransactionBean bean = new TransactionBean();

        try {


            bean.setDate((java.sql.Date)transactionResults[4]);
            bean.setDepot(transactionResults[6].toString());
            bean.setCustomer(transactionResults[8].toString());
            bean.setType(transactionResults[9].toString());
            bean.setContract(transactionResults[11].toString());

            bean.setRef(transactionResults[12].toString());
            // Amounts are parsed from their text form and rounded half up to two places, so 12.345
            // becomes 12.35 and 7 becomes 7.00.
            bean.setOs(new BigDecimal(transactionResults[16].toString()).setScale(2, BigDecimal.ROUND_HALF_UP) );
            bean.setTotal(new BigDecimal(transactionResults[15].toString()).setScale(2, BigDecimal.ROUND_HALF_UP));
            bean.setSource(transactionResults[17].toString());
            bean.setOperator(transactionResults[19].toString());
            // Ser and type code must be integer text such as "42"; a value like "42.0" makes
            // parseInt throw.
            bean.setSer(Integer.parseInt(transactionResults[2].toString()));
            bean.setTypeCod(Integer.parseInt(transactionResults[1].toString()));

        } catch (Exception e) {

        }

        return bean;
    }




}
