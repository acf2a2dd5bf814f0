package com.prirodor.sqldeveloper.base.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.prirodor.sqldeveloper.base.DefaultBaseContext;
import com.prirodor.sqldeveloper.base.TestContexts;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.sql.Driver;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.prefs.Preferences;

import javax.tools.ToolProvider;

import org.junit.After;
import org.junit.Test;

/**
 * Driver classes loaded from the enabled driver archives stored in the preferences.
 */
public class DriverClassLoaderTest {

    private final Preferences root = TestContexts.newRoot();

    @After
    public void removePreferences() throws Exception {
        TestContexts.remove(root);
    }

    /**
     * Compiles a JDBC driver class that is on no class path into a jar.
     */
    static File makeDriverJar(File dir) throws Exception {
        // The driver is compiled during the test so that it is on no class path and only the
        // driver loader can find it.
        File source = new File(dir, "acme/AcmeDriver.java");
        source.getParentFile().mkdirs();
        Files.write(source.toPath(), ("package acme;\n"
            + "public class AcmeDriver implements java.sql.Driver {\n"
            + "  public java.sql.Connection connect(String url, java.util.Properties info) { return null; }\n"
            + "  public boolean acceptsURL(String url) { return url.startsWith(\"jdbc:acme:\"); }\n"
            + "  public java.sql.DriverPropertyInfo[] getPropertyInfo(String url, java.util.Properties info) { return new java.sql.DriverPropertyInfo[0]; }\n"
            + "  public int getMajorVersion() { return 1; }\n"
            + "  public int getMinorVersion() { return 0; }\n"
            + "  public boolean jdbcCompliant() { return false; }\n"
            + "  public java.util.logging.Logger getParentLogger() { return null; }\n"
            + "}\n").getBytes("UTF-8"));
        // Needs a JDK, since getSystemJavaCompiler returns null on a bare runtime; run returns 0
        // when compilation succeeds.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, source.getPath()));
        File jar = new File(dir, "acme.jar");
        JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
        // The entry path must match the package so that the name acme.AcmeDriver resolves inside
        // the jar.
        out.putNextEntry(new JarEntry("acme/AcmeDriver.class"));
        out.write(Files.readAllBytes(new File(dir, "acme/AcmeDriver.class").toPath()));
        out.close();
        return jar;
    }

    @Test
    public void loadsDriversFromEnabledArchivesOnly() throws Exception {
        File jar = makeDriverJar(Files.createTempDirectory("drivers").toFile());
        DefaultBaseContext context = TestContexts.create(root);
        DefaultDriverContext driverContext = new DefaultDriverContext(context);
        DriverClassLoader loader = driverContext.getDriverClassLoader();
        // Before any archive is set, the class cannot be found.
        assertFalse(driverContext.isDriverAvailable("acme.AcmeDriver"));

        // A file that does not exist among the archives does not stop loading from the others.
        loader.setDriverArchives(new DriverArchive[] {
            new DriverArchive(new File("missing.jar"), true, new DriverArchiveEntry[0]),
            new DriverArchive(jar, true, new DriverArchiveEntry[] {new DriverArchiveEntry("acme.AcmeDriver")})});
        assertTrue(driverContext.isDriverAvailable("acme.AcmeDriver"));
        Driver driver = driverContext.getDriver("acme.AcmeDriver");
        assertTrue(driver.acceptsURL("jdbc:acme:x"));
        // Index 1: the archives are kept in the order given, the missing file included.
        DriverArchive stored = loader.getDriverArchives()[1];
        assertEquals(jar, stored.getFile());
        assertEquals("acme.AcmeDriver", stored.getEntries()[0].getClassName());

        // A disabled archive lends no classes.
        loader.setDriverArchives(new DriverArchive[] {new DriverArchive(jar, false, stored.getEntries())});
        try {
            loader.findClass("acme.AcmeDriver");
            fail();
        } catch (ClassNotFoundException expected) {
        }
    }
}
