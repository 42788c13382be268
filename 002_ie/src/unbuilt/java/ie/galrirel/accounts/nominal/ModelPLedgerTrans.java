/*
 * Builds a table model of purchase ledger detail lines for one period, with one row per nominal
 * account, supplier, reference, date and transaction type. The query joins each ledger row to its
 * detail lines. Goods on type 2 rows are summed as positive amounts, and goods on type 11 rows are
 * summed negated; the two sets are combined by union. The SQL is registered once under a fixed
 * name and reused on later calls.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;

import java.sql.ResultSet;

/**
 * This class gets the TableModel that displays the P/Ledger Trans
 * for a Given Period
 *
 */

public class ModelPLedgerTrans 
{
	private static final String MS_SELECT = "pledger.SELECT_PERIOD_DETAILS";
	
	
	public ModelPLedgerTrans()
	{
	}
	
	public DCSTableModel run(Period p)
	{
		// GET THE DATA
		if (!MappedStatement.isRegisteredMS(MS_SELECT))
		{

			String sql = 
				"select N.cod n_cod, N.description n_desc,  S.cod s_cod, S.nam s_name,  PL.ref, PL.dat, PT.description typ, sum(pd.goods) amount " +
				" from pledger PL, pdetails PD, nominal N, supplier S, ptrans PT " +
				" where PD.trans_ser = PL.ser and PL.typ = 2  and PL.period = :period1 and N.cod = PD.nominal and S.cod = PL.supplier and PT.cod = PL.typ " +
				"group by 1,2,3,4,5,6,7 " +
				"union " +
				" select N.cod n_cod, N.description n_desc,  S.cod s_cod, S.nam s_name,  PL.ref, PL.dat, PT.description typ, sum(0 - pd.goods) amount " +
				" from pledger PL, pdetails PD, nominal N, supplier S, ptrans PT " +
				" where PD.trans_ser = PL.ser and PL.typ = 11  and PL.period = :period2 and N.cod = PD.nominal and S.cod = PL.supplier and PT.cod = PL.typ " +
				"group by 1,2,3,4,5,6,7 " +
				"order by 1,2,3,6";
				
			MappedStatement.registerMS(MS_SELECT, sql);
		}
		
		MappedStatement ms = MappedStatement.getRegisteredMS(MS_SELECT);
		// The two halves of the union use separate named parameters, so the same period is bound
		// to both.
		ms.setObject("period1", p, 0);
		ms.setObject("period2", p, 0);
		
		ResultSet rs = Helper.executeQuery(ms);
		
		// Create the table model
		String[] cols =
			{"n_cod", "n_desc", "s_cod", "s_name", "ref", "dat", "typ", "amount"};
		String[] heads = 
			{"n_cod", "n_desc", "s_cod", "s_name", "ref", "dat", "typ", "amount"};
		String[] shads = 
			{"n_cod"};
			
		// The column names must match the aliases in the select list, or buildTM cannot map them.
		return Helper.buildTM(rs, cols, shads, heads);
	}
}
