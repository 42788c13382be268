/*
 * Shows one Depot's column values in a grid of formatted text fields, check boxes and two combos,
 * lets the user edit them, and on Save copies the edited values back into the same Depot object
 * that was passed in. The constructor builds the widgets, wires the Save and Cancel actions, loads
 * both combo models and only then fills the widgets from the depot's row, because each step uses
 * what the step before it created. Save runs updateDepot and closes with RET_OK, Cancel closes
 * with RET_CANCEL, and getReturnStatus lets the caller tell which happened once the dialog is
 * gone. A depot that is already persistent gets a read-only code field.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.nominalUI.ComboCostCentre;
import ie.galrirel.common.DCSDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

/**
 * DlgDepotEditor
 * 
 * Dialog for editing a depot.
 * 
 * A depot Object must be created and passed to the Constructor,
 * so it can be a NEW depot you are editing.
 * 
 */


public class DlgDepotEditor extends DCSDialog
{

	/**
	 * Values reported by getReturnStatus; RET_CANCEL is also the result when the window is closed
	 * from its frame, because that path never assigns returnStatus.
	 */
	public static final int RET_CANCEL = 0;
	public static final int RET_OK = 1;
	
	/**
	 * Starts at RET_CANCEL and changes only in doClose, so a caller reading it after the dialog
	 * disappears sees RET_OK only when Save got through updateDepot.
	 */
	private int returnStatus = RET_CANCEL;
	
	/** This is the depot that will be displayed in the dialog, it is passed in in the constructor */
	private Depot thisDepot;
	
	
	/** Constructor */
	public DlgDepotEditor(Depot depot)
	{
		// A null depot is rejected before any widget is built, since init and displayDepot both
		// dereference thisDepot straight away.
		if ( depot == null)
			throw new IllegalArgumentException("Cannot construct a DlgDepotEditor with a null Depot");
			
		// The caller's object is kept by reference, not copied, so the values updateDepot writes
		// are visible through the caller's own reference after the dialog closes.
		thisDepot = depot;
		
		// Order matters: initComponents creates the fields and combos that init and displayDepot
		// use, and init loads the combo models before displayDepot asks them to select the depot's
		// cost centre and account depot.
		initComponents();
		this.init();
		
		displayDepot();
	}

