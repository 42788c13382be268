/*
 * Shows every named meter in a table and lets the user pick one. The constructor builds the
 * components, sets a 600x300 size, installs the table model from NamedMeter.getNamedMetersTM, and
 * shows its row count. A single click on the table enables OK. A double click, or OK, runs
 * processSelection, which loads a NamedMeter from the selected row's column-0 shadow value and
 * closes with RET_OK. Callers check getReturnStatus and then getNamedMeter, which remains null
 * after Cancel or the close box.
 */
package ie.galrirel.WorkShopUI;

import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.workshop.NamedMeter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

public class dlgNamedMeterSelector extends JDialog
{
	
	/**
	 * Kept so processSelection can read shadow values for the selected row.
	 */
	private DCSTableModel thisTableModel;
	/**
	 * Set only by a successful processSelection; null otherwise.
	 */
	private NamedMeter mNamedMeter = null;
	
	// constants for the return status of the dialog.
	/**
	 * Cancelled the dialog
	 */
	public static final int RET_CANCEL = 0;
	/**
	 * OK was Selected
	 */
	public static final int RET_OK = 1;
	// The return status, defaults to RET_CANCEL
	private int returnStatus = RET_CANCEL;
	
	public dlgNamedMeterSelector(Frame parent, boolean modal)
	{
		super(parent, modal);
		initComponents();
		// Applied after the pack() in initComponents, so this fixed size replaces the packed size.
		setSize(600,300);
		thisTableModel = NamedMeter.getNamedMetersTM();
		// Replaces the empty placeholder model that initComponents installs.
		tblNamedMeter.setModel(thisTableModel);
		
		// The count is taken once here and is not refreshed afterwards.
		lblTotalRecs.setText(new Integer(thisTableModel.getRowCount()).toString());
	}
	
	private void doClose(int reason)
	{
		
		returnStatus = reason;
		setVisible(false);
		dispose();
	}
	
	public int getReturnStatus()
	{
		return returnStatus;
	}
	
	/**
	 * Non-null only when the dialog closed with RET_OK.
	 */
	public NamedMeter getNamedMeter()
	{
		return mNamedMeter;
	}
	
