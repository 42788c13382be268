/*
 * First step of the turnover detail enquiry. Its panel reports each option change as a property
 * change, which updates the types, sales rep, depot, period count, start date and
 * sales-rep-from-customer flag. When process runs, it builds a list of monthly periods, runs
 * TurnoverDetailQuery once per period and appends the rows to data. The wizard shares that list as
 * the model of step 2's results table. The worker shows an indeterminate bar with a note updated
 * per period.
 */
package ie.galrirel.accounts.salesUI.turnover.wizard;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.turnover.TurnoverDetailQuery;
import ie.galrirel.accounts.sales.turnover.TurnoverType;
import ie.galrirel.accounts.salesUI.turnover.wizard.ui.TurnoverDetailStep1Panel;
import ie.galrirel.accounts.salesUI.turnover.wizard.ui.TurnoverDetailStep2Panel;
import ie.galrirel.common.DCSSwingWorker;
import ie.galrirel.common.Period;
import ie.galrirel.common.TableModelReportable;
import ie.galrirel.common.list.WrappedList;
import ie.galrirel.common.map.LinkedMap;
import ie.galrirel.wizard.Step;
import ie.torletec.hire.returns.wizard.ui.SalesReturnsStep1Panel;
import ie.torletec.jasper.DefaultReportProperties;

import java.awt.event.ItemEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.TableRowSorter;

public class TurnoverDetailStep1 extends Step implements PropertyChangeListener  {	
	private Depot location = null;

	private Operator salesRep = null;

	/**
	 * Turnover types passed to every query; initialise seeds all three, and the panel's check
	 * boxes add or remove them afterwards.
	 */
	private List<TurnoverType> types = new ArrayList<TurnoverType>();

	/**
	 * How many monthly periods process queries, counting back from start; 12 means start's period
	 * plus the 11 built before it.
	 */
	private int numberOfPeriods = 12;

	/**
	 * Defaults to the operating date read when the step is built; the panel's date property
	 * replaces it.
	 */
	private Date start = SystemInfo.getOperatingDate();

	private List<Period> periods = new ArrayList<Period>();
	
	private boolean isSalesRepFromCust;

	
	/**
	 * The wizard wraps this list in the BeanTableModel of step 2's table, so process fills that
	 * table by clearing and refilling this list.
	 */
	protected WrappedList data = new WrappedList(new ArrayList());



	public TurnoverDetailStep1() {
		super("Select options", "<html>Select options for the query and click 'Next' to continue...</html>", new TurnoverDetailStep1Panel());
	}


	public void initialise() {
		types.add(TurnoverType.Sales);
		types.add(TurnoverType.Rentals);
		types.add(TurnoverType.Disposals);
		
		TurnoverDetailStep1Panel panel = (TurnoverDetailStep1Panel)this.getPanel();
		panel.setStartDate(start);
		
	}

	public void process() {					
		TurnoverDetailWizard wizard = (TurnoverDetailWizard)getWizard();
		TurnoverDetailStep2 step2 = (TurnoverDetailStep2)wizard.getSteps()[1];
		TurnoverDetailStep2Panel panel = (TurnoverDetailStep2Panel)step2.getPanel();

		JTable table = panel.getTable();
		// The sorter is dropped while the rows are replaced, and a new one over the same model is
		// set once every period has loaded.
		table.setRowSorter(null);
		
		
		data.clear();
		
		getWorker().setIndeterminate(true);
		getWorker().setNote("Running Turnover details...");
		/*
		 * Populate Period list	 
		 */
		Period p = new Period(start);
		// The periods are rebuilt on each run; a count of 1 or less leaves only the start period
		// because the loop never runs.
		periods.clear();
		periods.add(p);
		for(int i = 1 ; i < numberOfPeriods ; i++ ) {
			p = p.addMonths(-1);
			periods.add( p );
		}
		
		int ctr = 0;
		for(Period period: periods) {
			ctr++;
			// Each period runs its own query with the types selected at this moment, and rows are
			// appended in period order with start's period first.
			data.addAll( query(period, types.toArray(new TurnoverType[0])) );
			getWorker().setNote("Completed period " + ctr + " of " + numberOfPeriods);
		}
		
		panel.getTable().setRowSorter(new TableRowSorter(table.getModel()));
	}

	
	

	
	
	public Collection query(Period period, TurnoverType... types) {			
		return TurnoverDetailQuery.getDetailTurnover(salesRep,location,period, isSalesRepFromCust, types);
	}

	
	
	

	public String isValid() {						
		return null;
	}

	public void propertyChange(PropertyChangeEvent event) {
		super.propertyChange(event);

		Object value = event.getNewValue();
		String name = event.getPropertyName();

		if(name.equals(TurnoverDetailStep1Panel._SALES)) {
			// Check box events carry the item state as an Integer; any value other than SELECTED
			// removes the type.
			if(((Integer)value).equals(ItemEvent.SELECTED))
				types.add(TurnoverType.Sales);
			else
				types.remove(TurnoverType.Sales);
		} else if(name.equals(TurnoverDetailStep1Panel._HIRE)) {
			if(((Integer)value).equals(ItemEvent.SELECTED))
				types.add(TurnoverType.Rentals);
			else
				types.remove(TurnoverType.Rentals);
		} else if(name.equals(TurnoverDetailStep1Panel._DISPOSALS)) {
			if(((Integer)value).equals(ItemEvent.SELECTED))
				types.add(TurnoverType.Disposals);
			else
				types.remove(TurnoverType.Disposals);
		} else if(name.equals(TurnoverDetailStep1Panel._SALES_REP)) {
			// Anything other than an operator (e.g. the "All" entry) means no filter
			this.salesRep = value instanceof Operator ? (Operator)value : null;
		} else if(name.equals(TurnoverDetailStep1Panel._LOCATION)) {
			this.location = value instanceof Depot ? (Depot)value : null;
		} else if(name.equals(TurnoverDetailStep1Panel._NUMBER_OF_PERIODS)) {
			// Takes effect on the next process run, which rebuilds the period list from this
			// count.
			this.numberOfPeriods = (Integer)value;
		} else if(name.equals(TurnoverDetailStep1Panel._DATE)) {
			this.start = (Date)value;
		} else if(name.equals(TurnoverDetailStep1Panel._ISSALESREPFROMCUST)){
			// Passed unchanged to every query in process.
			if(((Integer)value).equals(ItemEvent.SELECTED))
				isSalesRepFromCust = true;
			else
				isSalesRepFromCust = false;
		}
	}


	private class Preview extends DCSSwingWorker {
		private TableModelReportable r;

		public Void nonGui() {					
			Map map = new LinkedMap();
			map.put("Printed", Helper.UK_FORMAT.format(new Date()));
			SalesReturnsStep1Panel panel = (SalesReturnsStep1Panel)TurnoverDetailStep1.this.getPanel();					
			r = new TableModelReportable(panel.getTable().getModel(), map);
			r.removeColumns(new int[] { 7 });



			DefaultReportProperties properties = new DefaultReportProperties();
			properties.put("title_font_size", 12);
			properties.put("ReportTitle", "Sales Returns");
			properties.put("detail_row_height", 10);
			r.setProperties(properties);
			r.setWidths(new int[] { 40, 50, 125, 150, 30, 30, 30  });
			return null;
		}


		public void postGui() {
			r.preview();
		}					
	}



}
