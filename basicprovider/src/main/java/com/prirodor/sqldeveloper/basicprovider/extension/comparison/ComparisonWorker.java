/*
 * Builds a styled comparison report of two catalog schemas by appending text to a Swing Document.
 * run writes a header, then runs the table and view comparisons in that order, passing each one
 * this worker so it can print through the shared print, println and icon helpers. Each comparison
 * returns -1 when excluded, 0 when it finds nothing, or a difference count that run adds to the
 * grand total for the closing line. All output goes to the end of the document, and
 * _blankLineCount, shared by every print call, keeps at most one empty line in a row.
 */
package com.prirodor.sqldeveloper.basicprovider.extension.comparison;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.Resources;
import com.prirodor.sqldeveloper.base.generic.GenericColumn;
import com.prirodor.sqldeveloper.base.ui.AdapterCatalogSchema;
import com.prirodor.sqldeveloper.base.util.TypeNames;
import com.prirodor.sqldeveloper.base.util.Worker;
import com.prirodor.sqldeveloper.basicprovider.BasicIconFactory;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;

import java.awt.Color;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

class ComparisonWorker
    extends Worker
{
    /**
     * A null attribute set inserts text with no added styling, the same value println() passes for
     * its newlines.
     */
    public static final AttributeSet PLAIN = null;
    public static final SimpleAttributeSet BOLD = new SimpleAttributeSet();

    static {
        StyleConstants.setBold(BOLD, true);
    }

    public static final SimpleAttributeSet ITALIC = new SimpleAttributeSet();

    static {
        StyleConstants.setItalic(ITALIC, true);
    }

    public static final SimpleAttributeSet BOLD_ITALIC = new SimpleAttributeSet();

    static {
        StyleConstants.setBold(BOLD_ITALIC, true);
        StyleConstants.setItalic(BOLD_ITALIC, true);
    }

    /**
     * Highlights the left and right values in printDifference.
     */
    private static final SimpleAttributeSet MARKED = new SimpleAttributeSet();

    static {
        StyleConstants.setBackground(MARKED, new Color(255, 240, 120));
    }

    /**
     * Each icon attribute is put on a one-character string in the print*Icon methods, so a styled
     * text view shows the icon in place of that character.
     */
    private static final SimpleAttributeSet ADDED_ICON = new SimpleAttributeSet();

    static {
        StyleConstants.setIcon(ADDED_ICON,
            BasicIconFactory.getInstance().getIcon("comparisonAdded"));
    }

    private static final SimpleAttributeSet REMOVED_ICON = new SimpleAttributeSet();

    static {
        StyleConstants.setIcon(REMOVED_ICON,
            BasicIconFactory.getInstance().getIcon("comparisonRemoved"));
    }

    private static final SimpleAttributeSet CHANGED_ICON = new SimpleAttributeSet();

    static {
        StyleConstants.setIcon(CHANGED_ICON,
            BasicIconFactory.getInstance().getIcon("comparisonChanged"));
    }

    private static final SimpleAttributeSet WARNING_ICON = new SimpleAttributeSet();

    static {
        StyleConstants.setIcon(WARNING_ICON,
            BasicIconFactory.getInstance().getIcon("comparisonWarning"));
    }

    private static final SimpleAttributeSet SPACER_ICON = new SimpleAttributeSet();

    static {
        StyleConstants.setIcon(SPACER_ICON,
            BasicIconFactory.getInstance().getIcon("comparisonSpacer"));
    }

    private final Environment _environment;
    private final AdapterCatalogSchema _leftAdapterCatalogSchema;
    private final AdapterCatalogSchema _rightAdapterCatalogSchema;
    private final ComparisonOptions _options;
    private final Document _document;
    /**
     * Counts newlines inserted since the last text; print resets it to 0, and println() stops
     * adding newlines once it reaches 2.
     */
    private int _blankLineCount;

    public ComparisonWorker(
        Environment environment, AdapterCatalogSchema leftAdapterCatalogSchema,
        AdapterCatalogSchema rightAdapterCatalogSchema, ComparisonOptions options, Document document)
    {
        super(3);
        _environment = environment;
        _leftAdapterCatalogSchema = leftAdapterCatalogSchema;
        _rightAdapterCatalogSchema = rightAdapterCatalogSchema;
        _options = options;
        _document = document;
        _blankLineCount = 0;
    }

    public Environment getEnvironment()
    {
        return _environment;
    }

    public AdapterCatalogSchema getLeftAdapterCatalogSchema()
    {
        return _leftAdapterCatalogSchema;
    }

    public AdapterCatalogSchema getRightAdapterCatalogSchema()
    {
        return _rightAdapterCatalogSchema;
    }

    public ComparisonOptions getOptions()
    {
        return _options;
    }

    /**
     * The date line comes right after the title; every plugin section then starts with a newline,
     * its title in bold italic and another newline, which yields one empty line whatever the
     * previous section ended with.
     */
    public void run()
        throws Exception
    {
        Resources resources = BasicResources.getInstance();

        println(
            resources.getText("ComparisonWorker.title") + " (" + _leftAdapterCatalogSchema + " - " +
                _rightAdapterCatalogSchema + ")", BOLD);
        println(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(new Date()), null);

        int differenceCount = 0;
        List plugins = new ArrayList();
        plugins.add(new TableComparison(this));
        plugins.add(new ViewComparison(this));
        for (Iterator i = plugins.iterator(); i.hasNext();) {
            ComparisonWorkerPlugin plugin = (ComparisonWorkerPlugin)i.next();

            setText(plugin.getTitle());
            setProgress(0);
            println();
            println(plugin.getTitle(), BOLD_ITALIC);
            println();
            int partialDifferenceCount = plugin.run();
            // -1 and 0 each print a spacer-indented italic note, and neither changes the total;
            // any other return value is added to it.
            if (partialDifferenceCount == -1) {
                printSpacerIcon();
                println(resources.getText("ComparisonWorker.msg.excludedFromComparison"), ITALIC);
            } else if (partialDifferenceCount == 0) {
                printSpacerIcon();
                println(resources.getText("ComparisonWorker.msg.noPartialDifferences"), ITALIC);
            } else {
                differenceCount += partialDifferenceCount;
            }
        }

        println();
        // The total picks the message, for example 0 gives the no-differences text, 1 the singular
        // text and 7 the plural text with 7 filled in.
        if (differenceCount == 0) {
            println(resources.getText("ComparisonWorker.msg.noDifferences"), BOLD);
        } else if (differenceCount == 1) {
            println(resources.getText("ComparisonWorker.msg.singleDifference",
                new Integer(differenceCount)), BOLD);
        } else {
            println(resources.getText("ComparisonWorker.msg.multipleDifferences",
                new Integer(differenceCount)), BOLD);
        }
    }

    public String getDataTypeRepresentation(int dataType)
    {
        // A type code TypeNames cannot name prints as "UNKNOWN" and is not reported as an error.
        String typeName = TypeNames.getName(dataType);
        return typeName != null ? typeName : "UNKNOWN";
    }

    /**
     * Size 10 with scale 2 gives "10,2", size 10 alone gives "10", and a null size gives "" even
     * when a scale is set.
     */
    public String getSizeRepresentation(GenericColumn column)
    {
        if (column.getSize() != null) {
            if (column.getScale() != null) {
                return column.getSize().toString() + "," + column.getScale().toString();
            } else {
                return column.getSize().toString();
            }
        } else {
            return "";
        }
    }

    /**
     * The three-state flag maps null to "UNKNOWN", true to "NULL" and false to "NOT NULL".
     */
    public String getNullableRepresentation(Boolean nullable)
    {
        if (nullable == null) {
            return "UNKNOWN";
        } else if (nullable.booleanValue()) {
            return "NULL";
        } else {
            return "NOT NULL";
        }
    }

    /**
     * Each icon helper prints the icon character and then a plain space, so following text always
     * starts two characters later.
     */
    public void printAddedIcon()
    {
        print("+", ADDED_ICON);
        print(" ", PLAIN);
    }

    public void printRemovedIcon()
    {
        print("-", REMOVED_ICON);
        print(" ", PLAIN);
    }

    public void printChangedIcon()
    {
        print("X", CHANGED_ICON);
        print(" ", PLAIN);
    }

    public void printWarningIcon()
    {
        print("!", WARNING_ICON);
        print(" ", PLAIN);
    }

    public void printSpacerIcon()
    {
        print(" ", SPACER_ICON);
        print(" ", PLAIN);
    }

    /**
     * Prints, for example, " (10 - 20)", with only the two values highlighted.
     */
    public void printDifference(String leftValue, String rightValue)
    {
        print(" (", PLAIN);
        print(leftValue, MARKED);
        print(" - ", PLAIN);
        print(rightValue, MARKED);
        print(")", PLAIN);
    }

    /**
     * Text always goes to the current end of the document, and a BadLocationException is printed
     * and not rethrown, so the report carries on.
     */
    public void print(String text, AttributeSet attributeSet)
    {
        try {
            _document.insertString(_document.getLength(), text, attributeSet);
        } catch (BadLocationException e) {
            e.printStackTrace();
        }
        // Any text, even an empty string, resets the counter, so the next println() always ends
        // the line.
        _blankLineCount = 0;
    }

    public void println(String text, AttributeSet attributeSet)
    {
        print(text, attributeSet);
        println();
    }

    /**
     * After text, the first call ends the line and the second leaves one empty line, and every
     * further call does nothing until more text is printed.
     */
    public void println()
    {
        if (_blankLineCount < 2) {
            try {
                _document.insertString(_document.getLength(), "\n", null);
            } catch (BadLocationException e) {
                e.printStackTrace();
            }
            _blankLineCount++;
        }
    }
}
