package com.prirodor.text.edit;

import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * <i>EXPERIMENTAL:</i> Base class of the editor kits whose documents are scanned into tokens.
 * The documents are <code>TokenDocument</code>s of the kit's scanner; the views paint each
 * token in the style of the kit's <code>TokenContext</code>, wrapped where line wrap is on.
 */
public abstract class AbstractTokenEditorKit extends DefaultEditorKit implements ViewFactory {

   private final TokenContext _tokenContext;
   private boolean _lineWrap = false;
   private boolean _wrapStyleWord = false;

   public AbstractTokenEditorKit(TokenContext tokenContext) {
      _tokenContext = tokenContext;
   }

   public TokenContext getTokenContext() {
      return _tokenContext;
   }

   public boolean getLineWrap() {
      return _lineWrap;
   }

   public void setLineWrap(boolean lineWrap) {
      _lineWrap = lineWrap;
   }

   public boolean getWrapStyleWord() {
      return _wrapStyleWord;
   }

   public void setWrapStyleWord(boolean wrapStyleWord) {
      _wrapStyleWord = wrapStyleWord;
   }

   /**
    * Creates a document scanned by the kit's default scanner.
    */
   public Document createDefaultDocument() {
      // Each document gets its own scanner from createDefaultScanner.
      return new TokenDocument(createDefaultScanner());
   }

   public ViewFactory getViewFactory() {
      // The kit is its own view factory, so create decides every view of its documents.
      return this;
   }

   /**
    * The wrap flags are read only when a view is made; changing them later leaves existing views
    * as they are.
    */
   public View create(Element element) {
      if (_lineWrap) {
         return new WrappedTokenView(element, _tokenContext, _wrapStyleWord);
      }
      return new TokenView(element, _tokenContext);
   }

   /**
    * Returns the scanner of the kit's documents.
    */
   protected abstract Scanner createDefaultScanner();

}
