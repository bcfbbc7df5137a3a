/*
 * Mutable bean for a reply header, filled through setters.
 */
package com.taltalia.qvweb.publico.entity;

/**
 * The header of a user-auth reply as handed to callers: result code, command and the server's
 * extra code and message.
 */
public class QvRespHeader {
    /**
     * A header built without setResult reports 0, and extcode and extmsg stay null.
     */
    private int result;
    private String command;
    private String extcode;
    private String extmsg;

    public int getResult() {
        return result;
    }

    public String getCommand() {
        return command;
    }

    public String getExtcode() {
        return extcode;
    }

    public String getExtmsg() {
        return extmsg;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setExtcode(String extcode) {
        this.extcode = extcode;
    }

    public void setExtmsg(String extmsg) {
        this.extmsg = extmsg;
    }
}
