/*
 * Checks two parts of the generic provider that run without a database connection. The first is
 * how BasicQuery prepares query text. The second is how a BasicConnectorConfiguration names
 * itself, writes itself to a data stream and reads itself back. Each test builds its inputs inline
 * and compares exact strings or values.
 */
package com.prirodor.sqldeveloper.basicprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.prirodor.sqldeveloper.basicprovider.adapter.BasicQuery;
import com.prirodor.sqldeveloper.basicprovider.connector.BasicConnectorConfiguration;
import com.prirodor.sqldeveloper.basicprovider.connector.BasicConnectorFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.junit.Test;

/**
 * The generic provider's rules that need no environment: query preparation and the stored
 * connector configuration.
 */
public class BasicRulesTest
{
    @Test
    public void queryRemovesCommentsAndClosingSemicolonWhereAsked() throws Exception
    {
        String text = "select '--x' /* a */ from t -- note\n where b = \"/*\";  ";
        // With both flags set, the block comment becomes one blank between the two blanks around
        // it, giving three, and the line comment goes up to but not including its newline.
        assertEquals("select '--x'   from t \n where b = \"/*\"", new BasicQuery(null, text, true, true).getPreparedText());
        // With both flags clear, only the surrounding whitespace is trimmed.
        assertEquals(text.trim(), new BasicQuery(null, text, false, false).getPreparedText());
        // With only the last flag set, both closing semicolons go while the inner one stays.
        assertEquals("begin null; end", new BasicQuery(null, "begin null; end;;", false, true).getPreparedText());
    }

    @Test
    public void configurationIsStoredWithItsPasswordEncrypted() throws Exception
    {
        BasicConnectorFactory factory = new BasicConnectorFactory();
        Properties info = new Properties();
        info.setProperty("user", "scott");
        info.setProperty("password", "tiger");
        info.setProperty("ssl", "true");
        BasicConnectorConfiguration configuration = new BasicConnectorConfiguration(factory, "", "org.h2.Driver", "jdbc:h2:mem:x", info);
        // A configuration without a name is named after its URL and user.
        assertEquals("jdbc:h2:mem:x - scott", configuration.getConnectorConfigurationName());

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        configuration.write(new DataOutputStream(bytes));
        // ISO-8859-1 maps every byte to one character, so any plain copy of the password in the
        // written bytes would show up here.
        assertFalse(new String(bytes.toByteArray(), "ISO-8859-1").contains("tiger"));
        BasicConnectorConfiguration read = (BasicConnectorConfiguration) factory.createConnectorConfiguration();
        read.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        assertEquals("org.h2.Driver", read.getDriver());
        assertEquals("jdbc:h2:mem:x", read.getUrl());
        // The properties compare equal including the password, so reading restores what writing
        // kept out of the bytes.
        assertEquals(info, read.getInfo());

        try
        {
            // Reading these bytes must fail with an IOException rather than return a
            // configuration.
            read.read(new DataInputStream(new ByteArrayInputStream(new byte[] {0, 0, 0, 1, 0, 0, 0, 1})));
            fail();
        }
        catch (IOException expected)
        {
        }
    }
}
