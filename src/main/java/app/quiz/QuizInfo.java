/*
 * Immutable holder of one quiz's stored columns plus its question count, all set once by the
 * constructor.
 */
package app.quiz;

/**
 * A quiz row of the quiz list, with its question count.
 */
public final class QuizInfo {
    public final int id;
    public final String name;
    public final String author;
    /**
     * QuestionItemListener offers edit and share for any nonzero owner, and update for zero, which
     * marks a downloaded quiz.
     */
    public final int owner;
    public final String sharingCode;
    public final int locked;
    public final int questionCount;

    public QuizInfo(int id, String name, String author, int owner, String sharingCode, int locked, int questionCount) {
        this.id = id;
        this.name = name;
        this.author = author;
        this.owner = owner;
        this.sharingCode = sharingCode;
        this.locked = locked;
        this.questionCount = questionCount;
    }
}
