// Stand-in for the commercial Alloy look and feel (com.incors.plaf.alloy): the base of its colour
// themes, here a Metal theme whose three primary and three secondary colours each theme gives.
package com.incors.plaf.alloy;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

public abstract class AlloyTheme extends DefaultMetalTheme
{
	private final ColorUIResource[] primary;
	private final ColorUIResource[] secondary;

	/**
	 * @param primary the three primary colours as RGB values, darkest first
	 * @param secondary the three secondary colours as RGB values, darkest first
	 */
	protected AlloyTheme(int[] primary, int[] secondary)
	{
		this.primary = toColours(primary);
		this.secondary = toColours(secondary);
	}

	private static ColorUIResource[] toColours(int[] rgb)
	{
		ColorUIResource[] result = new ColorUIResource[rgb.length];
		for (int i = 0; i < rgb.length; i++)
		{
			result[i] = new ColorUIResource(rgb[i]);
		}
		return result;
	}

	public String getName()
	{
		return getClass().getSimpleName();
	}

	protected ColorUIResource getPrimary1()
	{
		return primary[0];
	}

	protected ColorUIResource getPrimary2()
	{
		return primary[1];
	}

	protected ColorUIResource getPrimary3()
	{
		return primary[2];
	}

	protected ColorUIResource getSecondary1()
	{
		return secondary[0];
	}

	protected ColorUIResource getSecondary2()
	{
		return secondary[1];
	}

	protected ColorUIResource getSecondary3()
	{
		return secondary[2];
	}
}
