/*
 * Shows, inside a desktop internal frame, a per-customer sales breakdown for a given product and
 * period, and passes the same data to a report object for printing, previewing, e-mailing as PDF
 * or saving as CSV. The two-argument constructor builds the widgets through initComponents, then
 * asks the ProductDB for a table model, installs it in the table, sets the title and right-aligns
 * the figure columns. The model field is the state the toolbar handlers share: each handler
 * creates a fresh report and hands it that model. A main method builds a stand-alone test desktop
 * under the Alloy look and feel.
 */
package ie.galrirel.accounts.salesUI;

import com.incors.plaf.alloy.AlloyLookAndFeel;

import ie.galrirel.accounts.sales.rptSalesAnalysisByProductByCust;
import ie.galrirel.accounts.stock.ProductDB;
import ie.galrirel.common.CellAlignment;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * 
 * Frame to allow a user to view sales analysis per product per customer
 */
public class ifrmSalesAnalysisByProductByCust extends JInternalFrame
{
	/**
	 * Set only by the two-argument constructor, so with the no-argument constructor it stays null;
	 * the table and all four report actions read this one model, so what is shown is what is
	 * reported.
	 */
	DCSTableModel model = null;
	/**
	 * Static and assigned only in main, where it becomes the UIManager look and feel.
	 */
	private static AlloyLookAndFeel alloyLnF;
	/** Creates new form ifrmSalesAnalysisByProductByCust */
	public ifrmSalesAnalysisByProductByCust()
	{
		// Leaves the placeholder table model and title from initComponents in place.
		initComponents();
	}

