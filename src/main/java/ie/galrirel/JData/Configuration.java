package ie.galrirel.JData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * read a standard windows .ini file into this class
 */
public class Configuration {

    /**
     * the single Configuration file, set up by create()
     */
    private static Configuration theConfig;

    /**
     * the default name for the config file which we look for in the Classpath
     */
    public static final String DCS_CONFIG_NAME = "config.ini";

    /**
     * Any OS name other than exactly "Linux" uses the Windows path, including macOS. The trailing
     * slash lets a file name be appended directly.
     */
    public static final String DCS_CONFIG_DEFAULTDIR = "Linux".equals(System.getProperty("os.name")) ? System
            .getProperty("user.home") + "/tmp/dcs-java/" : "c:/dcs-java/";

    /* the config data backing store */
    private HashMap root = new HashMap();
    private String common = null;
    private String current = null;

    private static final Logger logger = Logger.getLogger("JData");

    // suffix for sections, default not to have any suffix but can be specified
    private static String suffix = "";

    public static String REPOSITORYSUBDIRFORMAT = "repositorysubdirformat";
    public static String SHOWTOGGLEMAXIMIZEBUTTON = "showtogglemaximizebutton";

    // ---------------------------------------------------------------------------------

    private Configuration(final String pName) {
        try {
            File config_file = null;
            InputStream config_stream = null;

            // When JPOINT_CONFIG is set it names the whole file and pName is ignored for the file
            // lookup. pName is still used for the classpath fallback.
            final String config = System.getenv("JPOINT_CONFIG");

            if (config != null) {
                config_file = new File(config);
            } else {
                config_file = new File(DCS_CONFIG_DEFAULTDIR + pName);
            }

            // Try the supplied value first
            System.out.println("Looking for a file based config name [" + pName + "] ...");
            // A file on disk wins over a classpath resource of the same name, and only one source
            // is ever loaded.
            if (config_file.exists()) {
                config_stream = new FileInputStream(config_file);
                logger.log(Level.INFO, "Loading config from [" + config_file.getAbsolutePath() + "]");
                processfile(config_stream);
                return;
            } else {
                // Now try looking in the classpath
                System.out.println("Didn't find config file, attempting ClassPath");

                // getClass().getClassLoader() == null if this is loaded by java
                // bootstrap loader
                // getSystemClassLoader() is that loaded by -classpath / env
                // CLASSPATH
                final URL config_url = this.getClass().getClassLoader().getResource(pName);
                if (config_url == null) {
                    throw new JDataRuntimeException("[" + pName + "] not found in " + DCS_CONFIG_DEFAULTDIR
                            + " or in root of classpath.");
                }
                logger.log(Level.INFO, "Loading config from resource URL '" + config_url.getPath() + "'");
                config_stream = config_url.openStream();
                processfile(config_stream);
                return;
            }
        } catch (final FileNotFoundException fnfe) {
            throw new JDataRuntimeException("Error file not found", fnfe);
        } catch (final IOException ioe) {
            throw new JDataRuntimeException("Error", ioe);
        }
    }

    private Configuration(final InputStream pInStream) {
        processfile(pInStream);
    }

    /**
     * Section names and keys are stored trimmed and uppercased, but values keep their case. A
     * repeated [section] replaces the earlier one with a new empty map, and a repeated key keeps
     * its last value. Lines that are neither a header nor contain '=' are skipped.
     */
    private void processfile(final InputStream pStream) {
        if (pStream == null) {
            throw new JDataRuntimeException("null inputsteam - .ini file not found");
        }
        final BufferedReader in = new BufferedReader(new InputStreamReader(pStream));
        // clear out the current section
        current = null;
        // process the input stream line by line
        try {
            // KEY=VALUE lines before the first [section] header are skipped, because currentMap
            // stays null until then.
            HashMap currentMap = null;
            String line;
            while ((line = in.readLine()) != null) {
                // remove any lagging or leading white space
                line = line.trim();
                // is this line a [COMMON] line?
                if (line.startsWith("[") && line.endsWith("]")) {
                    // yes -- new section , new HashMap
                    currentMap = new HashMap();
                    // work out the name of the section
                    final String section = line.substring(1, line.length() - 1);
                    // add this section to our config data
                    root.put(section.trim().toUpperCase(), currentMap);
                    // now loop for the next line
                    continue;
                }
                // is this line a configuration line --- KEY=VALUE - ?
                final int i = line.indexOf("=");
                if (i != -1 && currentMap != null) {
                    // yes - its a value line
                    final String key = line.substring(0, i);
                    // Only the first '=' splits the line, so "A=b=c" gives key A and value "b=c".
                    final String value = line.substring(i + 1);
                    // add to the current section
                    currentMap.put(key.trim().toUpperCase(), value.trim());
                    // get another line now
                    continue;
                }
            }
        } catch (final IOException e) {
            throw new JDataRuntimeException("IOException processing INI file");
        }
    }

