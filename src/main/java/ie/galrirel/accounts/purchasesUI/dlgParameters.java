/*
 * Edits the purchases ledger parameters in a Swing dialog. The constructor builds the controls in
 * initComponents, then init loads the Pparams record with findbyPK(null) and fills the controls.
 * The current-period choices start at the nominal period from Nparams.getMyBoyPeriod, and the
 * year-end choices surround the stored year end. On Save, handleSave puts the chosen period on the
 * loaded record, passes the old and new periods to PeriodChangeManager, saves the record only if
 * it agrees, and then disposes the dialog. Cancel, its Enter key and closing the window all
 * dispose without saving.
 */
package ie.galrirel.accounts.purchasesUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.PeriodChangeManager;
import ie.galrirel.accounts.nominal.Nparams;
import ie.galrirel.accounts.purchases.Pparams;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.Period;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Dialog for the purchases ledger parameters. Only the current period can be changed; year end and
 * the three counters are shown disabled, and only the period is written back on save.
 */
public class dlgParameters extends DCSDialog 
{

	/** The currently held <b>Parameters</b> object*/
	private Pparams myParams = null;

	/**
	 * The period as loaded, compared with the new choice by PeriodChangeManager on save.
	 */
	private Period valueBeforeChange;
	/**
	 * One manager per dialog; handleSave passes it the period held in valueBeforeChange, the
	 * period now selected and the literal "P".
	 */
	private PeriodChangeManager periodChangeManager = new PeriodChangeManager();


    /**
     * initComponents must run first, because init writes into the combos and fields that it
     * creates.
     */
    public dlgParameters()
	{
		initComponents();
		this.setPreferredSize(230,300);
		init();
		this.getRootPane().setDefaultButton(butSave); //makes enter key fire event
    }
    
	/**
	 * Runs once from the constructor, after initComponents; it fills the controls and sets
	 * valueBeforeChange, which handleSave later compares against.
	 */
	private void init()
	{
		// Loaded once per dialog; this same object is edited and saved.
		myParams = Pparams.findbyPK(null);

		/* Remember value before change */
		valueBeforeChange = myParams.getPeriod_();

		
		// Only the current-period range starts here; the year-end range is based on the stored
		// record instead.
		Period boyPeriod = Nparams.getMyBoyPeriod();
		//Stretch to three years
		Period fromPeriod = boyPeriod;
		// fromPeriod and boyPeriod refer to the same object, so addMonths must return a new Period
		// for the start of the range to stay unchanged.
		Period toPeriod = boyPeriod.addMonths(36);

		// Choices come from Period.modelGetCBM with the nominal beginning-of-year period as start
		// and the period three years later as end.
		ComboBoxModel builtCombo = Period.modelGetCBM(fromPeriod, toPeriod);
		// This replaces the empty model that initComponents gave the combo.
		cboCurrentPeriod.setModel(builtCombo);
		// On a non-editable combo this only selects the stored period if an equal item is in the
		// model; otherwise the selection is left unchanged.
		cboCurrentPeriod.setSelectedItem(myParams.getPeriod_());
		
	
		// Year end choices run from twelve months before to twelve months after the stored year
		// end; the combo is disabled, so this is for display only.
		fromPeriod = myParams.getEndOfYear().addMonths(-12);
		// Both ends come from the same stored year end. For example, addMonths(-12) and
		// addMonths(12) give a window that is centred on it.
		toPeriod = myParams.getEndOfYear().addMonths(12);
		
		builtCombo = Period.modelGetCBM(fromPeriod, toPeriod);
		cboYearEnd.setModel(builtCombo);
		cboYearEnd.setSelectedItem(myParams.getEndOfYear());
		
		// Display only: these fields are disabled and handleSave never reads them.
		ftxTransLife.setValue(new Integer(myParams.getLife()));
		// The counters are boxed as Integer because setValue on a formatted field takes an Object.
		ftxAllocNumber.setValue(new Integer(myParams.getAllocation()));
		ftxRemitNumber.setValue(new Integer(myParams.getRemittance()));
	}

