/*
 * Dialog for editing a CashAdjustment's nominal, description and amount. The constructor builds
 * the form and copies the adjustment's values in. The caller shows it with showMe and, once it is
 * hidden, asks okClicked whether the values were accepted. OK stays disabled until
 * isEnoughDataEntered holds, and that check is repeated whenever the nominal or the amount value
 * changes. handleOK writes the fields back and hides the dialog, but the nominal code is also
 * written as soon as one is chosen.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.sales.CashAdjustment;
import ie.galrirel.beans.BeanNominalSearch;
import ie.galrirel.beans.beanDescription;

import java.awt.Component;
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
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * <p>Description: Enter basic information about a cash adjustment</p>
 * This dialog box ensures enough values have been entered before allowing OK
 * to be pressed.
 */
public class dlgCashAdjustment extends javax.swing.JDialog
{

    CashAdjustment myCashAdjustment = null;

    private boolean systemInControl = true;

    private static final int COMMAND_OK     = 1;
    private static final int COMMAND_CANCEL = 0; 

    /**
     * Because this starts as Cancel, closing by the title bar or Cancel leaves okClicked false;
     * only handleOK sets OK.
     */
    private int commandUsed = COMMAND_CANCEL;
    
    private beanDescription beanNominalDescription;
    private BeanNominalSearch beanNominalSearch1;
    private JButton butCancel;
    private JButton butOK;
    private JFormattedTextField ftxAmount;
    private JLabel lblAmount;
    private JLabel lblDescription;
    private JLabel lblNominal;
    private JPanel panelControls;
    private JTextField txtDescription;
    
    public dlgCashAdjustment(Frame parent, boolean modal, CashAdjustment item)
    {
        super(parent, modal);
        initComponents();
        // myCashAdjustment must be set before fillDetails, which reads every field from it.
        myCashAdjustment = item;
        beanNominalDescription.attachTo(beanNominalSearch1);
        fillDetails();        
        systemInControl = false;
    }
    
    public void showMe(Component com)
    {
        // and show
        this.setSize(300, 220);
        this.setLocationRelativeTo(com);
        this.setVisible(true);
    }    
    
    private void fillDetails()
    {
        // With no nominal the search is cleared, using null cast to Nominal to pick that overload
        // of setNominal.
        if(myCashAdjustment.getNominal() != null)
        {
            beanNominalSearch1.setNominal(myCashAdjustment.getNominal());
            // A nominal on an adjustment that is not persistent is shown but locked.
            if (!myCashAdjustment.isPersistent())
                beanNominalSearch1.setEnabled(false);
        }
        else
            beanNominalSearch1.setNominal((Nominal)null);
        
        txtDescription.setText(myCashAdjustment.getDescription());
        ftxAmount.setValue(myCashAdjustment.getAmount());
        // OK starts disabled in initComponents and is enabled here only if the copied values
        // already suffice.
        if (isEnoughDataEntered())
            butOK.setEnabled(true);
    }

    private boolean isEnoughDataEntered()
    {
        boolean enoughData = false;
        // The check needs a chosen nominal and a non-zero amount held as a BigDecimal. For
        // example, 0.00 fails while 12.50 or -12.50 passes, since only zero is refused.
        if (
				beanNominalSearch1.getNominal() != null
				&& ftxAmount.getValue() != null
				&& ((BigDecimal)ftxAmount.getValue()).doubleValue() != 0
				)
            enoughData = true;
        
        return enoughData;
    }
    
    private void closeMe(int command)
    {
        commandUsed = command;
        this.setVisible(false);
    }
    
    public boolean okClicked()
    {
        if(commandUsed == COMMAND_OK)
            return true;
        return false;
    }
    
    public void handleOK()
    {
        // getNominal is dereferenced, so a nominal must be chosen. The OK button is enabled only
        // while isEnoughDataEntered holds, and other callers of this public method need the same
        // check.
        myCashAdjustment.setNominal(beanNominalSearch1.getNominal().getCod());
        myCashAdjustment.setDescription(txtDescription.getText());
        myCashAdjustment.setAmount(((BigDecimal)ftxAmount.getValue()));
        closeMe(COMMAND_OK);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        lblNominal = new JLabel();
        lblDescription = new JLabel();
        lblAmount = new JLabel();
        txtDescription = new JTextField();
        // The amount field's value is cast to BigDecimal by isEnoughDataEntered and handleOK.
        ftxAmount = new FocusFormattedTextField(Helper.getFormatCurrencyNeg());
        panelControls = new JPanel();
        butCancel = new JButton();
        butOK = new JButton();
        beanNominalSearch1 = new BeanNominalSearch();
        beanNominalDescription = new beanDescription();
        getContentPane().setLayout(new GridBagLayout());

        // Closing from the title bar bypasses closeMe, so commandUsed stays Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Cash Adjustment");
        lblNominal.setFont(new Font("Dialog", 0, 11));
        lblNominal.setText("Nominal");
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 7, 2, 0);
        // Labels sit in column 0 and inputs in column 1. Rows run nominal search (1), its
        // description bean (2), description (3) and amount (4), with the buttons spanning both
        // columns in row 5.
        getContentPane().add(lblNominal, gridBagConstraints1);

