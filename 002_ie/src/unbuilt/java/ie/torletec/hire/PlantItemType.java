/*
 * Defines a fixed set of three plant item kinds, each pairing a display description with a
 * one-letter code. The constructor is private, so the three constants are the only instances,
 * exposed in order through VALUES. Lookup by code and the combo box model both walk VALUES.
 */
package ie.torletec.hire;

import ie.galrirel.common.DCSComboBoxModel;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Enumerates the various types of plant item
 */
public class PlantItemType
{
	private String description;
	private String singleLetterRepresentation;


	public static final PlantItemType SINGLE = new PlantItemType("Single", "S");
	public static final PlantItemType MULTIPLE = new PlantItemType("Multiple", "M");
	public static final PlantItemType PACKAGE = new PlantItemType("Package", "P");

	/**
	 * Must stay below the constants, since static fields initialise in textual order and would
	 * otherwise hold nulls; this order drives lookup and combo box order.
	 */
	private static final PlantItemType[] types = { SINGLE, MULTIPLE, PACKAGE};
	public static final List VALUES = Collections.unmodifiableList( Arrays.asList( types ) );

	private PlantItemType(String description, String singleLetterRepresentation)
	{
		this.description = description;
		this.singleLetterRepresentation = singleLetterRepresentation;
	}

	public String getDescription()
	{
		return description;
	}

	public String getSingleLetterRepresentation()
	{
		return singleLetterRepresentation;
	}

	public static PlantItemType findBySingleLetterRepresentation( String singleLetterRepresentation )
	{
		for( Iterator iter = VALUES.iterator(); iter.hasNext(); )
		{
			PlantItemType item = (PlantItemType)iter.next();

			// Matching is case-sensitive: "M" returns MULTIPLE, "m" throws; a null code throws
			// NullPointerException.
			if ( singleLetterRepresentation.equals( item.getSingleLetterRepresentation() ) )
			{
				return item;
			}
		}

		throw new IllegalArgumentException( "Cannot locate PlantItemType : \"" + singleLetterRepresentation + "\"");
	}

	public static DCSComboBoxModel comboBoxModel()
	{
		DCSComboBoxModel result = new DCSComboBoxModel();

		for( Iterator iter = VALUES.iterator(); iter.hasNext(); )
		{
			result.addElement( iter.next() );
		}

		return result;
	}
}
