/*
 * Shows one nominal ledger transaction as a grid of labelled text fields, most of them
 * non-editable, with its attached note beneath and a Close button. The constructor first builds
 * the components in initComponents, then showDetails copies each value of the held
 * NominalTransaction into its field, works out an exchange rate from the two amounts and fetches
 * the note text through NoteDB. The caller must then call showMe to make the frame visible, add it
 * to a desktop pane and select it. Closing disposes the frame and writes nothing back to the
 * transaction.
 */
package ie.galrirel.accounts.nominalUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.common.Period;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

public class ifrmNominalTransactionView extends JInternalFrame 
{
	/**
	 * Used only as the zero to test the currency amount against before dividing by it. The test
	 * uses compareTo rather than equals, so a stored 0.00 also counts as zero: equals would see
	 * 0.00 and 0 as different because their scales differ, and the division would then fail.
	 */
	private final BigDecimal ZERO = BigDecimal.valueOf(0);
	
	/**
	 * The transaction on display. The constructor sets it once, replacing a null argument with a
	 * new object, so it is never null by the time showDetails reads it.
	 */
	private NominalTransaction tran = null;

	/**
	 * Takes the transaction to display; a null argument gives an empty NominalTransaction, whose
	 * defaults then decide what the fields show.
	 */
	public ifrmNominalTransactionView(NominalTransaction nominaltran) 
	{
		// Must run before showDetails, because showDetails writes into the text fields that are
		// created here; reversing the two calls would dereference null fields.
		initComponents();
		
		if(nominaltran == null)
			nominaltran = new NominalTransaction();
		this.tran = nominaltran;
		showDetails();
	}

	/**
	 * Shows the frame inside the given desktop pane. A null desktop throws at the add call. If a
	 * listener vetoes selection, the PropertyVetoException is swallowed, so the frame still
	 * appears but may not be the selected one.
	 */
	public void showMe(JDesktopPane desktop) 
	{
		setVisible(true);
		desktop.add(this);
		try 
		{
			setSelected(true);
		} 
		catch (java.beans.PropertyVetoException e) { }
	}
	
