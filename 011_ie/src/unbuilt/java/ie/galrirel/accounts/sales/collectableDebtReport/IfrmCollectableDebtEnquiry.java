/*
 * Enquiry frame for collectable debt, built around a PnlCollectableDebtEnquiry panel. It first
 * shows a DlgRebuildCustAge dialog and observes it, so the panel's period combo reloads whenever
 * that dialog's editor link notifies. The table gets a popup menu with view and send credit letter
 * actions. Those actions listen for the "contactables" property, which setSelection fires with the
 * beans of the selected rows.
 */
package ie.galrirel.accounts.sales.collectableDebtReport;

import ie.galrirel.accounts.common.Contactable;
import ie.galrirel.accounts.common.IfrmEnquiry;
import ie.galrirel.accounts.commonUI.Popup;
import ie.galrirel.accounts.sales.collectableDebtReport.beans.CollectableDebtResultBean;
import ie.galrirel.accounts.salesUI.DlgRebuildCustAge;
import ie.galrirel.accounts.salesUI.action.SendCreditLetterAction;
import ie.galrirel.accounts.salesUI.action.ViewCreditLetterAction;
import ie.galrirel.common.BeanTableModel;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

public class IfrmCollectableDebtEnquiry extends IfrmEnquiry implements
		Observer, ListSelectionListener {

	private JPopupMenu popup;

	/**
	 * Private constructor
	 * 
	 */
	private IfrmCollectableDebtEnquiry() {
		super(new PnlCollectableDebtEnquiry());
		// Registers this frame as observer before the combo is first loaded, so later dialog
		// notifications reach update and reload it.
		initDlg();
		initPopup();
		((PnlCollectableDebtEnquiry) getThisEnquiry())
				.setTable(getTable());
		// Applies only to columns whose class is String; other column types keep their default
		// renderers.
		getTable().setDefaultRenderer(String.class, new CustomRenderer());
		((PnlCollectableDebtEnquiry) getThisEnquiry())
				.loadPeriodCombo();
	}

	/**
	 * @return IfrmCollectableDebtEnquiry a new form
	 */
	public static IfrmCollectableDebtEnquiry newIFrame() {
		return new IfrmCollectableDebtEnquiry();
	}
	
	/**
	 * Reuses the default label and sets only its background. Cells whose value equals the fixed
	 * marker string are blue whether selected or not. Null and other values get the selection
	 * background when selected, white otherwise.
	 */
	class CustomRenderer extends DefaultTableCellRenderer {
		
		private static final long serialVersionUID = 6703872492730589499L;

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			
			Component windowsComponent = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			
			if (isSelected) {
				// The null test comes first so equals is never called on a null cell value.
				if (table.getValueAt(row, column) == null) {
					windowsComponent.setBackground(table.getSelectionBackground());
				} else if (table.getValueAt(row, column).equals("XXXXXXXXX")) {
					windowsComponent.setBackground(Color.BLUE);
				} else {
					windowsComponent.setBackground(table.getSelectionBackground());
				}
				// Foreground is set only for selected cells; unselected cells keep the foreground
				// the parent renderer chose.
				windowsComponent.setForeground(table.getSelectionForeground());
			} else {
				
				if (table.getValueAt(row, column) == null) {
					windowsComponent.setBackground(Color.WHITE);
				} else if (table.getValueAt(row, column).equals("XXXXXXXXX")) {
					windowsComponent.setBackground(Color.BLUE);
				} else {
					windowsComponent.setBackground(Color.WHITE);
				}
			}
			return windowsComponent;
		}
	}

	/**
	 * Load dialog and add this form as an observer.
	 * 
	 * The observer allows the form to be reloaded if any aging data is changed
	 * 
	 */
	public void initDlg() {
		DlgRebuildCustAge dlg = new DlgRebuildCustAge();
		dlg.getEditorLink().addObserver(this);
		dlg.showMe();
	}

	/**
	 * Custom initialisation of GUI components
	 * 
	 */
	public void initComponents() {
		popup = new JPopupMenu();
	}

	/**
	 * Load up the popup with the various actions
	 * 
	 */
	private void initPopup() {
		popup = new JPopupMenu();

		ViewCreditLetterAction viewLetter = new ViewCreditLetterAction(this);
		// Registering each action as a property change listener lets it receive the contactables
		// collection fired by setSelection.
		this.addPropertyChangeListener(viewLetter);
		popup.add(viewLetter);

		SendCreditLetterAction sendLetter = new SendCreditLetterAction(this);
		this.addPropertyChangeListener(sendLetter);
		popup.add(sendLetter);

		getTable().getSelectionModel().addListSelectionListener(this);

		getTable().addMouseListener(new Popup(getTable(), popup));
	}

	/**
	 * When the observed dialog notifies, the period combo is reloaded
	 * 
	 * @param o
	 * @param arg
	 * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
	 */
	public void update(Observable o, Object arg) {
		((PnlCollectableDebtEnquiry) getThisEnquiry())
				.loadPeriodCombo();
	}

	/**
	 * Do nothing
	 * 
	 * @param event
	 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
	 */
	public void valueChanged(ListSelectionEvent event) {

	}

	/**
	 * Gather the beans for the selected rows and pass them to the
	 * property change listeners
	 * 
	 * @param rowIndexes
	 * @see ie.galrirel.accounts.common.IfrmEnquiry#setSelection(int[])
	 */
	public void setSelection(int[] rowIndexes)
	{
		Collection<Contactable> contactables = new ArrayList<Contactable>();
		TableModel model = getTable().getModel();

		for (int row : rowIndexes) {
			// The indexes are view rows, so each is converted to a model row to fetch the right
			// bean when the table is sorted. For example, view row 0 may be model row 5. The cast
			// fails unless the model is a BeanTableModel holding CollectableDebtResultBean rows.
			CollectableDebtResultBean bean = (CollectableDebtResultBean) ((BeanTableModel) model)
					.getBean(getTable().convertRowIndexToModel(row));
			contactables.add(bean);
		}
		// With a null old value the event is always delivered, even for a repeated selection; an
		// empty index array fires an empty collection.
		this.firePropertyChange("contactables", null, contactables);
	}

}
