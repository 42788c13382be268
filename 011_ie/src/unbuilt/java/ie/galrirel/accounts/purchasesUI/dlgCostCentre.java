/*
 * Edits one cost-centre line of a purchase in a modal dialog. The constructor copies the given
 * detail's cost centre and goods amount into a combo box and a formatted amount field. The OK
 * button validates them and writes them back into that same detail object. Validation needs a
 * selected cost centre and, unless the system configuration allows zero-value purchase invoices, a
 * non-zero amount. On success the ok flag is set and the dialog disposes; Cancel or closing the
 * window disposes without touching the detail, so ok() stays false.
 */
package ie.galrirel.accounts.purchasesUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.nominalUI.ComboCostCentre;
import ie.galrirel.accounts.purchases.PurchaseCCDetail;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class dlgCostCentre extends
    JDialog
{
  /**
   * Checked with compareTo rather than equals, so an entered 0.00 counts as zero even though its
   * scale of 2 differs from this value's scale of 0.
   */
  static private final BigDecimal ZERO = BigDecimal.valueOf(0);

  /**
   * The object being edited: display() reads it and handleOK() changes it in place, so the caller
   * sees the new values through its own reference.
   */
  private PurchaseCCDetail detail = null;

  /**
   * Set only in handleOK() after validation passes; stays false after Cancel or a window close.
   */
  private boolean ok = false;

  public dlgCostCentre(PurchaseCCDetail ccd)
  {
    // Owned by the master frame from Helper and modal, so showing it blocks the caller until it is
    // disposed.
    super(Helper.getMasterFrame(), true);
    this.detail = ccd;
    // The widgets must exist before init() loads the combo and fills them from the detail.
    this.initComponents();
    this.init();
  }

  /**
   * This method is called from within the constructor to initialize the form.
   */
  private void initComponents()
  {
    panelMain = new JPanel();
    comboCC = new ComboCostCentre();
    jLabel1 = new JLabel();
    lblGoods = new JLabel();
    ftxtGoods = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
    panelButtons1 = new JPanel();
    btnOK = new JButton();
    btnCancel = new JButton();

    getContentPane().setLayout(new GridBagLayout());

    // Closing the window disposes it the same way Cancel does, leaving ok false.
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    panelMain.setLayout(new GridBagLayout());

    // Style 0 is Font.PLAIN.
    comboCC.setFont(new java.awt.Font("Dialog", 0, 11));
    GridBagConstraints gridBagConstraints1;
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 1;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.insets = new Insets(4, 0, 0, 0);
    panelMain.add(comboCC, gridBagConstraints1);

    jLabel1.setFont(new java.awt.Font("Dialog", 0, 11));
    jLabel1.setText("Cost Centre");
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.anchor = GridBagConstraints.EAST;
    gridBagConstraints1.insets = new Insets(4, 0, 0, 7);
    panelMain.add(jLabel1, gridBagConstraints1);

    lblGoods.setFont(new java.awt.Font("Dialog", 0, 11));
    lblGoods.setText("Amount");
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 1;
    gridBagConstraints1.anchor = GridBagConstraints.EAST;
    gridBagConstraints1.insets = new Insets(4, 7, 0, 7);
    panelMain.add(lblGoods, gridBagConstraints1);

    ftxtGoods.setHorizontalAlignment(SwingConstants.RIGHT);
    ftxtGoods.setFont(new java.awt.Font("Dialog", 0, 11));
    // Equal minimum, preferred and maximum sizes keep GridBagLayout from shrinking or stretching
    // the amount field.
    ftxtGoods.setMaximumSize(new Dimension(150, 20));
    ftxtGoods.setMinimumSize(new Dimension(150, 20));
    ftxtGoods.setPreferredSize(new Dimension(150, 20));
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 1;
    gridBagConstraints1.gridy = 1;
    gridBagConstraints1.anchor = GridBagConstraints.WEST;
    gridBagConstraints1.insets = new Insets(4, 0, 0, 0);
    panelMain.add(ftxtGoods, gridBagConstraints1);

    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 0;
    // Both content-pane rows fill horizontally with weightx 1, so any extra width goes to the
    // panels.
    gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.insets = new Insets(10, 0, 0, 0);
    getContentPane().add(panelMain, gridBagConstraints1);

    btnOK.setFont(new java.awt.Font("Dialog", 0, 11));
    btnOK.setIcon(new ImageIcon(getClass().getResource(
        "/ie/galrirel/icons/16x16/shadow/check2.png")));
    btnOK.setText("OK");
    // The name does not change what is shown; it lets other code find the button by name.
    btnOK.setName("btnCCentreOK");
    btnOK.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        btnOKActionPerformed(evt);
      }
    });

    panelButtons1.add(btnOK);

    btnCancel.setFont(new java.awt.Font("Dialog", 0, 11));
    btnCancel.setIcon(new ImageIcon(getClass().getResource(
        "/ie/galrirel/icons/16x16/shadow/delete.png")));
    btnCancel.setText("Cancel");
    btnCancel.setName("btnCCentreCancel");
    btnCancel.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        btnCancelActionPerformed(evt);
      }
    });

    panelButtons1.add(btnCancel);

    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 1;
    gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.insets = new Insets(10, 0, 0, 0);
    getContentPane().add(panelButtons1, gridBagConstraints1);

    pack();
  }

  private void btnCancelActionPerformed(ActionEvent evt)
  {
    this.handleCancel();
  }

  private void btnOKActionPerformed(ActionEvent evt)
  {
    this.handleOK();
  }

  private void init()
  {
      // The combo's list has to be loaded before display() selects the detail's cost centre in it.
      comboCC.loadModel();
    this.display();
  }

  /**
   * Copies the detail's current values into the widgets; only init() calls it.
   */
  private void display()
  {
    comboCC.setCostCentre(detail.getCc());
    ftxtGoods.setValueNF(detail.getGoods());
  }

  /**
   * Throws JDataUserException with a message for the user at the first failed rule; handleOK()
   * shows that message and keeps the dialog open.
   */
  private void checkFields() throws JDataUserException
  {
    if (comboCC.getCostCentre() == null)
    {
      throw new JDataUserException("You must select a Cost Centre");
    }

    // The cast relies on the formatter from Helper.getFormatBigDecimal2() producing BigDecimal
    // values; null means the field holds no amount.
    BigDecimal val = (BigDecimal) ftxtGoods.getValue();
    // With zero-value invoices allowed, neither a blank nor a zero amount is rejected, so 0.00
    // passes; otherwise null, 0 and 0.00 all fail.
    if (!SystemConfiguration.isZeroValuePurchaseInvoice())
    {
      if (val == null || val.compareTo(ZERO) == 0)
      {
        throw new JDataUserException("You must enter a Goods amount");
      }
    }
  }

  private void handleOK()
  {
    try
    {
      this.checkFields();
    }
    catch (JDataUserException e)
    {
      // Returning here leaves the detail unchanged and the dialog open for correction.
      Helper.errorMessage(this, e, "Cannot Save");
      return;
    }

    // checkFields() has just confirmed a cost centre is selected, so getCostCentre() is non-null
    // here; both its code and its description are copied.
    detail.setCc(comboCC.getCostCentre().getCod());
    detail.setCCDesc(comboCC.getCostCentre().getDescription());
    detail.setGoods((BigDecimal) ftxtGoods.getValue());
    this.ok = true;
    this.dispose();
  }

  /**
   * Disposes without writing anything back, so ok stays false.
   */
  private void handleCancel()
  {
    this.dispose();
  }

  /**
   * True only if OK was pressed and validation passed; read it once the modal dialog has closed.
   */
  public boolean ok()
  {
    return this.ok;
  }

  private JButton btnCancel;

  private JButton btnOK;

  private JLabel jLabel1;

  private JPanel panelButtons1;

  private JPanel panelMain;

  private JLabel lblGoods;

  private ComboCostCentre comboCC;

  private FocusFormattedTextField ftxtGoods;

}
