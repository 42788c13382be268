/*
 * Shows one plant description's hire figures for a period, broken down by customer, in an internal
 * frame with report output. The data constructor asks the PDesc for its customer table model and
 * puts it straight on the table. It then retitles the frame from the record's code and
 * description, hides some columns and gives four of them a CellAlignment renderer. initComponents
 * must run first because it creates the table, toolbar and buttons. Each toolbar button builds a
 * new rptHireAnalysisByPlantByCust from the same model and prints, previews, mails or saves it;
 * Cancel closes the frame.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.accounts.sales.rptHireAnalysisByPlantByCust;
import ie.galrirel.common.CellAlignment;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.hire.PDesc;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class ifrmPlantAnalysisByPlantByCust extends javax.swing.JInternalFrame   {

  /**
   * Table data reused by every report button; it stays null after the no-argument constructor, so
   * those buttons need the data constructor.
   */
  DCSTableModel model = null;

  /**
   * Keeps the initial empty table and initial title from initComponents.
   */
  public ifrmPlantAnalysisByPlantByCust()   {
    initComponents();
  }

  /**
   * Opened by ifrmPlantAnalysisByPlant's popup with a record looked up by its "cod" key. pdesc
   * must supply the "cod" and "desc1" fields read for the title, and period is passed unchanged to
   * getCustomerHireAnalysisTM.
   */
  public ifrmPlantAnalysisByPlantByCust (PDesc pdesc, String period )  {
    initComponents();
    // Set after initComponents, whose pack() would otherwise decide the size.
    setSize(700,500);

    model = pdesc.getCustomerHireAnalysisTM (period);
    // No TableSorter is used here, so rows stay in the model's order and header clicks do not
    // re-sort.
    tblPlantAnalysisByPlantByCust.setModel(model);
   
    // Replaces the initial title; each getString result is converted to text and trimmed, so a
    // code of "  AB1 " appears as "AB1".
    this.setTitle("Hire Analysis by Customer for " + pdesc.getString("cod").toString().trim() + " " + pdesc.getString("desc1").toString().trim());

    // Columns are hidden before the renderer lookups, so the getColumn positions below refer to
    // the column model as it stands after these calls.
    DCSUtils.hideColumn(tblPlantAnalysisByPlantByCust, 9);
    DCSUtils.hideColumn(tblPlantAnalysisByPlantByCust, 9);
    DCSUtils.hideColumn(tblPlantAnalysisByPlantByCust, 7);
    DCSUtils.hideColumn(tblPlantAnalysisByPlantByCust, 5);
    DCSUtils.hideColumn(tblPlantAnalysisByPlantByCust, 3);
    DCSUtils.hideColumn(tblPlantAnalysisByPlantByCust, 1);

    //Number display
    TableColumn column = null;
    // One renderer instance is shared across four columns; setValue is called with each column
    // before the renderer is installed on it.
    CellAlignment rend = new CellAlignment();


    column = tblPlantAnalysisByPlantByCust.getColumnModel().getColumn(1);
    rend.setValue(column);
    column.setCellRenderer(rend);

    column = tblPlantAnalysisByPlantByCust.getColumnModel().getColumn(2);
    rend.setValue(column);
    column.setCellRenderer(rend);

    column = tblPlantAnalysisByPlantByCust.getColumnModel().getColumn(3);
    rend.setValue(column);
    column.setCellRenderer(rend);

    column = tblPlantAnalysisByPlantByCust.getColumnModel().getColumn(4);
    rend.setValue(column);
    column.setCellRenderer(rend);

    column = null;
    rend = null;

  }

  /**
   * Builds the same layout as the by-plant frame but without a popup menu: toolbar in grid row 0,
   * separator in row 1, the table in row 2 taking all extra space, and Cancel in row 4.
   */
  private void initComponents()
  {
    jScrollPane1 = new javax.swing.JScrollPane();
    tblPlantAnalysisByPlantByCust = new javax.swing.JTable();
    jToolBar62 = new javax.swing.JToolBar();
    jButton231 = new javax.swing.JButton();
    jButton222 = new javax.swing.JButton();
    jButton1 = new javax.swing.JButton();
    jButton2 = new javax.swing.JButton();
    jSeparator91 = new javax.swing.JSeparator();
    jButton5 = new javax.swing.JButton();
    getContentPane().setLayout(new GridBagLayout());

    setIconifiable(true);
    setMaximizable(true);
    setResizable(true);
    // Initial title, kept only when the no-argument constructor is used.
    setTitle("Plant Disposal Analysis by Customer for XXXXXXXXXXXXXXXXXXX");
    
	  // Four empty rows under six headings until the data constructor installs the real model.
	  tblPlantAnalysisByPlantByCust.setModel(new DefaultTableModel(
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
    jScrollPane1.setViewportView(tblPlantAnalysisByPlantByCust);

    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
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
    gridBagConstraints.insets = new Insets(17, 0, 11, 0);
    getContentPane().add(jButton5, gridBagConstraints);

    // pack sizes the frame to the initial content, before the constructor's setSize takes over.
    pack();
  }

  /**
   * Cancel closes the frame through shutUpShop.
   */
  private void jButton5ActionPerformed(ActionEvent evt)
  {
    shutUpShop();
  }

  /**
   * Each report action creates a new report and passes it the unsorted model; this one saves as
   * CSV, with this frame passed to saveAsCSV.
   */
  private void jButton2ActionPerformed(ActionEvent evt)
  {
    //Create report
    rptHireAnalysisByPlantByCust rpt = new rptHireAnalysisByPlantByCust();
    rpt.setTableModel(model);
    rpt.saveAsCSV(this);
  }

  /**
   * Mails the report, passing the desktop pane this frame sits on to sendByEmail.
   */
  private void jButton1ActionPerformed(ActionEvent evt)
  {
    rptHireAnalysisByPlantByCust rpt = new rptHireAnalysisByPlantByCust();
    rpt.setTableModel(model);
    rpt.sendByEmail(getDesktopPane());
  }

  /**
   * Prints to the default printer through printPDF with false.
   */
  private void jButton231ActionPerformed(ActionEvent evt)
  {
    rptHireAnalysisByPlantByCust rpt = new rptHireAnalysisByPlantByCust();
    rpt.setTableModel(model);
    rpt.printPDF(false);
  }

  /**
   * Opens a preview of the same report through previewPDF.
   */
  private void jButton222ActionPerformed(ActionEvent evt)
  {
    rptHireAnalysisByPlantByCust rpt = new rptHireAnalysisByPlantByCust();
    rpt.setTableModel(model);
    rpt.previewPDF();
  }

  /**
   * Test entry point with the same look-and-feel and screen-filling desktop setup as the by-plant
   * frame; it shows an ifrmDisposalAnalysisByCustByPlant built with its no-argument constructor.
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
      // If the look and feel is refused, the message is printed and the default look stays in
      // place.
      System.out.println(ex.getMessage());
    }


    final javax.swing.JFrame frm = new javax.swing.JFrame("Test Sales Summary");

    int inset = 25;
    java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
    // Leaves a 25-pixel margin on every side; for example, a 1024x768 screen gives a 974x718 frame
    // at (25,25).
    frm.setBounds(inset, inset, screenSize.width - inset*2, screenSize.height - inset*2);

    frm.addWindowListener(new java.awt.event.WindowAdapter() {
        public void windowClosing(java.awt.event.WindowEvent e) {
          // Closing the test window ends the whole JVM.
          System.exit(0);
          }
				});

    final JDesktopPane desktop = new JDesktopPane();

  	final javax.swing.ImageIcon icon = new javax.swing.ImageIcon("C:/DCS-JAVA/Images/DEFAULT.JPG");
  	javax.swing.JLabel l = new javax.swing.JLabel(icon);
  	l.setBounds(0,0,icon.getIconWidth(),icon.getIconHeight());
  	// The lowest layer keeps the background image beneath every internal frame.
  	desktop.add(l, new Integer(Integer.MIN_VALUE));

    final ifrmDisposalAnalysisByCustByPlant custAnal = new ifrmDisposalAnalysisByCustByPlant();

    desktop.add(custAnal);
  	frm.setContentPane(desktop);
	  frm.setVisible(true);
	  custAnal.setVisible(true);
  }

  /**
   * Closes the frame; a PropertyVetoException is swallowed, which leaves the frame open.
   */
  private void shutUpShop()
  {
    try{ setClosed(true);} catch (java.beans.PropertyVetoException pve) {}
  }
  private javax.swing.JButton jButton1;
  private javax.swing.JButton jButton2;
  private javax.swing.JButton jButton222;
  private javax.swing.JButton jButton231;
  private javax.swing.JButton jButton5;
  private javax.swing.JScrollPane jScrollPane1;
  private javax.swing.JSeparator jSeparator91;
  private javax.swing.JToolBar jToolBar62;
  private javax.swing.JTable tblPlantAnalysisByPlantByCust;
  /**
   * Assigned only by main.
   */
  private static com.incors.plaf.alloy.AlloyLookAndFeel alloyLnF;
}
