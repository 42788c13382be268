package ie.galrirel.beans;

import ie.galrirel.common.BeanComboRenderer;
import ie.galrirel.common.MathOperator;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * Can be used to collect together mathemtical operators championed by the
 * MathOperator class.
 * 
 * The display mode controls the rendering of the symbols, this can be either
 * text or symbols.
 */

public class BeanOperatorCombo extends JComboBox
{
	/**
	 * Any display mode other than DISPLAY_SYMBOL_MODE renders as text.
	 */
	public static final int DISPLAY_SYMBOL_MODE = 0;

	public static final int DISPLAY_TEXT_MODE = 1;

	private int displayMode = DISPLAY_SYMBOL_MODE;

	/**
	 * Create this in symbol mode
	 */
	public BeanOperatorCombo()
	{
		// Starts with no operators. setModel or setOperators fills it later.
		this(new MathOperator[0], DISPLAY_SYMBOL_MODE);
	}
	
	/**
	 * All in symbol mode
	 */
	public BeanOperatorCombo(MathOperator[] operators)
	{
		this(operators, DISPLAY_SYMBOL_MODE);
	}

	/**
	 * The basic type.
	 */
	public BeanOperatorCombo(MathOperator[] operators, int displayMode)
	{
		// The first operator is selected when the array is not empty.
		setModel(new DefaultComboBoxModel<MathOperator>(operators));
		setDisplayMode(displayMode);
	}

	/**
	 * Set the display mode
	 */
	public void setDisplayMode(int displayMode)
	{
		this.displayMode = displayMode;
		// The renderer is rebuilt on every call, even when the mode is unchanged.
		updateRenderer();
	}

	/**
	 * Get the display mode
	 */
	public int getDisplayMode()
	{
		return displayMode;
	}

	/**
	 * Set the renderer.
	 */
	private void updateRenderer()
	{
		if (displayMode == DISPLAY_SYMBOL_MODE)
		{
			this.setRenderer(new BeanComboRenderer(MathOperator.class, "symbol"));
		}
		else
		{
			this.setRenderer(new BeanComboRenderer(MathOperator.class, "text"));
		}
	}

}
