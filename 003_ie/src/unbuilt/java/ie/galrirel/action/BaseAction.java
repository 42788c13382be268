package ie.galrirel.action;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.Messages;
import ie.galrirel.accounts.UI.ActionRegistry;
import ie.galrirel.accounts.UI.MenuBuilder_1;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.frmMain_1;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSJavaMail;
import ie.galrirel.license.ClientLicenseException;
import ie.galrirel.license.ClientLicenseManager;
import ie.galrirel.license.ClientLicenseRequestRefusedException;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Base for menu actions. actionPerformed is final and runs the transaction, password, access,
 * licence and registry steps before handing over to doAction.
 */
public abstract class BaseAction extends AbstractAction {
	private String actionClass = null;
	
	// Constructors
	public BaseAction() {
		super();
		init();
	}
	public BaseAction(String text) {
		super(text);
		init();
	}
	
	private void init()	{
		actionClass = this.getClass().getName();
	}
	/**
	 * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
	 */
	public final void actionPerformed(ActionEvent e)	{
		// If you are in a transaction you CANNOT execute a new action!
		if ( DBConnection.isInTransaction() ) {
			throw new RuntimeException("A serious error has occurred. Please contact support immediately!");
		}
		// Initialise password dialog
		ie.galrirel.accounts.common.DlgOperatorPassword password = null;
		
		// Check if this action is registered as being password protected
		MenuBuilder_1 builder = MenuBuilder_1.getInstance();
		// The desktop count is taken before doAction. Comparing it afterwards shows whether the
		// action left a frame open.
		int numberOfComponents = frmMain_1.getDesktopComponentCount();        
		if ( builder.isPasswordRequired(this) ) {
			// Does this screen allow other password sensitive functions
			// to be active whilst this function is in use?
			if ( ! ActionRegistry.allowPasswordProtected() ) {
				// With frames already open, this password-protected action is refused.
				if ( numberOfComponents > 0 ) {
					Messages.info("There is another password protected action active on this screen!\nPlease complete it before continuing...");
					return;
				} else {
					// With no frames open, the registry is reset with null before continuing.
					ActionRegistry.setActionRegistry(null);
				}
			}
			password = new ie.galrirel.accounts.common.DlgOperatorPassword();
			password.setTitle((String)getValue(Action.NAME));
			password.setNameVisible(false);
			password.setVisible(true);
	    }
		// Did the user cancel?
		if ( (password != null) && (password.getReturnStatus() == 0) ) {
			return;
		}
		// Password validated?
        if ( password != null )		{
			// Set the current operator
			SystemInfo.setOperator( password.getOperator() );
			// Check user is allowed access to this action
			if ( !builder.isActionAllowed(this) ) {
				// This check runs after the operator is set, so it applies to whoever just entered
				// the password.
				throw new ApplicationException("You are not allowed access to that function!");
			}
		}
		// A refused licence shows a message and skips doAction. Any other licence error is
		// rethrown unchecked.
		try {
			// Check the user is a valid license holder
			ClientLicenseManager.getInstance().requestLicense(actionClass);
			// Register this action as active
			ActionRegistry.activate(this);
			// Set the email
			DCSJavaMail.setFromEmail(SystemInfo.getOperator().getEmail());
			// Do the action
			doAction(e);
			// If doAction opened a frame, the action stays active until a closing listener such as
			// ActiveRemover deactivates it.
			if ( numberOfComponents == frmMain_1.getDesktopComponentCount() ) {
				ActionRegistry.deactivate(this);
			}
		} catch( ClientLicenseRequestRefusedException ex) {
			Helper.msgBoxE(null, ex.getLocalizedMessage(), "License Refused");
		} catch( ClientLicenseException ex) {
			throw new JDataRuntimeException("Licensing error (" + ex.getLocalizedMessage() + ")", ex);
		}
	}
	/**
	 * Called only after every check has passed and the action is registered as active.
	 */
	public abstract void doAction(ActionEvent e);
	
	// Support classes for ActionRegistry
	public static class ActiveRemover extends InternalFrameAdapter
	{
		private Action action = null;

		public ActiveRemover(Action action)
		{
			this.action = action;
		}
	/**
	 * @see javax.swing.event.InternalFrameListener#internalFrameClosing(InternalFrameEvent)
	 */
		public void internalFrameClosing(InternalFrameEvent e)
		{
			// A null action is ignored when the internal frame closes.
			if (action != null) {
				ActionRegistry.deactivate(action);
			}
		}
	}
	
	/**
	 * Both windowClosing and windowClosed deactivate the action, so one dialog close can
	 * deactivate it twice.
	 */
	public static class ActiveRemoverDialog extends WindowAdapter
	{		
		private Action action = null;

		public ActiveRemoverDialog(Action action)
		{
			this.action = action;
		}

		public void windowClosing(WindowEvent e)
		{
			if (action != null) {
				ActionRegistry.deactivate(action);
			}
		}
		/**
		 * Listen for the dialog being closed.
		 */
		public void windowClosed(WindowEvent e) {
			if (action != null) {
				ActionRegistry.deactivate(action);
			}
		}
	}
}
