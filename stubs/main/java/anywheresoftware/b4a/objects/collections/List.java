// Stand-in for the B4A runtime's List.
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class List extends AbsObjectWrapper<java.util.List<Object>> implements BA.IterableList {
    public void Initialize() {
        setObject(new ArrayList<Object>());
    }

    public void Add(Object item) {
        getObject().add(item);
    }

    public void AddAll(List other) {
        getObject().addAll(other.getObject());
    }

    public Object Get(int index) {
        return getObject().get(index);
    }

    public int getSize() {
        return getObject().size();
    }

    public void RemoveAt(int index) {
        getObject().remove(index);
    }

    public int IndexOf(Object item) {
        return getObject().indexOf(item);
    }

    public void Clear() {
        getObject().clear();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void Sort(boolean ascending) {
        Comparator c = Comparator.naturalOrder();
        Collections.sort((java.util.List) getObject(), ascending ? c : c.reversed());
    }

    /** Sorts custom types by one of their fields. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void SortType(final String field, boolean ascending) {
        Comparator<Object> c = new Comparator<Object>() {
            public int compare(Object a, Object b) {
                try {
                    return ((Comparable) a.getClass().getField(field).get(a)).compareTo(b.getClass().getField(field).get(b));
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }
        };
        Collections.sort(getObject(), ascending ? c : c.reversed());
    }
}
