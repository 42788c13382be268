// Stand-in for the commercial Alloy look and feel (com.incors.plaf.alloy): its default theme,
// here plain grey-blue Metal colours.
package com.incors.plaf.alloy;

public class DefaultAlloyTheme extends AlloyTheme
{
	public DefaultAlloyTheme()
	{
		super(new int[] {0x505A6E, 0x7D8AA5, 0xC3CBDC}, new int[] {0x737373, 0xAAAAAA, 0xE1E1E1});
	}
}
