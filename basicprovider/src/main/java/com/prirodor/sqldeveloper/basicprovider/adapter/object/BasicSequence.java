/*
 * Holds one sequence and its numeric settings, each stored exactly as given. Any setting may be
 * null. The constructor also builds a display string from the last value, increment, cycle, order
 * and cache settings. Because every field is final, that string never goes stale, and toString
 * returns it. getName and getObjectIdentifier return the bare name.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Catalog;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;
import com.prirodor.sqldeveloper.base.adapter.object.Sequence;

import java.math.BigDecimal;

public class BasicSequence extends AbstractDatabaseObject implements Sequence {

    private final Catalog _catalog;
    private final Schema _schema;
    private final String _name;

    /**
     * Each of these settings may be null. A null setting is left out of the display text, and its
     * getter returns null.
     */
    private final BigDecimal _minValue;
    private final BigDecimal _maxValue;
    private final BigDecimal _increment;
    private final Boolean _cycle;
    private final Boolean _order;
    private final BigDecimal _cacheSize;
    private final BigDecimal _lastValue;

    /**
     * Computed once in the constructor. It is the name alone, or the name followed by the non-null
     * settings in parentheses.
     */
    private final String _displayName;


    /**
     * Creates a BasicSequence.
     *
     * @param environment The environment.
     * @param adapter     The Adapter.
     * @param catalog     The Catalog.
     * @param schema      The Schema.
     * @param name        The name.
     * @param minValue    The minimum value;
     * @param maxValue    The maximum value;
     * @param increment   The increment;
     * @param cycle       Whether the sequence cycles.
     * @param order       Whether the sequence maintains the order.
     * @param cacheSize   The cache size.
     * @param lastValue   The last value.
     */
    public BasicSequence(final Environment environment,
                         final Adapter adapter,
                         final Catalog catalog,
                         final Schema schema,
                         final String name,
                         final BigDecimal minValue,
                         final BigDecimal maxValue,
                         final BigDecimal increment,
                         final Boolean cycle,
                         final Boolean order,
                         final BigDecimal cacheSize,
                         final BigDecimal lastValue) {
        super(environment, adapter, "sequence", false, false);
        _catalog = catalog;
        _schema = schema;
        _name = name;
        _minValue = minValue;
        _maxValue = maxValue;
        _increment = increment;
        _cycle = cycle;
        _order = order;
        _cacheSize = cacheSize;
        _lastValue = lastValue;
        // Build the display name
        final StringBuffer displayName = new StringBuffer();
        // Tracks whether any part has been written yet, so ", " goes only between parts and never
        // before the first one.
        boolean first = true;

        // Parts always appear in this order: last value, increment, cycle, order, cache. For
        // example, last 41, increment 1 and cycle false give "last:41, increment:1, no cycle".
        if (_lastValue != null) {
            first = false;
            displayName.append("last:").append(_lastValue);
        }
        if (_increment != null) {
            if (!first)
                displayName.append(", ");
            else
                first = false;
            displayName.append("increment:").append(_increment);
        }
        if (_cycle != null) {
            if (!first)
                displayName.append(", ");
            else
                first = false;
            if (_cycle.booleanValue())
                displayName.append("cycle");
            else
                displayName.append("no cycle");
        }
        if (_order != null) {
            if (!first)
                displayName.append(", ");
            else
                first = false;
            if (_order.booleanValue())
                displayName.append("order");
            else
                displayName.append("no order");
        }
        // getCacheSize and isCached read _cacheSize, which is assigned above. Moving those
        // assignments below this block would make both see null and drop the cache part.
        if (getCacheSize() != null) {
            if (!first)
                displayName.append(", ");
            else
                first = false;
            // A cache size of zero gives "no cache". Any other non-null value, for example 20,
            // gives "cache size 20".
            if (isCached())
                displayName.append("cache size ").append(_cacheSize);
            else
                displayName.append("no cache");
        }
        // With every setting null, the display text is the bare name. Otherwise it has the form
        // "SEQ (last:41, increment:1)". A null name shows as "null" in the concatenation.
        if (displayName.length() > 0)
            _displayName = _name + " (" + displayName.toString() + ")";
        else
            _displayName = _name;
    }


    /**
     * @see com.prirodor.sqldeveloper.base.adapter.object.Sequence#getCatalog()
     */
    public Catalog getCatalog() {
        return _catalog;
    }


    /**
     * @see com.prirodor.sqldeveloper.base.adapter.object.Sequence#getSchema()
     */
    public Schema getSchema() {
        return _schema;
    }


    /**
     * @see com.prirodor.sqldeveloper.base.adapter.object.Sequence#getName()
     */
    public String getName() {
        return _name;
    }


    /**
     * @see com.prirodor.sqldeveloper.base.adapter.object.DatabaseObject#getObjectIdentifier()
     */
    public String getObjectIdentifier() {
        return getName();
    }


    /**
     * @see com.prirodor.sqldeveloper.base.adapter.object.Sequence#getMinValue()
     */
    public BigDecimal getMinValue() {
        return _minValue;
    }


    /**
     * @see com.prirodor.sqldeveloper.base.adapter.object.Sequence#getMaxValue()
     */
    public BigDecimal getMaxValue() {
        return _maxValue;
    }


    /**
     * @see com.prirodor.sqldeveloper.base.adapter.object.Sequence#getIncrement()
     */
    public BigDecimal getIncrement() {
        return _increment;
    }


    /**
     * @see com.prirodor.sqldeveloper.base.adapter.object.Sequence#isCycle()
     */
    public Boolean isCycle() {
        return _cycle;
    }


    /**
     * @see com.prirodor.sqldeveloper.base.adapter.object.Sequence#isOrder()
     */
    public Boolean isOrder() {
        return _order;
    }


    /**
     * @see com.prirodor.sqldeveloper.base.adapter.object.Sequence#isCached()
     */
    public boolean isCached() {
        // BigDecimal.equals also compares scale, so only a zero with scale 0 counts as uncached.
        // For example, 0 returns false, while a null size also returns false.
        return _cacheSize != null && !_cacheSize.equals(BigDecimal.valueOf(0));
    }


    /**
     * @see com.prirodor.sqldeveloper.base.adapter.object.Sequence#getCacheSize()
     */
    public BigDecimal getCacheSize() {
        return _cacheSize;
    }


    /**
     * @see com.prirodor.sqldeveloper.base.adapter.object.Sequence#getLastValue()
     */
    public BigDecimal getLastValue() {
        return _lastValue;
    }


    /**
     * @see Object#toString()
     */
    public String toString() {
        return _displayName;
    }

}
