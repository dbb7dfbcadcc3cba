/*
 * Stand-in for Realm (io.realm), whose Android library needs a native library built for Android
 * and a Gradle bytecode transformer, so it cannot run here. This small replacement keeps the
 * default realm's objects in one store per process, hands out the stored objects themselves,
 * and after each committed transaction writes the whole store with Java serialization to the
 * file at getPath(). Only the members that the app calls are written.
 */
package io.realm;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import io.realm.annotations.PrimaryKey;

/**
 * A handle on the default realm. Every handle works on the same store; close() ends only the
 * handle it is called on.
 */
public class Realm {

    /**
     * The body of a write transaction.
     */
    public interface Transaction {
        void execute(Realm realm);
    }

    private static File file;
    // Stored objects per model class, in insertion order. Null until first used after init.
    private static HashMap<Class<?>, List<RealmObject>> store;

    private boolean closed;

    private Realm() {
    }

    /**
     * Points the default realm at "default.realm" in the app's files folder. The store is read
     * from that file again by the next getDefaultInstance().
     */
    public static void init(Context context) {
        file = new File(context.getFilesDir(), "default.realm");
        store = null;
    }

    public static Realm getDefaultInstance() {
        if (file == null) {
            throw new IllegalStateException("Call Realm.init(Context) before getDefaultInstance()");
        }
        store();
        return new Realm();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(clazz);
    }

    /**
     * Runs the transaction, then writes the whole store to the file. A transaction that throws
     * is not written; changes it already made in memory are not undone.
     */
    public void executeTransaction(Transaction transaction) {
        checkOpen();
        transaction.execute(this);
        save();
    }

    /**
     * Stores a copy of a new object and returns the copy. An object that is already stored is
     * returned as it is; a new object whose primary key value is taken is refused.
     */
    public <E extends RealmObject> E copyToRealm(E object) {
        if (isStored(object)) {
            return object;
        }
        if (findByPrimaryKey(object) != null) {
            throw new IllegalArgumentException("Primary key value already exists: "
                    + fieldValue(primaryKey(object.getClass()), object));
        }
        E copy = newInstance(object);
        copyFields(object, copy);
        table(object.getClass()).add(copy);
        return copy;
    }

    /**
     * Like copyToRealm, except that a new object whose primary key value is taken has its values
     * written into the stored object, which is returned.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        if (isStored(object)) {
            return object;
        }
        E stored = findByPrimaryKey(object);
        if (stored == null) {
            return copyToRealm(object);
        }
        copyFields(object, stored);
        return stored;
    }

    public void close() {
        closed = true;
    }

    public String getPath() {
        return file.getAbsolutePath();
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed");
        }
    }

    static List<RealmObject> table(Class<?> clazz) {
        return store().computeIfAbsent(clazz, c -> new ArrayList<>());
    }

    // The store, read from the file on first use after init.
    private static HashMap<Class<?>, List<RealmObject>> store() {
        if (store == null) {
            store = load();
        }
        return store;
    }

    private static boolean isStored(RealmObject object) {
        for (RealmObject stored : table(object.getClass())) {
            if (stored == object) {
                return true;
            }
        }
        return false;
    }

    static void remove(RealmObject object) {
        if (!isStored(object)) {
            throw new IllegalStateException("The object is not stored in the realm");
        }
        table(object.getClass()).removeIf(stored -> stored == object);
    }

    /**
     * Finds a field by name in the model class, such as "_dayPomoTime_localDate".
     */
    static Field field(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != RealmObject.class && c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // Look in the superclass.
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in " + clazz.getSimpleName());
    }

    static Object fieldValue(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : clazz.getDeclaredFields()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                field.setAccessible(true);
                return field;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <E extends RealmObject> E findByPrimaryKey(E object) {
        Field key = primaryKey(object.getClass());
        if (key == null) {
            return null;
        }
        Object value = fieldValue(key, object);
        for (RealmObject stored : table(object.getClass())) {
            if (Objects.equals(value, fieldValue(key, stored))) {
                return (E) stored;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <E extends RealmObject> E newInstance(E object) {
        try {
            return (E) object.getClass().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("A model needs a public no-argument constructor", e);
        }
    }

    private static void copyFields(RealmObject from, RealmObject to) {
        for (Class<?> c = from.getClass(); c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    try {
                        field.set(to, field.get(from));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static HashMap<Class<?>, List<RealmObject>> load() {
        if (!file.exists()) {
            return new HashMap<>();
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (HashMap<Class<?>, List<RealmObject>>) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Cannot read the realm file " + file, e);
        }
    }

    private static void save() {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(store());
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write the realm file " + file, e);
        }
    }
}
