/*
 * Presents a small internal-frame form for creating or editing one SystemConfiguration, with
 * fields for its code, description, set and value. The constructor that takes an object builds the
 * components and then copies the object's values into them, unless its number is zero, which
 * leaves the form blank for a new entry. Pressing OK validates the fields, writes them back into
 * that same object and calls virtualSave on it. If that succeeds, every observer registered
 * through getEditorLink receives the object and the frame closes. Callers register their observer,
 * then call showMe to place the frame on a desktop.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.text.AlphaTextField;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JFormattedTextField;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Editor for a SystemConfiguration object.
 */
public class ifrmSystemConfigurationEditor extends JInternalFrame implements Observer {

	/**
	 * The object being edited. handleOK writes field values into it directly, so the caller's
	 * reference sees them even if the save then fails.
	 */
	private SystemConfiguration thisSystemConfiguration = null;
	
	private boolean programInControl = false; // Used to distuinguish between program and user changes

	/**
	 * Shared notifier whose observers receive the edited object after a successful save.
	 */
	private Obs ob = new Obs();
	
	// Vetting of values
	private HashMap nullChecker = null;

	private JPanel PanelHead;

	private JButton btnCancel;
	private JButton btnOK;
	private JFormattedTextField ftxNum;
	private JFormattedTextField ftxSet;
	private JLabel jLabel1;
	private JLabel jLabel11;
	private JLabel jLabel13;
	private JLabel jLabel14;
	private JPanel jPanel2;
	private JTextField txtDescription;
	private AlphaTextField txtValue;

	
	/**
	 * Constructor.
	 */
	public ifrmSystemConfigurationEditor() 
	{
		// Builds the widgets only; no object is attached and no values are displayed.
		initComponents();
	}
	
	
	/**
	 * Constrctor.
	 * 
	 * @param anSystemConfiguration
	 */
	public ifrmSystemConfigurationEditor(SystemConfiguration anSystemConfiguration) 
	{
		// Must be assigned before displayDetails runs, because that method reads it to fill the
		// fields.
		thisSystemConfiguration = anSystemConfiguration;
		
		initComponents();

		fillCombos();

		// Runs after initComponents because it writes into the fields that method creates.
		displayDetails();
	}
	
	
	/**
	 * Setup all combo boxes
	 */
	private void fillCombos() 
	{
	}
	

