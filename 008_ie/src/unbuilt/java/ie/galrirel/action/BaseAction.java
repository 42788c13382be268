/*
 * Base for Swing actions that must hold a client license. nonGui requests a license under the
 * concrete class name, and postGui passes the stored event to the subclass's doAction.
 */
package ie.galrirel.action;

import ie.galrirel.JData.WrappedException;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSAction;
import ie.galrirel.license.ClientLicenseException;
import ie.galrirel.license.ClientLicenseManager;
import ie.galrirel.license.ClientLicenseRequestRefusedException;

import java.awt.event.ActionEvent;

/**
 * BaseAction
 */
public abstract class BaseAction extends DCSAction
{
	/**
	 * Set from the runtime class, so each subclass asks for its own license.
	 */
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
		actionClass = this.getClass().getName();
	}
	
	public Object nonGui(ActionEvent event)
	{
		checkLicense();
		return null;
	}
	
	public abstract void doAction(ActionEvent event);
	
	public void postGui()
	{
		doAction(getEvent());
	}
	
	public void checkLicense()
	{
		try
		{
			ClientLicenseManager.getInstance().requestLicense(actionClass);
		}
		catch (ClientLicenseRequestRefusedException ex)
		{
			// A refusal becomes a user-facing message, while other license failures are wrapped
			// unchecked.
			throw new ApplicationException("Licensing error: " + ex.getLocalizedMessage());
		}
		catch (ClientLicenseException ex)
		{
			throw new WrappedException(ex);
		}		
	}
}
