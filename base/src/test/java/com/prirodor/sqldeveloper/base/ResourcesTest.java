package com.prirodor.sqldeveloper.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.util.Arrays;

import org.junit.Test;

/**
 * Resources reading its bundle: placeholders, mnemonics, escapes and the missing keys it lists.
 */
public class ResourcesTest
{
    private final Resources resources = new Resources("com.prirodor.sqldeveloper.base.TestResources");

    @Test
    public void fillsPlaceholdersMnemonicsAndEscapes()
    {
        assertEquals("Hello Ann, you have 3 new mails!", resources.getText("greeting", new Object[] {"Ann", Integer.valueOf(3)}));
        // Without arguments each placeholder becomes empty rather than staying in braces.
        assertEquals("Hello , you have  new mails!", resources.getText("greeting"));
        assertEquals("File", resources.getText("file"));
        // The same key gives both the plain text and the mnemonic key code.
        assertEquals(KeyEvent.VK_F, resources.getMnemonic("file"));
        assertEquals("a{b}", resources.getText("brace"));
        assertFalse(resources.isMnemonicDefined("plain"));
    }

    @Test
    public void listsTheMissingTextsAndMnemonics()
    {
        assertEquals("[unknown]", resources.getText("unknown"));
        // An empty value counts as missing.
        assertEquals("[empty]", resources.getText("empty"));
        // A key with no mnemonic gives VK_UNDEFINED and is recorded as a missing mnemonic.
        assertEquals(KeyEvent.VK_UNDEFINED, resources.getMnemonic("plain"));
        // The missing keys come back sorted, not in the order they were asked for.
        assertEquals(Arrays.asList(new String[] {"empty", "unknown"}), Arrays.asList(resources.getMissingTexts().toArray()));
        assertEquals(Arrays.asList(new String[] {"plain"}), Arrays.asList(resources.getMissingMnemonics().toArray()));
    }

    @Test
    public void baseBundleHoldsTheBaseTexts()
    {
        assertEquals("The file x.sql exists. Overwrite it?", BaseResources.getInstance().getText("FileChooserUtilities.msg.overwrite", "x.sql"));
        // Only the keys asked for so far can have been recorded as missing.
        assertTrue(BaseResources.getInstance().getMissingTexts().isEmpty());
    }
}
