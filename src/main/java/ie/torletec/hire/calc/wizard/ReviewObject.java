package ie.torletec.hire.calc.wizard;

import ie.torletec.hire.Chead;

/**
 * One suspended contract as listed for review in the continuing hire wizard: its location,
 * number, customer and site, and whether the user chose to release (resume) it.
 */
public class ReviewObject
{
	private final Chead head;
	private boolean release = false;

	public ReviewObject(Chead head)
	{
		this.head = head;
	}

	public Chead getHead()
	{
		return head;
	}

	public int getLocation()
	{
		return head.getLocation();
	}

	public int getContract()
	{
		return head.getContract();
	}

	public String getCustomer()
	{
		return head.getCustomer();
	}

	public int getSite()
	{
		return head.getSite();
	}

	public boolean isRelease()
	{
		return release;
	}

	public void setRelease(boolean release)
	{
		this.release = release;
	}
}
