/*
 * Table cell editor built on a combo box whose text editor is replaced by a
 * BigDecimalFocusFormattedTextField, so typed entries are handled as decimals. Its setters forward
 * to the wrapped combo box.
 */
package ie.galrirel.JData;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicComboBoxEditor;

public class BigDecimalCbxCellEditor extends DefaultCellEditor
{
	private JComboBox box = null;
	
	public BigDecimalCbxCellEditor(JComboBox cbx)
	{
		super(cbx);
		this.box = cbx;
		box.setEditor(new Editor());
	}

	public BigDecimalCbxCellEditor()
	{
		this(new JComboBox());
	}

	public void setEditable(boolean b)
	{
		box.setEditable(b);
	}

	public void setBorder(Border b)
	{
		box.setBorder(b);
	}

	public void setModel(ComboBoxModel model)
	{
		box.setModel(model);
	}
	
	public class Editor extends BasicComboBoxEditor
	{
		public Editor()
		{
			super();
			
			// Replaces the inherited editor field, so the combo box edits through the decimal
			// field.
			editor = new BigDecimalFocusFormattedTextField();
		}
	}
}
