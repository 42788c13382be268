/*
 * Shows a table backed by a BeanTableModel above a read-only currency total field and a
 * left-aligned row of action buttons. setModel swaps the model the panel listens to, installs a
 * row sorter only for a non-empty model, and recalculates. After that, every table-model event
 * triggers calculate(), which sums one column into a BigDecimal, rounds it half-up to scale and
 * shows it. The formatter factory is shared by the field and getFormattedTotal, so both render the
 * total the same way.
 */
package ie.galrirel.accounts;

import ie.galrirel.JData.WrappedException;
import ie.galrirel.common.BeanTableModel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import org.apache.log4j.Logger;

/**
 * A panel which contains a JTable and knows how to calculate the totals for that JTable
 */
public class DetailTotalPanel extends JPanel implements TableModelListener
{
	private static final Logger logger = Logger.getLogger(DetailTotalPanel.class);
  
	private BeanTableModel model;
	
	/**
	 * Model column index that is summed; it defaults to 0, and an index outside 0..columnCount-1
	 * makes calculate leave the field untouched.
	 */
	private int totalColumn;
	
	private BigDecimal calculate;
	
    /**
     * Decimal places applied with HALF_UP whenever the total is shown or returned.
     */
    private int scale = 2;
    
    /**
     * Unrounded sum from the last calculate, or the value given to setTotal.
     */
    private BigDecimal total = BigDecimal.ZERO;

    private NumberFormat format = NumberFormat.getCurrencyInstance();
    
    /**
     * Wraps the shared currency format; totalField is built with this factory.
     */
    private DefaultFormatterFactory factory  = new DefaultFormatterFactory(new NumberFormatter(format));
    
	/** Creates new form DetailTotalPanel
	 */
	public DetailTotalPanel()
	{
	    // Forces at least two fraction digits even where the default currency format uses fewer.
	    format.setMinimumFractionDigits(2);
		initComponents();
		init();
	}
	
	
	private void init()
	{
		// The model is null during construction, so the listener is only registered when init runs
		// from setModel.
		if ( model != null	)
		{
			getModel().addTableModelListener(this);
		}		
	}
	
	
	public void addAction(Action action)
	{
		buttonPanel.add(new JButton(action));		
	}
	
	public JTable getTable()
	{
		return table;
	}
	
	
	public Object getSelectedObject()
	{		
		int viewRow = table.getSelectedRow();
		// A row sorter may reorder rows, so the view index is mapped to the model index; -1 means
		// nothing is selected.
		int selectedRow = viewRow > -1 ? table.convertRowIndexToModel(viewRow) : -1;
		
		// A selected row outside the model's current row count gives null rather than an
		// exception.
		if (model != null && selectedRow > -1 && selectedRow < model.getRowCount())
		{
			return model.getBean(selectedRow);
		}
		else 		
		{
			return null;
		}
	}
	
	
	
	public void tableChanged(TableModelEvent e)
	{
		calculate();
		
	}
	
	
	
	/**
	 * Null cells are skipped and a null or empty model yields 0.00; for example, cells 10.005 and
	 * 2.5 sum to 12.505, which scale 2 rounds to 12.51.
	 */
	private void calculate()
	{
		total = BigDecimal.ZERO;
		if (model != null && model.getRowCount() > 0)
		{
    		if ( ! (totalColumn < 0 || totalColumn >= model.getColumnCount())) //valid column
    		{
    			for (int i = 0; i < model.getRowCount(); i++)
    			{
    				Object obj = model.getValueAt(i,totalColumn);
    				if (obj == null)
    				{
    					continue;
    				}
    				
    				try
    				{
    					// BigDecimal.valueOf uses the double's canonical string, so 0.1 adds as
    					// exactly 0.1; a non-Number cell throws ClassCastException.
    					total = total.add(BigDecimal.valueOf(((Number)obj).doubleValue()));
    				}
    				catch(NumberFormatException | ClassCastException num)
    				{
    					logger.info("Trying to calculate totals for a non-numeric column! Aborting!");
    					    				  
    				    // On a non-numeric cell the partial sum of the earlier rows is shown.
    				    total = total.setScale(scale, RoundingMode.HALF_UP);
    				    totalField.setValue(total);
    					return;						 
    				}
    			}
    		}
    		else
    		{
    			// invalid column, leave the total field as it is
    			return;
    		}
		}
		
		//else model.rowcount() <= 0
	    // just set total to zero		
		total = total.setScale(scale, RoundingMode.HALF_UP);
		totalField.setValue(total);
	}
	
	
	public TableModel getModel()
	{
		return model;
	}
	
	public void setModel(BeanTableModel model)
	{
		// Detaching here stops the old model's events from recalculating this panel.
		if ( this.model != null)
		{
			this.model.removeTableModelListener(this);
		}
		
		this.model = model;
		// Only a model that has rows at this point gets a fresh sorter, so a model that is empty
		// when set stays unsorted.
		table.setRowSorter(null);
		if (model != null)
		{
			// A null model leaves the table on its previous model, while calculate resets the
			// total to 0.00.
			table.setModel(model);
			if (model.getRowCount() > 0)
			{
			    table.setRowSorter(new TableRowSorter<>(model));
			}
		}
		
		// init registers the listener on the new model.
		init();
		calculate();
	}
	
	
	public int getTotalColumn()
	{
		return totalColumn;
	}
	
	
	public void setTotalColumn(int totalColumn)
	{
		this.totalColumn = totalColumn;
		if ( model != null )
		{
			// With no model the column is only stored, and it is used at the next setModel.
			calculate();
		}
	}
	
	
	public int getScale()
	{
		return scale;
	}
	
	
	public void setScale(int scale)
	{
		// Nothing is recalculated, so the field keeps the old scale until the next calculate.
		this.scale = scale;
	}
	
	
	public BigDecimal getTotal()
	{
	    // Rounds the returned value while the stored total stays unrounded.
	    return total.setScale(scale, RoundingMode.HALF_UP);
	}
	
	public void setTotal(BigDecimal total)
	{
		// The field is not updated, and the next calculate overwrites this value.
		this.total = total;
	}
	
	
	
	public String getFormattedTotal()
	{
	    try
        {
            return factory.getDefaultFormatter().valueToString(getTotal());
        }
        catch (ParseException e)
        {
            // A ParseException from the formatter is rethrown unchecked as a WrappedException.
            throw new WrappedException(e);
        }
	}
     
 
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() { 
        jScrollPane1 = new JScrollPane();
        table = new JTable();
        jPanel2 = new JPanel();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        totalField = new JFormattedTextField(factory);
        buttonPanel = new JPanel();

        setLayout(new BorderLayout());

        // Empty placeholder model until setModel supplies real data.
        table.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        jScrollPane1.setViewportView(table);

        add(jScrollPane1, BorderLayout.CENTER);

        jPanel2.setLayout(new BorderLayout());

        jPanel1.setLayout(new FlowLayout(FlowLayout.RIGHT));

        jLabel1.setText("Total:");
        jPanel1.add(jLabel1);

        totalField.setColumns(10);
        totalField.setEditable(false);
        totalField.setHorizontalAlignment(JFormattedTextField.RIGHT);
        jPanel1.add(totalField);

        jPanel2.add(jPanel1, BorderLayout.EAST);

        buttonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

        jPanel2.add(buttonPanel, BorderLayout.WEST);

        add(jPanel2, BorderLayout.SOUTH);

    }

    private JPanel buttonPanel;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JTable table;
    private JFormattedTextField totalField;


	
}
