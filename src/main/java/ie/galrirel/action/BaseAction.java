package ie.galrirel.action;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.Messages;
import ie.galrirel.accounts.UI.ActionRegistry;
import ie.galrirel.accounts.UI.MenuBuilder;
import ie.galrirel.accounts.common.DlgOperatorPassword;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.frmMain_1;
import ie.galrirel.common.ApplicationException;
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
 * Base for menu actions. actionPerformed is final, so every action gets the transaction, password,
 * permission and licence checks before doAction runs.
 */
public abstract class BaseAction extends AbstractAction {
	
	private String actionClass = null;
	
	public BaseAction() {
		super();
		init();
	}
	
	public BaseAction(String name) {
		super(name);
		init();
	}
	
	private void init() {
		// Stored once at construction. The licence request is keyed by this fully qualified
		// subclass name.
		actionClass = getClass().getName();
	}
	
	public final void actionPerformed(ActionEvent e) {
		// No action may start while DBConnection reports an open transaction.
		if (DBConnection.isInTransaction()) {
			throw new RuntimeException("A serious error has occurred. Please contact support immediately!");
		}
		
		DlgOperatorPassword password = null;
		
		final MenuBuilder builder = MenuBuilder.getInstance();
		
		// The count is taken before doAction and compared afterwards to tell whether the action
		// opened something on the desktop.
		int numberOfComponents = frmMain_1.getDesktopComponentCount();
		
		// See if we require a password
		if (builder.isPasswordRequired(this)) {
			// Only one password action may be opened
			if (!ActionRegistry.allowPasswordProtected()) {
				// Only allow if there is nothing else or others are closed/deactivated
				if (numberOfComponents > 0) {
					Messages.info(
							"There is another password protected action active on this screen!\n" +
							"Please complete it before continuing...");
					return;
				} else {
					// The desktop is empty, so the registry entry is cleared before this action
					// prompts.
					ActionRegistry.setActionRegistry(null);
				}
			}
			
			password = new DlgOperatorPassword();
			password.setTitle((String) getValue("Name"));
			password.setNameVisible(false);
			password.setVisible(true);
		}
		
		// A password dialog return status of RET_CANCEL ends the action with nothing else done.
		if (password != null && password.getReturnStatus() == DlgOperatorPassword.RET_CANCEL) {
			return;
		}
		
		if (password != null) {
			// The operator is set before isActionAllowed is asked, and it stays set even if access
			// is then refused.
			SystemInfo.setOperator(password.getOperator());
			
			// Check if we can do this action
			if (builder.isActionAllowed(this)) {
				// Check passed so do nowt
			} else {
				throw new ApplicationException("You are not allowed access to that function!");
			}
		}
		
		try {
			// The licence is requested before the action is registered as active. A refusal shows
			// a message and skips doAction.
			ClientLicenseManager.getInstance().requestLicense(actionClass);
			ActionRegistry.activate(this);
			doAction(e);
			/*
			 * The deactivation of this action is ONLY active is this action is NOT opening
			 *  anything i.e. if a frm was opened.
			 */
			if (numberOfComponents == frmMain_1.getDesktopComponentCount()) {
				// If something was opened, this action stays active. ActiveRemover or
				// ActiveRemoverDialog can then deactivate it on close.
				ActionRegistry.deactivate(this);
			}
		} catch (ClientLicenseRequestRefusedException ex) {
			// Not allowed to do it.
			Helper.msgBoxE(null, ex.getLocalizedMessage(), "License Refused");
		} catch (ClientLicenseException ex) {
			throw new JDataRuntimeException("Licensing error (" + ex.getLocalizedMessage() + ")", ex);
		}
	}

	public abstract void doAction(ActionEvent e);
	
	
	
	/**
	 * Deactivates the given action when an internal frame starts closing. A null action is
	 * ignored.
	 */
	public static class ActiveRemover extends InternalFrameAdapter {
		private Action action = null;

		public ActiveRemover(Action action) {
			super();
			this.action = action;
		}

		/* (non-Javadoc)
		 * @see javax.swing.event.InternalFrameAdapter#internalFrameClosing(javax.swing.event.InternalFrameEvent)
		 */
		public void internalFrameClosing(InternalFrameEvent e) {
			if (action != null) {
				ActionRegistry.deactivate(action);
			}
		}
		
	}
	
	/**
	 * Window counterpart. It deactivates on both closing and closed, so deactivate can run twice
	 * for one window.
	 */
	public static class ActiveRemoverDialog extends WindowAdapter {
		private Action action = null;

		public ActiveRemoverDialog(Action action) {
			super();
			this.action = action;
		}

		/**
		 * Invoked when a window is in the process of being closed.
		 * The close operation can be overridden at this point.
		 */
		public void windowClosing(WindowEvent e) {
			if (action != null) {
				ActionRegistry.deactivate(action);
			}
		}
		
		/**
		 * Invoked when a window has been closed.
		 */
		public void windowClosed(WindowEvent e) {
			if (action != null) {
				ActionRegistry.deactivate(action);
			}
		}
	}
}
