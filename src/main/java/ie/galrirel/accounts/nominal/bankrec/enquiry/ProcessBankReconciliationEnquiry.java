/*
 * Builds the SQL for the bank reconciliation enquiry from the filter values the panel stores on
 * it, then turns each result row into a BankReconciliationBean carrying its nominal account and
 * operator. The column aliases chosen in prepareSQL are the prefixes processRow reads back.
 * getColumns maps table headings to properties read from those beans.
 */
package ie.galrirel.accounts.nominal.bankrec.enquiry;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.common.DCSParameter;
import ie.galrirel.common.DCSPreparedStatement;
import ie.galrirel.common.Period;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.hire.enquiry.process.AbstractEnquiry;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * Loads bank_rec rows with their bank nominal account and operator. The code, period and statement
 * date filters are applied, and results are sorted by statement date, oldest first.
 */
public class ProcessBankReconciliationEnquiry extends AbstractEnquiry<BankReconciliationBean>{

    public static final String PROPERTY_CODE = "Code";
    public static final String PROPERTY_PERIOD_FROM = "PeriodFrom";
    public static final String PROPERTY_PERIOD_TO = "PeriodTo";
    public static final String PROPERTY_DATE_FROM = "DateFrom";
    public static final String PROPERTY_DATE_TO = "DateTo";
    public static final String PROPERTY_REFERENCE = "Reference";
    public static final String PROPERTY_DESCRIPTION = "Description";
    public static final String PROPERTY_LOCATION = "Location";

    public ProcessBankReconciliationEnquiry() {
        super();
    }

    /**
     *@return    The SQL statement for the enquiry
     */
    protected PreparedStatement prepareSQL() {

        DCSPreparedStatement statement = new DCSPreparedStatement();

        // Nominal and operator columns are listed with the prefixes n and o; processRow rebuilds
        // each object from its prefix, so a change here must be matched there.
        statement.addColumns("br.*, " 
                + Nominal.getET().getColumnListWithAlias("n") + ", " 
                + Operator.getET().getColumnListWithAlias("o") 
                );

        // Both joins are inner joins, so a bank_rec row whose operator_id or bank_account has no
        // match is not returned.
        statement.addTables(	
        		"bank_rec   as br  "
        				+ "join operator as o on (br.operator_id = o.cod)  "
        				+ "join nominal as n on (br.bank_account = n.cod) "
        		);

        /*
         *  AND Clause
         */

        if (isValueSet(PROPERTY_CODE)){
            statement.addParameter(new DCSParameter(" and ", "n.cod", "=", getString(PROPERTY_CODE)));
        }
        // A period takes in the statement dates of its whole month.
        if (isValueSet(PROPERTY_PERIOD_FROM)){
        	statement.addParameter(new DCSParameter(" and ", "br.statement_date", ">=", ((Period) getObject(PROPERTY_PERIOD_FROM)).getDate()));
        }
        if (isValueSet(PROPERTY_PERIOD_TO)){
        	// All conditions are joined with and, so period and date filters narrow each other.
        	// With both a From period and a later From date, the later bound is the one that
        	// limits.
        	statement.addParameter(new DCSParameter(" and ", "br.statement_date", "<=", ((Period) getObject(PROPERTY_PERIOD_TO)).getLastDayofMonth()));
        }
        if (isValueSet(PROPERTY_DATE_FROM)){
        	statement.addParameter(new DCSParameter(" and ", "br.statement_date", ">=", getDate(PROPERTY_DATE_FROM)));
        }
        if (isValueSet(PROPERTY_DATE_TO)){
        	statement.addParameter(new DCSParameter(" and ", "br.statement_date", "<=", getDate(PROPERTY_DATE_TO)));
        }

        statement.addOrderBys("br.statement_date");

        try {
            return statement.getPreparedStatement();
        } catch (SQLException ex) {
            // SQLException is checked, so it is rethrown wrapped in WrappedException to pass out
            // of a method that declares no exceptions.
            throw new WrappedException(ex);
        }

    }

    public BusinessObject processRow(BusinessObject bean, ResultSet results) {
    	// The row comes built as a plain BankRec, so the bean takes over its data row.
    	BankReconciliationBean transactionBean = new BankReconciliationBean();
    	transactionBean.setRow(bean.getRow());

        Nominal aNominal = new Nominal();
        // The fresh Nominal is used only to reach its entity table, which reads the n-prefixed
        // columns of the current result row into a new data row.
        aNominal.setRow(aNominal.getRow().getEntityTable().generateJDataRowfromRS(results, "n" ));
        transactionBean.setNominal(aNominal);

        Operator anOperator = new Operator();
        anOperator.setRow(anOperator.getRow().getEntityTable().generateJDataRowfromRS(results, "o" ));
        transactionBean.setOperator(anOperator);

        return transactionBean;
    }

    public BusinessObject getBusinessObject() {
        return new BankReconciliationBean();
    }

    public boolean isNormal() {
        return false;
    }

    public LinkedMap getColumns() {
        LinkedMap map = new LinkedMap();
        // Each entry maps a heading to a bean property; nominalDescription and operatorName come
        // from getters BankReconciliationBean adds, which return empty text when the object is
        // missing.
        map.put("Code", "bankAccount");
        map.put("Account", "nominalDescription");
        map.put("Date", "statementDate");
        map.put("Opening", "openingBalance");
        map.put("Closing", "closingBalance");
        map.put("Operator", "operatorName");   
        return map;
    }

    public void addDataRow(Object[] resultSetRowData, ResultSetMetaData metaData) {
        thisTM.addRow(resultSetRowData);
    }

}
