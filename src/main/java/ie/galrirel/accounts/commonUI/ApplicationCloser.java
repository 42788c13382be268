package ie.galrirel.accounts.commonUI;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Transactions;
import ie.galrirel.Messages;
import ie.galrirel.lockmanagement.RegisteredSessionLock;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * ApplicationCloser subclasses a WindowAdapter and is used to close the 
 * application correctly. In particular this class checks the number of 
 * transactions pending. If non zero and the user wishes to exit anyway then
 * we rollback the connection by using java.sql.Connection.rollback.
 * Otherwise the session lock is unregistered before exiting.
 */


public class ApplicationCloser extends WindowAdapter
{
	private static final Logger logger = Logger.getLogger("ApplicationCloser");
	
	/** Class constructor */
	public ApplicationCloser()
	{}

	/** Checks for pending transactions before the application exits.
	 * @param event the window event */
	@Override
	public void windowClosing(WindowEvent event)
	{
		logger.info("Closing application.");
		
		int answer = -1;
		
		// Any nonzero pending count takes this path, and that path never reaches the session-lock
		// unregister below.
		if(Transactions.getInstance().getTransactionsPending() != 0)
		{
			Messages.error("A serious error has occurred. Please contact support immediately!");
			/*
			 * If we find we have transactions pending then we ask the user if
			 * he wants to exit anyway. If answer is yes (0) then we attempt to
			 * roll back and close the connection.
			 * <p>If we can't get a connection then we let him exit anyway.
			 */
			answer = Messages.question("Do you want to exit anyway?");
			
			// Only YES_OPTION carries on; any other answer returns and the application keeps
			// running.
			if(answer != JOptionPane.YES_OPTION)
			{
				return;
			}
			else
			{
				try
				{
					// Rollback comes before close so pending work is discarded. Failures here are
					// ignored so the exit still happens.
					Connection c = DBConnection.getConnection();
					
					if(c != null)
					{
						c.rollback();
						c.close();
					}
				}
				catch(SQLException sql)
				{
					/*swallow error*/
				}
				catch(RuntimeException rerr)
				{
					/*swallow error*/
				}
				
				//do not perform normal exit since transactions were pending
				exit(1);
			}
		}
		RegisteredSessionLock.unregisterSession();
		
		// Status 0 is reached only when no transactions were pending.
		exit(0);
		
	}
	
	/*
	 * separate method so it can be replaced when mocking
	 */
	public void exit(int status)
	{
		System.exit(status);
	}
}
