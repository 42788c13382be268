package ie.galrirel.common;

import com.incors.plaf.alloy.dr;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * Generic utility methods for maintaining and enhancing gui elements
 *
 */
public abstract class GUIUtilities
{

	/** 
	 * Constant indicating the preferred-size dimensional type of a component.
	 * Used with the methods maxWidth, maxHeight, fixWidth, fixHeight and their
	 * variants.
	 */
	public static final int PREFERRED_SIZE = 0;


	/**
	 * Constant indicating the maximum-size dimensional type of a component
	 * Used with the methods maxWidth, maxHeight, fixWidth, fixHeight and their
	 * variants.
	 */
	public static final int MAXIMUM_SIZE = 1;

	/**
	 * Constant indicating the minimum-size dimensional type of a component
	 * Used with the methods maxWidth, maxHeight, fixWidth, fixHeight and their
	 * variants.
	 */
	public static final int MINIMUM_SIZE = 2;

	/**
	 * A standard 'transparent' color, which when used as a background color of
	 * a JPanel or JDesktopPane makes that component transparent.  Very useful
	 * for image watermarking.
	 */
	public static final Color TRANSPARENT = new Color(255, 255, 255, 0);

	/**
	 * A standard empty padding border used around content panes.
	 */
	public static final Border STANDARD_CONTENT_PANE_BORDER = BorderFactory.createEmptyBorder(5,5,5,5);

	/**
	 * Constant border used between a titled panel's title and its content.  Usually
	 * combined with a CompoundBorder to create a line and spacing effect.
	 */
	private static final Border TITLED_DIALOG_PANEL_SPACER = BorderFactory.createEmptyBorder(0,5,5,5);

	/**
	 * Constant border used as the line style of a titled panel
	 */
	private static final Border STANDARD_ETCHED_BORDER = BorderFactory.createEtchedBorder();
	
	/**
	 * Calculates the maximum height of an array of JComponents
	 * 
	 * @param dimensionType The type of dimension to base the calculation on; valid constants are Utilities.PREFERRED_SIZE,
	 * Utilties.MINIMUM_SIZE and Utilities.MAXIMUM_SIZE
	 * 
	 * @exception IllegalArgumentException is thrown if the dimension type argument is invalid or the array is null.
	 * Null elements in the array are skipped.
	 * 
	 * @param	components	an array of JComponents whose maximum height to calculate
	 * @return	the maximum height of an array of components
	 */

	public static int maxHeight(JComponent[] components, int dimensionType)
	{
		if (components == null)
		{
			throw new IllegalArgumentException("Cannot calculate maxHeight on null array of components");
		}

		// Validated before any component is read, so a bad type fails even for an empty array.
		if ((dimensionType != PREFERRED_SIZE) && (dimensionType != MAXIMUM_SIZE) && (dimensionType != MINIMUM_SIZE)) 
		{
			throw new IllegalArgumentException(
					"Illegal argument supplied for dimension type.  Valid arguments are Utilities.PREFERRED_SIZE, Utilities.MINIMUM_SIZE and Utilities.MAXIMUM_SIZE");
		}

		// Starts at zero, so an empty array or one of only nulls yields 0.
		int size = 0;

		for (int i = 0; i < components.length; i++)
		{
			if (components[i] != null)
			{

				switch (dimensionType)
				{
					// Reads each component's current size hint, so a size fixed earlier through
					// fixHeight is what gets compared.
					case PREFERRED_SIZE : size = Math.max(size, components[i].getPreferredSize().height); break;
					case MAXIMUM_SIZE : size = Math.max(size, components[i].getMaximumSize().height); break;
					case MINIMUM_SIZE : size = Math.max(size, components[i].getMinimumSize().height); break;
				}
			}
		}

		return size;
	}

