package com.quabemex.questions.controller.event;

/**
 * Types of content displayed at some activity
 */
public enum ContentType {
    /**
     * Constant names serve as intent categories, so renaming one changes which receivers match.
     */
    Question, QuestionAnswers, MyQuestions, Contact, Folder,
    Profile, QuestionsMatching, Photo
}
