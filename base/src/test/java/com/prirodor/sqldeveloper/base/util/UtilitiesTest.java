package com.prirodor.sqldeveloper.base.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import com.prirodor.sqldeveloper.base.io.Bom;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.ParseException;

import org.junit.Test;

/**
 * The base utilities: CSV fields, password encryption, byte and time formats, XML layout and
 * byte order marks.
 */
public class UtilitiesTest
{
    @Test
    public void csvTokenizerSplitsQuotedFields()
    {
        // A quoted field may hold the separator, a doubled quote stands for one quote, and an
        // empty field stays an empty string.
        assertArrayEquals(new String[] {"org.h2.Driver", "H2, embedded", "", "say \"hi\""},
            new CSVTokenizer(',', '"').tokenize("org.h2.Driver,\"H2, embedded\",,\"say \"\"hi\"\"\""));
        // Empty input gives no fields, not one empty field.
        assertArrayEquals(new String[0], new CSVTokenizer(',', '"').tokenize(""));
    }

    @Test
    public void encryptionRoundTripsAndRejectsOtherText() throws Exception
    {
        Encryption encryption = new Encryption();
        String encoded = encryption.encode("s3cret äö");
        // A second instance decodes the text, so the key is the same for every instance.
        assertEquals("s3cret äö", new Encryption().decode(encoded));
        // Each encryption has its own initialisation vector.
        assertNotEquals(encoded, encryption.encode("s3cret äö"));
        try
        {
            // Text with a space is not Base64 and is rejected with ParseException.
            encryption.decode("plain password");
            fail();
        }
        catch (ParseException expected)
        {
        }
    }

    @Test
    public void formatsBytesAndTimes()
    {
        assertEquals("10239 Bytes", ByteFormat.format(10239));
        // 10239 bytes stay in bytes; 26112 / 1024 = 25.5 is shown rounded as 26 KB.
        assertEquals("26 KB", ByteFormat.format(26112));
        assertEquals("10 MB", ByteFormat.format(10L * 1024 * 1024));
        assertEquals("999 ms", TimeFormat.formatMilliseconds(999));
        // From 1000 ms on, the time is shown in seconds with three decimals.
        assertEquals("1.500 s", TimeFormat.formatMilliseconds(1500));
    }

    @Test
    public void xmlFormatterIndentsElements() throws Exception
    {
        assertEquals("<?xml version=\"1.0\"?>\n<a>\n\t<b>\n\t\ttext\n\t</b>\n\t<c/>\n</a>\n",
            XmlFormatter.format("<?xml version=\"1.0\"?><a><b>text</b><c/></a>", false));
    }

    @Test
    public void bomIsWrittenAndRecognised() throws Exception
    {
        String[] encodings = {"UTF-8", "UTF-16BE", "UTF-16LE", "UTF-32BE", "UTF-32LE"};
        for (int i = 0; i < encodings.length; i++)
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Bom.writeSignature(out, encodings[i]);
            // The signature is written first and the content after it, as in a real file.
            out.write("x".getBytes(encodings[i]));
            assertEquals(encodings[i], Bom.readSignature(new BufferedInputStream(new ByteArrayInputStream(out.toByteArray()))));
        }
        // Content without a signature gives null.
        assertEquals(null, Bom.readSignature(new BufferedInputStream(new ByteArrayInputStream("<x/>".getBytes("UTF-8")))));
    }
}
