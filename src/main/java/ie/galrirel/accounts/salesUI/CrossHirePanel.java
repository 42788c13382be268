/*
 * Connects the cross-hire process to the enquiry framework. getReport and prepareProcess use
 * thisProcess directly, so getEnquiryProcess must be called first to create it. After that,
 * getReport copies the process's table model and map into a report that is built once per panel.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.IEnquiry;
import ie.galrirel.accounts.sales.ProcessCrossHire;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.report.CrossHireReport;

import java.awt.GridBagLayout;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class CrossHirePanel extends JPanel implements IEnquiry
{
	private ProcessCrossHire thisProcess;
	private CrossHireReport rpt;

	/** generated for gui */
	private ButtonGroup buttonGroup1;

	public CrossHirePanel()
	{
		initComponents();
		init();
		// The report is made once and refilled on each getReport call.
		rpt = new CrossHireReport();
	}

	private void init()
	{
	}

	public DCSReportJfree8 getReport()
	{
		// This fails if getEnquiryProcess has not yet created thisProcess.
		rpt.setTableModel(thisProcess.getTM());
		rpt.setMap(thisProcess.getMap());
		return rpt;
	}

	public String getEnquiryName()
	{
		return "Cross Hire";
	}

	public void prepareProcess()
	{
		try
		{
			thisProcess.getPopulatedTM();
		}
		catch (Throwable e)
		{
			// Any failure, checked or not, is wrapped into a single WrappedException.
			throw new WrappedException(e);
		}
	}

	public void handleMultiDocuments(int typ, int[] rows)
	{
	}

	public AbstractEnquiryProcess getEnquiryProcess()
	{
		// The process is created on first call and the same one is returned after that.
		if (thisProcess == null)
			thisProcess = new ProcessCrossHire();

		return thisProcess;
	}

	public JComponent getGUI()
	{
		return this;
	}

	private void initComponents()
	{
		buttonGroup1 = new ButtonGroup();
		setLayout(new GridBagLayout());
	}
}
