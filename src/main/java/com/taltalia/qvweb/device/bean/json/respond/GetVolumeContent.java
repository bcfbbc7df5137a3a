/*
 * Holds the output volume answer as two LevelBean values, one for talk and one for prompt, each
 * with its own level and bounds.
 */
package com.taltalia.qvweb.device.bean.json.respond;

/**
 * Answer of get.audio.outvolume.
 */
public class GetVolumeContent {
    private LevelBean talk;
    private LevelBean prompt;

    public LevelBean getTalk() {
        return talk;
    }

    public LevelBean getPrompt() {
        return prompt;
    }

    public static class LevelBean {
        /**
         * All three are boxed, so a missing bound or level reads as null.
         */
        private Integer max_level;
        private Integer min_level;
        private Integer level;

        public Integer getMax_level() {
            return max_level;
        }

        public Integer getMin_level() {
            return min_level;
        }

        public Integer getLevel() {
            return level;
        }
    }
}
