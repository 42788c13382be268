/*
 * Shows a dialog that edits one RentalRate through an embedded PanelChargeRate. The constructor
 * creates the panel, wires Save and Cancel, then hands the rate to the panel. Save asks the panel
 * to save its changes and closes with RET_OK. Cancel sets RET_CANCEL, and the window's close
 * button leaves it at that initial value.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.common.DCSDialog;
import ie.torletec.hire.RentalRate;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Action;

public class DlgChargeRate
        extends DCSDialog
{
    private RentalRate thisRate;
    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;

    /**
     * The initial RET_CANCEL is what the window's close button reports, since that path never sets
     * the status.
     */
    private int returnStatus = RET_CANCEL;

    /**
     * Creates new dialog for editing the given rental rate
     *
     * @param rate thisRate
     */
    public DlgChargeRate(RentalRate rate)
    {
        thisRate = rate;
        // initComponents must run first, because init packs around the panel and displayRentalRate
        // writes into it.
        initComponents();
        init();
        displayRentalRate();
    }

    /**
     * init all gui elements
     */
    private void init()
    {
        // Set Title
        setTitle("Charge Rates");

        // set actions
        super.setActions(new Action[]
        {
            SAVE_ACTION, CANCEL_ACTION
        });

        // Add action listener
        super.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Actions are matched by comparing the event's command with each action's NAME
                // value, ignoring case.
                if (e.getActionCommand().equalsIgnoreCase((String) SAVE_ACTION.getValue(Action.NAME)))
                {
                    // The panel saves first, and only then does the dialog close with RET_OK.
                    updateRentalRate();
                }
                else if (e.getActionCommand().equalsIgnoreCase((String) CANCEL_ACTION.getValue(Action.NAME)))
                {
                    doClose(RET_CANCEL);
                }
            }
        });

        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent evt)
            {
                setVisible(false);
                dispose();
            }
        });

        pack();
        setResizable(false);
    }

    /**
     * displayRentalRate
     */
    private void displayRentalRate()
    {
        // Hands the rate given to the constructor to the panel for display and editing.
        pnlChargeRate.setRentalRate(thisRate);
    }

    /**
     * updateRentalRate
     */
    private void updateRentalRate()
    {
        pnlChargeRate.saveChanges();

        doClose(RET_OK);
    }

    private void initComponents()
    {
        pnlChargeRate = new PanelChargeRate();

        getContentPane().setLayout(new GridBagLayout());

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // The preferred size sets the packed dialog's size, which stays fixed because init turns
        // resizing off.
        pnlChargeRate.setPreferredSize(new Dimension(450, 80));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(pnlChargeRate, gridBagConstraints);

        pack();
    }

    /**
     * doClose
     * @param retStatus
     */
    private void doClose(int retStatus)
    {
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }

    /**
     * getReturnStatus
     * @return int
     */
    public int getReturnStatus()
    {
        return returnStatus;
    }

    private PanelChargeRate pnlChargeRate;
}
