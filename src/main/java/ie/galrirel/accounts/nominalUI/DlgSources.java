/*
 * Editor for a single Source. The constructor stores the Source, builds the form, then copies the
 * Source's code, description and ledger letter into the fields. Save copies the fields back into
 * that same Source object and records RET_OK. Cancel or closing the window leaves RET_CANCEL.
 * Callers read getReturnStatus once the dialog is disposed to learn whether the Source was
 * updated.
 */
package ie.galrirel.accounts.nominalUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.nominal.Source;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.LabelledItemPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComboBox;

public class DlgSources extends DCSDialog {

    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;

    /**
     * Starts as RET_CANCEL and only doClose changes it, so closing through the window frame
     * reports a cancel.
     */
    private int returnStatus = RET_CANCEL;
    private Source source;

    private FocusFormattedTextField ftxtCode = new FocusFormattedTextField();
    private FocusFormattedTextField ftxtDescription = new FocusFormattedTextField();
    /**
     * Index 0 is a prompt, not a ledger. Indexes 1 to 3 map to the ledger letters N, S and P in
     * both displayCostCenter and updateSource, so this list order must stay in step with those two
     * methods.
     */
    private JComboBox comboLedger = new JComboBox(new Object[] {"--Select Ledger", "Nominal", "Sales", "Purchases"});

    /**
     * Creates new form DlgSources
     */
    public DlgSources(Source source)
    {
        this.source = source;
        initComponents();
        init();
        displayCostCenter();
    }

    private void init()
    {
        getContentPane().setLayout(new BorderLayout());

        LabelledItemPanel mainPanel = new LabelledItemPanel();
        mainPanel.addItem("Code", ftxtCode);
        mainPanel.addItem("Description", ftxtDescription);
        mainPanel.addItem("Ledger", comboLedger);

        mainPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

        // Registers Save and Cancel with the DCSDialog base. The listener below tells them apart
        // by comparing the action command, ignoring case, with each action's NAME value.
        super.setActions(new Action[] { SAVE_ACTION, CANCEL_ACTION });
        super.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            if (e.getActionCommand().equalsIgnoreCase((String)SAVE_ACTION.getValue(Action.NAME)))
            {
                updateSource();
            }
            else if (e.getActionCommand().equalsIgnoreCase((String)CANCEL_ACTION.getValue(Action.NAME)))
            {
                doClose(RET_CANCEL);
            }
            }
        });
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt){
                setVisible(false);
                dispose();
            }
        });
        getContentPane().add(mainPanel);

        // Widens only the description field to 200 pixels and keeps its natural height. This is
        // done before pack so the packed size includes it, and that packed size then becomes the
        // minimum so the dialog cannot shrink below its contents.
        ftxtDescription.setPreferredSize(new Dimension(200, ftxtDescription.getPreferredSize().height) );
        this.pack();
        this.setMinimumSize(getSize());
    }

    private void initComponents()
    {
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        pack();
    }

    // Fills the title, fields and ledger selection from the source
    private void displayCostCenter()
    {
        // A persistent Source shows its code in the title, so code SJ gives "Source Editor [SJ]".
        if(source.isPersistent())
            setTitle("Source Editor [" + source.getCod() + "]");
        else
            setTitle("New Source");

        ftxtCode.setValue(source.getCod());
        ftxtDescription.setValue(source.getDescription());

        // Matching ignores case, so "n" also selects Nominal. Any other letter leaves the combo on
        // the prompt at index 0, and Save will then refuse until a ledger is picked.
        String ledger = source.getLedger();
        if(ledger.equalsIgnoreCase("N"))
        {
            comboLedger.setSelectedIndex(1);
        }
        else if(ledger.equalsIgnoreCase("S"))
        {
            comboLedger.setSelectedIndex(2);
        }
        else if(ledger.equalsIgnoreCase("P"))
        {
            comboLedger.setSelectedIndex(3);
        }
    }

    private void updateSource() {
        // Index 0 (the prompt) or -1 (no selection) stops the save with an error box, leaving the
        // dialog open and the Source untouched.
        if (comboLedger.getSelectedIndex() < 1) {
            Helper.msgBoxE(this, "Please select a ledger", "Ledger not selected");
            return;
        }

        // The formatted fields' values are cast to String and written straight into the Source;
        // nothing is persisted here.
        source.setCod((String)ftxtCode.getValue());
        source.setDescription((String)ftxtDescription.getValue());
        if (comboLedger.getSelectedIndex() == 1) {
            source.setLedger("N");
        } else if (comboLedger.getSelectedIndex() == 2) {
            source.setLedger("S");
        } else if (comboLedger.getSelectedIndex() == 3) {
            source.setLedger("P");
        }
        doClose(RET_OK);
    }

    /**
     * Shared by Save and Cancel. The status is set before hiding so getReturnStatus reports the
     * outcome once the dialog is disposed.
     */
    private void doClose(int retStatus) {
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }

    public int getReturnStatus() {
        return returnStatus;
    }
}
