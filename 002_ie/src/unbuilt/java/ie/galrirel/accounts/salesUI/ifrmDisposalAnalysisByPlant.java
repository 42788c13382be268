/*
 * Shows a plant disposal breakdown for one period in a sortable table inside a desktop internal
 * frame. The two-argument constructor loads the data model, wraps it in a TableSorter and hides
 * and aligns columns. The toolbar buttons then give that sorter to a report object to print,
 * preview, e-mail or save as CSV. Right-clicking a selected row opens a popup whose item looks up
 * that row's code and opens an ifrmDisposalAnalysisByPlantByCust frame for it on the same desktop.
 * The popup and report actions rely on model, sorter and period being set by the two-argument
 * constructor.
 */
package ie.galrirel.accounts.salesUI;

import com.incors.plaf.alloy.AlloyLookAndFeel;

import ie.galrirel.accounts.sales.SalesAnalysis;
import ie.galrirel.accounts.sales.rptDisposalAnalysisByPlant;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.Period;
import ie.galrirel.common.PleaseWait;
import ie.galrirel.common.TableSorter;
import ie.galrirel.hire.PDesc;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.table.TableColumn;

/*
 *  PLANT DIPOSAL ANALYSIS BY PERIOD
 */

public class ifrmDisposalAnalysisByPlant extends javax.swing.JInternalFrame
{
	/**
	 * Period string from the constructor, kept so the customer drill-down frame opens for the same
	 * period.
	 */
	String 			period 			= "";
	/**
	 * Unsorted breakdown data; the popup action reads its shadow values by model row index.
	 */
	DCSTableModel 	model 			= null;
	/**
	 * Sorted view over model; the table and every report use it, so rows come out in the order
	 * shown on screen.
	 */
	TableSorter 	sorter 	= null;

	private static AlloyLookAndFeel alloyLnF;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton222;
    private javax.swing.JButton jButton231;
    private javax.swing.JButton jButton5;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSeparator jSeparator91;
    private javax.swing.JToolBar jToolBar62;
    private javax.swing.JMenuItem mnuPlant;
    private javax.swing.JPopupMenu popup;
    private javax.swing.JTable tblDisposalAnalysisByPlant;

    
    /** Creates new form ifrmDisposalAnalysisByPlant */
    public ifrmDisposalAnalysisByPlant()
    {
        // Builds only the widgets, so the table keeps its empty placeholder model and model,
        // sorter and period stay at their initial values.
        initComponents();
    }
    
    /**
     * Loads the breakdown for inPeriod, passing progress on to the load, and shows it through a
     * header-click sorter.
     */
    public ifrmDisposalAnalysisByPlant(String inPeriod, PleaseWait progress)
    {
        initComponents();
        // Set after initComponents, whose pack() sizes the frame to its contents, so this fixed
        // size replaces the packed one.
        setSize(700,500);
        
        period 	= inPeriod;
        model 	= SalesAnalysis.getSalesBreakdown(new Period(period), 3, "product", progress);
        // The table gets the sorter rather than the raw model, so a view row index must be mapped
        // back through getActualRow before it is used with model.
        sorter = new ie.galrirel.common.TableSorter(model);
      
        tblDisposalAnalysisByPlant.setModel(sorter);
        sorter.addMouseListenerToHeaderInTable(tblDisposalAnalysisByPlant);
        
       
      //hide code colum and description colum
        ie.galrirel.common.DCSUtils.hideColumn(tblDisposalAnalysisByPlant, 0);
        // Both calls pass index 0; the indices 2, 4, 6 and 8 below count columns in the table's
        // column model after these calls.
        ie.galrirel.common.DCSUtils.hideColumn(tblDisposalAnalysisByPlant, 0);
        
        //Right align money columns
        TableColumn 				column 	= null;
    	// One renderer instance is set on all four money columns, each set up by its own setValue
    	// call first.
    	ie.galrirel.common.CellAlignment rend 	= new ie.galrirel.common.CellAlignment();
        
        column = tblDisposalAnalysisByPlant.getColumnModel().getColumn(2);
        rend.setValue(column);  
        column.setCellRenderer(rend);
    		
        column = tblDisposalAnalysisByPlant.getColumnModel().getColumn(4);
        rend.setValue(column);  
        column.setCellRenderer(rend);
    		
        column = tblDisposalAnalysisByPlant.getColumnModel().getColumn(6);
        rend.setValue(column);  
        column.setCellRenderer(rend);
    		
        column = tblDisposalAnalysisByPlant.getColumnModel().getColumn(8);
        rend.setValue(column);  
        column.setCellRenderer(rend);
        
        column 	= null;
        rend 	= null;
    }
    
