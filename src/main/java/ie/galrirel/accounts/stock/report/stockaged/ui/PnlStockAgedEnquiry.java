/*
 * A Swing panel where the user picks the filters for the stock aged enquiry: location, department,
 * department group and product type. It owns a ProcessStockAgedEnquiry and a StockAgedReport and
 * hands them to the enquiry framework through getEnquiryProcess and getReport. The location and
 * department combos get a leading entry at index 0 with a null shadow, and index 0 means no
 * filter. Choosing a department reloads the group combo from that department. prepareProcess
 * copies only the choices that are not the default into the process properties that prepareSQL
 * reads.
 */
package ie.galrirel.accounts.stock.report.stockaged.ui;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.ComboDepot;
import ie.galrirel.accounts.common.Department;
import ie.galrirel.accounts.common.IEnquiry;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.stock.report.stockaged.ProcessStockAgedEnquiry;
import ie.galrirel.accounts.stock.report.stockaged.StockAgedReport;
import ie.galrirel.beans.beanProductTypeSearch;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.TextDocument;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.Document;

/**
 *
 * Stock Aged Enquiry
 *
 */
public class PnlStockAgedEnquiry extends JPanel implements IEnquiry
{
	/**
	 * Created in init and returned by both getProcess and getEnquiryProcess, so the framework and
	 * this panel share one process instance.
	 */
	private ProcessStockAgedEnquiry process;

	/**
	 * The department model; its selected shadow value holds the department id as an Integer, or
	 * null for the leading "All" entry.
	 */
	private DCSComboBoxModel thisDeptCBM;

	/**
	 * Replaced each time a department is chosen. It is read only when the group combo's selected
	 * index is above 0, which an emptied combo never reports.
	 */
	private DCSComboBoxModel thisDeptGroupCBM;

	private StockAgedReport report = new StockAgedReport();

	private beanProductTypeSearch beanProductTypeSearch;

	private JComboBox cboDepartment;

	private JComboBox cboDeptGroup;

	private ComboDepot cboLocation;

	private JLabel lblCode;

	private JLabel lblGroup;

	private JLabel lblLocation;

	private JLabel lblSubGroup;

	private JScrollPane srlProductDescription;

	private JTextArea txtProductDescription;

	/** Creates new form PnlStockAgedEnquiry */
	public PnlStockAgedEnquiry()
	{
		// initComponents must run first, because init loads models into the combo boxes it
		// creates.
		initComponents();

		init();

	}

	private void init()
	{
		process = new ProcessStockAgedEnquiry();
        // The process is flagged as prepared before any filter is chosen.
        getProcess().setPrepared(true);
		setupComboBoxs();
	}

	
	private void setupComboBoxs()
	{	
		// add the "All" header and select it
		thisDeptCBM = Department.getComboModel();

		// "All" goes in at index 0 with a null shadow, so index 0 and a null shadow both mean no
		// department filter.
		thisDeptCBM.insertElementAt("All", null, 0);

		cboDepartment.setModel(thisDeptCBM);

		cboDepartment.setSelectedIndex(0);

		// add the "Select All" header and select it
		cboLocation.loadModel();
		((DCSComboBoxModel) cboLocation.getModel()).insertElementAt("Select All", null, 0);
		// Index 0 is the "Select All" entry, which prepareProcess treats as no location filter.
		cboLocation.setSelectedIndex(0);
	}

