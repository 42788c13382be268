/*
 * Prints one stock transfer. generateFromStockHeader keeps the header, builds a map holding its
 * effective date and note text, and builds a five-column table with one row per stock movement.
 * Each row gets the product's PLU and description and the names of the depots before and after the
 * move. previewPDF then fills the compiled Jasper report from that table and opens the result with
 * SaveAndViewPDF, so generateFromStockHeader must be called first.
 */
package ie.galrirel.report;

import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.accounts.stock.StockHeader;
import ie.galrirel.accounts.stock.StockMovement;
import ie.galrirel.common.DCSReportJasper;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.SaveAndViewPDF;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.DefaultTableModel;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;

public class StockTransfer extends DCSReportJasper
{

	private StockHeader stockHeader;
	/**
	 * Holds the most recent filled report and is replaced on each preview. SaveAndViewPDF receives
	 * this object.
	 */
	private JasperPrint print;
	
	
	public StockTransfer() 
	{
		super();
		setReportFilename("StockTransfer.jasper");
		super.abbreviation = "STKTRF";
	}
	
	@Override
	public String getReportName()
	{
		return "Stock Transfer";
	}

	
	public void generateFromStockHeader(StockHeader stk_header)
	{
		this.stockHeader = stk_header;
		// The map and table are built from the stored header, so the header must be assigned
		// before these two calls.
		setMap(produceMapFromStockHeader());
		setTableModel(productTableModelFromStockMovements());
	}
	
	private HashMap produceMapFromStockHeader() 
	{
		HashMap hashMap = new HashMap();
		hashMap.put("date", stockHeader.getEffectiveDate() );
		hashMap.put("note", getNoteTextFromStockHeader());
		return hashMap;
	}
	
	private DefaultTableModel productTableModelFromStockMovements()
	{
		List stockMovements = stockHeader.getStockMovements();
		return constructTableModelFromStockMovementList(stockMovements);
	}

	private String getNoteTextFromStockHeader()
	{
		int noteId = stockHeader.getNote();
		return NoteDB.GetNote(noteId);
	}

	private DefaultTableModel constructTableModelFromStockMovementList(List stockMovements)
	{
		DefaultTableModel model = initializeTableModel();
		mapStockMovementsIntoModel(stockMovements, model);
		return model;
	}

	private DefaultTableModel initializeTableModel()
	{
		String[] headers = new String[]{"PLU",  "Description", "Depot From", "Depot To", "Qty Change"};
		Class[] dTypes = new Class[]{String.class, String.class, String.class, String.class, String.class} ;		
		// All five columns are typed String, and the headers give the column order used by
		// mapEachMovement.
		return new DCSTableModel(headers, dTypes);
	}

	private void mapStockMovementsIntoModel(List stockMovements, DefaultTableModel model)
	{
		for (Iterator iter = stockMovements.iterator(); iter.hasNext();)
		{
			StockMovement stockMovement = (StockMovement) iter.next();
			mapEachMovement(stockMovement, model);
		}
	}

	private void mapEachMovement(StockMovement stockMovement, DefaultTableModel model)
	{
		Object[] dataRow = new Object[5]; 
		// Each movement costs one product lookup and two depot lookups.
		ProductType productType = ProductType.findbyPK(stockMovement.getProductType());
		dataRow[0] = productType.getPlu();
		dataRow[1] = productType.getDescription();
		dataRow[2] = getDepotDescription(stockMovement.getDepotBefore());
		dataRow[3] = getDepotDescription(stockMovement.getDepotAfter());
		// The quantity shown is the movement's physical quantity, converted to Double.
		dataRow[4] = new Double(stockMovement.getQtyPhysical().doubleValue());
		model.addRow(dataRow);
	}

	private String getDepotDescription(short depotId)
	{
		Depot depot = Depot.findbyPK(depotId);
		return depot.getName();
	}

	@Override
	public void previewPDF()
	{
		getTableModel();		
		JRDataSource jrRS =  new JRTableModelDataSource(getTableModel());
		compileReport();

		try	{ 		
			// Uses the base class's compiled report and parameters together with the table model.
			// A JRException is wrapped in the unchecked WrappedException so callers do not have to
			// handle a checked exception.
			print = JasperFillManager.fillReport(_jasperReport, parameters, jrRS); 
		}
		catch (JRException ex){
			throw new WrappedException(ex);
		}
		
		// The viewer opens only when the fill produced a print.
		if(print != null)
			new SaveAndViewPDF(this);
	}	

}
