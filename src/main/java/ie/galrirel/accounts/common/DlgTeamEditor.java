/*
 * Edits the name of one Team in a single-field dialog. The field is filled from the Team when the
 * dialog is built, and Save copies the typed text back onto the same object. The caller shows the
 * dialog, then checks getReturnStatus() for RET_OK and decides whether and when to save.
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

public class DlgTeamEditor extends DCSDialog
{
//----------------------------------------------------------------------------
    public static final int             RET_CANCEL              = 0;
    public static final int             RET_OK                  = 1;
    /**
     * Starts as RET_CANCEL; only the Save path passes RET_OK to doClose, so Cancel and the close
     * box both report cancel.
     */
    private int                         returnStatus            = RET_CANCEL;
    
    private Team                        team;
    private FocusFormattedTextField     txtTeamName;
//----------------------------------------------------------------------------
    public DlgTeamEditor(Team t)
    {
        super();
        // The field is created before init, which adds it to the panel, and before displayTeam,
        // which fills it.
        txtTeamName = new FocusFormattedTextField();
        team = t;
        initComponents();
        init();
        displayTeam();
    }
//----------------------------------------------------------------------------
    /**
     * Design and implement the gui
     */
    private void init()
    {
        getContentPane().setLayout(new BorderLayout());
        
        LabelledItemPanel mainPanel = new LabelledItemPanel();
        mainPanel.addItem("Team Name", txtTeamName);
        mainPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        
        super.setActions(new Action[] {SAVE_ACTION, CANCEL_ACTION});
        super.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                // Save and Cancel are told apart by comparing the command with each action's name,
                // ignoring case.
                if ( e.getActionCommand().equalsIgnoreCase((String)SAVE_ACTION.getValue(Action.NAME)) )
                {
                    updateTeam();
                }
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
        txtTeamName.setPreferredSize(new Dimension(200,txtTeamName.getMinimumSize().height));
        pack();           
        // The packed size becomes the minimum, so the dialog cannot be shrunk below it.
        setMinimumSize(getSize());
    }
//----------------------------------------------------------------------------
    /**
     * Display the Team's properties.
     */
    private void displayTeam()
    {
        // A stored team shows its getNsuk() value in brackets in the title; a new team gets "New
        // Team".
        if (team.isPersistent())
            setTitle(new StringBuffer().append("Team Editor [").append(team.getNsuk()).append("]").toString());
        else
            setTitle("New Team");
        
        txtTeamName.setValue(team.getTeamName());
    }
//----------------------------------------------------------------------------
    /**
     * Save the changes and close.
     */
    private void updateTeam()
    {
        // The name is stored exactly as typed, without trimming, and the Team changes in place
        // even though nothing is saved here.
        team.setTeamName(txtTeamName.getText());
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