	private void initComponents()//GEN-BEGIN:initComponents
    {
        GridBagConstraints gridBagConstraints;

        lblCode = new JLabel();
        cboLocation = new ComboDepot();
        lblLocation = new JLabel();
        lblGroup = new JLabel();
        lblSubGroup = new JLabel();
        cboDepartment = new JComboBox();
        cboDeptGroup = new JComboBox();
        beanProductTypeSearch = new ie.galrirel.beans.beanProductTypeSearch()
    ;
        srlProductDescription = new JScrollPane();

        // The description area is built on a TextDocument sized from the configured product
        // description length.
        Document textDoc = new TextDocument(SystemConfiguration.getProductDescriptionLength());
        txtProductDescription = new JTextArea(textDoc,"", 0, 0);



        // Grid rows 1, 2 and 3 hold location, group and subgroup, row 6 holds the product code
        // search and row 7 holds the description, each with its label in column 0 and its field in
        // column 1.
        setLayout(new GridBagLayout());

        lblCode.setText("Code");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        add(lblCode, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        add(cboLocation, gridBagConstraints);

        lblLocation.setText("Location");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        add(lblLocation, gridBagConstraints);

        lblGroup.setText("Group");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        add(lblGroup, gridBagConstraints);

        lblSubGroup.setText("Sub Group");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        add(lblSubGroup, gridBagConstraints);

        cboDepartment.setFont(new Font("Dialog", 0, 11));
        cboDepartment.setMinimumSize(new Dimension(140, 20));
        cboDepartment.setPreferredSize(new Dimension(140, 20));
        // The listener is attached here, before setupComboBoxs loads the department model, so
        // model and selection changes made there can reach the handler.
        cboDepartment.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                cboDepartmentActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        add(cboDepartment, gridBagConstraints);

        cboDeptGroup.setFont(new Font("Dialog", 0, 11));
        cboDeptGroup.setMinimumSize(new Dimension(140, 20));
        cboDeptGroup.setPreferredSize(new Dimension(140, 20));
        cboDeptGroup.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                cboDeptGroupActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        add(cboDeptGroup, gridBagConstraints);

        // Property changes from the product search are forwarded to a handler with an empty body;
        // the chosen product type is read later in prepareProcess.
        beanProductTypeSearch.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                beanProductTypeSearchPropertyChange(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        add(beanProductTypeSearch, gridBagConstraints);

        // Minimum, preferred and maximum sizes are all the same, so the grid layout keeps the
        // scroll pane at 120 by 62.
        srlProductDescription.setMaximumSize(new Dimension(120, 62));
        srlProductDescription.setMinimumSize(new Dimension(120, 62));
        srlProductDescription.setPreferredSize(new Dimension(120, 62));

        txtProductDescription.setLineWrap(true);
        // The description area is disabled, so it only shows text and takes no input.
        txtProductDescription.setEnabled(false);
        txtProductDescription.setMaximumSize(new Dimension(120, 58));
        txtProductDescription.setMinimumSize(new Dimension(120, 58));
        txtProductDescription.setPreferredSize(new Dimension(120, 58));
        txtProductDescription.addFocusListener(new FocusAdapter()
        {
            public void focusLost(FocusEvent evt)
            {
                txtProductDescriptionFocusLost(evt);
            }
        });

        srlProductDescription.setViewportView(txtProductDescription);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        add(srlProductDescription, gridBagConstraints);

    }//GEN-END:initComponents

	private void cboDepartmentActionPerformed(ActionEvent evt)//GEN-FIRST:event_cboDepartmentActionPerformed
	{//GEN-HEADEREND:event_cboDepartmentActionPerformed
		// A null shadow here means the "All" entry is selected.
		Integer i = (Integer) thisDeptCBM.getSelectedShadow();

		if (i != null)
		{
			// Example: choosing a department with id 4 loads only that department's groups, puts
			// "All" at index 0 and selects it, so no subgroup filter applies until the user picks
			// one.
			thisDeptGroupCBM = Department.getDeptGroupComboModel(i.intValue());

			thisDeptGroupCBM.insertElementAt("All", null, 0);

			cboDeptGroup.setModel(thisDeptGroupCBM);

			cboDeptGroup.setSelectedIndex(0);
		}
		else
		{
			// When "All" departments is chosen, the subgroup list is emptied so no subgroup
			// from the previous department carries over.
			cboDeptGroup.setModel(new DefaultComboBoxModel());
		}
	}//GEN-LAST:event_cboDepartmentActionPerformed

	/**
	 * Empty body; the subgroup choice is read only when prepareProcess runs.
	 */
	private void cboDeptGroupActionPerformed(ActionEvent evt)//GEN-FIRST:event_cboDeptGroupActionPerformed
	{//GEN-HEADEREND:event_cboDeptGroupActionPerformed
	}//GEN-LAST:event_cboDeptGroupActionPerformed

	private void beanProductTypeSearchPropertyChange(PropertyChangeEvent evt)//GEN-FIRST:event_beanProductTypeSearchPropertyChange
	{//GEN-HEADEREND:event_beanProductTypeSearchPropertyChange
	}//GEN-LAST:event_beanProductTypeSearchPropertyChange

	private void txtProductDescriptionFocusLost(FocusEvent evt)//GEN-FIRST:event_txtProductDescriptionFocusLost
	{//GEN-HEADEREND:event_txtProductDescriptionFocusLost
	}//GEN-LAST:event_txtProductDescriptionFocusLost

	
	/**
	 * Returns the panel itself as the component the enquiry frame shows.
	 */
	public JComponent getGUI()
	{
		return this;
	}

	public AbstractEnquiryProcess getEnquiryProcess()
	{
		return getProcess();
	}

	/**
	 * Each filter is set only when its control is off the default. Index 0 is the "All" entry, and
	 * an empty group combo reports index -1, so neither passes the greater-than-zero test.
	 */
	public void prepareProcess()
	{
		if (cboDepartment.getSelectedIndex() > 0)
		{
			Integer departmentId = (Integer) thisDeptCBM.getSelectedShadow();

			// Department ids go into the group property and group ids into the subgroup property,
			// matching the d.nsuk and dg.nsuk clauses in prepareSQL.
			getProcess().setInt(ProcessStockAgedEnquiry.PROPERTY_GROUP, departmentId);
		}
		if (cboDeptGroup.getSelectedIndex() > 0)
		{
			Integer departmentgroupId = (Integer) thisDeptGroupCBM.getSelectedShadow();

			getProcess().setInt(ProcessStockAgedEnquiry.PROPERTY_SUBGROUP, departmentgroupId);
		}
		if (cboLocation.getSelectedIndex() > 0)
		{
			// The location filter uses the code of the selected depot, not the combo index.
			getProcess().setInt(ProcessStockAgedEnquiry.PROPERTY_LOCATION, cboLocation.getDepot().getCod());
		}
		if (beanProductTypeSearch.getProductType() != null)
		{
			// The whole ProductType object is stored because prepareSQL casts it back and binds
			// its nsuk.
			getProcess().setObject(ProcessStockAgedEnquiry.PROPERTY_PRODUCTTYPE,
							beanProductTypeSearch.getProductType());
		}
	}

	public String getEnquiryName()
	{
		return "Stock Aged";
	}

	public DCSReportJfree8 getReport()
	{
		return report;
	}

	public void handleMultiDocuments(int typ, int[] rows)
	{
		// Multi-row selection is not supported here; typ and rows are ignored and only a message
		// box is shown.
		Helper.msgBoxI(this, "Multi Selection is not available here.", "Multi Selection Unavailable");
	}

	public ProcessStockAgedEnquiry getProcess()
	{
		return process;
	}

}
