/*
 * Template for database rows: subclasses supply the existence check and the three statements. The
 * public methods choose which of them to run against the shared QvDBService.
 */
package com.taltalia.publico.db;

/**
 * A row of the SDK database. save() inserts the row or, when it is already stored, updates it;
 * update() and delete() act on the row the bean already names.
 */
public abstract class QvBaseDBBean {

    protected abstract boolean isExist(QvDBService dbService);

    protected abstract void onInsert(QvDBService dbService);

    protected abstract void onUpdate(QvDBService dbService);

    protected abstract void onDelete(QvDBService dbService);

    public void save() {
        QvDBService dbService = QvDBService.getInstance();
        // A single existence check decides the path. Calling save twice therefore updates the
        // second time, as far as isExist recognises the row.
        if (isExist(dbService)) {
            onUpdate(dbService);
        } else {
            onInsert(dbService);
        }
    }

    public void update() {
        onUpdate(QvDBService.getInstance());
    }

    public void delete() {
        onDelete(QvDBService.getInstance());
    }
}
