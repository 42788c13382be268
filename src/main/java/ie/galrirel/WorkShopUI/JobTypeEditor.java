/*
 * Modal dialog that loads one job type by its nsuk key, shows its description for editing and
 * saves the change. The constructor loads the record and fills the text field. handleOK, reached
 * from the OK button or from Enter in the text field or on OK, checks the text, writes it to the
 * loaded object and updates it inside a database transaction. Only a committed update closes with
 * RET_OK. Cancel, Enter on Cancel and the window close box all leave returnStatus at RET_CANCEL,
 * which callers read through getReturnStatus after the dialog closes.
 */
package ie.galrirel.WorkShopUI;

import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCException;
import ie.galrirel.workshop.JobType;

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

public class JobTypeEditor extends JDialog {
    /**
     * Stays null if the constructor's load throws; handleOK checks for that before saving.
     */
    private JobType thisJobType;
    /** Return value if the dialog is canceled. */
    public static final int RET_CANCEL = 0;
    /** Return value if the dialog is sucessfully accepted. */
    public static final int RET_OK = 1;
    
    /**
     * Starts as RET_CANCEL, so any close other than a successful save reports cancel.
     */
    private int returnStatus = RET_CANCEL;
    /** Creates new form JobTypeEditor */
    public JobTypeEditor(Frame parent, boolean modal,int JobTypeID) {
        super(parent, modal);
        initComponents();
        // Set after initComponents, so this size replaces the one that pack computed.
        this.setSize(440,150);
        Integer idValue = new Integer(JobTypeID);
        HashMap hm = new HashMap();
        hm.put("nsuk",idValue);
        // The key map holds one entry, nsuk, as an Integer. On a load error the message is shown,
        // setupDetails is skipped, and the dialog opens with an empty field.
        try
        {
            thisJobType = new JobType(hm);
            setupDetails();
        }
        catch(DCException err)
        {
            JOptionPane.showMessageDialog(this,err.getDescription());
        }
    }
  /**
   * Needs thisJobType to be loaded; the stored description is trimmed before display.
   */
  public void setupDetails()
  {
    txtDescription.setText(thisJobType.getColumn("description").toString().trim());
  }
    /** @return the return status of this dialog - one of RET_OK or RET_CANCEL */
    public int getReturnStatus() {
        return returnStatus;
    }

