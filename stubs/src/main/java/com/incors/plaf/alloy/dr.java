// Stand-in for the commercial Alloy look and feel (com.incors.plaf.alloy): the arrow button it
// uses for combo boxes, here a plain BasicArrowButton pointing the given way.
package com.incors.plaf.alloy;

import javax.swing.plaf.basic.BasicArrowButton;

public class dr extends BasicArrowButton
{
	public dr(int direction)
	{
		super(direction);
	}
}
