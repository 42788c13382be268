// Stand-in for the commercial Alloy look and feel (com.incors.plaf.alloy): its Acid theme, here
// green Metal colours.
package com.incors.plaf.alloy.themes.acid;

import com.incors.plaf.alloy.AlloyTheme;

public class AcidTheme extends AlloyTheme
{
	public AcidTheme()
	{
		super(new int[] {0x3C6E1E, 0x6EA53C, 0xC8E6A0}, new int[] {0x6E736E, 0xA5AAA5, 0xE1E6DC});
	}
}
