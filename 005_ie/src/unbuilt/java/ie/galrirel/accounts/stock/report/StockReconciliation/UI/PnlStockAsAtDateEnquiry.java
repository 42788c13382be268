/*
 * Swing panel for the stock reconciliation enquiry: it offers a product type search, a read-only
 * description box and an as-at date picker. getEnquiryProcess creates the panel's single
 * ProcessStockAsatDate on its first call. prepareProcess copies the user's choices into that
 * process and into the report, and getReport binds the report to the process's table model. Both
 * of those methods use the process, so getEnquiryProcess has to be called before either.
 */
package ie.galrirel.accounts.stock.report.StockReconciliation.UI;

import ie.galrirel.accounts.common.IEnquiry;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.accounts.stock.report.StockReconciliation.ProcessStockAsatDate;
import ie.galrirel.accounts.stock.report.StockReconciliation.StockReconciliationReport;
import ie.galrirel.beans.beanDatePicker;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class PnlStockAsAtDateEnquiry  extends JPanel 
									implements IEnquiry 
{
	/**
	 * Stays null until getEnquiryProcess runs; prepareProcess and getReport read it without a null
	 * check.
	 */
	private ProcessStockAsatDate thisProcess;
	private StockReconciliationReport rpt;
 
	public PnlStockAsAtDateEnquiry()
	{
		initComponents();
		init();
		// The report is created once per panel and reused on every run.
		rpt = new StockReconciliationReport();
	}
	
	private void init()
	{
	}
	
	private void initComponents()//GEN-BEGIN:initComponents
	{
		lblCode = new javax.swing.JLabel();
		jLabel6 = new javax.swing.JLabel();
		beanAsAtDate = new ie.galrirel.beans.beanDatePicker();
		beanProductTypeSearch = new ie.galrirel.beans.beanProductTypeSearch();
		// The description box is built over a TextDocument given the configured product
		// description length.
		javax.swing.text.Document textDoc = new ie.galrirel.common.TextDocument(ie.galrirel.accounts.common.SystemConfiguration.getProductDescriptionLength());
		txtProductDescription = new javax.swing.JTextArea(textDoc,"",0,0);

		setLayout(new java.awt.GridBagLayout());

		// Grid layout: product type on row 4, its description on row 5, as-at date on row 6, with
		// labels in column 0.
		lblCode.setText("Product Type");
		java.awt.GridBagConstraints gridBagConstraints1;
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(5, 0, 0, 0);
		add(lblCode, gridBagConstraints1);


		jLabel6.setText("As At Date");
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 6;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(5, 0, 0, 0);
		add(jLabel6, gridBagConstraints1);
	
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 6;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new java.awt.Insets(0, 4, 0, 4);
		add(beanAsAtDate, gridBagConstraints1);


		beanProductTypeSearch.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
			public void propertyChange(java.beans.PropertyChangeEvent evt) {
				beanProductTypeSearchPropertyChange(evt);
			}
		});

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new java.awt.Insets(0, 2, 0, 2);
		add(beanProductTypeSearch, gridBagConstraints1);

		txtProductDescription.setLineWrap(true);
		// Disabled because it only shows the description of the product picked in the search bean.
		txtProductDescription.setEnabled(false);
		txtProductDescription.setMaximumSize(new java.awt.Dimension(120, 58));
		txtProductDescription.setMinimumSize(new java.awt.Dimension(120, 58));
		txtProductDescription.setPreferredSize(new java.awt.Dimension(120, 58));
		txtProductDescription.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(java.awt.event.FocusEvent evt) {
				txtProductDescriptionFocusLost(evt);
			}
		});

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 5;
		gridBagConstraints1.insets = new java.awt.Insets(3, 2, 5, 0);
		add(txtProductDescription, gridBagConstraints1);

		
	}//GEN-END:initComponents


	private void beanProductTypeSearchPropertyChange(java.beans.PropertyChangeEvent evt)//GEN-FIRST:event_beanProductTypeSearchPropertyChange
	{//GEN-HEADEREND:event_beanProductTypeSearchPropertyChange
		// Other property changes from the search bean are ignored; only its own selection property
		// updates the description.
		if (evt.getPropertyName().equals(beanProductTypeSearch.getPropertyName()))
		{
			// Show the description of the selected product type
			ProductType newVal = (ProductType) evt.getNewValue();			
			txtProductDescription.setText(newVal.getDescription());
				
              
		}
	}//GEN-LAST:event_beanProductTypeSearchPropertyChange

	private void txtProductDescriptionFocusLost(java.awt.event.FocusEvent evt)//GEN-FIRST:event_txtProductDescriptionFocusLost
	{//GEN-HEADEREND:event_txtProductDescriptionFocusLost

	}//GEN-LAST:event_txtProductDescriptionFocusLost
	
	
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private beanDatePicker beanAsAtDate;
	private ie.galrirel.beans.beanProductTypeSearch beanProductTypeSearch;
	private javax.swing.JLabel jLabel6;
	private javax.swing.JLabel lblCode;
	private javax.swing.JTextArea txtProductDescription;
	// End of variables declaration//GEN-END:variables


	public String getEnquiryName()
	{
		return "Pl";
	}
	
	public ie.galrirel.accounts.common.AbstractEnquiryProcess getEnquiryProcess()
	{
		// One process per panel, reused for every run.
		if (thisProcess == null)
		{
			thisProcess = new ProcessStockAsatDate();
		}
		
		return thisProcess;
	}
	
	public JComponent getGUI()
	{
		return this;
	}
	
	public ie.galrirel.common.DCSReportJfree8 getReport()
	{
		// Hands the report the model that getTM builds on its first call.
		rpt.setTableModel(thisProcess.getTM());
		return rpt;
	}
	
	public void prepareProcess()
	{
		// Only values that are present are copied; with no date picked, buildSQL falls back to
		// today's date and the report gets no asatDate property.
		if (beanProductTypeSearch.getProductType() != null)
		{
			thisProcess.setObject(ProcessStockAsatDate.PROPERTY_PRODUCT, beanProductTypeSearch.getProductType());
		}
		
		if (beanAsAtDate.getDate() != null)
		{
			thisProcess.setDate(ProcessStockAsatDate.PROPERTY_ASATDATE, beanAsAtDate.getDate());
			// The same date is passed to the report under the name asatDate.
			rpt.addProperty ( "asatDate", beanAsAtDate.getDate());

		}
	}
    public void handleMultiDocuments(int typ, int[] rows)
    {
    }

}
