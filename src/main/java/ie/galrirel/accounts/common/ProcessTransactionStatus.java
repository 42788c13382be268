package ie.galrirel.accounts.common;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.MappedStatement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.Timer;
import javax.swing.event.EventListenerList;

/**
 * The ProcessTransactionStatus class. Monitors the number of items unposted
 * from sales and nominal and creates events when these vary.
 */
public class ProcessTransactionStatus
{

    /** The millisecond delay between table updates */
    private static final int REFRESH_DELAY = 60000;

    /** Name of mapped statement for retreiving Sales statistics */
    private static final String MS_SALES = "ProcessTransactionStatus.MS_SALES";

    /** Name of mapped statement for retreiving Purchases statistics */
    private static final String MS_PURCHASES = "ProcessTransactionStatus.MS_PURCHASES";

    /** Name of mapped statement for retreiving Nominal statistics */
    private static final String MS_NOMINAL = "ProcessTransactionStatus.MS_NOMINAL";
    
    /** Name of mapped statement for retrieving Remittance statistics */
    private static final String MS_REMITTANCE = "ProcessTransactionStatus.MS_REMITTANCE";

    /** Name of Sales result property */
    public static final String PROPERTY_SALES = "Sales";

    /** Name of Purchases result property */
    public static final String PROPERTY_PURCHASES = "Purchases";

    /** Name of Nominal result property */
    public static final String PROPERTY_NOMINAL = "Nominal";

    /** Name of Remittance result property */
    public static final String PROPERTY_REMITTANCE = "Remittance";
    
    /** The current number of unposted sales */
    private int salesCount = 0;

    /** The current number of unposted purchases */
    private int purchasesCount = 0;

    /** The current number of unposted nominal */
    private int nominalCount = 0;

    /** The current number waiting remittance */
    private int remittanceCount = 0;

    /** List of listeners for 'property changed' events */
    private EventListenerList listenerList = new EventListenerList();

    /**
     * Creates an instance and starts the updater.
     */
    public ProcessTransactionStatus()
    {
        // Install a timer to perform updates every REFRESH_DELAY ms
        Timer timer = new Timer(REFRESH_DELAY, new TimerListener());

        // The Swing Timer fires on the event dispatch thread, so queries and listener calls run
        // there. The first update comes one REFRESH_DELAY (60000 ms, one minute) after
        // construction, not immediately. The timer is not kept in a field, so this class cannot
        // stop it.
        timer.start();
    }

    /**
     * Updates the sales and nominal counts
     */
    public void update()
    {
        // Each update returns early on its own when disconnected or when its query fails, so one
        // failure does not skip the other.
        updateSales();
        updateNominal();
    }

    /**
     * Updates the Sales statistics.
     */
    public void updateSales()
    {
        // Skip the update while there is no database connection
        if(!DBConnection.isConnected())
        {
            return;
        }

        
        // The statement is registered on the first tick and reused by later ticks.
        if (!MappedStatement.isRegisteredMS(MS_SALES))
        {
            // Counts sales ledger rows whose source belongs to ledger 'S' and that have no batch
            // yet.
            String sql = "select count(*) from sledger where source in (" +
                          "select cod from source where ledger = 'S') and batch is null";

            MappedStatement.registerMS(MS_SALES, sql);
        }

        MappedStatement ms = MappedStatement.getRegisteredMS(MS_SALES);

        ResultSet rs = null;

        try
        {
            // If the query fails, it is logged and the method returns. The previous count is kept
            // and no event is fired.
            rs = Helper.executeQuery(ms);
        }
        catch (JDataRuntimeException ex)
        {
            Helper.info(ex.getLocalizedMessage());
            return;
        }
        catch (RuntimeException rerr)
        {
            Helper.info(rerr.getLocalizedMessage());
            return;
        }

        try
        {
            // count(*) always yields exactly one row, so the result of next() is not checked.
            rs.next();

            int salesCount = rs.getInt(1);

            setSalesCount(salesCount);
        }
        catch (SQLException sqle)
        {
            // -1 tells listeners the read failed. A real count is never negative.
            setSalesCount(-1);
        }
        finally
        {
            // Runs whether or not the read succeeded, so the result set is always released.
            Helper.killResultSet(rs);
        }

    }

