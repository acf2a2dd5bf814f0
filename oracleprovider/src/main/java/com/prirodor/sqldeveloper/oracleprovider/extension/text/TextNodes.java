package com.prirodor.sqldeveloper.oracleprovider.extension.text;

import com.prirodor.swing.tree.AbstractTreeModel;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.tree.TreePath;

/**
 * The tree model of the Oracle Text catalog.
 * <p>
 * The tree structure is as follows:<code><ul>
 *                      <li>Root                                          (Root)
 *                            <ul>
 *                              <li>SCHEMA1                             (Schema)
 *                                  <ul>
 *                                    <li>Indexes                   (IndexesNode)
 *                                        <ul>
 *                                          <li>INDEX1             (IndexNode1)
 *                                          <li>INDEX2             (IndexNode1)
 *                                        </ul>
 *                                    <li>Section Groups    (SectionGroupsNode)
 *                                        <ul>
 *                                          <li>SECTION_GROUP1 (SectionGroupNode)
 *                                              <ul>
 *                                                <li>SECTION1     (SectionNode)
 *                                                <li>SECTION1     (SectionNode)
 *                                              </ul>
 *                                          <li>SECTION_GROUP2 (SectionGroupNode)
 *                                              <ul>
 *                                                <li>SECTION1     (SectionNode)
 *                                                <li>SECTION1     (SectionNode)
 *                                              </ul>
 *                                        </ul>
 *                                    <li>Stoplists          (StoplistsNode)
 *                                        <ul>
 *                                          <li>STOPLIST1    (StoplistNode)
 *                                          <li>STOPLIST2    (StoplistNode)
 *                                        </ul>
 *                                    <li>Preferences      (PreferencesNode)
 *                                        <ul>
 *                                          <li>PREFERENCE1   (PreferenceNode)
 *                                          <li>PREFERENCE2   (PreferenceNode)
 *                                        </ul>
 *                                  </ul>
 *                              <li>SCHEMA2                             (Schema)
 *                              <li>...                                 (...)
  *                           </ul>
 * </ul></code>
 * </p>
 * 
 */
class TextNodes extends AbstractTreeModel {
	private final RootNode root;

	/**
	 * Constructs a new model.
	 */
	public TextNodes() {
		super();

		this.root = new RootNode();
	}

	/**
	 * Refreshes upon an Oracle Text catalog.
	 * 
	 * @param catalog
	 *            a catalog
	 * @throws SQLException
	 *             any SQL error
	 */
	public void refresh(final OracleTextCatalog catalog) throws SQLException {
		// The old children stay until every load has run; if a load below throws, the tree is
		// left as it was and no structure-change event is fired.

		/* Fetch data */
		final RefreshData refreshData = new RefreshData();
		refreshData.indexesByKey = catalog.loadIndexes();
		refreshData.sectionGroupsByKey = catalog.loadSectionGroups();
		refreshData.sectionsByGroupKey = catalog.loadSections();
		refreshData.stoplistsByKey = catalog.loadStoplists();
		refreshData.preferencesByKey = catalog.loadPreferences();
		refreshData.preferenceValuesByKey = catalog.loadPreferenceValues();

		final List newNodes = new ArrayList();
		// A schema gets a node if it owns at least one index, section group, stoplist or
		// preference. Sections and preference values hang off those and add no schemas. The set
		// removes duplicates across the four maps.
		final Set schemaKeys = new HashSet(); // of SchemaKey
		schemaKeys.addAll(refreshData.indexesByKey.keySet());
		schemaKeys.addAll(refreshData.sectionGroupsByKey.keySet());
		schemaKeys.addAll(refreshData.stoplistsByKey.keySet());
		schemaKeys.addAll(refreshData.preferencesByKey.keySet());
		for (final Iterator i = schemaKeys.iterator(); i.hasNext();) {
			// The map keys are cast to SchemaKey. The add methods later look children up with
			// schema.getKey(), which has to equal this key for anything to be found.
			final OracleTextObject.SchemaKey key = (OracleTextObject.SchemaKey) i.next();

			// add schema nodes
			final SchemaNode schemaNode = new SchemaNode(new OracleTextObject.Schema(key.name));
			newNodes.add(schemaNode);

			// add folder nodes
			addIndexes(schemaNode.indexesNode, refreshData);
			addSectionGroups(schemaNode.sectionGroupsNode, refreshData);
			addStoplists(schemaNode.stoplistsNode, refreshData);
			addPreferences(schemaNode.preferencesNode, refreshData);
		} // for
		// Schemas are sorted after their subtrees are built; sorting moves each schema node
		// together with its children.
		Collections.sort(newNodes, new OracleTextObject.ObjectComparator()); // root

		// update
		root.getChildNodes().clear();
		root.getChildNodes().addAll(newNodes);
		// One structure-change event for the whole root; child indices and children are null
		// because everything below the root was replaced.
		fireTreeStructureChanged(this, new Object[] { root }, null, null);
	} // refresh()

