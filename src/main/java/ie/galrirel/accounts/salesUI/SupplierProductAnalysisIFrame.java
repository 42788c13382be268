/*
 * Runs the supplier product analysis and shows the results in a table and a report. The panel
 * supplies the filter values, and getData validates the period range, copies every filter onto the
 * shared process and runs it. buildModel wraps the resulting beans in a BeanTableModel using the
 * column pairs from columns, adding stock-level columns when the panel asks for them. setReport
 * then passes that model and the process's map to the report through a Source.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.sales.supplierproductanalysis.ProcessSupplierProductAnalysis;
import ie.galrirel.accounts.sales.supplierproductanalysis.SupplierAnalysisSetupVisibleColumns;
import ie.galrirel.beans.AbstractReportable;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSManagementIFrame;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.Period;
import ie.galrirel.common.map.LinkedMap;
import ie.galrirel.report.SupplierProductAnalysisReport;

import java.util.ArrayList;
import java.util.Collection;

import javax.swing.table.TableModel;

public class SupplierProductAnalysisIFrame extends DCSManagementIFrame
{
    /** The panel. */
    private SupplierProductAnalysisPanel panel;

    /** The process. */
    private ProcessSupplierProductAnalysis process = new ProcessSupplierProductAnalysis();

    /** The report. */
    private SupplierProductAnalysisReport report = new SupplierProductAnalysisReport();
    
	private boolean showCurrentStockLevels;

    /**
     * Instantiates a new supplier product analysis I frame.
     */
    private SupplierProductAnalysisIFrame()
    {
        // The constructor is private, so instances come from newIFrame.
        init();
    }

    @Override
	public void init()
    {
        setTitle("Supplier Product Analysis");
        setSize(800, 600);
        // The panel is given this frame and created in init; getData and columns read it and need
        // init to have run first.
        panel = new SupplierProductAnalysisPanel(this);
        setTopPanel(panel);
        setTableTitle("Details");
    }

    @Override
	public TableModel buildModel()
    {
        // getData can throw ApplicationException for a bad period range before any model is built.
        Collection reportData = getData();
        if (reportData != null)
        {
        	// Only a null result takes the empty path; an empty but non-null collection still gets
        	// a model with the full column set.
        	return new BeanTableModel(reportData, columns());
        }
        
        return getEmptyBeanTableModel();
    }
    
    private TableModel getEmptyBeanTableModel()
	{
    	// Shows an error box and then returns a model with no rows and no columns.
    	Helper.msgBoxE(this, "Report is Empty", "Report Error");
    	return new BeanTableModel(new ArrayList<Object>(),new LinkedMap());
	}
    
    /**
     * New I frame.
     *
     * @return the supplier product analysis I frame
     */
    public static SupplierProductAnalysisIFrame newIFrame()
    {
        return new SupplierProductAnalysisIFrame();
    }

    /**
     * Gets the data.
     *
     * @return the data
     */
    public Collection getData()
    {
        String cod = panel.getSupplier();
        Period from = panel.getFromPeriod();
        Period to = panel.getPeriod();
        Nominal creditorsControlAccount = panel.getCreditorsControlAccount();
        // Both ends of the range are required.
        if(from == null || to == null)
        {
        	throw new ApplicationException("Please select a period range for the report!");
        }
        
        // A positive compareTo means the from period is after the to period; equal periods pass
        // and report a single period.
        if(from.compareTo(to) > 0)
        {
        	throw new ApplicationException("'From period' must be before 'to period'!");
        }
        Boolean inactiveItem = panel.getInactiveItem();
        Boolean activeItemsOnly = panel.getActiveItemsOnly();
        Boolean physicalOnly = panel.getPhysicalOnly();
        
        // The same process instance is reused on every run, and each setter here overwrites the
        // value from the previous run.
        process.setCod(cod);
        process.setFromPeriod(from);
        process.setPeriod(to);
        process.setNam(panel.getNam());
        process.setCreditorsControlAccount(creditorsControlAccount);
        process.setShowCurrentStockLevels(panel.isShowCurrentStockLevels()); 
        process.setDept(panel.getDept());
        process.setDeptGroup(panel.getDeptGroup());
        process.setDepot(panel.getDepot());
        process.setClassification(panel.getClassification());
        process.setMinStockOnly(panel.getMinStockOnly());
        process.setInactiveItem(inactiveItem);
        process.setActiveItemsOnly(activeItemsOnly);
        process.setPhysicalOnly(physicalOnly);
        
        return (Collection) process.runProcess();
    }

	public void setReport()
    {
        // Uses the frame's current model together with the map of the same process that getData
        // ran.
        report.setTableModel(getModel());
        report.setMap(process.getMap());
        setReportSource(new Source());
    }

    public class Source extends AbstractReportable
    {
        @Override
		public DCSReportJfree8 getReport()
        {
            return report;
        }
    }

    /**
     * Pairs each column heading with a property name, for example "Sales" with "amount" and
     * "Profit" with "profit".
     */
    public LinkedMap columns()
    {
        LinkedMap cols = new LinkedMap();

        cols.put("Supplier", "cod");
        cols.put("Name", "nam");
        cols.put("Product", "plantOrProd");
        cols.put("Plu", "plu");
        cols.put("Description", "description");
        cols.put("Qty","qty");
        cols.put("Cost", "cost");
        cols.put("Sales", "amount");
        cols.put("Profit", "profit");
        cols.put("Minimum", "minimum");
        handleShowCurrentStockLevelColumns(cols);
        
        return cols;
    }

    // Adds the stock level columns when the panel asks for current stock levels.
	private void handleShowCurrentStockLevelColumns(LinkedMap cols) 
	{
		if(!panel.isShowCurrentStockLevels())
		{
			return;
		}
		
		// A new setup object is created on each call and adds the stock-level entries to the same
		// cols map.
		SupplierAnalysisSetupVisibleColumns supplierAnalysisSetupVisibleColumns = new SupplierAnalysisSetupVisibleColumns();  
		supplierAnalysisSetupVisibleColumns.setupVisibleColumns(cols);
	}
}
