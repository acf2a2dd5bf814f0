package com.prirodor.sqldeveloper.oracleprovider.extension.text;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Comparator;
import java.util.Objects;

/**
 * The Oracle Text objects of the ctxsys catalog views, each a row of its view, and the keys that
 * join them: an object is found by its kind, owner and name.
 */
class OracleTextObject {

	/**
	 * Only a holder of the nested row types and keys; it is never instantiated.
	 */
	private OracleTextObject() {
	} // OracleTextObject()

	/**
	 * The kind, owner and name of an object; keys of equal parts are equal.
	 */
	static class Key {
		public final String kind;

		public final String owner;

		public final String name;

		/**
		 * Any part may be null; equals and hashCode treat two null parts as equal.
		 */
		Key(final String kind, final String owner, final String name) {
			this.kind = kind;
			this.owner = owner;
			this.name = name;
		} // Key()

		/**
		 * Tests with instanceof, not by class, so a SchemaKey and a Key("schema", null, name) with
		 * the same name are equal and find the same entry.
		 */
		public boolean equals(final Object object) {
			if (!(object instanceof Key)) {
				return false;
			}
			final Key key = (Key) object;
			return equal(kind, key.kind) && equal(owner, key.owner) && equal(name, key.name);
		} // equals()

		private static boolean equal(final Object o1, final Object o2) {
			return o1 == null ? o2 == null : o1.equals(o2);
		} // equal()

		/**
		 * Agrees with equals, null parts included, so keys can be used in hash maps.
		 */
		public int hashCode() {
			return Objects.hash(kind, owner, name);
		} // hashCode()

		/**
		 * For example, Key("index", "SCOTT", "DOCS_IDX") prints index[SCOTT.DOCS_IDX], and a
		 * schema key prints schema[null.NAME].
		 */
		public String toString() {
			return kind + "[" + owner + "." + name + "]";
		} // toString()
	} // Key

	/**
	 * A schema has no owner, so its owner part is always null.
	 */
	static class SchemaKey extends Key {
		SchemaKey(final String name) {
			super("schema", null, name);
		} // SchemaKey()
	} // SchemaKey

	static class Schema {
		public final String name;

		Schema(final String name) {
			this.name = name;
		} // Schema()

		public SchemaKey getKey() {
			return new SchemaKey(name);
		} // getKey()

		public String toString() {
			return name;
		} // toString()
	} // Schema

	/**
	 * A row of ctx_indexes, with its pending documents and its last error.
	 */
	static class Index {
		public final BigDecimal idxId;
		public final String idxOwner, idxName, idxTableOwner, idxTable, idxKeyName, idxTextName;
		public final BigDecimal idxDocidCount, pndDocidCount;
		public final String idxStatus, idxLanguageColumn, idxFormatColumn, idxCharsetColumn, idxType;
		public final Timestamp lastErrTimestamp;
		public final String lastErrText;

		Index(final BigDecimal idxId, final String idxOwner, final String idxName, final String idxTableOwner,
				final String idxTable, final String idxKeyName, final String idxTextName, final BigDecimal idxDocidCount,
				final BigDecimal pndDocidCount, final String idxStatus, final String idxLanguageColumn,
				final String idxFormatColumn, final String idxCharsetColumn, final String idxType,
				final Timestamp lastErrTimestamp, final String lastErrText) {
			this.idxId = idxId;
			this.idxOwner = idxOwner;
			this.idxName = idxName;
			this.idxTableOwner = idxTableOwner;
			this.idxTable = idxTable;
			this.idxKeyName = idxKeyName;
			this.idxTextName = idxTextName;
			this.idxDocidCount = idxDocidCount;
			this.pndDocidCount = pndDocidCount;
			this.idxStatus = idxStatus;
			this.idxLanguageColumn = idxLanguageColumn;
			this.idxFormatColumn = idxFormatColumn;
			this.idxCharsetColumn = idxCharsetColumn;
			this.idxType = idxType;
			this.lastErrTimestamp = lastErrTimestamp;
			this.lastErrText = lastErrText;
		} // Index()

		/**
		 * Links the index to the node of its owning schema, keyed by the index owner.
		 */
		public SchemaKey getSchemaKey() {
			return new SchemaKey(idxOwner);
		} // getSchemaKey()

		public Key getKey() {
			return new Key("index", idxOwner, idxName);
		} // getKey()

		public String toString() {
			return idxName;
		} // toString()
	} // Index

	/**
	 * A row of ctx_section_groups.
	 */
	static class SectionGroup {
		public final String sgpOwner, sgpName, sgpType;