	/**
	 * Adds indexes to a node.
	 */
	private void addIndexes(final TextNodes.IndexesNode node,
			final TextNodes.RefreshData refreshData) {
		// A schema with no indexes has no list in the map, which leaves its folder empty and
		// renders it as a leaf.
		final List indexes = (List) refreshData.indexesByKey.get(node.schema.getKey());
		if (indexes != null) {
			for (final Iterator i = indexes.iterator(); i.hasNext();) {
				final OracleTextObject.Index index = (OracleTextObject.Index) i.next();
				final IndexNode indexNode = new IndexNode(index);
				node.getChildNodes().add(indexNode);
			} // for
			Collections.sort(node.getChildNodes(), new OracleTextObject.ObjectComparator()); // index
		} // if
	} // addIndexes()

	/**
	 * Adds section groups to a node.
	 */
	private void addSectionGroups(final TextNodes.SectionGroupsNode node,
			final TextNodes.RefreshData refreshData) {
		final List sectionGroups = (List) refreshData.sectionGroupsByKey.get(node.schema.getKey());
		if (sectionGroups != null) {
			for (final Iterator i = sectionGroups.iterator(); i.hasNext();) {
				final OracleTextObject.SectionGroup sectionGroup = (OracleTextObject.SectionGroup) i
						.next();
				final SectionGroupNode sectionGroupNode = new SectionGroupNode(sectionGroup);
				node.getChildNodes().add(sectionGroupNode);

				// Sections are attached before the groups are sorted, and the sort moves each
				// group node with its sections.
				addSections(sectionGroupNode, refreshData);
			} // for
			Collections.sort(node.getChildNodes(), new OracleTextObject.ObjectComparator()); // sectionGroup
		} // if
	} // addSectionGroups()

	/**
	 * Adds sections to a node.
	 */
	private void addSections(final TextNodes.SectionGroupNode node,
			final TextNodes.RefreshData refreshData) {
		// Sections are keyed by their section group's key, not by schema.
		final List sections = (List) refreshData.sectionsByGroupKey
				.get(node.sectionGroup.getKey());
		if (sections != null) {
			for (final Iterator i = sections.iterator(); i.hasNext();) {
				final OracleTextObject.Section section = (OracleTextObject.Section) i.next();
				final SectionNode sectionNode = new SectionNode(section);
				node.getChildNodes().add(sectionNode);
			} // for
			Collections.sort(node.getChildNodes(), new OracleTextObject.ObjectComparator()); // section
		} // if
	} // addSections()

	/**
	 * Adds stoplists to a node.
	 */
	private void addStoplists(final TextNodes.StoplistsNode node,
			final TextNodes.RefreshData refreshData) {
		final List stoplists = (List) refreshData.stoplistsByKey.get(node.schema.getKey());
		if (stoplists != null) {
			for (final Iterator i = stoplists.iterator(); i.hasNext();) {
				final OracleTextObject.Stoplist stoplist = (OracleTextObject.Stoplist) i.next();
				final StoplistNode stoplistNode = new StoplistNode(stoplist);
				node.getChildNodes().add(stoplistNode);
			} // for
			Collections.sort(node.getChildNodes(), new OracleTextObject.ObjectComparator()); // stoplist
		} // if
	} // addStoplists()

