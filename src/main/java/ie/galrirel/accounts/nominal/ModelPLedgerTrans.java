/*
 * Lists one period's purchase-ledger detail goods, grouped by nominal account, supplier,
 * reference, date and transaction type, as a table model. Type 2 rows count positive and type 11
 * rows negative, joined by a union. The constructor flag sets what picks the period: each
 * transaction's own period or its allocations' period. run builds the statement with buildMS,
 * executes it and wraps the result.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;

import java.sql.ResultSet;

public class ModelPLedgerTrans {

	private static final String MS_SELECT = "pledger.SELECT_PERIOD_DETAILS";
	private static final String MS_SELECT_BY_ALLOC = "pledger.SELECT_PERIOD_DETAILS_BY_ALLOC";
	/**
	 * Fixed at construction; selects which registered statement buildMS uses.
	 */
	private boolean usingAllocations = false;
	
	/** The figures by the ledger period of each transaction. */
	public ModelPLedgerTrans(){
		this(false);
	}

	public ModelPLedgerTrans(boolean useAlloc){
		this.usingAllocations = useAlloc;
	}


	public MappedStatement buildMS(Period period){
		if (usingAllocations){
			// The SQL text is registered under its name only while that name is absent, so later
			// calls reuse the stored statement.
			if (!MappedStatement.isRegisteredMS(MS_SELECT_BY_ALLOC)){
				// Goods are prorated by the share allocated: goods 60 on amount 100 with 50
				// allocated and no discount gives 60/100*50 = 30; in the second half goods 40,
				// amount -80, allocated 20 gives 0 - 40/80*20 = -10.
				String sql = 
				"select N.cod AS n_cod, N.description AS n_desc, " + 
                " S.cod AS s_cod, S.nam AS s_name, " +
                " PL.ref, PL.dat, PT.description AS typ, " +
                " sum((pd.goods/ PL.amount) * (EE.amount + EE.discount) ) AS amount " +
                " from pledger PL, pdetails PD, nominal N, supplier S, ptrans PT, pallocper PER, pallocee EE " +
                " where PD.trans_ser = PL.ser and PL.ser = EE.ee and PER.allocation = EE.allocation " +
                " and PL.typ = 2 " +
                " and PER.period = :period1 and N.cod = PD.nominal and S.cod = PL.supplier and PT.cod = PL.typ group by 1,2,3,4,5,6,7 union " +
                " select N.cod AS n_cod, N.description AS n_desc, " + 
                " S.cod AS s_cod, S.nam AS s_name, " +
                " PL.ref, PL.dat, PT.description AS typ, " + 
                " sum( 0 - (pd.goods/ (0 - PL.amount)) * ER.amount) AS amount " +
                " from pledger PL, pdetails PD, nominal N, supplier S, ptrans PT, pallocper PER, pallocer ER " + 
                " where PD.trans_ser = PL.ser and PL.ser = ER.er and ER.allocation = PER.allocation " +  
				" and PL.typ = 11 " +
				" and PER.period = :period2 and N.cod = PD.nominal and S.cod = PL.supplier and PT.cod = PL.typ group by 1,2,3,4,5,6,7 order by 1,2,3,6";
				MappedStatement.registerMS(MS_SELECT_BY_ALLOC,sql);
			}
		}
		else{
			if (!MappedStatement.isRegisteredMS(MS_SELECT)){
				// Sums whole detail goods by pledger's own period, negating type 11 rows.
				String sql =
				"select N.cod AS n_cod, N.description AS n_desc, " + 
                " S.cod AS s_cod, S.nam AS s_name, " +
                " PL.ref, PL.dat, PT.description AS typ, " +
                " sum(pd.goods) AS amount " +
                " from pledger PL, pdetails PD, nominal N, supplier S, ptrans PT " +
                " where PD.trans_ser = PL.ser and PL.typ = 2 " +
                " and PL.period = :period1 and N.cod = PD.nominal and S.cod = PL.supplier and PT.cod = PL.typ group by 1,2,3,4,5,6,7 union " +
                " select N.cod AS n_cod, N.description AS n_desc, " +
                " S.cod AS s_cod, S.nam AS s_name, " +
                " PL.ref, PL.dat, PT.description AS typ, " +
				" sum(0 - pd.goods) AS amount " +
				" from pledger PL, pdetails PD, nominal N, supplier S, ptrans PT " +
				" where PD.trans_ser = PL.ser and PL.typ = 11 " +
				" and PL.period = :period2 and N.cod = PD.nominal and S.cod = PL.supplier and PT.cod = PL.typ group by 1,2,3,4,5,6,7 order by 1,2,3,6";
			MappedStatement.registerMS(MS_SELECT,sql);
			}
			
	
		}
	
	
		MappedStatement ms = null;
		if (usingAllocations)
			ms = MappedStatement.getRegisteredMS(MS_SELECT_BY_ALLOC);	
		else
			ms = MappedStatement.getRegisteredMS(MS_SELECT);
        // Each half of the union has its own placeholder, so the same period is bound to both.
        ms.setObject("period1", period, 0);
        ms.setObject("period2", period, 0);
	
		return ms;
	}



	public DCSTableModel run(Period period){
		ResultSet rs = Helper.executeQuery(buildMS(period));
		// n_cod, n_desc, s_cod, s_name, ref, dat, typ, amount
		String[] cols = {"n_cod", "n_desc", "s_cod", "s_name", "ref", "dat", "typ", "amount"};
		String[] heads = {"n_cod", "n_desc", "s_cod", "s_name", "ref", "dat", "typ", "amount"};
                // Keeps the nominal code as a hidden shadow column alongside the visible columns.
                String[] shads = {"n_cod"};
		return Helper.buildTM(rs, cols, shads, heads);
	}
}
