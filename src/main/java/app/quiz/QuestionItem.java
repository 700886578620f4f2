package app.quiz;

/**
 * One row of the questions list: a question of a quiz as read from the QUESTIONS table.
 */
public final class QuestionItem
{
    public final int id;
    /**
     * 1 multiple choice with a single answer, 2 with several correct answers, 3 short text,
     * 4 true or false.
     */
    public final int type;
    /**
     * The correct_answers column: how many leading answers are correct (the list shows them).
     */
    public final int answerCount;
    public final String text;
    public final String answer1;
    public final String answer2;
    public final String answer3;
    public final String answer4;
    public final String answer5;
    public final String answer6;
    public final String answer7;
    public final String answer8;
    public final String answer9;
    public final String answer10;

    public QuestionItem(int id, int type, int answerCount, String text, String answer1, String answer2, String answer3,
                        String answer4, String answer5, String answer6, String answer7, String answer8, String answer9, String answer10)
    {
        this.id = id;
        this.type = type;
        this.answerCount = answerCount;
        this.text = text;
        this.answer1 = answer1;
        this.answer2 = answer2;
        this.answer3 = answer3;
        this.answer4 = answer4;
        this.answer5 = answer5;
        this.answer6 = answer6;
        this.answer7 = answer7;
        this.answer8 = answer8;
        this.answer9 = answer9;
        this.answer10 = answer10;
    }
}