	/**
	 * Calculates the maximum width of an array of JComponents
	 * 
	 * @param components an array of JComponents whose width to calculate
	 * 
	 * @param dimensionType The type of dimension to base the calculation on; valid constants are Utilities.PREFERRED_SIZE,
	 * Utilties.MINIMUM_SIZE and Utilities.MAXIMUM_SIZE
	 *
	 * @exception IllegalArgumentException is thrown if the dimension type argument is invalid or the array is null.
	 * Null elements in the array are skipped.
	 * @return the maximum width of an array of components
	 */
	public static int maxWidth(JComponent[] components, int dimensionType)
	{
		if (components == null)
		{
			throw new IllegalArgumentException("Cannot calculate maxWidth on null array of components");
		}

		if ((dimensionType != PREFERRED_SIZE) && (dimensionType != MAXIMUM_SIZE) && (dimensionType != MINIMUM_SIZE)) 
		{
			throw new IllegalArgumentException(
					"Illegal argument supplied for dimension type.  Valid arguments are Utilities.PREFERRED_SIZE, Utilities.MINIMUM_SIZE and Utilities.MAXIMUM_SIZE");
		}
		
		// Starts at zero, so an empty array or one of only nulls yields 0.
		int size = 0;

		for (int i = 0; i < components.length; i++)
		{
			if (components[i] != null)
			{
				switch (dimensionType)
				{
					case PREFERRED_SIZE : size = Math.max(size, components[i].getPreferredSize().width); break;
					case MAXIMUM_SIZE : size = Math.max(size, components[i].getMaximumSize().width); break;
					case MINIMUM_SIZE : size = Math.max(size, components[i].getMinimumSize().width); break;
				}
			}
		}
		return size;
	}

	/**
	 * Fixes the hieght of an array of JComponents
	 * 
	 * @param components an array of JComponents whose height to fix
	 * @param height the fixed height value to set the components to
	 */
	public static void fixHeight(JComponent[] components, int height)
	{		
		// Checked before the null test, so a negative height throws even for a null array.
		if (height < 0)
		{
			throw new IllegalArgumentException("Cannot fix components height to less than zero");
		}

		// Unlike maxHeight, a null or empty array is silently accepted here. Through
		// fixHeightToMax, though, a null array reaches maxHeight first and throws.
		if (components == null || components.length == 0)
		{
			return;
		}

		for (int i = 0; i < components.length; i++)
		{
			if (components[i] != null)
			{
				// All three hints are set to the same height so layouts that honour minimum and
				// maximum sizes cannot stretch or shrink it. Each component keeps its own widths.
				components[i].setPreferredSize(new Dimension(components[i].getPreferredSize().width,height));
				components[i].setMinimumSize(new Dimension(components[i].getMinimumSize().width,height));
				components[i].setMaximumSize(new Dimension(components[i].getMaximumSize().width,height));				
			}
		}
	}

	/**
	 * Fixes the width of an array of JComponents
	 * @param components an array of JComponents whose width to fix
	 * @param width the fixed width value to set the components width to
	 */
	public static void fixWidth(JComponent[] components, int width)
	{
		if (width < 0)
		{
			throw new IllegalArgumentException("Cannot fix components height to less than zero");
		}
		
		if (components == null || components.length == 0)
		{
			return;
		}

		for (int i = 0; i < components.length; i++)
		{
			if (components[i] != null)
			{
				// All three hints share the width while each component keeps its own heights.
				// Example: preferred widths 80 and 120 fixed to 120 give both minimum, preferred
				// and maximum widths of 120.
				components[i].setPreferredSize(new Dimension(width, components[i].getPreferredSize().height));
				components[i].setMinimumSize(new Dimension(width, components[i].getMinimumSize().height));
				components[i].setMaximumSize(new Dimension(width, components[i].getMaximumSize().height));
			}
		}
	}

	/**
	 * Sets the width of each component in an array of components to the maximum width of any single component in that
	 * array
	 * @param components an array of JComponents whose width to fix
	 */
	public static void fixWidthToMax(Component[] components)
	{
		// A null array throws here on length. Every non-null element must be a JComponent or the
		// cast fails, while null elements pass through and are skipped later.
		JComponent[] newarray = new JComponent[components.length];

		for (int i = 0; i < components.length; i++)
		{
			newarray[i] = (JComponent)components[i];
		}

		fixWidthToMax(newarray);
	}

