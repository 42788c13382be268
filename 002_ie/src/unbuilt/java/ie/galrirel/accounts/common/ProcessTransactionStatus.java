package ie.galrirel.accounts.common;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.MappedStatement;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.event.EventListenerList;

/**
 * An object which handles the counters for the transactions to be processed.
 * It responds with property change events when the counters
 * are updated.
 */
public class ProcessTransactionStatus
{
    /**
     * Keys under which each count query is registered once in the shared statement registry and
     * reused by later calls.
     */
    private static final String MS_SALES = "ProcessTransactionStatus.MS_SALES";
    private static final String MS_PURCHASES = "ProcessTransactionStatus.MS_PURCHASES";
    private static final String MS_NOMINAL = "ProcessTransactionStatus.MS_NOMINAL";
    private static final String MS_REMITTANCE = "ProcessTransactionStatus.MS_REMITTANCE";

    public static final String PROPERTY_SALES = "Sales";
    public static final String PROPERTY_PURCHASES = "Purchases";
    public static final String PROPERTY_NOMINAL = "Nominal";
    public static final String PROPERTY_REMITTANCE = "Remittance";

    /**
     * Counters start at 0 before the first update; a value of -1 means the last query for that
     * counter failed.
     */
    private int salesCount = 0;
    private int purchasesCount = 0;
    private int nominalCount = 0;
    private int remittanceCount =0;
    private EventListenerList listenerList = new EventListenerList();

    /**
     * Update all the counters
     */
    public void update()
    {
    	// There is no separate remittance step because updatePurchases also refreshes the
    	// remittance counter.
    	updateSales();
    	updatePurchases();
    	updateNominal();
    }



    /**
     * Update the sales counter
     * This is the count of the unbatched sales ledger rows where:
     * 	source = 'MI' or 'AI' or 'CI' or 'MC'
     */
    public void updateSales()
    {
		 ResultSet rs = null; 
    	    // With no connection the counters keep their previous values and no events are fired.
    	    if (DBConnection.isConnected() == false)
			{
				return;
			}
	
			// Check if the query exists
			if (MappedStatement.isRegisteredMS(MS_SALES) == false)
			{
			String sql = "select count(*) from sledger where (source = 'MI' or source = 'AI' or source =  'CI' or source = 'MC') and batch = 0";
			MappedStatement.registerMS(MS_SALES, sql);
			}
			
			// Execute the statement
			MappedStatement ms = MappedStatement.getRegisteredMS(MS_SALES);
		
			rs = Helper.executeQuery(ms);
			try 
			{
						
				// Position cursor positions on first row		
				rs.next();
				// Asign Data to class vars
				setSalesCount(rs.getInt(1));
			} 
			catch (SQLException sqle) 
			{
				// A failed query is reported as -1, and listeners get it as an ordinary change to
				// the count.
				setSalesCount(-1);
			}
			finally
			{
				// Runs on both success and failure, so the result set is always released before
				// the method returns.
				Helper.killResultSet(rs);
			}
			

    }


    /**
     * Update the purchases counter
     * This is the count of the unbatched purchase ledger rows where:
     * 	source = 'PP' or 'PI' or 'PC'
     * The remittance counter is updated as well.
     */
    public void updatePurchases()
    {
    	 ResultSet rs = null; 
 	    if (DBConnection.isConnected() == false)
		{
			return;
		}

		// Check if the query exists
		if (MappedStatement.isRegisteredMS(MS_PURCHASES) == false)
			
		{
		String sql = "select count(*) from pledger where (source = 'PP' or source = 'PI' or source = 'PC') and batch = 0";
		MappedStatement.registerMS(MS_PURCHASES, sql);
		}
		
		// Execute the statement
		MappedStatement ms = MappedStatement.getRegisteredMS(MS_PURCHASES);
	
		rs = Helper.executeQuery(ms);
		try 
		{
					
			// Position cursor positions on first row		
			rs.next();
			// Asign Data to class vars
			setPurchasesCount(rs.getInt(1));
		} 
		catch (SQLException sqle) 
		{
			setPurchasesCount(-1);
		}
		finally
		{
			Helper.killResultSet(rs);
		}
		
		// The remittance count is taken after the purchases result set has been released, so only
		// one result set is open at a time.
		if (MappedStatement.isRegisteredMS(MS_REMITTANCE) == false)
		{
			String sql = "select count(*) from pledger where payment_method = 2 and payment_processed = 0";
			MappedStatement.registerMS(MS_REMITTANCE, sql);
		}
		
		// Execute the statement
		MappedStatement remittanceMS = MappedStatement.getRegisteredMS(MS_REMITTANCE);
	
		ResultSet remittanceRS = Helper.executeQuery(remittanceMS);
		try 
		{
					
			// Position cursor positions on first row		
			remittanceRS.next();
			// Asign Data to class vars
			setRemittanceCount(remittanceRS.getInt(1));
		} 
		catch (SQLException sqle) 
		{
			setRemittanceCount(-1);
		}
		finally
		{
			Helper.killResultSet(remittanceRS);
		}

    }

