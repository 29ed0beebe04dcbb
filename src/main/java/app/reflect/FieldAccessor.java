/*
 * Reads, by reflection, the value of a field named parent on a wrapped object, searching the
 * object's class and then each superclass. The lookup runs once on first use, and its outcome,
 * found or not, is cached in parentField and parentResolved.
 */
package app.reflect;

import java.lang.reflect.Field;

public class FieldAccessor<T> {
    public final Object target;
    public Field parentField;
    public boolean parentResolved;

    public FieldAccessor(Object target) {
        if (target == null) {
            throw new IllegalArgumentException("obj cannot be null");
        }
        this.target = target;
    }

    public T getValue() throws IllegalAccessException, NoSuchFieldException {
        resolveParentField();
        if (parentField == null) {
            throw new NoSuchFieldException();
        }
        try {
            return (T) parentField.get(target);
        } catch (ClassCastException e) {
            throw new IllegalArgumentException("unable to cast object");
        }
    }

    public final void resolveParentField() {
        if (!parentResolved) {
            // Set before searching, so a failed search is never repeated and later getValue calls
            // throw NoSuchFieldException at once.
            parentResolved = true;

            Class<?> clazz = target.getClass();
            while (clazz != null) {
                try {
                    Field parent = clazz.getDeclaredField("parent");
                    parent.setAccessible(true);
                    parentField = parent;
                    return;
                } catch (Exception e) {
                    /* not declared here, try the superclass */
                } finally {
                    clazz = clazz.getSuperclass();
                }
            }
        }
    }
}
