package ie.torletec.hire.workshop.util;

import ie.torletec.configuration.ConfigurationManager;

/**
 * Workshop rules that depend on the configuration.
 */
public class WorkshopManager
{
	/**
	 * Post-hire inspections can be restricted to a list of depots (the configuration option
	 * restrictPostHireInspectionsToTheseDepots, depot codes separated by commas or spaces). With no
	 * list, no depot is restricted; with one, every depot not in it is.
	 * @param depot the depot code
	 * @return true when post-hire inspections are not raised at this depot
	 */
	public static boolean isPostHireInspectionRestrictedFromThisDepot(int depot)
	{
		String depots = ConfigurationManager.restrictPostHireInspectionsToTheseDepots();
		if (depots == null || depots.trim().isEmpty())
		{
			return false;
		}
		for (String each : depots.trim().split("[,;\\s]+"))
		{
			try
			{
				if (Integer.parseInt(each) == depot)
				{
					return false;
				}
			}
			catch (NumberFormatException e)
			{
				// not a depot code; ignored
			}
		}
		return true;
	}
}
