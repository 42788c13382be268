/*
 * Collects filter choices for an outstanding contracts enquiry and prints dockets for the result
 * rows a user picks. Each control's listener writes its value into an OutstandingContractsEnquiry
 * through setObject, under one of four fixed keys: "Location", "Older than", "Due back before" and
 * "Cash / Account". Every handler reaches the enquiry through getEnquiryProcess, so all of them
 * share one instance. handleMultiDocuments later reads that same instance's table model to find
 * the contracts behind the chosen rows. The panel returns itself as the GUI.
 */
package ie.torletec.hire.contract.report.ui;

import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.IEnquiry;
import ie.galrirel.accounts.common.OmniCombo;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DescriptionComparator;
import ie.torletec.hire.Chead;
import ie.torletec.hire.contract.report.process.OutstandingContractsEnquiry;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class OutstandingContractsPanel extends javax.swing.JPanel implements IEnquiry
{
    /**
     * Created on the first call to getEnquiryProcess and reused after that; the listeners and
     * handleMultiDocuments all work on this one object.
     */
    private OutstandingContractsEnquiry enquiry = null; 
    private JRadioButton account;
    private JRadioButton both;
    private ButtonGroup buttonGroup1;
    private JRadioButton cash;
    private beanDatePicker dueBackBefore;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JPanel jPanel1;
    private OmniCombo location;
    private beanDatePicker olderThan;


    public OutstandingContractsPanel()
    {
        initComponents();
        // Must run after initComponents, which creates the combo. Loads Depot entries shown by
        // their descr property and ordered with DescriptionComparator.
        this.location.init(Depot.class, new String[]{"descr"}, new DescriptionComparator(), true);
        this.location.setNullText("All");
    }

    public String getEnquiryName()
    {
        return "Outstanding Contracts";
    }

    public DCSReportJfree8 getReport()
    {
        return null;
    }

    /**
     * Prints one docket per selected row. Each row index is looked up in the enquiry's
     * BeanTableModel, the bean is cast to Chead, and its contract and location numbers go to a new
     * IfrmDocketReview. It reads this.enquiry directly, so getEnquiryProcess must already have
     * run, and every index must be valid in the current table model. An empty rows array prints
     * nothing.
     */
    public void handleMultiDocuments(int documentType, int[] rows)
    {
        for (int i = 0; i < rows.length; i++ )
        {
            int index = rows[i];            
            BeanTableModel tm = (BeanTableModel)this.enquiry.getTableModel();            
            Chead contract = (Chead)tm.getBean(index);            
            new IfrmDocketReview().printDocket(Integer.valueOf(1), Integer.valueOf(contract.getContract()), Integer.valueOf(contract.getLocation()));
        }
    }

    /**
     * Builds the enquiry lazily and returns the same one on later calls, so the filter values set
     * by the listeners build up on a single object.
     */
    public AbstractEnquiryProcess getEnquiryProcess()
    {
        if (this.enquiry == null)
        {
            this.enquiry = new OutstandingContractsEnquiry();
        }
        return this.enquiry;
    }

    public JComponent getGUI()
    {
        return this;
    }

    public void prepareProcess()
    {
    }

    /**
     * Lays the form out on a GridBagLayout. Labels use anchor 13 (GridBagConstraints.EAST) so they
     * sit against their inputs, and inputs use anchor 17 (WEST). The three customer-type radio
     * buttons are stacked in their own inner panel in rows 3 to 5, and that panel occupies row 3
     * of the outer grid.
     */
    private void initComponents()
    {       
        buttonGroup1 = new ButtonGroup();
        this.jLabel1 = new JLabel();
        this.jLabel2 = new JLabel();
        this.jLabel3 = new JLabel();
        this.olderThan = new beanDatePicker();
        this.dueBackBefore = new beanDatePicker();
        this.jPanel1 = new JPanel();
        this.cash = new JRadioButton();
        this.account = new JRadioButton();
        this.both = new JRadioButton();
        this.location = new OmniCombo();

        setLayout(new GridBagLayout());

        this.jLabel1.setText("Location:");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = 13;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        add(this.jLabel1, gridBagConstraints);

        this.jLabel2.setText("Older than:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = 13;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        add(this.jLabel2, gridBagConstraints);

        this.jLabel3.setText("Due back before:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = 13;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        add(this.jLabel3, gridBagConstraints);

        // The date pickers report changes as property change events; the handler keeps only the
        // Date property.
        this.olderThan.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                OutstandingContractsPanel.this.olderThanPropertyChange(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = 17;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        add(this.olderThan, gridBagConstraints);

        this.dueBackBefore.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                OutstandingContractsPanel.this.dueBackBeforePropertyChange(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = 17;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        add(this.dueBackBefore, gridBagConstraints);

        this.jPanel1.setLayout(new GridBagLayout());
        // Grouping makes the three buttons mutually exclusive. Each switch fires a deselect event
        // on the old button and a select event on the new one.
        buttonGroup1.add(this.cash);
        // Cash is selected before its item listener is attached a few steps below, so this default
        // raises no event and writes nothing to the enquiry.
        this.cash.setSelected(true);
        this.cash.setText("Cash customers");
        this.cash.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.cash.setMargin(new Insets(0, 0, 0, 0));
        this.cash.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent evt)
            {
                OutstandingContractsPanel.this.cashItemStateChanged(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = 17;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        this.jPanel1.add(this.cash, gridBagConstraints);

        buttonGroup1.add(this.account);
        this.account.setText("Account");
        this.account.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.account.setMargin(new Insets(0, 0, 0, 0));
        this.account.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent evt)
            {
                OutstandingContractsPanel.this.accountItemStateChanged(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = 17;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        this.jPanel1.add(this.account, gridBagConstraints);

        buttonGroup1.add(this.both);
        this.both.setText("Both");
        this.both.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.both.setMargin(new Insets(0, 0, 0, 0));
        this.both.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent evt)
            {
                OutstandingContractsPanel.this.bothItemStateChanged(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = 17;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        this.jPanel1.add(this.both, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        add(this.jPanel1, gridBagConstraints);

        this.location.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent evt)
            {
                OutstandingContractsPanel.this.locationItemStateChanged(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = 17;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        add(this.location, gridBagConstraints);
    }

    /**
     * Acts only on state change 1 (ItemEvent.SELECTED). This way the deselect event from the
     * previously chosen button cannot overwrite the new value. Both stores null under the shared
     * key.
     */
    private void bothItemStateChanged(ItemEvent evt)
    {
        if (evt.getStateChange() == 1) 
        {
            getEnquiryProcess().setObject("Cash / Account", null);
        }
    }

    /**
     * Account stores A under the same "Cash / Account" key the other two buttons overwrite.
     */
    private void accountItemStateChanged(ItemEvent evt)
    {
        if (evt.getStateChange() == 1) 
        {
            getEnquiryProcess().setObject("Cash / Account", "A");
        }
    }

    /**
     * Cash stores C. Whichever button was selected last decides the single "Cash / Account" entry.
     */
    private void cashItemStateChanged(ItemEvent evt)
    {
        if (evt.getStateChange() == 1) 
        {
            getEnquiryProcess().setObject("Cash / Account", "C");
        }
    }

    /**
     * Forwards the picker's new Date value; any other property change the picker fires is ignored.
     */
    private void dueBackBeforePropertyChange(PropertyChangeEvent evt)
    {
        if (evt.getPropertyName() == "Date") 
        {
            getEnquiryProcess().setObject("Due back before", evt.getNewValue());
        }
    }

    /**
     * Same filtering as the due-back handler, but stored under "Older than".
     */
    private void olderThanPropertyChange(PropertyChangeEvent evt)
    {
        if (evt.getPropertyName() == "Date") 
        {
            getEnquiryProcess().setObject("Older than", evt.getNewValue());
        }
    }

    /**
     * Only selections are forwarded, passing the selected combo item unchanged.
     */
    private void locationItemStateChanged(ItemEvent evt)
    {
        if (evt.getStateChange() == 1) 
        {
            getEnquiryProcess().setObject("Location", evt.getItem());
        }
    }
}
