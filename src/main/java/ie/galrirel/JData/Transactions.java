/*
 * Shows a read-only, append-only text log of messages and keeps a count of pending transactions
 * that listeners can watch through the "transactions_count" property. getInstance lazily creates
 * one shared pane and returns it on every later call. Each message is appended on the Swing event
 * thread, followed by a line with the current transaction nesting reported by DBConnection.
 */
package ie.galrirel.JData;

import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;

public class Transactions extends JTextPane
{
    // static and non static access
    private static Transactions transactions = null;

    private int transactionsPending = 0;

    public Transactions()
    {

        super();

        setEditable(false);

        // The greeting line is only written when a database connection already exists at
        // construction.
        if (DBConnection.isConnected())
        {

            addMessage("Transaction Logger");

        }

    }

    public static Transactions getInstance()
    {
        if (transactions == null)
            transactions = new Transactions();
        return transactions;
    }

    public int getTransactionsPending()
    {
        return transactionsPending;
    }

    public void addTransactionPending()
    {
        int old = getTransactionsPending();
        transactionsPending++;
        // The int overload of firePropertyChange notifies only when old and new differ, so each
        // increment or decrement fires an event.
        firePropertyChange("transactions_count", old, transactionsPending);
    }

    public void removeTransactionPending()
    {
        int old = getTransactionsPending();
        transactionsPending--;
        firePropertyChange("transactions_count", old, transactionsPending);
    }

    public void zeroTransactionsPending()
    {
        // Calling this while the count is already 0 fires no event, because the old and new values
        // are equal.
        int old = getTransactionsPending();
        transactionsPending = 0;
        firePropertyChange("transactions_count", old, transactionsPending);
    }



    /**
     * Add a message.
     */
    public void addMessage(final String message)
    {


        // Deferred to the event thread, so the nesting value is read when the runnable runs, not
        // when addMessage is called.
        SwingUtilities.invokeLater(new Runnable()
        {

            public void run()
            {

                int len = getDocument().getLength();
                try
                {

                    getDocument().insertString(len, message + "\n", null);

                    // The length is read again so the nesting line lands after the message just
                    // inserted.
                    len = getDocument().getLength();
                    getDocument().insertString(len, "Transactions: " + DBConnection.getTranNesting() + "\n", null);

                }
                catch (BadLocationException bad)
                {
                    // run() cannot throw a checked exception, so the BadLocationException is
                    // rethrown unchecked.
                    throw new WrappedException(bad);
                }
            }
        });
    }

}
