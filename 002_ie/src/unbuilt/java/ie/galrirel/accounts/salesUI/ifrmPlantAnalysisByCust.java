/*
 * Shows plant hire sales for one period as a sortable per-customer table inside a desktop internal
 * frame. The two-argument constructor loads the data through SalesAnalysis, wraps it in a
 * TableSorter and sets up the table's columns. A right-click on a selected row opens a popup whose
 * item looks up that customer and opens a per-plant breakdown frame on the same desktop. The
 * toolbar buttons each pass the sorter to a new rptHireAnalysisByCustomer to print, preview,
 * e-mail or save it as CSV. main builds a standalone frame and desktop that host this frame.
 */
package ie.galrirel.accounts.salesUI;

import com.incors.plaf.alloy.AlloyLookAndFeel;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.SalesAnalysis;
import ie.galrirel.accounts.sales.rptHireAnalysisByCustomer;
import ie.galrirel.common.CellAlignment;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.Period;
import ie.galrirel.common.PleaseWait;
import ie.galrirel.common.TableSorter;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class ifrmPlantAnalysisByCust extends JInternalFrame
{
	/**
	 * Period text given to the constructor; it is turned into a Period for loading and passed
	 * unchanged to the per-plant breakdown frame.
	 */
	String					period;
	/**
	 * Only the two-argument constructor fills model and sorter; the popup and toolbar handlers
	 * read them, so a frame built with the no-argument constructor has neither.
	 */
	DCSTableModel model						= null;
	TableSorter sorter						= null;
	/**
	 * Set only by main, which installs it as the look and feel before any frame is built.
	 */
	private static AlloyLookAndFeel		alloyLnF;
    private JButton jButton1;
    private JButton jButton2;
    private JButton jButton222;
    private JButton jButton231;
    private JButton jButton5;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator91;
    private JToolBar jToolBar62;
    private JMenuItem mnuCustomer;
    private JPopupMenu popup;
    private JTable tblPlantHireAnalysisByCustomer;

	/**
	 * Builds the components with the placeholder table model and loads no data.
	 */
	public ifrmPlantAnalysisByCust()
	{
		initComponents();
	}
	
	public ifrmPlantAnalysisByCust(String inPeriod, PleaseWait progress)
	{
		// initComponents must run first so the table exists before the loaded model is attached;
		// setSize then replaces the size chosen by pack().
		initComponents();
		setSize(700,500);
		period = inPeriod;
		
		setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
		// The arguments 1 and "customer" select the breakdown requested from SalesAnalysis;
		// progress is handed over so the load can report through it, then hidden once the model is
		// back.
		model = SalesAnalysis.getSalesBreakdown(new Period(period), 1, "customer", progress);
		progress.setVisible(false);
		progress = null;
		// The table shows the sorter, not the raw model, so table row numbers are view rows and
		// must go through sorter.getActualRow before reading the model.
		sorter = new TableSorter(model);
		tblPlantHireAnalysisByCustomer.setModel(sorter);
	    sorter.addMouseListenerToHeaderInTable(tblPlantHireAnalysisByCustomer);
		// These calls run in order against the table's current column model, so index 0 appears
		// twice and the order must be kept if the list changes.
		DCSUtils.hideColumn(tblPlantHireAnalysisByCustomer, 0);
		DCSUtils.hideColumn(tblPlantHireAnalysisByCustomer, 0);
		DCSUtils.hideColumn(tblPlantHireAnalysisByCustomer, 1);
		DCSUtils.hideColumn(tblPlantHireAnalysisByCustomer, 2);
		DCSUtils.hideColumn(tblPlantHireAnalysisByCustomer, 3);
		DCSUtils.hideColumn(tblPlantHireAnalysisByCustomer, 4);
	    TableColumn column = null;
		// One CellAlignment instance is shared by columns 1 to 4; setValue is called with each
		// column before that column is given the renderer.
		CellAlignment rend = new CellAlignment();
		column = tblPlantHireAnalysisByCustomer.getColumnModel().getColumn(1);
		rend.setValue(column);
		column.setCellRenderer(rend);
		column = tblPlantHireAnalysisByCustomer.getColumnModel().getColumn(2);
		rend.setValue(column);
		column.setCellRenderer(rend);
		column = tblPlantHireAnalysisByCustomer.getColumnModel().getColumn(3);
		rend.setValue(column);
		column.setCellRenderer(rend);
		column = tblPlantHireAnalysisByCustomer.getColumnModel().getColumn(4);
		rend.setValue(column);
		column.setCellRenderer(rend);
		column = null;
		rend = null;
	}
	private void initComponents() {//GEN-BEGIN:initComponents
        popup = new JPopupMenu();
        mnuCustomer = new JMenuItem();
        jScrollPane1 = new JScrollPane();
        tblPlantHireAnalysisByCustomer = new JTable();
        jToolBar62 = new JToolBar();
        jButton231 = new JButton();
        jButton222 = new JButton();
        jButton1 = new JButton();
        jButton2 = new JButton();
        jSeparator91 = new JSeparator();
        jButton5 = new JButton();

        mnuCustomer.setText("Plant Breakdown");
        mnuCustomer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuCustomerActionPerformed(evt);
            }
        });

        popup.add(mnuCustomer);

        getContentPane().setLayout(new GridBagLayout());

        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Plant Hire Analysis by Customer");
        // Four empty rows under six headings hold the table's shape until the constructor swaps in
        // the sorter.
        tblPlantHireAnalysisByCustomer.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null, null, null, null},
                {null, null, null, null, null, null},
                {null, null, null, null, null, null},
                {null, null, null, null, null, null}
            },
            new String [] {
                "Code", "Customer Name", "This Month", "Last Year", "This YTD", "Last YTD"
            }
        ));

        // Every click reaches the handler, which opens the popup only for a right-click while a
        // row is selected.
        tblPlantHireAnalysisByCustomer.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tblPlantHireAnalysisByCustomerMouseClicked(evt);
            }
        });

        jScrollPane1.setViewportView(tblPlantHireAnalysisByCustomer);

        // Grid rows: toolbar at 0, separator at 1, table at 2 and Cancel at 4; only the table has
        // weights, so it takes all extra space when the frame is resized.
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(jScrollPane1, gridBagConstraints1);

        jButton231.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Print16.gif")));
        jButton231.setToolTipText("Print To Default System Printer");
        jButton231.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton231ActionPerformed(evt);
            }
        });

        jToolBar62.add(jButton231);

        jButton222.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif")));
        jButton222.setToolTipText("Print Preview");
        jButton222.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton222ActionPerformed(evt);
            }
        });

        jToolBar62.add(jButton222);

        jButton1.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SendMail16.gif")));
        jButton1.setToolTipText("Send Report in PDF Format By E-Mail");
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jToolBar62.add(jButton1);

        jButton2.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SaveAs16.gif")));
        jButton2.setToolTipText("Save Report As Comma Seperated");
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        jToolBar62.add(jButton2);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = 3;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.NORTH;
        gridBagConstraints1.weightx = 1.0;
        getContentPane().add(jToolBar62, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = 3;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(jSeparator91, gridBagConstraints1);

        jButton5.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
        jButton5.setText("Cancel");
        jButton5.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton5ActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.insets = new Insets(17, 0, 11, 0);
        getContentPane().add(jButton5, gridBagConstraints1);

        pack();
    }//GEN-END:initComponents

	private void mnuCustomerActionPerformed(ActionEvent evt)//GEN-FIRST:event_mnuCustomerActionPerformed
	{//GEN-HEADEREND:event_mnuCustomerActionPerformed
		// The popup is shown only while a row is selected, so selectedRow is a valid view row here
		// and is mapped to the model row before each read.
		int selectedRow = tblPlantHireAnalysisByCustomer.getSelectedRow();
		// Hidden model column 0 holds the depot; after trimming it must be integer text or the
		// Integer constructor throws NumberFormatException.
		Integer location = new Integer(model.getShadowValueAt(sorter.getActualRow(selectedRow), 0).toString().trim());
		String customer = model.getShadowValueAt(sorter.getActualRow(selectedRow), 1).toString().trim();
		// The keys "depot" and "cod" form the key passed to Customer.findbyPK.
		HashMap map = new HashMap();
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)); //indicate we're doing busy..
		map.put("depot", location);
		map.put("cod", customer);
		// If the lookup fails, the message is printed and this empty Customer is what the
		// breakdown frame receives.
		Customer cust = new Customer();
		try
		{
			cust = Customer.findbyPK(map);
		}
		catch(JDataNotFoundException dce)
		{
			System.out.println(dce.getMessage());
		}
		
		// The child frame is centred on and added to this frame's desktop, so this frame must
		// already be on a desktop.
		JDesktopPane desktop				= getDesktopPane();
		ifrmPlantAnalysisByCustByPlant custPlantAnal	= new ifrmPlantAnalysisByCustByPlant(cust, period);
		DCSUtils.centreMe(desktop, custPlantAnal);
		desktop.add(custPlantAnal);
		custPlantAnal.setVisible(true);
		// The wait cursor set before the lookup is cleared only once the child frame is showing.
		setCursor(Cursor.getDefaultCursor());
		try
		{
			// Selecting the new frame can be vetoed; the veto is ignored and the frame stays open.
			custPlantAnal.setSelected(true);
		}
		catch(PropertyVetoException e)
		{
			/*empty*/
		}
	}//GEN-LAST:event_mnuCustomerActionPerformed

	private void tblPlantHireAnalysisByCustomerMouseClicked(MouseEvent evt)//GEN-FIRST:event_tblPlantHireAnalysisByCustomerMouseClicked
	{//GEN-HEADEREND:event_tblPlantHireAnalysisByCustomerMouseClicked
		// BUTTON3 is the right mouse button; left-clicks change the selection without opening the
		// popup.
		if ((tblPlantHireAnalysisByCustomer.getSelectedRowCount() > 0) && (evt.getButton() == MouseEvent.BUTTON3))
			popup.show(tblPlantHireAnalysisByCustomer, evt.getX(), evt.getY());
	}//GEN-LAST:event_tblPlantHireAnalysisByCustomerMouseClicked

	private void jButton5ActionPerformed(ActionEvent evt)//GEN-FIRST:event_jButton5ActionPerformed
	{//GEN-HEADEREND:event_jButton5ActionPerformed
		shutUpShop();
	}//GEN-LAST:event_jButton5ActionPerformed

	/**
	 * Each report button creates a fresh report object and gives it the sorter rather than the raw
	 * model, so no report state is kept between clicks.
	 */
	private void jButton2ActionPerformed(ActionEvent evt)//GEN-FIRST:event_jButton2ActionPerformed
	{//GEN-HEADEREND:event_jButton2ActionPerformed
		rptHireAnalysisByCustomer rpt = new rptHireAnalysisByCustomer();
		rpt.setTableModel(sorter);
		rpt.saveAsCSV(this);		
	}//GEN-LAST:event_jButton2ActionPerformed

	private void jButton1ActionPerformed(ActionEvent evt)//GEN-FIRST:event_jButton1ActionPerformed
	{//GEN-HEADEREND:event_jButton1ActionPerformed
		rptHireAnalysisByCustomer rpt = new rptHireAnalysisByCustomer();
		rpt.setTableModel(sorter);
		// The desktop pane is passed so the e-mail step can show its own frames on it.
		rpt.sendByEmail(getDesktopPane());
	}//GEN-LAST:event_jButton1ActionPerformed

	private void jButton231ActionPerformed(ActionEvent evt)//GEN-FIRST:event_jButton231ActionPerformed
	{//GEN-HEADEREND:event_jButton231ActionPerformed
		rptHireAnalysisByCustomer rpt = new rptHireAnalysisByCustomer();
		rpt.setTableModel(sorter);
		rpt.printPDF(false);		
	}//GEN-LAST:event_jButton231ActionPerformed

	private void jButton222ActionPerformed(ActionEvent evt)//GEN-FIRST:event_jButton222ActionPerformed
	{//GEN-HEADEREND:event_jButton222ActionPerformed
		rptHireAnalysisByCustomer rpt = new rptHireAnalysisByCustomer();
		rpt.setTableModel(sorter);
		rpt.previewPDF();		
	}//GEN-LAST:event_jButton222ActionPerformed
	
	
	public static void main(String args[])
	{
	    // Both flags must be set before any frame or dialog is created, or those windows keep the
	    // platform decorations.
	    JFrame.setDefaultLookAndFeelDecorated(true);
	    JDialog.setDefaultLookAndFeelDecorated(true);

		// The license property is set before the AlloyLookAndFeel is constructed; if UIManager
		// rejects it, the message is printed and the default look and feel stays.
		AlloyLookAndFeel.setProperty("alloy.licenseCode", "YOUR_ALLOY_LICENSE_CODE");	//set the license key
		try
		{
			alloyLnF = new AlloyLookAndFeel();
			UIManager.setLookAndFeel(alloyLnF);
		}
		catch (UnsupportedLookAndFeelException ex)
		{
			System.out.println(ex.getMessage());
		}
		JFrame frm = new JFrame("Test Sales Summary");
		// A 25-pixel margin on every side, so on a 1280 by 1024 screen the frame is 1230 by 974 at
		// (25, 25).
		int inset = 25;
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		frm.setBounds(inset, inset, screenSize.width - inset*2, screenSize.height - inset*2);
		frm.addWindowListener(new WindowAdapter() {
			// Closing the test frame ends the JVM, since nothing else would stop it.
			public void windowClosing(WindowEvent e)  {System.exit(0);}
		});
		JDesktopPane desktop = new JDesktopPane();
		ImageIcon icon = new ImageIcon("C:/DCS-JAVA/Images/DEFAULT.JPG");
		JLabel l = new JLabel(icon);
		l.setBounds(0, 0, icon.getIconWidth(), icon.getIconHeight());
		// Layer Integer.MIN_VALUE places the background image below every internal frame added
		// later.
		desktop.add(l,new Integer(Integer.MIN_VALUE));
		frm.setContentPane( desktop );
		frm.setVisible(true);
		// The progress window is added and shown before the constructor runs, and the constructor
		// hides it after loading.
		PleaseWait progress = new PleaseWait("Loading Data");
		desktop.add(progress);
		progress.displayProgress();
		progress.setMinimum(0);
		ifrmPlantAnalysisByCust	custAnal = new ifrmPlantAnalysisByCust("2002-12",progress);
		desktop.add(custAnal);
		custAnal.setVisible(true);
	}
	
	/**
	 * setClosed(true) fires the internal frame's closing steps; if a listener vetoes it, the
	 * exception is swallowed and dispose() is skipped, so the frame stays open.
	 */
	private void shutUpShop()
	{
		try
		{
			setClosed(true);
			dispose();
		}
		catch(PropertyVetoException pve)
		{
			/*empty*/
		}
	}
}
