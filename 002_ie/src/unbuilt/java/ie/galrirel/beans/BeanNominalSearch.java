/*
 * Search field for nominal accounts. When a database connection exists it uses the nominal
 * full-text search, and it shows each nominal by its code. It vetoes any non-leaf selection by
 * clearing the value and then throwing.
 */
package ie.galrirel.beans;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.common.ApplicationException;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class BeanNominalSearch extends BeanSearch
{

	public BeanNominalSearch()
	{
		super();

			if (DBConnection.isConnected())
			{
				setFullTextSearch(Nominal.getFTS());
			}


			addPropertyChangeListener(
				new PropertyChangeListener()
				{
					public void propertyChange(PropertyChangeEvent e)
					{
						// A non-leaf choice is first cleared with setNominal(null). That fires a
						// second change carrying null, which this check ignores, and the exception
						// then leaves the original setObject call before its focus move.
						if (e.getPropertyName().equals("Nominal"))
						{
							//Only leaf nominals can be posted to
							Nominal nom = (Nominal) e.getNewValue();
							if (nom != null)
							{
								if (!nom.isLeaf())
								{
									setNominal((Nominal) null);
									throw new ApplicationException("You cannot post to " + nom.getCod());
								}
							}
						}
					}
				}
			);
	}

	public String getDisplay(BusinessObject obj)
	{
		Nominal nominal = (Nominal)obj;
		if (nominal == null)
			return "";
		return nominal.getCod();
	}

	public final Nominal getNominal()
	{
		return (Nominal) getObject();
	}

	public final void setNominal(Nominal nominal)
	{
		setObject(nominal);
	}

	public final void setNominal(String nominal)
	{
		Nominal nom = null;
		// Null or empty text clears the selection without any lookup.
		if (nominal != null && !nominal.equals(""))
		{
			nom = Nominal.findbyPK(nominal);
		}
		setObject(nom);
	}

	public String getPropertyName()
	{
		return "Nominal";
	}
}
