/*
 * Keeps counts of pending sales-ledger entries and nominal batches, and tells property-change
 * listeners each time a count is refreshed. A repeating Swing timer calls update() every minute;
 * callers may also call update() or updateSales() and updateNominal() directly. Each refresh runs
 * a count(*) query and passes the result to a private setter. That setter stores the value and
 * fires an event named by one of the PROPERTY_ constants. Purchases and remittance counts are not
 * refreshed by update().
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.MappedStatement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.Timer;
import javax.swing.event.EventListenerList;

public class ProcessTransactionStatus
{
	// 1 minute
	private static final int REFRESH_DELAY = 1000 * 60;

	/**
	 * Keys under which each query is registered with MappedStatement, so the SQL is registered
	 * once and reused on later refreshes.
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
	 * Start at 0; a failed query sets a count to -1.
	 */
	private int salesCount = 0;
	private int purchasesCount = 0;
	private int nominalCount = 0;
	private int remittanceCount = 0;

	private EventListenerList listenerList = new EventListenerList();

	public ProcessTransactionStatus()
	{
		// A Swing Timer repeats by default and fires on the event dispatch thread, so the queries
		// and listener callbacks run there. The first tick comes one full delay after
		// construction.
		Timer timer = new Timer(REFRESH_DELAY,
							new TimerListener());

		timer.start();
	}

	public void update()
	{
		updateSales();
		updateNominal();
	}

	public void updateSales()
	{
		// With no connection the previous count stays and no event is fired.
		if (!DBConnection.isConnected())
		{
			return;
		}

		if (!MappedStatement.isRegisteredMS(MS_SALES))
		{
			// Counts sales-ledger rows that have no batch and whose source code belongs to ledger
			// 'S'.
			String sql = "select count(*) from sledger where source in (select cod from source where ledger = 'S') and batch is null";
			MappedStatement.registerMS(MS_SALES, sql);
		}

		MappedStatement ms = MappedStatement.getRegisteredMS(MS_SALES);

		ResultSet rs = Helper.executeQuery(ms);
		try
		{
			rs.next();
			int salesCount = rs.getInt(1);
			setSalesCount(salesCount);
		}
		catch (SQLException sqle)
		{
			// -1 lets listeners tell a failed query apart from a genuine count of zero.
			setSalesCount(-1);
		}
		finally
		{
			// The result set is released on both the success and the failure path.
			Helper.killResultSet(rs);
		}
	}

	public void updateNominal()
	{
		if (!DBConnection.isConnected())
		{
			return;
		}

		if (!MappedStatement.isRegisteredMS(MS_NOMINAL))
		{
			// Counts nlbatch rows whose stat column is "I".
			String sql = "select count(*) from nlbatch where stat = \"I\"";
			MappedStatement.registerMS(MS_NOMINAL, sql);
		}

		MappedStatement ms = MappedStatement.getRegisteredMS(MS_NOMINAL);

		ResultSet rs = Helper.executeQuery(ms);
		try
		{
			rs.next();
			int nominalCount = rs.getInt(1);
			setNominalCount(nominalCount);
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


	/**
	 * ActionListener for the refresh Timer
	 */
	private class TimerListener implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent actionEvent)
		{
			// Refresh the counts every delay
				update();
		}
	}

	public int getSalesCount()
	{
		return salesCount;
	}

	private void setSalesCount(int salesCount)
	{
		int old = this.salesCount;
		this.salesCount = salesCount;
		// The event is fired even when old and new values are equal, because
		// firePropertyChangeEvent calls listeners directly without comparing them.
		firePropertyChangeEvent(new PropertyChangeEvent(this,
														PROPERTY_SALES,
														new Integer( old ),
														new Integer( salesCount ) ) );
	}

	public int getPurchasesCount()
	{
		return purchasesCount;
	}

	private void setPurchasesCount(int purchasesCount)
	{
		int old = this.purchasesCount;
		this.purchasesCount = purchasesCount;
		firePropertyChangeEvent(new PropertyChangeEvent(this,
														PROPERTY_PURCHASES,
														new Integer( old ),
														new Integer( purchasesCount ) ) );
	}

	public int getNominalCount()
	{
		return nominalCount;
	}

	private void setNominalCount(int nominalCount)
	{
		int old = this.nominalCount;
		this.nominalCount = nominalCount;
		firePropertyChangeEvent(new PropertyChangeEvent(this,
														PROPERTY_NOMINAL,
														new Integer( old ),
														new Integer( nominalCount ) ) );
	}

	public int getRemittanceCount()
	{
		return remittanceCount;
	}

	private void setRemittanceCount(int remittanceCount)
	{
		int old = this.remittanceCount;
		this.remittanceCount = remittanceCount;
		firePropertyChangeEvent(new PropertyChangeEvent(this,
														PROPERTY_REMITTANCE,
														new Integer( old ),
														new Integer( remittanceCount ) ) );
	}

	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		listenerList.add(PropertyChangeListener.class, listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener)
	{
		listenerList.remove(PropertyChangeListener.class, listener);
	}

	private void firePropertyChangeEvent(PropertyChangeEvent evt)
	{
  		Object[] listeners = listenerList.getListenerList();
  		// getListenerList returns alternating class and listener entries, so the loop steps by 2
  		// and only calls entries registered as PropertyChangeListener.
  		for (int i = 0; i < listeners.length; i += 2)
  		{
  			if (listeners[i] == PropertyChangeListener.class)
  			{
				((PropertyChangeListener)listeners[i+1]).propertyChange(evt);
			}
		}
	}
}