	/**
	 * Adds preferences to a node.
	 */
	private void addPreferences(final TextNodes.PreferencesNode node,
			final TextNodes.RefreshData refreshData) {
		final List preferences = (List) refreshData.preferencesByKey.get(node.schema.getKey());
		if (preferences != null) {
			for (final Iterator i = preferences.iterator(); i.hasNext();) {
				final OracleTextObject.Preference preference = (OracleTextObject.Preference) i
						.next();
				// Preference values are keyed by preference key; a preference without values gets
				// an empty array, so preferenceValues is not null.
				final List preferenceValueList = (List) refreshData.preferenceValuesByKey
						.get(preference.getKey());
				final OracleTextObject.PreferenceValue[] preferenceValues;
				if (preferenceValueList != null) {
					preferenceValues = (OracleTextObject.PreferenceValue[]) preferenceValueList
							.toArray(new OracleTextObject.PreferenceValue[preferenceValueList.size()]);
				} else {
					preferenceValues = new OracleTextObject.PreferenceValue[0];
				} // else
				final PreferenceNode preferenceNode = new PreferenceNode(preference, preferenceValues);
				node.getChildNodes().add(preferenceNode);
			} // for
			Collections.sort(node.getChildNodes(), new OracleTextObject.ObjectComparator()); // preference
		} // if
	} // addPreferences()

	/**
	 * Creates new TreePaths, which maps the old ones to this model.
	 * <p>
	 * This is useful for saving selection path after a refresh.
	 * </p>
	 * 
	 * @param treePath
	 *            a tree path
	 * @return the equivalent but new tree path
	 */
	public TreePath resolvePath(final TreePath treePath) {
		// Walks the old path and finds each element among the new children by equals, which
		// compares catalog keys, so the returned path holds the refreshed node objects.
		final List newPath = new ArrayList();

		Object parent = null;
		final Object[] path = treePath.getPath();
		for (int i = 0; i < path.length; i++) {
			final Object element = path[i];

			// Any RootNode equals the root, so an old root maps to this model's root.
			if (getRoot().equals(element)) {
				parent = getRoot();
				newPath.add(parent);
			} else if (parent != null) {
				final int index = getIndexOfChild(parent, element);
				// Stops at the first element that no longer exists, so the result is the longest
				// prefix still present. For Root/SCOTT/Indexes/IDX1 with IDX1 gone, the result is
				// Root/SCOTT/Indexes.
				if (index == -1) {
					break;
				} else {
					parent = getChild(parent, index);
					newPath.add(parent);
				} // else
			} else {
				// A path not starting with a RootNode leaves newPath empty, and the TreePath
				// constructor rejects an empty array.
				break;
			} // if
		} // for

		return new TreePath(newPath.toArray());
	} // resolvePath()

	// -------------------------------------------------------------------------
	// TreeModel Implementation
	// -------------------------------------------------------------------------

	public Object getRoot() {
		return root;
	} // getRoot()

	public Object getChild(final Object parent, final int index) {
		return ((Node) parent).getChildNodes().get(index);
	} // getChild()

	public int getChildCount(final Object parent) {
		return ((Node) parent).getChildNodes().size();
	} // getChildCount()

	public int getIndexOfChild(final Object parent, final Object child) {
		return ((Node) parent).getChildNodes().indexOf(child);
	} // getIndexOfChild()

	public boolean isLeaf(final Object node) {
		// A node is a leaf when it has no children, so an empty folder shows no expand handle;
		// this model gives index, section, stoplist and preference nodes no children.
		return ((Node) node).getChildNodes().isEmpty();
	} // isLeaf()

	public void valueForPathChanged(final TreePath path, final Object newValue) {
		// The model is read-only, so an editable tree committing an edit would get this exception.
		throw new UnsupportedOperationException();
	} // valueForPathChanged()

	// -------------------------------------------------------------------------
	// INNER CLASSES
	// -------------------------------------------------------------------------

	private class RefreshData {
		/**
		 * Raw maps filled by refresh: schema key to lists of indexes, section groups, stoplists
		 * and preferences; section group key to sections; preference key to preference values.
		 */
		public Map indexesByKey;

		public Map sectionGroupsByKey;

		public Map sectionsByGroupKey;

		public Map stoplistsByKey;

		public Map preferencesByKey;

		public Map preferenceValuesByKey;
	} // RefreshData

	/** The root node */
	public static class RootNode extends Node {
		/**
		 * A constant hash matches equals, which treats every RootNode as equal.
		 */
		public int hashCode() {
			return 0;
		} // hashCode()

		public boolean equals(final Object obj) {
			return obj instanceof RootNode;
		} // equals()

		public String toString() {
			return "Root";
		} // toString()
	} // RootNode

	/**
	 * A schema (node)
	 */
	public static class SchemaNode extends Node {
		public final OracleTextObject.Schema schema;

		public final TextNodes.IndexesNode indexesNode;

		public final TextNodes.SectionGroupsNode sectionGroupsNode;

		public final TextNodes.StoplistsNode stoplistsNode;

