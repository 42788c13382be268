// Stand-in for the commercial Alloy look and feel (com.incors.plaf.alloy): its Glass theme, here
// light blue Metal colours.
package com.incors.plaf.alloy.themes.glass;

import com.incors.plaf.alloy.AlloyTheme;

public class GlassTheme extends AlloyTheme
{
	public GlassTheme()
	{
		super(new int[] {0x2D5A8C, 0x5A91C8, 0xBEDCF5}, new int[] {0x6E7882, 0xA5B4C3, 0xE6EEF5});
	}
}