    /**
     * Updates the Nominal statistics.
     */
    public void updateNominal()
    {
        // Skip the update while there is no database connection
        if(!DBConnection.isConnected())
        {
            return;
        }

        if (!MappedStatement.isRegisteredMS(MS_NOMINAL))
        {
            // Counts nlbatch rows whose stat is 'I'.
            String sql = "select count(*) from nlbatch where stat = 'I'";
            
            MappedStatement.registerMS(MS_NOMINAL, sql);
        }
        
        MappedStatement ms = MappedStatement.getRegisteredMS(MS_NOMINAL);

        ResultSet rs = null;
        
        try
        {
            rs = Helper.executeQuery(ms);
        }
        catch (JDataRuntimeException ex)
        {
            Helper.info(ex.getLocalizedMessage());
            return;
        }
        catch (RuntimeException rerr)
        {
            Helper.info(rerr.getLocalizedMessage());
            return;
        }
        
        try
        {
            // count(*) always yields exactly one row, so the result of next() is not checked.
            rs.next();
            
            setNominalCount(rs.getInt(1));
        }
        catch (SQLException sqle)
        {
            // -1 marks a failed read, as for sales.
            setNominalCount(-1);
        }
        finally
        {
            Helper.killResultSet(rs);
        }
        
    }

    /**
     * Simple class to act as listener for the timer
     */
    private class TimerListener implements ActionListener
    {
        public void actionPerformed(ActionEvent actionEvent)
        {
            update();
        }
    }

    /**
     * Returns Sales count
     */
    public int getSalesCount()
    {
        return salesCount;
    }

    /**
     * Sets the Sales count
     */
    private void setSalesCount(int salesCount)
    {
        int old = this.salesCount;
        this.salesCount = salesCount;

        // The event goes straight to the listeners with no equality check, so listeners hear from
        // every tick even when the count has not changed.
        firePropertyChangeEvent(new PropertyChangeEvent(this, PROPERTY_SALES, new Integer(old),
          new Integer(salesCount)));
    }


    /**
     * Returns Purchases count
     */
    public int getPurchasesCount()
    {
        return purchasesCount;
    }

    /**
     * Sets the Purchases count
     */
    private void setPurchasesCount(int purchasesCount)
    {
        int old = this.purchasesCount;
        this.purchasesCount = purchasesCount;

        firePropertyChangeEvent(new PropertyChangeEvent(this, PROPERTY_PURCHASES, new Integer(old),
          new Integer(purchasesCount)));
    }

    /**
     * Returns Nominal count
     */
    public int getNominalCount()
    {
        return nominalCount;
    }

    /**
     * Sets the Nominal count
     */
    private void setNominalCount(int nominalCount)
    {
        int old = this.nominalCount;
        this.nominalCount = nominalCount;

        firePropertyChangeEvent(new PropertyChangeEvent(this, PROPERTY_NOMINAL, new Integer(old),
          new Integer(nominalCount)));
    }

    /**
     * Returns Remittance count
     */
    public int getRemittanceCount()
    {
        return remittanceCount;
    }

    /**
     * Sets the Remittance count
     */
    private void setRemittanceCount(int remittanceCount)
    {
        int old = this.remittanceCount;
        this.remittanceCount = remittanceCount;

        firePropertyChangeEvent(new PropertyChangeEvent(this, PROPERTY_REMITTANCE, new Integer(old),
          new Integer(remittanceCount)));
    }
    
    /**
     * Adds a PropertyChangeListener to the listener list.
     *
     * @param listener  The PropertyChangeListener to be added
     */
    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        listenerList.add(PropertyChangeListener.class, listener);
    }

    /**
     * Removes a PropertyChangeListener from the listener list
     *
     * @param listener		The PropertyChangeListener to remove
     *
     */
    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        listenerList.remove(PropertyChangeListener.class, listener);
    }

    /**
     * Fires a propertychange event
     */
    private void firePropertyChangeEvent(PropertyChangeEvent evt)
    {
        // EventListenerList replaces this array when listeners change, so adding or removing a
        // listener during dispatch does not disturb the loop.
        Object[] listeners = listenerList.getListenerList();

        // Each listener occupies two elements - the first is the listener class
        // and the second is the listener instance
        for (int i = 0; i < listeners.length; i += 2)
        {
            // Compares class identity, so only entries registered under exactly
            // PropertyChangeListener.class are called.
            if (listeners[i] == PropertyChangeListener.class)
                ((PropertyChangeListener) listeners[i + 1]).propertyChange(evt);
        }
    }

}
