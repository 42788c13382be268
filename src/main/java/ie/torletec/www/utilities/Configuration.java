/*
 * Loads an INI-style file into a map from upper-cased section names to maps of upper-cased keys
 * and trimmed values, and serves lookups from one process-wide instance. create builds that
 * instance, first from the file named by the JPOINT_CONFIG environment variable or the default
 * directory, then from the classpath. retrieve throws and get fails if create has not run first.
 * Key lookups try the current section and then fall back to the common section, yielding an empty
 * string rather than null. A static suffix is appended to section names on lookup, and the
 * Ghostscript executable path is resolved once and cached.
 */
package ie.torletec.www.utilities;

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

public class Configuration {

    /**
     * The single shared instance, set by create and read by retrieve and get.
     */
    private static Configuration theConfig;

    public static final String DCS_CONFIG_NAME = "config.ini";
    /**
     * Fixed at class load; os.name must equal "Linux" exactly, and any other value selects the c:
     * path.
     */
    public static final String DCS_CONFIG_DEFAULTDIR =
            "Linux".equals(System.getProperty("os.name"))
            ? System.getProperty("user.home") + "/tmp/dcs-java/"
            : "c:/dcs-java/";

    /**
     * Upper-cased section name mapped to a HashMap of key to value; only processfile fills it.
     */
    private HashMap root;
    /**
     * Upper-cased section names used as the fallback and first choice by getValue(key); null until
     * setCommon or setCurrent runs.
     */
    private String common;
    private String current;

    private static final Logger logger = Logger.getLogger("JData");
    /**
     * Appended after upper-casing in getValue(section, key), so with suffix "_TEST" a lookup of
     * "db" reads section "DB_TEST".
     */
    private static String suffix = "";

    private Configuration(String configName) {
        root = new HashMap();
        common = null;
        current = null;
        try {
            File config_file = null;
            InputStream config_stream = null;
            // When set, this path replaces the default directory entirely; configName is then used
            // only for the classpath fallback.
            String config = System.getenv("JPOINT_CONFIG");
            if (config != null) {
                config_file = new File(config);
            } else {
                config_file = new File(Configuration.DCS_CONFIG_DEFAULTDIR + configName);
            }

            System.out.println("Looking for a file based config name [" + configName + "] ...");
            if (config_file.exists()) {
                config_stream = new FileInputStream(config_file);
                logger.log(Level.INFO, "Loading config from [" + config_file.getAbsolutePath() + "]");
                processfile(config_stream);
                // Returning here skips the classpath lookup once a file has been loaded.
                return;
            }
            System.out.println("Didn't find config file, attempting ClassPath");
            // A name without a leading slash is resolved against the classpath root.
            URL config_url = this.getClass().getClassLoader().getResource(configName);

            if (config_url == null) {
                // This RuntimeException is not caught by the IOException handlers below, so it
                // reaches the caller unchanged.
                throw new RuntimeException("[" + configName + "] not found in " + Configuration.DCS_CONFIG_DEFAULTDIR + " or in root of classpath.");
            }

            logger.log(Level.INFO, "Loading config from resource URL '" + config_url.getPath() + "'");
            config_stream = config_url.openStream();
            processfile(config_stream);

        } catch (FileNotFoundException fnfe) {
            throw new RuntimeException("Error file not found", fnfe);
        } catch (IOException ioe) {
            throw new RuntimeException("Error", ioe);
        }
    }

    /**
     * Skips the file and classpath search and parses the given stream directly.
     */
    private Configuration(InputStream stream) {
        root = new HashMap();
        common = null;
        current = null;
        processfile(stream);
    }

    private void processfile(InputStream stream) {
        if (stream == null) {
            throw new RuntimeException("null inputsteam - .ini file not found");
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(stream));
        // Loading a file clears any current section chosen earlier.
        current = null;

        try {
            String line;
            HashMap currentMap = null;

            while ((line = in.readLine()) != null) {
                line = line.trim();
                // A header such as "[ Db ]" becomes section "DB"; a repeated header puts a fresh
                // map under the same name, so keys read under the earlier one are lost.
                if (line.startsWith("[") && line.endsWith("]")) {
                    currentMap = new HashMap();
                    String section = line.substring(1, line.length() - 1);
                    root.put(section.trim().toUpperCase(), currentMap);
                } else {
                    // Splits at the first '=' only, so "url=a=b" gives key URL and value "a=b".
                    // Keys are upper-cased, values keep their case, and a later duplicate key
                    // wins. Lines without '=', and lines before the first [section] header,
                    // are ignored.
                    int i = line.indexOf("=");
                    if (i != -1 && currentMap != null) {
                        String key = line.substring(0, i);
                        String value = line.substring(i + 1);
                        currentMap.put(key.trim().toUpperCase(), value.trim());
                    }
                }
            }
        } catch (IOException e) {
            throw new RuntimeException("IOException processing INI file");
        }
    }

    /**
     * section must be non-null; it is stored trimmed and upper-cased, without the suffix, which
     * getValue(section, key) adds later.
     */
    public void setCommon(String section) {
        common = section.trim().toUpperCase();
        logger.info("[" + section + "] set to be the Common section");
    }

    public void setCurrent(String section) {
        current = section.trim().toUpperCase();
        logger.info("[" + section + "] set to be the Current section");
    }

    public String getCurrent() {
        return current;
    }

    /**
     * Never returns null: a missing section logs a warning and yields "", and a missing key yields
     * "" silently.
     */
    public String getValue(String section, String key) {

        section = section.trim().toUpperCase() + suffix;

        key = key.trim().toUpperCase();
        HashMap h = (HashMap) root.get(section);
        if (h == null) {
            logger.warn("Section NOT found retrieving '" + key + "' from section [" + section + "]");
            return "";
        }
        String val = (String) h.get(key);
        if (val == null) {
            val = "";
        }
        return val;
    }