	/**
	 * Saves only when handlePeriodChange returns true; the dialog closes either way. A save
	 * failure is rethrown unchecked before dispose, so the dialog stays open.
	 */
	private void handleSave()
	{
		// The cast depends on the model from Period.modelGetCBM, which init installs; currPeriod
		// is the item the user left selected.
		Period currPeriod = (Period)cboCurrentPeriod.getSelectedItem();
		// The period is set on myParams before the change check, but nothing is written unless the
		// check returns true.
		myParams.setPeriod(currPeriod.getDate());
		
		// valueBeforeChange was taken in init, before any edit, so this compares the loaded period
		// with the newly chosen one.
		if(periodChangeManager.handlePeriodChange(valueBeforeChange, (Period)cboCurrentPeriod.getSelectedItem(), "P"))
		{
			try
			{
				// This writes the same object that init loaded, which now carries the new period
				// from the setPeriod call above.
				myParams.save();
			}
			catch(JDataUserException jdue)
			{
				// The checked JDataUserException is wrapped with its cause kept, so the failure
				// reaches the caller of the event handler and dispose below is skipped.
				throw new RuntimeException("Error Saving PLedger Parameters ", jdue);
			}
		}

		// Runs after a successful save and also when handlePeriodChange returns false.
		this.dispose();
	}

