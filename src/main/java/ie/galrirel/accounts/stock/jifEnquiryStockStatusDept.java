/*
 * Shows an internal frame where the user picks a department and then a department group, lists
 * stock status rows for that choice in a table, and sends the result to report output. Choosing a
 * department rebuilds the group combo from DepartmentGroup. Choosing a group runs ShowReport,
 * which fetches a DCSTableModel from rptStockStatus for the whole department or for one group,
 * installs it in the table and hides its leading columns. The fetched model is kept in dtm, which
 * decides whether the print, preview, email and CSV buttons are enabled and is handed to a new
 * rptStockStatus on each click. The constructor is private, so instances come only from newIFrame.
 */
package ie.galrirel.accounts.stock;

import com.incors.plaf.alloy.AlloyLookAndFeel;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.Department;
import ie.galrirel.accounts.common.DepartmentGroup;
import ie.galrirel.common.CellAlignment;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSTableModel;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.border.BevelBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class jifEnquiryStockStatusDept extends DCSInternalFrame {
  
  /**
   * Key string returned by getStringKey; it matches the fully qualified name of this class.
   */
  private static final String PAGENAME = "ie.galrirel.accounts.stock.jifEnquiryStockStatusDept";
  
  private static AlloyLookAndFeel alloyLnF;
  static JDesktopPane desktop = null;
  /**
   * Table model from the last successful ShowReport query. It is null before any query and after a
   * failed one, and enableButtons checks it before turning on the report buttons.
   */
  protected DCSTableModel dtm;
  /**
   * Model of the department combo, kept as a field so ShowReport can read the selected
   * department's shadow value without casting the combo's model.
   */
  private DCSComboBoxModel thisDepartmentCBM = null;
  private HashMap DeptGroups;

/** Creates new form jifEnquiryStockStatusDept */
  private jifEnquiryStockStatusDept() {
    // Must run first, because it creates cbo_DeptFrom and cbo_DeptGroups, which the next lines
    // give models and selections.
    initComponents();
    
    thisDepartmentCBM = Department.getComboModel();
    cbo_DeptFrom.setModel(thisDepartmentCBM);
    // Selects the first department so that a shadow value is available when FillDeptGroups reads
    // it below.
    cbo_DeptFrom.setSelectedIndex(0);
    
    // Fills the group combo for the department just selected, so both combos agree when the frame
    // opens.
    FillDeptGroups();
  }
  
  /**
   * newIFrame method creates a new instance of this frame.
   * @return jifEnquiryStockStatusDept
   */  
  public static jifEnquiryStockStatusDept newIFrame() {
    // Only way to get an instance, because the constructor is private; each call builds a new
    // frame with freshly loaded department data.
    return new jifEnquiryStockStatusDept();
  }

  /**
   * getStringKey method returns the page's string key
   * @return String
   */  
  public String getStringKey(){
    return PAGENAME;
  }
  
  /**
   * getMenuName method returns the menu name
   * @return String
   */  
  public String getMenuName(){
    return "Enquiry Stock Status By Department";
  }

  /**
   * Turns a numeric code string into a three-digit, zero-padded form by parsing it after trimming
   * and padding by magnitude: "7 " gives "007", "42" gives "042" and "512" stays "512". A value of
   * 1000 or more matches none of the three branches, so the buffer stays empty. Text that is not
   * an integer makes the Integer constructor throw NumberFormatException.
   */
  private String CleanDeptCode(String asCode){
     Integer tmp = new Integer(asCode.trim());
     
     int i = tmp.intValue();  
     StringBuffer sb = null;
     sb = new StringBuffer();

     if (i <10) 
       sb.append("00").append(i);
     if ( (i >= 10) && (i < 100) )
       sb.append("0").append(i);
     if ( (i >= 100) && (i < 1000) ) 
       sb.append(i);
     
     String lsCode = sb.toString();
     sb = null;
     return lsCode;
  }
  
  /**
   * Sizes and aligns columns by view index, then hides leading columns. The model must have at
   * least eleven columns, because getColumn(10) is looked up. Widths are set before any removal,
   * so indices 2 to 10 refer to the model's full column order.
   */
  private void columnAlignTable(int deptGroup){
    
    TableColumn column = null;
    // A single CellAlignment instance is shared as the renderer of columns 6 to 10, and setValue
    // is called with each column before it is installed.
    CellAlignment rend = new CellAlignment();

    column = tbl_Display.getColumnModel().getColumn(2);
    column.setMinWidth(70);
    column.setMaxWidth(70);        
    
    column = tbl_Display.getColumnModel().getColumn(4);
    column.setMinWidth(80);
    column.setMaxWidth(80);    
    
    column = tbl_Display.getColumnModel().getColumn(6);
    column.setMinWidth(70);
    column.setMaxWidth(70);    
    rend.setValue(column);
    column.setCellRenderer(rend);    

    column = tbl_Display.getColumnModel().getColumn(7);
    column.setMinWidth(70);
    column.setMaxWidth(70);    
    rend.setValue(column);
    column.setCellRenderer(rend);
    
    column = tbl_Display.getColumnModel().getColumn(8);
    column.setMinWidth(70);
    column.setMaxWidth(70);    
    rend.setValue(column);
    column.setCellRenderer(rend);    
    
    column = tbl_Display.getColumnModel().getColumn(9);
    column.setMinWidth(70);
    column.setMaxWidth(70);    
    rend.setValue(column);
    column.setCellRenderer(rend);

    column = tbl_Display.getColumnModel().getColumn(10);
    column.setMinWidth(70);
    column.setMaxWidth(70);    
    rend.setValue(column);
    column.setCellRenderer(rend);
    
    // Hides the first view column. The model keeps its data, so report code reading dtm still sees
    // every column.
    column = tbl_Display.getColumnModel().getColumn(0);
    tbl_Display.removeColumn(column);
    
    // For a specific group a second column is hidden. After the first removal the original column
    // 1 has moved to index 0, so the same getColumn(0) call now removes it. With deptGroup 3,
    // original columns 0 and 1 are hidden; with -1, only column 0 is.
    if (deptGroup > -1){
      column = tbl_Display.getColumnModel().getColumn(0);
      tbl_Display.removeColumn(column);
    }

    column = null;
    rend = null;
  }


  /** This method is called from within the constructor to
   * initialize the form. */
  private void initComponents() {//GEN-BEGIN:initComponents
    // Builds the form. The content pane's grid rows are: 0 toolbar, 1 separator, 2 search panel, 3
    // results table, 4 results label, count and Close button.
    jScrollPane1 = new JScrollPane();
    tbl_Display = new JTable();
    jPanel1 = new JPanel();
    lbl_Dept = new JLabel();
    lbl_DeptGroup = new JLabel();
    cbo_DeptGroups = new JComboBox<>();
    cbo_DeptFrom = new JComboBox<>();
    lbl_ResultsLabel = new JLabel();
    lbl_Result = new JLabel();
    tbar = new JToolBar();
    but_Print = new JButton();
    but_Preview = new JButton();
    but_Email = new JButton();
    but_CSV = new JButton();
    jSeparator1 = new JSeparator();
    but_Close = new JButton();
    getContentPane().setLayout(new GridBagLayout());
    GridBagConstraints gridBagConstraints;
    setClosable(true);
    setIconifiable(true);
    setMaximizable(true);
    setResizable(true);
    setTitle("Enquiry - Stock Status");
    // Font style 1 is Font.BOLD.
    jScrollPane1.setFont(new Font("Dialog", 1, 12));
    // Placeholder ten-column model shown until ShowReport installs the model from rptStockStatus.
    // The last two columns report Double so numbers render as numbers, and canEdit keeps every
    // cell read-only.
    tbl_Display.setModel(new DefaultTableModel(
      new Object[][] {
        
      },
      new String [] {
        "Dept", "Dept Description", "Dept Group", "Dept Group Description", "Product", "Product Description", "Product Type", "Product Type Description", "Qunatity", "Value"
      }
    ) {
      Class[] types = new Class [] {
        String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, Double.class, Double.class
      };
      boolean[] canEdit = new boolean [] {
        false, false, false, false, false, false, false, false, false, false
      };
      
      public Class getColumnClass(int columnIndex) {
        return types [columnIndex];
      }
      
      public boolean isCellEditable(int rowIndex, int columnIndex) {
        return canEdit [columnIndex];
      }
    });
    jScrollPane1.setViewportView(tbl_Display);
    
    // The table spans all four grid columns and takes every extra width and height (weights 1.0),
    // so it grows when the frame is resized.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.gridwidth = 4;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(10, 10, 0, 10);
    getContentPane().add(jScrollPane1, gridBagConstraints);
    
    jPanel1.setLayout(new GridBagLayout());
    
    // Inside the search panel, grid columns 0 to 3 hold the department label, department combo,
    // group label and group combo, from left to right.
    jPanel1.setBorder(BorderFactory.createTitledBorder("Search Range"));
    lbl_Dept.setText("Department :");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.ipadx = 11;
    gridBagConstraints.ipady = 4;
    gridBagConstraints.anchor = GridBagConstraints.EAST;
    gridBagConstraints.insets = new Insets(0, 10, 0, 0);
    jPanel1.add(lbl_Dept, gridBagConstraints);
    
    lbl_DeptGroup.setText("Department Group :");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.ipadx = 2;
    gridBagConstraints.ipady = 4;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(0, 70, 0, 0);
    jPanel1.add(lbl_DeptGroup, gridBagConstraints);
    
    cbo_DeptGroups.setMinimumSize(new Dimension(180, 25));
    cbo_DeptGroups.setPreferredSize(new Dimension(180, 25));
    // Selecting a group triggers the report query through cbo_DeptGroupsActionPerformed.
    cbo_DeptGroups.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        cbo_DeptGroupsActionPerformed(evt);
      }
    });
    
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(0, 10, 0, 0);
    jPanel1.add(cbo_DeptGroups, gridBagConstraints);
    
    cbo_DeptFrom.setMinimumSize(new Dimension(180, 25));
    cbo_DeptFrom.setPreferredSize(new Dimension(180, 25));
    // Selecting a department only rebuilds the group list. No query runs until a group is chosen.
    cbo_DeptFrom.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        cbo_DeptFromActionPerformed(evt);
      }
    });
    
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.EAST;
    gridBagConstraints.insets = new Insets(0, 10, 0, 0);
    jPanel1.add(cbo_DeptFrom, gridBagConstraints);
    
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.gridwidth = 4;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.ipadx = 80;
    gridBagConstraints.ipady = 15;
    gridBagConstraints.insets = new Insets(8, 10, 0, 10);
    getContentPane().add(jPanel1, gridBagConstraints);
    
    lbl_ResultsLabel.setText("Results :");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.ipadx = 1;
    gridBagConstraints.insets = new Insets(0, 10, 0, 0);
    getContentPane().add(lbl_ResultsLabel, gridBagConstraints);
    
    lbl_Result.setText("0");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.ipadx = 53;
    gridBagConstraints.insets = new Insets(0, 10, 0, 0);
    getContentPane().add(lbl_Result, gridBagConstraints);
    
    tbar.setFloatable(false);
    but_Print.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Print16.gif")));
    but_Print.setToolTipText("Print Report");
    but_Print.setBorder(null);
    but_Print.setBorderPainted(false);
    // All four report buttons start disabled and are only turned on by enableButtons once dtm
    // holds a model.
    but_Print.setEnabled(false);
    but_Print.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        but_PrintActionPerformed(evt);
      }
    });
    
    tbar.add(but_Print);
    
    but_Preview.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif")));
    but_Preview.setToolTipText("Preview Report");
    but_Preview.setBorder(null);
    but_Preview.setBorderPainted(false);
    but_Preview.setEnabled(false);
    but_Preview.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        but_PreviewActionPerformed(evt);
      }
    });
    
    tbar.add(but_Preview);
    
    but_Email.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SendMail16.gif")));
    but_Email.setToolTipText("Email Report");
    but_Email.setBorder(null);
    but_Email.setBorderPainted(false);
    but_Email.setEnabled(false);
    but_Email.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        but_EmailActionPerformed(evt);
      }
    });
    
    tbar.add(but_Email);
    
    but_CSV.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SaveAs16.gif")));
    but_CSV.setToolTipText("Save Report to Comma Seperated File");
    but_CSV.setBorder(null);
    but_CSV.setBorderPainted(false);
    but_CSV.setEnabled(false);
    but_CSV.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        but_CSVActionPerformed(evt);
      }
    });
    
    tbar.add(but_CSV);
    
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = 4;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.ipadx = 596;
    getContentPane().add(tbar, gridBagConstraints);
    
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.gridwidth = 4;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.ipadx = 730;
    gridBagConstraints.insets = new Insets(0, 10, 0, 10);
    getContentPane().add(jSeparator1, gridBagConstraints);
    
    but_Close.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete2.png")));
    but_Close.setText("Close");
    but_Close.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.white, Color.gray, null, null));
    but_Close.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        but_CloseActionPerformed(evt);
      }
    });
    
    // Any key pressed while Close has focus closes the frame, not just Enter or Space.
    but_Close.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent evt) {
        but_CloseKeyPressed(evt);
      }
    });
    
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.ipadx = 23;
    gridBagConstraints.anchor = GridBagConstraints.EAST;
    gridBagConstraints.insets = new Insets(10, 10, 10, 10);
    getContentPane().add(but_Close, gridBagConstraints);
    
    // Sizes the frame to the preferred sizes and ipad values set above.
    pack();
  }//GEN-END:initComponents

  /**
   * Enables the four report buttons when a model exists. It never disables them; ShowReport does
   * that on failure.
   */
  private void enableButtons(){
    if (dtm != null){
      but_CSV.setEnabled(true);
      but_Email.setEnabled(true);
      but_Preview.setEnabled(true);
      but_Print.setEnabled(true);      
    }
  }
  private void but_CSVActionPerformed(ActionEvent evt) {//GEN-FIRST:event_but_CSVActionPerformed
    // Each report action builds a new rptStockStatus and hands it dtm, so output reflects the last
    // successful query.
    rptStockStatus rpt = new rptStockStatus();
    rpt.setTableModel(dtm);
    rpt.saveAsCSV(this);
    rpt = null;
  }//GEN-LAST:event_but_CSVActionPerformed

  private void but_EmailActionPerformed(ActionEvent evt) {//GEN-FIRST:event_but_EmailActionPerformed
    rptStockStatus rpt = new rptStockStatus();
    rpt.setTableModel(dtm);
    // Email goes through the desktop pane that holds this frame, while CSV saving takes the frame
    // itself as its parent.
    rpt.sendByEmail(getDesktopPane());
    rpt = null;
  }//GEN-LAST:event_but_EmailActionPerformed

  private void but_PreviewActionPerformed(ActionEvent evt) {//GEN-FIRST:event_but_PreviewActionPerformed
    rptStockStatus rpt = new rptStockStatus();
    rpt.setTableModel(dtm);
    rpt.previewPDF(697, 680);  
    rpt = null;
  }//GEN-LAST:event_but_PreviewActionPerformed

  private void but_CloseActionPerformed(ActionEvent evt) {//GEN-FIRST:event_but_CloseActionPerformed
    dispose();
  }//GEN-LAST:event_but_CloseActionPerformed

  private void but_CloseKeyPressed(KeyEvent evt) {//GEN-FIRST:event_but_CloseKeyPressed
    dispose();
  }//GEN-LAST:event_but_CloseKeyPressed

  /**
   * The wait cursor covers the group lookup. enableButtons runs afterwards, so a model left over
   * from an earlier department keeps the buttons enabled.
   */
  private void cbo_DeptFromActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cbo_DeptFromActionPerformed
 
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    FillDeptGroups();
    setCursor(Cursor.getDefaultCursor());
    enableButtons();

  }//GEN-LAST:event_cbo_DeptFromActionPerformed

  /**
   * Runs the query under a wait cursor. enableButtons afterwards turns the buttons on only if
   * ShowReport left dtm non-null.
   */
  private void cbo_DeptGroupsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cbo_DeptGroupsActionPerformed
    
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    ShowReport();
    setCursor(Cursor.getDefaultCursor());
    enableButtons();

  }//GEN-LAST:event_cbo_DeptGroupsActionPerformed

  private void but_PrintActionPerformed(ActionEvent evt) {//GEN-FIRST:event_but_PrintActionPerformed
    rptStockStatus rpt = new rptStockStatus();
    rpt.setTableModel(dtm);
    rpt.printPDF(false);  
    rpt = null;
  }//GEN-LAST:event_but_PrintActionPerformed

  /**
   * Reads the selected department's shadow value from its combo model and replaces the group
   * combo's model with the header-bearing list DepartmentGroup builds for that department.
   */
  private void FillDeptGroups(){
    DCSComboBoxModel deptModel = (DCSComboBoxModel)cbo_DeptFrom.getModel();
    Integer dept = (Integer)deptModel.getSelectedShadow();
    cbo_DeptGroups.setModel(DepartmentGroup.getComboModelWithHeaders(dept));
  }

  private void ShowMessage(String asMessage){
    // A null parent centres the dialog on the screen rather than on this frame.
    JOptionPane.showMessageDialog(null,asMessage);
  }

  /**
   * Returns false only when Department.findbyCod throws JDataNotFoundException and true whenever
   * the lookup returns. Other exceptions pass through to the caller.
   */
  private boolean isValidDept(String asDept){
    HashMap map = new HashMap();
    map.put("cod",asDept);
    Department dDB = null;
    
    try {
       dDB = Department.findbyCod(asDept);
    }catch(JDataNotFoundException d){
      return false;
    }
    
    dDB = null;
    return true;
  }

    /**
     * Chooses the query from the group combo. The "** All Dept Groups" entry maps to -1 and loads
     * the whole department. Any other entry uses its shadow value as the group id. For example, a
     * group with shadow 3 calls getDeptGroupTableModel(dept, 3), and columnAlignTable then hides
     * two columns instead of one.
     */
    private void ShowReport(){
      int deptGroup = -1;    

      // A negative index means nothing is selected, so the table is only cleared and dtm keeps its
      // earlier value.
      if (cbo_DeptGroups.getSelectedIndex() >= 0 ){
      
        Integer dept = (Integer)thisDepartmentCBM.getSelectedShadow();
        // The check compares the displayed text, so it depends on the exact header string the
        // group model supplies.
        if (((String)cbo_DeptGroups.getSelectedItem()).equals("** All Dept Groups")){
          deptGroup = -1;
        }else{
          deptGroup = ((Integer)((DCSComboBoxModel)cbo_DeptGroups.getModel()).getSelectedShadow()).intValue();
        }
        
        try{
          if (deptGroup > -1)
            dtm = rptStockStatus.getDeptGroupTableModel(dept,deptGroup);
          else
            dtm = rptStockStatus.getDeptTableModel(dept.intValue(),false,null);
  
          // The new model must be installed before columnAlignTable runs, because column hiding
          // and sizing work on the view columns created from it.
          tbl_Display.setModel(dtm);        
          columnAlignTable(deptGroup);
        
        }catch(DCException dce){
          // On failure, the error is printed and also shown in a dialog. dtm is cleared and the
          // buttons are disabled, so no report can be produced from a model that no longer matches
          // the table.
          System.out.println("error " + dce.getOriginalDescription());
          dtm = null;
          tbl_Display.setModel(new DCSTableModel());
          but_CSV.setEnabled(false);
          but_Email.setEnabled(false);
          but_Preview.setEnabled(false);
          but_Print.setEnabled(false);
          ShowMessage("error " + dce.getOriginalDescription());
        }
      } else {
        tbl_Display.setModel(new DCSTableModel());
      }
    }
  
  /**
   * Installs a ten-column model with two empty rows. Unlike the one in initComponents, it does not
   * override isCellEditable, so DefaultTableModel's default editability applies.
   */
  private void ResetTableDisplay(){
    tbl_Display.setModel(new DefaultTableModel(
      new Object [][] {
        {null, null, null, null, null, null, null, null, null, null},
        {null, null, null, null, null, null, null, null, null, null}
      },
      new String [] {
        "Dept", "Dept Description", "Dept Group", "Dept Group Description",
        "Product", "Product Description", "Product Type",
        "Product Type Description", "Quantity", "Value"
      }
    ) {
      Class[] types = new Class [] {
        String.class, String.class, String.class, String.class,
        String.class, String.class, String.class, String.class,
        Double.class, Double.class
      };
      
      public Class getColumnClass(int columnIndex) {
        return types [columnIndex];
      }
    });
  }  
    
    
  
  /**
   * Hides leading view columns and sizes the rest. With the ten-column layout of ResetTableDisplay
   * and -1, two columns are hidden and eight remain, so view indices 6 and 7 are the original
   * Quantity and Value columns and get the alignment renderer.
   */
  private void SetColumnWidths(int aiDeptGroup){
    TableColumn column = null;
    CellAlignment alignment = new CellAlignment();
    
    if (aiDeptGroup == -1){
      // Each removal shifts the remaining columns left, so getColumn(0) repeated twice hides
      // original columns 0 and 1.
      column = tbl_Display.getColumnModel().getColumn(0);
      tbl_Display.removeColumn(column); 

      column = tbl_Display.getColumnModel().getColumn(0);
      tbl_Display.removeColumn(column);
      
      column = tbl_Display.getColumnModel().getColumn(0);
      column.setPreferredWidth(70);
      column.setMaxWidth(70);

      column = tbl_Display.getColumnModel().getColumn(2);
      column.setPreferredWidth(60);
      column.setMaxWidth(60);
      
      column = tbl_Display.getColumnModel().getColumn(4);
      column.setPreferredWidth(65);
      column.setMaxWidth(65);
      
      column = tbl_Display.getColumnModel().getColumn(6);
      column.setPreferredWidth(80);
      column.setMaxWidth(80);
      column.setCellRenderer(alignment);
      
      column = tbl_Display.getColumnModel().getColumn(7);
      column.setPreferredWidth(80);
      column.setMaxWidth(80);
      column.setCellRenderer(alignment);
      
    }else{
      
      // For a specific group four columns are hidden and six remain. View indices 4 and 5 then map
      // to original columns 8 and 9, which is why the renderer goes on 4 and 5 here rather than on
      // 6 and 7.
      column = tbl_Display.getColumnModel().getColumn(0);
      tbl_Display.removeColumn(column);
      
      column = tbl_Display.getColumnModel().getColumn(0);
      tbl_Display.removeColumn(column);

      column = tbl_Display.getColumnModel().getColumn(0);
      tbl_Display.removeColumn(column);

      column = tbl_Display.getColumnModel().getColumn(0);
      tbl_Display.removeColumn(column);
      
      column = tbl_Display.getColumnModel().getColumn(0);
      column.setPreferredWidth(60);
      column.setMaxWidth(60);

      column = tbl_Display.getColumnModel().getColumn(2);
      column.setPreferredWidth(80);
      column.setMaxWidth(80);
      
      column = tbl_Display.getColumnModel().getColumn(4);
      column.setPreferredWidth(80);
      column.setMaxWidth(80);
      column.setCellRenderer(alignment);
      
      column = tbl_Display.getColumnModel().getColumn(5);
      column.setPreferredWidth(80);
      column.setMaxWidth(80);
      column.setCellRenderer(alignment);
    }
    column = null;
    
  }  

  
  
  
  //GEN-BEGIN:variables
  private javax.swing.JButton but_CSV;
  private javax.swing.JButton but_Close;
  private javax.swing.JButton but_Email;
  private javax.swing.JButton but_Preview;
  private javax.swing.JButton but_Print;
  /**
   * Department selector. Its model is set in the constructor from Department.getComboModel.
   */
  private javax.swing.JComboBox cbo_DeptFrom;
  /**
   * Group selector. Its model is replaced each time FillDeptGroups runs.
   */
  private javax.swing.JComboBox cbo_DeptGroups;
  private javax.swing.JPanel jPanel1;
  private javax.swing.JScrollPane jScrollPane1;
  private javax.swing.JSeparator jSeparator1;
  private javax.swing.JLabel lbl_Dept;
  private javax.swing.JLabel lbl_DeptGroup;
  /**
   * Label for the result count. Only the text "0" set in initComponents is ever assigned to it.
   */
  private javax.swing.JLabel lbl_Result;
  private javax.swing.JLabel lbl_ResultsLabel;
  private javax.swing.JToolBar tbar;
  /**
   * Results grid. Its model is replaced on each query, and some of its columns are hidden from
   * view while the data stays in dtm.
   */
  private javax.swing.JTable tbl_Display;
  // End of variables declaration//GEN-END:variables
}
