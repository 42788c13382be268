/*
 * Builds an internal frame where the user picks a supplier and produces an outstanding-claims
 * report for that supplier. The constructor lays out the widgets first. It then links the supplier
 * search to a name-and-address display and registers an inner report source with the report icon
 * panel. When the panel asks for a report, that source builds an rptOutstandingClaims from
 * whatever supplier the search holds at that moment. Frames are obtained through newIFrame, which
 * returns the frame reuseFrame gives for the class key, or builds a new one.
 */
package ie.galrirel.PurchaseOrderUI;

import ie.galrirel.PurchaseOrder.rptOutstandingClaims;
import ie.galrirel.beans.AbstractReportable;
import ie.galrirel.beans.PanelReportIcons;
import ie.galrirel.beans.Reportable;
import ie.galrirel.beans.beanNameAddress;
import ie.galrirel.beans.beanSupplierSearch;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSReportJfree8;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class ifrmReportOutstandingClaims extends DCSInternalFrame
{

	/**
	 * Created along with the frame, but it reads beanSupp only when getReport runs, and
	 * initComponents has assigned that field by then.
	 */
	private Reportable reportable = new MyReportable();

	private JDesktopPane desktop = null;

	/**
	 * Class.toString yields "class " followed by the fully qualified name, so this key carries
	 * that prefix; getStringKey returns it and newIFrame passes it to reuseFrame.
	 */
	private static final String PAGENAME = ifrmReportOutstandingClaims.class.toString();

	private beanNameAddress beanNameAddress;

	private beanSupplierSearch beanSupp;

	private JButton btnClose;

	private JLabel lblSupp;

	private JPanel panelParams;

	private PanelReportIcons panelReporting;

	// End of variables declaration//GEN-END:variables

	private ifrmReportOutstandingClaims()
	{
		super();

		// Must run before init, because init calls methods on beanNameAddress, beanSupp and
		// panelReporting, which stay null until initComponents builds them.
		initComponents();
		init();

		// Called last, after initComponents has already packed the frame.
		this.setPreferredSize(320, 250);
	}

	/** @return a new instance of this internal frame. */
	public static ifrmReportOutstandingClaims newIFrame()
	{
		// A non-null result is handed back as is, so the constructor and its layout are not run
		// again for a reused frame.
		ifrmReportOutstandingClaims ifrm = (ifrmReportOutstandingClaims) reuseFrame(PAGENAME);
		if (ifrm == null)
		{
			return new ifrmReportOutstandingClaims();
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
		return "Outstanding Claims Report";
	}

	private void init()
	{
		// Links the address display to the supplier search. This happens once per frame, because
		// the private constructor is reached only through newIFrame.
		beanNameAddress.attachTo(beanSupp);

		// The icon panel calls back into reportable to build each report, so the source must be
		// set before the panel is enabled.
		panelReporting.setReportSource(reportable);
		panelReporting.setEnabled(true);
	}

	/**
	 * Report source handed to panelReporting; every getReport call builds a fresh report object
	 * rather than reusing one.
	 */
	private class MyReportable extends AbstractReportable
	{
		public DCSReportJfree8 getReport()
		{
			rptOutstandingClaims rpt = new rptOutstandingClaims();

			// Passes whatever supplier the search holds at click time; no check for an empty
			// selection is made here.
			rpt.generateReport(beanSupp.getSupplier());

			return rpt;
		}
	}

	/** This method is called from within the constructor to initialize the form. */
	private void initComponents()//GEN-BEGIN:initComponents
	{
		panelReporting = new PanelReportIcons();
		panelParams = new JPanel();
		lblSupp = new JLabel();
		beanSupp = new beanSupplierSearch();
		beanNameAddress = new beanNameAddress();
		btnClose = new JButton();

		getContentPane().setLayout(new GridBagLayout());

		setTitle("Outstanding Claims Report");
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		// 17 is GridBagConstraints.WEST. gridx and gridy stay RELATIVE, and this is the first
		// component added, so the icons land in the top-left cell.
		gridBagConstraints1.anchor = 17;
		getContentPane().add(panelReporting, gridBagConstraints1);

		panelParams.setLayout(new GridBagLayout());

		panelParams.setBorder(new TitledBorder("Report Selection Parameters"));
		lblSupp.setText("Supplier");
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 0;
		// 13 is GridBagConstraints.EAST, so the label sits against the search field in column 1.
		gridBagConstraints2.anchor = 13;
		gridBagConstraints2.insets = new Insets(2, 0, 0, 1);
		panelParams.add(lblSupp, gridBagConstraints2);

		beanSupp.setMaximumSize(new Dimension(150, 20));
		beanSupp.setMinimumSize(new Dimension(150, 20));
		beanSupp.setPreferredSize(new Dimension(150, 20));
		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 1;
		gridBagConstraints2.gridy = 0;
		gridBagConstraints2.anchor = 17;
		gridBagConstraints2.insets = new Insets(2, 4, 0, 0);
		panelParams.add(beanSupp, gridBagConstraints2);

		beanNameAddress.setFocusable(false);
		beanNameAddress.setMinimumSize(new Dimension(240, 71));
		beanNameAddress.setPreferredSize(new Dimension(240, 71));
		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 1;
		gridBagConstraints2.gridy = 1;
		// Spans columns 1 and 2 in the row under the supplier search, so the address lines up with
		// the search field rather than the label.
		gridBagConstraints2.gridwidth = 2;
		gridBagConstraints2.anchor = 17;
		gridBagConstraints2.insets = new Insets(2, 4, 0, 0);
		panelParams.add(beanNameAddress, gridBagConstraints2);

		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 0;
		gridBagConstraints3.gridy = 1;
		// 1 is GridBagConstraints.BOTH; with both weights at 1.0 the parameter panel takes all
		// spare space when the frame grows.
		gridBagConstraints3.fill = 1;
		gridBagConstraints3.weightx = 1.0;
		gridBagConstraints3.weighty = 1.0;
		getContentPane().add(panelParams, gridBagConstraints3);

		btnClose.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete2.png")));
		btnClose.setText("Close");
		btnClose.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				btnCloseActionPerformed(evt);
			}
		});

		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.gridx = 0;
		// Row 4 is below the parameter panel in row 1; the empty rows 2 and 3 take no height in
		// GridBagLayout.
		gridBagConstraints4.gridy = 4;
		gridBagConstraints4.insets = new Insets(10, 6, 7, 0);
		getContentPane().add(btnClose, gridBagConstraints4);

		pack();
	}//GEN-END:initComponents

	/**
	 * Wired to the Close button in initComponents.
	 */
	private void btnCloseActionPerformed(ActionEvent evt)
	{
		this.dispose();
	}

	/**
	 * Hides the frame before disposing of it.
	 */
	private void closeDialog(WindowEvent evt)
	{
		setVisible(false);
		dispose();
	}

	public JDesktopPane getDesktopPane()
	{
		return desktop;
	}

}
