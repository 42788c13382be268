/*
 * Shows a dialog that lets the user pick one AssetRegister from the list that
 * AssetRegister.getList supplies. The list fills a combo box that shows each item's description,
 * and the first entry is preselected when there is one. OK passes through handleOK, which refuses
 * to close while nothing is selected, and then doClose stores RET_OK. The caller checks
 * getReturnStatus and reads getSelectedAssetRegister.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.common.BeanComboRenderer;
import ie.galrirel.common.DCSDialog;
import ie.torletec.hire.AssetRegister;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;

public class DlgChooseAssetRegister
    extends DCSDialog
{

    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;

    /**
     * Stays RET_CANCEL for Cancel and for the title-bar close, which bypasses doClose.
     */
    private int returnStatus = RET_CANCEL;
    private Action[] actions;

    /** Creates new asset register chooser dialog */
    public DlgChooseAssetRegister()
    {
        initComponents();
        init();
    }

    /* init all gui elements */
    public void init()
    {
        // The model holds the objects returned by AssetRegister.getList, and these are what
        // getSelectedAssetRegister casts and returns.
        cboAssetRegister.setModel(new DefaultComboBoxModel(AssetRegister.getList().toArray()));
        // BeanComboRenderer is given the class and the "description" property, so each row shows
        // that property's text.
        cboAssetRegister.setRenderer(new BeanComboRenderer(
                AssetRegister.class, "description"));
        // Selects the first entry only when the list is non-empty. With an empty list the
        // selection stays null, and getErrorMessages reports that when OK is pressed.
        if(cboAssetRegister.getItemCount() > 0)
        {
            cboAssetRegister.setSelectedIndex(0);
        }

        // Create actions
        actions = new Action[]
                  {
                  CANCEL_ACTION, OK_ACTION
        };
        // set actions
        super.setActions(actions);

        // Add action listener
        super.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if(DCSDialog.isEventFiredByAction(e, CANCEL_ACTION))
                {
                    doClose(RET_CANCEL);
                }
                else if(DCSDialog.isEventFiredByAction(e, OK_ACTION))
                {
                    // A null selection keeps the dialog open after the error message is shown.
                    if(!handleOK())
                    {
                        return;
                    }
                    doClose(RET_OK);
                }
            }
        });
        // Make Escape close the dialog
        super.makeCancellable(getButtonForAction(CANCEL_ACTION));
        getRootPane().setDefaultButton(getButtonForAction(OK_ACTION));
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent evt)
            {
                setVisible(false);
                dispose();
            }
        });

        pack();
        // After pack the current size is the laid-out size, and that is recorded as the minimum.
        setMinimumSize(getSize());
        setResizable(false);

    }

    private void initComponents()
    {
        cboAssetRegister = new JComboBox();
        jLabel1 = new JLabel();

        getContentPane().setLayout(new GridBagLayout());

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Choose Asset Register");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 7, 5);
        getContentPane().add(cboAssetRegister, gridBagConstraints);

        jLabel1.setText("Please choose an Asset Register ");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        getContentPane().add(jLabel1, gridBagConstraints);

        pack();
    }

    /**
     * The only error checked is a missing selection, which happens when getList returned nothing.
     * The leading newline, added after the header that handleOK ends with a newline, leaves a
     * blank line under that header.
     */
    private String getErrorMessages()
    {
        StringBuffer result = new StringBuffer();
        if (cboAssetRegister.getSelectedItem() == null)
        {
            result.append("\nAsset Register not selected");
        }
        return result.toString();
    }

    private boolean handleOK()
    {
        String errorMessages = getErrorMessages();
        if (errorMessages.length() > 0)
        {
            Helper.msgBoxE(this, "The following errors were found\n" +
                           errorMessages,
                           "Could not save");
            return false;
        }

        return true;
    }


    private void doClose(int retStatus)
    {
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }

    public int getReturnStatus()
    {
        return returnStatus;
    }

    /**
     * Returns the current combo selection whether or not OK was pressed, so check getReturnStatus
     * first; it is null when the list was empty.
     */
    public AssetRegister getSelectedAssetRegister()
    {
        return (AssetRegister)this.cboAssetRegister.getSelectedItem();
    }

    JComboBox   cboAssetRegister;
    JLabel      jLabel1;

}
