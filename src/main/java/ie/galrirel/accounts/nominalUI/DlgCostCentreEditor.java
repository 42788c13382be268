/*
 * Shows a CostCentre's code and description in a dialog with Save and Cancel actions. The
 * constructor creates the fields, lays them out in init, then fills them from the cost centre.
 * Save checks that a code was entered, writes the fields back into the same object and closes with
 * RET_OK. Cancel, or closing the window, closes and leaves RET_CANCEL. The dialog itself never
 * saves the cost centre.
 */
package ie.galrirel.accounts.nominalUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.nominal.CostCentre;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.LabelledItemPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.BorderFactory;

/**
 * Edits one CostCentre's code and description. The caller checks getReturnStatus to learn whether
 * they were written back, and saves the cost centre itself.
 */
public class DlgCostCentreEditor extends DCSDialog
{
    public static final int             RET_CANCEL              = 0;
    public static final int             RET_OK                  = 1;
    /**
     * Starts at RET_CANCEL, so any close other than a completed Save reports a cancel.
     */
    private int                         returnStatus            = RET_CANCEL;

    /**
     * Edited in place: the caller's own object receives the new values.
     */
    private CostCentre                  costCentre;
    private FocusFormattedTextField     txtCode;
    private FocusFormattedTextField     txtDescription;

    public DlgCostCentreEditor(CostCentre cc)
    {
        super();
        txtCode = new FocusFormattedTextField();
        txtDescription = new FocusFormattedTextField();
        costCentre = cc;
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        init();
        // Runs after init, so the fields are already on the form when they are filled.
        displayCostCentre();
    }

    private void init()
    {
        getContentPane().setLayout(new BorderLayout());

        LabelledItemPanel mainPanel = new LabelledItemPanel();
        mainPanel.addItem("Code", txtCode);
        mainPanel.addItem("Description", txtDescription);
        mainPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

        super.setActions(new Action[] {SAVE_ACTION, CANCEL_ACTION});
        // Both actions report through this one listener. The event's command is compared, ignoring
        // case, with each action's name to tell Save from Cancel.
        super.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                if ( e.getActionCommand().equalsIgnoreCase((String)SAVE_ACTION.getValue(Action.NAME)) )
                {
                    updateCostCentre();
                }
                else if ( e.getActionCommand().equalsIgnoreCase((String)CANCEL_ACTION.getValue(Action.NAME)) )
                    doClose(RET_CANCEL);
            }
        });

        // Closing from the window frame leaves returnStatus at RET_CANCEL.
        this.addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt)
            {
                setVisible(false);
                dispose();
            }
        });

        getContentPane().add(mainPanel);
        // Widens the description field to 250 pixels at its minimum height. pack then sizes the
        // dialog, and that packed size becomes its minimum so it cannot shrink below the layout.
        txtDescription.setPreferredSize(new Dimension(250, txtDescription.getMinimumSize().height));
        pack();
        setMinimumSize(getSize());
    }

    /**
     * Display the cost centre. The code of a stored cost centre is its key, so it cannot change.
     */
    private void displayCostCentre()
    {
        if (costCentre.isPersistent())
        {
            setTitle("Cost Centre Editor [" + costCentre.getCod() + "]");
            txtCode.setEditable(false);
        }
        else
        {
            setTitle("New Cost Centre");
        }
        txtCode.setValue(costCentre.getCod());
        txtDescription.setValue(costCentre.getDescription());
    }

    /**
     * Write the code and description back and close; a code is required.
     */
    private void updateCostCentre()
    {
        // A blank or whitespace-only code keeps the dialog open with focus on the code field, and
        // nothing is written back.
        if (txtCode.getText().trim().length() == 0)
        {
            Helper.msgBoxI(this, "A cost centre code is required", "Missing Info");
            txtCode.requestFocus();
            return;
        }
        // The code is written only for a new cost centre, matching the read-only code field that
        // displayCostCentre sets for a stored one.
        if (!costCentre.isPersistent())
        {
            costCentre.setCod(txtCode.getText().trim());
        }
        // The description is trimmed, and an empty description is accepted.
        costCentre.setDescription(txtDescription.getText().trim());
        doClose(RET_OK);
    }

    private void doClose(int retStatus)
    {
        // Records the outcome that getReturnStatus reports once the dialog has closed.
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }

    /**
     * @return RET_OK when the changes were written back, else RET_CANCEL
     */
    public int getReturnStatus()
    {
        return returnStatus;
    }
}