    /**
     * The status is stored before hiding, so it is already set when a caller's modal show returns.
     */
    private void doClose(int retStatus) {
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        PanelHead = new JPanel();
        jLabel1 = new JLabel();
        txtDescription = new JTextField();
        buttonPanel = new JPanel();
        btnOK = new JButton();
        btnCancel = new JButton();
        // AbsoluteLayout places the two panels at fixed pixel positions; only the button row uses
        // GridBagLayout, which centres OK and Cancel side by side.
        getContentPane().setLayout(new AbsoluteLayout());
        setTitle("Job Type Editor");
        setResizable(false);
        addWindowListener(new WindowAdapter()
        {
            public void windowOpened(WindowEvent evt)
            {
                formWindowOpened(evt);
            }
            public void windowClosing(WindowEvent evt)
            {
                closeDialog(evt);
            }
        });

        PanelHead.setLayout(new AbsoluteLayout());
        PanelHead.setBorder(new TitledBorder(""));
        jLabel1.setFont(new Font("Dialog", 0, 12));
        jLabel1.setText("Description : ");
        PanelHead.add(jLabel1, new AbsoluteConstraints(20, 20, -1, -1));

        txtDescription.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
                txtDescriptionKeyPressed(evt);
            }
        });

        PanelHead.add(txtDescription, new AbsoluteConstraints(100, 20, 270, -1));

        getContentPane().add(PanelHead, new AbsoluteConstraints(10, 10, 410, 60));

        buttonPanel.setLayout(new GridBagLayout());
        buttonPanel.setBorder(new TitledBorder(""));
        btnOK.setFont(new Font("Dialog", 0, 12));
        btnOK.setText("OK");
        btnOK.setMaximumSize(new Dimension(80, 20));
        btnOK.setMinimumSize(new Dimension(80, 20));
        btnOK.setPreferredSize(new Dimension(80, 20));
        btnOK.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btnOKActionPerformed(evt);
            }
        });

        btnOK.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
                btnOKKeyPressed(evt);
            }
        });

        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        buttonPanel.add(btnOK, gridBagConstraints1);

        btnCancel.setFont(new Font("Dialog", 0, 12));
        btnCancel.setText("Cancel");
        btnCancel.setMaximumSize(new Dimension(80, 20));
        btnCancel.setMinimumSize(new Dimension(80, 20));
        btnCancel.setPreferredSize(new Dimension(80, 20));
        btnCancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btnCancelActionPerformed(evt);
            }
        });

        btnCancel.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
                btnCancelKeyPressed(evt);
            }
        });

        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.insets = new Insets(5, 5, 5, 5);
        buttonPanel.add(btnCancel, gridBagConstraints2);

        getContentPane().add(buttonPanel, new AbsoluteConstraints(10, 80, 410, 40));

        pack();
    }//GEN-END:initComponents

    /**
     * Selecting the whole description on open means typing replaces the loaded text rather than
     * adding to it.
     */
    private void formWindowOpened(WindowEvent evt)//GEN-FIRST:event_formWindowOpened
    {//GEN-HEADEREND:event_formWindowOpened
        txtDescription.requestFocus();
        txtDescription.setSelectionStart(0);
        txtDescription.setSelectionEnd(txtDescription.getText().length());
    }//GEN-LAST:event_formWindowOpened

    private void btnCancelKeyPressed(KeyEvent evt)//GEN-FIRST:event_btnCancelKeyPressed
    {//GEN-HEADEREND:event_btnCancelKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER)
        {
            doClose(RET_CANCEL);
        }
    }//GEN-LAST:event_btnCancelKeyPressed

    private void txtDescriptionKeyPressed(KeyEvent evt)//GEN-FIRST:event_txtDescriptionKeyPressed
    {//GEN-HEADEREND:event_txtDescriptionKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER)
        {
            handleOK();
        }
    }//GEN-LAST:event_txtDescriptionKeyPressed

    private void btnOKKeyPressed(KeyEvent evt)//GEN-FIRST:event_btnOKKeyPressed
    {//GEN-HEADEREND:event_btnOKKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER)
        {
            handleOK();
        }
    }//GEN-LAST:event_btnOKKeyPressed

    private void btnCancelActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnCancelActionPerformed
    {//GEN-HEADEREND:event_btnCancelActionPerformed
        doClose(RET_CANCEL);
    }//GEN-LAST:event_btnCancelActionPerformed

    /**
     * The text is validated first, then the loaded object is checked, and only then is the
     * description set and a transaction begun. The description is put on the object before the
     * transaction starts, so after a failed update the object still holds the typed text.
     */
    private void handleOK()
    {
        if ( !validDescription())
        {
            JOptionPane.showMessageDialog(this,"Please enter Job Type Description.");
            txtDescription.requestFocus();
            return;
        }

    // Code to update is entered here
        if (thisJobType == null)
        {
            JOptionPane.showMessageDialog(this,"Cannot Perform Update.\nThe Job Type was not loaded.");
            return;
        }
        thisJobType.setString("description", txtDescription.getText().trim()) ;
        try
        {
            ConnectDB.startTransaction();
        }
        catch (DCException eErr)
        {
            JOptionPane.showMessageDialog(this,"Cannot start the Transaction.\n" +
                                          eErr.getDescription());
            // Without a transaction nothing is written and the dialog stays open.
            return;
        }

        try
        {
            thisJobType.update();
            ConnectDB.commit();
        }
        catch(DCException e)
        {
            // The transaction is rolled back and the dialog stays open with the text selected, so
            // the user can correct it and retry; returnStatus is unchanged.
            JOptionPane.showMessageDialog(this,"Cannot Perform Update.\n" + e.getOriginalDescription());
            try
            {
                ConnectDB.rollback();
            }
            catch(DCException rollError)
            {
                JOptionPane.showMessageDialog(this,"Cannot rollBack the Transaction.\n"
                                              + rollError.getDescription());
            }
            txtDescription.setSelectionStart(0);
            txtDescription.setSelectionEnd(txtDescription.getText().length());
            txtDescription.requestFocus();
            return;

        }
        doClose(RET_OK);
    }

    private void btnOKActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnOKActionPerformed
    {//GEN-HEADEREND:event_btnOKActionPerformed
        handleOK();
    }//GEN-LAST:event_btnOKActionPerformed

    /** Closes the dialog */
    private void closeDialog(WindowEvent evt)//GEN-FIRST:event_closeDialog
    {//GEN-HEADEREND:event_closeDialog
        setVisible(false);
        dispose();
    }//GEN-LAST:event_closeDialog

  /**
   * The text is trimmed first, so input of only spaces, such as "   ", has length 0 and fails.
   */
  private boolean validDescription()
  {
    String ls_DescriptionToValid = new StringBuffer(txtDescription.getText().trim()).toString() ;
    if(ls_DescriptionToValid.length() == 0)
      return false;
    else
      return true ;
  }

    /**
    * @param args the command line arguments
    */
    public static void main(String args[])
    {
        // Opens the editor for job type id 0 under a new frame; because the dialog is modal,
        // show() blocks until it closes.
        new JobTypeEditor(new JFrame(), true,0).show();
    }

      //------------------ Variable Declaration------------------------------
      private JButton btnOK;
      private JButton btnCancel;
      private JPanel buttonPanel;
      private JTextField txtDescription;
      private JPanel PanelHead;
      private JLabel jLabel1;
      //--------------------------EOF Var Decl.--------------------
}
