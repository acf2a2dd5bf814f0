package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;

import javax.swing.Icon;

/**
 * Tree node that only shows a fixed text. The super call passes false and true as the two flags,
 * the same pair the other leaf-like nodes here use, while container nodes pass true and false.
 */
public class BasicInfo extends AbstractDatabaseObject {

    private final String _info;

    /**
     * Creates a BasicInfo.
     *
     * @param environment The environment.
     * @param adapter     The Adapter.
     * @param info        The information text.
     */
    public BasicInfo(final Environment environment,
                     final Adapter adapter,
                     final String info) {
        // The icon is looked up by the key "info" from the IDE context, so environment must not be
        // null here.
        super(environment, adapter, environment.getIDEContext().getIcon("info"), false, true);
        _info = info;
    }


    /**
     * Creates a BasicInfo.
     *
     * @param environment The environment.
     * @param adapter     The Adapter.
     * @param icon        An Icon.
     * @param info        The information text.
     */
    public BasicInfo(final Environment environment,
                     final Adapter adapter,
                     final Icon icon,
                     final String info) {
        super(environment, adapter, icon, false, true);
        _info = info;
    }


    /**
     * @see Object#toString()
     */
    public String toString() {
        // The text is returned as given and may be null; no default is substituted.
        return _info;
    }

}
