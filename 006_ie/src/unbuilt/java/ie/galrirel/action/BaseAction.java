package ie.galrirel.action;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.Messages;
import ie.galrirel.accounts.UI.ActionRegistry;
import ie.galrirel.accounts.UI.MenuBuilder_1;
import ie.galrirel.accounts.common.DlgOperatorPassword;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.license.ClientLicenseException;
import ie.galrirel.license.ClientLicenseManager;
import ie.galrirel.license.ClientLicenseRequestRefusedException;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Base for menu actions. It runs the password challenge, the permission check, the licence request
 * and registry activation, and only then hands over to doAction.
 */
public abstract class BaseAction extends AbstractAction
{
	private String actionClass = null;

	public BaseAction()
	{
		super();
		init();
	}

	public BaseAction(String text)
	{
		super(text);
		init();
	}

	private void init()
	{
		// The class name is fixed at construction and is the key passed to the licence manager.
		actionClass = this.getClass().getName();
	}

	/**
	 * It is strongly recommended that all actions extending BaseAction
	 * override doAction and not actionPerformed. doAction will only be called
	 * after the operator has been challenged to enter their password, when one is required
	 */
	public final void actionPerformed(ActionEvent e)
	{
		DlgOperatorPassword password = null;

		MenuBuilder_1 builder = MenuBuilder_1.getInstance();

		if (builder.isPasswordRequired(this))
		{
			// If the registry refuses another password protected action, the operator gets a
			// message and is never prompted.
			if (ActionRegistry.allowPasswordProtected() == false)
			{
				Messages.info("There is another password protected action active on this screen!\nPlease complete it before continuing...");
				return;
			}

			password = new DlgOperatorPassword();
			password.setTitle((String) this.getValue(Action.NAME));
			password.setNameVisible(false);
			password.setVisible(true);
		}

		//	Operator cancelled the operation
		if (password != null && password.getReturnStatus() == 0)
		{
			return;
		}

		//	Login ok - operator is known
		if (password != null)
		{
			// The operator is set before isActionAllowed, so the permission check sees the
			// operator who just entered the password. When no password is required, this check is
			// skipped.
			SystemInfo.setOperator(password.getOperator());

			//	Check if the current operator is allowed to access the action
			if (builder.isActionAllowed(this) == false)
			{
				// Refusal throws, so no licence is requested and nothing is activated.
				throw new ApplicationException("You are not allowed access to that function!");
			}
		}

		// The licence is requested before activate. On refusal the registry is not told and
		// doAction never runs.
		try
		{
			//	If action requires a license then get one
			ClientLicenseManager.getInstance().requestLicense(actionClass);

			//	Make the registry aware that the action is active
			ActionRegistry.activate(this);

			//	Do the actual action
			doAction(e);
		}
		catch (ClientLicenseRequestRefusedException ex)
		{
			Helper.msgBoxE(null, ex.getLocalizedMessage(), "License Refused");
		}
		catch (ClientLicenseException ex)
		{
			// Licence failures other than refusal are rethrown unchecked.
			throw new JDataRuntimeException("Licensing error (" + ex.getLocalizedMessage() + ")", ex);
		}
	}

	public abstract void doAction(ActionEvent e);

	/**
	 * Will deactivate the passed action when the owning IFrame is closed
	 */
	public static class ActiveRemover extends InternalFrameAdapter
	{
		private Action action = null;

		public ActiveRemover(Action action)
		{
			this.action = action;
		}

		/**
		 * The registry entry is released when the frame starts closing, so another password
		 * protected action can run.
		 */
		public void internalFrameClosing(InternalFrameEvent e)
		{
			if (action != null)
			{
				ActionRegistry.deactivate(action);
			}
		}
	}
}
