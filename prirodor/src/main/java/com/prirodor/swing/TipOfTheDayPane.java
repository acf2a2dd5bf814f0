/*
 * Shows a read-only styled pane with a bold title, optionally preceded by an icon, above a tip
 * that is either plain text or small XML markup parsed with SAX into bold, italic, underlined,
 * line-break and icon runs. Every setText clears the document and rebuilds the title before adding
 * the new tip. showTipOfTheDayDialog wraps the pane in a modal dialog whose Next button steps
 * through a tip array, and returns the last index shown once the dialog closes. Icons named in
 * markup are resolved through the ResourceFactory while parsing, so it has to be set before the
 * text.
 */
package com.prirodor.swing;

import com.prirodor.layout.BarLayout;
import com.prirodor.util.Windows;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.StringReader;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Swing "tip of the day" component
 */
public class TipOfTheDayPane extends JTextPane
{
    private TipOfTheDayDocument _tipOfTheDayDocument;
    private ResourceFactory _resourceFactory;
       
    /**
     * Shows a "tip of the day" dialog.  Contains only a "next" button, no "previous" button is
     * provided.
     * 
     * @return index of the tip shown last
     */
    public int showTipOfTheDayDialog(Component parent, String title, 
        final String[] tips, int initialTipIndex)
    {
        // A one-element array lets the anonymous Next listener, which can capture only final
        // locals, update the index that is returned at the end.
        final Integer[] tipIndex = {new Integer(initialTipIndex)};
        
        // The dialog is modal, so setVisible below blocks until the Close button disposes it.
        final JDialog dialog = new JDialog(Windows.getFrameForComponent(parent), title, true);
        
        String nextCaption;
        String closeCaption;
    
        try
        {
            // A missing bundle or key falls back to the English captions after printing the stack
            // trace.
            ResourceBundle resourceBundle = ResourceBundle.getBundle(
                "com.prirodor.swing.resources.TipOfTheDayPane",
                getLocale());
            
            nextCaption = resourceBundle.getString("next");
            closeCaption = resourceBundle.getString("close");
        }
        catch(MissingResourceException e)
        {
            nextCaption = "Next";
            closeCaption = "Close";
            
            e.printStackTrace();
        }
    
        // dialog buttons
        JPanel buttonPanel = new JPanel(new BarLayout(0, 4, 1, 8));
        
        // Without tips no Next button is added, and the pane keeps whatever text it already held.
        if (tips != null && tips.length > 0)
        {
            // The modulo wraps an index past the end: starting at 7 with 5 tips shows tips[2].
            setText(tips[tipIndex[0].intValue() % tips.length]);
            
            JButton button = new JButton(nextCaption);
            button.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // Steps forward and wraps to the start: at index 4 of 5 tips, (4 + 1) % 5
                    // gives 0.
                    int count = (tipIndex[0].intValue() + 1) % tips.length;
                    tipIndex[0] = new Integer(count);
                    setText(tips[count]);
                }
            });
            buttonPanel.add(button);
        }
        
        JButton closeButton = new JButton(closeCaption);
        closeButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                dialog.dispose();
            }
        });
        buttonPanel.add(closeButton);
        
        JScrollPane scrollPane = new JScrollPane(TipOfTheDayPane.this);
        // Fixed preferred viewport size that pack uses to size the dialog; longer tips scroll.
        scrollPane.setPreferredSize(new Dimension(320, 200));
        
        JPanel contentPanel = new JPanel(new BorderLayout(8, 8));
        contentPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        contentPanel.add(scrollPane, BorderLayout.CENTER);
        contentPanel.add(buttonPanel, BorderLayout.SOUTH);
        
        dialog.getContentPane().setLayout(new BorderLayout(0, 0));
        dialog.getContentPane().add(contentPanel, BorderLayout.CENTER);

        dialog.pack();
        Windows.centerWindow(dialog, parent);
        dialog.setVisible(true);
        
        // Reached only after the modal dialog has closed, so this is the index of the tip shown
        // last.
        return tipIndex[0].intValue();
    }
    
    /**
     * Creates a tip of the day component with the specified title, no icon.
     */
    public TipOfTheDayPane(String title)
    {
        this(title, null);
    }
    
    /**
     * Creates a tip of the day component with the specified title and icon.
     */
    public TipOfTheDayPane(String title, Icon icon)
    {
        // All text goes through this one document; setText is overridden to route to it, so the
        // title is rebuilt on each call.
        _tipOfTheDayDocument = new TipOfTheDayDocument(title, icon);
        setDocument(_tipOfTheDayDocument);
        setEditable(false);
        // The pane is for reading only and stays out of focus traversal.
        setFocusable(false);
        setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
    }
    
    public ResourceFactory getResourceFactory()
    {
        return _resourceFactory;
    }
    
    public void setResourceFactory(ResourceFactory resourceFactory)
    {
        // Read only when markup is parsed, so a change affects only later setText calls.
        this._resourceFactory = resourceFactory;
    }

    /**
     * Text can either be specified as plain text, or as markup using <code>br</code>,
     * <code>b</code>, <code>i</code>, <code>u</code> and <code>icon</code> tags for formatting.
     * 
     * @param s text to display
     */
    public void setText(String s)
    {
        // Replaces the whole document; null leaves just the title.
        _tipOfTheDayDocument.setTipText(s);
    }
    
    /**
     * An inner rather than static class because setTipText reads the outer pane's resource
     * factory.
     */
    private class TipOfTheDayDocument extends DefaultStyledDocument
    {
        private String _title;
        private Icon _icon;
        
        public TipOfTheDayDocument(String title, Icon icon)
        {
            _title = title;
            _icon = icon;
            
            // Styles registered here are looked up again by the names title and text when
            // paragraphs are styled.
            StyleContext styleContext = (StyleContext)getAttributeContext();
            
            Style titleStyle = styleContext.addStyle("title", null);
            StyleConstants.setFontFamily(titleStyle, "SansSerif");
            StyleConstants.setFontSize(titleStyle, 16);
            StyleConstants.setBold(titleStyle, true);
            StyleConstants.setSpaceBelow(titleStyle, 20f);

            Style textStyle = styleContext.addStyle("text", null);
            StyleConstants.setFontFamily(textStyle, "SansSerif");
            StyleConstants.setFontSize(textStyle, 12);
            StyleConstants.setSpaceBelow(textStyle, 6f);
        }

        public void setTitle()
        {
            try
            {
                // Clears everything, including any previous tip, before rebuilding.
                remove(0, getLength());
                
                if (_icon != null)
                {
                    SimpleAttributeSet iconSet = new SimpleAttributeSet();
                    // A single space carrying the icon attribute is rendered as the icon itself.
                    StyleConstants.setIcon(iconSet, _icon);                
                    insertString(getLength(), " ", iconSet);
                }
                
                // Sets the logical style of the paragraph at the current end, so the title
                // paragraph gets the large bold font; the newline inserted next ends it and leaves
                // the tip in a new paragraph.
                setLogicalStyle(getLength(), ((StyleContext)getAttributeContext()).getStyle("title"));
                insertString(getLength(), " " + _title + "\n", null);
            }
            catch(BadLocationException e)
            {
                e.printStackTrace();
            }
        }

        public void setTipText(String s)
        {
            setTitle();
            
            if (s != null)
            {
                // Markup is recognised only by a leading '<' after trimming; anything else is
                // shown literally, so Press <b>F1</b> appears with its tags as text.
                if (s.trim().startsWith("<"))
                {
                    try
                    {
                        SAXParserFactory.newInstance().newSAXParser();
                        SAXParserFactory spf =  SAXParserFactory.newInstance();
                        // Namespace awareness is needed because the handler matches on localName,
                        // which a parser without it may leave empty.
                        spf.setNamespaceAware(true);
                        spf.setValidating(false);
                        SAXParser saxParser = spf.newSAXParser();
                        
                        // The tip paragraph takes the smaller text style before any parsed runs
                        // are appended.
                        setLogicalStyle(getLength(), ((StyleContext)getAttributeContext()).getStyle("text"));
                        
                        TextHandler handler = new TextHandler(this, new SimpleAttributeSet(),
                            _resourceFactory);
                        
                        // The markup needs a single root element, e.g. <tip>Press <b>F1</b></tip>;
                        // a parse error is only printed, and any runs appended before it stay in
                        // the document.
                        saxParser.parse(new InputSource(new StringReader(s)), handler);
                    }
                    catch(ParserConfigurationException e)
                    {
                        e.printStackTrace();
                    }
                    catch(SAXException e)
                    {
                        e.printStackTrace();
                    }
                    catch(IOException e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    try
                    {
                        setLogicalStyle(getLength(), ((StyleContext)getAttributeContext()).getStyle("text"));
                        insertString(getLength(), s, null);
                    }
                    catch(BadLocationException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    
    /**
     * Receives SAX events and appends each text chunk at the end of the document with whatever
     * formatting is currently switched on; being static, it gets the document and factory passed
     * in.
     */
    private static class TextHandler extends DefaultHandler
    {
        private StyledDocument _document;
        private MutableAttributeSet _attributeSet;
        private ResourceFactory _resourceFactory;
        
        public TextHandler(StyledDocument document, AttributeSet attributeSet,
            ResourceFactory resourceFactory)
        {
            _document = document;
            // Copied, so toggling bold or italic changes only the handler's own set and never the
            // caller's.
            _attributeSet = new SimpleAttributeSet(attributeSet);
            _resourceFactory = resourceFactory;
        }
        
        private void insertString(String string, AttributeSet attributeSet)
        {
            try
            {
                // Always appends at the current end, so runs appear in the order the parser
                // reports them.
                _document.insertString(_document.getLength(), string, attributeSet);
            }
            catch(BadLocationException e)
            {
                e.printStackTrace();
            }
        }
        
        // external entities and DTDs are never loaded
        public InputSource resolveEntity(String publicId, String systemId)
        {
            return new InputSource(new StringReader(""));
        }
        
        /**
         * tip serves only as a root and br adds a newline; for an unknown element only a message
         * is printed, and its text content still appears with the current formatting.
         */
        public void startElement(String nsuri, String localName,
            String qName, Attributes attributes) throws SAXException
        {
            if ("tip".equals(localName))
            {
                // ignore
            }
            else if ("br".equals(localName))
            {
                insertString("\n", null);
            }
            else if ("icon".equals(localName))
            {
                // The id attribute is passed to the factory as is, null if absent; an unresolved
                // icon or a missing factory is reported on standard error and nothing is inserted.
                String iconRef = attributes.getValue("id");
                
                if (_resourceFactory != null)
                {
                    Icon icon = _resourceFactory.getIcon(iconRef);
                    
                    if (icon != null)
                    {
                        SimpleAttributeSet iconSet = new SimpleAttributeSet();
                        StyleConstants.setIcon(iconSet, icon);                
                        insertString(" ", iconSet);
                    }
                    else
                    {
                        System.err.println(getClass().getName()
                            + ".startElement() - icon " + iconRef + " could not be resolved");
                    }
                }
                else
                {
                    System.err.println(getClass().getName()
                        + ".startElement() - no resource factory specified, icon " + iconRef +" ignored");
                }
            }
            else if ("b".equals(localName))
            {
                // Formatting is an on/off flag, not a count: in <b><b>x</b>y</b> the inner end tag
                // switches bold off, so y is plain.
                StyleConstants.setBold(_attributeSet, true);
            }
            else if ("i".equals(localName))
            {
                StyleConstants.setItalic(_attributeSet, true);
            }
            else if ("u".equals(localName))
            {
                StyleConstants.setUnderline(_attributeSet, true);
            }
            else
            {
                System.err.println(getClass().getName()
                    + ".startElement() - unhandled element " + localName);
            }
        }

        public void endElement(String nsuri, String localName, String qName) throws SAXException
        {
            if ("tip".equals(localName))
            {
                // ignore
            }
            else if ("br".equals(localName))
            {
                // ignore
            }
            else if ("icon".equals(localName))
            {
                // ignore
            }
            else if ("b".equals(localName))
            {
                StyleConstants.setBold(_attributeSet, false);
            }
            else if ("i".equals(localName))
            {
                StyleConstants.setItalic(_attributeSet, false);
            }
            else if ("u".equals(localName))
            {
                StyleConstants.setUnderline(_attributeSet, false);
            }
            else
            {
                System.err.println(getClass().getName()
                    + ".endElement() - unhandled element " + localName);
            }
        }
        
        /**
         * The parser may deliver one text node in several chunks, and whitespace between tags,
         * such as line breaks in the markup, also arrives here and is inserted as text.
         */
        public void characters(char[] chars, int start, int length)
        {
            insertString(new String(chars, start, length), _attributeSet);
        }
    }
    
    /**
     * Maps an icon id from markup to an Icon; returning null makes the handler report the id as
     * unresolved.
     */
    public interface ResourceFactory
    {
        public Icon getIcon(String id);
    }
}
