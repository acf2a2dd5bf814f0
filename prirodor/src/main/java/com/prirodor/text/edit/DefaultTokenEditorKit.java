package com.prirodor.text.edit;

/**
 * <i>EXPERIMENTAL:</i> An editor kit for plain text, which scans the text
 * into a single default token.
 */
public class DefaultTokenEditorKit extends AbstractTokenEditorKit {

   public static final String CONTENT_TYPE = "text/plain";

   /**
    * Default constructor.
    */
   public DefaultTokenEditorKit() {
      super(new DefaultTokenContext());
   }

   /**
    * Get the MIME type of the data that this kit represents support for.
    */
   public String getContentType() {
      return CONTENT_TYPE;
   }

   /**
    * Returns the default Scanner.
    *
    * @return A default Scanner object. 
    */
   protected Scanner createDefaultScanner() {
      return new DefaultScanner();
   }

   /**
    * A default Scanner implementation that creates a single token of type
    * DefaultToken for any and all scanned character sequences.
    */
   public static class DefaultScanner implements Scanner {

      /**
       * One shared token is used for every element, so all text gets the same id and style.
       */
      private static Token _token = new DefaultToken(0);

      /**
       * Adds one DefaultToken spanning the whole element.
       */
      public void scan(TokenElement tokenElement) throws ScanException {
         // The token length is the element's full span, so the whole element becomes a single
         // token.
         tokenElement.getTokenSequenceList().addToken(_token, tokenElement.getEndOffset() - tokenElement.getStartOffset());
      }

   }

}
