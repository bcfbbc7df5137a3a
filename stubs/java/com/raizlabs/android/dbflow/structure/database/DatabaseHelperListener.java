/*
 * Stand-in for DBFlow 4's DatabaseHelperListener (subset): named by open helpers' constructors;
 * this subset passes none.
 */
package com.raizlabs.android.dbflow.structure.database;

/**
 * Empty here; DBFlow's interface declares onOpen, onCreate and onUpgrade.
 */
public interface DatabaseHelperListener {
}
