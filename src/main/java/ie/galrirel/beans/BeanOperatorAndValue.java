/*
 * Combines an operator combo box, a right-aligned formatted value field and a reset button into
 * one control laid out left to right. The newInstance builders create the component, load the
 * operators, install the given formatter and set the combo's display mode, and optionally the
 * field width. getValue treats an empty field as no value, so the reset button, which only clears
 * the text, makes getValue return null.
 */
package ie.galrirel.beans;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.common.MathOperator;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.text.DefaultFormatterFactory;

public class BeanOperatorAndValue extends JComponent
{
	
	/** Creates new form */
	public BeanOperatorAndValue()
	{
		initComponents();
	}

	/**
	 * Set the operators.
	 */
	public void setOperators(MathOperator[] operators)
	{
		// Replaces the whole model, so any earlier selection is lost; DefaultComboBoxModel selects
		// the first operator of a non-empty array.
		beanOperators.setModel(new DefaultComboBoxModel<MathOperator>(operators));
	}

	/**
	 * Get the operator as a mathoperator object.
	 */
	public MathOperator getOperator()
	{
		if (beanOperators.getSelectedItem() != null)
		{
			return (MathOperator) beanOperators.getSelectedItem();
		}
		return null;
	}

	/**
	 * Set the operator. If the operator does not match that of the currently
	 * configured set then nothing is selected.
	 */
	public void setOperator(MathOperator operator)
	{
		beanOperators.setSelectedItem(operator);
	}

	/**
	 * Get the value from the field. This can return null.
	 */
	public Object getValue()
	{
		// Both checks are needed: after the reset button clears the text the field may still hold
		// its last committed value, and the empty text makes this return null instead.
		if (ftxtValue.getValue() != null && ftxtValue.getText().length() > 0)
		{
			return ftxtValue.getValue();
		}
		return null;
	}

	/**
	 * Set the value.
	 */
	public void setValue(Object value)
	{
		ftxtValue.setValue(value);
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents()
	{
		beanOperators = new BeanOperatorCombo();
		// newInstance later replaces this field's formatter with a factory built from the given
		// format.
		ftxtValue = new FocusFormattedTextField();
		jButton1 = new JButton();

		setLayout(new GridBagLayout());

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		add(beanOperators, gridBagConstraints);

		ftxtValue.setColumns(10);
		ftxtValue.setHorizontalAlignment(JFormattedTextField.RIGHT);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		add(ftxtValue, gridBagConstraints);

		// The icon is loaded from the classpath each time a component is built.
		jButton1.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/refresh.png")));
		jButton1.setToolTipText("Reset");
		jButton1.setPreferredSize(new Dimension(22, 22));
		jButton1.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				jButton1ActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		add(jButton1, gridBagConstraints);

	}

	private void jButton1ActionPerformed(ActionEvent evt)
	{
		handleClear();
	}
	private void handleClear()
	{
		ftxtValue.setText("");
	}

	private BeanOperatorCombo beanOperators;

	private FocusFormattedTextField ftxtValue;

	private JButton jButton1;

	/**
	 * An instance builder
	 */
	public static BeanOperatorAndValue newInstance(MathOperator[] operators, JFormattedTextField.AbstractFormatter format)
	{
		// Defaults to showing operator symbols.
		return newInstance(operators, format, BeanOperatorCombo.DISPLAY_SYMBOL_MODE);
	}

	/**
	 * An instance builder
	 */
	public static BeanOperatorAndValue newInstance(MathOperator[] operators,
			JFormattedTextField.AbstractFormatter format, int displayMode)
	{
		BeanOperatorAndValue result = new BeanOperatorAndValue();

		result.setOperators(operators);
		// The single-argument factory uses the given format for the default, display, edit and
		// null states alike.
		result.ftxtValue.setFormatterFactory(new DefaultFormatterFactory(format));
		result.setOperatorDisplayMode(displayMode);

		return result;
	}

	/**
	 * Instancer with column width
	 */
	public static BeanOperatorAndValue newInstance(MathOperator[] operators,
			JFormattedTextField.AbstractFormatter format, int displayMode, int valueColumns)
	{
		BeanOperatorAndValue result = newInstance(operators, format, displayMode);
		
		// Overrides the 10 columns set in initComponents.
		result.setValueColumns(valueColumns);

		return result;
	}
	
	/**
	 * Overriden
	 */
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		
		// Children do not follow the container's enabled state on their own, so the combo and
		// field are switched here.
		beanOperators.setEnabled(enabled);
		ftxtValue.setEnabled(enabled);
		
	}
	
	/**
	 * Set the display mode
	 */
	public void setOperatorDisplayMode(int displayMode)
	{
		// Forwarded to BeanOperatorCombo, which swaps its renderer between the operator's symbol
		// and text.
		beanOperators.setDisplayMode(displayMode);

	}
	
	/**
	 * Set the column count of the value field
	 */
	public void setValueColumns(int columns)
	{
		ftxtValue.setColumns(columns);
	}
	

	
}