	public ifrmSalesAnalysisByProductByCust(ProductDB product, String period)
	{
		// initComponents must run first because it creates the table this constructor then fills;
		// its pack() size is replaced by the fixed 700 by 500 size set next.
		initComponents();
		this.setSize(700,500);
		// The period string goes straight to the ProductDB; the returned model replaces the
		// four-row, six-column placeholder, so the column indexes used below refer to this model's
		// columns.
		model = product.getCustomerSalesAnalysisTM(period);
		tblSalesAnalysisByProductByCust.setModel(model);
		// Replaces the placeholder title; code and description are trimmed so padding leaves no
		// gaps, e.g. code "AB1  " and description "Widget " give "... for AB1 Widget".
		this.setTitle("Sales Analysis by Customer for " + product.getProductCode().toString().trim() + " " +
							    product.getDesc().toString().trim());
							    
		DCSUtils.hideColumn(tblSalesAnalysisByProductByCust, 9);
		DCSUtils.hideColumn(tblSalesAnalysisByProductByCust, 9);
		// Enable numbers to be right aligned in table
		TableColumn column = null;
		// One renderer instance serves columns 2, 4, 6 and 8; setValue is called with each column
		// just before that column is given the renderer.
		CellAlignment rend = new CellAlignment();
		column = tblSalesAnalysisByProductByCust.getColumnModel().getColumn(2);
		rend.setValue(column);
		column.setCellRenderer(rend);
		column = tblSalesAnalysisByProductByCust.getColumnModel().getColumn(4);
		rend.setValue(column);
		column.setCellRenderer(rend);
		column = tblSalesAnalysisByProductByCust.getColumnModel().getColumn(6);
		rend.setValue(column);
		column.setCellRenderer(rend);
		column = tblSalesAnalysisByProductByCust.getColumnModel().getColumn(8);
		rend.setValue(column);
		column.setCellRenderer(rend);
		column = null;
		rend = null;
	}
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents()//GEN-BEGIN:initComponents
	{
		jScrollPane1 = new JScrollPane();
		tblSalesAnalysisByProductByCust = new JTable();
		jToolBar62 = new JToolBar();
		jButton231 = new JButton();
		jButton222 = new JButton();
		jButton1 = new JButton();
		jButton2 = new JButton();
		jSeparator91 = new JSeparator();
		jButton5 = new JButton();

		// Rows: toolbar at 0, separator at 1, table at 2 and Cancel button at 4; only the table
		// has weighty, so it takes all extra height when the frame is resized.
		getContentPane().setLayout(new GridBagLayout());

		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setTitle("Plant Disposal Analysis by Customer for XXXXXXXXXXXXXXXXXXX");
		// Placeholder model with four empty rows and six headings, visible only until the
		// two-argument constructor installs a real model.
		tblSalesAnalysisByProductByCust.setModel(new DefaultTableModel(
			new Object [][]
			{
				{null, null, null, null, null, null},
				{null, null, null, null, null, null},
				{null, null, null, null, null, null},
				{null, null, null, null, null, null}
			},
			new String []
			{
				"Code", "Description", "This Month", "Last Year", "This YTD", "Last YTD"
			}
		));
		jScrollPane1.setViewportView(tblSalesAnalysisByProductByCust);
		
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(jScrollPane1, gridBagConstraints);
		// Icons are loaded from the classpath; if a resource is absent getResource returns null
		// and the ImageIcon constructor throws, so the form cannot be built.
		jButton231.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Print16.gif")));
		jButton231.setToolTipText("Print To Default System Printer");
		// Each toolbar button forwards its event to a private handler; the handlers ignore the
		// event object.
		jButton231.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				jButton231ActionPerformed(evt);
			}
		}
		);
		
		jToolBar62.add(jButton231);
		jButton222.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif")));
		jButton222.setToolTipText("Print Preview");
		jButton222.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				jButton222ActionPerformed(evt);
			}
		}
		);
		
		jToolBar62.add(jButton222);
		jButton1.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SendMail16.gif")));
		jButton1.setToolTipText("Send Report in PDF Format By E-Mail");
		jButton1.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				jButton1ActionPerformed(evt);
			}
		}
		);
		
		jToolBar62.add(jButton1);
		jButton2.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SaveAs16.gif")));
		jButton2.setToolTipText("Save Report As Comma Seperated");
		jButton2.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				jButton2ActionPerformed(evt);
			}
		}
		);
		
		jToolBar62.add(jButton2);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		// Spanning three grid columns with horizontal fill stretches the toolbar across the top
		// edge.
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		gridBagConstraints.weightx = 1.0;
		getContentPane().add(jToolBar62, gridBagConstraints);
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add(jSeparator91, gridBagConstraints);
		jButton5.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
		jButton5.setText("Cancel");
		jButton5.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				jButton5ActionPerformed(evt);
			}
		}
		);
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		// The larger top and bottom insets space the Cancel button away from the table; with no
		// fill it keeps its preferred size, centred.
		gridBagConstraints.insets = new Insets(17, 0, 11, 0);
		getContentPane().add(jButton5, gridBagConstraints);
		// Sizes the frame to its components' preferred sizes; the two-argument constructor then
		// overrides this with setSize.
		pack();
	}//GEN-END:initComponents

	private void jButton5ActionPerformed(ActionEvent evt)
	{
		// Cancel goes through shutUpShop so it shares the veto handling of setClosed.
		shutUpShop();
	}

	private void jButton2ActionPerformed(ActionEvent evt)
	{
		// Each export builds a new report object and gives it the current model, so no report
		// state carries over between clicks.
		rptSalesAnalysisByProductByCust rpt = new rptSalesAnalysisByProductByCust();
		rpt.setTableModel(model);
		// Unlike the e-mail action, which passes the enclosing desktop pane, this passes the frame
		// itself.
		rpt.saveAsCSV(this);
	}

	private void jButton1ActionPerformed(ActionEvent evt)
	{
		rptSalesAnalysisByProductByCust rpt = new rptSalesAnalysisByProductByCust();
		rpt.setTableModel(model);
		// getDesktopPane returns the JDesktopPane holding this frame, or null when the frame is
		// not inside one.
		rpt.sendByEmail(this.getDesktopPane());
	}

	private void jButton231ActionPerformed(ActionEvent evt)
	{
		rptSalesAnalysisByProductByCust rpt = new rptSalesAnalysisByProductByCust();
		rpt.setTableModel(model);
		rpt.printPDF(false);
	}

	private void jButton222ActionPerformed(ActionEvent evt)
	{
		rptSalesAnalysisByProductByCust rpt = new rptSalesAnalysisByProductByCust();
		rpt.setTableModel(model);
		rpt.previewPDF();
	}
	/**
	 * @param args the command line arguments
	 */
	public static void main(String args[])
	{
		// Both flags are set before any JFrame or JDialog is created, since they affect only
		// windows made afterwards.
		JFrame.setDefaultLookAndFeelDecorated(true);
		JDialog.setDefaultLookAndFeelDecorated(true);
		// Set the Alloy look and feel licence code
		AlloyLookAndFeel.setProperty("alloy.licenseCode", "ALLOY_LICENSE_CODE");
		// If Alloy is rejected, the message is printed and startup continues with the default look
		// and feel.
		try
		{
			alloyLnF = new AlloyLookAndFeel();
			UIManager.setLookAndFeel(alloyLnF);
		}
		catch (UnsupportedLookAndFeelException ex)
		{
			System.out.println(ex.getMessage());
		}

		// Create a frame and desktoppane
		JFrame frm = new JFrame("Test Sales Summary");
		int inset = 25;
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Leaves a 25-pixel border on each side: on a 1920 by 1080 screen the frame sits at (25,
		// 25) and is 1870 by 1030.
		frm.setBounds(inset, inset, (screenSize.width - inset*2) , (screenSize.height - inset*2));
		frm.addWindowListener(new WindowAdapter() 
		{
			public void windowClosing(WindowEvent e)
			{
				// Closing the test window ends the whole JVM.
				System.exit(0);
			}
		});
		JDesktopPane desktop = new JDesktopPane();

		// Get an Image and create a JLabel
		ImageIcon icon = new ImageIcon("C:/DCS-JAVA/Images/DEFAULT.JPG");
		JLabel l = new JLabel(icon);
		l.setBounds(0,0,icon.getIconWidth(), icon.getIconHeight());
		// Layer Integer.MIN_VALUE puts the image below every other layer, so it acts as a
		// background behind the internal frames.
		desktop.add(l, new Integer(Integer.MIN_VALUE));

		// Initialise the frame
		ifrmDisposalAnalysisByCustByPlant custAnal = new ifrmDisposalAnalysisByCustByPlant();
		// The test desktop shows an ifrmDisposalAnalysisByCustByPlant built with its no-argument
		// constructor.
		desktop.add(custAnal);

		// Finally release to world
		frm.setContentPane(desktop);
		frm.setVisible(true);
		// Internal frames start hidden, so it must be made visible explicitly after the desktop is
		// shown.
		custAnal.setVisible(true);
	}
	//  Any operations to perform to close the frame properly.
	private void shutUpShop()
	{
		try
		{
			// setClosed(true) fires a vetoable change; if a listener vetoes, the exception is
			// swallowed and the frame stays open without notice.
			this.setClosed(true);
		}
		catch (PropertyVetoException pve)
		{
			// A veto is ignored.
		}
	}
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private JButton jButton1;
	private JButton jButton2;
	private JButton jButton222;
	private JButton jButton231;
	private JButton jButton5;
	private JScrollPane jScrollPane1;
	private JSeparator jSeparator91;
	private JToolBar jToolBar62;
	/**
	 * The report actions take their data from the model field rather than from this table's
	 * current model.
	 */
	private JTable tblSalesAnalysisByProductByCust;
	// End of variables declaration//GEN-END:variables
}
