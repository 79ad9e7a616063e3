/*
 * Only wraps the nested immutable SecurityQuestionData, which pairs a question id with its text;
 * the outer class holds no state of its own.
 */
package com.welnemex.sdk.core.data.info;

/**
 * Security questions served by the config endpoint.
 */
public class SecurityQuestionInfo {

    public static class SecurityQuestionData {
        private final String id;
        private final String question;

        public SecurityQuestionData(String id, String question) {
            this.id = id;
            this.question = question;
        }

        public String getId() {
            return id;
        }

        public String getQuestion() {
            return question;
        }
    }
}
