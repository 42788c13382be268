/*
 * Shows a dialog for editing an AssetRegister passed in by the caller, and writes the user's
 * choices back onto that same object. The constructor builds the Swing layout, then wires key
 * bindings, combo models and the OK/Cancel buttons, and then copies the register's values into the
 * fields. That order matters, because each step uses fields set by the step before it. On OK, the
 * input is checked first, and the register is changed only when no errors are found. The caller
 * reads getReturnStatus after the dialog closes to learn whether the changes were accepted.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSDialog;
import ie.torletec.hire.AssetRegister;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.KeyStroke;

/**
 * Dialog used to edit instances of ie.torletec.hire.AssetRegister
 */
public class DlgAssetRegister extends DCSDialog 
{
	/** Return status of the dialog - one of RET_OK or RET_CANCEL */
	private int returnStatus = RET_CANCEL;
	/**
	 * Button actions passed to DCSDialog.setActions; the buttons created for them are later found
	 * again through getButtonForAction.
	 */
	private Action[] actions;
	/**
	 * Each combo box gets its own model, because a Swing combo model holds the selected item; if
	 * the combos shared one model, all five would always show the same selection.
	 */
	private DCSComboBoxModel thisEqCostCBM = null;
	private DCSComboBoxModel thisEqDepnCBM = null;
	private DCSComboBoxModel thisExDepnCBM = null;
	private DCSComboBoxModel thisEqDispCBM = null;
	private DCSComboBoxModel thisPlondiCBM = null;
	/**
	 * Set in the constructor before init and displayRegister run; handleOK writes the accepted
	 * values straight onto this object.
	 */
	private AssetRegister thisAssetRegister = null;



	// Attribs
	JComboBox	cboEqCost; 
	/**
	 * From displayRegister and handleOK: cboEqDepn maps to the accumulated depreciation nominal,
	 * cboExDepn to the depreciation expense, cboEqDisp to disposals and cboPlondi to
	 * getNominalPlondi.
	 */
	JComboBox	cboEqDepn;
	JComboBox	cboEqDisp; 
	JComboBox	cboExDepn; 
	JComboBox	cboPlondi;
	/**
	 * Holds a one-character code, and is made read-only once the register is persistent.
	 */
	FocusFormattedTextField ftxtCode;
	FocusFormattedTextField ftxtDescription;


	/**
	 * Constructor passing the asset register to edit
	 * @param ar the asset register
	 */
	public DlgAssetRegister(AssetRegister ar)
	{		
		// Must run first, since init and displayRegister call methods on the combos and text
		// fields that are created here.
		initComponents();

		thisAssetRegister = ar;

		init();
		displayRegister();

	}

	/**
	 * Also installs the listener that turns button presses into closing the dialog, and fixes the
	 * dialog's size after packing.
	 */
	public void init()
	{
		// ========================================
		// ESCAPE & Enter KEYS
		addEscapeAction(ftxtCode);	
		addEscapeAction(ftxtDescription);	
		addEnterAction(ftxtCode);
		addEnterAction(ftxtDescription);
		// ========================================
		
		thisEqCostCBM = Nominal.getLeafNodesCBM();
		thisEqDepnCBM = Nominal.getLeafNodesCBM();
		thisExDepnCBM = Nominal.getLeafNodesCBM();
		thisEqDispCBM = Nominal.getLeafNodesCBM();
		thisPlondiCBM = Nominal.getLeafNodesCBM();

		cboEqCost.setModel(thisEqCostCBM);
		cboEqDepn.setModel(thisEqDepnCBM);
		cboExDepn.setModel(thisExDepnCBM);
		cboEqDisp.setModel(thisEqDispCBM);
		cboPlondi.setModel(thisPlondiCBM);


		//************************************************************** ACTIONS
		// Setup actions used by buttons
		actions = new Action []{
				CANCEL_ACTION,
				OK_ACTION
		};


		super.setActions(actions);

		// Add listener to handle Actions raised by subcomponents
		super.addActionListener(new ActionListener()
		{
			// Cancel closes at once with RET_CANCEL; OK closes only when handleOK succeeds,
			// otherwise the dialog stays open after the error box.
			public void actionPerformed(ActionEvent e){

				if(isEventFiredByAction(e, CANCEL_ACTION))		doClose(RET_CANCEL);
				else if(isEventFiredByAction(e, OK_ACTION)) {
					if(handleOK())	doClose(RET_OK);
				}


			}});

		//******************************************************************* TWEAK FOR CANCEL
		// Only the Cancel action should cause the dialog to close
		super.makeCancellable( getButtonForAction(CANCEL_ACTION)  );

		// Set the default button to OK
		getRootPane().setDefaultButton( getButtonForAction(OK_ACTION) );


		//******************************************************************************** WINDOW CLOSING
		this.addWindowListener(new WindowAdapter() {
			// Closing from the title bar never goes through doClose, so returnStatus keeps its
			// initial RET_CANCEL.
			public void windowClosing(WindowEvent evt) {
				setVisible(false);
				dispose();
			}
		});

		//************************************************************************* PACK & FIX SIZE
		pack();
		// The packed size becomes the minimum size, so together with setResizable(false) the
		// layout stays as packed.
		setMinimumSize(getSize());
		setResizable(false);
	}

