/*
 * Runs each language scanner through a TokenDocument and renders the token sequences of every line
 * as one readable string, so each test compares a single expected string. Further tests check that
 * an edit rescans the following lines, that the change event covers the rescanned line, the
 * keyword case rules, and that SqlEditorKit picks TokenView or WrappedTokenView by its line-wrap
 * setting.
 */
package com.prirodor.text.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Element;

import org.junit.Test;

import com.prirodor.text.edit.syntax.html.HtmlScanner;
import com.prirodor.text.edit.syntax.java.JavaScanner;
import com.prirodor.text.edit.syntax.plsql.PlsqlScanner;
import com.prirodor.text.edit.syntax.sql.SqlEditorKit;
import com.prirodor.text.edit.syntax.sql.SqlScanner;
import com.prirodor.text.edit.syntax.sql.SqlTokenContext;
import com.prirodor.text.edit.syntax.xml.XmlScanner;

/**
 * Scanning texts into tokens through TokenDocument, as the editors do.
 */
public class TokenScanningTest {

   /**
    * Returns the tokens of each line as "name[text]", lines joined by " / ".
    */
   static String tokens(TokenDocument document) throws Exception {
      StringBuffer buffer = new StringBuffer();
      Element root = document.getDefaultRootElement();
      for (int line = 0; line < root.getElementCount(); line++) {
         // Each line of the root element is a TokenElement that holds the line's text and the
         // token sequences found on it.
         TokenElement element = (TokenElement) root.getElement(line);
         String text = element.getText();
         int offset = 0;
         if (line > 0) {
            // Drops the space left after the previous line's last token before adding the
            // separator.
            buffer.setLength(buffer.length() - 1);
            buffer.append(" / ");
         }
         TokenSequenceList list = element.getTokenSequenceList();
         for (int i = 0; i < list.size(); i++) {
            TokenSequence sequence = list.getTokenSequence(i);
            // A sequence covers count characters starting at offset; Math.min keeps the cut inside
            // the line text, and trim strips surrounding spaces.
            String part = text.substring(offset, Math.min(text.length(), offset + sequence.count)).trim();
            offset += sequence.count;
            // Sequences made only of spaces leave an empty part and are not shown.
            if (part.length() > 0) {
               // Tokens named after their class are shown by their id.
               String name = sequence.token.getName();
               if (name.equals(sequence.token.getClass().getSimpleName())) {
                  name = String.valueOf(sequence.token.getId());
               }
               buffer.append(name).append('[').append(part).append("] ");
            }
         }
      }
      return buffer.toString().trim();
   }

   /**
    * Inserts the whole text into a new document built on the scanner, so the scanning happens
    * through the insert, as it does in the editors.
    */
   static String scan(Scanner scanner, String text) throws Exception {
      TokenDocument document = new TokenDocument(scanner);
      document.insertString(0, text, null);
      return tokens(document);
   }

   @Test
   public void scansSql() throws Exception {
      // The quoted literal, the number and the trailing line comment each come out as a single
      // token.
      assertEquals("reserved[select] text[a] punctuation[,] character['x'] reserved[from] text[t] reserved[where] "
         + "text[n] operator[=] number[42] comment[-- note]",
         scan(new SqlScanner(), "select a, 'x' from t where n = 42 -- note"));
   }

   @Test
   public void scansPlsql() throws Exception {
      // Here ":=" comes out as punctuation ":" followed by operator "=", while ");" stays a single
      // punctuation token.
      assertEquals("reserved[begin] text[x] punctuation[:] operator[=] extension[nvl] punctuation[(] text[y] "
         + "punctuation[,] number[1] punctuation[);] reserved[end] punctuation[;]",
         scan(new PlsqlScanner(), "begin x := nvl(y, 1); end;"));
   }

