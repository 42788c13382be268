/*
 * Lets the user choose a from and to supplier with two supplier search beans and runs the supplier
 * default nominal enquiry over that range. getEnquiryProcess creates the shared
 * ProcessSupplierDefaultNominal. prepareProcess passes the two selected suppliers straight to its
 * getPopulatedTM. getReport then copies that process's table model and map into the one report
 * made in the constructor.
 */
package ie.galrirel.accounts.purchasesUI;

import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.IEnquiry;
import ie.galrirel.accounts.purchases.ProcessSupplierDefaultNominal;
import ie.galrirel.beans.beanSupplierSearch;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.report.SupplierDefaultNominalReport;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.TooManyListenersException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SupplierNominalDefaultPanel extends JPanel
	implements IEnquiry
{
	/**
	 * Assigned only in getEnquiryProcess, so that call must come before prepareProcess or
	 * getReport.
	 */
	private ProcessSupplierDefaultNominal thisProcess;
	private SupplierDefaultNominalReport rpt;
	
	
	public SupplierNominalDefaultPanel()
	{
		initComponents();	
		init();
		rpt = new SupplierDefaultNominalReport();
	}
	
	
	private void init()
	{
	}

	
	public DCSReportJfree8 getReport()
	{
		// Refreshes the single report instance from the process each time instead of creating a
		// new report.
		rpt.setTableModel(thisProcess.getTM());
		rpt.setMap(thisProcess.getMap());
		return rpt;
	}
	
	
	public String getEnquiryName()
	{
		return "Supplier Default Nominal";
	}
	
	
	public void prepareProcess()
	{
		try
		{
			// The suppliers are read from the beans only now, so whatever each bean holds when the
			// enquiry runs sets the range; any failure, checked or unchecked, is rethrown as
			// WrappedException so callers handle one unchecked type.
			thisProcess.getPopulatedTM(beanFromSupplier.getSupplier(),   beanToSupplier.getSupplier());
		}
		catch (Throwable e)
		{
			throw new WrappedException(e);
		}
	}

	public AbstractEnquiryProcess getEnquiryProcess()
	{
		// Creates the process once and returns that same instance on later calls.
		if (thisProcess == null)
		{
			thisProcess = new ProcessSupplierDefaultNominal();
		}
		return thisProcess;
	}

	public JComponent getGUI() 
	{
		return this;
	}

	private ButtonGroup buttonGroup1;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JPanel rangePanel;
	private beanSupplierSearch beanFromSupplier;
	private beanSupplierSearch beanToSupplier;

	
	private void initComponents()
	{//GEN-BEGIN:initComponents
		buttonGroup1 = new ButtonGroup();
		rangePanel = new JPanel();
		jLabel1 = new JLabel();
		jLabel2 = new JLabel();
		beanFromSupplier = new beanSupplierSearch();
		beanToSupplier = new beanSupplierSearch();

		setLayout(new GridBagLayout());

		rangePanel.setLayout(new GridBagLayout());

		rangePanel.setBorder(BorderFactory.createTitledBorder("Range"));
		jLabel1.setText("From Supplier:");
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		// anchor 13 is GridBagConstraints.EAST, keeping both labels right-aligned in column 0 next
		// to the beans.
		gridBagConstraints.anchor = 13;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		rangePanel.add(jLabel1, gridBagConstraints);

		jLabel2.setText("To Supplier:");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = 13;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		rangePanel.add(jLabel2, gridBagConstraints);

		// Minimum and preferred sizes of 120 by 22 stop GridBagLayout from collapsing the bean
		// when space is short, while fill 2 (HORIZONTAL) with weightx 1.0 below lets it widen when
		// column 1 has spare room.
		beanFromSupplier.setMaximumSize(new Dimension(120, 22));
		beanFromSupplier.setMinimumSize(new Dimension(120, 22));
		beanFromSupplier.setName("SupplierBean");
		beanFromSupplier.setPreferredSize(new Dimension(120, 22));
		beanFromSupplier.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				beanFromSupplierPropertyChange(evt);
			}

		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = 2;
		gridBagConstraints.anchor = 17;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 0, 2, 4);
		rangePanel.add(beanFromSupplier, gridBagConstraints);

		beanToSupplier.setMaximumSize(new Dimension(120, 22));
		beanToSupplier.setMinimumSize(new Dimension(120, 22));
		beanToSupplier.setName("SupplierBean");
		beanToSupplier.setPreferredSize(new Dimension(120, 22));
		try
		{
			// addActionListener declares TooManyListenersException, so registration must be
			// caught; on failure the trace is printed and the panel is still built, only without
			// this action handler.
			beanToSupplier.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					beanToSupplierActionPerformed(evt);
				}

			});
		}
		catch (TooManyListenersException e1)
		{
			e1.printStackTrace();
		}
		beanToSupplier.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				beanToSupplierPropertyChange(evt);
			}

		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = 2;
		gridBagConstraints.anchor = 17;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 0, 2, 4);
		rangePanel.add(beanToSupplier, gridBagConstraints);

		// rangePanel is the outer panel's only child, so its gridy just places it in the single
		// occupied row.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		add(rangePanel, gridBagConstraints);

	}//GEN-END:initComponents

	private void beanToSupplierActionPerformed(ActionEvent evt)
	{//GEN-FIRST:event_beanToSupplierActionPerformed
		// Add your handling code here:
	}//GEN-LAST:event_beanToSupplierActionPerformed

	private void beanToSupplierPropertyChange(PropertyChangeEvent evt)
	{//GEN-FIRST:event_beanToSupplierPropertyChange
		// Add your handling code here:
	}//GEN-LAST:event_beanToSupplierPropertyChange

	private void beanFromSupplierPropertyChange(PropertyChangeEvent evt)
	{//GEN-FIRST:event_beanFromSupplierPropertyChange
		// Add your handling code here:
	}//GEN-LAST:event_beanFromSupplierPropertyChange


	public void handleMultiDocuments(int typ, int[] rows)
	{
	}
	
}