    /**
     * With current APP lacking PORT and common COMMON holding PORT=80, the result is "80"; an
     * empty value in the current section also falls back to common.
     */
    public String getValue(String key) {
        key = key.trim().toUpperCase();
        String val = null;
        if (current != null) {
            val = getValue(current, key);
        } else {
            logger.warn("No CURRENT section set while retrieving '" + key + "'");
        }
        if ((val == null || val.equals("")) && (common != null)) {
            val = getValue(common, key);
        }

        if (val == null) {
            val = "";
        }
        return val;
    }

    public Set listSections() {
        return root.keySet();
    }

    /**
     * mainclass is ignored; the call is the same as create(file) apart from the warning.
     */
    public static void create(String file, Class mainclass) {
        logger.warn("Should use Configuration.create(filename) not create(file, mainclass)!");
        create(file);
    }

    /**
     * Only the first call builds the instance; later calls leave it unchanged.
     */
    public static void create(String file) {
        if (theConfig == null) {
            theConfig = new Configuration(file);
        } else {
            logger.warn("Call to Configuration.create() ignored .. already have a config file");
        }
    }
    /**
     * Unlike create(String), this always replaces any existing instance.
     */
    public static void create(InputStream stream){
        theConfig = new Configuration(stream);
    }

    public static Configuration retrieve() {
        if (theConfig == null) {
            throw new RuntimeException("Configuration has not been specified ( use create() )");
        }
        return theConfig;
    }
    private static File _gs = null;

    /**
     * A found executable is cached in _gs; a failed search is not cached, so the next call
     * searches again.
     */
    public static File getGhostscript() throws IOException {
        if (_gs != null) {
            return _gs;
        }

        //pull it from ini file
        String gsParam = get("ghostscript.path");

        if (gsParam == null || gsParam.trim().length() == 0) {
            // try and find it if not specified
            String os = System.getProperty("os.name");
            // Without a configured path, only Windows gets the directory search; any other OS
            // throws.
            if (!os.startsWith("Windows")) {
                throw new UnsupportedOperationException("OS : '" + os + "' not yet supported");
            }

            File gplGsDir = new File("C:/Program Files/gs");
            if (gplGsDir.isDirectory()) {
                File[] installed = gplGsDir.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        return pathname.isDirectory() && pathname.getName().startsWith("gs");
                    }
                });

                if ((installed != null) && (installed.length > 0)) {
                    // Picks the greatest directory name by string order, so between gs9.5 and
                    // gs10.0 it chooses gs9.5 because '9' sorts after '1'.
                    File latest = installed[0];
                    for (int i = 1; i < installed.length; i++) {
                        if (installed[i].getName().compareTo(latest.getName()) > 0) {
                            latest = installed[i];
                        }
                    }
                    File gs = new File(latest, "bin/gswin32c.exe");
                    // The candidate is kept only if it can be executed; otherwise _gs stays null
                    // and the check below throws.
                    if (gs.canExecute()) {
                        _gs = gs;
                    }

                }
            }

        } else {
            // use the configured path
            File gs = new File(gsParam);
            if (gs.canExecute()) {
                _gs = gs;
            }
        }

        if (_gs == null) {
            throw new UnsupportedOperationException("Ghostscript not installed");
        }

        return _gs;
    }

    public static String get(String name) {
        return theConfig.getValue(name);
    }

    /**
     * Uses the name exactly as given, without upper-casing or suffix, so "db" returns false even
     * when section DB exists.
     */
    public boolean isSection(String section) {
        return root.get(section) != null;
    }

    public Vector getSections() {
        Vector result = new Vector();
        Iterator iter = root.keySet().iterator();
        while (iter.hasNext()) {
            result.add((String) iter.next());
        }
        return result;
    }

    /**
     * With filterCommon true, only the section equal to common is left out; if common is null,
     * every section is returned.
     */
    public Vector getSections(boolean filterCommon) {
        Vector result = new Vector();
        Iterator iter = root.keySet().iterator();
        while (iter.hasNext()) {
            String currentSection = (String) iter.next();
            if (!filterCommon || !currentSection.equals(common)) {
                result.add(currentSection);
            }
        }
        return result;
    }

    public static String getSuffix() {
        return suffix;
    }

    /**
     * The parameter shadows the static field, so null is replaced locally and the stored value is
     * written through the class name.
     */
    public static void setSuffix(String suffix) {
        if (suffix == null) {
            suffix = "";
        }
        logger.debug("Set configuration suffix to " + suffix);
        Configuration.suffix = suffix.trim().toUpperCase();
    }

    /**
     * Returns the current section in configuration file as String
     * @return Returns the current section in configuration file as String
     */
    public String getCurrentSectionToString() {
        // When no current section is set, the lookup finds nothing and an empty string is
        // returned.
        return getSectionToString(current);
    }

    /**
     * Returns the common section in configuration file as String
     * @return Returns the common section in configuration file as String
     */
    public String getCommonSectionToString() {
        // Reads the literal section COMMON, not the section chosen through setCommon.
        return getSectionToString("COMMON");
    }

    private String getSectionToString(String section) {
        // Keys follow HashMap iteration order rather than file order, and a missing section
        // returns "" without the header.
        StringBuffer content = new StringBuffer("\n[" + section + "]");
        HashMap items = (HashMap) root.get(section);
        if (items == null) {
            return "";
        }

        Iterator it = items.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry item = (Map.Entry) it.next();

            content.append("\n" + item.getKey() + "=" + item.getValue());
        }
        return content.toString();
    }
}
