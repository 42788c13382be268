/*
 * Provides a dialog for recording a new reading on a Meter. Each constructor first builds the
 * Swing components in initComponents and stores the meter, and optionally an engineer. It then
 * calls displayDetails, which fills the asset-register and engineer combos and, through
 * setDataOfHeadPanel, the read-only header fields and the resettable flag. Pressing OK runs
 * processValueEntered, which accepts the typed value only if isValidReading passes. On success it
 * records the reading with readMeter and closes with RET_OK. Cancel and the window close box both
 * close with RET_CANCEL, and callers read getReturnStatus once the dialog has closed.
 */
package ie.galrirel.WorkShopUI;

import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.hire.PDesc;
import ie.galrirel.workshop.AssetRegister;
import ie.galrirel.workshop.Engineer;
import ie.galrirel.workshop.Meter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class dlgMeterReadingEditor extends JDialog
{
	/**
	 * Result codes reported by getReturnStatus; only processValueEntered closes with RET_OK, and
	 * every other exit path uses RET_CANCEL.
	 */
	public static final int RET_CANCEL = 0;
	public static final int RET_OK = 1;

	/**
	 * Starts as RET_CANCEL, so it reports a cancel unless a valid reading was actually saved.
	 */
	private int returnStatus = RET_CANCEL;
	
	/**
	 * Copied from the meter in setDataOfHeadPanel and read by isValidReading; when true, the
	 * reading does not have to exceed the previous value.
	 */
	private boolean mResettable = false;
	/**
	 * Must be non-null, since displayDetails and setDataOfHeadPanel read its fields during
	 * construction.
	 */
	private Meter mMeter = null;
	/**
	 * Optional; when set, the engineer combo is preselected and locked, and when null the user
	 * picks the engineer.
	 */
	private Engineer mEngineer = null;
	
	/**
	 * The combo models are kept as fields so that processValueEntered can read the engineer's
	 * shadow value from the current selection.
	 */
	private DCSComboBoxModel cbomodelAssetReg = null;
	private DCSComboBoxModel cbomodelEngineer = null;
	
	
    /**
     * Leaves the engineer combo enabled, so the user chooses who took the reading.
     */
    public dlgMeterReadingEditor(Frame parent, boolean modal, Meter m)
    {
        super(parent, modal);
        // Must run before displayDetails, because displayDetails sets models on the combos created
        // here; mMeter is also assigned before that call because it is read there.
        initComponents();
		this.mMeter = m;
		
		displayDetails();
    }
    
    /**
     * Same as the other constructor, but fixes the engineer: displayDetails selects this engineer
     * and disables the combo.
     */
    public dlgMeterReadingEditor(Frame parent, boolean modal, Meter m, Engineer en)
    {
        super(parent, modal);
        initComponents();
		this.mMeter = m;
		this.mEngineer = en;
		
		displayDetails();
    }
	
	/**
	 * Only meaningful after the dialog has closed; for a modal dialog, the call that shows it
	 * returns once doClose hides it.
	 */
	public int getReturnStatus()
	{
		return returnStatus;
	}
	
	/**
	 * Stores the status before hiding, so that a caller unblocked by setVisible(false) on a modal
	 * dialog already sees the final value.
	 */
	private void doClose(int retStatus)
	{
		
		returnStatus = retStatus;
		setVisible(false);
		dispose();
	}
	
	/**
	 * Fills the combos first and then the header fields; the combos come from shared getComboModel
	 * factories rather than being built here.
	 */
	private void displayDetails()
	{
		// assetreg
		cbomodelAssetReg = AssetRegister.getComboModel();
		cboAssetReg.setModel(cbomodelAssetReg);
		// Selects the asset entry using the meter's trimmed asset_reg as the shadow key, then
		// disables the combo so the asset cannot change in this dialog.
		cbomodelAssetReg.setSelectedViaShadow(mMeter.getString("asset_reg").trim());
		cboAssetReg.setEnabled(false);
		
		// engineer
		cbomodelEngineer = Engineer.getComboModel();
		cboEngineer.setModel(cbomodelEngineer);			
		// Without an engineer the combo keeps whatever selection its model starts with, and
		// processValueEntered reads that selection's shadow.
		if (mEngineer != null)
		{
			cbomodelEngineer.setSelectedViaShadow(mEngineer.getString("nsuk").trim());
			cboEngineer.setEnabled(false);
		}
		
		setDataOfHeadPanel();
	}
	
	/**
	 * Shows the meter's own fields, then looks up the two description lines from a PDesc keyed by
	 * the meter's pdesc (under "cod") and asset_reg.
	 */
	private void setDataOfHeadPanel()
	{
		PDesc pdesc = null;
		
		HashMap hmAssetReg = new HashMap();
		// The "cod" key of the lookup map carries the meter's pdesc value, while the meter's own
		// cod is what appears as the plant number.
		hmAssetReg.put("cod", mMeter.getString("pdesc").trim());
		hmAssetReg.put("asset_reg", mMeter.getString("asset_reg").trim());

		
		txtPDesc.setText(mMeter.getString("pdesc").trim());
		txtPlantNumber.setText(mMeter.getString("cod").trim());
		// Display only: validation compares against the meter's numeric last_read_value, not
		// against this text.
		txtPrevious.setText(mMeter.getString("last_read_value").trim());
		// Cached here so isValidReading does not have to query the meter each time OK is pressed.
		mResettable = mMeter.isMeterResettable();
		
		try
		{
			// If the PDesc lookup throws DCException, the empty catch leaves the description
			// fields unfilled and the dialog still opens with the other fields shown.
			pdesc = new PDesc(hmAssetReg);
			txtDesc1.setText(pdesc.getString("desc1"));
			txtDesc2.setText(pdesc.getString("desc2"));
			
			pdesc = null;
			hmAssetReg = null;
		}
		catch (DCException e)
		{
		}
	}
	
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        PanelPLantItem = new JPanel();
        lblAssetReg = new JLabel();
        cboAssetReg = new JComboBox();
        jLabel31 = new JLabel();
        txtPDesc = new JTextField();
        txtPlantNumber = new JTextField();
        jLabel51 = new JLabel();
        txtDesc1 = new JTextField();
        txtDesc2 = new JTextField();
        PanelReadings = new JPanel();
        lblEngineer = new JLabel();
        cboEngineer = new JComboBox();
        jPanel1 = new JPanel();
        lblPrevious = new JLabel();
        txtPrevious = new JTextField();
        txtValue = new JTextField();
        lblValue = new JLabel();
        PanelNavigation = new JPanel();
        butOK = new JButton();
        butCancel = new JButton();

        // Content pane rows: plant-item summary, then readings, then the OK/Cancel bar.
        getContentPane().setLayout(new GridBagLayout());

        // The window close box goes through closeDialog, which reports RET_CANCEL exactly like the
        // Cancel button.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        // Summary grid: row 0 holds the asset combo spanning three columns; rows 1 and 2 hold a
        // label, a value field, and a description line in column 3.
        PanelPLantItem.setLayout(new GridBagLayout());

        PanelPLantItem.setBorder(new TitledBorder("Plant Item Summary"));
        lblAssetReg.setFont(new Font("Dialog", 0, 12));
        lblAssetReg.setText("Asset Register :");
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 10);
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        PanelPLantItem.add(lblAssetReg, gridBagConstraints1);

        cboAssetReg.setMinimumSize(new Dimension(160, 20));
        cboAssetReg.setPreferredSize(new Dimension(160, 20));
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.gridwidth = 3;
        gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
        gridBagConstraints2.anchor = GridBagConstraints.WEST;
        PanelPLantItem.add(cboAssetReg, gridBagConstraints2);

        jLabel31.setFont(new Font("Dialog", 0, 12));
        jLabel31.setText("Plant Code :");
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.fill = GridBagConstraints.BOTH;
        gridBagConstraints3.insets = new Insets(2, 2, 2, 10);
        gridBagConstraints3.anchor = GridBagConstraints.WEST;
        PanelPLantItem.add(jLabel31, gridBagConstraints3);

        // Read-only fields share this pale-yellow background, which marks them apart from the
        // single editable input, txtValue.
        txtPDesc.setBackground(new Color(255, 255, 204));
        txtPDesc.setEditable(false);
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 1;
        gridBagConstraints4.gridy = 1;
        gridBagConstraints4.fill = GridBagConstraints.BOTH;
        gridBagConstraints4.insets = new Insets(2, 2, 2, 2);
        PanelPLantItem.add(txtPDesc, gridBagConstraints4);

        txtPlantNumber.setBackground(new Color(255, 255, 204));
        txtPlantNumber.setEditable(false);
        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 1;
        gridBagConstraints5.gridy = 2;
        gridBagConstraints5.fill = GridBagConstraints.BOTH;
        gridBagConstraints5.ipadx = 66;
        gridBagConstraints5.insets = new Insets(2, 2, 2, 2);
        PanelPLantItem.add(txtPlantNumber, gridBagConstraints5);

        jLabel51.setFont(new Font("Dialog", 0, 12));
        jLabel51.setText("Plant Number :");
        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.gridx = 0;
        gridBagConstraints6.gridy = 2;
        gridBagConstraints6.fill = GridBagConstraints.BOTH;
        gridBagConstraints6.insets = new Insets(2, 2, 2, 10);
        gridBagConstraints6.anchor = GridBagConstraints.WEST;
        PanelPLantItem.add(jLabel51, gridBagConstraints6);

        txtDesc1.setBackground(new Color(255, 255, 204));
        txtDesc1.setEditable(false);
        GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.gridx = 3;
        gridBagConstraints7.gridy = 1;
        gridBagConstraints7.fill = GridBagConstraints.BOTH;
        gridBagConstraints7.ipadx = 246;
        gridBagConstraints7.insets = new Insets(2, 2, 0, 2);
        PanelPLantItem.add(txtDesc1, gridBagConstraints7);

        txtDesc2.setBackground(new Color(255, 255, 204));
        txtDesc2.setEditable(false);
        GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
        gridBagConstraints8.gridx = 3;
        gridBagConstraints8.gridy = 2;
        gridBagConstraints8.fill = GridBagConstraints.BOTH;
        gridBagConstraints8.ipadx = 236;
        gridBagConstraints8.insets = new Insets(0, 2, 2, 2);
        PanelPLantItem.add(txtDesc2, gridBagConstraints8);

        // No gridx or gridy is set, so the default relative placement puts this panel in the first
        // cell, above the rows 1 and 2 used below.
        GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
        gridBagConstraints9.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints9.weightx = 1.0;
        gridBagConstraints9.insets = new Insets(5, 10, 10, 10);
        getContentPane().add(PanelPLantItem, gridBagConstraints9);

        PanelReadings.setLayout(new GridBagLayout());

        lblEngineer.setFont(new Font("Dialog", 0, 12));
        lblEngineer.setText("Engineer :");
        GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
        gridBagConstraints10.gridx = 0;
        gridBagConstraints10.gridy = 0;
        gridBagConstraints10.insets = new Insets(2, 2, 10, 10);
        gridBagConstraints10.anchor = GridBagConstraints.WEST;
        PanelReadings.add(lblEngineer, gridBagConstraints10);

        cboEngineer.setMinimumSize(new Dimension(160, 20));
        cboEngineer.setPreferredSize(new Dimension(160, 20));
        GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
        gridBagConstraints11.gridx = 1;
        gridBagConstraints11.gridy = 0;
        gridBagConstraints11.insets = new Insets(2, 2, 10, 2);
        gridBagConstraints11.anchor = GridBagConstraints.WEST;
        PanelReadings.add(cboEngineer, gridBagConstraints11);

        // Nested panel holding the previous value in row 1 and the new reading in row 2 under the
        // engineer row.
        jPanel1.setLayout(new GridBagLayout());

        lblPrevious.setFont(new Font("Dialog", 0, 12));
        lblPrevious.setText("Previous Value :");
        lblPrevious.setToolTipText("null");
        GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
        gridBagConstraints12.gridx = 0;
        gridBagConstraints12.gridy = 1;
        gridBagConstraints12.insets = new Insets(0, 0, 5, 10);
        jPanel1.add(lblPrevious, gridBagConstraints12);

        txtPrevious.setBackground(new Color(255, 255, 204));
        txtPrevious.setEditable(false);
        txtPrevious.setMaximumSize(new Dimension(50, 20));
        txtPrevious.setMinimumSize(new Dimension(50, 20));
        txtPrevious.setPreferredSize(new Dimension(50, 20));
        GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
        gridBagConstraints13.gridx = 1;
        gridBagConstraints13.gridy = 1;
        gridBagConstraints13.insets = new Insets(0, 0, 5, 0);
        gridBagConstraints13.anchor = GridBagConstraints.WEST;
        jPanel1.add(txtPrevious, gridBagConstraints13);

        // The only editable input; its text is parsed as a double by isValidReading and
        // processValueEntered.
        txtValue.setBackground(new Color(255, 255, 255));
        txtValue.setMaximumSize(new Dimension(50, 20));
        txtValue.setMinimumSize(new Dimension(50, 20));
        txtValue.setPreferredSize(new Dimension(50, 20));
        GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
        gridBagConstraints14.gridx = 1;
        gridBagConstraints14.gridy = 2;
        gridBagConstraints14.anchor = GridBagConstraints.WEST;
        jPanel1.add(txtValue, gridBagConstraints14);

        lblValue.setFont(new Font("Dialog", 0, 12));
        lblValue.setText("Reading Value :");
        lblValue.setToolTipText("null");
        GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
        gridBagConstraints15.gridx = 0;
        gridBagConstraints15.gridy = 2;
        gridBagConstraints15.insets = new Insets(0, 0, 0, 10);
        jPanel1.add(lblValue, gridBagConstraints15);

        GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
        gridBagConstraints16.gridx = 0;
        gridBagConstraints16.gridy = 1;
        gridBagConstraints16.gridwidth = 2;
        gridBagConstraints16.fill = GridBagConstraints.BOTH;
        PanelReadings.add(jPanel1, gridBagConstraints16);

        GridBagConstraints gridBagConstraints17 = new GridBagConstraints();
        gridBagConstraints17.gridx = 0;
        gridBagConstraints17.gridy = 1;
        gridBagConstraints17.fill = GridBagConstraints.BOTH;
        gridBagConstraints17.weightx = 1.0;
        gridBagConstraints17.weighty = 1.0;
        gridBagConstraints17.insets = new Insets(0, 10, 10, 10);
        getContentPane().add(PanelReadings, gridBagConstraints17);

        PanelNavigation.setLayout(new GridBagLayout());

        butOK.setFont(new Font("Dialog", 0, 12));
        butOK.setText("OK");
        butOK.setMaximumSize(new Dimension(80, 20));
        butOK.setMinimumSize(new Dimension(80, 20));
        butOK.setPreferredSize(new Dimension(80, 20));
        // OK does not close the dialog directly; it closes only when the reading passes
        // validation.
        butOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                butOKActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints18 = new GridBagConstraints();
        gridBagConstraints18.insets = new Insets(0, 0, 0, 5);
        PanelNavigation.add(butOK, gridBagConstraints18);

        butCancel.setFont(new Font("Dialog", 0, 12));
        butCancel.setText("Cancel");
        butCancel.setMaximumSize(new Dimension(80, 20));
        butCancel.setMinimumSize(new Dimension(80, 20));
        butCancel.setPreferredSize(new Dimension(80, 20));
        butCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                butCancelActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints19 = new GridBagConstraints();
        gridBagConstraints19.insets = new Insets(0, 5, 0, 0);
        PanelNavigation.add(butCancel, gridBagConstraints19);

        GridBagConstraints gridBagConstraints20 = new GridBagConstraints();
        gridBagConstraints20.gridx = 0;
        gridBagConstraints20.gridy = 2;
        gridBagConstraints20.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints20.insets = new Insets(0, 10, 10, 10);
        getContentPane().add(PanelNavigation, gridBagConstraints20);

        // Sizes the dialog from the preferred sizes set above.
        pack();
    }//GEN-END:initComponents

	// GEN-FIRST:event_butCancelActionPerformed
	private void butCancelActionPerformed(ActionEvent evt)
	{
		doClose(RET_CANCEL);
	}//GEN-LAST:event_butCancelActionPerformed
	
	// GEN-FIRST:event_butOKActionPerformed
	private void butOKActionPerformed(ActionEvent evt)
	{
		processValueEntered();
	}
	
	/**
	 * Validates first, then parses the same text again to obtain the value it passes on.
	 */
	private void processValueEntered()
	{
		if (isValidReading() == true)
		{
			Double val = new Double(txtValue.getText());
			// The engineer's shadow value from the combo model is cast to Integer, so that model's
			// shadows must be Integers.
			Integer eng = (Integer)cbomodelEngineer.getSelectedShadow();

			// Records the reading on the meter, with the first and last arguments fixed at true
			// and -1, before closing with RET_OK.
			mMeter.readMeter(true, val, eng, -1);
			doClose(RET_OK);
		}
		else
		{
			// On rejection the dialog stays open with its status unchanged, and focus returns to
			// the value field for another attempt.
			JOptionPane.showMessageDialog(this,
				"Sorry Reading entered is invalid.");
			txtValue.requestFocus();
		}
	}
	
	/**
	 * Returns false for text that does not parse, including empty text; for a non-resettable meter
	 * it also returns false when the value does not exceed the previous reading. Example: with
	 * last_read_value 1200.5, entering 1200.5 or 1100 is rejected and 1201 is accepted, while a
	 * resettable meter accepts 1100.
	 */
	private boolean isValidReading()
	{
		boolean ret = true;
		Double val = null;
		
		try
		{
			val = new Double(txtValue.getText().trim());
			
			// If this meter is resettable then
			//  the reading can be anything
			if (mResettable == false)
			{
				// Is the value entered > previous reading?
				if (val.doubleValue() <= mMeter.getDouble("last_read_value"))
					ret = false;
			}
		}
		catch (NumberFormatException nfe)
		{
			// Non-numeric text such as "abc" lands here and is reported as invalid rather than
			// thrown.
			ret = false;
		}
		finally
		{
			val = null;
		}
		
		return ret;
	}
	
	/** Closes the dialog */
	private void closeDialog(WindowEvent evt)//GEN-FIRST:event_closeDialog
	{
		// Treats closing the window as a cancel.
		doClose(RET_CANCEL);
	}//GEN-LAST:event_closeDialog
	
	/**
	* @param args the command line arguments
	*/
	public static void main(String args[])
	{
		// Stand-alone launch using a default-constructed Meter, whose fields the constructor reads
		// immediately through displayDetails.
		new dlgMeterReadingEditor(new JFrame(), true, new Meter()).show();
	}
	
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JPanel PanelPLantItem;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JTextField txtDesc2;
	private javax.swing.JTextField txtDesc1;
	private javax.swing.JPanel PanelReadings;
	private javax.swing.JTextField txtValue;
	private javax.swing.JButton butOK;
	private javax.swing.JButton butCancel;
	private javax.swing.JLabel lblValue;
	private javax.swing.JLabel lblAssetReg;
	private javax.swing.JPanel PanelNavigation;
	private javax.swing.JComboBox cboEngineer;
	private javax.swing.JComboBox cboAssetReg;
	private javax.swing.JTextField txtPDesc;
	private javax.swing.JLabel lblPrevious;
	private javax.swing.JLabel jLabel31;
	private javax.swing.JTextField txtPrevious;
	private javax.swing.JLabel jLabel51;
	private javax.swing.JLabel lblEngineer;
	private javax.swing.JTextField txtPlantNumber;
	// End of variables declaration//GEN-END:variables
	
}
