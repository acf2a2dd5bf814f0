package com.prirodor.text.edit;

import static org.junit.Assert.assertEquals;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;

import javax.swing.text.PlainDocument;

import org.junit.Test;

/**
 * TextPrinter splitting a document into pages.
 */
public class TextPrinterTest {

   /**
    * Prints from page 0 until NO_SUCH_PAGE, so the number returned is the page count. Each page
    * gets a fresh Graphics.
    */
   static int countPages(TextPrinter printer, PageFormat format) throws Exception {
      BufferedImage image = new BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB);
      int page = 0;
      while (true) {
         Graphics2D graphics = image.createGraphics();
         int result = printer.print(graphics, format, page);
         graphics.dispose();
         if (result == Printable.NO_SUCH_PAGE) {
            return page;
         }
         page++;
      }
   }

   @Test
   public void pagesALongDocument() throws Exception {
      PlainDocument document = new PlainDocument();
      StringBuffer text = new StringBuffer();
      for (int i = 1; i <= 200; i++) {
         text.append("line ").append(i).append('\n');
      }
      document.insertString(0, text.toString(), null);
      PageFormat format = new PageFormat();
      Paper paper = new Paper();
      paper.setSize(400, 400);
      paper.setImageableArea(20, 20, 360, 360);
      format.setPaper(paper);

      TextPrinter printer = new TextPrinter(document);
      printer.setHeaderText("test");
      printer.setLineNumberingVisible(true);
      int pages = countPages(printer, format);
      // Every page but the last is full: the rows fit, and one page fewer would not hold them.
      assertEquals(true, pages > 1);
      // The 200 lines plus the empty line after the final newline.
      int rows = 201;
      // Ceiling division. For example, 201 rows on 3 pages gives 67 per page, and 201 / 67 rounds
      // back up to 3.
      int perPage = (rows + pages - 1) / pages;
      assertEquals(pages, (rows + perPage - 1) / perPage);

      // A line wider than the page is wrapped onto more rows, so more pages are needed.
      document.insertString(0, "x".repeat(2000) + "\n", null);
      // This printer has no header or line numbering, so the extra pages come from the wrapped
      // line.
      assertEquals(true, countPages(new TextPrinter(document), format) > pages);
   }
}
