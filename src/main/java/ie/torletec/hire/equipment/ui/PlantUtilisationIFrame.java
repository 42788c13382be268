/*
 * Builds the criteria for the plant utilisation enquiry, feeds them to a PlantUtilisationEnquiry
 * and prints its results table. prepareProcess copies each chosen filter onto the enquiry and ends
 * by calling prepare(). Criteria.getReport returns null and the frame's report source is marked
 * not ready. Output therefore comes through the Preview side button, which passes the frame's
 * results table to PReport.
 */
package ie.torletec.hire.equipment.ui;

import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.ComboDepot;
import ie.galrirel.accounts.common.IEnquiry;
import ie.galrirel.accounts.common.IfrmEnquiry;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.beans.AbstractReportable;
import ie.galrirel.beans.ReportStatus;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.beans.beanPlantDescSearch;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSReportJfree8;
import ie.torletec.hire.AssetRegister;
import ie.torletec.hire.equipment.process.PlantUtilisationEnquiry;
import ie.torletec.jasper.PReport;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The plant utilisation enquiry: for each plant item (by register, location and plant
 * description) the days hired and the hire earned against the days it could have been hired,
 * between two dates. The results are printed as a table report (Preview).
 */
public class PlantUtilisationIFrame extends IfrmEnquiry
{
	public PlantUtilisationIFrame()
	{
		super(new Criteria());
		setTitle("Plant Utilisation");
		// The enquiry has no report layout of its own; the results table is printed instead.
		setReportSource(new AbstractReportable(ReportStatus.REPORT_NOT_READY)
		{
			public DCSReportJfree8 getReport()
			{
				return null;
			}
		});
		addSideButton(new Preview());
	}

	public class Preview extends AbstractAction
	{
		public Preview()
		{
			super("Preview");
		}

		public void actionPerformed(ActionEvent e)
		{
			// The properties map only sets the report title; the other map passed to PReport is
			// left empty.
			HashMap properties = new HashMap();
			properties.put("ReportTitle", "Plant Utilisation");
			new PReport(getTable(), new HashMap(), properties).preview();
		}
	}

	private static class Criteria extends JPanel implements IEnquiry
	{
		private PlantUtilisationEnquiry enquiry;
		private final DCSComboBoxModel assetRegCBM = AssetRegister.getCBM();
		private final ComboDepot cboLocation = new ComboDepot();
		private final beanPlantDescSearch beanPlantDesc = new beanPlantDescSearch();
		private final beanDatePicker beanDateFrom = new beanDatePicker();
		private final beanDatePicker beanDateTo = new beanDatePicker();
		private final JCheckBox chkInActive = new JCheckBox("Include items not hired");
		private final JCheckBox chkDetailedStatus = new JCheckBox("Detailed status");
		private final JCheckBox chkDoNotShowSold = new JCheckBox("Do not show sold items");

		Criteria()
		{
			super(new GridBagLayout());
			// The "Select All" entry starts selected in both lists, so by default no register or
			// location filter is sent.
			assetRegCBM.insertElementAt("Select All", null, 0);
			JComboBox cboRegister = new JComboBox(assetRegCBM);
			cboRegister.setSelectedIndex(0);
			cboLocation.loadModel();
			((DCSComboBoxModel) cboLocation.getModel()).insertElementAt("Select All", null, 0);
			cboLocation.setSelectedIndex(0);
			// The default range runs from the first day of the operating date's month to the
			// operating date itself. For example, an operating date of the 17th gives the 1st to
			// the 17th of that month.
			Calendar start = Calendar.getInstance();
			start.setTime(SystemInfo.getOperatingDate());
			start.set(Calendar.DAY_OF_MONTH, 1);
			beanDateFrom.setDate(start.getTime());
			beanDateTo.setDate(SystemInfo.getOperatingDate());
			addRow(0, "Register", cboRegister);
			addRow(1, "Location", cboLocation);
			addRow(2, "Plant Description", beanPlantDesc);
			addRow(3, "From Date", beanDateFrom);
			addRow(4, "To Date", beanDateTo);
			// Check boxes take a row with an empty label so they line up with the fields in column
			// 1.
			addRow(5, "", chkInActive);
			addRow(6, "", chkDetailedStatus);
			addRow(7, "", chkDoNotShowSold);
		}

		private void addRow(int row, String label, JComponent field)
		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = row;
			c.anchor = GridBagConstraints.EAST;
			c.insets = new Insets(2, 5, 2, 5);
			add(new JLabel(label), c);
			c = new GridBagConstraints();
			c.gridx = 1;
			c.gridy = row;
			c.fill = GridBagConstraints.HORIZONTAL;
			c.weightx = 1.0;
			c.insets = new Insets(2, 0, 2, 5);
			add(field, c);
		}

		public String getEnquiryName()
		{
			return "Plant Utilisation";
		}

		public AbstractEnquiryProcess getEnquiryProcess()
		{
			if (enquiry == null)
			{
				enquiry = new PlantUtilisationEnquiry();
			}
			return enquiry;
		}

		public JComponent getGUI()
		{
			return this;
		}

		public void prepareProcess()
		{
			getEnquiryProcess();
			// A filter whose control is on "Select All" or left empty is not set at all.
			if (assetRegCBM.getSelectedShadow() != null)
			{
				enquiry.setObject(PlantUtilisationEnquiry.REGISTER, assetRegCBM.getSelectedShadow());
			}
			if (cboLocation.getDepot() != null)
			{
				enquiry.setObject(PlantUtilisationEnquiry.LOCATION, cboLocation.getDepot());
			}
			if (beanPlantDesc.getPlantDesc() != null)
			{
				enquiry.setObject(PlantUtilisationEnquiry.CODE, beanPlantDesc.getPlantDesc());
			}
			Date from = beanDateFrom.getDate();
			if (from != null)
			{
				// The picker's java.util.Date becomes a java.sql.Date for the same millisecond. A
				// cleared picker leaves that bound unset.
				enquiry.setObject(PlantUtilisationEnquiry.FROM_DATE, new java.sql.Date(from.getTime()));
			}
			Date to = beanDateTo.getDate();
			if (to != null)
			{
				enquiry.setObject(PlantUtilisationEnquiry.TO_DATE, new java.sql.Date(to.getTime()));
			}
			// Unlike the optional filters above, the three flags are always set; an unchecked box
			// is sent as Boolean.FALSE.
			enquiry.setObject(PlantUtilisationEnquiry.INACTIVE, Boolean.valueOf(chkInActive.isSelected()));
			enquiry.setObject(PlantUtilisationEnquiry.DETAILEDSTATUS, Boolean.valueOf(chkDetailedStatus.isSelected()));
			enquiry.setObject(PlantUtilisationEnquiry.DONOTSHOWSOLD, Boolean.valueOf(chkDoNotShowSold.isSelected()));
			// prepare() runs last, so the enquiry sees every parameter set above.
			enquiry.prepare();
		}

		public DCSReportJfree8 getReport()
		{
			// The enquiry has no report layout of its own; printing goes through the Preview
			// action.
			return null;
		}

		public void handleMultiDocuments(int typ, int[] rows)
		{
		}
	}
}
