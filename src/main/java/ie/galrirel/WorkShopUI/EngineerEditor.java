/*
 * A modal Swing dialog that loads one engineer record by its key, shows its name, cost per hour,
 * invoice per hour and operator id, and writes edits back inside a database transaction. The
 * constructor builds the widgets, loads the record through Engineer and copies its columns into
 * the text fields. Enter and Tab handlers walk focus from name to cost to invoice, and Enter on
 * the invoice field moves it to the search button, which opens an operator picker. OK runs
 * handleOK, which validates the fields in order, copies them into the Engineer and updates it
 * between ConnectDB.startTransaction and commit. Only a successful commit closes the dialog with
 * RET_OK, which callers read through getReturnStatus once the modal dialog has been hidden.
 */
package ie.galrirel.WorkShopUI;

import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCException;
import ie.galrirel.workshop.Engineer;

import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.util.HashMap;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class EngineerEditor extends javax.swing.JDialog 
{
  private boolean mb_Update;
  private int mi_Serial;
 
  /**
   * Record being edited; it stays null when the constructor's load throws, in which case OK is
   * disabled.
   */
  private Engineer thisEngineer;
  
  /**
   * Set as a side effect of validCostPerHour, so handleOK may read it only after that check has
   * passed.
   */
  BigDecimal lBD_CostPerHour;
  /**
   * Set as a side effect of validInvoicePerHour, under the same rule as the cost field.
   */
  BigDecimal lBD_InvoicePerHour;
  int operatorID;
   
   
  /** A return status code - returned if Cancel button has been pressed */
  public static final int RET_CANCEL = 0;
  /** A return status code - returned if OK button has been pressed */
  public static final int RET_OK = 1;

  /**
   * initComponents must run before setupDetails because the text fields are created there; the
   * setSize call after it replaces the size chosen by pack.
   */
  public EngineerEditor(java.awt.Frame parent, boolean modal, int engineerNsuk) 
  {
    super(parent, modal);
    
    // Setup the form components. 
    initComponents();
    
    // Set the dialog size to what we want it to be.
    setSize(440, 255);
     
    // The key is boxed and passed in a map under "nsuk", so main's value 99 becomes {"nsuk"=99}.
    Integer lo_Serial = new Integer(engineerNsuk);
    HashMap  map = new HashMap();
    map.put("nsuk", lo_Serial);
    try
    {
      // The engineer is loaded by the "nsuk" key. If loading fails, the message is shown, the text
      // boxes stay blank and OK is disabled.
      thisEngineer = new Engineer(map);
      setupDetails();
    }catch(DCException e)
    {
      btnOK.setEnabled(false);
      JOptionPane.showMessageDialog(this, e.getDescription());
    }   
  }

  /**
   * Copies four columns into the fields, trimming each, and assumes every column is non-null
   * because toString is called on each value; operatorid goes into a read-only field.
   */
  public void setupDetails()
  {
    txtEngineerName.setText(thisEngineer.getColumn("name").toString().trim());
    txtCostPerHour.setText(thisEngineer.getColumn("cost_per_hour").toString().trim());
    txtInvoicePerHour.setText(thisEngineer.getColumn("invoice_per_hour").toString().trim());
    txtOperatorID.setText(thisEngineer.getColumn("operatorid").toString().trim());
    
  }
      
  /**
   * Returns RET_CANCEL unless doClose(RET_OK) ran; for a modal dialog, read it after
   * setVisible(true) returns.
   */
  public int getReturnStatus() 
  {
    return returnStatus;
  }
  
  /**
   * The status is stored before hiding, because hiding a modal dialog lets the caller's blocked
   * setVisible call return and read it.
   */
  private void doClose(int retStatus) 
  {
    returnStatus = retStatus;
    setVisible(false);
    dispose();
  }

    
  /**
   * Lays out three bordered panels on absolute coordinates: name at y 10, details at y 80 and
   * buttons at y 180, each 410 wide, which fits inside the 440 by 255 size set later.
   */
  private void initComponents() 
  {
    buttonPanel = new javax.swing.JPanel();
    btnOK = new javax.swing.JButton();
    btnCancel = new javax.swing.JButton();
    PanelDetails = new javax.swing.JPanel();
    jLabel2 = new javax.swing.JLabel();
    txtCostPerHour = new javax.swing.JTextField();
    jLabel3 = new javax.swing.JLabel();
    txtInvoicePerHour = new javax.swing.JTextField();
    txtOperatorID = new javax.swing.JTextField();
    jLabel4 = new javax.swing.JLabel();
    cmdSearch = new javax.swing.JButton();
    PanelHead = new javax.swing.JPanel();
    jLabel1 = new javax.swing.JLabel();
    txtEngineerName = new javax.swing.JTextField();

    getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

    setTitle("Engineer Editor");
    setResizable(false);
    // Opening the window puts focus on the name field, and closing it from the title bar counts as
    // Cancel.
    addWindowListener(new java.awt.event.WindowAdapter() 
    {
      public void windowOpened(java.awt.event.WindowEvent evt) 
      {
        formWindowOpened(evt);
      }

      public void windowClosing(java.awt.event.WindowEvent evt) 
      {
        closeDialog(evt);
      }
    }
    );

    buttonPanel.setLayout(new java.awt.GridBagLayout());
    
    buttonPanel.setBorder(new javax.swing.border.TitledBorder(""));
    btnOK.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
    btnOK.setText("OK");
    btnOK.setMaximumSize(new java.awt.Dimension(80, 20));
    btnOK.setMinimumSize(new java.awt.Dimension(80, 20));
    btnOK.setPreferredSize(new java.awt.Dimension(80, 20));
    btnOK.addActionListener(new java.awt.event.ActionListener() 
    {
      public void actionPerformed(java.awt.event.ActionEvent evt) 
      {
        btnOKActionPerformed(evt);
      }
    }
    );

    // Enter on the focused OK button takes the same path as a click.
    btnOK.addKeyListener(new java.awt.event.KeyAdapter() 
    {
      public void keyPressed(java.awt.event.KeyEvent evt) 
      {
        btnOKKeyPressed(evt);
      }
    }
    );

    java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
    buttonPanel.add(btnOK, gridBagConstraints1);

    btnCancel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
    btnCancel.setText("Cancel");
    btnCancel.setMaximumSize(new java.awt.Dimension(80, 20));
    btnCancel.setMinimumSize(new java.awt.Dimension(80, 20));
    btnCancel.setPreferredSize(new java.awt.Dimension(80, 20));
    btnCancel.addActionListener(new java.awt.event.ActionListener() 
    {
      public void actionPerformed(java.awt.event.ActionEvent evt) 
      {
        btnCancelActionPerformed(evt);
      }
    }
    );

    btnCancel.addKeyListener(new java.awt.event.KeyAdapter() 
    {
      public void keyPressed(java.awt.event.KeyEvent evt) 
      {
        btnCancelKeyPressed(evt);
      }
    }
    );

    java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
    gridBagConstraints2.gridx = 1;
    gridBagConstraints2.gridy = 0;
    gridBagConstraints2.insets = new java.awt.Insets(5, 5, 5, 5);
    buttonPanel.add(btnCancel, gridBagConstraints2);

    // The button panel spans 410 by 40 at (10, 180), and GridBagLayout centres the two 80 by 20
    // buttons side by side in it.
    getContentPane().add(buttonPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 180, 410, 40));

    PanelDetails.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

    PanelDetails.setBorder(new javax.swing.border.TitledBorder("Other Details"));
    jLabel2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
    jLabel2.setText("Cost Per Hour : ");
    PanelDetails.add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 30, -1, -1));

    txtCostPerHour.addKeyListener(new java.awt.event.KeyAdapter() 
    {
      public void keyPressed(java.awt.event.KeyEvent evt) 
      {
        txtCostPerHourKeyPressed(evt);
      }
    }
    );

    PanelDetails.add(txtCostPerHour, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 30, 50, -1));

    jLabel3.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
    jLabel3.setText("Invoice Per Hour : ");
    PanelDetails.add(jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 30, -1, -1));

    txtInvoicePerHour.addKeyListener(new java.awt.event.KeyAdapter() 
    {
      public void keyPressed(java.awt.event.KeyEvent evt) 
      {
        txtInvoicePerHourKeyPressed(evt);
      }
    }
    );
    PanelDetails.add(txtInvoicePerHour, new org.netbeans.lib.awtextra.AbsoluteConstraints(340, 30, 50, -1));

    // Not editable, so the operator id changes only through the search dialog.
    txtOperatorID.setEditable(false);
    PanelDetails.add(txtOperatorID, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 60, 30, 20));

    jLabel4.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
    jLabel4.setText("Operator ID : ");
    PanelDetails.add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 60, -1, -1));

    cmdSearch.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
    // The icon comes from a classpath resource, which must be present for the button to be built.
    cmdSearch.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Find16.gif")));
    cmdSearch.addActionListener(new java.awt.event.ActionListener() 
    {
      public void actionPerformed(java.awt.event.ActionEvent evt) 
      {
        cmdSearchActionPerformed(evt);
      }
    }
    );

    cmdSearch.addKeyListener(new java.awt.event.KeyAdapter() 
    {
      public void keyPressed(java.awt.event.KeyEvent evt) 
      {
        cmdSearchKeyPressed(evt);
      }
    }
    );

    PanelDetails.add(cmdSearch, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 60, 20, 20));

    getContentPane().add(PanelDetails, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 80, 410, 90));

    PanelHead.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

    PanelHead.setBorder(new javax.swing.border.TitledBorder(""));
    jLabel1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
    jLabel1.setText("Name : ");
    PanelHead.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 20, -1, -1));

    txtEngineerName.addKeyListener(new java.awt.event.KeyAdapter() 
    {
      public void keyPressed(java.awt.event.KeyEvent evt) 
      {
        txtEngineerNameKeyPressed(evt);
      }
    }
    );

    PanelHead.add(txtEngineerName, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 20, 260, -1));

    getContentPane().add(PanelHead, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 410, 60));

    pack();
  }

  private void btnOKKeyPressed(java.awt.event.KeyEvent evt) 
  {
    if(evt.getKeyCode() == KeyEvent.VK_ENTER)
    {
      handleOK();
    }
  }

  /**
   * Tab from Cancel returns focus to the name field and selects it, making the tab order a loop.
   */
  private void btnCancelKeyPressed(java.awt.event.KeyEvent evt) 
  {
    if(evt.getKeyCode() == KeyEvent.VK_ENTER)
    {
      doClose(RET_CANCEL);
    }
    if(evt.getKeyCode() == KeyEvent.VK_TAB )
    {
      txtEngineerName.requestFocus();
      txtEngineerName.setSelectionStart(0);
      txtEngineerName.setSelectionEnd(txtEngineerName.getText().length());
    }
  }

  private void cmdSearchKeyPressed(java.awt.event.KeyEvent evt) 
  {
    if(evt.getKeyCode() == KeyEvent.VK_ENTER)
    {
      searchForOperator();
    }
  }

  /**
   * Only Enter moves on from this field, and it goes to the search button rather than OK.
   */
  private void txtInvoicePerHourKeyPressed(java.awt.event.KeyEvent evt) 
  {
    if(evt.getKeyCode() == KeyEvent.VK_ENTER)
    {
      cmdSearch.requestFocus();
    }
        
  }

  /**
   * Enter or Tab moves on and selects the next field's text, so typing replaces the old value.
   */
  private void txtCostPerHourKeyPressed(java.awt.event.KeyEvent evt) 
  {
    if( (evt.getKeyCode() == KeyEvent.VK_ENTER) || (evt.getKeyCode() == KeyEvent.VK_TAB) )
    {
      txtInvoicePerHour.requestFocus();
      txtInvoicePerHour.setSelectionStart(0);
      txtInvoicePerHour.setSelectionEnd(txtInvoicePerHour.getText().length());
    }
  }

  private void formWindowOpened(java.awt.event.WindowEvent evt) 
  {
    txtEngineerName.requestFocus();
    txtEngineerName.setSelectionStart(0);
    txtEngineerName.setSelectionEnd(txtEngineerName.getText().length());
  }

    
  /**
   * Same focus step as the cost field, from name to cost.
   */
  private void txtEngineerNameKeyPressed(java.awt.event.KeyEvent evt)
  {
    if( (evt.getKeyCode() == KeyEvent.VK_ENTER) || (evt.getKeyCode() == KeyEvent.VK_TAB) )
    {
      txtCostPerHour.requestFocus();
      txtCostPerHour.setSelectionStart(0);
      txtCostPerHour.setSelectionEnd(txtCostPerHour.getText().length());
    }
  }

  private void btnCancelActionPerformed(java.awt.event.ActionEvent evt) 
  {
    doClose(RET_CANCEL);
  }

  /**
   * The checks run in order, and the first failure shows a message, focuses its field and stops,
   * so later fields are not checked. The rates are stored as doubles taken from the two-place
   * BigDecimals, so "12.345" is saved as 12.35.
   */
  private void handleOK()
  {
    //Check that fields are valid before saving
    if(!validName())
    {
      JOptionPane.showMessageDialog(this,"Please enter Engineer Name.");        
      txtEngineerName.requestFocus();
      return;
    }
    
    if(!validCostPerHour())
    {
      JOptionPane.showMessageDialog(this,"Please enter Cost Per Hour for the engineer.");        
      txtCostPerHour.requestFocus();
      return;    
    }
    
    if(!validInvoicePerHour())
    {
      JOptionPane.showMessageDialog(this,"Please enter Invoice Per Hour for the engineer.");        
      txtInvoicePerHour.requestFocus();
      return;    
    }


    //Update the Database with the new Engineer details
    thisEngineer.setString("name", txtEngineerName.getText().trim());
    thisEngineer.setInteger("operatorid", new Integer(txtOperatorID.getText().trim()));
    thisEngineer.setDouble("cost_per_hour", lBD_CostPerHour.doubleValue());
    thisEngineer.setDouble("invoice_per_hour", lBD_InvoicePerHour.doubleValue());
    
    // The outer catch handles only a failed startTransaction. Update or commit failures are caught
    // inside, rolled back and reported, and the dialog stays open.
    try
    {
      //Start the transaction
      ConnectDB.startTransaction();
            
      try
      {
        thisEngineer.update();
        //Commit the Transaction
        ConnectDB.commit();
      }
      catch(DCException DCSQL)
      {
        JOptionPane.showMessageDialog(this,"Cannot Perform Update.\n"+DCSQL.getOriginalDescription());        
        //Rollback the transaction
        try
        {
          // A failed rollback is reported separately, after which the method still returns without
          // closing.
          ConnectDB.rollback();
        }
        catch(DCException pDCE)
        {
          JOptionPane.showMessageDialog(this,"Cannot rollBack the Transaction.\n"+pDCE.getOriginalDescription());        
        }
        // After a failed update the name text is selected again so the user can retry.
        txtEngineerName.setSelectionStart(0);
        txtEngineerName.setSelectionEnd(txtEngineerName.getText().length());
        txtEngineerName.requestFocus();        
        return;
      }
      
      // Reached only after commit succeeds, so RET_OK always means the record was saved.
      doClose(RET_OK);
    }
    catch(DCException pDCE)
    {
      JOptionPane.showMessageDialog(this,"Cannot start the Transaction.\n"+pDCE.getOriginalDescription());        
    }
  }

  private void btnOKActionPerformed(java.awt.event.ActionEvent evt) 
  {
    handleOK(); 
  } 

  
  /**
   * Opens the operator picker as a modal dialog owned by a new frame and centred on this one;
   * setVisible blocks until it closes. Its status is compared with this class's RET_OK (1), and
   * only then is the chosen id copied in. Focus goes to OK either way.
   */
  private void searchForOperator()
  {
    //User has requested to search for an operator
    frmOperatorEngineerDetails lfrm_OpratorEngineerDetails = new frmOperatorEngineerDetails(new JFrame(), true, "");
    lfrm_OpratorEngineerDetails.setLocationRelativeTo(this);
    lfrm_OpratorEngineerDetails.setVisible(true);
    
    if(lfrm_OpratorEngineerDetails.getReturnStatus() == RET_OK)
    {
      txtOperatorID.setText( new Integer(lfrm_OpratorEngineerDetails.getOperatorID()).toString());
    }
    
    btnOK.requestFocus();
  }
  
  private void cmdSearchActionPerformed(java.awt.event.ActionEvent evt) {
    searchForOperator();
  }

  /**
   * True when the trimmed name is non-empty, so "   " fails.
   */
  private boolean validName()
  {
    StringBuffer lsb_StringBuffer = new StringBuffer(txtEngineerName.getText().trim());
    int intLength =  lsb_StringBuffer.length();

    if(intLength == 0)
    {
      //'No Name has been entered
      return false;
    }
    else
    {
      return true;
    }
  }

  /**
   * Trimmed text is parsed and rounded half up to two places, so "7.125" gives 7.13 and "-5" gives
   * -5.00. Text that is not a number, such as "abc", throws NumberFormatException, which is
   * returned as false.
   */
  private boolean validCostPerHour()
  {
    StringBuffer lsb_StringBuffer = new StringBuffer(txtCostPerHour.getText().trim());
    int intLength =  lsb_StringBuffer.length();

    if(intLength == 0)
    {
      //'No Cost Per Hour has been entered
      return false;
    }
    else
    {
      try
      {
        // Reset before parsing so that a failed parse leaves 0.00 rather than an earlier valid
        // value.
        lBD_CostPerHour = new BigDecimal("0.00");
        lBD_CostPerHour = new BigDecimal(lsb_StringBuffer.toString()).setScale(2, BigDecimal.ROUND_HALF_UP);
        return true;
      }
      catch(NumberFormatException NFEx)
      {
        return false;  
      }      
    }
  }

  /**
   * Same parse and rounding as validCostPerHour, so "40.004" gives 40.00, and invalid text returns
   * false.
   */
  private boolean validInvoicePerHour()
  {
    StringBuffer lsb_StringBuffer = new StringBuffer(txtInvoicePerHour.getText().trim());
    int intLength =  lsb_StringBuffer.length();

    if(intLength == 0)
    {
      //'No Invoice Per Hour has been entered
      return false;
    }
    else
    {
      try
      {
        // Reset first, as for the cost field, so a failed parse leaves 0.00.
        lBD_InvoicePerHour = new BigDecimal("0.00");
        lBD_InvoicePerHour = new BigDecimal(lsb_StringBuffer.toString()).setScale(2, BigDecimal.ROUND_HALF_UP);
        return true;
      }
      catch(NumberFormatException NFEx)
      {
        return false;  
      }
    }
  }

  
  private boolean validOperatorID()
  {
    return true;
  }

  
  

  /**
   * Closing from the window frame counts as Cancel.
   */
  private void closeDialog(java.awt.event.WindowEvent evt) 
  {
    doClose(RET_CANCEL);
  }
    
    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) 
    {
      // Runs the editor alone for engineer key 99 with a new owner frame.
      new EngineerEditor(new javax.swing.JFrame(), true, 99).show();
    }
    
    /**
     * Starts as RET_CANCEL, so any close that does not go through a successful OK reports cancel.
     */
    private int returnStatus = RET_CANCEL;
    private javax.swing.JPanel PanelDetails;
    private javax.swing.JButton btnOK;
    private javax.swing.JButton btnCancel;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JTextField txtEngineerName;
    private javax.swing.JPanel PanelHead;
    private javax.swing.JTextField txtOperatorID;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JTextField txtInvoicePerHour;
    private javax.swing.JTextField txtCostPerHour;
    private javax.swing.JButton cmdSearch;
    // End of variables declaration
    
}
