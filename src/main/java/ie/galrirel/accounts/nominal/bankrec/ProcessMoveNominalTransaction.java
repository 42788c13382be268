/*
 * Reassigns a nominal transaction's account code and saves it in one database transaction. With
 * the full reconciliation in use, it also deletes any persisted cross-reference, so the moved
 * transaction no longer belongs to a saved reconciliation. The transaction must be passed through
 * the constructor before setBankAccount or process is called.
 */
package ie.galrirel.accounts.nominal.bankrec;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.nominal.BankAccounts;
import ie.galrirel.accounts.nominal.NominalTransaction;

import java.math.BigDecimal;

public class ProcessMoveNominalTransaction{

  protected NominalTransaction trans = null;
  protected BigDecimal depn_adj = new BigDecimal(0);

  public ProcessMoveNominalTransaction( NominalTransaction aTx ){
    trans = aTx;
  }

  public ProcessMoveNominalTransaction() {

  }

  /**
   * Set a new nominal account
   */
  public void setBankAccount( BankAccounts newNom ){
      // Copies the bank account's code onto the transaction; nothing is saved until process.
      trans.setCod( newNom.getCod() );
  }



  public void process(){
      String transDesc = "moveNominalCode";
      DBConnection.startTransaction( transDesc );
      boolean success = false;
      try{
        try{
          trans.save();
          // Cross-references exist only for the full reconciliation; the simple variant keeps its
          // cleared date elsewhere.
          if ( SystemConfiguration.isUsingSimpleBankReconciliation() == false ){
              BankRecNominalXRef xref = trans.getMyBankXRef();
              // Only an xref already stored is marked deleted and saved; a new, unsaved one is
              // left alone.
              if ( xref.isPersistent() ){
                xref.setDeleted();
                xref.save();
              }
          }

        }catch( JDataUserException t ){
          throw new RuntimeException( t );
        }
        success = true;
      }finally{
        // Rolls back the transaction save too if the xref deletion fails.
        DBConnection.commitOrRollback( transDesc, success );
      }

  }

}
