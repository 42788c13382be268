/*
 * Lists all teams from Team.listAllTeams() in an editable table and holds additions, edits and
 * deletions in memory until Save writes them in one database transaction. New and Edit open a
 * DlgTeamEditor on a Team object and, when it returns RET_OK, add or refresh that object's row.
 * Delete removes the row and, for a team already stored, queues the object in deletedDetails. The
 * table model and that list are the state shared between the button handlers and updateTeams.
 * Cancel or closing the window throws the pending changes away without touching the database.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.beans.PanelDetailsTable;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.DCSTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.TooManyListenersException;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class DlgTeamsEditor extends DCSDialog
{
//----------------------------------------------------------------------------
    PanelDetailsTable                   details;
    /**
     * Stored teams that were removed from the table and marked deleted; updateTeams saves each one
     * first so that the deletion is written. Teams that were never stored are not queued, because
     * removing their row is all they need.
     */
    List                                deletedDetails          = new Vector(0,1);
    /**
     * Each row's shadow value at column 0 is its Team object; the handlers and updateTeams all
     * read teams back through it.
     */
    DCSTableModel                       model;
//----------------------------------------------------------------------------
    /** Creates new form DlgTeamsEditor */
    public DlgTeamsEditor()
    {
        super();
        initComponents();
        // init must run before buildTM, because buildTM gives the model to the details panel that
        // init creates.
        init();
        buildTM();
    }
//----------------------------------------------------------------------------
    public void init()
    {
        setTitle("Teams Editor");
        
        super.setActions(new Action[] {SAVE_ACTION, CANCEL_ACTION});
        super.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                // The command string is compared with each action's name, ignoring case, to tell
                // Save from Cancel.
                if ( e.getActionCommand().equalsIgnoreCase((String)SAVE_ACTION.getValue(Action.NAME)) )
                {
                    // The dialog closes only after a committed save; a failed save throws out of
                    // updateTeams, so the dialog stays open with its pending changes.
                    if (updateTeams())
                    {
                        setVisible(false);
                        dispose();                        
                    }
                }
                else if ( e.getActionCommand().equalsIgnoreCase((String)CANCEL_ACTION.getValue(Action.NAME)) )
                {
                    setVisible(false);
                    dispose();
                }
            }
        });
        
        details = new PanelDetailsTable();
        try
        {
            // Sends the table panel's NEW, EDIT and DELETE commands to keysActionPerformed; if the
            // panel refuses the listener, the stack trace is printed and those buttons then do
            // nothing in this dialog.
            details.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent evt)
                {
                    keysActionPerformed(evt);
                }
            });
        }
        catch(TooManyListenersException exc)
        {
            exc.printStackTrace();
        }
        
        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        mainPanel.add(details, BorderLayout.CENTER);
                
        getContentPane().add(mainPanel, BorderLayout.CENTER);
                
        this.addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt)
            {                
                setVisible(false);
                dispose();
            }
        });        
        
        // Set the preferred size
        details.setPreferredSize(new Dimension(400, 300));
        pack();           
        // The packed size becomes the minimum, so the user cannot shrink the dialog below it.
        setMinimumSize(getSize());
    }
//----------------------------------------------------------------------------
    /**
     * Save the TM changes to DB
     */
    private boolean updateTeams()
    {
        try
        {
            // Deletions and row saves share this transaction, so either all of them are committed
            // or none are.
            DBConnection.startTransaction();
            
            // Queued deletions are written before any row from the table is saved.
            for (int i = 0; i < deletedDetails.size(); i++)
            {
                Team currentTeam = (Team) deletedDetails.get(i);
                // marked for delete so it will be deleted on save
                currentTeam.save();
            }
            
            for (int row = 0; row < model.getRowCount(); row++)
            {
                Team currentTeam = (Team) model.getShadowValueAt(row, 0);
                
                // Only rows whose record is dirty are saved; unchanged teams make no database
                // call.
                if (currentTeam.getRow().isDirty())
                {
                    if (currentTeam.getRow().isPersistent())
                    {
                        currentTeam.save();
                    }
                    else
                    {
                        currentTeam.save();
                    }
                }
            }
            
            DBConnection.commit();
            return true;
        }
        catch(Throwable t)
        {
            // Any Throwable, including an Error, rolls back the whole batch, and the cause is kept
            // inside the JDataRuntimeException that is thrown.
            DBConnection.rollback();
            throw new JDataRuntimeException("Team failure", t);
        }
    }
//----------------------------------------------------------------------------
    public void buildTM()
    {
        // One visible column: the team_name field, shown under the heading Team.
        String[] cols = {"team_name"};
        String[] heads = {"Team"};
        
        List allTeams = Team.listAllTeams();
        
        model = Helper.buildTM(allTeams, cols, heads, Team.getET());
        
        details.setModel(model);
    }
//----------------------------------------------------------------------------
    private void keysActionPerformed(ActionEvent evt)
    {
        // Commands are matched exactly, with case; any other command is ignored.
        if (evt.getActionCommand().equals("NEW"))
            handleNewTeam();
        
        if (evt.getActionCommand().equals("EDIT"))
            handleEditTeam();
        
        if (evt.getActionCommand().equals("DELETE"))
            handleDeleteTeam();
    }
//----------------------------------------------------------------------------
    private void handleNewTeam()
    {
        Team team = new Team();
        
        DlgTeamEditor dlg = new DlgTeamEditor(team);        
        dlg.setLocationRelativeTo(this);
        // The return status is read straight after show(), so this relies on show() returning only
        // after the editor has closed.
        dlg.show();
        
        // On cancel the new Team is simply dropped; on OK it joins the table unsaved and is
        // written by updateTeams if its row is dirty.
        if (dlg.getReturnStatus() == DlgTeamEditor.RET_OK)
            Helper.addShadowObject2TM(model, team);        
    }
//----------------------------------------------------------------------------
    private void handleEditTeam()
    {
        int row = details.getTable().getSelectedRow();
        // A value of -1 means no row is selected, so nothing happens.
        if (row == -1)
            return;
        
        // The editor changes this Team object in place, so the model already holds the new name
        // and only the row's display needs refreshing.
        Team team = (Team) model.getShadowValueAt(row, 0);
        
        DlgTeamEditor dlg = new DlgTeamEditor(team);        
        dlg.setLocationRelativeTo(this);
        dlg.show();
        
        if (dlg.getReturnStatus() == DlgTeamEditor.RET_OK)
            Helper.refreshDCSTableModelRow(model, row);
    }
//----------------------------------------------------------------------------
    private void handleDeleteTeam()
    {
        int row = details.getTable().getSelectedRow();
        if (row == -1)
            return;
        
        if ( ! Helper.msgBoxOKCancel(this, "Are you sure you want to delete this Team", "Confrim Delete") )
            return;
        
        Team team = (Team) model.getShadowValueAt(row, 0);
        
        // Only a stored team needs a database delete; a new, unsaved team just loses its row.
        if (team.isPersistent())
        {
            team.setDeleted();
            deletedDetails.add(team);
        }
  
        model.removeDataRow(row);
    }
//----------------------------------------------------------------------------
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        pack();
    }
//----------------------------------------------------------------------------    
}
