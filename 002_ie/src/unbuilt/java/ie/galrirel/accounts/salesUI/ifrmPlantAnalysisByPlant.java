/*
 * Shows a period's sales breakdown in a sortable table inside a desktop internal frame, with a
 * right-click drill-down and report output. The data constructor fetches the breakdown through
 * SalesAnalysis and wraps it in a TableSorter, which becomes the table's model. It then hides some
 * columns and gives four of them a CellAlignment renderer; initComponents must run first because
 * it creates every widget those steps touch. The popup item turns the selected view row back into
 * a model row, loads the matching PDesc and opens ifrmPlantAnalysisByPlantByCust for the same
 * period. Each toolbar button builds a new rptHireAnalysisByPlant fed from the sorter.
 */
package ie.galrirel.accounts.salesUI;

import com.incors.plaf.alloy.AlloyLookAndFeel;

import ie.galrirel.accounts.sales.SalesAnalysis;
import ie.galrirel.accounts.sales.rptHireAnalysisByPlant;
import ie.galrirel.common.CellAlignment;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.Period;
import ie.galrirel.common.PleaseWait;
import ie.galrirel.common.TableSorter;
import ie.galrirel.hire.PDesc;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class ifrmPlantAnalysisByPlant extends JInternalFrame   {

	/**
	 * Period text kept from the constructor so the drill-down frame opens for the same period; it
	 * stays empty when the no-argument constructor is used.
	 */
	String period = "";

	/**
	 * Unsorted data behind the table; its rows are reached through sorter.getActualRow because the
	 * table shows the sorter's order. It stays null after the no-argument constructor, so the
	 * drill-down and report actions depend on the data constructor having run.
	 */
	DCSTableModel model = null;
	/**
	 * Sorting wrapper that is the table's actual model; it reorders rows when a header is clicked.
	 */
	TableSorter sorter = null;

  /**
   * Builds only the layout and the initial empty model from initComponents; model, sorter and
   * period stay unset.
   */
  public ifrmPlantAnalysisByPlant()   {
    initComponents();
  }
    
  
  /**
   * inPeriod is parsed into a Period for the fetch and also handed on unchanged to the drill-down;
   * progress is passed to the data fetch.
   */
  public ifrmPlantAnalysisByPlant(String inPeriod, PleaseWait progress)
  {
		initComponents();
		// Set after initComponents because the pack() there would otherwise decide the frame size.
		setSize(700,500);
    
    period = inPeriod;

    model = SalesAnalysis.getSalesBreakdown(new Period(period), 1, "product", progress);

	  sorter = new TableSorter(model);
  	tblPlantHireAnalysisByPlant.setModel(sorter);
    // The header listener is tied to this table, so a header click re-sorts through the sorter and
    // not the raw model.
    sorter.addMouseListenerToHeaderInTable(tblPlantHireAnalysisByPlant);
		
    // Columns are hidden before any renderer is assigned, so the getColumn positions below refer
    // to the column model as it stands after these calls.
    DCSUtils.hideColumn(tblPlantHireAnalysisByPlant, 0);
		DCSUtils.hideColumn(tblPlantHireAnalysisByPlant, 0);
		DCSUtils.hideColumn(tblPlantHireAnalysisByPlant, 1);
		DCSUtils.hideColumn(tblPlantHireAnalysisByPlant, 2);
		DCSUtils.hideColumn(tblPlantHireAnalysisByPlant, 3);
		DCSUtils.hideColumn(tblPlantHireAnalysisByPlant, 4);

		//Number display
		TableColumn column = null;
		// One CellAlignment instance is shared by all four columns; setValue is called with each
		// column just before the renderer is installed on it.
		CellAlignment rend = new CellAlignment();
		
		column = tblPlantHireAnalysisByPlant.getColumnModel().getColumn(1);
		rend.setValue(column);
		column.setCellRenderer(rend);
		
		column = tblPlantHireAnalysisByPlant.getColumnModel().getColumn(2);
		rend.setValue(column);
		column.setCellRenderer(rend);
		
		column = tblPlantHireAnalysisByPlant.getColumnModel().getColumn(3);
		rend.setValue(column);
		column.setCellRenderer(rend);
		
		column = tblPlantHireAnalysisByPlant.getColumnModel().getColumn(4);
		rend.setValue(column);
		column.setCellRenderer(rend);

		column = null;
		rend = null;  
	
  }
  
  /**
   * Creates all widgets, wires each listener to its handler and lays out the content pane on a
   * GridBagLayout: toolbar in grid row 0, separator in row 1, the scrolling table in row 2 and the
   * Cancel button in row 4.
   */
  private void initComponents()   {
    popup = new JPopupMenu();
    mnuPlant = new JMenuItem();
    jScrollPane1 = new JScrollPane();
    tblPlantHireAnalysisByPlant = new JTable();
    jToolBar62 = new JToolBar();
    jButton231 = new JButton();
    jButton222 = new JButton();
    jButton1 = new JButton();
    jButton2 = new JButton();
    jSeparator91 = new JSeparator();
    jButton5 = new JButton();
    
	// This is the popup's only item; the table's mouse handler decides when the popup appears.
	mnuPlant.setText("Customer Breakdown");
    mnuPlant.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        mnuPlantActionPerformed(evt);
      }
    });
    
    popup.add(mnuPlant);
    getContentPane().setLayout(new GridBagLayout());

    setIconifiable(true);
    setMaximizable(true);
    setResizable(true);
    setTitle("Plant Hire Analysis by Plant Description");

	// Four empty rows under six headings; the data constructor replaces this with the sorter.
	tblPlantHireAnalysisByPlant.setModel(new DefaultTableModel(
	    new Object [][] {
	        {null, null, null, null, null, null},
	        {null, null, null, null, null, null},
	        {null, null, null, null, null, null},
	        {null, null, null, null, null, null}
	    },
		    new String [] {
		            "Code", "Description", "This Month", "Last Year", "This YTD", "Last YTD"
		        }
  	));
	    
    tblPlantHireAnalysisByPlant.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent evt) {
        tblPlantHireAnalysisByPlantMouseClicked(evt);
      }
    });
    
    jScrollPane1.setViewportView(tblPlantHireAnalysisByPlant);

    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    // weighty is non-zero only here, so all extra height on resize goes to the table.
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(jScrollPane1, gridBagConstraints);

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

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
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
    jButton5.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jButton5ActionPerformed(evt);
      }
    });


    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 4;
    // Cancel sits in row 4; nothing is placed in row 3.
    gridBagConstraints.insets = new Insets(17, 0, 11, 0);
    getContentPane().add(jButton5, gridBagConstraints);

    // pack sizes the frame to the initial empty layout; the data constructor then resizes it.
    pack();
  }
  
  /**
   * Shows the popup only for a right-button click (BUTTON3) and only while at least one row is
   * selected, so mnuPlantActionPerformed always has a selected row to read.
   */
  private void tblPlantHireAnalysisByPlantMouseClicked(MouseEvent evt)    {
    if (tblPlantHireAnalysisByPlant.getSelectedRowCount() > 0)
    {
      if ( evt.getButton() == MouseEvent.BUTTON3 ) 
        popup.show(tblPlantHireAnalysisByPlant, evt.getX(), evt.getY());
    }
  }
  
  /**
   * Opens the per-customer breakdown for the plant description on the selected row.
   */
  private void mnuPlantActionPerformed(ActionEvent evt)     {
   //Get row selected and cell value
  	int selectedRow = tblPlantHireAnalysisByPlant.getSelectedRow();
		// getSelectedRow gives a view index, which getActualRow maps into the unsorted model; for
		// example, after a sort, view row 0 may be model row 7. Column 1 is read with
		// getShadowValueAt and trimmed before it is used as the lookup key.
		String pdesc = model.getShadowValueAt(sorter.getActualRow(selectedRow), 1).toString().trim();
	  
   	HashMap map = new HashMap();
   	// The wait cursor covers the record lookup and the frame creation, and is reset before the new
   	// frame is selected.
   	this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		map.put("cod", pdesc);
	  
	  	// This empty PDesc is the fallback: if the keyed lookup throws DCException, the message
	  	// goes to standard output and the drill-down opens with the empty record.
	  	PDesc pdescDB = new PDesc();
    	try{
    		pdescDB = new PDesc(map);
    	}catch(DCException dce) {
    		System.out.println(dce.getMessage());}
	 	
    	// getDesktopPane returns null when this frame is not on a desktop, so this frame must
    	// already have been added to one.
    	JDesktopPane desktop = getDesktopPane();
   
	 	ifrmPlantAnalysisByPlantByCust pdescCustAnal = new ifrmPlantAnalysisByPlantByCust(pdescDB, period);
	 	DCSUtils.centreMe(desktop, pdescCustAnal);
    	desktop.add(pdescCustAnal);
	 	pdescCustAnal.setVisible(true);
    	this.setCursor(Cursor.getDefaultCursor());
	 	// A vetoed selection is ignored; the new frame is still shown.
	 	try{pdescCustAnal.setSelected(true);}catch(java.beans.PropertyVetoException e){}
  }

  private void jButton5ActionPerformed(ActionEvent evt) {
    shutUpShop();
  }

  /**
   * Each report action creates a new report and gives it the sorter rather than the raw model;
   * this one saves as CSV, with this frame passed to saveAsCSV.
   */
  private void jButton2ActionPerformed(ActionEvent evt) {
    //Create report
    rptHireAnalysisByPlant rpt = new rptHireAnalysisByPlant();
    rpt.setTableModel(sorter);
    rpt.saveAsCSV(this);
    
  }

  /**
   * Mails the report, passing the desktop pane this frame sits on to sendByEmail.
   */
  private void jButton1ActionPerformed(ActionEvent evt) {
    rptHireAnalysisByPlant rpt = new rptHireAnalysisByPlant();
    rpt.setTableModel(sorter);
    rpt.sendByEmail(getDesktopPane());
  }

  /**
   * Prints to the default printer through printPDF with false.
   */
  private void jButton231ActionPerformed(ActionEvent evt) {
    rptHireAnalysisByPlant rpt = new rptHireAnalysisByPlant();
    rpt.setTableModel(sorter);
    rpt.printPDF(false);
  }

  private void jButton222ActionPerformed(ActionEvent evt) {
    rptHireAnalysisByPlant rpt = new rptHireAnalysisByPlant();
    rpt.setTableModel(sorter);
    rpt.previewPDF();
  }


  /**
   * Test entry point: it turns on decorated frames, installs the look and feel and fills the
   * screen with a frame holding a desktop. It then shows a progress window and opens this frame
   * for a fixed period.
   */
  public static void main(String args[])
  {
    //Init Javax.Swing and set L&F for dialogs
    javax.swing.JFrame.setDefaultLookAndFeelDecorated(true);
    javax.swing.JDialog.setDefaultLookAndFeelDecorated(true);
    
    com.incors.plaf.alloy.AlloyLookAndFeel.setProperty("alloy.licenseCode", "YOUR-ALLOY-LICENSE-CODE");
    try {
      alloyLnF = new com.incors.plaf.alloy.AlloyLookAndFeel();
      javax.swing.UIManager.setLookAndFeel(alloyLnF);
    }
    catch (javax.swing.UnsupportedLookAndFeelException ex) {
      System.out.println(ex.getMessage());
    }
    

    final javax.swing.JFrame frm = new javax.swing.JFrame("Test Sales Summary");
    
    int inset = 25;
    java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
    // Leaves a 25-pixel margin on every side; for example, a 1280x1024 screen gives a 1230x974
    // frame at (25,25).
    frm.setBounds(inset, inset, screenSize.width - inset*2, screenSize.height - inset*2);
    
    frm.addWindowListener(new java.awt.event.WindowAdapter() {
        public void windowClosing(java.awt.event.WindowEvent e) {
          // Closing the test window ends the whole JVM.
          System.exit(0);
          }
				});


    final JDesktopPane desktop = new JDesktopPane();

  	//Define image and display as JLabel							
	  final javax.swing.ImageIcon icon = new javax.swing.ImageIcon("C:/DCS-JAVA/Images/DEFAULT.JPG");
  	javax.swing.JLabel l = new javax.swing.JLabel(icon);
  	l.setBounds(0,0,icon.getIconWidth(),icon.getIconHeight());
  	// Integer.MIN_VALUE puts the background label in the lowest desktop layer, so every internal
  	// frame draws above it.
  	desktop.add(l, new Integer(Integer.MIN_VALUE));

  	frm.setContentPane(desktop);
  	frm.setVisible(true);
  	
  	// The progress window is shown before the constructor runs, because the data fetch inside the
  	// constructor receives it.
  	final ie.galrirel.common.PleaseWait progress = new ie.galrirel.common.PleaseWait("Loading Data");
  	desktop.add(progress);
	progress.displayProgress();
    
	progress.setMinimum(0);
    
	// The data is fetched on this thread inside the constructor, before the frame is added to the
	// desktop and shown.
	final ifrmPlantAnalysisByPlant plantAnal = new ifrmPlantAnalysisByPlant("2002-12", progress);
  
	desktop.add(plantAnal);
	plantAnal.setVisible(true);
  }
    
  /**
   * Closes the frame; a PropertyVetoException is swallowed, which leaves the frame open.
   */
  private void shutUpShop()   {
    try{ setClosed(true);} catch (java.beans.PropertyVetoException pve) {}
  }

  /**
   * Assigned only by main.
   */
  private static AlloyLookAndFeel alloyLnF;
  private JButton jButton1;
  private JButton jButton2;
  private JButton jButton222;
  private JButton jButton231;
  private JButton jButton5;
  private JScrollPane jScrollPane1;
  private JSeparator jSeparator91;
  private JToolBar jToolBar62;
  private JMenuItem mnuPlant;
  /**
   * Context menu opened by right-clicks on the table.
   */
  private JPopupMenu popup;
  private JTable tblPlantHireAnalysisByPlant;
}
