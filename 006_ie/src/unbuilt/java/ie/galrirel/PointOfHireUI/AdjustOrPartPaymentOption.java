/*
 * Asks, in a modal dialog over the master frame, whether a short payment should adjust the invoice
 * or be taken as a part payment, and returns the choice as an index.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.Helper;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class AdjustOrPartPaymentOption
{
	public static final int ADJUST_INVOICE = 0;
	public static final int PARTIAL_PAYMENT = 1;
	
	private static Object[] options = new String[] { "Adjust", "Part payment"};
	
	/**
	 private constructor
	*/
	private AdjustOrPartPaymentOption()
	{
	}
	
	public static int display()
	{
		JOptionPane pane = new JOptionPane("The amount tendered is less than the amount due..." 
				+ "\n Do you want to adjust the invoice or receive a partial payment?"
				, JOptionPane.QUESTION_MESSAGE);
		pane.setOptions(options);
		JDialog dialog = pane.createDialog(Helper.getMasterFrame(), "Adjust invoice or receive partial payment?");
		dialog.setVisible(true);
		
		Object selectedValue = pane.getValue();
		
		// The chosen label's position in options is the result, so "Adjust" gives ADJUST_INVOICE
		// (0); a dialog closed without a choice gives -1.
		for(int counter = 0, maxCounter = options.length;
		counter < maxCounter; counter++)
		{
			if(options[counter].equals(selectedValue))
				return counter;
		}
		return -1;
	}

}
