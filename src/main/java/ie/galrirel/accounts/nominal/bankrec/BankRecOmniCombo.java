/*
 * Supplies a combo with bank_rec records selected by nominal code. setBankAccount prepares and
 * binds a statement, and getList later builds BankRec objects from it, so setBankAccount must be
 * called before getList.
 */
package ie.galrirel.accounts.nominal.bankrec;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.OmniCombo;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

/**
 * Limit selection to bank_rec that contain the selected nominal code (bank account).
 */
public class BankRecOmniCombo extends OmniCombo {

  /**
   * Holds the prepared statement between setBankAccount and getList; each call to setBankAccount
   * replaces it.
   */
  PreparedStatement stat;
  String sql = " select distinct a.*" +
  		"  from bank_rec as a" +
  		"  join banknlxref as b on ( a.nsuk = b.bank_rec_id )" +
  		"  join nltrans as c on ( c.trans_no = b.nltrans_id )" +
  		"  where c.cod = ? ";
  
  public void setBankAccount(String nominalCode){
  	setBankAccount(nominalCode, sql);
  }
  /**
   * A custom query must have exactly one ? placeholder, which receives the nominal code.
   */
  public void setBankAccount(String nominalCode, String query){
    try {
      stat = DBConnection.getConnection().prepareStatement(query);
      stat.setString(1, nominalCode);

    } catch (SQLException serr) {
      throw new RuntimeException(serr);
    }
  }
  
  @Override
  public List getList() {
    return BankRec.getET().buildListFromPS(stat);
  }
}
