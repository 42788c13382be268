/*
 * Shows a bean table above a strip that holds an Ex Vat field, a Total field and any added action
 * buttons. Once a model is set, every model change, column choice or model swap reruns calculate.
 * That method sums the chosen goods and total columns over all rows, rounds the sums HALF_DOWN to
 * the scale and shows them as currency.
 */
package ie.galrirel.accounts;

import ie.galrirel.JData.WrappedException;
import ie.galrirel.common.BeanTableModel;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import org.apache.log4j.Logger;

/**
 * 
 * <p>
 * This class is a table with a |Ex Vat|Total| strip at the bottom that can also carry buttons
 */
public class DetailTotalPanel extends javax.swing.JPanel implements TableModelListener
{
	private static final Logger logger = Logger.getLogger(DetailTotalPanel.class);
	
	/*
	 * The object that represents the data in the table
	 */
	private BeanTableModel model;
	/**
	 * Model column indexes to sum; -1 means that column is not summed and its field shows zero.
	 */
	private int totalColumn = -1;
	private int goodsColumn = -1;
	private BigDecimal calculate;
	private int scale = 2;
	private BigDecimal total = BigDecimal.ZERO;
	private BigDecimal goods = BigDecimal.ZERO;
	/**
	 * Default-locale currency format, shared through the factory by both strip fields; the
	 * constructor raises its minimum fraction digits to 2 before the fields are built.
	 */
	private NumberFormat format = NumberFormat.getCurrencyInstance();
	private DefaultFormatterFactory factory = new DefaultFormatterFactory(new NumberFormatter(format));

	public DetailTotalPanel()
	{
		format.setMinimumFractionDigits(2);
		initComponents();
		
		init();
	}
	
	private void init()
	{
		if (model != null)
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
		// A sorted view can reorder rows, so the view row is mapped back to the model row before
		// the bean is looked up; no selection gives -1 and a null result.
		int selectedRow = (viewRow > -1) ? table.convertRowIndexToModel(viewRow) : -1;
		if ((model != null) && (selectedRow > -1) && (selectedRow < model.getRowCount()))
			return model.getBean(selectedRow);
		else
			return null;
		
	}
	
	// Implements TableModelListener
	/*
	 * Rerun the calculations
	 */
	public void tableChanged(TableModelEvent event)
	{
			calculate();
	}
	
	private void calculate()
	{
		total = BigDecimal.ZERO;
		goods = BigDecimal.ZERO;

		// Do we need to update totals?
		if ((model != null) && (model.getRowCount() > 0))
		{
			// If either are -1 then account for that
			// If both are out of range then don't calculate anything
			if (totalColumnAndGoodsColumnInvalid())
			{
				// Returning here skips the rounding and display steps, so the fields keep their
				// previous values while total and goods are zero.
				return;
			}

			// Calc things
			for (int i = 0; i < model.getRowCount(); i++)
			{
				sumTotalAndGoodsColumns(i);
				
			}
		}


		// HALF_DOWN rounds an exact half toward zero: a sum of 1.005 + 2 = 3.005 shows as 3.00,
		// while 3.006 shows as 3.01.
		goods = goods.setScale(scale, RoundingMode.HALF_DOWN);
		total = total.setScale(scale, RoundingMode.HALF_DOWN);
		goodsField.setValue(goods);
		totalField.setValue(total);
	}

	/**
	 * Gives up only when both columns are unusable: with 5 columns the last index is 4, so total 6
	 * and goods 7 returns true, while one valid column lets calculate proceed.
	 */
	private boolean totalColumnAndGoodsColumnInvalid()
	{
		if ((totalColumn < 0) && (goodsColumn < 0))
		{
			return true;
		}
		int columnCount = model.getColumnCount() - 1;
		if ((totalColumn > columnCount) && (goodsColumn > columnCount))
		{
			return true;
		}
		
		return false;
	}

	private void sumTotalAndGoodsColumns(int rowNumber)
	{
		// A column set to -1 is skipped, so only the other one is summed.
		if (totalColumn != -1)
		{
			sumTotalColumn(rowNumber);
		}

		if (goodsColumn != -1)
		{
			sumGoodsColumn(rowNumber);
		}
	}

