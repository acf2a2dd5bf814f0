/*
 * Keeps a diagram's objects in four lists held by small model classes: tables, views, references
 * and dependencies. Lookups by id search all four lists in turn. Removal first drops every
 * reference or dependency that is the given id or touches it at either end, and then the table or
 * view itself. The list getters return the live lists, so callers that change them change the
 * model.
 */
package com.prirodor.sqldeveloper.diagram.data;

import com.prirodor.sqldeveloper.diagram.data.object.DdmDependency;
import com.prirodor.sqldeveloper.diagram.data.object.DdmObject;
import com.prirodor.sqldeveloper.diagram.data.object.DdmReference;
import com.prirodor.sqldeveloper.diagram.data.object.DdmRelation;
import com.prirodor.sqldeveloper.diagram.data.object.DdmTable;
import com.prirodor.sqldeveloper.diagram.data.object.DdmView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * The data of a diagram: its tables, views, references between tables and dependencies of views.
 */
public class DiagramDataModel {
    /**
     * Each model keeps its objects in a plain list in insertion order; the outer class reads those
     * lists directly.
     */
    private final TableModel _tableModel = new TableModel();
    private final ViewModel _viewModel = new ViewModel();
    private final ReferenceModel _referenceModel = new ReferenceModel();
    private final DependencyModel _dependencyModel = new DependencyModel();

    /**
     * A new id, unique also among the ids of diagrams saved before.
     */
    public DataId createDataId() {
        // A random UUID, so ids from different diagrams or sessions do not clash in practice.
        return new DataId(UUID.randomUUID().toString());
    }

    public TableModel getTableModel() {
        return _tableModel;
    }

    public ViewModel getViewModel() {
        return _viewModel;
    }

    public ReferenceModel getReferenceModel() {
        return _referenceModel;
    }

    public DependencyModel getDependencyModel() {
        return _dependencyModel;
    }

    /**
     * The table, view, reference or dependency of the id, or null.
     */
    public DdmObject getObject(DataId id) {
        // Searches tables, then views, then references, then dependencies, and returns the first
        // object whose id matches; the cost grows with the total number of objects.
        List[] lists = {_tableModel._objects, _viewModel._objects, _referenceModel._objects, _dependencyModel._objects};
        for (int i = 0; i < lists.length; i++) {
            for (Iterator j = lists[i].iterator(); j.hasNext();) {
                DdmObject object = (DdmObject) j.next();
                // A null id never matches, since DataId.equals needs another DataId, so
                // getObject(null) returns null.
                if (object.getId().equals(id)) {
                    return object;
                }
            }
        }
        return null;
    }

    /**
     * Removes the object of the id, with the references and dependencies that lead to or from it;
     * returns the ids of all objects removed.
     */
    public List removeObject(DataId id) {
        // Relationships are removed first, through the iterator so the list can shrink while it is
        // walked. The object itself is removed afterwards.
        List removed = new ArrayList();
        List[] lists = {_referenceModel._objects, _dependencyModel._objects};
        for (int i = 0; i < lists.length; i++) {
            for (Iterator j = lists[i].iterator(); j.hasNext();) {
                DdmRelationship relationship = (DdmRelationship) j.next();
                // Example: removing table T with a reference R from T to U and a dependency D from
                // V to T returns [R, D, T]. If the id is a reference itself, it is removed here,
                // and getObject below finds nothing more.
                if (relationship.getId().equals(id) || relationship.getSourceRefId().equals(id) || relationship.getTargetRefId().equals(id)) {
                    removed.add(relationship.getId());
                    j.remove();
                }
            }
        }
        // A table or view is removed from both lists because the kind is not known. DdmObject
        // keeps Object's equals, so remove matches this very instance.
        DdmObject object = getObject(id);
        if (object != null) {
            _tableModel._objects.remove(object);
            _viewModel._objects.remove(object);
            removed.add(id);
        }
        // Relationship ids come first and the object's own id last; DiagramModel uses them to find
        // the graph cells to delete.
        return removed;
    }

    /**
     * An object that leads from one relation to another.
     */
    public interface DdmRelationship {
        DataId getId();

        DataId getSourceRefId();

        DataId getTargetRefId();
    }

    /**
     * Shared by the four models; getForName casts every entry to DdmRelation, and only the table
     * and view models call it.
     */
    private static class ObjectModel {
        final List _objects = new ArrayList();

        DdmRelation getForName(String name) {
            for (Iterator i = _objects.iterator(); i.hasNext();) {
                DdmRelation relation = (DdmRelation) i.next();
                // The match is exact and case-sensitive, and the first object of that name wins.
                if (relation.getName().equals(name)) {
                    return relation;
                }
            }
            return null;
        }
    }

    public static class TableModel extends ObjectModel {
        public Collection getTables() {
            // Returns the live list, which is why DiagramIoManager copies it before adding views.
            return _objects;
        }

        public DdmTable getTableForName(String name) {
            return (DdmTable) getForName(name);
        }

        public void addTable(DdmTable table) {
            // No check for duplicates: adding the same table twice lists it twice.
            _objects.add(table);
        }
    }

    public static class ViewModel extends ObjectModel {
        public Collection getViews() {
            return _objects;
        }

        public DdmView getViewForName(String name) {
            return (DdmView) getForName(name);
        }

        public void addView(DdmView view) {
            _objects.add(view);
        }
    }

    public static class ReferenceModel extends ObjectModel {
        public Collection getReferences() {
            return _objects;
        }

        public void addReference(DdmReference reference) {
            // The source and target ids are not checked against the table model.
            _objects.add(reference);
        }
    }

    public static class DependencyModel extends ObjectModel {
        public Collection getDependencies() {
            return _objects;
        }

        public void addDependency(DdmDependency dependency) {
            // Like addReference, this appends without checking that the two ends exist.
            _objects.add(dependency);
        }
    }
}
