/*
 * Shows a Swing frame for editing an Operator. displayOperator copies the operator's values into
 * the form, and updateOperator copies them back, fires EDIT_FINISHED or CREATION_FINISHED to
 * registered listeners and then closes with RET_OK. Profiles appear in a details table whose NEW,
 * EDIT and DELETE buttons open a profile editor. New and edited profiles are saved at once, but
 * deletions only flag a profile and record it in a list that doClose walks to undelete. The
 * optional fields, the OAuth2 button and the Authorization tab are chosen once in init from system
 * configuration and mail system properties. saveTeam is public, is not called here, and persists
 * team membership and the authorization model for the operator's cod.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.beans.PanelDetailsTable;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSJavaMail;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.LabelledItemPanel;
import ie.torletec.authorization.model.AuthorizationManagerModel;
import ie.torletec.authorization.model.AuthorizationManagerModelFactory;
import ie.torletec.authorization.oauth2.Oauth2AuthorizationManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.TooManyListenersException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

public class DlgOperatorEditor extends DCSInternalFrame
{
	private FocusFormattedTextField txtUserName = new FocusFormattedTextField();
	private FocusFormattedTextField txtPassword = new FocusFormattedTextField();
	private FocusFormattedTextField txtApiKey = new FocusFormattedTextField();
	private FocusFormattedTextField txtEmailUserName = new FocusFormattedTextField();
	private FocusFormattedTextField txtOfficePhoneNumber = new FocusFormattedTextField();
	private FocusFormattedTextField txtMobilePhoneNumber = new FocusFormattedTextField();
	private JPasswordField txtEmailPassword = new JPasswordField();
	private JCheckBox cbxAuthority = new JCheckBox();
	private JCheckBox cbxSalesRep = new JCheckBox();
	private FocusFormattedTextField txtEmail = new FocusFormattedTextField();
	private ComboTeam cmbTeam = new ComboTeam();
	private JTable authorizationTable = new JTable();
	/**
	 * Assigned only in buildTM when the authorization manager is in use; saveTeam reads it under
	 * the same check, so it stays null otherwise.
	 */
	private AuthorizationManagerModel authorizationModel;
	
	private Operator operator;

	private JButton btnAuthorize = new JButton();

	/**
     * Return status for the dialog.
     */
    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;
    /**
     * Starts as RET_CANCEL and is changed only by doClose, so a frame closed through the window
     * decoration (DISPOSE_ON_CLOSE) reports RET_CANCEL.
     */
    private int returnStatus = RET_CANCEL;

    /**
     * Panel holding the operator's profiles.
     */
    private PanelDetailsTable profiles;
    
	/**
	 * The operator's own profile list; new profiles are appended here and to the table model,
	 * while deletions remove the row from the table model only.
	 */
	private java.util.List listProfiles = null; // The List.
	
	private DCSTableModel model = null; // The table model...

	/**
	 * Null until the first delete; doClose clears every flag in it and resets it to null.
	 */
	private List<Profile> deleted; // keep track of any deleted profiles...
	private Thread thread;
	private MyThread myThread;

	/**
	 * One instance shared by getAuthorizeButtonText, MyThread and doClose, which stops its local
	 * server.
	 */
	private Oauth2AuthorizationManager authorization = new Oauth2AuthorizationManager ();
	/**
	 * Created at the end of init; events carry this frame as the old value and the operator as the
	 * new value.
	 */
	private PropertyChangeSupport support;

	/**
	 * Called from the panel buttons.
	 */
	private void profilesActionPerformed ( ActionEvent evt)
	{
		// The three checks are independent, and commands other than NEW, EDIT and DELETE fall
		// through with no effect.
		if ( evt.getActionCommand().equals( "NEW"))
		{
			handleNewProfile();
		}
		
		if ( evt.getActionCommand().equals( "EDIT"))
		{
			handleEditProfile();
		}
		
		if ( evt.getActionCommand().equals( "DELETE"))
		{
			handleDeleteProfile();
		}		
	}
	
	/**
	 * Cause the new Profile Editor to display.
	 */
	public void handleNewProfile()
	{
		Profile profile = new Profile();
		
		DlgProfileEditor dlg = new DlgProfileEditor( profile );
		dlg.setLocationRelativeTo( this );
		dlg.show();

		//Save Profile
		if ( dlg.getReturnStatus() == DlgProfileEditor.RET_OK)
		{
			try 
			{
				// The save runs first, so if it throws, the table and listProfiles are left
				// unchanged and only an error message appears.
				profile.save();
				//Add to tableModel and listProfiles
				Helper.addShadowObject2TM(model, profile);
				listProfiles.add( profile );	
			} 
			catch (JDataUserException exc) 
			{
				Helper.errorMessage( this, exc, "Error Adding Profile");
			}
		}
	}
	
	/**
	 * Cause the Profile Editor to display for the selected profile.
	 */
	public void handleEditProfile()
	{	
		int row = profiles.getSelectedRow();
		
		//No row selected
		if ( row == -1)
			return;
		
		// Column 0's shadow value is the Profile behind the row, and the editor changes it in
		// place, so only that row needs refreshing afterwards.
		Profile profile = (Profile)model.getShadowValueAt(row, 0);

		DlgProfileEditor dlg = new DlgProfileEditor( profile );
		dlg.setLocationRelativeTo( this );
		dlg.show();
		
		if ( dlg.getReturnStatus() == DlgProfileEditor.RET_OK)
		{
			try 
			{
				profile.save();
				//refresh table model
				Helper.refreshDCSTableModelRow( model, row );
			} 
			catch (JDataUserException exc) 
			{
				Helper.errorMessage(this, exc, "Error Editing Profile");
			}		
		}
			
	}
	
	/**
	 * handleDeleteProfile
	 * 
	 * Deleted flag is cleared on deleted profiles when the dialog closes.
	 * This stuff is held in a List 'deleted'.
	 */
	public void handleDeleteProfile()
	{
		int row = profiles.getSelectedRow();
		
		//No row selected
		if ( row == -1)
			return;
		
		if ( !Helper.msgBoxOKCancel( this, "Are you sure you want to delete this Profile", "Confrim Delete"))
			return;
		
		// The Profile is fetched before removeDataRow, because removing the row shifts the
		// indices.
		Profile profile = (Profile)model.getShadowValueAt(row, 0);
		// The flag is set but nothing is saved here, and the profile stays in listProfiles.
		profile.setDeleted();
		
		if ( deleted == null)
			deleted = new ArrayList<Profile>();
		
		deleted.add( profile);
		
		//Remove from table model
		model.removeDataRow(row);
	}
	
	/**
	 * Needs operator to be set and profiles to exist, so it must run after init and after the
	 * operator has been assigned. It builds a one-column table that shows each profile's name
	 * under the heading "Profile".
	 */
	public void buildTM()
	{
		listProfiles = operator.getProfiles();
		String[] cols = { "name" };
		String[] heads = { "Profile" };
		model = Helper.buildTM( listProfiles, cols, heads, Profile.getET() );
		profiles.setModel( model );
		if(SystemConfiguration.isUsingAuthorizationManager()){
			authorizationModel = AuthorizationManagerModelFactory.getAuthorizationManagerModel(0,operator.getCod());
			BeanTableModel tableModel = authorizationModel.getBeanTableModel();
			authorizationTable.setModel(tableModel);
		}
	}
	
    /**
     * Creates new form DlgOperatorEditor
     */
    public DlgOperatorEditor()
    {
        // Builds the whole UI with no operator, so the fields stay empty until displayOperator
        // runs.
        initComponents();
        init();
    }
        
    /**
     * Creates new form DlgOperatorEditor
     */
    public DlgOperatorEditor( Operator operator )
    {
    	this();
    	// Assigned after this() because init does not use the operator, while displayOperator
    	// does.
    	this.operator = operator;
    	try {
			displayOperator();
		} catch (IOException ex) {
			// An IOException from the OAuth2 token lookup is only logged, so the frame still opens
			// with the fields filled up to that point.
			Logger.getLogger(DlgOperatorEditor.class.getName()).log(Level.SEVERE, null, ex);
		}
    }
    
    /**
     * Closes the dialog with the given return status.
     * <p>
     * Deleted flag is cleared on any deleted profiles.
     * This stuff is held in a List 'deleted'.
     */
    private void doClose(int retStatus)
    {
        returnStatus = retStatus;    
        
        // Runs on every close, whatever the status, so profiles removed from the table get their
        // deleted flag cleared.
        if ( deleted != null && deleted.size() > 0)
        {
        	//UnDelete & clean deleted Profiles.
        	for (Profile profile : deleted) 
        	{
				profile.unDelete();
			}
        	deleted.clear();
        	deleted = null;
        }
        
        try {
        	// Any failure here is logged so that hiding and disposing still happen.
        	authorization.stopLocalServer();
        }
        catch (Exception ex) {
        	Logger.getLogger(DlgOperatorEditor.class.getName()).log(Level.SEVERE, null, ex);
		}

        setVisible(false);
        dispose();
    }
    
    private void displayOperator() throws IOException
	{
		buildTM();	// for profiles
		
		if ( operator.getUsername() != null)
		{
			// Each text value is null-checked and trimmed, and a null value leaves the field
			// empty.
			txtUserName.setText(operator.getUsername().trim());			 
		}
		
		if ( operator.getEmail() != null)
		{
			txtEmail.setText(operator.getEmail().trim());			 
		}
		
		if ( operator.getEmailUsername() != null)
		{
			txtEmailUserName.setText(operator.getEmailUsername().trim());			 
		}
		
		if ( operator.getEmailPassword() != null)
		{
			txtEmailPassword.setText(operator.getEmailPassword().trim());			 
		}
		
		if ( operator.getPswd() != null)
		{
			txtPassword.setText(operator.getPswd().trim());			 
		}
		
		if ( operator.getAuthority() != null)
		{
			// Ticked only for "Y" after trimming, in any case: "y " ticks the box, while "N" or
			// any other text leaves it unticked.
			cbxAuthority.setSelected( operator.getAuthority().trim().equalsIgnoreCase("Y"));
		}
		
		cbxSalesRep.setSelected( operator.isSalesRep() );
	
		if (operator.getOfficePhoneNumber() != null) {
			// Unlike the fields above, the phone numbers are copied without trimming.
			txtOfficePhoneNumber.setText(operator.getOfficePhoneNumber());
		}
		
		if (operator.getMobilePhoneNumber() != null) {
			txtMobilePhoneNumber.setText(operator.getMobilePhoneNumber());
		}
				
		// Set unconditionally, unlike the other fields.
		getTxtApiKey().setText(operator.getApiKey());
		
		//Team lookup
		Team team = lookupTeam();
		if ( team != null)
		{
			cmbTeam.setTeam( team );
		}
		
		if (operator.isPersistent())
			setTitle("Edit Operator [" + operator.getCod() + "]");
		else
			setTitle("New Operator");
		
		// Runs only in OAuth2 mode, replacing the initial button text with one based on whether a
		// token already exists.
		if (this.isOauth2AuthMechansimUsed()) {
			btnAuthorize.setText(this.getAuthorizeButtonText());
		}
	}
    
    private Team lookupTeam()
    {
    	// A new operator has no cod to look up.
    	if ( !operator.isPersistent() )
    		return null;
    	
    	try 
    	{
			int opCod = operator.getCod();
			TeamMember member = TeamMember.findbyOperator( opCod );
			//Existing TeamMember
			int i = member.getTeam();
			return Team.findbyPK( i );
		} 
    	catch (Throwable e) 
    	{
			//No TeamMember
			return null;
		}
    }
    
    /**
     *  This method is called from within the constructor to
     *  initialize the form.
     */
	private void initComponents()
	{
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// Packs the empty frame; init packs again once the content has been added.
		pack();
	}

	private void init()
	{
		//fill combo with data.
		cmbTeam.loadModel();
		
		//Used to handle Profile details.
		profiles = new PanelDetailsTable();
		//Add the listener for handling Profile.
        try 
        {
			profiles.addActionListener( new ActionListener() {
			
				@Override
			    public void actionPerformed(ActionEvent e) 
			    {
					profilesActionPerformed(e);
			    }
			});
		} 
        catch (TooManyListenersException e) 
        {
			e.printStackTrace();
		}
        LabelledItemPanel topPanel = new LabelledItemPanel();
        topPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
        // The order of addItem calls sets the order of rows on screen.
        topPanel.addItem("Username", txtUserName);
        topPanel.addItem("Password", txtPassword);
        topPanel.addItem("Email", txtEmail);
        topPanel.addItem("Office", txtOfficePhoneNumber);
        topPanel.addItem("Mobile", txtMobilePhoneNumber);
        // When these fields are hidden they still hold the values loaded by displayOperator, and
        // updateOperator writes them back anyway.
        this.handleShowEmailUsernameAndPassword(topPanel);
        this.handleShowApiKey(topPanel);
        try {
        	// Adds the button at grid column 1, row 7, then an empty labelled item.
        	this.addBtnAuthorization(topPanel);
        } catch (IOException ex) {
        	Logger.getLogger(DlgOperatorEditor.class.getName()).log(Level.SEVERE, null, ex);
        }
        topPanel.addItem("Authority", cbxAuthority);
		topPanel.addItem("Sales Rep", cbxSalesRep);
        topPanel.addItem("Team", cmbTeam);

        JTabbedPane mainPanel = new JTabbedPane();
        mainPanel.addTab("Profiles", profiles);
        // The same check as in buildTM, so the tab exists only when authorizationTable has a
        // model.
        if(SystemConfiguration.isUsingAuthorizationManager()) {
        	mainPanel.addTab("Authorization", new JScrollPane(authorizationTable));
        }
        mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        cbxAuthority.setBorder(BorderFactory.createEmptyBorder());
        cbxSalesRep.setBorder(BorderFactory.createEmptyBorder());
        
        //Add the Save/Cancel Actions
        super.setActions(new Action[]{SAVE_ACTION, CANCEL_ACTION});
        super.addActionListener(new ActionListener() 
        {
	        public void actionPerformed(ActionEvent e) 
	        {
	        	// Action names are compared case-insensitively. Save closes only if updateOperator
	        	// passes validation; Cancel always closes.
	        	if (e.getActionCommand().equalsIgnoreCase((String) SAVE_ACTION.getValue(Action.NAME)))
	            {
	            	updateOperator();
	            }
				else if (e.getActionCommand().equalsIgnoreCase((String) CANCEL_ACTION.getValue(Action.NAME)))
				{
				    doClose(RET_CANCEL);
				}
	        }
		});
        
        getContentPane().add(topPanel, BorderLayout.NORTH);
        getContentPane().add(mainPanel, BorderLayout.CENTER);
        
        txtEmail.setPreferredSize(new Dimension(200, txtEmail.getPreferredSize().height));
        profiles.setPreferredSize(new Dimension(300, 200));
        pack();
        // Uses the packed size as the minimum, so the frame cannot shrink below its first layout.
        this.setMinimumSize(this.getSize());
        support = new PropertyChangeSupport(this);
	}	 
	 
    private void addBtnAuthorization(LabelledItemPanel topPanel) throws IOException {
		if (isOauth2AuthMechansimUsed()) {
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 7;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(8, 5, 0, 0);
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

			// Placeholder text; displayOperator swaps it once the token state is known.
			btnAuthorize.setText("Please Authorize Oauth2 for Email");
			btnAuthorize.setMaximumSize(new Dimension(200, 20));
			btnAuthorize.setMinimumSize(new Dimension(200, 20));
			btnAuthorize.setPreferredSize(new Dimension(200, 25));
			btnAuthorize.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					btnAuthorizeActionPerformed(evt);
				}
			});
			topPanel.add(btnAuthorize, gridBagConstraints);
			topPanel.addItem("", new JLabel());
		}
	}
    
	private String getAuthorizeButtonText() throws IOException {
		String accessToken = authorization.getAccessToken(operator);
		// A null or "" token gives the "Please Authorize" text, and any other token gives
		// "Re-Authorize".
		if (accessToken != null && !accessToken.isEmpty()) {
			return "Re-Authorize Oauth2 for Email";
		}
		return "Please Authorize Oauth2 for Email";
	}
	
	private void btnAuthorizeActionPerformed(ActionEvent evt) {
		try {
			Oauth2AuthorizationManager oauth2AuthorizationManager = new Oauth2AuthorizationManager();
			// Each click starts a new MyThread, so the event handler returns without waiting for
			// authorization to finish.
			myThread = new MyThread ();
			myThread.start();
			
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}
	
	private void handleShowEmailUsernameAndPassword(LabelledItemPanel topPanel) {
		if (this.isEmailAuthenticationEnabled() && !this.isOauth2AuthMechansimUsed()) {
			topPanel.addItem("Email Username", txtEmailUserName);
			topPanel.addItem("Email Password", txtEmailPassword);
		}
	}

	private void handleShowApiKey(LabelledItemPanel topPanel) {
		// Shown when either POD flag is on.
		if(SystemConfiguration.isPODInUse() || SystemConfiguration.isServiceJobPODInUse()) {
			topPanel.addItem("Api Key", getTxtApiKey());
		}
	}
	
	private boolean isEmailAuthenticationEnabled() {
		String authentication = this.getEmailAuthenticationStatus();
		// Enabled unless the property is missing or exactly "false", so "true" and "FALSE" both
		// count as enabled.
		return (authentication != null && !authentication.equals("false"));
	}
	
	private String getEmailAuthenticationStatus() {
		DCSJavaMail mail = new DCSJavaMail();
		// Each call creates a new DCSJavaMail and calls checkForSpecificEmailProperties before
		// reading the JVM system property.
		mail.checkForSpecificEmailProperties();
		Properties lpProps = System.getProperties();
		
		return lpProps.getProperty("mail.smtp.auth");
	}
	
	private boolean isOauth2AuthMechansimUsed() {
		String authentication = this.getEmailAuthenticationMechanisms();
		// Needs an exact, case-sensitive match, so "xoauth2" or "XOAUTH2 PLAIN" does not count as
		// OAuth2.
		if (authentication != null && authentication.equals("XOAUTH2")){
			return true;
		}
		return false;
	}
	
	private String getEmailAuthenticationMechanisms() {
		DCSJavaMail mail = new DCSJavaMail();
		mail.checkForSpecificEmailProperties();
		Properties lpProps = System.getProperties();
		
		return lpProps.getProperty("mail.smtp.auth.mechanisms");
	}

    
    /**
     * Updates the Operator entity object.
     */
    private void updateOperator()
    {
    	String aUser = txtUserName.getText().trim();
    	
    	// A blank username shows a message, focuses the field and returns without firing or
    	// closing.
    	if ("".equals(aUser))
    	{
    		Helper.msgBoxE(this, "A Username must be provided.", "Missing Information");
    		txtUserName.requestFocus();
    		return;
    	}
    	
    	//Set the state of the operator.
    	operator.setUsername(aUser);
    	operator.setEmail( txtEmail.getText().trim());
    	operator.setPswd(txtPassword.getText().trim());
		operator.setEmailUsername(txtEmailUserName.getText().trim());
		operator.setEmailPassword(txtEmailPassword.getText().trim());
    	// Maps the checkbox back to the "Y"/"N" form that displayOperator reads.
    	operator.setAuthority( cbxAuthority.isSelected() ? "Y" : "N" );
		operator.setSalesRep(cbxSalesRep.isSelected());

		operator.setOfficePhoneNumber( txtOfficePhoneNumber.getText().trim() );
    	operator.setMobilePhoneNumber( txtMobilePhoneNumber.getText().trim() );
    	
		// Called after every setter above, so it sees the operator's updated values.
		SystemInfo.handleSetOperatorEmailUsernamePassword(operator);

    	// The API key is copied back only for persistent operators, so its field is ignored for
    	// new ones. The operator is not saved here; the listeners receive it.
    	if (operator.isPersistent())
    	{
    		operator.setApiKey(getTxtApiKey().getText());
    		support.firePropertyChange("EDIT_FINISHED", this, operator);
    	} 
    	else 
    	{
    		support.firePropertyChange("CREATION_FINISHED", this, operator);
    	}
    	
		// Runs after the event fires, so listeners run while the frame is still visible.
		doClose(RET_OK);
    }

	public void saveTeam() throws JDataUserException 
	{
    	Team selectedTeam =  cmbTeam.getTeam();
    	
    	boolean teamSelected = false;
    	// A null combo selection means no team.
    	if ( selectedTeam != null )
    		teamSelected = true;
    	
    	if ( teamSelected )
    	{
    		//Need to persist a TeamMember		
    		TeamMember member = null;
    		
    		try 
    		{
				//lookup corresponding TeamMember
    			member = TeamMember.findbyOperator( operator.getCod() );
				
			} 
    		catch (Throwable dbChk) 
    		{
    			//problem with lookup...
			}
    		
    		if ( member == null )
    		{
    			member = new TeamMember();
    			member.setTeam( selectedTeam.getNsuk() );
    			member.setOperator( operator.getCod() );
    			member.save();
    		}
    		else if ( member.getTeam() != selectedTeam.getNsuk() )
    		{
    			//Update the Team.
    			member.setTeam( selectedTeam.getNsuk() );
    			member.save();
    		}
    		
    	}
    	else
    	{
    		//No team selected: remove any existing TeamMember
    		TeamMember member = null;
    		
    		try 
    		{
				//lookup corresponding TeamMember
    			member = TeamMember.findbyOperator( operator.getCod() );
				
			} 
    		catch (Throwable dbChk) 
    		{
    			//problem with lookup...
			}

    		if ( member != null )
    		{
    			// With no team selected, an existing membership is flagged deleted and saved.
    			member.setDeleted();
    			member.save();
    		}
    	}
    	
		if(SystemConfiguration.isUsingAuthorizationManager()){
			// Sets the key to the operator's current cod before saving.
			authorizationModel.setPrimaryKey(operator.getCod());
			authorizationModel.save();
		}
	}
	
	/**
	 * @return the return status of this dialog - one of RET_OK or RET_CANCEL
	 */
	public int getReturnStatus()
	{
		return returnStatus;
	}

	/**
	 * Runs authorizeOperator off the event thread, then sets the button text from the new token
	 * state; any exception is only logged.
	 */
	class MyThread extends Thread {
		
		public void run() {
			try {
				authorization.authorizeOperator(operator);
				btnAuthorize.setText(getAuthorizeButtonText());
			} 
			catch (Exception ex) {
				Logger.getLogger(DlgOperatorEditor.class.getName()).log(Level.SEVERE, null, ex);
			}
		}
	}
	
	public void addChangeListener (PropertyChangeListener listener){
		// Relies on support, which init creates during construction.
		support.addPropertyChangeListener(listener);
	}

	public void removeChangeListener (PropertyChangeListener listener){
		support.removePropertyChangeListener(listener);
	}

	/**
	 * Shared by displayOperator, handleShowApiKey and updateOperator.
	 */
	public FocusFormattedTextField getTxtApiKey() {
		return txtApiKey;
	}

}
