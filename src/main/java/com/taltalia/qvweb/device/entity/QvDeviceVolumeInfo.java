/*
 * Pairs two volume ranges, one for talk and one for prompt, each with a minimum, a maximum and a
 * current level. The Info values are built once and expose only the level.
 */
package com.taltalia.qvweb.device.entity;

/**
 * Talk and prompt volume of a device.
 */
public class QvDeviceVolumeInfo {
    /**
     * Both fields start null until their setter is called.
     */
    private Info talk;
    private Info prompt;

    public Info getTalk() {
        return talk;
    }

    public void setTalk(Info talk) {
        this.talk = talk;
    }

    public Info getPrompt() {
        return prompt;
    }

    public void setPrompt(Info prompt) {
        this.prompt = prompt;
    }

    public static class Info {
        private int maxLevel;
        private int minLevel;
        private int level;

        /**
         * The constructor takes max before min and does not check that level lies between them.
         */
        public Info(int maxLevel, int minLevel, int level) {
            this.maxLevel = maxLevel;
            this.minLevel = minLevel;
            this.level = level;
        }

        public int getLevel() {
            return level;
        }
    }
}
