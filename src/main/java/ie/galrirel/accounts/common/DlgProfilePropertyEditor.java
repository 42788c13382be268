/*
 * Edits the value of one ProfileDetail in a dialog with a single text field. The field is filled
 * from the detail's key value, and on Save the value is written back with surrounding spaces
 * removed. The detail is changed in place and nothing is written to the database here. After the
 * dialog closes, the caller reads getReturnStatus(), which is RET_OK only if Save was pressed.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.LabelledItemPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.BorderFactory;

public class DlgProfilePropertyEditor extends DCSDialog
{
//----------------------------------------------------------------------------
    private FocusFormattedTextField     txtProperyValue = new FocusFormattedTextField();
    private ProfileDetail               profileDetail;
    
    /*
     * Return values
     */
    public static final int             RET_CANCEL      = 0;
    public static final int             RET_OK          = 1;
    
    /**
     * Starts as RET_CANCEL, so closing with Cancel or the window's close box reports cancel; only
     * updateProfile sets RET_OK.
     */
    private int                         returnStatus    = RET_CANCEL;
//----------------------------------------------------------------------------
    public DlgProfilePropertyEditor()
    {
        initComponents();
        init();
    }
//----------------------------------------------------------------------------
    public DlgProfilePropertyEditor(ProfileDetail pr)
    {
        // The no-argument constructor builds the UI first; the detail is then bound and shown.
        // displayProfile reads profileDetail, so it must run after the assignment.
        this();
        profileDetail = pr;
        displayProfile();
    }
//----------------------------------------------------------------------------
    /**
     * Design and implement the gui
     */
    private void init()
    {
        getContentPane().setLayout(new BorderLayout());
        
        LabelledItemPanel mainPanel = new LabelledItemPanel();
        mainPanel.addItem("Value", txtProperyValue);
        mainPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        
        super.setActions(new Action[] {SAVE_ACTION, CANCEL_ACTION});
        super.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                // Save and Cancel are told apart by comparing the command with each action's name,
                // ignoring case.
                if ( e.getActionCommand().equalsIgnoreCase((String)SAVE_ACTION.getValue(Action.NAME)) )
                    updateProfile();
                else if ( e.getActionCommand().equalsIgnoreCase((String)CANCEL_ACTION.getValue(Action.NAME)) )
                    doClose(RET_CANCEL);
            }
        });        
        
        this.addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt)
            {                
                setVisible(false);
                dispose();
            }
        });        
        
        // Add the main panel to the ContentPane
        getContentPane().add(mainPanel);
        // Set the preferred size
        txtProperyValue.setPreferredSize(new Dimension(200,txtProperyValue.getMinimumSize().height));
        pack();           
        // The packed size becomes the minimum, so the dialog cannot be shrunk below it.
        setMinimumSize(getSize());
    }
//----------------------------------------------------------------------------
    /**
     * Display the profile detail properties
     */
    private void displayProfile()
    {
        // A stored detail shows its getNsuk() value in brackets in the title; an unsaved one gets
        // the fixed "New Profile Property" title.
        if (profileDetail.isPersistent())
            setTitle(new StringBuffer().append("Profile Property Editor [").append(profileDetail.getNsuk()).append("]").toString());
        else
            setTitle("New Profile Property");
        
        // A null key value leaves the field empty instead of passing null to setText.
        if (profileDetail.getKeyValue() != null)
            txtProperyValue.setText(profileDetail.getKeyValue());
    }
//----------------------------------------------------------------------------
    /**
     * Save the changes and close.
     */
    private void updateProfile()
    {
        // Surrounding whitespace is trimmed before storing, so "  abc " is saved as "abc".
        profileDetail.setKeyValue(txtProperyValue.getText().trim());
        returnStatus = RET_OK;
        doClose(RET_OK);        
    }
//----------------------------------------------------------------------------
    /**
     * Close the form with a given return status
     */    
    private void doClose(int retStatus)
    {
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }
//----------------------------------------------------------------------------
    /**
     * The driver object can accesses the dialog return status.
     * @return return status of the dialog
     */
    public int getReturnStatus()
    {
        return returnStatus;
    }
//----------------------------------------------------------------------------
    private void initComponents()
    {
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        pack();
    }
//----------------------------------------------------------------------------
}
