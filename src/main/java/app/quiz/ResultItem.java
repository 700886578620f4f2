package app.quiz;

/**
 * One answered exam question in the review list: the EXAM row id, its question and its result
 * (2 wrong, 3 correct).
 */
public final class ResultItem {
    public final int id;
    public final String question;
    public final int result;

    public ResultItem(int id, String question, int result) {
        this.id = id;
        this.question = question;
        this.result = result;
    }
}
