package com.prirodor.sqldeveloper.base.connector;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.AbstractListModel;

/**
 * Available configurations. This list model monitors changes of configuration entries.
 */
public class ConnectorConfigurationListModel extends AbstractListModel {

    // comparator to sort the connection configurations by name
    private static final Comparator CONNECTOR_CONFIGURATION_NAME_COMPARATOR =
            new ConnectorConfigurationComparator();

    private final ConnectorConfigurationModel _connectorConfigurationModel;
    private final ConnectorConfigurationModelListener _connectorConfigurationModelListener;
    private final Comparator/*<ConnectorConfiguration>*/ _comparator;
    private final List /*<ConnectorConfiguration>*/ _configurations;

    /**
     * Initializes the list model.
     *
     * @param model The model to display.
     */
    public ConnectorConfigurationListModel(ConnectorConfigurationModel model) {
        this(model, CONNECTOR_CONFIGURATION_NAME_COMPARATOR);
    }

    /**
     * Initializes the list model.
     *
     * @param model The configuration model.
     * @param comparator The configurations comparator.
     */
    public ConnectorConfigurationListModel(ConnectorConfigurationModel model,
                                           Comparator/*<ConnectorConfiguration>*/ comparator) {
        _connectorConfigurationModel = model;
        _connectorConfigurationModelListener = new ConnectorConfigurationModelHandler();
        // The listener is registered before the snapshot is taken, so events arriving between the
        // two steps could hit a partly built list.
        _connectorConfigurationModel.addConnectorConfigurationModelListener(_connectorConfigurationModelListener);
        _comparator = comparator;

        _configurations = new ArrayList /*<ConnectorConfiguration>*/();
        _configurations.addAll(_connectorConfigurationModel.getConnectorConfigurations());
        // The initial sort establishes the order that addConnectorConfiguration relies on for
        // binarySearch.
        Collections.sort(_configurations, _comparator);
    }

    /**
     * Closes the list model.
     */
    public void close() {
        // Unregistering is needed to stop further events, which would otherwise throw on the now
        // empty list.
        _connectorConfigurationModel.removeConnectorConfigurationModelListener(
                _connectorConfigurationModelListener);
        _configurations.clear();
    }


    // ListModel methods

    /**
     * Gets a connector configuration
     *
     * @param index The index.
     * @return The connector configuration.
     */
    public Object getElementAt(int index) {
        return _configurations.get(index);
    }

    /**
     * Gets the number of connector configurations.
     *
     * @return The number.
     */
    public int getSize() {
        return _configurations.size();
    }


    /**
     * Handles additions of connector configurations.
     *
     * @param connectorConfiguration The added configuration.
     */
    private void addConnectorConfiguration(ConnectorConfiguration connectorConfiguration) {
        // Requires _configurations to stay sorted by _comparator. A non-negative result means an
        // equal entry exists, e.g. two configurations whose names compare equal.
        int index = Collections.binarySearch(_configurations, connectorConfiguration, _comparator);
        if (index >= 0) {
            throw new IllegalArgumentException("model already contains connector configuration '" +
                                               connectorConfiguration + "'");
        }

        // convert to insertion index
        index = -index - 1;
        _configurations.add(index, connectorConfiguration);
        // Fired after the insert so that listeners querying the model see the new size.
        fireIntervalAdded(this, index, index);
    }

    /**
     * Handles changes of connector configurations.
     *
     * @param connectorConfiguration The changed configuration.
     */
    private void changeConnectorConfiguration(ConnectorConfiguration connectorConfiguration) {
        // indexOf uses equals(), while insertion uses the comparator; the two must agree for
        // lookups to find entries.
        int index = _configurations.indexOf(connectorConfiguration);
        if (index == -1) {
            throw new IllegalArgumentException("model does not contain connector configuration '" +
                                               connectorConfiguration + "'");
        }

        // the name may have changed; move the entry to its sorted position
        _configurations.remove(index);
        int newIndex = Collections.binarySearch(_configurations, connectorConfiguration, _comparator);
        if (newIndex < 0) {
            newIndex = -newIndex - 1;
        }
        _configurations.add(newIndex, connectorConfiguration);
        fireContentsChanged(this, Math.min(index, newIndex), Math.max(index, newIndex));
    }

    /**
     * Handles removals of connector configurations.
     *
     * @param connectorConfiguration The removed configuration.
     */
    private void removeConnectorConfiguration(ConnectorConfiguration connectorConfiguration) {
        int index = _configurations.indexOf(connectorConfiguration);
        if (index == -1) {
            throw new IllegalArgumentException("model does not contain connector configuration '" +
                                               connectorConfiguration + "'");
        }

        // Removes by equals(), the same lookup as indexOf above, so the reported index matches the
        // removed entry.
        _configurations.remove(connectorConfiguration);
        // Fired after removal with the index taken beforehand, as AbstractListModel listeners
        // expect.
        fireIntervalRemoved(this, index, index);
    }



    // classes

    /**
     * Sorts connection configurations by name.
     */
    private static class ConnectorConfigurationComparator implements Comparator/*<ConnectorConfiguration>*/ {

        // collator for sorting configurations
        private final Collator _collator;

        /**
         * Creates comparator. It sorts the configurations by their names.
         */
        public ConnectorConfigurationComparator() {
            _collator = Collator.getInstance();
            // TERTIARY strength distinguishes case and accents, so names differing only in case
            // are not treated as duplicates.
            _collator.setStrength(Collator.TERTIARY);
        }


        // Comparator Methods

        public int compare(Object od1, Object od2) {
            return _collator.compare(((ConnectorConfiguration) od1).getConnectorConfigurationName(),
                              ((ConnectorConfiguration) od2).getConnectorConfigurationName());
        }
    }


    /**
     * Handles model changes.
     */
    private class ConnectorConfigurationModelHandler implements ConnectorConfigurationModelListener {

        // ConnectorConfigurationModelListener methods

        public void connectorConfigurationAdded(ConnectorConfigurationModelEvent event) {
            addConnectorConfiguration(event.getConnectorConfiguration());
        }

        public void connectorConfigurationChanged(ConnectorConfigurationModelEvent event) {
            changeConnectorConfiguration(event.getConnectorConfiguration());
        }

        public void connectorConfigurationRemoved(ConnectorConfigurationModelEvent event) {
            removeConnectorConfiguration(event.getConnectorConfiguration());
        }
    }
}
