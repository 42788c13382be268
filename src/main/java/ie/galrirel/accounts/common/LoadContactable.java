package ie.galrirel.accounts.common;

import ie.galrirel.common.SwingWorker;

/**
 * A swing worker class used to load up the appropriate
 * ContactList frame off the EDT
 *
 */
public class LoadContactable extends SwingWorker
{
	/** The frame built by the construct() method. */
	private ContactListIFrame ifrm = null;

	private Contactable contactableType = null;
	
	private Contactable contactable = null;
	
	
	private String title = "Contact";
	
	public LoadContactable(Contactable contactableType, Contactable contactable, String title)
	{
		super();
		this.contactableType = contactableType;
		this.contactable = contactable;
		this.title = title;
	}


	/**
	 * Builds the frame in the worker, off the EDT, and returns no result.
	 */
	public Object construct()
	{
		ifrm = new ContactListIFrame(contactableType, contactable, title);
		return null;
	}

	/**
	 * Shows the frame only if construct managed to create one.
	 */
	public void finished()
	{
		if (ifrm != null)
		{
			ifrm.showMe(false);
		}
	}	
}
