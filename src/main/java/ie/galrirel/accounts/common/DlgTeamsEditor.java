package ie.galrirel.accounts.common;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.beans.PanelDetailsTable;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.DCSTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.TooManyListenersException;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * This class allows the user to view the current teams
 * on the system. It is also used to edit the teams,
 * which can be added, removed or changed.
 * The form contains:
 * - A PanelDetailsTable with Details being Teams.
 *
 */
public class DlgTeamsEditor extends DCSDialog 
{
    PanelDetailsTable details;
    /** List of removed teams */
    List deletedDetails = new Vector(0, 1);
    DCSTableModel model;
    
    /**
     * Creates new form DlgTeamsEditor 
     */
    public DlgTeamsEditor() 
    {
        // init() must run before buildTM(), because buildTM() hands the model to the details panel
        // that init() creates.
        initComponents();
        init();
        buildTM();
    }
    
    
    /**
     * General initialisation
     *
     */
    public void init() 
    {
        setTitle("Teams Editor");
        // replace default actions with save and cancel actions
        super.setActions(new Action[]{SAVE_ACTION, CANCEL_ACTION});
        super.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                if ( e.getActionCommand().equalsIgnoreCase(
                        (String)SAVE_ACTION.getValue(Action.NAME)) )
                {
                    // The dialog closes only after every save has gone through. A
                    // JDataUserException leaves updateTeams() as a RuntimeException, so the dialog
                    // stays open.
                    if ( updateTeams() )
                    {
                        setVisible(false);
                        dispose();
                    }
                }
                else if ( e.getActionCommand().equalsIgnoreCase(
                        (String)CANCEL_ACTION.getValue(Action.NAME)) )
                {
                    setVisible(false);
                    dispose();
                }
            }
        });

        details = new PanelDetailsTable();
        try
        {
            details.addActionListener( new ActionListener(){
                public void actionPerformed(ActionEvent e)
                {
                    keysActionPerformed(e);
                }
            });
        }
        catch (TooManyListenersException exc){} //not going to happen
        
        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        mainPanel.add(details, BorderLayout.CENTER);
        
        getContentPane().add(mainPanel, BorderLayout.CENTER);

        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent evt)
            {
                setVisible(false);
                dispose();
            }
        });
        
        // The preferred size is set before pack() so the packed window fits a 400x300 table.
        // setMinimumSize then keeps that packed size as the smallest size allowed.
        details.setPreferredSize( new Dimension(400, 300) );
        pack();
        setMinimumSize(getSize());
    }



    /**
     * Attempt to save any deleted/updated/created teams
     * within one transaction.
     */
    private boolean updateTeams() 
    {
        // The same name must be passed to startTransaction and commitOrRollback so that both refer
        // to one transaction.
        final String transaction = "updateteams";
        boolean success = false;
        try
        {
            DBConnection.startTransaction(transaction);
            Team currentTeam;
            // Handle deletes
            for (int i = 0; i < deletedDetails.size(); i++)
            {
                // Deleted teams are kept only in this list, since their rows have already been
                // removed from the model.
                currentTeam = (Team) deletedDetails.get(i);
                currentTeam.save();
            }

            // Handle updates and inserts
            for (int i = 0; i < model.getRowCount(); i++) 
            {
                // The shadow value in column 0 is the Team object itself, not the displayed name.
                currentTeam = (Team) model.getShadowValueAt(i, 0);
                // Only dirty rows are written. Both branches call save(), so the row decides
                // whether the write is an insert or an update.
                if (currentTeam.getRow().isDirty() )
                {
                    if (currentTeam.getRow().isPersistent() )
                    {
                        currentTeam.save();
                    }
                    else
                    {
                        currentTeam.save();
                    }
                }
            }
            // This is reached only after every save() has returned. Any exception leaves success
            // false, and the finally block then rolls back.
            success = true;
        }
        catch (JDataUserException ex)
        {
            // The finally block rolls back first, then the wrapped exception propagates to the
            // caller.
            throw new RuntimeException(ex);
        }
        finally
        {
            // commits on success, rolls back otherwise
            DBConnection.commitOrRollback(transaction, success);
        }
        return success;
    } 

    
    /**
     * Build the table model, from scratch, using the Team
     * BusinessObjects.
     *
     */
    public void buildTM()
    {
        String [] cols  = {"team_name" };
        String [] heads = {"Team"};

        List allTeams = Team.listAllTeams();
        
        // cols and heads are parallel arrays: the team_name column is shown under the heading
        // "Team".
        model = Helper.buildTM(allTeams, cols, heads, Team.getET());
        details.setModel(model);
    }
	
/**
 * Used to trap user action from the PanelDetailsTable
 * @param evt user action event
 */
private void keysActionPerformed(ActionEvent evt) 
{
    if (evt.getActionCommand().equals("NEW") ) 
    {
        handleNewTeam();
    }
    
    if (evt.getActionCommand().equals("EDIT") ) 
    {
        handleEditTeam();
    }
    
    if (evt.getActionCommand().equals("DELETE") ) 
    {
        handleDeleteTeam();
    }
	
}

/**
 * The user has selected new Team, display the team editor
 * form to add a new team.
 *
 */
private void handleNewTeam()
{
    Team team = new Team();
    DlgTeamEditor dlg = new DlgTeamEditor(team);

    dlg.setLocationRelativeTo(this);
    dlg.setVisible(true);

    // Only a return status of RET_OK adds the team to the table. Otherwise the new Team is dropped and
    // nothing is saved.
    if ( dlg.getReturnStatus() == DlgTeamEditor.RET_OK)
    {
        Helper.addShadowObject2TM(model, team);
    }
}


/**
 * User has selected to edit a team.
 * If no team has been selected from the diplay table
 * then ignore this event.
 *
 */
private void handleEditTeam()
{
  int row = details.getSelectedRow();
  // A value of -1 means no table row is selected.
  if ( row == -1) return;

  Team team = (Team)model.getShadowValueAt(row, 0);
  DlgTeamEditor dlg = new DlgTeamEditor(team);

  dlg.setLocationRelativeTo(this);
  dlg.setVisible(true);

  if ( dlg.getReturnStatus() == DlgTeamEditor.RET_OK)
  {
      // The Team was edited in place, so only this row's display needs refreshing.
      Helper.refreshDCSTableModelRow(model, row);
  }
}


/**
 * User has selected to delete a team
 * Ask for confirmation and remove if one exists.
 * If no team has been selected from the diplay table
 * then ignore this event.
 *
 */
private void handleDeleteTeam()
{
  int row = details.getSelectedRow();
  if ( row == -1) return;
 
  if ( !Helper.msgBoxOKCancel(this, "Are you sure you want to delete this Team",
                            "Confrim Delete"))
   {return;}
   
   Team team = (Team)model.getShadowValueAt(row, 0); 
   // A team that is not yet in the database is simply removed from the table. Only persistent
   // teams are queued for deletion.
   if ( team.isPersistent() )
   {
       //real team, so set deleted
       team.setDeleted();
       deletedDetails.add(team);
   }
   model.removeDataRow(row);
}



    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        pack();
    }//GEN-END:initComponents
    

   
}
