/*
 * Edits the code and description of a Disptypes object, either a new one or one that is already
 * persistent. The constructor builds the two text fields, binds Escape and Enter to the Cancel and
 * OK buttons, wires the dialog actions, and copies the object's current values into the fields. OK
 * validates the input: the code must be exactly one character and unused when the record is new,
 * and the description must not be empty. It then writes the description, plus the code for a new
 * record, back into the same object. The dialog changes only that object in memory; the caller
 * reads getReturnStatus to learn whether OK succeeded.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.common.DCSDialog;
import ie.torletec.hire.Disptypes;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class DlgDispType extends DCSDialog
{
    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;
    /**
     * Starts as RET_CANCEL and becomes RET_OK only after handleOK succeeds.
     */
    private int returnStatus = RET_CANCEL;
    private Action[] actions;
    /**
     * Edited in place, so the caller's reference sees the new values after OK.
     */
    private Disptypes thisDispType;
    

    /** Creates new form DlgDispType */
    public DlgDispType(Disptypes dispType)
    {
        thisDispType = dispType;
        initComponents();
        init();
        displayDispType();
    }
    
    
    public void init()
    {
        // Escape and Enter are bound on each field so the keys reach the buttons even while a
        // field has focus.
        addEscapeAction(ftxtCode);
        addEscapeAction(ftxtDescription);
        
        addEnterAction(ftxtCode);
        addEnterAction(ftxtDescription);
        
        actions = new Action[]{ CANCEL_ACTION, OK_ACTION};
        
        super.setActions(actions, false);
        
        super.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Both branches go through doClose so the return status is recorded before the
                // dialog is disposed; a failed OK keeps it open.
                if (DCSDialog.isEventFiredByAction(e, CANCEL_ACTION))
                {
                    doClose(RET_CANCEL);
                }
                else if (DCSDialog.isEventFiredByAction(e, OK_ACTION))
                {
                    if (handleOK())
                    {
                        doClose(RET_OK);
                    }
                }
            }
        });
        
        super.makeCancellable(getButtonForAction(CANCEL_ACTION));
        
        getRootPane().setDefaultButton(getButtonForAction(OK_ACTION));
        
        // if we click the close window button, act as though we had clicked cancel
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent evt)
            {
                // It also skips doClose, so returnStatus stays RET_CANCEL.
                setVisible(false);
                dispose();
            }
        });
        
        pack();
        setMinimumSize(getSize());
        setResizable(false);
    }
    
    
    private void addEscapeAction(JComponent component)
    {
        // Escape is mapped in the field's own input map to an action that clicks Cancel. The click
        // then passes through the same listener as a mouse click.
        component.getInputMap().put(KeyStroke.getKeyStroke("ESCAPE"), "fandango");
        component.getActionMap().put("fandango", new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                getButtonForAction(CANCEL_ACTION).doClick();
            }
        });
    }
    
    private void addEnterAction(JComponent component)
    {
        // Enter clicks OK the same way, so validation runs exactly as it does for a mouse click.
        component.getInputMap().put(KeyStroke.getKeyStroke("ENTER"), "banarama");
        component.getActionMap().put("banarama", new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                getButtonForAction(OK_ACTION).doClick();
            }
        });
    }
    

    private void initComponents()//GEN-BEGIN:initComponents
    {
        lblCode = new javax.swing.JLabel();
        lblDescription = new javax.swing.JLabel();
        ftxtCode = new ie.galrirel.JData.FocusFormattedTextField();
        ftxtDescription = new ie.galrirel.JData.FocusFormattedTextField();
        getContentPane().setLayout(new GridBagLayout());
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        lblCode.setText("Code");
        GridBagConstraints gridBagConstraints;
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        getContentPane().add(lblCode, gridBagConstraints);
        lblDescription.setText("Description");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 0);
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        getContentPane().add(lblDescription, gridBagConstraints);
        // A width of one column matches the single-character code.
        ftxtCode.setColumns(1);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        getContentPane().add(ftxtCode, gridBagConstraints);
        ftxtDescription.setColumns(20);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        getContentPane().add(ftxtDescription, gridBagConstraints);
        pack();
    }
    //GEN-END:initComponents
    
    
    private void displayDispType()
    {
        // An existing record keeps its code, so the code field is locked; a new record leaves it
        // editable.
        if (thisDispType.isPersistent())
        {
            setTitle("Disposal Type Editor");
            ftxtCode.setEditable(false);
        }
        else
        {
            setTitle("New Disposal Type");
        }
        
        // Null values leave the fields blank, and other values are shown trimmed.
        if (thisDispType.getDescription() != null)
        {
            ftxtDescription.setText(thisDispType.getDescription().trim());
        }
        
        if (thisDispType.getCod() != null)
        {
            ftxtCode.setText(thisDispType.getCod().trim());
        }
        
    }
    
    
    private String getErrorMessages()
    {
        StringBuffer result = new StringBuffer();
        
        // The trimmed text is written back into the field, so handleOK later stores the trimmed
        // value; " A " becomes "A".
        ftxtCode.setText(ftxtCode.getText().trim());
        if (ftxtCode.getText().length() == 0)
        {
            // Each message starts with a newline so the messages stack under the header line that
            // handleOK prints.
            result.append("\nCode is mandatory");
        }
        else if (ftxtCode.getText().length() != 1)
        {
            result.append("\nCode should be a single character");
        }
        else if (!thisDispType.isPersistent() 
                && Disptypes.dispTypeExists(ftxtCode.getText()))
        {
            result.append("\nA Disposal Type alredy exists with the selected code");
        }
        
        // The description is checked even when the code failed, so all errors appear in one
        // message.
        ftxtDescription.setText(ftxtDescription.getText().trim());
        if (ftxtDescription.getText().length() == 0)
        {
            result.append("\nDescription is mandatory");
        }
        
        return result.toString();
    }
    

    /**
     * Validates data and mutates target Disptypes
     */
    private boolean handleOK()
    {
        String errorMessages = getErrorMessages();
        
        if (errorMessages.length() > 0)
        {
            Helper.msgBoxE(this, "The following errors were found\n" + errorMessages, "Could not save");
            return false;
        }
        
        // The description is always written back, but the code only for a new record, which
        // matches the field being locked otherwise.
        thisDispType.setDescription(ftxtDescription.getText());
        if (!thisDispType.isPersistent())
        {
            thisDispType.setCod(ftxtCode.getText());
        }
        return true;
    }
    
    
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
    
    /**
    * @param args the command line arguments
    */
    public static void main(String args[])
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("podevelop");
        
        DlgDispType obj = new DlgDispType(new Disptypes());
        obj.addWindowListener(new WindowAdapter()
        {
            public void windowClosed(WindowEvent e)
            {
                System.exit(0);
            }
        });
        obj.showMe(false);
    }
    javax.swing.JLabel lblCode;
    javax.swing.JLabel lblDescription;
    FocusFormattedTextField ftxtCode;
    FocusFormattedTextField ftxtDescription;
    
}
