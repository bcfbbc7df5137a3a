/*
 * Talk and prompt levels sit in separate nested beans, so either can stay null and keep its
 * volume. level is a primitive, though, so a bean created without setLevel sends 0.
 */
package com.taltalia.qvweb.device.bean.json.request;

/**
 * Content of set.audio.outvolume; a volume left null is not changed.
 */
public class SetVolumeContent {
    private TalkBean talk;
    private PromptBean prompt;

    public void setTalk(TalkBean talk) {
        this.talk = talk;
    }

    public void setPrompt(PromptBean prompt) {
        this.prompt = prompt;
    }

    public static class TalkBean {
        private int level;

        public void setLevel(int level) {
            this.level = level;
        }
    }

    public static class PromptBean {
        private int level;

        public void setLevel(int level) {
            this.level = level;
        }
    }
}
