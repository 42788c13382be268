/*
 * Supplies a combo with the bank_rec rows of one bank account. setBankAccount prepares a statement
 * and binds the account to its single parameter. getList later builds BankRec objects from that
 * stored statement, so setBankAccount must be called before getList.
 */
package ie.galrirel.accounts.nominal.bankrec;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.OmniCombo;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

public class BankRecOmniCombo extends OmniCombo
{
    PreparedStatement stat;
    String sql = " select distinct a.* "
            + " from bank_rec as a "
            + " where a.bank_account = ? ";

    public void setBankAccount(String nominalCode)
    {
        setBankAccount(nominalCode, sql);
    }

    /**
     * A custom query must take exactly one string parameter, which receives nominalCode.
     */
    public void setBankAccount(String nominalCode, String query)
    {
        try
        {
            stat = DBConnection.getConnection().prepareStatement(query);
            stat.setString(1, nominalCode);
        }
        catch (SQLException serr)
        {
            throw new RuntimeException(serr);
        }
    }

    @Override
    public List getList()
    {
        List bankRecList = BankRec.getET().buildListFromPS(stat);
        return bankRecList;
    }
}
