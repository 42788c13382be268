package ie.galrirel.accounts.stock.report.StockAudit.UI;

import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.IEnquiry;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.accounts.stock.report.StockAudit.ProcessStockAudit;
import ie.galrirel.accounts.stock.report.StockAudit.StockAuditReport;
import ie.galrirel.accounts.stocktake.StockFreezeSearchPanel;
import ie.galrirel.beans.beanProductTypeSearch;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.TextDocument;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.text.Document;

/**
 * The Class PnlStockAuditEnquiry.
 */
public class PnlStockAuditEnquiry extends JPanel
		implements
			IEnquiry {

	/** The stock freeze search panel. */
	private StockFreezeSearchPanel panel;

	/** The enquiry process. */
	private ProcessStockAudit thisProcess;

	/** The report. */
	private StockAuditReport rpt;

	/** The bean product type search. */
	private beanProductTypeSearch beanProductTypeSearch;

	/** The lbl code. */
	private JLabel lblCode;

	/** The txt product description. */
	private JTextArea txtProductDescription;

	/**
	 * Instantiates a new pnl stock audit enquiry.
	 */
	public PnlStockAuditEnquiry() {
		// initComponents must run first because it installs the GridBagLayout. Adding the freeze
		// panel before that would lose its grid constraints.
		this.initComponents();
		this.init();
		rpt = new StockAuditReport();
	}

	/**
	 * Adds the stock freeze search panel.
	 */
	private void init() {
		panel = new StockFreezeSearchPanel(StockFreezeSearchPanel.VIEW_MODE);
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		// The freeze selector takes row 0 and spans six columns, above the product type controls
		// in rows 4 and 5.
		gridBagConstraints.gridwidth = 6;
		add(panel, gridBagConstraints);
	}

	/**
	 * Inits the components.
	 */
	private void initComponents() {
		lblCode = new JLabel();
		beanProductTypeSearch = new beanProductTypeSearch();
		Document textDoc = new TextDocument(SystemConfiguration
				.getProductDescriptionLength());
		txtProductDescription = new JTextArea(textDoc, "", 0, 0);

		setLayout(new GridBagLayout());

		lblCode.setText("Product Type");
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(21, 0, 0, 0);
		add(lblCode, gridBagConstraints);

		beanProductTypeSearch
				.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
					public void propertyChange(
							java.beans.PropertyChangeEvent evt) {
						beanProductTypeSearchPropertyChange(evt);
					}
				});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(16, 2, 0, 2);
		add(beanProductTypeSearch, gridBagConstraints);

		txtProductDescription.setLineWrap(true);
		// Disabled, so the description is filled only from the product type search, not typed by
		// the user.
		txtProductDescription.setEnabled(false);
		txtProductDescription.setMaximumSize(new java.awt.Dimension(120, 58));
		txtProductDescription.setMinimumSize(new java.awt.Dimension(120, 58));
		txtProductDescription.setPreferredSize(new java.awt.Dimension(120, 58));
		txtProductDescription
				.addFocusListener(new java.awt.event.FocusAdapter() {
					public void focusLost(java.awt.event.FocusEvent evt) {
						txtProductDescriptionFocusLost(evt);
					}
				});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.insets = new Insets(3, 2, 5, 0);
		add(txtProductDescription, gridBagConstraints);

	}

	/**
	 * Bean product type search property change.
	 * 
	 * @param evt
	 *            the evt
	 */
	private void beanProductTypeSearchPropertyChange(
			java.beans.PropertyChangeEvent evt) {
		// Only the search bean's own property is handled. Other property changes on the bean are
		// ignored.
		if (evt.getPropertyName().equals(
				beanProductTypeSearch.getPropertyName())) {
			// The new value is expected to be a ProductType.
			ProductType newVal = (ProductType) evt.getNewValue();
			txtProductDescription.setText(newVal.getDescription());
		}

	}

	/**
	 * Txt product description focus lost.
	 * 
	 * @param evt
	 *            the evt
	 */
	private void txtProductDescriptionFocusLost(java.awt.event.FocusEvent evt) {
	}

	/**
	 * Gets the enquiry name.
	 * 
	 * @return the enquiry name
	 */
	public String getEnquiryName() {
		return "Pl";
	}

	/**
	 * Gets the enquiry process.
	 * 
	 * @return the enquiry process
	 */
	public AbstractEnquiryProcess getEnquiryProcess() {
		// Created on first use and then reused. getReport and prepareProcess read thisProcess
		// directly, so this method must have been called before them.
		if (this.thisProcess == null) {
			this.thisProcess = new ProcessStockAudit();
		}
		return this.thisProcess;
	}

	/**
	 * Gets the GUI.
	 * 
	 * @return the GUI
	 */
	public JComponent getGUI() {
		return this;
	}

	/**
	 * Gets the report.
	 * 
	 * @return the report
	 */
	public DCSReportJfree8 getReport() {
		// The report's table model is taken from the process each time, so it reflects the last
		// query run.
		rpt.setTableModel(thisProcess.getTM());
		return rpt;
	}

	/**
	 * Prepare process.
	 */
	public void prepareProcess() {
		// A filter is passed to the process only when something is selected. With nothing chosen,
		// this method sets neither key.
		if (beanProductTypeSearch.getProductType() != null) {
			thisProcess.setObject("product", beanProductTypeSearch
					.getProductType());
		}
		if (panel.getSelectedStockFreeze() != null) {
			thisProcess.setObject("stock_freeze", panel
					.getSelectedStockFreeze());
		}
	}

	/**
	 * Handle multi documents.
	 * 
	 * @param typ
	 *            the typ
	 * @param rows
	 *            the rows
	 */
	public void handleMultiDocuments(int typ, int[] rows) {
	}
}
