package ie.galrirel.accounts.commonUI;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.Transactions;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Collection;
import java.util.logging.Logger;

/**
 * This class is in charge of dealing with the closing of the application. This
 * is any event that causes the application to terminate (main window close
 * event).
 */
public class ApplicationCloser extends	WindowAdapter
{
  /**Debug logger. */
  private static final Logger logger = Logger.getLogger("ApplicationCloser");
  
  
  /**
   * Overridden WindowAdapter super class method, called when the window is
   * closing.
   */
  public void windowClosing(WindowEvent event)
  {
    logger.info("Closing application.");
    // If transactions are outstanding
    int answer = -1;
    // The user is asked only when transactions are pending; otherwise the application exits at
    // once.
    if(Transactions.getInstance().getTransactionsPending() != 0)
    {
      answer = Helper.msgBoxYesNoCancel(Helper.getMasterFrame(),
					"You have unsaved work. Do you want to save it?",
					"Application closing!");
      Collection<String> stack = DBConnection.getStack();
      
      // 0 saves and commits, and 1 rolls back. Any other answer, such as cancel, keeps the
      // application running. exit never returns, so case 0 cannot fall into case 1.
      switch(answer)
      {
        case 0:
          logger.info("save selected - commiting");
          for(String string : stack)
          {
            logger.info("commiting " + string);
          }
          DBConnection.commitFinal();
          logger.info("uncommitted transactions: " + Transactions.getInstance().getTransactionsPending());
          exit(0);
        case 1:
          logger.info("Don't save selected - rollback");
          for(String string : stack)
          {
            logger.info("rolling back " + string);
          }
          DBConnection.rollback();
          exit(0);
      }
      
      logger.info("cancelling close");
    }
    else
    {
      exit(0);
    }
  }
  
    
  /**
   * Exit the Application.  The value would normally be
   * 0.  Values other than 0 would indicate problems
   * under certain operating systems.
   */
  public void exit(int exit)
  {
    System.exit(exit);
  }
  
}
