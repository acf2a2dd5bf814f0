package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;

import java.math.BigDecimal;

/**
 * A sequence belongs to a schema.
 */
public interface Sequence extends DatabaseObject {
    
    /**
     * Returns the catalog from the parent schema.
     * Can be null.
     *
     * @return catalog
     */
    public Catalog getCatalog ( );
    
    /**
     * Returns the parent schema.
     * Can be null.
     *
     * @return schema
     */
    public Schema getSchema ( );
    
    /**
     * Returns the name of a sequence.
     *
     * @return name (column SEQUENCE_NAME of JDBC sequenceInfo)
     */
    public String getName ( );
    
    /**
     * Returns the minimum value of a sequence.
     *
     * @return minimum value (column MIN_VALUE of JDBC sequenceInfo)
     */
    public BigDecimal getMinValue ( );
    
    /**
     * Returns the maximum value of a sequence.
     *
     * @return maximum value (column MAX_VALUE of JDBC sequenceInfo)
     */
    public BigDecimal getMaxValue ( );
    
    /**
     * Returns the increment value of a sequence.
     *
     * @return increment value (column INCREMENT_BY of JDBC sequenceInfo)
     */
    public BigDecimal getIncrement ( );
    
    /**
     * Returns the cycle flag of a sequence and null
     * if the information is not available.
     *
     * @return cycle flag (column CYCLE_OPTION of JDBC sequenceInfo)
     */
    public Boolean isCycle ( );
    
    /**
     * Returns the order flag of a sequence and null
     * if the information is not available.
     *
     * @return order flag (column IS_ORDERED of JDBC sequenceInfo)
     */
    public Boolean isOrder ( );
    
    /**
     * Returns the enabled status of the sequence cache.
     *
     * @return enabled status (column CACHE_OPTION of JDBC sequenceInfo)
     */
    public boolean isCached ( );
    
    /**
     * Returns the size of the sequence cache.
     *
     * @return cache size (column CACHE of JDBC sequenceInfo)
     */
    public BigDecimal getCacheSize ( );
    
    /**
     * Returns the last value of a sequence and null
     * if the information is not available.
     *
     * @return last value (column LAST_VALUE of JDBC sequenceInfo)
     */
    public BigDecimal getLastValue ( );
    
}