	/**
	* Handle escape press
	*/ 
	private void addEscapeAction(JComponent txt)
	{
		// Key binding for Escape on the given component
		txt.getInputMap().put(KeyStroke.getKeyStroke("ESCAPE"), "fandango"); 
		// Add to the field	
		txt.getActionMap().put("fandango", new AbstractAction() {
			// Clicking the Cancel button routes Escape through the same action listener as a mouse
			// click.
			public void actionPerformed(ActionEvent e) 
			{
				getButtonForAction(CANCEL_ACTION).doClick();
			}
		});	

	}
	
	/**
	* Handle Enter press
	*/ 
	private void addEnterAction(JComponent txt)
	{
		// Key binding for Enter on the given component
		txt.getInputMap().put(KeyStroke.getKeyStroke("ENTER"), "banarama"); 
		// Add to the field	
		txt.getActionMap().put("banarama", new AbstractAction() {
			// The binding sits in the focused-component input map, so Enter triggers OK (and its
			// validation) only while this field has focus.
			public void actionPerformed(ActionEvent e) 
			{
				getButtonForAction(OK_ACTION).doClick();
			}
		});	

	}



	/**
	 * Lays out a two-column grid: labels in column 0 and inputs in column 1, from Code in row 0
	 * down to Profit/Loss in row 6.
	 */
	private void initComponents() {
		JLabel lblDescription = new JLabel();
		cboEqCost = new JComboBox();
		JLabel lblDepreciationExpense = new JLabel();
		JLabel lblAccumDepreciation = new JLabel();
		JLabel lblDisposals = new JLabel();
		JLabel lblProfitLoss = new JLabel();
		cboExDepn = new JComboBox();
		cboEqDepn = new JComboBox();
		cboEqDisp = new JComboBox();
		cboPlondi = new JComboBox();
		JLabel lblCode = new JLabel();
		JLabel lblEquipAtCost = new JLabel();
		ftxtCode = new FocusFormattedTextField();
		ftxtDescription = new FocusFormattedTextField();

		getContentPane().setLayout(new GridBagLayout());

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		lblDescription.setFont(new Font("Dialog", 0, 11));
		lblDescription.setText("Description");
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		getContentPane().add(lblDescription, gridBagConstraints);

		cboEqCost.setFont(new Font("Dialog", 0, 11));
		// The prototype value sizes the combo to this fixed string instead of measuring every
		// entry, so long nominal names don't widen the dialog.
		cboEqCost.setPrototypeDisplayValue(new String("mmmmmmmmmmmmmmmmmmmmmmmmmmmmmm"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		getContentPane().add(cboEqCost, gridBagConstraints);

		lblDepreciationExpense.setFont(new Font("Dialog", 0, 11));
		lblDepreciationExpense.setText("Depreciation Expense");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		getContentPane().add(lblDepreciationExpense, gridBagConstraints);

		lblAccumDepreciation.setFont(new Font("Dialog", 0, 11));
		lblAccumDepreciation.setText("Accum. Depreciation");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		getContentPane().add(lblAccumDepreciation, gridBagConstraints);

		lblDisposals.setFont(new Font("Dialog", 0, 11));
		lblDisposals.setText("Disposals");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		getContentPane().add(lblDisposals, gridBagConstraints);

		lblProfitLoss.setFont(new Font("Dialog", 0, 11));
		lblProfitLoss.setText("Profit/Loss on Disposal");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 5, 5, 0);
		getContentPane().add(lblProfitLoss, gridBagConstraints);

		cboExDepn.setFont(new Font("Dialog", 0, 11));
		cboExDepn.setPrototypeDisplayValue(new String("mmmmmmmmmmmmmmmmmmmmmmmmmmmmmm"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		getContentPane().add(cboExDepn, gridBagConstraints);

		cboEqDepn.setFont(new Font("Dialog", 0, 11));
		cboEqDepn.setPrototypeDisplayValue(new String("mmmmmmmmmmmmmmmmmmmmmmmmmmmmmm"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		getContentPane().add(cboEqDepn, gridBagConstraints);

		cboEqDisp.setFont(new Font("Dialog", 0, 11));
		cboEqDisp.setPrototypeDisplayValue(new String("mmmmmmmmmmmmmmmmmmmmmmmmmmmmmm"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		getContentPane().add(cboEqDisp, gridBagConstraints);

		cboPlondi.setFont(new Font("Dialog", 0, 11));
		cboPlondi.setPrototypeDisplayValue(new String("mmmmmmmmmmmmmmmmmmmmmmmmmmmmmm"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(cboPlondi, gridBagConstraints);

		lblCode.setFont(new Font("Dialog", 0, 11));
		lblCode.setText("Code");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		getContentPane().add(lblCode, gridBagConstraints);

		lblEquipAtCost.setFont(new Font("Dialog", 0, 11));
		lblEquipAtCost.setText("Equipment at Cost");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		getContentPane().add(lblEquipAtCost, gridBagConstraints);

		// One column is enough, since validation only accepts a single character.
		ftxtCode.setColumns(1);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		getContentPane().add(ftxtCode, gridBagConstraints);

		ftxtDescription.setColumns(20);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		getContentPane().add(ftxtDescription, gridBagConstraints);

		pack();
	}

	/**
	 * A persistent register gets the editor title and a locked code; a new one keeps the code
	 * editable so the user can choose it.
	 */
	private void displayRegister()
	{
		if(thisAssetRegister.isPersistent())
		{
			setTitle("Asset Register Editor");
			ftxtCode.setEditable(false);
		}
		else
		{
			setTitle("New Asset Register");
		}

		// Selects the entry whose shadow value matches the nominal code stored on the register.
		thisEqCostCBM.setSelectedViaShadow(thisAssetRegister.getNominalCost());
		thisEqDepnCBM.setSelectedViaShadow(thisAssetRegister.getNominalAccumDepn());
		thisExDepnCBM.setSelectedViaShadow(thisAssetRegister.getNominalDepnExp());
		thisEqDispCBM.setSelectedViaShadow(thisAssetRegister.getNominalDisposals());
		thisPlondiCBM.setSelectedViaShadow(thisAssetRegister.getNominalPlondi());

		// Only the description is null-checked here; getCod is trimmed directly.
		if(thisAssetRegister.getDescription() != null)
			ftxtDescription.setText(thisAssetRegister.getDescription().trim());

		ftxtCode.setText(thisAssetRegister.getCod().trim());
	}

	/**
	 * Builds one newline-prefixed message per failed rule and returns an empty string when
	 * everything is valid. For example, code "  " with an empty description gives "\nCode is
	 * mandatory\nDescription is mandatory".
	 */
	private String getErrorMessages()
	{
		StringBuffer result = new StringBuffer();
		
		// 1) Code
		ftxtCode.setText(ftxtCode.getText().trim());
		// The field was trimmed in place just above, so the checks and the value later saved by
		// handleOK both use the trimmed text.
		if(ftxtCode.getText().length() == 0)
			result.append("\nCode is mandatory");
		else if(ftxtCode.getText().length() != 1)
			result.append("\nCode should be a single character");
		else if(!thisAssetRegister.isPersistent() && (AssetRegister.assetRegExists(ftxtCode.getText())))
			result.append("\nAn asset register alredy exists with the selected code");
		
		// 2) Description
		ftxtDescription.setText(ftxtDescription.getText().trim());
		// The description is also trimmed in place before this length check, so text made only of
		// blanks counts as empty.
		if(ftxtDescription.getText().length()  == 0)
			result.append("\nDescription is mandatory");
		
		// Only the code and description are checked; the combo selections are not validated.
		return result.toString();
	}

	private boolean handleOK()
	{
		// An empty result means every check passed.
		String errorMessages = getErrorMessages();
		
		// Check all fields for errors
		if(errorMessages.length() > 0)
		{
			// Every collected message starts with a newline, so each one shows on its own line
			// under this heading.
			Helper.msgBoxE(this, "The following errors were found\n" + errorMessages, "Could not save");
			return false;
		}

		// All five nominal codes are copied back, changed or not, taking the shadow value of each
		// selected combo entry.
		thisAssetRegister.setNominalCost((String)thisEqCostCBM.getSelectedShadow());
		thisAssetRegister.setNominalAccumDepn((String)thisEqDepnCBM.getSelectedShadow());
		thisAssetRegister.setNominalDepnExp((String)thisExDepnCBM.getSelectedShadow());
		thisAssetRegister.setNominalDisposals((String)thisEqDispCBM.getSelectedShadow());
		thisAssetRegister.setNominalPlondi((String)thisPlondiCBM.getSelectedShadow());

		thisAssetRegister.setDescription(ftxtDescription.getText());
		
		// The code is set only on new registers, matching the read-only field and the
		// duplicate-code check, which both apply to new registers only.
		if(!thisAssetRegister.isPersistent())
		{
			thisAssetRegister.setCod(ftxtCode.getText());
		}

		return true;
	}


	/**
	 * Stores the status before disposing, so getReturnStatus gives the right answer once the
	 * dialog has closed.
	 */
	private void doClose(int retStatus)
	{
		returnStatus = retStatus;
		setVisible(false);
		dispose();
	}

	/**
	 * Return status of the dialog - one of RET_OK or RET_CANCEL 
	 * @return Return status of the dialog - one of RET_OK or RET_CANCEL
	 */
	public int getReturnStatus() {
		// RET_OK only when the OK path passed validation; any other way of closing leaves
		// RET_CANCEL.
		return returnStatus;
	}


	/**
	 * Values stored in returnStatus by doClose and returned by getReturnStatus.
	 */
	public static final int RET_CANCEL = 0;
	public static final int RET_OK = 1;

}
