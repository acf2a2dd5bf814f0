/*
 * A panel whose minimum and maximum sizes both report its preferred size, so layouts that honor
 * those sizes keep it at exactly that size; the jobs frame uses it for the filter controls in its
 * toolbar.
 */
package com.prirodor.sqldeveloper.oracleprovider.extension.jobs;

import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JPanel;

class FixedSizePanel extends JPanel {

	FixedSizePanel(final JobsFrame jobsFrame, final LayoutManager layout) {
		super(layout);
		this.jobsFrame = jobsFrame;
	}
	
	private final JobsFrame jobsFrame;
	
	public Dimension getMaximumSize() {
		
		return getPreferredSize();
	}
	
	public Dimension getMinimumSize() {
		
		return getPreferredSize();
	}
}
