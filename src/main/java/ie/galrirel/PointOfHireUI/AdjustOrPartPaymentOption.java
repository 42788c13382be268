package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.Helper;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * <p/> The <code>JOptionPane</code> class does not allow the customisation of the options available so in
 * order that the adjust or partial payment was consistent with the optionpane dialogs, this has
 * to be added.
 * </p>
 */

public class AdjustOrPartPaymentOption
{
    /**
     * These values must match the positions of the labels in options.
     */
    public final static int ADJUST_INVOICE = 0;
    public final static int PARTIAL_PAYMENT = 1;
    
    private static Object[] options = {"Adjust", "Part payment"};
    private static boolean running;
    
    private AdjustOrPartPaymentOption()
    {   
    }
    
    public static boolean isRunning()
    {
        return running;
    }
    
    /**
     * Shows a modal question and returns ADJUST_INVOICE, PARTIAL_PAYMENT, or CLOSED_OPTION when
     * the dialog is closed without a choice. isRunning() is true while the dialog is open.
     */
    public static int display()
    {
        running = true;
        final JOptionPane pane = new JOptionPane("The amount tendered is less than the amount due...\n Do you want to adjust the invoice or receive a partial payment?",
                JOptionPane.QUESTION_MESSAGE);
        pane.setOptions(options);
        JDialog dialog = pane.createDialog(Helper.getMasterFrame(), "Adjust invoice or receive partial payment?");
        dialog.setVisible(true);
        
        final Object selectedValue = pane.getValue();
        
        for (int counter = 0; counter < options.length; counter++)
        {
            if (options[counter].equals(selectedValue))
            {
                running = false;
                return counter;
            }
        }
        
        running = false;
        return JOptionPane.CLOSED_OPTION;
    }
    
}
