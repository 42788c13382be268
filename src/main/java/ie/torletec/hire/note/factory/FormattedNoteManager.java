package ie.torletec.hire.note.factory;

import ie.galrirel.accounts.common.Note;
import ie.galrirel.accounts.common.SystemConfiguration;

/**
 * Splits the note of a hire or workshop line into its parts and builds it back. The stored text
 * holds, one per line: the override description ("#DESC:" line), the fuel text ("#FUEL:" line),
 * the private (internal) note lines, each starting with the configured internal note prefix
 * (SystemConfiguration.rentalLineInternalNotePrefix), and the standard note, the other lines.
 * The override description is kept only when it differs from the plant's own description.
 */
public class FormattedNoteManager
{
	public static final String DESCRIPTION_TAG = "#DESC:";
	public static final String FUEL_TAG = "#FUEL:";

	private String standardNote = "";
	private String privateNoteText = "";
	private String fuelText = "";
	private String overrideDescription = "";
	private String plantDescription = null;
	private boolean formattedNote = false;

	public FormattedNoteManager(int noteId)
	{
		if (noteId != 0)
		{
			setNoteText(new Note(Integer.valueOf(noteId)).getText());
			formattedNote = !privateNoteText.isEmpty() || !fuelText.isEmpty() || !overrideDescription.isEmpty();
		}
	}

	public FormattedNoteManager(Integer noteId)
	{
		this(noteId == null ? 0 : noteId.intValue());
	}

	private static String prefix()
	{
		String prefix = SystemConfiguration.rentalLineInternalNotePrefix();
		return prefix == null ? "" : prefix;
	}

	/**
	 * Whether the loaded note already held formatted parts.
	 */
	public boolean isFormattedNote()
	{
		return formattedNote;
	}

	/**
	 * Whether notes are kept in parts on this system: private notes (an internal note prefix is
	 * set) or override descriptions (equipment type overridden with the note).
	 */
	public boolean usingFormattedNote()
	{
		return !prefix().isEmpty() || SystemConfiguration.overrideEquipmentTypeWithNote();
	}

	/**
	 * The whole note as stored.
	 */
	public String getNoteText()
	{
		return buildNoteText();
	}

	/**
	 * Replaces every part with those read from the given stored text.
	 */
	public void setNoteText(String noteText)
	{
		StringBuilder standard = new StringBuilder();
		StringBuilder privateText = new StringBuilder();
		fuelText = "";
		overrideDescription = "";
		String prefix = prefix();
		if (noteText != null)
		{
			for (String line : noteText.split("\r?\n", -1))
			{
				if (line.startsWith(DESCRIPTION_TAG))
				{
					overrideDescription = line.substring(DESCRIPTION_TAG.length());
				}
				else if (line.startsWith(FUEL_TAG))
				{
					fuelText = line.substring(FUEL_TAG.length());
				}
				else if (!prefix.isEmpty() && line.startsWith(prefix))
				{
					append(privateText, line.substring(prefix.length()));
				}
				else
				{
					append(standard, line);
				}
			}
		}
		standardNote = standard.toString().trim();
		privateNoteText = privateText.toString();
	}

	private static void append(StringBuilder text, String line)
	{
		if (text.length() > 0)
		{
			text.append('\n');
		}
		text.append(line);
	}

	/**
	 * The text to store: the tagged parts first, then the private lines, then the standard note.
	 */
	public String buildNoteText()
	{
		StringBuilder text = new StringBuilder();
		if (!overrideDescription.isEmpty())
		{
			append(text, DESCRIPTION_TAG + overrideDescription);
		}
		if (!fuelText.isEmpty())
		{
			append(text, FUEL_TAG + fuelText);
		}
		if (!privateNoteText.isEmpty())
		{
			String prefix = prefix();
			for (String line : privateNoteText.split("\r?\n", -1))
			{
				append(text, prefix + line);
			}
		}
		if (!standardNote.isEmpty())
		{
			append(text, standardNote);
		}
		return text.toString();
	}

	public String getStandardNote()
	{
		return standardNote;
	}

	public void setStandardNote(String standardNote)
	{
		this.standardNote = standardNote == null ? "" : standardNote.trim();
	}

	public String getPrivateNoteText()
	{
		return privateNoteText;
	}

	public void setPrivateNoteText(String privateNoteText)
	{
		this.privateNoteText = privateNoteText == null ? "" : privateNoteText;
	}

	public String getFuelText()
	{
		return fuelText;
	}

	public void setFuelText(String fuelText)
	{
		this.fuelText = fuelText == null ? "" : fuelText.replace('\n', ' ');
	}

	/**
	 * The description that replaces the plant's own one, or "" when there is none.
	 */
	public String getOverrideDescription()
	{
		return overrideDescription;
	}

	public void setOverrideDescription(String overrideDescription)
	{
		if (overrideDescription == null || overrideDescription.equals(plantDescription))
		{
			this.overrideDescription = "";
		}
		else
		{
			this.overrideDescription = overrideDescription.replace('\n', ' ');
		}
	}

	/**
	 * The plant's own description, which an override description equal to it does not replace.
	 */
	public void setPlantDescription(String plantDescription)
	{
		this.plantDescription = plantDescription;
		if (overrideDescription.equals(plantDescription))
		{
			overrideDescription = "";
		}
	}
}
