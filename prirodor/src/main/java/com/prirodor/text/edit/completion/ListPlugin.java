/*
 * Keeps completion candidates as sorted strings and shows, in a single-selection list inside a
 * scroll pane, those that match the current prefix. start records the text component and its caret
 * position, lets the subclass supply candidates through configureListPlugin, then filters.
 * updateData may run at any time and filters again. The prefix is always read afresh from the text
 * between the recorded position and the caret, so each filter call rebuilds the visible list from
 * the full candidate list in _data.
 */
package com.prirodor.text.edit.completion;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

/**
 * A plugin showing its candidates in a list. A subclass finds them in
 * <code>configureListPlugin()</code> and hands them to <code>updateData</code>; the list shows
 * those that begin with the text typed between the initial caret position and the caret,
 * ignoring case.
 */
public abstract class ListPlugin implements Plugin {

   /**
    * Holds only the candidates that match the current prefix, rebuilt by each filter call.
    */
   private final DefaultListModel _listModel = new DefaultListModel();
   private final JList _list = new JList(_listModel);
   private final JScrollPane _scrollPane = new JScrollPane(_list);
   /**
    * All candidates as strings, sorted ignoring case; the list model is a filtered view of this
    * list.
    */
   private List _data = new ArrayList();
   private JTextComponent _textComponent;
   private int _initialCaretPosition;

   public ListPlugin() {
      _list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      _list.setVisibleRowCount(8);
      // The list never takes focus, so typing stays with the text component.
      _list.setFocusable(false);
   }

   public Component getComponent() {
      return _scrollPane;
   }

   public JList getList() {
      return _list;
   }

   public JTextComponent getTextComponent() {
      return _textComponent;
   }

   public int getInitialCaretPosition() {
      return _initialCaretPosition;
   }

   public void setInitialCaretPosition(int initialCaretPosition) {
      _initialCaretPosition = initialCaretPosition;
   }

   public void start(JTextComponent textComponent) {
      _textComponent = textComponent;
      // The prefix starts here; it is set before configureListPlugin and filter run, because
      // filter reads the prefix from it.
      _initialCaretPosition = textComponent.getCaretPosition();
      configureListPlugin();
      filter();
   }

   /**
    * Finds the candidates for the caret position; a subclass calls <code>updateData</code>.
    */
   protected void configureListPlugin() {
   }

   public void refresh() {
      configureListPlugin();
      filter();
   }

   /**
    * Replaces the candidates, sorted by their text.
    */
   public void updateData(Collection data) {
      List list = new ArrayList();
      for (Iterator iter = data.iterator(); iter.hasNext();) {
         // Null entries are dropped and the others are kept by their text, so duplicates stay.
         Object value = iter.next();
         if (value != null) {
            list.add(value.toString());
         }
      }
      // For example, "cherry", "Apple" and "banana" come out as "Apple", "banana", "cherry".
      Collections.sort(list, String.CASE_INSENSITIVE_ORDER);
      _data = list;
      filter();
   }

   /**
    * Returns the text typed since the initial caret position.
    */
   public String getPrefix() {
      if (_textComponent == null) {
         return "";
      }
      // With a start of 10 and the caret at 13, this reads the three characters from 10; if the
      // caret is at or before the start, the prefix is empty.
      int length = _textComponent.getCaretPosition() - _initialCaretPosition;
      try {
         return (length > 0) ? _textComponent.getText(_initialCaretPosition, length): "";
      }
      catch (BadLocationException ex) {
         // A range that no longer fits the text gives an empty prefix, which matches every
         // candidate.
         return "";
      }
   }

   public void filter() {
      String prefix = getPrefix();
      _listModel.clear();
      for (Iterator iter = _data.iterator(); iter.hasNext();) {
         String value = (String) iter.next();
         // This ignores case, so "pri" matches "PrintStream"; a prefix longer than the candidate
         // never matches.
         if (value.regionMatches(true, 0, prefix, 0, prefix.length())) {
            _listModel.addElement(value);
         }
      }
      if (_listModel.getSize() > 0) {
         // The first match is selected so that accepting always has a value; with no match nothing
         // is selected and getSelectedText gives null.
         _list.setSelectedIndex(0);
      }
   }

   public void moveSelection(int delta) {
      int size = _listModel.getSize();
      if (size > 0) {
         // The index is clamped to the list: from no selection (-1), a step of 1 lands on 0; with
         // 5 items at index 3, a step of 8 stops at 4.
         int index = Math.max(0, Math.min(size - 1, _list.getSelectedIndex() + delta));
         _list.setSelectedIndex(index);
         _list.ensureIndexIsVisible(index);
      }
   }

   public String getSelectedText() {
      return (String) _list.getSelectedValue();
   }

}
