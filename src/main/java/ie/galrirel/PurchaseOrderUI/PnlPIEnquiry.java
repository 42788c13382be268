/*
 * Lays out the filter form for the purchase invoice enquiry, hands the filters entered to a
 * ProcessPIEnquiry, and builds the report from that process's results. getEnquiryProcess creates
 * the process lazily. prepareProcess and getReport read that field without creating it, so
 * getEnquiryProcess must be called first. The report object is created once, and each getReport
 * call gives it the process's current table model and map again.
 */
package ie.galrirel.PurchaseOrderUI;

import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.IEnquiry;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.beans.beanDescription;
import ie.galrirel.beans.beanNameAddress;
import ie.galrirel.beans.beanProductTypeSearch;
import ie.galrirel.beans.beanSupplierSearch;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.report.po.ProcessPIEnquiry;
import ie.galrirel.report.po.RptPI;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The purchase invoice analysis enquiry: invoiced (and credited) purchase lines filtered by
 * supplier, product type and ledger date range.
 */
public class PnlPIEnquiry extends JPanel implements IEnquiry
{
	private ProcessPIEnquiry thisProcess;
	private final RptPI rpt = new RptPI();
	private final beanSupplierSearch beanSupp = new beanSupplierSearch();
	private final beanNameAddress beanNameAddress = new beanNameAddress();
	private final beanProductTypeSearch beanProductCode = new beanProductTypeSearch();
	private final beanDescription beanDescription = new beanDescription();
	private final beanDatePicker beanFromDate = new beanDatePicker();
	private final beanDatePicker beanToDate = new beanDatePicker();
	/**
	 * Next free grid row. Each addRow call uses it and then moves it on by one, so rows appear in
	 * the order the constructor adds them.
	 */
	private int rows = 0;

	public PnlPIEnquiry()
	{
		setLayout(new GridBagLayout());
		addRow("Supplier", beanSupp);
		addRow("", beanNameAddress);
		addRow("Product", beanProductCode);
		addRow("", beanDescription);
		addRow("From date", beanFromDate);
		addRow("To date", beanToDate);
		// The name and description beans sit in the unlabelled rows below the search beans they
		// are tied to here.
		beanNameAddress.attachTo(beanSupp);
		beanDescription.attachTo(beanProductCode);
	}

	/**
	 * The label goes in column 0, anchored left. The field goes in column 1 and stretches across;
	 * with weightx 1 it takes all the extra width when the panel widens.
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
		return "Purchase Invoice";
	}

	public AbstractEnquiryProcess getEnquiryProcess()
	{
		if (thisProcess == null)
		{
			thisProcess = new ProcessPIEnquiry();
		}
		return thisProcess;
	}

	public JComponent getGUI()
	{
		return this;
	}

	public DCSReportJfree8 getReport()
	{
		rpt.setTableModel(thisProcess.getTM());
		rpt.setMap(thisProcess.getMap());
		return rpt;
	}

	/**
	 * Copies each filter that is filled in into the process.
	 */
	public void prepareProcess()
	{
		// Only filters that are filled in are passed on. An empty field sets nothing on the
		// process for that property.
		if (beanSupp.getSupplier() != null)
		{
			thisProcess.setString(ProcessPIEnquiry.PROPERTY_SUPPLIER, beanSupp.getSupplier().getCod());
		}
		if (beanProductCode.getProductType() != null)
		{
			thisProcess.setInt(ProcessPIEnquiry.PROPERTY_PRODUCT, beanProductCode.getProductType().getNsuk());
		}
		if (beanFromDate.getDate() != null)
		{
			thisProcess.setDate(ProcessPIEnquiry.PROPERTY_DATE_FROM, beanFromDate.getDate());
		}
		if (beanToDate.getDate() != null)
		{
			thisProcess.setDate(ProcessPIEnquiry.PROPERTY_DATE_TO, beanToDate.getDate());
		}
	}

	public void handleMultiDocuments(int typ, int[] rows)
	{
	}
}
