/*
 * Read and write access to a single free-text note held by the implementing object.
 */
package ie.galrirel.beans;

public interface Notable
{
	public String getNoteText();
	
	public void setNoteText(String str);
}
