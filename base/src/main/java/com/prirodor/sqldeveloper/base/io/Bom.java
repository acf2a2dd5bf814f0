package com.prirodor.sqldeveloper.base.io;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class Bom
{        
    /**
     * UTF-8 BOM (<tt>EF BB BF</tt>).
     */
    public static final int[] UTF_8_BOM = new int[] {0xEF, 0xBB, 0xBF};;

    /**
     * UTF-16BE BOM (Big-Endian) (<tt>FE FF</tt>)
     */
    public static final int[] UTF_16_BIG_ENDIAN_BOM = new int[] {0xFE, 0xFF};

    /**
     * UTF-16LE BOM (Little-Endian) (<tt>FF FE</tt>)
     */
    public static final int[] UTF_16_LITTLE_ENDIAN_BOM =
        new int[] {0xFF, 0xFE};

    /**
     * UTF-32BE BOM (Big-Endian) (<tt>00 00 FE FF</tt>)
     */
    public static final int[] UTF_32_BIG_ENDIAN_BOM =
        new int[] {0x00, 0x00, 0xFE, 0xFF};
    
    /**
     * UTF-32LE BOM (Little-Endian) (<tt>FF FE 00 00</tt>)
     */
    public static final int[] UTF_32_LITTLE_ENDIAN_BOM =
        new int[] {0xFF, 0xFE, 0x00, 0x00};
    
    /**
     * Not instantiable.
     */
    private Bom()
    {
        super();
    }

    /**
     * Reads a byte order mark from specified stream.
     * @param stream Stream to read from.
     * @return the charset name, or <code>null</code> if no byte order mark
     *         was found.
     * @throws IOException If an I/O error occurs.
     * @throws EOFException if the stream end was reached
     *         before a complete signature was read.
     * @throws UnsupportedEncodingException if the signature bytes do not
     *         match a known byte order mark.
     */
    public static String readSignature(InputStream stream)
      throws IOException, EOFException, UnsupportedEncodingException
    {
      // mark(4) covers the longest signature, so reset() can always return to the first byte; this
      // relies on a stream that supports mark, and reset() below fails otherwise.
      stream.mark(4);
      int ch = stream.read();
      int ch2;

      try
        {
          // The first bytes of the three signatures tested by value (EF, FE, 00) differ, so at
          // most one of these branches can match.
          if (ch == UTF_8_BOM[0])
            {
              //UTF-8
              checkByte(stream, UTF_8_BOM[1]);
              checkByte(stream, UTF_8_BOM[2]);
              return "UTF-8";
            }

          if (ch == UTF_16_BIG_ENDIAN_BOM[0])
            {
              //UTF-16BE
              checkByte(stream, UTF_16_BIG_ENDIAN_BOM[1]);
              return "UTF-16BE";
            }

          if (ch == UTF_32_BIG_ENDIAN_BOM[0])
            {
              //UTF-32BE
              checkByte(stream, UTF_32_BIG_ENDIAN_BOM[1]);
              checkByte(stream, UTF_32_BIG_ENDIAN_BOM[2]);
              checkByte(stream, UTF_32_BIG_ENDIAN_BOM[3]);
              return "UTF-32BE";
            }

          if (ch == UTF_16_LITTLE_ENDIAN_BOM[0])
            {
              //UTF-16LE
              checkByte(stream, UTF_16_LITTLE_ENDIAN_BOM[1]);
              // FF FE is both the UTF-16LE mark and the start of the UTF-32LE mark, so a third
              // byte is needed to tell them apart.
              ch2 = stream.read();

              // A stream holding only FF FE is taken as UTF-16LE; the stream is left at its end.
              if (ch2 == -1)
                {
                  return "UTF-16LE";
                }
              else
                {
                  // Only 00 as the third byte is taken as the start of UTF-32LE; the fourth byte
                  // must then be 00 too, or an UnsupportedEncodingException is thrown.
                  if (ch2 == UTF_32_LITTLE_ENDIAN_BOM[2])
                    {
                      //UTF-32LE
                      checkByte(stream, UTF_32_LITTLE_ENDIAN_BOM[3]);
                      return "UTF-32LE";
                    }
                  else
                    {
                      // Not UTF-32LE: rewind to just after the UTF-16LE mark
                      stream.reset();
                      stream.skip(UTF_16_LITTLE_ENDIAN_BOM.length);
                      return "UTF-16LE";
                    }
                }
            }
          else
            {
              // No known first byte: rewinding leaves the stream at its start, so the caller reads
              // the whole content as text in its own default encoding.
              stream.reset();
              return null;
            }
        }
      catch (UnsupportedEncodingException e)
        {
          // On a partial match, such as EF BB 41, the stream is rewound so the caller can still
          // read every byte. An EOFException is not caught here and leaves the stream where it
          // stopped.
          stream.reset();
          throw e;
        }
    }
    
    /**
     * Check whether next byte matches the expected byte.
     * @param stream The byte stream.
     * @param expected The expected byte.
     * @throws IOException if an I/O error occurs.
     * @throws EOFException If the end of stream was found.
     * @throws UnsupportedEncodingException If the expected byte does not match
     *         the next byte in stream.
     */
    private static void checkByte(InputStream stream, int expected)
      throws IOException, EOFException, UnsupportedEncodingException
    {
      // read() gives 0..255 or -1, the same range as the int BOM arrays, so bytes compare without
      // sign problems.
      int ch = stream.read();
      if (ch == -1)
      {
        throw new EOFException();
      }
      if (ch != expected)
      {
        throw new UnsupportedEncodingException("BOM signature error" +
          " (expected 0x" + Integer.toString(expected, 16) + " but found 0x" +
          Integer.toString(ch, 16) + " instead)");
      }
    }
    
  /**
   * Write a byte order mark, corresponding to the specified charset name,
   * to the specified stream.
   * @param stream Stream to write the BOM to.
   * @param encoding The charset name (<code>null</code> is acceptable).
   * @throws IOException If an I/O error occurs.
   * @throws UnsupportedEncodingException If the charset name
   *         is not one of the supported UTF charsets.
   */
  public static void writeSignature(OutputStream stream, String encoding)
    throws IOException, UnsupportedEncodingException
  {
    // A null encoding means no BOM is wanted, and nothing is written.
    if (encoding == null)
    {
      return;
    }
    if ( "UTF-8".equals(encoding))
    {
      writeSignature(stream, UTF_8_BOM);
    }
    else if ("UTF-16BE".equals(encoding))
    {
      writeSignature(stream, UTF_16_BIG_ENDIAN_BOM);
    }
    else if ( "UTF-16LE".equals(encoding))
    {
      writeSignature(stream, UTF_16_LITTLE_ENDIAN_BOM);
    }
    else if ( "UTF-32BE".equals(encoding))
    {
      writeSignature(stream, UTF_32_BIG_ENDIAN_BOM);
    }
    else if ( "UTF-32LE".equals(encoding))
    {
      writeSignature(stream, UTF_32_LITTLE_ENDIAN_BOM);
    }
    else
    {
      throw new UnsupportedEncodingException(
          "Unsupported charset name "
          + "'" + encoding + "'");
    }
  }
  
  /**
  * Write the specified byte order mark.
  * @param stream Stream to write the BOM to.
  * @param signature BOM (e.g. {@link #UTF_16_BIG_ENDIAN_BOM}).
  * @throws IOException If an I/O error occurs.
  */
  public static void writeSignature(OutputStream stream, int signature[])
    throws IOException
  {
    // write(int) keeps only the low eight bits, so the 0..255 values are written as the listed
    // bytes.
    for (int i = 0; i < signature.length; i++)
    {
      stream.write(signature[i]);
    }
  }
}
