/*
 * Lists the transactions behind one bank reconciliation: those not deleted, posted to the
 * reconciliation's bank nominal account and cleared on its statement date. It reuses the parent
 * transaction enquiry and replaces only the SQL and the table columns.
 */
package ie.galrirel.accounts.nominal.bankrec.enquiry;

import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.nominal.CostCentre;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.transaction.TransactionEnquiry.ProcessTransactionEnquiry;
import ie.galrirel.common.DCSParameter;
import ie.galrirel.common.DCSPreparedStatement;
import ie.galrirel.common.map.LinkedMap;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public class ProcessBankTransactionEnquiry extends ProcessTransactionEnquiry {
	
	/**
	 * Set by the constructor and read each time prepareSQL builds the query; its bank account and
	 * statement date fix the filter.
	 */
	private BankReconciliationBean bankRecBean;

    public ProcessBankTransactionEnquiry(BankReconciliationBean aRec) {
        super();
        bankRecBean = aRec;
    }


    /**
     *@return    The SQL statement for the enquiry
     */
    protected PreparedStatement prepareSQL() {

        DCSPreparedStatement statement = new DCSPreparedStatement();

        statement.addColumns("nlt.*, " 
                + Nominal.getET().getColumnListWithAlias("nom") + ", " 
                + Supplier.getET().getColumnListWithAlias("supp") + ", " 
                + CostCentre.getET().getColumnListWithAlias("cc")
                );

        // Supplier and cost centre use left outer joins, so a transaction keeps its row with empty
        // columns when there is no match; the supplier match also needs ledger_typ 'P'. The
        // nltrans_ext and nominal joins are inner, so a transaction without either is left out.
        statement.addTables(	
				"transaction   as nlt "
        			+ "            join nltrans_ext as nltx on (nlt.id = nltx.nltrans_no)"
        			+ " "
        			+ " left outer join supplier    as supp on (nlt.account_code = supp.cod and nlt.ledger_typ = 'P' ) "
        			+ "   left outer join ccentre     as cc   on (nlt.cc = cc.cod  )  "
        			+ "                join nominal     as nom  on (nlt.nominal_id = nom.cod)  "
        			+ " "
        		);

        /*
         *  AND Clause
         */
        statement.addParameter(new DCSParameter(" and ", "nlt.deleted", "=", new Boolean(false)));
        statement.addParameter(new DCSParameter(" and ", "nom.cod", "=", bankRecBean.getBankAccount()));
        // Only an exact match on date_cleared counts, so a transaction cleared on any other date,
        // or with no cleared date, is not listed.
        statement.addParameter(new DCSParameter(" and ", "nltx.date_cleared", "=", bankRecBean.getStatementDate()));

        try {
            return statement.getPreparedStatement();
        } catch (SQLException ex) {
            throw new WrappedException(ex);
        }

    }
    
    public LinkedMap getColumns() {
        LinkedMap map = new LinkedMap();
        map.put("Date", "dat");
        map.put("Period", "period");
        map.put("Ref", "ref");
        map.put("Description", "description");
        map.put("Amount", "amount");
        map.put("Debit", "debit");
        map.put("Credit", "credit");
        map.put("Name", "name");
        return map;
    }
    
}
