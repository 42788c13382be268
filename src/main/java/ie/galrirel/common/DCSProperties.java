/*
 * Keeps one static Properties table shared by the whole program, loaded on first use of the class
 * from the file named by the PROP_FILENAME system property, or a fixed default path.
 * updateProperties swaps in another file and records it in PROP_FILENAME, so later setProperty
 * calls save to that file. Getters read the table directly, and the integer getters return numbers
 * rather than throwing on missing or malformed values.
 */
package ie.galrirel.common;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Loads the properties file and serves the properties up as and when required.
 */
public class DCSProperties
{

    protected static Properties configData;

    /**
     * A failed load is only printed; configData is then an empty table, so string getters return
     * null or their default.
     */
    static
    {
        String filename = "";
        try
        {
            configData = new Properties();
            filename = System.getProperty("PROP_FILENAME","C:/dcs-java/Props_DB1.txt");
            configData.load(new FileInputStream(filename));
        }
        catch(IOException e)
        {
            System.out.println("Failed to load db_props file <" + filename + ">");
        }
    }

    /**
     * Reloads the properties from the given file and breaks the current connection.
     */
    public static void updateProperties(String propValue)
    {
        try
        {
            // The table is replaced and PROP_FILENAME set before loading, so if the new file
            // cannot be read the old values are gone and configData is left empty or partly
            // filled.
            configData = new Properties();
            System.setProperty("PROP_FILENAME",propValue);
            String filename = propValue;
            configData.load(new FileInputStream(filename));
            
            /* Now recreate the connection. */
            ConnectDB.breakConnection();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }

    public static String getStringProperty(String propName)
    {
        return configData.getProperty(propName);
    }

    public static String getStringProperty(String propName, String defaultValue)
    {
        return configData.getProperty(propName, defaultValue);
    }

    public static int getIntProperty(String propName)
    {
        String prop = configData.getProperty(propName);
        // A missing value gives -1, as does one Integer.parseInt rejects, such as "12a".
        if(prop == null)
                return -1;

        try
        {
            return Integer.parseInt(prop);
        }
        catch(NumberFormatException e)
        {
            return -1;
        }
    }

    public static int getIntProperty(String propName, int defaultValue)
    {
        String prop = configData.getProperty(propName);
        if(prop == null)
                return defaultValue;

        try
        {
            return Integer.parseInt(prop);
        }
        catch(NumberFormatException e)
        {
            return -1;
        }
    }

    /**
     * Actually sets a new property for the Settings
     * 
     * @param propName
     * @param propValue 
     */
    public static void setProperty(String propName, String propValue)
    {
        // The value goes into memory first, so it stays in effect even if saving below fails.
        configData.put(propName, propValue);
        try 
        {
            // Saves every property to the file named by PROP_FILENAME, or to the default path.
            FileOutputStream saveFile=new FileOutputStream(System.getProperty("PROP_FILENAME","C:/dcs-java/Props_DB1.txt"));
            // Opening the FileOutputStream truncates the file, so the stored table replaces all
            // earlier contents, including any comments.
            configData.store(saveFile,"Properties File");
        }
        catch(FileNotFoundException fnf)
        {
            System.out.println("File Not Found");
        }
        catch(IOException ioex)
        {
            System.out.println("IO Exception");
        }
    }
}