	private void sumTotalColumn(int rowNumber)
	{
		Object value = model.getValueAt(rowNumber, totalColumn);
		if (value == null)
		{
			return;
		}

		try
		{
			// BigDecimal.valueOf(double) goes through the double's shortest decimal text, so a
			// cell holding 0.1 adds exactly 0.1.
			total = total.add(BigDecimal.valueOf(((Number) value).doubleValue()));
		}
		catch (RuntimeException num)
		{
			// A non-Number cell throws ClassCastException here; only that cell is skipped and the
			// loop goes on with later rows.
			logger.info("Trying to calculate totals for a non-numeric column! Aborting!"); 
		}
	}

	private void sumGoodsColumn(int rowNumber)
	{
		Object value = model.getValueAt(rowNumber, goodsColumn);
		if (value == null)
		{
			return;
		}

		try
		{
			goods = goods.add(BigDecimal.valueOf(((Number) value).doubleValue()));
		}
		catch (RuntimeException num)
		{
			logger.info("Trying to calculate totals for a non-numeric column! Aborting!");
		}
	}
	
	

	public TableModel getModel()
	{
		return model;
	}

	public void setModel(BeanTableModel model)
	{
		if (this.model != null)
		{
			this.model.removeTableModelListener(this);
		}

		this.model = model;
		// Any sorter was built for the previous model, so it is cleared before the new model is
		// installed.
		table.setRowSorter(null);
		if (model != null)
		{
			table.setModel(model);
			// A model that is empty when set gets no sorter; rows added later stay unsortable
			// until setModel is called again.
			if(model.getRowCount() > 0) // only sort a table that has rows
				table.setRowSorter(new TableRowSorter<BeanTableModel>(model));
		}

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
		// Before a model is set, the column index is only stored; the next setModel uses it.
		if (model != null)
		{
			calculate();
		}
	}

	public void setGoodsColumn(int column)
	{
		this.goodsColumn = column;
		if (model != null)
		{
			calculate();
		}
	}
	
	public int getScale()
	{
		return scale;
	}
	
	public void setScale(int scale)
	{
		// Does not recalculate: the strip keeps its old rounding until the next calculate, while
		// getTotal uses the new scale at once.
		this.scale = scale;
	}

	public BigDecimal getTotal()
	{
		// Rounded as in calculate, e.g. setTotal(1.234) read back with scale 2 gives 1.23.
		return total.setScale(scale, RoundingMode.HALF_DOWN);
	}

	public void setTotal(BigDecimal total)
	{
		// Replaces the stored total without updating the strip; the next calculate overwrites it
		// with the column sum.
		this.total = total;
	}
	
	public String getFormattedTotal()
	{
		try
		{
			return factory.getDefaultFormatter().valueToString(getTotal());
		}
		catch (ParseException ex)
		{
			throw new WrappedException(ex);
		}
	}

	/**
	 * This method is called from within the constructor to
	 * initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is
	 * always regenerated by the Form Editor.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {
        jScrollPane1 = new javax.swing.JScrollPane();
        table = new javax.swing.JTable();
        jPanel2 = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        goodsField = new javax.swing.JFormattedTextField(factory);
        jLabel2 = new javax.swing.JLabel();
        totalField = new javax.swing.JFormattedTextField(factory);
        buttonPanel = new javax.swing.JPanel();

        setLayout(new java.awt.BorderLayout());

        table.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][]
            {

            },
            new String []
            {

            }
        ));
        jScrollPane1.setViewportView(table);

        add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        jLabel1.setText("Ex Vat");
        jPanel1.add(jLabel1);

        goodsField.setColumns(10);
        goodsField.setEditable(false);
        goodsField.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jPanel1.add(goodsField);

        jLabel2.setText("Total:");
        jPanel1.add(jLabel2);

        totalField.setColumns(10);
        totalField.setEditable(false);
        totalField.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jPanel1.add(totalField);

        jPanel2.add(jPanel1, java.awt.BorderLayout.EAST);

        buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        jPanel2.add(buttonPanel, java.awt.BorderLayout.WEST);

        add(jPanel2, java.awt.BorderLayout.SOUTH);
    }// </editor-fold>//GEN-END:initComponents
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JPanel buttonPanel;
    private javax.swing.JFormattedTextField goodsField;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable table;
    private javax.swing.JFormattedTextField totalField;
    // End of variables declaration//GEN-END:variables
}
