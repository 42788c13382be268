package ie.torletec.hire.mailshot.wizard.process;

import java.io.File;

/**
 * A file sent with every mail of a mailshot.
 */
public class AttachmentBean
{
	private final File file;

	public AttachmentBean(File file)
	{
		this.file = file;
	}

	public File getFile()
	{
		return file;
	}

	public String getFilename()
	{
		return file.getName();
	}

	public String getPath()
	{
		return file.getAbsolutePath();
	}
}
