/*
 * DBFlow model with fields only; AppTask_Table maps them to tb_app_task, and the BaseModel calls
 * save, update and delete its row.
 */
package com.taltalia.qvfun.publico.entity;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A pending job kept until the server confirms it; type 0 is an accepted alarm (uid, channel and
 * the alarm id in arg4).
 */
public class AppTask extends BaseModel {
    /**
     * Null until the first insert, after which the saver writes the autoincrement key back.
     */
    private Integer id;
    private int type;
    private String uid;
    private int channel;
    /**
     * Kept as text in whatever form the task type stores there.
     */
    private String arg4;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getArg4() {
        return arg4;
    }

    public void setArg4(String arg4) {
        this.arg4 = arg4;
    }
}