    /**
     * Builds the widgets and lays them out on a GridBagLayout in rows 0, 1, 2 and 4: toolbar,
     * separator, table and Cancel button. The table's cell carries both weights and fills both
     * ways, so it alone grows when the frame is resized.
     */
    private void initComponents()
    {
        popup = new javax.swing.JPopupMenu();
        mnuPlant = new javax.swing.JMenuItem();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblDisposalAnalysisByPlant = new javax.swing.JTable();
        jToolBar62 = new javax.swing.JToolBar();
        jButton231 = new javax.swing.JButton();
        jButton222 = new javax.swing.JButton();
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        jSeparator91 = new javax.swing.JSeparator();
        jButton5 = new javax.swing.JButton();

        // This item is only added to the popup, which opens from a right-click on the table and
        // leads to the customer breakdown frame.
        mnuPlant.setText("Customer Breakdown");
        mnuPlant.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                mnuPlantActionPerformed(evt);
            }
        });

        popup.add(mnuPlant);

        getContentPane().setLayout(new java.awt.GridBagLayout());

        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Plant Disposal Analysis by Plant Description");
        // Placeholder of four empty rows and six headers, shown only until the two-argument
        // constructor sets the sorter as the model.
        tblDisposalAnalysisByPlant.setModel(new javax.swing.table.DefaultTableModel(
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
        // Right-clicks reach the table through this listener, which decides whether to show the
        // popup.
        tblDisposalAnalysisByPlant.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                tblDisposalAnalysisByPlantMouseClicked(evt);
            }
        });

        jScrollPane1.setViewportView(tblDisposalAnalysisByPlant);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(jScrollPane1, gridBagConstraints);

        // Each toolbar button loads its icon from the classpath; getResource returns null when the
        // image is missing.
        jButton231.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Print16.gif")));
        jButton231.setToolTipText("Print To Default System Printer");
        jButton231.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButton231ActionPerformed(evt);
            }
        });

        jToolBar62.add(jButton231);

        jButton222.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif")));
        jButton222.setToolTipText("Print Preview");
        jButton222.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButton222ActionPerformed(evt);
            }
        });

        jToolBar62.add(jButton222);

        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SendMail16.gif")));
        jButton1.setToolTipText("Send Report in PDF Format By E-Mail");
        jButton1.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButton1ActionPerformed(evt);
            }
        });

        jToolBar62.add(jButton1);

        jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SaveAs16.gif")));
        jButton2.setToolTipText("Save Report As Comma Seperated");
        jButton2.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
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

        jButton5.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
        jButton5.setText("Cancel");
        jButton5.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButton5ActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.insets = new java.awt.Insets(17, 0, 11, 0);
        getContentPane().add(jButton5, gridBagConstraints);

        // Sizes the frame to its components' preferred sizes.
        pack();
    }
    
    /**
     * Opens the customer breakdown for the plant code on the selected row. The popup is shown only
     * while a row is selected, so getSelectedRow is not -1 here.
     */
    private void mnuPlantActionPerformed(java.awt.event.ActionEvent evt)
    {

    	int    selectedRow 	= tblDisposalAnalysisByPlant.getSelectedRow();
    	// The view row is mapped to the model row before reading, because header sorting reorders
    	// rows; e.g. view row 0 can be model row 5 after a sort.
    	String pdesc = model.getShadowValueAt(  sorter.getActualRow(selectedRow) , 1).toString().trim();
    	HashMap map 		= new HashMap();
    	
    	// The wait cursor stays on through the lookup and frame creation and is reset once the new
    	// frame is visible.
    	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));  //hour glass

    	map.put("cod", pdesc);

    	// If the lookup below throws, its message is printed and this empty PDesc goes on to the
    	// new frame instead.
    	PDesc     pdescDB 		= new PDesc();
    	try
		{
			pdescDB 		= new PDesc(map);
		} catch (DCException dce)
		{
			System.out.println(dce.getMessage());
		}
    	
        JDesktopPane 					desktop 		= getDesktopPane();
    	ifrmDisposalAnalysisByPlantByCust pdescCustAnal = new ifrmDisposalAnalysisByPlantByCust(pdescDB, period);
    	
    	// The new frame is centred before it is added to the desktop and made visible.
    	DCSUtils.centreMe(desktop, pdescCustAnal);
    	
    	desktop.add(pdescCustAnal);
    	
    	pdescCustAnal.setVisible(true);
    	
    	setCursor(Cursor.getDefaultCursor());
    	
    	try
    	{
    		// Brings the new frame to the front with focus; a veto is ignored, leaving it open but
    		// not selected.
    		pdescCustAnal.setSelected(true);
    	} catch (java.beans.PropertyVetoException e) {}
    }

    
    
    private void tblDisposalAnalysisByPlantMouseClicked(java.awt.event.MouseEvent evt)
    {
    	// The popup shows only when a row is selected and the click came from the right button.
    	if ( tblDisposalAnalysisByPlant.getSelectedRowCount() > 0 )
    	{
    		if (evt.getButton() == MouseEvent.BUTTON3)
    			popup.show(tblDisposalAnalysisByPlant, evt.getX(), evt.getY());
    	}
    }
    
    private void jButton5ActionPerformed(java.awt.event.ActionEvent evt)
    {
        shutUpShop();
    }
    
    /**
     * Saves the sorted table as CSV; this frame is passed as the dialog owner.
     */
    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt)
    {
        rptDisposalAnalysisByPlant rpt = new rptDisposalAnalysisByPlant();
        rpt.setTableModel(sorter);
        rpt.saveAsCSV(this);
    }
    
    /**
     * E-mails the report as PDF, using the desktop pane as the parent for any windows.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt)
    {
        rptDisposalAnalysisByPlant rpt = new rptDisposalAnalysisByPlant();
        rpt.setTableModel(sorter);
        rpt.sendByEmail(getDesktopPane());
    }
    
    /**
     * Prints the report straight to the default printer.
     */
    private void jButton231ActionPerformed(java.awt.event.ActionEvent evt)
    {
        rptDisposalAnalysisByPlant rpt = new rptDisposalAnalysisByPlant();
        rpt.setTableModel(sorter);
        rpt.printPDF(false);
    }
    
    /**
     * Opens a preview of the report before printing.
     */
    private void jButton222ActionPerformed(java.awt.event.ActionEvent evt)
    {
    	rptDisposalAnalysisByPlant rpt = new rptDisposalAnalysisByPlant();
        rpt.setTableModel(sorter);
        rpt.previewPDF();
    }
    
    /**
     * Test harness: sets the look and feel, opens a full-screen frame holding a desktop pane, then
     * loads and shows this frame.
     */
    public static void main(String args[])
    {
	    javax.swing.JFrame.setDefaultLookAndFeelDecorated(true);
		javax.swing.JDialog.setDefaultLookAndFeelDecorated(true);
		AlloyLookAndFeel.setProperty("alloy.licenseCode", "<ALLOY_LICENSE_CODE>");
		
		try {
			alloyLnF = new AlloyLookAndFeel();
			javax.swing.UIManager.setLookAndFeel(alloyLnF);
		}
		catch(javax.swing.UnsupportedLookAndFeelException ex) {
		    System.out.println(ex.getMessage());
		}
    	
        JFrame frm = new JFrame("Test Sales Summary");
        
        //launch in the middle of the screen
      	int inset = 25;
      	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      	// Leaves a 25-pixel margin on every side; on a 1920x1080 screen the frame is 1870x1030 at
      	// (25,25).
      	frm.setBounds(inset, inset, screenSize.width - inset*2, screenSize.height - inset*2);
      	
      	
    	frm.addWindowListener(new WindowAdapter(){ public void windowClosing(WindowEvent e) { System.exit(0); }});
    	
    	JDesktopPane desktop = new JDesktopPane(); //a specialized layered pane
    	
    	ImageIcon   icon 	= new ImageIcon( "C:/DCS-JAVA/Images/DEFAULT.JPG" );
    	JLabel 		l 		= new JLabel( icon );
    	
    	l.setBounds(0, 0, icon.getIconWidth(), icon.getIconHeight());
    	// The background label goes on the lowest layer so internal frames always draw above it.
    	desktop.add(l, new Integer(Integer.MIN_VALUE));
    	
    	
    	frm.setContentPane(desktop);
        frm.setVisible(true);
        
        // The progress frame is on the desktop and showing before the constructor below, which
        // reports loading progress to it.
        PleaseWait progress = new PleaseWait("Loading Data");
		desktop.add(progress);
		progress.displayProgress();
		progress.setMinimum(0);
       
        ifrmDisposalAnalysisByPlant custAnal = new ifrmDisposalAnalysisByPlant("2002-12", progress);
        desktop.add(custAnal);
        custAnal.setVisible(true);
    }
    
    /**
     * Closes this internal frame; if a listener vetoes, the exception is ignored and the frame
     * stays open.
     */
    private void shutUpShop()
    {
        try
        {
            setClosed(true);
        }
        catch (java.beans.PropertyVetoException pve){}
    }
    

    
}
