/*
 * Shows the supplier detail enquiry in an internal frame built around PnlSupplierDetailEnquiry,
 * whose process supplies the table rows. After a load, postLoad turns the beans the process
 * collected into table rows and installs the process's model on the event thread. Double-clicking
 * a row opens the supplier view for that row's supplier code, and a right-click opens a popup
 * holding the mailshot action. setSelection turns chosen rows into Supplier objects and fires them
 * as the "contactables" property, which the mailshot action receives as a registered listener.
 */
package ie.galrirel.accounts.purchases.supplierDetails;

import ie.galrirel.accounts.common.Contactable;
import ie.galrirel.accounts.common.IfrmEnquiry;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.purchasesUI.ifrmSupplierView;
import ie.galrirel.common.DCSTableModel;
import ie.torletec.hire.mailshot.action.MailshotAction;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;

public class IfrmSupplierDetailEnquiry extends IfrmEnquiry {
	private JPopupMenu popup;

	public IfrmSupplierDetailEnquiry() {
		super(new PnlSupplierDetailEnquiry());
		initMouseClicked();
		((PnlSupplierDetailEnquiry) getThisEnquiry()).setTable(getTable());
		// Applies to every String column, which covers all twelve visible columns the process
		// declares.
		getTable().setDefaultRenderer(String.class, new CustomRenderer());
		popup = new JPopupMenu();
		MailshotAction mailshot = new MailshotAction();
		// Registering the action as a property change listener lets it receive the "contactables"
		// list fired by setSelection.
		this.addPropertyChangeListener(mailshot);
		popup.add(mailshot);
		setPrintSelectedButtonText("Print Labels");
	}

	public static IfrmSupplierDetailEnquiry newIFrame() {
		return new IfrmSupplierDetailEnquiry();
	}

	@Override
	public void postLoad() {
		// Deferred to the event dispatch thread; rows are added from the collected beans before
		// the model is set, so the table shows them once it is installed.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				setReportIconsEnabled(true);
				((PnlSupplierDetailEnquiry) getThisEnquiry()).getProcess().populateTableModelFromSupplierDetailBeans();
				getTable().setModel(((PnlSupplierDetailEnquiry) getThisEnquiry()).getProcess().getTableModel());
			}
		});

	}

	private void initMouseClicked() {
		getTable().addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent evt) {
				if (SwingUtilities.isRightMouseButton(evt)) {
					popup.show(getTable(), evt.getX(), evt.getY());
				}
				// Every click, a right-click included, also goes through the double-click check.
				tblCollectableDebtMouseClicked(evt);
			}

		});

	}

	private void tblCollectableDebtMouseClicked(MouseEvent evt) {
		if (evt.getClickCount() == 2) {
			handleLoadSupplier();
		}
	}

	@Override
	public void setSelection(int[] rowIndexes) {
		Collection<Contactable> contactables = new ArrayList<>();

		DCSTableModel model = (DCSTableModel) getTable().getModel();

		for (int row : rowIndexes) {
			// Shadow column 0 holds the supplier code for each row, so several contact rows of one
			// supplier add that supplier more than once.
			String supplierCode = (String) model.getShadowValueAt(row, 0);
			Supplier supplier = Supplier.findbyPK(supplierCode);
			contactables.add(supplier);
		}

		// With a null old value the event always fires, even for an empty selection.
		firePropertyChange("contactables", null, contactables);

	}

	private void handleLoadSupplier() {
		DCSTableModel model = (DCSTableModel) getTable().getModel();
		int row = getTable().getSelectedRow();
		String supplierCode = (String) model.getShadowValueAt(row, 0);
		final Supplier supplier = Supplier.findbyPK(supplierCode);

		ifrmSupplierView.newIFrame(supplier).showMe(false);

	}

	/**
	 * Cells whose value equals the marker string "XXXXXXXXX" get a blue background whether or not
	 * selected; other selected cells take the table's selection background, and other unselected
	 * cells are white.
	 */
	class CustomRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 6703872492730589499L;
		
		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {
			Component cellComponent = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				if(isSelected){
					if(table.getValueAt(row, column)==null)
						cellComponent.setBackground(table.getSelectionBackground());
					else if(table.getValueAt(row, column).equals("XXXXXXXXX"))
						cellComponent.setBackground(Color.BLUE);
					else
						cellComponent.setBackground(table.getSelectionBackground());
					// Foreground follows selection state only; the marker check affects background
					// alone.
					cellComponent.setForeground(table.getSelectionForeground());
				}
				else{
					cellComponent.setForeground(table.getForeground());
					if(table.getValueAt(row, column)==null)
						cellComponent.setBackground(Color.WHITE);
					else if(table.getValueAt(row, column).equals("XXXXXXXXX"))
						cellComponent.setBackground(Color.BLUE);
					else
						cellComponent.setBackground(Color.WHITE);
					}
				return cellComponent;
		}
			}
	

}
