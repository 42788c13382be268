/*
 * Modal dialog that loads one Task by primary key, shows its description in a text field and saves
 * the edited text back. The constructor builds the layout, then loads the task; if loading fails,
 * the field and OK are disabled so only Cancel remains. OK, or Enter in the field or on the OK
 * button, runs handleOK. handleOK rejects blank text, writes the trimmed text into the task, and
 * runs update and commit in a transaction, closing with RET_OK only on success. Callers read
 * getReturnStatus after show returns to decide whether to refresh.
 */
package ie.galrirel.WorkShopUI;

import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCException;
import ie.galrirel.workshop.Task;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class TaskEditor extends JDialog
{

  public static final int RET_CANCEL = 0;
  public static final int RET_OK = 1;

  private Task thisTask;
  /**
   * Starts as RET_CANCEL, so closing through the window's close box, which does not call doClose,
   * still reports cancel.
   */
  private int returnStatus = RET_CANCEL;
  
  private JButton btnOK;
  private JButton btnCancel;
  private JPanel buttonPanel;
  private JTextField txtDescription;
  private JPanel PanelHead;
  private JLabel jLabel1;

  /**
   *
   * @param parent
   * @param modal
   * @param nsuk primary key of the task to edit
   */
  public TaskEditor(Frame parent, boolean modal, int nsuk)
  {
    super(parent, modal);

    initComponents();

    // This fixed size is set after initComponents and overrides the size that pack computed there.
    setSize(440,150);
    
    // The key map holds "nsuk" with an Integer value, e.g. nsuk 7 gives {nsuk=7}, which the Task
    // constructor receives.
    Integer pk = new Integer(nsuk);
    HashMap primaryKeys = new HashMap();
    primaryKeys.put("nsuk", pk);
    try 
    {
        thisTask = new Task(primaryKeys);
        setupDetails();
    }
    catch (DCException e)
    {
        JOptionPane.showMessageDialog(this, e.getDescription());
        // thisTask stays null when the Task constructor throws, so disabling the field and OK
        // keeps handleOK from being reached through them.
        txtDescription.setEnabled(false);
        btnOK.setEnabled(false);
    }
  }


  /**
   * Populates the fields with data.
   */
  public void setupDetails()
  {
      // If getColumn returns null for "description", the toString call throws
      // NullPointerException.
      txtDescription.setText(thisTask.getColumn("description").toString().trim());
  }
  

  /**
   * This method returns an integer which can be used to determine whether or not
   * the user clicked OK on the panel, or cancelled it.
   *
   * @return return status of this dialog - one of RET_OK or RET_CANCEL
   */
  public int getReturnStatus()
  {
    return returnStatus;
  }

  /**
   * Closes the dialog
   *
   * @param retStatus
   */
  private void doClose(int retStatus)
  {
    returnStatus = retStatus;
    // For a modal dialog the caller's show returns once the dialog is hidden, so returnStatus must
    // be set before this.
    setVisible(false);
    dispose();
  }

  // layout manager uses absolute layout.
  private void initComponents() {

    PanelHead = new JPanel();
    jLabel1 = new JLabel();
    txtDescription = new JTextField();
    buttonPanel = new JPanel();
    btnOK = new JButton();
    btnCancel = new JButton();

    // AbsoluteLayout places the panels at fixed coordinates: the header at (10,10) sized 410x60
    // and the buttons at (10,80) sized 410x40, inside the 440x150 size the constructor sets.
    getContentPane().setLayout(new AbsoluteLayout());

    setTitle("Task Editor");
    setResizable(false);
    addWindowListener(new WindowAdapter() {
      public void windowOpened(WindowEvent evt) {
        formWindowOpened(evt);
      }
      public void windowClosing(WindowEvent evt) {
        closeDialog(evt);
      }
    }
    );

    PanelHead.setLayout(new AbsoluteLayout());

    PanelHead.setBorder(new TitledBorder(""));
    jLabel1.setFont(new Font("Dialog", Font.PLAIN, 12));
    jLabel1.setText("Description : ");
    // A width or height of -1 means the component keeps its preferred size.
    PanelHead.add(jLabel1, new AbsoluteConstraints(20, 20, -1, -1));

    txtDescription.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent evt) {
        txtDescriptionKeyPressed(evt);
      }
    }
    );

    PanelHead.add(txtDescription, new AbsoluteConstraints(100, 20, 270, -1));

    getContentPane().add(PanelHead, new AbsoluteConstraints(10, 10, 410, 60));

    buttonPanel.setLayout(new GridBagLayout());

    buttonPanel.setBorder(new TitledBorder(""));
    btnOK.setFont(new Font("Dialog", Font.PLAIN, 12));
    btnOK.setText("OK");
    btnOK.setMaximumSize(new Dimension(80, 20));
    btnOK.setMinimumSize(new Dimension(80, 20));
    btnOK.setPreferredSize(new Dimension(80, 20));
    btnOK.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        btnOKActionPerformed(evt);
      }
    }
    );
    btnOK.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent evt) {
        btnOKKeyPressed(evt);
      }
    }
    );

    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
    buttonPanel.add(btnOK, gridBagConstraints1);

    btnCancel.setFont(new Font("Dialog", Font.PLAIN, 12));
    btnCancel.setText("Cancel");
    btnCancel.setMaximumSize(new Dimension(80, 20));
    btnCancel.setMinimumSize(new Dimension(80, 20));
    btnCancel.setPreferredSize(new Dimension(80, 20));
    btnCancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        btnCancelActionPerformed(evt);
      }
    }
    );
    btnCancel.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent evt) {
        btnCancelKeyPressed(evt);
      }
    }
    );

    GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
    gridBagConstraints2.gridx = 1;
    gridBagConstraints2.gridy = 0;
    gridBagConstraints2.insets = new Insets(5, 5, 5, 5);
    buttonPanel.add(btnCancel, gridBagConstraints2);

    getContentPane().add(buttonPanel, new AbsoluteConstraints(10, 80, 410, 40));

    pack();
  }

  private void btnCancelKeyPressed(KeyEvent evt) {
    if (evt.getKeyCode() == KeyEvent.VK_ENTER) 
    {
        doClose(RET_CANCEL);
    }
  }

  private void btnOKKeyPressed(KeyEvent evt) {
    // Enter on the focused OK button saves, the same as clicking it.
    if (evt.getKeyCode() == KeyEvent.VK_ENTER) handleOK();
  }

  private void txtDescriptionKeyPressed(KeyEvent evt) {
    if (evt.getKeyCode() == KeyEvent.VK_ENTER) handleOK();
  }

  /**
   * Selecting all the text on open lets the user replace the description just by typing.
   */
  private void formWindowOpened(WindowEvent evt) {
      txtDescription.requestFocus();
      txtDescription.setSelectionStart(0);
      txtDescription.setSelectionEnd(txtDescription.getText().length());
  }

  /** Closes the dialog */
  private void btnCancelActionPerformed(ActionEvent evt) {
    doClose(RET_CANCEL);
  }
  
  
  private void handleOK() 
  {   
      // Blank or whitespace-only text is rejected before any database work starts.
      if (!validDescription())
      {
          JOptionPane.showMessageDialog(this, "Please enter Task Description.");
          txtDescription.requestFocus();
          return;
      }
      
      // The value is written into the task before the transaction starts, so a failed start leaves
      // the in-memory task changed while the dialog stays open.
      thisTask.setString("description", txtDescription.getText().trim());

      try 
      {
          ConnectDB.startTransaction();
      }
      catch (DCException e)
      {
          JOptionPane.showMessageDialog(this, "Cannot start the Transaction.\n"+e.getDescription());
          return;
      }
      
      try 
      {
          thisTask.update();
          ConnectDB.commit();
      }
      catch (DCException e)
      {
          // If the update or commit fails, the dialog rolls back and stays open with the text
          // selected for correction.
          JOptionPane.showMessageDialog(this, "Cannot Perform Update.\n"+e.getOriginalDescription());

          try 
          {
              ConnectDB.rollback();
          }
          catch (DCException f)
          {
              JOptionPane.showMessageDialog(this, "Cannot rollBack the Transaction.\n"+f.getDescription());
          }

          txtDescription.setSelectionStart(0);
          txtDescription.setSelectionEnd(txtDescription.getText().length());
          txtDescription.requestFocus();
          return;
      }

      // Reached only after a successful commit.
      doClose(RET_OK);
  }
  
  
  private void btnOKActionPerformed(ActionEvent evt) {
 
      handleOK();      
  }


  /** Closes the dialog */
  private void closeDialog(WindowEvent evt) {
    setVisible(false);
    dispose();
  }

  private boolean validDescription()
  {
      // Blank means a trimmed length of 0, e.g. "   " fails and " a " passes.
      StringBuffer sb = new StringBuffer(txtDescription.getText().trim());
      if (sb.length() == 0) return false;
      return true;
  }
  
  /**
   * @param args the command line arguments
   */
  public static void main(String args[]) {
    // A standalone launch edits the task with key 0 in a modal dialog, and show blocks until the
    // dialog closes.
    new TaskEditor(new JFrame(), true, 0).show();
  }
}
