/*
 * Edits a Profile's name and lets each of its key/value details be opened in
 * DlgProfilePropertyEditor. The constructor that takes a profile fills the name field and builds a
 * two-column table model from profile.getDetails(). Only the keys panel's EDIT command is handled,
 * and its New and Delete buttons are hidden. Save writes the trimmed name into the profile object
 * and closes with RET_OK, leaving persistence to the caller, as DlgOperatorEditor does with
 * profile.save().
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.beans.PanelDetailsTable;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.LabelledItemPanel;
import ie.galrirel.common.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class DlgProfileEditor extends DCSDialog
{
	private FocusFormattedTextField txtProfileName = new FocusFormattedTextField();
	
	/**
	 * Set by the one-argument constructor and required by displayProfile and buildTM.
	 */
	private Profile profile;
	
	// the table model for the keys table
	private DCSTableModel model;
	
	// panel to edit key details
	private PanelDetailsTable keys;
	
	// the list containing the profile details entries
	private List listKeys;
	
	public static final int RET_CANCEL = 0;
	public static final int RET_OK = 1;
	
	// the return status of this dialog - one of RET_OK or RET_CANCEL
	private int returnStatus = RET_CANCEL;
	
	/** Creates new form DlgProfileEditor */
	public DlgProfileEditor()
	{
        initComponents();
		init();
    }
    
	/** Creates new form DlgProfileEditor for the given profile
	 *	@param profile The profile to edit
	 */
	public DlgProfileEditor(Profile profile)
	{
		this();
		
		this.profile = profile;
		
		this.displayProfile();
    }
	
	
	private void init()
	{
		LabelledItemPanel northPanel = new LabelledItemPanel();
		northPanel.addItem("Name", txtProfileName);
		
		keys = new PanelDetailsTable();
	
		try
		{
			keys.addActionListener( new ActionListener() 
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
		
		JPanel keyPanel = UIUtilities.createTitledPanel("Keys");
		keyPanel.add(keys, BorderLayout.CENTER);
		// Hiding New and Delete matches profilesActionPerformed, which acts only on EDIT.
		keys.setDeleteVisible(false);
		keys.setNewVisible(false);
		
		
		
		// set the dialog's save and cancel actions
		super.setActions( new Action[]{ SAVE_ACTION, CANCEL_ACTION }, false);
		super.addActionListener( new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{ 
				if ( e.getActionCommand().equalsIgnoreCase((String) SAVE_ACTION.getValue("Name")) )
					updateProfile();
				else if ( e.getActionCommand().equalsIgnoreCase((String) CANCEL_ACTION.getValue("Name")) )
					doClose(RET_CANCEL);
			}
		});
		
		// add window listener to process window closing
		this.addWindowListener(new WindowAdapter()
		{
            public void windowClosing( WindowEvent evt )
			{
				setVisible(false);
                dispose();
            }
        });
		

		// main panel
		JPanel mainPanel = new JPanel();
		mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(northPanel, BorderLayout.NORTH);
		mainPanel.add(keyPanel, BorderLayout.CENTER);
		

		this.getContentPane().add(mainPanel);

		keys.setPreferredSize(new Dimension(400, 300));
		this.pack();
		// The packed size becomes the minimum so the keys table keeps its 400 by 300 room.
		this.setMinimumSize(this.getSize());
	}
	
	/**
	 * Persistent profiles show their nsuk in the title. The name is copied untrimmed and only when
	 * non-null, and buildTM runs last to load the current details.
	 */
	private void displayProfile()
	{
		// display profile key/values
		
		if (profile.isPersistent())
			setTitle("Profile Editor [" + profile.getNsuk() + "]");
		else
			setTitle("New Profile");
		
		// display name
		if (profile.getName() != null)
			txtProfileName.setText(profile.getName());
		
		buildTM();
	}
	
	/**
	 * Only the trimmed name is written back, and an empty name is accepted; nothing is saved here.
	 */
	private void updateProfile()
	{
		// update profile fields from the gui
		profile.setName(txtProfileName.getText().trim());
		
		returnStatus = RET_OK;
		
		doClose(RET_OK);
	}

	
	private void profilesActionPerformed(java.awt.event.ActionEvent evt) 
	{                                         
		if (evt.getActionCommand().equals("EDIT"))
		{
			handleEditProfileProperty();
		}
	}

	/**
	 * Opens the selected detail, the model's shadow value at column 0, in DlgProfilePropertyEditor
	 * and, on OK, refreshes just that row; with no selection (-1) it does nothing.
	 */
	public void handleEditProfileProperty() 
	{                                         
		int row = keys.getTable().getSelectedRow();

		if (row == -1)
			return;

		ProfileDetail detail = (ProfileDetail) model.getShadowValueAt(row,0);
					
		DlgProfilePropertyEditor dlg = new DlgProfilePropertyEditor(detail);
		dlg.setLocationRelativeTo(this);
		dlg.show();

		if (dlg.getReturnStatus() == RET_OK)
		{	
			Helper.refreshDCSTableModelRow(model, row);
		}	
	}
	
	/**
	 * Replaces listKeys and model together from profile.getDetails(), showing key_name and
	 * key_value under the headings Name and Value.
	 */
	public void buildTM()
	{
		// list of the profile details
		this.listKeys = profile.getDetails();
		
		// columns of the profile details
		String[] cols = { "key_name", "key_value" };
		// headings of the profile details
		String[] heads = { "Name", "Value" };
		
		model = Helper.buildTM(listKeys, cols, heads, ProfileDetail.getET());	
		
		keys.setModel(model);
	}

	
	/**
	 * Status is stored before hiding so getReturnStatus reports it once the dialog closes.
	 */
	private void doClose(int retStatus)
	{
        this.returnStatus = retStatus;
        setVisible(false);
        dispose();
    }
	
	public int getReturnStatus() {
        return returnStatus;
    }
	
	

	private void initComponents()
	{
		setDefaultCloseOperation( javax.swing.WindowConstants.DISPOSE_ON_CLOSE );
		

		pack ();
	}

}
