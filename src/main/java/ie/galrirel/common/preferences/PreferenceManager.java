/*
 * Gives one shared object that reaches nodes of the java.util.prefs user and system trees by a
 * path of child names. Each getter either creates missing nodes along the path or walks only
 * existing ones and returns null at the first gap. The DCS getters first pass through a fixed top
 * node under the chosen root. The file opener methods store an extension-to-file-path mapping
 * under a fixed system path.
 */
package ie.galrirel.common.preferences;

import java.io.File;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public class PreferenceManager
{
	/**
	 * Created on the first getInstance call and returned by every later one.
	 */
	private static PreferenceManager instance = null;

	private String DCSUserPreferencesRoot = "dcs user properties";
	private String DCSSystemPreferencesRoot = "dcs system properties";

	/**
	 * This path is relative to the system root, so entries live at dcs system
	 * properties/common/file associations. It can use DCSSystemPreferencesRoot because that field
	 * is declared, and so initialised, first.
	 */
	private String[] fileAssociationPath = { DCSSystemPreferencesRoot, "common", "file associations" };


	private PreferenceManager()
	{
	}

	public static PreferenceManager getInstance()
	{
		if( instance == null )
		{
			instance = new PreferenceManager();
		}

		return instance;
	}




	public Preferences getUserPreferences( String[] path, boolean create )
	{
		if( create == true )
		{
			return createDescendantPath( Preferences.userRoot(), path );
		}
		else
		{
			return getDescendant( Preferences.userRoot(), path );
		}
	}


	public Preferences getSystemPreferences( String[] path, boolean create )
	{
		if( create == true )
		{
			return createDescendantPath( Preferences.systemRoot(), path );
		}
		else
		{
			return getDescendant( Preferences.systemRoot(), path );
		}
	}


	/**
	 * The top DCS node is created even when create is false, so only nodes below it can be
	 * missing.
	 */
	public Preferences getDCSUserPreferences( String[] path, boolean create )
	{
		// Traverse down to the dcs node
		Preferences dcsUserRoot = createDescendantPath( Preferences.userRoot(), new String[] { DCSUserPreferencesRoot } );
		if( dcsUserRoot == null )
		{
			return null;
		}

		// From the dcs node based on create tag, traverse down to the
		// descendant required.
		if( create == true )
		{
			return createDescendantPath( dcsUserRoot, path );
		}
		else
		{
			return getDescendant( dcsUserRoot, path );
		}
	}


	public Preferences getDCSSystemPreferences( String[] path, boolean create )
	{
		// Traverse down to the dcs node
		Preferences dcsSystemRoot = createDescendantPath( Preferences.systemRoot(), new String[] { DCSSystemPreferencesRoot } );
		if( dcsSystemRoot == null )
		{
			return null;
		}

		// From the dcs node based on create tag, traverse down to the
		// descendant required.
		if( create == true )
		{
			return createDescendantPath( dcsSystemRoot, path );
		}
		else
		{
			return getDescendant( dcsSystemRoot, path );
		}
	}




	/**
	 * Returns source for a null or empty path. Otherwise it checks each child exists before
	 * stepping into it, so no node is created, and gives null if one is absent or the store cannot
	 * be read.
	 */
	private Preferences getDescendant( Preferences source, String[] path )
	{
		if( path == null )
		{
			return source;
		}

		Preferences current = source;

		for( int i = 0; i < path.length; i++ )
		{
			try
			{
				if( current.nodeExists( path[i] ) == false )
				{
					return null;
				}
			}
			catch( BackingStoreException bse )
			{
				return null;
			}

			current = current.node( path[i] );
		}

		return current;
	}

	private Preferences createDescendantPath( Preferences source, String[] path )
	{
		if( path == null )
		{
			return source;
		}

		Preferences current = source;
		for( int i = 0; i < path.length; i++ )
		{
			current = current.node( path[i] );
		}

		return current;
	}





	/**
	 * Returns the file stored for the extension, or null if the association node, the key or the
	 * file on disk is missing.
	 */
	public File getFileOpener( String extension )
	{
		Preferences fileAssociations = getSystemPreferences( fileAssociationPath, false );

		File resultFile = null;
		if( fileAssociations != null )
		{
			String filePath = fileAssociations.get( extension, null );

			if( filePath != null )
			{
				try
				{
					File f = new File( filePath );
					if( f.exists() == true )
					{
						resultFile = f;
					}
				}
				catch( Exception exc )
				{
					resultFile = null;
				}
			}
		}

		return resultFile;
	}


	public void setFileOpener( String extension, File file )
	{
		// An empty path makes getSystemPreferences return the system root, and the full
		// association path is then created beneath it.
		Preferences fileAssocations = createDescendantPath( getSystemPreferences( new String[] { }, false ), fileAssociationPath );

		if( file != null )
		{
			fileAssocations.put( extension, file.getAbsolutePath() );			
		}
		else
		{
			fileAssocations.remove( extension );
		}
	}



}
