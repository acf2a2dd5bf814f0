package com.prirodor.findreplace;

import java.awt.Component;

/**
 * A page of a PluginPane: a component shown under a title.
 */
public interface Plugin
{
	public Component getComponent();

	/**
	 * The text under which the pane shows this page.
	 */
	public String getTitle();
}
