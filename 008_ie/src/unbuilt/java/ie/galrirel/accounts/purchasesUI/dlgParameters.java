/*
 * Builds a Swing dialog for editing one parameters record, fetched with Pparams.findbyPK(null):
 * its current period, year end, transaction life, allocation number and remittance number. The
 * constructor must build the widgets before init fills them from the record. The period lists run
 * twelve months either side of each stored value. Save, reached by click, by Enter on the focused
 * button or as the default button, writes every field back into the same record, saves it and
 * closes the dialog. Cancel closes without writing anything.
 */
package ie.galrirel.accounts.purchasesUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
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

import javax.swing.ComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class dlgParameters extends DCSDialog
{

	/**
	 * Null until init runs, then holds the single record that init reads and handleSave writes
	 * back.
	 */
	private Pparams myParams = null;
	
	/** Creates new form dlgParameters */
	public dlgParameters()
	{

		// Must come before init, because init sets models and values on the combos and fields
		// created here; in the other order those fields are still null.
		initComponents();
		setPreferredSize( 230, 300 );
		init();

		// Makes Save the root pane's default button, so Enter pressed elsewhere in the dialog can
		// trigger its action without Save having focus.
		getRootPane().setDefaultButton(butSave);
	}

	private void init()
	{
		// Every later line of init dereferences this result, so the lookup with a null key must
		// return a record.
		myParams = Pparams.findbyPK(null);
		
		// The window is centred on the stored period: if it is March of one year, the bounds
		// passed are March of the year before and March of the year after.
		Period fromPeriod = myParams.getPeriod_().addMonths(-12);
		Period toPeriod = myParams.getPeriod_().addMonths(12);
		ComboBoxModel builtCombo = Period.modelGetCBM( fromPeriod, toPeriod );
		
		cboCurrentPeriod.setModel( builtCombo );
		// The stored Period object is selected as the starting value, so the list opens on the
		// current setting.
		cboCurrentPeriod.setSelectedItem( myParams.getPeriod_() );
		
		// The year-end list gets its own window of twelve months either side of the stored year
		// end, independent of the current period.
		fromPeriod = myParams.getEndOfYear().addMonths(-12);
		toPeriod = myParams.getEndOfYear().addMonths(12);
		builtCombo = Period.modelGetCBM( fromPeriod, toPeriod );
		
		cboYearEnd.setModel( builtCombo );
		cboYearEnd.setSelectedItem( myParams.getEndOfYear() );

		// The values are boxed as Integer because handleSave casts each field's value back to
		// Integer.
		ftxTransLife.setValue( new Integer( myParams.getLife() ) );

		ftxAllocNumber.setValue( new Integer( myParams.getAllocation() ) );

		ftxRemitNumber.setValue( new Integer( myParams.getRemittance() ) );
		
	}
	
	private void handleSave()
	{
		// Both combos are expected to have a selection here; a null item would fail at getDate
		// below.
		Period currPeriod = (Period) cboCurrentPeriod.getSelectedItem();
		Period eoyPeriod = (Period) cboYearEnd.getSelectedItem();
		
		// The record is given each period's date, not the Period object itself.
		myParams.setPeriod( currPeriod.getDate() );
		myParams.setEoy( eoyPeriod.getDate() );
		
		// An emptied field gives a null value, and null is passed on to the record rather than
		// zero.
		if( ftxTransLife.getValue() == null )
		{
			myParams.setLife( null );
		}
		else
		{
			// Narrowed to short, so out-of-range input wraps: 70000 becomes 4464, which is 70000
			// minus 65536.
			myParams.setLife( ((Integer)ftxTransLife.getValue()).shortValue() );
		}

		if( ftxAllocNumber.getValue() == null )
		{
			myParams.setAllocation( null );
		}
		else
		{
			// Allocation and remittance keep the full int range, unlike the life value above.
			myParams.setAllocation( ((Integer)ftxAllocNumber.getValue()).intValue() );
		}

		if( ftxRemitNumber.getValue() == null )
		{
			myParams.setRemittance( null );
		}
		else
		{
			myParams.setRemittance( ((Integer)ftxRemitNumber.getValue()).intValue() );
		}
		
		// dispose runs only after save returns normally; a JDataUserException skips it and is
		// rethrown unchecked, leaving the dialog open with the edits still in myParams.
		try
		{
			myParams.save();
			dispose();
		}
		catch( JDataUserException jdue )
		{
			throw new RuntimeException("Error Saving PLedger Parameters ", jdue);
		}
		
	}

  /** This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents()//GEN-BEGIN:initComponents
  {
    // Every component is created before any is configured or added, since the layout code below
    // refers to them in mixed order.
    panelDates = new JPanel();
    lblCurrentPeriod = new JLabel();
    lblYearEnd = new JLabel();
    cboCurrentPeriod = new JComboBox<Period>();
    cboYearEnd = new JComboBox<Period>();
    panelMisc = new JPanel();
    lblTransactionLife = new JLabel();
    lblAllocationNumber = new JLabel();
    lblRemittanceNumber = new JLabel();
    // All three numeric fields share the number format from Helper.
    ftxTransLife = new FocusFormattedTextField(ie.galrirel.JData.Helper.getFormatNumber());
    ftxAllocNumber = new FocusFormattedTextField(ie.galrirel.JData.Helper.getFormatNumber());
    ftxRemitNumber = new FocusFormattedTextField(ie.galrirel.JData.Helper.getFormatNumber());
    panelControls = new JPanel();
    butCancel = new JButton();
    butSave = new JButton();

    // The content pane stacks three panels: dates at row 2, spanning two rows, then miscellaneous
    // at row 4 and buttons at row 5. Spare height is split 0.6 to 0.4 between the first two.
    getContentPane().setLayout(new GridBagLayout());

    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    panelDates.setLayout(new GridBagLayout());

    panelDates.setBorder(new TitledBorder("Dates"));
    lblCurrentPeriod.setDisplayedMnemonic('C');
    lblCurrentPeriod.setFont(new Font("Dialog", 0, 11));
    lblCurrentPeriod.setHorizontalAlignment(SwingConstants.LEFT);
    lblCurrentPeriod.setText("Current Period");
    // Rows 1 and 7 leave empty rows between them. GridBagLayout gives empty rows no height, so the
    // two date rows sit together.
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 1;
    gridBagConstraints1.anchor = GridBagConstraints.WEST;
    gridBagConstraints1.insets = new Insets(0, 20, 0, 0);
    panelDates.add(lblCurrentPeriod, gridBagConstraints1);

    lblYearEnd.setDisplayedMnemonic('Y');
    lblYearEnd.setFont(new Font("Dialog", 0, 11));
    lblYearEnd.setHorizontalAlignment(SwingConstants.LEFT);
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
    // Only the current-period combo has a horizontal weight, so it takes the panel's spare width.
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.insets = new Insets(0, 4, 0, 20);
    panelDates.add(cboCurrentPeriod, gridBagConstraints1);

    cboYearEnd.setFont(new Font("Dialog", 0, 11));
    cboYearEnd.setMinimumSize(new Dimension(80, 20));
    cboYearEnd.setPreferredSize(new Dimension(80, 20));
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 1;
    gridBagConstraints1.gridy = 7;
    gridBagConstraints1.anchor = GridBagConstraints.EAST;
    gridBagConstraints1.insets = new Insets(0, 4, 2, 20);
    panelDates.add(cboYearEnd, gridBagConstraints1);

    // Reused constraint objects are always replaced with a fresh instance before each add, so no
    // setting leaks from one component to the next.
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

    panelMisc.setLayout(new GridBagLayout());

    panelMisc.setBorder(new TitledBorder("Miscellaneous"));
    lblTransactionLife.setDisplayedMnemonic('L');
    lblTransactionLife.setFont(new Font("Dialog", 0, 11));
    lblTransactionLife.setText("Transaction Life");
    gridBagConstraints2 = new GridBagConstraints();
    gridBagConstraints2.gridx = 0;
    gridBagConstraints2.gridy = 0;
    gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints2.anchor = GridBagConstraints.WEST;
    gridBagConstraints2.insets = new Insets(0, 20, 0, 0);
    panelMisc.add(lblTransactionLife, gridBagConstraints2);

    lblAllocationNumber.setDisplayedMnemonic('A');
    lblAllocationNumber.setFont(new Font("Dialog", 0, 11));
    lblAllocationNumber.setText("Allocation Number");
    gridBagConstraints2 = new GridBagConstraints();
    gridBagConstraints2.gridx = 0;
    gridBagConstraints2.gridy = 1;
    gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints2.anchor = GridBagConstraints.WEST;
    gridBagConstraints2.insets = new Insets(0, 20, 0, 0);
    panelMisc.add(lblAllocationNumber, gridBagConstraints2);

    lblRemittanceNumber.setDisplayedMnemonic('R');
    lblRemittanceNumber.setFont(new Font("Dialog", 0, 11));
    lblRemittanceNumber.setText("Remittance Number");
    gridBagConstraints2 = new GridBagConstraints();
    gridBagConstraints2.gridx = 0;
    gridBagConstraints2.gridy = 2;
    gridBagConstraints2.anchor = GridBagConstraints.WEST;
    gridBagConstraints2.insets = new Insets(0, 20, 0, 0);
    panelMisc.add(lblRemittanceNumber, gridBagConstraints2);

    ftxTransLife.setMinimumSize(new Dimension(80, 20));
    ftxTransLife.setPreferredSize(new Dimension(80, 20));
    // No gridx or gridy is set here, so GridBagLayout places this field by relative position,
    // while the other two fields are given explicit cells in column 1.
    gridBagConstraints2 = new GridBagConstraints();
    gridBagConstraints2.anchor = GridBagConstraints.EAST;
    gridBagConstraints2.weightx = 1.0;
    gridBagConstraints2.insets = new Insets(0, 4, 0, 20);
    panelMisc.add(ftxTransLife, gridBagConstraints2);

    ftxAllocNumber.setMinimumSize(new Dimension(80, 20));
    ftxAllocNumber.setPreferredSize(new Dimension(80, 20));
    gridBagConstraints2 = new GridBagConstraints();
    gridBagConstraints2.gridx = 1;
    gridBagConstraints2.gridy = 1;
    gridBagConstraints2.anchor = GridBagConstraints.EAST;
    gridBagConstraints2.insets = new Insets(0, 4, 0, 20);
    panelMisc.add(ftxAllocNumber, gridBagConstraints2);

    ftxRemitNumber.setMinimumSize(new Dimension(80, 20));
    ftxRemitNumber.setPreferredSize(new Dimension(80, 20));
    gridBagConstraints2 = new GridBagConstraints();
    gridBagConstraints2.gridx = 1;
    gridBagConstraints2.gridy = 2;
    gridBagConstraints2.anchor = GridBagConstraints.EAST;
    gridBagConstraints2.insets = new Insets(0, 4, 0, 20);
    panelMisc.add(ftxRemitNumber, gridBagConstraints2);

    // The miscellaneous panel takes full spare width and the smaller share of spare height.
    gridBagConstraints2 = new GridBagConstraints();
    gridBagConstraints2.gridx = 0;
    gridBagConstraints2.gridy = 4;
    gridBagConstraints2.fill = GridBagConstraints.BOTH;
    gridBagConstraints2.weightx = 1.0;
    gridBagConstraints2.weighty = 0.4;
    gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
    getContentPane().add(panelMisc, gridBagConstraints2);

    panelControls.setLayout(new GridBagLayout());

    // Both button icons are loaded as classpath resources by absolute path.
    butCancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
    butCancel.setText("Cancel");
    butCancel.setMargin(new Insets(2, 2, 2, 2));
    butCancel.setMaximumSize(new Dimension(80, 20));
    butCancel.setMinimumSize(new Dimension(80, 20));
    butCancel.setPreferredSize(new Dimension(80, 20));
    // Clicks are forwarded to the named handler methods below.
    butCancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        butCancelActionPerformed(evt);
      }
    });

    // Enter pressed while Cancel has focus closes the dialog without saving.
    butCancel.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent evt) {
        butCancelKeyPressed(evt);
      }
    });

    // Cancel sits in column 1 and Save in column 0, so Save appears to the left.
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 1;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.insets = new Insets(2, 2, 8, 5);
    panelControls.add(butCancel, gridBagConstraints1);

    butSave.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/save.png")));
    butSave.setMnemonic('S');
    butSave.setText("Save");
    butSave.setMargin(new Insets(2, 2, 2, 2));
    butSave.setMaximumSize(new Dimension(80, 20));
    butSave.setMinimumSize(new Dimension(80, 20));
    butSave.setPreferredSize(new Dimension(80, 20));
    butSave.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        butSaveActionPerformed(evt);
      }
    });

    butSave.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent evt) {
        butSaveKeyPressed(evt);
      }
    });

    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.insets = new Insets(2, 5, 8, 2);
    panelControls.add(butSave, gridBagConstraints1);

    // The button panel spans only horizontally at the bottom row, so it never grows taller.
    gridBagConstraints2 = new GridBagConstraints();
    gridBagConstraints2.gridx = 0;
    gridBagConstraints2.gridy = 5;
    gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
    getContentPane().add(panelControls, gridBagConstraints2);

    // Sizes the window from the preferred sizes set above.
    pack();
  }//GEN-END:initComponents

	/**
	 * Only the Enter key triggers a save; all other keys are ignored.
	 */
	private void butSaveKeyPressed(KeyEvent evt) {//GEN-FIRST:event_butSaveKeyPressed
		if( evt.getKeyCode() == evt.VK_ENTER )
		{
			handleSave();
		}
	}//GEN-LAST:event_butSaveKeyPressed

	private void butCancelKeyPressed(KeyEvent evt) {//GEN-FIRST:event_butCancelKeyPressed
		if( evt.getKeyCode() == evt.VK_ENTER )
		{
			dispose();
		}
	}//GEN-LAST:event_butCancelKeyPressed

	/**
	 * Click path for the same save logic used by the Enter key handler.
	 */
	private void butSaveActionPerformed(ActionEvent evt) {//GEN-FIRST:event_butSaveActionPerformed
		handleSave();
	}//GEN-LAST:event_butSaveActionPerformed

	/**
	 * Nothing is written to myParams here, since only handleSave copies the fields into it.
	 */
	private void butCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_butCancelActionPerformed
		dispose();
	}//GEN-LAST:event_butCancelActionPerformed


  // Variables declaration - do not modify//GEN-BEGIN:variables
  private JButton butCancel;
  private JButton butSave;
  /**
   * The combos hold Period items, which is what handleSave casts the selections to.
   */
  private JComboBox<Period> cboCurrentPeriod;
  private JComboBox<Period> cboYearEnd;
  /**
   * The three formatted fields are read in handleSave and must hold Integer values or null.
   */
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
  // End of variables declaration//GEN-END:variables

}
