/*
 * Runs a read-only product export enquiry. The user picks a supplier, a department group, a stock
 * type and whether redundant product types are included, and the panel turns these into filter
 * objects on a ProductEditorEnquiry. The frame turns off new, edit and delete, so the window can
 * only search and report. getEnquiryProcess creates the enquiry once and registers the panel as
 * its property change listener. Before each run, prepareProcess clears the result list. Rows then
 * arrive as a whole collection through propertyChange and are appended to that list. getReport
 * reads the enquiry field directly, so it relies on getEnquiryProcess or prepareProcess having run
 * first.
 */
package ie.torletec.editor.ui;

import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.DepartmentGroup;
import ie.galrirel.accounts.common.IEnquiry;
import ie.galrirel.accounts.common.OmniCombo;
import ie.galrirel.beans.beanNameAddress;
import ie.galrirel.beans.beanSupplierSearch;
import ie.galrirel.common.DCSReportJfree8;
import ie.torletec.editor.ProductEditorEnquiry;
import ie.torletec.editor.beans.ProductEditBean;
import ie.torletec.hire.enquiry.AbstractEnquiryIFrame;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Stock - Procedures - Export Products: lists products with their product types, suppliers, bin
 * locations and barcodes, filtered by supplier, department group, stock type and redundancy, so
 * they can be saved as CSV with the report icons.
 */
public class ProductExportIFrame extends AbstractEnquiryIFrame<ProductEditBean>
{
	public ProductExportIFrame()
	{
		super(new ProductExportPanel());
		setTitle("Export Products");
		setNewAllowed(false);
		setEditAllowed(false);
		setDeleteAllowed(false);
		initMenu();
		setSize(900, 550);
	}

	/**
	 * This does nothing: the constructor turns off new, edit and delete, so these three overrides
	 * do nothing too.
	 */
	@Override
	public void nw()
	{
	}

	@Override
	public void edit(ProductEditBean bean)
	{
	}

	@Override
	public void delete(ProductEditBean bean)
	{
	}

	/**
	 * The search criteria. ProductEditorEnquiry delivers all rows at once as "collection_added",
	 * which AbstractEnquiry does not take in, so the panel adds them to the enquiry's list.
	 */
	public static class ProductExportPanel extends JPanel implements IEnquiry, PropertyChangeListener
	{
		/**
		 * Index 0, "All", means no filter; prepareProcess sends the text only for index 1 or 2.
		 */
		private static final String[] STOCK_TYPES = { "All", "P", "N" };

		/**
		 * Stays null until getEnquiryProcess first runs, then is reused for every later run.
		 */
		private ProductEditorEnquiry enquiry;
		private final beanSupplierSearch beanSupp = new beanSupplierSearch();
		private final beanNameAddress beanNameAddress = new beanNameAddress();
		private final OmniCombo<DepartmentGroup> cboDeptGroup = new OmniCombo<DepartmentGroup>();
		private final JComboBox cboStockType = new JComboBox(STOCK_TYPES);
		private final JCheckBox chkRedundant = new JCheckBox("Include redundant product types");
		/**
		 * The grid row for the next addRow call; each call uses it and then increments it, so rows
		 * stack in the order they are added.
		 */
		private int rows = 0;

		public ProductExportPanel()
		{
			setLayout(new GridBagLayout());
			cboDeptGroup.init(DepartmentGroup.class, new String[] { "descr" }, null, true);
			// The null entry is shown as "All", and prepareProcess treats a null selection as no
			// department filter.
			cboDeptGroup.setNullText("All");
			addRow("Supplier", beanSupp);
			addRow("", beanNameAddress);
			addRow("Department Group", cboDeptGroup);
			addRow("Stock Type", cboStockType);
			addRow("", chkRedundant);
			beanNameAddress.attachTo(beanSupp);
		}

		/**
		 * Puts the label in column 0, anchored left, and the field in column 1. The field fills
		 * horizontally with weightx 1, so it takes all the extra width. Rows with an empty label
		 * line up under the field above them.
		 */
		private void addRow(String label, JComponent field)
		{
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = rows;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.insets = new Insets(5, 2, 0, 0);
			add(new JLabel(label), gbc);
			gbc = new GridBagConstraints();
			gbc.gridx = 1;
			gbc.gridy = rows;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.weightx = 1.0;
			gbc.insets = new Insets(5, 5, 0, 0);
			add(field, gbc);
			rows++;
		}

		public String getEnquiryName()
		{
			return "Export Products";
		}

		public AbstractEnquiryProcess getEnquiryProcess()
		{
			// The listener is added only when the enquiry is created, so each event reaches
			// propertyChange once.
			if (enquiry == null)
			{
				enquiry = new ProductEditorEnquiry();
				enquiry.getTM();
				enquiry.addPropertyChangeListener(this);
			}
			return enquiry;
		}

		public JComponent getGUI()
		{
			return this;
		}

		public DCSReportJfree8 getReport()
		{
			DCSReportJfree8 rpt = new DCSReportJfree8()
			{
				@Override
				public String getReportName()
				{
					return "Product Export";
				}
			};
			rpt.setTableModel(enquiry.getTM());
			return rpt;
		}

		public void prepareProcess()
		{
			getEnquiryProcess();
			// This clear is needed because propertyChange appends rows; without it, each run's
			// rows would pile onto the previous run's.
			enquiry.getList().clear();
			if (beanSupp.getSupplier() != null)
				enquiry.setObject(ProductEditorEnquiry._SUPPLIER, beanSupp.getSupplier().getCod());
			DepartmentGroup group = cboDeptGroup.getSelectedItem();
			if (group != null)
				enquiry.setObject(ProductEditorEnquiry._DEPARTMENT_GROUP, Integer.valueOf(group.getNsuk()));
			// For example, index 2 sends "N" and index 0 ("All") sends nothing.
			if (cboStockType.getSelectedIndex() > 0)
				enquiry.setObject(ProductEditorEnquiry._STOCK_TYPE, (String) cboStockType.getSelectedItem());
			// The filter is sent only when the box is unticked; a ticked box sets no redundancy
			// filter.
			if (!chkRedundant.isSelected())
				enquiry.setObject(ProductEditorEnquiry._REDUNDANT, "N");
		}

		public void handleMultiDocuments(int type, int[] rows)
		{
		}

		public void propertyChange(PropertyChangeEvent event)
		{
			// Only "collection_added" events are handled; their new value is cast to a Collection
			// and appended in one step.
			if ("collection_added".equals(event.getPropertyName()))
				enquiry.getList().addAll((Collection) event.getNewValue());
		}
	}
}