    /**
     * Update the nominal counter
     * This is the count of the rows in the nlbatch table where:
     *  stat = "C"
     */

    public void updateNominal()
    {
    	ResultSet rs = null; 
	    if (DBConnection.isConnected() == false)
		{
			return;
		}

		// Check if the query exists
		if (MappedStatement.isRegisteredMS(MS_NOMINAL) == false)	{
			// The status value is written in double quotes inside the SQL text.
			String sql = "select count(*) from nlbatch where stat = \"C\"";
			MappedStatement.registerMS(MS_NOMINAL, sql);
		}
		
		// Execute the statement
		MappedStatement ms = MappedStatement.getRegisteredMS(MS_NOMINAL);
	
		rs = Helper.executeQuery(ms);
		try 
		{
					
			// Position cursor positions on first row		
			rs.next();
			// Asign Data to class vars
			setNominalCount(rs.getInt(1));
		} 
		catch (SQLException sqle) 
		{
			setNominalCount(-1);
		}
		finally
		{
			Helper.killResultSet(rs);
		}

    }

    /*
     * Getters and Setters
     */

    public int getSalesCount() 
	{
        return salesCount;
    }

    /**
     * Only the update methods can change a count. An event is fired on every call, even when the
     * new count equals the old one.
     */
    private void setSalesCount(int salesCount) 
	{
        int old = this.salesCount;
        this.salesCount = salesCount;
        firePropertyChangeEvent
        (
            new PropertyChangeEvent(this, PROPERTY_SALES, new Integer(old), new Integer(salesCount))
        );
    }

    public int getPurchasesCount() 
	{
        return purchasesCount;
    }

    private void setPurchasesCount(int purchasesCount) 
	{
        int old = this.purchasesCount;
        this.purchasesCount = purchasesCount;
        firePropertyChangeEvent
        (
            new PropertyChangeEvent(this, PROPERTY_PURCHASES, new Integer(old), new Integer(purchasesCount))
        );
    }

    public int getNominalCount() 
	{
        return nominalCount;
    }

    private void setNominalCount(int nominalCount) 
	{
        int old = this.nominalCount;
        this.nominalCount = nominalCount;
        firePropertyChangeEvent
        (
            new PropertyChangeEvent(this, PROPERTY_NOMINAL, new Integer(old), new Integer(nominalCount))
        );
    }


    

    public int getRemittanceCount() {
		return remittanceCount;
	}



	private void setRemittanceCount(int remittanceCount) {
		int old = this.remittanceCount;
        this.remittanceCount = remittanceCount;
        firePropertyChangeEvent
        (
            new PropertyChangeEvent(this, PROPERTY_REMITTANCE, new Integer(old), new Integer(remittanceCount))
        );
	}



	/*
     * Listener admin and firing methods.
     */

    public void addPropertyChangeListener(PropertyChangeListener listener) 
	{
        // Add the listener
        
        listenerList.add(PropertyChangeListener.class, listener);
        
    }


    public void removePropertyChangeListener(PropertyChangeListener listener) 
	{
        // Remove the listener
        
        listenerList.remove(PropertyChangeListener.class, listener);    
    }




    /**
     * Listeners are called synchronously on the calling thread, in the order they were added.
     */
    private void firePropertyChangeEvent(PropertyChangeEvent evt) 
	{

        // Get the listeners

        Object[] listeners = listenerList.getListenerList();
        // The listener list is a flat array of class and listener pairs, which is why the index
        // steps by two.
        for(int i = 0; i < listeners.length; i += 2) 
		{
            if(listeners[i] == PropertyChangeListener.class) 
			{
                ((PropertyChangeListener)listeners[i+1]).propertyChange(evt);
            }
        }
    }

}
