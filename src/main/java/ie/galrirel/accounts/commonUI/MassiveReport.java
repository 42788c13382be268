package ie.galrirel.accounts.commonUI;

import ie.galrirel.JData.Helper;

import javax.swing.JOptionPane;

public class MassiveReport
{
	private static String message = "This report has produced more than 5000 lines."
			+"\nPlease note that continuing may cause memory"
			+"\nproblems." 
			+ "\nDo you wish to continue?";

	/** Asks the user whether to continue with the large report
	 * 
	 */
	public boolean proceed()
	{
		int ret = Helper.msgBoxYesNo(Helper.getMasterFrame(), message, "Report...");
		// Only YES_OPTION counts as a choice to continue.
		return (ret == JOptionPane.YES_OPTION);	
	}
}