	/**
	 * Builds the frame as three rows in the content pane's GridBagLayout: the details panel, the
	 * notes panel and the Close button. The details panel is its own two-column grid, with labels
	 * right-aligned in column 0 and fields left-aligned in column 1, one row per value.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
        panelDetails = new javax.swing.JPanel();
        lblTNo = new javax.swing.JLabel();
        txtTranNo = new javax.swing.JTextField();
        lblAc = new javax.swing.JLabel();
        txtAc = new javax.swing.JTextField();
        lblCC = new javax.swing.JLabel();
        txtCC = new javax.swing.JTextField();
        lblPeriod = new javax.swing.JLabel();
        txtPeriod = new javax.swing.JTextField();
        lblDate = new javax.swing.JLabel();
        txtDate = new javax.swing.JTextField();
        lblSource = new javax.swing.JLabel();
        txtSource = new javax.swing.JTextField();
        lblSBatch = new javax.swing.JLabel();
        txtSourceBatch = new javax.swing.JTextField();
        lblRef = new javax.swing.JLabel();
        txtRef = new javax.swing.JTextField();
        lblAmt = new javax.swing.JLabel();
        txtAmt = new javax.swing.JTextField();
        lblDesc = new javax.swing.JLabel();
        txtDesc = new javax.swing.JTextField();
        lblNotesRef = new javax.swing.JLabel();
        txtNotesRef = new javax.swing.JTextField();
        lblAccrual = new javax.swing.JLabel();
        txtAccrual = new javax.swing.JTextField();
        lblTemp = new javax.swing.JLabel();
        txtTemp = new javax.swing.JTextField();
        lblLocation = new javax.swing.JLabel();
        txtLocation = new javax.swing.JTextField();
        lblCleared = new javax.swing.JLabel();
        txtCleared = new javax.swing.JTextField();
        lblCurrency = new javax.swing.JLabel();
        lblCurrencyAmount = new javax.swing.JLabel();
        lblCalculateRate = new javax.swing.JLabel();
        txtCurrency = new javax.swing.JTextField();
        txtCurrencyAmount = new javax.swing.JTextField();
        txtCalculatedRate = new javax.swing.JTextField();
        panelNotes = new javax.swing.JPanel();
        scrollNote = new javax.swing.JScrollPane();
        areaNote = new javax.swing.JTextArea();
        jButton1 = new javax.swing.JButton();

        GridBagConstraints gridBagConstraints1;

        getContentPane().setLayout(new GridBagLayout());

        setTitle("Transaction Details");
        panelDetails.setLayout(new GridBagLayout());

        panelDetails.setBorder(BorderFactory.createEtchedBorder());
        // This first label sets no gridx or gridy, so it takes the default relative placement;
        // being the first component added, it lands at column 0, row 0. Its larger top inset of 12
        // leaves a gap between the panel border and the first row.
        lblTNo.setText("Transaction Number");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(12, 12, 1, 2);
        panelDetails.add(lblTNo, gridBagConstraints1);

        // All display fields share this pale yellow background. Setting minimum, maximum and
        // preferred size to the same 200 by 20 keeps GridBagLayout from stretching or squeezing
        // the field.
        txtTranNo.setBackground(new Color(255, 255, 204));
        txtTranNo.setEditable(false);
        txtTranNo.setMaximumSize(new Dimension(200, 20));
        txtTranNo.setMinimumSize(new Dimension(200, 20));
        txtTranNo.setPreferredSize(new Dimension(200, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        // A column in GridBagLayout takes the largest weightx of any cell in it, so this one
        // weight on row 0 makes column 1 take all the extra width when the panel widens, while
        // column 0 keeps the labels' width.
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(13, 7, 1, 0);
        panelDetails.add(txtTranNo, gridBagConstraints1);

        // From this row on, gridx and gridy are given explicitly, so the order of add calls does
        // not decide where a component appears.
        lblAc.setText("Nominal Account Code");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(1, 12, 1, 2);
        panelDetails.add(lblAc, gridBagConstraints1);

        txtAc.setBackground(new Color(255, 255, 204));
        txtAc.setEditable(false);
        txtAc.setMaximumSize(new Dimension(200, 20));
        txtAc.setMinimumSize(new Dimension(200, 20));
        txtAc.setPreferredSize(new Dimension(200, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 7, 1, 0);
        panelDetails.add(txtAc, gridBagConstraints1);

        lblCC.setText("Cost Centre");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(1, 12, 1, 2);
        panelDetails.add(lblCC, gridBagConstraints1);

        txtCC.setBackground(new Color(255, 255, 204));
        txtCC.setEditable(false);
        txtCC.setMaximumSize(new Dimension(200, 20));
        txtCC.setMinimumSize(new Dimension(200, 20));
        txtCC.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 7, 1, 0);
        panelDetails.add(txtCC, gridBagConstraints1);

        lblPeriod.setText("Period");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(1, 12, 1, 2);
        panelDetails.add(lblPeriod, gridBagConstraints1);

        txtPeriod.setBackground(new Color(255, 255, 204));
        txtPeriod.setEditable(false);
        txtPeriod.setMaximumSize(new Dimension(200, 20));
        txtPeriod.setMinimumSize(new Dimension(200, 20));
        txtPeriod.setPreferredSize(new Dimension(200, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 7, 1, 0);
        panelDetails.add(txtPeriod, gridBagConstraints1);

        lblDate.setText("Date");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(1, 12, 1, 2);
        panelDetails.add(lblDate, gridBagConstraints1);

        txtDate.setBackground(new Color(255, 255, 204));
        txtDate.setEditable(false);
        txtDate.setMaximumSize(new Dimension(200, 20));
        txtDate.setMinimumSize(new Dimension(200, 20));
        txtDate.setPreferredSize(new Dimension(200, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 7, 1, 0);
        panelDetails.add(txtDate, gridBagConstraints1);

        lblSource.setText("Source");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(1, 12, 1, 2);
        panelDetails.add(lblSource, gridBagConstraints1);

        txtSource.setBackground(new Color(255, 255, 204));
        txtSource.setEditable(false);
        txtSource.setMaximumSize(new Dimension(200, 20));
        // The source field is only 40 pixels wide by preference and minimum, a short box next to
        // the 200-pixel fields above and below it.
        txtSource.setMinimumSize(new Dimension(40, 20));
        txtSource.setPreferredSize(new Dimension(40, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 7, 1, 0);
        panelDetails.add(txtSource, gridBagConstraints1);

        lblSBatch.setText("Source Batch");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 6;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(1, 12, 1, 2);
        panelDetails.add(lblSBatch, gridBagConstraints1);

        txtSourceBatch.setBackground(new Color(255, 255, 204));
        txtSourceBatch.setEditable(false);
        txtSourceBatch.setMaximumSize(new Dimension(200, 20));
        txtSourceBatch.setMinimumSize(new Dimension(200, 20));
        txtSourceBatch.setPreferredSize(new Dimension(200, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 6;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 7, 1, 0);
        panelDetails.add(txtSourceBatch, gridBagConstraints1);

        lblRef.setText("Reference");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 7;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(1, 12, 1, 2);
        panelDetails.add(lblRef, gridBagConstraints1);

        txtRef.setBackground(new Color(255, 255, 204));
        txtRef.setEditable(false);
        txtRef.setMaximumSize(new Dimension(200, 20));
        txtRef.setMinimumSize(new Dimension(200, 20));
        txtRef.setPreferredSize(new Dimension(200, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 7;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 7, 1, 0);
        panelDetails.add(txtRef, gridBagConstraints1);

        lblAmt.setText("Amount");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 8;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(1, 12, 1, 2);
        panelDetails.add(lblAmt, gridBagConstraints1);

        txtAmt.setBackground(new Color(255, 255, 204));
        txtAmt.setEditable(false);
        txtAmt.setMaximumSize(new Dimension(200, 20));
        txtAmt.setMinimumSize(new Dimension(200, 20));
        txtAmt.setPreferredSize(new Dimension(200, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 8;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 7, 1, 0);
        panelDetails.add(txtAmt, gridBagConstraints1);

        lblDesc.setText("Description");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 9;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(1, 12, 1, 2);
        panelDetails.add(lblDesc, gridBagConstraints1);

        txtDesc.setBackground(new Color(255, 255, 204));
        txtDesc.setEditable(false);
        txtDesc.setMaximumSize(new Dimension(200, 20));
        txtDesc.setMinimumSize(new Dimension(200, 20));
        txtDesc.setPreferredSize(new Dimension(200, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 9;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 7, 1, 0);
        panelDetails.add(txtDesc, gridBagConstraints1);

        lblNotesRef.setText("Notes Reference");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 10;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(1, 12, 1, 2);
        panelDetails.add(lblNotesRef, gridBagConstraints1);

        txtNotesRef.setBackground(new Color(255, 255, 204));
        txtNotesRef.setEditable(false);
        txtNotesRef.setMaximumSize(new Dimension(200, 20));
        txtNotesRef.setMinimumSize(new Dimension(200, 20));
        txtNotesRef.setPreferredSize(new Dimension(200, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 10;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 7, 1, 0);
        panelDetails.add(txtNotesRef, gridBagConstraints1);

        lblAccrual.setText("Accrual");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 11;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(1, 12, 1, 2);
        panelDetails.add(lblAccrual, gridBagConstraints1);

        txtAccrual.setBackground(new Color(255, 255, 204));
        txtAccrual.setEditable(false);
        txtAccrual.setMaximumSize(new Dimension(200, 20));
        txtAccrual.setMinimumSize(new Dimension(200, 20));
        txtAccrual.setPreferredSize(new Dimension(20, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 11;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 7, 1, 0);
        panelDetails.add(txtAccrual, gridBagConstraints1);

        lblTemp.setText("Temporary");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 12;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(1, 12, 1, 2);
        panelDetails.add(lblTemp, gridBagConstraints1);

        txtTemp.setBackground(new Color(255, 255, 204));
        txtTemp.setEditable(false);
        // The temporary flag field is fixed at 20 by 20 pixels, room for a very short value only.
        txtTemp.setMaximumSize(new Dimension(20, 20));
        txtTemp.setMinimumSize(new Dimension(20, 20));
        txtTemp.setPreferredSize(new Dimension(20, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 12;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 7, 1, 0);
        panelDetails.add(txtTemp, gridBagConstraints1);

        lblLocation.setText("Location");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 13;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(1, 12, 1, 2);
        panelDetails.add(lblLocation, gridBagConstraints1);

        txtLocation.setBackground(new Color(255, 255, 204));
        txtLocation.setEditable(false);
        txtLocation.setMaximumSize(new Dimension(200, 20));
        txtLocation.setMinimumSize(new Dimension(200, 20));
        txtLocation.setPreferredSize(new Dimension(200, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 13;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 7, 1, 0);
        panelDetails.add(txtLocation, gridBagConstraints1);

        // Cleared is added before the currency rows but placed at gridy 17, after rows 14 to 16,
        // so it shows as the last row. Its bottom inset of 17 pads the last row from the panel's
        // lower border; if another row is added below, that padding should move to it.
        lblCleared.setText("Cleared");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 17;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(1, 12, 17, 2);
        panelDetails.add(lblCleared, gridBagConstraints1);

        txtCleared.setBackground(new Color(255, 255, 204));
        txtCleared.setEditable(false);
        txtCleared.setMaximumSize(new Dimension(20, 20));
        txtCleared.setMinimumSize(new Dimension(200, 20));
        txtCleared.setPreferredSize(new Dimension(20, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 17;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 7, 17, 0);
        panelDetails.add(txtCleared, gridBagConstraints1);

        // The three currency rows take grid rows 14, 15 and 16, between Location at 13 and Cleared
        // at 17.
        lblCurrency.setText("Currency");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 14;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(1, 12, 1, 2);
        panelDetails.add(lblCurrency, gridBagConstraints1);

        lblCurrencyAmount.setText("Currency Amount");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 15;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(1, 12, 1, 2);
        panelDetails.add(lblCurrencyAmount, gridBagConstraints1);

        lblCalculateRate.setText("Rate ( Calculated )");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 16;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(1, 12, 1, 2);
        panelDetails.add(lblCalculateRate, gridBagConstraints1);

        // Unlike the fields above, the three currency fields do not call setEditable, so they keep
        // the text field default.
        txtCurrency.setBackground(new Color(255, 255, 204));
        txtCurrency.setMaximumSize(new Dimension(40, 20));
        txtCurrency.setMinimumSize(new Dimension(40, 20));
        txtCurrency.setPreferredSize(new Dimension(40, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 14;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 7, 1, 0);
        panelDetails.add(txtCurrency, gridBagConstraints1);

        txtCurrencyAmount.setBackground(new Color(255, 255, 204));
        txtCurrencyAmount.setMaximumSize(new Dimension(200, 20));
        txtCurrencyAmount.setMinimumSize(new Dimension(200, 20));
        txtCurrencyAmount.setPreferredSize(new Dimension(200, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 15;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 7, 1, 0);
        panelDetails.add(txtCurrencyAmount, gridBagConstraints1);

        txtCalculatedRate.setBackground(new Color(255, 255, 204));
        // The calculated rate field is 50 pixels wide, which suits the two-decimal rate that
        // showDetails writes into it.
        txtCalculatedRate.setMaximumSize(new Dimension(50, 20));
        txtCalculatedRate.setMinimumSize(new Dimension(50, 20));
        txtCalculatedRate.setPreferredSize(new Dimension(50, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 16;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 7, 1, 0);
        panelDetails.add(txtCalculatedRate, gridBagConstraints1);

        // The details panel fills its cell and takes extra width through weightx, but has no
        // weighty, so when the frame is made taller the extra height goes to the notes row
        // instead.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(9, 9, 8, 9);
        getContentPane().add(panelDetails, gridBagConstraints1);

        panelNotes.setLayout(new GridBagLayout());

        // The titled border labels the note area; the area itself is placed in a scroll pane so
        // long notes can be scrolled rather than growing the frame.
        panelNotes.setBorder(BorderFactory.createTitledBorder("Notes"));
        // The scroll pane around the note area is given a fixed 500 by 50 size. That sets how much
        // of the note shows before scrolling and how wide the packed frame starts.
        scrollNote.setMinimumSize(new Dimension(500, 50));
        scrollNote.setPreferredSize(new Dimension(500, 50));
        scrollNote.setViewportView(areaNote);

        // The scroll pane fills the whole notes panel in both directions, so the note area grows
        // with the panel.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(7, 7, 7, 7);
        panelNotes.add(scrollNote, gridBagConstraints1);

        // With weighty 1.0 and fill BOTH, the notes panel is the row that absorbs vertical
        // resizing of the frame.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(7, 9, 9, 9);
        getContentPane().add(panelNotes, gridBagConstraints1);

        // The leading slash makes getResource look up the icon from the classpath root rather than
        // relative to this class's package.
        jButton1.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete2.png")));
        jButton1.setText("Close");
        // The anonymous listener only forwards the click to jButton1ActionPerformed, which holds
        // the actual handling.
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        // The button sits alone in row 2 with no fill, anchored to the west, so it keeps its
        // natural size at the left edge.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(4, 11, 11, 0);
        getContentPane().add(jButton1, gridBagConstraints1);

        // pack sizes the frame to the preferred sizes of everything added above, so it must come
        // after the last add; the 500-pixel note scroll pane and the details grid together set the
        // starting size.
        pack();
    }//GEN-END:initComponents

/**
 * Disposing removes the internal frame and releases its resources; since nothing on the form is
 * copied back into tran, closing never changes the transaction.
 */
private void jButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
		this.dispose();
    }//GEN-LAST:event_jButton1ActionPerformed

	/**
	 * Fills every field from tran, one getter per field. Numeric values go through String.valueOf,
	 * strings are set directly, the period and date are formatted first, and the note text is read
	 * from NoteDB by its notes number. After the field copies it derives the rate, then loads the
	 * note.
	 */
	private void showDetails() {
		
		txtTranNo.setText(String.valueOf(tran.getTransNo()));
		txtAc.setText(tran.getCod());
		txtCC.setText(tran.getCc());
		// Without a period the field is left as initComponents created it, with no text, rather
		// than building a Period from null.
		if(tran.getPeriod() != null)
			txtPeriod.setText(new Period(tran.getPeriod()).toString());
		// The transaction date is turned into text by Helper.formatUKDate before display.
		txtDate.setText(Helper.formatUKDate(tran.getDat()));
		txtSource.setText(tran.getSource());
		txtSourceBatch.setText(String.valueOf(tran.getBatch()));
		txtRef.setText(tran.getRef());
		// The amount's own toString is shown, so its stored scale decides how many decimals
		// appear; for example an amount held as 12.50 shows as 12.50, not 12.5.
		txtAmt.setText(tran.getAmount().toString());
		txtDesc.setText(tran.getDescription());
		// The notes number is shown as it is, and the same number is used below as the key for
		// fetching the note text.
		txtNotesRef.setText(String.valueOf(tran.getNotes()));
		txtAccrual.setText(tran.getAccrual());
		txtTemp.setText(tran.getTmp());
		txtLocation.setText(String.valueOf(tran.getLocation()));
		txtCleared.setText(tran.getCleared());
		txtCurrency.setText(tran.getCurrency());
		// A missing currency amount gives an empty field instead of the text that converting null
		// would produce.
		txtCurrencyAmount.setText(tran.getCurrencyAmount() == null ? "" : tran.getCurrencyAmount().toString());
		// rate derived from the base amount over the currency amount
		if((tran.getCurrencyAmount() != null) && (tran.getCurrencyAmount().compareTo(ZERO) != 0)) {
			// Divides to 2 decimal places, rounding half up. For example an amount of 100.00 over
			// a currency amount of 85.00 gives 1.17647..., shown as 1.18. The absolute value is
			// displayed, so if the two amounts have opposite signs, such as -100.00 and 85.00, the
			// rate still shows as 1.18.
			BigDecimal rate = tran.getAmount().divide(tran.getCurrencyAmount(),2,BigDecimal.ROUND_HALF_UP);
			txtCalculatedRate.setText(rate.abs().toString());
		}
		else
			txtCalculatedRate.setText("");
		
		// Only a positive notes number triggers a lookup; zero or a negative number leaves the
		// note area empty as created, with no call to NoteDB.
		if(tran.getNotes() > 0) {
			String text = NoteDB.GetNote(tran.getNotes());
			areaNote.setText(text);
		}
		
	}
	
	
	//GEN-BEGIN:variables
    // Variables declaration - do not modify
    private javax.swing.JTextArea areaNote;
    /**
     * The Close button, whose click disposes the frame.
     */
    private javax.swing.JButton jButton1;
    private javax.swing.JLabel lblAc;
    private javax.swing.JLabel lblAccrual;
    private javax.swing.JLabel lblAmt;
    private javax.swing.JLabel lblCC;
    private javax.swing.JLabel lblCalculateRate;
    private javax.swing.JLabel lblCleared;
    private javax.swing.JLabel lblCurrency;
    private javax.swing.JLabel lblCurrencyAmount;
    private javax.swing.JLabel lblDate;
    private javax.swing.JLabel lblDesc;
    private javax.swing.JLabel lblLocation;
    private javax.swing.JLabel lblNotesRef;
    private javax.swing.JLabel lblPeriod;
    private javax.swing.JLabel lblRef;
    private javax.swing.JLabel lblSBatch;
    private javax.swing.JLabel lblSource;
    private javax.swing.JLabel lblTNo;
    private javax.swing.JLabel lblTemp;
    /**
     * Holds the label and field grid built in initComponents.
     */
    private javax.swing.JPanel panelDetails;
    /**
     * Holds the scrolling note area under the title Notes.
     */
    private javax.swing.JPanel panelNotes;
    private javax.swing.JScrollPane scrollNote;
    private javax.swing.JTextField txtAc;
    private javax.swing.JTextField txtAccrual;
    private javax.swing.JTextField txtAmt;
    private javax.swing.JTextField txtCC;
    private javax.swing.JTextField txtCalculatedRate;
    private javax.swing.JTextField txtCleared;
    private javax.swing.JTextField txtCurrency;
    private javax.swing.JTextField txtCurrencyAmount;
    private javax.swing.JTextField txtDate;
    private javax.swing.JTextField txtDesc;
    private javax.swing.JTextField txtLocation;
    private javax.swing.JTextField txtNotesRef;
    private javax.swing.JTextField txtPeriod;
    private javax.swing.JTextField txtRef;
    private javax.swing.JTextField txtSource;
    private javax.swing.JTextField txtSourceBatch;
    private javax.swing.JTextField txtTemp;
    private javax.swing.JTextField txtTranNo;
    // End of variables declaration//GEN-END:variables

}