	/** Do any necessary initialisation + load the combos, Save & cancel */
	private void init()
	{
		/**  Add the SAVE and CANCEL actions then listen to their actions */
		super.setActions(	new Action[] {	SAVE_ACTION, CANCEL_ACTION });
		
		// One listener serves both buttons; it tells them apart by comparing the event's action
		// command with each action's NAME value, ignoring case.
		super.addActionListener(
				new ActionListener() {
					public void actionPerformed(final ActionEvent e)
					{
						if (e.getActionCommand().equalsIgnoreCase((String)SAVE_ACTION.getValue(Action.NAME)))
						{
							// doClose runs only when updateDepot returns; if parsing a field
							// throws, doClose is not reached and the dialog stays on screen with
							// the user's entries still in place.
							if (updateDepot() == true)	/**  Update the depot from the field contents */
								doClose(RET_OK);
						}
						else if (e.getActionCommand().equalsIgnoreCase((String)CANCEL_ACTION.getValue(Action.NAME)))
							doClose(RET_CANCEL);
					}
				}
		);

		// Closing from the window frame hides and disposes without touching returnStatus and
		// without running updateDepot, so the caller sees RET_CANCEL.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				setVisible(false);
				dispose();
			}
		});
		
		// Both combos are filled here so that displayDepot has entries to select when it sets the
		// depot's current cost centre and account depot.
		cboCostCentre.loadModel();
		cboDepot.loadModel();
		
		// Once a depot is persistent its code is locked; that code is what updateDepot parses into
		// setCod and, when no account depot is chosen, into setAcdepot as well.
		if (thisDepot.isPersistent() == true)
		{
			ftxtCode.setEditable(false);
		}
	}

	/**
	 * Copies each column of the depot's row into its widget: text and number columns through
	 * displayIfNotNull, the Y/N flag columns through displayCheckBoxValue, then the two lookups
	 * through the combos. Column names here must match the row's names exactly, and each must be
	 * paired with the same field that updateDepot reads back for that column's setter.
	 */
	private void displayDepot()
	{
		displayIfNotNull(ftxtCode,			"cod");
		displayIfNotNull(ftxtDescription,	"descr");
		displayIfNotNull(ftxtInvoicePrefix,	"invoice_prefix");
		displayIfNotNull(ftxtAddress1,		"add1");
		displayIfNotNull(ftxtAddress2,		"add2");
		displayIfNotNull(ftxtAddress3,		"add3");
		displayIfNotNull(ftxtAddress4,		"add4");
		displayIfNotNull(ftxtCashInvoiceNo,	"cash_invoice_no");
		displayIfNotNull(ftxtContractNo,	"contract_no");
		displayIfNotNull(ftxtReturnNo,		"return_no");
		displayIfNotNull(ftxtDeliveryNo,	"delivery_no");
		displayIfNotNull(ftxtExchangeNo,	"exchange_no");
		displayIfNotNull(ftxtAdjustmentNo,	"adjustment_no");
		displayIfNotNull(ftxtRemotePrefix,	"remote_prefix");
		displayIfNotNull(ftxtFromSeq,		"from_seq");
		displayIfNotNull(ftxtToSeq,			"to_seq");
		displayIfNotNull(ftxtInvoiceNo,		"invoice_no");
		displayIfNotNull(ftxtCrNoteNo,		"crnote_no");
		displayIfNotNull(ftxtTransferNo,	"transfer_no");
		displayIfNotNull(ftxtPhone,			"phone");
		displayIfNotNull(ftxtFax,			"fax");
		displayIfNotNull(ftxtDevName,		"dev_name");
		
		// These three columns hold Y/N flags; updateDepot writes them back as "Y" or "N" to match
		// this reading.
		displayCheckBoxValue(cbxRemote, "remote");	
		displayCheckBoxValue(cbxRemoteMachine, "remote_machine");	
		displayCheckBoxValue(cbxUnloadInfo, "unload_info");	
		
		
		// A null cost centre leaves the combo as loadModel left it; otherwise the stored cost
		// centre value is handed to the combo to select.
		if (thisDepot.isnullCostCentre() == false)
		{
			cboCostCentre.setCostCentre(thisDepot.getCostCentre());
		}
		
		// The row stores only the account depot's key, so the full Depot is fetched with findbyPK
		// before the combo can select it; when acdepot equals the depot's own code, this fetches
		// the depot's own stored record.
		if ( thisDepot.isnullAcdepot() == false)
		{
			Depot acDepot = Depot.findbyPK(thisDepot.getAcdepot());
			cboDepot.setDepot(acDepot);
		}
	}
	
	/**
	 * Puts a column's value into a field as it is and lets the field's formatter render it; a null
	 * column is skipped, so the field keeps its initial content, which is what a new depot with
	 * empty columns shows.
	 */
	private void displayIfNotNull(	FocusFormattedTextField displayField, String columnName)
	{
		if (thisDepot.getRow().getColumnValue(columnName) == null)
			return;
		
		displayField.setValue(thisDepot.getRow().getColumnValue(columnName));
	}

	/**
	 * Maps a flag column to a check box where only the exact string "Y" ticks it. For example "Y"
	 * gives ticked, while null, "N" or lowercase "y" all give unticked, because equals is case
	 * sensitive. A non-null value must be a String or the cast fails.
	 */
	private void displayCheckBoxValue(	JCheckBox box, String columnName)
	{
		if (thisDepot.getRow().getColumnValue(columnName) == null)
		{
			box.setSelected(false);
		}
		else
		{
			if ( ((String)thisDepot.getRow().getColumnValue(columnName)).equals("Y"))
				box.setSelected(true);
			else
				box.setSelected(false);
		}
	}
	
	
	/**
	 * Writes each widget back into thisDepot through its setters and returns true; nothing is
	 * saved here, that is left to whoever holds the same object. Text fields are trimmed, counter
	 * fields are taken from the formatter's value, and the check boxes become "Y" or "N".
	 */
	private boolean updateDepot()
	{			
		
		// The code text is parsed untrimmed into a Short; text that is empty, is not a plain
		// integer or lies outside -32768 to 32767 raises NumberFormatException before any setter
		// has run.
		thisDepot.setCod(  				new Short(  ftxtCode.getText() 	));
		thisDepot.setDescr(  			ftxtDescription.getText().trim()	);
        thisDepot.setInvoicePrefix( 	ftxtInvoicePrefix.getText().trim() );
        thisDepot.setAdd1(  			ftxtAddress1.getText().trim() 	);
        thisDepot.setAdd2(  			ftxtAddress2.getText().trim() 	);
        thisDepot.setAdd3(  			ftxtAddress3.getText().trim() );
        thisDepot.setAdd4(  			ftxtAddress4.getText().trim() 	);
        // These counters come from getValue rather than the text, so the cast needs the formatter
        // to supply an Integer or null; no trimming or parsing happens here.
        thisDepot.setCashInvoiceNo(  	(Integer)ftxtCashInvoiceNo.getValue() );
        thisDepot.setContractNo(  		(Integer)ftxtContractNo.getValue() 	);
        thisDepot.setReturnNo(  		(Integer)ftxtReturnNo.getValue() 	);
        thisDepot.setDeliveryNo(  		(Integer)ftxtDeliveryNo.getValue() 	);
        thisDepot.setExchangeNo(  		(Integer)ftxtExchangeNo.getValue() 	);
        thisDepot.setAdjustmentNo(  	(Integer)ftxtAdjustmentNo.getValue() 	);
        thisDepot.setRemotePrefix( 		ftxtRemotePrefix.getText().trim() 	);
        // The From and To sequence fields turn blank text into null and otherwise parse the
        // trimmed text as a Short. For example " 12 " becomes 12 and "   " becomes null, while
        // "40000" is out of range and throws.
        thisDepot.setFromSeq(  			ftxtFromSeq.getText().trim().length() == 0 ? null: new Short( ftxtFromSeq.getText().trim() )  );
        thisDepot.setToSeq(  			ftxtToSeq.getText().trim().length() == 0 ? 	null: new Short( ftxtToSeq.getText().trim() )  );
        thisDepot.setInvoiceNo(  		(Integer)ftxtInvoiceNo.getValue() 	);
        thisDepot.setCrnoteNo(  		(Integer)ftxtCrNoteNo.getValue() 	);
        thisDepot.setTransferNo(  		(Integer)ftxtTransferNo.getValue() 	);
        thisDepot.setPhone(  			ftxtPhone.getText().trim() );
        thisDepot.setFax(  				ftxtFax.getText().trim()  );
        thisDepot.setDevName(  			ftxtDevName.getText().trim()  );
        // Each box becomes "Y" when ticked and "N" otherwise, so a flag column that was null when
        // displayed is written back as "N".
        thisDepot.setRemote(  			cbxRemote.isSelected() ? 	"Y" : "N"  );
        thisDepot.setRemoteMachine(  	cbxRemoteMachine.isSelected() ? 	"Y" : "N"  );
        thisDepot.setUnloadInfo(  		cbxUnloadInfo.isSelected() ? 	"Y" : "N"  );
        // No cost centre selected stores null; otherwise only the chosen cost centre's code is
        // kept on the depot.
        thisDepot.setCostCentre(  		cboCostCentre.getCostCentre() != null ?  cboCostCentre.getCostCentre().getCod() : null  );
        
        
        // Use the selected account depot, otherwise the depot is its own account depot
        if (cboDepot.getSelectedIndex() >= 0 && cboDepot.getDepot() != null)
			thisDepot.setAcdepot(  			cboDepot.getDepot().getCod() );
		else
			thisDepot.setAcdepot(  			new Short(  ftxtCode.getText() 	));
        
        // Reached only when every parse above succeeded; the default account depot parses the code
        // text a second time, so the same rules as setCod apply to it.
        return true;
	}

	
	/** 
	 * Close the dialog 
	 */
    private void doClose(int retStatus) 
    {
        // returnStatus is set before hiding, so the value is already in place whenever the caller
        // reads it after the dialog goes away.
        returnStatus = retStatus;
        setVisible(false);
        // dispose releases the window's native resources; the Java fields, including thisDepot and
        // returnStatus, stay readable afterwards.
        dispose();
    }

	/** 
     * @return the return status of this dialog - one of RET_OK or RET_CANCEL
     */
    public int getReturnStatus() 
    {
        // Before the dialog has closed this still reads the initial RET_CANCEL.
        return returnStatus;
    }
	

	/////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////
	
	private void initComponents()
	{
		// Labels are locals because nothing outside this method reads them; the fields, check
		// boxes, combos and panels are members because init, displayDepot and updateDepot all use
		// them.
		JLabel lblInvoicePrefix = new JLabel();
		JLabel lblReturnNo = new JLabel();
		JLabel lblCashInvoice = new JLabel();
		JLabel lblExchangeNo = new JLabel();
		JLabel lblContractNo = new JLabel();
		JLabel lblCostCentre = new JLabel();
		JLabel lblDelivaryNo = new JLabel();
		JLabel lblAdjustmentNo = new JLabel();
		JLabel lblRemotePrefix = new JLabel();
		JLabel lblFromSeq = new JLabel();
		JLabel lblToSeq = new JLabel();
		JLabel lblAccDepot = new JLabel();
		JLabel lblInvoiceNo = new JLabel();
		JLabel lblCrNoteNo = new JLabel();
		JLabel lblTransferNo = new JLabel();
		JLabel lblDefaultCash = new JLabel();
		JLabel lblUnloadInfo = new JLabel();
		JLabel lblDevName = new JLabel();
		// String-formatted fields hold free text, while number-formatted fields back the counters
		// read through getValue and the code and sequence fields that updateDepot parses from
		// their text.
		ftxtInvoicePrefix = new FocusFormattedTextField(Helper.getFormatString());
		ftxtCashInvoiceNo = new FocusFormattedTextField(Helper.getFormatNumber());
		ftxtReturnNo = new FocusFormattedTextField(Helper.getFormatNumber());
		ftxtExchangeNo = new FocusFormattedTextField(Helper.getFormatNumber());
		ftxtContractNo = new FocusFormattedTextField(Helper.getFormatNumber());
		ftxtDeliveryNo = new FocusFormattedTextField(Helper.getFormatNumber());
		ftxtAdjustmentNo = new FocusFormattedTextField(Helper.getFormatNumber());
		ftxtRemotePrefix = new FocusFormattedTextField(Helper.getFormatString());
		ftxtFromSeq = new FocusFormattedTextField(Helper.getFormatNumber());
		ftxtToSeq = new FocusFormattedTextField(Helper.getFormatNumber());
		ftxtInvoiceNo = new FocusFormattedTextField(Helper.getFormatNumber());
		ftxtCrNoteNo = new FocusFormattedTextField(Helper.getFormatNumber());
		ftxtTransferNo = new FocusFormattedTextField(Helper.getFormatNumber());
		ftxtDevName = new FocusFormattedTextField(Helper.getFormatString());
		JLabel lblRemote = new JLabel();
		JLabel lblRemoteMachine = new JLabel();
		cbxRemote = new JCheckBox();
		cbxRemoteMachine = new JCheckBox();
		cbxUnloadInfo = new JCheckBox();
		cboDepot = new ComboDepot();
		cboCostCentre = new ComboCostCentre();
		pnlContactDetails = new JPanel();
		JLabel lblAddress = new JLabel();
		JLabel lblFax = new JLabel();
		JLabel lblPhone = new JLabel();
		ftxtAddress1 = new FocusFormattedTextField(Helper.getFormatString());
		ftxtAddress2 = new FocusFormattedTextField(Helper.getFormatString());
		ftxtAddress3 = new FocusFormattedTextField(Helper.getFormatString());
		ftxtAddress4 = new FocusFormattedTextField(Helper.getFormatString());
		ftxtFax = new FocusFormattedTextField(Helper.getFormatString());
		ftxtPhone = new FocusFormattedTextField(Helper.getFormatString());
		JLabel lblCode = new JLabel();
		JLabel lblDescription = new JLabel();
		ftxtCode = new FocusFormattedTextField(Helper.getFormatNumber());
		ftxtDescription = new FocusFormattedTextField(Helper.getFormatString());
		pnl2 = new JPanel();
		GridBagConstraints gridBagConstraints;

		// The content pane is a four-column grid: labels in columns 0 and 2, their fields in
		// columns 1 and 3, with rows 3 to 15 holding the depot settings in label, field, label,
		// field order.
		getContentPane().setLayout(new GridBagLayout());

		// The window listener above also hides and disposes
		// on closing.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		lblInvoicePrefix.setText("Invoice Prefix");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		// Every label and field in this dialog uses WEST to sit at
		// the left of its cell.
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		getContentPane().add(lblInvoicePrefix, gridBagConstraints);

		lblReturnNo.setText("Return No");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		getContentPane().add(lblReturnNo, gridBagConstraints);

		lblCashInvoice.setText("Cash Invoice No");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		getContentPane().add(lblCashInvoice, gridBagConstraints);

		lblExchangeNo.setText("Exchange No");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		getContentPane().add(lblExchangeNo, gridBagConstraints);

		lblContractNo.setText("Contract No");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		getContentPane().add(lblContractNo, gridBagConstraints);

		lblCostCentre.setText("Cost Centre");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		getContentPane().add(lblCostCentre, gridBagConstraints);

		lblDelivaryNo.setText("Delivery No");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		getContentPane().add(lblDelivaryNo, gridBagConstraints);

		lblAdjustmentNo.setText("Adjustment No");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		getContentPane().add(lblAdjustmentNo, gridBagConstraints);

		lblRemotePrefix.setText("Remote Prefix");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 9;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		getContentPane().add(lblRemotePrefix, gridBagConstraints);

		lblFromSeq.setText("From seq");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 10;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		getContentPane().add(lblFromSeq, gridBagConstraints);

		lblToSeq.setText("To Seq");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 10;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		getContentPane().add(lblToSeq, gridBagConstraints);

		// The Account Depot label shares row 12 with cboDepot, which sits in column 1.
		lblAccDepot.setText("Account Depot");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 12;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		getContentPane().add(lblAccDepot, gridBagConstraints);

		lblInvoiceNo.setText("IInvoice No");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 13;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		getContentPane().add(lblInvoiceNo, gridBagConstraints);

		lblCrNoteNo.setText("Cr Note No");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 13;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		getContentPane().add(lblCrNoteNo, gridBagConstraints);

		lblTransferNo.setText("Transfer No");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 14;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		getContentPane().add(lblTransferNo, gridBagConstraints);

		lblDefaultCash.setText("Default Cash");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 12;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		getContentPane().add(lblDefaultCash, gridBagConstraints);

		lblUnloadInfo.setText("Unload Info");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 15;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		getContentPane().add(lblUnloadInfo, gridBagConstraints);

		lblDevName.setText("Dev Name");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 15;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		getContentPane().add(lblDevName, gridBagConstraints);

		// Fixed-width text fields set a column count and no fill, so they keep their preferred
		// width instead of stretching, while weightx 1.0 still gives their grid column a share of
		// any spare width.
		ftxtInvoicePrefix.setColumns(2);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		getContentPane().add(ftxtInvoicePrefix, gridBagConstraints);

		// RIGHT is used for the numeric fields so their digits line up on the
		// right.
		ftxtCashInvoiceNo.setHorizontalAlignment(SwingConstants.RIGHT);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 6;
		// HORIZONTAL: the field stretches across its column but keeps
		// its height.
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		getContentPane().add(ftxtCashInvoiceNo, gridBagConstraints);

		ftxtReturnNo.setHorizontalAlignment(SwingConstants.RIGHT);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		getContentPane().add(ftxtReturnNo, gridBagConstraints);

		ftxtExchangeNo.setHorizontalAlignment(SwingConstants.RIGHT);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		getContentPane().add(ftxtExchangeNo, gridBagConstraints);

		ftxtContractNo.setHorizontalAlignment(SwingConstants.RIGHT);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		getContentPane().add(ftxtContractNo, gridBagConstraints);

		ftxtDeliveryNo.setHorizontalAlignment(SwingConstants.RIGHT);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		getContentPane().add(ftxtDeliveryNo, gridBagConstraints);

		ftxtAdjustmentNo.setHorizontalAlignment(SwingConstants.RIGHT);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		getContentPane().add(ftxtAdjustmentNo, gridBagConstraints);

		// The remote prefix is a string field, so it keeps the default leading text alignment
		// instead of the RIGHT used by the counters around it.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 9;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		getContentPane().add(ftxtRemotePrefix, gridBagConstraints);

		ftxtFromSeq.setHorizontalAlignment(SwingConstants.RIGHT);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 10;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		getContentPane().add(ftxtFromSeq, gridBagConstraints);

		ftxtToSeq.setHorizontalAlignment(SwingConstants.RIGHT);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 10;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		getContentPane().add(ftxtToSeq, gridBagConstraints);

		ftxtInvoiceNo.setHorizontalAlignment(SwingConstants.RIGHT);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 13;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		getContentPane().add(ftxtInvoiceNo, gridBagConstraints);

		ftxtCrNoteNo.setHorizontalAlignment(SwingConstants.RIGHT);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 13;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		getContentPane().add(ftxtCrNoteNo, gridBagConstraints);

		ftxtTransferNo.setHorizontalAlignment(SwingConstants.RIGHT);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 14;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		getContentPane().add(ftxtTransferNo, gridBagConstraints);

		// Dev Name is a fixed 14-column field placed on row 15 beside the Unload Info check box.
		ftxtDevName.setColumns(14);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 15;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		getContentPane().add(ftxtDevName, gridBagConstraints);

		lblRemote.setText("Remote");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 11;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		getContentPane().add(lblRemote, gridBagConstraints);

		lblRemoteMachine.setText("Remote Machine");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 11;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		getContentPane().add(lblRemoteMachine, gridBagConstraints);

		// Check boxes and combos keep the default CENTER anchor; with HORIZONTAL fill they span
		// the full width of their cell.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 11;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		getContentPane().add(cbxRemote, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 11;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		getContentPane().add(cbxRemoteMachine, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 15;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		getContentPane().add(cbxUnloadInfo, gridBagConstraints);

		// cboDepot offers the account depot; updateDepot copies the selected depot's code into
		// acdepot.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 12;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		getContentPane().add(cboDepot, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		getContentPane().add(cboCostCentre, gridBagConstraints);

		// The Basic Details panel has its own grid: code on row 0, description on row 1, the four
		// address lines on rows 2 to 5, and phone and fax sharing row 6.
		pnlContactDetails.setLayout(new GridBagLayout());

		pnlContactDetails.setBorder(new TitledBorder("Basic Details"));
		lblAddress.setText("Address");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		pnlContactDetails.add(lblAddress, gridBagConstraints);

		lblFax.setText("Fax");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		pnlContactDetails.add(lblFax, gridBagConstraints);

		lblPhone.setText("Phone");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		pnlContactDetails.add(lblPhone, gridBagConstraints);

		// Address lines span three columns so each runs across the phone field, fax label and fax
		// field below it; setColumns(30) sets their preferred width.
		ftxtAddress1.setColumns(30);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		pnlContactDetails.add(ftxtAddress1, gridBagConstraints);

		ftxtAddress2.setColumns(30);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		pnlContactDetails.add(ftxtAddress2, gridBagConstraints);

		ftxtAddress3.setColumns(30);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		pnlContactDetails.add(ftxtAddress3, gridBagConstraints);

		ftxtAddress4.setColumns(30);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		pnlContactDetails.add(ftxtAddress4, gridBagConstraints);

		// Fax is the only field here with a bottom inset of 5, which leaves a gap under row 6
		// before the panel's border.
		ftxtFax.setColumns(10);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		pnlContactDetails.add(ftxtFax, gridBagConstraints);

		ftxtPhone.setColumns(10);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		pnlContactDetails.add(ftxtPhone, gridBagConstraints);

		lblCode.setText("Code");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		pnlContactDetails.add(lblCode, gridBagConstraints);

		lblDescription.setText("Description");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		pnlContactDetails.add(lblDescription, gridBagConstraints);

		// The code field spans three columns but has no fill, so it stays at its six-column
		// preferred width.
		ftxtCode.setColumns(6);
		ftxtCode.setHorizontalAlignment(SwingConstants.RIGHT);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 5, 0, 5);
		pnlContactDetails.add(ftxtCode, gridBagConstraints);

		ftxtDescription.setColumns(20);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		pnlContactDetails.add(ftxtDescription, gridBagConstraints);

		// Both panels are placed with the default RELATIVE position and span two columns of the
		// outer grid.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add(pnlContactDetails, gridBagConstraints);

		pnl2.setBorder(new TitledBorder("Panel 2"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		getContentPane().add(pnl2, gridBagConstraints);

		// pack sizes the window from the preferred sizes and constraints set above, so it must run
		// after every component has been added.
		pack();
	}
	
	////////////////////////////////////////
	
	private JPanel pnlContactDetails;
	private JPanel pnl2;
	
	/**
	 * Each field pairs with one row column read in displayDepot and one setter called in
	 * updateDepot.
	 */
	private FocusFormattedTextField ftxtCode;
	private FocusFormattedTextField ftxtDescription;
	private FocusFormattedTextField ftxtPhone;
	private FocusFormattedTextField ftxtFax;
	private FocusFormattedTextField ftxtAddress1;
	private FocusFormattedTextField ftxtAddress2;
	private FocusFormattedTextField ftxtAddress3;
	private FocusFormattedTextField ftxtAddress4;
	private FocusFormattedTextField ftxtInvoicePrefix;
	private FocusFormattedTextField ftxtCashInvoiceNo;
	private FocusFormattedTextField ftxtReturnNo;
	private FocusFormattedTextField ftxtExchangeNo;
	private FocusFormattedTextField ftxtContractNo;
	private FocusFormattedTextField ftxtDeliveryNo;
	private FocusFormattedTextField ftxtAdjustmentNo;
	private FocusFormattedTextField ftxtRemotePrefix;
	private FocusFormattedTextField ftxtFromSeq;
	private FocusFormattedTextField ftxtToSeq;
	private FocusFormattedTextField ftxtInvoiceNo;
	private FocusFormattedTextField ftxtCrNoteNo;
	private FocusFormattedTextField ftxtTransferNo;
	private FocusFormattedTextField ftxtDevName;
	
	
	/**
	 * Flag boxes for the remote, remote_machine and unload_info Y/N columns.
	 */
	private JCheckBox cbxRemote;
	private JCheckBox cbxRemoteMachine;
	private JCheckBox cbxUnloadInfo;
	
	
	/**
	 * Lookup combos whose models init loads; cboCostCentre supplies the code for setCostCentre and
	 * cboDepot supplies the code for setAcdepot.
	 */
	private ComboCostCentre cboCostCentre;
	private ComboDepot cboDepot;

}
