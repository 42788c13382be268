/*
 * Edits one Operator in a dialog. The constructor that takes an operator copies its username,
 * email, password, authority flag and team into the form, and loads its profiles into a table.
 * Save copies the form back into the operator object and closes with RET_OK. The profiles panel's
 * NEW, EDIT and DELETE commands open DlgProfileEditor or flag a row deleted, keeping the shared
 * table model in step with the operator's profiles. The operator must be set before
 * displayOperator or buildTM runs, and team membership is written separately through saveTeam.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.beans.PanelDetailsTable;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.LabelledItemPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class DlgOperatorEditor extends DCSDialog
{
	private FocusFormattedTextField txtUserName = new FocusFormattedTextField();
	private FocusFormattedTextField txtPassword = new FocusFormattedTextField();
	private JCheckBox cbxAuthority = new JCheckBox();
	private FocusFormattedTextField txtEmail = new FocusFormattedTextField();
	private ComboTeam cmbTeam = new ComboTeam();
	
	private Operator operator;
	
	public static final int RET_CANCEL = 0;
	public static final int RET_OK = 1;
	
	// the return status of this dialog - one of RET_OK or RET_CANCEL
	private int returnStatus = RET_CANCEL;
	
	// profiles panel for selecting different profiles
	private PanelDetailsTable profiles;
	
	// list of profiles used by the profiles panel to display values
	private List listProfiles = null;
	
	// table model used by the profiles panel to display values
	private DCSTableModel model = null;
	
	
	/**
	 * Routes the profiles panel's commands by exact, case-sensitive match; any other command is
	 * ignored.
	 */
	private void profilesActionPerformed(java.awt.event.ActionEvent evt) 
	{                                         
		if (evt.getActionCommand().equals("NEW"))
		{
			handleNewProfile();
		}
		if (evt.getActionCommand().equals("EDIT"))
		{
			handleEditProfile();
		}
		if (evt.getActionCommand().equals("DELETE"))
		{
			handleDeleteProfile();
		}
	}

	/**
	 * Opens a profile editor on a new Profile. Only when the editor returns RET_OK is the profile
	 * saved and then appended to both the table model and listProfiles, so the two keep the same
	 * rows. A save that throws shows the error and adds nothing.
	 */
	public void handleNewProfile() 
	{                                         
		Profile profile = new Profile();
		
		DlgProfileEditor dlg = new DlgProfileEditor(profile);
		dlg.setLocationRelativeTo(this);
		dlg.show();
		
		if (dlg.getReturnStatus() == DlgProfileEditor.RET_OK)
		{
			try
			{	
				profile.save();
				Helper.addShadowObject2TM(model, profile);
				listProfiles.add(profile);
				
			}
			catch (JDataUserException exc)
			{
				Helper.errorMessage(this, exc, "Error Adding Profile");
			}
		}
	}

	public void handleEditProfile() 
	{                                         
		// The table's selected row index, or -1 for none, is used directly as the model row to
		// read and refresh.
		int row = profiles.getTable().getSelectedRow();

		if (row == -1)
			return;

		// The Profile behind the row is the model's shadow value at column 0, and the child dialog
		// is given that same object.
		Profile profile = (Profile) model.getShadowValueAt(row,0);
					
		DlgProfileEditor dlg = new DlgProfileEditor(profile);
		dlg.setLocationRelativeTo(this);
		dlg.show();

		if (dlg.getReturnStatus() == DlgProfileEditor.RET_OK)
		{
			try
			{	
				profile.save();
				Helper.refreshDCSTableModelRow(model, row);
			}
			catch (JDataUserException exc)
			{
				Helper.errorMessage(this, exc, "Error Editing Profile");
			}
		}	
	}

	public void handleDeleteProfile() 
	{                                           
		int row = profiles.getTable().getSelectedRow();

		if (row == -1)
			return;

		boolean ans = Helper.msgBoxOKCancel(this, "Are you sure you want to delete this Profile", "Confrim Delete");

		if (ans == false)
			return;
	
		// get profile from model and delete it
		Profile profile = (Profile) model.getShadowValueAt(row,0);
		// The profile is only flagged as deleted here and its row removed from the model;
		// listProfiles still holds it.
		profile.setDeleted();
		model.removeDataRow(row);
	}
	
	/**
	 * Replaces listProfiles and model together from operator.getProfiles(), showing one name
	 * column headed Profile, and installs the model in the panel; operator must already be set.
	 */
	public void buildTM()
	{
		// list of the profiles
		this.listProfiles = operator.getProfiles();
		
		// columns of the tm
		String[] cols = { "name" };
		// headings of the tm
		String[] heads = { "Profile" };
		
		model = Helper.buildTM(listProfiles, cols, heads, Profile.getET());	
		
		profiles.setModel(model);
	}

	/** Creates new form DlgOperatorEditor */
	public DlgOperatorEditor()
	{
        initComponents();
		init();
    }
    
    /** Creates new form DlgOperatorEditor for the given operator
	 *	@param operator The operator to edit
	 */
	public DlgOperatorEditor(Operator operator)
	{
		this();
		
		this.operator = operator;
		
		this.displayOperator();
    }
	
	/**
	 * The status is stored before the dialog is hidden, so a caller reading getReturnStatus once
	 * it closes sees it.
	 */
	private void doClose(int retStatus)
	{
        this.returnStatus = retStatus;
        setVisible(false);
        dispose();
    }
	
	
	/**
	 * Text fields are filled only from non-null values, after trimming. The authority box is
	 * ticked for a trimmed Y in either case, so " y " ticks it while "N" or "" leaves it clear. A
	 * persistent operator's code goes in the title.
	 */
	private void displayOperator()
	{
		buildTM();
		
		if ( operator.getUsername() != null )
			txtUserName.setText( operator.getUsername().trim() );
		
		if ( operator.getEmail() != null )
			txtEmail.setText( operator.getEmail().trim() );
		
		if ( operator.getPswd() != null )
			txtPassword.setText( operator.getPswd().trim() );
	
		if ( operator.getAuthority() != null )
			cbxAuthority.setSelected( operator.getAuthority().trim().equalsIgnoreCase("Y") );
		
		Team team = lookupTeam();
		if ( team != null )
			cmbTeam.setTeam( team );

		if ( operator.isPersistent() )
			setTitle( "Edit Operator [" + operator.getCod() + "]");
		else
			setTitle( "New Operator" );	
	}
	
	/**
	 * Finds the team through the operator's TeamMember record. A non-persistent operator gets
	 * null, and so does any Throwable during the lookup, such as a missing member record; the
	 * combo then keeps its default.
	 */
	private Team lookupTeam()
	{
		if ( !operator.isPersistent() )
			return null;
		
		try
		{
			operator.getCod();
			TeamMember member = TeamMember.findbyOperator( operator.getCod() );
			
			int teamId = member.getTeam();
			Team t = Team.findbyPK( teamId );
			
			return t;
		}
		catch ( Throwable t )
		{
			return null;
		}
	}
	
	private void initComponents()
	{
		setDefaultCloseOperation( javax.swing.WindowConstants.DISPOSE_ON_CLOSE );
		pack ();
	}

	/** Builds the dialog's components and layout. */
	private void init()
	{
		cmbTeam.loadModel();
		
		// profiles panel used to edit and menu operations
		this.profiles = new PanelDetailsTable();
		// If addActionListener throws TooManyListenersException, only the stack trace is printed
		// and the panel's commands reach no handler.
		try
		{
			this.profiles.addActionListener( new ActionListener() 
			{
				public void actionPerformed(ActionEvent e) 
				{ 
					profilesActionPerformed(e); 
				}
			});
		} 
		catch (java.util.TooManyListenersException e) 
		{ 
			e.printStackTrace(); 
		}
		
		LabelledItemPanel topPanel = new LabelledItemPanel();
		topPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
		topPanel.addItem("Username", txtUserName);
		topPanel.addItem("Password", txtPassword);
		topPanel.addItem("Email", txtEmail );
		topPanel.addItem("Authority", cbxAuthority );
		topPanel.addItem("Team", cmbTeam );
		
		
		// build the main panel which will be added to the dialog
		JPanel mainPanel = new JPanel( new BorderLayout() );
		mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		mainPanel.add ( profiles, BorderLayout.CENTER );
		
		// remove the border from the authority checkbox
		cbxAuthority.setBorder(BorderFactory.createEmptyBorder());
		
		// Save and Cancel are recognised by comparing the command with each action's Name value,
		// ignoring case; Save validates first and may leave the dialog open.
		super.setActions( new Action[]{ SAVE_ACTION, CANCEL_ACTION } );
		super.addActionListener( new ActionListener() 
		{
			public void actionPerformed(ActionEvent e)
			{
				if ( e.getActionCommand().equalsIgnoreCase((String) SAVE_ACTION.getValue("Name")) )
					updateOperator();
				else if ( e.getActionCommand().equalsIgnoreCase((String) CANCEL_ACTION.getValue("Name")) )
					doClose(RET_CANCEL);
			}
		});
		
		// add window listener to process window closing
		this.addWindowListener(new WindowAdapter()
		{
            // Closing the window leaves returnStatus untouched, so it reads RET_CANCEL unless Save
            // already succeeded.
            public void windowClosing( WindowEvent evt )
			{
				setVisible(false);
                dispose();
            }
        });
		
		getContentPane().add(topPanel, BorderLayout.NORTH);
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		
		// set the preferred size
		txtEmail.setPreferredSize(new Dimension(200, txtEmail.getPreferredSize().height));
		this.profiles.setPreferredSize(new Dimension(300, 200));
		this.pack();
		
		this.setMinimumSize(this.getSize());
	}


	/**
	 * A username that is empty after trimming shows an error, focuses the field and keeps the
	 * dialog open. Otherwise trimmed username, email and password go to the operator, authority is
	 * stored as Y or N, and the team choice is not applied here.
	 */
	private void updateOperator()
	{
		String aUser = txtUserName.getText().trim();
		
		if (  "".equals( aUser ) )
		{
			Helper.msgBoxE(this, "A Username must be provided.", "Missing Information");
			txtUserName.requestFocus();
			return;
		}
			
		operator.setUsername( aUser );
		operator.setEmail( txtEmail.getText().trim() );
		
		operator.setPswd( txtPassword.getText().trim() );
		operator.setAuthority( cbxAuthority.isSelected() ? "Y" : "N" );
		
		
		doClose(RET_OK);
	}
	
	
	/**
	 * Makes the operator's TeamMember record match the combo. With a team chosen, a missing record
	 * is inserted, and an existing one is saved only when its team differs: moving from team 3 to
	 * 5 saves once, while keeping 3 saves nothing. With no team, an existing record is flagged
	 * deleted and saved. A lookup that throws counts as no record, and save failures propagate.
	 */
	public void saveTeam() throws JDataUserException
	{
		Team selectedTeam = cmbTeam.getTeam();
		boolean teamSelected = false;
		if ( selectedTeam != null )
			teamSelected = true;
		
		if ( teamSelected )
		{
			TeamMember member = null;
			try
			{
				member = TeamMember.findbyOperator( operator.getCod() );
			}
			catch (Throwable exc)
			{
				// Missing record!
			}
			if ( member == null )
			{
				// INSERT THE TEAM MEMBER
				member = new TeamMember();
				member.setTeam( selectedTeam.getNsuk() );
				member.setOperator( operator.getCod() );
				member.save();
			}
			else if ( member.getTeam() != selectedTeam.getNsuk() )
			{
				// UPDATE THE TEAM MEMBER
				member.setTeam( selectedTeam.getNsuk() );
				member.save();
			}
		}
		else
		{
			TeamMember member = null;
			try
			{
				member = TeamMember.findbyOperator( operator.getCod() );
			}
			catch (Throwable exc)
			{
				// Missing record!
			}
			if ( member != null )
			{
				// DELETE THE TEAM MEMBER
				member.setDeleted();
				member.save();
			}
		}
	}
	

	
    /** A test method for the dialog.
     *  @param args not used
     */
    public static void main(String args[]) 
	{
		// Configuration and a database connection are set up before any Operator lookup; the
		// editor then opens on the operator whose key is 1.
		ie.galrirel.JData.Configuration.create("config.ini");
		ie.galrirel.JData.DBConnection.newConnection("podevelop");
		
		Operator anOperator = Operator.findbyPK( (short) 1 );
		
        new DlgOperatorEditor( anOperator ).show();
    }
    
	
    public int getReturnStatus() {
        return returnStatus;
    }
}
