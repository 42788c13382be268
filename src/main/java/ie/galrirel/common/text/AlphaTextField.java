package ie.galrirel.common.text;

/**
 * Alpha Text Field is a subclass of JTextField that constrains the input to 
 * one of five types of alphanumeric characters:
 * <ol>
 *	<li>Alphabetic - allows only alphabetic characters
 *	<br>(A - Z, a - z)
 *
 * 	<li>Alphanumeric - allows both alphabetic and numeric characters
 *  <br>(A - Z, a - z, 0 - 9)
	 *
 * 	<li>Alphanumeric Plus - allows alphabetic and numeric characters
 * 	and the following punctuation characters:
 *  <br>_ - \ : &lt;space&gt;
	 *
 * 	<li>All - allows all of the printable ASCII characters but rejects all
 * 	non-printable ASCII characters
 * 	<li>Integer - allows only numeric characters
 *  <br>(0 - 9)
 * </ol>
 */

public class AlphaTextField extends SmartTextField
{
	//Declare the constants for the various alpha types
	public static final int ALPHABETIC  		= 0;
	/**
	 * These values are the only ones setAlphaType keeps; any other value becomes ALPHABETIC.
	 */
	public static final int ALPHANUMERIC		= 1;
	public static final int ALPHANUMERIC_PLUS	= 2;
	public static final int ALL					= 3;
	public static final int INTEGER				= 4;
		
	//Declare the member vaiables
	private int alphaType;
	private int stringLength;
	
	//Declare the constructors
	public AlphaTextField()
	{
		this("", 0);
	}
	
	public AlphaTextField(String text)
	{
		this(text, 0);
	}
	
	public AlphaTextField(int columns)
	{
		this("", columns);
	}
	
	public AlphaTextField(String text, int columns)
	{
		super(text, columns);
	}

	/**
	 * Only this constructor sets a length. The other constructors leave stringLength at 0, and at
	 * 0 isValidString rejects every non-empty string. The alpha type then stays at 0, which is
	 * ALPHABETIC.
	 */
	public AlphaTextField(int anAlphaType, int aLength)
	{
		//Set up the superclass
		super("", 0);

		//Set up the member variables
		this.setAlphaType(anAlphaType);
		this.setStringLength(aLength);
	}
	
	//Access methods
	public int getAlphaType()
	{
		return alphaType;
	}
	
	/**
	 * Unknown values fall back to ALPHABETIC, so isValidCharacterType's default branch is never
	 * reached through this setter.
	 */
	public void setAlphaType(int newAlphaType)
	{
		//Check if the new alpha type is one of the supported values. If it
		//isn't, then set it to ALPHABETIC
		switch(newAlphaType)
		{
			case ALPHABETIC:
			case ALPHANUMERIC:
			case ALPHANUMERIC_PLUS:
			case ALL:
			case INTEGER:
				alphaType = newAlphaType;
				break;	
			default:
				alphaType = ALPHABETIC;
				break;	
		}	
	}
	
	/**
	 * Negative lengths are clamped to 0.
	 */
	public void setStringLength(int newStringLength)
	{
			if(newStringLength < 0)
				stringLength = 0;
			else
				stringLength = newStringLength;
	}
	
	public int getStringLength()
	{
		return stringLength;
	}
	
	//Other methods
	protected boolean isValidCharacter(char aChar)
	{
		//Check if the character is printable and within the range allowed.
		//If it isn't then ignore the character, if it is then check to see
		//if it within the allowed types.
		if(aChar >= 0x20 && aChar <= 0x7E)
			return isValidCharacterType(aChar);
		else
			return true;
	}

	/**
	 * The length is checked before any character, so with a length of 5, "abcdef" fails even if
	 * every character is allowed.
	 */
	protected boolean isValidString(String aString)
	{
		if(aString.length() > stringLength)
			return false;

		for(int i = 0; i < aString.length(); i++)
			if(isValidCharacterType(aString.charAt(i)) == false)
				return false;
	
		return true;
	}

	protected void postProcessing()
	{
	}

	//Private helper methods
	private boolean isValidCharacterType(char aChar)
	{
		// Checks one character against the rule for the current alpha type.
		switch(alphaType)
		{
			case ALPHABETIC:
				if(isValidAlphabeticCharacter(aChar) == false)
					return false;
				break;
				
			case ALPHANUMERIC:
				if(isValidAlphanumericCharacter(aChar) == false)
					return false;
				break;
				
			case ALPHANUMERIC_PLUS:
				if(isValidAlphanumericPlusCharacter(aChar) == false)
					return false;
				break;
			
			case ALL:
				if(isValidAllCharacter(aChar) == false)
					return false;
				break;
				
			case INTEGER:
				if(isValidIntegerCharacter(aChar) == false)
					return false;
				break;
				
			default:
				return false;	
		}
		
		return true;
	}

	private boolean isValidAlphabeticCharacter(char aChar)
	{
		if((aChar >= 'A' && aChar <= 'Z') ||
		   (aChar >= 'a' && aChar <= 'z'))
		{
		  	return true;	
		}
		  
		return false;
	}
	
	private boolean isValidAlphanumericCharacter(char aChar)
	{
		if((aChar >= 'A' && aChar <= 'Z') ||
		   (aChar >= 'a' && aChar <= 'z') ||
		   (aChar >= '0' && aChar <= '9'))
		{
		  	return true;	
		}
		  
		return false;
	}
	
	private boolean isValidAlphanumericPlusCharacter(char aChar)
	{
		// The extra characters are space, underscore, dash, colon and backslash.
		if((aChar >= 'A' && aChar <= 'Z') ||
		   (aChar >= 'a' && aChar <= 'z') ||
		   (aChar >= '0' && aChar <= '9') ||
		   (aChar == ' ') || (aChar == '_') ||
		   (aChar == '-') || (aChar == ':') ||
		   (aChar == '\\'))
		{
		  	return true;	
		}
		  
		return false;
	}
	
	private boolean isValidAllCharacter(char aChar)
	{
		// Accepts 0x20 to 0x7E, space through tilde.
		if(aChar >= 0x20 && aChar <= 0x7E)
		  	return true;	
		  
		return false;
	}
	
	private boolean isValidIntegerCharacter(char aChar)
	{
		if((aChar >= '0' && aChar <= '9'))
		{
		  	return true;	
		}
		  
		return false;
	}
}
