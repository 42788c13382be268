/*
 * Checks that each concrete business object class in the build can be initialised against the
 * connected database. It configures and opens a connection, then walks the class directory that
 * BusinessObject was loaded from, collecting top-level class names in packages starting with ie.
 * It loads each class once without initialising it, to filter out interfaces, abstract types and
 * classes that do not implement BusinessObject. It then initialises the rest, recording the
 * innermost cause of any failure, so one run reports every failing class.
 */
package ie.galrirel.JData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Every business object of the build maps a table of the shipped schema: loading each class
 * runs its EntityTable, which reads the table's columns from the database.
 */
public class EntityTablesTest
{
    @Test
    public void everyBusinessObjectInitialisesAgainstTheSchema() throws Exception
    {
        // Set up before the loop, because the class initialisation inside it is expected to reach
        // the database through the current connection.
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        // The code source of BusinessObject is taken as the root of a class directory. If it is a
        // jar instead, listFiles returns null, classes yields an empty list, and the count
        // assertion fails.
        File root = new File(BusinessObject.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        List<String> failed = new ArrayList<String>();
        int loaded = 0;
        for (String name : classes(root, ""))
        {
            Class<?> c;
            try
            {
                // First pass: initialise is false, so no static initialiser runs yet. A class that
                // cannot even be loaded is skipped, not counted as failed.
                c = Class.forName(name, false, getClass().getClassLoader());
            }
            catch (Throwable t)
            {
                continue;
            }
            // Only concrete implementations of BusinessObject go on to initialisation.
            if (!BusinessObject.class.isAssignableFrom(c) || c.isInterface() || Modifier.isAbstract(c.getModifiers()))
                continue;
            try
            {
                // Second pass: initialise is true, so static initialisers run. Any throwable,
                // including ExceptionInInitializerError, is recorded and the loop carries on.
                Class.forName(name, true, getClass().getClassLoader());
                loaded++;
            }
            catch (Throwable t)
            {
                Throwable cause = t;
                // Walks the cause chain to its end, so the message shows the underlying error
                // rather than the wrapper thrown by class initialisation.
                while (cause.getCause() != null)
                    cause = cause.getCause();
                failed.add(name + ": " + cause);
            }
        }
        // Guards against a pass that checked almost nothing: too few classes found fails here,
        // before zero failures could be reported.
        assertTrue("business objects loaded: " + loaded, loaded > 200);
        assertEquals("business objects whose table does not initialise: " + failed, 0, failed.size());
    }

    /**
     * Builds the package prefix one directory name at a time: for ie/a/B.class the recursion
     * passes "ie." and then "ie.a.", and adds "ie.a.B". The 6 characters cut off are ".class".
     * Names containing $ (nested and anonymous classes) are skipped. Classes at the root, where
     * pkg is "", fail the "ie." check and are left out.
     */
    private static List<String> classes(File dir, String pkg)
    {
        List<String> names = new ArrayList<String>();
        File[] files = dir.listFiles();
        if (files == null)
            return names;
        for (File f : files)
        {
            if (f.isDirectory())
                names.addAll(classes(f, pkg + f.getName() + "."));
            else if (f.getName().endsWith(".class") && !f.getName().contains("$") && pkg.startsWith("ie."))
                names.add(pkg + f.getName().substring(0, f.getName().length() - 6));
        }
        return names;
    }
}
