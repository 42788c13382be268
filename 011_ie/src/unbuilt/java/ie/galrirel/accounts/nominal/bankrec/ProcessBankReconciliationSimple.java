/*
 * Extends the reconciliation state handler so that cleared status lives in each transaction's
 * simple cleared flag and in the cleared date on its NltransExt record, not in cross-reference
 * records. initialiseTransactions loads rows through BankReconciliation, finds each
 * NominalTransaction, derives its flag from the stored cleared date against the statement date,
 * appends the unseen ones and rebuilds the totals. updateTransaction then shifts totals as the
 * user toggles a flag. process writes the BankRec header and sets or clears each extension
 * record's date in one database transaction.
 */
package ie.galrirel.accounts.nominal.bankrec;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.BankReconciliation;
import ie.galrirel.accounts.nominal.NltransExt;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.torletec.hire.calc.Day;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;

/**
 * Only needs to redefine behaviour where applicable from the ProcessBankReconciliationImpl() behaviour.
 */

public class ProcessBankReconciliationSimple extends ProcessBankReconciliationImpl implements  BankReconciliationInterface{

         @Override
          public void getBR(){
            // Builds the BankReconciliation with 4 as its second argument where the base class
            // passes 1; bankAccount and statementDate must already be set.
            br = new BankReconciliation( bankAccount.getCod(), 4, statementDate );
         }

         @Override
         public void initialiseTransactions(){
            List ntransList = new ArrayList();
            getBR();
            Vector trans = br.getTableModel().getDataVector();
            for( int i = 0; i < trans.size(); i++ ){
              // Column 0 of each table-model row holds the transaction serial, used as the
              // NominalTransaction primary key.
              int serial = (Integer)((Vector)trans.get(i)).get(0);
              NominalTransaction transaction = NominalTransaction.findbyPK(serial);
              NltransExt nltransExt = getNltransExt(transaction);
              // The flag on the freshly loaded object comes from the extension record, so a stored
              // cleared date on or before this statement date shows the transaction as already
              // cleared.
              handleSettingClearedFlag(transaction, nltransExt.getDateCleared(), statementDate );
              // Comparing by trans no lets contains find a transaction already in the list, so a
              // repeat call keeps the existing object and any flag the user has toggled on it.
              transaction.setEqualsMethod(NominalTransaction.EQUALS_BY_TRANS_NO);
              if ( !transactions.contains(transaction) ){
                  ntransList.add(transaction);
              }
            }
            // New transactions are gathered first and appended together, so the contains checks in
            // the loop only see the list as it was before the call.
            transactions.addAll(ntransList);
            // Expects the opening and closing balances to be set already, since the totals start
            // from the opening balance.
            setClearedUnClearedAndRemaining();
         }


         /**
          * A null cleared date means uncleared; a date after the statement date also means
          * uncleared, since it fell in a later period. Example: statement 31 Mar, cleared 10 Mar
          * gives true; cleared 5 Apr gives false.
          */
         protected void handleSettingClearedFlag ( NominalTransaction transaction, Date dateCleared, Date bankStatementDate ){
             boolean cleared = false;
             if ( dateCleared != null ){
               if ( new Day( dateCleared ).isAfter( new Day(bankStatementDate ))){
                 cleared = false;
               }else{
                 cleared = true;
               }
             }
             transaction.setTransactionClearedSimple(cleared);
         }


         /**
          * Returns the stored extension record, or a new one keyed by the transaction's trans no
          * when none exists, so process can save it as a new row.
          */
         protected NltransExt getNltransExt( NominalTransaction transaction ){
           NltransExt nltransExt = null;
           try{
             nltransExt = NltransExt.findbyPK(transaction.getTransNo());
           }catch( JDataNotFoundException ex ){
              nltransExt = new NltransExt();
              nltransExt.setNltransNo(transaction.getTransNo());
           }
           return nltransExt;
         }
         
         
         @Override
         protected void setClearedUnClearedAndRemaining(){
             // Cleared starts at the opening balance and adds each cleared amount; uncleared sums
             // the rest. Example: opening 1000, cleared 200 and -50, uncleared 300, closing 1100
             // gives cleared 1150, uncleared 300, remaining -50.
             setCleared( getOpeningBalance() );
             setUnCleared( BigDecimal.ZERO );
             Iterator i = transactions.iterator();
             while( i.hasNext() ){
                 NominalTransaction transaction = (NominalTransaction)i.next();
                if (  transaction.getTransactionClearedSimple() == true ){
                  setCleared(getCleared().add(transaction.getCurrencyAmount()));
                }else{
                  setUnCleared(getUnCleared().add(transaction.getCurrencyAmount()));
                }
             }
             setRemaining(getClosingBalance().subtract(getCleared()));
         }



