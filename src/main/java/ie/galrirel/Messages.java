/*
 * Static helpers that show modal JOptionPane dialogs parented on the master frame.
 */
package ie.galrirel;

import ie.galrirel.JData.Helper;

import javax.swing.JOptionPane;

public class Messages
{

	/**
	 * The private constructor means the class is used only through its static methods.
	 */
	private Messages()
	{
	}

	/** Display a Yes/No question box. */
	public static int question(
		String msg)
	{
		// Returns the JOptionPane result, for example YES_OPTION, NO_OPTION, or CLOSED_OPTION when
		// the dialog is dismissed.
		return JOptionPane.showConfirmDialog
		(
				Helper.getMasterFrame(),
				msg,
				"Choose...",
				JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE
		);
	}
	/** Display an information box. */
	public static void info(
		String msg)
	{
		JOptionPane.showMessageDialog
		(
			Helper.getMasterFrame(),
			msg,
			"Information...",
			JOptionPane.INFORMATION_MESSAGE
		);
	}

	
	public static void error(
		String msg)
	{
		JOptionPane.showMessageDialog
		(
			Helper.getMasterFrame(),
			msg,
			"Error...",
			JOptionPane.ERROR_MESSAGE
		);
	}

	
}
