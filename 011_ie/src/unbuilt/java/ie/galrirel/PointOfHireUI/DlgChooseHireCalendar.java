/*
 * Shows a dialog that collects a name and a year for a new hire calendar and hands them back
 * through a Parameters object. The constructor stores the caller's Parameters, builds the two
 * combo boxes, fills them in init, then preselects the year of the system operating date. Pressing
 * OK runs handleOK, which validates through getErrorMessages and, only when no error text comes
 * back, copies the name and year into Parameters before doClose records RET_OK. The caller should
 * read getReturnStatus and use Parameters only when it is RET_OK; every other way out leaves
 * RET_CANCEL.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.hire.HireCalendar;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;

public class DlgChooseHireCalendar
    extends DCSDialog
{

    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;

    /**
     * Starts as RET_CANCEL so that closing from the title bar, which never touches this field,
     * reports a cancel.
     */
    private int returnStatus = RET_CANCEL;
    private Action[] actions;

    /** Creates new hire calendar chooser dialog */
    public DlgChooseHireCalendar(Parameters parameters)
    {
        // Must be set before init wires the OK handler, since handleOK writes the chosen values
        // into it.
        this.parameters = parameters;
        initComponents();
        init();
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(SystemInfo.getOperatingDate());
        // A year outside 1980 to 2029 is not in the list, so this non-editable combo keeps the
        // model's first entry instead.
        cboYear.setSelectedItem(new Integer(gc.get(Calendar.YEAR)));
    }

    /* init all gui elements */
    public void init()
    {
        // Fifty consecutive years from 1980, so index i holds 1980 + i: index 0 is 1980 and index
        // 49 is 2029.
        Integer[] years = new Integer[50];
        for(int i = 0; i < years.length; i++)
        {
            years[i] = new Integer(1980 + i);
        }
        // The model holds Integer objects, which lets getErrorMessages and handleOK cast the
        // selection straight to Integer.
        DefaultComboBoxModel yearModel = new DefaultComboBoxModel(years);
        cboYear.setModel(yearModel);
        // Existing names come from HireCalendar.HireCalendarCBM; because cboName is editable, a
        // name not in that list can also be typed.
        cboName.setModel(HireCalendar.HireCalendarCBM());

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
                    // A failed validation returns before doClose, leaving the dialog open with the
                    // user's input intact.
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
        // The title-bar close bypasses doClose, so returnStatus stays RET_CANCEL and Parameters is
        // not filled.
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
        // After pack the current size is the laid-out size, and that is recorded as the minimum.
        setMinimumSize(getSize());

    }

    private void initComponents()
    {
        cboYear = new JComboBox();
        lblYear = new JLabel();
        lblName = new JLabel();
        cboName = new JComboBox();

        getContentPane().setLayout(new GridBagLayout());

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Calendar");
        // The prototype value sets the combo's width from sample text instead of from its longest
        // item.
        cboYear.setPrototypeDisplayValue(new String("MMMM"));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        getContentPane().add(cboYear, gridBagConstraints);

        lblYear.setText("Year");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(5, 5, 5, 0);
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        getContentPane().add(lblYear, gridBagConstraints);

        lblName.setText("Name");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        getContentPane().add(lblName, gridBagConstraints);

        // Editable so that a new calendar name can be typed rather than only chosen.
        cboName.setEditable(true);
        cboName.setPrototypeDisplayValue(new String("MMMMMM"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        getContentPane().add(cboName, gridBagConstraints);

        pack();
    }

    /**
     * Builds the error text shown by handleOK, where an empty string means the input passed. A
     * missing or blank name is reported on its own, without the existence check. Otherwise
     * HireCalendar.exists decides whether that name is already used for the selected year, so an
     * existing name is rejected for its own year but passes for any other year.
     */
    private String getErrorMessages()
    {
        StringBuffer result = new StringBuffer();

        if(cboName.getSelectedItem() == null || cboName.getSelectedItem().toString().length() == 0)
        {
            result.append("Name is mandatory");
        }
        else
        {
            String name = cboName.getSelectedItem().toString();
            // The cast holds because the year model is filled only with Integers.
            int year = ((Integer)cboYear.getSelectedItem()).intValue();

            if(HireCalendar.exists(name, year))
            {
                result.append("Calendar already exists with this name for the chosen year");
            }
        }

        return result.toString();
    }

    /**
     * Shows the errors and returns false so the listener keeps the dialog open; returns true only
     * after Parameters has been filled.
     */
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

        // This is the same text that getErrorMessages checked, so it is never null or empty here.
        parameters.setName(cboName.getSelectedItem().toString());
        parameters.setYear((Integer)cboYear.getSelectedItem());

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

    private Parameters parameters;

    JComboBox   cboYear;
    JComboBox   cboName;
    JLabel      lblName;
    JLabel      lblYear;


    /**
     * Result holder that the caller creates and passes in. Its setters are private, so only this
     * dialog writes it, and both getters return null until OK succeeds.
     */
    public static class Parameters
    {
        private String  name;
        private Integer year;
        public String getName()
        {
            return name;
        }

        private void setName(String name)
        {
            this.name = name;
        }

        public Integer getYear()
        {
            return year;
        }

        private void setYear(Integer year)
        {
            this.year = year;
        }
    }

}
