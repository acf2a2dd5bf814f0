/*
 * Loads a resource bundle once and parses every non-empty value into an Entry. Texts, argument
 * substitution and keyboard mnemonics are then served from that parsed map. A single letter in
 * braces stays in the text and becomes the mnemonic, while a number in braces marks where getText
 * inserts the matching argument. Lookups of unknown keys, and mnemonic requests for keys without
 * one, are recorded so getMissingTexts and getMissingMnemonics can list them later.
 */
package com.prirodor.sqldeveloper.base;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeSet;

public class Resources
{
	private static final char ESCAPE_START = '{';
	private static final char ESCAPE_END = '}';
	
    private final Map _entryMap = new HashMap();
    /**
     * Holds keys that were asked for but are absent from the map. Lookups add to this set, so it
     * grows with use.
     */
    private final Set _missingTextSet = new HashSet();
    /**
     * Holds keys that exist but whose value has no mnemonic escape; getMnemonic adds them.
     */
    private final Set _missingMnemonicSet = new HashSet();

    public Resources(String bundleName)
    {
        this(bundleName, Locale.getDefault(), null);
    }
    
    public Resources(String bundleName, ClassLoader classLoader)
    {
        this(bundleName, Locale.getDefault(), classLoader);
    }
    
    public Resources(String bundleName, Locale locale)
	{
        this(bundleName, locale, null);
	}

    public Resources(String bundleName, Locale locale, ClassLoader classLoader)
    {
        try 
        {
			// A null class loader falls back to the loader of this object's runtime class.
			ResourceBundle bundle = ResourceBundle.getBundle(bundleName, locale,
                                            (classLoader != null ? classLoader : getClass().getClassLoader()));
			
			String key, value;
	        for (Enumeration enumeration = bundle.getKeys(); enumeration.hasMoreElements(); )
	        {
                key = (String)enumeration.nextElement();
                value = bundle.getString(key);
                // Empty values are skipped, so these keys later count as missing and getText
                // returns "[key]" for them.
                if (value != null && value.length() > 0)
                {
                    _entryMap.put(key, Entry.createEntry(value));
                }
	        }
        }
        catch (MissingResourceException e)
        {
            // A bundle that cannot be found is not rethrown. The map stays empty, and every lookup
            // then reports its key as missing.
            e.printStackTrace(); 
        }
    }

    public String getText(String key)
    {
        // Without arguments, the text comes back with its placeholders removed rather than filled.
        return getText(key, (Object[])null);
    }

    public String getText(String key, Object value)
    {
        // A single argument, even null, becomes a one-element array, so placeholder {0} receives
        // it; a null is appended as "null".
        return getText(key, new Object[]{value});
    }

    public String getText(String key, Object[] values)
    {
        Entry entry = (Entry)_entryMap.get(key);
        if (entry != null)
        {
            // Example: "Open {0} file" parses to "Open  file" with a placeholder at offset 5, and
            // with the argument x this returns "Open x file".
            return values == null ? entry.toString() : entry.toString(values);
        }
        
        _missingTextSet.add(key);
        
        // An unknown key comes back bracketed instead of causing a failure.
        return "[" + key + "]";
    }

    public boolean isMnemonicDefined(String key)
    {
        Entry entry = (Entry)_entryMap.get(key);
        if (entry != null)
        {
            return entry.mnemonic != null;
        }
        
        _missingTextSet.add(key);
        
        return false;
    }
    
    public int getMnemonic(String key)
    {
        Entry entry = (Entry)_entryMap.get(key);
        if (entry != null)
        {
            if (entry.mnemonic != null)
            {
                return entry.mnemonic.intValue();
            }
            
            // Only keys that exist but lack a mnemonic escape are recorded here; unknown keys go
            // to the missing-text set instead.
            _missingMnemonicSet.add(key);
        }
        else
        {
            _missingTextSet.add(key);
        }
        
        return KeyEvent.VK_UNDEFINED;
    }
    
    public Set getMissingTexts()
    {
        // Returns a sorted copy, so callers cannot alter the recorded set and see the keys in
        // string order.
        return new TreeSet(_missingTextSet);
    }

    public Set getMissingMnemonics()
    {
        return new TreeSet(_missingMnemonicSet);
    }

    /**
     * One placeholder found in an entry. It holds the argument index when the escape is numeric,
     * otherwise its raw text, plus the offset in the stripped text where the argument is inserted.
     */
    private static final class Variable
    {
        public static final int STRING = 0;
        public static final int NUMBER = 1;

        public final int type;
        public final Object value;
        public final int offset;
        
        public Variable(Object value, int offset)
        {
            super();

            if (value == null)
            {
                throw new IllegalArgumentException("value must not be null");
            }
            
            // Only numeric escapes can be substituted; any other value is kept as a string and
            // later rejected by Entry.toString(Object[]).
            if (value instanceof Number)
            {
                this.type = NUMBER;
                this.value = value;
            }
            else
            {
                this.type = STRING;
                this.value = value.toString();
            }
            
            this.offset = offset;
        }
        
        public String toString()
        {
            return "Variable[value=" + value + ",offset=" + offset + "]";
        }
    }
    