        lblDescription.setFont(new Font("Dialog", 0, 11));
        lblDescription.setText("Description");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new Insets(0, 7, 2, 0);
        getContentPane().add(lblDescription, gridBagConstraints1);

        lblAmount.setFont(new Font("Dialog", 0, 11));
        lblAmount.setText("Amount");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new Insets(0, 7, 0, 0);
        getContentPane().add(lblAmount, gridBagConstraints1);

        txtDescription.setFont(new Font("Dialog", 0, 11));
        txtDescription.setMinimumSize(new Dimension(180, 21));
        txtDescription.setPreferredSize(new Dimension(180, 21));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 5, 2, 0);
        getContentPane().add(txtDescription, gridBagConstraints1);

        ftxAmount.setFont(new Font("Dialog", 0, 11));
        ftxAmount.setMinimumSize(new Dimension(80, 20));
        ftxAmount.setPreferredSize(new Dimension(80, 20));
        ftxAmount.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                ftxAmountPropertyChange(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
        getContentPane().add(ftxAmount, gridBagConstraints1);

        panelControls.setLayout(new GridBagLayout());

        butCancel.setFont(new Font("Dialog", 0, 11));
        // getResource returns null when an image is not on the classpath, so both icon files must
        // be packaged at these paths.
        butCancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
        butCancel.setText("Cancel");
        butCancel.setMaximumSize(new Dimension(85, 25));
        butCancel.setMinimumSize(new Dimension(85, 25));
        butCancel.setPreferredSize(new Dimension(85, 25));
        butCancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                butCancelActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.insets = new Insets(0, 5, 0, 5);
        panelControls.add(butCancel, gridBagConstraints1);

        butOK.setFont(new Font("Dialog", 0, 11));
        butOK.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/check2.png")));
        butOK.setText("OK");
        butOK.setEnabled(false);
        butOK.setMaximumSize(new Dimension(80, 25));
        butOK.setMinimumSize(new Dimension(80, 25));
        butOK.setPreferredSize(new Dimension(80, 25));
        butOK.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                butOKActionPerformed(evt);
            }
        });

        // Enter on the focused OK button also accepts, which pairs with ftxAmountPropertyChange
        // moving focus here.
        butOK.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
                butOKKeyPressed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.insets = new Insets(0, 5, 0, 5);
        panelControls.add(butOK, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(10, 0, 0, 0);
        getContentPane().add(panelControls, gridBagConstraints1);

        beanNominalSearch1.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                beanNominalSearch1PropertyChange(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
        getContentPane().add(beanNominalSearch1, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(0, 5, 2, 5);
        getContentPane().add(beanNominalDescription, gridBagConstraints1);

        pack();
    }//GEN-END:initComponents

    private void beanNominalSearch1PropertyChange(PropertyChangeEvent evt)//GEN-FIRST:event_beanNominalSearch1PropertyChange
    {//GEN-HEADEREND:event_beanNominalSearch1PropertyChange
        // This runs for every property change the search bean fires, not just the nominal. A
        // cleared nominal disables OK at once.
        if(beanNominalSearch1.getNominal() == null)
        {
            butOK.setEnabled(false);
            return;
        }
        
        // The code goes into the adjustment immediately, so it stays changed even if the dialog is
        // then cancelled; focus then moves on to the description.
        myCashAdjustment.setNominal(beanNominalSearch1.getNominal().getCod());
        butOK.setEnabled(isEnoughDataEntered());

        txtDescription.requestFocus();
    }//GEN-LAST:event_beanNominalSearch1PropertyChange

    private void butOKKeyPressed(KeyEvent evt)//GEN-FIRST:event_butOKKeyPressed
    {//GEN-HEADEREND:event_butOKKeyPressed
        if(evt.getKeyCode() == evt.VK_ENTER)
            handleOK();
    }//GEN-LAST:event_butOKKeyPressed

    private void ftxAmountPropertyChange(PropertyChangeEvent evt)//GEN-FIRST:event_ftxAmountPropertyChange
    {//GEN-HEADEREND:event_ftxAmountPropertyChange
         
        // Only changes to the committed value count. Once the entry is sufficient, OK is enabled
        // and focused, so the next Enter reaches butOKKeyPressed.
        if (evt.getPropertyName().equals("value"))
            if (isEnoughDataEntered())
            {
                butOK.setEnabled(true);
                butOK.requestFocus();
            }
            else
                butOK.setEnabled(false);
    }//GEN-LAST:event_ftxAmountPropertyChange

    // just close
    private void butCancelActionPerformed(ActionEvent evt)//GEN-FIRST:event_butCancelActionPerformed
    {//GEN-HEADEREND:event_butCancelActionPerformed
        // The description and amount in the adjustment are left as they were.
        closeMe(COMMAND_CANCEL);
    }//GEN-LAST:event_butCancelActionPerformed

    private void butOKActionPerformed(ActionEvent evt)//GEN-FIRST:event_butOKActionPerformed
    {//GEN-HEADEREND:event_butOKActionPerformed
        handleOK();
    }//GEN-LAST:event_butOKActionPerformed
}
