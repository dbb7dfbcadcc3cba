/*
 * Part of the Realm stand-in (see Realm.java): the base class of the stored models. It is
 * Serializable so that the store can be written to the realm file.
 */
package io.realm;

import java.io.Serializable;

public abstract class RealmObject implements Serializable {

    /**
     * Removes this stored object from the realm. Results that held it no longer show it.
     */
    public final void deleteFromRealm() {
        Realm.remove(this);
    }
}