    // ---------------------------------------------------------------------------------

    /**
     * set up the section of the .ini file we are treating as COMMMMMON
     */
    public void setCommon(final String section) {
        common = section.trim().toUpperCase();
        logger.info("[" + section + "] set to be the Common section");
    }

    /**
     * set up the section of the .ini file we are treating as CURRENT
     */
    public void setCurrent(final String section) {
        current = section.trim().toUpperCase();
        logger.info("[" + section + "] set to be the Current section");
    }

    /**
     * return the current section name
     */
    public String getCurrent() {
        return current;
    }

    /**
     * return value for given key from given section
     */
    public String getValue(String section, String key) {
        // The static suffix is appended after uppercasing, so section "main" with suffix "_TEST"
        // reads [MAIN_TEST].
        section = section.trim().toUpperCase() + suffix;
        key = key.trim().toUpperCase();

        // find the section , return an empty value if not found
        final HashMap h = (HashMap) root.get(section);
        if (h == null) {
            logger.warn("Section NOT found retrieving '" + key + "' from section [" + section + "]");
            // A missing section or key gives "" and never null.
            return "";
        }
        String val = (String) h.get(key);
        if (val == null) {
            val = "";
        }
        return val;
    }

    /**
     * return the value for a given key
     */
    public String getValue(String key) {

        key = key.trim().toUpperCase();

        // try and find in current section
        String val = null;
        if (current != null) {
            val = getValue(current, key);
        } else {
            logger.warn("No CURRENT section set while retrieving '" + key + "'");
        }

        // try and find in COMMMON also if nothing in CURRENT section
        if ((val == null || val.equals("")) && (common != null)) {
            val = getValue(common, key);
        }

        if (val == null) {
            val = "";
        }
        return val;
    }

    /**
     * return the set of the section names in the .ini file
     */
    public Set listSections() {
        // This is the live key set of the backing map, so removing from it removes sections.
        return root.keySet();
    }

    // --------------------------------------------

    /**
     * specify mainclass for loading config file - use create(filename) instead
     *
     * @param file
     *            the name of the config.ini file
     * @param mainclass
     *            the mainclass for this application
     */
    public static void create(final String file, final Class mainclass) {
        logger.warn("Should use Configuration.create(filename) not create(file, mainclass)!");
        create(file);
    }

    /**
     * specify file name for loading config from
     *
     * @param file
     *            file name to load config config data from
     */
    public static void create(final String file) {
        // Only the first create(file) loads anything, and later calls leave the loaded config in
        // place.
        if (theConfig == null) {
            theConfig = new Configuration(file);
        } else {
            logger.warn("Call to Configuration.create() ignored .. already have a config file");
        }
    }

    /**
     * specify inputstream for loading config from
     *
     * @param stream
     *            inputstream to load config data from
     */
    public static void create(final InputStream stream) {
        // Unlike create(file), this always replaces any existing config.
        theConfig = new Configuration(stream);
    }

    /**
     * return a reference to the Configuration
     *
     * @return a reference to the Configuration
     */
    public static Configuration retrieve() {
        if (theConfig == null) {
            throw new JDataRuntimeException("Configuration has not been specified ( use create() )");
        }
        return theConfig;
    }

    /**
     * Find the installed GS if possible. Uses the config value
     * (ghostscript.path) if set, else on Windows looks in the default install
     * location for the highest named version.
     *
     * By "if possible" we mean that if we do not find the executable we throw
     * an exception.
     *
     * @return the Ghostscript executable
     * @throws IOException
     */
    private static File _gs = null;