		SectionGroup(final String sgpOwner, final String sgpName, final String sgpType) {
			this.sgpOwner = sgpOwner;
			this.sgpName = sgpName;
			this.sgpType = sgpType;
		} // SectionGroup()

		public SchemaKey getSchemaKey() {
			return new SchemaKey(sgpOwner);
		} // getSchemaKey()

		public Key getKey() {
			return new Key("sectionGroup", sgpOwner, sgpName);
		} // getKey()

		public String toString() {
			return sgpName;
		} // toString()
	} // SectionGroup

	/**
	 * A row of ctx_sections.
	 */
	static class Section {
		public final String secOwner, secSectionGroup, secType;
		public final BigDecimal secId;
		public final String secName, secTag, secVisible;

		Section(final String secOwner, final String secSectionGroup, final String secType, final BigDecimal secId,
				final String secName, final String secTag, final String secVisible) {
			this.secOwner = secOwner;
			this.secSectionGroup = secSectionGroup;
			this.secType = secType;
			this.secId = secId;
			this.secName = secName;
			this.secTag = secTag;
			this.secVisible = secVisible;
		} // Section()

		/**
		 * Equals SectionGroup.getKey of the group this section belongs to.
		 */
		public Key getSectionGroupKey() {
			return new Key("sectionGroup", secOwner, secSectionGroup);
		} // getSectionGroupKey()

		/**
		 * The name is qualified by the group, so sections of equal name in different groups of one
		 * owner get distinct keys: group DOC_SG and section TITLE give
		 * section[OWNER.DOC_SG.TITLE].
		 */
		public Key getKey() {
			return new Key("section", secOwner, secSectionGroup + "." + secName);
		} // getKey()

		public String toString() {
			return secName;
		} // toString()
	} // Section

	/**
	 * A row of ctx_stoplists.
	 */
	static class Stoplist {
		public final String splOwner, splName;
		public final BigDecimal splCount;
		public final String splType;

		Stoplist(final String splOwner, final String splName, final BigDecimal splCount, final String splType) {
			this.splOwner = splOwner;
			this.splName = splName;
			this.splCount = splCount;
			this.splType = splType;
		} // Stoplist()

		public SchemaKey getSchemaKey() {
			return new SchemaKey(splOwner);
		} // getSchemaKey()

		public Key getKey() {
			return new Key("stoplist", splOwner, splName);
		} // getKey()

		public String toString() {
			return splName;
		} // toString()
	} // Stoplist

	/**
	 * A row of ctx_preferences.
	 */
	static class Preference {
		public final String preOwner, preName, preClass, preObject;

		Preference(final String preOwner, final String preName, final String preClass, final String preObject) {
			this.preOwner = preOwner;
			this.preName = preName;
			this.preClass = preClass;
			this.preObject = preObject;
		} // Preference()

		public SchemaKey getSchemaKey() {
			return new SchemaKey(preOwner);
		} // getSchemaKey()

		public Key getKey() {
			return new Key("preference", preOwner, preName);
		} // getKey()

		public String toString() {
			return preName;
		} // toString()
	} // Preference

	/**
	 * A row of ctx_preference_values: one attribute of a preference.
	 */
	static class PreferenceValue {
		public final String prvOwner, prvPreference, prvAttribute, prvValue;

		PreferenceValue(final String prvOwner, final String prvPreference, final String prvAttribute, final String prvValue) {
			this.prvOwner = prvOwner;
			this.prvPreference = prvPreference;
			this.prvAttribute = prvAttribute;
			this.prvValue = prvValue;
		} // PreferenceValue()

		/**
		 * Equals Preference.getKey, which attaches each value row to its preference.
		 */
		public Key getPreferenceKey() {
			return new Key("preference", prvOwner, prvPreference);
		} // getPreferenceKey()

		/**
		 * A null attribute or value prints as "null".
		 */
		public String toString() {
			return prvAttribute + " = " + prvValue;
		} // toString()
	} // PreferenceValue

	/**
	 * Orders the nodes of the tree by their text, ignoring case.
	 */
	static class ObjectComparator implements Comparator {
		/**
		 * String.valueOf turns null into "null", so a null node sorts as that text instead of
		 * throwing. Names equal apart from case, such as "abc" and "ABC", compare as 0.
		 */
		public int compare(final Object o1, final Object o2) {
			return String.valueOf(o1).compareToIgnoreCase(String.valueOf(o2));
		} // compare()
	} // ObjectComparator
} // OracleTextObject
