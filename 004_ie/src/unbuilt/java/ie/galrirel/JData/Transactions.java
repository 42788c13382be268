/*
 * A read-only Swing text pane that appends transaction log lines and counts pending transactions,
 * reporting each change of the count to listeners as a "transactions_count" property change.
 * getInstance lazily creates one shared pane held in a static field, and the constructor writes a
 * heading only while DBConnection reports a connection.
 */
package ie.galrirel.JData;

import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;

/**
 * Text pane logging transaction messages and tracking pending transactions.
 */
public class Transactions extends JTextPane {
    private static Transactions transactions = null;
    private int transactionsPending = 0;

    public Transactions() {
        super();
        this.setEditable(false);
        if (DBConnection.isConnected()) {
            this.addMessage("Transaction Logger");
        }
    }

    public static Transactions getInstance() {
        if (transactions == null) {
            transactions = new Transactions();
        }
        return transactions;
    }

    public int getTransactionsPending() {
        return transactionsPending;
    }

    public void addTransactionPending() {
        int old = getTransactionsPending();
        transactionsPending++;
        // firePropertyChange sends the old and new counts; Swing skips the event when they are
        // equal, as when zeroing a count that is already zero.
        firePropertyChange("transactions_count", old, transactionsPending);
    }

    public void removeTransactionPending() {
        int old = getTransactionsPending();
        transactionsPending--;
        firePropertyChange("transactions_count", old, transactionsPending);
    }

    public void zeroTransactionsPending() {
        int old = getTransactionsPending();
        transactionsPending = 0;
        firePropertyChange("transactions_count", old, transactionsPending);
    }

    public void addMessage(String message) {
        System.out.println("Running BusinessLogic Transactions ");
        // Each call appends at the current end of the document: first the message, then a line
        // with the transaction nesting reported by DBConnection.
        int len = this.getDocument().getLength();
        try {
            this.getDocument().insertString(len, message + "\n", null);
            len = this.getDocument().getLength();
            this.getDocument().insertString(len, "Transactions: " + DBConnection.getTranNesting() + "\n", null);
        } catch (BadLocationException bad) {
            // BadLocationException is checked, so it is rethrown wrapped and the method signature
            // stays free of it.
            throw new WrappedException(bad);
        }
    }
}
