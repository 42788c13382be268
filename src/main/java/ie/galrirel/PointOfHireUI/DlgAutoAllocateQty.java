/*
 * Shows a dialog that asks for a plant item and a positive quantity for automatic allocation, then
 * exposes both through getPlantDesc and getQty. The plant search bean reports its chosen item
 * through a "PlantDesc" property change, which is cached in thisPlantDesc, and a read-only
 * description bean is attached to that search bean. The quantity field is normalised to two
 * decimals by an input verifier and parsed into qty on each of its property changes. Ok closes
 * only when validData accepts both values, Cancel always closes, and the caller reads
 * getReturnStatus afterwards.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.beans.beanDescription;
import ie.galrirel.beans.beanPlantDescSearch;
import ie.galrirel.common.DCSDialog;
import ie.torletec.hire.PlantDesc;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.TooManyListenersException;

import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DlgAutoAllocateQty
extends DCSDialog
{
    /**
     * The last non-null item reported by the search bean; null until one is chosen.
     */
    private PlantDesc thisPlantDesc;
    /**
     * Starts at zero, which validData rejects, so Ok fails until a positive quantity has been
     * parsed.
     */
    private BigDecimal qty = BigDecimal.ZERO;

    public static final int OK = 0;
    public static final int CANCEL = 1;
    private int returnStatus;

    private JPanel PanelLoad;
    private JButton jButton1;
    private JLabel lblQty;
    private beanPlantDescSearch beanPlantDescCode;
    private beanDescription beanPlantDescription;
    private FocusFormattedTextField ftxtQty;
    private JLabel jLabel31;
    private JButton jButton2;
    private JPanel jPanel1;



    public DlgAutoAllocateQty()
    {
        init();
    }

    private void init()
    {
        initComponents();
        
        // Runs when focus is about to leave the field. For example, "5" becomes "5.00". Text that
        // is not a number is replaced by "0.00", and so is text that would need rounding to two
        // decimals, such as "1.234", because setScale without a rounding mode throws
        // ArithmeticException. In both of those cases the verifier returns false, so focus stays
        // in the field.
        ftxtQty.setInputVerifier(new InputVerifier()
        {
            public boolean verify(JComponent input)
            {
                JTextField text = (JTextField) input;
                try
                {
                    BigDecimal dec = new BigDecimal(text.getText());
                    dec = dec.setScale(2);
                    text.setText(dec.toPlainString());
                    return true;
                }
                catch (NumberFormatException | ArithmeticException nerr)
                {
                    text.setText("0.00");
                    return false;
                }
            }
        });

        // The starting text matches the verifier's two-decimal form.
        ftxtQty.setText("0.00");

        beanPlantDescription.attachTo(beanPlantDescCode);
    }

    private void initComponents()
    {
        PanelLoad = new JPanel();
        jLabel31 = new JLabel();
        lblQty = new JLabel();
        beanPlantDescCode = new beanPlantDescSearch();
        beanPlantDescription = new beanDescription();
        ftxtQty = new FocusFormattedTextField();
        jPanel1 = new JPanel();
        jButton1 = new JButton();
        jButton2 = new JButton();

        // The window's close button does nothing, so the dialog closes only through Ok or Cancel
        // via doClose.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Auto Allocate Qty");
        getContentPane().setLayout(new GridBagLayout());

        // Minimum and preferred sizes are equal, so the panel is laid out at 300 by 141 whatever
        // its contents.
        PanelLoad.setMinimumSize(new Dimension(300, 141));
        PanelLoad.setPreferredSize(new Dimension(300, 141));
        PanelLoad.setLayout(new GridBagLayout());

        jLabel31.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel31.setText("Equip Code");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        PanelLoad.add(jLabel31, gridBagConstraints);

        lblQty.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblQty.setText("Qty");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // The Qty row sits at gridy 7 because the description spans rows 1 to 3. GridBagLayout
        // gives empty rows no height, so rows 4 to 6 add no space.
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        PanelLoad.add(lblQty, gridBagConstraints);

        beanPlantDescCode.setMinimumSize(new Dimension(200, 24));
        beanPlantDescCode.setPreferredSize(new Dimension(200, 24));
        try
        {
            // The bean's addActionListener can throw TooManyListenersException; if it does, the
            // trace is printed and construction goes on without this handler.
            beanPlantDescCode.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    beanPlantDescCodeActionPerformed(evt);
                }
            });
        }
        catch (TooManyListenersException e1)
        {
            e1.printStackTrace();
        }
        // Every property change is forwarded, but only "PlantDesc" is acted on, in
        // beanPlantDescCodePropertyChange.
        beanPlantDescCode.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                beanPlantDescCodePropertyChange(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        PanelLoad.add(beanPlantDescCode, gridBagConstraints);

        beanPlantDescription.setEditable(false);
        beanPlantDescription.setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        // Spans rows 1 to 3 and fills both ways, taking the space between the code row and the Qty
        // row.
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        PanelLoad.add(beanPlantDescription, gridBagConstraints);

        ftxtQty.setColumns(16);
        ftxtQty.setMinimumSize(new Dimension(50, 20));
        ftxtQty.setPreferredSize(new Dimension(50, 20));
        // Listens to every property, not only the value, so qty is re-parsed on any change the
        // field reports.
        ftxtQty.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                ftxtQtyPropertyChange(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        PanelLoad.add(ftxtQty, gridBagConstraints);
        getContentPane().add(PanelLoad, new GridBagConstraints());

        jButton1.setText("Ok");
        jButton1.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                jButton1ActionPerformed(evt);
            }
        });
        jPanel1.add(jButton1);

        jButton2.setText("Cancel");
        jButton2.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                jButton2ActionPerformed(evt);
            }
        });
        jPanel1.add(jButton2);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(9, 0, 0, 0);
        getContentPane().add(jPanel1, gridBagConstraints);

        pack();
    }

    private void beanPlantDescCodeActionPerformed(ActionEvent evt)
    {
    }

    /**
     * Caches the item only for the "PlantDesc" property. A null value is ignored, so clearing the
     * search leaves the previously chosen item in thisPlantDesc.
     */
    private void beanPlantDescCodePropertyChange(PropertyChangeEvent evt)
    {
        if (evt.getPropertyName().equals("PlantDesc"))
        {
            if(beanPlantDescCode.getPlantDesc() == null)
            {
                return;
            }
            thisPlantDesc = beanPlantDescCode.getPlantDesc();
        }
    }

    /**
     * Empty text is skipped, and unparseable text only shows a message, so in both cases qty keeps
     * its last parsed value. For example, after "3.00" and then "x", getQty still returns 3.00.
     */
    private void ftxtQtyPropertyChange(PropertyChangeEvent evt)
    {
        if (!ftxtQty.getText().isEmpty())
        {
            try
            {
                qty = new BigDecimal(ftxtQty.getText());
            }
            catch (NumberFormatException nerr)
            {
                Helper.msgBoxE(this, "Qty field must be a decimal", "Illegal Value");
            }
        }
    }

    private void jButton1ActionPerformed(ActionEvent evt)
    {
        doClose(OK);
    }

    private void jButton2ActionPerformed(ActionEvent evt)
    {
        doClose(CANCEL);
    }

    /**
     * Cancel always closes. OK closes only if validData passes; otherwise the dialog stays open
     * after validData's message and returnStatus is left unchanged.
     */
    private void doClose(int retStatus)
    {
        if (retStatus == CANCEL)
        {
            returnStatus = retStatus;
            setVisible(false);
            dispose();
        }
        else if (validData())
        {
            returnStatus = retStatus;
            setVisible(false);
            dispose();
        }
    }

    /**
     * Checks in order and stops at the first failure, so at most one message appears: first that
     * an item was chosen, then that qty is above zero. For example, 0.00 compares equal to zero
     * and is rejected, while 0.01 passes.
     */
    private boolean validData()
    {
        if (getPlantDesc() == null)
        {
            Helper.msgBoxE(this, "You must choose a Plant Item.", "No Plant Item Chosen");
            return false;
        }

        if (getQty().compareTo(BigDecimal.ZERO) <= 0)
        {
            Helper.msgBoxE(this, "You must a qty greater than Zero", "Invalid Qty Chosen");
            return false;
        }

        return true;
    }

    public int getReturnStatus()
    {
        return returnStatus;
    }

    /**
     * Meant to be read after getReturnStatus gives OK; it is null if no item was ever chosen.
     */
    public PlantDesc getPlantDesc()
    {
        return thisPlantDesc;
    }

    public BigDecimal getQty()
    {
        return qty;
    }

}
