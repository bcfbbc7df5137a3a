/*
 * DBFlow model of the single row in tb_app_info, reached through a lazily loaded singleton kept
 * for the whole process. getInstance queries the row once and then serves the same object. The
 * updaters change that object and write it back, so memory and table agree as long as all changes
 * go through this instance.
 */
package com.taltalia.qvfun.publico.entity;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * The saved account (id, user name, password) in a single row, loaded on first use; a fresh
 * install gets an empty row.
 */
public class AppInfo extends BaseModel {
    private static AppInfo instance;

    private Integer id;
    private String accountId;
    private String username;
    private String password;

    public static synchronized AppInfo getInstance() {
        if (instance == null) {
            // querySingle returns the first row; any further rows are ignored.
            instance = SQLite.select().from(AppInfo.class).querySingle();
            if (instance == null) {
                instance = new AppInfo();
                // Inserting the empty row at once gives the instance an id, so later update()
                // calls find it.
                instance.save();
            }
        }
        return instance;
    }

    public void updateAppInfo(String accountId, String username, String password) {
        this.accountId = accountId;
        this.username = username;
        this.password = password;
        save();
    }

    /**
     * Forgets the password only; the user name stays for the login screen.
     */
    public void clearPassword() {
        password = "";
        // Uses update() rather than save() because it relies on the row already existing, which
        // getInstance ensures.
        update();
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
