/*
 * Internal frame for the customer product analysis. The panel supplies the customer, period and
 * name, getData passes them to the analysis process, and buildModel turns the returned collection
 * into a table using the columns defined below. After the panel's Run action sets the model,
 * setReport hands that model and the process's map to the report, so the report shows the latest
 * run.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.accounts.sales.ProcessCustomerProductAnalysis;
import ie.galrirel.beans.AbstractReportable;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSManagementIFrame;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.Period;
import ie.galrirel.common.map.LinkedMap;
import ie.galrirel.report.CustomerProductAnalysisReport;

import java.util.Collection;

import javax.swing.table.TableModel;

public class CustomerProductAnalysisIFrame extends DCSManagementIFrame{

	// THIS PANEL
	private CustomerProductAnalysisPanel panel;
	private ProcessCustomerProductAnalysis process = new ProcessCustomerProductAnalysis();
	private CustomerProductAnalysisReport report = new CustomerProductAnalysisReport();

	
	// CONSTRUCTOR - NOTE: private
	private CustomerProductAnalysisIFrame(){
		init();
	}
	// INIT
	//
	public void init(){
		setTitle("Customer Product Analysis");
		setSize(800, 600);
		panel = new CustomerProductAnalysisPanel( this );
		setTopPanel( panel );
		setTableTitle("Details");
	}
	
	// Builds the table model from the analysis data
	public TableModel buildModel(){
		return new BeanTableModel(getData(), columns());
	}
	
	public static CustomerProductAnalysisIFrame newIFrame(){
		return new CustomerProductAnalysisIFrame();
	}

	// Runs the analysis for the selected customer and period
	public Collection getData(){
		String cod = panel.getCustomer();
		Period period = panel.getPeriod();
		
		// Stops the run when either choice is missing. The exception message is the prompt the
		// user sees.
		if( cod == null || period == null ){
			throw new ApplicationException( "Please select a customer and a period to run the report!");
		}
		process.setCod(cod);
		// The from and to periods are the same selected period, so the process receives a range of
		// a single period.
		process.setFromPeriod(period);
		process.setPeriod(period);
		process.setNam( panel.getNam());
	
		return (Collection) process.runProcess();
	}

	// Called when the run button is clicked
	public void setReport(){
		// Reads the model and the process map from the latest run, so this must follow
		// frame.setModel, as it does in the Run action.
		report.setTableModel(this.getModel());
		report.setMap( process.getMap()  );
		this.setReportSource(new Source());
	}
	public class Source extends AbstractReportable{
		public DCSReportJfree8 getReport(){
			return report;
		}
	}
	
	public LinkedMap columns() {
		LinkedMap cols = new LinkedMap();
		
		// The panel widens column 1 to at least 200 pixels, so Description has to stay as the
		// second column.
		cols.put( "Product", "plantOrProd");
		cols.put( "Description", "description");

		cols.put( "Qty", "qty");
		cols.put( "Cost", "cost");
		cols.put( "Sales", "amount");
		cols.put( "Profit", "profit");

		cols.put( "Ytd Qty", "ytdQty");
		cols.put( "Ytd Cost", "ytdCost");
		cols.put( "Ytd Sales", "ytdAmount");
		cols.put( "Ytd Profit", "ytdProfit");
		return cols;
	}

}
