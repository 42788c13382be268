/*
 * Builds the Bank Lodgement report from a stored lodgement record. The header properties come from
 * that record, and the cash nominal and bank reference are passed in by a public constructor. The
 * lodgement's table model is reordered through a Swing row sorter and copied into a new model that
 * feeds the report.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.common.DCSReportJasper;
import ie.galrirel.common.DCSTableModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class rptLodgement extends DCSReportJasper 
	{
	
	private DCSTableModel transTable;

	/**
	 * Constructor
	 */
	public rptLodgement() {
		super();
		setXMLFile();
		setReportAbbreviatedName();
	}
	
	/**
	 * Takes the cash nominal and reference from the lodgement being processed rather than from
	 * stored values.
	 */
	public rptLodgement( int lodgementNumber, ProcessLodgement myLodgement )
		{
		this( lodgementNumber, myLodgement.getCashNominal(), myLodgement.getReference() );
		}

	/**
	 * The report of a stored lodgement: the cash nominal is that of its lodged items and the
	 * bank reference the one stored with it.
	 */
	public rptLodgement( int lodgementNumber )
		{
		// The lodgement is fetched by key here and fetched again inside the private constructor.
		this( lodgementNumber, new ProcessLodgement( lodgementNumber ).getSledgerCashNominal(),
				Lodgement.findbyPK( lodgementNumber ).getReference() );
		}

	private rptLodgement( int lodgementNumber, String cashNominal, String bankReference )
		{
		super();
		setXMLFile();
		setReportAbbreviatedName();

		// Header properties come from the stored lodgement, while the cash nominal and bank
		// reference are passed in.
		Lodgement lodge = Lodgement.findbyPK( lodgementNumber );
		// Each header value is wrapped in a boxed type before being stored as a property.
		this.addProperty( "Lodgement Number", new Integer( lodge.getCod() ));
		this.addProperty( "Depot Name", Depot.getDescription( new Short( lodge.getLocation() ) ));
		this.addProperty( "Batch Number", new Integer( lodge.getBatch() ));
		this.addProperty( "Operator", Operator.getOperatorName( lodge.getOperator() ));
		this.addProperty( "Cash Nominal", cashNominal );
		this.addProperty("Bank Reference", bankReference);
		lodge.getDat();
		this.addProperty( "LodgementDate", lodge.getDat() );
		// Setup table model with sort keys
		TableModel tableModel = sortTableModel( lodge.getLodgementTM() );
		setTableModel( tableModel );
		}
	 
	/**
	 * Sorts by column 9 and then column 1, both ascending, and copies the rows into a
	 * DefaultTableModel in that order. The source model must have at least ten columns. For
	 * example, rows with (col9, col1) values (B,1), (A,3) and (A,2) come out as (A,2), (A,3),
	 * (B,1).
	 */
	private TableModel sortTableModel( DCSTableModel tableModel )
		{
		TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(tableModel);
		List <RowSorter.SortKey> sortKeys = new ArrayList<RowSorter.SortKey>();
		
		sortKeys.add(new RowSorter.SortKey(9, SortOrder.ASCENDING));
		sortKeys.add(new RowSorter.SortKey(1, SortOrder.ASCENDING));
		sorter.setSortKeys(sortKeys);

		// The JTable supplies convertRowIndexToModel, which maps each sorted view row back to its
		// source row.
		JTable table = new JTable( tableModel );
		table.setRowSorter( sorter );
		
		final TableModel source = tableModel;
		Object[] columnNames = new Object[ source.getColumnCount() ];
		for ( int c = 0; c < columnNames.length; c++ )
			columnNames[c] = source.getColumnName( c );
		DefaultTableModel sortedModel = new DefaultTableModel( columnNames, 0 )
			{
			// Keeps the source column types, because DefaultTableModel otherwise reports Object
			// for every column.
			@Override
			public Class<?> getColumnClass( int columnIndex )
				{
				return source.getColumnClass( columnIndex );
				}
			};
		for ( int r = 0; r < table.getRowCount(); r++ )
			{
			Object[] row = new Object[ columnNames.length ];
			for ( int c = 0; c < row.length; c++ )
				row[c] = source.getValueAt( table.convertRowIndexToModel( r ), c );
			sortedModel.addRow( row );
			}
		return sortedModel;
		}

	public void setXMLFile() {
		super.setXMLFile("Lodgement.xml");
	}

	public void setReportAbbreviatedName() 
	{
		// Sets the inherited abbreviation field directly.
		super.abbreviation = "LODGMENT";
	}
	@Override
	public String getReportName()
	{
		return "Bank Lodgement";
	}
	}