    /**
     * Parsed form of one bundle value: the display text with escapes removed, its placeholders in
     * ascending offset order, and an optional mnemonic key code. A value with no opening brace is
     * used verbatim, so a lone closing brace stays literal.
     */
    private static final class Entry
    {
        public final String value;
        public final Variable[] variables;
        public final Integer mnemonic;

        // "{{" yields a literal brace, a single non-digit character in braces marks the mnemonic,
        // any other braced text becomes a variable placeholder
        public static Entry createEntry(String value)
        {
            if (value.indexOf(ESCAPE_START) == -1)
            {
                return new Entry(value, null, null);
            }
            
            StringBuffer result = new StringBuffer();
            List vars = null;
            Integer mnemonic = null;

            int len = value.length();
            boolean inEscape = false;
            int escapeStart = 0;
            
            for (int i = 0; i < len; i++)
            {
                char c = value.charAt(i);
                
                if (inEscape)
                {
                    if (c == ESCAPE_START)
                    {
                        result.append(c);
                        inEscape = false;
                    }
                    else if (c == ESCAPE_END)
                    {
                        // escapeLen counts the characters between the braces. For "{F}ile",
                        // escapeStart is 1 and the closing brace sits at 2, which gives 1.
                        int escapeLen = i - escapeStart;
                        if (escapeLen > 0)
                        {
                            // The character stays in the text and its upper-case form becomes the
                            // mnemonic, so "{f}ile" shows "file" with mnemonic 'F', which for
                            // letters equals the KeyEvent VK code. A later single-letter escape
                            // replaces an earlier mnemonic.
                            if (escapeLen == 1 && !Character.isDigit(value.charAt(escapeStart)))
                            {
                                char ch = value.charAt(escapeStart);
                                result.append(ch);
                                mnemonic = new Integer(Character.toUpperCase(ch));
                            }
                            else
                            {
                                String escape = value.substring(escapeStart, escapeStart + escapeLen);
                                Object val = escape;
                                if (Character.isDigit(escape.charAt(0)))
                                {
                                    try 
                                    {
                                        // A leading digit makes the escape a numeric index. If the
                                        // whole escape does not parse, as with "{1a}", the error
                                        // is printed and the escape stays a string variable.
                                        val = new Integer(escape);
                                    }
                                    catch (NumberFormatException e) 
                                    {
                                        System.err.println(Entry.class.getName() + " - number format error: "+
                                                           escape + " in value " + value);
                                    }                                
                                }
                                
                                if (vars == null)
                                {
                                    vars = new ArrayList();
                                }
                                // The offset is the current length of the stripped text, so
                                // placeholders are recorded in ascending order and two adjacent
                                // ones share an offset.
                                vars.add(new Variable(val, result.length()));
                            }
                        }
                        else
                        {
                            // An empty escape "{}" adds nothing to the text and is only reported.
                            System.err.println(Entry.class.getName() + 
                                               " - error: empty escape sequence at position " +
                                               escapeStart + " in value " + value);
                        }
                        inEscape = false;
                    }
                }
                else
                {
                    if (c == ESCAPE_START)
                    {
                        inEscape = true;
                        // escapeStart points at the first character after the brace. If the value
                        // ends before a closing brace, everything after that brace is dropped
                        // without a message.
                        escapeStart = i + 1;
                    }
                    else
                    {
                        result.append(c);
                    }
                }
            }
            
            return new Entry(result.toString(), 
                             vars != null ? (Variable[])vars.toArray(new Variable[vars.size()]) : null, 
                             mnemonic);
        }
        
        private Entry(String value, Variable[] variables, Integer mnemonic)
        {
            super();
            this.value = value;
            this.variables = variables;
            this.mnemonic = mnemonic;
        }

        public String toString()
        {
            return value;
        }

        public String toString(Object[] values)
        {
            // With nothing to fill, the stripped text is returned with its placeholders left
            // empty.
            if (variables == null || variables.length == 0 || values == null || values.length == 0)
            {
                return value;
            }
            
            StringBuffer result = new StringBuffer();
            int offset = 0;
            
            for (int i = 0; i < variables.length; i++)
            {
                // Copies the literal text up to this placeholder. The guard skips the copy when
                // two placeholders share an offset.
                if (variables[i].offset > offset)
                {
                    result.append(value.substring(offset, variables[i].offset));
                    offset = variables[i].offset;
                }
                
                if (variables[i].type == Variable.NUMBER)
                {
                    int number = ((Number)variables[i].value).intValue();
                    // An index outside the arguments inserts nothing and prints an error, as with
                    // "{2}" when only two arguments are given.
                    if (number >= 0 && number < values.length)
                    {
                        result.append(values[number]);
                    }
                    else
                    {
                        System.err.println(Entry.class.getName() + " - error: variable index " + 
                                           variables[i].value + " out of bounds / entry " + value);
                    }
                }
                else
                {
                    // String placeholders such as "{name}" are never filled; they are only
                    // reported.
                    System.err.println(Entry.class.getName() + " - error: unsupported variable type " + 
                    				   variables[i].type + " for " + variables[i].value + " / entry " + value);
                }
            }
            
            if (offset < value.length())
            {
                result.append(value.substring(offset));
            }
            
            return result.toString();
        }
    }
}
