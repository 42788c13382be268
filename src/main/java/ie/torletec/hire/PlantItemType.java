package ie.torletec.hire;

import ie.galrirel.common.DCSComboBoxModel;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * This class is a typesafe enumeration of the possible plant item types,
 * each with a description and a single letter representation.
 */
public class PlantItemType 
{
	/**
	 * The only instances are the three constants below, because the constructor is private. Types
	 * can therefore be compared by identity.
	 */
	private String singleLetterRepresentation = null;
	private String description = null;
	
	public static final PlantItemType SINGLE = new PlantItemType( "Single", "S" );
	public static final PlantItemType MULTIPLE = new PlantItemType( "Multiple", "M" );
	public static final PlantItemType PACKAGE = new PlantItemType( "Package", "P" );
	
	/**
	 * This order sets the order of VALUES, the search order, and the combo box order.
	 */
	private static final PlantItemType[] types = { SINGLE, MULTIPLE, PACKAGE };
	
	/**
	 * Unmodifiable, so callers cannot add or remove types.
	 */
	public static final List VALUES = Collections.unmodifiableList( Arrays.asList( types ) );

	
	
	/**
	 * Private constructor
	 * @param description
	 */
	private PlantItemType( String description, String singleLetterRepresentation )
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

	/**
	 * Use a single character representation to find the associated
	 * PlantItemType.
	 * @throws IllegalArgumentException
	 * @param singleLetterRepresentation
	 * @return
	 */
	public static PlantItemType findBySingleLetterRepresentation( String singleLetterRepresentation )
	{
		for ( Iterator i = PlantItemType.VALUES.iterator(); i.hasNext(); )
		{
			PlantItemType plantItemType = (PlantItemType)i.next();
			// The match is case-sensitive, so "s" finds nothing. A null argument throws
			// NullPointerException here, not IllegalArgumentException.
			if ( singleLetterRepresentation.equals( plantItemType.getSingleLetterRepresentation() ) )
			{
				return plantItemType;
			}
		}
		//Should not really get here.
		throw new IllegalArgumentException( "Cannot locate PlantItemType : '" + singleLetterRepresentation + "'" );
	}
	
	public static DCSComboBoxModel comboBoxModel()
	{
		// A new model is built on each call. It holds the PlantItemType objects themselves, not
		// their letters.
		DCSComboBoxModel comboBoxModel = new DCSComboBoxModel();
		for ( Iterator i = VALUES.iterator(); i.hasNext(); )
		{
			comboBoxModel.addElement( i.next() );
		}
		return comboBoxModel;
	}
}
