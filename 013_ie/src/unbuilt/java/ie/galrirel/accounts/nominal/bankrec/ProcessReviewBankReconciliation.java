/*
 * Reopens a saved reconciliation for review. Changing the account here clears the list and zeroes
 * the totals instead of looking up an opening balance, and changing the date only fires its event.
 * handleReconcilationChange loads the chosen record's cross-referenced transactions, adds those
 * listed for its statement date, then takes the balances and date from the record.
 * saveTransactions writes each transaction back, adds or deletes cross-reference rows to match its
 * cleared flag, and stores the current balances on the record. previewBankRec passes heading
 * values to a report preview.
 */
package ie.galrirel.accounts.nominal.bankrec;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Company;
import ie.galrirel.accounts.nominal.BankAccounts;
import ie.galrirel.accounts.nominal.BankReconciliation;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.common.map.LinkedMap;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JTable;

public class ProcessReviewBankReconciliation extends ProcessBankReconciliationImpl implements BankReconciliationInterface {
  
   @Override
   public void setBankAccount(BankAccounts bankAccount) {
      BankAccounts old = this.bankAccount;
      this.bankAccount = bankAccount;
      support.firePropertyChange(_BANK_ACCOUNT, old, this.bankAccount);
      // Cleared is zeroed before the balances, so once both balances are zero, remaining is
      // recomputed to zero.
      transactions.clear();
      setCleared(BigDecimal.ZERO);
      setOpeningBalance(BigDecimal.ZERO);
      setClosingBalance(BigDecimal.ZERO);
   }
   
   @Override
   public void handleReconcilationChange(BankRec bankRec) {
      loadTransactions(bankRec);      
   }
   
   @Override
   public void initialise() {
      // Leaves the date and balances alone; loadTransactions takes them from the saved record.
      fireNoteChange("Initialising...");
      fireIndeterminate(true);
   }   
   
   @Override
   public void setStatementDate(Date statementDate) {
      // Does no opening-balance lookup, since the reviewed record already supplies its balance.
      Date old = this.statementDate;
      this.statementDate = statementDate;
      support.firePropertyChange(_STATEMENT_DATE, old, this.statementDate);
   }
   
   private void loadTransactions(BankRec bankReconciliation) {
      PreparedStatement stat = null;
      ResultSet results = null;
      String bankNominalCode = getBankAccount().getCod();
      List transList = new ArrayList();
      try {
         // Reads the cross-reference rows for this reconciliation in transaction-number order.
         stat = DBConnection.getConnection().prepareStatement("select * from banknlxref where bank_rec_id=? order by nltrans_id");
         stat.setInt(1, bankReconciliation.getNsuk());
         results = stat.executeQuery();
         transactions.clear();
         transList.clear();
         BigDecimal totalCleared = BigDecimal.ZERO;
         while (results.next()) {
            int transactionId = results.getInt("nltrans_id");
            System.out.println("trans_no = " + transactionId);
            try {
               NominalTransaction transaction = NominalTransaction.findbyPK(transactionId);
               transaction.setEqualsMethod(NominalTransaction.EQUALS_BY_TRANS_NO);
               // The cleared flag comes from the row, while the amount is added to the total
               // whatever that flag is.
               transaction.setCleared((results.getInt("cleared") == 1) ? "Y" : "N");
               totalCleared = totalCleared.add(transaction.getAmount());
               transList.add(transaction);
            }
            catch (JDataNotFoundException jerr) {
               // A referenced transaction that can no longer be found is skipped.
               ; // bank rec transaction which has been deleted
            }
         }
         setCleared(totalCleared);
         
         
         // Adds the transactions listed for the record's statement date that are not already
         // cross-referenced; equality by transaction number prevents duplicates.
         br = new BankReconciliation(bankNominalCode, 1, bankReconciliation.getStatementDate());
         Vector trans = br.getTableModel().getDataVector();
         for (int i = 0; i < trans.size(); i++) {
            int serial = ((Integer) ((Vector) trans.get(i)).get(0)).intValue();
            NominalTransaction transaction = NominalTransaction.findbyPK(serial);
            transaction.setEqualsMethod(NominalTransaction.EQUALS_BY_TRANS_NO);
            if (!transList.contains(transaction)) {
               transList.add(transaction);
            }
         }
         transactions.addAll(transList);

         // Set after cleared so remaining reflects the loaded total; for example, opening 1000,
         // closing 1400 and cleared 400 give remaining 0.
         setOpeningBalance(bankReconciliation.getOpeningBalance());
         setClosingBalance(bankReconciliation.getClosingBalance());
         setStatementDate(bankReconciliation.getStatementDate());
      }
      catch (SQLException sql) {
         // The finally block closes the result set and statement through the helper whether or not
         // this is thrown.
         throw new RuntimeException(sql);
      }
      finally {
         Helper.killResultSetandStatement(results);
      }      
   }

   @Override
   public void saveTransactions(BankRec bankRec) {
      for (Iterator i = transactions.iterator(); i.hasNext();) {
         NominalTransaction transaction = (NominalTransaction) i.next();
         try {
            transaction.save();
         }
         catch (JDataUserException jerr) {
            throw new RuntimeException(jerr);
         }
         BankRecNominalXRef xref = null;
         try {
            // Reuses the existing row for this transaction and reconciliation, or builds a new one
            // when none is found.
            xref = BankRecNominalXRef.findByNltransNo(transaction.getTransNo(), bankRec.getNsuk());
         }
         catch (JDataNotFoundException jerr) {
            xref = new BankRecNominalXRef();
            xref.setBankRecId(bankRec.getNsuk());
            xref.setNltransId(transaction.getTransNo());
         }
         xref.setCleared((transaction.getCleared().equals("Y"))? 1 : 0);         
         try {
            // A stored row that is now uncleared is marked deleted and saved, and any cleared row
            // is saved. A new uncleared row is never written.
            if (xref.isPersistent() && xref.getCleared() == 0) {
               xref.setDeleted();
               xref.save();   
            }
            else {
               if (xref.getCleared() == 1) {
                  xref.save();
               }
            }
         }
         catch (JDataUserException jerr) {
            throw new RuntimeException(jerr);
         }
      }
      // Only the balances are copied back; the record's statement date is not changed here.
      bankRec.setOpeningBalance(getOpeningBalance());
      bankRec.setClosingBalance(getClosingBalance());
      try {
         bankRec.save();
      }
      catch (JDataUserException jerr) {
         throw new RuntimeException(jerr);
      }
   }

   @Override
   public void previewBankRec(BankRec bankRec, JTable table) {
      // Requires a bank account to be set, since its code and description head the report.
      Map parameters = new LinkedMap();
      parameters.put("Account", getBankAccount().getCod() + " - " + getBankAccount().getDescription());
      parameters.put("Statement date", getStatementDate());
      parameters.put("Opening balance", getOpeningBalance());
      parameters.put("Closing balance", getClosingBalance());
      parameters.put("CompanyName", Company.loadCompany().getNam());
      new BankReconciliationReport(table, parameters).previewPDF();      
   }

}
