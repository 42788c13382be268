// Stand-in for the commercial Alloy look and feel (com.incors.plaf.alloy): its Bedouin theme, here
// sand-coloured Metal colours.
package com.incors.plaf.alloy.themes.bedouin;

import com.incors.plaf.alloy.AlloyTheme;

public class BedouinTheme extends AlloyTheme
{
	public BedouinTheme()
	{
		super(new int[] {0x7D5A32, 0xB48C5A, 0xE6D2B4}, new int[] {0x786E64, 0xB4AA9B, 0xEBE6DC});
	}
}
