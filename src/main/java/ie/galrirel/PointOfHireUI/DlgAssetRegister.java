/*
 * Modal-style editor for an AssetRegister: a one-character code, a description and six nominal
 * accounts chosen from combo boxes. The constructor builds the widgets, wires the keys and the OK
 * and Cancel buttons, then copies the register into the form. OK runs validation; on success it
 * writes the fields back to the register and saves it, then closes with RET_OK. Cancel, Escape or
 * closing the window leave the status at RET_CANCEL. For a register that is already persistent,
 * the code field is read-only and is never written back.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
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

public class DlgAssetRegister extends DCSDialog
{
	
	/**
	 * Values returned by getReturnStatus.
	 */
	public static  final int 		RET_CANCEL = 0;
	public static  final int 		RET_OK = 1;
	
	/**
	 * Starts as cancel, so any way of closing other than a successful OK reports RET_CANCEL.
	 */
	private 		int 		returnStatus = RET_CANCEL;
	private		Action[] 		actions;

	/**
	 * One model per combo, each loaded in init from Nominal.getLeafNodesCBM.
	 */
	private DCSComboBoxModel	thisEqSuspCBM = null;
	private DCSComboBoxModel	thisEqCostCBM = null;
	private DCSComboBoxModel	thisEqDepnCBM = null;
	private DCSComboBoxModel	thisExDepnCBM = null;
	private DCSComboBoxModel	thisEqDispCBM = null;
	private DCSComboBoxModel	thisPlondiCBM = null;
	
	/**
	 * Register being edited; set in the constructor before displayRegister reads it.
	 */
	private AssetRegister 		thisAssetRegister = null;
	
	
	/**
	 * Method DlgAssetRegister.
	 * @param asset
	 */
	public DlgAssetRegister( AssetRegister asset ) 
	{
		super();
		// Must run first, because init and displayRegister use the widget fields it creates.
		initComponents();
		
		thisAssetRegister = asset;
		this.init();
		
		// Needs thisAssetRegister and the combo models that init has already set up.
		displayRegister();
	}

	/**
	 * Wires Escape and Enter on both text fields, gives each combo its own model and hooks the OK
	 * and Cancel buttons. It then packs the dialog and fixes its size at the packed size.
	 */
	public void init()
	{
		addEscapeAction( ftxtCode );
		addEscapeAction( ftxtDescription );
		addEnterAction( ftxtCode );
		addEnterAction( ftxtDescription );
		
		// Each combo needs a separate model, because a Swing combo keeps its selection in its
		// model; a shared model would make all six show the same account.
		thisEqSuspCBM = Nominal.getLeafNodesCBM();
		thisEqCostCBM = Nominal.getLeafNodesCBM();
		thisEqDepnCBM = Nominal.getLeafNodesCBM();
		thisExDepnCBM = Nominal.getLeafNodesCBM();
		thisEqDispCBM = Nominal.getLeafNodesCBM();
		thisPlondiCBM = Nominal.getLeafNodesCBM();
		
		//	Set the combo boxes models
		cboEqSusp.setModel( thisEqSuspCBM );
		cboEqCost.setModel( thisEqCostCBM );
		cboEqDepn.setModel( thisEqDepnCBM );
		cboExDepn.setModel( thisExDepnCBM );
		cboEqDisp.setModel( thisEqDispCBM );
		cboPlondi.setModel( thisPlondiCBM );
		
		actions = new Action[] 	{ CANCEL_ACTION,
								  OK_ACTION };
		super.setActions( actions );
	
		// Register for events from the button helper.
		super.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Cancel closes at once; OK closes only when handleOK reports success, so a
					// failed validation leaves the dialog open with the user's input intact.
					if (isEventFiredByAction(e, CANCEL_ACTION))
					{
						doClose(RET_CANCEL);
					}
					else if (isEventFiredByAction(e, OK_ACTION ))
					{
						if (handleOK())
							doClose(RET_OK);
					}
				}
			});

		// CANCEL is the cancel button, OK the default button.
		super.makeCancellable(getButtonForAction( CANCEL_ACTION ));
		// As the root pane's default button, OK fires on Enter even when focus is outside the two
		// text fields.
		getRootPane().setDefaultButton(getButtonForAction( OK_ACTION ));

		// Close the dialog when the window is closed
		this.addWindowListener(new WindowAdapter() 
			{
				// Disposes without touching returnStatus, so closing the window counts as a
				// cancel.
				public void windowClosing(WindowEvent evt) 
				{
					setVisible(false);
					dispose();
				}
			});
			
		pack();
		// The packed size becomes the minimum, and with resizing off the layout stays as built.
		this.setMinimumSize(getSize());
		this.setResizable(false);
	}


	private void addEscapeAction( JComponent comp )
	{
		// Escape in either text field clicks Cancel; the action key string only has to match
		// between the input map and the action map.
		comp.getInputMap().put(KeyStroke.getKeyStroke("ESCAPE"),"fandango");
		comp.getActionMap().put( "fandango", new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				getButtonForAction( CANCEL_ACTION ).doClick();
			}
		});
	}
	
	
	private void addEnterAction( JComponent comp )
	{
		// Enter in either text field clicks OK, so it goes through the same validation as the
		// button.
		comp.getInputMap().put(KeyStroke.getKeyStroke("ENTER"),"banarama");
		comp.getActionMap().put( "banarama", new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				getButtonForAction( OK_ACTION ).doClick();
			}
		});
	}
	

	/** This method is called from within the constructor to
	* initialize the form.
	*/
	private void initComponents()//GEN-BEGIN:initComponents
	{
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
		ftxtCode = new ie.galrirel.JData.FocusFormattedTextField();
		ftxtDescription = new ie.galrirel.JData.FocusFormattedTextField();
		JLabel lblEquipAtCost1 = new JLabel();
		cboEqSusp = new JComboBox();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		// Rows of the grid: 0 code, 1 description, 2 suspense, 3 cost, 4 accumulated depreciation,
		// 5 depreciation expense, 6 disposals, 7 profit or loss on disposal. Labels sit in column
		// 0 and inputs in column 1.
		getContentPane().setLayout(new GridBagLayout());

		lblDescription.setFont(new Font("Dialog", Font.PLAIN, 11));
		lblDescription.setText("Description");
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
		getContentPane().add(lblDescription, gridBagConstraints1);

		cboEqCost.setFont(new Font("Dialog", Font.PLAIN, 11));
		// The prototype sets each combo's width from this 30-character string, not from the
		// longest account name loaded.
		cboEqCost.setPrototypeDisplayValue(new String("mmmmmmmmmmmmmmmmmmmmmmmmmmmmmm"));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
		getContentPane().add(cboEqCost, gridBagConstraints1);

		lblDepreciationExpense.setFont(new Font("Dialog", Font.PLAIN, 11));
		lblDepreciationExpense.setText("Depreciation Expense");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 5;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
		getContentPane().add(lblDepreciationExpense, gridBagConstraints1);

		lblAccumDepreciation.setFont(new Font("Dialog", Font.PLAIN, 11));
		lblAccumDepreciation.setText("Accum. Depreciation");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
		getContentPane().add(lblAccumDepreciation, gridBagConstraints1);

		lblDisposals.setFont(new Font("Dialog", Font.PLAIN, 11));
		lblDisposals.setText("Disposals");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 6;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
		getContentPane().add(lblDisposals, gridBagConstraints1);

		lblProfitLoss.setFont(new Font("Dialog", Font.PLAIN, 11));
		lblProfitLoss.setText("Profit/Loss on Disposal");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 7;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		// The last row takes a bottom inset of 5 as well, to leave a margin under the form.
		gridBagConstraints1.insets = new Insets(5, 5, 5, 0);
		getContentPane().add(lblProfitLoss, gridBagConstraints1);

		cboExDepn.setFont(new Font("Dialog", Font.PLAIN, 11));
		cboExDepn.setPrototypeDisplayValue(new String("mmmmmmmmmmmmmmmmmmmmmmmmmmmmmm"));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 5;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
		getContentPane().add(cboExDepn, gridBagConstraints1);

		cboEqDepn.setFont(new Font("Dialog", Font.PLAIN, 11));
		cboEqDepn.setPrototypeDisplayValue(new String("mmmmmmmmmmmmmmmmmmmmmmmmmmmmmm"));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
		getContentPane().add(cboEqDepn, gridBagConstraints1);

		cboEqDisp.setFont(new Font("Dialog", Font.PLAIN, 11));
		cboEqDisp.setPrototypeDisplayValue(new String("mmmmmmmmmmmmmmmmmmmmmmmmmmmmmm"));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 6;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
		getContentPane().add(cboEqDisp, gridBagConstraints1);

		cboPlondi.setFont(new Font("Dialog", Font.PLAIN, 11));
		cboPlondi.setPrototypeDisplayValue(new String("mmmmmmmmmmmmmmmmmmmmmmmmmmmmmm"));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 7;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(cboPlondi, gridBagConstraints1);

		lblCode.setFont(new Font("Dialog", Font.PLAIN, 11));
		lblCode.setText("Code");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
		getContentPane().add(lblCode, gridBagConstraints1);

		lblEquipAtCost.setFont(new Font("Dialog", Font.PLAIN, 11));
		lblEquipAtCost.setText("Equipment at Cost");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
		getContentPane().add(lblEquipAtCost, gridBagConstraints1);

		// One column matches the single-character rule that getErrorMessages enforces.
		ftxtCode.setColumns(1);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
		getContentPane().add(ftxtCode, gridBagConstraints1);

		ftxtDescription.setColumns(20);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
		getContentPane().add(ftxtDescription, gridBagConstraints1);

		lblEquipAtCost1.setFont(new Font("Dialog", Font.PLAIN, 11));
		lblEquipAtCost1.setText("Equipment Suspense");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
		getContentPane().add(lblEquipAtCost1, gridBagConstraints1);

		cboEqSusp.setFont(new Font("Dialog", Font.PLAIN, 11));
		cboEqSusp.setPrototypeDisplayValue(new String("mmmmmmmmmmmmmmmmmmmmmmmmmmmmmm"));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
		getContentPane().add(cboEqSusp, gridBagConstraints1);

		pack();
	}//GEN-END:initComponents
	



	/**
	 * Copies the register into the form. A saved register gets the editor title and a locked code
	 * field, since handleOK writes the code only for new registers.
	 */
	private void displayRegister()
	{
		if( thisAssetRegister.isPersistent() )
		{
			this.setTitle("Asset Register Editor" );
			ftxtCode.setEditable( false );
		}
		else
		{
			this.setTitle("New Asset Register" );
		}

		// Each combo's entry is chosen from the nominal value stored on the register through
		// setSelectedViaShadow; handleOK reads it back with getSelectedShadow.
		thisEqSuspCBM.setSelectedViaShadow( thisAssetRegister.getNominalSuspense() );
		thisEqCostCBM.setSelectedViaShadow( thisAssetRegister.getNominalCost() );
		thisEqDepnCBM.setSelectedViaShadow( thisAssetRegister.getNominalAccumDepn() );
		thisExDepnCBM.setSelectedViaShadow( thisAssetRegister.getNominalDepnExp() );
		thisEqDispCBM.setSelectedViaShadow( thisAssetRegister.getNominalDisposals() );
		thisPlondiCBM.setSelectedViaShadow( thisAssetRegister.getNominalPlondi() );

		// A null description or code (a new register) leaves the field empty.
		if( thisAssetRegister.getDescription() != null )
			ftxtDescription.setText( thisAssetRegister.getDescription().trim() );
			
		if( thisAssetRegister.getCod() != null )
			ftxtCode.setText( thisAssetRegister.getCod().trim() );

		
	}

	
	
	/**
	 * Returns one newline-prefixed line per problem, or an empty string when the form is valid.
	 * Both fields are trimmed back into the text fields as it runs, so handleOK saves the trimmed
	 * text.
	 */
	private String getErrorMessages()
	{
		StringBuffer 	result = new StringBuffer();
		//	First check the fields
		ftxtCode.setText( ftxtCode.getText().trim() );
		if( ftxtCode.getText().length() == 0 )
		{
			// Checks run in order and stop at the first code problem: " ab " trims to "ab", length
			// 2, which gives the single-character message, and the duplicate lookup is skipped.
			result.append( "\nCode is mandatory" );
		}
		else 
			if( ftxtCode.getText().length() != 1 )
			{
				result.append( "\nCode should be a single character" );
			}
			else
			{
				// Only new registers are checked for a duplicate; a saved register's code cannot
				// be changed here.
				if( thisAssetRegister.isPersistent() == false )
				{
					//	We must check if the code already exists
					if( AssetRegister.assetRegExists( ftxtCode.getText() ) )
					{
						result.append( "\nAn asset register alredy exists with the selected code" );
					}
				}
			}
		// The description is checked whatever the code result, so both messages can appear
		// together.
		ftxtDescription.setText( ftxtDescription.getText().trim() );
		if( ftxtDescription.getText().length() == 0 )
		{
			result.append( "\nDescription is mandatory" );
		}
		
		return result.toString();
	}

	
	/**
	 * Returns false after showing the errors, which keeps the dialog open. Otherwise it copies the
	 * six nominals and the description, plus the code for a new register, then saves. A save
	 * failure is thrown as JDataRuntimeException instead of returning false, so after validation
	 * passes the result is either true or an exception.
	 */
	private boolean handleOK()
	{
		boolean		success = false;
		
		//	Perform some simple field validation
		String 		errors = getErrorMessages();
		if( errors.length() > 0 )
		{
			Helper.msgBoxE( this, 
									 "The following errors were found\n" 
									  + errors, 
									 "Could not save" );
			return false;
		}
		
		
		//	Finally attempt to write away the fields
		thisAssetRegister.setNominalSuspense( (String)thisEqSuspCBM.getSelectedShadow() );
		thisAssetRegister.setNominalCost( (String)thisEqCostCBM.getSelectedShadow() );
		thisAssetRegister.setNominalAccumDepn( (String)thisEqDepnCBM.getSelectedShadow() );
		thisAssetRegister.setNominalDepnExp( (String)thisExDepnCBM.getSelectedShadow() );
		thisAssetRegister.setNominalDisposals( (String)thisEqDispCBM.getSelectedShadow() );
		thisAssetRegister.setNominalPlondi( (String)thisPlondiCBM.getSelectedShadow() );
		
		
		thisAssetRegister.setDescription( ftxtDescription.getText() );
		if( thisAssetRegister.isPersistent() == false )
			thisAssetRegister.setCod( ftxtCode.getText() );
			
		try
		{
			thisAssetRegister.save();
			success = true;
		}
		catch ( JDataUserException exc )
		{
			throw new JDataRuntimeException( "Item save failed", exc );
		}

		return success;
	}
	



	/**
	* Closes the dialog
	*/
	private void doClose(int retStatus)
	{
		// Recorded for getReturnStatus before the dialog is hidden and disposed.
		returnStatus = retStatus;
		setVisible(false);
		dispose();
	}

	
	/**
	* @return the return status of this dialog - one of RET_OK or RET_CANCEL
	*/
	public int getReturnStatus()
	{
		// RET_OK only after handleOK succeeded; every other way of closing leaves RET_CANCEL.
		return returnStatus;
	}
	
	
	
	/**
	 * Widgets created in initComponents; init and displayRegister depend on them being set first.
	 */
	private JComboBox 				cboEqCost;
	private JComboBox 				cboEqDepn;
	private JComboBox 				cboEqDisp;
	private JComboBox 				cboEqSusp;
	private JComboBox 				cboExDepn;
	private JComboBox 				cboPlondi;
	private FocusFormattedTextField ftxtCode;
	private FocusFormattedTextField ftxtDescription;
}