   @Test
   public void scansJava() throws Exception {
      // These tokens are shown by id. The block comment is cut at the line end, and its second
      // line is still scanned as comment.
      assertEquals("10[public] 10[static] 6[int] 0[f] 11[()] 11[{] 8[return] 3[1] 11[;] 11[}] 12[// c] / 12[/* a] / 12[b */] 4[\"s\"]",
         scan(new JavaScanner(), "public static int f() { return 1; } // c\n/* a\nb */ \"s\""));
   }

   @Test
   public void javaLiteralsCloseAfterAnEscapedBackslash() throws Exception {
      // A string or character literal that ends in an escaped backslash still closes at the next
      // quote, so each following semicolon is read on its own.
      assertEquals("4[\"a\\\\\"] 11[;] 5['\\\\'] 11[;]", scan(new JavaScanner(), "\"a\\\\\"; '\\\\';"));
   }

   @Test
   public void scansHtml() throws Exception {
      // The entity reference is shown as plain text, and the whole HTML comment is a single token.
      assertEquals("8[<] 2[p] 3[class] 4[=] 6[\"a\"] 8[>] 0[Hi] 0[&amp;] 0[bye] 10[<!-- c -->] 8[<] 2[/p] 8[>]",
         scan(new HtmlScanner(), "<p class=\"a\">Hi &amp; bye<!-- c --></p>"));
   }

   @Test
   public void scansXml() throws Exception {
      assertEquals("punctuation[<] tag[a] attribute[b] operator[=] character['c'] punctuation[>] text[text] "
         + "comment[<!-- c -->] punctuation[<] tag[/a] punctuation[>]",
         scan(new XmlScanner(), "<a b='c'>text<!-- c --></a>"));
   }

   @Test
   public void rescansFollowingLinesAfterEdit() throws Exception {
      TokenDocument document = new TokenDocument(new JavaScanner());
      document.insertString(0, "int a;\nint b;", null);
      // Opening a comment on the first line turns the next line into comment too.
      document.insertString(0, "/* ", null);
      // Removing the three inserted characters restores the plain tokens, so the second line is
      // rescanned after each edit.
      assertEquals("12[/* int a;] / 12[int b;]", tokens(document));
      document.remove(0, 3);
      assertEquals("6[int] 0[a] 11[;] / 6[int] 0[b] 11[;]", tokens(document));
   }

   @Test
   public void editWithinALaterLineReportsThatLineChanged() throws Exception {
      TokenDocument document = new TokenDocument(new JavaScanner());
      document.insertString(0, "int a;\nint b;", null);
      final int[] change = new int[2];
      document.addDocumentListener(new DocumentListener() {
         public void changedUpdate(DocumentEvent e) {
            change[0] = e.getOffset();
            change[1] = e.getLength();
         }
         public void insertUpdate(DocumentEvent e) {
         }
         public void removeUpdate(DocumentEvent e) {
         }
      });
      // The change covers the rescanned line, up to its end after the implied newline.
      document.insertString(11, "c", null);
      // "int a;\n" is 7 characters, so offset 11 lies on the second line, which starts at 7; the
      // length is 6 + 1 inserted + 1 newline = 8.
      assertEquals(7, change[0]);
      assertEquals(8, change[1]);
   }

   @Test
   public void keywordCaseRules() throws Exception {
      // SQL keywords are read without regard to case, Java keywords with it.
      assertEquals("reserved[SELECT] reserved[Select] reserved[select]", scan(new SqlScanner(), "SELECT Select select"));
      assertEquals("6[int] 0[Int] 0[INT]", scan(new JavaScanner(), "int Int INT"));
   }

   @Test
   public void kitBuildsTokenDocumentsAndViews() throws Exception {
      SqlEditorKit kit = new SqlEditorKit(new SqlTokenContext());
      TokenDocument document = (TokenDocument) kit.createDefaultDocument();
      document.insertString(0, "select 1", null);
      Element line = document.getDefaultRootElement().getElement(0);
      assertTrue(kit.getViewFactory().create(line) instanceof TokenView);
      kit.setLineWrap(true);
      assertTrue(kit.getViewFactory().create(line) instanceof WrappedTokenView);
   }
}
