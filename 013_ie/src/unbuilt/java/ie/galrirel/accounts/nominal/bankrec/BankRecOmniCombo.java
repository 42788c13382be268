/*
 * Lists bank reconciliation records tied, through cross-reference rows, to nominal transactions
 * posted to one nominal code; setBankAccount must run before getList, since it prepares the
 * statement that getList executes.
 */
package ie.galrirel.accounts.nominal.bankrec;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.OmniCombo;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

public class BankRecOmniCombo extends OmniCombo {
	
	PreparedStatement stat;
	/**
	 * Distinct keeps a reconciliation linked to several matching transactions from appearing once
	 * per transaction.
	 */
	String sql = " select distinct a.* " +
	 " from bank_rec as a " +
	 " join banknlxref as b on ( a.nsuk = b.bank_rec_id ) " +
	 " join nltrans as c on ( c.trans_no = b.nltrans_id ) " +
	 " where c.cod = ? " ;

	public void setBankAccount(String nominalCode) 
	{
		try 
		{
			stat = DBConnection.getConnection().prepareStatement(sql);
			stat.setString(1, nominalCode);
		} 
		catch (SQLException serr) 
		{
			throw new RuntimeException(serr);
		}
	}
	
	public List getList() 
	  {
		return BankRec.getET().buildListFromPS(stat);
	  }
}