    /**
     * Creates every control, places it with GridBagLayout and wires the button listeners; it must
     * run before init uses the controls.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        panelDates = new JPanel();
        lblCurrentPeriod = new JLabel();
        lblYearEnd = new JLabel();
        cboCurrentPeriod = new JComboBox();
        cboYearEnd = new JComboBox();
        panelMisc = new JPanel();
        lblTransactionLife = new JLabel();
        lblAllocationNumber = new JLabel();
        lblRemittanceNumber = new JLabel();
        // All three counter fields share the number format from Helper.getFormatNumber.
        ftxTransLife = new FocusFormattedTextField(Helper.getFormatNumber());
        ftxAllocNumber = new FocusFormattedTextField(Helper.getFormatNumber());
        ftxRemitNumber = new FocusFormattedTextField(Helper.getFormatNumber());
        panelControls = new JPanel();
        butCancel = new JButton();
        butSave = new JButton();

        // Closing the window discards the dialog without saving.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // The content pane stacks panelDates, panelMisc and panelControls in column 0, at grid
        // rows 2, 4 and 5.
        getContentPane().setLayout(new GridBagLayout());

        panelDates.setBorder(BorderFactory.createTitledBorder("Dates"));
        panelDates.setLayout(new GridBagLayout());

        lblCurrentPeriod.setDisplayedMnemonic('C');
        lblCurrentPeriod.setFont(new Font("Dialog", 0, 11));
        // 2 is SwingConstants.LEFT; the font style 0 is Font.PLAIN.
        lblCurrentPeriod.setHorizontalAlignment(2);
        lblCurrentPeriod.setText("Current Period");
        // panelDates uses only grid rows 1 and 7; GridBagLayout gives rows without components no
        // height, so the two lines sit next to each other.
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 20, 0, 0);
        panelDates.add(lblCurrentPeriod, gridBagConstraints1);

        lblYearEnd.setDisplayedMnemonic('Y');
        lblYearEnd.setFont(new Font("Dialog", 0, 11));
        lblYearEnd.setHorizontalAlignment(2);
        lblYearEnd.setText("Year End");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 7;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 20, 2, 0);
        panelDates.add(lblYearEnd, gridBagConstraints1);

        cboCurrentPeriod.setFont(new Font("Dialog", 0, 11));
        cboCurrentPeriod.setMinimumSize(new Dimension(80, 20));
        cboCurrentPeriod.setPreferredSize(new Dimension(80, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        // With weightx 1.0 the combo column takes all extra width, and the EAST anchor keeps the
        // combo against the right inset.
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(0, 4, 0, 20);
        panelDates.add(cboCurrentPeriod, gridBagConstraints1);

        cboYearEnd.setFont(new Font("Dialog", 0, 11));
        // Year end cannot be changed here.
        cboYearEnd.setEnabled(false);
        cboYearEnd.setMinimumSize(new Dimension(80, 20));
        cboYearEnd.setPreferredSize(new Dimension(80, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 7;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(0, 4, 2, 20);
        panelDates.add(cboYearEnd, gridBagConstraints1);



        // panelDates spans two rows with weighty 0.6, against 0.4 for panelMisc; for example, 100
        // extra pixels of height split into about 60 and 40.
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 2;
        gridBagConstraints2.gridheight = 2;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.anchor = GridBagConstraints.WEST;
        gridBagConstraints2.weightx = 0.5;
        gridBagConstraints2.weighty = 0.6;
        gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
        getContentPane().add(panelDates, gridBagConstraints2);

        panelMisc.setBorder(BorderFactory.createTitledBorder("Miscellaneous"));
        panelMisc.setLayout(new GridBagLayout());

        lblTransactionLife.setDisplayedMnemonic('L');
        lblTransactionLife.setFont(new Font("Dialog", 0, 11));
        lblTransactionLife.setText("Transaction Life");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 20, 0, 0);
        panelMisc.add(lblTransactionLife, gridBagConstraints1);

        lblAllocationNumber.setDisplayedMnemonic('A');
        lblAllocationNumber.setFont(new Font("Dialog", 0, 11));
        lblAllocationNumber.setText("Allocation Number");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 20, 0, 0);
        panelMisc.add(lblAllocationNumber, gridBagConstraints1);

        lblRemittanceNumber.setDisplayedMnemonic('R');
        lblRemittanceNumber.setFont(new Font("Dialog", 0, 11));
        lblRemittanceNumber.setText("Remittance Number");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 20, 0, 0);
        panelMisc.add(lblRemittanceNumber, gridBagConstraints1);

        // No gridx or gridy is set here, so GridBagConstraints.RELATIVE applies, and the field's
        // position depends on the order in which components are added.
        ftxTransLife.setEnabled(false);
        ftxTransLife.setMinimumSize(new Dimension(80, 20));
        ftxTransLife.setPreferredSize(new Dimension(80, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(0, 4, 0, 20);
        panelMisc.add(ftxTransLife, gridBagConstraints1);

        ftxAllocNumber.setEnabled(false);
        ftxAllocNumber.setMinimumSize(new Dimension(80, 20));
        ftxAllocNumber.setPreferredSize(new Dimension(80, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(0, 4, 0, 20);
        panelMisc.add(ftxAllocNumber, gridBagConstraints1);

        ftxRemitNumber.setEnabled(false);
        ftxRemitNumber.setMinimumSize(new Dimension(80, 20));
        ftxRemitNumber.setPreferredSize(new Dimension(80, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(0, 4, 0, 20);
        panelMisc.add(ftxRemitNumber, gridBagConstraints1);

        // Column 0 takes the largest weightx of its components, so this 1.0 overrides the 0.5 on
        // panelDates; fill BOTH stretches the panel to that width.
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 4;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.weighty = 0.4;
        gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
        getContentPane().add(panelMisc, gridBagConstraints2);

        panelControls.setLayout(new GridBagLayout());

        butCancel.setIcon(new ImageIcon(this.getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
        butCancel.setText("Cancel");
        butCancel.setMargin(new Insets(2, 2, 2, 2));
        butCancel.setMaximumSize(new Dimension(80, 20));
        butCancel.setMinimumSize(new Dimension(80, 20));
        butCancel.setPreferredSize(new Dimension(80, 20));
        // Clicking Cancel and pressing Enter on Cancel both lead to dispose, through two separate
        // handlers.
        butCancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
			{
                butCancelActionPerformed(evt);
            }
        });
        butCancel.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
			{
                butCancelKeyPressed(evt);
            }
        });

        // Cancel is added first but placed in column 1, so it appears to the right of Save, which
        // is in column 0.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.insets = new Insets(2, 2, 8, 5);
        panelControls.add(butCancel, gridBagConstraints1);

        butSave.setIcon(new ImageIcon(this.getClass().getResource("/ie/galrirel/icons/16x16/shadow/save.png")));
        butSave.setMnemonic('S');
        butSave.setText("Save");
        butSave.setMargin(new Insets(2, 2, 2, 2));
        butSave.setMaximumSize(new Dimension(80, 20));
        butSave.setMinimumSize(new Dimension(80, 20));
        butSave.setPreferredSize(new Dimension(80, 20));
        butSave.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
			{
                butSaveActionPerformed(evt);
            }
        });
        butSave.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
			{
                butSaveKeyPressed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.insets = new Insets(2, 5, 8, 2);
        panelControls.add(butSave, gridBagConstraints1);

        // This constraint has no weighty, so the button row keeps its preferred height and
        // panelMisc and panelDates share any extra height.
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 5;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(panelControls, gridBagConstraints2);

        // pack sizes the dialog from the preferred sizes set above, such as 80 by 20 for each
        // combo, field and button.
        pack();
    }//GEN-END:initComponents

	/**
	 * Enter while Save has focus runs the same save as a click.
	 */
	private void butSaveKeyPressed (KeyEvent evt)			  //GEN-FIRST:event_butSaveKeyPressed
	{//GEN-HEADEREND:event_butSaveKeyPressed
		// Only VK_ENTER triggers a save here; other keys pressed on the focused button are ignored
		// by this handler.
		if (evt.getKeyCode() == KeyEvent.VK_ENTER)
			handleSave();
	}//GEN-LAST:event_butSaveKeyPressed

