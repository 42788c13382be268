/*
 * Lets the user pick a date range and either Sales or Hire, then builds an
 * rptNonListPriceSalesReport from those inputs, shows its table model in the grid and opens its
 * preview. newIFrame returns an open frame found under PAGENAME, the class's toString, which
 * getStringKey also returns. If none is found, it constructs a new frame with both dates set to
 * the system operating date. The rpt field is the state the controls share: Generate replaces it,
 * and the Print, Preview, Email and CSV toolbar buttons each act on whatever it holds, under a
 * wait cursor. Cancel closes the frame through setClosed.
 */
package ie.galrirel.accounts.salesUI;

import com.incors.plaf.alloy.AlloyLookAndFeel;

import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.rptNonListPriceSalesReport;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.common.DCSInternalFrame;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

public class ifrmNonListPriceSalesReport extends DCSInternalFrame
{
	
// Keys

	private static String PAGENAME = ifrmNonListPriceSalesReport.class.toString();
	private static AlloyLookAndFeel alloyLnF = null;

	/**
	 * Set only by Generate, which replaces it each time. The toolbar handlers and handlePreview
	 * do nothing until a report has been generated.
	 */
	rptNonListPriceSalesReport
			rpt = null;
	
	// -------------------------
	//  GUI
	// -------------------------

	private beanDatePicker beanDateFrom;
	private beanDatePicker beanDateTo;
	private JButton btnCSV;
	private JButton btnEmail;
	private JButton btnPreview;
	private JButton btnPrint;
	private JButton butCancel;
	private JButton butGenerate;
	private ButtonGroup buttonGroup1;
	private JPanel jPanel1;
	private JScrollPane jScrollPane1;
	private JSeparator jSeparator91;
	private JToolBar jToolBar62;
	private JLabel lblFrom;
	private JLabel lblTo;
	private JPanel panelControls;
	private JPanel panelPeriod;
	private JRadioButton radioHire;
	private JRadioButton radioSales;
	private JTable tblTable;
	// End of variables declaration//GEN-END:variables

	
	/**
	 * Singleton constructor.
	 */
	
	private ifrmNonListPriceSalesReport()
	{
		super();
		initComponents();
		// Both pickers start on the same operating date, so by default from and to are equal.
		beanDateFrom.setDate(SystemInfo.getOperatingDate());
		beanDateTo.setDate(SystemInfo.getOperatingDate());
	}
 
	/**
	 * Factory methods for this class.
	 */
	
	public static final ifrmNonListPriceSalesReport newIFrame()
	{
		// PAGENAME is the class's toString, e.g. "class
		// ie.galrirel.accounts.salesUI.ifrmNonListPriceSalesReport". A non-null frame from reuseFrame
		// is returned in place of building a second one.
		ifrmNonListPriceSalesReport
				frm = (ifrmNonListPriceSalesReport)
						reuseFrame(PAGENAME);
		// A reused frame keeps the dates, Sales/Hire choice, table and rpt left from its earlier
		// use, since none of them is reset here.
		if (frm == null)
			return new ifrmNonListPriceSalesReport();
		else
			return frm;
	}

	public String getMenuName()
	{
		return "Non List Price Report";
	}