          @Override
          public void updateTransaction( NominalTransaction transaction ){
              // Must be called once after each toggle, with the flag already at its new value; the
              // amount moves between the two totals. Example: 200 ticked raises cleared by 200,
              // lowers uncleared by 200 and lowers remaining by 200.
              if ( transaction.getTransactionClearedSimple() == true ){
                setCleared(getCleared().add(transaction.getCurrencyAmount()));
                setUnCleared(getUnCleared().subtract(transaction.getCurrencyAmount()));
                setRemaining(getClosingBalance().subtract(getCleared()));
              }else{
                setCleared(getCleared().subtract(transaction.getCurrencyAmount()));
                setUnCleared(getUnCleared().add(transaction.getCurrencyAmount()));
                setRemaining(getClosingBalance().subtract(getCleared()));
              }
      
          }

        /**
         * Sets or clears the date cleared on each transaction's extension record against the statement date entered.
         */
          @Override
          public void process(){
              String trans = "bank_reconciliation_new";
              // Every write below shares this transaction; success is set only after the loop, so
              // any wrapped JDataUserException rolls back the header and all extension records.
              DBConnection.startTransaction( trans );
              boolean success = false;
              try{
                try{
     	        bankRec.setClosingBalance( getClosingBalance() );
     	        bankRec.setDateProcessed( getStatementDate() );
     	        bankRec.setOpeningBalance( getOpeningBalance() );
     	        bankRec.setOperatorId( SystemInfo.getOperator().getCod() );
     	        bankRec.setStatementDate( getStatementDate() );
     	        bankRec.setBankAccount( bankNominal.getCod() );
     	        // The header is saved before the per-transaction updates.
     	        bankRec.save();
     	       
                Iterator i = transactions.iterator();
                while( i.hasNext() ){
                     NominalTransaction transaction = (NominalTransaction)i.next();
                     NltransExt nltransExt = getNltransExt(transaction);
                     if ( transaction.getTransactionClearedSimple() ){
                       // An existing cleared date is kept, so a transaction cleared in an earlier
                       // period keeps its original date.
                       if ( nltransExt.isnullDateCleared() ){
                         nltransExt.setDateCleared(statementDate);
                       }
                     }else{
                       if ( !nltransExt.isnullDateCleared() ){
                         Day dateClearedDay = new Day(nltransExt.getDateCleared());
                         // An unticked transaction only loses its date when that date is on or
                         // before this statement date; a later date belongs to a later
                         // reconciliation and stays.
                         if ( !dateClearedDay.isAfter( new Day( statementDate))){
                           nltransExt.setDateCleared(null);
                         }
                       }   
                     }
                     try{
                         // Each extension record is saved, including new ones made by
                         // getNltransExt.
                         nltransExt.save();
                     }catch( JDataUserException jerr ){
                        throw new RuntimeException( jerr );
                     }  
                 }
               }catch( JDataUserException user ){
                    throw new RuntimeException( user );
                 }
                success = true;
              }finally{
                DBConnection.commitOrRollback( trans, success );
         }
     }

        @Override
        protected BankRec getLatestBankRec(String bankAccount){
            // Supplies the previous reconciliation for the opening balance and for statement-date
            // checks.
            return BankRec.findLatestSimple(bankAccount);
        }


        public void handleReconcilationChange(BankRec bankRec) {
            throw new UnsupportedOperationException("Not supported yet.");
        }

         public void previewBankRec(BankRec bankRec, JTable table) {
            throw new UnsupportedOperationException("Not supported yet.");
         }

         public void saveTransactions(BankRec bankRec) {
           throw new UnsupportedOperationException("Not supported yet.");
         }

         public void handleLoadNewUnClearedTransactions( BankRec bankReconciliation ){
            // The argument is not used; this re-runs initialiseTransactions, which appends only
            // transactions not already listed.
            initialiseTransactions();
         }
	
}