	/**
	 * Sets the width of each component in an array of components to the maximum preferred width of any single
	 * component in that array.
	 * @param components an array of JComponents whose width to fix
	 */
	public static void fixWidthToMax(JComponent[] components)
	{
		fixWidthToMax(components, PREFERRED_SIZE);
	}

	/**
	 * Sets the width of each component in an array of components to the maximum width of any single component in that
	 * array
	 * @param components an array of JComponents whose width to fix
	 */
	public static void fixWidthToMax(JComponent[] components, int dimensionType)
	{
		// The maximum is measured before any size is changed, since fixing overwrites the very
		// hints being measured.
		fixWidth(components, maxWidth(components, dimensionType));
	}

	/**
	 * Sets the height of each component in an array of components to the maximum height of any single component in that
	 * array
	 * @param components an array of JComponents whose height to fix
	 */
	public static void fixHeightToMax(JComponent[] components)
	{
		fixHeightToMax(components, PREFERRED_SIZE);
	}

	/**
	 * Sets the height of each component in an array of components to the maximum height of any single component in that
	 * array
	 * @param components an array of JComponents whose height to fix
	 */
	public static void fixHeightToMax(JComponent[] components, int dimensionType)
	{
		fixHeight(components, maxHeight(components, dimensionType));
	}

	/**
	 * Creates a titled panel for adding content to dialogs or windows.  The panel contains a titled etched border at
	 * with an inner padding border.
	 * <p>
	 * 
	 * @param title the title to use
	 * 
	 * @return a titled panel with an empty Border Layout
	 */
	public static JPanel createTitledPanel(String title)
	{
		return createTitledPanel(title, null);
	}

	/**
	 * Creates a titled panel for adding content to dialogs or windows.  The panel contains a titled etched border at
	 * with an inner padding border.
	 * <p>
	 * 
	 * @param title the title to use
	 * @param layout the layout manager to use
	 * 
	 * @return a titled panel with an empty layout specified by the <code>layout</code> argument
	 */
	public static JPanel createTitledPanel(String title, LayoutManager layout)
	{
		JPanel panel = new JPanel();

		// The titled etched border is outermost. The spacer inside it has no top inset so content
		// sits right under the title, with 5 pixels on the other sides.
		panel.setBorder(
			BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(
					STANDARD_ETCHED_BORDER,
					title),
				TITLED_DIALOG_PANEL_SPACER));

		if (layout != null)
		{
			panel.setLayout(layout);
		}
		else
		{
			panel.setLayout(new BorderLayout());
		}

		return panel;
	}

	/**
	 * A convenience method to create a dummy string to use to calculate the display length of a set of Jlabels or
	 * JButtons based on the text value of the button.  The resulting prototype display string  is used as the value
	 * for the JLabel's or JButton's prototypeDisplayValue property.  Note: It is necessary to use this method as not
	 * all look and feels support the prototypeDisplayValue property.
	 * 
	 * @param length the length of the prototype string to create
	 * @return the dummy string to use to determine the display length of a JLabel or JButton
	 * 
	 */
	public static Object getProtoTypeDisplayValue(int length)
	{
		StringBuffer buffer = new StringBuffer();
		// "W" is used as a wide glyph so the string over-estimates the space needed for text of
		// that length. A length of zero or less gives an empty string.
		for (int i = 0; i < length; i++)
		{
			buffer.append("W");
		}

		return buffer.toString();
	}

	/**
	 * Creates a suitable combo drop down button for the current Look and Feel.
	 * 
	 * @return a suitable drop down button for a combo box
	 */
	public static JButton createComboButton()
	{
		UIManager.getLookAndFeel().getName();

		// The choice depends only on the look-and-feel name. Every other look and feel gets a
		// standard south-pointing arrow button.
		if ("Alloy".equals(UIManager.getLookAndFeel().getName()))
		{
			return new dr(BasicArrowButton.SOUTH);
		}

		return new BasicArrowButton(BasicArrowButton.SOUTH);
	}
	
}