	/**
	 * Returns the same PAGENAME key that newIFrame passes to reuseFrame.
	 */
	public String getStringKey()
	{
		return PAGENAME;
	}
    
    
	/**
	 * Lays the content pane out as one column: toolbar in row 0, separator in row 1 and the titled
	 * panel in row 2. The panel is the only one with vertical weight, so it takes all extra height
	 * when the frame is resized.
	 */
	private void initComponents()//GEN-BEGIN:initComponents
	{
		buttonGroup1 = new ButtonGroup();
		jToolBar62 = new JToolBar();
		btnPrint = new JButton();
		btnPreview = new JButton();
		btnEmail = new JButton();
		btnCSV = new JButton();
		jSeparator91 = new JSeparator();
		jPanel1 = new JPanel();
		jScrollPane1 = new JScrollPane();
		tblTable = new JTable();
		panelPeriod = new JPanel();
		lblFrom = new JLabel();
		lblTo = new JLabel();
		beanDateFrom = new beanDatePicker();
		beanDateTo = new beanDatePicker();
		panelControls = new JPanel();
		butGenerate = new JButton();
		butCancel = new JButton();
		radioHire = new JRadioButton();
		radioSales = new JRadioButton();
		getContentPane().setLayout(new GridBagLayout());

		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setTitle("Paid Invoices Report");
		setMinimumSize(new Dimension(640, 240));
		setPreferredSize(new Dimension(700, 300));
		jToolBar62.setFloatable(false);
		btnPrint.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Print16.gif")));
		btnPrint.addActionListener(new ActionListener()
		{
		public void actionPerformed(ActionEvent evt)
			{
				btnPrintActionPerformed(evt);
			}
		}
		);

		jToolBar62.add(btnPrint);

		btnPreview.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif")));
		btnPreview.addActionListener(new ActionListener()
		{
		public void actionPerformed(ActionEvent evt)
			{
				btnPreviewActionPerformed(evt);
			}
		}
		);

		jToolBar62.add(btnPreview);

		btnEmail.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SendMail16.gif")));
		btnEmail.addActionListener(new ActionListener()
		{
		public void actionPerformed(ActionEvent evt)
			{
				btnEmailActionPerformed(evt);
			}
		}
		);

		jToolBar62.add(btnEmail);

		btnCSV.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SaveAs16.gif")));
		btnCSV.addActionListener(new ActionListener()
		{
		public void actionPerformed(ActionEvent evt)
			{
				btnCSVActionPerformed(evt);
			}
		}
		);

		jToolBar62.add(btnCSV);

		GridBagConstraints gridBagConstraints;

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		gridBagConstraints.weightx = 1.0;
		getContentPane().add(jToolBar62, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add(jSeparator91, gridBagConstraints);

		jPanel1.setLayout(new GridBagLayout());

		jPanel1.setBorder(BorderFactory.createTitledBorder(null, "Paid Invoices Report", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", 0, 11)));
		jPanel1.setPreferredSize(new Dimension(400, 150));
		jScrollPane1.setPreferredSize(new Dimension(300, 100));
		// Until Generate supplies the report's model, the grid shows an empty placeholder model
		// with six blank column headers.
		tblTable.setModel(new DefaultTableModel(new Object [][] {}, new String [] {"", "", "", "", "", ""}));
		jScrollPane1.setViewportView(tblTable);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		// The table is the only component in the titled panel with vertical weight, so in practice
		// it receives all of that panel's extra height.
		gridBagConstraints.weighty = 0.8;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		jPanel1.add(jScrollPane1, gridBagConstraints);

		panelPeriod.setLayout(new GridBagLayout());

		lblFrom.setFont(new Font("Dialog", 0, 12));
		lblFrom.setText("From");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		panelPeriod.add(lblFrom, gridBagConstraints);

		lblTo.setFont(new Font("Dialog", 0, 12));
		lblTo.setText("To");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		panelPeriod.add(lblTo, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		panelPeriod.add(beanDateFrom, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		panelPeriod.add(beanDateTo, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = 4;
		jPanel1.add(panelPeriod, gridBagConstraints);

		// Unlike every other button here, Generate is wired through a mouse-click listener instead
		// of an action listener.
		butGenerate.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/gears_run.png")));
		butGenerate.setText("Generate");
		butGenerate.setHorizontalAlignment(SwingConstants.LEFT);
		butGenerate.addMouseListener(new MouseAdapter()
		{
		public void mouseClicked(MouseEvent evt)
			{
				butGenerateMouseClicked(evt);
			}
		}
		);

		panelControls.add(butGenerate);

		butCancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
		butCancel.setText("Cancel");
		butCancel.setHorizontalAlignment(SwingConstants.LEFT);
		butCancel.addActionListener(new ActionListener()
		{
		public void actionPerformed(ActionEvent evt)
			{
				butCancelActionPerformed(evt);
			}
		}
		);

		panelControls.add(butCancel);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 4;
		jPanel1.add(panelControls, gridBagConstraints);

		// The shared group makes Hire and Sales mutually exclusive, so selecting one deselects the
		// other.
		buttonGroup1.add(radioHire);

		radioHire.setFont(new Font("Dialog", 0, 11));
		radioHire.setText("Hire");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		jPanel1.add(radioHire, gridBagConstraints);

		buttonGroup1.add(radioSales);

		radioSales.setFont(new Font("Dialog", 0, 11));
		// Sales starts selected, which matches the default type "S" in Generate.
		radioSales.setSelected(true);
		radioSales.setText("Sales");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		jPanel1.add(radioSales, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(jPanel1, gridBagConstraints);

		pack();
	}//GEN-END:initComponents

	private void btnCSVActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnCSVActionPerformed
	{//GEN-HEADEREND:event_btnCSVActionPerformed
		if (rpt == null)
			return;
		// The wait cursor stays up for the duration of saveAsCSV and returns to the default
		// afterwards. The same pattern wraps print, email and preview.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		rpt.saveAsCSV(this);
		setCursor(Cursor.getDefaultCursor());
	}//GEN-LAST:event_btnCSVActionPerformed

	private void btnEmailActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnEmailActionPerformed
	{//GEN-HEADEREND:event_btnEmailActionPerformed
		if (rpt == null)
			return;
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// getDesktopPane gives the desktop this frame sits in, or null if it is in none.
		rpt.sendByEmail(getDesktopPane());
		setCursor(Cursor.getDefaultCursor());
	}//GEN-LAST:event_btnEmailActionPerformed

	private void btnPreviewActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnPreviewActionPerformed
	{//GEN-HEADEREND:event_btnPreviewActionPerformed
		// Routes through handlePreview so the toolbar button and Generate share one preview path.
		handlePreview();
	}//GEN-LAST:event_btnPreviewActionPerformed

	private void btnPrintActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnPrintActionPerformed
	{//GEN-HEADEREND:event_btnPrintActionPerformed
		if (rpt == null)
			return;
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		rpt.printPDF(false);
		setCursor(Cursor.getDefaultCursor());
	}//GEN-LAST:event_btnPrintActionPerformed

	private void butCancelActionPerformed(ActionEvent evt)//GEN-FIRST:event_butCancelActionPerformed
	{//GEN-HEADEREND:event_butCancelActionPerformed
		// Closing goes through shutUpShop, so a vetoed close is absorbed there.
		shutUpShop();
	}//GEN-LAST:event_butCancelActionPerformed

	private void butGenerateMouseClicked(MouseEvent evt)//GEN-FIRST:event_butGenerateMouseClicked
	{//GEN-HEADEREND:event_butGenerateMouseClicked
		Date
				dateFrom = SystemInfo.getOperatingDate(),
				dateTo = SystemInfo.getOperatingDate();
		String
				type = "S";
		// With Hire selected, type becomes "H"; with Sales selected, it stays "S". These two
		// letters are the only values passed to the report.
		if (radioHire.isSelected())
		{
			type = "H";
        }
		// Both dates go to the report exactly as the pickers hold them, in whatever order.
		dateFrom = beanDateFrom.getDate();
		dateTo = beanDateTo.getDate();
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// The report is built after the wait cursor is set, so the cursor covers construction as
		// well as loading the table.
		rpt = new rptNonListPriceSalesReport(dateFrom, dateTo, type);
		// The grid switches to the model the new report supplies, replacing the blank placeholder
		// or the previous report's model.
		tblTable.setModel(rpt.getTableModel());
		// Equivalent to the getDefaultCursor call the other handlers use.
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		// rpt was just assigned, so handlePreview's null check passes and the preview opens
		// straight after every Generate.
		handlePreview();
	}//GEN-LAST:event_butGenerateMouseClicked

	// ---------------------
	// Support methods
	// ---------------------
	
	private void shutUpShop()
	{
		try
		{
			// A listener can veto setClosed(true); the exception is swallowed, leaving the frame
			// open with no message.
			setClosed(true);
		}
		catch (PropertyVetoException
				pve)
		{
		}
	}

	/**
	 * Shared by the Preview toolbar button and Generate. It calls previewPDF with no arguments,
	 * unlike the two-argument call in the options window.
	 */
	private void handlePreview()
	{
		if (rpt == null)
			return;
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		rpt.previewPDF();	
		setCursor(Cursor.getDefaultCursor());
	}

}