	/**
	 * Return the oberver.
	 * For registering with the creator.
	 * 
	 * @return
	 */
	public Observable getEditorLink()
	{
		// Callers add their Observer here before OK is pressed; an observer added after the
		// announcement is not notified of it.
		return ob;
	}
	
	
	/**
	 * This class is used to notify the dialog caller that something has happened.
	 */
	public class Obs extends Observable {
		/**
		 * As an inner class, this passes whatever object the enclosing editor holds when announce
		 * is called.
		 */
		public void announce() {
			// Observable.notifyObservers does nothing unless the changed flag is set first;
			// notifying clears the flag again.
			setChanged();
			notifyObservers(thisSystemConfiguration);
		}
	}
	
	
	/**
	 * Display thyself.
	 * 
	 * @param pane
	 */
	public void showMe(JDesktopPane pane) 
	{
		// Size yourself
		this.setSize(400,250);
		// Show yourself
		this.setVisible(true);
		// The fixed 400 by 250 size set above replaces the size that pack computed. The frame is
		// added to the pane before it is centred and selected, and a vetoed selection is ignored.
		pane.add(this);
		// Centre yourself
		DCSUtils.centreMe(pane, this);
		// Select yourself
		try { this.setSelected(true); } catch (PropertyVetoException pve) { }		
	}


	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {

		jPanel2 = new JPanel();
		btnCancel = new JButton();
		btnOK = new JButton();
		PanelHead = new JPanel();
		txtDescription = new JTextField();
		jLabel11 = new JLabel();
		jLabel13 = new JLabel();
		jLabel14 = new JLabel();
		ftxNum = new FocusFormattedTextField(Helper.getFormatNumber());
		ftxSet = new FocusFormattedTextField(Helper.getFormatNumber());
		jLabel1 = new JLabel();
		txtValue = new AlphaTextField();

		// The content pane holds one column of two rows: the field panel at row 0 and the button
		// panel at row 1.
		getContentPane().setLayout(new GridBagLayout());

		setClosable(true);
		setIconifiable(true);
		jPanel2.setLayout(new GridBagLayout());

		jPanel2.setBorder(BorderFactory.createEtchedBorder());
		btnCancel.setFont(new Font("Dialog", Font.PLAIN, 11));
		btnCancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
		btnCancel.setText("Cancel");
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnCancelActionPerformed(evt);
			}
		});

		// OK sits in column 0 and Cancel in column 1 of the button panel. The 4-pixel gap comes
		// from OK's right inset and Cancel's left inset.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(0, 4, 0, 0);
		jPanel2.add(btnCancel, gridBagConstraints);

		btnOK.setFont(new Font("Dialog", Font.PLAIN, 11));
		btnOK.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/check2.png")));
		btnOK.setText("OK");
		btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnOKActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(0, 0, 0, 4);
		jPanel2.add(btnOK, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		getContentPane().add(jPanel2, gridBagConstraints);

		// Labels occupy column 0 and inputs column 1. Code is row 0, description row 2, set row 3
		// and value row 4, so row 1 stays empty, and the description spans three columns.
		PanelHead.setLayout(new GridBagLayout());

		PanelHead.setBorder(BorderFactory.createTitledBorder(""));
		txtDescription.setFont(new Font("Dialog", Font.PLAIN, 11));
		txtDescription.setMinimumSize(new Dimension(250, 20));
		txtDescription.setPreferredSize(new Dimension(250, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		PanelHead.add(txtDescription, gridBagConstraints);

		jLabel11.setFont(new Font("Dialog", Font.PLAIN, 11));
		jLabel11.setText("Description:");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		PanelHead.add(jLabel11, gridBagConstraints);

		jLabel13.setFont(new Font("Dialog", Font.PLAIN, 11));
		jLabel13.setText("Code:");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		PanelHead.add(jLabel13, gridBagConstraints);

		jLabel14.setFont(new Font("Dialog", Font.PLAIN, 11));
		jLabel14.setText("Set:");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		PanelHead.add(jLabel14, gridBagConstraints);

		ftxNum.setFont(new Font("Dialog", Font.PLAIN, 11));
		// Equal maximum, minimum and preferred sizes keep this numeric field at 20 by 20 pixels
		// whatever its cell width.
		ftxNum.setMaximumSize(new Dimension(20, 20));
		ftxNum.setMinimumSize(new Dimension(20, 20));
		ftxNum.setPreferredSize(new Dimension(20, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		PanelHead.add(ftxNum, gridBagConstraints);

		ftxSet.setFont(new Font("Dialog", Font.PLAIN, 11));
		ftxSet.setMaximumSize(new Dimension(20, 20));
		ftxSet.setMinimumSize(new Dimension(20, 20));
		ftxSet.setPreferredSize(new Dimension(20, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		PanelHead.add(ftxSet, gridBagConstraints);

		jLabel1.setText("Value:");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		PanelHead.add(jLabel1, gridBagConstraints);

		txtValue.setColumns(30);
		txtValue.setAlphaType(3);
		txtValue.setStringLength(30);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		PanelHead.add(txtValue, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		getContentPane().add(PanelHead, gridBagConstraints);

		// Sizes the frame to its components' preferred sizes.
		pack();
	}

	private void btnCancelActionPerformed(ActionEvent evt) {

		// Closes the frame without notifying observers; the object is left as it was.
		this.dispose();
	}

    private void btnOKActionPerformed(ActionEvent evt) {

		handleOK();
	}

	public void update(Observable o, Object arg) {
	}
	
	
	/**
	 * Display the details of the object being edited
	 */
	private void displayDetails() 
	{
		// A number of zero marks a new object. The form stays blank, and the code field stays
		// enabled for entry.
		if (thisSystemConfiguration.getNum() == 0)
			// New object
			return;
		
		// Held true only while the fields below are filled from the object.
		programInControl = true;		
		// Display
		txtDescription.setText(thisSystemConfiguration.getNam().trim());
		// Values are wrapped as Integer, which matches the Integer cast handleOK applies when
		// reading the code back.
		ftxNum.setValue(new Integer(thisSystemConfiguration.getNum()));
		ftxSet.setValue(new Integer(thisSystemConfiguration.getSet()));
		txtValue.setText(thisSystemConfiguration.getValue().trim());
				
		// Disabling the code field keeps an existing object's number fixed; handleOK copies that
		// displayed number back unchanged.
		ftxNum.setEnabled(false);		
		programInControl = false;
	}
	
	
	private void handleOK() 
	{
		// Checks run in field order and stop at the first failure, moving focus to that field. The
		// code is demanded only for a new object, because an existing one already shows its
		// number.
		if (thisSystemConfiguration.getNum() == 0 && ftxNum.getValue() == null)
		{
			Helper.msgBoxI(this, "Code required", "Missing Info");
			ftxNum.requestFocus();
			return;
		}
		
		if (txtDescription.getText().equals(""))
		{
			Helper.msgBoxI(this, "Description required", "Missing Info");
			txtDescription.requestFocus();
			return;
		}
		
		if (ftxSet.getValue() == null)
		{
			Helper.msgBoxI(this, "Set required", "Missing Info");
			ftxSet.requestFocus();
			return;
		}
		
		// Save the details
		Integer thisNum = (Integer)ftxNum.getValue();
		// shortValue keeps only the low 16 bits, so a code of 70000 is stored as 4464 (70000 minus
		// 65536). The set below is narrowed the same way.
		thisSystemConfiguration.setNum(thisNum.shortValue());
		thisSystemConfiguration.setNam(txtDescription.getText().trim());
		Number thisSet = (Number)ftxSet.getValue();
		thisSystemConfiguration.setSet(thisSet.shortValue());
		// The value text is stored as typed, while the description above is trimmed.
		thisSystemConfiguration.setValue(txtValue.getText());

		// Observers are told and the frame closes only when virtualSave returns normally. Any
		// exception leaves the frame open, though the object already holds the entered values.
		try {
			thisSystemConfiguration.virtualSave();
			// All was well so annouce to creator
			ob.announce();
			// and close
			this.dispose();
		}
		catch (JDataUserException jdue) {
			String nullCheckValue = nullChecker == null ? null : (String)nullChecker.get(jdue.getColumnName());
			// The message names the column that the exception reports as unfilled.
			JOptionPane.showMessageDialog(this,
	 			jdue.getColumnName() + " must be filled before you can continue",
	 			"Not Enough Data Given",
	 			JOptionPane.ERROR_MESSAGE);					
		}
		catch (Exception e ) {
			// Any other failure is reported through Helper's logged error message, and the frame
			// stays open.
			Helper.errorMessageLogged(this, e, "System Error Occured");
		}

	}
	
	
	
}