		public final TextNodes.PreferencesNode preferencesNode;

		/**
		 * @param schema
		 *            a schema
		 */
		public SchemaNode(final OracleTextObject.Schema schema) {
			super();

			this.schema = schema;
			// The four folders are created with the schema and kept in this fixed order; refresh
			// does not sort them.
			indexesNode = new TextNodes.IndexesNode(schema);
			sectionGroupsNode = new TextNodes.SectionGroupsNode(schema);
			stoplistsNode = new TextNodes.StoplistsNode(schema);
			preferencesNode = new TextNodes.PreferencesNode(schema);

			getChildNodes().add(indexesNode);
			getChildNodes().add(sectionGroupsNode);
			getChildNodes().add(stoplistsNode);
			getChildNodes().add(preferencesNode);
		} // SchemaNode()

		public int hashCode() {
			return schema.getKey().hashCode();
		} // hashCode()

		/**
		 * Equality and hash use only the schema key and ignore child nodes, so a node rebuilt by
		 * refresh equals its predecessor; resolvePath and the selection check depend on this.
		 */
		public boolean equals(final Object obj) {
			if (obj instanceof SchemaNode) {
				return schema.getKey().equals(((SchemaNode) obj).schema.getKey());
			} // if
			return false;
		} // equals()

		public String toString() {
			return schema.name;
		} // toString()
	} // SchemaNode

	/**
	 * An indexes (folder) node
	 */
	public static class IndexesNode extends Node {
		public final OracleTextObject.Schema schema;

		/**
		 * @param schema
		 *            a schema
		 */
		public IndexesNode(final OracleTextObject.Schema schema) {
			super();

			this.schema = schema;
		} // IndexesNode()

		public int hashCode() {
			return schema.getKey().hashCode();
		} // hashCode()

		/**
		 * The four folder nodes of one schema share a hash; the instanceof check keeps them
		 * unequal.
		 */
		public boolean equals(final Object obj) {
			if (obj instanceof IndexesNode) {
				return schema.getKey().equals(((IndexesNode) obj).schema.getKey());
			} // if
			return false;
		} // equals()

		public String toString() {
			return "Indexes";
		} // toString()
	} // IndexesNode

	/**
	 * An index (node)
	 */
	public static class IndexNode extends Node {
		public final OracleTextObject.Index index;

		/**
		 * @param index
		 *            a index
		 */
		public IndexNode(final OracleTextObject.Index index) {
			super();

			this.index = index;
		} // IndexNode()

		public int hashCode() {
			return index.getKey().hashCode();
		} // hashCode()

		/**
		 * Equal by index key alone, so a refreshed index node with new counts still matches the
		 * old selection.
		 */
		public boolean equals(final Object obj) {
			if (obj instanceof IndexNode) {
				return index.getKey().equals(((IndexNode) obj).index.getKey());
			} // if
			return false;
		} // equals()

		public String toString() {
			return index.idxName;
		} // toString()
	} // IndexNode

	/**
	 * A section groups (folder) node
	 */
	public static class SectionGroupsNode extends Node {
		public final OracleTextObject.Schema schema;

		/**
		 * @param schema
		 *            a schema
		 */
		public SectionGroupsNode(final OracleTextObject.Schema schema) {
			super();

			this.schema = schema;
		} // SectionGroupsNode()

		public int hashCode() {
			return schema.getKey().hashCode();
		} // hashCode()

		public boolean equals(final Object obj) {
			if (obj instanceof SectionGroupsNode) {
				return schema.getKey().equals(((SectionGroupsNode) obj).schema.getKey());
			} // if
			return false;
		} // equals()

		public String toString() {
			return "Section Groups";
		} // toString()
	} // SectionGroupsNode

	/**
	 * A section group (node)
	 */
	public static class SectionGroupNode extends Node {
		public final OracleTextObject.SectionGroup sectionGroup;

		/**
		 * @param sectionGroup
		 *            a sectionGroup
		 */
		public SectionGroupNode(final OracleTextObject.SectionGroup sectionGroup) {
			super();

			this.sectionGroup = sectionGroup;
		} // SectionGroupNode()

		public int hashCode() {
			return sectionGroup.getKey().hashCode();
		} // hashCode()

		public boolean equals(final Object obj) {
			if (obj instanceof SectionGroupNode) {
				return sectionGroup.getKey().equals(((SectionGroupNode) obj).sectionGroup.getKey());
			} // if
			return false;
		} // equals()

