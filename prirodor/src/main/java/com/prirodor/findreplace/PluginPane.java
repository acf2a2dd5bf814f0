/*
 * Shows one or more plugins in a panel. A single plugin's component fills the center directly,
 * while several plugins each get a tab titled by getTitle, and tab index i always matches array
 * index i.
 */
package com.prirodor.findreplace;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * View the plugins.
 */
public class PluginPane extends JPanel 
{
	private final Plugin [] _plugins;
	private final JTabbedPane _tabbedPane;

	public PluginPane(Plugin plugin)
	{
		this(new Plugin[] {plugin});
	}

	public PluginPane(List< Plugin > plugins)
	{
		this(plugins.toArray(new Plugin[plugins.size()]));
	}

	public PluginPane(Plugin[] plugins)
	{
		super(new BorderLayout(0, 0));

		_plugins = plugins;
		if (_plugins == null || _plugins.length == 0) 
			throw new IllegalArgumentException( "at least one plugin must be specified" );

		// With exactly one plugin no tabbed pane exists and _tabbedPane stays null, so later
		// methods check the array length before touching it.
		if (_plugins.length == 1)
		{
			_tabbedPane = null;
			add(_plugins[0].getComponent(), BorderLayout.CENTER);
		}
		else
		{
			_tabbedPane = new JTabbedPane();

			for (int i = 0; i < _plugins.length; i++)
			{
				_tabbedPane.addTab(_plugins[i].getTitle(), _plugins[i].getComponent());
			}

			add(_tabbedPane, BorderLayout.CENTER);
		}
	}

	public Plugin [] getPlugins() 
	{
		return _plugins;
	}

	public Plugin getSelectedPlugin()
	{
		int selectedIndex = _plugins.length == 1 ? 0 : _tabbedPane.getSelectedIndex();

		return _plugins[selectedIndex];
	}
	
	public void setSelectedPlugin(Plugin plugin)
	{
		if (_plugins.length > 1)
		{
			for( int i = 0; i < _plugins.length; i++ )
			{
				// Matches with equals; a plugin that is not in the array leaves the selection
				// unchanged.
				if (_plugins[i].equals(plugin))
				{
					_tabbedPane.setSelectedIndex(i);
					break;
				}
			}
		}
	}
}
