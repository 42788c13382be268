/*
 * Shows a HireYearView for one name and year inside a dialog with Cancel and OK buttons. The
 * constructor creates the view, opens the requested year in it, titles the dialog with the name
 * and year, and then wires the buttons. The validation step always returns an empty message, so OK
 * always closes with RET_OK. Closing does not save anything; the view's year is written only when
 * a caller invokes save().
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.common.DCSDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Action;
import javax.swing.WindowConstants;

public class DlgHireCalendar extends DCSDialog
{
    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;
    private int returnStatus = RET_CANCEL;

    private Action[] actions;
    
    HireYearView hireYearView;
       
    /**
     * initComponents must run before openYear because it creates hireYearView. year must not be
     * null, since the title calls intValue on it.
     */
    public DlgHireCalendar(String name, Integer year)
    {
        initComponents();
        //Open the Hire year View Data
        hireYearView.openYear(year, name);
        
        //Configure the title
        setTitle("Calendar [Name: " + name + ", Year: " + year.intValue() + "]");
        
        init();
    }
    
    /**
     * Handles layout and placement of components that are not in the generated
     * initComponents().
     */
    public void init()
    {
        //------
        actions = new Action[] {CANCEL_ACTION, OK_ACTION};
        // Unlike the disposal line editor, this uses the one-argument setActions.
        super.setActions(actions);

        super.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (DCSDialog.isEventFiredByAction(e, CANCEL_ACTION))
                {
                    doClose(RET_CANCEL);
                }
                else if (DCSDialog.isEventFiredByAction(e, OK_ACTION))
                {
                    // handleOK currently always succeeds, so OK always closes the dialog with
                    // RET_OK.
                    if(handleOK())
                      doClose(RET_OK);
                }
            }
        });
        super.makeCancellable(getButtonForAction(CANCEL_ACTION));
        getRootPane().setDefaultButton(getButtonForAction(OK_ACTION));
        //------
        
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                setVisible(false); // hide the Dialog
                dispose(); // free the system resources
            }
        });

        pack();
        setMinimumSize(this.getSize());
    }
    
    private void initComponents()
    {//GEN-BEGIN:initComponents
        hireYearView = new HireYearView();

        getContentPane().setLayout(new GridBagLayout());

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        getContentPane().add(hireYearView, gridBagConstraints);

        pack();
    }//GEN-END:initComponents
        
    /**
     * Builds no messages, so the result is always empty and handleOK never shows its error box.
     */
    private String getErrorMessages()
    {
        StringBuffer result = new StringBuffer();
        
        return result.toString();
    }
    
    private boolean handleOK()
    {
        String errorMessages = getErrorMessages();
        if(errorMessages.length() > 0)
        {
            Helper.msgBoxE(this, "The following errors were found\n" + errorMessages, "Could not save");
            return false;
        }

        return true;
    }
    
    /**
     * Neither OK nor Cancel calls this. To persist the year's edits, the caller invokes it,
     * typically after getReturnStatus reports RET_OK.
     */
    public void save()
    {
        hireYearView.saveYear();
    }

    /**
     * Stores the status before hiding, so getReturnStatus reflects the button that was pressed.
     */
    private void doClose(int retStatus)
    {
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }

    public int getReturnStatus()
    {
        return returnStatus;
    }
}
