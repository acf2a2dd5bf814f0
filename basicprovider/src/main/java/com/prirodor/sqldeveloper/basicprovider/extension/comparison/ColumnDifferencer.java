package com.prirodor.sqldeveloper.basicprovider.extension.comparison;

import com.prirodor.sqldeveloper.base.generic.GenericColumn;

/**
 * Compares two instances of {@link GenericColumn} objects and determines what are the differences between them.
 * 
 */
class ColumnDifferencer {

    /**
     * Name difference.
     */
    public static final int NAME_DIFFERENCE = 0x0001;
    /**
     * Data type difference.
     */
    public static final int DATA_TYPE_DIFFERENCE = 0x0002;
    /**
     * Type name difference.
     */
    public static final int TYPE_NAME_DIFFERENCE = 0x0004;
    /**
     * Size difference.
     */
    public static final int SIZE_DIFFERENCE = 0x0008;
    /**
     * Scale difference.
     */
    public static final int SCALE_DIFFERENCE = 0x0010;
    /**
     * Nullable difference.
     */
    public static final int NULLABLE_DIFFERENCE = 0x0020;
    /**
     * Remarks difference.
     */
    public static final int REMARKS_DIFFERENCE = 0x0040;
    /**
     * Default value difference.
     */
    public static final int DEFAULT_VALUE_DIFFERENCE = 0x0080;
    /**
     * Ordinal position difference.
     */
    public static final int ORDINAL_POSITION_DIFFERENCE = 0x0100;

    private final ComparisonOptions _options;

    /**
     * Create a new <tt>ColumnDifferencer</tt>.
     *
     * @param options  Options used during comparison.
     */
    public ColumnDifferencer(ComparisonOptions options) {
        _options = options;
    }

    /**
     * Compares two instances of {@link GenericColumn} objects and determines what are the differences between them.
     * The result is composed of one of more of the <tt>DIFFERENCE</tt> flags of this class (can be tested using
     * bitwise operators).
     *
     * @param source1  First {@link GenericColumn} instance.
     * @param source2  Second {@link GenericColumn} instance.
     * @return The differences.
     */
    public int getDifference(GenericColumn source1, GenericColumn source2) {
        // The result starts at zero, so two columns matching on every enabled check return 0. Each
        // differing check ORs in its own bit, for example a size and nullable mismatch gives
        // 0x0008 | 0x0020 = 0x0028.
        int result = 0;
        // The name is always compared. The ignore case option only changes whether case counts.
        if (_options.getBoolean(ComparisonOptions.IGNORE_CASE_OPTION)) {
            if (!source1.getColumnId().getColumnName().equalsIgnoreCase(source2.getColumnId().getColumnName())) {
                result |= NAME_DIFFERENCE;
            }
        } else {
            if (!source1.getColumnId().getColumnName().equals(source2.getColumnId().getColumnName())) {
                result |= NAME_DIFFERENCE;
            }
        }
        if (_options.getBoolean(ComparisonOptions.INCLUDE_COLUMN_DATA_TYPE_OPTION)) {
            // Data types are compared as primitive or reference identity with !=, not with equals.
            if (source1.getDataType() != source2.getDataType()) {
                result |= DATA_TYPE_DIFFERENCE;
            }
        }
        if (_options.getBoolean(ComparisonOptions.INCLUDE_COLUMN_TYPE_NAME_OPTION)) {
            // The type name is compared ignoring case whatever the ignore case option says. A null
            // type name on the first column throws.
            if (!source1.getTypeName().equalsIgnoreCase(source2.getTypeName())) {
                result |= TYPE_NAME_DIFFERENCE;
            }
        }
        if (_options.getBoolean(ComparisonOptions.INCLUDE_COLUMN_SIZE_OPTION)) {
            // This is a null-aware equality test: two nulls match, and one null against a value is
            // a difference.
            if (source1.getSize() == null ? source2.getSize() != null : !source1.getSize().equals(source2.getSize())) {
                result |= SIZE_DIFFERENCE;
            }
        }
        // Scale is controlled by the size option, so disabling size comparison also disables the
        // scale check. There is no separate scale option.
        if (_options.getBoolean(ComparisonOptions.INCLUDE_COLUMN_SIZE_OPTION)) {
            if (source1.getScale() == null ? source2.getScale() != null : !source1.getScale().equals(source2.getScale())) {
                result |= SCALE_DIFFERENCE;
            }
        }
        if (_options.getBoolean(ComparisonOptions.INCLUDE_COLUMN_NULLABLE_OPTION)) {
            if (source1.isNullable() == null ? source2.isNullable() != null : !source1.isNullable().equals(source2.isNullable())) {
                result |= NULLABLE_DIFFERENCE;
            }
        }
        if (_options.getBoolean(ComparisonOptions.INCLUDE_COLUMN_REMARKS_OPTION)) {
            if (source1.getRemarks() == null ? source2.getRemarks() != null : !source1.getRemarks().equals(source2.getRemarks())) {
                result |= REMARKS_DIFFERENCE;
            }
        }
        if (_options.getBoolean(ComparisonOptions.INCLUDE_COLUMN_DEFAULT_VALUE_OPTION)) {
            if (source1.getDefaultValue() == null ? source2.getDefaultValue() != null : !source1.getDefaultValue().equals(source2.getDefaultValue())) {
                result |= DEFAULT_VALUE_DIFFERENCE;
            }
        }
        if (_options.getBoolean(ComparisonOptions.INCLUDE_COLUMN_ORDINAL_POSITION_OPTION)) {
            // Ordinal positions are compared with !=, which is value equality only for primitives.
            if (source1.getOrdinalPosition() != source2.getOrdinalPosition()) {
                result |= ORDINAL_POSITION_DIFFERENCE;
            }
        }
        return result;
    }

}