		public String toString() {
			return sectionGroup.sgpName;
		} // toString()
	} // SectionGroupNode

	/**
	 * A section (node)
	 */
	public static class SectionNode extends Node {
		public final OracleTextObject.Section section;

		/**
		 * @param section
		 *            a section
		 */
		public SectionNode(final OracleTextObject.Section section) {
			super();

			this.section = section;
		} // SectionNode()

		public int hashCode() {
			return section.getKey().hashCode();
		} // hashCode()

		public boolean equals(final Object obj) {
			if (obj instanceof SectionNode) {
				return section.getKey().equals(((SectionNode) obj).section.getKey());
			} // if
			return false;
		} // equals()

		public String toString() {
			return section.secName;
		} // toString()
	} // SectionNode

	/**
	 * A stoplists (folder) node
	 */
	public static class StoplistsNode extends Node {
		public final OracleTextObject.Schema schema;

		/**
		 * @param schema
		 *            a schema
		 */
		public StoplistsNode(final OracleTextObject.Schema schema) {
			super();

			this.schema = schema;
		} // StoplistsNode()

		public int hashCode() {
			return schema.getKey().hashCode();
		} // hashCode()

		public boolean equals(final Object obj) {
			if (obj instanceof StoplistsNode) {
				return schema.getKey().equals(((StoplistsNode) obj).schema.getKey());
			} // if
			return false;
		} // equals()

		public String toString() {
			return "Stoplists";
		} // toString()
	} // StoplistsNode

	/**
	 * A stoplist (node)
	 */
	public static class StoplistNode extends Node {
		public final OracleTextObject.Stoplist stoplist;

		/**
		 * @param stoplist
		 *            a stoplist
		 */
		public StoplistNode(final OracleTextObject.Stoplist stoplist) {
			super();

			this.stoplist = stoplist;
		} // StoplistNode()

		public int hashCode() {
			return stoplist.getKey().hashCode();
		} // hashCode()

		public boolean equals(final Object obj) {
			if (obj instanceof StoplistNode) {
				return stoplist.getKey().equals(((StoplistNode) obj).stoplist.getKey());
			} // if
			return false;
		} // equals()

		public String toString() {
			return stoplist.splName;
		} // toString()
	} // StoplistNode

	/**
	 * A preferences (folder) node
	 */
	public static class PreferencesNode extends Node {
		public final OracleTextObject.Schema schema;

		/**
		 * @param schema
		 *            a schema
		 */
		public PreferencesNode(final OracleTextObject.Schema schema) {
			super();

			this.schema = schema;
		} // PreferencesNode()

		public int hashCode() {
			return schema.getKey().hashCode();
		} // hashCode()

		public boolean equals(final Object obj) {
			if (obj instanceof PreferencesNode) {
				return schema.getKey().equals(((PreferencesNode) obj).schema.getKey());
			} // if
			return false;
		} // equals()

		public String toString() {
			return "Preferences";
		} // toString()
	} // PreferencesNode

	/**
	 * A preference (node)
	 */
	public static class PreferenceNode extends Node {
		public final OracleTextObject.Preference preference;

		public final OracleTextObject.PreferenceValue[] preferenceValues;

		/**
		 * @param preference
		 *            a preference
		 * @param preferenceValues
		 *            preference values
		 */
		public PreferenceNode(final OracleTextObject.Preference preference,
				final OracleTextObject.PreferenceValue[] preferenceValues) {
			super();

			this.preference = preference;
			this.preferenceValues = preferenceValues;
		} // PreferenceNode()

		public int hashCode() {
			return preference.getKey().hashCode();
		} // hashCode()

		public boolean equals(final Object obj) {
			if (obj instanceof PreferenceNode) {
				return preference.getKey().equals(((PreferenceNode) obj).preference.getKey());
			} // if
			return false;
		} // equals()

		public String toString() {
			return preference.preName;
		} // toString()
	} // PreferenceNode

	/**
	 * A tree node.
	 */
	public static abstract class Node {
		/**
		 * The list is handed out mutable and changed directly by the model; changing it fires no
		 * tree event.
		 */
		private final List childNodes;

		/**
		 * Constructs a new node.
		 */
		public Node() {
			super();

			this.childNodes = new ArrayList();
		} // Node()

		/**
		 * @return child nodes
		 */
		public List getChildNodes() {
			return childNodes;
		} // getChildNodes()
	} // Node
} // TextNodes
