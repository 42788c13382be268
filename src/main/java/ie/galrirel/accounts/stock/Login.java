/*
 * Login dialog that asks for an operator ID, password and depot, and on success records the chosen
 * depot and operator in SystemInfo's static fields. The constructor builds the form, creates the
 * description-to-code depot map, then fills the combo and map from the depot table. A database
 * error during that load shows a message and exits the program. Pressing OK (or Enter, the default
 * button) validates the inputs in order, checks the credentials through Operator.findbyPassword,
 * and closes with RET_OK; Cancel closes with RET_CANCEL. Callers read getReturnStatus after the
 * dialog closes to learn which happened.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

public class Login extends JDialog
{
  /** A return status code - returned if Cancel button has been pressed */
  public static final int RET_CANCEL = 0;
  /** A return status code - returned if OK button has been pressed */
  public static final int RET_OK = 1;
  /**
   * Starts as RET_CANCEL, so closing the window from its frame leaves the cancel status; only
   * doClose changes it.
   */
  private int returnStatus = RET_CANCEL;
  /**
   * Maps each depot description shown in cboDepot to its depot code. It is read back on OK to turn
   * the selected text into a code.
   */
  private HashMap mhm_Depot;
  private JComboBox cboDepot;
  private JButton cmdCancel;
  private JButton cmdOK;
  private JLabel jLabel1;
  private JLabel jLabel2;
  private JLabel jLabel3;
  private JPanel panelButtons;
  private JPanel pnl_Container;
  private JTextField txtOperatorID;
  private JPasswordField txtPassword;

  /** Creates new form Login */
  public Login(Frame parent, boolean modal)
  {
    super(parent, modal);

    this.initComponents();
    // setDefaults must run before loadDepot, which puts into mhm_Depot; the reverse order would
    // hit a null map.
    this.setDefaults();
    // Makes Enter in any field trigger the OK button.
    this.pnl_Container.getRootPane().setDefaultButton(this.cmdOK);
    try
    {
      this.loadDepot();
    }
    catch (SQLException e)
    {
      Integer lI_ErrorNumber = new Integer(e.getErrorCode());
      // Error code -244 gets a fixed message about the depot table, and any other code is shown
      // together with the exception message. In both cases the program then exits.
      if (lI_ErrorNumber.intValue() == -244)
      {
        JOptionPane.showMessageDialog(this, "Cannot access the depot table");
      }
      else
      {
        JOptionPane.showMessageDialog(this, lI_ErrorNumber.toString() + "," +
                                      e.getMessage());
      }
      System.exit(0);
    }
  }

  private void setDefaults()
  {
    this.mhm_Depot = new HashMap();
  }

  /** @return the return status of this dialog - one of RET_OK or RET_CANCEL */
  public int getReturnStatus()
  {
    return returnStatus;
  }

  /**
   * Used by both buttons: it stores the status first so getReturnStatus is correct once the dialog
   * is hidden, then releases the window.
   */
  private void doClose(int retStatus)
  {
    returnStatus = retStatus;
    setVisible(false);
    dispose();
  }

  /** This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents()
  {
    this.pnl_Container = new JPanel();
    this.txtOperatorID = new JTextField();
    this.jLabel1 = new JLabel();
    this.jLabel2 = new JLabel();
    this.txtPassword = new JPasswordField();
    this.jLabel3 = new JLabel();
    this.cboDepot = new JComboBox();
    this.panelButtons = new JPanel();
    this.cmdOK = new JButton();
    this.cmdCancel = new JButton();
    GridBagConstraints gridBagConstraints;

    this.getContentPane().setLayout(new GridBagLayout());

    this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    this.setTitle("Stock Control -- Login");
    this.setResizable(false);
    // Closing from the frame goes to closeDialog, which hides and disposes the dialog without
    // touching returnStatus.
    this.addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent evt)
      {
        Login.this.closeDialog(evt);
      }
    });

    // Form grid: labels sit in column 0 and inputs in column 1 on rows 0 to 2. The button panel
    // sits on row 4, spans both columns and has 30 pixels above it.
    this.pnl_Container.setLayout(new GridBagLayout());

    this.txtOperatorID.setMinimumSize(new Dimension(40, 20));
    this.txtOperatorID.setPreferredSize(new Dimension(40, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(0, 15, 0, 0);
    this.pnl_Container.add(this.txtOperatorID, gridBagConstraints);

    this.jLabel1.setFont(new Font("Dialog", Font.PLAIN, 12));
    this.jLabel1.setText("Operator ID :");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    this.pnl_Container.add(this.jLabel1, gridBagConstraints);

    this.jLabel2.setFont(new Font("Dialog", Font.PLAIN, 12));
    this.jLabel2.setText("Password :");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(5, 0, 0, 0);
    this.pnl_Container.add(this.jLabel2, gridBagConstraints);

    this.txtPassword.setMinimumSize(new Dimension(60, 20));
    this.txtPassword.setPreferredSize(new Dimension(60, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(5, 15, 0, 0);
    this.pnl_Container.add(this.txtPassword, gridBagConstraints);

    this.jLabel3.setFont(new Font("Dialog", Font.PLAIN, 12));
    this.jLabel3.setText("Select Depot :");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(5, 0, 0, 0);
    this.pnl_Container.add(this.jLabel3, gridBagConstraints);

    this.cboDepot.setMinimumSize(new Dimension(200, 25));
    this.cboDepot.setPreferredSize(new Dimension(200, 25));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.insets = new Insets(5, 15, 0, 0);
    this.pnl_Container.add(this.cboDepot, gridBagConstraints);

    this.panelButtons.setLayout(new GridBagLayout());

    this.cmdOK.setFont(new Font("Dialog", Font.PLAIN, 12));
    // The path starts with a slash, so getResource looks the icon up from the classpath root
    // rather than relative to this package.
    this.cmdOK.setIcon(new ImageIcon(getClass().getResource(
        "/ie/galrirel/icons/16x16/shadow/check2.png")));
    this.cmdOK.setText("OK");
    this.cmdOK.setMaximumSize(new Dimension(100, 26));
    this.cmdOK.setMinimumSize(new Dimension(100, 26));
    this.cmdOK.setPreferredSize(new Dimension(100, 26));
    this.cmdOK.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        Login.this.cmdOKActionPerformed(evt);
      }

    });

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.insets = new Insets(0, 0, 0, 5);
    this.panelButtons.add(this.cmdOK, gridBagConstraints);

    this.cmdCancel.setFont(new Font("Dialog", Font.PLAIN, 12));
    this.cmdCancel.setIcon(new ImageIcon(getClass().getResource(
        "/ie/galrirel/icons/16x16/shadow/delete.png")));
    this.cmdCancel.setText("Cancel");
    this.cmdCancel.setMaximumSize(new Dimension(100, 26));
    this.cmdCancel.setMinimumSize(new Dimension(100, 26));
    this.cmdCancel.setPreferredSize(new Dimension(100, 26));
    this.cmdCancel.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        Login.this.cmdCancelActionPerformed(evt);
      }
    });

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.insets = new Insets(0, 5, 0, 0);
    this.panelButtons.add(this.cmdCancel, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(30, 0, 0, 0);
    this.pnl_Container.add(this.panelButtons, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.ipadx = 80;
    gridBagConstraints.ipady = 24;
    gridBagConstraints.insets = new Insets(30, 10, 27, 20);
    // The container panel gets 80 by 24 pixels of internal padding and insets from the dialog
    // edges; pack then sizes the dialog to fit.
    this.getContentPane().add(this.pnl_Container, gridBagConstraints);

    this.pack();
  }

  private void cmdCancelActionPerformed(ActionEvent evt)
  {
    this.doClose(RET_CANCEL);
  }

  private void cmdOKActionPerformed(ActionEvent evt)
  {
    // Checks run in order: a non-blank operator ID, a non-empty password, a depot whose mapped
    // code is not -1, then the credential lookup. The first failure shows a message and leaves the
    // dialog open.
    StringBuffer ls_Buffer = new StringBuffer(this.txtOperatorID.getText().
        trim());
    if (ls_Buffer.length() == 0)
    {
      JOptionPane.showMessageDialog(this, "Please Enter OperatorID.");
    }
    else
    {
      char[] arrPassword = this.txtPassword.getPassword();
      if (arrPassword.length == 0)
      {
        JOptionPane.showMessageDialog(this, "Please Enter The Password.");
      }
      else
      {
        String ls_Selected = this.cboDepot.getSelectedItem().toString().trim();
        // The selected description is trimmed and used as the key into mhm_Depot to get the depot
        // code.
        Integer lI_Depot = new Integer(this.mhm_Depot.get(ls_Selected).
                                       toString());
        if (lI_Depot.intValue() == -1)
        {
          JOptionPane.showMessageDialog(this,
                                        "Please select the depot you wish to log on to.");
          return;
        }
        boolean lb_Result = this.LoginBoolean();
        if (lb_Result == false)
        {
          JOptionPane.showMessageDialog(this,
                                        "OperatorID/Password combination failed.");
        }
        else
        {
          // Success writes three static SystemInfo fields, which other code can read after the
          // dialog closes.
          SystemInfo.DEPOT_DESCRIPTION = this.cboDepot.getSelectedItem().
              toString().trim();
          Integer lI_Value = new Integer(this.mhm_Depot.get(this.cboDepot.
              getSelectedItem().toString().trim())
                                         .toString());
          SystemInfo.DEPOT_LOGGED_IN = lI_Value;
          // store the operator id as well
          Integer lI_Operator = new Integer(ls_Buffer.toString());
          SystemInfo.OPERATOR_LOGGED_IN = lI_Operator;
          this.doClose(RET_OK);
        }
      }
    }
  }

  /** Closes the dialog */
  private void closeDialog(WindowEvent evt)
  {
    setVisible(false);
    dispose();
  }

  /**
   * Loads all depots sorted by description and adds each one to the combo and the map. With one
   * depot, that depot becomes the only entry and is preselected; with none, the combo stays empty.
   * If two depots share a description, the map keeps the later code, so both combo entries resolve
   * to it.
   */
  private void loadDepot() throws SQLException
  {
    String ls_SQL = "Select * from depot order by descr";
    try
    {
      List obj_Vector = new Vector();
      obj_Vector = Depot.LoadList(ls_SQL);
      if (obj_Vector.size() == 1)
      {
        Depot obj_Depot = new Depot();
        obj_Depot = (Depot) obj_Vector.get(0);
        cboDepot.addItem(obj_Depot.getDescr());
        Integer lI_Value = new Integer(obj_Depot.getCod());
        mhm_Depot.put(obj_Depot.getDescr(), lI_Value);
      }
      else if (obj_Vector.size() > 1)
      {
        for (int i = 0; i < obj_Vector.size(); i++)
        {
          Depot obj_Depot = null;
          obj_Depot = (Depot) obj_Vector.get(i);
          cboDepot.addItem(obj_Depot.getDescr());
          Integer lI_Value = new Integer(obj_Depot.getCod());
          mhm_Depot.put(obj_Depot.getDescr(), lI_Value);
        }
      }
    }
    catch (SQLException e)
    {
      // The SQLException is rethrown unchanged to the constructor, which reports it and exits.
      throw e;
    }
  }

  /**
   * Returns true only when Operator.findbyPassword finds a match, and false when it reports not
   * found or the operator ID is not numeric. Any other exception propagates to the OK handler.
   */
  private boolean LoginBoolean()
  {
    HashMap lhm_Key = new HashMap();
    char[] arrPassword = this.txtPassword.getPassword();
    String ls_Password = "";
    // Joins the password characters into a String for the lookup.
    for (int i = 0; i < arrPassword.length; i++)
    {
      ls_Password = ls_Password + arrPassword[i];
    }
    lhm_Key.put("cod", this.txtOperatorID.getText().trim());
    lhm_Key.put("pswd", ls_Password);
    try
    {
      // The operator ID must be numeric. Non-numeric text is treated as a failed login.
      Operator.findbyPassword(new Integer(this.txtOperatorID.getText().trim()),
                              ls_Password);
      return true;
    }
    catch (JDataNotFoundException dce)
    {
      return false;
    }
    catch (NumberFormatException nfe)
    {
      return false;
    }
  }

}