    public static File getGhostscript() throws IOException {

        // Only a successful lookup is cached, so a failed one is retried on every call.
        if (_gs != null) {
            return _gs;
        }

        // Goes through the static get(), so create() must have run first. The key is matched as
        // GHOSTSCRIPT.PATH in CURRENT, then COMMON.
        String gsParam = Configuration.get("ghostscript.path");
        if ((gsParam == null) || (gsParam.trim().length() == 0)) {
            final String os = System.getProperty("os.name");

            // TODO should use the install registry key in windows

            // Finally just try in some default windows installs
            if (!os.startsWith("Windows")) {
                throw new UnsupportedOperationException("OS : '" + os + "' not yet supported");
            }

            // TODO also look in C:/Program Files (x86)/gs for windows 64-bit
            final File gplGsDir = new File("C:/Program Files/gs");
            if (gplGsDir.isDirectory()) {
                // For example
                // C:/Program Files/gs/gs9.02/bin/gswin32c.exe

                final File[] installed = gplGsDir.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(final File pathname) {
                        return pathname.isDirectory() && pathname.getName().startsWith("gs");
                    }
                });

                // Select the highest directory name by comparing each
                // looking for something higher (string comparison).
                if ((installed != null) && (installed.length > 0)) {

                    // Picks the greatest name by character comparison, so "gs9.10" beats "gs9.02".
                    File latest = installed[0];
                    for (int i = 1; i < installed.length; i++) {
                        if (installed[i].getName().compareTo(latest.getName()) > 0) {
                            // We have a new highest
                            latest = installed[i];
                        }
                    }

                    final File gs = new File(latest, "bin/gswin32c.exe");
                    // A non-executable candidate leaves _gs null, which ends in the "not
                    // installed" exception.
                    if (gs.canExecute()) {
                        _gs = gs;
                    }
                }
            }
        } else {
            // We have a value in the config
            final File gs = new File(gsParam);
            if (gs.canExecute()) {
                _gs = gs;
            }
        }

        if (_gs == null) {
            // If we made it here GS is not installed
            throw new UnsupportedOperationException("Ghostscript not installed");
        }

        return _gs;
    }

    /**
     * return the value associated with a key
     *
     * @param name
     *            the key to look up
     * @return the associated value
     */
    public static String get(final String name) {
        // Uses the singleton set by create(), and theConfig is null until then.
        return theConfig.getValue(name);
    }

    /**
     * @param section
     *            check if section exists
     * @return true if section exists
     */
    public boolean isSection(final String section) {
        // The name is used as given, with no trim, uppercase or suffix, so it must match the
        // stored uppercase form.
        return this.root.get(section) != null;
    }

    /**
     * return a vector of all sections
     *
     * @return
     */
    @SuppressWarnings("unchecked")
    public Vector getSections() {
        final Vector result = new Vector();
        for (final Iterator iter = root.keySet().iterator(); iter.hasNext();) {
            result.add((String) iter.next());
        }
        return result;
    }

    /**
     * return a vector of all sections. If filterCommon is true, then the common
     * section will not be returned
     *
     * @return
     */
    @SuppressWarnings("unchecked")
    public Vector getSections(final boolean filterCommon) {
        final Vector result = new Vector();

        for (final Iterator iter = root.keySet().iterator(); iter.hasNext();) {
            final String currentSection = (String) iter.next();

            // Compared against the uppercased common name. If setCommon was never called, nothing
            // is filtered.
            if (!filterCommon || !currentSection.equals(common)) {
                result.add(currentSection);
            }

        }
        return result;
    }

    /**
     * return suffix specified , default is no suffix
     *
     * @return
     */
    public static String getSuffix() {
        return suffix;
    }

    /**
     * set the suffic to be used when returning sections, default is NO suffix
     *
     * @param suffix
     */
    public static void setSuffix(String suffix) {
        // Null means no suffix. The suffix is static and changes section lookups for every
        // getValue call.
        if (suffix == null) {
            suffix = "";
        }
        logger.debug("Set configuration suffix to " + suffix);
        Configuration.suffix = suffix.trim().toUpperCase();
    }

    /**
     * get current section to string for use in audit records
     *
     * @return
     */
    public String getCurrentSectionToString() {
        // If no CURRENT section is set, the lookup finds no section and "" is returned.
        return getSectionToString(this.current);
    }

    /**
     * get common section to string for use in audit records
     *
     * @return
     */
    public String getCommonSectionToString() {
        // Reads the section literally named COMMON, independent of setCommon.
        return getSectionToString("COMMON");
    }

    /**
     * get section to string for use in audit records
     *
     * @param section
     * @return
     */
    @SuppressWarnings("unchecked")
    private String getSectionToString(final String section) {

        // No suffix is applied here, unlike getValue(section, key).
        final StringBuffer content = new StringBuffer("\n[" + section + "]");

        final HashMap items = (HashMap) root.get(section);

        // A missing section yields "" rather than a bare header.
        if (items == null) {
            return "";
        }

        for (final Iterator it = items.entrySet().iterator(); it.hasNext();) {
            final Map.Entry item = (Map.Entry) it.next();
            content.append("\n" + item.getKey() + "=" + item.getValue());
        }

        return content.toString();

    }

} // Configuration
