/*
 * Toolbar panel for the plan table owner and name fields whose minimum and maximum sizes both
 * equal its preferred size, so layouts never resize it.
 */
package com.prirodor.sqldeveloper.oracleprovider.extension.explainplan;

import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JPanel;

class PlanTablePanel extends JPanel {

    PlanTablePanel(ExplainPlanFrame parent, LayoutManager layout) {
        super(layout);
    }

    public Dimension getMaximumSize() {
        return getPreferredSize();
    }

    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

}
