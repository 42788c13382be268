/*
 * Shows a ModelDeposits in a table and offers a refund from a right-click menu. The panel
 * registers as an observer of the model, builds its components, then replaces the placeholder
 * table model with the model's BeanTableModel. A right click while a row is selected opens a
 * popup. Its menu item opens DlgRefundDeposit for the selected deposit and, on RET_OK, has the
 * model process the refund and lowers the bean's amount by the refunded sum. Observer
 * notifications arrive but change nothing in the panel.
 */
package ie.galrirel.accounts.salesUI.mvc.panelDeposits;

import ie.galrirel.common.BeanTableModel;

import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.Observable;
import java.util.Observer;

import javax.swing.GroupLayout;
import javax.swing.JPanel;

public class PanelDeposits extends JPanel implements Observer {

	private ModelDeposits model;

	public PanelDeposits(ModelDeposits model) {
		this.model = model;
		// Registering here means update is called for each refund the model processes.
		this.model.addObserver(this);

		initComponents();
		init();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated
    // Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		popup = new javax.swing.JPopupMenu();
		mniRefundDeposit = new javax.swing.JMenuItem();
		scrollpane = new javax.swing.JScrollPane();
		tblDeposits = new javax.swing.JTable();

		mniRefundDeposit.setText("Partial/Full Refund");
		mniRefundDeposit.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				mniRefundDepositMouseClicked(evt);
			}
		});
		mniRefundDeposit.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mniRefundDepositActionPerformed(evt);
			}
		});

		popup.add(mniRefundDeposit);

		setBorder(javax.swing.BorderFactory.createTitledBorder("Deposits"));

		// Placeholder four-row model with no columns; init replaces it with the model's bean
		// table.
		tblDeposits.setModel(new javax.swing.table.DefaultTableModel(
				new Object[][] { { null, null, null, null },
						{ null, null, null, null },
						{ null, null, null, null }, { null, null, null, null } },
				new String[] {

				}));
		tblDeposits.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				tblDepositsMouseClicked(evt);
			}
		});

		scrollpane.setViewportView(tblDeposits);

		GroupLayout layout = new GroupLayout(
				this);
		this.setLayout(layout);
		layout
				.setHorizontalGroup(layout
						.createParallelGroup(
								GroupLayout.Alignment.LEADING)
						.addGroup(
								layout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(
												scrollpane,
												GroupLayout.DEFAULT_SIZE,
												506, Short.MAX_VALUE)
										.addContainerGap()));
		layout
				.setVerticalGroup(layout
						.createParallelGroup(
								GroupLayout.Alignment.LEADING)
						.addGroup(
								layout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(
												scrollpane,
												GroupLayout.DEFAULT_SIZE,
												85, Short.MAX_VALUE)
										.addContainerGap()));
	}// </editor-fold>//GEN-END:initComponents

	private void tblDepositsMouseClicked(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_tblDepositsMouseClicked
		if (tblDeposits.getSelectedRowCount() > 0) {
			int selectedRow = tblDeposits.convertRowIndexToModel(tblDeposits
					.getSelectedRow());
			// Only the right button, BUTTON3, shows the popup, and only while at least one row is
			// selected; the popup appears at the click point.
			switch (evt.getButton()) {
			case MouseEvent.BUTTON3:
				popup.show(tblDeposits, evt.getX(), evt.getY());
			}
		}
	}// GEN-LAST:event_tblDepositsMouseClicked

	private void mniRefundDepositMouseClicked(java.awt.event.MouseEvent evt) {
	}

	private void mniRefundDepositActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_mniRefundDepositActionPerformed
		// convertRowIndexToModel maps the selected view row to a model row, so the matching bean
		// is taken even when the table's view order differs from the model's.
		int selectedRow = tblDeposits.convertRowIndexToModel(tblDeposits
				.getSelectedRow());
		// The cast relies on init having installed the model's BeanTableModel.
		BeanTableModel bt = (BeanTableModel) tblDeposits.getModel();
		DepositBean bean = (DepositBean) bt.getBean(selectedRow);

		DlgRefundDeposit dlg = new DlgRefundDeposit(bean.getAmount());
		dlg.showMe(false);

		// The status and the amount are read as soon as showMe(false) returns.
		if (dlg.getReturnStatus() == DlgRefundDeposit.RET_OK) {
			BigDecimal amount = dlg.getRefundAmount();
			model.processRefund(bean.getSerial(), amount);
			// The bean keeps the reduced amount; for example, a 100.00 deposit with a 30.00 refund
			// is left at 70.00.
			bean.setAmount(bean.getAmount().subtract(amount));
		}
	}// GEN-LAST:event_mniRefundDepositActionPerformed

	/**
	 * Empty, so refund notifications from the model do not refresh the table here.
	 */
	public void update(Observable o, Object arg) {
	}

	/**
	 * Must run after initComponents, which creates tblDeposits.
	 */
	private void init() {
		tblDeposits.setModel(model.getBeanTableModel());
	}

	// Variables declaration//GEN-BEGIN:variables
	private javax.swing.JMenuItem mniRefundDeposit;
	private javax.swing.JPopupMenu popup;
	private javax.swing.JScrollPane scrollpane;
	private javax.swing.JTable tblDeposits;
	// End of variables declaration//GEN-END:variables

}
