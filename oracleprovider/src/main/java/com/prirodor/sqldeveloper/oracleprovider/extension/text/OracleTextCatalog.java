/*
 * Reads Oracle Text dictionary data (indexes, section groups, sections, stoplists, preferences and
 * preference values) over one JDBC connection and returns each kind as a HashMap from a grouping
 * key to an ArrayList of OracleTextObject values. Every load method picks its query from the
 * OwnerSource: the ctxsys views covering all owners when canSelectAllViews is true, else the
 * ctxsys user views with the owner column bound to the connection's user name, else no query and
 * an empty map. A private add helper turns each row into a value by reading columns by position
 * and appends it to the list for its key. The load methods share only the connection and
 * OwnerSource, so they can run in any order and each call rereads the database.
 */
package com.prirodor.sqldeveloper.oracleprovider.extension.text;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class OracleTextCatalog {

   /**
    * Used for every query; statements and result sets opened here are closed before each load
    * method returns, but this class never closes the connection itself.
    */
   private final Connection connection;

   /**
    * Decides which view family each load method queries; it is asked again on every call, so
    * nothing about privileges is cached here.
    */
   private final OwnerSource privileges;

   public OracleTextCatalog(Connection connection, OwnerSource privileges) {
      this.connection = connection;
      this.privileges = privileges;
   }

   /**
    * Returns indexes grouped by their schema key, each list in owner-then-name order as produced
    * by the query, with a pending-document count and the most recent indexing error attached to
    * each index.
    */
   public Map loadIndexes() throws SQLException {
      final Map indexes = new HashMap();

      // The all-owner branch wins when both privileges hold; with neither, the method returns the
      // empty map without touching the database.
      if (privileges.canSelectAllViews()) {
         // Joins each index to two inline views: pnd_filter counts ctx_pending rows per owner and
         // index name, and err_filter keeps only each index's latest error. The (+) outer joins
         // keep indexes with no pending rows or no errors, nvl turns a missing pending count into
         // 0, and the error columns stay null. err_key_filter finds the newest err_timestamp per
         // index, the join back keeps rows at that timestamp, and max(err_text) folds them into
         // one. Example: errors at 10:00 and 10:05 with two texts at 10:05 give one row stamped
         // 10:05 carrying the greatest text.
         final PreparedStatement sqlIndexes = connection
               .prepareStatement("select"
                     + "\tidx.idx_id "
                     + "\t,"
                     + "\tidx.idx_owner "
                     + "\t,"
                     + "\tidx.idx_name "
                     + "\t,"
                     + "\tidx.idx_table_owner "
                     + "\t,"
                     + "\tidx.idx_table "
                     + "\t,"
                     + "\tidx.idx_key_name "
                     + "\t,"
                     + "\tidx.idx_text_name "
                     + "\t,"
                     + "\tidx.idx_docid_count "
                     + "\t,"
                     + "\tnvl(pnd_filter.pnd_docid_count, 0) as pnd_docid_count "
                     + "\t,"
                     + "\tidx.idx_status "
                     + "\t,"
                     + "\tidx.idx_language_column "
                     + "\t,"
                     + "\tidx.idx_format_column "
                     + "\t,"
                     + "\tidx.idx_charset_column "
                     + "\t,"
                     + "\tidx.idx_type "
                     + "\t,"
                     + "\terr_filter.err_timestamp "
                     + "\t,"
                     + "\terr_filter.err_text "
                     + "from"
                     + "\tctxsys.ctx_indexes idx "
                     + "\t,"
                     + "\t( "
                     + "\t\tselect"
                     + "\tpnd.pnd_index_owner "
                     + "\t\t\t,"
                     + "\tpnd.pnd_index_name "
                     + "\t\t\t,"
                     + "\tcount(*) as pnd_docid_count "
                     + "\t\tfrom"
                     + "\tctxsys.ctx_pending pnd "
                     + "\t\tgroup by pnd.pnd_index_owner, pnd.pnd_index_name "
                     + "\t\t) pnd_filter "
                     + "\t,"
                     + "\t( "
                     + "\t\tselect"
                     + "\terr.err_index_owner "
                     + "\t\t\t,"
                     + "\terr.err_index_name "
                     + "\t\t\t,"
                     + "\terr.err_timestamp "
                     + "\t\t\t,"
                     + "\tmax(err.err_text) as err_text "
                     + "\t\tfrom"
                     + "\tctxsys.ctx_index_errors err "
                     + "\t\t\t,"
                     + "\t( "
                     + "\t\t\t\tselect"
                     + "\terr_full.err_index_owner "
                     + "\t\t\t\t\t,"
                     + "\terr_full.err_index_name "
                     + "\t\t\t\t\t,"
                     + "\tmax(err_full.err_timestamp) as err_timestamp "
                     + "\t\t\t\tfrom"
                     + "\tctxsys.ctx_index_errors err_full "
                     + "\t\t\t\tgroup by err_index_owner, err_index_name "
                     + "\t\t\t\t) err_key_filter "
                     + "\t\twhere"
                     + "\terr.err_index_owner = err_key_filter.err_index_owner "
                     + "\t\tand"
                     + "\t\terr.err_index_name = err_key_filter.err_index_name "
                     + "\t\tand"
                     + "\t\terr.err_timestamp = err_key_filter.err_timestamp "
                     + "\t\tgroup by err.err_index_owner, err.err_index_name, err.err_timestamp "
                     + "\t\t) err_filter "
                     + "where"
                     + "\tpnd_filter.pnd_index_owner(+) = idx.idx_owner "
                     + "and"
                     + "\tpnd_filter.pnd_index_name(+) = idx.idx_name "
                     + "and"
                     + "\terr_filter.err_index_owner(+) = idx.idx_owner "
                     + "and"
                     + "\terr_filter.err_index_name(+) = idx.idx_name "
                     + "order by idx.idx_owner, idx.idx_name");
         // Nested try/finally blocks close the result set before the statement and close both even
         // when executeQuery, next or addIndex throws; the SQLException then propagates and the
         // partly filled local map is not returned.
         try {
            final ResultSet rsetIndexes = sqlIndexes.executeQuery();
            try {
               while (rsetIndexes.next()) {
                  addIndex(indexes, rsetIndexes);
               }
            } finally {
               rsetIndexes.close();
            }
         } finally {
            sqlIndexes.close();
         }
      } else if (privileges.canSelectUserViews()) {
         // Same select list and column order as the all-owner query, so addIndex reads both alike;
         // the owner column is the bound placeholder, and pnd_filter and err_filter group by index
         // name alone since no owner column is selected from the user views.
         final PreparedStatement sqlIndexes = connection
               .prepareStatement("select"
                     + "\tidx.idx_id "
                     + "\t,"
                     + "\t? as idx_owner "
                     + "\t,"
                     + "\tidx.idx_name "
                     + "\t,"
                     + "\tidx.idx_table_owner "
                     + "\t,"
                     + "\tidx.idx_table "
                     + "\t,"
                     + "\tidx.idx_key_name "
                     + "\t,"
                     + "\tidx.idx_text_name "
                     + "\t,"
                     + "\tidx.idx_docid_count "
                     + "\t,"
                     + "\tnvl(pnd_filter.pnd_docid_count, 0) as pnd_docid_count "
                     + "\t,"
                     + "\tidx.idx_status "
                     + "\t,"
                     + "\tidx.idx_language_column "
                     + "\t,"
                     + "\tidx.idx_format_column "
                     + "\t,"
                     + "\tidx.idx_charset_column "
                     + "\t,"
                     + "\tidx.idx_type "
                     + "\t,"
                     + "\terr_filter.err_timestamp "
                     + "\t,"
                     + "\terr_filter.err_text "
                     + "from"
                     + "\tctxsys.ctx_user_indexes idx "
                     + "\t,"
                     + "\t( "
                     + "\t\tselect"
                     + "\tpnd.pnd_index_name "
                     + "\t\t\t,"
                     + "\tcount(*) as pnd_docid_count "
                     + "\t\tfrom"
                     + "\tctxsys.ctx_user_pending pnd "
                     + "\t\tgroup by pnd.pnd_index_name "
                     + "\t\t) pnd_filter "
                     + "\t,"
                     + "\t( "
                     + "\t\tselect"
                     + "\terr.err_index_name "
                     + "\t\t\t,"
                     + "\terr.err_timestamp "
                     + "\t\t\t,"
                     + "\tmax(err.err_text) as err_text "
                     + "\t\tfrom"
                     + "\tctxsys.ctx_user_index_errors err "
                     + "\t\t\t,"
                     + "\t( "
                     + "\t\t\t\tselect"
                     + "\terr_full.err_index_name "
                     + "\t\t\t\t\t,"
                     + "\tmax(err_full.err_timestamp) as err_timestamp "
                     + "\t\t\t\tfrom"
                     + "\tctxsys.ctx_user_index_errors err_full "
                     + "\t\t\t\tgroup by err_index_name "
                     + "\t\t\t\t) err_key_filter "
                     + "\t\twhere"
                     + "\terr.err_index_name = err_key_filter.err_index_name "
                     + "\t\tand"
                     + "\t\terr.err_timestamp = err_key_filter.err_timestamp "
                     + "\t\tgroup by err.err_index_name, err.err_timestamp "
                     + "\t\t) err_filter "
                     + "where"
                     + "\tpnd_filter.pnd_index_name(+) = idx.idx_name "
                     + "and"
                     + "\terr_filter.err_index_name(+) = idx.idx_name "
                     + "order by idx.idx_name");
         try {
            // Binds the single placeholder, the idx_owner column, to the JDBC metadata user name,
            // so the owner read by addIndex comes from the connection rather than from the view.
            sqlIndexes.setString(1, connection.getMetaData().getUserName());

            final ResultSet rsetIndexes = sqlIndexes.executeQuery();
            try {
               while (rsetIndexes.next()) {
                  addIndex(indexes, rsetIndexes);
               }
            } finally {
               rsetIndexes.close();
            }
         } finally {
            sqlIndexes.close();
         }
      }

      // Empty, not null, when no privilege applies or no rows match.
      return indexes;
   }

   /**
    * Reads the current row by position: i starts at 0 and each ++i yields the next 1-based column,
    * so the sixteen reads take columns 1 to 16 in select-list order; reordering either query's
    * columns without changing these reads would feed wrong values to the Index constructor.
    */
   private void addIndex(Map indexes, ResultSet rsetIndexes) throws SQLException {
      int i = 0;
      final OracleTextObject.Index index = new OracleTextObject.Index(rsetIndexes.getBigDecimal(++i), // idx_id
            rsetIndexes.getString(++i), // idx_owner
            rsetIndexes.getString(++i), // idx_name
            rsetIndexes.getString(++i), // idx_table_owner
            rsetIndexes.getString(++i), // idx_table
            rsetIndexes.getString(++i), // idx_key_name
            rsetIndexes.getString(++i), // idx_text_name
            rsetIndexes.getBigDecimal(++i), // idx_docid_count
            rsetIndexes.getBigDecimal(++i), // pnd_docid_count
            rsetIndexes.getString(++i), // idx_status
            rsetIndexes.getString(++i), // idx_language_column
            rsetIndexes.getString(++i), // idx_format_column
            rsetIndexes.getString(++i), // idx_charset_column
            rsetIndexes.getString(++i), // idx_type
            rsetIndexes.getTimestamp(++i), // err_timestamp
            rsetIndexes.getString(++i)); // err_text

      // The first index of a schema creates and stores its list and later ones append to it, so
      // each list keeps the query's ordering while the map's key order is not defined.
      List schemaIndexes = (List) indexes.get(index.getSchemaKey());
      if (schemaIndexes == null) {
         schemaIndexes = new ArrayList();
         indexes.put(index.getSchemaKey(), schemaIndexes);
      }

      schemaIndexes.add(index);
   }

   /**
    * Section groups grouped by schema key, using the same privilege choice as loadIndexes; three
    * columns, owner first.
    */
   public Map loadSectionGroups() throws SQLException {
      final Map sectionGroups = new HashMap();

      if (privileges.canSelectAllViews()) {
         final PreparedStatement sqlSectionGroups = connection.prepareStatement("select"
               + "\tsgp_owner "
               + "\t,"
               + "\tsgp_name "
               + "\t,"
               + "\tsgp_type "
               + "from"
               + "\tctxsys.ctx_section_groups "
               + "order by sgp_owner, sgp_name");
         // Closes result set then statement even on failure, as in loadIndexes.
         try {
            final ResultSet rsetSectionGroups = sqlSectionGroups.executeQuery();
            try {
               while (rsetSectionGroups.next()) {
                  addSectionGroup(sectionGroups, rsetSectionGroups);
               }
            } finally {
               rsetSectionGroups.close();
            }
         } finally {
            sqlSectionGroups.close();
         }
      } else if (privileges.canSelectUserViews()) {
         // The owner is the bound parameter rather than a view column, keeping the three-column
         // layout addSectionGroup expects.
         final PreparedStatement sqlSectionGroups = connection.prepareStatement("select"
               + "\t? as sgp_owner "
               + "\t,"
               + "\tsgp_name "
               + "\t,"
               + "\tsgp_type "
               + "from"
               + "\tctxsys.ctx_user_section_groups "
               + "order by sgp_name");
         try {
            // Fills that owner placeholder with the connection's user name.
            sqlSectionGroups.setString(1, connection.getMetaData().getUserName());

            final ResultSet rsetSectionGroups = sqlSectionGroups.executeQuery();
            try {
               while (rsetSectionGroups.next()) {
                  addSectionGroup(sectionGroups, rsetSectionGroups);
               }
            } finally {
               rsetSectionGroups.close();
            }
         } finally {
            sqlSectionGroups.close();
         }
      }

      return sectionGroups;
   }

   /**
    * Maps owner, name and type from columns 1 to 3 and appends the group to its schema's list,
    * creating the list on first use.
    */
   private void addSectionGroup(Map sectionGroups, ResultSet rsetSectionGroups) throws SQLException {
      int i = 0;
      final OracleTextObject.SectionGroup sectionGroup = new OracleTextObject.SectionGroup(rsetSectionGroups.getString(++i), // sgp_owner
            rsetSectionGroups.getString(++i), // sgp_name
            rsetSectionGroups.getString(++i)); // sgp_type

      List schemaSectionGroups = (List) sectionGroups.get(sectionGroup.getSchemaKey());
      if (schemaSectionGroups == null) {
         schemaSectionGroups = new ArrayList();
         sectionGroups.put(sectionGroup.getSchemaKey(), schemaSectionGroups);
      }

      schemaSectionGroups.add(sectionGroup);
   }

   /**
    * Sections are grouped by getSectionGroupKey rather than by schema, so a caller looks them up
    * with the key of the section group holding them; ordering is by owner, group and name.
    */
   public Map loadSections() throws SQLException {
      final Map sections = new HashMap();

      if (privileges.canSelectAllViews()) {
         final PreparedStatement sqlSections = connection.prepareStatement("select"
               + "\tsec_owner "
               + "\t,"
               + "\tsec_section_group "
               + "\t,"
               + "\tsec_type "
               + "\t,"
               + "\tsec_id "
               + "\t,"
               + "\tsec_name "
               + "\t,"
               + "\tsec_tag "
               + "\t,"
               + "\tsec_visible "
               + "from"
               + "\tctxsys.ctx_sections "
               + "order by sec_owner, sec_section_group, sec_name");
         try {
            final ResultSet rsetSections = sqlSections.executeQuery();
            try {
               while (rsetSections.next()) {
                  addSection(sections, rsetSections);
               }
            } finally {
               rsetSections.close();
            }
         } finally {
            sqlSections.close();
         }
      } else if (privileges.canSelectUserViews()) {
         // The user-view variant binds the owner and keeps the seven-column layout addSection
         // reads.
         final PreparedStatement sqlSections = connection.prepareStatement("select"
               + "\t? as sec_owner "
               + "\t,"
               + "\tsec_section_group "
               + "\t,"
               + "\tsec_type "
               + "\t,"
               + "\tsec_id "
               + "\t,"
               + "\tsec_name "
               + "\t,"
               + "\tsec_tag "
               + "\t,"
               + "\tsec_visible "
               + "from"
               + "\tctxsys.ctx_user_sections "
               + "order by sec_section_group, sec_name");
         try {
            sqlSections.setString(1, connection.getMetaData().getUserName());

            final ResultSet rsetSections = sqlSections.executeQuery();
            try {
               while (rsetSections.next()) {
                  addSection(sections, rsetSections);
               }
            } finally {
               rsetSections.close();
            }
         } finally {
            sqlSections.close();
         }
      }

      return sections;
   }

   private void addSection(Map sections, ResultSet rsetSections) throws SQLException {
      int i = 0;
      // Columns 1 to 7 in select-list order; sec_id is read as BigDecimal, the others as strings.
      final OracleTextObject.Section section = new OracleTextObject.Section(rsetSections.getString(++i), // sec_owner 
            rsetSections.getString(++i), // sec_section_group 
            rsetSections.getString(++i), // sec_type
            rsetSections.getBigDecimal(++i), // sec_id
            rsetSections.getString(++i), // sec_name
            rsetSections.getString(++i), // sec_tag
            rsetSections.getString(++i)); // sec_visible

      // Sections of one group share a list, in name order, created when the first of them arrives.
      List groupSections = (List) sections.get(section.getSectionGroupKey());
      if (groupSections == null) {
         groupSections = new ArrayList();
         sections.put(section.getSectionGroupKey(), groupSections);
      }

      groupSections.add(section);
   }

   /**
    * Stoplists grouped by schema key, owner-then-name order within each list.
    */
   public Map loadStoplists() throws SQLException {
      final Map stoplists = new HashMap();

      if (privileges.canSelectAllViews()) {
         final PreparedStatement sqlStoplists = connection.prepareStatement("select"
               + "\tspl_owner "
               + "\t,"
               + "\tspl_name "
               + "\t,"
               + "\tspl_count "
               + "\t,"
               + "\tspl_type "
               + "from"
               + "\tctxsys.ctx_stoplists "
               + "order by spl_owner, spl_name");
         try {
            final ResultSet rsetStoplists = sqlStoplists.executeQuery();
            try {
               while (rsetStoplists.next()) {
                  addStoplist(stoplists, rsetStoplists);
               }
            } finally {
               rsetStoplists.close();
            }
         } finally {
            sqlStoplists.close();
         }
      } else if (privileges.canSelectUserViews()) {
         // Owner bound from the connection so addStoplist sees the same four columns as in the
         // all-owner query.
         final PreparedStatement sqlStoplists = connection.prepareStatement("select"
               + "\t? as spl_owner "
               + "\t,"
               + "\tspl_name "
               + "\t,"
               + "\tspl_count "
               + "\t,"
               + "\tspl_type "
               + "from"
               + "\tctxsys.ctx_user_stoplists "
               + "order by spl_name");
         try {
            sqlStoplists.setString(1, connection.getMetaData().getUserName());

            final ResultSet rsetStoplists = sqlStoplists.executeQuery();
            try {
               while (rsetStoplists.next()) {
                  addStoplist(stoplists, rsetStoplists);
               }
            } finally {
               rsetStoplists.close();
            }
         } finally {
            sqlStoplists.close();
         }
      }

      return stoplists;
   }

   private void addStoplist(Map stoplists, ResultSet rsetStoplists) throws SQLException {
      int i = 0;
      // spl_count arrives as BigDecimal in column 3; owner, name and type are strings.
      final OracleTextObject.Stoplist stoplist = new OracleTextObject.Stoplist(rsetStoplists.getString(++i), // spl_owner
            rsetStoplists.getString(++i), // spl_name
            rsetStoplists.getBigDecimal(++i), // spl_count
            rsetStoplists.getString(++i)); // spl_type

      List schemaStoplists = (List) stoplists.get(stoplist.getSchemaKey());
      if (schemaStoplists == null) {
         schemaStoplists = new ArrayList();
         stoplists.put(stoplist.getSchemaKey(), schemaStoplists);
      }

      schemaStoplists.add(stoplist);
   }

   /**
    * Preferences grouped by schema key, each holding owner, name, class and object as strings.
    */
   public Map loadPreferences() throws SQLException {
      final Map preferences = new HashMap();

      if (privileges.canSelectAllViews()) {
         final PreparedStatement sqlPreferences = connection.prepareStatement("select"
               + "\tpre_owner "
               + "\t,"
               + "\tpre_name "
               + "\t,"
               + "\tpre_class "
               + "\t,"
               + "\tpre_object "
               + "from"
               + "\tctxsys.ctx_preferences "
               + "order by pre_owner, pre_name");
         try {
            final ResultSet rsetPreferences = sqlPreferences.executeQuery();
            try {
               while (rsetPreferences.next()) {
                  addPreference(preferences, rsetPreferences);
               }
            } finally {
               rsetPreferences.close();
            }
         } finally {
            sqlPreferences.close();
         }
      } else if (privileges.canSelectUserViews()) {
         // The user-view query keeps the owner-first layout by binding it as a parameter.
         final PreparedStatement sqlPreferences = connection.prepareStatement("select"
               + "\t? as pre_owner "
               + "\t,"
               + "\tpre_name "
               + "\t,"
               + "\tpre_class "
               + "\t,"
               + "\tpre_object "
               + "from"
               + "\tctxsys.ctx_user_preferences "
               + "order by pre_name");
         try {
            sqlPreferences.setString(1, connection.getMetaData().getUserName());

            final ResultSet rsetPreferences = sqlPreferences.executeQuery();
            try {
               while (rsetPreferences.next()) {
                  addPreference(preferences, rsetPreferences);
               }
            } finally {
               rsetPreferences.close();
            }
         } finally {
            sqlPreferences.close();
         }
      }

      return preferences;
   }

   private void addPreference(Map preferences, ResultSet rsetPreferences) throws SQLException {
      int i = 0;
      final OracleTextObject.Preference preference = new OracleTextObject.Preference(rsetPreferences.getString(++i), // pre_owner
            rsetPreferences.getString(++i), // pre_name
            rsetPreferences.getString(++i), // pre_class
            rsetPreferences.getString(++i)); // pre_object

      // Groups by schema key although the local is named schemaNodes; a new list is stored on a
      // schema's first preference.
      List schemaNodes = (List) preferences.get(preference.getSchemaKey());
      if (schemaNodes == null) {
         schemaNodes = new ArrayList();
         preferences.put(preference.getSchemaKey(), schemaNodes);
      }

      schemaNodes.add(preference);
   }

   /**
    * Preference values are keyed by getPreferenceKey, so each preference's attribute and value
    * pairs sit in one list ordered by attribute, in a map separate from the one loadPreferences
    * returns.
    */
   public Map loadPreferenceValues() throws SQLException {
      final Map preferenceValues = new HashMap();

      if (privileges.canSelectAllViews()) {
         final PreparedStatement sqlPreferenceValues = connection.prepareStatement("select"
               + "\tprv_owner "
               + "\t,"
               + "\tprv_preference "
               + "\t,"
               + "\tprv_attribute "
               + "\t,"
               + "\tprv_value "
               + "from"
               + "\tctxsys.ctx_preference_values "
               + "order by prv_owner, prv_preference, prv_attribute");
         try {
            final ResultSet rsetPreferenceValues = sqlPreferenceValues.executeQuery();
            try {
               while (rsetPreferenceValues.next()) {
                  addPreferenceValue(preferenceValues, rsetPreferenceValues);
               }
            } finally {
               rsetPreferenceValues.close();
            }
         } finally {
            sqlPreferenceValues.close();
         }
      } else if (privileges.canSelectUserViews()) {
         // Binds the owner and orders by preference then attribute, matching the all-owner query
         // apart from the owner.
         final PreparedStatement sqlPreferenceValues = connection.prepareStatement("select"
               + "\t? as prv_owner "
               + "\t,"
               + "\tprv_preference "
               + "\t,"
               + "\tprv_attribute "
               + "\t,"
               + "\tprv_value "
               + "from"
               + "\tctxsys.ctx_user_preference_values "
               + "order by prv_preference, prv_attribute");
         try {
            sqlPreferenceValues.setString(1, connection.getMetaData().getUserName());

            final ResultSet rsetPreferenceValues = sqlPreferenceValues.executeQuery();
            try {
               while (rsetPreferenceValues.next()) {
                  addPreferenceValue(preferenceValues, rsetPreferenceValues);
               }
            } finally {
               rsetPreferenceValues.close();
            }
         } finally {
            sqlPreferenceValues.close();
         }
      }

      return preferenceValues;
   }

   private void addPreferenceValue(Map preferenceValues, ResultSet rsetPreferenceValues) throws SQLException {
      int i = 0;
      // Columns 1 to 4 are owner, preference, attribute and value, all read as strings.
      final OracleTextObject.PreferenceValue preferenceValue = new OracleTextObject.PreferenceValue(rsetPreferenceValues
            .getString(++i), // prv_owner
            rsetPreferenceValues.getString(++i), // prv_preference
            rsetPreferenceValues.getString(++i), // prv_attribute
            rsetPreferenceValues.getString(++i)); // prv_value

      // The first value of a preference creates its list under the preference key; later values
      // append in query order.
      List schemaNodes = (List) preferenceValues.get(preferenceValue.getPreferenceKey());
      if (schemaNodes == null) {
         schemaNodes = new ArrayList();
         preferenceValues.put(preferenceValue.getPreferenceKey(), schemaNodes);
      }

      schemaNodes.add(preferenceValue);
   }
}
