/*
 * Shows a price editor that wraps a PanelPriceItem, loaded with the given PriceItem and VAT flag,
 * with its cost field locked. OK and Cancel both hide and dispose the dialog and record RET_OK or
 * RET_CANCEL in returnStatus. The caller reads that value through getReturnStatus once a modal
 * show returns. Closing the window from its frame leaves returnStatus untouched, so it still reads
 * RET_CANCEL.
 */
package ie.galrirel.accounts.common;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class dlgPriceItem extends JDialog
{
    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;
	/**
	 * Starts as RET_CANCEL so that any close that does not go through OK reports a cancel.
	 */
	private int returnStatus = RET_CANCEL;
    private JButton btnCancel;
    private JButton btnOK;
    private JPanel panelBody;
    private JPanel panelButtons;
    private PanelPriceItem panelPriceItem;
  

    public dlgPriceItem(Frame parent, boolean modal, PriceItem iValue, boolean iVatEnabled)
    {
        super(parent, modal);
        // initComponents must run first because it creates panelPriceItem and btnOK, which the
        // next lines use. Making btnOK the root pane's default button lets Enter confirm the
        // dialog.
        initComponents();
        
        panelPriceItem.setPriceItem(iValue, iVatEnabled);
        
        panelPriceItem.setCostEditable(false);
        
        getRootPane().setDefaultButton(btnOK);
    }
    
    public int getReturnStatus()
    {
    	return returnStatus;
    }
       
    private void doClose(int retStatus)
    {
        // The status is stored before hiding, so a caller blocked in a modal show finds the final
        // value as soon as it resumes.
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }

    private void initComponents()
    {
    	GridBagConstraints gridBagConstraints1;
        panelBody = new JPanel();
        panelButtons = new JPanel();
        btnCancel = new JButton();
        btnOK = new JButton();
        panelPriceItem = new PanelPriceItem();

        getContentPane().setLayout(new GridBagLayout());

        setTitle("Price Editor");
        setResizable(false);
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent evt)
            {
                closeDialog(evt);
            }
        });

        panelBody.setLayout(new GridBagLayout());

        panelButtons.setLayout(new GridBagLayout());

        btnCancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
        btnCancel.setText("Cancel");
        btnCancel.setMaximumSize(new Dimension(90, 20));
        btnCancel.setMinimumSize(new Dimension(90, 20));
        btnCancel.setPreferredSize(new Dimension(90, 20));
        btnCancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btnCancelActionPerformed(evt);
            }
        });

        // OK sits in column 1 and Cancel in column 2, so OK is drawn to the left of Cancel even
        // though Cancel is added first.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.insets = new Insets(0, 0, 0, 5);
        panelButtons.add(btnCancel, gridBagConstraints1);

        btnOK.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/check2.png")));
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

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
        panelButtons.add(btnOK, gridBagConstraints1);

        // The button row stretches across the body's width (weightx 1.0 with horizontal fill) and
        // keeps 10 pixels of space below it.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(0, 0, 10, 0);
        panelBody.add(panelButtons, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.insets = new Insets(10, 10, 10, 10);
        panelBody.add(panelPriceItem, gridBagConstraints1);

        // The body fills the content pane in both directions, and because the dialog is not
        // resizable its size is the one pack() picks.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        getContentPane().add(panelBody, gridBagConstraints1);

        pack();
    }

    private void btnOKActionPerformed(ActionEvent evt)
    {
        doClose(RET_OK);
    }

    private void btnCancelActionPerformed(ActionEvent evt)
    {
        doClose(RET_CANCEL);
    }

    private void closeDialog(WindowEvent evt)
    {
        // Unlike doClose this path does not set returnStatus, so the RET_CANCEL set at
        // construction stands.
        setVisible(false);
        dispose();
    }
           
    public static void main(String[] args)
    {
    	// Opens the editor on its own under a throwaway frame, with an empty PriceItem and VAT
    	// disabled.
    	new dlgPriceItem(new JFrame(), true, new PriceItem(), false).show();
    }

	public final void setDiscountVisisible(boolean visible)
	{
		// Forwards to the panel. With a modal dialog this must be called before the dialog is
		// shown, because showing blocks the caller until the dialog closes.
		panelPriceItem.setDiscountVisible(visible);
	}
    
}