	private void initComponents() {//GEN-BEGIN:initComponents
		PanelBody = new JPanel();
		jScrollPane1 = new JScrollPane();
		tblNamedMeter = new JTable();
		jLabel31 = new JLabel();
		lblTotalRecs = new JLabel();
		jLabel1 = new JLabel();
		PanelNavigation = new JPanel();
		btnOK = new JButton();
		btnCancel = new JButton();

		getContentPane().setLayout(new GridBagLayout());

		setTitle("Meter Selector");
		setName("PlantItemHistory");
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				closeDialog(e);
			}
		});

		PanelBody.setLayout(new GridBagLayout());

		PanelBody.setBorder(new TitledBorder(""));
		jScrollPane1.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				jScrollPane1MouseClicked(e);
			}
		});

		// Empty placeholder model with no rows or columns until the constructor swaps in the real
		// one.
		tblNamedMeter.setModel(new DefaultTableModel(new Object[][] {
			
			},
			new String [] {
				
			}
		));
		tblNamedMeter.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				tblNamedMeterMouseClicked(e);
			}
		});

		jScrollPane1.setViewportView(tblNamedMeter);

		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.gridheight = 6;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		// The negative internal padding shrinks the scroll pane's minimum size below its contents,
		// letting the body panel fit the fixed dialog size.
		gridBagConstraints1.ipadx = -63;
		gridBagConstraints1.ipady = -183;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		gridBagConstraints1.insets = new Insets(10, 10, 0, 0);
		PanelBody.add(jScrollPane1, gridBagConstraints1);

		jLabel31.setFont(new Font("Dialog", 0, 12));
		jLabel31.setText("Total No:");
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 1;
		gridBagConstraints2.gridy = 4;
		gridBagConstraints2.insets = new Insets(10, 10, 0, 0);
		PanelBody.add(jLabel31, gridBagConstraints2);

		lblTotalRecs.setHorizontalAlignment(SwingConstants.CENTER);
		lblTotalRecs.setBorder(new LineBorder(new Color(0, 0, 0)));
		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.gridx = 1;
		gridBagConstraints4.gridy = 5;
		gridBagConstraints4.gridwidth = 2;
		gridBagConstraints4.ipadx = 38;
		gridBagConstraints4.ipady = 18;
		gridBagConstraints4.insets = new Insets(4, 50, 0, 0);
		PanelBody.add(lblTotalRecs, gridBagConstraints4);

		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 1;
		gridBagConstraints3.gridy = 2;
		gridBagConstraints3.weighty = 0.5;
		PanelBody.add(jLabel1, gridBagConstraints3);

		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
		gridBagConstraints5.gridx = 0;
		gridBagConstraints5.gridy = 0;
		gridBagConstraints5.fill = GridBagConstraints.BOTH;
		gridBagConstraints5.ipadx = 10;
		gridBagConstraints5.ipady = 10;
		gridBagConstraints5.weightx = 1.0;
		gridBagConstraints5.weighty = 1.0;
		gridBagConstraints5.insets = new Insets(2, 2, 2, 2);
		getContentPane().add(PanelBody, gridBagConstraints5);

		PanelNavigation.setLayout(new GridBagLayout());

		btnOK.setFont(new Font("Dialog", 0, 12));
		btnOK.setText("OK");
		btnOK.setMaximumSize(new Dimension(80, 20));
		btnOK.setMinimumSize(new Dimension(80, 20));
		btnOK.setPreferredSize(new Dimension(80, 20));
		// Stays disabled until the first click on the table.
		btnOK.setEnabled(false);
		btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnOKActionPerformed(e);
			}
		});

		GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
		gridBagConstraints6.insets = new Insets(0, 0, 0, 5);
		PanelNavigation.add(btnOK, gridBagConstraints6);

		btnCancel.setFont(new Font("Dialog", 0, 12));
		btnCancel.setText("Cancel");
		btnCancel.setMaximumSize(new Dimension(80, 20));
		btnCancel.setMinimumSize(new Dimension(80, 20));
		btnCancel.setPreferredSize(new Dimension(80, 20));
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnCancelActionPerformed(e);
			}
		});

		GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
		gridBagConstraints7.insets = new Insets(0, 5, 0, 0);
		PanelNavigation.add(btnCancel, gridBagConstraints7);

		GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
		gridBagConstraints8.gridx = 0;
		gridBagConstraints8.gridy = 1;
		gridBagConstraints8.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints8.weightx = 1.0;
		gridBagConstraints8.insets = new Insets(10, 2, 10, 2);
		getContentPane().add(PanelNavigation, gridBagConstraints8);

		pack();
	}

	/**
	 * A double click delivers one event with count 1 and then one with count 2, so OK is enabled
	 * before the selection is processed.
	 */
	private void tblNamedMeterMouseClicked(MouseEvent e) {
		if (e.getClickCount() == 1)
		{
			btnOK.setEnabled(true);
		}
		if (e.getClickCount() == 2)
		{
			processSelection();
		}
	}

	/**
	 * Does nothing when no row is selected; otherwise it converts column 0's shadow value to an
	 * Integer nsuk and builds a NamedMeter from it.
	 */
	private void processSelection()
	{
		int row = -1;
		
		row = tblNamedMeter.getSelectedRow();
		Integer nsuk = null;
		if (row != -1)
		{
			nsuk = new Integer(thisTableModel.getShadowValueAt(row, 0).toString());
			try
			{
				HashMap hm = new HashMap();
				hm.put("nsuk", nsuk);
				mNamedMeter = new NamedMeter(hm);
				// Closes only after the NamedMeter constructor succeeds, so RET_OK always comes
				// with a loaded meter.
				doClose(RET_OK);
			}
			catch (DCException e)
			{
				// On a load failure the dialog stays open, and mNamedMeter keeps its earlier
				// value.
				JOptionPane.showMessageDialog(this, "Error loading Named Meter selected!");
			}
		}
	}
	
	private void jScrollPane1MouseClicked(MouseEvent e) {
	}

	private void btnCancelActionPerformed(ActionEvent e) {
		doClose(RET_CANCEL);
	}

	private void btnOKActionPerformed(ActionEvent e) {
		processSelection();
	}

	/** Closes the dialog */
	private void closeDialog(WindowEvent evt) {//GEN-FIRST:event_closeDialog
		// Does not call doClose, so returnStatus keeps its initial RET_CANCEL.
		setVisible(false);
		dispose();
	}//GEN-LAST:event_closeDialog
	
	// Variables declaration - do not modify
	private JButton btnOK;
	private JButton btnCancel;
	private JScrollPane jScrollPane1;
	private JLabel lblTotalRecs;
	private JTable tblNamedMeter;
	private JPanel PanelBody;
	private JPanel PanelNavigation;
	private JLabel jLabel31;
	private JLabel jLabel1;
	// End of variables declaration
	
	/**
	 * @param args the command line arguments
	 */
	public static void main(String args[])
	{
	}
	
}
