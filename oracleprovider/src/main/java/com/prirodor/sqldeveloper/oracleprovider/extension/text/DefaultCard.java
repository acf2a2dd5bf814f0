package com.prirodor.sqldeveloper.oracleprovider.extension.text;

import com.prirodor.sqldeveloper.oracleprovider.OracleResources;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * The card shown where no object with fields is chosen.
 */
class DefaultCard extends TextCard {

   DefaultCard() {
      // SwingConstants.CENTER centres the text across the whole area the label fills.
      add(new JLabel(OracleResources.getInstance().getText("OracleTextFrame.msg.chooseObject"), SwingConstants.CENTER), BorderLayout.CENTER);
   }
}
