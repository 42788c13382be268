/*
 * Builds an internal frame that gathers purchase-order report criteria and produces an
 * rptPurchaseOrderReport from them. The criteria are supplier, date range, status, an
 * outstanding-only flag and, when the system configuration allows plant items on order details, a
 * plant item. The constructor lays out the controls and hides the plant controls when the
 * configuration says so. init then links the supplier search to its address display, fills the
 * status combo and registers the inner report source with the report icon panel. Nothing is read
 * from the controls until the panel calls getReport, which takes every current selection into a
 * single generateReport call.
 */
package ie.galrirel.PurchaseOrderUI;

import ie.galrirel.PurchaseOrder.PoStatus;
import ie.galrirel.PurchaseOrder.rptPurchaseOrderReport;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.beans.AbstractReportable;
import ie.galrirel.beans.PanelReportIcons;
import ie.galrirel.beans.Reportable;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.beans.beanDescription;
import ie.galrirel.beans.beanNameAddress;
import ie.galrirel.beans.beanPlantSearch;
import ie.galrirel.beans.beanSupplierSearch;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSReportJfree8;
import ie.torletec.hire.SingleItem;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class ifrmReportPurchaseOrders extends DCSInternalFrame
{
	/**
	 * Inner report source; every field it reads is assigned by initComponents in the constructor,
	 * before any report can be requested.
	 */
	private Reportable reportable = new MyReportable();

	/**
	 * The fully qualified class name without the "class " prefix that Class.toString adds; it is
	 * the key given to reuseFrame and returned by getStringKey.
	 */
	private static final String PAGENAME = "ie.galrirel.PurchaseOrderUI.ifrmReportPurchaseOrders";

	private beanDatePicker beanFromDate;

	private beanNameAddress beanNameAddress;

	private beanDescription beanPlantDescription;

	private beanPlantSearch beanPlantSearch;

	private beanSupplierSearch beanSupp;

	private beanDatePicker beanToDate;

	/**
	 * Its model is filled in init from PoStatus.comboGetFull. getReport casts the selection to
	 * PoStatus, so an item of any other type would throw ClassCastException.
	 */
	private JComboBox boxStatus;

	private JButton btnClose;

	/**
	 * Starts selected in initComponents, so by default the report is limited to outstanding orders
	 * (osOnly true).
	 */
	private JCheckBox chkOutstanding;

	private JLabel lblFromDate;

	private JLabel lblPlant;

	private JLabel lblStatus;

	private JLabel lblSupp;

	private JLabel lblToDate;

	private JPanel panelParams;

	private PanelReportIcons panelReporting;

	/** Constructor */
	public ifrmReportPurchaseOrders()
	{
		super();

		// Must come first, because both the visibility calls below and init use fields that
		// initComponents creates.
		initComponents();
		// When plant items are allowed, the frame uses the taller 440 height to fit the plant
		// search and description rows. Otherwise the label, search and description are hidden and
		// a 310 height is used.
		if (SystemConfiguration.isPODetailPlantItemAllowed())
		{
			setPreferredSize(340, 440);
		}
		else
		{
			lblPlant.setVisible(false);
			beanPlantSearch.setVisible(false);
			beanPlantDescription.setVisible(false);
			setPreferredSize(340, 310);
			// Packs again so the layout drops the space the now-invisible plant controls held,
			// since GridBagLayout skips invisible components.
			pack();
		}
		// Runs after either branch, so linking and report registration happen whichever size was
		// chosen.
		init();

	}

	/** @return a new instance of this internal frame. */
	public static ifrmReportPurchaseOrders newIFrame()
	{
		// A non-null result is returned as is, skipping the constructor, configuration check and
		// layout for a reused frame.
		ifrmReportPurchaseOrders ifrm = (ifrmReportPurchaseOrders) reuseFrame(PAGENAME);
		if (ifrm == null)
		{
			return new ifrmReportPurchaseOrders();
		}
		else
		{
			return ifrm;
		}
	}

	public String getStringKey()
	{
		return PAGENAME;
	}

	public String getMenuName()
	{
		return "Purchase Orders Report";
	}

	/**
	 * Standard first time setup
	 */
	private void init()
	{
		// Links the address display to the supplier search so the address follows the chosen
		// supplier.
		beanNameAddress.attachTo(beanSupp);

		// The status combo gets its items here; initComponents leaves it with an empty model.
		boxStatus.setModel(PoStatus.comboGetFull());

		panelReporting.setReportSource(reportable);
		panelReporting.setEnabled(true);
	}

	private void initComponents() {
        panelReporting = new PanelReportIcons();
        panelParams = new JPanel();
        lblSupp = new JLabel();
        beanSupp = new beanSupplierSearch();
        lblFromDate = new JLabel();
        beanFromDate = new beanDatePicker();
        lblToDate = new JLabel();
        beanToDate = new beanDatePicker();
        lblStatus = new JLabel();
        boxStatus = new JComboBox<Object>();
        beanNameAddress = new beanNameAddress();
        chkOutstanding = new JCheckBox();
        beanPlantSearch = new beanPlantSearch();
        beanPlantDescription = new beanDescription();
        lblPlant = new JLabel();
        btnClose = new JButton();

        //======== this ========
        Container contentPane = getContentPane();
        contentPane.setLayout(new GridBagLayout());
        setTitle("Purchase Orders Report");

        //---- panelReporting ----
        contentPane.add(panelReporting, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0), 0, 0));

        //======== panelParams ========
        {
            panelParams.setLayout(new GridBagLayout());
            panelParams.setBorder(new TitledBorder("Report Selection Parameters"));

            //---- lblSupp ----
            lblSupp.setText("Supplier");
            // Column 0 holds EAST-anchored labels and column 1 the WEST-anchored inputs. The rows
            // used are 0 supplier, 1 address, 3 and 4 dates, 5 status, 7 and 8 plant, and 9
            // checkbox; the unused rows 2 and 6 collapse to zero height.
            panelParams.add(lblSupp, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(2, 0, 0, 1), 0, 0));

            //---- beanSupp ----
            beanSupp.setMaximumSize(new Dimension(150, 20));
            beanSupp.setMinimumSize(new Dimension(150, 20));
            beanSupp.setPreferredSize(new Dimension(150, 20));
            panelParams.add(beanSupp, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(2, 4, 0, 0), 0, 0));

            //---- lblFromDate ----
            lblFromDate.setText("From Date");
            panelParams.add(lblFromDate, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(2, 0, 0, 1), 0, 0));

            //---- beanFromDate ----
            beanFromDate.setMaximumSize(new Dimension(150, 20));
            beanFromDate.setMinimumSize(new Dimension(150, 20));
            beanFromDate.setPreferredSize(new Dimension(150, 20));
            panelParams.add(beanFromDate, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(2, 4, 0, 0), 0, 0));

            //---- lblToDate ----
            lblToDate.setText("To Date");
            panelParams.add(lblToDate, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(2, 0, 0, 1), 0, 0));

            //---- beanToDate ----
            beanToDate.setMaximumSize(new Dimension(150, 20));
            beanToDate.setMinimumSize(new Dimension(150, 20));
            beanToDate.setPreferredSize(new Dimension(150, 20));
            panelParams.add(beanToDate, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(2, 4, 0, 0), 0, 0));

            //---- lblStatus ----
            lblStatus.setText("Status");
            panelParams.add(lblStatus, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(4, 4, 0, 1), 0, 0));

            //---- boxStatus ----
            boxStatus.setMaximumSize(new Dimension(150, 20));
            boxStatus.setMinimumSize(new Dimension(150, 20));
            boxStatus.setPreferredSize(new Dimension(150, 20));
            panelParams.add(boxStatus, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(2, 4, 0, 0), 0, 0));

            //---- beanNameAddress ----
            beanNameAddress.setFocusable(false);
            beanNameAddress.setMinimumSize(new Dimension(240, 71));
            beanNameAddress.setPreferredSize(new Dimension(240, 71));
            // Spans columns 1 and 2 and fills its cell (BOTH) under the supplier search, with a
            // 5-pixel right inset.
            panelParams.add(beanNameAddress, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(2, 4, 0, 5), 0, 0));

            //---- chkOutstanding ----
            chkOutstanding.setSelected(true);
            chkOutstanding.setText("Outstanding Only");
            // Spans all three columns in row 9, the last row of the panel, centered.
            panelParams.add(chkOutstanding, new GridBagConstraints(0, 9, 3, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));

            //---- beanPlantSearch ----
            panelParams.add(beanPlantSearch, new GridBagConstraints(1, 7, 2, 1, 0.0, 0.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 0, 5), 0, 0));

            //---- beanPlantDescription ----
            beanPlantDescription.setBackground(new Color(255, 255, 204));
            beanPlantDescription.setEditable(false);
            beanPlantDescription.setMinimumSize(new Dimension(104, 70));
            beanPlantDescription.setPreferredSize(new Dimension(104, 70));
            // A weightx of 0.7 is the only nonzero horizontal weight in panelParams, so any extra
            // width goes to columns 1 and 2, which this description spans.
            panelParams.add(beanPlantDescription, new GridBagConstraints(1, 8, 2, 1, 0.7, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(5, 5, 1, 5), 0, 0));

            //---- lblPlant ----
            lblPlant.setText("Plant");
            panelParams.add(lblPlant, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
                new Insets(6, 4, 0, 1), 0, 0));
        }
        // Weights of 1.0 in both directions let the parameter panel absorb all extra space in the
        // frame.
        contentPane.add(panelParams, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));

        //---- btnClose ----
        btnClose.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete2.png")));
        btnClose.setText("Close");
        btnClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnCloseActionPerformed(e);
            }
        });
        // Row 6 with gridwidth 3 places Close below the parameter panel in row 1; the rows in
        // between hold nothing and take no space.
        contentPane.add(btnClose, new GridBagConstraints(0, 6, 3, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(10, 6, 7, 0), 0, 0));
        // Packs to the full layout including the plant controls; the constructor packs again after
        // hiding them when plant items are not allowed.
        pack();
    }//GEN-END:initComponents

	/**
	 * Each call builds a new report from the values the controls hold at that moment.
	 */
	private class MyReportable extends AbstractReportable
	{
		public DCSReportJfree8 getReport()
		{
			rptPurchaseOrderReport rpt = new rptPurchaseOrderReport();

			PoStatus status = (PoStatus) boxStatus.getSelectedItem();
			// osOnly mirrors the checkbox: it stays true unless the box has been cleared.
			boolean osOnly = true;
			if (!chkOutstanding.isSelected())
			{
				osOnly = false;
			}
			// Read even when the plant controls are hidden; a null selection casts to null and is
			// passed on as is.
			SingleItem aSingle = (SingleItem) beanPlantSearch.getSelectedObject();
			// Arguments go in order: supplier, status, from date, to date, the outstanding flag, a
			// literal false, the plant item and a literal null. The dates come straight from the
			// pickers with no check between them.
			rpt.generateReport(beanSupp.getSupplier(), status, beanFromDate.getDate(), beanToDate.getDate(), osOnly, false, aSingle, null);

			return rpt;
		}
	}


	/**
	 * Close button handler, wired in initComponents; it disposes of the frame.
	 */
	private void btnCloseActionPerformed(ActionEvent evt)
	{// GEN-FIRST:event_btnCloseActionPerformed
		this.dispose();
	}// GEN-LAST:event_btnCloseActionPerformed
}
