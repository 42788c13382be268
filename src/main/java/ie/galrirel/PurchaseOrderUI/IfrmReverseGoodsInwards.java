/*
 * Internal frame that lists goods inwards in a sorted table and lets the user reverse a selected
 * one. newIFrame returns a frame that reuseFrame finds under the class-name key, or builds a new
 * one, which loads the table model from GoodsInward and sorts it on the first column. Pressing the
 * button or double-clicking a row looks up the goods inward by the key in the selected model row,
 * opens it in a goods-received editor, and asks for confirmation before running the reversal
 * process. The frame observes that editor's link and reloads the table whenever it is notified.
 */
package ie.galrirel.PurchaseOrderUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.PurchaseOrder.GoodsInward;
import ie.galrirel.PurchaseOrder.ProcessGoodsInward;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSTableModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import javax.swing.JOptionPane;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.TableRowSorter;

/**
 * IfrmReverseGoodsInwards.java
 * 
 * This form lists goods inwards so that a selected one can be reversed
 * 
 */
public class IfrmReverseGoodsInwards extends DCSInternalFrame implements
		Observer

{

	/**
	 * This is the key under which reuseFrame looks the frame up, and getStringKey returns the same
	 * value.
	 */
	private static final String PAGENAME = IfrmReverseGoodsInwards.class
			.toString();

	/**
	 * This is the model currently on the table; handleReverseGI reads primary keys from it by
	 * model row, so it must be the model the table shows.
	 */
	private DCSTableModel thisGoodsInwardTM = null;

	private GoodsInward thisGoodsInward = null;

	/**
	 * Private so that callers go through newIFrame. loadGoodsInwards replaces the placeholder
	 * model from initComponents before the column widths are applied.
	 */
	private IfrmReverseGoodsInwards() {

		initComponents();

		loadGoodsInwards();
		Helper.fixTable(tblGoodsInwards, "0=100,1=200,2=200");
	}

	/**
	 * 
	 * Static method to create this "singleton" form
	 * 
	 */
	public static IfrmReverseGoodsInwards newIFrame() {

		// When reuseFrame yields a frame, it is returned without reloading its table, and only a
		// newly built frame loads its data in the constructor.
		IfrmReverseGoodsInwards ifrm = (IfrmReverseGoodsInwards) reuseFrame(PAGENAME);
		if (ifrm == null) {
			return new IfrmReverseGoodsInwards();
		} else {
			return ifrm;
		}

	}

	/**
	 * 
	 * Method to return the class name as string
	 * 
	 */
	public String getStringKey() {
		return PAGENAME;
	}

	/**
	 * 
	 * Method to return the menu name as string
	 * 
	 */
	public String getMenuName() {
		return "Uninspected GR";
	}

	/**
	 * Installs a fresh sorter on the current model, sorted ascending on column 0. With no rows it
	 * installs nothing, so the table stays unsorted, because loadGoodsInwards has already cleared
	 * the previous sorter.
	 */
	private void sort() {

		javax.swing.table.TableModel model = tblGoodsInwards.getModel();
		if (model != null && model.getRowCount() > 0) {
			TableRowSorter sorter = new TableRowSorter(model);

			RowSorter.SortKey key = new RowSorter.SortKey(0, SortOrder.ASCENDING);
			List keys = new ArrayList();
			keys.add(key);

			tblGoodsInwards.setRowSorter(sorter);
			sorter.setSortKeys(keys);
		}
	}

	/**
	 * 
	 * Method to load goods inwards into the form
	 * 
	 */
	private void loadGoodsInwards() {

		thisGoodsInwardTM = GoodsInward.getGoodsInwardsTM();

		// The old sorter is removed before the model is swapped, because a sorter set by hand
		// keeps pointing at the model it was built for.
		tblGoodsInwards.setRowSorter(null);
		tblGoodsInwards.setModel(thisGoodsInwardTM);
		sort();

		// The button is enabled only when there are rows, and a single click on a row can enable
		// it again later.
		btnInspect.setEnabled(tblGoodsInwards.getRowCount() > 0);

	}

	/**
	 * 
	 * This method is called from within the constructor to initialize the form.
	 * 
	 */

	private void initComponents() {// GEN-BEGIN:initComponents
		btgDateRequested = new javax.swing.ButtonGroup();
		btgDatePromised = new javax.swing.ButtonGroup();
		jPanel1 = new javax.swing.JPanel();
		spnlGoodsInward = new javax.swing.JScrollPane();
		tblGoodsInwards = new javax.swing.JTable();
		btnInspect = new javax.swing.JButton();

		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setTitle("Reverse Goods Received");
		getContentPane().setLayout(new java.awt.GridBagLayout());

		jPanel1.setLayout(new java.awt.GridBagLayout());

		spnlGoodsInward.setBorder(null);
		spnlGoodsInward.setMinimumSize(new java.awt.Dimension(300, 100));
		spnlGoodsInward.setPreferredSize(new java.awt.Dimension(300, 100));
		tblGoodsInwards.setFont(new java.awt.Font("Dialog", 0, 11));
		tblGoodsInwards
				.setModel(new javax.swing.table.DefaultTableModel(new Object[][] {},
						new String[] { "Goods Inwards", "Supplier",
								"Location", "Date Received", "Received By",
								"Status", "Date Inspected", "Inspected By" }) {
					// In this placeholder model only column 2 is editable, and the eight flags
					// match the eight column names. The constructor replaces the model through
					// loadGoodsInwards.
					boolean[] canEdit = new boolean[] { false, false, true,
							false, false, false, false, false };

					public boolean isCellEditable(int rowIndex, int columnIndex) {
						return canEdit[columnIndex];
					}
				});
		tblGoodsInwards.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				tblGoodsInwardsMouseClicked(evt);
			}
		});

		spnlGoodsInward.setViewportView(tblGoodsInwards);

		java.awt.GridBagConstraints gridBagConstraints1;
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.gridheight = 5;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanel1.add(spnlGoodsInward, gridBagConstraints1);

		btnInspect.setFont(new java.awt.Font("Dialog", 0, 12));
		btnInspect.setMnemonic(java.awt.event.KeyEvent.VK_I);
		btnInspect.setText("Reverse GI");
		btnInspect.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		btnInspect.setMargin(new java.awt.Insets(2, 2, 3, 2));
		btnInspect.setMaximumSize(new java.awt.Dimension(70, 20));
		btnInspect.setMinimumSize(new java.awt.Dimension(50, 20));
		btnInspect.setPreferredSize(new java.awt.Dimension(70, 20));
		btnInspect.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnInspectActionPerformed(evt);
			}
		});

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTH;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanel1.add(btnInspect, gridBagConstraints1);

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 0.8;
		gridBagConstraints1.insets = new java.awt.Insets(7, 7, 7, 7);
		getContentPane().add(jPanel1, gridBagConstraints1);

		pack();
	}// GEN-END:initComponents

	private void btnInspectActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_btnInspectActionPerformed

		handleReverseGI();

	}// GEN-LAST:event_btnInspectActionPerformed

	private void tblGoodsInwardsMouseClicked(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_tblGoodsInwardsMouseClicked

		// A single click on a row enables the button, and a double click starts the reversal at
		// once. The first click of a double click also arrives with a count of 1.
		if (evt.getClickCount() == 1 && getSelectedRow() >= 0) {
			btnInspect.setEnabled(true);
		}

		if (evt.getClickCount() == 2 && getSelectedRow() >= 0) {

			handleReverseGI();

		}

	}// GEN-LAST:event_tblGoodsInwardsMouseClicked

	/**
	 * Returns the model row index rather than the view row, because the sorter reorders the view
	 * and getShadowValueAt reads by model row. For example, if sorting puts model row 3 at the
	 * top, selecting the top view row returns 3.
	 */
	public int getSelectedRow() {

		int row = tblGoodsInwards.getSelectedRow();
		if (row != -1)
			return tblGoodsInwards.convertRowIndexToModel(row);
		else
			return -1;
	}

	private void handleReverseGI() {

		// The button can fire with nothing selected, so an empty selection is reported by throwing
		// ApplicationException before any key lookup.
		if (getSelectedRow() == -1) {
			throw new ApplicationException(
					"Please select a row in the table first!");
		}

		// The shadow value in column 0 is taken as the Integer primary key of the goods inward.
		thisGoodsInward = GoodsInward.findbyPK((Integer) thisGoodsInwardTM
				.getShadowValueAt(getSelectedRow(), 0));

		ProcessGoodsInward thisGoodsInwardProcess = new ProcessGoodsInward(
				thisGoodsInward);

		ifrmGoodsReceived thisGoodsReceivedEditor = ifrmGoodsReceived
				.newIFrame(thisGoodsInwardProcess);

		// Registering as an observer lets changes reported through the editor link call update,
		// which reloads the list.
		thisGoodsReceivedEditor.getEditorLink().addObserver(this);

		thisGoodsReceivedEditor.showMe(true);

		// The editor is shown before the question so the user can check the goods inward.
		// Answering No leaves the editor open and reverses nothing.
		int ret = Helper.msgBoxYesNo(this, "Confirm Reverse?",
				"Reverse Goods Inwards");
		if (ret == JOptionPane.YES_OPTION) {

			thisGoodsInwardProcess.reverseGIProcess();

			thisGoodsReceivedEditor.dispose();

		}

	}

	/**
	 * Reloads the whole table on any notification, ignoring both the observable and the argument.
	 */
	public void update(java.util.Observable o, Object arg) {
		loadGoodsInwards();
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.ButtonGroup btgDateRequested;

	private javax.swing.ButtonGroup btgDatePromised;

	private javax.swing.JButton btnInspect;

	private javax.swing.JPanel jPanel1;

	private javax.swing.JScrollPane spnlGoodsInward;

	private javax.swing.JTable tblGoodsInwards;

	// End of variables declaration//GEN-END:variables

}