	/**
	 * Handles key presses only while the Cancel button has focus.
	 */
	private void butCancelKeyPressed (KeyEvent evt)			  //GEN-FIRST:event_butCancelKeyPressed
	{//GEN-HEADEREND:event_butCancelKeyPressed
		// Enter while Cancel has focus closes without saving.
		if (evt.getKeyCode() == KeyEvent.VK_ENTER)
			dispose();
	}//GEN-LAST:event_butCancelKeyPressed

	/**
	 * Handles clicks on Save and the Save mnemonic; all of the save logic is in handleSave.
	 */
	private void butSaveActionPerformed(ActionEvent evt)			  //GEN-FIRST:event_butSaveActionPerformed
	{//GEN-HEADEREND:event_butSaveActionPerformed
		handleSave();
	}//GEN-LAST:event_butSaveActionPerformed

	/**
	 * Nothing has been written to myParams yet, so disposing discards every change.
	 */
	private void butCancelActionPerformed (ActionEvent evt)
	{
		// No dispose-time cleanup appears in this class, so closing the dialog leaves the stored
		// record as it was loaded.
		dispose();
	}

    //GEN-BEGIN:variables
    private JButton butCancel;
    private JButton butSave;
    /**
     * handleSave reads only this control; every other control is either display-only or a button.
     */
    private JComboBox cboCurrentPeriod;
    private JComboBox cboYearEnd;
    private FocusFormattedTextField ftxAllocNumber;
    private FocusFormattedTextField ftxRemitNumber;
    private FocusFormattedTextField ftxTransLife;
    private JLabel lblAllocationNumber;
    private JLabel lblCurrentPeriod;
    private JLabel lblRemittanceNumber;
    private JLabel lblTransactionLife;
    private JLabel lblYearEnd;
    private JPanel panelControls;
    private JPanel panelDates;
    private JPanel panelMisc;
    //GEN-END:variables

}
