/*
 * Asks for a name and a year for a hire calendar and hands them back in a caller-supplied
 * Parameters object. The constructor builds the combos, fills the year list and the calendar
 * names, wires the OK and Cancel actions, and preselects the year of the system operating date. OK
 * runs validation: the name must not be empty, and the name and year pair must not already exist
 * in HireCalendar. Only when validation passes are the values written to Parameters and the dialog
 * closed with RET_OK. Any other way of closing leaves RET_CANCEL.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.hire.HireCalendar;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;

public class DlgChooseHireCalendar extends DCSDialog
{
    
    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;
    
    /**
     * Starts as RET_CANCEL, so only a successful OK changes what getReturnStatus reports.
     */
    private int returnStatus = RET_CANCEL;
    
    private Action[] actions;
    /**
     * Owned by the caller and written only after validation passes.
     */
    private Parameters parameters;
    

    public DlgChooseHireCalendar(Parameters p)
    {
        parameters = p;
        initComponents();
        init();
        
        // The year of the operating date is matched against the Integers that init loads, so init
        // must run before this selection.
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(SystemInfo.getOperatingDate());
        cboYear.setSelectedItem(new Integer(gc.get(Calendar.YEAR)));
    }

    
    public void init()
    {
        // Fifty entries starting at 1980 cover 1980 through 2029.
        Integer[] years = new Integer[50];
        for (int i = 0; i < years.length; i++)
        {
            years[i] = new Integer(1980 + i);
        }
        
        DefaultComboBoxModel yearModel = new DefaultComboBoxModel(years);
        cboYear.setModel(yearModel);
        
        // The name combo is editable, so the user can pick an existing calendar name or type a new
        // one.
        cboName.setModel(HireCalendar.HireCalendarCBM());
        
        actions = new Action[]{ CANCEL_ACTION, OK_ACTION};
        
        super.setActions(actions);
        
        super.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Cancel closes at once with RET_CANCEL. OK closes only when handleOK succeeds;
                // otherwise the dialog stays open after the error box.
                if (DCSDialog.isEventFiredByAction(e, CANCEL_ACTION))
                {
                    doClose(RET_CANCEL);
                }
                else if (DCSDialog.isEventFiredByAction(e, OK_ACTION))
                {
                    if (handleOK())
                    {
                        doClose(RET_OK);
                    }
                }
            }
        });
        
        super.makeCancellable(getButtonForAction(CANCEL_ACTION));
        
        // Enter anywhere in the dialog triggers the OK button and therefore the same validation.
        getRootPane().setDefaultButton(getButtonForAction(OK_ACTION));
        
        // This closes without going through doClose, so returnStatus stays RET_CANCEL.
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent evt)
            {
                setVisible(false);
                dispose();
            }
        });
        
        // The dialog is packed first and then locked at that size, so the minimum equals the
        // packed size.
        pack();
        setResizable(false);
        setMinimumSize(getSize());
    }
    
    
    private void initComponents()
    {
        cboYear = new javax.swing.JComboBox();
        lblYear = new javax.swing.JLabel();
        lblName = new javax.swing.JLabel();
        cboName = new javax.swing.JComboBox();
        getContentPane().setLayout(new GridBagLayout());
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Calendar");
        // The prototype sets the combo width from sample text instead of from the longest item.
        cboYear.setPrototypeDisplayValue("MMMM");
        GridBagConstraints gridBagConstraints;
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        getContentPane().add(cboYear, gridBagConstraints);
        lblYear.setText("Year");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 0);
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        getContentPane().add(lblYear, gridBagConstraints);
        lblName.setText("Name");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        getContentPane().add(lblName, gridBagConstraints);
        cboName.setEditable(true);
        cboName.setPrototypeDisplayValue("MMMMMM");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        getContentPane().add(cboName, gridBagConstraints);
        pack();
    }

    
    private String getErrorMessages()
    {
        StringBuffer result = new StringBuffer();
        
        // An empty or blank selection reports the mandatory-name error and skips the existence
        // check. For example, a name that already exists for 2020 with 2020 selected yields the
        // duplicate message.
        if (cboName.getSelectedItem() == null 
                || cboName.getSelectedItem().toString().length() == 0)
        {
            result.append("Name is mandatory");
        }
        else
        {
            String name = cboName.getSelectedItem().toString();
            // The cast holds because the year model contains only Integers and the year combo is
            // not editable.
            int year = ((Integer)cboYear.getSelectedItem()).intValue();
            
            if (HireCalendar.exists(name, year))
            {
                result.append("Calendar already exists with this name for the chosen year");
            }
        }
        
        
        // An empty string means there were no errors; handleOK relies on its length.
        return result.toString();
    }
    

    private boolean handleOK()
    {
        String errorMessages = getErrorMessages();
        
        if ((errorMessages.length() > 0))
        {
            Helper.msgBoxE(this, "The following errors were found\n" + errorMessages, "Could not save");
            return false;
        }
        
        // For an editable combo the selected item may be text the user typed, so toString is used
        // to take its value.
        parameters.setName(cboName.getSelectedItem().toString());
        parameters.setYear((Integer)cboYear.getSelectedItem());
        
        return true;
        
    }
    
    
    /**
     * The status is stored before disposing so the caller can read it once the dialog is gone.
     */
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
     * Runs the dialog on its own: it loads the configuration file, opens a named database
     * connection, and ends the JVM when the window closes.
     */
    public static void main(String[] args)
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("podevelop");
        
        DlgChooseHireCalendar obj = new DlgChooseHireCalendar(new Parameters());
        obj.addWindowListener(new WindowAdapter()
        {
            public void windowClosed(WindowEvent e)
            {
                System.exit(0);
            }
        });
        obj.showMe(false);
    }
    javax.swing.JComboBox cboName;
    javax.swing.JComboBox cboYear;
    javax.swing.JLabel lblName;
    javax.swing.JLabel lblYear;
    
    
    /**
     * Holds the dialog's result. Its setters are private, so only the enclosing dialog can fill
     * it, and both getters return null until OK succeeds.
     */
    public static class Parameters
    {
        private String name;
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
